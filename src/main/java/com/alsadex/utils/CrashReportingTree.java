/*
 * Timber tree that forwards messages from the level methods it overrides to Crashlytics as log
 * lines. Error calls with a throwable also report the throwable. The base log hook does nothing,
 * so output goes only through the overridden methods.
 */
package com.alsadex.utils;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {
	/**
	 * Does nothing; each overridden level method calls Crashlytics directly instead of going
	 * through this hook.
	 */
	@Override
	protected void log(int priority, String tag, String message, Throwable t) {
	}

	private static String formatted(String message, Object... args) {
		return args == null || args.length == 0 ? message : String.format(message, args);
	}

	@Override
	public void v(String message, Object... args) {
		// A message with no args is logged as it is; otherwise it is formatted with
		// String.format.
		Crashlytics.log(formatted(message, args));
	}

	@Override
	public void d(String message, Object... args) {
		Crashlytics.log(formatted(message, args));
	}

	/**
	 * The throwable is dropped here; only e() also reports it.
	 */
	@Override
	public void d(Throwable t, String message, Object... args) {
		d(message, args);
	}

	@Override
	public void i(String message, Object... args) {
		Crashlytics.log(formatted(message, args));
	}

	@Override
	public void i(Throwable t, String message, Object... args) {
		i(message, args);
	}

	@Override
	public void w(String message, Object... args) {
		Crashlytics.log(formatted(message, args));
	}

	@Override
	public void w(Throwable t, String message, Object... args) {
		w(message, args);
	}

	@Override
	public void e(String message, Object... args) {
		Crashlytics.log(formatted(message, args));
	}

	/**
	 * The message is logged first, then the throwable itself is reported to Crashlytics.
	 */
	@Override
	public void e(Throwable t, String message, Object... args) {
		e(message, args);

		Crashlytics.logException(t);
	}
}
