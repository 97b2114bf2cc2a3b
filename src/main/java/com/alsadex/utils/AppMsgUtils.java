/*
 * Builds floating AppMsg notifications from inflated layouts, each shown for 10 seconds. The email
 * and picture messages attach to an optional container and wire an action button to an external
 * intent; when no activity can handle that intent, they hide the button and its divider. The email
 * message also carries a clickable change-account link that dismisses all messages and posts an
 * event on the default EventBus. Callers get the message unshown and can display it through
 * cancelAllAndShow.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.common.busevents.social.OnAskChangeAccountEvent;
import com.alsadex.common.ui.spans.BoldUnderlineClickableSpan;
import de.greenrobot.event.EventBus;
import com.alsadex.sforl.R;

public class AppMsgUtils {
    public static AppMsg makeEmailNotConfirmedAppMsg(final Activity activity,
            final ViewGroup container) {
        AppMsg appMsg = new AppMsg(activity);
        appMsg.setDuration(10000);

        // With a null container, no parent is set on the message.
        if (container != null) {
            appMsg.setParent(container);
        }

        final View view = LayoutInflater.from(activity).inflate(R.layout.appmsg_email_not_confirmed, null);

        final SpannableStringBuilder builder = makeEmailNotConfirmedString(activity.getResources());
        final TextView textView = (TextView) view.findViewById(R.id.textview1);
        textView.setText(builder);
        // LinkMovementMethod is what lets taps reach the clickable span in the text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        final Intent intent = IntentUtils.makeLaunchEmailApplicationIntent();
        // resolveActivity returns null when no installed app handles the intent. Starting the
        // intent then would throw, so the button is hidden instead.
        if(intent.resolveActivity(activity.getPackageManager()) != null){
            view.findViewById(R.id.button_open_email).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(intent);
                }
            });
        }else{
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            view.findViewById(R.id.button_open_email).setVisibility(View.GONE);
        }

        appMsg.setFloating(true);
        appMsg.setView(view);
        return appMsg;
    }

    private static SpannableStringBuilder makeEmailNotConfirmedString(Resources resources) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(resources.getString(R.string.connection_createaccount_confirmemail));

        // start and end cover only the appended parenthesised label, so only the change-account
        // text is clickable, not the sentence before it.
        final int start = builder.length();
        builder.append(String.format(" (%s)", resources.getString(R.string.change_account)));
        final int end = builder.length();
        builder.setSpan(new BoldUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Messages are cancelled first, so this one and any queued ones are gone before
                // listeners react to the event.
                AppMsg.cancelAll();
                EventBus.getDefault().post(new OnAskChangeAccountEvent());
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static void cancelAllAndShow(AppMsg appMsg) {
        // Clearing every pending message first keeps this message from waiting behind earlier
        // ones.
        AppMsg.cancelAll();
        appMsg.show();
    }

    public static AppMsg makeShowPictureAppMsg(final Activity activity, final ViewGroup container, final Uri uri) {
        AppMsg appMsg = new AppMsg(activity);
        appMsg.setDuration(10000);

        if (container != null) {
            appMsg.setParent(container);
        }

        final View view = LayoutInflater.from(activity).inflate(R.layout.appmsg_picture_saved, null);

        final Intent intent = IntentUtils.makeShowPictureIntent(uri);
        if(intent.resolveActivity(activity.getPackageManager()) != null){
            // The picture layout reuses the button_open_email id for its open-picture button.
            view.findViewById(R.id.button_open_email).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(intent);
                }
            });
        }else{
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            view.findViewById(R.id.button_open_email).setVisibility(View.GONE);
        }

        appMsg.setFloating(true);
        appMsg.setView(view);
        return appMsg;
    }

    public static AppMsg makeAskBluetooth(final Activity activity) {
        // The message is final because the click listener cancels this same message. Unlike the
        // other messages, it gets no parent container.
        final AppMsg appMsg = new AppMsg(activity);
        appMsg.setDuration(10000);
        final View view = LayoutInflater.from(activity).inflate(R.layout.appmsg_bluetooth, null);

        view.findViewById(R.id.button_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enableBluetooth does nothing if the adapter is missing or already on, and the
                // message is dismissed in either case.
                BluetoothUtils.enableBluetooth();
                appMsg.cancel();
            }
        });

        appMsg.setFloating(true);
        appMsg.setView(view);
        return appMsg;
    }
}
