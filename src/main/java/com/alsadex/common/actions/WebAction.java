/*
 * Opens a URL on click, either inside the app or through an external handler, chosen by the
 * internal-link flag. Internal links build a web link fragment from the event id, title and URL
 * and post it on the event bus for a host to add; external links go through an intent helper.
 */
package com.alsadex.common.actions;

import android.content.Context;

import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

public class WebAction implements Actionnable {

    private boolean mInternalLink;
    private long mEventId;
    private String mTitle;
    private String mUrl;
    private Context mContext;

    public WebAction(Context context, String url, boolean internalLink, String title, long eventId) {
        mContext = context;
        mUrl = url;
        mInternalLink = internalLink;
        mTitle = title;
        mEventId = eventId;
    }

    @Override
    public void performClick() {
        if (mInternalLink) {
            launchInternal();
        } else {
            launchExternal();
        }
    }

    private void launchInternal() {
        // The fragment is not shown here; posting the event leaves that to whichever subscriber
        // adds fragments, under the tag "weblink".
        WebLinkModuleFragment fragment = WebLinkModuleFragment.newInstance(WebLinkModuleFragment.buildBundle(mEventId, null, mTitle, mUrl, true));
        EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, "weblink"));
    }

    private void launchExternal() {
        try {
            // Only the external path catches exceptions; they are logged with the URL rather than
            // thrown.
            IntentUtils.launchWebIntent(mContext, mUrl);
        } catch (Exception e) {
            Timber.e(e, "Unable to launch web activity with address %s", mUrl);
        }
    }
}
