/*
 * Contract for items offering a title, a dates text and description lines.
 */
package com.alsadex.entities;

public interface Searchable {
    String getTitle();
    String getDates();
    String[] getDescriptions();
}
