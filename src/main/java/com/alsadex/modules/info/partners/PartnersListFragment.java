/*
 * Lists partners from InfoModuleProvider in a ListView and opens PartnerDetailsFragment when one
 * is tapped. doInBackgroundLoadData builds PartnersListAdapter from getProvider().getPartners().
 * postLoadData then attaches it to the ListView with the empty view, tints the divider and
 * registers the click listener, so the adapter must exist before postLoadData. onDestroy hands the
 * adapter null so it closes its LazyList. statsAction records the partner list view.
 */
package com.alsadex.modules.info.partners;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.models.Partner;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.sforl.R;

public class PartnersListFragment extends GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider>
implements AdapterView.OnItemClickListener{

    private ListView mListViewPartners;
    private PartnersListAdapter mAdapter;

    private View mEmptyView;


    @Override
    protected boolean getGERetainInstance() {
        return false;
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
        return true;
    }

    @Override
    public void onDestroy() {
        // setNewData(null) closes the LazyList, which in greenDAO releases its underlying cursor.
        super.onDestroy();

        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
    }

    @Override
    protected void bindViews(View v) {

        super.bindViews(v);

        mListViewPartners = (ListView) v.findViewById(R.id.listView_list);
        // The ListView shows this view in place of rows when the adapter reports 0 items.
        mEmptyView = v.findViewById(android.R.id.empty);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /* **********************
     *       Fragment
     ****************************/

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    /* **********************
     *       Providers
     ****************************/

    @Override
    public InfoModuleDesignProvider initDesignProvider() {
        return InfoModuleDesignProvider.getInstance();
    }

    @Override
    public InfoModuleProvider initProvider() {
        return InfoModuleProvider.getInstance();
    }


    /* **********************
     *       Background
     ****************************/

    @Override
    protected Object doInBackgroundLoadData() {
        // The adapter is built here so postLoadData can attach it. The base method's result is
        // passed through unchanged.
        mAdapter = new PartnersListAdapter(getTopParentFragment().getActivity(), getProvider().getPartners(),
                                           getDesignProvider());

        return super.doInBackgroundLoadData();
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return true;
    }

    /* *********************
     *      Data loading
     ***************************/

    @Override
    protected void postLoadData(Object data) {
        mListViewPartners.setAdapter(mAdapter);
        mListViewPartners.setEmptyView(mEmptyView);
        // MULTIPLY tints the list divider with the design's text colour.
        mListViewPartners.getDivider().setColorFilter(getDesignProvider().getTextColor(), PorterDuff.Mode.MULTIPLY);

        mListViewPartners.setOnItemClickListener(this);

        // The base handling runs only after the list is fully wired.
        super.postLoadData(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to Partner, and the details screen is pushed with the tag
        // "partner_det". This cast requires the host activity to be a GEMainActivity.
        final PartnerDetailsFragment fragment
            = PartnerDetailsFragment.newInstance((Partner) mAdapter.getItem(position));
        ((GEMainActivity) getTopParentFragment().getActivity()).addFragment(fragment, "partner_det");
    }

    @Override
    protected void statsAction() {
        // Base statistics first, then the partner-list record and the "Partenaires" page.
        super.statsAction();
        
        StatsManager.getInstance().saveInfoPartners(getEventID());
        XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage("7", "Partenaires");
    }
}
