/*
 * Concrete qualifier configuration record; its constructors only forward to LeadsQualifierBase and
 * it adds no behavior.
 */
package com.alsadex.models;

public class LeadsQualifier extends LeadsQualifierBase {

    public LeadsQualifier() {
    }

    public LeadsQualifier(Long id) {
        super(id);
    }

    public LeadsQualifier(Long id, Boolean hasCreate, Boolean hasCustom, Boolean hasDefault, String idModule) {
        super(id, hasCreate, hasCustom, hasDefault, idModule);
    }

}
