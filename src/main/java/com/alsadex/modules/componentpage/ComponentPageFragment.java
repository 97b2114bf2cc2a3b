/*
 * Shows a component-page module as a sticky-header list of containers. newInstance stores the
 * module id in the arguments, and the provider is built from the event id and that module id.
 * After the list view is bound, initViews sets a ContainersAdapter over the provider's containers,
 * but only when there is at least one container.
 */
package com.alsadex.modules.componentpage;

import android.os.Bundle;
import android.view.View;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.ComponentPageModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ComponentPageModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

public class ComponentPageFragment extends
        GEBasicFragment<ComponentPageModuleProvider, ComponentPageModuleDesignProvider> {

    private StickyListHeadersListView mListViewComponentsContainer;

    private ContainersAdapter mContainersAdapter;

    /**
     * Static, so it keeps the id from the latest newInstance call for every instance; getModuleId
     * reads the arguments instead.
     */
    private static String mModuleId;

    public static ComponentPageFragment newInstance(String moduleId) {
        mModuleId = moduleId;
        ComponentPageFragment fragment = new ComponentPageFragment();
        Bundle args = new Bundle();
        args.putString("bundle_module_id", mModuleId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.component_page_fragment;
    }

    @Override
    protected ComponentPageModuleDesignProvider initDesignProvider() {
        return ComponentPageModuleDesignProvider.getInstance();
    }

    @Override
    protected ComponentPageModuleProvider initProvider() {
        // Each fragment gets its own provider, keyed by event id and the module id from its
        // arguments.
        return new ComponentPageModuleProvider(getEventID(), getModuleId());
    }

    public String getModuleId() {
        // Returns an empty string when the fragment was created without arguments.
        return getArguments() != null ? getArguments().getString(
                "bundle_module_id") : "";
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        mListViewComponentsContainer = (StickyListHeadersListView) v
                .findViewById(R.id.listView_components_container);
    }

    @Override
    protected void initViews() {
        super.initViews();

        loadContainers();
    }

    private void loadContainers() {

        // With no containers no adapter is set and the list stays empty.
        if (!CollectionsUtils.isEmpty(getProvider().getContainerList())) {

            refreshList();
        }
    }

    private void refreshList() {

        // A new adapter is built on every refresh from the provider's current list, which is
        // passed along with the bottom-navigation flag.
        mContainersAdapter = new ContainersAdapter(getActivity(), this,
                getProvider().getContainerList(), hasBottomNavigation());

        mListViewComponentsContainer.setAdapter(mContainersAdapter);

    }
}
