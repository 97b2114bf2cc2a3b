/*
 * Looks up the current event's leads settings row through that event's DAO session and turns two
 * of its flags into plain booleans. Each static helper runs a fresh query through
 * getLeadsSettings.
 */
package com.alsadex.models;

import com.alsadex.Application;

import java.util.List;

public class LeadsSettings extends LeadsSettingsBase {

    public LeadsSettings() {
    }

    public LeadsSettings(Long id) {
        super(id);
    }

    public LeadsSettings(Long id, String mode, Boolean showSplash, Integer comments, Boolean hasShareContact, Boolean isOnline, Boolean noPassword, String idModule, Long idAskForIdSettings, Long idExportSettings, Long idLeadsSettings, Long idQualifierSettings, Long idScanSettings, Long idSynchroSettings) {
        super(id, mode, showSplash, comments, hasShareContact, isOnline, noPassword, idModule, idAskForIdSettings, idExportSettings, idLeadsSettings, idQualifierSettings, idScanSettings, idSynchroSettings);
    }

    /** The settings row of the current event's leads module, or null when there is none. */
    public static LeadsSettings getLeadsSettings() {
        // No filter or order is applied, so the last row of the full list is chosen; an empty
        // table gives null.
        List<LeadsSettings> settings = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLeadsSettingsDao().queryBuilder().build().list();
        return settings.isEmpty() ? null : settings.get(settings.size() - 1);
    }

    public static boolean getLeadsIsOnline() {
        LeadsSettings settings = getLeadsSettings();
        // Boolean.TRUE.equals maps a null row or null flag to false instead of throwing on
        // unboxing.
        return settings != null && Boolean.TRUE.equals(settings.getIsOnline());
    }

    /** True when the leads login asks for no password. */
    public static boolean getLeadsHidePassword() {
        LeadsSettings settings = getLeadsSettings();
        return settings != null && Boolean.TRUE.equals(settings.getNoPassword());
    }

}
