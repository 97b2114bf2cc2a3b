/*
 * Streams the media section and stores categories, media and the links between them under one
 * fixed media module. "categories" and "medias" each hold a "delete" array of ids and a "list"
 * array of objects. Deletions remove the rows and their links. List entries are mapped with
 * Jackson and insert-or-replaced, with category trees saved recursively. Progress is reported once
 * per media item.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;

import java.util.Iterator;

import lombok.SneakyThrows;

public class MediaMapper extends AbstractJsonPartsMapper {

    private MediaDao mediaDAO;
    private CategoryMediaDao cateDAO;
    private AMediaCateDao aMediaDAO;

    public MediaMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean isUpdate, long inputSize) {
        super(mapper, evtId, session, isUpdate, inputSize, null);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {
        mediaDAO = mSession.getMediaDao();
        cateDAO = mSession.getCategoryMediaDao();
        aMediaDAO = mSession.getAMediaCateDao();

        // Every category and media item below is tied to this fixed module id; the module row is
        // rewritten on each run.
        MediaModule medMod = new MediaModule("default_module_id", null, true, "Pictures", "Movies", "Others");

        mSession.getMediaModuleDao().insertOrReplace(medMod);

        while (jp.nextToken() != JsonToken.END_OBJECT) {

            // There is no null check here, so every token at this level must carry a field name,
            // or getCurrentName returns null and equals throws.
            if (jp.getCurrentName().equals("categories")) {
                jp.nextToken();
                categoriesTask(jp);
            }

            if (jp.getCurrentName().equals("medias")) {
                jp.nextToken();
                mediasTask(jp);
            }
        }
    }

    @SneakyThrows
    private void categoriesTask(JsonParser jp) {
        while (jp.nextToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                categoriesDeleteTask(jp);
            }

            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                categoriesAddTask(jp);
            }
        }

    }

    @SneakyThrows
    private void categoriesDeleteTask(JsonParser jp) {
        // Each id removes the category and every link that points at it.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            long id = jp.getLongValue();

            cateDAO.queryBuilder().where(
                    CategoryMediaDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();

            aMediaDAO.queryBuilder()
                    .where(AMediaCateDao.Properties.CateId.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    @SneakyThrows
    private void categoriesAddTask(JsonParser jp) {
        while (jp.nextToken() != JsonToken.END_ARRAY) saveCategory(mMapper.readTree(jp), null);
    }

    @SneakyThrows
    private void saveCategory(JsonNode node, String parentId) {

        CategoryMedia cat = mMapper.treeToValue(node, CategoryMedia.class);
        if (cat == null) return;

        cat.setModuleId("default_module_id");
        // The category is saved before its children so that its id is set when they are given
        // their parent.
        cateDAO.insertOrReplace(cat);

        if (node.has("subcats")) {
            Iterator<JsonNode> iterator = node.get("subcats").elements();
            while (iterator.hasNext()) saveCategory(iterator.next(), cat.getId());
        }

        // A child is written a second time with its parent id set. Example: category A with
        // subcategory B saves A, then B, then B again with parent A.
        if (parentId != null) {
            cat.setParentId(parentId);

            if (mUpdate) {
                cateDAO.insertOrReplaceInTx(cat);
            } else {
                cateDAO.insertOrReplaceInTx(cat);
            }
        }
    }

    @SneakyThrows
    private void mediasTask(JsonParser jp) {
        while (jp.nextToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                mediasDeleteTask(jp);
            }

            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                mediasAddTask(jp);
            }
        }

    }

    @SneakyThrows
    private void mediasDeleteTask(JsonParser jp) {
        // Each id removes the media row and all its category links.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            long id = jp.getLongValue();

            mediaDAO.queryBuilder().where(
                    MediaDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();

            aMediaDAO.queryBuilder()
                    .where(AMediaCateDao.Properties.MediaId.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    @SneakyThrows
    private void mediasAddTask(JsonParser jp) {
        while (jp.nextToken() != JsonToken.END_ARRAY) {

            // Runs before each item is read, so the reported percent covers the items already
            // consumed.
            notifyProgress(jp);

            JsonNode node = mMapper.readTree(jp);
            Media media = mMapper.treeToValue(node, Media.class);

            if (media == null) continue;

            media.setModuleId("default_module_id");

            if (mUpdate) {
                mediaDAO.insertOrReplaceInTx(media);
            } else {
                mediaDAO.insertInTx(media);
            }

            // Existing links for this media are cleared first so that the "categories" array fully
            // replaces them.
            aMediaDAO.queryBuilder()
                    .where(AMediaCateDao.Properties.MediaId.eq(media.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

            if (!node.has("categories")) continue;

            // Example: media 7 with "categories" [3, 5] ends with exactly the links (3, 7) and (5,
            // 7); category ids are stored as text.
            Iterator<JsonNode> iterator = node.get("categories").elements();
            while (iterator.hasNext()) {
                AMediaCate aMed = new AMediaCate();
                aMed.setCateId(iterator.next().asText());
                aMed.setMediaId(media.getId());

                if (mUpdate) {
                    aMediaDAO.insertOrReplaceInTx(aMed);
                } else {
                    aMediaDAO.insertOrReplaceInTx(aMed);
                }
            }
        }
    }
}
