/*
 * Both tests start a stub event server, download the event and then drive the app through real
 * activities, services and fragments. They wait for asynchronous results by idling the main looper
 * in loops with 20 ms sleeps. ShadowAppAuthenticator replaces the system account manager's
 * addAccount with a direct call to the app's authenticator. It delivers the callback on the main
 * looper, which the polling loops then run.
 */
package com.alsadex.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.auth.GEAuthentActivity;
import com.alsadex.auth.GEAuthenticator;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.leads.LeadsAskForLoginFragment;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.services.SignInUpService;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The leads licence sign-in from the leads module's login screen, which the event server refuses: no account or licence is kept and the sign-in dialog shows the app's error.
 * With a leads account kept from an earlier sign-in, the module asks the server for the licence (LeadsLicenceTask's sync), which it refuses: the leads stay closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxClassLoaderResources.class, LeadsLicenceJobTest.ShadowAppAuthenticator.class})
public class LeadsLicenceJobTest {

    // Each test starts its own server; tearDown stops it after every test.
    private EventServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void refusedLicenceKeepsTheUserOnTheSignIn() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        GEMainActivity main = MainActivityScreens.open(LeadsModuleProvider.menuId(), "leads-main", null);
        // Returns the login fragment once the leads entry shows it.
        LeadsAskForLoginFragment login = MainActivityScreens.waitFor(main, LeadsModuleProvider.menuId(), (LeadsAskForLoginFragment f) -> true);
        assertNotNull(login);
        login.getView().findViewById(R.id.button_leads_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle runs the click's posted work, so the started activity can be read afterwards.
        Intent signIn = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GEAuthentActivity.class.getName(), signIn.getComponent().getClassName());

        // Built from the very intent the login asked for, so it gets the same extras.
        GEAuthentActivity auth = Robolectric.buildActivity(GEAuthentActivity.class, signIn).setup().get();
        // The form is in the "dialog_authent" fragment's dialog window, not in the activity's own
        // views.
        View form = ((DialogFragment) auth.getSupportFragmentManager().findFragmentByTag("dialog_authent")).getDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.edittext_email)).setText("booth-12@example.org");
        ((EditText) form.findViewById(R.id.edittext_password)).setText("booth-secret");
        form.findViewById(R.id.textview_sign_up).performClick();
        Intent service;
        // Drains the started-services queue until SignInUpService turns up, skipping any other
        // service; it ends on null if none was started.
        do {
            service = shadowOf(Application.getInstance()).getNextStartedService();
        } while (service != null && !SignInUpService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull("the sign-in started no SignInUpService", service);
        // Robolectric does not run started services on its own, so the service is built with the
        // captured intent and its command is run here.
        Robolectric.buildService(SignInUpService.class, service).create().startCommand(0, 1);

        String error = auth.getString(R.string.error_auth);
        ViewGroup messages = (ViewGroup) form.findViewById(R.id.appmsg_container);
        // Polls up to 500 rounds of 20 ms, about 10 s, for the error text to appear in the
        // dialog's message views.
        for (int i = 0; i < 500 && !shows(messages, error); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the sign-in shows no licence error", shows(messages, error));
        assertFalse(auth.isFinishing());
        // No current leads account for the event and no account of the app's type remain after the
        // refusal.
        assertNull(LeadsAuthHelper.getCurrentAccountOrNull(auth, MainActivityScreens.EVENT_ID));
        assertEquals(0, AccountManager.get(auth).getAccountsByType("com.alsadex.sforl.auth").length);
    }

    @Test
    public void refusedLicenceRequestKeepsTheLeadsClosed() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);
        // Stores an account as an earlier sign-in would, so that opening the module goes to the
        // licence request.
        LeadsAuthHelper.setCurrentAccount(RuntimeEnvironment.getApplication(), "booth-12@example.org", "booth-secret", null, null, MainActivityScreens.EVENT_ID);

        GEMainActivity main = MainActivityScreens.open(LeadsModuleProvider.menuId(), "leads-main", null);
        String refused = main.getString(R.string.licence_expired);
        // Same 10 s polling, on the text of the latest toast.
        for (int i = 0; i < 500 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The server refused exactly one leads call, the sync.
        assertEquals(Collections.singletonList("POST /v4/leads/sync"), mServer.getRefusedLeadsCalls());
        // No fragment is attached under the leads menu tag, so the module stayed closed.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(LeadsModuleProvider.menuId()));
    }

    // Depth-first search of the view tree for a TextView whose text equals the string exactly.
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The system's AccountManager, which has the app's authenticator (AuthenticatorService's GEAuthenticator) answer addAccount. */
    @Implements(AccountManager.class)
    public static class ShadowAppAuthenticator extends ShadowAccountManager {
        @Implementation
        protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
                Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            // Calls the app's authenticator directly with a null response and wraps whatever
            // bundle it returns in a future that is already done.
            Bundle result = new GEAuthenticator(RuntimeEnvironment.getApplication()).addAccount(null, accountType, authTokenType, requiredFeatures, options);
            AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
                public boolean cancel(boolean interrupt) { return false; }
                public boolean isCancelled() { return false; }
                public boolean isDone() { return true; }
                public Bundle getResult() { return result; }
                public Bundle getResult(long timeout, TimeUnit unit) { return result; }
            };
            // Posted rather than called at once, so the callback runs after addAccount returns,
            // and only when the main looper is idled.
            new Handler(Looper.getMainLooper()).post(() -> callback.run(future));
            return future;
        }
    }
}
