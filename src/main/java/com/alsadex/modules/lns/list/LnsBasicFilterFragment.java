/*
 * Base for the category filter screens. It loads the categories under an optional parent category
 * and keeps the top-level ones listed in the module's filter settings. It also records how many
 * non-empty subcategories each kept category has. Selected category ids live in shared
 * preferences, both as a string set under "filtersCatIds" and as an "isChecked" entry per id.
 * applyFilters opens a filtered list fragment for the current selection.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsadex.models.LnsCategory;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Common category filter logic shared by the LNS filter screens.
 **/
public abstract class LnsBasicFilterFragment extends GELnsBasicFragment {
    protected List<LnsCategory> mLnsCategories;
    /**
     * Copied into its own HashSet at construction, so add and remove in updatePrefCategories
     * change this copy; it needs prefs to be ready when the field is initialized.
     */
    protected Set<String> selectedCategoryIds = new HashSet<>(prefs.getStringSet("filtersCatIds", new HashSet<String>()));
    /**
     * Cleared and refilled on every loadV4Data call, with one entry per kept category.
     */
    protected final Map<LnsCategory, Integer> mLnsCategoryCountMap = new HashMap<>();
    protected ListView mListView;

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        mContext = getActivity().getApplicationContext();
    }

    /**
     * Load categories
     */
    protected void loadV4Data() {
        // The arguments bundle must exist; "args_category" is optional, and when it is absent
        // categories are loaded with a null parent id.
        Bundle arguments = getArguments();
        LnsCategory parentLnsCat = arguments.getParcelable("args_category");
        mLnsCategories = getProvider().getCategoriesNoEmpty(parentLnsCat == null ? null : parentLnsCat.getId(),
                parentLnsCat);

        //Filter the categories with right filters
        mLnsCategories = cleanCategoriesWithRightFilters();

        //Keeping the number of non-empty subcategories per category
        mLnsCategoryCountMap.clear();
        for (LnsCategory category : mLnsCategories) {
            // The value stored is the size of the list that the three-argument provider call
            // returns for each category.
            mLnsCategoryCountMap.put(category, getProvider().getCategoriesNoEmpty(category.getId(),
                    category, false).size());
        }
    }

    /**
     * Filter them
     */
    private List<LnsCategory> cleanCategoriesWithRightFilters() {
        // Keeps top-level categories only if their id appears in the settings filter string, and
        // keeps any other category whose id is non-null.
        List<LnsCategory> filteredCategories = new ArrayList<>();

        String filterCatIds = getModule().getLnsSettings().getFilters();
        // The settings string is split on the character with code 29, so "a" + that character +
        // "b" gives ["a", "b"].
        String[] filterIds = filterCatIds.split(String.valueOf((char) 29));

        for (LnsCategory category : mLnsCategories) {
            if (isFirstCategoryLevel(category)) {
                if (categoryIdExistsInSettings(filterIds, category.getId()))
                    filteredCategories.add(category);
            } else {
                //Keep only entries that have an id
                if(category.getId()!=null){
                    filteredCategories.add(category);
                }
            }
        }
        return filteredCategories;
    }

    /**
     * True only for a category with a non-empty id and an empty parent id.
     */
    private boolean isFirstCategoryLevel(LnsCategory category) {
        return !TextUtils.isEmpty(category.getId())
                && TextUtils.isEmpty(category.getIdCategoryParent());
    }

    /**
     * Linear scan with exact string match. A null idcat counts as found, but the only caller
     * passes ids already checked non-empty.
     */
    private boolean categoryIdExistsInSettings(String[] settingsLikeFilterCatIds, String idcat) {
        boolean found = false;

        for (String filterIds : settingsLikeFilterCatIds) {
            if (idcat == null || idcat.equals(filterIds)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Persist filters to SharedPreferences
     */
    protected void updatePrefCategories(LnsCategory category, boolean isNew) {
        updatePrefCategories(category.getId(), isNew);
    }

    /**
     * Writes or removes the per-id "isChecked" key and updates the id set. commit writes
     * synchronously, so the change is stored before this returns.
     */
    protected void updatePrefCategories(String catId, boolean isNew) {
        if (isNew) {
            editor.putString(catId, "isChecked");
            selectedCategoryIds.add(catId);
        } else {
            editor.remove(catId);
            selectedCategoryIds.remove(catId);
        }

        editor.putStringSet("filtersCatIds", selectedCategoryIds);
        editor.commit();
    }

    /**
     * Apply filters
     */
    protected void applyFilters() {
        // Reads back the stored set into a fresh copy, so the preference instance is never
        // modified in place.
        selectedCategoryIds = new HashSet<>(prefs.getStringSet("filtersCatIds", new HashSet<String>()));
        // Built by iterating a HashSet, so the id order, and with it the "filters#" tag, is not
        // fixed.
        ArrayList<String> selectedCategoryIdsAsArrayList = new ArrayList<>();
        if (selectedCategoryIds != null)
            for (String elt : selectedCategoryIds) {
                selectedCategoryIdsAsArrayList.add(elt);
            }

        String categoryIds = CollectionsUtils.join(";", selectedCategoryIdsAsArrayList);

        // The selected id list is passed to the list fragment, and the activity registers it under
        // a tag built from the ";"-joined ids.
        LnsListFragment lnsListFragment = LnsListFragment.newInstance(getModuleId(), selectedCategoryIdsAsArrayList);
        ((GEMainActivity) (getActivity())).addFilteredFragment(lnsListFragment, "filters#" + categoryIds);
    }

    /**
     * Close filters
     */
    protected void closeFilters() {
        // The filter top bar item is toggled only when there is a top bar; the fragment is then
        // popped from the back stack either way.
        if (hasTopBar) mTopBarView.toggleState(TopBarItem.TYPE_FILTER);
        getFragmentManager().popBackStack();
    }
}
