/*
 * Runs one list screen of an lns module through two loaders that share a single sticky-header list
 * view. doInBackgroundLoadData resolves the category and the sort; postLoadData then starts either
 * the entities loader or the categories loader. An empty category result falls through to the
 * entities loader. Only one of the two adapters is non-null at a time, and onItemClick uses that
 * to tell a category tap from an entity tap. The sort popover's event and the traffic-light event
 * reload the entities in place, and onDestroyView closes the last cursor.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.busevents.lns.TrafficLightSuccessEvent;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.list.adapters.DelegateHeaderAdapterFactory;
import com.alsadex.modules.lns.list.adapters.LnsCategoriesTemplate0Adapter;
import com.alsadex.modules.lns.list.adapters.LnsListGenericAdapter;
import com.alsadex.modules.lns.list.adapters.LnsListTemplate0Adapter;
import com.alsadex.modules.lns.list.adapters.LnsListTemplate1Adapter;
import com.alsadex.modules.lns.list.adapters.LnsListTemplate2AgendaAdapter;
import com.alsadex.modules.lns.list.loaders.CategoriesLoader;
import com.alsadex.modules.lns.list.loaders.EntitiesLoader;
import com.alsadex.services.instantane.TrafficLightsService;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

/**
 * List screen of an lns module. At a level that has sub-categories it lists them (a tap opens the
 * category's own list); otherwise, or when asked to, it lists the entities of the category, of the
 * user's visit or of the chosen filter categories, in the chosen sort. A tap on an entity opens its
 * details.
 */
