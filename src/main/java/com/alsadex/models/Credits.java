/*
 * Instantiable subclass of CreditsBase; both constructors only delegate to it.
 */
package com.alsadex.models;

public class Credits extends CreditsBase {

    public Credits() {
    }

    public Credits(Long id) {
        super(id);
    }

}
