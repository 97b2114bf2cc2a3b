package com.alsadex.modules.weblink;

import android.content.Context;
import android.text.TextUtils;

import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.utils.IntentUtils;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * Opens a web link module the way its display option says: in the browser, or in the app's
 * web link screen.
 */
public class WebLinkDispatcher {

    /** Display option of a web link module that opens in the device's browser. */
    public static final String DISPLAY_OPTION_EXTERNAL = "external";

    /**
     * Does nothing when the module is missing, or when it opens externally with an empty link. The
     * in-app screen gets the module's name as title and no URL, so it shows the module's own link
     * untransformed.
     */
    public static void launch(Context context, long eventId, String moduleId) {
        WebLinkModuleProvider provider = new WebLinkModuleProvider(eventId, moduleId);
        if (provider.mWeblink == null) {
            Timber.w("No web link module %s", moduleId);
            return;
        }
        if (DISPLAY_OPTION_EXTERNAL.equals(provider.getDisplayOption())) {
            String link = provider.getLink();
            if (!TextUtils.isEmpty(link)) {
                IntentUtils.launchWebIntent(context, link);
            }
        } else {
            WebLinkModuleFragment fragment = WebLinkModuleFragment.newInstance(
                    WebLinkModuleFragment.buildBundle(eventId, moduleId, provider.mWeblink.getName(), null, false));
            EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, WebLinkModuleProvider.menuId()));
        }
    }
}
