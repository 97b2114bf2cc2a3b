/*
 * Opens the screen a push notification points to, falling back step by step. It tries the
 * notification's module dispatcher first, then GeneralDispatcher's type-based dispatchers, and
 * finally the main activity with the push dispatch key. A successful dispatch resets all providers
 * of the application.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.GeneralDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;

public class PushDispatcher {

	private Context mContext;
	
	private long mEventID;
	
	public PushDispatcher(Context context, long eventId) {
		mContext = context;
		mEventID = eventId;
	}

	public boolean dispatch(PushNotification pushNotification) {
        boolean result = false;
        // A notification without a module skips both dispatchers and goes straight to the fallback
        // intent.
        if (pushNotification.getModule() != null) {
            AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(mContext, pushNotification.getModule(),
                    mEventID);
            if (dispatcher != null) {
                dispatcher.setLaunchModuleIfNoTarget(true);
                result = dispatcher.tryDispatch(pushNotification.getTarget());
            } else {
                result = false;
            }

            // Try single dispatchers
            if (!result) {
                // forceTry is false because the module dispatcher was already tried above; this
                // call only looks up type-specific dispatchers such as url.
                result = GeneralDispatcher.tryDispatch(mContext, mEventID, pushNotification.getModule(), pushNotification.getTarget(), false);
            }
        }

        if (!result) {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_module");
            intent.putExtra("key_dispatch_module", "key_dispatch_push");
            intent.putExtra("key_event_id", Application.getInstance().getEventId());
            mContext.startActivity(intent);
        } else {
            // force the reloading of all providers
            Application.resetAllProviders();
        }
        return result;
    }

	
}
