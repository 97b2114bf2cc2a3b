/*
 * Shows the event's bookmarked entities in a list and lets the user tap rows to add each one to a
 * single map tour or remove it, greying the rows that are in the tour. newInstance fills shared
 * static state: the tour, the geo ids it holds, and the geo id for each bookmark row. onCreate
 * rebuilds that state from the arguments when it is gone. Data is loaded in the background through
 * the provider, postLoadData builds the adapter, and onItemClick edits the tour's id list in
 * place. When the view is destroyed, the list is joined back into the tour and saved.
 */
package com.alsadex.modules.myvisit.maptour;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvMapTour;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user toggle which bookmarked entities belong to one map tour. The selection lives in
 * static fields set by newInstance, so only one tour can be edited at a time. The arguments keep
 * the tour's id and the geo ids, from which a fragment restored after process death reads them
 * again.
 */
public class MyVisitMapTourBookmarkListFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider> implements AdapterView.OnItemClickListener{


    /**
     * Created only in postLoadData, so it stays null until the first load finishes; onDestroy
     * checks for that.
     */
    private BookmarkListAdapter mAdapter;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Set by the adapter's constructor and by setNewData rather than by the fragment itself; it
     * may hold a greenDAO LazyList, which setNewData closes.
     */
    private List<LnsEntity> mBookmarkedData;
    /**
     * Geo ids currently in the tour; onItemClick adds and removes entries, and onDestroyView
     * writes them back joined by commas.
     */
    private static List<String> mTourGeoIds;
    /**
     * Geo id for each list row, read by position, so it must match the bookmarked entities from
     * doInBackgroundLoadData one-to-one and in the same order.
     */
    private static List<String> mEntityGeoIds;
    private static MvMapTour mMvMapTour;
    private static final String ARGS_TOUR_ID = "tour_id";
    private static final String ARGS_ENTITY_GEO_IDS = "entity_geo_ids";

