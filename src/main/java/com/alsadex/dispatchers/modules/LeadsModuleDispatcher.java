/*
 * Sends the user to the leads module or to one leads module stored in the event's session.
 * Launch-if-no-target is on by default, so a null target and an unknown id both fall back to the
 * module screen.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;

public class LeadsModuleDispatcher extends AbstractModuleDispatcher<String> {

	public static final String fID = LeadsModuleProvider.menuId();

	public LeadsModuleDispatcher(Context context, long eventId) {
		super(context, eventId);
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent dispatchIntent = new Intent(mContext, GEMainActivity.class);
        dispatchIntent.setAction("key_dispatch_module");
        dispatchIntent.putExtra("key_dispatch_module", LeadsModuleProvider.menuId());
        // Empty unless setModuleID was called.
        dispatchIntent.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(dispatchIntent);
        return true;
    }


    @Override
    protected boolean dispatchToElement(String id) {
        final Application appInstance = Application.getInstance();
        // Uses the session of this dispatcher's event id, not the current session, with the
        // target's string form as the key.
        LeadsModule module = appInstance.getDaoSession(getEventID()).getLeadsModuleDao().load(id);

        if (module == null) {
            return false;
        } else {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_leads");
            intent.putExtra("key_dispatch_module", LeadsModuleProvider.menuId());
            intent.putExtra("bundle_module_id", module.getId());

            startActivity(intent);
            return true;
        }
    }

    @Override
    public boolean tryDispatch(Object target) {
		// Any target is converted with toString, so the number 12 is looked up as "12".
		if (target == null) {
			return dispatch(null);
		} else {
			return dispatch(target.toString());
		}
	}
	
}
