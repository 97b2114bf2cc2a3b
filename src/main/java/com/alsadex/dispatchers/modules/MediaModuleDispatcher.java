/*
 * Routes media requests into GEMainActivity. With no target the module screen opens, because the
 * constructor turns on the inherited launch-module-if-no-target option. A media module id found in
 * the event's session opens under the "key_dispatch_media" action.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

public class MediaModuleDispatcher extends AbstractModuleDispatcher<String> {

    
    public static final String fID = MediaModuleProvider.menuId();
    
    public MediaModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
        // Among the dispatchers here, Media, MyVisit, Photobooth and Timeline set this option; the
        // rest leave the inherited setting.
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", MediaModuleProvider.menuId());
        intent.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String elementId) {
        // The element id is loaded as a MediaModule row. An id with no row returns false and
        // starts nothing.
        MediaModule moduleMedia = Application.getInstance().getDaoSession(getEventID()).getMediaModuleDao().load(elementId);
        if (moduleMedia == null) {
            return false;
        }
        else {   
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_media");
            intent.putExtra("key_dispatch_module", MediaModuleProvider.menuId());
            // The extra is taken from the loaded row rather than from the input string.
            intent.putExtra("bundle_module_id", moduleMedia.getId());
            startActivity(intent);
            return true;
        }
    }

    @Override
    public boolean tryDispatch(Object data) {
        if (data == null) {
            // null is passed on unchanged; other objects are dispatched by their toString value.
            return dispatch(null);
        } else {
            return dispatch(data.toString());
        }

    }
    

    
}
