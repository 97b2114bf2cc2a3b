/*
 * Shows the details of one agenda event taken from the arguments bundle under "key_event", and
 * adds a menu action that hands the event to a calendar app. initViews reads the event;
 * doInBackgroundLoadData turns its company and user strings into one card adapter per company and
 * copies the description; postLoadData then fills the title block and rebuilds the info container
 * from those fields. postLoadData reads what doInBackgroundLoadData stored in mAttendeeAdapters
 * and mDescription, so the load step must run before it. With no event, both fields stay null and
 * no sections are drawn.
 */
package com.alsadex.modules.myagenda.details;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.adapters.CardInfosAdapter;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import timber.log.Timber;

public class MyAgendaEventDetailsFragment
		extends GEBasicFragment<MyAgendaModuleProvider, MyAgendaModuleDesignProvider> {

    /**
     * Four density-independent pixels converted to pixels once, when the class is initialised.
     * Used as the margin on every side of description text and as the top and bottom margin of
     * each section.
     */
    private final static int MARG = MeasuresUtils.DpToPx(4);

    private LinearLayout mLinearLayoutInfos;
	private TitleBlock mTitleBlock;

	/**
	 * Null when the arguments hold no event, a case every later step checks for before using it.
	 */
	private MyAgendaEvent mEvent;

    /**
     * One adapter per company name, filled by initAttendee. It stays null when the company or user
     * string is empty or their counts differ, and then no attendee sections are shown. Being a
     * HashMap, the order of company sections is not defined.
     */
    private Map<String, CardInfosAdapter> mAttendeeAdapters;
    private String mDescription;

    /**
     * Built once in onCreate with the application's current time zone. Only initTitleBlock uses
     * it, to format the start-to-end range.
     */
    private GEDateFormat mDatesFormat;

    /**
     * The bundle is expected to hold the event as a Parcelable under "key_event", which initViews
     * reads.
     */
    public static MyAgendaEventDetailsFragment newInstance(Bundle args) {
        MyAgendaEventDetailsFragment frag = new MyAgendaEventDetailsFragment();
        frag.setArguments(args);
        return frag;
    }

    public MyAgendaEventDetailsFragment() {}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle arg0){
        super.onCreate(arg0);
        // Built once per fragment instance, so later title blocks use the time zone that was
        // current when the fragment was created.
        mDatesFormat = new GEDateFormat.Builder()
            .timeZone(Application.getInstance().getCurrentTimeZone())
            .displayOptions(2)
            .build();
	}

    @Override
    protected void bindViews(View parentView) {
        super.bindViews(parentView);
        mTitleBlock = (TitleBlock) parentView.findViewById(R.id.titleBlock);
	    mLinearLayoutInfos = (LinearLayout) parentView.findViewById(
                R.id.linearLayout_myagenda_details);
    }

	@Override
	protected void initViews() {
		// Bundle.getParcelable returns null when the key is absent, and doInBackgroundLoadData
		// treats that as a missing event. The event is set before the superclass call.
		mEvent = getArguments().getParcelable("key_event");
		super.initViews();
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
	protected Object doInBackgroundLoadData() {
		super.doInBackgroundLoadData();

        // Both helpers read mEvent directly, so they run only when it is present.
        if (mEvent != null) {
            initAttendee();
            initDescription();
        } else {
            Timber.e("Affichage d'un event inexistant.");
            // Closes the hosting activity. mAttendeeAdapters and mDescription stay null, so
            // postLoadData adds no sections and initTitleBlock leaves the title untouched.
            getActivity().finish();
        }

		// The result carries nothing; postLoadData reads the fields set above instead.
		return null;
	}

	@Override
	protected void postLoadData(Object result) {
        initTitleBlock();

		// Clearing first stops a repeated load from stacking duplicate sections under the old
		// ones.
		mLinearLayoutInfos.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (mAttendeeAdapters != null) {
            for (Entry<String, CardInfosAdapter> adapterEntry : mAttendeeAdapters.entrySet())
                initSection(inflater, adapterEntry.getKey(), adapterEntry.getValue());
        }
        // The description is always added after every company section. The text overload of
        // initSection skips it when the description is null or empty.
        initSection(inflater, getResources().getString(R.string.description), mDescription);

        super.postLoadData(result);
	}

	@Override
	public MyAgendaModuleDesignProvider initDesignProvider() {
		return MyAgendaModuleDesignProvider.getInstance();
	}

	@Override
    public MyAgendaModuleProvider initProvider() {
		return MyAgendaModuleProvider.getInstance();
	}

    /**
     * Adds a header in the accent colour named after the company, then one row per adapter item.
     * Clicking a row runs that item's performAction. A null or empty adapter adds nothing, and the
     * container is shown only once a section has been added.
     */
    private void initSection(LayoutInflater l, String sectionName, final CardInfosAdapter adapter) {
        if (adapter != null && adapter.getCount() > 0) {
            LinearLayout separator = initSeparator(l);
            TextView sep = (TextView) separator.findViewById(R.id.textView_card_separator);
            sep.setTextColor(getDesignProvider().getAccentColor());
            sep.getBackground().setColorFilter(getDesignProvider().getAccentColor(),
                PorterDuff.Mode.MULTIPLY);
            sep.setText(sectionName);
            for (int i=0; i<adapter.getCount(); i++) {
                // Passing a null convertView and parent asks for a new view for each row, because
                // rows are added straight to the layout instead of being recycled in a list.
                View v = adapter.getView(i, null, null);
                separator.addView(v);
                // Copies the loop index into a final local because the anonymous listener cannot
                // capture the changing i.
                final int j = i;
                v.findViewById(R.id.linearLayout_card_info_item).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.getItem(j).performAction();
                        }
                    }
                );
            }
            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(separator);
        }
    }

    /**
     * Same header styling as the adapter overload, but with a single text view as the body. Null
     * or empty text adds no section.
     */
    private void initSection(LayoutInflater l, String sectionName, String txt) {
        if (txt != null && txt.length() > 0) {
            LinearLayout separator = initSeparator(l);
            TextView sep = (TextView) separator.findViewById(R.id.textView_card_separator);
            sep.setTextColor(getDesignProvider().getAccentColor());
            sep.getBackground().setColorFilter(getDesignProvider().getAccentColor(),
                PorterDuff.Mode.MULTIPLY);
            sep.setText(sectionName);
            TextView tv = initSimpleTextView(l);
            tv.setText(txt);
            separator.addView(tv);
            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(separator);
        }
    }

    /**
     * Company and user strings are parallel lists split on the same separator. For example,
     * companies "A␝B␝A" and users "x␝y␝z" give A→[x, z] and B→[y]. String.split drops trailing
     * empty entries, so a trailing separator in only one string makes the counts differ, which is
     * logged and aborts with no attendee adapters.
     */
    private void initAttendee() {
        String companies = mEvent.getCompany();
        String roles = mEvent.getUser();

        if (TextUtils.isEmpty(companies) || TextUtils.isEmpty(roles))
            return;

        String delimiter = String.valueOf('\u001D'); // groupe separator ascii
        String[] companiesArray = companies.split(delimiter);
        String[] rolesArray = roles.split(delimiter);
        if (companiesArray.length != rolesArray.length) {
            Timber.e(
                    "Myagenda companies.length=%d and users.length = %d for event %d",
                    companiesArray.length,
                    rolesArray.length,
                    mEvent.getId());
            return;
        }

        // Roles keep their original order within each company, because they are appended in index
        // order.
        Map<String, List<String>> companieRolesMap = new HashMap<String, List<String>>();
        for (int i=0; i<companiesArray.length; i++) {
            if (!companieRolesMap.containsKey(companiesArray[i]))
                companieRolesMap.put(companiesArray[i], new ArrayList<String>());
            companieRolesMap.get(companiesArray[i]).add(rolesArray[i]);
        }

        mAttendeeAdapters = new HashMap<String, CardInfosAdapter>();

        for (Entry<String, List<String>> entry : companieRolesMap.entrySet()) {
            String key = entry.getKey();

            // Each role becomes a name row, and each company gets its own adapter built with the
            // module's design provider.
            List inf = new ArrayList();
            for (String role : entry.getValue())
                inf.add(new CardInfosAdapter.NameInformation(getActivity(), role));
            CardInfosAdapter adapter = new CardInfosAdapter(getActivity(),
                inf, getDesignProvider());

            mAttendeeAdapters.put(key, adapter);
        }
    }

    private void initDescription() {
        mDescription = mEvent.getDesc();
    }

	/**
	 * Sets the name, the location and the formatted date range on the three text lines of the
	 * title block.
	 */
	private void initTitleBlock() {
		MyAgendaModuleDesignProvider mDesignProvider = MyAgendaModuleDesignProvider.getInstance();
		if (mEvent != null) {
			mTitleBlock.setDesign(mDesignProvider);
			mTitleBlock.setTextView1(mEvent.getName());
			mTitleBlock.setTextView2(mEvent.getLocation());
			mTitleBlock.setTextView3(mDatesFormat.format(mEvent.getStartDate(), mEvent.getEndDate()));
		}
	}

    /**
     * Plain text row for the description: full width, four-dp margins on every side, and a
     * semi-transparent dark colour.
     */
    private TextView initSimpleTextView(LayoutInflater l) {
        TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(MARG, MARG, MARG, MARG);
        textView.setLayoutParams(lparams);
        textView.setTextColor(getResources().getColor(R.color.semitransparent_dark));
        return textView;
    }

    private LinearLayout initSeparator(LayoutInflater l) {
        // Inflating with a null parent drops the root layout parameters from the XML, so they are
        // set explicitly below.
        LinearLayout separator = (LinearLayout) l.inflate(R.layout.card_separator, null);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(0, MARG, 0, MARG);
        separator.setLayoutParams(lparams);
        return separator;
    }

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.module_myagenda_details_fragment;
	}

	// ////////////////////////////////////////////////////////////////////////
    // Methods for the menu
    // ////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The item is added in code instead of from a menu resource. The cast means the host
        // activity must be a GEBaseActivity to pick the icon that matches its theme.
        MenuItem addToCalMenuItem = menu.add(Menu.NONE, R.id.menu_add_calendar,
            Menu.NONE, R.string.add_to_calendar);
        addToCalMenuItem.setIcon(((GEBaseActivity)getActivity()).getThemedDrawable(
            R.drawable.ic_action_new_event_holo_dark,
            R.drawable.ic_action_new_event_holo_light));
        addToCalMenuItem.setShowAsAction(
            MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;

        // Only the calendar item is handled here; every other id goes to the superclass, whose
        // result is returned.
        switch(item.getItemId()){
        case R.id.menu_add_calendar:
            addToCalendar();
            returnValue = true;
            break;
        default : returnValue = super.onOptionsItemSelected(item); break;
        }

        return returnValue;
    }

    /**
     * Opens the system event editor with the event's title, description and location. Start and
     * end times are added only when the event has them, so a missing date leaves that extra out.
     */
    private void addToCalendar() {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", mEvent.getName());
        intent.putExtra("description", mEvent.getDesc());
        intent.putExtra("eventLocation", mEvent.getLocation());

        if (mEvent.getStartDate() != null) {
            Calendar beginTimeCal = Calendar.getInstance(TimeZone.getDefault());
            Calendar beginTimeGMT = GregorianCalendar.getInstance();
            beginTimeGMT.setTime(mEvent.getStartDate());
            // Copies year, month, day, hour and minute from the event date into a calendar for the
            // device's default time zone, and sends its millisecond value as the begin time.
            beginTimeCal.set(beginTimeGMT.get(Calendar.YEAR), beginTimeGMT.get(Calendar.MONTH),
                    beginTimeGMT.get(Calendar.DAY_OF_MONTH), beginTimeGMT.get(Calendar.HOUR_OF_DAY),
                    beginTimeGMT.get(Calendar.MINUTE));

            intent.putExtra("beginTime", beginTimeCal.getTimeInMillis());
        }

        if (mEvent.getEndDate() != null) {
            Calendar endTimeCal = Calendar.getInstance(TimeZone.getDefault());
            Calendar endTimeGMT = GregorianCalendar.getInstance();
            endTimeGMT.setTime(mEvent.getEndDate());
            // Same field-by-field copy for the end date, sent as the end time.
            endTimeCal.set(endTimeGMT.get(Calendar.YEAR), endTimeGMT.get(Calendar.MONTH),
                    endTimeGMT.get(Calendar.DAY_OF_MONTH), endTimeGMT.get(Calendar.HOUR_OF_DAY),
                    endTimeGMT.get(Calendar.MINUTE));

            intent.putExtra("endTime", endTimeCal.getTimeInMillis());
        }

        startActivity(intent);
    }

}
