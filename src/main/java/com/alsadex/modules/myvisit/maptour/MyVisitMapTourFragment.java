/*
 * Lists the event's map tours, lets the user create a tour by name, and opens the bookmark editor
 * for a tapped tour. doInBackgroundLoadData fetches the tours and the event's bookmarked geo ids,
 * and postLoadData builds the adapter. onItemClick then hands the tapped tour and those geo ids to
 * MyVisitMapTourBookmarkListFragment through an event bus post. The name field sits in a flipper:
 * a text watcher enables the add button only for a non-empty name no tour already uses, and adding
 * saves the tour and reloads the list. The adapter and the fragment share mMapTourData.
 */
package com.alsadex.modules.myvisit.maptour;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.ui.views.GEViewFlipper;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MvMapTour;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.DrawableUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class MyVisitMapTourFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider> implements AdapterView.OnItemClickListener{


    private TourListAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;
    private GEViewFlipper mFlipper;
    private Button mButton;
    private EditText mEditText;
    private View mAddButton;
    /**
     * Bookmarked geo ids loaded together with the tours; passed unchanged to every bookmark editor
     * opened from this list.
     */
    private List<String> mEntityGeoIds;

    /**
     * Written by the adapter constructor, refreshList and setNewData; onItemClick indexes it by
     * row, so it must be the list the adapter shows.
     */
    private List<MvMapTour> mMapTourData;



    @Override
    protected boolean getGERetainInstance() {
        return false;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.tourlist_listview);
        mEmptyView = v.findViewById(android.R.id.empty);
        mFlipper = (GEViewFlipper) v.findViewById(R.id.flipper);
        mButton = (Button) v.findViewById(R.id.button_add_tour);
        mEditText = (EditText) v.findViewById(R.id.edittext_add_tour);
        mAddButton = v.findViewById(R.id.imageview_add);
        // Sets the starting state before the watcher exists, so an empty field starts with the add
        // button disabled.
        mAddButton.setEnabled(!TextUtils.isEmpty(mEditText.getText()));
        setListeners();
    }

    public void setListeners() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mFlipper.reveal();
                showKeyboard(mEditText);
                // Set again on every click, replacing the previous listener; the flipper hides as
                // soon as it loses focus.
                mFlipper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(!b) mFlipper.hide();
                    }
                });
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The match is exact and case-sensitive: with a tour named "Park", typing "Park"
                // disables the button while "park" enables it. The duplicate check runs first, so
                // an existing name disables the button even though it is non-empty.
                if (mMapTourData != null) for (MvMapTour element: mMapTourData) {
                    if(editable.toString().equals(element.getName())){
                        mAddButton.setEnabled(false);
                        return;
                    }

                }
                mAddButton.setEnabled(!TextUtils.isEmpty(editable));
            }
        });

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is enabled only for a new non-empty name, so addTour receives a name
                // the watcher has already checked.
                addTour(mEditText.getText().toString());
                closeKeyboard();
                mFlipper.hide();
                // Clearing the text fires afterTextChanged with an empty string, which disables
                // the add button again.
                mEditText.setText("");
            }
        });

    }

    public void addTour(String tourName){
        MvMapTour mvMapTour = new MvMapTour();
        mvMapTour.setName(tourName);
        // The new tour has no entity ids yet; the timestamp is its creation time in milliseconds.
        mvMapTour.setTimestamp(System.currentTimeMillis());
        getProvider().addMvMapTour(getEventID(), mvMapTour);
        // Reloads from the provider so the new tour appears in the list.
        refreshList();
    }

    public void refreshList(){
        mMapTourData = getProvider().getMvMapTours(getEventID());
        // No adapter exists before the first load finishes, so one is created here; otherwise the
        // existing adapter is given the new list.
        if(mAdapter == null) {
            mAdapter = new TourListAdapter(getActivity(), mMapTourData);
            mListView.setAdapter(mAdapter);
        }else{
            mAdapter.setNewData(mMapTourData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Passing null closes the shown list if it is an open LazyList and leaves the adapter
            // with no rows.
            mAdapter.setNewData(null);
        }
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myvisit_maptour_fragment;
    }

    @Override
    protected MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    protected MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    @Override
    protected String getActionBarTitle() {
        Visit mVisit = MyVisitModuleProvider.getInstance().getVisit(getEventID());
        // Falls back to an empty title when the provider has no visit for this event.
        return mVisit != null ? mVisit.getName() : "";
    }

    @Override
    protected List<MvMapTour> doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // Runs off the main thread; the geo ids are kept in a field, while the tours are returned
        // to postLoadData.
        mEntityGeoIds = getProvider().getBookmarkedGeoIds(getEventID());
        return getProvider().getMvMapTours(getEventID());
    }

    @Override
    protected void postLoadData(Object data) {
        super.postLoadData(data);
        // Unchecked cast of whatever doInBackgroundLoadData returned; the constructor also stores
        // it in mMapTourData.
        mAdapter = new TourListAdapter(getActivity(), (List<MvMapTour>) data);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Toast.makeText(getActivity(), "onItemClick "+i, Toast.LENGTH_SHORT).show();
        // The editor keeps the tour and geo ids in static fields, so opening it replaces any state
        // an earlier editor left behind. The new fragment is handed over by posting an
        // OnAddNewFragmentEvent on the default EventBus.
        MyVisitMapTourBookmarkListFragment fragment = MyVisitMapTourBookmarkListFragment.newInstance(mMapTourData.get(i), mEntityGeoIds);
        EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment,"tour_bookmark_visit"));
    }


    /// ADAPTER


    public class TourListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        /**
         * Private; it stores the list in the fragment's mMapTourData, so refreshList and
         * onItemClick see the same list the rows come from.
         */
        private TourListAdapter(Context c, List<MvMapTour> mapTourData) {
            mContext = c;
            mMapTourData = mapTourData;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            int count = 0;
            // A null or empty list gives 0 rows, which makes the ListView show the empty view.
            if (!CollectionsUtils.isEmpty(mMapTourData)) {
                count = count + mMapTourData.size();
            }
            return count;
        }

        @Override
        public Object getItem(int index) {
            // Returns null for an index past the end or when there is no list.
            if (mMapTourData != null && index < mMapTourData.size()) {
                return mMapTourData.get(index);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.myvisit_sections_list_items, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView_myvisitlist_item_icon);
                viewHolder.name = (SubtitableTextView) convertView.findViewById(R.id.textView_myvisitlist_item_name);
                viewHolder.lockedModuleIcon = (RelativeLayout) convertView.findViewById(R.id.locked_module_icon);
                viewHolder.count = (TextView) convertView.findViewById(R.id.textView_myvisitlist_item_count);

                // The holder is stored on the row so recycled views skip the findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MvMapTour model = mMapTourData.get(position);

            // Every row shows the same map-tour icon, tinted with the design provider's text
            // colour.
            viewHolder.icon.setImageDrawable(DrawableUtils.withColorFilter(ContextCompat.getDrawable(mContext, R.drawable.ic_map_tour), getDesignProvider().getTextColor()));

            viewHolder.name.setTextColor(getDesignProvider().getTextColor());
            viewHolder.name.setText(model.getName());
            viewHolder.lockedModuleIcon.setVisibility(View.GONE);

            viewHolder.count.setVisibility(View.GONE);

            // alternate background colors for even and odd rows
            if((position%2) == 0){
                // Both branches set a background so recycled rows never keep the wrong colour; row
                // 3 gives 3 % 2 == 1 and takes the odd colour.
                convertView.setBackgroundResource(R.color.ge_list_even_color);

            }
            else{
                convertView.setBackgroundResource(R.color.ge_list_odd_color);
            }
            return convertView;
        }

        public class ViewHolder {

            public ImageView icon;
            public SubtitableTextView name;
            public RelativeLayout lockedModuleIcon;
            public TextView count;
        }

        public void setNewData(List<MvMapTour> data) {
            // Only an open LazyList is closed, since it holds a database cursor; any other list is
            // simply replaced.
            if (mMapTourData != null && mMapTourData instanceof LazyList && !((LazyList<MvMapTour>) mMapTourData).isClosed()) {
                ((LazyList<MvMapTour>) mMapTourData).close();
            }
            mMapTourData = data;
            // Makes the ListView call getCount and getView again with the new data.
            notifyDataSetChanged();
        }
    }
}
