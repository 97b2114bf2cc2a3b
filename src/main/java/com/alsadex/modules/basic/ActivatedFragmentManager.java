/*
 * Measures how long an event stays open and sends its stats, and may reopen the splash screen when
 * the app comes back from a pause. Screens call increment when an event opens and decrement when
 * it closes. decrement schedules a pause runnable three seconds later on the Handler, and an
 * increment within that delay cancels it. Without that cancel, moving between screens would count
 * as a pause. The runnable and increment share startDate, currentEventId and mPause, and all of
 * them run on the Handler's thread.
 */
package com.alsadex.modules.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.SplashProvider;
import com.alsadex.services.UploadTaskService;

import timber.log.Timber;

/**
 * Manager pour les statistiques d'un event et l'affichage du splash au retour
 * de pause
 */
public class ActivatedFragmentManager
{
	private Handler mHandler;
	private long startDate;
	private Runnable mPauseRunnable;
	private Long currentEventId;
	public boolean mPause;

	public ActivatedFragmentManager()
	{
		mHandler = new Handler();
		startDate = 0L;
		currentEventId = null;
		mPause = false;
	}

	/**
	 * Méthode appelée lors de l'ouverture d'un nouveau event
	 * 
	 * @param eventId
	 *            L'id du event ouvert
	 */
	public void increment(long eventId, boolean fromSharing, boolean fromOutside)
	{
		// The first event only records its id; switching to another id sends the previous event's
		// stats and restarts the timer for the new one.
		if (currentEventId == null)
			currentEventId = eventId;
		else if (!currentEventId.equals(eventId))
		{
			sendStats(currentEventId);
			startDate = System.currentTimeMillis();
			currentEventId = eventId;
		}

		// Cancelling here keeps a pending pause from firing during a quick close-then-open
		// transition.
		if (mPauseRunnable != null)
			mHandler.removeCallbacks(mPauseRunnable);

		// A zero startDate means no timing is running, either at first use or after the pause
		// runnable reset it.
		if (startDate == 0)
			startDate = System.currentTimeMillis();

		// On revient du pause
		if (mPause)
		{
			mPause = false;

			if (fromOutside)
			{
				SplashProvider provider = new SplashProvider(eventId);
				InfoEvent infoEvent = provider.getEvent();
				boolean needNewSplash = false;
				if (infoEvent != null)
				{
					if (Boolean.TRUE.equals(infoEvent.getSplashSponsorReload()))
						needNewSplash = provider.getNextSplash() != null;
					else
						needNewSplash = Boolean.TRUE.equals(infoEvent.getSpreload()) && !TextUtils.isEmpty(infoEvent.getSpimg());
				}

				// The splash relaunch runs only after a real pause, for entry from outside and not
				// from sharing, and when a sponsor splash or a reload image is available.
				if (needNewSplash && !fromSharing)
				{
					Context context = Application.getInstance();
					Intent intent = new Intent(context, SplashActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("key_restart_splash", false);
					intent.putExtra("key_first", false);
					intent.putExtra("key_event_id", eventId);
					context.startActivity(intent);
				}
			}
		}

		Timber.d("Activitées lancées (increment)");
	}

	/**
	 * Méthode appelée lors de la fermeture d'un event ; la pause est traitée
	 * 3 secondes après
	 * 
	 * @param eventId
	 *            L'id du event fermé
	 */
	public void decrement(final long eventId)
	{
		if (mPauseRunnable != null)
			mHandler.removeCallbacks(mPauseRunnable);

		// Each decrement replaces any pending runnable, so only the last close within three
		// seconds produces a pause.
		mHandler.postDelayed(mPauseRunnable = new Runnable()
		{
			public void run()
			{
				mPause = true;
				UploadTaskService.startService(Application.getInstance());
				Application.getInstance().setAskedUpdate(false);

				// Elapsed time is saved only when timing was running and a positive duration
				// passed.
				if (startDate != 0)
				{
					long endDate = System.currentTimeMillis();
					long temps = endDate - startDate;

					if (temps > 0L)
						StatsManager.getInstance().saveTimeElapsed(eventId, startDate, endDate);
				}

				startDate = 0L;
				sendStats(currentEventId);
				XitiManager.getInstance(Application.getInstance()).sendAllOffline();
			}
		}, 3000L);
	}

	/**
	 * Envoi des stats d'un event
	 */
	private void sendStats(long eventId)
	{
		StatsManager.getInstance().sendStats(eventId);
	}
}
