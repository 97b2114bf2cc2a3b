/*
 * Runs a search over modules and shows one tab per matching module. The query comes from the
 * "query" argument. doInBackgroundLoadData asks LnsModuleProvider for the matching modules and
 * turns each into a ModuleType of type 4. postLoadData wraps that list in a ModulesAdapter on the
 * child fragment manager, binds it to the pager and tab strip, fades both in, and reports the
 * search to XitiManager and StatsManager. mAdapter also marks that loading is done: while it is
 * set, no new background load starts, and a recreated view is simply rebound to it.
 */
package com.alsadex.modules.search;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.Application;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.search.ModulesAdapter.ModuleType;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.SearchModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends GEBasicFragment<SearchModuleProvider, SearchModuleDesignProvider> {
	
	private ViewPager mViewPager;
	private ModulesAdapter mAdapter;

	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private String mSearch;

	public static SearchFragment newInstance(Bundle args) {
		SearchFragment searchFragment = new SearchFragment();
		searchFragment.setArguments(args);
		return searchFragment;
	}

	@Override
	protected int getActionBarElevation() {
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read at attach time, before the views or the background load use mSearch; callers must
		// put the query under "query".
		mSearch = getArguments().getString("query");
	}

	@Override
	protected void bindViews(View layout) {
		super.bindViews(layout);
		mViewPager = (ViewPager) layout.findViewById(R.id.viewPager_search_module);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) layout.findViewById(R.id.PagerSlidingTabStrip);
	}

	@Override
	protected void initViews() {
		super.initViews();
		//set pagemargin between tabs
		mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
		mViewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

		//it is possible we get data or have adapter but havn't refreshed viewpager layout :S
		if (mAdapter != null) {//called only in case of orientation change once data loaded
			mViewPager.setAdapter(mAdapter);
			mPagerSlidingTabStrip.setViewPager(mViewPager);
		} else {//initial state : we will hide the view when loading
			// Both start transparent until postLoadData fades them to full opacity.
			mPagerSlidingTabStrip.setAlpha(0);
			mViewPager.setAlpha(0);
		}
	}

	@Override
	protected boolean shouldLaunchBgTask() {
		// A null adapter means no data has been loaded yet, so only then is the background load
		// needed.
		return (mAdapter == null);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_search_fragment;
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		//generate modules in the order expected
		List<ModuleType> data = new ArrayList<ModulesAdapter.ModuleType>();

		// get LNS modules
		List<LnsModule> lnsModules = new LnsModuleProvider().getAllModulesWithSearch(mSearch);
		// The list returned by clearModulesWithSearch replaces the raw search result, and its
		// order becomes the tab order.
		lnsModules = new LnsModuleProvider().clearModulesWithSearch(lnsModules);
		// An empty result leaves data empty, which gives a pager with zero tabs.
		if (!lnsModules.isEmpty()) {
			for (LnsModule module : lnsModules) {
				// Type 4 is the only type ModulesAdapter and SearchTabFragment act on.
				data.add(new ModuleType(4, module.getId()));
			}
		}

		return data;
	}

	@Override
	protected void postLoadData(Object data) {
		super.postLoadData(data);
		
		// The cast matches the List<ModuleType> returned by doInBackgroundLoadData. The child
		// fragment manager keeps the tab fragments nested inside this fragment.
		mAdapter = new ModulesAdapter(getChildFragmentManager(), (List<ModuleType>)data, mSearch);
		
		//Xiti
		XitiManager.getInstance(getActivity()).sendSearch(mSearch, mAdapter.getCount() > 0 ? 1 : 0);
		mViewPager.setAdapter(mAdapter);
		// The strip is bound only when there is at least one page to label.
		if (mAdapter.getCount() > 0) {
			mPagerSlidingTabStrip.setViewPager(mViewPager);
		}
		// These animations undo the alpha 0 set in initViews, over 110 ms each.
		ObjectAnimator.ofFloat(mPagerSlidingTabStrip, "alpha", 1).setDuration(110).start();
		ObjectAnimator.ofFloat(mViewPager, "alpha", 1).setDuration(110).start();

		StatsManager.getInstance().saveSearch(getEventID(), mSearch);
	}

	@Override
	public SearchModuleDesignProvider initDesignProvider() {
		return SearchModuleDesignProvider.getInstance();
	}

	@Override
	public SearchModuleProvider initProvider() {
		return SearchModuleProvider.getInstance();
	}

	@Override
	protected String getActionBarTitle() {
		// The search_name string is used as a format with the query substituted in.
		return String.format(Application.getInstance().getString(R.string.search_name), mSearch);
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	@Override
	protected void statsAction() {
		// Adds the page report with the query on top of the base class's stats.
		super.statsAction();

		// Xiti
		XitiManager.getInstance(getActivity()).sendPage("14", mSearch);
	}


}
