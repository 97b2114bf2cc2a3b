/*
 * Applies one lists document to the local database. The document may carry a "delete" array of
 * list item ids and a "list" array of list items, each with its own elements. Deletions run before
 * additions, so an id present in both arrays ends up stored. The inherited update flag decides
 * whether rows are written with insertOrReplace or with a plain insert. parse always returns null,
 * so its only effect is on the database.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;

import timber.log.Timber;
import lombok.SneakyThrows;

public class ListsParser extends V4Parser {
    public ListsParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser parser) throws MapperException {
        try {
            JsonNode node = parser.readValueAsTree();

            if (node != null) {
                if (node.hasNonNull("delete")) {
                    JsonNode deleteNode = node.get("delete");
                    deleteElements(deleteNode);
                }

                if (node.hasNonNull("list")) {
                    JsonNode listNode = node.get("list");
                    addList(listNode);
                }
            }

            return null;

        } catch (IOException e) {
            Timber.e(e, "IOException");
            throw new MapperException(e);
        }
    }

    @SneakyThrows
    private void addList(JsonNode listNode) {
        // The items are mapped as a whole, but their elements are built by hand from the same raw
        // node in the loop below.
        ListItem[] listItems = mObjectMapper.treeToValue(listNode, ListItem[].class);

        if (!CollectionsUtils.isEmpty(listItems)) {
            // In update mode, existing rows with the same key are overwritten. Otherwise a plain
            // insert is used.
            if (mUpdate) {
                mDaoSession.getListItemDao().insertOrReplaceInTx(listItems);
            } else {
                mDaoSession.getListItemDao().insertInTx(listItems);
            }

            // Each element row takes its list's "id" together with its own "key" and "s". For
            // example, {id:"7", elements:[{key:"a", s:"x"}]} yields one ListElement with elementId
            // "7", key "a" and s "x". Each list needs "elements" and "id", and each element needs
            // "key" and "s".
            for (JsonNode list : CollectionsUtils.asIterable(listNode.elements())) {
                for (JsonNode e : CollectionsUtils.asIterable(list.get("elements").elements())) {
                    ListElement element = new ListElement();

                    element.setElementId(list.get("id").asText());
                    element.setKey(e.get("key").asText());
                    element.setS(e.get("s").asText());

                    if (mUpdate) {
                        mDaoSession.getListElementDao().insertOrReplace(element);
                    } else {
                        mDaoSession.getListElementDao().insert(element);
                    }
                }
            }
        }
    }

    @SneakyThrows
    private void deleteElements(JsonNode deleteNode) {
        String[] deleted = mObjectMapper.treeToValue(deleteNode, String[].class);

        if (!CollectionsUtils.isEmpty(deleted)) {
            for (String id : deleted) {
                // Each id removes one ListItem by primary key. ListElement rows are not touched by
                // this step.
                mDaoSession.getListItemDao().deleteByKey(id);
            }
        }
    }
}
