/*
 * Shows the info module as a tabbed pager whose pages (description, access, partners) are chosen
 * once from flags on the shared InfoModuleProvider singleton. The tab strip is bound only when at
 * least one page exists. Back presses go first to the fragment on the current page. The access
 * page adds two action items: one opens directions to the provider's address, the other posts a
 * recenter event. Map shown and hidden events set a flag that, together with the current page
 * type, decides whether the pager may scroll while the map is touched.
 */
package com.alsadex.modules.info;

import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.common.adapters.TaggedFragmentStatePagerAdapter;
import com.alsadex.common.ui.views.ViewPagerWithMap;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.info.access.AccessFragment;
import com.alsadex.modules.info.description.DescFragment;
import com.alsadex.modules.info.partners.PartnersListFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

public class InfoModuleFragment extends
		GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> implements
		ViewPager.OnPageChangeListener {

	/**
	 * Empty marker posted on the default EventBus when the recenter action is chosen.
	 */
	public static class OnCenterMapEvent {
	};

	/**
	 * Empty marker received by the OnMapShown handler below, which clears mMapHidden.
	 */
	public static class OnMapShown {
	};

	public static class OnMapHidden {
	};

	private InfoModuleAdapter mAdapter;
	private ViewPagerWithMap mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	/**
	 * Starts true, so pager scrolling is allowed until an OnMapShown event arrives.
	 */
	private boolean mMapHidden = true;

	@Override
	protected void bindViews(View fragmentView) {
		super.bindViews(fragmentView);
		mViewPager = (ViewPagerWithMap) fragmentView
				.findViewById(R.id.viewPager_info_module);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) fragmentView
				.findViewById(R.id.PagerSlidingTabStrip);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_info_fragment;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The adapter is kept when views are rebuilt, so the page list is built only once, in its
		// constructor.
		if (mAdapter == null) {
			mAdapter = new InfoModuleAdapter();
		}
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(
				R.dimen.viewpager_page_margin));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
		mViewPager.setAdapter(mAdapter);
		// With no pages, the tab strip is hidden and this fragment is never set as its page
		// listener, so onPageSelected is not called.
		if (mAdapter.getCount() > 0) {

			mPagerSlidingTabStrip.setViewPager(mViewPager);
			mPagerSlidingTabStrip.setOnPageChangeListener(this);
		} else {
			mPagerSlidingTabStrip.setVisibility(View.GONE);
		}

	}

	@Override
	public void onResume() {
		((AppCompatActivity) getActivity()).invalidateOptionsMenu();
		super.onResume();
	}

	@Override
	protected boolean getGERetainInstance() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		// With pages present, the current page gets the first chance; if it returns false, the
		// base handling runs.
		return mAdapter != null && mViewPager != null
				&& mAdapter.getCount() != 0 ? mAdapter.onBackPressed()
				|| super.onBackPressed() : super.onBackPressed();

	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return true;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	private class InfoModuleAdapter extends TaggedFragmentStatePagerAdapter {

		private List<CharSequence> mTitles;
		// Page types: 0 = description, 1 = access, 2 = partners
		private List<Integer> mData;

		public InfoModuleAdapter() {
			super(getChildFragmentManager());
			init();
		}

		/**
		 * Returns the type code stored by init for that tab; an out-of-range position throws from
		 * the list.
		 */
		public int getTypeAt(int position) {
			return mData.get(position);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored, and any exception thrown by the superclass during
			// removal is discarded.
			if (observer != null) {
				try {
					super.unregisterDataSetObserver(observer);
				} catch (Exception e) {
				}
			}

		}

		@Override
		public Fragment getItem(int position) {
			GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> f = null;
			// Only codes 0 to 2 are ever added by init, so each stored code maps to one of these
			// fragments.
			switch (mData.get(position)) {
			case 0:
				f = new DescFragment();
				break;
			case 1:
				f = new AccessFragment();
				break;
			case 2:
				f = new PartnersListFragment();
				break;
			}
			return f;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Accepts a page whose object is the view itself, as well as whatever the superclass
			// matches.
			return arg0 == arg1 || super.isViewFromObject(arg0, arg1);
		}

		/**
		 * The order of the checks fixes the tab order. For example, with a description and
		 * partners but no access, mData is [0, 2], and position 1 is the partners page.
		 */
		private void init() {
			if (mData == null) {
				mData = new ArrayList<Integer>();
			} else {
				mData.clear();
			}

			if (mTitles == null) {
				mTitles = new ArrayList<CharSequence>();
			} else {
				mTitles.clear();
			}

			InfoModuleProvider provider = InfoModuleProvider.getInstance();

			if (provider.hasDescription()) {
				mData.add(0);
				mTitles.add(provider.getDescNameText());
			}
			if (provider.hasAccess()) {
				mData.add(1);
				mTitles.add(provider.getAccessNameText());
			}
			if (provider.hasPartners()) {
				mData.add(2);
				mTitles.add(provider.getPartnersNameText());
			}
		}

		@Override
		public int getCount() {
			return mData == null ? 0 : mData.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Concatenating with the empty string turns the CharSequence into a String before
			// surrounding whitespace is trimmed.
			return ("" + mTitles.get(position)).trim();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as changed makes the pager recreate all pages whenever the data
			// set changes.
			return POSITION_NONE;
		}

		public boolean onBackPressed() {
			// Looks up the current page's fragment by the tag the tagged adapter assigns to that
			// position; returns false if none is found or it is not a GEBasicFragment.
			Fragment f = getFragmentManager().findFragmentByTag(
					getTag(mViewPager.getCurrentItem()));
			return f != null && f instanceof GEBasicFragment ? ((GEBasicFragment) f)
					.onBackPressed() : false;
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (mViewPager != null && mViewPager.getCurrentItem() >= 0
				&& mAdapter != null && mAdapter.getCount() > 0) {

			// The directions and recenter items are added only on the access page (type 1).
			int type = mAdapter.getTypeAt(mViewPager.getCurrentItem());
			if (1 == type) {
				menu.add(
						Menu.NONE,
						R.id.menu_launchgmaps,
						Menu.NONE,
						R.string.go_there)
						.setIcon(
								((GEBaseActivity) getActivity())
										.getThemedDrawable(
												R.drawable.ic_action_directions_holo_dark,
												R.drawable.ic_action_directions_holo_light))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

				menu.add(
						Menu.NONE,
						R.id.menu_centermap,
						Menu.NONE,
						R.string.recenter)
						.setIcon(
								((GEBaseActivity) getActivity())
										.getThemedDrawable(
												R.drawable.ic_action_place_holo_dark,
												R.drawable.ic_action_place_holo_light))
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			}

			super.onCreateOptionsMenu(menu, inflater);
		} else {
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {

		switch (menuItem.getItemId()) {
		case R.id.menu_launchgmaps:
			// Opens an ACTION_VIEW intent on a maps URL, with the provider's full address as the
			// destination parameter.
			Intent gmapsIntent = new Intent(
					android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?daddr="
							+ getProvider().getCompleteAdress()));

			startActivity(gmapsIntent);
			return true;
		case R.id.menu_centermap:
			// Any subscriber to OnCenterMapEvent on the default bus receives this.
			EventBus.getDefault().post(new OnCenterMapEvent());
			return true;
		default:
			// Do nothing
		}

		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public InfoModuleDesignProvider initDesignProvider() {
		return InfoModuleDesignProvider.getInstance();
	}

	@Override
	public InfoModuleProvider initProvider() {
		return InfoModuleProvider.getInstance();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Do nothing
	}

	@Override
	public void onPageSelected(int position) {

		// Scrolling over the map is turned off only when the access page is selected and the map
		// is showing; otherwise it stays on.
		if (mAdapter.getTypeAt(position) == 1
				&& !mMapHidden) {
			mViewPager.setScrollIfMap(false);
		} else {
			mViewPager.setScrollIfMap(true);
		}
		((AppCompatActivity) getActivity()).invalidateOptionsMenu();

	}

	/**
	 * Applies the same rule as onPageSelected to the current item after the map's visibility
	 * changes; the null checks skip it when views or the adapter are not yet set up.
	 */
	private void refreshViewPagerState(){
		if (mViewPager != null && mAdapter != null) {
			if (mAdapter.getTypeAt(mViewPager.getCurrentItem()) == 1
					&& !mMapHidden) {
				mViewPager.setScrollIfMap(false);
			} else {
				mViewPager.setScrollIfMap(true);
			}

		}
		
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		// Do nothing
	}

	public void onEventMainThread(OnMapHidden event) {
		mMapHidden = true;
		refreshViewPagerState();
	}

	public void onEventMainThread(OnMapShown event) {
		mMapHidden = false;
		refreshViewPagerState();
	}

	@Override
	protected void statsAction() {
		super.statsAction();
		// Records this module's visit under the current event ID after the base stats action.
		StatsManager.getInstance().saveInfoModule(getEventID());
	}

}
