/*
 * Picks which sponsor splash of an event to show next. The constructor loads the event's first
 * InfoEvent row from its DAO session. getNextSplash sorts that event's splashes and chooses one by
 * its sponsor order setting, using the id saved by setCurrentSplash in SharedPreferences to move
 * on to the following one.
 */
package com.alsadex.providers;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.utils.CollectionsUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class SplashProvider extends BasicProvider {

	private long mEventId;
	private InfoEvent mEvent;

	public SplashProvider(long eventId) {
		mEventId = eventId;
		loadEvent();
	}

	public void loadEvent() {
		DaoSession session = Application.getInstance().getDaoSession(mEventId);

		List<InfoEvent> events = session.getInfoEventDao().loadAll();

		// With no InfoEvent rows mEvent stays null, and getNextSplash needs it set.
		if(events != null && !events.isEmpty()) {
			mEvent = events.get(0);
		}
	}

	public InfoEvent getEvent() {
		return mEvent;
	}

	/**
	 * Holds no static state, so there is nothing to reset.
	 */
	public static void resetSingleton() {
	}

	private String getLastSplashId() {
		SharedPreferences prefs = Application.getInstance().getPreferences();
		return prefs.getString(String.format("preferences_last_splash_%d", mEventId), null);
	}

	public void setCurrentSplash(Splash splash) {
		SharedPreferences.Editor edit = Application.getInstance().getPreferences().edit();
		// A null splash stores null, which SharedPreferences treats as removing the key, so the
		// next pick follows the no-saved-id rules.
		edit.putString(String.format("preferences_last_splash_%d", mEventId), splash == null ? null : splash.getId()).apply();
	}

	public Splash getNextSplash() {
		List<Splash> splashs = mEvent.getSplashs();
		Splash splash = null;

		if(CollectionsUtils.isEmpty(splashs)) {
			return null;
		} else {
			// Les splashs sans tri passent en premier
			Collections.sort(splashs, new Comparator<Splash>() {
				// Null sorts come first and the rest follow in ascending order, e.g. 3, null, 1
				// becomes null, 1, 3.
				@Override
				public int compare(Splash lhs, Splash rhs) {
					int result = 0;

					if(lhs.getSort() == null && rhs.getSort() == null) {
						// Les deux sans tri : égalité
					} else {
						if(lhs.getSort() == null) {
							result = -1;
						} else {
							if(rhs.getSort() == null) {
								result = 1;
							} else {
								result = lhs.getSort() - rhs.getSort();
							}
						}
					}

					return result;
				}
			});

			String currentId = null;

			// random picks any splash, ignoring the saved one.
			if("random".equals(mEvent.getSplashSponsorOrder())) {
				splash = splashs.get(new Random().nextInt(splashs.size()));
			} else {
				currentId = getLastSplashId();
				int index = 0;

				// The saved id's position is looked up; if it is no longer in the list, the index
				// ends at the size, so 3 splashes give 3, then 4 % 3 = 1, the second splash.
				if(!TextUtils.isEmpty(currentId)) {
					for(Splash currentSplash : splashs) {
						if(currentId.equals(currentSplash.getId())) break;
						index++;
					}
				} else if("order".equals(mEvent.getSplashSponsorOrder())) {
					// -1 becomes 0 after the increment, so order starts at the first splash.
					index = -1;
				} else if("randomOrder".equals(mEvent.getSplashSponsorOrder())) {
					index = new Random().nextInt(splashs.size());
				}

				// On passe au splash suivant le dernier affiché
				index++;
				// Wraps past the end, e.g. saved index 2 of 3 gives 3 % 3 = 0; with no saved id
				// and any other setting, index 0 moves on to the second splash.
				index %= splashs.size();

				splash = splashs.get(index);
			}
		}

		return splash;
	}
}
