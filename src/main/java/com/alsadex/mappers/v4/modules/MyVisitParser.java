/*
 * Maps one visit module, registered under the key from the visit module provider, into a Visit and
 * stores it through the session. The raw tree is kept so it can be read twice: once bound to
 * Visit, and once scanned for the modulesEnabled list, whose moduleId values become the visit's
 * enabled module list. On update, every stored visit is deleted first and an update event is
 * posted. Any exception ends in a MapperException, and the stored Visit is returned.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.Visit;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyVisitParser extends V4Parser {
    static final String KEY = MyVisitModuleProvider.menuId();

    public MyVisitParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing My Visit module...");
        if (mUpdate) {
            mDaoSession.getVisitDao().deleteAll();
        }

        try {
            JsonNode tree = jp.readValueAsTree();
            final Visit visit = mObjectMapper.treeToValue(tree, Visit.class);
            if (mUpdate)
                EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, visit.getName(), false));

            if (tree.hasNonNull("modulesEnabled")) {
                List<String> modules = new ArrayList<>();
                final JsonNode modulesEnabled = tree.get("modulesEnabled");
                // For example, [{"moduleId":"a"},{"moduleId":""},{}] gives ["a"]; entries whose
                // moduleId is missing, null or empty are dropped.
                for (JsonNode item : CollectionsUtils.asIterable(modulesEnabled.elements())) {
                    if (item.hasNonNull("moduleId")) {
                        final String moduleId = item.get("moduleId").asText();
                        if (!TextUtils.isEmpty(moduleId)) {
                            modules.add(moduleId);
                        }
                    }
                }
                // Runs only when modulesEnabled is present and not null; otherwise the visit keeps
                // whatever list the binding gave it.
                visit.setLnsModulesEnabled(modules);
            }
            mDaoSession.insert(visit);
            Timber.d("My Visit module parsed: %s", visit);
            return visit;
        } catch (Exception e) {
            throw new MapperException("Cannot parse MyVisit V4 json");
        }
    }
}
