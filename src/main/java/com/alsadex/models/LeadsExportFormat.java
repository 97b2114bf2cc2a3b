/*
 * Chooses the export format (prefix and separator) from the current DAO session. It prefers the
 * row whose prefix equals the event's language, then the "en" row, then the first row listed. Each
 * static accessor runs this choice again, so the lookups repeat on every call.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.LeadsExportFormatDao;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsExportFormat extends LeadsExportFormatBase {


    public LeadsExportFormat() {
    }

    public LeadsExportFormat(Long id) {
        super(id);
    }

    public LeadsExportFormat(Long id, Long idleads, String prefix, String separator) {
        super(id, idleads, prefix, separator);
    }

    private static LeadsExportFormatDao getLeadsExportFormatDao() {
        return Application.getInstance().getCurrentDaoSession().getLeadsExportFormatDao();

    }


    public static List<LeadsExportFormat> getLeadsExportFormatList() {
        return getLeadsExportFormatDao().queryBuilder().build().list();
    }

    private static String getLang() {
        return Application.getInstance().getEventLang(Application.getInstance().getEventId());
    }

    public static LeadsExportFormat getLeadsExportFormat() {
        LeadsExportFormat leadsExportFormat;
        // unique() gives null when no row matches and throws DaoException when several do.
        // Example: for language "fr" with no "fr" row, the result is null and the "en" row is
        // tried next.
        leadsExportFormat = getLeadsExportFormatDao().queryBuilder().where(LeadsExportFormatDao.Properties.Prefix.eq(getLang())).build().unique();
        if (leadsExportFormat != null)
            return leadsExportFormat;
        leadsExportFormat = getLeadsExportFormatDao().queryBuilder().where(LeadsExportFormatDao.Properties.Prefix.eq("en")).build().unique();
        if (leadsExportFormat != null)
            return leadsExportFormat;
        // Last fallback; if the table is empty, get(0) throws IndexOutOfBoundsException.
        return getLeadsExportFormatList().get(0);
    }

    public static String getLeadsExportPrefix() {
        return LeadsExportFormat.getLeadsExportFormat().getPrefix();
    }

    public static String getLeadsExportSeparator() {
        return LeadsExportFormat.getLeadsExportFormat().getSeparator();
    }
}
