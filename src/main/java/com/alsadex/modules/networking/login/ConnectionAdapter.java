/*
 * Supplies a two-page pager: position 0 is a new NetworkingConnectionOneFragment and position 1 a
 * NetworkingConnectionTwoFragment built from the SocialPerson given at construction. A SparseArray
 * tracks the fragment currently attached at each position. It is filled in getItem and
 * instantiateItem and cleared in destroyItem, so getConnectionTwoFragment returns the live page-1
 * fragment or null.
 */
package com.alsadex.modules.networking.login;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionOneFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;

public class ConnectionAdapter extends FragmentStatePagerAdapter {
    private SocialPerson mSocialPerson;
    /**
     * Keyed by pager position; holds only fragments that are currently attached.
     */
    private SparseArray<Fragment> mFragmentSparseArray = new SparseArray<Fragment>();

    public ConnectionAdapter(FragmentManager fm, Context context, ViewPager pager, SocialPerson socialPerson) {
        super(fm);
        this.mSocialPerson = socialPerson;
    }

    @Override
    public Fragment getItem(int position) {
        GEBasicFragment fragment;
        if (position == 0)
            fragment = new NetworkingConnectionOneFragment();
        else
            fragment = NetworkingConnectionTwoFragment.newInstance(mSocialPerson);

        mFragmentSparseArray.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The base class can hand back a fragment restored from saved state without calling
        // getItem, so the map is refreshed here too.
        mFragmentSparseArray.put(position, (Fragment) item);
        return item;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(final Object object) {
        // Tells the pager that no existing page keeps its place, so each notifyDataSetChanged
        // destroys and rebuilds both pages.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
							Object object) {
		super.destroyItem(container, position, object);
		mFragmentSparseArray.remove(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object o) {
		// A null view or object answers false instead of reaching the base comparison.
		return view != null && o != null && super.isViewFromObject(view, o);
	}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored, and any exception from the base unregister is discarded.
        if (observer != null) {
            try {
                super.unregisterDataSetObserver(observer);
            } catch (Exception e) {
            }
        }
    }

    public Fragment getConnectionTwoFragment() {
        // Null when page 1 has not been instantiated yet or has been destroyed.
        return mFragmentSparseArray.get(1);
    }
}
