/*
 * Fetches the list of events offered by the application. Both public finders go through request,
 * which calls EventsListRequester and maps the JSON stream with a LIST_EVENTS mapper.
 * findAllToList passes no arguments, while findToList passes the search string. Network, requester
 * and mapper failures become GoomeoException carrying a user-readable message, and a missing
 * stream gives null.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.EventsListRequester;
import com.alsadex.sforl.R;

import java.io.InputStream;
import java.util.List;

/**
 * Provider of the list of events offered by the application (v3 events list).
 */
public class EventsListProvider extends ModuleProvider {

    private static EventsListProvider instance = null;

    public static EventsListProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (EventsListProvider.class) {
                // The check is repeated inside the lock, so two threads that both saw no instance
                // build only one.
                if (instanceNullOrOld(instance)) {
                    instance = new EventsListProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Called through this class, it clears only this singleton, and the next getInstance builds a
     * new one; BasicProvider's generation counter is not touched.
     */
    public static void resetSingleton() {
        instance = null;
    }

    protected EventsListProvider() {
    }

    public static String menuId() {
        return "events-list";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * @return every event of the list, or null when no answer came
     */
    public List<InfoEvent> findAllToList() throws GoomeoException {
        // Calls the requester with an empty argument array, meaning no search filter.
        return request(new EventsListRequester());
    }

    /**
     * @return the events matching the search, or null when no answer came
     */
    public List<InfoEvent> findToList(String search) throws GoomeoException {
        // The search string is the requester's only argument.
        return request(new EventsListRequester(), search);
    }

    private List<InfoEvent> request(EventsListRequester requester, Object... args) throws GoomeoException {
        try {
            // The varargs are forwarded to the requester unchanged.
            InputStream is = requester.request(args);
            if (is != null) {
                JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.LIST_EVENTS, 0);
                return mapper.map(is);
            }
        } catch (NetworkException e) {
            // Network failures get the network message; requester and mapper failures below get
            // the generic "try later" message.
            throw new GoomeoException(null, Application.getInstance().getString(R.string.error_network_small), e, 0);
        } catch (RequesterException e) {
            throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
        } catch (MapperException e) {
            throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e, 1);
        }
        // Null when the requester returned no stream, so callers must handle null as well as an
        // empty list.
        return null;
    }
}
