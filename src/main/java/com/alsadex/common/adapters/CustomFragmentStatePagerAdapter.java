/*
 * Pages a ViewPager with fragments, queuing adds, reattaches and removals in one
 * FragmentTransaction that instantiateItem and destroyItem open on demand and finishUpdate commits
 * and executes. When a page is destroyed, its instance state is saved per position in mSavedState
 * and given back as initial state when a fragment is next created for that position. mFragments
 * mirrors the live fragment at each position, with nulls for pages not instantiated, and
 * getFragmentAtPosition reads it. setPrimaryItem keeps only the current page's options menu
 * visible.
 */
package com.alsadex.common.adapters;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * {@link PagerAdapter} that uses a {@link Fragment} for each page.
 */
public abstract class CustomFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    /**
     * Indexed by page position and padded with nulls; an entry is filled only when that page is
     * destroyed while added.
     */
    public ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
    /**
     * Indexed by page position; destroyItem nulls the slot rather than removing it, so the indexes
     * of the other pages stay put.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * Held weakly so the adapter does not keep the pager alive.
     */
    private WeakReference<ViewPager> mViewPager;

    public CustomFragmentStatePagerAdapter(FragmentManager fm, ViewPager container) {
        mFragmentManager = fm;
        mViewPager = new WeakReference<ViewPager>(container);
    }

    /**
     * Returning null skips the lookup, so every page is built through getItem and added without a
     * tag; a subclass returning a tag lets an existing fragment be reattached.
     */
    protected String getTag(int position) {
        return null;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // A fragment already known under this position's tag is reattached instead of recreated
        Fragment fragment = null;
        String tag = null;
        if ((tag = getTag(position)) != null) {
            fragment = mFragmentManager.findFragmentByTag(tag);
        }

        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        }

        // Saved state exists only for positions destroyed earlier; setInitialSavedState throws for
        // a fragment that is already added, such as a reattached one, and that exception is
        // ignored.
        if (mSavedState.size() > position) {
            Fragment.SavedState fss = mSavedState.get(position);
            if (fss != null) {
                try {
                    fragment.setInitialSavedState(fss);
                } catch (Exception e) {
                }
            }
        }

        // Pads with nulls so set works for any position: with an empty list and position 3, four
        // nulls are added, giving slots 0 to 3.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // Every new page starts with its menu hidden; setPrimaryItem turns it on for the current
        // page only.
        fragment.setMenuVisibility(false);
        mFragments.set(position, fragment);

        ViewPager viewPager = mViewPager.get();
        // Registers the fragment with a JazzyViewPager so it can map this position to the page
        // object.
        if (viewPager != null && viewPager instanceof JazzyViewPager) {
            ((JazzyViewPager) viewPager).setObjectForPosition(fragment, position);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // State is saved for this position so the page can be restored when it is recreated.
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // A fragment that is no longer added has no state worth keeping, so its slot is set to
        // null.
        mSavedState.set(position, fragment.isAdded()
                ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        if (position < mFragments.size()) {
            mFragments.set(position, null);
        }

        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            if (mCurTransaction != null) {
                // Committing while allowing state loss lets it run even after the activity saved
                // its state; executing pending transactions right away creates the added
                // fragments' views before the pager next matches them through isViewFromObject.
                // Any exception is swallowed.
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when its fragment's root view is the given child view; a null object
        // never matches.
        return object != null && ((Fragment) object).getView() == view;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped and any exception from unregistering is ignored.
        try {
            if (observer != null)
                super.unregisterDataSetObserver(observer);
        } catch (Exception e) {
        }
    }

    /**
     * Positions outside the list return null through the caught exception, as do slots of pages
     * that are not instantiated.
     */
    public Fragment getFragmentAtPosition(int position) {
        try {
            return mFragments.get(position);
        } catch (Exception e) {
        }
        return null;
    }

}
