/*
 * Contract for objects whose login can be required and that carry login and password hint texts.
 */
package com.alsadex.entities;

public interface Authenticable {
    void setAuthRequired(Boolean pAuthRequired);

    String getAuthLoginHint();
    void setAuthLoginHint(String pAuthLoginHint);
    String getAuthPasswordHint();
    void setAuthPasswordHint(String pAuthPasswordHint);
}
