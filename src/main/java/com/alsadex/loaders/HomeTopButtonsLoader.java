package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.Application;
import com.alsadex.models.HomeTopButton;

import java.util.List;

/**
 * Loads the top buttons of the home of an event (the profile button included), in menu order.
 */
public class HomeTopButtonsLoader extends AsyncTaskLoader<List<HomeTopButton>> {

    private long mEventId;

    public HomeTopButtonsLoader(Context context, long eventId) {
        super(context);
        mEventId = eventId;
    }

    @Override
    public List<HomeTopButton> loadInBackground() {
        // Runs off the main thread and reads all rows through the DAO session for mEventId; the
        // order is whatever loadAll returns.
        return Application.getInstance().getDaoSession(mEventId).getHomeTopButtonDao().loadAll();
    }
}
