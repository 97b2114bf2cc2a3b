/*
 * Builds a leads home screen with up to four tiles (scan, leads, qualifier, export), placed two
 * per row according to which settings are enabled, and an optional sync bar pinned to the bottom.
 * initViews drives the layout: setFrameLayout reads how many tiles are already placed (itemCount)
 * to decide whether to open a new row, and setTextview then labels the tile's button and wires its
 * click handler. While the "ARGS_SHOULD_SYNC" argument is true, tile clicks do nothing; startSync
 * starts the upload service, and a completed OnLeadsSynchronizedEvent clears the flag and reloads
 * the screen. The sync bar runs its own background send of unsynchronized leads and shows a
 * synced/total counter with a red or green dot.
 */
package com.alsadex.modules.leads;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.busevents.leads.OnLeadsSynchronizedEvent;
import com.alsadex.common.busevents.leads.UpdateLeadsCounterEvent;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.common.ui.views.layouts.LeadsHomeButton;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.models.LeadsSettingsSynchro;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.services.UploadTaskService;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.NetworkUtils;

import java.util.List;

/**
 * Home fragment of the leads module; it also listens for lead counter updates from
 * LeadsLeadsFragment and for refresh requests from the lead details screen.
 */
public class LeadsModuleFragment extends LeadsBasicFragment
        implements UpdateLeadsCounterEvent, LeadsLeadsDetailsFragment.RefreshLeadsListListener {

    /**
     * Creates the fragment without asking for a startup synchronization.
     */
    public static LeadsModuleFragment newInstance(String moduleId) {
        return newInstance(moduleId, false);
    }

    public static LeadsModuleFragment newInstance(String moduleId, boolean shouldSync) {
        LeadsModuleFragment fragment = new LeadsModuleFragment();
        Bundle args = LeadsBasicFragment.buildBundle(moduleId);
        // This flag gates every tile click and startSync, so a true value locks the tiles until a
        // completed sync event or a dismissed progress dialog clears it.
        args.putBoolean("ARGS_SHOULD_SYNC", shouldSync);
        fragment.setArguments(args);
        return fragment;
    }

    public TextView mTextViewExport;
    public TextView mTextViewLeads;
    public TextView mTextViewQualifier;
    private TextView mTextViewScan;
    public TextView mTextViewLeadsCounter;
    private FrameLayout mFrameLayoutScan;
    private FrameLayout mFrameLayoutLeads;
    private FrameLayout mFrameLayoutQualifier;
    private FrameLayout mFrameLayoutExport;
    private LinearLayout mLLVertical;
    public LayoutInflater inflater;
    /**
     * Four density-independent pixels converted to pixels in initViews; setFrameLayout uses it, so
     * initViews must set it first.
     */
    int MARGIN;
    /**
     * Number of tiles placed so far; its parity tells setFrameLayout whether the last row still
     * has a free cell.
     */
    int itemCount = 0;
    /**
     * Screen size in pixels, captured in bindViews and used to size the tiles.
     */
    private Point size;
    private RelativeLayout mLinearLayoutModuleContainer;
    private ImageView mImageViewSyncIcon;
    private TextView mTextViewSyncStatus;
    private TextView mTextViewSyncCounter;
    private ImageView mImageViewSyncStatus;
    /**
     * Last task started from the sync bar; stopSync cancels it before the scanner opens.
     */
    AsyncTask<Void, Void, Integer> mAsync;
    private FrameLayout mFrameLayoutSyncStatus;
    /**
     * Stays false until reloadFragment finds the disclaimer no longer pending, and until then
     * checkUpdate and launchGetProfile do nothing.
     */
    private boolean mCanCheckUpdate = false;
    /**
     * Set when storage permission is granted; onResume consumes it and opens the export dialog.
     */
    boolean mExport;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.leads_fragment_home;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // Reads the full display size once; tile dimensions are derived from it, not from the
        // container's measured size.
        WindowManager window = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        size = new Point();
        display.getSize(size);
        mLinearLayoutModuleContainer = (RelativeLayout) rootView.findViewById(R.id.moduleContainer);
        mLLVertical = (LinearLayout) rootView.findViewById(R.id.linearLayoutVertical);
        inflater = getActivity().getLayoutInflater();
        // Tiles are inflated without a parent, so they stay detached until setFrameLayout adds
        // them to a row.
        mFrameLayoutScan = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_scan, null);
        mFrameLayoutLeads = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_leads, null);
        mTextViewLeadsCounter = (TextView) mFrameLayoutLeads.findViewById(R.id.textview_leads_counter);
        mFrameLayoutQualifier = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_qualifier, null);
        mFrameLayoutExport = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_home_export, null);
        mFrameLayoutSyncStatus = (FrameLayout) inflater.inflate(R.layout.leads_framelayout_sync_status, null);
        // Registers this fragment through a static setter so the leads list can push counter
        // changes via onUpdateLeadsCounter.
        LeadsLeadsFragment.setUpdateLeadsCounterEventListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // With density 2.0, MARGIN is 8 px and the grid padding is 24 px on each side.
        MARGIN = (int) (4 * (getActivity().getResources().getDisplayMetrics().density));
        mLLVertical.setPadding(3 * MARGIN, 3 * MARGIN, 3 * MARGIN, 3 * MARGIN);

        // Reset so the pairing of tiles into rows starts from the first cell.
        itemCount = 0;
        // The order of these blocks fixes the tile order: scan, leads, qualifier, export. Each
        // tile is skipped when its settings are null or disabled.
        if (getProvider().getLeadsSettingsScan() != null && getProvider().getLeadsSettingsScan().getEnabled()) {
            LeadsSettingsScan mLeadsSettingsScan = getProvider().getLeadsSettingsScan();
            setFrameLayout(mFrameLayoutScan, mLeadsSettingsScan.getBackground());
            mTextViewScan = setTextview(mFrameLayoutScan, mLeadsSettingsScan.getName(), mLeadsSettingsScan.getColor(), false, mOnScanClickListener);
            // Incremented after setFrameLayout, which must see the count of tiles placed before
            // this one.
            itemCount++;
        }
        if (getProvider().getLeadsSettingsLeads() != null && getProvider().getLeadsSettingsLeads().getEnabled()) {
            LeadsSettingsLeads mLeadsSettingsLeads = getProvider().getLeadsSettingsLeads();
            setFrameLayout(mFrameLayoutLeads, mLeadsSettingsLeads.getBackground());
            // Passing true makes setTextview show and color the leads counter, which
            // updateLeadsListSize then fills.
            mTextViewLeads = setTextview(mFrameLayoutLeads, mLeadsSettingsLeads.getName(), mLeadsSettingsLeads.getColor(), true, mOnLeadsClickListener);
            itemCount++;
            updateLeadsListSize();
        }
        if (getProvider().getLeadsSettingsQualifier() != null && getProvider().getLeadsSettingsQualifier().getEnabled()) {
            LeadsSettingsQualifier leadsSettingsQualifier = getProvider().getLeadsSettingsQualifier();
            setFrameLayout(mFrameLayoutQualifier, leadsSettingsQualifier.getBackground());
            mTextViewQualifier = setTextview(mFrameLayoutQualifier, leadsSettingsQualifier.getName(), leadsSettingsQualifier.getColor(), false, mOnQualifierClickListener);
            itemCount++;
        }
        if (getProvider().getLeadsSettingsExport() != null && getProvider().getLeadsSettingsExport().getEnabled()) {
            LeadsSettingsExport mLeadsSettingsExport = getProvider().getLeadsSettingsExport();
            setFrameLayout(mFrameLayoutExport, mLeadsSettingsExport.getBackground());
            mTextViewExport = setTextview(mFrameLayoutExport, mLeadsSettingsExport.getName(), mLeadsSettingsExport.getColor(), false, mOnExportClickListener);
            itemCount++;
        }

        // With three tiles the rows are [scan, leads] and [qualifier]; a weighted Space fills the
        // empty right cell of the last row. With zero tiles the count is even, so no row is read.
        if (itemCount % 2 == 1) {
            int mLinearLayoutCount = mLLVertical.getChildCount();
            LinearLayout mLastLinearLayout = (LinearLayout) mLLVertical.getChildAt(mLinearLayoutCount - 1);
            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mLastLinearLayout.addView(space);
        }
        // The sync bar is added only when sync settings exist and are enabled.
        if (getProvider().getLeadsSettingsSynchro() != null && getProvider().getLeadsSettingsSynchro().getEnabled()) {
            addSyncStatusTextView();
        }
    }

    /**
     * Sizes a tile, sets its background and appends it to the grid. Example with width 1080 px and
     * MARGIN 8: width 1080/2 - 40 = 500, portrait height 500 * 0.8 = 400.
     */
    public void setFrameLayout(FrameLayout fl, String colorBckgrnd) {
        // Read before any new row is added, so it points at the current last row.
        int mLinearLayoutCount = mLLVertical.getChildCount();
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, 0);
        mLayoutParams.width = size.x / 2 - 5 * MARGIN;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLayoutParams.height = (int) (mLayoutParams.width * 0.8);
        } else {
            // In landscape the height comes from the screen height minus the action bar: with
            // height 1080 and an action bar of 112, (1080 - 112) / 2 - 40 = 444.
            final TypedValue styledAttributes = new TypedValue();
            int mActionBarSize = 0;
            // If the theme does not resolve actionBarSize, the action bar height stays 0.
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, styledAttributes, true)) {
                mActionBarSize = TypedValue.complexToDimensionPixelSize(styledAttributes.data, getResources().getDisplayMetrics());
            }
            mLayoutParams.height = size.y - mActionBarSize;
            mLayoutParams.height /= 2;
            mLayoutParams.height -= 5 * MARGIN;
        }
        mLayoutParams.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
        fl.setLayoutParams(mLayoutParams);
        // Color.parseColor throws IllegalArgumentException on a malformed color string, so the
        // settings must hold a valid color.
        fl.setBackgroundColor(Color.parseColor(colorBckgrnd));
        LinearLayout mLastLinearLayout;
        // An even count means the previous row is full or there is none, so a new horizontal row
        // is created; an odd count means the tile joins the last row.
        if (itemCount % 2 == 0) {
            mLastLinearLayout = new LinearLayout(getActivity());
            mLastLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            mLastLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mLLVertical.addView(mLastLinearLayout);
        } else {
            mLastLinearLayout = (LinearLayout) mLLVertical.getChildAt(mLinearLayoutCount - 1);
        }
        mLastLinearLayout.addView(fl);
    }

    /**
     * Expects the tile's first child to be a LeadsHomeButton; sets its text, color and click
     * handler and returns it.
     */
    public TextView setTextview(FrameLayout fl, String title, String color, final boolean isLeadsCount, View.OnClickListener listener) {
        LeadsHomeButton tv = (LeadsHomeButton) fl.getChildAt(0);
        tv.setText(title);
        tv.setTextColor(Color.parseColor(color));
        // The counter always takes the leads tile background color, which works only because
        // setFrameLayout set a plain color background before this call.
        if (isLeadsCount) {
            mTextViewLeadsCounter.setVisibility(View.VISIBLE);
            int mColorLeads = ((ColorDrawable) mFrameLayoutLeads.getBackground()).getColor();
            mTextViewLeadsCounter.setTextColor(mColorLeads);
        }
        tv.setOnClickListener(listener);
        return tv;
    }

    /**
     * If the disclaimer is showing, the startup sync waits until hideLeadsDisclaimer runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!showDisclaimer()) {
            startSync();
        }
    }

    /**
     * Pins the sync bar to the bottom of the RelativeLayout container below the tile grid.
     */
    private void addSyncStatusTextView() {
        initSyncButton();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mFrameLayoutSyncStatus.setLayoutParams(lp);
        mLinearLayoutModuleContainer.addView(mFrameLayoutSyncStatus);
    }

    /**
     * Fills the sync bar from the sync settings; stopSync also calls it to restore the label and
     * counter after a cancelled sync.
     */
    private void initSyncButton() {
        LeadsSettingsSynchro synchro = getProvider().getLeadsSettingsSynchro();
        if (synchro != null) {
            mImageViewSyncIcon = (ImageView) mFrameLayoutSyncStatus.findViewById(R.id.imageview_sync_icon);
            mTextViewSyncStatus = (TextView) mFrameLayoutSyncStatus.findViewById(R.id.textview_sync_status);
            mTextViewSyncCounter = (TextView) mFrameLayoutSyncStatus.findViewById(R.id.textview_sync_counter);
            mImageViewSyncStatus = (ImageView) mFrameLayoutSyncStatus.findViewById(R.id.imageview_sync_status);
            // Empty background or name settings keep the layout's default values.
            if (!TextUtils.isEmpty(synchro.getBackground())) {
                mFrameLayoutSyncStatus.setBackgroundColor(ColorUtils.parseColor(synchro.getBackground(), 0));
            }
            if (!TextUtils.isEmpty(synchro.getName())) {
                mTextViewSyncStatus.setText(synchro.getName());
            }
            // Example: 3 of 5 leads synced gives "3/5" and a red dot; 5/5, or 0/0, gives green
            // because only equality is tested.
            int alreadySynced = getSynchronizedEncounterListSize();
            int totalNumber = getEncounterListSize();
            String counter = alreadySynced + "/" + totalNumber;
            mTextViewSyncCounter.setText(counter);
            mTextViewSyncStatus.setTextColor(ColorUtils.parseColor(synchro.getColor(), 0));
            mTextViewSyncCounter.setTextColor(ColorUtils.parseColor(synchro.getColor(), 0));
            // The icon's drawable is tinted in place and set again so the view shows the tinted
            // result.
            Drawable icon = mImageViewSyncIcon.getDrawable();
            ColorUtils.setColorToDrawable(icon, ColorUtils.parseColor(synchro.getColor(), 0));
            mImageViewSyncIcon.setImageDrawable(icon);
            updateSyncCircleColor(alreadySynced == totalNumber);
            mFrameLayoutSyncStatus.setOnClickListener(mOnSyncClickListener);
            mImageViewSyncStatus.setVisibility(View.VISIBLE);
        } else {
            mFrameLayoutSyncStatus.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mOnScanClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignored while a startup sync is pending or when the fragment has no arguments.
            if (getArguments() != null && !getArguments().getBoolean("ARGS_SHOULD_SYNC", false)) {
                checkPermissionToLaunchCamera();
            }
        }
    };

    private View.OnClickListener mOnLeadsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The options menu is invalidated even when the click is then ignored.
            getActivity().invalidateOptionsMenu();
            if (getArguments() != null && !getArguments().getBoolean("ARGS_SHOULD_SYNC", false)) {
                LeadsLeadsFragment fragment = new LeadsLeadsFragment();
                // Opens the lead list on top of the home screen under the tag
                // "fragment_lead_list".
                fragment = LeadsLeadsFragment.newInstance(getModuleId());
                ((GEMainActivity) getActivity()).addFragment(fragment, "fragment_lead_list");
            }
        }
    };

    private View.OnClickListener mOnQualifierClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getArguments() != null && !getArguments().getBoolean("ARGS_SHOULD_SYNC", false)) {
                // Opens the qualifier list for this module under the tag
                // "fragment_qualifiers_list".
                LeadsQualifierFragment fragment = new LeadsQualifierFragment().newInstance(getModuleId());
                ((GEMainActivity) getActivity()).addFragment(fragment, "fragment_qualifiers_list");
            }
        }
    };

    private View.OnClickListener mOnExportClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes through the storage permission check, which either opens the export dialog or
            // requests the permissions.
            if (getArguments() != null && !getArguments().getBoolean("ARGS_SHOULD_SYNC", false)) {
                checkPermissionToExportLeads();
            }
        }
    };

    private View.OnClickListener mOnSyncClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each click builds a new task; the bar is disabled in onPreExecute so a second task
            // cannot start while one runs.
            mAsync = new AsyncTask<Void, Void, Integer>() {

                private RotateAnimation rotate;

                @Override
                protected void onPreExecute() {
                    mFrameLayoutSyncStatus.setEnabled(false);
                    mFrameLayoutSyncStatus.setClickable(false);
                    // Spins the sync icon around its center once per second, repeating until the
                    // task ends or is cancelled.
                    rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(1000);
                    rotate.setRepeatCount(Animation.INFINITE);
                    rotate.setInterpolator(new LinearInterpolator());
                    mImageViewSyncIcon.setAnimation(rotate);
                    mTextViewSyncStatus.setText(getResources().getString(R.string.synchronizing));
                    // The dot turns red while sending, whatever its previous state.
                    updateSyncCircleColor(false);
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A response of 1 means the send succeeded, and the final result then comes
                    // from parseResponse; any other value is returned as is.
                    int response = LeadsLicenceTask.sendNotSyncLeads(getActivity(), getEventID(), "");
                    if (response == 1) {
                        return LeadsLicenceTask.parseResponse();
                    }
                    return response;
                }

                @Override
                protected void
                onPostExecute(Integer response) {
                    // The task can finish after the fragment is detached, so views and resources
                    // are touched only while it is still added.
                    if (isAdded()) {
                        rotate.cancel();
                        mFrameLayoutSyncStatus.setEnabled(true);
                        mFrameLayoutSyncStatus.setClickable(true);
                        LeadsSettingsSynchro provider = getProvider().getLeadsSettingsSynchro();
                        // Restores the sync label replaced by "synchronizing" in onPreExecute.
                        if (provider != null && !TextUtils.isEmpty(provider.getName())) {
                            mTextViewSyncStatus.setText(provider.getName());
                        }
                        // On success the screen is reloaded so the counters reflect the new state;
                        // otherwise a short toast reports failure.
                        updateSyncCircleColor(response == 1);
                        if (response == 1) {
                            reloadFragment();
                        } else {
                            Toast.makeText(getContext(), R.string.leads_not_synchronized, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            mAsync.execute();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Does nothing when no sync task was ever started; otherwise it cancels it with interruption,
     * resets the bar and stops the icon animation.
     */
    private void stopSync() {
        if (mAsync != null) {
            mAsync.cancel(true);
            initSyncButton();
            mFrameLayoutSyncStatus.setEnabled(true);
            mFrameLayoutSyncStatus.setClickable(true);
            if (mImageViewSyncIcon.getAnimation() != null) {
                mImageViewSyncIcon.getAnimation().cancel();
            }
        }
    }

    /**
     * Loads a fresh white_dot drawable on each call and tints it opaque green (0xFF00FF00) or
     * opaque red (0xFFFF0000).
     */
    private void updateSyncCircleColor(boolean synchronizationFinished) {
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.white_dot);
        if (synchronizationFinished) {
            ColorUtils.setColorToDrawable(drawable, 0xFF00FF00);

        } else {
            ColorUtils.setColorToDrawable(drawable, 0xFFFF0000);
        }
        mImageViewSyncStatus.setImageDrawable(drawable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once after returning from the scanner: the static flag is cleared at the end of
        // this block.
        if (QrCodeActivity.getFromQRCodeActivity()) {
            String mDispatcherId = getProvider().getQrCodeDispatcherLeadsId();
            // Opens the details of the scanned lead only if the scanner gave an id and the details
            // screen status is NONE, which checkPermissionToLaunchCamera sets before scanning.
            if (!TextUtils.isEmpty(mDispatcherId) && LeadsLeadsDetailsFragment.mStatus == LeadsLeadsDetailsFragment.STATUS.NONE) {
                goToLeadsDetails(mDispatcherId, isVCard(), true, this);
            }
            // The scan is kept either way; without network the user is only warned that it is not
            // synchronized.
            if (!NetworkUtils.hasNetwork()) {
                Toast.makeText(getActivity(), getResources().getText(R.string.leads_not_synchronized), Toast.LENGTH_LONG).show();
            }

            // The dispatcher id is read as an encounter id for vCard codes and as a badge
            // otherwise.
            final LeadsEncounter encounter = getProvider().isVCard() ? getProvider().getLeadsEncounterById(mDispatcherId) : getProvider().getLeadsEncounterByBadge(mDispatcherId);
            LeadsLicenceTask.syncLeads(encounter, getEventID());
            QrCodeActivity.setFromQRCodeActivity(false);
        }
        // Refreshes the counter after any return to this screen.
        updateLeadsListSize();
        // The export dialog opens here, not in onRequestPermissionsResult; the flag carries the
        // grant across and is cleared first so it opens once.
        if (mExport) {
            mExport = false;
            checkPermissionToExportLeads();
        }
    }

    @Override
    public void checkUpdate() {
        // Skips the update check until mCanCheckUpdate is set by reloadFragment.
        if (mCanCheckUpdate) {
            super.checkUpdate();
        }
    }

    @Override
    public void launchGetProfile() {
        // Blocked by the same flag as checkUpdate.
        if (mCanCheckUpdate) {
            super.launchGetProfile();
        }
    }

    @Override
    protected void reloadFragment() {
        // Once the disclaimer for this event is no longer pending, update checks stay enabled for
        // the rest of the fragment's life.
        if (!Application.getInstance().getShowLeadsDisclamer(getEventID())) {
            mCanCheckUpdate = true;
        }
        super.reloadFragment();
    }

    /**
     * Counts leads with IsSynchronized true and IsDeleted false or null; it loads the full list to
     * count it and returns 0 when the list is null or empty.
     */
    private static int getSynchronizedEncounterListSize() {
        Application app = Application.getInstance();
        // Uses the DAO session of the application's current event id.
        List<LeadsEncounter> synchronizedLeads = app.getDaoSession(app.getEventId()).getLeadsEncounterDao().queryBuilder()
                .where(LeadsEncounterDao.Properties.IsSynchronized.eq(true))
                .whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull())
                .build()
                .list();
        if (!CollectionsUtils.isEmpty(synchronizedLeads)) {
            return synchronizedLeads.size();
        }
        return 0;
    }

    /**
     * Counts all leads not marked deleted, treating a null IsDeleted as not deleted.
     */
    private static int getEncounterListSize() {
        Application app = Application.getInstance();
        List<LeadsEncounter> allLeads = app.getDaoSession(app.getEventId()).getLeadsEncounterDao().queryBuilder()
                .whereOr(LeadsEncounterDao.Properties.IsDeleted.eq(false), LeadsEncounterDao.Properties.IsDeleted.isNull())
                .build()
                .list();
        if (!CollectionsUtils.isEmpty(allLeads)) {
            return allLeads.size();
        }
        return 0;
    }

    /**
     * Update lead list size.
     * NOT OPTIMIZED (use this only when you know you have not many leads)
     */
    public void updateLeadsListSize() {
        // Null only before bindViews, because bindViews always binds the counter even when the
        // leads tile is disabled.
        if (mTextViewLeadsCounter != null) {
            mTextViewLeadsCounter.setText(String.valueOf(getEncounterListSize()));
        }
    }

    @Override
    public void OnRefreshLeadsList() {
        // NOTHING TO DO
    }

    /**
     * Without camera permission it requests it, and onRequestPermissionsResult calls this method
     * again after a grant.
     */
    private void checkPermissionToLaunchCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, GEMainActivity.MY_PERMISSIONS_REQUEST_LEADS_CAMERA);
        } else {
            // A manual sync is stopped before scanning, and the details status is reset so
            // onResume will open the scanned lead.
            stopSync();
            LeadsLeadsDetailsFragment.mStatus = LeadsLeadsDetailsFragment.STATUS.NONE;
            Intent i = new Intent(getActivity(), QrCodeActivity.class);
            i.putExtra("qrCodeType", getProvider().getLeadsQRCode().getType());
            i.putExtra("fromLeads", true);
            // The QR type from settings and the "fromLeads" extra are passed to the scanner;
            // request code 0.
            startActivityForResult(i, 0);
        }
    }

    private void checkPermissionToExportLeads() {
        // Both storage permissions are needed; if any is missing, both are requested together.
        String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        boolean permissionGranted = true;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(
                    getActivity(), perm)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }
        if (permissionGranted) {
            // The tag lookup keeps a second export dialog from opening when one is already shown.
            if (getFragmentManager().findFragmentByTag("leads_export_dialog") == null) {
                LeadsExportDialogFragment dialog = LeadsExportDialogFragment.newInstance();
                dialog.show(getFragmentManager(), "leads_export_dialog");
            }
        } else {
            requestPermissions(perms, GEMainActivity.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the first result is checked; any denial, or an empty result after a cancelled
        // request, is ignored.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case GEMainActivity.MY_PERMISSIONS_REQUEST_LEADS_CAMERA: {
                    // Runs the check again, which now opens the scanner.
                    checkPermissionToLaunchCamera();
                    break;
                }
                case GEMainActivity.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE: {
                    // Deferred: onResume sees the flag and opens the export dialog.
                    mExport = true;
                    break;
                }
            }
        }
    }

    @Override
    public void onUpdateLeadsCounter() {
        // Called by the leads list through the listener registered in bindViews.
        updateLeadsListSize();
    }

    /**
     * Handles the sync-finished event on the main thread and acts only when syncCompleted is true.
     */
    public void onEventMainThread(OnLeadsSynchronizedEvent removeReloadFragmentEvent) {
        if (removeReloadFragmentEvent.syncCompleted) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Clearing the flag unlocks the tiles; the arguments are assumed non-null here.
            getArguments().putBoolean("ARGS_SHOULD_SYNC", false);
            // An errorCode of 1 means success and reloads the screen; any other code shows an
            // error toast.
            if (removeReloadFragmentEvent.errorCode != 1) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.error) + " : " + getResources().getString(R.string.leads_not_synchronized),
                        Toast.LENGTH_SHORT).show();
            } else {
                reloadFragment();
            }
        }
    }

    @Override
    public void hideLeadsDisclaimer() {
        super.hideLeadsDisclaimer();
        // Starts the startup sync that onViewCreated deferred while the disclaimer was shown.
        startSync();
    }
    
    private void startSync() {
        // Always passes false, so no progress dialog is shown on this path.
        startSync(false);
    }

    /**
     * Starts the upload service only when the fragment was created with the sync flag set.
     */
    private void startSync(boolean showSyncIcon){
        if (getArguments() != null && getArguments().getBoolean("ARGS_SHOULD_SYNC", false)) {
            if (showSyncIcon) {
                mProgressDialog = new CompatProgressDialog(getActivity()).newInstance();
                mProgressDialog.setMessage(getResources().getString(R.string.synchronizing));
                mProgressDialog.setButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mProgressDialog.dismiss();
                    }
                });
                // Any dismissal, including the cancel button, clears the sync flag so the tiles
                // respond again.
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getArguments().putBoolean("ARGS_SHOULD_SYNC", false);
                    }
                });
                mProgressDialog.show();
            }
            // The service is started with the application context, not the activity.
            UploadTaskService.startService(Application.getInstance().getApplicationContext());
        }
    }

}
