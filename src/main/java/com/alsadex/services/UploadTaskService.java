/*
 * Drains the TasksManager queue while the network allows, one element per loop pass. With no
 * network it runs one element through the no-network path and stops. On WiFi it runs the next
 * element. On another connection it runs only elements that don't require WiFi. If it stops early
 * it enables UploadTaskReceiver; once the queue is drained it disables it.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.common.tasks.TasksManager;
import com.alsadex.receivers.UploadTaskReceiver;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

public class UploadTaskService extends IntentService {

	private UploadTaskReceiver mReceiver = null;
	
	public UploadTaskService() {
		super(UploadTaskService.class.getName());
	}

	public static void startService(Context context) {
		context.startService(buildIntent(context));
	}

	public static Intent buildIntent(Context context) {
		return new Intent(context, UploadTaskService.class);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Timber.d("UploadTaskService started");
		TasksManager tasks = TasksManager.getInstance();
		// Network state is checked again before every element, so a connection change mid-drain
		// switches the path used.
		while(tasks.canExecuteOneElement()) {
			if(!NetworkUtils.hasNetwork()) {
				registerWifiReceiver();
				// Only a single element is handed to the no-network path before the service
				// returns.
				tasks.executeNextElementWithoutNetwork(this);
				Timber.d("No network, aborting upload");
				return;
			} else if(NetworkUtils.hasWiFi()) {
				tasks.executeNextElement(this);
			} else if(tasks.hasElementsWithoutWifi()){
				tasks.executeNextElementWithoutWifi(this);
			} else {
				// Elements remain that need WiFi, so the service stops and waits for the receiver
				// to start it again.
				registerWifiReceiver();
				Timber.d("No wifi, aborting upload");
				return;
			}
		}

		Timber.d("UploadTaskService ended");
		// Disabling happens only after a full drain; early returns leave the receiver enabled.
		UploadTaskReceiver.disable(this);
	}

	private void registerWifiReceiver() {
		UploadTaskReceiver.enable(this);
	}

}
