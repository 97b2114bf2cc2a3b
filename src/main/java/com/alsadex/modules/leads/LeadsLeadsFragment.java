/*
 * Lists the current event's scanned leads and lets the user scan a new one, re-sort the list, open
 * a lead's details or delete it. setLeadsList loads every LeadsEncounter that is not marked
 * deleted from the event's DAO session, sorts it by scan date and hands it to the inner
 * LeadsListAdapter, whose rows show a sync dot, a built name and the scan date. Tapping a row
 * opens details through goToLeadsDetails with this fragment as the refresh listener, so the
 * details screen can call OnRefreshLeadsList to reload. The menu action checks the camera
 * permission and then starts QrCodeActivity, and on the next onResume the static flags set by that
 * activity and by the details fragment decide whether the scanned lead's details are opened and
 * synced. A static counter listener, shared by every instance, is notified when the fragment is
 * destroyed.
 */
package com.alsadex.modules.leads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.busevents.leads.UpdateLeadsCounterEvent;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.NetworkUtils;

import de.greenrobot.dao.query.LazyList;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The fragment serves as its own item click and long-click listener, as the empty-view stub's
 * inflate listener, and as the refresh callback handed to the details fragment.
 */
public class LeadsLeadsFragment extends LeadsBasicFragment implements ViewStub.OnInflateListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LeadsLeadsDetailsFragment.RefreshLeadsListListener {

    public ListView mListView;
    private ViewStub mEmptyView;
    /**
     * Static, so it is shared by all instances; it is set through
     * setUpdateLeadsCounterEventListener and called from onDestroy through updateCounter.
     */
    private static UpdateLeadsCounterEvent mCounterListener;
    private FrameLayout flLeadsContainer;
    /**
     * Replaced on each setLeadsList call and sorted in place; the adapter holds this same list
     * reference, so an in-place sort changes what the adapter shows.
     */
    public List<LeadsEncounter> encounterList;
    public LeadsModuleDesignProvider mDesign;
    public LeadsListAdapter mAdapter;
    /**
     * Set in onAttach; while it is null, setLeadsList creates no adapter.
     */
    private Context context;
    /**
     * Time of the previous item click in milliseconds, used by onItemClick to drop quick repeat
     * taps.
     */
    long lastClickTime = 0;

    /**
     * The module id is stored in the fragment arguments through the inherited buildBundle.
     */
    public static LeadsLeadsFragment newInstance(String moduleId) {
        LeadsLeadsFragment leadsLeadsFragment = new LeadsLeadsFragment();
        leadsLeadsFragment.setArguments(buildBundle(moduleId));
        return leadsLeadsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_fragment_leads;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mListView = (ListView) view.findViewById(R.id.listview);
        mEmptyView = (ViewStub) view.findViewById(R.id.empty);
        flLeadsContainer = (FrameLayout) view.findViewById(R.id.leadsContainer);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mEmptyView.setOnInflateListener(this);
        // The adapter's getView reads mDesign for text and row colours and skips that styling when
        // it is null.
        mDesign = getDesignProvider();

        setLeadsList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.leads, menu);

