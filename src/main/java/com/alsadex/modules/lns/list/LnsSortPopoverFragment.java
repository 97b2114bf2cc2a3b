/*
 * Shows the module's sort options as a popover list. Tapping a row posts an OnSortClickedEvent
 * carrying that sort on the default EventBus and pops the fragment off the back stack. bindViews
 * must run before initViews and postLoadData, because both use the views it binds.
 * doInBackgroundLoadData fills mLnsSort through loadV4Data, and postLoadData wraps it in a
 * SortsAdapter. Each row is marked as selected by comparing its id with the static mCurrentSort.
 * Tapping the outer container or the close button dismisses the popover without posting anything.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.ui.views.topbar.TopBarView;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsSort;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;

import java.util.List;

public class LnsSortPopoverFragment extends GELnsBasicFragment implements AdapterView.OnItemClickListener {
	/**
	 * Handed over by newInstance; it is not kept in the bundle, so it is null after the fragment
	 * is recreated.
	 */
	private TopBarView mTopBarView;

	/**
	 * bindViews sets these; they stay null until it has run.
	 */
	private LinearLayout mContainer;
	private FrameLayout mTitleBorder;
	private TextView mTitleTextView;
	protected ListView mListView;
	private FrameLayout mListViewContainer;
	private Button mCloseButton;
	/**
	 * Static: the last newInstance call decides which row shows as selected, for
	 * every instance.
	 */
	private static LnsSort mCurrentSort;
	/**
	 * loadV4Data sets this and postLoadData passes it to the adapter; a null list gives zero rows
	 * rather than an error.
	 */
	protected List<LnsSort> mLnsSort;
	protected Context mContext;
	/**
	 * initDesign sets these from the DEFAULT_ strings. Rows read bgCol, selbgCol, chkCol and
	 * txtCol when they bind.
	 */
	private int bgCol;
	private int titleCol;
	private int bdrCol;
	private int txtCol;
	private int chkCol;
	private int selbgCol;
	private int clsBgCol;
	private int clsTxtCol;        
	/**
	 * Only initDesign reads these, so a change affects only views initialised after it.
	 */
	public static String DEFAULT_BGCOL="#FFFFFF";
	public static String DEFAULT_TITLECOL="#77798F";
	public static String DEFAULT_BDRCOL="#77798F";
	public static String DEFAULT_TXTCOL="#1A171B";
	public static String DEFAULT_CHKCOL="#8CC63F";
	public static String DEFAULT_SELBGCOL="#E8E8E8";
	public static String DEFAULT_CLSBGCOL="#F2F2F2";
	public static String DEFAULT_CLSTXTCOL="#000000";

	/**
	 * The container and the close button share this listener; it only pops the back stack and
	 * sends no event.
	 */
	private View.OnClickListener mCloseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};

	public static LnsSortPopoverFragment newInstance(String moduleId, LnsSort currentSort, TopBarView topBarView) {
		Bundle bundle = new Bundle();
		collectArguments(moduleId, bundle);
		LnsSortPopoverFragment fragment = new LnsSortPopoverFragment();
		fragment.setArguments(bundle);
		// These do not go into the bundle, so after the fragment is recreated mCurrentSort holds
		// whatever the last newInstance call set, or null if none ran, and mTopBarView is null.
		LnsSortPopoverFragment.mCurrentSort=currentSort;
		fragment.mTopBarView= topBarView;
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.lns_sort_layout;
	}

	/**
	 * Each cast assumes the view with that id in lns_sort_layout has the named type; a mismatch
	 * throws ClassCastException here.
	 */
	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mContainer = (LinearLayout) v.findViewById(R.id.linearlayout_container);
		mTitleBorder = (FrameLayout) v.findViewById(R.id.framelayout_title_border);
		mTitleTextView = (TextView) v.findViewById(R.id.textview_title);
		mListView=(ListView) v.findViewById(R.id.listview);
		mListViewContainer= (FrameLayout) v.findViewById(R.id.listview_container);
		mCloseButton = (Button) v.findViewById(R.id.close_button);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mContext = getActivity().getApplicationContext();
		// A tap on the container itself dismisses, the same as the close button.
		mContainer.setOnClickListener(mCloseClickListener);
		mCloseButton.setOnClickListener(mCloseClickListener);
		initDesign();
	}

	/**
	 * Parses each default hex string into an int colour, then paints the title border, title, list
	 * and close button. This must follow bindViews, or these views are null.
	 */
	private void initDesign() {
		//init default design values
		bgCol= ColorUtils.parseColor(DEFAULT_BGCOL,0);
		titleCol= ColorUtils.parseColor(DEFAULT_TITLECOL,0);
		bdrCol= ColorUtils.parseColor(DEFAULT_BDRCOL,0);
		txtCol= ColorUtils.parseColor(DEFAULT_TXTCOL,0);
		chkCol= ColorUtils.parseColor(DEFAULT_CHKCOL,0);
		selbgCol= ColorUtils.parseColor(DEFAULT_SELBGCOL,0);
		clsBgCol= ColorUtils.parseColor(DEFAULT_CLSBGCOL,0);
		clsTxtCol= ColorUtils.parseColor(DEFAULT_CLSTXTCOL,0);

		mTitleBorder.setBackgroundColor(bdrCol);        
		mTitleTextView.setBackgroundColor(bgCol);        
		mTitleTextView.setTextColor(titleCol);
		mListView.setBackgroundColor(bgCol);
		mCloseButton.setBackgroundColor(clsBgCol);        
		mCloseButton.setTextColor(clsTxtCol);        
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		loadV4Data();
		return null;
	}

	/**
	 * Whatever getModule() returns is used as is, and a null list becomes an empty popover.
	 */
	protected void loadV4Data() {
		mLnsSort = getModule().getLnsSortList();
	}

	/**
	 * A new adapter is built on each call. Click handling is registered only here, so onItemClick
	 * cannot fire before data has loaded.
	 */
	@Override
	protected void postLoadData(Object data) {
		super.postLoadData(data);
		mAdapter = new SortsAdapter(mLnsSort);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	private SortsAdapter mAdapter;

	/**
	 * Non-static so that getView can read the fragment's colour fields; item ids are simply row
	 * positions.
	 */
	class SortsAdapter extends BaseAdapter {
		private List<LnsSort> mLnsSortList;
		private LayoutInflater mInflater;

		public SortsAdapter(List<LnsSort> lnsCategory) {
			mLnsSortList = lnsCategory;
			// Needs the fragment to be attached, because getActivity() supplies the inflater.
			mInflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return mLnsSortList == null ? 0 : mLnsSortList.size();
		}

		@Override
		public LnsSort getItem(int position) {
			return mLnsSortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			final LnsSort sort = getItem(position);
			ViewHolder holder;
			// A recycled row reuses the holder in its tag. Background and tick are reset on every
			// bind, so the row drops any earlier selection.
			if (v == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.lns_sort_item, parent, false);
				holder.container = (ViewGroup) v;
				holder.sortContainer = (LinearLayout) v.findViewById(R.id.linearlayout_sort);
				holder.textviewName = (TextView) v.findViewById(R.id.textview_name);
				holder.imgTick = (ImageView) v.findViewById(R.id.imageview_tick);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			// A row is selected when its id equals mCurrentSort's id, so a current sort with id X
			// ticks only the row with id X. With no current sort, no row is ticked. sort.getId()
			// must not be null.
			boolean selected = (mCurrentSort != null && sort.getId().equals(mCurrentSort.getId()));
			holder.sortContainer.setBackgroundColor(selected ? selbgCol : bgCol);
			if (selected) {
				// The tick's existing drawable is tinted with chkCol and set back before the tick
				// is shown.
				Drawable d = holder.imgTick.getDrawable();
				ColorUtils.setColorToDrawable(d, chkCol);
				holder.imgTick.setImageDrawable(d);
				holder.imgTick.setVisibility(View.VISIBLE);
			} else {
				holder.imgTick.setVisibility(View.INVISIBLE);
			}
			// Name, bold style and text colour are applied only when the name is non-empty.
			if (!TextUtils.isEmpty(sort.getName())) {
				holder.textviewName.setText(sort.getName());
				holder.textviewName.setTypeface(null, Typeface.BOLD);
				holder.textviewName.setTextColor(txtCol);
			}
			return v;
		}
	}

	/**
	 * Caches the row's sub-views in its tag, so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {
		ViewGroup container;
		LinearLayout sortContainer;
		TextView textviewName;
		ImageView imgTick;
	}

	/**
	 * This is a non-static inner class, so each event also holds a reference to the fragment that
	 * posted it.
	 */
	public class OnSortClickedEvent {
		private LnsSort lnsSort;

		public OnSortClickedEvent(LnsSort lnsSort) {
			this.lnsSort = lnsSort;
		}

		public LnsSort getLnsSort() {
			return lnsSort;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's list directly, because item ids equal positions. The
		// event is posted before the popover is popped.
		EventBus.getDefault().post(new OnSortClickedEvent(mAdapter.getItem(position)));
		getFragmentManager().popBackStack();
	}

	@Override
	public void onDestroyView() {
		// The top bar is switched to state 4 before the view is torn down; this is skipped when
		// no top bar was supplied.
		if (mTopBarView != null) {
			mTopBarView.toggleState(TopBarItem.TYPE_SORT);
		}
		super.onDestroyView();
	}
}