    /**
     * Stores the tour and id lists in static fields, and in the arguments Bundle only the tour's id
     * and the geo ids. A second call replaces the state of any instance that already exists.
     * mTourGeoIds is rebuilt from the tour's comma-separated entity ids. For example, "a,b" gives
     * [a, b], and an empty or null string gives an empty list.
     */
    public static MyVisitMapTourBookmarkListFragment newInstance(MvMapTour model, List<String> entityGeoIds) {
        MyVisitMapTourBookmarkListFragment frag = new MyVisitMapTourBookmarkListFragment();
        mMvMapTour = model;
        mEntityGeoIds = entityGeoIds;
        mTourGeoIds = new ArrayList<>();
        // split keeps empty pieces between commas but drops trailing ones, so "a,,b" gives [a, ,
        // b] and "a,b," gives [a, b].
        if(!TextUtils.isEmpty(mMvMapTour.getEntitiesId()))
            for (String geoId : mMvMapTour.getEntitiesId().split(",")) {
                mTourGeoIds.add(geoId);
            }
        Bundle arguments = new Bundle();
        arguments.putLong(ARGS_TOUR_ID, model.getId());
        // Copied into an ArrayList because Bundle stores string lists only as ArrayList.
        arguments.putStringArrayList(ARGS_ENTITY_GEO_IDS, new ArrayList<>(entityGeoIds));
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After process death the static fields are empty, so they are set again from the
        // arguments and the stored tour.
        if (mMvMapTour == null) {
            // newInstance is called here only to refill the static fields; the fragment it returns
            // is discarded.
            newInstance(Application.getInstance().getDaoSession(getEventID()).getMvMapTourDao().load(getArguments().getLong(ARGS_TOUR_ID)),
                    getArguments().getStringArrayList(ARGS_ENTITY_GEO_IDS));
        }
    }


    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.lnslist_listview);
        mEmptyView = v.findViewById(android.R.id.empty);
        setListeners();
    }

    /**
     * Empty hook called from bindViews; the list's click listener is attached in postLoadData
     * instead, once the adapter exists.
     */
    public void setListeners() {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Passing null closes a still-open LazyList held in mBookmarkedData and leaves the
            // adapter with no rows.
            mAdapter.setNewData(null);
        }
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_myvisit_maptour_bookmark_list_fragment;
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
        // Reads the static tour, so newInstance or onCreate must have set it before the title is
        // asked for.
        return mMvMapTour.getName();
    }

    @Override
    protected List<LnsEntity> doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // Runs off the main thread; the returned list reaches postLoadData as its data argument.
        return getProvider().getBookmarkedLnsEntitiesWithGeoId(getEventID());
    }

    @Override
    protected void postLoadData(Object data) {
        super.postLoadData(data);
        // Unchecked cast of whatever doInBackgroundLoadData returned; the constructor also stores
        // it in mBookmarkedData.
        mAdapter = new BookmarkListAdapter(getActivity(), (List<LnsEntity>) data);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The empty view shows whenever getCount returns 0, which includes a null list.
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A geo id already in the tour is removed and the row gets its normal background;
        // otherwise the id is appended and the row turns grey. For example, with mEntityGeoIds [x,
        // y, z] and tour [z], tapping row 2 removes z, and tapping it again adds z back at the
        // end.
        if(mTourGeoIds.contains(mEntityGeoIds.get(i))){
            view.setBackgroundResource(R.drawable.list_item_background);
            mTourGeoIds.remove(mEntityGeoIds.get(i));
        }else{
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey));
            mTourGeoIds.add(mEntityGeoIds.get(i));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves on every view teardown, even when nothing changed, stamping the current time and
        // replacing the tour's ids with the joined list, so [a, b] becomes "a,b".
        mMvMapTour.setTimestamp(System.currentTimeMillis());
        mMvMapTour.setEntitiesId(CollectionsUtils.join(",",mTourGeoIds));
        getProvider().updateMvMapTour(getEventID(), mMvMapTour);
    }

    /// ADAPTER

    public class BookmarkListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        /**
         * Private, so only the fragment builds it; it writes the list into the fragment's
         * mBookmarkedData rather than into a field of its own.
         */
        private BookmarkListAdapter(Context c, List<LnsEntity> mapTourData) {
            mContext = c;
            mBookmarkedData = mapTourData;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            int count = 0;
            // A null or empty list gives 0 rows.
            if (!CollectionsUtils.isEmpty(mBookmarkedData)) {
                count = count + mBookmarkedData.size();
            }
            return count;
        }

        @Override
        public Object getItem(int index) {
            // Returns null for an index past the end or when there is no list.
            if (mBookmarkedData != null && index < mBookmarkedData.size()) {
                return mBookmarkedData.get(index);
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

            final LnsEntity model = mBookmarkedData.get(position);

            if (model.getIcon() != null) {
                // The tag records which icon the ImageView was last asked to load.
                viewHolder.icon.setTag(model.getIcon());
                GEPicasso.with(mContext).load(model.getIcon()).into(viewHolder.icon);
            }

            // Uses the richest text form available: title with both descriptions when all three
            // are set, title with the first description when only those two are set, otherwise the
            // title alone. Nothing is set when the title is empty.
            if (!TextUtils.isEmpty(model.getTitle())) {

                if (!TextUtils.isEmpty(model.getDescription())) {

                    if (!TextUtils.isEmpty(model.getDescription2())) {
                        viewHolder.name.setTexts(model.getTitle(), model.getDescription(), model.getDescription2());
                    } else {
                        viewHolder.name.setTexts(model.getTitle(), model.getDescription());
                    }
                } else {
                    viewHolder.name.setText(model.getTitle());
                }

                viewHolder.name.setTextColor(getDesignProvider().getTextColor());
            }

            viewHolder.lockedModuleIcon.setVisibility(View.GONE);

            viewHolder.count.setVisibility(View.GONE);


            // Both branches set a background because recycled views carry the previous row's look;
            // grey marks rows in the tour, matching onItemClick.
            if(mTourGeoIds.contains(mEntityGeoIds.get(position))){
                convertView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey));
            }else{
                convertView.setBackgroundResource(R.drawable.list_item_background);

            }
            return convertView;
        }

        public class ViewHolder {

            public ImageView icon;
            public SubtitableTextView name;
            public RelativeLayout lockedModuleIcon;
            public TextView count;
        }

        public void setNewData(List<LnsEntity> data) {
            // Only an open LazyList is closed, since it holds a database cursor; any other list is
            // simply replaced.
            if (mBookmarkedData != null && mBookmarkedData instanceof LazyList && !((LazyList<LnsEntity>) mBookmarkedData).isClosed()) {
                ((LazyList<LnsEntity>) mBookmarkedData).close();
            }
            mBookmarkedData = data;
            // Makes the ListView call getCount and getView again with the new data.
            notifyDataSetChanged();
        }
    }
}
