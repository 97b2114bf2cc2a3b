/*
 * Reads a beacon module as a JSON tree, maps it to a BeaconModule with the object mapper, then
 * handles its "elements" block before saving the module. In update mode, trigger ids listed under
 * "delete" are removed first, and then the triggers under "list" are linked to the module and
 * batch-saved. The saved module is returned.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;

import java.io.IOException;
import lombok.SneakyThrows;

public class BeaconParser extends V4Parser<BeaconModule> {

    public BeaconParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public BeaconModule parse(JsonParser parser) throws MapperException {
        try {
            JsonNode tree = parser.readValueAsTree();
            // Jackson fills every module field whose JSON key matches a property; "elements" is
            // handled separately below.
            BeaconModule beaconModule = mObjectMapper.treeToValue(tree, BeaconModule.class);

            if (mUpdate) {
                EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, beaconModule.getName(), false));
            }

            // "elements" is optional. Without it, the module is saved with no trigger changes.
            if (tree.hasNonNull("elements")) {
                parseElements(beaconModule, tree.get("elements"));
            }

            if (mUpdate) {
                mDaoSession.getBeaconModuleDao().insertOrReplace(beaconModule);
            } else {
                mDaoSession.getBeaconModuleDao().insertOrReplace(beaconModule);
            }

            return beaconModule;
        } catch (IOException e) {
            throw new MapperException("Cannot parse this as a tree, sorry", e);
        }
    }

    /**
     * Deletions run before the list is saved, so a trigger that appears in both is removed and
     * then written back.
     */
    private void parseElements(BeaconModule beaconModule, JsonNode node) {
        if (mUpdate) {
            if (node.hasNonNull("delete")) {
                deleteElements(node.get("delete"));
            }
        }

        if (node.hasNonNull("list")) {
            parseList(beaconModule, node.get("list"));
        }

    }

    @SneakyThrows
    private void deleteElements(JsonNode node) {
        // @SneakyThrows lets a JsonProcessingException leave undeclared. Because it is an
        // IOException, the catch in parse wraps it in MapperException. The in() clause removes
        // every listed id in one statement.
        final String[] deleted = mObjectMapper.treeToValue(node, String[].class);
        mDaoSession.getBeaconTriggerDao().queryBuilder().where(BeaconTriggerDao.Properties.Id.in((Object[]) deleted)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @SneakyThrows
    private void parseList(BeaconModule beaconModule, JsonNode node) {
        final BeaconTrigger[] beaconTriggers = mObjectMapper.treeToValue(node, BeaconTrigger[].class);

        for (BeaconTrigger beaconTrigger : beaconTriggers) {
            // Each trigger is linked to its module before saving.
            beaconTrigger.setBeaconModule(beaconModule);
        }

        if (mUpdate) {
            // The InTx variants write the whole array in a single transaction.
            mDaoSession.getBeaconTriggerDao().insertOrReplaceInTx(beaconTriggers);
        } else {
            mDaoSession.getBeaconTriggerDao().insertInTx(beaconTriggers);
        }
    }
}
