/*
 * Lists the event's leads qualifiers from the DAO and turns taps into edits. A tap on an editable
 * row hands its id and value to the bottom bar, which calls back onEditProductValidated; typing a
 * new value calls back onNewProductClick. After every insert, rename or delete, refreshList
 * reloads all rows from the DAO, so the list and the adapter stay in step with the database. The
 * DAO session comes from the provider that initProvider builds from the event ID and the module id
 * held in the arguments.
 */
package com.alsadex.modules.leads;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.modules.leads.widget.LeadsQualifierBottomBar;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The leads qualifiers of the event. The bottom bar adds a custom qualifier or renames an editable
 * one; a long press deletes an editable one. Every change goes through the provider, which queues
 * it for the leads synchronisation.
 */
public class LeadsQualifierFragment extends LeadsQualifierBaseFragment
        implements LeadsQualifierBottomBar.Callbacks, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView mListView;
    private LeadsQualifierBottomBar mBottomBar;
    /**
     * Kept in the same order as the adapter's strings, so an adapter position is also an index
     * here; the click handlers rely on that.
     */
    private final List<LeadsQualifierQualifiers> mQualifiers = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public static LeadsQualifierFragment newInstance(String moduleId) {
        LeadsQualifierFragment fragment = new LeadsQualifierFragment();
        fragment.setArguments(LeadsBasicFragment.buildBundle(moduleId));
        return fragment;
    }

    private String getModuleId() {
        return getArguments().getString("bundle_module_id");
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listView_list);
        mBottomBar = (LeadsQualifierBottomBar) view.findViewById(R.id.leads_qualifier_bottom_bar);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mBottomBar.setCallbacks(this);
        refreshList();
    }

    /**
     * Clears and refills both lists from a fresh DAO query rather than patching them, so a row's
     * position always matches its qualifier after any change.
     */
    void refreshList() {
        mQualifiers.clear();
        mQualifiers.addAll(getProvider().getDaoSession().getLeadsQualifierQualifiersDao().queryBuilder().build().list());
        mAdapter.clear();
        for (LeadsQualifierQualifiers qualifier : mQualifiers) {
            mAdapter.add(qualifier.getValue());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Searches only the rows loaded by the last refreshList; an id not among them gives null.
     */
    private LeadsQualifierQualifiers findQualifier(String id) {
        for (LeadsQualifierQualifiers qualifier : mQualifiers) {
            if (qualifier.get_id().equals(id)) {
                return qualifier;
            }
        }
        return null;
    }

    @Override
    public boolean onEditTextFocus() {
        // Always accepts focus on the bottom bar's text field.
        return true;
    }

    @Override
    public boolean onNewProductClick(String product) {
        // A blank or whitespace-only value, such as "   ", is rejected with false and nothing is
        // inserted; any other value is stored trimmed.
        if (TextUtils.isEmpty(product.trim())) {
            return false;
        }
        // One random UUID is passed as both the first and the sixth constructor argument.
        String unik = UUID.randomUUID().toString();
        LeadsQualifierQualifiers qualifier = new LeadsQualifierQualifiers(unik, null, true, true,
                System.currentTimeMillis(), unik, product.trim(), null);
        // The row is inserted into the local DAO before the provider is told, so the following
        // refreshList already shows it.
        getProvider().getDaoSession().getLeadsQualifierQualifiersDao().insert(qualifier);
        getProvider().updateQualifier(qualifier);
        refreshList();
        return true;
    }

    @Override
    public boolean onEditProductValidated(String idProduct, String product) {
        // A false return covers both an id that is no longer in the loaded list and a value that
        // is blank after trimming.
        LeadsQualifierQualifiers qualifier = findQualifier(idProduct);
        if (qualifier == null || TextUtils.isEmpty(product.trim())) {
            return false;
        }
        qualifier.setValue(product.trim());
        // The last-update time is stamped on each rename, and the trimmed value replaces the old
        // one.
        qualifier.setLastUpdate(System.currentTimeMillis());
        getProvider().updateQualifier(qualifier);
        refreshList();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LeadsQualifierQualifiers qualifier = mQualifiers.get(position);
        // A null editable flag counts as not editable, so a tap on such a row does nothing.
        if (BooleanUtils.falseIfNull(qualifier.getIsEditable())) {
            mBottomBar.editProduct(qualifier.get_id(), qualifier.getValue());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so the dialog's OK listener deletes the exact qualifier that was long-pressed,
        // even if the list is refreshed while the dialog is open.
        final LeadsQualifierQualifiers qualifier = mQualifiers.get(position);
        // Returning false for a non-editable row leaves the long press unconsumed and shows no
        // dialog.
        if (!BooleanUtils.falseIfNull(qualifier.getIsEditable())) {
            return false;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(qualifier.getValue())
                .setNegativeButton(Application.getInstance().getString(R.string.cancel), null)
                .setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The deletion goes through the provider and is followed by a full reload,
                        // so the row disappears from both lists together.
                        getProvider().deleteQualifier(qualifier);
                        refreshList();
                    }
                })
                .show();
        return true;
    }

    /**
     * No background task is launched; initViews fills the list directly through refreshList.
     */
    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public LeadsModuleDesignProvider initDesignProvider() {
        return LeadsModuleDesignProvider.getInstance();
    }

    @Override
    public LeadsModuleProvider initProvider() {
        return new LeadsModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_qualifier_fragment;
    }
}
