/*
 * Entity with no members of its own; its constructors pass their values to ALnsEntityCategoryBase,
 * which holds the fields and the relationship logic.
 */
package com.alsadex.models;

public class ALnsEntityCategory extends ALnsEntityCategoryBase {

    public ALnsEntityCategory() {
    }

    public ALnsEntityCategory(Long id) {
        super(id);
    }

    public ALnsEntityCategory(Long id, String idCategory, String idEntity) {
        super(id, idCategory, idEntity);
    }

}
