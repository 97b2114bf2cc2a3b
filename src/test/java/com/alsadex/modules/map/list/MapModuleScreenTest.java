package com.alsadex.modules.map.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Design;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A map module with several plans and no global one opens in the main activity as the list of its plans' names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MapModuleScreenTest {

    @Test
    public void mapModuleListsItsPlans() throws Exception {
        MainActivityScreens.initEvent();
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
        // the event's global design (module 0, type 1), which the map screens' action bar falls back on
        session.getDesignDao().insertOrReplace(new Design(1L, "FFFFFF", null, "FFFFFF", "EEEEEE", "FFFFFF", "CCCCCC", "000000",
                null, "336699", null, "FFFFFF", null, null, 0L, 1));
        session.getPlanDao().insertOrReplace(plan("p1", "map1", "Hall A", 1));
        session.getPlanDao().insertOrReplace(plan("p2", "map1", "Hall B", 2));
        session.getPlanDao().insertOrReplace(plan("p3", "map2", "Other module hall", 3));

        GEMainActivity activity = MainActivityScreens.open(MapModuleProvider.menuId(), "map1", null);
        MapModuleFragment fragment = MainActivityScreens.waitFor(activity, MapModuleProvider.menuId(),
                (MapModuleFragment f) -> ((ListView) f.getView().findViewById(R.id.listview_map_plans)).getAdapter() != null);

        assertNotNull(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listview_map_plans);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hall A", list.getAdapter().getItem(0));
        assertEquals("Hall B", list.getAdapter().getItem(1));
    }

    private static Plan plan(String id, String moduleId, String name, int sort) {
        Plan plan = new Plan(id);
        plan.setModuleId(moduleId);
        plan.setName(name);
        plan.setType("hall");
        plan.setSort(sort);
        return plan;
    }
}
