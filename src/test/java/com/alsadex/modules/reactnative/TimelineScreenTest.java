/*
 * Stores one Timeline row for the prepared event and opens the main activity on the timeline
 * module with that row's id. It then polls until the React fragment's root view has app
 * properties, and checks the JS module name and the three properties copied from the row. Storage
 * permissions are granted and the row is written before the activity opens.
 */
package com.alsadex.modules.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.models.Timeline;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.TimelineModuleProvider;
import com.alsadex.sforl.R;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** With storage granted, the timeline opens in the main activity from its module id and starts its React app with the stored timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class TimelineScreenTest {

    @Test
    public void timelineStartsReactAppWithItsModule() throws Exception {
        // The event is set up before anything below calls getDaoSession with its id.
        MainActivityScreens.initEvent();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getTimelineDao().insertOrReplace(
                new Timeline("t1", "Live wall", "{\"feed\":\"wall\"}"));

        // The id "t1" matches the row inserted above; a different id would not find it.
        GEMainActivity activity = MainActivityScreens.open(TimelineModuleProvider.menuId(), "t1", null);
        // The predicate polls until getAppProperties is non-null, so the properties are not read
        // while they are still unset.
        MyGEReactFragment fragment = MainActivityScreens.waitFor(activity, TimelineModuleProvider.menuId(),
                (MyGEReactFragment f) -> ((ReactRootView) f.getView().findViewById(R.id.react_root_view)).getAppProperties() != null);

        assertNotNull(fragment);
        ReactRootView root = (ReactRootView) fragment.getView().findViewById(R.id.react_root_view);
        assertEquals(MyGEReactFragment.JS_MODULE_NAME, root.getJSModuleName());
        Bundle properties = root.getAppProperties();
        // Each property holds one field of the stored Timeline, in constructor order: id, name,
        // then the info JSON exactly as stored.
        assertEquals("t1", properties.getString("moduleId"));
        assertEquals("Live wall", properties.getString("moduleName"));
        assertEquals("{\"feed\":\"wall\"}", properties.getString("moduleInfo"));
    }
}
