/*
 * Supplies MooBoxActivity's pager with one MooFragment per Moo in the array, building each page
 * through MooFragment.newInstance. The pager is passed to the parent adapter class, and the
 * activity later asks that parent for an already created fragment by position.
 */
package com.alsadex.extras.moobox;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.alsadex.common.adapters.CustomFragmentStatePagerAdapter;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class MooboxAdapter extends CustomFragmentStatePagerAdapter {

	/**
	 * Context.
	 */
	private Context mContext;

	/**
	 * Data List.
	 */
	private Moo[] mData;	

	/**
	 * Constructor.
	 * @param fm
	 */
	public MooboxAdapter(FragmentManager fm, Context context, Moo[] data, JazzyViewPager pager) {
		super(fm, pager);

		mData = data;
		mContext = context;
	}	

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call, and its Moo travels in the fragment arguments.
		return MooFragment.newInstance(mData[position]);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are never treated as moved or removed, so a data change does not recreate existing
		// fragments.
		return PagerAdapter.POSITION_UNCHANGED;
	}

	@Override
	public int getCount() {
		// A null array yields zero pages.
		return (mData == null) ? 0 : mData.length;
	}
}
