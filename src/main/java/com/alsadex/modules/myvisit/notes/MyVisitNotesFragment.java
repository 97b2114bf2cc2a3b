/*
 * Shows the visit's enabled lists that have at least one entity with notes, and opens the tapped
 * list's notes. The background load filters the lists into mModules. postLoadData turns that same
 * list into an adapter of names, and onItemClick reads mModules by the clicked position, so the
 * names and mModules keep one order and size. When the event has no visit, mModules ends empty and
 * the empty view shows.
 */
package com.alsadex.modules.myvisit.notes;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.notes.list.LnsNotesListFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.sforl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notes in my visit: the lists of the visit that hold at least one annotated entity.
 * A click opens that list's notes (LnsNotesListFragment).
 */
public class MyVisitNotesFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private View mEmptyView;
    /**
     * Lists behind the ListView rows, in adapter order; each load replaces the whole content.
     */
    private final List<LnsModule> mModules = new ArrayList<>();

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listView_list);
        mEmptyView = view.findViewById(android.R.id.empty);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // Filtering goes into a local list, so mModules is cleared and refilled only once the
        // checks are done.
        List<LnsModule> modules = new ArrayList<>();
        // Without a visit for this event no list is queried and the result stays empty.
        if (getProvider().getVisit(getEventID()) != null) {
            LnsModuleProvider lnsProvider = new LnsModuleProvider(getEventID(), null);
            for (LnsModule module : lnsProvider.getAllModulesEnabled()) {
                // Null entries are skipped; a list is kept only when hasNotes finds rows for it.
                if (module != null && hasNotes(lnsProvider, module)) {
                    modules.add(module);
                }
            }
        }
        mModules.clear();
        mModules.addAll(modules);
        return super.doInBackgroundLoadData();
    }

    /**
     * Counts the annotated-entity rows of one list; the finally block closes the cursor whether
     * the count is positive, zero or throws.
     */
    private boolean hasNotes(LnsModuleProvider lnsProvider, LnsModule module) {
        Cursor cursor = lnsProvider.getEntitiesWithNotes(module.getId());
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void postLoadData(Object data) {
        List<String> names = new ArrayList<>();
        for (LnsModule module : mModules) {
            names.add(module.getName());
        }
        // Names follow mModules order, so a row position maps straight to mModules.get(position)
        // in onItemClick.
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        super.postLoadData(data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the clicked list's notes on top of this screen, under the tag visit_notes_list.
        LnsNotesListFragment fragment = LnsNotesListFragment.newInstance(mModules.get(position).getId());
        ((GEMainActivity) getActivity()).addFragment(fragment, "visit_notes_list");
    }

    @Override
    protected String getActionBarTitle() {
        return Application.getInstance().getString(R.string.notes);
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
    public MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    public MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.myvisit_notes_layout;
    }
}
