/*
 * Shows a fixed array of prebuilt views as pager pages. instantiateItem adds the view at a
 * position to the container and returns that view as its own key, destroyItem removes it, and
 * isViewFromObject matches views by identity.
 */
package com.alsadex.common.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over already built pages of home buttons, one view per page.
 */
public class HomeButtonsAdapter extends PagerAdapter {

	private View[] mPages;

	public HomeButtonsAdapter(View[] pages) {
		mPages = pages;
	}

	@Override
	public int getCount() {
		// A null array gives an empty pager instead of a crash.
		return mPages == null ? 0 : mPages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mPages[position];
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
