/*
 * Design for the events list screen: one shared, lazily built instance whose title is the
 * application's name and whose background comes from a fixed drawable resource instead of the base
 * light colour.
 */
package com.alsadex.providers.designproviders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;
import com.squareup.picasso.Target;

public class EventsListDesignProvider extends ModuleDesignProvider {

	private static EventsListDesignProvider instance = null;

	/**
	 * Same double-checked creation as the other providers; resetSingleton clears the instance so
	 * that the next call builds a fresh one.
	 */
	public static EventsListDesignProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized(EventsListDesignProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new EventsListDesignProvider();
				}
			}
		}
		return instance;
	}

	@Override
    public String getActionBarTitle() {
        return Application.getInstance().getString(R.string.application_name);
    }

    protected EventsListDesignProvider() {
    }

    public static void resetSingleton() {
        instance = null;
    }

    @Override
    public void setBackgroundDrawable(final View v, Context c, Target target) {
        v.setBackgroundDrawable(ContextCompat.getDrawable(c, R.drawable.events_list_fragment_background));
    }
}
