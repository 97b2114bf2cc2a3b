/*
 * Shows the children of one bottom navigation tab as a list. The background load only checks that
 * a bottom navigation row exists. postLoadData then reads the top-level items and uses the
 * positions passed to newInstance to pick the more tab's children and the current tab's redirect;
 * both go to BottomNavigationMoreAdapter. A tap hands the entry's redirect to the redirect
 * listener, and back restores the earlier tab selection.
 */
package com.alsadex.modules.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.dao.BottomNavigationItemDao;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Redirect;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.designs.bottomnavigation.BottomNavigationMoreAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.MoreModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MoreModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" menu of the bottom navigation: the child entries of the navigation item at the more
 * position. The entry of the item that was selected before is highlighted; a tap follows the
 * entry's redirect.
 */
public class MoreFragment extends GEBasicFragment<MoreModuleProvider, MoreModuleDesignProvider> implements AdapterView.OnItemClickListener {

    private static final String ARGS_CURRENT_ITEM = "args_current_item";
    private static final String ARGS_MORE_POSITION = "args_more_position";

    private ListView mListView;
    private BottomNavigationMoreAdapter mAdapter;

    public static MoreFragment newInstance(int currentItem, int morePosition) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putInt(ARGS_CURRENT_ITEM, currentItem);
        args.putInt(ARGS_MORE_POSITION, morePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_more_fragment;
    }

    @Override
    protected MoreModuleDesignProvider initDesignProvider() {
        return MoreModuleDesignProvider.getInstance();
    }

    @Override
    protected MoreModuleProvider initProvider() {
        return MoreModuleProvider.getInstance();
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
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listview_more);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // unique() gives null when no row exists, and greenDAO throws when there is more than one.
        // The row is only used to check that one exists.
        return Application.getInstance().getDaoSession(getEventID()).getBottomNavigationDao().queryBuilder().build().unique();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        List<BottomNavigationItem> children = new ArrayList<BottomNavigationItem>();
        Redirect currentRedirect = null;
        // With no bottom navigation row, the menu is empty and nothing is highlighted.
        if (result != null) {
            // the tabs the activity's bar was built from: the parser leaves the items' bottom navigation id unset
            List<BottomNavigationItem> items = Application.getInstance().getDaoSession(getEventID()).getBottomNavigationItemDao()
                    .queryBuilder().where(BottomNavigationItemDao.Properties.IsChild.eq(false)).list();
            // Both positions index the top-level items in query order. A missing argument reads as
            // -1 and fails the range check.
            int morePosition = getOrCreateArguments().getInt(ARGS_MORE_POSITION, -1);
            int currentItem = getOrCreateArguments().getInt(ARGS_CURRENT_ITEM, -1);
            // An out-of-range position gives an empty list or no highlight. Example: morePosition
            // 4 with 5 items lists the children of the fifth item; with 4 items the menu is empty.
            if (morePosition >= 0 && morePosition < items.size()) {
                children = items.get(morePosition).getChildren();
            }
            if (currentItem >= 0 && currentItem < items.size()) {
                currentRedirect = items.get(currentItem).getRedirect();
            }
        }
        mAdapter = new BottomNavigationMoreAdapter(getActivity(), children, currentRedirect);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Entries without a redirect do nothing, as do taps before a redirect listener is set.
        Redirect redirect = mAdapter.getItem(position).getRedirect();
        if (redirect != null && mRedirectListener != null) {
            mRedirectListener.onRedirectViewClicked(view, redirect);
        }
    }

    /**
     * Leaving the menu gives the selection back to the item that was selected before it opened.
     */
    @Override
    public boolean onBackPressed() {
        if (mActivity != null && mActivity.getBottomNavigationView() != null) {
            // Re-selects the tab stored at creation (-1 if none was given), passing false, before
            // the usual back handling runs.
            mActivity.getBottomNavigationView().onBottomNavigationItemClick(getOrCreateArguments().getInt(ARGS_CURRENT_ITEM, -1), false);
        }
        return super.onBackPressed();
    }

    @Override
    protected AdapterView getCurrentListView() {
        return mListView;
    }
}
