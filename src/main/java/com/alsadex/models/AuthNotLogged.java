/*
 * A concrete entity whose constructors only pass their arguments to AuthNotLoggedBase.
 */
package com.alsadex.models;

public class AuthNotLogged extends AuthNotLoggedBase {

    public AuthNotLogged() {
    }

    public AuthNotLogged(Long id) {
        super(id);
    }

    public AuthNotLogged(Long id, String button, String description, String locked, String title) {
        super(id, button, description, locked, title);
    }

}
