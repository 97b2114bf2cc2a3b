/*
 * Shows the result list for one module tab. newInstance stores the type, module id and query in
 * the arguments, and initViews copies them into fields that the background load reads. For type 4
 * the load asks LnsModuleProvider for matching entities. postLoadData either wraps them in a new
 * SearchableAdapter or swaps them into the existing one. Clicking an LnsEntity opens an
 * LnsDetailsFragment through the top parent's GEMainActivity. A non-null mAdapter skips reloading,
 * and onDestroy hands the adapter null so that any Closeable list it holds gets closed.
 */
package com.alsadex.modules.search.tabs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.entities.Searchable;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.SearchModuleProvider;
import com.alsadex.sforl.R;

import java.util.List;

public class SearchTabFragment extends GEBasicFragment<SearchModuleProvider, SearchModuleDesignProvider> implements AdapterView.OnItemClickListener{
	private ListView mListView;
	private SearchableAdapter mAdapter;

	private View mEmptyView;

	private int mType;
	private String mSearch, mModuleID;

	public static SearchTabFragment newInstance(int type, String id, String query) {
		SearchTabFragment details = new SearchTabFragment();
		Bundle args = new Bundle();
		args.putInt("key_pojotype", type);
		args.putString("key_moduleID", id);
		args.putString("key_search", query);
		details.setArguments(args);
		return details;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// setNewData closes the previous list if it implements Closeable.
		if (mAdapter != null) mAdapter.setNewData(null);
	}

	@Override
	protected void bindViews(View layout) {
		super.bindViews(layout);
		mListView = (ListView) layout.findViewById(R.id.listView_list);
		mEmptyView = layout.findViewById(android.R.id.empty);
	}

	@Override
	protected void initViews() {
		super.initViews();
		//retrieving data
		Bundle args = getArguments();
		// The keys match those written in newInstance; doInBackgroundLoadData depends on mType and
		// mModuleID set here.
		mType = args.getInt("key_pojotype");
		mSearch = args.getString("key_search");
		mModuleID = args.getString("key_moduleID");

		mListView.setOnItemClickListener(this);

		// The identity check avoids resetting an adapter the list already has, which would lose
		// the scroll state.
		if (mAdapter != null && mListView.getAdapter() != mAdapter) {//leads to call if orientation change when loaded
			mListView.setAdapter(mAdapter);
			restoreListPosition(mListView);
		}
	}

	@Override
	protected boolean shouldLaunchBgTask() {
		// Once an adapter exists, the data is kept and no new load is started.
		return (mAdapter == null);
	}

	@Override
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();
		Object data = null;
		//preparing data
		switch (mType) {
            // Any other type leaves data null; the adapter treats null as zero rows and the empty
            // view shows.
            case 4:
				data = new LnsModuleProvider(getEventID(), mModuleID).getEntitiesList(mModuleID, mSearch, null, false, false, false);
				break;
		}
		return data;
	}

	@Override
	protected void postLoadData(Object data) {
		super.postLoadData(data);
		
		// Rows are inflated with the top parent's activity, since this fragment is nested inside
		// the pager.
		if (mAdapter == null) mAdapter = new SearchableAdapter(getTopParentFragment().getActivity(), (List<Searchable>) data
				, SearchModuleDesignProvider.getInstance());
        else mAdapter.setNewData((List<Searchable>) data);
		// The empty view is attached after the adapter, so it appears only when the loaded list
		// has no items.
		if (mListView.getAdapter() != mAdapter) mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmptyView);
		// The list position is restored after the data is in place, so the saved row exists to
		// scroll to.
		restoreListPosition(mListView);
	}

	@Override
	protected boolean isAMainFragment() {
		return false;
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

	@Override
	protected AdapterView getCurrentListView() {
		return mListView;
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout;
	}

	@Override
	protected SearchModuleDesignProvider initDesignProvider() {
		return SearchModuleDesignProvider.getInstance();
	}

	@Override
	protected SearchModuleProvider initProvider() {
		return SearchModuleProvider.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The item comes from the adapter, which returns the Searchable at this position.
		Searchable selectedObject = (Searchable) adapterView.getItemAtPosition(position);
		
		LnsDetailsFragment details = null;
		String tag = null;
		
		// Only LnsEntity items build a details fragment; for other items the null details and tag
		// are passed on.
		if (selectedObject instanceof LnsEntity) {
			tag = "lns_det";
			details = LnsDetailsFragment.newInstance((LnsEntity) selectedObject, null);
		}

		((GEMainActivity) getTopParentFragment().getActivity()).addFragment(details, tag);
	}
}
