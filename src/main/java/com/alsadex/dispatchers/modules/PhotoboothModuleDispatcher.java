/*
 * Routes photobooth requests into GEMainActivity. With no target the module screen opens, because
 * the constructor turns on the inherited launch-module-if-no-target option. A photobooth id found
 * in the event's session opens under the "key_dispatch_photobooth" action.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;

public class PhotoboothModuleDispatcher extends AbstractModuleDispatcher<String> {
    
    public static final String fID = PhotoboothModuleProvider.menuId();

    public PhotoboothModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", PhotoboothModuleProvider.menuId());
        intent.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String data) {
        // The id is loaded as a Photobooth row; an unknown id returns false and starts nothing.
        Photobooth photobooth = Application.getInstance().getDaoSession(getEventID()).getPhotoboothDao().load(data);
        if (photobooth == null) {
            return false;
        } else {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_photobooth");
            intent.putExtra("key_dispatch_module", PhotoboothModuleProvider.menuId());
            // The id in this extra comes from the loaded row, which the receiving screen reads
            // under the "ARGS_MODULE_ID" key.
            intent.putExtra("ARGS_MODULE_ID", photobooth.getId());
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
