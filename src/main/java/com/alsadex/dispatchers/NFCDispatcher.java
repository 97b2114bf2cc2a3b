/*
 * Handles data read from an NFC tag. A URI payload names an event in its first path segment, a
 * module in the gemodule query parameter and a target in gedata. If that event is initialized, the
 * module dispatcher (or, for "confi", a vote intent) handles it. Otherwise the splash screen is
 * started with the raw tag data. vCard payloads are never dispatched. The last data and type are
 * kept in fields so uriAction can forward them to the splash screen.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.entities.ConfiVote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.InitProvider;

import java.util.List;

import timber.log.Timber;

public class NFCDispatcher {
	private Context mContext;

    /**
     * Set on each dispatch call and read by uriAction; cleared for types other than URI and vCard.
     */
    private String mData;
    private TypeDispatch mType;

	public NFCDispatcher(Context context) {
		mContext = context;
	}

	/**
	 * Try to dispatch NFC data.
	 */
	public boolean dispatch(String data, TypeDispatch type) {
        boolean result = false;
        mData = data;
        mType = type;

        if (type == TypeDispatch.TYPE_URI) {
            final Uri uri = Uri.parse(data);
            if (uri != null) {
                try {
                    // Catches failures such as a URI without path segments or with a non-numeric
                    // first segment, where segments.get(0) or Long.parseLong throws; the result
                    // then stays false.
                    result = uriAction(uri);
                } catch (Exception e) {
                    Timber.e(e, "Error while dispatching NFC with uri %s", data);
                }
            }
        } else if (type == TypeDispatch.TYPE_VCARD) {
            result = actionVCard(data);
        } else {
            mData = null;
        }

        return result;
    }

    /**
     * vCard dispatch is not supported.
     *
     * @return always false
     */
    private boolean actionVCard(String data) {
        return false;
    }

	private boolean uriAction(Uri uri) {
        boolean result = false;
        String module =  uri.getQueryParameter("gemodule");
        String action =  uri.getQueryParameter("gedata");

        final List<String> segments = uri.getPathSegments();
		// For a URI with path /42/tag and query gemodule=live&gedata=7, the event id is 42, the
		// module is live and the action is 7.
		final long appEventId = Long.parseLong(segments.get(0));

        // Initialization is checked for the event id from the tag, which is also used for
        // dispatching.
        if (InitProvider.getInstance().isInitialized(appEventId)) {
            AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(mContext, module, appEventId);
            if (dispatcher != null) {
                // Launches the module itself when the action is missing, and marks the intents it
                // starts as coming from NFC.
                dispatcher.setLaunchModuleIfNoTarget(true);
                dispatcher.setNFC(true);
                result = dispatcher.tryDispatch(action);
            } else {
                if ("confi".equals(module)) {
                    ConfiVote vote = null;
                    try {
                        // A malformed action throws IllegalArgumentException and leaves vote null,
                        // so nothing is started.
                        vote = new ConfiVote(action);
                    } catch (IllegalArgumentException e) {
                        // ignore
                    }
                    if (vote != null && "vote".equals(vote.getType())) {
                        Intent confiIntent = new Intent(mContext, GEMainActivity.class);
                        confiIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        confiIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        confiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        confiIntent.setAction("key_action_vote");
                        confiIntent.putExtra("key_vote", vote);
                        mContext.startActivity(confiIntent);
                        result = true;
                    }
                }
            }
        } else {
            Intent intentSplash = new Intent(mContext, SplashActivity.class);
            intentSplash.setAction(Intent.ACTION_MAIN);
            intentSplash.addCategory(Intent.CATEGORY_LAUNCHER);
            intentSplash.putExtra("key_event_id", appEventId);
            intentSplash.putExtra("key_nfc_data", mData);
            intentSplash.putExtra("key_nfc_type", mType);
            intentSplash.putExtra("key_nfc", true);
            intentSplash.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mContext.startActivity(intentSplash);
            result = true;
        }

        return result;
    }
	
	public enum TypeDispatch {
		TYPE_URI,
		TYPE_VCARD,
		TYPE_MECARD
	}
}
