/*
 * Defines the database schema at version 227 by listing the DAO classes of its tables and driving
 * their static createTable and dropTable methods. createAllTables and dropAllTables call those
 * methods one DAO after another. OpenHelper ties table creation to SQLiteOpenHelper.onCreate, and
 * DevOpenHelper rebuilds every listed table on upgrade. The constructor registers each DAO class
 * against one open SQLiteDatabase, building the DaoConfig map that newSession passes, with an
 * identity scope type, to each new DaoSession. The usual order is to open the database through an
 * OpenHelper subclass, wrap it in a DaoMaster, then take sessions from it.
 */
package com.alsadex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 227): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Must stay above 225: Application's OpenHelper drops every table of a database at 225 or
     * below and upgrades newer ones through UpdateProvider.updateStatement.
     */
    public static final int SCHEMA_VERSION = 227;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Runs 122 createTable calls one after another. A DAO added to the schema needs a line
        // here, in dropAllTables and in the constructor. Without all three, its table is not
        // created, is not dropped, or has no DaoConfig. If one call throws, the calls after it do
        // not run.
        ALnsEntityCategoryDao.createTable(db, ifNotExists);
        AMediaCateDao.createTable(db, ifNotExists);
        AccountDao.createTable(db, ifNotExists);
        AdvertDao.createTable(db, ifNotExists);
        AdvertCampaignDao.createTable(db, ifNotExists);
        AdvertConfigDao.createTable(db, ifNotExists);
        AgendaDesignDao.createTable(db, ifNotExists);
        AttendeeDirectoryModuleDao.createTable(db, ifNotExists);
        AttendeeDirectorySettingsDao.createTable(db, ifNotExists);
        AuthDesignProfileDao.createTable(db, ifNotExists);
        AuthFieldDao.createTable(db, ifNotExists);
        AuthGeneralDao.createTable(db, ifNotExists);
        AuthLoginDao.createTable(db, ifNotExists);
        AuthLoginConnectorsDao.createTable(db, ifNotExists);
        AuthMyVisitDao.createTable(db, ifNotExists);
        AuthNotLoggedDao.createTable(db, ifNotExists);
        AuthProfileMenuDao.createTable(db, ifNotExists);
        AuthSocialCompleteDao.createTable(db, ifNotExists);
        AuthStructureDao.createTable(db, ifNotExists);
        AuthentRegistrationDao.createTable(db, ifNotExists);
        BackgroundDao.createTable(db, ifNotExists);
        BackgroundItemDao.createTable(db, ifNotExists);
        BadgeDao.createTable(db, ifNotExists);
        BadgeStructureDao.createTable(db, ifNotExists);
        BeaconModuleDao.createTable(db, ifNotExists);
        BeaconTriggerDao.createTable(db, ifNotExists);
        BoothDao.createTable(db, ifNotExists);
        BottomNavigationDao.createTable(db, ifNotExists);
        BottomNavigationItemDao.createTable(db, ifNotExists);
        BottomNavigationParentDao.createTable(db, ifNotExists);
        CategoryMediaDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        ComponentDao.createTable(db, ifNotExists);
        ComponentDataDao.createTable(db, ifNotExists);
        ComponentFooterDao.createTable(db, ifNotExists);
        ComponentHeaderDao.createTable(db, ifNotExists);
        ComponentPageModuleDao.createTable(db, ifNotExists);
        // ContainerDao also creates its ID_BACKGROUND index here, and with ifNotExists true the
        // index statement gets IF NOT EXISTS as well.
        ContainerDao.createTable(db, ifNotExists);
        // CREDITS holds only its key column, so this call creates the table and nothing else.
        CreditsDao.createTable(db, ifNotExists);
        DesignDao.createTable(db, ifNotExists);
        DesignListCatDao.createTable(db, ifNotExists);
        DesignListLnsDao.createTable(db, ifNotExists);
        DesignSheetLnsDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        EncounterDao.createTable(db, ifNotExists);
        EventsLauncherModuleDao.createTable(db, ifNotExists);
        ExternalEventDao.createTable(db, ifNotExists);
        FileObjectDao.createTable(db, ifNotExists);
        GDPRDao.createTable(db, ifNotExists);
        HomeButtonDao.createTable(db, ifNotExists);
        HomeTopButtonDao.createTable(db, ifNotExists);
        InfoDao.createTable(db, ifNotExists);
        InfoEventDao.createTable(db, ifNotExists);
        LeadsEncounterDao.createTable(db, ifNotExists);
        LeadsExportDao.createTable(db, ifNotExists);
        LeadsExportFormatDao.createTable(db, ifNotExists);
        LeadsModuleDao.createTable(db, ifNotExists);
        LeadsQRCodeDao.createTable(db, ifNotExists);
        LeadsQRCodeEncryptDao.createTable(db, ifNotExists);
        LeadsQRCodeEncryptArgumentsDao.createTable(db, ifNotExists);
        LeadsQRCodeFieldsDao.createTable(db, ifNotExists);
        LeadsQualifierDao.createTable(db, ifNotExists);
        LeadsQualifierQualifiersDao.createTable(db, ifNotExists);
        LeadsSettingsDao.createTable(db, ifNotExists);
        LeadsSettingsAskForIdDao.createTable(db, ifNotExists);
        LeadsSettingsExportDao.createTable(db, ifNotExists);
        LeadsSettingsLeadsDao.createTable(db, ifNotExists);
        LeadsSettingsQualifierDao.createTable(db, ifNotExists);
        LeadsSettingsScanDao.createTable(db, ifNotExists);
        LeadsSettingsSynchroDao.createTable(db, ifNotExists);
        ListElementDao.createTable(db, ifNotExists);
        ListItemDao.createTable(db, ifNotExists);
        LnsActionDao.createTable(db, ifNotExists);
        LnsCategoryDao.createTable(db, ifNotExists);
        LnsEntityDao.createTable(db, ifNotExists);
        LnsFieldDao.createTable(db, ifNotExists);
        LnsFieldDescriptionDao.createTable(db, ifNotExists);
        LnsMarkerDao.createTable(db, ifNotExists);
        LnsModuleDao.createTable(db, ifNotExists);
        LnsSectionDao.createTable(db, ifNotExists);
        LnsSettingsDao.createTable(db, ifNotExists);
        LnsSortDao.createTable(db, ifNotExists);
        LnsStructureDao.createTable(db, ifNotExists);
        MapHDMobilModuleDao.createTable(db, ifNotExists);
        MapLocationDao.createTable(db, ifNotExists);
        MapModuleDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        MediaModuleDao.createTable(db, ifNotExists);
        MenuTemplateDao.createTable(db, ifNotExists);
        MvLnsDao.createTable(db, ifNotExists);
        MvLnsAnnotationNoteDao.createTable(db, ifNotExists);
        MvLnsAudioNoteDao.createTable(db, ifNotExists);
        MvLnsPhotoNoteDao.createTable(db, ifNotExists);
        MvLnsVideoNoteDao.createTable(db, ifNotExists);
        MvLnsWrittenNoteDao.createTable(db, ifNotExists);
        MvMapTourDao.createTable(db, ifNotExists);
        MyAgendaDao.createTable(db, ifNotExists);
        MyAgendaEventDao.createTable(db, ifNotExists);
        MyAgendaFormDao.createTable(db, ifNotExists);
        MyAgendaGroupDao.createTable(db, ifNotExists);
        MyAgendaV4ModuleDao.createTable(db, ifNotExists);
        NetworkItemDao.createTable(db, ifNotExists);
        PartnerDao.createTable(db, ifNotExists);
        PhotoboothDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        ProfileSettingsDao.createTable(db, ifNotExists);
        PushNotificationDao.createTable(db, ifNotExists);
        RedirectDao.createTable(db, ifNotExists);
        RootDataDao.createTable(db, ifNotExists);
        SocialCompleteItemDao.createTable(db, ifNotExists);
        SplashDao.createTable(db, ifNotExists);
        StartupDao.createTable(db, ifNotExists);
        StatDao.createTable(db, ifNotExists);
        StatisticDao.createTable(db, ifNotExists);
        TimelineDao.createTable(db, ifNotExists);
        TopBarDao.createTable(db, ifNotExists);
        TopBarItemDao.createTable(db, ifNotExists);
        VisitDao.createTable(db, ifNotExists);
        WallDao.createTable(db, ifNotExists);
        WaypointDao.createTable(db, ifNotExists);
        // Last of the 122 calls; the same DAO closes the lists in dropAllTables and the
        // constructor.
        WebLinkModuleDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Makes the same 122 calls to dropTable. With ifExists true, a missing table is skipped.
        // With false, the first missing table throws SQLiteException and later calls do not run.
        // Only the tables listed here are dropped, so a table no DAO here names stays in the
        // database with its rows.
        ALnsEntityCategoryDao.dropTable(db, ifExists);
        AMediaCateDao.dropTable(db, ifExists);
        AccountDao.dropTable(db, ifExists);
        AdvertDao.dropTable(db, ifExists);
        AdvertCampaignDao.dropTable(db, ifExists);
        AdvertConfigDao.dropTable(db, ifExists);
        AgendaDesignDao.dropTable(db, ifExists);
        AttendeeDirectoryModuleDao.dropTable(db, ifExists);
        AttendeeDirectorySettingsDao.dropTable(db, ifExists);
        AuthDesignProfileDao.dropTable(db, ifExists);
        AuthFieldDao.dropTable(db, ifExists);
        AuthGeneralDao.dropTable(db, ifExists);
        AuthLoginDao.dropTable(db, ifExists);
        AuthLoginConnectorsDao.dropTable(db, ifExists);
        AuthMyVisitDao.dropTable(db, ifExists);
        AuthNotLoggedDao.dropTable(db, ifExists);
        AuthProfileMenuDao.dropTable(db, ifExists);
        AuthSocialCompleteDao.dropTable(db, ifExists);
        AuthStructureDao.dropTable(db, ifExists);
        AuthentRegistrationDao.dropTable(db, ifExists);
        BackgroundDao.dropTable(db, ifExists);
        BackgroundItemDao.dropTable(db, ifExists);
        BadgeDao.dropTable(db, ifExists);
        BadgeStructureDao.dropTable(db, ifExists);
        BeaconModuleDao.dropTable(db, ifExists);
        BeaconTriggerDao.dropTable(db, ifExists);
        BoothDao.dropTable(db, ifExists);
        BottomNavigationDao.dropTable(db, ifExists);
        BottomNavigationItemDao.dropTable(db, ifExists);
        BottomNavigationParentDao.dropTable(db, ifExists);
        CategoryMediaDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        ComponentDao.dropTable(db, ifExists);
        ComponentDataDao.dropTable(db, ifExists);
        ComponentFooterDao.dropTable(db, ifExists);
        ComponentHeaderDao.dropTable(db, ifExists);
        ComponentPageModuleDao.dropTable(db, ifExists);
        // Dropping CONTAINER also removes its ID_BACKGROUND index in SQLite, so no separate DROP
        // INDEX is needed.
        ContainerDao.dropTable(db, ifExists);
        CreditsDao.dropTable(db, ifExists);
        DesignDao.dropTable(db, ifExists);
        DesignListCatDao.dropTable(db, ifExists);
        DesignListLnsDao.dropTable(db, ifExists);
        DesignSheetLnsDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        EncounterDao.dropTable(db, ifExists);
        EventsLauncherModuleDao.dropTable(db, ifExists);
        ExternalEventDao.dropTable(db, ifExists);
        FileObjectDao.dropTable(db, ifExists);
        GDPRDao.dropTable(db, ifExists);
        HomeButtonDao.dropTable(db, ifExists);
        HomeTopButtonDao.dropTable(db, ifExists);
        InfoDao.dropTable(db, ifExists);
        InfoEventDao.dropTable(db, ifExists);
        LeadsEncounterDao.dropTable(db, ifExists);
        LeadsExportDao.dropTable(db, ifExists);
        LeadsExportFormatDao.dropTable(db, ifExists);
        LeadsModuleDao.dropTable(db, ifExists);
        LeadsQRCodeDao.dropTable(db, ifExists);
        LeadsQRCodeEncryptDao.dropTable(db, ifExists);
        LeadsQRCodeEncryptArgumentsDao.dropTable(db, ifExists);
        LeadsQRCodeFieldsDao.dropTable(db, ifExists);
        LeadsQualifierDao.dropTable(db, ifExists);
        LeadsQualifierQualifiersDao.dropTable(db, ifExists);
        LeadsSettingsDao.dropTable(db, ifExists);
        LeadsSettingsAskForIdDao.dropTable(db, ifExists);
        LeadsSettingsExportDao.dropTable(db, ifExists);
        LeadsSettingsLeadsDao.dropTable(db, ifExists);
        LeadsSettingsQualifierDao.dropTable(db, ifExists);
        LeadsSettingsScanDao.dropTable(db, ifExists);
        LeadsSettingsSynchroDao.dropTable(db, ifExists);
        ListElementDao.dropTable(db, ifExists);
        ListItemDao.dropTable(db, ifExists);
        LnsActionDao.dropTable(db, ifExists);
        LnsCategoryDao.dropTable(db, ifExists);
        LnsEntityDao.dropTable(db, ifExists);
        LnsFieldDao.dropTable(db, ifExists);
        LnsFieldDescriptionDao.dropTable(db, ifExists);
        LnsMarkerDao.dropTable(db, ifExists);
        LnsModuleDao.dropTable(db, ifExists);
        LnsSectionDao.dropTable(db, ifExists);
        LnsSettingsDao.dropTable(db, ifExists);
        LnsSortDao.dropTable(db, ifExists);
        LnsStructureDao.dropTable(db, ifExists);
        MapHDMobilModuleDao.dropTable(db, ifExists);
        MapLocationDao.dropTable(db, ifExists);
        MapModuleDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        MediaModuleDao.dropTable(db, ifExists);
        MenuTemplateDao.dropTable(db, ifExists);
        MvLnsDao.dropTable(db, ifExists);
        MvLnsAnnotationNoteDao.dropTable(db, ifExists);
        MvLnsAudioNoteDao.dropTable(db, ifExists);
        MvLnsPhotoNoteDao.dropTable(db, ifExists);
        MvLnsVideoNoteDao.dropTable(db, ifExists);
        MvLnsWrittenNoteDao.dropTable(db, ifExists);
        MvMapTourDao.dropTable(db, ifExists);
        MyAgendaDao.dropTable(db, ifExists);
        MyAgendaEventDao.dropTable(db, ifExists);
        MyAgendaFormDao.dropTable(db, ifExists);
        MyAgendaGroupDao.dropTable(db, ifExists);
        MyAgendaV4ModuleDao.dropTable(db, ifExists);
        NetworkItemDao.dropTable(db, ifExists);
        PartnerDao.dropTable(db, ifExists);
        PhotoboothDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        ProfileSettingsDao.dropTable(db, ifExists);
        PushNotificationDao.dropTable(db, ifExists);
        RedirectDao.dropTable(db, ifExists);
        RootDataDao.dropTable(db, ifExists);
        SocialCompleteItemDao.dropTable(db, ifExists);
        SplashDao.dropTable(db, ifExists);
        StartupDao.dropTable(db, ifExists);
        StatDao.dropTable(db, ifExists);
        StatisticDao.dropTable(db, ifExists);
        TimelineDao.dropTable(db, ifExists);
        TopBarDao.dropTable(db, ifExists);
        TopBarItemDao.dropTable(db, ifExists);
        VisitDao.dropTable(db, ifExists);
        WallDao.dropTable(db, ifExists);
        WaypointDao.dropTable(db, ifExists);
        WebLinkModuleDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade unimplemented, so a concrete subclass must supply it. On first open,
     * SQLiteOpenHelper compares the database's stored version with SCHEMA_VERSION. It calls
     * onCreate when the stored version is 0 and onUpgrade when it is lower; for example, a stored
     * 226 gives onUpgrade(db, 226, 227).
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * name is the database file name; SQLiteOpenHelper opens an in-memory database when it is
         * null. A null factory gives default cursors.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The version is fixed to SCHEMA_VERSION, so a database stored at a higher version
            // goes to onDowngrade, which by default throws.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Logged under the tag greenDAO, once per fresh database.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists false is enough because onCreate only runs for a database with no stored
            // version. SQLiteOpenHelper runs it inside a transaction, so a failing CREATE rolls
            // back the tables made before it and leaves the version unset for the next open.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Adds only onUpgrade; creation still comes from OpenHelper.onCreate.
         */
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Logs both versions, e.g. from 226 to 227, before any table is touched.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true, because an older schema may lack some of the listed tables. Every row
            // in the listed tables is lost here.
            dropAllTables(db, true);
            // Reuses onCreate, whose IF NOT EXISTS off cannot clash with the tables just dropped.
            // Tables not named in dropAllTables stay, and a CREATE for one of them would still
            // throw.
            onCreate(db);
        }
    }

    /**
     * db must already be open; each DAO and session built from this master works on that same
     * connection.
     */
    public DaoMaster(SQLiteDatabase db) {
        // Stores db and the version in AbstractDaoMaster before any registration, since each
        // registerDaoClass call builds its DaoConfig against that db.
        super(db, SCHEMA_VERSION);
        // Each call creates a DaoConfig for one DAO class from its TABLENAME and Properties and
        // files it under that class in daoConfigMap.
        registerDaoClass(ALnsEntityCategoryDao.class);
        registerDaoClass(AMediaCateDao.class);
        registerDaoClass(AccountDao.class);
        registerDaoClass(AdvertDao.class);
        registerDaoClass(AdvertCampaignDao.class);
        registerDaoClass(AdvertConfigDao.class);
        registerDaoClass(AgendaDesignDao.class);
        registerDaoClass(AttendeeDirectoryModuleDao.class);
        registerDaoClass(AttendeeDirectorySettingsDao.class);
        registerDaoClass(AuthDesignProfileDao.class);
        registerDaoClass(AuthFieldDao.class);
        registerDaoClass(AuthGeneralDao.class);
        registerDaoClass(AuthLoginDao.class);
        registerDaoClass(AuthLoginConnectorsDao.class);
        registerDaoClass(AuthMyVisitDao.class);
        registerDaoClass(AuthNotLoggedDao.class);
        registerDaoClass(AuthProfileMenuDao.class);
        registerDaoClass(AuthSocialCompleteDao.class);
        registerDaoClass(AuthStructureDao.class);
        registerDaoClass(AuthentRegistrationDao.class);
        registerDaoClass(BackgroundDao.class);
        registerDaoClass(BackgroundItemDao.class);
        registerDaoClass(BadgeDao.class);
        registerDaoClass(BadgeStructureDao.class);
        registerDaoClass(BeaconModuleDao.class);
        registerDaoClass(BeaconTriggerDao.class);
        registerDaoClass(BoothDao.class);
        registerDaoClass(BottomNavigationDao.class);
        registerDaoClass(BottomNavigationItemDao.class);
        registerDaoClass(BottomNavigationParentDao.class);
        registerDaoClass(CategoryMediaDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(ComponentDao.class);
        registerDaoClass(ComponentDataDao.class);
        registerDaoClass(ComponentFooterDao.class);
        registerDaoClass(ComponentHeaderDao.class);
        registerDaoClass(ComponentPageModuleDao.class);
        // ContainerDao's config is what lets a session build the two-argument ContainerDao that
        // keeps the session for attachEntity.
        registerDaoClass(ContainerDao.class);
        registerDaoClass(CreditsDao.class);
        registerDaoClass(DesignDao.class);
        registerDaoClass(DesignListCatDao.class);
        registerDaoClass(DesignListLnsDao.class);
        registerDaoClass(DesignSheetLnsDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(EncounterDao.class);
        registerDaoClass(EventsLauncherModuleDao.class);
        registerDaoClass(ExternalEventDao.class);
        registerDaoClass(FileObjectDao.class);
        registerDaoClass(GDPRDao.class);
        registerDaoClass(HomeButtonDao.class);
        registerDaoClass(HomeTopButtonDao.class);
        registerDaoClass(InfoDao.class);
        registerDaoClass(InfoEventDao.class);
        registerDaoClass(LeadsEncounterDao.class);
        registerDaoClass(LeadsExportDao.class);
        registerDaoClass(LeadsExportFormatDao.class);
        registerDaoClass(LeadsModuleDao.class);
        registerDaoClass(LeadsQRCodeDao.class);
        registerDaoClass(LeadsQRCodeEncryptDao.class);
        registerDaoClass(LeadsQRCodeEncryptArgumentsDao.class);
        registerDaoClass(LeadsQRCodeFieldsDao.class);
        registerDaoClass(LeadsQualifierDao.class);
        registerDaoClass(LeadsQualifierQualifiersDao.class);
        registerDaoClass(LeadsSettingsDao.class);
        registerDaoClass(LeadsSettingsAskForIdDao.class);
        registerDaoClass(LeadsSettingsExportDao.class);
        registerDaoClass(LeadsSettingsLeadsDao.class);
        registerDaoClass(LeadsSettingsQualifierDao.class);
        registerDaoClass(LeadsSettingsScanDao.class);
        registerDaoClass(LeadsSettingsSynchroDao.class);
        registerDaoClass(ListElementDao.class);
        registerDaoClass(ListItemDao.class);
        registerDaoClass(LnsActionDao.class);
        registerDaoClass(LnsCategoryDao.class);
        registerDaoClass(LnsEntityDao.class);
        registerDaoClass(LnsFieldDao.class);
        registerDaoClass(LnsFieldDescriptionDao.class);
        registerDaoClass(LnsMarkerDao.class);
        registerDaoClass(LnsModuleDao.class);
        registerDaoClass(LnsSectionDao.class);
        registerDaoClass(LnsSettingsDao.class);
        registerDaoClass(LnsSortDao.class);
        registerDaoClass(LnsStructureDao.class);
        registerDaoClass(MapHDMobilModuleDao.class);
        registerDaoClass(MapLocationDao.class);
        registerDaoClass(MapModuleDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(MediaModuleDao.class);
        registerDaoClass(MenuTemplateDao.class);
        registerDaoClass(MvLnsDao.class);
        registerDaoClass(MvLnsAnnotationNoteDao.class);
        registerDaoClass(MvLnsAudioNoteDao.class);
        registerDaoClass(MvLnsPhotoNoteDao.class);
        registerDaoClass(MvLnsVideoNoteDao.class);
        registerDaoClass(MvLnsWrittenNoteDao.class);
        registerDaoClass(MvMapTourDao.class);
        registerDaoClass(MyAgendaDao.class);
        registerDaoClass(MyAgendaEventDao.class);
        registerDaoClass(MyAgendaFormDao.class);
        registerDaoClass(MyAgendaGroupDao.class);
        registerDaoClass(MyAgendaV4ModuleDao.class);
        registerDaoClass(NetworkItemDao.class);
        registerDaoClass(PartnerDao.class);
        registerDaoClass(PhotoboothDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(ProfileSettingsDao.class);
        registerDaoClass(PushNotificationDao.class);
        registerDaoClass(RedirectDao.class);
        registerDaoClass(RootDataDao.class);
        registerDaoClass(SocialCompleteItemDao.class);
        registerDaoClass(SplashDao.class);
        registerDaoClass(StartupDao.class);
        registerDaoClass(StatDao.class);
        registerDaoClass(StatisticDao.class);
        registerDaoClass(TimelineDao.class);
        registerDaoClass(TopBarDao.class);
        registerDaoClass(TopBarItemDao.class);
        registerDaoClass(VisitDao.class);
        registerDaoClass(WallDao.class);
        registerDaoClass(WaypointDao.class);
        // A DAO left out of this list has no entry in daoConfigMap for the sessions created below.
        registerDaoClass(WebLinkModuleDao.class);
    }
    
    /**
     * IdentityScopeType.Session caches entities by key within the new session, so loading the same
     * row twice there returns the same object. Every session from this master uses the same db and
     * config map.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller pick the scope; IdentityScopeType.None skips the cache, so each load builds
     * a fresh object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
