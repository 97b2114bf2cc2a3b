/*
 * Supplies a sticky-header list with one row per Container, each row being a FrameLayout inflated
 * from container_item that holds a single ContainerView. That view is built from the activity, the
 * fragment, the container and the bottom-navigation flag. Every position has its own view type, so
 * a recycled row only ever comes back for the position it was built for and is returned unchanged.
 * Headers are blank views, one per row.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.models.Container;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class ContainersAdapter extends BaseAdapter  implements StickyListHeadersAdapter {

	private boolean mHasBottomNavigation;
	private LayoutInflater mLayoutInflater;
	private List<Container> mContainerList;
	private Activity mActivity;
	private ComponentPageFragment mFragment;

	public ContainersAdapter(
			Activity activity, 
			ComponentPageFragment fragment,
			List<Container> containerList,
			boolean hasBottomNavigation
			) {
		mActivity = activity;
		mFragment = fragment;
		mContainerList = containerList;
		mHasBottomNavigation = hasBottomNavigation;
		mLayoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows, so no position is ever requested from it.
		return CollectionsUtils.isEmpty(mContainerList) ? 0 : mContainerList.size();
	}

	@Override
	public Container getItem(int i) {
		return mContainerList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getItemViewType(int position) {
		// The view type equals the position, so the list recycles a row only into the same
		// position it was created for; getView relies on this to skip rebinding.
		return position;
	}

	@Override
	public int getViewTypeCount() {
	    // One view type per row, at least one, so the type count grows with the list size.
	    return Math.max(1, getCount());
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		FrameLayout layout;
		if (convertView == null) {
			layout = (FrameLayout) mLayoutInflater.inflate(R.layout.container_item, viewGroup, false);
			// Children from the inflated layout are cleared first, so each row holds exactly the
			// one ContainerView added next.
			layout.removeAllViews();
			layout.addView(new ContainerView(mActivity, mFragment, getItem(i), mHasBottomNavigation));
		} else {
			// A recycled row already shows this position's container, because of the per-position
			// view type.
			layout = (FrameLayout) convertView;
		}
		return layout;
	}

	@Override
	public View getHeaderView(int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			// Headers are empty placeholder views, and the header id equals the position, so every
			// row forms its own section.
			view = new View(mActivity);
		}
		return view;
	}

	@Override
	public long getHeaderId(int i) {
		return i;
	}
}
