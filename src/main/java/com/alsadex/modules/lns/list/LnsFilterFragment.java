/*
 * Shows one level of a category filter list and stores which categories are selected. Categories
 * loaded in the background go into FiltersAdapter. FiltersAdapter picks one of three row types for
 * each item: a checkable leaf, a parent that opens a child list, or an "all" row. Leaf clicks
 * update the shared preferences through the inherited editor. Parent clicks ask the enclosing
 * LnsFilterMainFragment to push a new instance for that category. The "all" row checks or unchecks
 * every visible checkbox and rewrites the "filtersCatIds" set in one commit.
 */
package com.alsadex.modules.lns.list;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.SupportMenuInflater;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.animations.InterpolatorUtils;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.sforl.R;
import com.alsadex.utils.DateUtils;

import java.util.Date;

public class LnsFilterFragment extends LnsBasicFilterFragment  implements AdapterView.OnItemClickListener {
	
	/**
	 * Static, so one value is shared by every instance and overwritten by each newInstance call.
	 */
	private static String mModuleId;

	private FiltersAdapter mAdapter;

	/**
	 * The category may be null, as for the top-level list; it is stored under "args_category" next
	 * to the module arguments.
	 */
	public static LnsFilterFragment newInstance(String moduleId, LnsCategory category){
		mModuleId = moduleId;
		Bundle args = new Bundle();
		GELnsBasicFragment.collectArguments(moduleId, args);
		args.putParcelable("args_category", category);
		LnsFilterFragment f = new LnsFilterFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Row clicks can also reach onItemClick directly from the click listener each row gets in
		// getView.
		mListView.setOnItemClickListener(this);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.lns_filter_fragment;
	}



	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

		// These defaults are overwritten in every branch of the switch below.
		int resId = R.anim.slide_in_right;
		int delay = 0;
		switch (transit) {
			case FragmentTransaction.TRANSIT_NONE : {
				// With no transition, the entering list starts 150 ms after the transaction
				// begins; the leaving one starts at once.
				delay = enter ? 150 : 0;
				resId = enter ? R.anim.slide_in_right : android.R.anim.slide_out_right;
				break;
			}
			case FragmentTransaction.TRANSIT_FRAGMENT_OPEN: {
				resId = enter ? R.anim.slide_in_right : R.anim.slide_out_left;
				break;
			}
			case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE :  {
				resId = enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right;
				break;
			}
			default: {
				resId = enter ? R.anim.slide_in_right : R.anim.slide_out_left;
				break;
			}
		}

