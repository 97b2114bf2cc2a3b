/*
 * Answers the HD map screen's questions about the current map module: its zoom, floor, routing and
 * jump-to list, and which exhibitors (LnsEntity) sit at which map geo ids. An exhibitor is tied to
 * the map through its LnsField rows whose LnsFieldDescription has type "geoid"; each such field
 * holds one geo id or several separated by commas. The geo id methods take the MapView so they can
 * read the map's own GeoItem data through its database helper. That data is used for titles,
 * floors and to drop ids the map does not contain.
 */
package com.alsadex.providers.moduleproviders;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.ListItemDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MvLns;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.map.datamanager.model.LnsEntityItem;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MapHDMobilModuleProvider extends AllMapsModuleProvider {
    private static MapHDMobilModuleProvider instance = null;

    public MapHDMobilModuleProvider() {
    }

    public MapHDMobilModuleProvider(long eventId, String moduleId) {
        super(eventId, moduleId);

    }

    public static MapHDMobilModuleProvider getInstance() {
        // Uses the application's current event.
        return getInstance(Application.getInstance().getEventId());
    }

    public static MapHDMobilModuleProvider getInstance(long eventId) {
        // mEventId is a static field inherited from AllMapsModuleProvider. It is set on every
        // call, before the instance check, so each call switches the event for every user of that
        // field.
        mEventId = eventId;

        if(instanceNullOrOld(instance)) {
            synchronized (MapHDMobilModuleProvider.class) {
                if(instanceNullOrOld(instance)){
                    instance = new MapHDMobilModuleProvider();
                }
            }
        }
        return instance;
    }

    public static String menuId(){
        return "maphdmobil";
    }

    public String getMenuId() {
        return menuId();
    }

    public String getModuleId() {
        return mModuleId;
    }

    public MapHDMobilModule getModule() {
        return getModule(mModuleId);
    }

    public MapHDMobilModule getModule(String moduleId) {
        return getDaoSession().getMapHDMobilModuleDao().load(moduleId);
    }

    public boolean hasMapHDAvailable() {
        List<MapHDMobilModule> module =  getDaoSession().getMapHDMobilModuleDao().queryBuilder().build().list();
        // Reads only the first module row; with no rows the map counts as unavailable.
        return !CollectionsUtils.isEmpty(module) ? module.get(0).getIsAvailable() : false;
    }

    public boolean hasShadowHack() {
        // True only for the two listed event ids.
        return (mEventId == 5555 || mEventId == 5578);
    }

    public boolean hasCareerPointFilter(){
        return mEventId == 5555;
    }

    public Float getZoom() {
        // The stored zoom is a percentage added to 1; 50 gives 1 + 0.5 = 1.5. The float cast keeps
        // the division fractional, and a missing module or zoom gives null.
        return getModule() == null || getModule().getZoom() == null ? null : 1 + (float) getModule().getZoom() / 100;
    }

    public Integer getFloor() {
        return getModule() == null ? null : getModule().getFloor();
    }

    public boolean getHasRouting() {
        // A null route counts as no routing.
        return BooleanUtils.falseIfNull(getModule().getRoute());
    }

    public List<ListElement> getJumpToList(){
        if (getModule() != null && getModule().getList() != null) {
            // The module's list field holds the id of the ListItem that provides the jump-to
            // entries.
            ListItem item = getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(getModule().getList())).unique();

            if (item != null) {
                // Removes elements with an empty S from the item's own list, so the list returned
                // below is that same filtered list.
                Iterator<ListElement> iterator = item.getListElementList().iterator();
                while (iterator.hasNext()) {
                    if (TextUtils.isEmpty(iterator.next().getS()))
                        iterator.remove();
                }
                return item.getListElementList();
            }
        }


        // Without a module, a list id or a matching ListItem the result is an empty list.
        return new ArrayList<ListElement>();
    }

    public List<LnsField> getLnsFieldList() {
        List<LnsField> lnsFieldList = new ArrayList<LnsField>();
        // Descriptions of type "geoid" mark the fields that store map geo ids.
        List<LnsFieldDescription> fieldsDesList = getDaoSession().getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list();

        for (LnsFieldDescription lnsFieldDescription : fieldsDesList) {
            lnsFieldList.addAll(getDaoSession().getLnsFieldDao().queryBuilder().where(LnsFieldDao.Properties.IdFieldDescription.eq(lnsFieldDescription.getId())).build().list());
        }
        return lnsFieldList;
    }
    public List<LnsEntity> getLnsEntityList(List<LnsField> lnsFieldList) {
        List<LnsEntity> lnsEntityList = new ArrayList<LnsEntity>();
        for (LnsField lnsField : lnsFieldList) {
            // One lookup per field in field order; several fields of one entity add that entity
            // several times, and an unmatched id adds null.
            lnsEntityList.add(getDaoSession().getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(lnsField.getIdEntity())).unique());
        }
        return lnsEntityList;
    }

    public List<LnsEntity> getLnsList(List<LnsField> lnsGeoFields, String geoId) {
        List<LnsEntity> lnsEntityList = new ArrayList<LnsEntity>();
        LnsEntity principalLnsEntity = null;

        for (LnsField lnsField : lnsGeoFields) {
            // A value such as "12, 34" splits into "12" and " 34"; each part is trimmed before it
            // is compared with geoId.
            String[] strValues = lnsField.getStringValue() != null ? lnsField.getStringValue().split(",") : new String[0];
            for(String str : strValues) {
                if(str.trim().equals(geoId)){
                    LnsEntity lnsEntity = getDaoSession().getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(lnsField.getIdEntity())).unique();
                    if (lnsEntity != null) {
                        // A principal entity is kept apart from the others. If several are
                        // principal, the last one found is kept.
                        if (BooleanUtils.falseIfNull(lnsEntity.getPrincipal())){
                            principalLnsEntity = lnsEntity;
                        } else {
                            lnsEntityList.add(lnsEntity);
                        }
                    }
                }
            }
        }
        // The other entities are sorted by name ignoring case, and then the principal is placed at
        // index 0.
        Collections.sort(lnsEntityList, new Comparator<LnsEntity>() {
            @Override
            public int compare(LnsEntity lhs, LnsEntity rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        if (principalLnsEntity != null)
            lnsEntityList.add(0,principalLnsEntity);

        return lnsEntityList;
    }


    public ArrayList<String> getBookmarkedGeoIds() {
        ArrayList<String> geoIds = new ArrayList<String>();
        //get the descriptions for the type geoid
        List<LnsFieldDescription> fieldDescriptions = getDaoSession().getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).list();
        ArrayList<String> fieldDescIds = new ArrayList<String>();
        for (LnsFieldDescription fieldDescription : fieldDescriptions) {
            fieldDescIds.add(fieldDescription.getId());
        }

        //get the entities in the bookmarks
        List<MvLns> bookMarkedIds = getDaoSession().getMvLnsDao().queryBuilder().build().list();
        ArrayList<LnsEntity> lnsEntities = new ArrayList<LnsEntity>();
        // Each MvLns row names an entity; contains skips an entity that is already collected.
        for (MvLns m : bookMarkedIds) {
            LnsEntity lns = getDaoSession().getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(m.getEntId())).unique();
            if (lns != null && !lnsEntities.contains(lns)) {
                lnsEntities.add(lns);
            }
        }

        //get the set of fields for entities and find if it is a geoid description field.
        for (LnsEntity entity : lnsEntities) {
            List<LnsField> lnsFields = entity.getLnsFieldList();
            for (LnsField field : lnsFields) {
                for (String fieldDescId : fieldDescIds) {
                    // A field has one description id, so the inner loop stops at the first match,
                    // including when the value is null.
                    if (field.getIdFieldDescription().equals(fieldDescId)) {
                        String strValue = field.getStringValue();
                        if (strValue == null) {
                            break;
                        }
                        if (strValue.contains(",")) {
                            // Values are split but not trimmed here, so "12, 34" adds "12" and "
                            // 34".
                            for (String s : strValue.split(",")) {
                                if (!geoIds.contains(s)) {
                                    geoIds.add(s);
                                }
                            }
                            break;
                        } else {
                            if (!geoIds.contains(strValue)) {
                                geoIds.add(strValue);
                            }
                            break;
                        }
                    }
                }
            }
        }
        return geoIds;
    }

    public String getBoothNameByGeoId(MapView mapView, long geoId) {
        return getBoothNameByGeoId(mapView, String.valueOf(geoId));
    }

    public String getBoothNameByGeoId(MapView mapView, String geoId) {

        // GeoItem titles use "hall@booth" with underscores for spaces.
        GeoItem geoItem = getGeoItemByGeoId(mapView, geoId);
        String boothName = "";
        if (geoItem == null) {
            // An unknown geo id gives an empty name.
            return boothName;
        }
        String[] titleParts = geoItem.title.split("@");

        // A title without "@" names a hall, except "background", which gives an empty name.
        if (titleParts.length == 1 && !geoItem.title.equals("background")) {
            boothName = mapView.getResources().getString(R.string.hall) + " " + geoItem.title.replaceAll("_", " ");
        } else if (titleParts.length > 1) {
            // For "A@12_B" the name becomes the booth string, then "A", the hall string and "12
            // B".
            String hallName = titleParts[0];
            String boothNumber = titleParts[1].replaceAll("_", " ");
            boothName = mapView.getResources().getString(R.string.map_booth) + " " + hallName + " " + mapView.getResources().getString(R.string.hall) + " " + boothNumber;
        }

        return boothName;
    }

    public String getBoothNameByEntity(LnsEntity entity) {
        String boothName = null;
        if (entity != null) {
            // The description is preferred and the name is the fallback; a null entity gives null.
            boothName = !TextUtils.isEmpty(entity.getDescription()) ? entity.getDescription() : entity.getName();
        }
        return boothName;
    }

    public List<LnsEntityItem> getLnsEntityItemList(MapView mapView) {
        List<LnsEntityItem> lnsEntityItemList = new ArrayList<LnsEntityItem>();
        List<LnsFieldDescription> fieldsDesList = getDaoSession().getLnsFieldDescriptionDao().queryBuilder().where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list();

        for (LnsFieldDescription lnsFieldDescription : fieldsDesList) {
            List<LnsField> lnsFields = getDaoSession().getLnsFieldDao().queryBuilder().where(LnsFieldDao.Properties.IdFieldDescription.eq(lnsFieldDescription.getId())).build().list();

            for (LnsField field : lnsFields) {
                String[] strValues = field.getStringValue() != null ? field.getStringValue().split(",") : new String[0];
                for (String str : strValues) {
                    // The same entity is looked up again for every value of the field.
                    LnsEntity lnsEntity = getDaoSession().getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(field.getIdEntity())).unique();

                    // Only geo ids that exist on this map produce an item.
                    if (lnsEntity != null && getGeoItemByGeoId(mapView, str) != null) {
                        LnsEntityItem item = new LnsEntityItem(lnsEntity.getId(), str, lnsEntity.getName(), getBoothNameByEntity(lnsEntity), getFloorByGeoId(mapView, str));
                        // contains skips an item equal to one already in the list.
                        if (!lnsEntityItemList.contains(item)) {
                            lnsEntityItemList.add(item);
                        }
                    }
                }
            }
        }

        return lnsEntityItemList;
    }

    public GeoItem getGeoItemByGeoId(MapView mapView, String geoId) {
        // The id is trimmed and must be numeric text, since Long.parseLong throws
        // NumberFormatException otherwise, and the callers here pass that on.
        long lGeoId = Long.parseLong(geoId.trim());
        return mapView.getDatabaseHelper().poiDao.getGeoItem(lGeoId);
    }

    public String getFloorByGeoId(MapView mapView, String geoId) {
        GeoItem geoItem = getGeoItemByGeoId(mapView, geoId);
        // The floor is returned as text, with an empty string when the geo id is unknown.
        return geoItem != null ? String.valueOf(geoItem.floor) : "";
    }

    public Bitmap getModuleIcon(Context context, String moduleId) {
        // The icon comes from the home button bound to this module.
        HomeButton homeButton = getDaoSession().getHomeButtonDao().queryBuilder().where(HomeButtonDao.Properties.ModuleId.eq(moduleId)).unique();
        Bitmap icon = null;
        try {
            // The icon is fetched at 100 by 100 pixels. An IOException is printed and the method
            // returns null.
            icon = GEPicasso.with(context).load(homeButton.getIcon()).resize(100, 100).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return icon;
    }
}
