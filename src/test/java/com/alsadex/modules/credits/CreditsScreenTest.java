/*
 * Seeds the event's database without a server, renames its InfoEvent, and opens the credits module
 * to check that the new name reaches the screen's event text view.
 */
package com.alsadex.modules.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The credits screen opens in the main activity from its module id and shows the event's name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class CreditsScreenTest {

    @Test
    public void creditsShowTheEventName() throws Exception {
        MainActivityScreens.initEvent();
        // Row 1 is the event's InfoEvent; the update is written before the activity opens, so the
        // screen reads the new name.
        InfoEvent event = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getInfoEventDao().load(1L);
        event.setName("Wine Fair 2026");
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getInfoEventDao().update(event);

        GEMainActivity activity = MainActivityScreens.open(CreditsModuleProvider.menuId(), null, null);
        // Waits until the text view has any text, because the name is filled in after the fragment
        // is shown; checking an empty view would fail the equality check below.
        CreditsFragment fragment = MainActivityScreens.waitFor(activity, CreditsModuleProvider.menuId(),
                (CreditsFragment f) -> ((TextView) f.getView().findViewById(R.id.textview_credits_event)).length() > 0);

        assertNotNull(fragment);
        assertEquals("Wine Fair 2026", ((TextView) fragment.getView().findViewById(R.id.textview_credits_event)).getText().toString());
    }
}
