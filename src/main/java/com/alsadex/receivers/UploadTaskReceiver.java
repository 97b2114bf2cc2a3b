/*
 * Starts the upload service once a connectivity broadcast reports a usable network. It disables
 * this receiver component first, so later broadcasts are ignored until enable is called.
 */
package com.alsadex.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.NetworkUtils;

public class UploadTaskReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Both checks must pass: the broadcast must not flag lost connectivity (a missing extra
		// counts as connected), and NetworkUtils must report a network.
		if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
				false) && NetworkUtils.hasNetwork()) {
			disable(context);
			UploadTaskService.startService(context);
		}
	}

	/**
	 * DONT_KILL_APP keeps the running process alive while the component state changes.
	 */
	public static void disable(Context context) {
		// Disable your receiver
		PackageManager pm = context.getPackageManager();
		ComponentName compName = new ComponentName(context,
				UploadTaskReceiver.class);
		pm.setComponentEnabledSetting(compName,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	public static void enable(Context context) {
		PackageManager pm = context.getPackageManager();
		ComponentName compName = new ComponentName(context,
				UploadTaskReceiver.class);
		pm.setComponentEnabledSetting(compName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

	}
}