public class LnsListFragment extends GELnsBasicFragment implements AdapterView.OnItemClickListener,
        LnsListFilterSortClickListener, LnsListGenericAdapter.OnFavoriteClickListener {

    /**
     * Argument keys written by buildArguments and read back by the private getters and
     * doInBackgroundLoadData.
     */
    public static final String KEY_CATEGORY_ID = "key_category_id";
    public static final String KEY_CATEGORY = "key_category";
    /** Lists the entities of the category even when it has sub-categories. */
    public static final String KEY_SHOW_ENTITIES = "key_show_entities";
    public static final String KEY_ONLY_VISIT = "key_only_visit";
    public static final String KEY_SORT_ID = "key_sort_id";
    public static final String KEY_FILTER_CATEGORIES_IDS = "key_filter_categories_ids";

    /**
     * Set while a tapped entity opens, so a second tap does not open it twice; the details screens
     * clear it when they are left.
     */
    public static boolean mLoadingEntity = false;

    /**
     * LoaderManager ids; restartLoader with LOADER_ENTITIES replaces any running entities load
     * rather than adding a second one.
     */
    private static final int LOADER_CATEGORIES = 1;
    private static final int LOADER_ENTITIES = 2;

    private StickyListHeadersListView mListView;
    private TextView mEmptyView;

    /**
     * Taken from the arguments or loaded in doInBackgroundLoadData; null when neither a category
     * nor a category id was given.
     */
    private LnsCategory mCategory;
    /**
     * The current sort: found by findSort, then replaced whenever the sort popover posts a choice.
     */
    private LnsSort mSort;
    /**
     * True when the module exists and the provider reports light statuses to show; it starts the
     * traffic-light service and is passed to templates 0 and 2.
     */
    private boolean mLightStatus;
    /**
     * Exactly one of these two adapters is set once a load has finished: each onLoadFinished nulls
     * the other.
     */
    private LnsCategoriesTemplate0Adapter mCategoriesAdapter;
    private LnsListGenericAdapter mEntitiesAdapter;

    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean showEntities) {
        return newInstance(moduleId, categoryId, showEntities, false);
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean showEntities, boolean onlyVisit) {
        // No category object and no sort id, so doInBackgroundLoadData loads the category by id
        // and findSort falls back to the defaults.
        return newInstance(moduleId, categoryId, null, showEntities, onlyVisit, null);
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, LnsCategory category, boolean showEntities,
                                              boolean onlyVisit, String sortId) {
        LnsListFragment fragment = new LnsListFragment();
        fragment.setArguments(buildArguments(moduleId, categoryId, category, showEntities, onlyVisit, sortId, null));
        return fragment;
    }

    /**
     * The entities of the module that belong to the given filter categories.
     */
    public static LnsListFragment newInstance(String moduleId, ArrayList<String> filterCategoriesIds) {
        LnsListFragment fragment = new LnsListFragment();
        // showEntities is forced to true; postLoadData would pick the entities loader anyway,
        // because the filter list is not empty.
        fragment.setArguments(buildArguments(moduleId, null, null, true, false, null, filterCategoriesIds));
        return fragment;
    }

    public static Bundle buildArguments(String moduleId, String categoryId, LnsCategory category, boolean showEntities,
                                        boolean onlyVisit, String sortId, ArrayList<String> filterCategoriesIds) {
        Bundle args = new Bundle();
        collectArguments(moduleId, args);
        // When a category object is given, its id wins over the categoryId argument, so the stored
        // id always matches the parcelled category.
        args.putString(KEY_CATEGORY_ID, category != null ? category.getId() : categoryId);
        args.putParcelable(KEY_CATEGORY, category);
        args.putBoolean(KEY_SHOW_ENTITIES, showEntities);
        args.putBoolean(KEY_ONLY_VISIT, onlyVisit);
        args.putString(KEY_SORT_ID, sortId);
        args.putStringArrayList(KEY_FILTER_CATEGORIES_IDS, filterCategoriesIds);
        return args;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_list_sticky_layout;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (StickyListHeadersListView) view.findViewById(R.id.listView_list);
        mEmptyView = (TextView) view.findViewById(android.R.id.empty);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the list, for example after leaving a details screen, lets entity taps
        // open screens again.
        mLoadingEntity = false;
        if (mActivity != null) {
            // Registers this list as the receiver of the activity's sort and filter buttons, so
            // the most recently resumed list gets them.
            mActivity.setLnsListFilterSortClickListener(this);
        }
    }

    private String getCategoryId() {
        return getArguments().getString(KEY_CATEGORY_ID);
    }

    private boolean isOnlyVisit() {
        return getArguments().getBoolean(KEY_ONLY_VISIT, false);
    }

    private ArrayList<String> getFilterCategoriesIds() {
        return getArguments().getStringArrayList(KEY_FILTER_CATEGORIES_IDS);
    }

    private LnsSettings getSettings() {
        // Returns an empty LnsSettings rather than null when there is no module or it has no
        // settings, so the adapters and loaders always get an object.
        LnsSettings settings = getModule() != null ? getModule().getLnsSettings() : null;
        return settings != null ? settings : new LnsSettings();
    }

    /**
     * The sort named in the arguments, else the category's default sort, else the module's.
     */
    private LnsSort findSort() {
        // the category's default sort by its id: the generated "All" category is detached from the DAO
        for (String sortId : new String[]{getArguments().getString(KEY_SORT_ID), mCategory != null ? mCategory.getDefaultSortId() : null}) {
            // Tried in order, the first hit wins: for example, an argument sort "s2" that is not
            // in the DAO, then a category default "s1" that is, gives s1. Empty ids are skipped
            // without a query.
            LnsSort sort = TextUtils.isEmpty(sortId) ? null : Application.getInstance().getDaoSession(getEventID()).getLnsSortDao().load(sortId);
            if (sort != null) {
                return sort;
            }
        }
        // Last fallback: the first of the module's sorts flagged as default; a null flag counts as
        // not default, and null comes back when none is flagged or there is no module.
        if (getModule() != null) {
            for (LnsSort sort : getModule().getLnsSortList()) {
                if (BooleanUtils.falseIfNull(sort.getDefaultSort())) {
                    return sort;
                }
            }
        }
        return null;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // A category passed as a Parcelable spares the database query; the "All" category opened
        // from onItemClick arrives this way.
        mCategory = getArguments().getParcelable(KEY_CATEGORY);
        if (mCategory == null && !TextUtils.isEmpty(getCategoryId())) {
            mCategory = getProvider().getCategory(getEventID(), getCategoryId());
        }
        mSort = findSort();
        // Computed here with the other data so postLoadData can read it without querying the
        // provider.
        mLightStatus = getModule() != null && getProvider().hasLightStatusToDisplay();
        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        if (mLightStatus) {
            // Starts fetching the traffic-light statuses; when the service reports success, the
            // TrafficLightSuccessEvent handler reloads the entities.
            TrafficLightsService.launchService(getActivity(), getEventID(), getModuleId());
        }
        // Entities are listed straight away for an explicit request, a visit-only list or a
        // non-empty filter; otherwise the categories are loaded first and may fall back to
        // entities.
        boolean entitiesOnly = getArguments().getBoolean(KEY_SHOW_ENTITIES, false) || isOnlyVisit()
                || !CollectionsUtils.isEmpty(getFilterCategoriesIds());
        if (entitiesOnly) {
            getLoaderManager().restartLoader(LOADER_ENTITIES, null, mEntitiesCallbacks);
        } else {
            getLoaderManager().restartLoader(LOADER_CATEGORIES, null, mCategoriesCallbacks);
        }
    }

    @Override
    protected String getActionBarTitle() {
        // A category of type "all" or one without a name keeps the base class's title.
        if (mCategory != null && !TextUtils.isEmpty(mCategory.getName()) && !"all".equals(mCategory.getType())) {
            return mCategory.getName();
        }
        return super.getActionBarTitle();
    }

    private final LoaderManager.LoaderCallbacks<List<LnsCategory>> mCategoriesCallbacks = new LoaderManager.LoaderCallbacks<List<LnsCategory>>() {
        @Override
        public Loader<List<LnsCategory>> onCreateLoader(int id, Bundle args) {
            // The final false and the category object are passed unchanged to the loader;
            // forceLoad starts the load as soon as the loader is created.
            CategoriesLoader loader = new CategoriesLoader(getActivity(), getEventID(), getModuleId(), getCategoryId(), mCategory, false);
            loader.forceLoad();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<List<LnsCategory>> loader, List<LnsCategory> categories) {
            if (CollectionsUtils.isEmpty(categories)) {
                // A level without sub-categories shows its entities.
                getLoaderManager().restartLoader(LOADER_ENTITIES, null, mEntitiesCallbacks);
            } else {
                mCategoriesAdapter = new LnsCategoriesTemplate0Adapter(getActivity(), categories, getDesignProvider(), getProvider(), getSettings());
                // Clearing the entities adapter makes onItemClick treat taps as category taps.
                mEntitiesAdapter = null;
                mListView.setAdapter(mCategoriesAdapter);
                // Puts the list back at its saved scroll position after each adapter swap.
                restoreListPosition(mListView);
            }
        }

        @Override
        public void onLoaderReset(Loader<List<LnsCategory>> loader) {
        }
    };

    private final LoaderManager.LoaderCallbacks<ArrayList<Cursor>> mEntitiesCallbacks = new LoaderManager.LoaderCallbacks<ArrayList<Cursor>>() {
        @Override
        public Loader<ArrayList<Cursor>> onCreateLoader(int id, Bundle args) {
            // The filter ids are joined with ";", for example ["c1","c2"] gives "c1;c2"; with no
            // filter the loader gets null.
            String filters = CollectionsUtils.isEmpty(getFilterCategoriesIds()) ? null : CollectionsUtils.join(";", getFilterCategoriesIds());
            EntitiesLoader loader = new EntitiesLoader(getActivity(), getEventID(), getModuleId(), null, getCategoryId(), mCategory,
                    isOnlyVisit(), false, mSort, false, filters, false, false, false, false, false, false, false, getSettings());
            loader.forceLoad();
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<Cursor>> loader, ArrayList<Cursor> cursors) {
            // Slot 1 is the main list; header and footer lists are not asked for.
            Cursor cursor = cursors.get(1);
            // Read on every load so the adapter and the header delegate format times in the
            // event's time zone.
            TimeZone timeZone = getTimeZone();
            if (mEntitiesAdapter != null) {
                // Closes the cursor of the previous load.
                mEntitiesAdapter.changeCursor(null);
            }
            // The new adapter is built before the list switches to it, and clearing the categories
            // adapter makes taps open entities from then on.
            mEntitiesAdapter = buildEntitiesAdapter(cursor, timeZone);
            // The sticky headers are built from the current sort, so a new sort also regroups the
            // headers.
            mEntitiesAdapter.setDelegateHeadersAdapter(DelegateHeaderAdapterFactory.build(mSort, timeZone, getProvider(), getModule(), mCategory));
            mCategoriesAdapter = null;
            mListView.setAdapter(mEntitiesAdapter);
            restoreListPosition(mListView);
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<Cursor>> loader) {
            // Drops and closes the cursor when the loader is reset, so the adapter keeps no closed
            // or stale data.
            if (mEntitiesAdapter != null) {
                mEntitiesAdapter.changeCursor(null);
            }
        }
    };

    /**
     * The adapter of the template the module's list design names: 1 and 2 (agenda), else 0.
     */
    private LnsListGenericAdapter buildEntitiesAdapter(Cursor cursor, TimeZone timeZone) {
        DesignListLns design = getDesignProvider().getLnsListDesign();
        // A missing design, a null template or no module gives template 0, as does any number
        // other than 1 or 2, for example 5.
        int template = design == null || design.getTpl() == null || getModule() == null ? 0 : design.getTpl();
        switch (template) {
            case 1:
                return new LnsListTemplate1Adapter(getActivity(), cursor, getDesignProvider(), this, timeZone, getModule(), mSort, false);
            case 2:
                return new LnsListTemplate2AgendaAdapter(getActivity(), cursor, getDesignProvider(), this, timeZone, getModule(), mSort,
                        mLightStatus);
            default:
                return new LnsListTemplate0Adapter(getActivity(), cursor, getDesignProvider(), this, timeZone, true,
                        mLightStatus);
        }
    }

    private TimeZone getTimeZone() {
        // Falls back to the device zone when there is no InfoEvent row or it has no time zone; per
        // TimeZone.getTimeZone, an id it does not know gives GMT.
        InfoEvent infoEvent = Application.getInstance().getDaoSession(getEventID()).getInfoEventDao().queryBuilder().unique();
        return infoEvent == null || infoEvent.getTimezone() == null ? TimeZone.getDefault() : TimeZone.getTimeZone(infoEvent.getTimezone());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCategoriesAdapter != null) {
            LnsCategory category = mCategoriesAdapter.getItem(position);
            // A tapped category opens a new list on the bus; an "all" category opens straight to
            // its entities, and the visit-only choice is carried over.
            LnsListFragment fragment = newInstance(getModuleId(), category.getId(), category, "all".equals(category.getType()), isOnlyVisit(), null);
            EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, "lns_list"));
        } else if (mEntitiesAdapter != null && !mLoadingEntity) {
            Cursor cursor = mEntitiesAdapter.getItem(position);
            // The entity is read again from the DAO by the row's id; a row no longer in the
            // database is ignored.
            LnsEntity entity = Application.getInstance().getDaoSession(getEventID()).getLnsEntityDao().load(LnsListCursorHelper.getId(cursor));
            if (entity == null) {
                return;
            }
            // Entities with a redirect field open their web link instead; mLoadingEntity stays
            // false, so the list still takes taps.
            if (getProvider().hasRedirectField(entity)) {
                getProvider().dispatchToGenericWeblink(getActivity(), entity);
            } else {
                BaseLnsDetailsFragment details = LnsDetailsFragmentFactory.build(entity);
                // The flag is set only when a details screen is actually posted; when the factory
                // gives null nothing happens and taps stay enabled.
                if (details != null) {
                    mLoadingEntity = true;
                    EventBus.getDefault().post(new OnAddNewFragmentEvent(details, "lns_det"));
                }
            }
        }
    }

    /**
     * The adapter has already saved the new state; a list of the user's visit drops the entity.
     */
    @Override
    public void onFavoriteClick(String favId, FlipImageView favImageView, int selectItem) {
        if (isOnlyVisit()) {
            // Reloading is only needed for a visit-only list; other lists keep their rows and the
            // adapter shows the new state.
            getLoaderManager().restartLoader(LOADER_ENTITIES, null, mEntitiesCallbacks);
        }
    }

    @Override
    public void onSortButtonClicked() {
        // The popover gets the current sort and the top bar view; its choice comes back through
        // the OnSortClickedEvent handler.
        showPopover(LnsSortPopoverFragment.newInstance(getModuleId(), mSort, mTopBarView), "lns_sort");
    }

    @Override
    public void onFilterButtonClicked() {
        showPopover(LnsFilterMainFragment.newInstance(getModuleId()), "lns_filter");
    }

    /**
     * Over the list, in its child fragment manager: the list stays resumed (on the EventBus for the
     * chosen sort), and the popover's popBackStack closes the popover alone (after the filter's OK
     * has added the filtered list).
     */
    private void showPopover(GELnsBasicFragment popover, String tag) {
        getChildFragmentManager().beginTransaction().add(R.id.lns_list_layout, popover, tag).addToBackStack(tag).commit();
    }

    @Override
    public void onDestroyView() {
        // Closes the cursor of the last entities load when the view goes away; the loader
        // callbacks cannot do it once the view is gone.
        if (mEntitiesAdapter != null) {
            mEntitiesAdapter.changeCursor(null);
        }
        super.onDestroyView();
    }

    /** GEBasicFragment registers the fragment on the bus while it is resumed. */
    public void onEventMainThread(LnsSortPopoverFragment.OnSortClickedEvent event) {
        // The new sort replaces mSort before the reload, because the entities loader and the
        // header delegate both read mSort.
        mSort = event.getLnsSort();
        getLoaderManager().restartLoader(LOADER_ENTITIES, null, mEntitiesCallbacks);
    }

    /** TrafficLightsService has stored the statuses. */
    public void onEventMainThread(TrafficLightSuccessEvent event) {
        // Reloads only when entities are shown, since the statuses are drawn by the entities
        // adapters alone.
        if (mEntitiesAdapter != null) {
            getLoaderManager().restartLoader(LOADER_ENTITIES, null, mEntitiesCallbacks);
        }
    }

    @Override
    protected int getSortIconVisibility() {
        // The sort button appears only when the module offers more than one sort.
        return getModule() != null && getModule().getLnsSortList().size() > 1 ? View.VISIBLE : View.GONE;
    }

    @Override
    protected int getFilterIconVisibility() {
        // The filter button appears only when the module has at least one root category to filter
        // by.
        return getModule() != null && getProvider().getRootCategoriesCount(getEventID(), getModule()) > 0 ? View.VISIBLE : View.GONE;
    }

    @Override
    protected AdapterView getCurrentListView() {
        // Passes the sticky list to the base class, which saves and restores its scroll position.
        return mListView;
    }
}
