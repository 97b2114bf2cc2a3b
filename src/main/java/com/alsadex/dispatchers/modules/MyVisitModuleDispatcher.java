/*
 * Routes visit requests into GEMainActivity. With no target the module screen opens, because the
 * constructor turns on the inherited launch-module-if-no-target option. An existing visit id opens
 * the "key_dispatch_myvisit" screen.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

public class MyVisitModuleDispatcher extends AbstractModuleDispatcher<String> {
    
    public static final String fID = MyVisitModuleProvider.menuId();

    public MyVisitModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", MyVisitModuleProvider.menuId());
        intent.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String visitId) {
        // The visit id only decides whether anything opens; the intent sent below carries the menu
        // id but not the visit id.
        Visit visit = Application.getInstance().getDaoSession(getEventID()).getVisitDao().load(visitId);
        if (visit == null) {
            return false;
        } else {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_myvisit");
            intent.putExtra("key_dispatch_module", MyVisitModuleProvider.menuId());
            startActivity(intent);          
            return true;
        }
    }

    @Override
    public boolean tryDispatch(Object data) {
        // null is passed on unchanged; other objects are dispatched by their toString value, so a
        // Long 7 becomes "7".
        if (data == null) {
            return dispatch(null);
        } else {
            return dispatch(data.toString());
        }
    }
    
}
