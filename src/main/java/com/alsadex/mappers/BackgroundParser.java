/*
 * Turns a background JSON node into one stored Background row plus its BackgroundItem rows, and
 * links that background to a Container. The public overload creates the Background for the
 * container and hands it to the private overload. The private overload reads "rot" and the "bgs"
 * array, writes the background, and then writes the items under the background's id. In update
 * mode, old rows are deleted first and writes use insertOrReplace; otherwise plain inserts are
 * used. deleteBackground removes a background and its items by id.
 */
package com.alsadex.mappers;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.dao.BackgroundDao;
import com.alsadex.dao.BackgroundItemDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Background;
import com.alsadex.models.BackgroundItem;
import com.alsadex.models.Container;

import java.util.ArrayList;
import java.util.List;

public class BackgroundParser {

    /**
     * Items are collected in memory and written only after the background row, because each one
     * needs the background's id, which is read after the background is written. The old-item
     * delete runs only when "bgs" is present and non-null.
     */
    private static void parseBackground(DaoSession daoSession, boolean update, JsonNode node, Background background) {
        List<BackgroundItem> items = new ArrayList<BackgroundItem>();
        if (node.hasNonNull("rot")) {
            background.setRotation(node.get("rot").asInt());
        }
        if (node.hasNonNull("bgs")) {
            if (update) {
                daoSession.getBackgroundItemDao().queryBuilder().where(
                        BackgroundItemDao.Properties.IdBackground.eq(background.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            }

            // The cast requires "bgs" to be a JSON array; any other node type throws
            // ClassCastException. An empty array yields no items.
            ArrayNode bgsNode = (ArrayNode) node.get("bgs");
            // Each array entry becomes one item, and any missing or null key leaves that field
            // unset.
            for (JsonNode bgNode : bgsNode) {
                BackgroundItem item = new BackgroundItem();
                if (bgNode.hasNonNull("t")) {
                    item.setTime(bgNode.get("t").asInt());
                }
                if (bgNode.hasNonNull("res")) {
                    item.setResource(bgNode.get("res").asText());
                }
                if (bgNode.hasNonNull("tp")) {
                    item.setType(bgNode.get("tp").asInt());
                }
                if (bgNode.hasNonNull("tr")) {
                    item.setTransition(bgNode.get("tr").asInt());
                }
                items.add(item);
            }
        }

        if (update) {
            daoSession.getBackgroundDao().insertOrReplace(background);
        } else {
            daoSession.getBackgroundDao().insert(background);
        }

        // Linking happens after the background write. For example, if the background is stored
        // with id 7, every item gets idBackground 7 before the batch insert.
        for (BackgroundItem item : items) {
            item.setIdBackground(background.getId());
        }
        if (update) {
            daoSession.getBackgroundItemDao().insertOrReplaceInTx(items);
        } else {
            daoSession.getBackgroundItemDao().insertInTx(items);
        }

    }

    /**
     * In update mode, every background row stored for this container id is deleted first. This
     * deletes only background rows, not their items.
     */
    public static void parseBackground(DaoSession daoSession, boolean update, JsonNode node, Container container) {
        if (update) {
            daoSession.getBackgroundDao().queryBuilder().where(BackgroundDao.Properties.IdContainer.eq(container.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
        Background background = new Background();
        background.setIdContainer(container.getId());
        parseBackground(daoSession, update, node, background);
        // The container only gets the id here, so the caller must store the container afterwards
        // for the link to be saved.
        container.setIdBackground(background.getId());
    }

    /**
     * Deletes a stored background and its items. ComponentPageParser calls it for each container
     * it replaces in update mode: the new container has no id yet, so the deletes above can't
     * find the old background, and its items would stay behind.
     */
    public static void deleteBackground(DaoSession daoSession, Long idBackground) {
        // Items are removed by background id before the background row itself is removed by key.
        daoSession.getBackgroundItemDao().queryBuilder().where(
                BackgroundItemDao.Properties.IdBackground.eq(idBackground)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.getBackgroundDao().deleteByKey(idBackground);
    }

}
