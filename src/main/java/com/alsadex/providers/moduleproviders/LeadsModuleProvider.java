/*
 * Serves the leads screens: it reads the leads module, its settings, QR code configuration and
 * encounters from the event's DAO session, and writes encounter and qualifier changes back. Each
 * write that takes an object passes it to LeadsLicenceTask with the current event id first, then
 * changes the local row, then asks Application to refresh that event's shared preferences so the
 * cached values follow the database. The settings getters go from the module's LeadsSettings to
 * one child entity and reload that child by id through the current event's session.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsAskForId;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsSynchro;
import com.alsadex.utils.CollectionsUtils;

/**
 * Provider for the leads module. Lookups and the preference refreshes use the application's current
 * event, while getModule(String) uses mEventId.
 */
public class LeadsModuleProvider extends ModuleProvider {
    /**
     * Shared instance built by getInstance and rebuilt whenever instanceNullOrOld reports it.
     */
    private static LeadsModuleProvider instance = null;
    /**
     * Set only by the two-argument constructor, so the instance from getInstance keeps 0 and null
     * here.
     */
    private long mEventId;
    private String mModuleId;

    public LeadsModuleProvider() {
    }

    public LeadsModuleProvider(long eventId, String moduleId) {
        mEventId = eventId;
        mModuleId = moduleId;
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static LeadsModuleProvider getInstance() {
        if(instanceNullOrOld(instance)) {
            synchronized (LeadsModuleProvider.class) {
                if(instanceNullOrOld(instance)) {
                    instance = new LeadsModuleProvider();
                }
            }
        }
        return instance;
    }

    public static String menuId(){
        return "leads";
    }

    public String getMenuId() {
        return menuId();
    }

    public String getModuleId() {
        return mModuleId;
    }

    public LeadsModule getModule() {
        return getModule(mModuleId);
    }

    public LeadsModule getModule(String moduleId) {
        return Application.getInstance().getDaoSession(mEventId).getLeadsModuleDao().load(moduleId);
    }

    public LeadsSettings getLeadsSettings() {
        LeadsSettingsDao settings = getDaoSession().getLeadsSettingsDao();
        // Each loadAll call runs the query again. When rows exist, the last one is returned; with
        // three rows that is index 2. An empty result gives null.
        if (CollectionsUtils.isEmpty(settings.loadAll())) {
            return null;
        } else {
            return settings.loadAll().get(settings.loadAll().size() - 1);
        }
    }

    public DaoSession getDaoSession(){
         return Application.getInstance().getDaoSession(Application.getInstance().getEventId());
    }

    public LeadsSettingsScan getLeadsSettingsScan() {
        // The module is read through the mEventId session, but the child is reloaded through the
        // current event's session, so the two event ids must agree for this to find the row.
        return getDaoSession().getLeadsSettingsScanDao().load(getModule().getLeadsSettings().getLeadsSettingsScan().getId());
    }

    public LeadsSettingsLeads getLeadsSettingsLeads() {
        return getDaoSession().getLeadsSettingsLeadsDao().load(getModule().getLeadsSettings().getLeadsSettingsLeads().getId());
    }

    public LeadsSettingsQualifier getLeadsSettingsQualifier() {
        return getDaoSession().getLeadsSettingsQualifierDao().load(getModule().getLeadsSettings().getLeadsSettingsQualifier().getId());
    }

    public LeadsSettingsExport getLeadsSettingsExport() {
        return getDaoSession().getLeadsSettingsExportDao().load(getModule().getLeadsSettings().getLeadsSettingsExport().getId());
    }

    public LeadsSettingsSynchro getLeadsSettingsSynchro() {
        // Synchro and AskForId may be absent, so a missing link gives null here instead of a load
        // by id.
        return getModule().getLeadsSettings().getLeadsSettingsSynchro() == null ? null : getDaoSession().getLeadsSettingsSynchroDao().load(getModule().getLeadsSettings().getLeadsSettingsSynchro().getId());
    }

    public LeadsSettingsAskForId getLeadsSettingsAskForId() {
        return getModule().getLeadsSettings().getLeadsSettingsAskForId() == null ? null : getDaoSession().getLeadsSettingsAskForIdDao().load(getModule().getLeadsSettings().getLeadsSettingsAskForId().getId());
    }

    public String getAskForIdName() {
        // Calls getLeadsSettingsAskForId twice, so the module and the settings row are each loaded
        // twice.
        return getLeadsSettingsAskForId() == null ? null : getLeadsSettingsAskForId().getName();
    }

    public LeadsQRCode getLeadsQRCode() {
        LeadsQRCodeDao qrCode = getDaoSession().getLeadsQRCodeDao();
        // Returns the last stored QR code row.
        return qrCode.loadAll().get(qrCode.loadAll().size() -1);
    }

    public boolean isVCard(){
        return LeadsQRCode.getQRCodeType().equals("vcard");
    }

    public String getQrCodeDispatcherLeadsId() {
        // A "vcard" QR type selects the encounter id from QrCodeDispatcher, and any other type
        // selects the badge.
        return isVCard() ? QrCodeDispatcher.getLeadsEncId() : QrCodeDispatcher.getLeadsEncBadge();
    }

    public LeadsEncounter getLeadsEncounterById(String id){
        // unique() yields the single match, or null when no encounter has this id.
        return getDaoSession().getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Id.eq(id)).build().unique();
    }

