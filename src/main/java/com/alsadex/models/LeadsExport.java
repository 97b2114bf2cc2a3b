/*
 * Reads the most recently listed LeadsExport row of the current event's DAO session and exposes
 * its comment and date export flags as static helpers.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsExport extends LeadsExportBase {

    public LeadsExport() {
    }

    public LeadsExport(Long id) {
        super(id);
    }
    public LeadsExport(Long id, String prefix, Boolean exportComments, Boolean exportDates) {
        super( id,prefix, exportComments,exportDates);
    }

    public static LeadsExport getLeadsExport() {
        // The query sets no ordering and takes the final element. An empty table makes get(-1)
        // throw IndexOutOfBoundsException.
        List<LeadsExport>leadsExports=Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLeadsExportDao().queryBuilder().build().list();
        return leadsExports.get(leadsExports.size()-1);
    }

    public static boolean getLeadsExportComments(){
        // Unboxing throws NullPointerException if the stored flag is null.
        return LeadsExport.getLeadsExport().getExportComments().booleanValue();
    }
    public static boolean getLeadsExportDates(){
        return LeadsExport.getLeadsExport().getExportDates().booleanValue();
    }
}
