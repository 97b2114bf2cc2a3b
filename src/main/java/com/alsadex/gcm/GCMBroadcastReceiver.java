/*
 * Turns each incoming push broadcast into a PushNotification, a system notification, and an intent
 * that reopens GEMainActivity on the pushed module. Fields are read from the broadcast extras, and
 * the event id comes from the extras or falls back to the application's current event. A random
 * push code ties together the PendingIntent and the notification id. The notification is stored
 * only when it carries an id, listeners are told about the change through EventBus, and the system
 * notification is shown last.
 */
package com.alsadex.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.HomeProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.sforl.R;

import java.util.Date;
import java.util.Random;

import timber.log.Timber;

/**
 * Receives push broadcasts, stores them and shows a notification.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        notificationAction(context, intent);
    }

    private void notificationAction(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        String notificationId = extras.getString("id");
        String module = extras.getString("module");
        String message = extras.getString("msge");
        String target = extras.getString("idtarget");
        String submodule = extras.getString("ssmodule");
        String title = extras.getString("title");

        long eventId;
        // An idevent extra that is present but not a number leaves the event id at 0; an absent
        // extra uses the application's current event.
        if (extras.containsKey("idevent")) {
            eventId = 0;
            try {
                eventId = Long.parseLong(extras.getString("idevent"));
            } catch (Exception ignored) { }
        } else {
            eventId = Application.getInstance().getEventId();
        }


        Date date = new Date(System.currentTimeMillis());

        Random generator = new Random();
        // A random value from 0 to Integer.MAX_VALUE - 1; it is used as both the PendingIntent
        // request code and the notification id, so separate pushes normally get separate
        // notifications rather than replacing one another.
        int pushCode = generator.nextInt(Integer.MAX_VALUE);

        PushNotification notification = new PushNotification();
        notification.setStatus(0);
        notification.setId(notificationId);
        notification.setTarget(target);
        notification.setModule(module);
        notification.setMessage(message);
        notification.setSubmodule(submodule);
        notification.setDate(date);
        notification.setTitle(title);

        // When no target is sent but a submodule is, the submodule becomes the target.
        if(TextUtils.isEmpty(notification.getTarget()) && !TextUtils.isEmpty(notification.getSubmodule())) {
            notification.setTarget(notification.getSubmodule());
        }

        notification.setPushCode(pushCode);

        Timber.d("Push Received: %s", notification.toString());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis();

        String text;
        // An empty or missing title falls back to the application name for both the ticker and the
        // content title.
        if(TextUtils.isEmpty(title)) {
            text = context.getString(R.string.application_name);
        } else {
            text = title;
        }

        Intent notificationIntent = new Intent(context, GEMainActivity.class);
        // Pushes for the home module use a separate action, so GEMainActivity can open home rather
        // than a module.
        if(HomeProvider.menuId().equals(notification.getModule())) {
            notificationIntent.setAction("key_dispatch_home");
        } else {
            notificationIntent.setAction("key_dispatch_module");
        }
        notificationIntent.putExtra("key_dispatch_push", true);
        notificationIntent.putExtra("key_event_id", eventId);
        notificationIntent.putExtra("key_first", false);
        // Without a module, the notification opens the notifications module.
        notificationIntent.putExtra("key_dispatch_module", TextUtils.isEmpty(module) ? NotificationsModuleProvider.menuId() : module);
        notificationIntent.putExtra("key_dispatch_target", target);
        notificationIntent.putExtra("key_dispatch_submodule", submodule);
        notificationIntent.putExtra("key_notitication", notification);

        // Brings up GEMainActivity from outside an activity, reusing an existing instance at the
        // top of the stack instead of stacking a new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The distinct request code keeps each push's PendingIntent and its extras separate
        // instead of matching an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, pushCode, notificationIntent, 0);
        int smallIconId;
        // Only API levels above Lollipop (API 22 and up) get the silhouette small icon; older ones
        // reuse the app icon.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            smallIconId = R.drawable.notif_silhouette;
        } else {
            smallIconId = R.drawable.icon;
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true)
                .setTicker(text)
                .setWhen(when)
                .setLargeIcon(((BitmapDrawable)ContextCompat.getDrawable(context, R.drawable.icon)).getBitmap())
                .setSmallIcon(smallIconId)
                .setContentTitle(text)
                .setContentText(notification.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getMessage()))
                .setContentIntent(contentIntent);
        Notification nof = notificationBuilder.build();

        // Storage needs an id, but the change event is posted for every push.
        if (!TextUtils.isEmpty(notification.getId())) {
            new NotificationsModuleProvider(eventId).saveNotification(notification);
        }
        EventBus.getDefault().post(new OnNotificationsChangedEvent(eventId));

        notificationManager.notify(notification.getPushCode(), nof);
    }
}
