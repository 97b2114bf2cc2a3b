/*
 * Lists the plans of one map module by name and tells the hosting activity which plan was picked.
 * The module id travels in the fragment arguments, and both providers are built from it.
 * doInBackgroundLoadData loads the title and plans, then postLoadData fills the list. A click maps
 * the row position back to the same plan list.
 */
package com.alsadex.modules.map.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MapModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans of a map module, by name; picking one opens it in the map viewer.
 */
public class MapModuleFragment extends GEBasicFragment<MapModuleProvider, MapModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    /**
     * newInstance writes the module id under this key and getModuleId reads it back.
     */
    private static final String KEY_MODULE_ID = "key_dispatch_module_id";

    private ListView mListView;
    private List<Plan> mPlans = new ArrayList<Plan>();
    private String mTitle;

    public static Fragment newInstance(String moduleId) {
        MapModuleFragment fragment = new MapModuleFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MODULE_ID, moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getModuleId() {
        return getOrCreateArguments().getString(KEY_MODULE_ID);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_map_list_fragment;
    }

    @Override
    protected MapModuleDesignProvider initDesignProvider() {
        return new MapModuleDesignProvider(getModuleId());
    }

    @Override
    protected MapModuleProvider initProvider() {
        return new MapModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listview_map_plans);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        MapModule module = getProvider().getModule();
        // With no module, the title is null.
        mTitle = module == null ? null : module.getName();
        // Copied into a new list, which postLoadData then keeps as mPlans.
        return new ArrayList<Plan>(getProvider().getPlans());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // Names are added in mPlans order, so row i shows mPlans.get(i). onItemClick relies on
        // this.
        mPlans = (List<Plan>) result;
        List<String> names = new ArrayList<String>();
        for (Plan plan : mPlans) {
            names.add(MapModuleProvider.getPlanName(plan));
        }
        mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected String getActionBarTitle() {
        return mTitle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only an activity implementing GEMapListener is told, with the module id and the id of
        // the picked plan. Otherwise the click does nothing.
        if (getActivity() instanceof MapViewerFragment.GEMapListener) {
            ((MapViewerFragment.GEMapListener) getActivity()).onMapChanged(getModuleId(), mPlans.get(position).getId());
        }
    }

    @Override
    protected AdapterView getCurrentListView() {
        return mListView;
    }
}
