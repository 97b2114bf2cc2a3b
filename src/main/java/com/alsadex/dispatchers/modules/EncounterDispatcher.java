/*
 * Sends the user to one networking encounter, looked up by id in the current session, or to the
 * networking module.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class EncounterDispatcher extends AbstractModuleDispatcher<Long> {

	public EncounterDispatcher(Context context, long eventId) {
		super(context, eventId);
	}

	@Override
	public boolean tryDispatch(Object target) {
		boolean dispatched = false;
		if (target == null) {
            dispatched = dispatch(null);
		} else if (target instanceof Long) {
			dispatched = dispatch((Long) target);
		} else {
			try {
				// Exceptions thrown inside dispatch are caught here as well, leaving the result
				// false.
				dispatched = dispatch(Long.parseLong(target.toString()));
			} catch (Exception e) {
			}
		}
        return dispatched;
	}

    @Override
    protected boolean dispatchToModule() {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", NetworkingModuleProvider.menuId());
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(Long encounterId) {
        // An id with no stored encounter returns false, letting dispatch fall back to the module
        // when launch-if-no-target is set.
        Encounter encounter = Application.getInstance().getCurrentDaoSession().getEncounterDao().load(encounterId);
        if (encounter != null) {
            // display the encounter
            Intent iModule = new Intent(mContext, GEMainActivity.class);
            iModule.setAction("key_dispatch_encounter");
            iModule.putExtra("key_encounter_id", encounterId);
            startActivity(iModule);
            return true;
        }
        return false;
    }
}
