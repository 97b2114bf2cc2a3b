/*
 * Fetches the current comments and like count for an entity through the shared BasicSocialService
 * flow, tagging its events REFRESH. Unlike the other social services it changes nothing on the
 * server; it only passes the module and entity IDs. The base class then replaces the local cache
 * with the reply.
 */
package com.alsadex.services.social;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.sforl.R;
import com.alsadex.utils.NetworkUtils;

import retrofit.RetrofitError;

import timber.log.Timber;

public class RefreshSocialService extends BasicSocialService {
    public RefreshSocialService() {
        super(RefreshSocialService.class.getName());
    }

    public static void startService(Context context, long eventID, String moduleID, String entityId) {
        Intent intent = new Intent(context, RefreshSocialService.class);
        intent.putExtra("extra_event_id", eventID);
        intent.putExtra("extra_entity_id", entityId);
        intent.putExtra("extra_module_id", moduleID);
        context.startService(intent);
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        return OnCommentsEvent.Type.REFRESH;
    }

    @Override
    protected V4Service.RemoteEntityComments request() {
        V4Service.RemoteEntityComments response = null;

        // Offline, the cached comments stay as they are, and subscribers get an error event after
        // the started event.
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                    .error()
                    .message(getString(R.string.err_no_connection))
                    .build());
        } else {
            try {
                // Auth exceptions raised by this call are not caught here and reach the base class
                // handlers.
                response = Application.getInstance().getJacksonV4Service(mEventID).getComments(mModuleID, mEntityID);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to fetch Comments for entity %s, event %d", mEntityID, mEventID);

                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                        .error()
                        .message(getString(R.string.error_unknown_try_later))
                        .build());
            }
        }

        return response;
    }
}