    public LeadsEncounter getLeadsEncounterByBadge(String badge){
        return getDaoSession().getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq(badge)).build().unique();
    }

    public void updateLeadsEncounter(LeadsEncounter le){
        // Sync first, then the local update, then the preference refresh, so the preferences are
        // rebuilt from the row already written.
        LeadsLicenceTask.syncLeads(le, Application.getInstance().getEventId());
        getDaoSession().getLeadsEncounterDao().update(le);
        updateLeadsEncounterSharedPreferences();
    }

    public void setLeadsEncounterIsDeleted(String id, boolean isDeleted) {
        LeadsEncounterDao leadsDao = getDaoSession().getLeadsEncounterDao();
        // Only the local row and the preferences change here; this path does not call
        // LeadsLicenceTask.
        LeadsEncounter le = getLeadsEncounterById(id);
        le.setIsDeleted(isDeleted);
        leadsDao.update(le);
        updateLeadsEncounterSharedPreferences();
    }

    public void updateLeadsEncounterSharedPreferences() {
        Application.getInstance().updateLeadsEncounterSharedPreferences(Application.getInstance().getEventId());
    }

    public void updateQualifier(LeadsQualifierQualifiers qualifier) {
        LeadsLicenceTask.syncQualifier(qualifier, Application.getInstance().getEventId());
        getDaoSession().getLeadsQualifierQualifiersDao().update(qualifier);
        updateLeadsQualifierSharedPreferences();
    }

    public void updateQualifier(String id) {
        LeadsQualifierQualifiersDao leadsQual = getDaoSession().getLeadsQualifierQualifiersDao();
        // The qualifier is reloaded by _id and written back unchanged, without a sync. The
        // preferences are refreshed even when no row matches.
        LeadsQualifierQualifiers qual = leadsQual.queryBuilder().where(LeadsQualifierQualifiersDao.Properties._id.eq(id)).build().unique();

        if (qual != null) {
           leadsQual.update(qual);
        }
        updateLeadsQualifierSharedPreferences();
    }

    public void deleteQualifier(LeadsQualifierQualifiers qualifier) {
        // The deletion is handed to LeadsLicenceTask before the local row is removed.
        LeadsLicenceTask.deleteQualifier(qualifier, Application.getInstance().getEventId());
        getDaoSession().getLeadsQualifierQualifiersDao().delete(qualifier);
        updateLeadsQualifierSharedPreferences();
    }

    public void updateLeadsQualifierSharedPreferences() {
        Application.getInstance().updateLeadsQualifierSharedPreferences(Application.getInstance().getEventId());
    }
}
