/*
 * Stores one push through the notifications module provider for the test event and opens the
 * module by its menu id. The test then waits under that same id until the list has an adapter, and
 * checks that the stored push is its only row.
 */
package com.alsadex.modules.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

/** The notification centre opens in the main activity from its module id and lists the stored pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class NotificationCenterScreenTest {

    @Test
    public void notificationCenterListsStoredPushes() throws Exception {
        MainActivityScreens.initEvent();
        // The stored push gets a title, a message, status 0 and the current time as its date.
        PushNotification notification = new PushNotification();
        notification.setId("p1");
        notification.setTitle("Doors open");
        notification.setMessage("Hall B is open");
        notification.setStatus(0);
        notification.setDate(new Date());
        // Saved through the module provider for the test event before the screen opens, so it
        // exists when the list first loads.
        new NotificationsModuleProvider(MainActivityScreens.EVENT_ID).saveNotification(notification);

        GEMainActivity activity = MainActivityScreens.open(NotificationsModuleProvider.menuId(), null, null);
        NotificationCenterFragment fragment = MainActivityScreens.waitFor(activity, NotificationsModuleProvider.menuId(),
                (NotificationCenterFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_notifications)).getAdapter() != null);

        assertNotNull(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview_notifications);
        // Exactly one row: the push stored above, titled "Doors open".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Doors open", ((PushNotification) list.getAdapter().getItem(0)).getTitle());
    }
}
