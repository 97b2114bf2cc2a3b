/*
 * Reports one comment on the server through the shared BasicSocialService flow, tagging its events
 * COMMENT_REPORT. startService sends the comment ID together with the event, module and entity
 * IDs. The entity ID is used by the base class to replace that entity's cached comments with the
 * list in the reply.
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

public class ReportCommentService extends BasicSocialService {
    public static void startService(Context context, long eventID, String moduleID, String entityID, String commentID) {
        Intent intent = new Intent(context, ReportCommentService.class);
        intent.putExtra("extra_event_id", eventID);
        intent.putExtra("extra_entity_id", entityID);
        intent.putExtra("extra_module_id", moduleID);
        intent.putExtra("extra_comment_id", commentID);
        context.startService(intent);
    }

    public ReportCommentService() {
        super("ReportCommentService");
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        return OnCommentsEvent.Type.COMMENT_REPORT;
    }

    @Override
    protected V4Service.RemoteEntityComments request() {
        V4Service.RemoteEntityComments response = null;

        // With no network, null is returned after the error event, so no cached data is deleted or
        // rewritten.
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                    .error()
                    .message(getString(R.string.err_no_connection))
                    .build());
        } else {
            try {
                // Only the comment ID is sent; auth exceptions pass through to the base class.
                response = Application.getInstance().getJacksonV4Service(mEventID).reportComment(mCommentID);
            } catch (RetrofitError e) {
                Timber.e(e, "Impossible to report Comment for entity %s, event %d", mEntityID, mEventID);

                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                        .error()
                        .message(getString(R.string.error_unknown_try_later))
                        .build());
            }
        }

        return response;
    }
}
