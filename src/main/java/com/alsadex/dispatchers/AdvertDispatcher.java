/*
 * Routes a tapped advert campaign to a screen based on its target type. A module dispatcher from
 * ModuleDispatcherFactory takes precedence. Only when the factory returns null are the literal
 * types "url" and "menu" handled here, by opening the target in a viewing activity or by returning
 * to the main activity's home.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.modules.basic.GEMainActivity;

public class AdvertDispatcher {

	private Context mContext;
	
	private long mEventID;
	
	public AdvertDispatcher(Context context, long eventId) {
		mContext = context;
		mEventID = eventId;
	}

	/**
	 * Returns true when a module dispatcher accepted the target or a URL intent was started. The
	 * "menu" branch starts an activity but leaves the result false. A null campaign or null type
	 * returns false and starts nothing.
	 */
	public boolean dispatch(AdvertCampaign pAdvertCampaign) {
        boolean result = false;
		if (pAdvertCampaign != null) {
			String type = pAdvertCampaign.getTargetType();
			if (type != null) {
                AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(mContext, type, mEventID);
                if (dispatcher != null) {
                    result = dispatcher.tryDispatch(pAdvertCampaign.getTarget());
                } else if (type.equals("url")) {
                    final Uri uri = Uri.parse(pAdvertCampaign.getTarget());
                    final Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(browserIntent);
                    result = true;
                } else if (type.equals("menu")) {
                    Intent intent = new Intent(mContext, GEMainActivity.class);
                    intent.setAction("key_dispatch_home");
                    // The event id comes from the application instance, not from the mEventID
                    // given to the constructor.
                    intent.putExtra("key_event_id", Application.getInstance().getEventId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(intent);
                }
			}
		}
        return result;
	}

	
}
