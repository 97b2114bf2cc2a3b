/*
 * Opens the home menu of the main activity, whatever target it is given.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;

/**
 * Dispatcher that open the home activity (i.e. the menu)
 */
public class HomeDispatcher extends AbstractModuleDispatcher<String> {

    public HomeDispatcher(Context context, long eventId) {
        super(context, eventId);
        // Needed because dispatchToElement never succeeds and tryDispatch always passes null;
        // without it, dispatch would return false and open nothing.
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent dispatchIntent = new Intent(mContext, GEMainActivity.class);
        dispatchIntent.setAction("key_dispatch_home");
        startActivity(dispatchIntent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String a) {
        return false;
    }

    @Override
    public boolean tryDispatch(Object target) {
        return dispatch((String) null);
    }
}
