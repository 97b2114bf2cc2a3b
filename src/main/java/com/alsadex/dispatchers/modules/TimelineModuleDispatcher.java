/*
 * Routes timeline requests into GEMainActivity. With no target the module screen opens, because
 * the constructor turns on the inherited launch-module-if-no-target option. A timeline id found in
 * the event's session opens under the "key_dispatch_timeline" action.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Timeline;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.TimelineModuleProvider;

public class TimelineModuleDispatcher extends AbstractModuleDispatcher<String> {
    
    public static final String fID = TimelineModuleProvider.menuId();

    public TimelineModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", TimelineModuleProvider.menuId());
        intent.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String data) {
        // The id is loaded as a Timeline row; an unknown id returns false and starts nothing.
        Timeline timeline = Application.getInstance().getDaoSession(getEventID()).getTimelineDao()
                .load(data);
        if (timeline == null) {
            return false;
        } else {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_timeline");
            intent.putExtra("key_dispatch_module", TimelineModuleProvider.menuId());
            // The id in this extra comes from the loaded row and is sent under the same
            // "ARGS_MODULE_ID" key that the photobooth dispatcher uses.
            intent.putExtra("ARGS_MODULE_ID", timeline.getId());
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
