/*
 * Feeds a tab pager with one page per ModuleType entry, each page a SearchTabFragment built from
 * the entry's type, its id and the shared search string. getItem first reuses a fragment the
 * manager already holds under the tag getTag returns for that position, and builds a new one only
 * when none is found. Page titles come from a design provider chosen by type. Returning
 * POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all pages.
 */
package com.alsadex.modules.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.adapters.TaggedFragmentStatePagerAdapter;
import com.alsadex.modules.search.tabs.SearchTabFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

public class ModulesAdapter extends TaggedFragmentStatePagerAdapter{

    /**
     * May be null; getCount then reports zero pages.
     */
    private List<ModuleType> mData;
    /**
     * Passed unchanged to every tab fragment this adapter creates.
     */
    private String mSearch;

    public ModulesAdapter(FragmentManager fm, List<ModuleType> data, String search) {
        super(fm);
        mData = data;
        mSearch = search;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Reusing the tagged fragment keeps an existing tab and its state instead of building a
        // duplicate.
        Fragment details = getFragmentManager().findFragmentByTag(getTag(position));
        return details == null ? SearchTabFragment.newInstance(mData.get(position).type, mData.get(position).id, mSearch) : details;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        ModuleDesignProvider designProvider = null;
        // Only type 4 gets a design provider, so any other type leaves the title null.
        switch (mData.get(position).type) {
            case 4:
                designProvider = new LnsModuleDesignProvider(mData.get(position).id);

                break;
        }
        if (designProvider != null) title = designProvider.getModuleTitle();

        return title;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;//notifyDataSetChanged forces fragments reload
    }

    /**
     * The type selects the providers used here and in SearchTabFragment; the id names the module
     * within that type.
     */
    public static class ModuleType {
        public int type;
        public String id;
        public ModuleType(int type, String id) {
            this.type = type;
            this.id = id;
        }
    }
}