        // getActivity and getResources need an attached fragment, so the items are only styled
        // once it is added.
        if (isAdded()) {
            menu.findItem(R.id.menu_new).setTitle(R.string.new_).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_new_holo_dark, R.drawable.ic_action_new_holo_light_normal)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.findItem(R.id.menu_sort_leads).setTitle(R.string.sort_by).setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_sort_holo_dark, R.drawable.ic_action_sort_holo_light)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The sort_by text has its "..." replaced by a space before the field name is
            // appended; for example, "Sort by..." plus "Contact" gives "Sort by Contact".
            menu.findItem(R.id.sort_by_name).setTitle(getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.contact));
            menu.findItem(R.id.sort_by_date).setTitle(getResources().getString(R.string.sort_by).replace("...", " ") + getResources().getString(R.string.date));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; anything else returns whatever the superclass returns.
        boolean callSuper = true;
        switch (item.getItemId()) {
            case R.id.menu_new:
                checkPermissionToLaunchCamera();
                break;
            case R.id.sort_by_name:
                // Only the checked mark is toggled; the sort does not depend on it.
                item.setChecked(!item.isChecked());
                sortByName();
                // A new adapter is built over the re-sorted list and set on the list view,
                // replacing the previous adapter.
                mAdapter = new LeadsListAdapter(context, encounterList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.sort_by_date:
                item.setChecked(!item.isChecked());
                sortByDate();
                mAdapter = new LeadsListAdapter(context, encounterList);
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                callSuper = super.onOptionsItemSelected(item);
        }

        return callSuper;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag from QrCodeActivity makes this block run once after a scan, because it
        // is cleared at the end of the block.
        if (QrCodeActivity.getFromQRCodeActivity()) {
            // if scan
            String mCurrentScanID = getProvider().getQrCodeDispatcherLeadsId();
            // Details open only when a scan id is present and the details fragment's static status
            // is NONE, which checkPermissionToLaunchCamera sets before launching the scanner.
            if (!TextUtils.isEmpty(mCurrentScanID) && LeadsLeadsDetailsFragment.mStatus == LeadsLeadsDetailsFragment.STATUS.NONE) {
                goToLeadsDetails(mCurrentScanID, isVCard(), true, this);
            }
            // Without a network only a toast is shown; the sync below is still requested.
            if (!NetworkUtils.hasNetwork()) {
                Toast.makeText(getActivity(), getResources().getText(R.string.leads_not_synchronized), Toast.LENGTH_LONG).show();
            }
            // The scanned encounter is looked up by id in vCard mode and by badge otherwise, then
            // passed with the event id to the sync task.
            LeadsLicenceTask.syncLeads(getProvider().isVCard() ? getProvider().getLeadsEncounterById(mCurrentScanID) : getProvider().getLeadsEncounterByBadge(mCurrentScanID), getEventID());
            QrCodeActivity.setFromQRCodeActivity(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setLeadsList() {
        // Keeps rows whose IsDeleted is false or null, so only soft-deleted leads are hidden; the
        // session is the one for the application's current event id.
        encounterList = Application.getInstance()
                .getDaoSession(Application.getInstance().getEventId())
                .getLeadsEncounterDao()
                .queryBuilder()
                .whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull())
                .build()
                .list();

        // New lists always start in ascending scan-date order, oldest first.
        sortByDate();

        // The first call creates and sets the adapter; later calls swap the new list into the
        // existing adapter.
        if (mListView.getAdapter() == null) {

            // With a null context no adapter is set, so getAdapter stays null and the next call
            // tries again.
            if(context != null) {
                mAdapter = new LeadsListAdapter(context, encounterList);
                mListView.setAdapter(mAdapter);
                // The ViewStub is made visible, and so inflated, when the adapter reports zero
                // rows.
                mListView.setEmptyView(mEmptyView);
            }
        } else {
            ((LeadsListAdapter) mListView.getAdapter()).setNewData(encounterList);
        }
    }

    /**
     * Ascending by scan date through compareTo on the first encounter's date, so every encounter
     * is expected to have a non-null scan date.
     */
    public void sortByDate() {
        Collections.sort(encounterList, new Comparator<LeadsEncounter>() {
            @Override
            public int compare(LeadsEncounter one, LeadsEncounter other) {
                return one.getScan_date().compareTo(other.getScan_date());
            }
        });
    }

    /**
     * Sorts by raw String order, which is case-sensitive; a null name sorts as an empty name.
     */
    public void sortByName() {
        Collections.sort(encounterList, new Comparator<LeadsEncounter>() {
            @Override
            public int compare(LeadsEncounter one, LeadsEncounter other) {
                String oneName = one.getName() == null ? "" : one.getName();
                String otherName = other.getName() == null ? "" : other.getName();
                return oneName.compareTo(otherName);
            }
        });
    }

    /**
     * Notifies the adapter kept in mAdapter; the adapter's setNewData relies on this after
     * swapping its list.
     */
    public void updateData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Requires the static listener to have been set through setUpdateLeadsCounterEventListener
     * beforehand.
     */
    public void updateCounter() {
        mCounterListener.onUpdateLeadsCounter();
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A click counts only if more than 300 ms have passed since the previous one; clicks at
        // 1000 ms and 1200 ms give a gap of 200, so the second is ignored. lastClickTime is
        // updated even for ignored clicks.
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime > 300) {
            String id;
            LeadsEncounter leadsEncounter = ((LeadsListAdapter) mListView.getAdapter()).getItem(i);
            // Same key choice as in onResume and onItemLongClick: the database id as text in vCard
            // mode, otherwise the badge.
            id = getProvider().isVCard() ? leadsEncounter.getId().toString() : leadsEncounter.getBadge();
            getActivity().invalidateOptionsMenu();
            goToLeadsDetails(id, isVCard(), this);
        }
        lastClickTime = clickTime;
    }

    @Override
    public void OnRefreshLeadsList() {
        setLeadsList();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the dialog callbacks below can use the encounter and its key.
        final LeadsEncounter leadsEncounter = ((LeadsListAdapter) mListView.getAdapter()).getItem(position);
        final String encounterId;

        if (getProvider().isVCard()) {
            encounterId = leadsEncounter.getId().toString();
        }
        else {
            encounterId = leadsEncounter.getBadge();
        }

        // No dialog is shown when the key is empty, but true is still returned, so the long click
        // is consumed either way.
        if (!TextUtils.isEmpty(encounterId)) {
            AlertDialog.Builder builder;
            // From API 21 the dialog uses the platform Material light dialog theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
            } else {
                builder = new AlertDialog.Builder(getActivity());
            }

            builder.setMessage(getString(R.string.leads_delete_confirmation));

            builder.setNegativeButton(Application.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(Application.getInstance().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletion runs in three steps: the remote delete task, a local soft delete
                    // keyed by the database id in both modes, and a reload whose query now filters
                    // the row out.
                    LeadsLicenceTask.deleteLeads(leadsEncounter, encounterId, getEventID());
                    getProvider().setLeadsEncounterIsDeleted(String.valueOf(leadsEncounter.getId()), true);
                    setLeadsList();
                }
            });

            AlertDialog alertDialog = builder.create();
            // Must come before show, because a window feature has to be requested before the
            // dialog's content is set.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.show();
        }
        return true;
    }

    @Override
    public AdapterView getCurrentListView() {
        return mListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the counter listener refresh once this list goes away.
        updateCounter();
    }

    public static void setUpdateLeadsCounterEventListener(UpdateLeadsCounterEvent listener) {
        mCounterListener = listener;
    }

    private void checkPermissionToLaunchCamera() {
        // Without the permission, a request is made and onRequestPermissionsResult calls this
        // method again once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.CAMERA }, GEMainActivity.MY_PERMISSIONS_REQUEST_LEADS_CAMERA);
        } else {
            // Resetting the details status lets onResume open the scanned lead's details after the
            // scanner returns.
            LeadsLeadsDetailsFragment.mStatus = LeadsLeadsDetailsFragment.STATUS.NONE;
            Intent i = new Intent(getActivity(), QrCodeActivity.class);
            // The scanner receives the configured QR code type and a fromLeads flag, and is
            // started with request code 0.
            i.putExtra("qrCodeType", getProvider().getLeadsQRCode().getType());
            i.putExtra("fromLeads", true);
            startActivityForResult(i, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode) {
            case GEMainActivity.MY_PERMISSIONS_REQUEST_LEADS_CAMERA:
                // An empty result array means the request was cancelled; only a grant re-enters
                // the launch path, and a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionToLaunchCamera();
                }
                break;
        }
    }

    /**
     * Inner, non-static class, so it reads the fragment's mDesign and calls its updateData.
     */
    public class LeadsListAdapter extends BaseAdapter{

        private Context mContext;
        private LayoutInflater mLayoutInflater;
        /**
         * The same list object the fragment sorts, so in-place sorts reorder the rows.
         */
        private List<LeadsEncounter> list;

        public LeadsListAdapter(Context context, List<LeadsEncounter> encounterList) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            list = encounterList;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public LeadsEncounter getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return (position % 2);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                // Rows are inflated once and later reused through the ViewHolder kept in the
                // view's tag.
                convertView = mLayoutInflater.inflate(R.layout.leads_list_item, null, false);
                holder = new ViewHolder();
                holder.imageViewSyncStatus = (ImageView) convertView.findViewById(R.id.imageview_sync_status);
                holder.textViewTitle = (TextView) convertView.findViewById(com.google.android.gms.R.id.text1);
                holder.textViewDate = (TextView) convertView.findViewById(android.support.v4.R.id.text2);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder)convertView.getTag();
            }

            LeadsEncounter leadsEncounter = getItem(position);

            // A fresh dot drawable is fetched for each row and tinted green when synchronized and
            // red otherwise; a null sync flag counts as not synchronized.
            Drawable d = ContextCompat.getDrawable(mContext, R.drawable.white_dot);
            if (BooleanUtils.falseIfNull(leadsEncounter.getIsSynchronized())){
                ColorUtils.setColorToDrawable(d, 0xFF00FF00);
            }
            else{
                ColorUtils.setColorToDrawable(d, 0xFFFF0000);
            }

            holder.imageViewSyncStatus.setImageDrawable(d);
            holder.imageViewSyncStatus.setVisibility(View.VISIBLE);

            // Slot 0 holds the full name or first name, slot 1 the last name and slot 2 the
            // company; slots left unset stay null.
            String[] name = new String[3];

            // For vCard codes only the single name field is used and slot 1 is set to an empty
            // string.
            if (LeadsQRCode.getQRCodeType().equals("vcard")) {
                if (!TextUtils.isEmpty(leadsEncounter.getName())) {
                    name[0] = leadsEncounter.getName();
                }
                name[1] = "";
            } else {
                if (!TextUtils.isEmpty(leadsEncounter.getFirstname())) {
                    name[0] = leadsEncounter.getFirstname();
                }
                if (!TextUtils.isEmpty(leadsEncounter.getLastname())) {
                    name[1] = leadsEncounter.getLastname();
                }
            }

            // The company is wrapped in parentheses only when a name part exists; for example,
            // "Ann Lee" with company "Acme" sets slot 2 to "(Acme)", while no name leaves it as
            // "Acme".
            if(!TextUtils.isEmpty(leadsEncounter.getCompany())){
                if(TextUtils.isEmpty(name[0]) && TextUtils.isEmpty(name[1])){
                    name[2] = leadsEncounter.getCompany();
                }else{
                    name[2] = "(" + leadsEncounter.getCompany() + ")";
                }
            }

            holder.textViewTitle.setMaxLines(1);
            holder.textViewTitle.setSingleLine();
            holder.textViewTitle.setEllipsize(TextUtils.TruncateAt.END);

            // Text colours and alternating backgrounds are applied only when a design provider
            // exists: even positions get the pair colour and odd positions the impair colour.
            if(mDesign != null){
                holder.textViewTitle.setTextColor(mDesign.getTextColor());
                holder.textViewDate.setTextColor(mDesign.getTextColor());
                holder.textViewDate.setAlpha(0.7f);

                if (position %2 == 0) {
                    convertView.setBackgroundColor(mDesign.getListPairColor());
                } else {
                    convertView.setBackgroundColor(mDesign.getListImpairColor());
                }
            }

            // With no name and no company, the badge becomes the title, if there is one.
            if ((TextUtils.isEmpty(name[0]) && TextUtils.isEmpty(name[1]) && TextUtils.isEmpty(name[2]))) {
                if(!TextUtils.isEmpty(leadsEncounter.getBadge())){
                    holder.textViewTitle.setText(leadsEncounter.getBadge());
                }
            } else {
                // The three slots are joined with single spaces into the title.
                SpannableStringBuilder nameBuilder = new SpannableStringBuilder(CollectionsUtils.join(" ", new ArrayList<String>(Arrays.asList(name))));
                holder.textViewTitle.setText(nameBuilder);
            }

            // The date uses the default locale's date-time format; when the date is null, the
            // view's text is not set here.
            if (leadsEncounter.getScan_date() != null) {
                holder.textViewDate.setText(DateFormat.getDateTimeInstance().format(leadsEncounter.getScan_date()));
            }

            return convertView;
        }

        /**
         * Passing the list the adapter already holds does nothing, so no needless refresh happens.
         */
        public void setNewData(List<LeadsEncounter> encounterList) {
            if (list != encounterList) {
                // A greenDAO LazyList keeps its query cursor open, so the old one is closed before
                // it is replaced.
                if (list != null && list instanceof LazyList) {
                    ((LazyList) list).close();
                }
                list = encounterList;
                updateData();
            }
        }

        /**
         * Holds the row's views so a reused row skips the findViewById lookups.
         */
        private class ViewHolder {
            TextView textViewTitle;
            TextView textViewDate;
            ImageView imageViewSyncStatus;
        }
    }
}
