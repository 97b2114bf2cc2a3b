/*
 * Loads InfoEvent lists in the background from EventsListProvider: the full list when no search is
 * set, otherwise the results matching the search text. Without a search, a non-empty full list
 * from an earlier load is delivered again instead of reloading, while a search always reloads. A
 * provider failure is posted on EventBus as a DisplayErrorEvent, and the load then delivers null.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.alsadex.common.busevents.messages.DisplayErrorEvent;
import com.alsadex.exceptions.GoomeoException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.EventsListProvider;

import java.util.List;

public class EventsListLoader extends AsyncTaskLoader<List<InfoEvent>> {

    private String mCurrentSearch;


    private List<InfoEvent> mAllInfoEvents;
    private List<InfoEvent> mSearchInfoEvents;

    public EventsListLoader(Context context) {
        super(context);
    }

    /**
     * Takes effect on the next start or forced load; it does not trigger a load itself.
     */
    public void setSearch(String mCurrentSearch) {
        this.mCurrentSearch = mCurrentSearch;
    }

    @Override
    protected void onStartLoading() {
        if (TextUtils.isEmpty(mCurrentSearch)){

            // An empty cached list counts as not loaded, so it forces a fresh load.
            if (mAllInfoEvents != null && !mAllInfoEvents.isEmpty()) {
                // Nothing has changed, so no need to retrieve info again
                deliverResult(mAllInfoEvents);
            } else {
                forceLoad();
            }

        } else {
            forceLoad();
        }
    }

    @Override
    public List<InfoEvent> loadInBackground() {
        List<InfoEvent> result = null;


        try {
            if (TextUtils.isEmpty(mCurrentSearch)) {
                // Only the full list is cached for onStartLoading; search results are stored
                // separately and never reused.
                mAllInfoEvents = EventsListProvider.getInstance().findAllToList();
                result = mAllInfoEvents;
            } else {
                mSearchInfoEvents = EventsListProvider.getInstance().findToList(mCurrentSearch);
                result = mSearchInfoEvents;
            }

        } catch (GoomeoException e) {
            // The error is reported on the bus and result stays null.
            EventBus.getDefault().post(new DisplayErrorEvent(e.getMessage()));
        }

        return result;
    }
}
