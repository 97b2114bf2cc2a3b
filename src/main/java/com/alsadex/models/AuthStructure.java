package com.alsadex.models;

public class AuthStructure extends AuthStructureBase {

    public AuthStructure() {
    }

    public AuthStructure(Long id) {
        super(id);
    }

    public AuthStructure(Long id, String _id) {
        super(id, _id);
    }

}
