/*
 * Queues image downloads and deletions described by a streamed JSON object. URLs in "load" become
 * Download rows marked true. Under mUpdate, URLs in "del" become rows marked false. A URL that
 * carries map parameters is expanded by getMapTiles into one row per map tile instead. All rows go
 * through insertOrReplace on the DownloadDao fetched at the start of persist, and the parser must
 * sit on the root START_OBJECT.
 */
package com.alsadex.mappers.v3.json;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.models.Download;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.FileUtils;
import lombok.SneakyThrows;

public class RessourceMapper extends AbstractJsonPartsMapper {

    private ImageRessourceProvider mImageLoader;

    private DownloadDao mDownloadDao;

    public RessourceMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean update, long cloudId) {
        super(objectMapper, evtId, session, update, cloudId, null);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {

        mDownloadDao = mSession.getDownloadDao();

        // parse whole json file
        while (jp.nextToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentName().equals("load")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    String imageURL = jp.getText();
                    if (imageURL != null) {
                        if (testMap(imageURL)) {
                            getMapTiles(imageURL, true);
                        } else {
                            Download imageDownload = new Download(imageURL, true);
                            mDownloadDao.insertOrReplace(imageDownload);
                        }
                    }
                }
            }
            if (jp.getCurrentName().equals("del")) {
                jp.nextToken();
                // Without mUpdate the "del" array is still walked to its END_ARRAY, so parsing of
                // later fields continues, but nothing is queued.
                while (jp.nextToken() != JsonToken.END_ARRAY) {

                    if (mUpdate) {
                        // Update previous event data: must delete old data
                        String imageURL = jp.getText();
                        if (imageURL != null) {
                            if (testMap(imageURL)) {
                                getMapTiles(imageURL, false);
                            } else {
                                Download imageDownload = new Download(imageURL, false);
                                mDownloadDao.insertOrReplace(imageDownload);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setImageProvider(ImageRessourceProvider imageLoader) {
        this.mImageLoader = imageLoader;
    }

    private boolean testMap(String string) {
        // A cheap substring test anywhere in the URL, so something like "width=" also matches
        // "h="; getMapTiles then checks the real query parameters.
        return string.contains("h=") && string.contains("w=") && string.contains("l=");
    }

    private void getMapTiles(String url, boolean toLoad) {
        Uri currentUri = Uri.parse(url);
        // The query is dropped, so the file name and extension come from the scheme, host and path
        // only.
        String baseUrl = currentUri.getScheme() + "://" + currentUri.getHost() + currentUri.getPath();
        String fileName = FileUtils.getFileName(baseUrl);
        String fileExt = FileUtils.getFileExt(baseUrl);
        // getQueryParameter returns null when a parameter is missing, and TextUtils.isEmpty treats
        // that null as empty.
        if (!TextUtils.isEmpty(currentUri.getQueryParameter("l")) && !TextUtils.isEmpty(currentUri.getQueryParameter("w")) && !TextUtils.isEmpty(currentUri.getQueryParameter("h"))) {
            // A non-numeric value throws NumberFormatException, which escapes persist.
            int nbOfLevels = Integer.valueOf(currentUri.getQueryParameter("l"));
            float mapWidth = Float.valueOf(currentUri.getQueryParameter("w"));
            float mapHeight = Float.valueOf(currentUri.getQueryParameter("h"));
            int currentMapScale = 100;
            // Levels run from i = l-1 down to 0, smallest scale first; an l of 0 or less runs no
            // level and queues nothing.
            int minLevel = nbOfLevels - 1;


            for (int i = minLevel; i >= 0; i--) {
                // The scale doubles at each step: with l = 3, i = 2, 1 and 0 give 250, 500 and
                // 1000, and the ratios 0.25, 0.5 and 1.
                int newMapScale = (int) ((currentMapScale / (float) Math.pow(2, i)) * 10);
                float ratio = newMapScale / 1000f; // Ratio corresponds to the real size the map could have.
                // Tiles cover 256 units each way. For w 1000 and h 600 at ratio 1, that is
                // ceil(3.91) = 4 by ceil(2.34) = 3, or 12 tiles; at 0.5 it is 2 by 2, and at 0.25
                // it is 1 by 1.
                int numberOfHorizontalTiles = (int) Math.ceil((mapWidth * ratio) / 256f);
                int numberOfVerticalTiles = (int) Math.ceil((mapHeight * ratio) / 256f);
                for (int x = 0; x < numberOfHorizontalTiles; x++) {
                    for (int y = 0; y < numberOfVerticalTiles; y++) {

                        // Tiles are queued by a built name rather than a URL: the FileUtils name,
                        // then for example "_1000_3_2", then the extension.
                        String tileDownloadFileName = fileName + "_" + newMapScale
                                + "_" + String.valueOf(x)
                                + "_" + String.valueOf(y)
                                + fileExt;

                        Download imageDownload = new Download(tileDownloadFileName, toLoad);
                        mDownloadDao.insertOrReplace(imageDownload);
                    }
                }
            }
        } else {
            // Not a map after all (the markers were only inside other parameters): queued as a
            // plain resource.
            Download imageDownload = new Download(url, toLoad);
            mDownloadDao.insertOrReplace(imageDownload);
        }
    }
}
