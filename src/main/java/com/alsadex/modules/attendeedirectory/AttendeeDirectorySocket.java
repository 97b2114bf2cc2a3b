package com.alsadex.modules.attendeedirectory;

import android.app.Activity;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

import de.greenrobot.event.EventBus;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import timber.log.Timber;

/**
 * Socket.io connection of the attendee directory messenger for the connected attendee, opened on
 * the v4 API host. The server tells which rooms hold unread messages; their count is kept in the
 * preferences under NOTIFICATION_COUNT and added to the profile badge.
 */
public class AttendeeDirectorySocket {

    /** Extra of a dispatch intent / argument of the messages screen: the room to open. */
    public static final String NOTIFICATION_ROOM_ID = "attendee_notification_room_id";
    /** Argument of the messages screen: the GUri of the notification that opened it. */
    public static final String NOTIFICATION_GURI = "attendee_notification_guri";
    /** Preference: number of unread messenger messages of the attendee. */
    public static final String NOTIFICATION_COUNT = "attendee_notification_count";

    private static final String EVENT_ROOMS_INFOS = "v1.2:rooms:infos";
    private static final String EVENT_NEW_MESSAGE = "v1.2:messages:new";

    private final Application mApplication;
    private final String mAttendeeId;
    private final long mEventId;
    private Socket mSocket;

    public AttendeeDirectorySocket(Activity activity, String attendeeId) {
        mApplication = (Application) activity.getApplication();
        mAttendeeId = attendeeId;
        mEventId = mApplication.getEventId();

        Uri apiHost = Uri.parse(Application.getApiV4Host());
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "eventId=" + mEventId
                + "&attendeeId=" + Uri.encode(attendeeId)
                + "&access_token=" + Uri.encode(String.valueOf(mApplication.getAccessToken(mEventId)));
        try {
            mSocket = IO.socket(apiHost.getScheme() + "://" + apiHost.getEncodedAuthority(), options);
        } catch (URISyntaxException e) {
            Timber.e(e, "Invalid attendee directory socket host %s", apiHost);
        }
    }

    public Socket getSocket() {
        return mSocket;
    }

    /**
     * Registers the messenger events and connects. On connection the current room is announced,
     * and every count the server sends replaces the stored one.
     */
    public void initSocketEvents() {
        if (mSocket == null) {
            return;
        }
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                mSocket.emit(EVENT_ROOMS_INFOS, roomsInfosJson());
            }
        });
        Emitter.Listener countListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0 && args[0] instanceof JSONObject) {
                    JSONObject data = (JSONObject) args[0];
                    if (data.has("unreadCount")) {
                        storeUnreadCount(data.optInt("unreadCount", 0));
                    }
                }
            }
        };
        mSocket.on(EVENT_ROOMS_INFOS, countListener);
        mSocket.on(EVENT_NEW_MESSAGE, countListener);
        mSocket.connect();
    }

    public boolean isConnected() {
        return mSocket != null && mSocket.connected();
    }

    public void disconnectSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off();
        }
    }

    /**
     * @return the attendee and the room open on screen ("" when none), for EVENT_ROOMS_INFOS
     */
    public JSONObject roomsInfosJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventId", mEventId);
            json.put("attendeeId", mAttendeeId);
            String currentRoomId = AttendeeDirectoryMessagesFragment.currentRoomId;
            json.put("currentRoomId", currentRoomId == null ? "" : currentRoomId);
        } catch (JSONException e) {
            Timber.e(e, "Cannot build the rooms infos");
        }
        return json;
    }

    private void storeUnreadCount(int count) {
        mApplication.getPreferences().edit().putInt(NOTIFICATION_COUNT, count).apply();
        EventBus.getDefault().post(new OnNotificationsChangedEvent(mEventId));
    }
}
