/*
 * Reads one advert section as a single tree and writes campaigns, configs and adverts to the
 * event's DAO session. Campaigns are written at once. Their adverts are kept in an in-memory map
 * keyed by campaign id so that the config pass can set the config id and rotation on them. They
 * are inserted only at the end. The update flag picks between insert-or-replace and plain insert
 * throughout.
 */
package com.alsadex.mappers.v3.json;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AdvertCampaignDao;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.utils.CollectionsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

public class AdvertMapper extends AbstractJsonPartsMapper {

    private AdvertCampaignDao mAdvertCampaignDao;
    private AdvertConfigDao mAdvertConfigDao;
    private AdvertDao mAdvertDao;
    private DaoSession session;

    /**
     * Adverts waiting to be inserted, keyed by campaign id; the map is replaced on each persist
     * call.
     */
    private HashMap<String, Advert> mAdverts;

    public AdvertMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean isUpdate, long inputSize) {
        super(mapper, evtId, session, isUpdate, inputSize, null);
    }

    @SneakyThrows
    public void persist(JsonParser jp) {

        this.mAdverts = new HashMap<>();

        // The session is looked up from the Application by event id instead of using the one
        // passed to the constructor, and the three DAOs are taken from it.
        session = Application.getInstance().getDaoSession(mEvtId);

        mAdvertDao = session.getAdvertDao();
        mAdvertConfigDao = session.getAdvertConfigDao();
        mAdvertCampaignDao = session.getAdvertCampaignDao();

        // Moves the parser onto the section's opening token so that readValueAsTree reads the
        // whole object.
        jp.nextToken();

        advertsTask(jp);
    }

    @SneakyThrows
    private void advertsTask(JsonParser jp) {

        JsonNode tree = jp.readValueAsTree();

        // The order matters: deletions run first, "list" must fill the advert map before "cfg"
        // looks adverts up in it, and insertAdverts runs last so that the config id and rotation
        // are already set.
        if (tree != null) {
            if (tree.hasNonNull("delete")) {
                deleteAdverts(tree.get("delete"));
            }

            if (tree.hasNonNull("list")) {
                addAdvertsCampaigns(tree.get("list"));
            }

            if (tree.hasNonNull("cfg")) {
                handleConfigs(tree.get("cfg"));
            }

            if (tree.hasNonNull("version")) {
                int version = tree.get("version").asInt();
                Application.getInstance().setAdvertsVersion(mEvtId, version);
            }

            insertAdverts();
        }
    }

    private void insertAdverts() {

        for (Map.Entry<String, Advert> entry : mAdverts.entrySet()) {
            // During an update a row with the same key is replaced; otherwise a plain insert is
            // used, which expects no existing row.
            if (mUpdate) {
                mAdvertDao.insertOrReplace(entry.getValue());
            } else {
                mAdvertDao.insert(entry.getValue());
            }
        }
    }

    private void handleConfigs(JsonNode cfgNode) {

        Iterator<JsonNode> iterator = cfgNode.elements();

        for (JsonNode node : CollectionsUtils.asIterable(iterator)) {
            AdvertConfig config = new AdvertConfig();

            if (node.hasNonNull("mod")) {
                config.setModule(node.get("mod").asText());
            }

            if (node.hasNonNull("loc")) {
                config.setLoc(node.get("loc").asText());
            }

            // The returned row id becomes the config id for every advert listed in "adv".
            long configId = mUpdate ? mAdvertConfigDao.insertOrReplace(config) : mAdvertConfigDao.insert(config);

            if (node.hasNonNull("adv")) {
                String ids = node.get("adv").asText();

                if (!TextUtils.isEmpty(ids)) {

                    // Example: "adv" of "12,15" updates the adverts of campaigns 12 and 15. An id
                    // with no entry from "list", or one with surrounding spaces, finds nothing and
                    // is skipped.
                    String[] idsToArray = ids.split(",");

                    for (String id : idsToArray) {
                        Advert advert = mAdverts.get(id);

                        if (advert != null) {
                            advert.setConfigId(configId);

                            // Rotation is copied only when present, so each listed advert keeps
                            // its earlier value otherwise.
                            if (node.hasNonNull("rotate")) {
                                advert.setRotate(node.get("rotate").asInt());
                            }
                        }
                    }
                }
            }
        }
    }

    private void addAdvertsCampaigns(JsonNode jsonAdvertCampaigns) {

        Iterator<JsonNode> iterator = jsonAdvertCampaigns.elements();

        for (JsonNode node : CollectionsUtils.asIterable(iterator)) {
            AdvertCampaign advertCampaign = new AdvertCampaign();
            // Every list element must carry "id"; without it node.get returns null and the call
            // throws.
            advertCampaign.setId(node.get("id").asText());

            if (node.hasNonNull("name")) {
                advertCampaign.setName(node.get("name").asText());
            }

            if (node.hasNonNull("targettype")) {
                advertCampaign.setTargetType(node.get("targettype").asText());
            }

            if (node.hasNonNull("target")) {
                advertCampaign.setTarget(node.get("target").asText());
            }

            if (node.hasNonNull("src")) {
                advertCampaign.setSrc(node.get("src").asText());
            }

            if (mUpdate) {
                mAdvertCampaignDao.insertOrReplace(advertCampaign);
            } else {
                mAdvertCampaignDao.insert(advertCampaign);
            }

            Advert advert = new Advert();
            advert.setCampaignId(advertCampaign.getId());
            // Priority always starts at -1 here; nothing else in this mapper changes it.
            advert.setPrio(-1);

            if (node.hasNonNull("time")) {
                advert.setTime(node.get("time").asInt());
            }

            // A repeated campaign id replaces the earlier advert in the map, so only the last one
            // is inserted.
            mAdverts.put(advertCampaign.getId(), advert);
        }
    }

    private void deleteAdverts(JsonNode jsonAdvertIds) {

        Iterator<JsonNode> iterator = jsonAdvertIds.elements();

        for (JsonNode node : CollectionsUtils.asIterable(iterator)) {
            String stringId = node.asText();

            // The campaign is deleted by the text id and the advert by the same id parsed as a
            // number. Non-numeric text throws NumberFormatException after the campaign has already
            // been deleted.
            mAdvertCampaignDao.deleteByKey(stringId);

            long id = Long.parseLong(stringId);
            mAdvertDao.deleteByKey(id);
        }
    }
}
