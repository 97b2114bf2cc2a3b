/*
 * Routes web link requests into GEMainActivity. A module id found in the event's session opens the
 * web view screen, with the module's id and its name as the title. This class does not set the
 * launch-module-if-no-target option, so it keeps whatever the inherited default is.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;

public class WebLinkModuleDispatcher extends AbstractModuleDispatcher<String> {
    
    public static final String fID = WebLinkModuleProvider.menuId();

    public WebLinkModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", WebLinkModuleProvider.menuId());
        intent.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String data) {
        // The element id is loaded as a WebLinkModule row; an unknown id returns false and starts
        // nothing.
        WebLinkModule webLinkModule = Application.getInstance().getDaoSession(getEventID()).getWebLinkModuleDao().load(data);
        if (webLinkModule == null) {
            return false;
        } else {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_webview");
            intent.putExtra("args_module_id",webLinkModule.getId());
            // The title comes from the module's name, so the receiving screen needs no further
            // lookup to label itself.
            intent.putExtra("args_title",webLinkModule.getName());
            startActivity(intent);
            return true;
        }
    }

    @Override
    public boolean tryDispatch(Object data) {
        // null is passed on unchanged; other objects are dispatched by their toString value.
        if (data == null) {
            return dispatch(null);
        } else {
            return dispatch(data.toString());
        }
    }
    
}
