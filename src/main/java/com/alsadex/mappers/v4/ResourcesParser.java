/*
 * Reads a resources object and turns its "load" and "del" URL lists into rows of the Download
 * table, expanding each map URL into the tile URLs it implies. parse walks the top-level fields,
 * hands each list to parseLoads or parseDeletes, and skips the value of any other field. In update
 * mode, loads replace existing rows and deletes remove matching rows in one statement. Otherwise
 * loads are plain inserts and deletes are read but not applied.
 */
package com.alsadex.mappers.v4;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Download;
import com.alsadex.utils.FileUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ResourcesParser extends V4Parser {

    public ResourcesParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        try {
            // Each value is consumed or skipped whole, so the next END_OBJECT seen is the one
            // closing the top-level object.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                Timber.d("Parsing resources");

                mCurrentName = parser.getCurrentName();
                if (mCurrentName != null) {
                    if ("load".equals(mCurrentName)) {
                        // Moves from the field name onto its array so readValueAs reads the whole
                        // list.
                        parser.nextToken();
                        parseLoads(parser);
                    } else if ("del".equals(mCurrentName)) {
                        parser.nextToken();
                        parseDeletes(parser);
                    } else {
                        // Skips an unknown field's whole object or array; on a scalar it does
                        // nothing and the loop moves on.
                        parser.skipChildren();
                    }
                }
            }
        } catch (IOException e) {
            throw new MapperException("Error while parsing resources", e);
        }

        return null;
    }

    /**
     * For each URL, the tiles of a map resource are stored before the URL itself.
     */
    private void parseLoads(JsonParser jp) throws IOException {
        List<String> resources = jp.readValueAs(new TypeReference<ArrayList<String>>() {
        });

        if (resources != null) {
            for (String res : resources) {
                if (isMapResource(res)) {
                    List<String> tilesUrls = getMapTiles(res);
                    for (String tileUrl : tilesUrls) {
                        // add tiles
                        if (mUpdate) {
                            mDaoSession.getDownloadDao().insertOrReplace(new Download(tileUrl));
                        } else {
                            mDaoSession.getDownloadDao().insert(new Download(tileUrl));
                        }
                    }
                }

                if (mUpdate) {
                    mDaoSession.getDownloadDao().insertOrReplace(new Download(res));
                } else {
                    mDaoSession.getDownloadDao().insert(new Download(res));
                }
            }
        }
    }

    private void parseDeletes(JsonParser jp) throws IOException {
        // The list is read even when not in update mode, which consumes the array and keeps the
        // outer loop positioned.
        List<String> resources = jp.readValueAs(new TypeReference<ArrayList<String>>() {
        });
        if (mUpdate) {
            if (resources != null) {
                List<WhereCondition> conditions = new ArrayList<>();
                for (String res : resources) {
                    if (isMapResource(res)) {
                        List<String> mapTiles = getMapTiles(res);
                        for (String tileUrl : mapTiles) {
                            conditions.add(DownloadDao.Properties.Url.eq(tileUrl));
                        }
                    }
                    conditions.add(DownloadDao.Properties.Url.eq(res));
                }

                // All tile and resource URLs are combined with OR so that one delete statement
                // removes them.
                if (!conditions.isEmpty()) {
                    WhereCondition[] conditionsArray = conditions.toArray(new WhereCondition[conditions.size()]);
                    mDaoSession.getDownloadDao().queryBuilder().whereOr(conditionsArray[0], conditionsArray[0], conditionsArray).buildDelete().executeDeleteWithoutDetachingEntities();
                }
            }
        }
    }

    /**
     * A plain substring test: any URL containing "h=", "w=" and "l=" anywhere counts as a map.
     */
    private boolean isMapResource(String url) {
        return url != null && url.contains("h=") && url.contains("w=") && url.contains("l=");
    }

    /**
     * Lists tile names for every level below the level count: level l uses scale perCent = 1000 /
     * 2^l, and the width and height at that scale are split into 256-pixel tiles. For l=3, w=1024,
     * h=512, levels 2, 1 and 0 give scales 250, 500 and 1000 and grids of 1x1, 2x1 and 4x2, 11
     * names in all, the first being fileName_250_0_0 followed by the extension.
     */
    private List<String> getMapTiles(String url) {
        Uri uri = Uri.parse(url);

        // Drops the query string so only the scheme, host and path feed the file name and
        // extension.
        String urlWithoutParams = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

        String fileName = FileUtils.getFileName(urlWithoutParams);
        String fileExt = FileUtils.getFileExt(urlWithoutParams);

        List<String> tilesUrls = new ArrayList<>();

        String lParam = uri.getQueryParameter("l");
        String wParam = uri.getQueryParameter("w");
        String hParam = uri.getQueryParameter("h");

        // If any parameter is missing the list stays empty; a non-numeric value throws
        // NumberFormatException, which the IOException handler in parse does not catch.
        if (!TextUtils.isEmpty(lParam) && !TextUtils.isEmpty(wParam) && !TextUtils.isEmpty(hParam)) {
            int lParamInt = Integer.valueOf(lParam);
            float wParamFloat = Float.valueOf(wParam);
            float hParamFloat = Float.valueOf(hParam);

            int perCent;

            for (int l = lParamInt - 1; l >= 0; l--) {
                // 1000 / 2^l truncated to int: l=0 gives 1000, l=2 gives 250, l=3 gives 125.
                perCent = (int) (100f / (float) (Math.pow(2, l)) * 10);

                int horizontalNumberOfTiles = (int) Math.ceil((perCent / 1000f) * wParamFloat / (float) 256);
                int verticalNumberOfTiles = (int) Math.ceil((perCent / 1000f) * hParamFloat / (float) 256);

                for (int x = 0; x < horizontalNumberOfTiles; x++) {
                    for (int y = 0; y < verticalNumberOfTiles; y++) {
                        tilesUrls.add(fileName + "_" + perCent + "_" + String.valueOf(x) + "_" + String.valueOf(y) + fileExt);
                    }
                }
            }
        }

        return tilesUrls;
    }
}
