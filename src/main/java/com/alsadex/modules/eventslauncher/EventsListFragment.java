/*
 * Shows one module's external events in a list, with an add-by-code panel and a contextual mode
 * that clears cached data for the selected events. The first list arrives through the base class's
 * load pair, doInBackgroundLoadData then postLoadData, which creates the adapter. Later lists,
 * refresh results, init progress and cache-clearing states come as EventBus events and are
 * forwarded to the adapter. Tapping an event opens it if it is initialized; otherwise the tap
 * starts the init service and marks the row as initializing. A code typed in the panel is sent on
 * a single-thread executor, and started, ended and error events, filtered by event id and module
 * id, toggle the spinner and the panel; a successful request refreshes the list and starts init
 * for the returned event.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.eventslist.NewEventsListEvent;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.ui.views.GEViewFlipper;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.EventsLauncherModuleDesignProvider;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.services.ClearCacheService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.ViewUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class EventsListFragment
        extends GEBasicFragment<EventsLauncherModuleProvider, EventsLauncherModuleDesignProvider>
        implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener {

    /**
     * Argument key under which newInstance stores the module id and getModuleId reads it back.
     */
    private static String KEY_MODULEID = "key_moduleID";
    private ViewStub mEmptyView;

    /**
     * Kept in a field because the empty view's text view exists only after the stub inflates,
     * which may happen after the text is chosen.
     */
    private String mCurrentEmptyViewText;
    private EventsListAdapter mAdapter;

    private EventsLauncherModule mModule;
    private ListView mEventsListView;
    private GEViewFlipper mFlipper;
    private Button mButton;
    private EditText mEditText;
    private View mSendButton;
    private TextView mTextView;
    /**
     * A single thread, so code requests and list refreshes run one at a time in the order they are
     * submitted.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    private CircularProgressBar mCircularProgressBar;

    /**
     * Contextual action bar for the multi-choice list: the title shows the checked count, and its
     * one action clears the cache of the checked events.
     */
    private AbsListView.MultiChoiceModeListener mModeListener = new AbsListView.MultiChoiceModeListener() {

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));

            // The trash icon comes from the hosting activity's themed drawable, so the activity
            // must be a GEBaseActivity.
            menu.add(Menu.NONE, R.id.menu_delete, 0, R.string.delete).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_trash_holo_dark, R.drawable.ic_action_trash_holo_light));
            return true;
        }

        // Called each time the action mode is shown. Always called after
        // onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
            // Delete clears the cached data of the checked events; it does not remove them from
            // the list.
            case R.id.menu_delete:
                clearCacheOfSelectedItems();
                mode.finish(); // Action picked, so close the CAB
                return true;
            default:
                // Other items are also reported as handled, without any action.
                return true;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    };

    /**
     * Fragments must be created here, or with the same argument key, because the providers are
     * built from the module id stored in the arguments.
     */
    public static EventsListFragment newInstance(final String moduleId) {
        final EventsListFragment fragment = new EventsListFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_MODULEID, moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetched from the provider on first use and cached for later calls.
     */
    protected EventsLauncherModule getModule() {
        if (mModule == null) {
            mModule = getProvider().getModule();
        }
        return mModule;
    }

    protected List<ExternalEvent> getExternalsEvents() {
        return getProvider().getExternalEvents();
    }

    protected String getModuleId() {
        return getArguments().getString(KEY_MODULEID);
    }

    @Override
    protected boolean getGERetainInstance() {
        return false;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.eventslist_fragment;
    }

    @Override
    public EventsLauncherModuleDesignProvider initDesignProvider() {
        return new EventsLauncherModuleDesignProvider(getModuleId());
    }

    @Override
    public EventsLauncherModuleProvider initProvider() {

        // The provider is scoped to the base class's event id and this fragment's module id; both
        // values are also used to filter the task result events below.
        return new EventsLauncherModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected String getActionBarTitle() {
        return getModule().getName();
    }

    @Override
    protected List<ExternalEvent> doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // The returned list reaches postLoadData as an untyped Object.
        return getExternalsEvents();
    }

    @Override
    protected void postLoadData(Object result) {

        super.postLoadData(result);
        @SuppressWarnings("unchecked")
        List<ExternalEvent> datas = (List<ExternalEvent>) result;
        // Each load builds a new adapter around the loaded list.
        mAdapter = new EventsListAdapter(getActivity(), datas);
        mEventsListView.setAdapter(mAdapter);
        mEventsListView.setOnItemClickListener(this);

        // The empty view is attached last; when the list is empty the stub is shown, which
        // inflates it and triggers mOnInflateListener.
        mEventsListView.setEmptyView(mEmptyView);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        mEventsListView = (ListView) view.findViewById(R.id.eventslist_listview);
        mEmptyView = (ViewStub) view.findViewById(R.id.emptyview);
        // The layout must be set before the stub inflates.
        mEmptyView.setLayoutResource(R.layout.empty_view_eventslist);
        mEmptyView.setOnInflateListener(mOnInflateListener);

        mFlipper = (GEViewFlipper) view.findViewById(R.id.flipper);
        mButton = (Button) view.findViewById(R.id.button_add_code);
        mEditText = (EditText) view.findViewById(R.id.edittext_add_code);
        mSendButton = view.findViewById(R.id.imageview_send);
        mCircularProgressBar = (CircularProgressBar) view.findViewById(R.id.circularprogressbar);

        // The add-code panel is shown only when the module enables adding by code.
        mFlipper.setVisibility(BooleanUtils.isTrue(getModule().getAddCode()) ? View.VISIBLE : View.GONE);

        // Send starts disabled for an empty field, and the watcher below keeps it in step with the
        // text.
        mSendButton.setEnabled(!TextUtils.isEmpty(mEditText.getText()));

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSendButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is revealed and the keyboard shown; the focus listener, installed
                // again on each click, hides the panel once it loses focus.
                mFlipper.reveal();
                showKeyboard(mEditText);
                mFlipper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            mFlipper.hide();
                        }
                    }
                });
            }
        });

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel controls stay disabled and the spinner stays up until a
                // RequestExternalEventEnded or RequestExternalEventError event for this event and
                // module.
                mFlipper.hide();
                disableButton();
                showProgress();
                // The trimmed code is sent off the main thread on the shared executor; the last
                // argument is passed as null.
                mExecutor.execute(new RequestExternalEventTask(getProvider(), mEditText.getText().toString().trim(), null));

            }
        });

        // A long press starts the action mode handled by mModeListener, with multiple rows
        // selectable.
        mEventsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mEventsListView.setMultiChoiceModeListener(mModeListener);
    }

    private void showProgress() {
        mCircularProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * On inflation the text view is captured and given the text already chosen, since
     * setRetrieveState may have run before the stub existed.
     */
    private ViewStub.OnInflateListener mOnInflateListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            mTextView = (TextView) inflated.findViewById(R.id.textview);
            updateEmptyTextViewText();
        }
    };

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Passing null makes the adapter close its lazy list and drop its data.
            mAdapter.setNewData(null);
        }
    }

    /**
     * true shows the loading text, false the empty-list text; nothing is shown until the empty
     * view has inflated.
     */
    public void setRetrieveState(boolean state) {

        if (state) {
            mCurrentEmptyViewText = getString(R.string.loading);
        } else {
            mCurrentEmptyViewText = getString(R.string.eventslist_empty);
        }

        updateEmptyTextViewText();
    }

    /**
     * A new list can arrive by bus before postLoadData has run, so the adapter is created here
     * when missing.
     */
    public void setInfoEventsListChanged(List<ExternalEvent> datas) {
        if (mAdapter == null) {
            mAdapter = new EventsListAdapter(getActivity(), datas);
            mEventsListView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(datas);
        }

        // A missing extra reads as 0, which means no event was requested.
        Long eventId = getActivity().getIntent().getLongExtra("key_event_id", 0);

        if (eventId > 0) {

            // Resetting the extra to 0 stops later list updates from launching the same event
            // again.
            getActivity().getIntent().putExtra("key_event_id", 0);
            ExternalEvent selectedEvent = null;
            // Linear search by event id; if the event is not in the list nothing is launched, and
            // the extra is already cleared.
            for (ExternalEvent event : datas) {
                if (eventId.equals(event.getEventId())) {
                    selectedEvent = event;
                    break;
                }
            }

            if (selectedEvent != null) {
                launchEvent(selectedEvent);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ExternalEvent externalEvent = mAdapter.getItem(position);

        // An initialized event opens directly; otherwise the row turns indeterminate and init
        // starts, with progress arriving later through NotifyInitUpdateProgressEvent.
        if (InitProvider.getInstance().isInitialized(externalEvent.getEventId())) {
            launchEvent(externalEvent);
        } else {
            mAdapter.animateInitializing(view);
            launchInit(externalEvent.getEventId());
        }
    }


    private void launchInit(long eventId) {
        // If not init yet, it starts service.
        if(!InitProvider.getInstance().isInitialized(eventId)) {

            Intent initServiceIntent = new Intent(getActivity(), MultipleInitUpdateIntentService.class);
            initServiceIntent.putExtra("key_event_id", eventId);
            initServiceIntent.putExtra("key_isinit", true);
            getActivity().startService(initServiceIntent);
        }
    }

    private void launchEvent(ExternalEvent externalEvent) {

        // The event's languages are registered and the locale set from the language the
        // application holds for it before the event activity starts.
        GEMainActivity.addLangToMap(externalEvent.getEventId(), externalEvent.getLangs(), externalEvent.getPlang());
        GEMainActivity.setLocaleLang(Application.getInstance().getEventLang(externalEvent.getEventId()));
        launchEvent(externalEvent.getEventId(), externalEvent.getSplash());
    }

    private void launchEvent(long eventId, String splash) {
        startActivity(IntentUtils.buildNewEventIntent(getActivity(), eventId, splash));
    }

    private void updateEmptyTextViewText() {
        if (mTextView != null) {
            mTextView.setText(mCurrentEmptyViewText);
        }
    }

    private void enableButton() {
        // Enables or disables every view inside the panel, recursively.
        ViewUtils.setRecursiveEnabledForClass(View.class, mFlipper, true);
    }

    private void disableButton() {
        ViewUtils.setRecursiveEnabledForClass(View.class, mFlipper, false);
    }

    private void refreshList() {
        mExecutor.execute(new RefreshEventsListTask(getProvider()));
    }

    private void clearCacheOfSelectedItems() {
        // These are event ids, because the adapter's item ids are event ids; progress comes back
        // through CacheClearedEvent.
        long[] ids = mEventsListView.getCheckedItemIds();
        Intent intent = new Intent(getActivity(), ClearCacheService.class);
        intent.putExtra("key_events_ids", ids);
        getActivity().startService(intent);
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        searchForEvent(query);
        return true;
    }

    private void searchForEvent(String query) {

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    //==================================
    // EventBus Events
    //==================================


    public void onEventMainThread(NotifyInitUpdateProgressEvent event) {

        // The adapter is null until the first load or list event; a non-determinate update maps to
        // -1, otherwise the percentage is passed on.
        if (mAdapter != null) {
            mAdapter.notifyEventProgress(event.getEventId(), !event.isDeterminate()? -1 : event.getProgress());
        }
    }

    public void onEventMainThread(InitUpdateEndedEvent event) {

        if (mAdapter != null) {
            // Success sends 101, which removes the entry; failure sends -2, which resets the bar.
            mAdapter.notifyEventProgress(event.getEventId(), event.isSuccess() ? 101 : -2);
        }
    }

    public void onEventMainThread(NewEventsListEvent event) {
        // A null list keeps the current data but still ends the loading state.
        if (event.list != null) {
            setInfoEventsListChanged(event.list);
        }

        setRetrieveState(false);
    }

    public void onEventMainThread(EventsListActivity.OnRetrieveStateChanged event) {
        setRetrieveState(event.refreshing);
    }

    public void onEventMainThread(CacheClearedEvent event) {
        if (mAdapter != null) {
            // STARTED maps to -3, showing the clearing state and swallowing taps; any other state
            // maps to -2.
            mAdapter.notifyEventProgress(event.eventId, event.state == CacheClearedEvent.State.STARTED ? -3 : -2);
        }
    }

    public void onEventMainThread(RequestExternalEventTask.RequestExternalEventEnded event) {
        // Task events carry the event id and module id they were made for; those belonging to
        // another fragment are ignored.
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }


        // The list is refreshed on the executor so the added event appears, and init then starts
        // for the event the request returned.
        stopProgress();
        refreshList();
        enableButton();

        launchInit(event.getExternalEvent().getEventId());
    }

    private void stopProgress() {
        // progressiveStop lets the spinner finish its animation, and the bar is hidden only in the
        // end callback.
        mCircularProgressBar.progressiveStop(new CircularProgressDrawable.OnEndListener() {
            @Override
            public void onEnd(CircularProgressDrawable circularProgressDrawable) {
                mCircularProgressBar.setVisibility(View.GONE);
            }
        });
    }

    public void onEventMainThread(RequestExternalEventTask.RequestExternalEventError event) {
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }

        stopProgress();
        enableButton();

        // The task's error message is shown as an alert under the action bar.
        createCroutonUnderActionBar(event.getErrorMessage(), AppMsg.STYLE_ALERT).show();
    }

    public void onEventMainThread(RequestExternalEventTask.RequestExternalEventStarted event) {
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }
        // Repeats what the send click already does, so the UI stays consistent when the start
        // event comes from a request not started by this click.
        showProgress();
        disableButton();
    }

    public void onEventMainThread(RefreshEventsListTask.OnRefreshEventsEnded event) {
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }

        // Refresh results that arrive before any adapter exists are dropped.
        if (mAdapter != null) {
            mAdapter.setNewData(event.getList());
        }
    }

}
