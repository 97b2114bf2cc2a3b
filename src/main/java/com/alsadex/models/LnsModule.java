/*
 * Module type that reads its display flags from the linked settings row, treating missing settings
 * or unset flags as off.
 */
package com.alsadex.models;

public class LnsModule extends LnsModuleBase {

    public LnsModule() {
    }

    public LnsModule(String id) {
        super(id);
    }

    public LnsModule(String id, String display, String name, String type, Long idSettings, String idStructure, Boolean isEnabled, Boolean isSubModule, String parentId, Long idDesignListLns, Long idDesignListCat, Long idDesignSheetLns) {
        super(id, display, name, type, idSettings, idStructure, isEnabled, isSubModule, parentId, idDesignListLns, idDesignListCat, idDesignSheetLns);
    }

    /** Highlighted entities are listed first when the module settings ask for it. */
    public boolean areHighlightsFirst() {
        // getLnsSettings may load from the database, and it throws DaoException when the settings
        // are not yet cached and no session is attached.
        LnsSettings settings = getLnsSettings();
        // Boolean.TRUE.equals gives false for a null flag, so null and false behave the same.
        return settings != null && Boolean.TRUE.equals(settings.getHighlightOnTop());
    }

    public boolean isSocialBarActivated() {
        LnsSettings settings = getLnsSettings();
        return settings != null && Boolean.TRUE.equals(settings.getSocialBarActivated());
    }

    public String getSocialBarParams() {
        LnsSettings settings = getLnsSettings();
        // Null results both from missing settings and from settings whose params are unset.
        return settings == null ? null : settings.getSocialBarParams();
    }

}
