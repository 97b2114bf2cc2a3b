/*
 * Bus message carrying an LnsCategory, plus helpers that query the current event's database for
 * map data. getMapModuleId loads all map modules and takes the id of the first map of the first
 * module. getLnsListFromCategory passes that id, together with the category's id, to
 * MapModuleProvider to get the located lns ids.
 */
package com.alsadex.common.busevents.lns;

import com.alsadex.Application;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class ColorPlanEvent {

    private LnsCategory mCategory;
    private Plan mPlan;

    public Plan getPlan() {
        return mPlan;
    }

    public LnsCategory getCategory() {
        return mCategory;
    }

    public void setCategory(LnsCategory category) {
        mCategory = category;
    }

    public ColorPlanEvent(LnsCategory category) {
        init(category);
    }

    public String getMapModuleId() {
        // Loads every map module through the DAO session of the current event; only the first one
        // is ever read.
        List<MapModule> mapModuleList = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getMapModuleDao().loadAll();
        if (!CollectionsUtils.isEmpty(mapModuleList) && !CollectionsUtils.isEmpty(mapModuleList.get(0).getMaps())) {
            // Falls through to null if the first module has no maps.
            return mapModuleList.get(0).getMaps().get(0).getId();
        } else {
            return null;
        }
    }

    public String[] getLnsListFromCategory(LnsCategory category) {
        // The category must not be null, because its id is read; the map id passed along is null
        // when there is no module or no map.
        return MapModuleProvider.getLocatedLnsIdsByMapAndByCategory(Application.getInstance().getEventId(), getMapModuleId(), category.getId());

    }

    private void init(LnsCategory category) {
        mPlan = getPlan();
        setCategory(category);

    }
}
