/*
 * Builds and posts a system notification from the link's title, message and tap fields. fire fills
 * a NotificationCompat builder, and addTapAction sets what tapping opens: the tap string parsed as
 * a URI, or GUri.defaultUri() when tap is empty. Both the notification id and the PendingIntent
 * request code are random, so each fired link normally shows as its own notification with its own
 * tap target.
 */
package com.alsadex.guri;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.sforl.R;

import java.util.Random;

import timber.log.Timber;

/**
 * Fires a notification to the user
 * <p/>
 * <ul>
 * <li>message: the body of the notification</li>
 * <li>title: The title of the notification</li>
 * <li>tap: an inner guri</li>
 * </ul>
 */
class NotificationHandler extends GUriHandler<NotificationHandler.Json> {

    @Override
    public boolean fire(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        if (!TextUtils.isEmpty(jsonObject.title)) {
            builder.setContentTitle(jsonObject.title);
            builder.setTicker(jsonObject.title);
        }

        if (!TextUtils.isEmpty(jsonObject.message)) {
            // A message of up to 49 characters is set as plain content text. One of 50 or more
            // uses BigTextStyle so it can expand. For example, a 49-character message stays on one
            // line, and a 50-character one becomes big text.
            if (jsonObject.message.length() < 50) {
                builder.setContentText(jsonObject.message);
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(jsonObject.message));
            }
            builder.setTicker(jsonObject.message);
        }

        addTapAction(context, builder);

        // DEFAULT_ALL turns on the default sound, vibration and lights. Auto cancel removes the
        // notification once it is tapped.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon)).getBitmap())
                .setSmallIcon(R.drawable.notif);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is posted and fire reports false.
        if (manager == null) {
            Timber.w("No notification manager, aborting");
            return false;
        }
        // The id is random in [0, Integer.MAX_VALUE), so a new notification replaces an earlier
        // one only if the same id comes up again.
        int id = new Random().nextInt(Integer.MAX_VALUE);
        manager.notify(id, builder.build());
        return true;
    }

    @Override
    protected Json mapObject(ObjectMapper objectMapper, JsonNode root) throws JsonProcessingException {
        return objectMapper.treeToValue(root, Json.class);
    }

    /**
     * Adds the action triggered when the notification is tapped
     */
    private void addTapAction(Context context, NotificationCompat.Builder notification) {
        Intent intent;
        // A null or empty tap falls back to the default URI, so tapping always opens something.
        if (TextUtils.isEmpty(jsonObject.tap)) {
            intent = new Intent(Intent.ACTION_VIEW, GUri.defaultUri());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.tap));
        }
        // NEW_TASK is required to start an activity from a context that may not be an activity.
        // SINGLE_TOP and CLEAR_TOP reuse an existing instance instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A random request code keeps this PendingIntent from matching one created earlier for an
        // equal intent.
        int uniqueInt = new Random().nextInt(Integer.MAX_VALUE);
        PendingIntent pIntent = PendingIntent.getActivity(context, uniqueInt, intent, 0);
        notification.setContentIntent(pIntent);
    }

    /**
     * Holds the message, title and tap strings of the link. Each is null when its key is absent,
     * and fire and addTapAction skip or fall back on that.
     */
    @JsonIgnoreProperties
    static class Json {
        @SuppressWarnings({"MismatchedReadAndWriteOfArray", "unused"})
        @JsonProperty("message")
        String message;

        @SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
        @JsonProperty("title")
        String title;

        @SuppressWarnings({"unused", "MismatchedReadAndWriteOfArray"})
        @JsonProperty("tap")
        String tap;

        @Override
        public String toString() {
            return "Json{" +
                    "message='" + message + '\'' +
                    ", title='" + title + '\'' +
                    ", tap='" + tap + '\'' +
                    '}';
        }
    }
}