		// The fixed 330 ms duration replaces whatever the animation resource sets, and fill-after
		// keeps the final position once it ends.
		Animation anim = AnimationUtils.loadAnimation(getActivity(), resId);
		anim.setFillAfter(true);
		anim.setDuration(330);
		anim.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
		anim.setStartOffset(delay);
		return anim;

	}

	@Override
	protected void bindViews(View rootView) {
		super.bindViews(rootView);

		mListView = (ListView)rootView.findViewById(R.id.listview);
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

		loadV4Data();



		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void postLoadData(Object result) {
		super.postLoadData(result);
		// The adapter is created only after loading, so getCount reads the categories already
		// filled in.
		mListView.setAdapter(mAdapter = new FiltersAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row type decides the action, except that an item of type "all" is always handled as
		// the select-all row.
		int type = mAdapter.getItemViewType(position);
		LnsCategory cat = mAdapter.getItem(position);
		if(cat.getType().equals("all")) {
			checkUncheckAllItems(view, parent);
		}else {
			switch (type) {
				case FiltersAdapter.NS_VIEW_TYPE:
					// Because the clicked view is passed as convertView, getView rebinds that same
					// row and returns it.
					View v = mAdapter.getView(position, view, parent);
					CheckBox checkBox = (CheckBox) v.findViewById(com.facebook.react.R.id.checkbox);
					boolean isChecked = checkBox.isChecked();
					updatePrefCategories(mAdapter.getItem(position).getId(), !isChecked);
					checkBox.setChecked(!isChecked);
					break;

				case FiltersAdapter.PS_VIEW_TYPE:
					launchSubCategory(cat);
					break;
			}
		}

	}

	/**
	 * Requires the parent fragment to be an LnsFilterMainFragment; the cast fails otherwise.
	 */
	private void launchSubCategory(LnsCategory category) {
		((LnsFilterMainFragment) getParentFragment()).addCategoryFragment(category);
	}


	class FiltersAdapter extends BaseAdapter {

		/* LEAF */
		public static final int NS_VIEW_TYPE   = 0;
		/* PARENT */
		public static final int PS_VIEW_TYPE   = 1;
		/* ALL */
		public static final int PSS_VIEW_TYPE = 2;

		private LayoutInflater mInflater;
		private SupportMenuInflater mOverflowInflater;

		public FiltersAdapter () {
			mInflater = LayoutInflater.from(LnsFilterFragment.this.getActivity());
			mOverflowInflater = new SupportMenuInflater(LnsFilterFragment.this.getActivity());
		}

		@Override
		public int getCount() {
			// A list not yet loaded counts as empty.
			return mLnsCategories == null ? 0 : mLnsCategories.size();
		}

		@Override
		public LnsCategory getItem(int position) {
			return mLnsCategories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they change if the list changes.
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			LnsCategory category = getItem(position);
				// Items whose count is above 1 become parent rows; for example, a count of 3 gives
				// PS_VIEW_TYPE, while 1 gives NS_VIEW_TYPE.
				int count = mLnsCategoryCountMap.get(category);
			return category.getType().equals("all") ? PSS_VIEW_TYPE : count > 1 ? PS_VIEW_TYPE : NS_VIEW_TYPE;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the three type constants so ListView keeps a separate recycle pool for
			// each layout.
			return 3;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			int type = getItemViewType(position);
			LnsCategory category = getItem(position);
			// Views are inflated only when none is recycled; recycled views come back with their
			// ViewHolder in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				switch (type) {

					case NS_VIEW_TYPE:
						convertView = mInflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
						holder.container = (ViewGroup)convertView;
						holder.textview = (TextView)convertView.findViewById(R.id.textview);
						holder.checkBox = (CheckBox)convertView.findViewById(com.facebook.react.R.id.checkbox);
						// The click listener is set only when a view is first inflated; the
						// checked state and icon are bound on every call below.
						final ViewHolder leafHolder = holder;
						holder.container.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								handleCategoryClick(position, leafHolder);
							}
						});
						holder.img = (ImageView)convertView.findViewById(R.id.imageview_list_item_category_img);
						break;
					case PSS_VIEW_TYPE:
						convertView = mInflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
						holder.container = (ViewGroup)convertView;
						holder.textview = (TextView)convertView.findViewById(R.id.textview);
						holder.checkBox = (CheckBox)convertView.findViewById(com.facebook.react.R.id.checkbox);
						// The "all" row reuses the leaf layout but shows no checkbox.
						holder.checkBox.setVisibility(View.GONE);
						holder.img = (ImageView)convertView.findViewById(R.id.imageview_list_item_category_img);
						break;
					case PS_VIEW_TYPE:
						convertView = mInflater.inflate(R.layout.lns_filter_item_parent, parent, false);
						holder.textview = (TextView)convertView.findViewById(R.id.textview);
						holder.arrow_forward = (TextView)convertView.findViewById(R.id.arrow_forward);
						holder.container = (ViewGroup)convertView;
						break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			boolean isDate = false;
			switch (type) {


				case NS_VIEW_TYPE :
					final String display = getItem(position).getDisplay();
					isDate = !TextUtils.isEmpty(display) && display.equals("date") ;
					// A leaf is shown checked only if the stored "filtersCatIds" set exists and
					// contains its id; a missing set means unchecked.
					holder.checkBox.setChecked(prefs.getStringSet("filtersCatIds", null) != null && prefs.getStringSet("filtersCatIds", null).contains(getItem(position).getId()));
					if (!TextUtils.isEmpty(category.getIcon())) {
						GEPicasso.loadWithPlaceHolder(mContext, category.getIcon())
								.into(holder.img);
						holder.img.setVisibility(View.VISIBLE);
					} else {
						holder.img.setVisibility(View.GONE);
					}
				case PS_VIEW_TYPE:

					break;
			}

			if (isDate){
				// For date items the name must be a number of epoch milliseconds; it is formatted
				// in the application's current time zone, and a non-numeric name throws
				// NumberFormatException.
				holder.textview.setText(DateUtils.getSchedulerFullDate(new Date(Long.parseLong(getItem(position).getName())), Application.getInstance().getCurrentTimeZone()));
			} else {
				holder.textview.setText(getItem(position).getName());
			}


			// For leaf rows the container is this same view, so this listener replaces the one set
			// when the row was inflated.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(mListView, v, position, getItemId(position));
				}
			});
			return convertView;
		}
	}


	/**
	 * when a filter is clicked, toggles its preference entry and its checkbox
	 */
	public void handleCategoryClick(int position, ViewHolder holder) {
		// A category counts as selected here when a preference is keyed by its id.
		String prefsId = null;
		if(prefs.contains(mAdapter.getItem(position).getId())){
			 prefsId = mAdapter.getItem(position).getId();
		}
		if(mAdapter.getItem(position).getType().equals("all")) {
			if(holder.checkBox.isChecked()){
				unCheckAllItems();
			}else{
				checkAllItems();
			}
		}
		else {
			// Toggles by key: remove the entry to deselect, or store the module id under the
			// category id to select.
			if(prefsId != null ) {
				editor.remove(prefsId);
				holder.checkBox.setChecked(false);
			}
			else{
				editor.putString(mAdapter.getItem(position).getId(), getModuleId());
				holder.checkBox.setChecked(true);
			}
		}
		// commit writes synchronously, so the change is on disk before the method returns.
		editor.commit();
	}

	public void unCheckAllItems(){

	}

	public void checkAllItems(){

	}

	/**
	 * called when the "all" item is clicked on the list; check or uncheck all items depending on whether every item is already checked
	 * @param selectedItemView the clicked "all" item view
	 * @param parent the list holding the items
	 */
	public void checkUncheckAllItems(View selectedItemView, AdapterView<?> parent) {
		// is every item selected ?
		View v = selectedItemView;
		// Entries are filled only for rows that currently have a view; the rest stay null.
		CheckBox[] items = new CheckBox[parent.getCount()];
		TextView[] names = new TextView[parent.getCount()];
		boolean all = true;

		// collect the checkboxes and check whether every item is selected
		for (int x = 0; x < parent.getCount(); x++) {
			// getChildAt indexes only the visible children, offset by the first visible position;
			// off-screen leaf rows are judged by the stored set.
			v = parent.getChildAt(x - parent.getFirstVisiblePosition());
			if (v != null) {
				items[x] = (CheckBox)v.findViewById(com.facebook.react.R.id.checkbox);
				names[x] = (TextView)v.findViewById(R.id.textview);
			}
			// Only leaf rows decide whether everything is selected; parent and "all" rows are
			// skipped.
			if (mAdapter.getItemViewType(x) != FiltersAdapter.NS_VIEW_TYPE) {
				continue;
			}
			boolean checked = items[x] != null ? items[x].isChecked() : prefs.getStringSet("filtersCatIds", null) != null && prefs.getStringSet("filtersCatIds", null).contains(mAdapter.getItem(x).getId());
			if (!checked) {
				all = false;
			}
		}
		// Clearing the editor drops every key in these preferences on commit, not just the filter
		// set.
		editor.clear();
		if (all) {
			// When every leaf was already checked, the click deselects all: the id set is emptied
			// and visible checkboxes are unchecked.
			selectedCategoryIds.clear();
		}
		for (int x = 0; x < parent.getCount(); x++) {
			if(items[x] != null) {
				items[x].setChecked(all ? false : true);
			}
			// if not every item was selected, select them all and store their ids
			if (!all) {
				// Ids are added to the existing selectedCategoryIds; the set is emptied above when
				// unchecking all.
				selectedCategoryIds.add(mAdapter.getItem(x).getId());
			}
		}
		// The same selectedCategoryIds instance is written back as the whole filter set.
		editor.putStringSet("filtersCatIds", selectedCategoryIds);
		editor.commit();
	}

	/*
		VIEW HOLDER of the filter list items
	 */
	static class ViewHolder {
		TextView arrow_forward;
		TextView textview;
		ViewGroup container;
		CheckBox checkBox;
		ImageView img;
	}

}
