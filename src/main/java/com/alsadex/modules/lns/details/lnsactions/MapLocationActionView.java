/*
 * Offers a detail action that locates an entity on maps: initData looks up map locations stored
 * for the entity and, failing those, geoid field values when HD maps are available, then
 * performClick or the submenu turns the result into an event posted on the EventBus. Each initData
 * call sets at most one of mMaps and mGeoIds, so the plan path and the geoid path do not both
 * apply after one call. Launching a plan also records a stats entry holding the booth links of
 * that plan.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.alsadex.Application;
import com.alsadex.common.ui.views.PopupMenu;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MapLocationDao;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActionView extends LnsDetailAction {

    /**
     * Distinct plans holding a map location for this entity, in query order; stays null until
     * initData finds locations.
     */
    private List<Plan> mMaps;
    /**
     * Trimmed geoid strings gathered from the entity's geoid fields; filled only when the entity
     * has no map locations.
     */
    private ArrayList<String> mGeoIds;

    @Override
    protected void parseParams(String params) { }

    @Override
    protected void initData() throws LnsActionNotValidException {
        // Without map locations, the action is valid only if at least one geoid field exists for the entity
        boolean valid = false;
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        // Locations are matched by target type "lns" plus the entity id, and the plans they point
        // to feed mMaps.
        List<MapLocation> mapLocations = daoSession.getMapLocationDao().queryBuilder()
                .where(MapLocationDao.Properties.TargetType.eq("lns"),
                        MapLocationDao.Properties.TargetId.eq(getLnsEntity().getId()))
                .list();
        if (CollectionsUtils.isEmpty(mapLocations)) {
            if (getLnsEntity() != null && MapHDMobilModuleProvider.getInstance().hasMapHDAvailable()) {
                List<LnsFieldDescription> lnsFieldDescriptions = daoSession
                        .getLnsFieldDescriptionDao()
                        .queryBuilder().where(
                                LnsFieldDescriptionDao.Properties.Type.eq("geoid"))
                        .build().list();
                if (!CollectionsUtils.isEmpty(lnsFieldDescriptions)) {
                    mGeoIds = new ArrayList<>();
                    // The descriptions are reduced to an id array so that one IN query fetches
                    // every geoid field of the entity.
                    String[] geoidDescriptionIds = new String[lnsFieldDescriptions.size()];
                    for (int j = 0; j < lnsFieldDescriptions.size(); j++) {
                        geoidDescriptionIds[j] = lnsFieldDescriptions.get(j).getId();
                    }
                    List<LnsField> lnsFields = daoSession
                            .getLnsFieldDao()
                            .queryBuilder()
                            .where(LnsFieldDao.Properties.IdFieldDescription.in(geoidDescriptionIds),
                                    LnsFieldDao.Properties.IdEntity.eq(getLnsEntity().getId()))
                            .list();
                    for (LnsField lnsField : lnsFields) {
                        // A value such as "g1, g2" splits on commas into "g1" and " g2", then
                        // trims to "g1" and "g2"; a null value adds nothing but still sets valid
                        // below.
                        String[] geoIds = lnsField.getStringValue() != null ? lnsField.getStringValue().split(",") : new String[0];
                        for (String geoId: geoIds) {
                            mGeoIds.add(geoId.trim());
                        }
                        valid = true;
                    }
                }
            }
            // Reached with valid false when HD maps are unavailable, when no geoid description
            // exists, or when the entity has no field for them.
            if (!valid) {
                throw new LnsActionNotValidException();
            }
        } else {
            mMaps = new ArrayList<>();
            for (MapLocation mapLocation: mapLocations) {
                // contains relies on Plan equality, so several locations on the same plan yield
                // one entry.
                if (!mMaps.contains(mapLocation.getMap())) {
                    mMaps.add(mapLocation.getMap());
                }
            }
        }
    }

    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    public void performClick() {
        // A single plan launches at once and returns before the geoid branch; several plans open a
        // popup to choose from; geoids go to the HD map event.
        if (!CollectionsUtils.isEmpty(mMaps) || !CollectionsUtils.isEmpty(mGeoIds)) {
            if (!CollectionsUtils.isEmpty(mMaps)) {
                if (mMaps.size() > 1) {
                    showPopup(mMaps);
                } else {
                    launchMapLocations(mMaps.get(0));
                    return;
                }
            }
            if (!CollectionsUtils.isEmpty(mGeoIds)) {
                launchHDMapLocations(mGeoIds);
            }
        }
    }

    private void launchMapLocations(Plan plan) {
        // Posts first, then gathers every booth link on the plan and records them joined by
        // commas, so links a and b are stored as "a,b".
        EventBus.getDefault().post(new LocateOnMapEvent(plan, plan.getModuleId(), getLnsEntity()));

        ArrayList<String> boothActions = new ArrayList<>();
        for (Booth booth : plan.getBooths()) {
            boothActions.add(booth.getLink());
        }

        StatsManager.getInstance().saveMapLocate(getEventId(), plan.getId(), getLnsEntity().getId(), getLnsModuleProvider().getModuleId(),
                CollectionsUtils.join(",", boothActions));
    }

    private void launchHDMapLocations(ArrayList<String> geoIds) {
        EventBus.getDefault().post(new LocateOnHDMMapEvent(geoIds, getLnsEntity()));
    }

    private void showPopup(final List<Plan> maps) {
        // Menu item ids are list positions, so with three plans the ids are 0, 1 and 2, and
        // choosing id 1 launches maps.get(1).
        PopupMenu popupMenu = new PopupMenu(getContext(), getView());
        int i = 0;
        for (Plan map : maps) {
            popupMenu.getMenu().add(Menu.NONE, i++, Menu.NONE, map.getName());
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                launchMapLocations(maps.get(id));
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public boolean isRelevant() {
        // True after a successful initData, except when geoid fields exist but all hold null
        // values, which leaves mGeoIds empty.
        return !CollectionsUtils.isEmpty(mMaps) || !CollectionsUtils.isEmpty(mGeoIds);
    }

    @Override
    public int getIconResId() {
        // Template 1 picks the locate icon; any other value, or no template, falls back to the
        // holo place icon.
        if (getTemplate() != null) {
            switch (getTemplate()) {
                case 1:
                    return R.drawable.ic_action_locate;
            }
        }
        return R.drawable.ic_action_place_holo_dark;
    }

    @Override
    public boolean hasSubMenu() {
        // Only several plans turn on a submenu, since setupSubMenu lists plans only.
        return CollectionsUtils.moreThanOneElement(mMaps);
    }

    @Override
    public void setupSubMenu(SubMenu subMenu) {
        // Each item captures its own plan, so unlike the popup no index lookup is needed.
        for (final Plan plan : mMaps) {
            subMenu.add(plan.getName())
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            launchMapLocations(plan);
                            return true;
                        }
                    });
        }
    }

    public static class LocateOnMapEvent {
        private Plan mPlan;
        private String mMapModuleId;
        private LnsEntity mLnsEntity;

        public LocateOnMapEvent(Plan plan, String mapModuleId, LnsEntity lnsEntity) {
            mPlan = plan;
            mMapModuleId = mapModuleId;
            mLnsEntity = lnsEntity;
        }

        public Plan getPlan() {
            return mPlan;
        }

        public String getMapModuleId() {
            return mMapModuleId;
        }

        public LnsEntity getLnsEntity() {
            return mLnsEntity;
        }
    }

    public static class LocateOnHDMMapEvent {
        private ArrayList<String> mGeoIds;
        private LnsEntity mLnsEntity;

        public LocateOnHDMMapEvent(ArrayList<String> geoIds, LnsEntity lnsEntity) {
            mGeoIds = geoIds;
            mLnsEntity = lnsEntity;
        }

        public ArrayList<String> getGeoIds() {
            return mGeoIds;
        }
    }
}
