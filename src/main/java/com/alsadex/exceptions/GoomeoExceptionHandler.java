/*
 * Resets the app's providers on an uncaught exception and restarts the app through the splash
 * screen. When two crashes fall within three seconds of each other, it passes the crash to the
 * previous handler instead.
 */
package com.alsadex.exceptions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.start.splash.SplashActivity;

public class GoomeoExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultUEH;

	/**
	 * Captures whichever handler is the default at construction, so create this before installing
	 * it as the default.
	 */
	public GoomeoExceptionHandler() {
      this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

	@Override
	public void uncaughtException(Thread t, Throwable e) {
        Application.resetAllProviders();

        long currentTime = System.currentTimeMillis();
        // Read before setLastCrashTime is called, so the gap is measured to the previous crash:
        // 10000 then 12000 gives 2000, which is not over 3000, so the crash goes to defaultUEH.
        long lastTime = Application.getInstance().getLastCrashTime();

        Application.getInstance().setLastCrashTime();

        // restart the app through the splash screen unless it crashed again right after the last crash
        if (currentTime - lastTime > 3000L) {
            final Intent i = new Intent(Application.getInstance(), SplashActivity.class);
            final int pendingIntentId = 0;
            final PendingIntent piSplashActivity = PendingIntent.getActivity(Application.getInstance(), pendingIntentId,
                    i, PendingIntent.FLAG_ONE_SHOT);
            final AlarmManager mgr = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME_WAKEUP treats 15000L as milliseconds since boot, not as a delay.
            // System.exit then ends the process, and the one-shot alarm launches SplashActivity.
            mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 15000L, piSplashActivity);
            System.exit(2);
        }
        else  {
            defaultUEH.uncaughtException(t, e);
        }
	}
}
