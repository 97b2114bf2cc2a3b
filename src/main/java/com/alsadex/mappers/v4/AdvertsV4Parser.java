/*
 * Applies an adverts payload to the local database in three optional steps taken in a fixed order.
 * Campaign ids under "delete" are removed by key, campaigns under "list" are stored, and then
 * "cfg" replaces every advert config and advert. Each config is stored before its nested adverts
 * so that they can be tagged with its id. The inherited update flag chooses insert-or-replace over
 * plain insert for every write.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;

import timber.log.Timber;
import lombok.SneakyThrows;

public class AdvertsV4Parser extends V4Parser {

    public AdvertsV4Parser(long totalCount, DaoSession daoSession, long mEventId, boolean _update) {
        super(totalCount, daoSession, mEventId, _update);
    }

    @Override
    public Object parse(JsonParser jsonParser) throws MapperException {
        try {
            JsonNode parentNode = jsonParser.readValueAsTree();
            if (parentNode == null) {
                return null;
            }
            // Deletes run before additions, so an id that appears in both "delete" and "list" ends
            // up stored.
            if (parentNode.hasNonNull("delete")) {
                deleteCampaigns(parentNode.get("delete"));
            }
            if (parentNode.hasNonNull("list")) {
                addCampaigns(parentNode.get("list"));
            }
            // This uses has rather than hasNonNull, so an explicit null "cfg" still clears all
            // configs and adverts; a null node then yields no elements to store.
            if (parentNode.has("cfg")) {
                handleConfigList(parentNode.get("cfg"));
            }
            return null;
        } catch (IOException e) {
            Timber.e(e, "IOException");
            throw new MapperException(e);
        }
    }

    private void handleConfigList(JsonNode configsNode) {
        // This is a full replacement: both tables are emptied before any new config is read, so
        // configs absent from the payload disappear along with their adverts.
        deleteAllConfigs();
        Iterable<JsonNode> nodeIterable = CollectionsUtils.asIterable(configsNode.elements());
        for (JsonNode node : nodeIterable) {
            handleSingleConfig(node);
        }
    }

    @SneakyThrows
    private void handleSingleConfig(JsonNode node) {
        AdvertConfig config = mObjectMapper.treeToValue(node, AdvertConfig.class);
        if (config != null) {
            // With mUpdate false a plain insert is used, so a config whose key already exists
            // fails instead of being overwritten.
            if (mUpdate) {
                mDaoSession.getAdvertConfigDao().insertOrReplace(config);
            } else {
                mDaoSession.getAdvertConfigDao().insert(config);
            }
            // Adverts are nested per config and are handled only after the config row has been
            // written.
            if (node.hasNonNull("adverts")) {
                handleAdverts(node.get("adverts"), config);
            }
        }
    }


    @SneakyThrows
    private void handleAdverts(JsonNode node, AdvertConfig config) {
        Advert[] adverts = mObjectMapper.treeToValue(node, Advert[].class);
        if (!CollectionsUtils.isEmpty(adverts)) {
            for (Advert advert : adverts) {
                // Links each advert to its parent config; the id is read after the config was
                // stored, so a key assigned on insert is carried over.
                advert.setConfigId(config.getId());
            }
            if (mUpdate) {
                // The InTx variants write the whole array in one transaction.
                mDaoSession.getAdvertDao().insertOrReplaceInTx(adverts);
            } else {
                mDaoSession.getAdvertDao().insertInTx(adverts);
            }
        }
    }


    private void deleteAllConfigs() {
        mDaoSession.getAdvertConfigDao().deleteAll();
        deleteAllAdverts();
    }

    private void deleteAllAdverts() {
        mDaoSession.getAdvertDao().deleteAll();
    }


    @SneakyThrows
    private void addCampaigns(JsonNode listNode) {
        AdvertCampaign[] campaigns = mObjectMapper.treeToValue(listNode, AdvertCampaign[].class);
        // An empty or missing array stores nothing, and stored campaigns not listed are kept,
        // unlike configs.
        if (!CollectionsUtils.isEmpty(campaigns)) {
            if (mUpdate) {
                mDaoSession.getAdvertCampaignDao().insertOrReplaceInTx(campaigns);
            } else {
                mDaoSession.getAdvertCampaignDao().insertInTx(campaigns);

            }
        }
    }

    @SneakyThrows
    private void deleteCampaigns(JsonNode listNode) {
        String[] campaignIds = mObjectMapper.treeToValue(listNode, String[].class);
        if (!CollectionsUtils.isEmpty(campaignIds)) {
            for (String campaignId : campaignIds) {
                // Deletes one row per id; an id with no stored campaign deletes nothing.
                mDaoSession.getAdvertCampaignDao().deleteByKey(campaignId);
            }
        }
    }
}
