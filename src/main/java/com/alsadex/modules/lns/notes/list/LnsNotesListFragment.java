/*
 * Lists the LNS entities of one module that have notes, and opens a details screen for the one
 * tapped. The module id arrives through the arguments set by newInstance. doInBackgroundLoadData
 * fetches a cursor off the main thread and keeps it in a field. postLoadData then wraps that field
 * in LnsNotesListAdapter and attaches it to the ListView found in bindViews, so both of those
 * steps must have run first. A tap reads the entity back from the clicked cursor row and pushes
 * its details fragment onto the main activity.
 */
package com.alsadex.modules.lns.notes.list;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import com.alsadex.sforl.R;

/**
 * Display the list of the LnsEntitys that have at least a MvLns with a non-deleted link (note)
 */
public class LnsNotesListFragment extends GELnsBasicFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private Cursor mEntities;
    private View mEmptyView;
    private ListAdapter mAdapter;

    // ----------------------------------
    // Life cycle methods
    // ----------------------------------

    public static LnsNotesListFragment newInstance(String moduleId) {
        LnsNotesListFragment fragment = new LnsNotesListFragment();
        // The module id travels in the arguments Bundle, which Android keeps when it recreates the
        // fragment, rather than through a constructor or field.
        Bundle args = new Bundle();
        args.putString("key_lns_module_id", moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listView_list);
        // This view is handed to setEmptyView in postLoadData, so the ListView shows it instead of
        // the list when the cursor has no rows.
        mEmptyView = view.findViewById(android.R.id.empty);
    }

    // ---------------------
    // GeFragment impl
    // ---------------------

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
        return R.layout.lns_list_sticky_layout;
    }

    // -----------------------------
    // GeDataLoaderFragment impl
    // ------------------------------

    @Override
    protected Object doInBackgroundLoadData() {

        // The cursor goes into a field rather than being the return value; postLoadData reads it
        // from the field, while the base class's result is passed on as data.
        mEntities = getProvider().getEntitiesWithNotes(getModuleId());
        return super.doInBackgroundLoadData();
    }


    /**
     * Populate the list with the results
     */
    @Override
    protected void postLoadData(Object data) {

        // The DAO comes from the session for this fragment's event id, and the module decides
        // whether highlights come first.
        mAdapter = new LnsNotesListAdapter(
                getActivity(),
                mEntities,
                Application.getInstance().getDaoSession(getEventID()).getLnsEntityDao(),
                getModule().areHighlightsFirst());

        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);

        mListView.setOnItemClickListener(this);
        super.postLoadData(data);
    }

    /**
     * Display the details of the selected entity
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter's item is the cursor moved to the clicked row, so reading at offset 0
        // rebuilds exactly the entity shown in that row.
        final LnsEntity entity = Application.getInstance().getCurrentDaoSession().getLnsEntityDao().readEntity((Cursor) parent.getItemAtPosition(position), 0);

        final LnsNotesDetailsFragment fragment = LnsNotesDetailsFragment.newInstance(entity.getIdModule(), entity.getId());
        final String TAG = "lns_notes_details";
        final GEMainActivity main = (GEMainActivity) getActivity();
        main.addFragment(fragment, TAG);

    }
}
