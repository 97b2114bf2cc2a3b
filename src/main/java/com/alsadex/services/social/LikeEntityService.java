/*
 * Likes a whole entity on the server through the shared BasicSocialService flow, tagging its
 * events ENTITY_LIKE. Only event, module and entity IDs are passed, since the request needs just
 * the entity ID. The reply then refreshes the entity's like count and cached comments in the base
 * class.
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

public class LikeEntityService extends BasicSocialService {
    public static void startService(Context context, long eventID, String moduleID, String entityID) {
        Intent intent = new Intent(context, LikeEntityService.class);
        intent.putExtra("extra_event_id", eventID);
        intent.putExtra("extra_entity_id", entityID);
        intent.putExtra("extra_module_id", moduleID);
        context.startService(intent);
    }

    public LikeEntityService() {
        super("LikeEntityService");
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        return OnCommentsEvent.Type.ENTITY_LIKE;
    }

    @Override
    protected V4Service.RemoteEntityComments request() {
        V4Service.RemoteEntityComments response = null;

        // Offline, subscribers receive the started event and then this error; returning null stops
        // the base class from touching the database.
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                    .error()
                    .message(getString(R.string.err_no_connection))
                    .build());
        } else {
            try {
                // Auth exceptions pass through to the base class; only transport and HTTP failures
                // from Retrofit are handled here.
                response = Application.getInstance().getJacksonV4Service(mEventID).likeEntity(mEntityID);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to post Comment for entity %s, event %d, with message %s", mEntityID, mEventID, mText);

                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                        .error()
                        .message(getString(R.string.error_unknown_try_later))
                        .build());
            }
        }

        return response;
    }
}
