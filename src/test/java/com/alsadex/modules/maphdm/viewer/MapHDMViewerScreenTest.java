package com.alsadex.modules.maphdm.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The MapHD module opens in the main activity from its module id, loads the event's map into the engine and centres on the module's start object. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MapHDMViewerScreenTest {

    @Test
    public void mapHDModuleCentresOnItsStartObject() throws Exception {
        MainActivityScreens.initEvent();
        Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID).getMapHDMobilModuleDao().insertOrReplace(
                new MapHDMobilModule("hdm1", "maphdmobil", "Hall map", true, null, false, null, null, null, false, "42"));
        Context context = RuntimeEnvironment.getApplication();
        // the event's map data: a booth (geo id 42) and a larger hall far from it
        File mapDir = new File(context.getExternalFilesDir(null), String.valueOf(MainActivityScreens.EVENT_ID));
        mapDir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(mapDir, "mapdata.sqlite3"), null);
        db.execSQL("CREATE TABLE polygons (geo_id INTEGER, level REAL, type INTEGER, subtype INTEGER, a_minX REAL, a_minY REAL,"
                + " a_maxX REAL, a_maxY REAL, x REAL, y REAL, clickable INTEGER)");
        db.execSQL("INSERT INTO polygons VALUES (42, 0, 3, 0, 10, 10, 20, 20, 15, 15, 1), (7, 0, 1, 0, 100, 100, 300, 300, 200, 200, 0)");
        db.close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        GEMainActivity activity = MainActivityScreens.open(MapHDMobilModuleProvider.menuId(), "hdm1", null);
        MapHDMViewerFragment fragment = MainActivityScreens.waitFor(activity, MapHDMobilModuleProvider.menuId(),
                (MapHDMViewerFragment f) -> f.getMapView() != null && f.getMapView().getScene() != null);

        assertNotNull(fragment);
        assertNotNull(fragment.getMapView().getScene());
        assertEquals(15f, fragment.getMapView().getCamera().getEye().getX(), 0.01f);
        assertEquals(15f, fragment.getMapView().getCamera().getEye().getY(), 0.01f);
    }
}
