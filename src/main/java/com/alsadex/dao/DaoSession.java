/*
 * Builds one greenDAO session over a single SQLite database, holding one data-access object (DAO)
 * for each of 122 stored entity types. The constructor works in three ordered phases. First it
 * copies each DAO's template config from the caller's map and gives the copy an identity scope of
 * the requested type. Then it builds every DAO from its copy and this session. Last it registers
 * each DAO under its entity class, so the session's class-based calls can find it. The scopes are
 * the shared state: each DAO caches loaded entities in its own scope, and clear() empties all of
 * them at once.
 */
package com.alsadex.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.Account;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.models.AgendaDesign;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AttendeeDirectorySettings;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.AuthSocialComplete;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.Background;
import com.alsadex.models.BackgroundItem;
import com.alsadex.models.Badge;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.models.Booth;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.BottomNavigationParent;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Comment;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.models.ComponentFooter;
import com.alsadex.models.ComponentHeader;
import com.alsadex.models.ComponentPageModule;
import com.alsadex.models.Container;
import com.alsadex.models.Credits;
import com.alsadex.models.Design;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.Download;
import com.alsadex.models.Encounter;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.FileObject;
import com.alsadex.models.GDPR;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeEncrypt;
import com.alsadex.models.LeadsQRCodeEncryptArguments;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsAskForId;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsSynchro;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;
import com.alsadex.models.MenuTemplate;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.MvMapTour;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.models.NetworkItem;
import com.alsadex.models.Partner;
import com.alsadex.models.Photobooth;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.ProfileSettings;
import com.alsadex.models.PushNotification;
import com.alsadex.models.Redirect;
import com.alsadex.models.RootData;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.models.Splash;
import com.alsadex.models.Startup;
import com.alsadex.models.Stat;
import com.alsadex.models.Statistic;
import com.alsadex.models.Timeline;
import com.alsadex.models.TopBar;
import com.alsadex.models.TopBarItem;
import com.alsadex.models.Visit;
import com.alsadex.models.Wall;
import com.alsadex.models.Waypoint;
import com.alsadex.models.WebLinkModule;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each DaoConfig field holds this session's own copy of one DAO's table configuration, made in
     * the constructor, along with the identity scope attached to that copy. The DAO built from a
     * config caches through that scope. clear() reaches the caches only through these fields,
     * which is why the configs are kept as fields after construction instead of staying local to
     * the constructor. All are final, so Java requires the constructor to assign each exactly once
     * before it returns.
     */
    private final DaoConfig aLnsEntityCategoryDaoConfig;
    private final DaoConfig aMediaCateDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig advertDaoConfig;
    private final DaoConfig advertCampaignDaoConfig;
    private final DaoConfig advertConfigDaoConfig;
    private final DaoConfig agendaDesignDaoConfig;
    private final DaoConfig attendeeDirectoryModuleDaoConfig;
    private final DaoConfig attendeeDirectorySettingsDaoConfig;
    private final DaoConfig authDesignProfileDaoConfig;
    private final DaoConfig authFieldDaoConfig;
    private final DaoConfig authGeneralDaoConfig;
    private final DaoConfig authLoginDaoConfig;
    private final DaoConfig authLoginConnectorsDaoConfig;
    private final DaoConfig authMyVisitDaoConfig;
    private final DaoConfig authNotLoggedDaoConfig;
    private final DaoConfig authProfileMenuDaoConfig;
    private final DaoConfig authSocialCompleteDaoConfig;
    private final DaoConfig authStructureDaoConfig;
    private final DaoConfig authentRegistrationDaoConfig;
    private final DaoConfig backgroundDaoConfig;
    private final DaoConfig backgroundItemDaoConfig;
    private final DaoConfig badgeDaoConfig;
    private final DaoConfig badgeStructureDaoConfig;
    private final DaoConfig beaconModuleDaoConfig;
    private final DaoConfig beaconTriggerDaoConfig;
    private final DaoConfig boothDaoConfig;
    private final DaoConfig bottomNavigationDaoConfig;
    private final DaoConfig bottomNavigationItemDaoConfig;
    private final DaoConfig bottomNavigationParentDaoConfig;
    private final DaoConfig categoryMediaDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig componentDaoConfig;
    private final DaoConfig componentDataDaoConfig;
    private final DaoConfig componentFooterDaoConfig;
    private final DaoConfig componentHeaderDaoConfig;
    private final DaoConfig componentPageModuleDaoConfig;
    private final DaoConfig containerDaoConfig;
    private final DaoConfig creditsDaoConfig;
    private final DaoConfig designDaoConfig;
    private final DaoConfig designListCatDaoConfig;
    private final DaoConfig designListLnsDaoConfig;
    private final DaoConfig designSheetLnsDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig encounterDaoConfig;
    private final DaoConfig eventsLauncherModuleDaoConfig;
    private final DaoConfig externalEventDaoConfig;
    private final DaoConfig fileObjectDaoConfig;
    /**
     * Only the first letter of GDPR is lowercased in this field name, the same pattern the DAO
     * field gDPRDao follows, while the getter keeps getGDPRDao. A text search for one spelling
     * will miss the others.
     */
    private final DaoConfig gDPRDaoConfig;
    private final DaoConfig homeButtonDaoConfig;
    private final DaoConfig homeTopButtonDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig infoEventDaoConfig;
    private final DaoConfig leadsEncounterDaoConfig;
    private final DaoConfig leadsExportDaoConfig;
    private final DaoConfig leadsExportFormatDaoConfig;
    private final DaoConfig leadsModuleDaoConfig;
    private final DaoConfig leadsQRCodeDaoConfig;
    private final DaoConfig leadsQRCodeEncryptDaoConfig;
    private final DaoConfig leadsQRCodeEncryptArgumentsDaoConfig;
    private final DaoConfig leadsQRCodeFieldsDaoConfig;
    private final DaoConfig leadsQualifierDaoConfig;
    private final DaoConfig leadsQualifierQualifiersDaoConfig;
    private final DaoConfig leadsSettingsDaoConfig;
    private final DaoConfig leadsSettingsAskForIdDaoConfig;
    private final DaoConfig leadsSettingsExportDaoConfig;
    private final DaoConfig leadsSettingsLeadsDaoConfig;
    private final DaoConfig leadsSettingsQualifierDaoConfig;
    private final DaoConfig leadsSettingsScanDaoConfig;
    private final DaoConfig leadsSettingsSynchroDaoConfig;
    private final DaoConfig listElementDaoConfig;
    private final DaoConfig listItemDaoConfig;
    private final DaoConfig lnsActionDaoConfig;
    private final DaoConfig lnsCategoryDaoConfig;
    private final DaoConfig lnsEntityDaoConfig;
    private final DaoConfig lnsFieldDaoConfig;
    private final DaoConfig lnsFieldDescriptionDaoConfig;
    private final DaoConfig lnsMarkerDaoConfig;
    private final DaoConfig lnsModuleDaoConfig;
    private final DaoConfig lnsSectionDaoConfig;
    private final DaoConfig lnsSettingsDaoConfig;
    private final DaoConfig lnsSortDaoConfig;
    private final DaoConfig lnsStructureDaoConfig;
    private final DaoConfig mapHDMobilModuleDaoConfig;
    private final DaoConfig mapLocationDaoConfig;
    private final DaoConfig mapModuleDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig mediaModuleDaoConfig;
    private final DaoConfig menuTemplateDaoConfig;
    /**
     * The Mv-prefixed configs sit after MenuTemplate and before MyAgenda because every block in
     * this class is sorted by entity class name with uppercase letters ahead of lowercase ones. By
     * the same rule ALnsEntityCategory and AMediaCate come before Account at the top.
     */
    private final DaoConfig mvLnsDaoConfig;
    private final DaoConfig mvLnsAnnotationNoteDaoConfig;
    private final DaoConfig mvLnsAudioNoteDaoConfig;
    private final DaoConfig mvLnsPhotoNoteDaoConfig;
    private final DaoConfig mvLnsVideoNoteDaoConfig;
    private final DaoConfig mvLnsWrittenNoteDaoConfig;
    private final DaoConfig mvMapTourDaoConfig;
    private final DaoConfig myAgendaDaoConfig;
    private final DaoConfig myAgendaEventDaoConfig;
    private final DaoConfig myAgendaFormDaoConfig;
    private final DaoConfig myAgendaGroupDaoConfig;
    private final DaoConfig myAgendaV4ModuleDaoConfig;
    private final DaoConfig networkItemDaoConfig;
    private final DaoConfig partnerDaoConfig;
    private final DaoConfig photoboothDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig poiDaoConfig;
    private final DaoConfig profileSettingsDaoConfig;
    private final DaoConfig pushNotificationDaoConfig;
    private final DaoConfig redirectDaoConfig;
    private final DaoConfig rootDataDaoConfig;
    private final DaoConfig socialCompleteItemDaoConfig;
    private final DaoConfig splashDaoConfig;
    private final DaoConfig startupDaoConfig;
    private final DaoConfig statDaoConfig;
    private final DaoConfig statisticDaoConfig;
    private final DaoConfig timelineDaoConfig;
    private final DaoConfig topBarDaoConfig;
    private final DaoConfig topBarItemDaoConfig;
    private final DaoConfig visitDaoConfig;
    private final DaoConfig wallDaoConfig;
    private final DaoConfig waypointDaoConfig;
    /**
     * The config fields, the DAO fields, the clone-and-scope pairs, the DAO creations, the
     * registrations, clear() and the getters all list the same 122 entities in the same order.
     * None of the shown steps depends on that order. Keeping the blocks aligned lets a reader
     * check line by line that a newly added entity appears in every one of them.
     */
    private final DaoConfig webLinkModuleDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and never replaced. Every caller of a
     * getter on this session therefore shares the same instance and the same cache. Each field is
     * typed to its own DAO class, unlike the config fields above, which all share the single
     * DaoConfig type and so can be mixed up without a compile error.
     */
    private final ALnsEntityCategoryDao aLnsEntityCategoryDao;
    private final AMediaCateDao aMediaCateDao;
    private final AccountDao accountDao;
    private final AdvertDao advertDao;
    private final AdvertCampaignDao advertCampaignDao;
    private final AdvertConfigDao advertConfigDao;
    private final AgendaDesignDao agendaDesignDao;
    private final AttendeeDirectoryModuleDao attendeeDirectoryModuleDao;
    private final AttendeeDirectorySettingsDao attendeeDirectorySettingsDao;
    private final AuthDesignProfileDao authDesignProfileDao;
    private final AuthFieldDao authFieldDao;
    private final AuthGeneralDao authGeneralDao;
    private final AuthLoginDao authLoginDao;
    private final AuthLoginConnectorsDao authLoginConnectorsDao;
    private final AuthMyVisitDao authMyVisitDao;
    private final AuthNotLoggedDao authNotLoggedDao;
    private final AuthProfileMenuDao authProfileMenuDao;
    private final AuthSocialCompleteDao authSocialCompleteDao;
    private final AuthStructureDao authStructureDao;
    private final AuthentRegistrationDao authentRegistrationDao;
    private final BackgroundDao backgroundDao;
    private final BackgroundItemDao backgroundItemDao;
    private final BadgeDao badgeDao;
    private final BadgeStructureDao badgeStructureDao;
    private final BeaconModuleDao beaconModuleDao;
    private final BeaconTriggerDao beaconTriggerDao;
    private final BoothDao boothDao;
    private final BottomNavigationDao bottomNavigationDao;
    private final BottomNavigationItemDao bottomNavigationItemDao;
    private final BottomNavigationParentDao bottomNavigationParentDao;
    private final CategoryMediaDao categoryMediaDao;
    private final CommentDao commentDao;
    private final ComponentDao componentDao;
    private final ComponentDataDao componentDataDao;
    private final ComponentFooterDao componentFooterDao;
    private final ComponentHeaderDao componentHeaderDao;
    private final ComponentPageModuleDao componentPageModuleDao;
    private final ContainerDao containerDao;
    private final CreditsDao creditsDao;
    private final DesignDao designDao;
    private final DesignListCatDao designListCatDao;
    private final DesignListLnsDao designListLnsDao;
    private final DesignSheetLnsDao designSheetLnsDao;
    private final DownloadDao downloadDao;
    private final EncounterDao encounterDao;
    private final EventsLauncherModuleDao eventsLauncherModuleDao;
    private final ExternalEventDao externalEventDao;
    private final FileObjectDao fileObjectDao;
    /**
     * As with its config field, only the G is lowercased here, so the DAO field reads gDPRDao
     * while its entity class is GDPR.
     */
    private final GDPRDao gDPRDao;
    private final HomeButtonDao homeButtonDao;
    private final HomeTopButtonDao homeTopButtonDao;
    private final InfoDao infoDao;
    private final InfoEventDao infoEventDao;
    private final LeadsEncounterDao leadsEncounterDao;
    private final LeadsExportDao leadsExportDao;
    private final LeadsExportFormatDao leadsExportFormatDao;
    private final LeadsModuleDao leadsModuleDao;
    private final LeadsQRCodeDao leadsQRCodeDao;
    private final LeadsQRCodeEncryptDao leadsQRCodeEncryptDao;
    private final LeadsQRCodeEncryptArgumentsDao leadsQRCodeEncryptArgumentsDao;
    private final LeadsQRCodeFieldsDao leadsQRCodeFieldsDao;
    private final LeadsQualifierDao leadsQualifierDao;
    private final LeadsQualifierQualifiersDao leadsQualifierQualifiersDao;
    private final LeadsSettingsDao leadsSettingsDao;
    private final LeadsSettingsAskForIdDao leadsSettingsAskForIdDao;
    private final LeadsSettingsExportDao leadsSettingsExportDao;
    private final LeadsSettingsLeadsDao leadsSettingsLeadsDao;
    private final LeadsSettingsQualifierDao leadsSettingsQualifierDao;
    private final LeadsSettingsScanDao leadsSettingsScanDao;
    private final LeadsSettingsSynchroDao leadsSettingsSynchroDao;
    private final ListElementDao listElementDao;
    private final ListItemDao listItemDao;
    private final LnsActionDao lnsActionDao;
    private final LnsCategoryDao lnsCategoryDao;
    private final LnsEntityDao lnsEntityDao;
    private final LnsFieldDao lnsFieldDao;
    private final LnsFieldDescriptionDao lnsFieldDescriptionDao;
    private final LnsMarkerDao lnsMarkerDao;
    private final LnsModuleDao lnsModuleDao;
    private final LnsSectionDao lnsSectionDao;
    private final LnsSettingsDao lnsSettingsDao;
    private final LnsSortDao lnsSortDao;
    private final LnsStructureDao lnsStructureDao;
    private final MapHDMobilModuleDao mapHDMobilModuleDao;
    private final MapLocationDao mapLocationDao;
    private final MapModuleDao mapModuleDao;
    private final MediaDao mediaDao;
    private final MediaModuleDao mediaModuleDao;
    private final MenuTemplateDao menuTemplateDao;
    private final MvLnsDao mvLnsDao;
    private final MvLnsAnnotationNoteDao mvLnsAnnotationNoteDao;
    private final MvLnsAudioNoteDao mvLnsAudioNoteDao;
    private final MvLnsPhotoNoteDao mvLnsPhotoNoteDao;
    private final MvLnsVideoNoteDao mvLnsVideoNoteDao;
    private final MvLnsWrittenNoteDao mvLnsWrittenNoteDao;
    private final MvMapTourDao mvMapTourDao;
    private final MyAgendaDao myAgendaDao;
    private final MyAgendaEventDao myAgendaEventDao;
    private final MyAgendaFormDao myAgendaFormDao;
    private final MyAgendaGroupDao myAgendaGroupDao;
    private final MyAgendaV4ModuleDao myAgendaV4ModuleDao;
    private final NetworkItemDao networkItemDao;
    private final PartnerDao partnerDao;
    private final PhotoboothDao photoboothDao;
    private final PlanDao planDao;
    private final PoiDao poiDao;
    private final ProfileSettingsDao profileSettingsDao;
    private final PushNotificationDao pushNotificationDao;
    private final RedirectDao redirectDao;
    private final RootDataDao rootDataDao;
    private final SocialCompleteItemDao socialCompleteItemDao;
    private final SplashDao splashDao;
    private final StartupDao startupDao;
    private final StatDao statDao;
    private final StatisticDao statisticDao;
    private final TimelineDao timelineDao;
    private final TopBarDao topBarDao;
    private final TopBarItemDao topBarItemDao;
    private final VisitDao visitDao;
    private final WallDao wallDao;
    private final WaypointDao waypointDao;
    /**
     * Last DAO field. Because every DAO field is final, the class does not compile unless the
     * constructor assigns this field and each one above it exactly once.
     */
    private final WebLinkModuleDao webLinkModuleDao;

    /**
     * The map is keyed by DAO class and supplies one template DaoConfig per DAO. The type argument
     * decides what kind of identity scope each copied config gets: Session caches loaded entities,
     * and None makes every load read from the database. The body asks the map for 122 keys, and
     * all of them must be present. The map is read only during construction and is not stored, so
     * replacing an entry later has no effect on this session.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // AbstractDaoSession keeps db for the whole session and sets up the class-to-DAO map that
        // registerDao fills at the end of this constructor. Java requires this call before any
        // field is touched. Every DAO created later reaches the database only through the session
        // and configs built on top of this step.
        super(db);

        // get returns null when the map has no entry for ALnsEntityCategoryDao.class, and calling
        // clone on that null throws NullPointerException, which aborts construction. Cloning gives
        // this session its own config, so the identity scope set on the next line belongs to this
        // session alone. The template in the map stays as it was for any other session built from
        // the same map.
        aLnsEntityCategoryDaoConfig = daoConfigMap.get(ALnsEntityCategoryDao.class).clone();
        // For IdentityScopeType.Session this attaches a fresh cache of loaded entities to the
        // copied config, keyed by primary key. For IdentityScopeType.None it leaves the config
        // without a cache. It has to run before the matching DAO is constructed, because the DAO
        // takes its scope from the config at construction time and does not look at it again.
        aLnsEntityCategoryDaoConfig.initIdentityScope(type);

        aMediaCateDaoConfig = daoConfigMap.get(AMediaCateDao.class).clone();
        aMediaCateDaoConfig.initIdentityScope(type);

        // Example: two sessions built from the same map each clone accountDao's template here. If
        // session A loads the Account with key 5, that object sits only in A's scope. When session
        // B reads key 5, it goes to the database and gets a separate Account object, so changes A
        // makes in memory are invisible to B until they are saved and B loads again.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        advertDaoConfig = daoConfigMap.get(AdvertDao.class).clone();
        advertDaoConfig.initIdentityScope(type);

        advertCampaignDaoConfig = daoConfigMap.get(AdvertCampaignDao.class).clone();
        advertCampaignDaoConfig.initIdentityScope(type);

        advertConfigDaoConfig = daoConfigMap.get(AdvertConfigDao.class).clone();
        advertConfigDaoConfig.initIdentityScope(type);

        agendaDesignDaoConfig = daoConfigMap.get(AgendaDesignDao.class).clone();
        agendaDesignDaoConfig.initIdentityScope(type);

        attendeeDirectoryModuleDaoConfig = daoConfigMap.get(AttendeeDirectoryModuleDao.class).clone();
        attendeeDirectoryModuleDaoConfig.initIdentityScope(type);

        attendeeDirectorySettingsDaoConfig = daoConfigMap.get(AttendeeDirectorySettingsDao.class).clone();
        attendeeDirectorySettingsDaoConfig.initIdentityScope(type);

        authDesignProfileDaoConfig = daoConfigMap.get(AuthDesignProfileDao.class).clone();
        authDesignProfileDaoConfig.initIdentityScope(type);

        authFieldDaoConfig = daoConfigMap.get(AuthFieldDao.class).clone();
        authFieldDaoConfig.initIdentityScope(type);

        authGeneralDaoConfig = daoConfigMap.get(AuthGeneralDao.class).clone();
        authGeneralDaoConfig.initIdentityScope(type);

        // With IdentityScopeType.None, this config ends up with no scope. The AuthLoginDao built
        // from it then reads the row from the database on every load instead of handing back a
        // cached object.
        authLoginDaoConfig = daoConfigMap.get(AuthLoginDao.class).clone();
        authLoginDaoConfig.initIdentityScope(type);

        authLoginConnectorsDaoConfig = daoConfigMap.get(AuthLoginConnectorsDao.class).clone();
        authLoginConnectorsDaoConfig.initIdentityScope(type);

        authMyVisitDaoConfig = daoConfigMap.get(AuthMyVisitDao.class).clone();
        authMyVisitDaoConfig.initIdentityScope(type);

        authNotLoggedDaoConfig = daoConfigMap.get(AuthNotLoggedDao.class).clone();
        authNotLoggedDaoConfig.initIdentityScope(type);

        authProfileMenuDaoConfig = daoConfigMap.get(AuthProfileMenuDao.class).clone();
        authProfileMenuDaoConfig.initIdentityScope(type);

        authSocialCompleteDaoConfig = daoConfigMap.get(AuthSocialCompleteDao.class).clone();
        authSocialCompleteDaoConfig.initIdentityScope(type);

        authStructureDaoConfig = daoConfigMap.get(AuthStructureDao.class).clone();
        authStructureDaoConfig.initIdentityScope(type);

        authentRegistrationDaoConfig = daoConfigMap.get(AuthentRegistrationDao.class).clone();
        authentRegistrationDaoConfig.initIdentityScope(type);

        backgroundDaoConfig = daoConfigMap.get(BackgroundDao.class).clone();
        backgroundDaoConfig.initIdentityScope(type);

        backgroundItemDaoConfig = daoConfigMap.get(BackgroundItemDao.class).clone();
        backgroundItemDaoConfig.initIdentityScope(type);

        // The clone is made once per session, here in the constructor. The column and statement
        // metadata the copy carries comes from the template as it stood at this moment, because
        // the map itself is not kept for later lookups.
        badgeDaoConfig = daoConfigMap.get(BadgeDao.class).clone();
        badgeDaoConfig.initIdentityScope(type);

        badgeStructureDaoConfig = daoConfigMap.get(BadgeStructureDao.class).clone();
        badgeStructureDaoConfig.initIdentityScope(type);

        beaconModuleDaoConfig = daoConfigMap.get(BeaconModuleDao.class).clone();
        beaconModuleDaoConfig.initIdentityScope(type);

        beaconTriggerDaoConfig = daoConfigMap.get(BeaconTriggerDao.class).clone();
        beaconTriggerDaoConfig.initIdentityScope(type);

        boothDaoConfig = daoConfigMap.get(BoothDao.class).clone();
        boothDaoConfig.initIdentityScope(type);

        bottomNavigationDaoConfig = daoConfigMap.get(BottomNavigationDao.class).clone();
        bottomNavigationDaoConfig.initIdentityScope(type);

        bottomNavigationItemDaoConfig = daoConfigMap.get(BottomNavigationItemDao.class).clone();
        bottomNavigationItemDaoConfig.initIdentityScope(type);

        bottomNavigationParentDaoConfig = daoConfigMap.get(BottomNavigationParentDao.class).clone();
        bottomNavigationParentDaoConfig.initIdentityScope(type);

        categoryMediaDaoConfig = daoConfigMap.get(CategoryMediaDao.class).clone();
        categoryMediaDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        componentDaoConfig = daoConfigMap.get(ComponentDao.class).clone();
        componentDaoConfig.initIdentityScope(type);

        componentDataDaoConfig = daoConfigMap.get(ComponentDataDao.class).clone();
        componentDataDaoConfig.initIdentityScope(type);

        componentFooterDaoConfig = daoConfigMap.get(ComponentFooterDao.class).clone();
        componentFooterDaoConfig.initIdentityScope(type);

        componentHeaderDaoConfig = daoConfigMap.get(ComponentHeaderDao.class).clone();
        componentHeaderDaoConfig.initIdentityScope(type);

        componentPageModuleDaoConfig = daoConfigMap.get(ComponentPageModuleDao.class).clone();
        componentPageModuleDaoConfig.initIdentityScope(type);

        containerDaoConfig = daoConfigMap.get(ContainerDao.class).clone();
        containerDaoConfig.initIdentityScope(type);

        creditsDaoConfig = daoConfigMap.get(CreditsDao.class).clone();
        creditsDaoConfig.initIdentityScope(type);

        designDaoConfig = daoConfigMap.get(DesignDao.class).clone();
        designDaoConfig.initIdentityScope(type);

        designListCatDaoConfig = daoConfigMap.get(DesignListCatDao.class).clone();
        designListCatDaoConfig.initIdentityScope(type);

        designListLnsDaoConfig = daoConfigMap.get(DesignListLnsDao.class).clone();
        designListLnsDaoConfig.initIdentityScope(type);

        designSheetLnsDaoConfig = daoConfigMap.get(DesignSheetLnsDao.class).clone();
        designSheetLnsDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        encounterDaoConfig = daoConfigMap.get(EncounterDao.class).clone();
        encounterDaoConfig.initIdentityScope(type);

        eventsLauncherModuleDaoConfig = daoConfigMap.get(EventsLauncherModuleDao.class).clone();
        eventsLauncherModuleDaoConfig.initIdentityScope(type);

        externalEventDaoConfig = daoConfigMap.get(ExternalEventDao.class).clone();
        externalEventDaoConfig.initIdentityScope(type);

        fileObjectDaoConfig = daoConfigMap.get(FileObjectDao.class).clone();
        fileObjectDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair as all the others; only the gDPR spelling of the field
        // differs, as noted at its declaration.
        gDPRDaoConfig = daoConfigMap.get(GDPRDao.class).clone();
        gDPRDaoConfig.initIdentityScope(type);

        homeButtonDaoConfig = daoConfigMap.get(HomeButtonDao.class).clone();
        homeButtonDaoConfig.initIdentityScope(type);

        homeTopButtonDaoConfig = daoConfigMap.get(HomeTopButtonDao.class).clone();
        homeTopButtonDaoConfig.initIdentityScope(type);

        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);

        infoEventDaoConfig = daoConfigMap.get(InfoEventDao.class).clone();
        infoEventDaoConfig.initIdentityScope(type);

        leadsEncounterDaoConfig = daoConfigMap.get(LeadsEncounterDao.class).clone();
        leadsEncounterDaoConfig.initIdentityScope(type);

        leadsExportDaoConfig = daoConfigMap.get(LeadsExportDao.class).clone();
        leadsExportDaoConfig.initIdentityScope(type);

        leadsExportFormatDaoConfig = daoConfigMap.get(LeadsExportFormatDao.class).clone();
        leadsExportFormatDaoConfig.initIdentityScope(type);

        leadsModuleDaoConfig = daoConfigMap.get(LeadsModuleDao.class).clone();
        leadsModuleDaoConfig.initIdentityScope(type);

        leadsQRCodeDaoConfig = daoConfigMap.get(LeadsQRCodeDao.class).clone();
        leadsQRCodeDaoConfig.initIdentityScope(type);

        leadsQRCodeEncryptDaoConfig = daoConfigMap.get(LeadsQRCodeEncryptDao.class).clone();
        leadsQRCodeEncryptDaoConfig.initIdentityScope(type);

        // Calling initIdentityScope on daoConfigMap.get(...) directly, instead of on the clone,
        // would put this session's cache on the shared template. A second session created from the
        // same map would then find that cache and reuse it, and the per-session separation would
        // be lost.
        leadsQRCodeEncryptArgumentsDaoConfig = daoConfigMap.get(LeadsQRCodeEncryptArgumentsDao.class).clone();
        leadsQRCodeEncryptArgumentsDaoConfig.initIdentityScope(type);

        leadsQRCodeFieldsDaoConfig = daoConfigMap.get(LeadsQRCodeFieldsDao.class).clone();
        leadsQRCodeFieldsDaoConfig.initIdentityScope(type);

        leadsQualifierDaoConfig = daoConfigMap.get(LeadsQualifierDao.class).clone();
        leadsQualifierDaoConfig.initIdentityScope(type);

        leadsQualifierQualifiersDaoConfig = daoConfigMap.get(LeadsQualifierQualifiersDao.class).clone();
        leadsQualifierQualifiersDaoConfig.initIdentityScope(type);

        leadsSettingsDaoConfig = daoConfigMap.get(LeadsSettingsDao.class).clone();
        leadsSettingsDaoConfig.initIdentityScope(type);

        leadsSettingsAskForIdDaoConfig = daoConfigMap.get(LeadsSettingsAskForIdDao.class).clone();
        leadsSettingsAskForIdDaoConfig.initIdentityScope(type);

        leadsSettingsExportDaoConfig = daoConfigMap.get(LeadsSettingsExportDao.class).clone();
        leadsSettingsExportDaoConfig.initIdentityScope(type);

        leadsSettingsLeadsDaoConfig = daoConfigMap.get(LeadsSettingsLeadsDao.class).clone();
        leadsSettingsLeadsDaoConfig.initIdentityScope(type);

        leadsSettingsQualifierDaoConfig = daoConfigMap.get(LeadsSettingsQualifierDao.class).clone();
        leadsSettingsQualifierDaoConfig.initIdentityScope(type);

        leadsSettingsScanDaoConfig = daoConfigMap.get(LeadsSettingsScanDao.class).clone();
        leadsSettingsScanDaoConfig.initIdentityScope(type);

        // The assignment must come before the initIdentityScope call. Reading the final field
        // before it is assigned is a compile error in a constructor, so the two lines cannot
        // simply be swapped.
        leadsSettingsSynchroDaoConfig = daoConfigMap.get(LeadsSettingsSynchroDao.class).clone();
        leadsSettingsSynchroDaoConfig.initIdentityScope(type);

        listElementDaoConfig = daoConfigMap.get(ListElementDao.class).clone();
        listElementDaoConfig.initIdentityScope(type);

        listItemDaoConfig = daoConfigMap.get(ListItemDao.class).clone();
        listItemDaoConfig.initIdentityScope(type);

        lnsActionDaoConfig = daoConfigMap.get(LnsActionDao.class).clone();
        lnsActionDaoConfig.initIdentityScope(type);

        lnsCategoryDaoConfig = daoConfigMap.get(LnsCategoryDao.class).clone();
        lnsCategoryDaoConfig.initIdentityScope(type);

        lnsEntityDaoConfig = daoConfigMap.get(LnsEntityDao.class).clone();
        lnsEntityDaoConfig.initIdentityScope(type);

        lnsFieldDaoConfig = daoConfigMap.get(LnsFieldDao.class).clone();
        lnsFieldDaoConfig.initIdentityScope(type);

        lnsFieldDescriptionDaoConfig = daoConfigMap.get(LnsFieldDescriptionDao.class).clone();
        lnsFieldDescriptionDaoConfig.initIdentityScope(type);

        lnsMarkerDaoConfig = daoConfigMap.get(LnsMarkerDao.class).clone();
        lnsMarkerDaoConfig.initIdentityScope(type);

        lnsModuleDaoConfig = daoConfigMap.get(LnsModuleDao.class).clone();
        lnsModuleDaoConfig.initIdentityScope(type);

        lnsSectionDaoConfig = daoConfigMap.get(LnsSectionDao.class).clone();
        lnsSectionDaoConfig.initIdentityScope(type);

        lnsSettingsDaoConfig = daoConfigMap.get(LnsSettingsDao.class).clone();
        lnsSettingsDaoConfig.initIdentityScope(type);

        lnsSortDaoConfig = daoConfigMap.get(LnsSortDao.class).clone();
        lnsSortDaoConfig.initIdentityScope(type);

        lnsStructureDaoConfig = daoConfigMap.get(LnsStructureDao.class).clone();
        lnsStructureDaoConfig.initIdentityScope(type);

        mapHDMobilModuleDaoConfig = daoConfigMap.get(MapHDMobilModuleDao.class).clone();
        mapHDMobilModuleDaoConfig.initIdentityScope(type);

        mapLocationDaoConfig = daoConfigMap.get(MapLocationDao.class).clone();
        mapLocationDaoConfig.initIdentityScope(type);

        mapModuleDaoConfig = daoConfigMap.get(MapModuleDao.class).clone();
        mapModuleDaoConfig.initIdentityScope(type);

        // Every config in this constructor receives the same type argument, so one session cannot
        // mix caching and non-caching DAOs. Any other mix needs a separate session built with a
        // different type.
        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        mediaModuleDaoConfig = daoConfigMap.get(MediaModuleDao.class).clone();
        mediaModuleDaoConfig.initIdentityScope(type);

        menuTemplateDaoConfig = daoConfigMap.get(MenuTemplateDao.class).clone();
        menuTemplateDaoConfig.initIdentityScope(type);

        mvLnsDaoConfig = daoConfigMap.get(MvLnsDao.class).clone();
        mvLnsDaoConfig.initIdentityScope(type);

        mvLnsAnnotationNoteDaoConfig = daoConfigMap.get(MvLnsAnnotationNoteDao.class).clone();
        mvLnsAnnotationNoteDaoConfig.initIdentityScope(type);

        mvLnsAudioNoteDaoConfig = daoConfigMap.get(MvLnsAudioNoteDao.class).clone();
        mvLnsAudioNoteDaoConfig.initIdentityScope(type);

        mvLnsPhotoNoteDaoConfig = daoConfigMap.get(MvLnsPhotoNoteDao.class).clone();
        mvLnsPhotoNoteDaoConfig.initIdentityScope(type);

        mvLnsVideoNoteDaoConfig = daoConfigMap.get(MvLnsVideoNoteDao.class).clone();
        mvLnsVideoNoteDaoConfig.initIdentityScope(type);

        mvLnsWrittenNoteDaoConfig = daoConfigMap.get(MvLnsWrittenNoteDao.class).clone();
        mvLnsWrittenNoteDaoConfig.initIdentityScope(type);

        mvMapTourDaoConfig = daoConfigMap.get(MvMapTourDao.class).clone();
        mvMapTourDaoConfig.initIdentityScope(type);

        myAgendaDaoConfig = daoConfigMap.get(MyAgendaDao.class).clone();
        myAgendaDaoConfig.initIdentityScope(type);

        myAgendaEventDaoConfig = daoConfigMap.get(MyAgendaEventDao.class).clone();
        myAgendaEventDaoConfig.initIdentityScope(type);

        myAgendaFormDaoConfig = daoConfigMap.get(MyAgendaFormDao.class).clone();
        myAgendaFormDaoConfig.initIdentityScope(type);

        myAgendaGroupDaoConfig = daoConfigMap.get(MyAgendaGroupDao.class).clone();
        myAgendaGroupDaoConfig.initIdentityScope(type);

        myAgendaV4ModuleDaoConfig = daoConfigMap.get(MyAgendaV4ModuleDao.class).clone();
        myAgendaV4ModuleDaoConfig.initIdentityScope(type);

        networkItemDaoConfig = daoConfigMap.get(NetworkItemDao.class).clone();
        networkItemDaoConfig.initIdentityScope(type);

        partnerDaoConfig = daoConfigMap.get(PartnerDao.class).clone();
        partnerDaoConfig.initIdentityScope(type);

        photoboothDaoConfig = daoConfigMap.get(PhotoboothDao.class).clone();
        photoboothDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        profileSettingsDaoConfig = daoConfigMap.get(ProfileSettingsDao.class).clone();
        profileSettingsDaoConfig.initIdentityScope(type);

        pushNotificationDaoConfig = daoConfigMap.get(PushNotificationDao.class).clone();
        pushNotificationDaoConfig.initIdentityScope(type);

        redirectDaoConfig = daoConfigMap.get(RedirectDao.class).clone();
        redirectDaoConfig.initIdentityScope(type);

        // If any lookup such as this one throws, the configs already cloned are simply dropped
        // along with the half-built session, which the caller never receives. No DAO has been
        // created or registered yet at this point.
        rootDataDaoConfig = daoConfigMap.get(RootDataDao.class).clone();
        rootDataDaoConfig.initIdentityScope(type);

        socialCompleteItemDaoConfig = daoConfigMap.get(SocialCompleteItemDao.class).clone();
        socialCompleteItemDaoConfig.initIdentityScope(type);

        splashDaoConfig = daoConfigMap.get(SplashDao.class).clone();
        splashDaoConfig.initIdentityScope(type);

        startupDaoConfig = daoConfigMap.get(StartupDao.class).clone();
        startupDaoConfig.initIdentityScope(type);

        statDaoConfig = daoConfigMap.get(StatDao.class).clone();
        statDaoConfig.initIdentityScope(type);

        statisticDaoConfig = daoConfigMap.get(StatisticDao.class).clone();
        statisticDaoConfig.initIdentityScope(type);

        timelineDaoConfig = daoConfigMap.get(TimelineDao.class).clone();
        timelineDaoConfig.initIdentityScope(type);

        topBarDaoConfig = daoConfigMap.get(TopBarDao.class).clone();
        topBarDaoConfig.initIdentityScope(type);

        topBarItemDaoConfig = daoConfigMap.get(TopBarItemDao.class).clone();
        topBarItemDaoConfig.initIdentityScope(type);

        visitDaoConfig = daoConfigMap.get(VisitDao.class).clone();
        visitDaoConfig.initIdentityScope(type);

        wallDaoConfig = daoConfigMap.get(WallDao.class).clone();
        wallDaoConfig.initIdentityScope(type);

        waypointDaoConfig = daoConfigMap.get(WaypointDao.class).clone();
        waypointDaoConfig.initIdentityScope(type);

        // After this pair all 122 configs are cloned and scoped, which is the condition the DAO
        // creation that follows relies on.
        webLinkModuleDaoConfig = daoConfigMap.get(WebLinkModuleDao.class).clone();
        webLinkModuleDaoConfig.initIdentityScope(type);

        // Phase two starts only after every config is ready. Each DAO receives its config, with
        // the scope already attached, and a reference to this session. That reference is passed
        // while this constructor is still running.
        aLnsEntityCategoryDao = new ALnsEntityCategoryDao(aLnsEntityCategoryDaoConfig, this);
        aMediaCateDao = new AMediaCateDao(aMediaCateDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        advertDao = new AdvertDao(advertDaoConfig, this);
        advertCampaignDao = new AdvertCampaignDao(advertCampaignDaoConfig, this);
        advertConfigDao = new AdvertConfigDao(advertConfigDaoConfig, this);
        agendaDesignDao = new AgendaDesignDao(agendaDesignDaoConfig, this);
        attendeeDirectoryModuleDao = new AttendeeDirectoryModuleDao(attendeeDirectoryModuleDaoConfig, this);
        attendeeDirectorySettingsDao = new AttendeeDirectorySettingsDao(attendeeDirectorySettingsDaoConfig, this);
        authDesignProfileDao = new AuthDesignProfileDao(authDesignProfileDaoConfig, this);
        authFieldDao = new AuthFieldDao(authFieldDaoConfig, this);
        authGeneralDao = new AuthGeneralDao(authGeneralDaoConfig, this);
        authLoginDao = new AuthLoginDao(authLoginDaoConfig, this);
        authLoginConnectorsDao = new AuthLoginConnectorsDao(authLoginConnectorsDaoConfig, this);
        authMyVisitDao = new AuthMyVisitDao(authMyVisitDaoConfig, this);
        authNotLoggedDao = new AuthNotLoggedDao(authNotLoggedDaoConfig, this);
        authProfileMenuDao = new AuthProfileMenuDao(authProfileMenuDaoConfig, this);
        authSocialCompleteDao = new AuthSocialCompleteDao(authSocialCompleteDaoConfig, this);
        authStructureDao = new AuthStructureDao(authStructureDaoConfig, this);
        authentRegistrationDao = new AuthentRegistrationDao(authentRegistrationDaoConfig, this);
        backgroundDao = new BackgroundDao(backgroundDaoConfig, this);
        backgroundItemDao = new BackgroundItemDao(backgroundItemDaoConfig, this);
        badgeDao = new BadgeDao(badgeDaoConfig, this);
        badgeStructureDao = new BadgeStructureDao(badgeStructureDaoConfig, this);
        beaconModuleDao = new BeaconModuleDao(beaconModuleDaoConfig, this);
        beaconTriggerDao = new BeaconTriggerDao(beaconTriggerDaoConfig, this);
        boothDao = new BoothDao(boothDaoConfig, this);
        bottomNavigationDao = new BottomNavigationDao(bottomNavigationDaoConfig, this);
        bottomNavigationItemDao = new BottomNavigationItemDao(bottomNavigationItemDaoConfig, this);
        bottomNavigationParentDao = new BottomNavigationParentDao(bottomNavigationParentDaoConfig, this);
        categoryMediaDao = new CategoryMediaDao(categoryMediaDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        // Fields are assigned in source order. While ComponentDao's constructor runs,
        // componentDataDao, assigned on the next line, and every later DAO field are still null. A
        // DAO that asked this session for another DAO during its own construction would get null
        // for any DAO created after it.
        componentDao = new ComponentDao(componentDaoConfig, this);
        componentDataDao = new ComponentDataDao(componentDataDaoConfig, this);
        componentFooterDao = new ComponentFooterDao(componentFooterDaoConfig, this);
        componentHeaderDao = new ComponentHeaderDao(componentHeaderDaoConfig, this);
        componentPageModuleDao = new ComponentPageModuleDao(componentPageModuleDaoConfig, this);
        containerDao = new ContainerDao(containerDaoConfig, this);
        creditsDao = new CreditsDao(creditsDaoConfig, this);
        designDao = new DesignDao(designDaoConfig, this);
        designListCatDao = new DesignListCatDao(designListCatDaoConfig, this);
        designListLnsDao = new DesignListLnsDao(designListLnsDaoConfig, this);
        designSheetLnsDao = new DesignSheetLnsDao(designSheetLnsDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        encounterDao = new EncounterDao(encounterDaoConfig, this);
        eventsLauncherModuleDao = new EventsLauncherModuleDao(eventsLauncherModuleDaoConfig, this);
        externalEventDao = new ExternalEventDao(externalEventDaoConfig, this);
        fileObjectDao = new FileObjectDao(fileObjectDaoConfig, this);
        gDPRDao = new GDPRDao(gDPRDaoConfig, this);
        homeButtonDao = new HomeButtonDao(homeButtonDaoConfig, this);
        homeTopButtonDao = new HomeTopButtonDao(homeTopButtonDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        infoEventDao = new InfoEventDao(infoEventDaoConfig, this);
        leadsEncounterDao = new LeadsEncounterDao(leadsEncounterDaoConfig, this);
        leadsExportDao = new LeadsExportDao(leadsExportDaoConfig, this);
        leadsExportFormatDao = new LeadsExportFormatDao(leadsExportFormatDaoConfig, this);
        leadsModuleDao = new LeadsModuleDao(leadsModuleDaoConfig, this);
        leadsQRCodeDao = new LeadsQRCodeDao(leadsQRCodeDaoConfig, this);
        leadsQRCodeEncryptDao = new LeadsQRCodeEncryptDao(leadsQRCodeEncryptDaoConfig, this);
        leadsQRCodeEncryptArgumentsDao = new LeadsQRCodeEncryptArgumentsDao(leadsQRCodeEncryptArgumentsDaoConfig, this);
        leadsQRCodeFieldsDao = new LeadsQRCodeFieldsDao(leadsQRCodeFieldsDaoConfig, this);
        leadsQualifierDao = new LeadsQualifierDao(leadsQualifierDaoConfig, this);
        leadsQualifierQualifiersDao = new LeadsQualifierQualifiersDao(leadsQualifierQualifiersDaoConfig, this);
        leadsSettingsDao = new LeadsSettingsDao(leadsSettingsDaoConfig, this);
        leadsSettingsAskForIdDao = new LeadsSettingsAskForIdDao(leadsSettingsAskForIdDaoConfig, this);
        leadsSettingsExportDao = new LeadsSettingsExportDao(leadsSettingsExportDaoConfig, this);
        leadsSettingsLeadsDao = new LeadsSettingsLeadsDao(leadsSettingsLeadsDaoConfig, this);
        leadsSettingsQualifierDao = new LeadsSettingsQualifierDao(leadsSettingsQualifierDaoConfig, this);
        leadsSettingsScanDao = new LeadsSettingsScanDao(leadsSettingsScanDaoConfig, this);
        leadsSettingsSynchroDao = new LeadsSettingsSynchroDao(leadsSettingsSynchroDaoConfig, this);
        listElementDao = new ListElementDao(listElementDaoConfig, this);
        listItemDao = new ListItemDao(listItemDaoConfig, this);
        lnsActionDao = new LnsActionDao(lnsActionDaoConfig, this);
        lnsCategoryDao = new LnsCategoryDao(lnsCategoryDaoConfig, this);
        // Each DAO must get the config cloned for its own DAO class. Both sides are plain
        // DaoConfig, so handing lnsFieldDaoConfig to LnsEntityDao would compile, yet that DAO
        // would then work with another table's columns and statements, and its cache would sit in
        // the wrong scope.
        lnsEntityDao = new LnsEntityDao(lnsEntityDaoConfig, this);
        lnsFieldDao = new LnsFieldDao(lnsFieldDaoConfig, this);
        lnsFieldDescriptionDao = new LnsFieldDescriptionDao(lnsFieldDescriptionDaoConfig, this);
        lnsMarkerDao = new LnsMarkerDao(lnsMarkerDaoConfig, this);
        lnsModuleDao = new LnsModuleDao(lnsModuleDaoConfig, this);
        lnsSectionDao = new LnsSectionDao(lnsSectionDaoConfig, this);
        lnsSettingsDao = new LnsSettingsDao(lnsSettingsDaoConfig, this);
        lnsSortDao = new LnsSortDao(lnsSortDaoConfig, this);
        lnsStructureDao = new LnsStructureDao(lnsStructureDaoConfig, this);
        mapHDMobilModuleDao = new MapHDMobilModuleDao(mapHDMobilModuleDaoConfig, this);
        mapLocationDao = new MapLocationDao(mapLocationDaoConfig, this);
        mapModuleDao = new MapModuleDao(mapModuleDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        mediaModuleDao = new MediaModuleDao(mediaModuleDaoConfig, this);
        menuTemplateDao = new MenuTemplateDao(menuTemplateDaoConfig, this);
        // MvLnsDao and the five MvLns*Note DAOs are independent objects with separate configs and
        // separate caches. Nothing in this session ties their scopes together, so each one caches
        // only its own entity type.
        mvLnsDao = new MvLnsDao(mvLnsDaoConfig, this);
        mvLnsAnnotationNoteDao = new MvLnsAnnotationNoteDao(mvLnsAnnotationNoteDaoConfig, this);
        mvLnsAudioNoteDao = new MvLnsAudioNoteDao(mvLnsAudioNoteDaoConfig, this);
        mvLnsPhotoNoteDao = new MvLnsPhotoNoteDao(mvLnsPhotoNoteDaoConfig, this);
        mvLnsVideoNoteDao = new MvLnsVideoNoteDao(mvLnsVideoNoteDaoConfig, this);
        mvLnsWrittenNoteDao = new MvLnsWrittenNoteDao(mvLnsWrittenNoteDaoConfig, this);
        mvMapTourDao = new MvMapTourDao(mvMapTourDaoConfig, this);
        myAgendaDao = new MyAgendaDao(myAgendaDaoConfig, this);
        myAgendaEventDao = new MyAgendaEventDao(myAgendaEventDaoConfig, this);
        myAgendaFormDao = new MyAgendaFormDao(myAgendaFormDaoConfig, this);
        myAgendaGroupDao = new MyAgendaGroupDao(myAgendaGroupDaoConfig, this);
        myAgendaV4ModuleDao = new MyAgendaV4ModuleDao(myAgendaV4ModuleDaoConfig, this);
        networkItemDao = new NetworkItemDao(networkItemDaoConfig, this);
        partnerDao = new PartnerDao(partnerDaoConfig, this);
        photoboothDao = new PhotoboothDao(photoboothDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        profileSettingsDao = new ProfileSettingsDao(profileSettingsDaoConfig, this);
        pushNotificationDao = new PushNotificationDao(pushNotificationDaoConfig, this);
        redirectDao = new RedirectDao(redirectDaoConfig, this);
        rootDataDao = new RootDataDao(rootDataDaoConfig, this);
        socialCompleteItemDao = new SocialCompleteItemDao(socialCompleteItemDaoConfig, this);
        splashDao = new SplashDao(splashDaoConfig, this);
        startupDao = new StartupDao(startupDaoConfig, this);
        statDao = new StatDao(statDaoConfig, this);
        statisticDao = new StatisticDao(statisticDaoConfig, this);
        timelineDao = new TimelineDao(timelineDaoConfig, this);
        topBarDao = new TopBarDao(topBarDaoConfig, this);
        topBarItemDao = new TopBarItemDao(topBarItemDaoConfig, this);
        visitDao = new VisitDao(visitDaoConfig, this);
        wallDao = new WallDao(wallDaoConfig, this);
        waypointDao = new WaypointDao(waypointDaoConfig, this);
        // From here on every DAO field is non-null, so the registrations that follow can refer to
        // any of them.
        webLinkModuleDao = new WebLinkModuleDao(webLinkModuleDaoConfig, this);

        // Phase three. registerDao records each DAO under its entity class in the session's
        // class-to-DAO map. The session's class-based methods, such as insert, update, delete,
        // load and loadAll, look up that map to pick the DAO that handles a given entity.
        registerDao(ALnsEntityCategory.class, aLnsEntityCategoryDao);
        registerDao(AMediaCate.class, aMediaCateDao);
        // Example: session.insert(account) looks up the class of account, Account.class, in the
        // map filled here and passes the call on to accountDao, the same object that
        // getAccountDao() returns.
        registerDao(Account.class, accountDao);
        registerDao(Advert.class, advertDao);
        registerDao(AdvertCampaign.class, advertCampaignDao);
        registerDao(AdvertConfig.class, advertConfigDao);
        registerDao(AgendaDesign.class, agendaDesignDao);
        registerDao(AttendeeDirectoryModule.class, attendeeDirectoryModuleDao);
        registerDao(AttendeeDirectorySettings.class, attendeeDirectorySettingsDao);
        registerDao(AuthDesignProfile.class, authDesignProfileDao);
        registerDao(AuthField.class, authFieldDao);
        registerDao(AuthGeneral.class, authGeneralDao);
        registerDao(AuthLogin.class, authLoginDao);
        registerDao(AuthLoginConnectors.class, authLoginConnectorsDao);
        registerDao(AuthMyVisit.class, authMyVisitDao);
        registerDao(AuthNotLogged.class, authNotLoggedDao);
        registerDao(AuthProfileMenu.class, authProfileMenuDao);
        registerDao(AuthSocialComplete.class, authSocialCompleteDao);
        registerDao(AuthStructure.class, authStructureDao);
        registerDao(AuthentRegistration.class, authentRegistrationDao);
        registerDao(Background.class, backgroundDao);
        registerDao(BackgroundItem.class, backgroundItemDao);
        registerDao(Badge.class, badgeDao);
        registerDao(BadgeStructure.class, badgeStructureDao);
        registerDao(BeaconModule.class, beaconModuleDao);
        registerDao(BeaconTrigger.class, beaconTriggerDao);
        registerDao(Booth.class, boothDao);
        registerDao(BottomNavigation.class, bottomNavigationDao);
        registerDao(BottomNavigationItem.class, bottomNavigationItemDao);
        registerDao(BottomNavigationParent.class, bottomNavigationParentDao);
        registerDao(CategoryMedia.class, categoryMediaDao);
        registerDao(Comment.class, commentDao);
        registerDao(Component.class, componentDao);
        registerDao(ComponentData.class, componentDataDao);
        registerDao(ComponentFooter.class, componentFooterDao);
        registerDao(ComponentHeader.class, componentHeaderDao);
        registerDao(ComponentPageModule.class, componentPageModuleDao);
        registerDao(Container.class, containerDao);
        registerDao(Credits.class, creditsDao);
        registerDao(Design.class, designDao);
        registerDao(DesignListCat.class, designListCatDao);
        registerDao(DesignListLns.class, designListLnsDao);
        registerDao(DesignSheetLns.class, designSheetLnsDao);
        registerDao(Download.class, downloadDao);
        registerDao(Encounter.class, encounterDao);
        registerDao(EventsLauncherModule.class, eventsLauncherModuleDao);
        registerDao(ExternalEvent.class, externalEventDao);
        registerDao(FileObject.class, fileObjectDao);
        // The key is the entity class GDPR, while the value is the gDPRDao field. The class
        // literal keeps the uppercase spelling that the field name does not.
        registerDao(GDPR.class, gDPRDao);
        registerDao(HomeButton.class, homeButtonDao);
        registerDao(HomeTopButton.class, homeTopButtonDao);
        registerDao(Info.class, infoDao);
        registerDao(InfoEvent.class, infoEventDao);
        registerDao(LeadsEncounter.class, leadsEncounterDao);
        registerDao(LeadsExport.class, leadsExportDao);
        registerDao(LeadsExportFormat.class, leadsExportFormatDao);
        registerDao(LeadsModule.class, leadsModuleDao);
        registerDao(LeadsQRCode.class, leadsQRCodeDao);
        registerDao(LeadsQRCodeEncrypt.class, leadsQRCodeEncryptDao);
        registerDao(LeadsQRCodeEncryptArguments.class, leadsQRCodeEncryptArgumentsDao);
        registerDao(LeadsQRCodeFields.class, leadsQRCodeFieldsDao);
        registerDao(LeadsQualifier.class, leadsQualifierDao);
        registerDao(LeadsQualifierQualifiers.class, leadsQualifierQualifiersDao);
        registerDao(LeadsSettings.class, leadsSettingsDao);
        registerDao(LeadsSettingsAskForId.class, leadsSettingsAskForIdDao);
        registerDao(LeadsSettingsExport.class, leadsSettingsExportDao);
        registerDao(LeadsSettingsLeads.class, leadsSettingsLeadsDao);
        registerDao(LeadsSettingsQualifier.class, leadsSettingsQualifierDao);
        registerDao(LeadsSettingsScan.class, leadsSettingsScanDao);
        registerDao(LeadsSettingsSynchro.class, leadsSettingsSynchroDao);
        registerDao(ListElement.class, listElementDao);
        registerDao(ListItem.class, listItemDao);
        registerDao(LnsAction.class, lnsActionDao);
        registerDao(LnsCategory.class, lnsCategoryDao);
        // The class and the DAO on each registration must describe the same entity, because the
        // session sends every class-based call for an LnsEntity object to whatever DAO sits under
        // LnsEntity.class.
        registerDao(LnsEntity.class, lnsEntityDao);
        registerDao(LnsField.class, lnsFieldDao);
        registerDao(LnsFieldDescription.class, lnsFieldDescriptionDao);
        registerDao(LnsMarker.class, lnsMarkerDao);
        registerDao(LnsModule.class, lnsModuleDao);
        registerDao(LnsSection.class, lnsSectionDao);
        registerDao(LnsSettings.class, lnsSettingsDao);
        registerDao(LnsSort.class, lnsSortDao);
        registerDao(LnsStructure.class, lnsStructureDao);
        registerDao(MapHDMobilModule.class, mapHDMobilModuleDao);
        registerDao(MapLocation.class, mapLocationDao);
        registerDao(MapModule.class, mapModuleDao);
        // Both ways of reaching media data lead to the same object: getMediaDao() returns the
        // field, and class-based session calls find that same field through Media.class.
        registerDao(Media.class, mediaDao);
        registerDao(MediaModule.class, mediaModuleDao);
        registerDao(MenuTemplate.class, menuTemplateDao);
        registerDao(MvLns.class, mvLnsDao);
        registerDao(MvLnsAnnotationNote.class, mvLnsAnnotationNoteDao);
        registerDao(MvLnsAudioNote.class, mvLnsAudioNoteDao);
        registerDao(MvLnsPhotoNote.class, mvLnsPhotoNoteDao);
        registerDao(MvLnsVideoNote.class, mvLnsVideoNoteDao);
        registerDao(MvLnsWrittenNote.class, mvLnsWrittenNoteDao);
        registerDao(MvMapTour.class, mvMapTourDao);
        registerDao(MyAgenda.class, myAgendaDao);
        registerDao(MyAgendaEvent.class, myAgendaEventDao);
        registerDao(MyAgendaForm.class, myAgendaFormDao);
        registerDao(MyAgendaGroup.class, myAgendaGroupDao);
        registerDao(MyAgendaV4Module.class, myAgendaV4ModuleDao);
        registerDao(NetworkItem.class, networkItemDao);
        registerDao(Partner.class, partnerDao);
        registerDao(Photobooth.class, photoboothDao);
        registerDao(Plan.class, planDao);
        registerDao(Poi.class, poiDao);
        registerDao(ProfileSettings.class, profileSettingsDao);
        registerDao(PushNotification.class, pushNotificationDao);
        registerDao(Redirect.class, redirectDao);
        registerDao(RootData.class, rootDataDao);
        registerDao(SocialCompleteItem.class, socialCompleteItemDao);
        registerDao(Splash.class, splashDao);
        registerDao(Startup.class, startupDao);
        registerDao(Stat.class, statDao);
        registerDao(Statistic.class, statisticDao);
        registerDao(Timeline.class, timelineDao);
        registerDao(TopBar.class, topBarDao);
        registerDao(TopBarItem.class, topBarItemDao);
        registerDao(Visit.class, visitDao);
        registerDao(Wall.class, wallDao);
        registerDao(Waypoint.class, waypointDao);
        // If an entity were left out of this block, its getter would still return a working DAO.
        // Class-based calls on the session for that entity would fail with a DaoException, because
        // no DAO is registered for its class.
        registerDao(WebLinkModule.class, webLinkModuleDao);
    }
    
    /** Clears the identity scope of every DAO, so later loads read the rows again. */
    public void clear() {
        // Each line empties the scope object that the matching DAO took from its config in the
        // constructor. The DAOs keep the same cache object, now empty, rather than getting a new
        // one. No SQL runs and no rows change.
        aLnsEntityCategoryDaoConfig.getIdentityScope().clear();
        aMediaCateDaoConfig.getIdentityScope().clear();
        // Example: load the Account with key 5 into a, call clear(), then load key 5 again into b.
        // b is a new object built from the current row, so b != a, and changes made to a without
        // saving do not appear in b. a stays usable but is no longer what loads return.
        accountDaoConfig.getIdentityScope().clear();
        advertDaoConfig.getIdentityScope().clear();
        advertCampaignDaoConfig.getIdentityScope().clear();
        advertConfigDaoConfig.getIdentityScope().clear();
        agendaDesignDaoConfig.getIdentityScope().clear();
        attendeeDirectoryModuleDaoConfig.getIdentityScope().clear();
        attendeeDirectorySettingsDaoConfig.getIdentityScope().clear();
        authDesignProfileDaoConfig.getIdentityScope().clear();
        authFieldDaoConfig.getIdentityScope().clear();
        authGeneralDaoConfig.getIdentityScope().clear();
        authLoginDaoConfig.getIdentityScope().clear();
        authLoginConnectorsDaoConfig.getIdentityScope().clear();
        authMyVisitDaoConfig.getIdentityScope().clear();
        authNotLoggedDaoConfig.getIdentityScope().clear();
        authProfileMenuDaoConfig.getIdentityScope().clear();
        authSocialCompleteDaoConfig.getIdentityScope().clear();
        authStructureDaoConfig.getIdentityScope().clear();
        authentRegistrationDaoConfig.getIdentityScope().clear();
        backgroundDaoConfig.getIdentityScope().clear();
        backgroundItemDaoConfig.getIdentityScope().clear();
        badgeDaoConfig.getIdentityScope().clear();
        badgeStructureDaoConfig.getIdentityScope().clear();
        beaconModuleDaoConfig.getIdentityScope().clear();
        beaconTriggerDaoConfig.getIdentityScope().clear();
        boothDaoConfig.getIdentityScope().clear();
        bottomNavigationDaoConfig.getIdentityScope().clear();
        bottomNavigationItemDaoConfig.getIdentityScope().clear();
        bottomNavigationParentDaoConfig.getIdentityScope().clear();
        categoryMediaDaoConfig.getIdentityScope().clear();
        commentDaoConfig.getIdentityScope().clear();
        componentDaoConfig.getIdentityScope().clear();
        componentDataDaoConfig.getIdentityScope().clear();
        componentFooterDaoConfig.getIdentityScope().clear();
        componentHeaderDaoConfig.getIdentityScope().clear();
        componentPageModuleDaoConfig.getIdentityScope().clear();
        containerDaoConfig.getIdentityScope().clear();
        creditsDaoConfig.getIdentityScope().clear();
        designDaoConfig.getIdentityScope().clear();
        designListCatDaoConfig.getIdentityScope().clear();
        designListLnsDaoConfig.getIdentityScope().clear();
        designSheetLnsDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        encounterDaoConfig.getIdentityScope().clear();
        eventsLauncherModuleDaoConfig.getIdentityScope().clear();
        externalEventDaoConfig.getIdentityScope().clear();
        fileObjectDaoConfig.getIdentityScope().clear();
        gDPRDaoConfig.getIdentityScope().clear();
        homeButtonDaoConfig.getIdentityScope().clear();
        homeTopButtonDaoConfig.getIdentityScope().clear();
        infoDaoConfig.getIdentityScope().clear();
        infoEventDaoConfig.getIdentityScope().clear();
        leadsEncounterDaoConfig.getIdentityScope().clear();
        leadsExportDaoConfig.getIdentityScope().clear();
        leadsExportFormatDaoConfig.getIdentityScope().clear();
        leadsModuleDaoConfig.getIdentityScope().clear();
        leadsQRCodeDaoConfig.getIdentityScope().clear();
        leadsQRCodeEncryptDaoConfig.getIdentityScope().clear();
        leadsQRCodeEncryptArgumentsDaoConfig.getIdentityScope().clear();
        leadsQRCodeFieldsDaoConfig.getIdentityScope().clear();
        leadsQualifierDaoConfig.getIdentityScope().clear();
        leadsQualifierQualifiersDaoConfig.getIdentityScope().clear();
        leadsSettingsDaoConfig.getIdentityScope().clear();
        leadsSettingsAskForIdDaoConfig.getIdentityScope().clear();
        leadsSettingsExportDaoConfig.getIdentityScope().clear();
        leadsSettingsLeadsDaoConfig.getIdentityScope().clear();
        leadsSettingsQualifierDaoConfig.getIdentityScope().clear();
        leadsSettingsScanDaoConfig.getIdentityScope().clear();
        leadsSettingsSynchroDaoConfig.getIdentityScope().clear();
        listElementDaoConfig.getIdentityScope().clear();
        listItemDaoConfig.getIdentityScope().clear();
        lnsActionDaoConfig.getIdentityScope().clear();
        lnsCategoryDaoConfig.getIdentityScope().clear();
        // Clearing matters most after the database was changed without going through these DAOs,
        // for example by raw SQL on db. Until then, a cached LnsEntity would keep its old field
        // values on the next load of its key.
        lnsEntityDaoConfig.getIdentityScope().clear();
        lnsFieldDaoConfig.getIdentityScope().clear();
        lnsFieldDescriptionDaoConfig.getIdentityScope().clear();
        lnsMarkerDaoConfig.getIdentityScope().clear();
        lnsModuleDaoConfig.getIdentityScope().clear();
        lnsSectionDaoConfig.getIdentityScope().clear();
        lnsSettingsDaoConfig.getIdentityScope().clear();
        lnsSortDaoConfig.getIdentityScope().clear();
        lnsStructureDaoConfig.getIdentityScope().clear();
        mapHDMobilModuleDaoConfig.getIdentityScope().clear();
        mapLocationDaoConfig.getIdentityScope().clear();
        mapModuleDaoConfig.getIdentityScope().clear();
        mediaDaoConfig.getIdentityScope().clear();
        mediaModuleDaoConfig.getIdentityScope().clear();
        menuTemplateDaoConfig.getIdentityScope().clear();
        mvLnsDaoConfig.getIdentityScope().clear();
        mvLnsAnnotationNoteDaoConfig.getIdentityScope().clear();
        mvLnsAudioNoteDaoConfig.getIdentityScope().clear();
        mvLnsPhotoNoteDaoConfig.getIdentityScope().clear();
        mvLnsVideoNoteDaoConfig.getIdentityScope().clear();
        mvLnsWrittenNoteDaoConfig.getIdentityScope().clear();
        mvMapTourDaoConfig.getIdentityScope().clear();
        myAgendaDaoConfig.getIdentityScope().clear();
        myAgendaEventDaoConfig.getIdentityScope().clear();
        myAgendaFormDaoConfig.getIdentityScope().clear();
        myAgendaGroupDaoConfig.getIdentityScope().clear();
        myAgendaV4ModuleDaoConfig.getIdentityScope().clear();
        networkItemDaoConfig.getIdentityScope().clear();
        partnerDaoConfig.getIdentityScope().clear();
        photoboothDaoConfig.getIdentityScope().clear();
        planDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        profileSettingsDaoConfig.getIdentityScope().clear();
        pushNotificationDaoConfig.getIdentityScope().clear();
        redirectDaoConfig.getIdentityScope().clear();
        rootDataDaoConfig.getIdentityScope().clear();
        socialCompleteItemDaoConfig.getIdentityScope().clear();
        splashDaoConfig.getIdentityScope().clear();
        startupDaoConfig.getIdentityScope().clear();
        statDaoConfig.getIdentityScope().clear();
        statisticDaoConfig.getIdentityScope().clear();
        timelineDaoConfig.getIdentityScope().clear();
        topBarDaoConfig.getIdentityScope().clear();
        topBarItemDaoConfig.getIdentityScope().clear();
        visitDaoConfig.getIdentityScope().clear();
        wallDaoConfig.getIdentityScope().clear();
        waypointDaoConfig.getIdentityScope().clear();
        // Each of the 122 configs appears once in this method. An entity added to the constructor
        // but not here would keep its cached objects across clear().
        webLinkModuleDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters only return the DAOs built in the constructor; none is created lazily or on each
     * call. The fields are final and are set from new expressions, so no getter returns null once
     * the constructor has finished.
     */
    public ALnsEntityCategoryDao getALnsEntityCategoryDao() {
        return aLnsEntityCategoryDao;
    }

    public AMediaCateDao getAMediaCateDao() {
        return aMediaCateDao;
    }

    /**
     * getAccountDao() and the session's getDao(Account.class) return the same object, because the
     * constructor registered accountDao under Account.class.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public AdvertDao getAdvertDao() {
        return advertDao;
    }

    public AdvertCampaignDao getAdvertCampaignDao() {
        return advertCampaignDao;
    }

    public AdvertConfigDao getAdvertConfigDao() {
        return advertConfigDao;
    }

    public AgendaDesignDao getAgendaDesignDao() {
        return agendaDesignDao;
    }

    public AttendeeDirectoryModuleDao getAttendeeDirectoryModuleDao() {
        return attendeeDirectoryModuleDao;
    }

    public AttendeeDirectorySettingsDao getAttendeeDirectorySettingsDao() {
        return attendeeDirectorySettingsDao;
    }

    public AuthDesignProfileDao getAuthDesignProfileDao() {
        return authDesignProfileDao;
    }

    public AuthFieldDao getAuthFieldDao() {
        return authFieldDao;
    }

    public AuthGeneralDao getAuthGeneralDao() {
        return authGeneralDao;
    }

    /**
     * A caller may keep the returned AuthLoginDao across a call to clear(). The DAO still holds
     * the same scope object, which clear() only emptied, so later loads through the kept reference
     * just read from the database again and refill the cache.
     */
    public AuthLoginDao getAuthLoginDao() {
        return authLoginDao;
    }

    public AuthLoginConnectorsDao getAuthLoginConnectorsDao() {
        return authLoginConnectorsDao;
    }

    public AuthMyVisitDao getAuthMyVisitDao() {
        return authMyVisitDao;
    }

    public AuthNotLoggedDao getAuthNotLoggedDao() {
        return authNotLoggedDao;
    }

    public AuthProfileMenuDao getAuthProfileMenuDao() {
        return authProfileMenuDao;
    }

    public AuthSocialCompleteDao getAuthSocialCompleteDao() {
        return authSocialCompleteDao;
    }

    public AuthStructureDao getAuthStructureDao() {
        return authStructureDao;
    }

    public AuthentRegistrationDao getAuthentRegistrationDao() {
        return authentRegistrationDao;
    }

    public BackgroundDao getBackgroundDao() {
        return backgroundDao;
    }

    public BackgroundItemDao getBackgroundItemDao() {
        return backgroundItemDao;
    }

    public BadgeDao getBadgeDao() {
        return badgeDao;
    }

    public BadgeStructureDao getBadgeStructureDao() {
        return badgeStructureDao;
    }

    public BeaconModuleDao getBeaconModuleDao() {
        return beaconModuleDao;
    }

    public BeaconTriggerDao getBeaconTriggerDao() {
        return beaconTriggerDao;
    }

    /**
     * DAOs from two different DaoSession objects are distinct instances with separate caches, even
     * when both sessions were built from the same map. A Booth with key 7 loaded through each
     * session comes back as two different objects.
     */
    public BoothDao getBoothDao() {
        return boothDao;
    }

    public BottomNavigationDao getBottomNavigationDao() {
        return bottomNavigationDao;
    }

    public BottomNavigationItemDao getBottomNavigationItemDao() {
        return bottomNavigationItemDao;
    }

    public BottomNavigationParentDao getBottomNavigationParentDao() {
        return bottomNavigationParentDao;
    }

    public CategoryMediaDao getCategoryMediaDao() {
        return categoryMediaDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public ComponentDao getComponentDao() {
        return componentDao;
    }

    public ComponentDataDao getComponentDataDao() {
        return componentDataDao;
    }

    public ComponentFooterDao getComponentFooterDao() {
        return componentFooterDao;
    }

    public ComponentHeaderDao getComponentHeaderDao() {
        return componentHeaderDao;
    }

    public ComponentPageModuleDao getComponentPageModuleDao() {
        return componentPageModuleDao;
    }

    public ContainerDao getContainerDao() {
        return containerDao;
    }

    public CreditsDao getCreditsDao() {
        return creditsDao;
    }

    /**
     * Every DAO these getters return writes through the one db given to the constructor. Work done
     * through several of them can therefore run in one transaction on this session, for example
     * with runInTx.
     */
    public DesignDao getDesignDao() {
        return designDao;
    }

    public DesignListCatDao getDesignListCatDao() {
        return designListCatDao;
    }

    public DesignListLnsDao getDesignListLnsDao() {
        return designListLnsDao;
    }

    public DesignSheetLnsDao getDesignSheetLnsDao() {
        return designSheetLnsDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public EncounterDao getEncounterDao() {
        return encounterDao;
    }

    public EventsLauncherModuleDao getEventsLauncherModuleDao() {
        return eventsLauncherModuleDao;
    }

    public ExternalEventDao getExternalEventDao() {
        return externalEventDao;
    }

    public FileObjectDao getFileObjectDao() {
        return fileObjectDao;
    }

    /**
     * The getter name keeps GDPR uppercase, while the field it returns is gDPRDao.
     */
    public GDPRDao getGDPRDao() {
        return gDPRDao;
    }

    public HomeButtonDao getHomeButtonDao() {
        return homeButtonDao;
    }

    public HomeTopButtonDao getHomeTopButtonDao() {
        return homeTopButtonDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public InfoEventDao getInfoEventDao() {
        return infoEventDao;
    }

    public LeadsEncounterDao getLeadsEncounterDao() {
        return leadsEncounterDao;
    }

    public LeadsExportDao getLeadsExportDao() {
        return leadsExportDao;
    }

    public LeadsExportFormatDao getLeadsExportFormatDao() {
        return leadsExportFormatDao;
    }

    public LeadsModuleDao getLeadsModuleDao() {
        return leadsModuleDao;
    }

    public LeadsQRCodeDao getLeadsQRCodeDao() {
        return leadsQRCodeDao;
    }

    public LeadsQRCodeEncryptDao getLeadsQRCodeEncryptDao() {
        return leadsQRCodeEncryptDao;
    }

    public LeadsQRCodeEncryptArgumentsDao getLeadsQRCodeEncryptArgumentsDao() {
        return leadsQRCodeEncryptArgumentsDao;
    }

    public LeadsQRCodeFieldsDao getLeadsQRCodeFieldsDao() {
        return leadsQRCodeFieldsDao;
    }

    public LeadsQualifierDao getLeadsQualifierDao() {
        return leadsQualifierDao;
    }

    public LeadsQualifierQualifiersDao getLeadsQualifierQualifiersDao() {
        return leadsQualifierQualifiersDao;
    }

    public LeadsSettingsDao getLeadsSettingsDao() {
        return leadsSettingsDao;
    }

    public LeadsSettingsAskForIdDao getLeadsSettingsAskForIdDao() {
        return leadsSettingsAskForIdDao;
    }

    public LeadsSettingsExportDao getLeadsSettingsExportDao() {
        return leadsSettingsExportDao;
    }

    public LeadsSettingsLeadsDao getLeadsSettingsLeadsDao() {
        return leadsSettingsLeadsDao;
    }

    public LeadsSettingsQualifierDao getLeadsSettingsQualifierDao() {
        return leadsSettingsQualifierDao;
    }

    public LeadsSettingsScanDao getLeadsSettingsScanDao() {
        return leadsSettingsScanDao;
    }

    public LeadsSettingsSynchroDao getLeadsSettingsSynchroDao() {
        return leadsSettingsSynchroDao;
    }

    public ListElementDao getListElementDao() {
        return listElementDao;
    }

    public ListItemDao getListItemDao() {
        return listItemDao;
    }

    public LnsActionDao getLnsActionDao() {
        return lnsActionDao;
    }

    public LnsCategoryDao getLnsCategoryDao() {
        return lnsCategoryDao;
    }

    /**
     * With a Session scope, loading the same LnsEntity key twice returns the same object, so the
     * second load shows any unsaved changes made to it. The DAO's refresh(entity) rereads that one
     * row, while clear() drops every cached object of every DAO.
     */
    public LnsEntityDao getLnsEntityDao() {
        return lnsEntityDao;
    }

    public LnsFieldDao getLnsFieldDao() {
        return lnsFieldDao;
    }

    public LnsFieldDescriptionDao getLnsFieldDescriptionDao() {
        return lnsFieldDescriptionDao;
    }

    public LnsMarkerDao getLnsMarkerDao() {
        return lnsMarkerDao;
    }

    public LnsModuleDao getLnsModuleDao() {
        return lnsModuleDao;
    }

    public LnsSectionDao getLnsSectionDao() {
        return lnsSectionDao;
    }

    public LnsSettingsDao getLnsSettingsDao() {
        return lnsSettingsDao;
    }

    public LnsSortDao getLnsSortDao() {
        return lnsSortDao;
    }

    public LnsStructureDao getLnsStructureDao() {
        return lnsStructureDao;
    }

    public MapHDMobilModuleDao getMapHDMobilModuleDao() {
        return mapHDMobilModuleDao;
    }

    public MapLocationDao getMapLocationDao() {
        return mapLocationDao;
    }

    public MapModuleDao getMapModuleDao() {
        return mapModuleDao;
    }

    /**
     * MediaDao, MediaModuleDao, CategoryMediaDao and AMediaCateDao are four separate DAOs with
     * four separate caches. Nothing in this session links them, apart from clear(), which empties
     * all four along with the rest.
     */
    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public MediaModuleDao getMediaModuleDao() {
        return mediaModuleDao;
    }

    public MenuTemplateDao getMenuTemplateDao() {
        return menuTemplateDao;
    }

    public MvLnsDao getMvLnsDao() {
        return mvLnsDao;
    }

    public MvLnsAnnotationNoteDao getMvLnsAnnotationNoteDao() {
        return mvLnsAnnotationNoteDao;
    }

    public MvLnsAudioNoteDao getMvLnsAudioNoteDao() {
        return mvLnsAudioNoteDao;
    }

    public MvLnsPhotoNoteDao getMvLnsPhotoNoteDao() {
        return mvLnsPhotoNoteDao;
    }

    public MvLnsVideoNoteDao getMvLnsVideoNoteDao() {
        return mvLnsVideoNoteDao;
    }

    public MvLnsWrittenNoteDao getMvLnsWrittenNoteDao() {
        return mvLnsWrittenNoteDao;
    }

    public MvMapTourDao getMvMapTourDao() {
        return mvMapTourDao;
    }

    /**
     * If the session was built with IdentityScopeType.None, the DAO returned here has no cache.
     * Two loads of the same MyAgenda key then give two distinct objects, and comparing them with
     * == is false.
     */
    public MyAgendaDao getMyAgendaDao() {
        return myAgendaDao;
    }

    public MyAgendaEventDao getMyAgendaEventDao() {
        return myAgendaEventDao;
    }

    public MyAgendaFormDao getMyAgendaFormDao() {
        return myAgendaFormDao;
    }

    public MyAgendaGroupDao getMyAgendaGroupDao() {
        return myAgendaGroupDao;
    }

    public MyAgendaV4ModuleDao getMyAgendaV4ModuleDao() {
        return myAgendaV4ModuleDao;
    }

    public NetworkItemDao getNetworkItemDao() {
        return networkItemDao;
    }

    public PartnerDao getPartnerDao() {
        return partnerDao;
    }

    public PhotoboothDao getPhotoboothDao() {
        return photoboothDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public PoiDao getPoiDao() {
        return poiDao;
    }

    public ProfileSettingsDao getProfileSettingsDao() {
        return profileSettingsDao;
    }

    public PushNotificationDao getPushNotificationDao() {
        return pushNotificationDao;
    }

    public RedirectDao getRedirectDao() {
        return redirectDao;
    }

    /**
     * The returned DAO keeps the session reference it received as this in the constructor. Holding
     * on to it therefore also keeps this session, and through it every other DAO and cache,
     * reachable.
     */
    public RootDataDao getRootDataDao() {
        return rootDataDao;
    }

    public SocialCompleteItemDao getSocialCompleteItemDao() {
        return socialCompleteItemDao;
    }

    public SplashDao getSplashDao() {
        return splashDao;
    }

    public StartupDao getStartupDao() {
        return startupDao;
    }

    public StatDao getStatDao() {
        return statDao;
    }

    public StatisticDao getStatisticDao() {
        return statisticDao;
    }

    public TimelineDao getTimelineDao() {
        return timelineDao;
    }

    public TopBarDao getTopBarDao() {
        return topBarDao;
    }

    public TopBarItemDao getTopBarItemDao() {
        return topBarItemDao;
    }

    public VisitDao getVisitDao() {
        return visitDao;
    }

    public WallDao getWallDao() {
        return wallDao;
    }

    public WaypointDao getWaypointDao() {
        return waypointDao;
    }

    /**
     * Adding an entity means changing seven places in this class, plus the model import: a config
     * field, a DAO field, the clone-and-scope pair, the DAO creation, the registration, the
     * clear() line and a getter. The compiler flags an unassigned final field, but it does not
     * flag a missing registration, clear() line or getter.
     */
    public WebLinkModuleDao getWebLinkModuleDao() {
        return webLinkModuleDao;
    }

}
