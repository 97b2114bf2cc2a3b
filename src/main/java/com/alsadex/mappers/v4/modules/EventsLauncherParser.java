/*
 * Reads an events-launcher module as a JSON tree, maps it to an EventsLauncherModule and requires
 * it to have an id. If the tree has a "list" key, each entry becomes an ExternalEvent tagged with
 * the module id and is saved. In update mode, all events stored for that module are deleted before
 * the list is read, and rows are written with insertOrReplace. The module row is saved last, and
 * parse returns null.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import timber.log.Timber;

public class EventsLauncherParser extends V4Parser<ExternalEvent> {

    /**
     * Menu id taken from EventsLauncherModuleProvider once, when the class is loaded.
     */
    static final String KEY = EventsLauncherModuleProvider.menuId();

    public EventsLauncherParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public ExternalEvent parse(JsonParser parser) throws MapperException {
        Timber.d("Parsing External event...");
        try {
            final JsonNode node = parser.readValueAsTree();
            final EventsLauncherModule module = mObjectMapper.treeToValue(node, EventsLauncherModule.class);
            // Each external event stores the module id as its ModuleId, so a module without one is
            // rejected with a MapperException.
            if (module == null || TextUtils.isEmpty(module.getId())) {
                throw new MapperException("No ID in eventsLauncher");
            }
            // has() is true even for "list": null. get() then returns a null node with no
            // elements, so in update mode the old events are deleted and none are added.
            if (node.has("list")) {
                if (mUpdate) {
                    // The list replaces the module's whole set of events, so removing the old rows
                    // first makes events dropped from the list disappear.
                    mDaoSession.getExternalEventDao().queryBuilder()
                            .where(ExternalEventDao.Properties.ModuleId.eq(module.getId()))
                            .buildDelete()
                            .executeDeleteWithoutDetachingEntities();
                }
                parseList(module, node.get("list"));
            }

            if (mUpdate) {
                mDaoSession.getEventsLauncherModuleDao().insertOrReplaceInTx(module);
            } else {
                mDaoSession.getEventsLauncherModuleDao().insertInTx(module);
            }
        } catch (IOException e) {
            throw new MapperException("Impossible to parse ExternalEvent", e);
        }
        return null;
    }

    private void parseList(EventsLauncherModule module, JsonNode node) {
        if (node != null) {
            final Iterator<JsonNode> elements = node.elements();
            if (elements != null) {
                // Entries are handled one by one. An entry that raises JsonProcessingException is
                // logged with its JSON and skipped, and the rest still load.
                for (JsonNode eventNode : CollectionsUtils.asIterable(elements)) {
                    try {
                        parseEvent(module, eventNode);
                    } catch (JsonProcessingException e) {
                        Timber.e(e, "Cannot parse event %s", eventNode.toString());
                    }
                }
            }
        }

    }

    /**
     * Only keys that are present and non-null are copied, so missing fields keep the ExternalEvent
     * defaults.
     */
    private void parseEvent(EventsLauncherModule module, JsonNode node) throws JsonProcessingException {
        if (node != null) {
            final ExternalEvent event = new ExternalEvent();
            event.setModuleId(module.getId());
            if (node.hasNonNull("id")) {
                // asLong yields 0 for text that is not numeric; for example "abc" gives 0.
                event.setEventId(node.get("id").asLong());
            }
            if (node.hasNonNull("icon")) {
                event.setIcon(node.get("icon").asText());
            }
            if (node.hasNonNull("langs")) {
                // Each element is stored as its text form; a nested object or array entry gives an
                // empty string.
                final Iterator<JsonNode> langJson = node.path("langs").elements();
                ArrayList<String> langs = new ArrayList<>();
                while (langJson.hasNext()) {
                    langs.add(langJson.next().asText());
                }
                event.setLangs(langs);
            }
            if (node.hasNonNull("plang")) {
                event.setPlang(node.get("plang").asText());
            }
            if (node.hasNonNull("name")) {
                event.setName(node.get("name").asText());
            }
            if (node.hasNonNull("type")) {
                event.setType(node.get("type").asText());
            }
            if (node.hasNonNull("start")) {
                // The number is taken as milliseconds since the epoch, which is what the
                // Date(long) constructor expects; the same holds for "end".
                event.setStart(new Date(node.get("start").asLong()));
            }
            if (node.hasNonNull("end")) {
                event.setEnd(new Date(node.get("end").asLong()));
            }
            if (node.hasNonNull("timezone")) {
                event.setTimezone(node.get("timezone").asText());
            }
            if (node.hasNonNull("splash")) {
                event.setSplash(node.get("splash").asText());
            }
            if (node.hasNonNull("apiVersion")) {
                event.setApiVersion(node.get("apiVersion").asText());
            }

            if (mUpdate) {
                // Update mode overwrites an event that has the same key; a first load uses plain
                // insert.
                mDaoSession.getExternalEventDao().insertOrReplace(event);
            } else {
                mDaoSession.getExternalEventDao().insert(event);
            }
        }
    }

}
