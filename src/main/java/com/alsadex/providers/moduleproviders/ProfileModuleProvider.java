/*
 * Answers authentication and profile questions for one event by reading single configuration rows
 * (general auth settings, login settings, social completion) and the signed-in user's entity and
 * structure from that event's DAO session. Most predicates wrap their query in a try/catch and
 * fall back to false, null or an empty string when a row or field is missing. getProfile is the
 * hub: connection state, availability, status, badge, editability and menu filtering all start
 * from the entity flagged as the user's own profile. The event id sits in a static field that each
 * getInstance call and the constructor overwrite, so queries follow the most recently requested
 * event.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.AuthLoginConnectorsDao;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.AuthSocialComplete;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsStructure;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

import timber.log.Timber;

public class ProfileModuleProvider extends ModuleProvider {

    /**
     * Shared instance, created lazily under the class lock and replaced whenever the inherited
     * instanceNullOrOld check reports it.
     */
    private static ProfileModuleProvider instance = null;
    /**
     * Static, so one value serves every instance; each query method reads it at call time rather
     * than capturing it.
     */
    public static long mEventId;

    public static ProfileModuleProvider getInstance(long eventID) {
        // Assigned before the null-or-old check, so even when the existing instance is returned,
        // its later queries switch to this event.
        mEventId = eventID;
        if (instanceNullOrOld(instance))
            synchronized (ProfileModuleProvider.class) {
                // Checked again inside the lock so threads racing past the first check build at
                // most one new instance.
                if (instanceNullOrOld(instance)) instance = new ProfileModuleProvider(eventID);
            }
        return instance;
    }

    public ProfileModuleProvider(long eventID) {
        mEventId = eventID;
    }

    public static String menuId() {
        return "profile";
    }

    @Override
    public String getMenuId() {
        return ProfileModuleProvider.menuId();
    }

    public boolean displayMyVisitLabel() {
        // Short-circuits: when connected, the auth queries are skipped and the result is false;
        // otherwise activation and the MyVisit flag must both be true.
        return BooleanUtils.falseIfNull(!isConnected() && isAuthenticationAllowed() && hasMyVisitCTA());
    }

    public boolean hasProfileFeature() {
        // The presence of a general auth row is the whole test; its fields are not read.
        AuthGeneral authGeneral = Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().queryBuilder().unique();
        return BooleanUtils.falseIfNull(authGeneral != null);
    }

    public boolean isAuthenticationAllowed() {
        boolean res = false;
        try {
            // A missing row makes getActivated throw, which the catch turns into false.
            res = (BooleanUtils.falseIfNull(Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().queryBuilder().unique().getActivated()));
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public boolean isConnected() {
        boolean res = false;
        try {
            // Either a stored own-profile entity or a non-null access token counts as connected,
            // so a token without profile data still yields true.
            res = getProfile() != null || Application.getInstance().getAccessToken(mEventId) != null;
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public boolean hasRegistrationEnabled() {
        // Only the first loaded row is consulted; an empty table means sign-up is off.
        List<AuthGeneral> list = Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().loadAll();
        boolean canSignup = false;
        if (!CollectionsUtils.isEmpty(list)) {
            canSignup = BooleanUtils.falseIfNull(list.get(0).getSignup());
        }
        return canSignup;
    }

    public boolean hasGuestConnectionAllowed() {
        // Same first-row rule as sign-up; an empty table means guest access is off.
        List<AuthGeneral> list = Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().loadAll();
        boolean canGuestConnection = false;
        if (!CollectionsUtils.isEmpty(list)) {
            canGuestConnection = BooleanUtils.falseIfNull(list.get(0).getGuest());
        }
        return canGuestConnection;
    }

    public AuthMyVisit getMyVisitCTALabels() {
        return Application.getInstance().getDaoSession(mEventId).getAuthMyVisitDao().queryBuilder().unique();
    }

    public AuthLogin getAuthLogin() {
        return Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
    }


    public boolean hasMyVisitCTA() {
        return BooleanUtils.falseIfNull(Application.getInstance().getDaoSession(mEventId).getAuthGeneralDao().queryBuilder().unique().getMyVisitAuth());
    }

    public boolean isPhotoRequired() {
        boolean res = false;
        try {
            // Any failure, including a missing login row, leaves the result false; the two step
            // checks below follow the same pattern.
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            res = BooleanUtils.falseIfNull(authLogin.getPhotoRequired());
        } catch (Exception e) {
            res = false;
        }
        return res;

    }

    public boolean isStepPhotoActivated() {
        boolean res = false;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            res = BooleanUtils.falseIfNull(authLogin.getPhoto());
        } catch (Exception e) {
            res = false;
        }
        return res;

    }

    public boolean isStepViewProfileActivated() {
        boolean res = false;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            res = BooleanUtils.falseIfNull(authLogin.getProfil());
        } catch (Exception e) {
            res = false;
        }
        return res;

    }

    public LnsEntity getProfile() {
        try {
            // Returns the first entity flagged as the user's own profile, or null when none exists
            // or the query fails.
            List<LnsEntity> lnsEntity = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Ismyprofile.eq(true)).list();
            if (!CollectionsUtils.isEmpty(lnsEntity)) {
                return lnsEntity.get(0);
            }
        } catch (Exception e) {
            Timber.e("There is no profile data in database..",e);

        }
        return null;
    }

    public String getProfileAvailability() {
        String availability = "";
        try {
            String avaString = "";
            // A null profile or null availability throws here and is caught, giving an empty
            // string; an unrecognised value leaves avaString empty, so the result is empty too.
            switch (getProfile().getAvailability()) {
                case "available":
                    avaString = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_available);
                    break;
                case "absent":
                    avaString = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_absent);
                    break;
                case "unavailable":
                    avaString = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_unavailable);
                    break;
                case "invisible":
                    avaString = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_invisible);
                    break;
            }
            // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word,
            // e.g. a resource text of "not available" becomes "Not Available".
            availability = WordUtils.capitalize(avaString);
        } catch (Exception e) {
            availability = "";
        }
        return availability;
    }

    public String getProfileStatus() {
        String status = "";
        try {
            String avaString = "";
            // Only "private" and "public" map to labels; any other value, or a missing profile,
            // gives an empty string.
            switch (getProfile().getStatus()) {
                case "private":
                    avaString = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_private);
                    break;
                case "public":
                    avaString = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_public);
                    break;
            }
            status = WordUtils.capitalize(avaString);
        } catch (Exception e) {
            status = "";
        }
        return status;
    }

    public boolean hasForgotPassword() {
        boolean res = false;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            // True only when the login row carries a non-empty label; the type and URL are read by
            // separate methods.
            res = !TextUtils.isEmpty(authLogin.getForgotPwdLabel());
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public boolean isForgotPasswordNative() {
        boolean res = false;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            // Exact, case-sensitive match on "native"; a null type throws and is caught as false.
            res = authLogin.getForgotPwdType().equals("native");
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public String getForgotPasswordUrl() {
        String res = null;
        try {
            AuthLogin authLogin = Application.getInstance().getDaoSession(mEventId).getAuthLoginDao().queryBuilder().unique();
            res = authLogin.getForgotPwdUrl();
        } catch (Exception e) {
            res = null;
        }
        return res;
    }


    public boolean isProfileEditable() {
        boolean res = false;
        try {
            // Goes from the profile to its structure by structure id; a missing profile or
            // structure throws and gives false.
            res = BooleanUtils.falseIfNull(Application.getInstance().getDaoSession(mEventId).getLnsStructureDao().load(getProfile().getStructure_id()).getProfilEditable());
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public boolean isPhotoEditable() {
        boolean res = false;
        try {
            LnsEntity profile = getProfile();
            res = BooleanUtils.falseIfNull(Application.getInstance().getDaoSession(mEventId).getLnsStructureDao().load(profile.getStructure_id()).getPhotoEditable());
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public boolean hasBadge() {
        // Reads the profile twice; both reads must find it and its badge must be non-empty.
        return getProfile() != null && !TextUtils.isEmpty(getProfile().getBadge());
    }

    public LnsStructure getProfileStructure() {
        LnsStructure data = Application.getInstance().getDaoSession(mEventId).getLnsStructureDao().load(getProfile().getStructure_id());
        return data != null ? data : null;
    }

    public BadgeStructure getBadgeStructure() {
        // The badge layout is keyed by the id of the profile's structure, so it depends on both a
        // stored profile and its structure.
        return Application.getInstance().getDaoSession(mEventId).getBadgeStructureDao().queryBuilder().where(BadgeStructureDao.Properties.IdStructure.eq(getProfileStructure().getId())).unique();
    }

    public String getDisplayTypeBadge() {
        BadgeStructure badgeStructure = getBadgeStructure();
        // Null when there is no badge structure or its type is unset.
        return badgeStructure != null && badgeStructure.getType() != null ? badgeStructure.getType() : null;

    }

    public String getDisplayCodeBadge() {
        BadgeStructure badgeStructure = getBadgeStructure();
        return badgeStructure != null && badgeStructure.getDisplayCode() != null ? badgeStructure.getDisplayCode() : null;

    }

    public List<AuthProfileMenu> getProfileMenu() {
        try {
            // The loaded list is filtered in place by clearMenu; a failure or an empty result both
            // return null rather than an empty list.
            List<AuthProfileMenu> data = clearMenu(Application.getInstance().getDaoSession(mEventId).getAuthProfileMenuDao().loadAll());
            if (!CollectionsUtils.isEmpty(data)) {
                return data;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Removes "profil" entries when not connected and "badge" entries when there is no badge;
     * other entries keep their loaded order. Both states are computed once before the loop, not
     * per entry.
     */
    private List<AuthProfileMenu> clearMenu(List<AuthProfileMenu> profileMenuList) {
        boolean isConnected = isConnected();
        boolean hasBadge = hasBadge();
        for (Iterator<AuthProfileMenu> iterator = profileMenuList.iterator(); iterator.hasNext(); ) {
            AuthProfileMenu menu = iterator.next();
            if (menu.getType().equals("profil") && !isConnected) {
                // Removal goes through the iterator so the list can shrink during iteration
                // without a concurrent modification error.
                iterator.remove();
            } else if (menu.getType().equals("badge") && !hasBadge) {
                iterator.remove();
            }
        }
        return profileMenuList;
    }

    /**
     * Deletes the structure row and then the entity; afterwards getProfile returns the next
     * flagged entity, if any, or null.
     */
    public void deleteProfileInformationInDatabase() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        LnsEntity profile = getProfile();
        if (profile != null) {
            LnsStructure lnsStructure = daoSession.getLnsStructureDao().queryBuilder().where(LnsStructureDao.Properties.Id.eq(profile.getStructure_id())).unique();
            if (lnsStructure != null) daoSession.getLnsStructureDao().delete(lnsStructure);
            daoSession.getLnsEntityDao().delete(profile);
        }
    }

    public boolean hasConnectionToEntry() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        boolean res = false;
        try {
            AuthGeneral general = daoSession.getAuthGeneralDao().queryBuilder().unique();
            // Reads the connected flag from the general auth row; a missing row or null flag means
            // false.
            res = BooleanUtils.falseIfNull(general.getConnected());
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public boolean hasNativeLogin() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        // Starts true so an event with no connectors configured at all still offers native login.
        boolean res = true;
        try {
            // Once any connector exists, native login is offered only if a connector has type
            // "native"; a query failure gives false.
            if (daoSession.getAuthLoginConnectorsDao().queryBuilder().list().size() != 0) {
                AuthLoginConnectors nativeConnector = daoSession.getAuthLoginConnectorsDao().queryBuilder().where(AuthLoginConnectorsDao.Properties.Tp.eq("native")).unique();
                res = BooleanUtils.falseIfNull(nativeConnector == null ? false : true);
            }
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public List<AuthLoginConnectors> getSocialConnectors() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        List<AuthLoginConnectors> connector = null;
        try {
            // Sorted by ascending Prio, which isNativeConnectorFirst relies on; null on failure.
            connector = daoSession.getAuthLoginConnectorsDao().queryBuilder().orderAsc(AuthLoginConnectorsDao.Properties.Prio).list();
        } catch (Exception e) {
            connector = null;
        }

        return connector;
    }

    public boolean hasSocialCompleteEnabled() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        boolean res = false;
        try {
            AuthSocialComplete socialComplete = daoSession.getAuthSocialCompleteDao().queryBuilder().unique();
            // A missing row or a null activation flag gives false.
            res = BooleanUtils.falseIfNull(socialComplete.getIsActivated());
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public List<SocialCompleteItem> getSocialCompleteItems() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        try {
            // An empty table returns null rather than an empty list.
            List<SocialCompleteItem> socialCompleteItems = daoSession.getSocialCompleteItemDao().loadAll();
            if (!CollectionsUtils.isEmpty(socialCompleteItems)) {
                return socialCompleteItems;
            }
        } catch (Exception e) {
            Timber.e("Could not get social complete items",e);
        }
        return null;
    }

    public boolean isNativeConnectorFirst() {
        boolean res = false;
        try {
            // True only when the lowest-Prio connector has type "native"; no connectors, or a null
            // type that throws, give false.
            res = !CollectionsUtils.isEmpty(getSocialConnectors()) ?
                    BooleanUtils.falseIfNull(getSocialConnectors().get(0).getTp().equals("native")) : false;
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    public boolean hasAttendeeDirectoryModuleAvailable() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        boolean res = true;
        try {
            // All three must hold: at least one attendee directory row, no home button for that
            // module with display "lock", and at least one row flagged available. The initial true
            // is always overwritten, or replaced by false in the catch.
            res = BooleanUtils.falseIfNull(daoSession.getAttendeeDirectoryModuleDao().queryBuilder().count() > 0);
            res = res && daoSession.getHomeButtonDao().queryBuilder().where(
                    HomeButtonDao.Properties.Module.eq(AttendeeDirectoryModuleProvider.menuId()),
                    HomeButtonDao.Properties.Display.eq("lock")).count() == 0 &&
                    daoSession.getAttendeeDirectoryModuleDao().queryBuilder()
                            .where(AttendeeDirectoryModuleDao.Properties.IsAvailable.eq(true))
                            .count() > 0;
        } catch (Exception e) {
            res = false;
        }
        return res;

    }


}
