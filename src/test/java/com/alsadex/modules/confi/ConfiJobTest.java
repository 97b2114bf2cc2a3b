/*
 * Drives a vote end to end under Robolectric. The stub event server is started and the event
 * downloaded. A GEMainActivity started with the vote action shows a confirmation dialog, and its
 * positive button sends the vote. The confi module is then opened in a second activity. The
 * posting WebView shadow keeps the URL and body that the module posts, and ServedEvent.page
 * replays them to get the page the server returns. The assertions search that page for both
 * questions and the vote counts.
 */
package com.alsadex.modules.confi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.entities.ConfiVote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ServedEvent;
import com.alsadex.modules.basic.ShadowPostingWebView;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.stubserver.EventServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** A vote scanned from its QR code is sent to the server; the confi module's page (posted by the app) shows the vote questions with the votes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSandboxClassLoaderResources.class, ShadowPostingWebView.class})
public class ConfiJobTest {

    // The stub server that the test and tearDown share; it stays null until ServedEvent.start
    // returns.
    private EventServer mServer;

    @After
    public void tearDown() {
        // The null check covers a test that failed before the server was started.
        if (mServer != null) {
            mServer.stop();
        }
    }

    @Test
    public void votedAnswerIsCountedOnTheConfiPage() throws Exception {
        MainActivityScreens.prepare();
        mServer = ServedEvent.start(EventServer.defaultDataDir());
        ServedEvent.download(MainActivityScreens.EVENT_ID);

        // the intent the QR code dispatcher starts for a scanned vote; the user confirms it
        GEMainActivity voting = Robolectric.buildActivity(GEMainActivity.class, new Intent(Application.getInstance(), GEMainActivity.class)
                .setAction(GEMainActivity.fACTION_VOTE).putExtra("key_event_id", MainActivityScreens.EVENT_ID)
                .putExtra(GEMainActivity.fKEY_VOTE, new ConfiVote("vote;q1;a2;Indoor maps workshop"))).setup().get();
        // Waits for the fragment tagged "votedialog" until its dialog exists, so getDialog on the
        // next lines is not null.
        DialogFragment confirm = MainActivityScreens.waitFor(voting, "votedialog", (DialogFragment f) -> f.getDialog() != null);
        assertNotNull("no vote confirmation", confirm);
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Any fragment tagged "resultmessagedialog" counts as the server's answer to the vote, so
        // the predicate accepts it as soon as it is found.
        assertNotNull("the vote was not answered", MainActivityScreens.waitFor(voting, "resultmessagedialog", (DialogFragment f) -> true));

        GEMainActivity activity = MainActivityScreens.open(ConfiModuleProvider.menuId(), null, null);
        ConfiFragment confi = MainActivityScreens.waitFor(activity, ConfiModuleProvider.menuId(), (ConfiFragment f) -> true);
        assertNotNull("the confi module did not open", confi);
        // The WebView's shadow is ShadowPostingWebView because the test's Config lists it, so
        // extract gives access to the posted URL and data.
        ShadowPostingWebView web = Shadow.extract(confi.getView().findViewById(R.id.webview));
        // Replays the module's POST against the stub server to get the HTML the WebView would
        // show.
        String page = ServedEvent.page(web.getPostedUrl(), web.getPostData());
        assertTrue(page, page.contains("Which talk did you like best?"));
        // One vote for the answer scanned above, and none for the other answer of the same
        // question.
        assertTrue(page, page.contains("Indoor maps workshop: 1"));
        assertTrue(page, page.contains("Opening keynote: 0"));
        assertTrue(page, page.contains("Will you come back next year?"));
    }
}
