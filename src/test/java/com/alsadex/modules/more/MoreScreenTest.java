/*
 * Tests the "more" menu without a server. It stores a bottom navigation and four items locally,
 * opens the main activity on the id "more", waits for the list's adapter, and checks that only the
 * child entries appear, in stored order. item builds an entry from a name and the two flags.
 */
package com.alsadex.modules.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The "more" menu opens in the main activity from its module id and lists the child entries of the more tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MoreScreenTest {

    @Test
    public void moreMenuListsTheMoreTabChildren() throws Exception {
        MainActivityScreens.initEvent();
        // stored the way InfoV4Parser stores the bottom navigation: children first, then their tab
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
        // Stored before its items, with no fields set.
        session.getBottomNavigationDao().insert(new BottomNavigation());
        // insertInTx writes all four in one transaction, in this order. Home is a top-level entry,
        // Speakers and Sponsors are children, and More is the entry with children.
        session.getBottomNavigationItemDao().insertInTx(item("Home", false, false), item("Speakers", true, false),
                item("Sponsors", true, false), item("More", false, true));

        // The literal "more" is used both to open the menu and as the tag waitFor looks for. No
        // provider menu id is involved.
        GEMainActivity activity = MainActivityScreens.open("more", null, null);
        MoreFragment fragment = MainActivityScreens.waitFor(activity, "more",
                (MoreFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_more)).getAdapter() != null);

        // The items are Media objects, so the check reads the name from the model and not from the
        // row view.
        assertNotNull(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview_more);
        // Only the two entries flagged isChild appear, in insertion order. Home and More are not
        // listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Speakers", ((BottomNavigationItem) list.getAdapter().getItem(0)).getName());
        assertEquals("Sponsors", ((BottomNavigationItem) list.getAdapter().getItem(1)).getName());
    }

    /**
     * Only name and the two flags are set, and all other fields keep their defaults.
     */
    private static BottomNavigationItem item(String name, boolean isChild, boolean hasChildren) {
        BottomNavigationItem item = new BottomNavigationItem();
        item.setName(name);
        item.setIsChild(isChild);
        item.setHasChildren(hasChildren);
        return item;
    }
}
