/*
 * Posts a new comment on an entity through the shared BasicSocialService flow, tagging its events
 * POST. startService adds the comment text as an extra, which the base class copies into mText
 * before request() runs. The server's reply then replaces the entity's cached comment list, so the
 * new comment appears once it is read back.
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

public class PostCommentService extends BasicSocialService {
    public static void startService(Context context, long eventID, String moduleID, String entityID, String text) {
        Intent intent = new Intent(context, PostCommentService.class);
        intent.putExtra("extra_event_id", eventID);
        intent.putExtra("extra_entity_id", entityID);
        intent.putExtra("extra_module_id", moduleID);
        intent.putExtra("extra_text", text);
        context.startService(intent);
    }

    public PostCommentService() {
        super("PostCommentService");
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        return OnCommentsEvent.Type.POST;
    }

    @Override
    protected V4Service.RemoteEntityComments request() {
        V4Service.RemoteEntityComments response = null;

        // Without a network the text is never sent; an error event follows the started event and
        // null tells the base class to skip persistence.
        if (!NetworkUtils.hasNetwork()) {
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType())
                    .error()
                    .message(getString(R.string.err_no_connection))
                    .build());
        } else {
            try {
                response = Application.getInstance().getJacksonV4Service(mEventID).postComment(mModuleID, mEntityID, mText, mAuthor);
            } catch (RetrofitError e) {
                // The failed text is included in the log line alongside the entity and event IDs.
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
