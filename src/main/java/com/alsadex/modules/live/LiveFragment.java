/*
 * Live module screen that shows one page per content type from LiveModuleProvider in a ViewPager,
 * with a tab strip above it. doInBackgroundLoadData builds the TypesAdapter and records whether
 * any type exists. postLoadData attaches the adapter, the tab strip and the page listener only in
 * that case, and logs a stats event when the first page is news or twitter. Page changes are
 * mirrored to the action bar tabs, and selecting a tab moves the pager. A refresh menu item, added
 * when the provider has news or twitter, makes the adapter rebuild its pages.
 */
package com.alsadex.modules.live;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LiveModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.sforl.R;

import java.util.List;

public class LiveFragment extends GEBasicFragment<LiveModuleProvider, LiveModuleDesignProvider> implements ViewPager.OnPageChangeListener, ActionBar.TabListener
{
	private ViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;

	private TypesAdapter mPageAdapter;
	/**
	 * Set while loading data and read by postLoadData to decide whether to wire up the pager.
	 */
	private boolean hasTypes;

	@Override
	public int getFragmentLayoutResource()
	{
		return R.layout.module_live_fragment;
	}

	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	protected void bindViews(View mainLayout)
	{
		super.bindViews(mainLayout);
		mViewPager = (ViewPager) mainLayout.findViewById(R.id.viewPager_media_module);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) mainLayout.findViewById(R.id.PagerSlidingTabStrip);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
	}

	@Override
	protected boolean moduleCanShowAdverts()
	{
		return true;
	}

	@Override
	protected boolean moduleCanHaveBackground()
	{
		return true;
	}

	@Override
	protected Object doInBackgroundLoadData()
	{
		super.doInBackgroundLoadData();
		List<String> types = getProvider().getOrderedTypes();
		mPageAdapter = new TypesAdapter(getChildFragmentManager(), types);
		if (types.size() > 0) {
			hasTypes = true;
		} else {
			hasTypes = false;
		}
		return null;
	}

	@Override
	protected void postLoadData(Object result)
	{
		super.postLoadData(result);
		// With an empty type list the pager gets no adapter, so no tabs or pages appear.
		if (hasTypes) {
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setAdapter(mPageAdapter);
			mPagerSlidingTabStrip.setViewPager(mViewPager);
			mViewPager.setCurrentItem(0);
			// Logs only the page shown first. For example, types [twitter, news] record
			// saveLiveModuleTwitter here.
			if (mPageAdapter.getType(0) != null)
			{
				if (mPageAdapter.getType(0).equals("news"))
				{
					StatsManager.getInstance().saveLiveModuleNews(getEventID());
				}
				else if (mPageAdapter.getType(0).equals("twitter"))
				{
					StatsManager.getInstance().saveLiveModuleTwitter(getEventID());
				}
			}

		}
	}

	@Override
	public LiveModuleDesignProvider initDesignProvider()
	{
		return LiveModuleDesignProvider.getInstance();
	}

	@Override
	public LiveModuleProvider initProvider()
	{
		return LiveModuleProvider.getInstance();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		if (getProvider().hasNews() || getProvider().hasTwitter())
		{
			// The icon comes from the top parent fragment's activity, cast to GEBaseActivity, as a
			// themed drawable choosing between the dark and light refresh icons.
			menu.add(0, R.id.menu_refresh, 0, R.string.refresh).setIcon(((GEBaseActivity) getTopParentFragment().getActivity()).getThemedDrawable(R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;

		switch (item.getItemId())
		{
			case R.id.menu_refresh:
				handled = true;

				// The adapter reports every page as changed, so the pager recreates them, and each
				// new WebViewFragment reloads its content in onResume.
				mPageAdapter.refresh();

				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(final int position)
	{
		// Keeps the adapter's stored position in step with the pager before the action bar tab is
		// synced.
		mPageAdapter.setCurrentPosition(position);
		XitiManager.getInstance(getTopParentFragment().getActivity());
		// Any exception from selecting the matching action bar tab is ignored, so paging carries
		// on without it.
		try{
			((AppCompatActivity) getActivity()).getSupportActionBar().selectTab(((AppCompatActivity) getActivity()).getSupportActionBar().getTabAt(position));}
		catch (Exception e){}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		try{
			// Scrolls the pager, with animation, to the tab's index; any error is ignored, as in
			// onPageSelected.
			mViewPager.setCurrentItem(tab.getPosition(), true);}
		catch (Exception e){}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}

	@Override
	protected void statsAction()
	{
		super.statsAction();
		// Records a live module view for the current event after the base class has run its own
		// stats.
		StatsManager.getInstance().saveLiveModule(getEventID());
	}
}
