/*
 * Shows the user's events list and, when InformationsContent.isICS() is true, lets the user
 * multi-select rows and delete their cached data from a contextual action bar. The checked item
 * ids go to ClearCacheService in an Intent, and progress comes back as CacheClearedEvent messages
 * that the fragment forwards to the adapter by event id. When the list is empty, a ViewStub empty
 * view is inflated, and its search button posts OnSearchEventClickEvent on the default EventBus.
 * onCreateView relies on bindViews having set mEventsListView before it configures the list.
 */
package com.alsadex.modules.eventslauncher;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.eventslist.OnSearchEventClickEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.EventsListProvider;
import com.alsadex.providers.designproviders.EventsListDesignProvider;
import com.alsadex.services.ClearCacheService;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

@TargetApi(11)
public class MyEventsListFragment extends GEBasicFragment<EventsListProvider,
        EventsListDesignProvider> implements AdapterView.OnItemClickListener{


    /**
     * Created with the fragment instance and stays null when InformationsContent.isICS() returns
     * false.
     */
    private AbsListView.MultiChoiceModeListener mMultiChoiceModeListener = InformationsContent.isICS()
            ? new AbsListView.MultiChoiceModeListener() {
        // Called when the action mode is created
        @Override
        @TargetApi(11)
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The checked count is passed twice, once to choose the plural form and once as the
            // format argument, so 3 checked rows pick the plural string and fill in 3.
            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements,
                    mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));
            // Adds the only contextual action; onActionItemClicked matches its id
            // R.id.menu_delete.
            MenuItem deleteMenuItem = menu.add(Menu.NONE, R.id.menu_delete, Menu.NONE, R.string.delete);
            deleteMenuItem.setIcon(R.drawable.ic_action_trash_holo_dark);
            return true;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // Recomputes the title after every check or uncheck so the shown count stays current.
            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements,
                    mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Every item returns true, so any click counts as handled; only delete clears cache
            // and closes the mode.
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // The checked ids are read before mode.finish(), because ending the modal
                    // action mode clears the list's checked state.
                    clearCacheOfSelectedItems();
                    mode.finish(); // Action picked, so close the CAB
                    return true;
                default:
                    return true;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    } : null;
    private ListView mEventsListView;
    private EventsListAdapter mAdapter;


    public static MyEventsListFragment newInstance() {
        return new MyEventsListFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
    }

    /**
     * Follows greenrobot EventBus naming, so it runs on the main thread; STARTED maps to progress
     * code -3 and any other state to -2, keyed by the cleared event id.
     */
    public void onEventMainThread(CacheClearedEvent cacheClearedEvent){

        if(mAdapter!=null) {
            mAdapter.notifyEventProgress(cacheClearedEvent.eventId,
                    cacheClearedEvent.state == CacheClearedEvent.State.STARTED ? -3 : -2);
        }

    }

    public void onEventMainThread(Application.OnCachedEventsChanged event) {
        if (mAdapter != null) {
        }
    }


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
        return false;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.eventslist_fragment;
    }

    @Override
    public EventsListDesignProvider initDesignProvider() {
        return EventsListDesignProvider.getInstance();
    }

    @Override
    public EventsListProvider initProvider() {
        return EventsListProvider.getInstance();
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mEventsListView = (ListView) view.findViewById(R.id.eventslist_listview);
    }


    /**
     * Only posts an OnSearchEventClickEvent; the reaction is left to whichever bus subscriber
     * handles it.
     */
    private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new OnSearchEventClickEvent());
        }
    };

    /**
     * Fires when the empty-view stub is inflated, which is the first point at which the search
     * button exists and can be wired.
     */
    private ViewStub.OnInflateListener mOnInflateListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            inflated.findViewById(R.id.button_search).setOnClickListener(mOnSearchClickListener);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The stub's layout and inflate listener are set before setEmptyView, because the list can
        // inflate the stub straight away if its adapter is null or empty.
        ViewStub emptyView = (ViewStub) view.findViewById(R.id.emptyview);
        emptyView.setLayoutResource(R.layout.empty_view_myeventslist);
        emptyView.setOnInflateListener(mOnInflateListener);
        mEventsListView.setEmptyView(emptyView);
        // Multi-select with a contextual action bar is enabled only where the listener exists;
        // otherwise the list keeps its default choice mode.
        if (mMultiChoiceModeListener != null) {
            mEventsListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            mEventsListView.setMultiChoiceModeListener(mMultiChoiceModeListener);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * ListView.getCheckedItemIds returns ids only when the adapter reports stable ids, and an
     * empty array otherwise, so the service can receive an empty list. It needs an attached
     * activity, because getActivity() both builds the Intent and starts the service.
     */
    private void clearCacheOfSelectedItems() {
        long[] eventIds = mEventsListView.getCheckedItemIds();
        Intent clearCacheIntent = new Intent(getActivity(), ClearCacheService.class);
        clearCacheIntent.putExtra("key_events_ids", eventIds);

        getActivity().startService(clearCacheIntent);
    }

}
