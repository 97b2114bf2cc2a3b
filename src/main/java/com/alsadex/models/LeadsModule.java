/*
 * Leads module entity whose static check reads the single LeadsSettings row of the current session
 * and reports whether its mode is "profil".
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.utils.BooleanUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsModule extends LeadsModuleBase {
    public static final String MODULE_NAME = "leads";

    public LeadsModule() {
    }

    public LeadsModule(String id) {
        super(id);
    }

    public LeadsModule(String id, String name, String desc, Boolean enabled, Long idappearance, Long idfilter, Long idsearch, Long idsorting) {
        super(id, name, desc, enabled, idappearance, idfilter, idsearch, idsorting);
    }

    public static boolean isConnectedToProfile (){
        // With no settings row, unique() returns null and the getMode call below throws
        // NullPointerException. More than one row makes unique() throw DaoException.
        LeadsSettings leadsSettings = Application.getInstance().getCurrentDaoSession().getLeadsSettingsDao().queryBuilder().unique();
        // Calling equals on the literal makes a null mode give false rather than throw.
        return BooleanUtils.falseIfNull("profil".equals(leadsSettings.getMode()));
    }
}
