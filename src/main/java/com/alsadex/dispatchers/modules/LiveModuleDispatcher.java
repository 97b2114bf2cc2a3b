/*
 * Sends the user to the live module. The element and module paths start the same intent, so any
 * non-null target opens the module screen and reports success. A null target does so only after
 * setLaunchModuleIfNoTarget(true).
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;

public class LiveModuleDispatcher extends AbstractModuleDispatcher<String> {

	public static final String fID = LiveModuleProvider.menuId();

	public LiveModuleDispatcher(Context context, long eventId) {
		super(context, eventId);
	}

    @Override
    protected boolean dispatchToModule() {
        Intent dispatchIntent = new Intent(mContext, GEMainActivity.class);
        dispatchIntent.setAction("key_dispatch_module");
        dispatchIntent.putExtra("key_dispatch_module", LiveModuleProvider.menuId());
        startActivity(dispatchIntent);
        return true;
    }


    @Override
    protected boolean dispatchToElement(String a) {
        Intent dispatchIntent = new Intent(mContext, GEMainActivity.class);
        dispatchIntent.setAction("key_dispatch_module");
        dispatchIntent.putExtra("key_dispatch_module", LiveModuleProvider.menuId());
        startActivity(dispatchIntent);
        return true;
    }

    @Override
    public boolean tryDispatch(Object target) {
        if (target == null) {
            return dispatch(null);
        } else {
            return dispatch(target.toString());
        }
    }
}
