/*
 * Saves one event's networking settings and items from a streamed JSON object. persist walks the
 * root fields. "connect", "mailtxt", "mailbtn", "cniltxt" and "gps" go to shared preferences under
 * keys suffixed with mEvtId, while "items" replaces every stored NetworkItem. persistItemsCount
 * reads a separate object of counters and passes each one to NetworkingModuleProvider. Both
 * methods expect the parser on the root START_OBJECT.
 */
package com.alsadex.mappers.v3.json;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.NetworkItemDao;
import com.alsadex.models.NetworkItem;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import java.io.IOException;
import lombok.SneakyThrows;

public class NetworkingMapper extends AbstractJsonPartsMapper {

    private NetworkItemDao mDao;

    public NetworkingMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean update, long cloudId) {
        super(objectMapper, evtId, session, update, cloudId, null);
        mDao = session.getNetworkItemDao();
    }

    @SneakyThrows
    public void persist(JsonParser jp) {
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
        // Tracks whether any preference was put, so apply runs once at the end and only when
        // something is pending.
        boolean applySettings = false;

        // parse whole json file
        while (jp.nextToken() != JsonToken.END_OBJECT) {

            // Save connections list in preferences
            if ("connect".equals(jp.getCurrentName())) {
                jp.nextToken();
                saveConnections(jp, editor);
                applySettings = true;
                // continue skips the remaining name checks because this field has been handled.
                continue;
            }

            // Save network items
            if ("items".equals(jp.getCurrentName())) {
                jp.nextToken();
                saveItems(jp);
                continue;
            }

            // Save mail text
            if ("mailtxt".equals(jp.getCurrentName())) {
                jp.nextToken();

                // For example, event 42 stores the text under "network_mailtxt_42".
                editor.putString(String.format("network_mailtxt_%d", mEvtId), jp.getText());
                applySettings = true;
                continue;
            }

            // Should mail button be displayed ?
            if ("mailbtn".equals(jp.getCurrentName())) {
                jp.nextToken();

                // getValueAsBoolean converts the value token: true, non-zero numbers and the
                // string "true" read as true, and anything else reads as false.
                editor.putBoolean(String.format("network_mailbtn_%d", mEvtId), jp.getValueAsBoolean());
                applySettings = true;
                continue;
            }

            // Save cnil text
            if ("cniltxt".equals(jp.getCurrentName())) {
                jp.nextToken();

                editor.putString(String.format("network_cniltxt_%d", mEvtId), jp.getText());
                applySettings = true;
                continue;
            }

            // Save gps setting
            if ("gps".equals(jp.getCurrentName())) {
                jp.nextToken();

                // getValueAsInt gives 0 when the value cannot be converted.
                editor.putInt(String.format("network_gps_%d", mEvtId), jp.getValueAsInt());
                applySettings = true;
                continue;
            }
        }

        if (applySettings) {
            editor.apply();
        }
    }

    @SneakyThrows
    private void saveConnections(JsonParser jp, SharedPreferences.Editor editor) {
        String connections = "";
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            String name = jp.getText();
            connections += name + ",";
        }
        // remove trailing comma
        if (connections.length() > 0) {
            connections = connections.substring(0, connections.length()-1);
        }

        editor.putString(String.format("network_connect_%d", mEvtId), connections);
    }

    @SneakyThrows
    private void saveItems(JsonParser jp) {
        // Deletes all NetworkItem rows directly in the database, without detaching already-loaded
        // entities, before the new items are read.
        mDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode node = mMapper.readTree(jp);
            // readTree consumes the item object, so the loop's next token is the next element or
            // END_ARRAY.
            NetworkItem item = mMapper.treeToValue(node, NetworkItem.class);

            if (item != null) {
                // Always insert-or-replace, whatever mUpdate says.
                mDao.insertOrReplaceInTx(item);
            }
        }
    }

    public void persistItemsCount(JsonParser jp) throws IOException {

        // parse whole json file
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if ("msge".equals(jp.getCurrentName())
                || "whogo".equals(jp.getCurrentName())
                || "whothere".equals(jp.getCurrentName())) {

                // Update preferences with counts of each elements
                jp.nextToken();
                // After the nextToken above, getCurrentName still returns the field name for the
                // value token. The provider therefore receives "msge", "whogo" or "whothere" with
                // its count, or 0 when the value is not numeric.
                NetworkingModuleProvider.getInstance().persistItemsCount(jp.getCurrentName(), jp.getValueAsInt(0));
            }
        }
    }
}
