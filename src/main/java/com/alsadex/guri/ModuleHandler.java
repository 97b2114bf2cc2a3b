/*
 * Opens the screen of a module given only its id, with no scheduling or search. fire reads the
 * module id parsed into jsonObject and looks it up in the event's database to find which kind of
 * module it is, which gives a menu id. It then asks ModuleDispatcherFactory for a dispatcher for
 * that menu and the inherited eventId, and passes the module id to it. tryDispatch has no in-app
 * path of its own and reuses fire when the callbacks object is a Context. The lookup must succeed
 * before any dispatcher is built.
 */
package com.alsadex.guri;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EventsLauncherModuleDao;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.dao.PhotoboothDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

/**
 * Allows to dispatch to a specific module, with no other option (no time scheduling, no search, ...)
 */
public class ModuleHandler extends GUriHandler<ModuleHandler.Json> {

    @Override
    public boolean fire(Context context) {
        // A null or empty result means the id was empty or was not found in any of the eight
        // module tables, so there is nothing to open.
        String menuId = getModuleMenuIdByModuleId(jsonObject.moduleId);
        if (TextUtils.isEmpty(menuId)) {
            return false;
        }
        // The factory gets the menu id resolved above. A null dispatcher means that menu has no
        // dispatcher, which is reported as false.
        AbstractModuleDispatcher moduleDispatcher = ModuleDispatcherFactory.build(context, menuId, eventId);
        if (moduleDispatcher == null) {
            return false;
        }
        // Both setters run before tryDispatch so the dispatcher already knows the call comes from
        // this handler and which module it is for.
        moduleDispatcher.setFromModuleHandler(true);
        moduleDispatcher.setModuleID(jsonObject.moduleId);
        // The handler's result is whatever the dispatcher reports for this module id.
        return moduleDispatcher.tryDispatch(jsonObject.moduleId);
    }

    /**
     * A module has no in-place dispatch: a link that reaches the main activity is fired as a scanned
     * one is.
     */
    @Override
    public boolean tryDispatch(HandlerCallbacks callbacks) {
        // If callbacks is not a Context, the && stops before the cast and the result is false
        // without calling fire.
        return callbacks instanceof Context && fire((Context) callbacks);
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode root) throws JsonProcessingException {
        // Turns the parsed JSON tree into Json. A JsonProcessingException from the conversion goes
        // back to the caller.
        return objectMapper.treeToValue(root, Json.class);
    }


    /**
     * Holds the single "moduleId" value of the link. It is null when the key is absent, and
     * getModuleMenuIdByModuleId then returns null.
     */
    @JsonIgnoreProperties
    static class Json {
        @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
        @JsonProperty("moduleId")
        String moduleId;

        @Override
        public String toString() {
            return "Json{" +
                    "moduleId='" + moduleId + '\'' +
                    '}';
        }
    }

    /**
     * Return the related MenuId of the moduleID
     */
    private String getModuleMenuIdByModuleId(String moduleID) {
        // Stays null and is returned when the id is empty or no table holds it.
        String menuID = null;
        if (!TextUtils.isEmpty(moduleID)) {
            // The session comes from the inherited eventId, so only the modules of that event are
            // searched.
            final DaoSession session = Application.getInstance().getDaoSession(eventId);
            // The tables are probed in a fixed order, lns, visit, photobooth, media, web link,
            // events launcher, leads, then map, and the first table whose Id column equals
            // moduleID decides the menu id. For example, an id present in both the lns and map
            // tables returns LnsModuleProvider.menuId() and never reaches the map query.
            final List<?> lnsModules = session.getLnsModuleDao().queryBuilder()
                    .where(LnsModuleDao.Properties.Id.eq(moduleID))
                    .list();
            // Only emptiness is checked, so one or several matching rows give the same result.
            if (!CollectionsUtils.isEmpty(lnsModules)) {
                return LnsModuleProvider.menuId();
            }
            final List<?> myVisitModules = session.getVisitDao().queryBuilder()
                    .where(VisitDao.Properties.Id.eq(moduleID))
                    .list();
            if (!CollectionsUtils.isEmpty(myVisitModules)) {
                return MyVisitModuleProvider.menuId();
            }
            final List<?> photobooths = session.getPhotoboothDao().queryBuilder()
                    .where(PhotoboothDao.Properties.Id.eq(moduleID))
                    .list();
            if (!CollectionsUtils.isEmpty(photobooths)) {
                return PhotoboothModuleProvider.menuId();
            }
            final List<?> mediaModules = session.getMediaModuleDao().queryBuilder()
                    .where(MediaModuleDao.Properties.Id.eq(moduleID))
                    .list();
            if (!CollectionsUtils.isEmpty(mediaModules)) {
                return MediaModuleProvider.menuId();
            }
            final List<?> webLinkModules = session.getWebLinkModuleDao().queryBuilder()
                    .where(WebLinkModuleDao.Properties.Id.eq(moduleID))
                    .list();
            if (!CollectionsUtils.isEmpty(webLinkModules)) {
                return WebLinkModuleProvider.menuId();
            }
            final List<?> eventsLauncherModules = session.getEventsLauncherModuleDao().queryBuilder()
                    .where(EventsLauncherModuleDao.Properties.Id.eq(moduleID))
                    .list();
            if (!CollectionsUtils.isEmpty(eventsLauncherModules)) {
                return EventsLauncherModuleProvider.menuId();
            }
            final List<?> leadsModules = session.getLeadsModuleDao().queryBuilder()
                    .where(LeadsModuleDao.Properties.Id.eq(moduleID))
                    .list();
            if (!CollectionsUtils.isEmpty(leadsModules)) {
                return LeadsModuleProvider.menuId();
            }
            final List<?> mapModules = session.getMapModuleDao().queryBuilder()
                    .where(MapModuleDao.Properties.Id.eq(moduleID))
                    .list();
            if (!CollectionsUtils.isEmpty(mapModules)) {
                return MapModuleProvider.menuId();
            }
        }
        // Reached only when every probe found nothing or the id was empty.
        return menuID;
    }

}
