/*
 * Concrete subclass; delete, update and refresh in BadgeStructureBase cast this object to this
 * type.
 */
package com.alsadex.models;

public class BadgeStructure extends BadgeStructureBase {

    public BadgeStructure() {
    }

    public BadgeStructure(Long id) {
        super(id);
    }

    public BadgeStructure(Long id, String displayCode, String type, String idStructure) {
        super(id, displayCode, type, idStructure);
    }

}
