/*
 * Builds a MapHDMobil module from a streamed JSON object, saves it, and prepares the map download.
 * In update mode, every stored MapHDMobil row is deleted before reading, and a
 * NotifyUpdateModuleEvent is posted when the name is read. Once the object ends, a module without
 * an id is dropped. Otherwise a non-empty url marks it ready to download, and the download step
 * depends on the Android API level.
 */
package com.alsadex.mappers.v4.modules;

import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.maphdm.utilities.MapDownload;
import com.alsadex.utils.BooleanUtils;

import java.io.IOException;

import timber.log.Timber;

public class MapHdMobilV4Parser extends V4Parser<MapHDMobilModule> {

    public MapHdMobilV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public MapHDMobilModule parse(JsonParser parser) throws MapperException {
        Timber.d("Parsing MapHDMobil...");
        if (mUpdate) {
            // No where clause, so this removes every MapHDMobil row, not only the one with this
            // id. It happens even if the module later turns out to have no id and is not saved.
            mDaoSession.getMapHDMobilModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }
        try {
            final MapHDMobilModule mapHDMobilModule = new MapHDMobilModule();
            // nextValue steps past field names, so getCurrentName gives the key of each value
            // until the module's closing END_OBJECT.
            while (parser.nextValue() != JsonToken.END_OBJECT) {
                if (parser.getCurrentName() != null) {
                    switch (parser.getCurrentName()) {
                        case "id":
                            mapHDMobilModule.setId(parser.getValueAsString());
                            break;
                        case "tp":
                            mapHDMobilModule.setType(parser.getValueAsString());
                            break;
                        case "name":
                            mapHDMobilModule.setName(parser.getValueAsString());
                            if (mUpdate) {
                                EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, mapHDMobilModule.getName(), false));
                            }
                            break;
                        case "isAvailable":
                            mapHDMobilModule.setIsAvailable(parser.getValueAsBoolean());
                            break;
                        case "url":
                            mapHDMobilModule.setUrl(parser.getValueAsString());
                            // readyToDownload is only ever set to true here. A missing or empty
                            // url leaves it unset.
                            if (!TextUtils.isEmpty(parser.getValueAsString())) {
                                mapHDMobilModule.setReadyToDownload(true);
                            }
                            break;
                        case "list":
                            mapHDMobilModule.setList(parser.getValueAsString());
                            break;
                        case "zoom":
                            // getValueAsInt yields 0 when the value is not a number; "floor"
                            // behaves the same way.
                            mapHDMobilModule.setZoom(parser.getValueAsInt());
                            break;
                        case "floor":
                            mapHDMobilModule.setFloor(parser.getValueAsInt());
                            break;
                        case "route":
                            mapHDMobilModule.setRoute(parser.getValueAsBoolean());
                            break;
                        case "startGeoId":
                            mapHDMobilModule.setStartGeoId(parser.getValueAsString());
                            break;
                        default:
                            // Skips an unknown nested object or array whole, so its inner
                            // END_OBJECT cannot end the loop.
                            parser.skipChildren();
                    }
                }
            }
            // Returns before saving, so a module without an id is never stored and no download is
            // prepared.
            if (mapHDMobilModule.getId() == null) {
                Timber.e("Found a MapHDMobil Module without ID");
                return null;
            }
            // Below API 23 (Build.VERSION_CODES.M), a module marked ready registers its file for
            // download straight away. On newer versions only the MapDownload ready flag is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (BooleanUtils.falseIfNull(mapHDMobilModule.getReadyToDownload())) {
                    MapDownload.initFileToDownload(mEventId, mapHDMobilModule.getId(), mapHDMobilModule.getUrl(), false);
                }
            } else {
                MapDownload.setReadyToDL(true);
            }
            if (mUpdate) {
                // Update mode uses insertOrReplace; a first load uses plain insert.
                mDaoSession.getMapHDMobilModuleDao().insertOrReplace(mapHDMobilModule);
            } else {
                mDaoSession.getMapHDMobilModuleDao().insert(mapHDMobilModule);
            }
            Timber.d("MapHDMobil module parsed successfully");
            return mapHDMobilModule;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

}
