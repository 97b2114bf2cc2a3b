/*
 * On click, splits a comma-separated geo id string into trimmed ids and posts them on the default
 * event bus as a tour event for a subscriber to act on.
 */
package com.alsadex.common.actions;

import android.content.Context;
import android.os.Bundle;

import com.alsadex.Application;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MapHDMobilModule;

import java.util.ArrayList;
import java.util.List;

public class GeoIdTourAction implements Actionnable {

    private Context mContext;
    private String mGeoIds;

    public GeoIdTourAction(Context context, String geoIds) {
        mContext = context;
        mGeoIds = geoIds;
    }

    @Override
    public void performClick() {
        List<MapHDMobilModule> mapHdModules = Application.getInstance().getCurrentDaoSession().getMapHDMobilModuleDao()
                .queryBuilder().build().list();

        Bundle bundle = new Bundle();
        if (!mapHdModules.isEmpty()) {
            bundle.putString("key_dispatch_module_id", mapHdModules.get(mapHdModules.size() - 1).getId());
        }

        launchHDMapTour(getGeoIds(mGeoIds));
    }

    private ArrayList<String> getGeoIds(String geoIds) {
        ArrayList<String> listGeoIds = new ArrayList<>();
        // Trailing empty pieces are dropped by split, so " a , b," gives [a, b], while "a,,b"
        // keeps an empty id in the middle.
        String[] geoIdsTab = geoIds.split(",");
        for (String geoId : geoIdsTab) {
            listGeoIds.add(geoId.trim());
        }
        return listGeoIds;
    }

    private void launchHDMapTour(ArrayList<String> geoIds) {
        // Posting is the only step this action takes toward the tour; the tour starts only where a
        // subscriber receives this event type.
        EventBus.getDefault().post(new LaunchHDMMapTourEvent(geoIds));
    }

    /**
     * Carries the id list to the subscriber, handing over the same list reference it was built
     * with.
     */
    public static class LaunchHDMMapTourEvent {
        private ArrayList<String> mGeoIds;

        public LaunchHDMMapTourEvent(ArrayList<String> geoIds) {
            mGeoIds = geoIds;
        }

        public ArrayList<String> getGeoIds() {
            return mGeoIds;
        }
    }

}
