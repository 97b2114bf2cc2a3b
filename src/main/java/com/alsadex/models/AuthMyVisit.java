/*
 * A concrete entity whose constructors only pass their arguments to AuthMyVisitBase.
 */
package com.alsadex.models;

public class AuthMyVisit extends AuthMyVisitBase {

    public AuthMyVisit() {
    }

    public AuthMyVisit(Long id) {
        super(id);
    }

    public AuthMyVisit(Long id, String button, String text) {
        super(id, button, text);
    }

}
