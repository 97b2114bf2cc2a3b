/*
 * Concrete subclass that passes its string _id to AuthStructureBase.
 */
package com.alsadex.models;

public class AuthStructure extends AuthStructureBase {

    public AuthStructure() {
    }

    public AuthStructure(String _id) {
        super(_id);
    }

}
