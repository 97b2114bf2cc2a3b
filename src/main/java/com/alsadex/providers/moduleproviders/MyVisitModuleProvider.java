/*
 * Serves the visit module of the current event. The single Visit row is read once when the
 * singleton is created and backs the module id, report, mail checkbox and legal-mentions getters,
 * so resetSingleton is needed for those getters to see a new row. Other methods take an explicit
 * event id and work on that event's database: map tours, encounters, and the geo ids of favourite
 * entities. getGeoIdFields joins favourite MvLns entries with fields whose description type is
 * "geoid", and both bookmark methods build their results from its output.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.models.Encounter;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvMapTour;
import com.alsadex.models.Visit;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MyVisitModuleProvider extends ModuleProvider {
    private static MyVisitModuleProvider instance = null;
    /**
     * Snapshot of the Visit row taken in the constructor; null when the event has no visit, and
     * every getter then falls back to false or null.
     */
    private Visit mVisitEntity;

    public static MyVisitModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (MyVisitModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new MyVisitModuleProvider();
                }
            }
        }
        return instance;
    }

    public static String menuId() {
        return "myVisit";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Runs the database query during construction, so getInstance reads from the current event's
     * DAO session.
     */
    protected MyVisitModuleProvider() {
        super();

        final DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        final VisitDao visitDao = daoSession.getVisitDao();
        final QueryBuilder<Visit> queryBuilder = visitDao.queryBuilder();
        mVisitEntity = queryBuilder.unique();
    }

    @Override
    public String getModuleId() {
        // Overrides the base default, so getAdvertConfig also filters on the visit's id when a
        // visit exists.
        return mVisitEntity != null ? mVisitEntity.getId() : null;
    }

    public boolean hasRepport() {
        return mVisitEntity != null && BooleanUtils.isTrue(mVisitEntity.getReportEnabled());
    }

    public boolean getMailChecked() {
        return mVisitEntity != null ? BooleanUtils.isTrue(mVisitEntity.getCheckboxChecked()) : false;
    }

    public String getMailText() {
        return mVisitEntity != null ? mVisitEntity.getCheckboxText() : null;
    }

    public String getCnilText() {
        return mVisitEntity != null
                ? mVisitEntity.getLegalMentionsText()
                : null;
    }

    public boolean hasLegalMentions() {
        return mVisitEntity != null && BooleanUtils.isTrue(mVisitEntity.getLegalMentionsEnabled());
    }

    public void removeEncounter(final Encounter encounter) {
        final DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        final EncounterDao encounterDao = daoSession.getEncounterDao();
        encounterDao.delete(encounter);
    }

    public Encounter getEncounter(final long idEncounter) {
        final DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        final EncounterDao encounterDao = daoSession.getEncounterDao();
        return encounterDao.load(idEncounter);
    }

    /**
     * Clears the cached instance so the next getInstance call reloads the Visit row.
     */
    public static void resetSingleton() {
        instance = null;
    }

    /**
     * The flag is stored per event under a key such as "key_should_ask_download_42" for event 42.
     */
    public void setShouldAskDownload(boolean shouldAsk) {
        final SharedPreferences preferences = Application.getInstance().getPreferences();
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(String.format("key_should_ask_download_%d", Application.getInstance().getEventId()), shouldAsk).apply();
    }

    /**
     * True only when the first Visit row is marked as connected and no profile exists for the
     * current event; with no visit rows it is false.
     */
    public boolean needAuthent() {
        final DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        final List<Visit> visit = daoSession.getVisitDao().loadAll();

        if (!CollectionsUtils.isEmpty(visit) && BooleanUtils.isTrue(visit.get(0).getIsConnected())) {
            ProfileModuleProvider provider = ProfileModuleProvider.getInstance(Application.getInstance().getEventId());
            LnsEntity profile = provider.getProfile();
            return profile == null;
        }

        return false;
    }

    public Visit getVisit(long eventId) {
        return Application.getInstance().getDaoSession(eventId).getVisitDao().queryBuilder().unique();
    }

    public List<MvMapTour> getMvMapTours(long eventId) {
        final DaoSession daoSession = Application.getInstance().getDaoSession(eventId);
        return daoSession.getMvMapTourDao().queryBuilder().build().list();
    }

    public void addMvMapTour(long eventId, MvMapTour mvMapTour) {
        final DaoSession daoSession = Application.getInstance().getDaoSession(eventId);
        daoSession.getMvMapTourDao().insert(mvMapTour);
    }

    /**
     * Unlike addMvMapTour, this replaces an existing row with the same key rather than failing on
     * it.
     */
    public void updateMvMapTour(long eventId, MvMapTour mvMapTour) {
        final DaoSession daoSession = Application.getInstance().getDaoSession(eventId);
        daoSession.getMvMapTourDao().insertOrReplace(mvMapTour);
    }

    /**
     * Returns the fields that both belong to a favourite entity and use a field description of
     * type "geoid".
     */
    public List<LnsField> getGeoIdFields(long eventId) {
        final DaoSession daoSession = Application.getInstance().getDaoSession(eventId);

        final List<MvLns> mvLnsFavorites = daoSession.getMvLnsDao().queryBuilder()
                .where(MvLnsDao.Properties.Favorite.eq(true)).list();
        // Collects the entity ids of every favourite, to be used as an IN filter.
        final String[] entityIds = new String[mvLnsFavorites.size()];
        for (int i = 0; i < mvLnsFavorites.size(); i++) {
            entityIds[i] = mvLnsFavorites.get(i).getEntId();
        }

        final List<LnsFieldDescription> geoIdDescriptions = daoSession.getLnsFieldDescriptionDao().queryBuilder().where(
                LnsFieldDescriptionDao.Properties.Type.eq("geoid"))
                .build().list();
        final String[] geoidDescriptionIds = new String[geoIdDescriptions.size()];
        for (int i = 0; i < geoIdDescriptions.size(); i++) {
            geoidDescriptionIds[i] = geoIdDescriptions.get(i).getId();
        }

        // Both IN conditions are combined with AND, so a field must match a geoid description and
        // a favourite entity.
        return daoSession.getLnsFieldDao().queryBuilder()
                .where(LnsFieldDao.Properties.IdFieldDescription.in(geoidDescriptionIds),
                        LnsFieldDao.Properties.IdEntity.in((Object[])entityIds)).list();
    }

    /**
     * Deduplicates geo ids while keeping the order of first appearance, and skips fields with no
     * value.
     */
    public List<String> getBookmarkedGeoIds(long eventId) {
        final List<LnsField> geoIdFields = getGeoIdFields(eventId);
        final List<String> geoIds = new ArrayList<>();
        for (LnsField geoIdField : geoIdFields) {
            if (geoIdField.getStringValue() == null) {
                continue;
            }
            // For a comma-separated value only the first part is kept: "a,b" becomes "a", while
            // "a" is kept whole.
            if (geoIdField.getStringValue().split(",").length > 1) {
                if (!geoIds.contains(geoIdField.getStringValue().split(",")[0])) {
                    geoIds.add(geoIdField.getStringValue().split(",")[0]);
                }
            }
            else if (!geoIds.contains(geoIdField.getStringValue())) {
                geoIds.add(geoIdField.getStringValue());
            }
        }
        return geoIds;
    }

    /**
     * Loads the entities owning the geoid fields; an entity with several such fields still appears
     * once, because the ids are matched with IN.
     */
    public List<LnsEntity> getBookmarkedLnsEntitiesWithGeoId (long eventId) {
        final List<LnsField> geoIdFields = getGeoIdFields(eventId);
        final String[] entityIds = new String[geoIdFields.size()];
        for (int i = 0; i < geoIdFields.size(); i++) {
            entityIds[i] = geoIdFields.get(i).getIdEntity();
        }

        final DaoSession daoSession = Application.getInstance().getDaoSession(eventId);
        return daoSession.getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.Id.in((Object[])entityIds)).list();
    }
}
