/*
 * Feeds a ViewPager with fragments, batching the adds and removes of one update into a single
 * transaction that finishUpdate commits. destroyItem saves the state of a leaving page in
 * mSavedState by position, and instantiateItem hands that state to the fragment getItem builds for
 * the same position later. mFragments caches the live pages by position. mRemoving stops a page
 * removed in the pending transaction from being reused before the commit. saveState and
 * restoreState carry the saved states through a recreation.
 */
package com.alsadex.common.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * {@link PagerAdapter} that uses a {@link Fragment} for each page, like FragmentStatePagerAdapter,
 * but adds each page under the tag getTag(position), so that the page shown can be found with
 * findFragmentByTag. A page leaving the pager is removed and its state kept for its next creation.
 */
public abstract class TaggedFragmentStatePagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction = null;

    private ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    // Removed in the transaction not yet committed, but still found by their tag.
    private ArrayList<Fragment> mRemoving = new ArrayList<Fragment>();
    private Fragment mCurrentPrimaryItem = null;

    public TaggedFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Tag of the page at this position in the fragment manager.
     */
    protected String getTag(int position) {
        return "tagged_page:" + position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Fast path: a page still cached for this position is returned without touching the
        // transaction.
        if (mFragments.size() > position) {
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }

        // One transaction is opened lazily and shared by every add and remove until finishUpdate
        // commits it.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // A page already in the fragment manager under its tag (restored after a recreation) is
        // taken back instead of being created again.
        String tag = getTag(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        // A fragment found by its tag but removed in the pending transaction would be dropped by
        // the commit, so a new one is built instead.
        if (fragment != null && mRemoving.contains(fragment)) {
            fragment = null;
        }
        if (fragment != null) {
            if (fragment.isDetached()) {
                mCurTransaction.attach(fragment);
            }
        } else {
            fragment = getItem(position);
            // Applies the state destroyItem saved for this position. For example, page 2 scrolled
            // away and back starts from mSavedState.get(2) instead of from scratch.
            if (mSavedState.size() > position) {
                Fragment.SavedState fss = mSavedState.get(position);
                if (fss != null) {
                    fragment.setInitialSavedState(fss);
                }
            }
            mCurTransaction.add(container.getId(), fragment, tag);
        }

        // Pads with nulls so that set(position) is in range. For position 3 on an empty list, four
        // slots are added.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // Pages other than the current primary start hidden from the menu and the user, until
        // setPrimaryItem shows them.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        mFragments.set(position, fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // State can only be saved for a fragment attached to the manager; otherwise the slot is
        // cleared so that stale state is not reapplied.
        mSavedState.set(position, fragment.isAdded() ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        if (mFragments.size() > position) {
            mFragments.set(position, null);
        }

        mCurTransaction.remove(fragment);
        // Recorded so that instantiateItem ignores this fragment if its tag is looked up before
        // the commit.
        mRemoving.add(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Runs the transaction at once and does not throw if the activity has already saved
            // its state.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
        // After the commit the removed fragments are gone from the manager, so the list is no
        // longer needed.
        mRemoving.clear();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // With no page destroyed yet there is nothing to keep, so no state is saved.
        if (mSavedState.isEmpty()) {
            return null;
        }
        Bundle state = new Bundle();
        Fragment.SavedState[] fss = new Fragment.SavedState[mSavedState.size()];
        mSavedState.toArray(fss);
        state.putParcelableArray("states", fss);
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            mSavedState.clear();
            // The cached fragments are dropped, so each page is found again by its tag or rebuilt
            // from the restored state.
            mFragments.clear();
            if (fss != null) {
                for (Parcelable p : fss) {
                    mSavedState.add((Fragment.SavedState) p);
                }
            }
        }
    }
}
