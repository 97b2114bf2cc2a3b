/*
 * Each test prepares the event, stores data in the event's DAO session or preferences, opens the
 * networking module by its menu id and checks which screen it lands on. Without a stored card, the
 * login fragment under "net_log" shows, and page() picks its child page of the wanted type. With a
 * card, the list fragment under "net" opens, and a tap on a list row opens the web fragment under
 * "net_web". Tests that open the list turn the network off first.
 */
package com.alsadex.modules.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.Encounter;
import com.alsadex.models.NetworkItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.networking.adapters.NetworkingAdapter;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionOneFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;
import com.alsadex.modules.networking.webview.NetworkingWebFragment;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The networking module opens in the main activity from its module id on the login pages or the networking list, by the stored visit card; a list item opens its web page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class NetworkingScreenTest {

    /**
     * All data and preference keys below are scoped to this event id.
     */
    private static final long EVENT = MainActivityScreens.EVENT_ID;

    /**
     * Stores Ann's card as encounter 1 with its last flag true. The list test adds Bob with that
     * flag false, and row 1 then counts 1 of the 2 encounters.
     */
    private static void storeMyCard() {
        Application.getInstance().getDaoSession(EVENT).getEncounterDao().insertOrReplace(new Encounter(1L, EVENT, "Ann", "Lee",
                null, "ann@example.org", null, null, null, "Acme", null, null, true));
    }

    /**
     * Waits for the login fragment under "net_log", then returns its first child fragment of the
     * given type whose view is created, or null if there is none. The unchecked cast is guarded by
     * isInstance.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(GEMainActivity activity, Class<F> type) throws InterruptedException {
        NetworkingConnectionGlobalFragment global = MainActivityScreens.waitFor(activity, "net_log",
                (NetworkingConnectionGlobalFragment f) -> true);
        assertNotNull(global);
        for (Fragment child : global.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && child.getView() != null) {
                return (F) child;
            }
        }
        return null;
    }

    @Test
    public void withoutCardTheLoginOffersTheEventConnectionTypes() throws Exception {
        MainActivityScreens.initEvent();
        // The comma-separated value "card,guest" yields one button per entry, in that order:
        // "Business card" then "Guest".
        Application.getInstance().getPreferences().edit().putString("network_connect_" + EVENT, "card,guest").commit();

        GEMainActivity activity = MainActivityScreens.open(NetworkingModuleProvider.menuId(), null, null);
        NetworkingConnectionOneFragment page = page(activity, NetworkingConnectionOneFragment.class);

        assertNotNull(page);
        LinearLayout types = (LinearLayout) page.getView().findViewById(R.id.networking_connection_types);
        assertEquals(2, types.getChildCount());
        assertEquals("Business card", ((Button) types.getChildAt(0)).getText().toString());
        assertEquals("Guest", ((Button) types.getChildAt(1)).getText().toString());
    }

    @Test
    public void badgedCardOpensTheFilledCardForm() throws Exception {
        MainActivityScreens.initEvent();
        storeMyCard();
        // With a stored card and this badged flag, the login opens on its second page, filled from
        // encounter 1.
        Application.getInstance().getPreferences().edit().putBoolean("badged_" + EVENT, true).commit();

        GEMainActivity activity = MainActivityScreens.open(NetworkingModuleProvider.menuId(), null, null);
        NetworkingConnectionTwoFragment page = page(activity, NetworkingConnectionTwoFragment.class);

        assertNotNull(page);
        assertEquals("Ann", ((EditText) page.getView().findViewById(R.id.networking_card_firstname)).getText().toString());
        assertEquals("ann@example.org", ((EditText) page.getView().findViewById(R.id.networking_card_email)).getText().toString());
    }

    @Test
    public void cardOpensTheNetworkingListWithTheEventItems() throws Exception {
        MainActivityScreens.initEvent();
        // offline: the list's item-count refresh asks the server only when a network is up
        shadowOf((ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storeMyCard();
        Application.getInstance().getDaoSession(EVENT).getEncounterDao().insertOrReplace(new Encounter(2L, EVENT, "Bob", "Ray",
                null, null, null, null, null, null, null, null, false));
        // The single network item "Who is there" becomes the last of the four rows, at index 3.
        Application.getInstance().getDaoSession(EVENT).getNetworkItemDao().insertOrReplace(new NetworkItem(1L, "Who is there", "whothere"));

        GEMainActivity activity = MainActivityScreens.open(NetworkingModuleProvider.menuId(), null, null);
        NetworkingFragment fragment = MainActivityScreens.waitFor(activity, "net",
                (NetworkingFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);

        assertNotNull(fragment);
        NetworkingAdapter adapter = (NetworkingAdapter) ((ListView) fragment.getView().findViewById(R.id.listView_list)).getAdapter();
        assertEquals(4, adapter.getCount());
        // Worked case: Ann (flag true) and Bob (flag false) are stored, and row 1 reports a count
        // of 1.
        assertEquals(1, adapter.getItem(1).getCount());
        assertEquals("Who is there", adapter.getItem(3).getName());
    }

    @Test
    public void tappingANetworkItemOpensItsWebPage() throws Exception {
        MainActivityScreens.initEvent();
        // Offline again, for the same reason as in the list test.
        shadowOf((ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storeMyCard();
        // The third value, "whogo", becomes the last path segment of the page address checked
        // below.
        Application.getInstance().getDaoSession(EVENT).getNetworkItemDao().insertOrReplace(new NetworkItem(1L, "Who goes", "whogo"));

        GEMainActivity activity = MainActivityScreens.open(NetworkingModuleProvider.menuId(), null, null);
        NetworkingFragment list = MainActivityScreens.waitFor(activity, "net",
                (NetworkingFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);
        assertNotNull(list);
        // Row 3 is the stored network item, as in the list test above.
        shadowOf((ListView) list.getView().findViewById(R.id.listView_list)).performItemClick(3);
        NetworkingWebFragment web = MainActivityScreens.waitFor(activity, "net_web", (NetworkingWebFragment f) -> true);

        assertNotNull(web);
        Uri loaded = Uri.parse(shadowOf((WebView) web.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        // Without its query, the address is the v3 API host, then /webview/networking/, then the
        // item's "whogo"; the event id travels as the idEvent query parameter.
        assertEquals(Application.getApiV3Host() + "/webview/networking/whogo", loaded.buildUpon().clearQuery().build().toString());
        assertEquals(String.valueOf(EVENT), loaded.getQueryParameter("idEvent"));
    }
}
