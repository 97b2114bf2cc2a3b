/*
 * Concrete menu-entry type whose constructors pass id, text and type straight to
 * AuthProfileMenuBase.
 */
package com.alsadex.models;

public class AuthProfileMenu extends AuthProfileMenuBase {

    public AuthProfileMenu() {
    }

    public AuthProfileMenu(Long id) {
        super(id);
    }

    public AuthProfileMenu(Long id, String text, String type) {
        super(id, text, type);
    }

}
