package com.alsadex.modules.leads;

import android.accounts.Account;
import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsAskForId;
import com.alsadex.modules.profile.ProfileFragmentDispatcher;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * Picks the leads screen: the sign-in the module's mode needs (profile, or a leads account), the
 * name to scan under when the module asks for one, then the leads home once the server has
 * granted the licence. A refused licence opens nothing (null) and posts OnLeadsAuthentError.
 * The check talks to the server, so callers run it off the main thread; on the main thread a
 * licence granted earlier in this process is trusted, otherwise the check runs on a worker and
 * is waited for.
 */
public class LeadsFragmentDispatcher {

    /**
     * Bounds only the wait of a main-thread check; past it the check counts as refused, like any
     * other failure.
     */
    private static final long CHECK_TIMEOUT_SECONDS = 30;

    private static String sModuleID;
    /** "eventId|account" keys whose licence the server granted in this process. */
    private static final Set<String> sGrantedAccounts = new HashSet<>();
    /**
     * One worker, so licence requests submitted from the main thread run one at a time, in
     * submission order.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public static class OnLeadsAuthentError {
        public final long eventId;
        public final String message;

        public OnLeadsAuthentError(long eventId, String message) {
            this.eventId = eventId;
            this.message = message;
        }
    }

    /** The module asked for by the last dispatch. */
    public static String getModuleID() {
        return sModuleID;
    }

    public static Fragment getFragment(Activity activity, String moduleId) {
        return getFragment(activity, moduleId, null);
    }

    /**
     * @param tracker the name the user scans under, when the module asks for one; it is sent with
     *                the profile licence request and kept for the account once granted.
     */
    public static Fragment getFragment(Activity activity, String moduleId, String tracker) {
        // A non-empty id becomes the remembered module; an empty one reuses the last, which is
        // null before the first dispatch.
        if (!TextUtils.isEmpty(moduleId)) {
            sModuleID = moduleId;
        } else {
            moduleId = sModuleID;
        }
        final long eventId = Application.getInstance().getEventId();
        GEAuthentDialog.setModuleName(LeadsModuleProvider.menuId());

        LeadsModuleProvider provider = new LeadsModuleProvider(eventId, moduleId);
        LeadsSettings settings = provider.getLeadsSettings();

        // Without settings, or in any mode but "profil", the account branch below is taken.
        if (settings != null && "profil".equals(settings.getMode())) {
            if (!ProfileModuleProvider.getInstance(eventId).isConnected()) {
                return ProfileFragmentDispatcher.getFragment(true);
            }
            String accountName = Application.getInstance().getEvtIdAccountName(eventId);
            String storedTracker = Application.getInstance().getLeadsTracker(accountName);
            // The name screen shows only when no tracker was passed, the module asks for one and
            // none is stored for the account.
            if (tracker == null && isAskForIdEnabled(provider) && TextUtils.isEmpty(storedTracker)) {
                return LeadsAskForNameFragment.newInstance(moduleId);
            }
            // A passed tracker wins over the stored one.
            if (!checkProfileLicence(eventId, accountName, tracker != null ? tracker : storedTracker)) {
                // Null means no screen; check has already posted OnLeadsAuthentError.
                return null;
            }
        } else {
            Account account = LeadsAuthHelper.getCurrentAccountOrNull(activity, eventId);
            if (account == null) {
                return LeadsAskForLoginFragment.newInstance(moduleId);
            }
            if (!checkLicence(activity, eventId, account.name)) {
                return null;
            }
        }
        return LeadsModuleFragment.newInstance(moduleId);
    }

    private static boolean isAskForIdEnabled(LeadsModuleProvider provider) {
        LeadsSettingsAskForId askForId = provider.getLeadsSettingsAskForId();
        // A null enabled flag counts as off.
        return askForId != null && BooleanUtils.falseIfNull(askForId.getEnabled());
    }

    /** Profile mode: the server grants the licence to the signed-in profile (and its tracker). */
    static boolean checkProfileLicence(final long eventId, final String accountName, final String tracker) {
        return check(eventId, accountName, new Callable<Integer>() {
            @Override
            public Integer call() {
                try {
                    String id = AuthServiceFactory.getInstance().loginLeadsWithProfile(eventId, tracker);
                    // The tracker is kept only after a non-empty id, and never as an empty value.
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(tracker)) {
                        Application.getInstance().setLeadsTracker(accountName, tracker);
                    }
                    return TextUtils.isEmpty(id) ? 2 : 1;
                } catch (Exception e) {
                    // The wrapper rethrows network failures as NetworkErrorException.
                    if (e instanceof NetworkErrorException) {
                        return 3;
                    }
                    Timber.w(e, "Leads licence refused for the profile");
                    return 2;
                }
            }
        });
    }

    /** Account modes: the leads synchronisation is refused when the licence is not valid. */
    static boolean checkLicence(final Context context, final long eventId, String accountName) {
        return check(eventId, accountName, new Callable<Integer>() {
            @Override
            public Integer call() {
                // Any result other than 1 or 3 ends as a refusal in check; the response is parsed
                // only on a grant.
                int result = LeadsLicenceTask.sendNotSyncLeads(context, eventId, "{}");
                if (result == 1) {
                    LeadsLicenceTask.parseResponse();
                }
                return result;
            }
        });
    }

    /**
     * Runs a licence request giving 1 (granted), 2 (refused) or 3 (no network). Without network,
     * only a licence the server granted before is accepted.
     */
    private static boolean check(long eventId, String accountName, Callable<Integer> request) {
        // E.g. event 42 and account "user" give "42|user"; a null account gives "42|null".
        final String key = eventId + "|" + accountName;
        final boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        synchronized (sGrantedAccounts) {
            // The in-memory grant is trusted only on the main thread; off it the server is always
            // asked.
            if (onMainThread && sGrantedAccounts.contains(key)) {
                return true;
            }
        }

        int result;
        try {
            if (onMainThread) {
                // The main thread still blocks in get(), for at most CHECK_TIMEOUT_SECONDS.
                Future<Integer> future = sExecutor.submit(request);
                result = future.get(CHECK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } else {
                result = request.call();
            }
        } catch (Exception e) {
            Timber.e(e, "Leads licence check failed");
            // A timeout or an exception from the request counts as a refusal and clears the stored
            // confirmation, unlike result 3.
            result = 2;
        }

        boolean granted;
        if (result == 1) {
            granted = true;
            Application.getInstance().setKeyPreferencesLeadsProfileLicenceConfirmed(key, true);
        } else if (result == 3) {
            // No network: fall back to the confirmation stored in preferences, which is left
            // unchanged.
            granted = Application.getInstance().getKeyPreferencesLeadsProfileLicenceConfirmed(key);
        } else {
            granted = false;
            Application.getInstance().setKeyPreferencesLeadsProfileLicenceConfirmed(key, false);
        }

        synchronized (sGrantedAccounts) {
            // Only a fresh server grant enters the set; an offline grant does not, so the next
            // main-thread dispatch asks the server again.
            if (granted && result == 1) {
                sGrantedAccounts.add(key);
            } else if (!granted) {
                sGrantedAccounts.remove(key);
            }
        }

        if (!granted) {
            // The no-connection message shows only for result 3 without an earlier grant; every
            // other refusal reads as an expired licence.
            EventBus.getDefault().post(new OnLeadsAuthentError(eventId, Application.getInstance().getString(
                    result == 3 ? R.string.err_no_connection : R.string.licence_expired)));
        }
        return granted;
    }
}
