package com.alsadex.modules.lns.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.widget.ListAdapter;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The LNS list opens in the main activity from its module id and lists the module's entities. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class LnsListScreenTest {

    @Test
    public void lnsListShowsModuleEntities() throws Exception {
        MainActivityScreens.initEvent();
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
        // the parser stores every module with its settings row
        LnsSettings settings = new LnsSettings();
        settings.setIdModule("lns1");
        session.getLnsSettingsDao().insert(settings);
        LnsModule module = new LnsModule("lns1");
        module.setName("Exhibitors");
        module.setLnsSettings(settings);
        session.getLnsModuleDao().insertOrReplace(module);
        for (String[] row : new String[][]{{"e1", "Bakery"}, {"e2", "Cellar"}}) {
            LnsEntity entity = new LnsEntity(row[0]);
            entity.setName(row[1]);
            entity.setIdModule("lns1");
            session.getLnsEntityDao().insertOrReplace(entity);
        }

        GEMainActivity activity = MainActivityScreens.open(LnsModuleProvider.menuId(), "lns1", null);
        LnsListFragment fragment = MainActivityScreens.waitFor(activity, LnsModuleProvider.menuId(),
                (LnsListFragment f) -> ((StickyListHeadersListView) f.getView().findViewById(R.id.listView_list)).getAdapter() != null);

        assertNotNull(fragment);
        ListAdapter adapter = ((StickyListHeadersListView) fragment.getView().findViewById(R.id.listView_list)).getAdapter();
        assertEquals(2, adapter.getCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(LnsListCursorHelper.getName((Cursor) adapter.getItem(i)));
        }
        assertEquals(new HashSet<>(Arrays.asList("Bakery", "Cellar")), names);
    }
}
