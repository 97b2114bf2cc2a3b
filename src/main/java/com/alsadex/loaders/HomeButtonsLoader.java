package com.alsadex.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.Application;
import com.alsadex.models.HomeButton;

import java.util.List;

/**
 * Loads the home buttons of an event, in the order the menu gave them.
 */
public class HomeButtonsLoader extends AsyncTaskLoader<List<HomeButton>> {

    private long mEventId;

    public HomeButtonsLoader(Context context, long eventId) {
        super(context);
        mEventId = eventId;
    }

    /**
     * Runs off the main thread and reads all rows through the DAO session for mEventId; the order
     * is whatever loadAll returns.
     */
    @Override
    public List<HomeButton> loadInBackground() {
        return Application.getInstance().getDaoSession(mEventId).getHomeButtonDao().loadAll();
    }
}
