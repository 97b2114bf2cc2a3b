/*
 * Supplies a Resources object whose drawables, colors and font strings follow the design stored
 * for one event, and keeps it current. The single GEResources is created once with an empty design
 * and then updated in place, so anything already holding it sees later designs; refreshes come
 * from notifyEventChanged and from EventBus update events.
 */
package com.alsadex.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;

public class GEContextWrapper extends ContextWrapper {

    private Context mContext;

    private GEResources mResources;
    private long mEventId;

    /**
     * Registers on the default EventBus; the owner must unregister it when done, as
     * GEDesignActivity does in onDestroy.
     */
    public GEContextWrapper(Context context) {
        super(context);
        mContext = context;
        mResources = new GEResources(mContext.getResources(), 0, GEDesign.from(null, null, null));
        EventBus.getDefault().register(this);
    }

    @Override
    public Resources getResources() {
        return mResources == null ? mContext.getResources() : mResources;
    }

    /**
     * Skips the database reload when the resources already carry this event id.
     */
    public void notifyEventChanged(long eventId) {
        if (mResources == null || mResources.getEventId() != eventId) {
            refreshDesign(eventId);
        }
    }

    private void refreshDesign(long eventId) {
        // Stored before loading, so even if loading fails and the resources fall back to event 0,
        // a later InitUpdateEndedEvent for this id still triggers a retry.
        mEventId = eventId;
        try {
            if (eventId > 0) {
                DaoSession daoSession = Application.getInstance().getDaoSession(eventId);
                Design design = daoSession.getDesignDao().queryBuilder().unique();
                MenuTemplate menuTemplate = daoSession.getMenuTemplateDao().queryBuilder().unique();
                AuthDesignProfile authProfile = daoSession.getAuthDesignProfileDao().queryBuilder().unique();
                mResources.setNewDesign(eventId, GEDesign.from(design, menuTemplate, authProfile));
            } else {
                mResources.setNewDesign(0, GEDesign.from(null, null, null));
            }
        } catch (Exception e) {
            mResources.setNewDesign(0, GEDesign.from(null, null, null));
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InitUpdateEndedEvent e) {
        if (e.getEventId() == mEventId) {
            refreshDesign(mEventId);
        }
    }
}
