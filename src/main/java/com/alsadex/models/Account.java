/*
 * Entity with no members of its own; its constructors pass the id to AccountBase.
 */
package com.alsadex.models;

public class Account extends AccountBase {

    public Account() {
    }

    public Account(Long id) {
        super(id);
    }

}
