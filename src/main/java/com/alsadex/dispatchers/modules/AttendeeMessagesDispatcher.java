/*
 * Sends the user to the attendee directory module or to a message room in it. Element dispatch is
 * not supported, so a non-null target reaches the module only when launch-if-no-target or the
 * module-handler flag is set.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.attendeedirectory.AttendeeDirectorySocket;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;

public class AttendeeMessagesDispatcher extends AbstractModuleDispatcher<String> {

	public AttendeeMessagesDispatcher(Context context, long eventId) {
		super(context, eventId);
	}

    @Override
    protected boolean dispatchToModule() {
        Intent dispatchIntent = new Intent(mContext, GEMainActivity.class);
        dispatchIntent.setAction("key_dispatch_module");
        dispatchIntent.putExtra("key_dispatch_module", AttendeeDirectoryModuleProvider.menuId());
        startActivity(dispatchIntent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String a) {
        return false;
    }

    @Override
    public boolean tryDispatch(Object target) {
		if (target == null) {
			return dispatch(null);
		} else {
			return dispatch(target.toString());
		}
	}

	/**
	 * Opens the messages of one room without going through dispatch. It always adds
	 * FLAG_ACTIVITY_NEW_TASK, whereas startActivity adds it only for a non-activity context or
	 * when forced.
	 */
	public boolean dispatchToRoom(String roomId) {
		Intent intent = new Intent(mContext, GEMainActivity.class);
		intent.setAction("key_dispatch_profile_messages");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(AttendeeDirectorySocket.NOTIFICATION_ROOM_ID, roomId);
        startActivity(intent);
        return true;
	}
}
