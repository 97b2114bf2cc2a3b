/*
 * Shows the signed-in agenda. initViews loads the groups, picks the stored one and fills the group
 * spinner. selectGroup saves the choice in the provider, loads that group's dates into the date
 * spinner and shows the first day. showDay fills EventsAdapter with one date's entries for the
 * saved group. Spinner selections call selectGroup and showDay, row taps go to
 * MyAgendaModuleDispatcher, and the sign-out menu entry clears the login and swaps in the login
 * form.
 */
package com.alsadex.modules.myagenda.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.MyAgendaModuleDispatcher;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.GEDateFormat;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user's agenda: a group (the agenda owner chosen at sign-in), a day of the event,
 * and that day's entries. The chosen group is kept by the provider; an entry opens through
 * MyAgendaModuleDispatcher.
 */
public class MyAgendaCalendarFragment extends GEBasicFragment<MyAgendaModuleProvider, MyAgendaModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    private Spinner mGroupsSpinner;
    private Spinner mDatesSpinner;
    private ListView mListView;
    private View mEmptyView;

    /**
     * Replaced in initViews; positions in the group spinner index this list.
     */
    private List<MyAgendaGroup> mGroups = new ArrayList<>();
    /**
     * Dates of the selected group. Positions in the date spinner index it, and showDay checks
     * positions against its size; it starts empty so showDay works before any group is chosen.
     */
    private List<Date> mDates = new ArrayList<>();
    private EventsAdapter mAdapter;

    public MyAgendaCalendarFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the sign-out entry never appears.
        setHasOptionsMenu(true);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mGroupsSpinner = (Spinner) view.findViewById(R.id.spinner_myagenda_groups);
        mDatesSpinner = (Spinner) view.findViewById(R.id.spinner_myagenda_dates);
        mListView = (ListView) view.findViewById(R.id.listView_list);
        mEmptyView = view.findViewById(android.R.id.empty);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mAdapter = new EventsAdapter();
        mListView.setAdapter(mAdapter);
        // A day with no entries shows the layout's empty view instead of the list.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);

        mGroups = getProvider().getGroups();
        List<String> groupNames = new ArrayList<>();
        // Falls back to the first group when the stored id matches none; groups with a null id are
        // never matched.
        int selected = 0;
        long selectedId = getProvider().getGroupSelectedId();
        for (int i = 0; i < mGroups.size(); i++) {
            groupNames.add(mGroups.get(i).getName());
            // Example: a stored id of 7 with groups whose ids are 3 and 7 selects position 1.
            if (mGroups.get(i).getId() != null && mGroups.get(i).getId() == selectedId) {
                selected = i;
            }
        }
        mGroupsSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, groupNames));
        // A single group needs no choice.
        mGroupsSpinner.setVisibility(mGroups.size() > 1 ? View.VISIBLE : View.GONE);
        mGroupsSpinner.setSelection(selected);
        mGroupsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectGroup(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mDatesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showDay(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Fills the dates and entries now instead of waiting for the spinner to report a
        // selection. Skipped when there are no groups, since selectGroup reads mGroups at the
        // given position.
        if (!mGroups.isEmpty()) {
            selectGroup(selected);
        }
    }

    void selectGroup(int position) {
        MyAgendaGroup group = mGroups.get(position);
        // The choice is stored in the provider before the dates load, and showDay reads it back
        // from there.
        getProvider().setGroupSelectedId(group.getId());
        mDates = getProvider().getAllDates(group);

        // Dates show in full form in the event's time zone, not the device's, so each label
        // matches the event's calendar.
        DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);
        format.setTimeZone(Application.getInstance().getCurrentTimeZone());
        List<String> labels = new ArrayList<>();
        for (Date date : mDates) {
            labels.add(format.format(date));
        }
        mDatesSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, labels));
        // Always starts on the first date; with no dates, showDay clears the list.
        showDay(0);
    }

    void showDay(int position) {
        // An out-of-range position, including 0 on an empty date list, empties the list instead of
        // throwing.
        if (position < 0 || position >= mDates.size()) {
            mAdapter.setEvents(new ArrayList<MyAgendaEvent>());
            return;
        }
        mAdapter.setEvents(getProvider().getEvents(getProvider().getGroupSelectedId(), mDates.get(position)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new dispatcher for this event receives the tapped entry and decides how it opens.
        new MyAgendaModuleDispatcher(getActivity(), getEventID()).dispatch(mAdapter.getItem(position));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu.FIRST is the id onOptionsItemSelected checks for; the entry stays in the overflow
        // menu.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.sign_out).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // Signing out drops the stored agenda; the login form takes this screen's place.
            getProvider().logout();
            ((GEMainActivity) getActivity()).replaceFragment(new MyAgendaLoginFragment(), "myagenda_login");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class EventsAdapter extends BaseAdapter {
        private List<MyAgendaEvent> mEvents = new ArrayList<>();
        /**
         * Built once per adapter with the event's time zone, and formats each row's start and end
         * times together.
         */
        private final GEDateFormat mHourFormat = new GEDateFormat.Builder()
                .timeZone(Application.getInstance().getCurrentTimeZone())
                .displayOptions(2)
                .build();

        void setEvents(List<MyAgendaEvent> events) {
            // The given list replaces the old one by reference, without a copy, and the list then
            // redraws.
            mEvents = events;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mEvents.size();
        }

        @Override
        public MyAgendaEvent getItem(int position) {
            return mEvents.get(position);
        }

        @Override
        public long getItemId(int position) {
            Long id = mEvents.get(position).getId();
            // An entry without an id falls back to its position.
            return id == null ? position : id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise the item layout is inflated.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.myagenda_event_item, parent, false);
            MyAgendaEvent event = getItem(position);
            ((TextView) view.findViewById(R.id.textview_myagenda_event_item_hour)).setText(mHourFormat.format(event.getStartDate(), event.getEndDate()));
            ((TextView) view.findViewById(R.id.textview_myagenda_event_item_title)).setText(event.getName());
            return view;
        }
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public MyAgendaModuleDesignProvider initDesignProvider() {
        return MyAgendaModuleDesignProvider.getInstance();
    }

    @Override
    public MyAgendaModuleProvider initProvider() {
        return MyAgendaModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.myagenda_calendar_layout;
    }
}
