/*
 * Likes one comment on the server through the shared BasicSocialService flow, tagging its events
 * COMMENT_LIKE. startService puts the comment ID in the extras alongside the event, module and
 * entity IDs. The entity ID is still needed because the base class rewrites that entity's cached
 * comments and like count from the reply.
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

public class LikeCommentService extends BasicSocialService {
    public static void startService(Context context, long eventID, String moduleID, String entityID, String commentID) {
        Intent intent = new Intent(context, LikeCommentService.class);
        intent.putExtra("extra_event_id", eventID);
        intent.putExtra("extra_entity_id", entityID);
        intent.putExtra("extra_module_id", moduleID);
        intent.putExtra("extra_comment_id", commentID);
        context.startService(intent);
    }

    public LikeCommentService() {
        super("LikeCommentService");
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        return OnCommentsEvent.Type.COMMENT_LIKE;
    }

    @Override
    protected V4Service.RemoteEntityComments request() {
        V4Service.RemoteEntityComments response = null;

        // With no network an error event follows the started event and null is returned, so the
        // base class leaves the database untouched.
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                    .error()
                    .message(getString(R.string.err_no_connection))
                    .build());
        } else {
            try {
                // Only RetrofitError is caught here; auth exceptions from the call reach the base
                // class, which turns them into events or a retry.
                response = Application.getInstance().getJacksonV4Service(mEventID).likeComment(mCommentID);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to like Comment for entity %s, event %d", mEntityID, mEventID);

                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                        .error()
                        .message(getString(R.string.error_unknown_try_later))
                        .build());
            }
        }

        return response;
    }
}
