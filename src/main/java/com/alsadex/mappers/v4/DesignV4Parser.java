/*
 * Maps the design object into a Design entity, resolves its font slots through a font list, and
 * stores it as the single design row whose Mod_id is 0. Font ids under "fonts.mapping" are looked
 * up in an id-to-filename map built from "fonts.list", so the list must be collected before the
 * slots are set. Missing font data leaves the slots unset rather than failing the parse.
 */
package com.alsadex.mappers.v4;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Design;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class DesignV4Parser extends V4Parser {

    public DesignV4Parser(long totalCount, DaoSession mDaoSession, long mEventId, boolean _update) {
        super(totalCount, mDaoSession, mEventId, _update);
    }

    @Override
    public Object parse(JsonParser jsonParser) throws MapperException {
        Timber.d("Parsing Design...");

        try {
            JsonNode parentNode = jsonParser.readValueAsTree();
            Design design = mObjectMapper.treeToValue(parentNode, Design.class);
            // The fixed Mod_id of 0 is the same value the delete below targets, so each parse
            // replaces the previously stored design.
            design.setMod_id(0L);
            design.setType(1);

            // get returns null when "fonts" is absent, and parseFonts treats that as nothing to
            // do.
            JsonNode fontsNode = parentNode.get("fonts");
            parseFonts(fontsNode, design);

            // Deletes by query without detaching cached entities, then inserts the new row.
            mDaoSession.getDesignDao().queryBuilder().where(DesignDao.Properties.Mod_id.eq(0L)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getDesignDao().insert(design);

            Timber.d("Design parsed: %s", design.toString());
        } catch (IOException e) {
            throw new MapperException(e);
        }

        return null;
    }

    private void parseFonts(JsonNode fontsNode, Design design) {
        if (fontsNode == null) {
            return;
        }
        JsonNode mappingNode = fontsNode.get("mapping");
        JsonNode listNode = fontsNode.get("list");

        // Both parts are needed: without the list, ids cannot be resolved, and without the mapping
        // there is nothing to resolve.
        if (mappingNode == null || listNode == null) {
            return;
        }
        HashMap<String, String> filenames = new HashMap<>();

        collectIdToFileMap(filenames, listNode);

        setFontToDesign(design, filenames, mappingNode);
    }

    private void setFontToDesign(Design design, Map<String, String> filenames, JsonNode mappingNode) {
        // Each slot is set even when it is unresolved, so a missing or unknown id writes null over
        // any value the tree mapping may have set.
        design.setDefaultFont(getStringOrNull(filenames, mappingNode, "default"));
        design.setMenuFont(getStringOrNull(filenames, mappingNode, "menu"));
        design.setHeaderFont(getStringOrNull(filenames, mappingNode, "header"));
        design.setSectionFont(getStringOrNull(filenames, mappingNode, "section"));
    }

    private static String getStringOrNull(Map<String, String> filenames, JsonNode mappingNode, String nodeName) {
        String filename = null;
        if (mappingNode != null) {
            JsonNode fileNode = mappingNode.get(nodeName);
            if (fileNode != null) {
                String id = fileNode.asText();
                // Empty ids and the literal "default" map to null, as do ids absent from the list.
                // For example, mapping {"menu":"f2"} with list [{"id":"f2","filename":"a.ttf"}]
                // gives the menu font "a.ttf", while {"menu":"default"} gives null.
                if (!TextUtils.isEmpty(id) && !"default".equals(id)) {
                    filename = filenames.get(id);
                }
            }
        }
        return filename;
    }

    private void collectIdToFileMap(Map<String, String> filenames, JsonNode listNode) {
        Iterable<JsonNode> nodes = CollectionsUtils.asIterable(listNode.iterator());
        for (JsonNode node : nodes) {
            JsonNode idNode = node.get("id");
            JsonNode filenameNode = node.get("filename");
            if (idNode != null && filenameNode != null) {
                String id = idNode.asText();
                String filename = filenameNode.asText();
                if (!TextUtils.isEmpty(id)) {
                    // A repeated id keeps the filename of its last entry.
                    filenames.put(id, filename);
                } else {
                    // Bad entries are logged together with the whole list and then skipped, so one
                    // bad font entry does not abort the design.
                    Timber.e(new GoomeoException("Found empty or null ID, list node = " + listNode.toString()), "");
                }
            } else {
                Timber.e(new GoomeoException("Found ID or Filename null in design, full list node = " + listNode.toString()), "");
            }
        }
    }
}
