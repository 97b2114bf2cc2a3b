/*
 * Builds and shows the visit list for one event. When attached, it queues a send task for the
 * event and starts the upload service. A background load step then builds the list from enabled
 * modules, a note entry and optional locate, HD map and report entries, and postLoadData binds
 * that list to the ListView. refreshList rebuilds the same list on a worker thread on later
 * resumes, on one activity result and on a VisitChangedEvent for this event. Tapping a locked
 * module opens the profile screen instead of running the element. Login bus events for this event
 * show or dismiss the loading and badge dialogs held by the child fragment manager.
 */
package com.alsadex.modules.myvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.busevents.VisitChangedEvent;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.adapters.MyVisitAdapter;
import com.alsadex.modules.myvisit.adapters.MyVisitElement;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.MyVisitModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.UploadTaskService;
import com.alsadex.services.V3LoginService;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own list item clicks; postLoadData registers it as the ListView's listener.
 */
public class MyVisitFragment extends GEBasicFragment<MyVisitModuleProvider, MyVisitModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    private Button mProfileCTAButton;
    private TextView mProfileCTAText;
    private View mEmptyView;

    private LinearLayout mLayoutMyProfile;

    private Visit mModule;
    private AuthMyVisit mAuthMyVisit;
    private ListView mListView;
    private MyVisitAdapter mAdapter;
    /**
     * True between onResume and onPause. The UI-thread half of refreshList checks it, so a rebuild
     * that finishes after a pause is dropped.
     */
    private boolean mResumed;
    /**
     * Set on each attach so that the first resume after attaching skips refreshList, because the
     * load step has just built the list.
     */
    private boolean mFirst;

    public static MyVisitFragment newInstance() {
        return new MyVisitFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        mFirst = true;
        super.onAttach(activity);
        syncMyVisit(activity);
    }

    private void syncMyVisit(Context context) {
        // The task is queued before the service is started, so it is already in the queue when the
        // service starts.
        TasksManager.getInstance().addFirstAndRemoveSame(new SendMyVisitTask(getEventID()));
        UploadTaskService.startService(context);
    }

    /**
     * Does nothing on configuration changes and does not call super.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    public Visit getModule() {
        // A null result is not cached, so the provider is asked again on every call until it
        // returns a visit.
        if (mModule == null) {
            mModule = getProvider().getVisit(getEventID());
        }

        return mModule;
    }

    @Override
    protected String getActionBarTitle() {
        // Uses an empty title when no visit is found for the event.
        return getModule() == null ? "" : getModule().getName();
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        mLayoutMyProfile = (LinearLayout) rootView.findViewById(R.id.profile_myvisit_connect);
        mProfileCTAText = (TextView) rootView.findViewById(R.id.profile_calltoaction_signin_textview);
        mProfileCTAButton = (Button) rootView.findViewById(R.id.profile_calltoaction_signin_button);
        mListView = (ListView) rootView.findViewById(R.id.listView_list);
        mEmptyView = rootView.findViewById(android.R.id.empty);

        // The four colors are applied in code after binding, which overrides any colors set in the
        // layout.
        mLayoutMyProfile.setBackgroundColor(getResources().getColor(R.color.ge_profile_myvisit_background_color_reference));
        mProfileCTAText.setTextColor(getResources().getColor(R.color.ge_profile_text_myvisit_color_reference));
        mProfileCTAButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_myvisit_background_color_reference));
        mProfileCTAButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_myvisit_text_color_reference));

        mProfileCTAButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                launchProfile();
            }
        });

    }

    /**
     * Returns null; its real results are the mAdapter and mAuthMyVisit fields, which postLoadData
     * reads. Entry order is modules, then note, then locate, HD map and report. Example: two
     * enabled modules with only a report available gives four rows: module, module, note, report.
     */
    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        final List<MyVisitElement> list = new ArrayList<MyVisitElement>();
        // The adapter gets the singleton design provider, while each element gets
        // getDesignProvider().
        final MyVisitModuleDesignProvider designProvider = MyVisitModuleDesignProvider.getInstance();

        collectLnsModules(list);

        list.add(new MyVisitElement.NoteElement(getActivity(), getDesignProvider()));

        if (MapModuleProvider.hasActivatedLocatedLns(getEventID())) {
            list.add(new MyVisitElement.VisitLocateElement(getActivity(), getFragmentManager(), getDesignProvider()));
        }
        if (MapHDMobilModuleProvider.getInstance(getEventID()).hasMapHDAvailable()) {
            list.add(new MyVisitElement.VisitMapHDLocateElement(getEventID(), getActivity(), getFragmentManager(), getProvider(), getDesignProvider()));
        }
        if (getProvider().hasRepport()) {
            list.add(new MyVisitElement.SendReportElement(getActivity(), getDesignProvider()));
        }
        // May be null; postLoadData then shows empty texts.
        mAuthMyVisit = ProfileModuleProvider.getInstance(getEventID()).getMyVisitCTALabels();

        mAdapter = new MyVisitAdapter(getActivity(), list, designProvider);

        return null;
    }

    private void collectLnsModules(List<MyVisitElement> list) {
        // Null entries in the returned list are skipped, and an empty result adds no rows.
        final List<LnsModule> myVisitLnsModuleList = new LnsModuleProvider(getEventID(), null).getAllModulesEnabled();

        if (!CollectionsUtils.isEmpty(myVisitLnsModuleList)) {
            for (LnsModule item : myVisitLnsModuleList) {
                if (item != null) {
                    final MyVisitElement lnsElement = new MyVisitElement.LnsModuleElement(getEventID(), item);
                    list.add(lnsElement);
                }
            }
        }
    }

    /**
     * Repeats the element building of doInBackgroundLoadData but leaves mAuthMyVisit unchanged and
     * replaces the adapter data instead of creating a new adapter.
     */
    private void refreshList() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final List<MyVisitElement> list = new ArrayList<MyVisitElement>();

                collectLnsModules(list);

                // The activity is read once and reused. If the fragment has no activity, only the
                // modules are collected and nothing is posted.
                final Activity activity = getActivity();
                if (activity != null) {

                    list.add(new MyVisitElement.NoteElement(activity, getDesignProvider()));

                    if (MapModuleProvider.hasActivatedLocatedLns(getEventID())) {
                        list.add(new MyVisitElement.VisitLocateElement(activity, getFragmentManager(), getDesignProvider()));
                    }
                    if (MapHDMobilModuleProvider.getInstance(getEventID()).hasMapHDAvailable()) {
                        list.add(new MyVisitElement.VisitMapHDLocateElement(getEventID(), activity, getFragmentManager(), getProvider(), getDesignProvider()));
                    }
                    if (getProvider().hasRepport()) {
                        list.add(new MyVisitElement.SendReportElement(activity, getDesignProvider()));
                    }

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // mAdapter is still null if the first load has not finished; in that
                            // case the rebuilt list is discarded.
                            if (mResumed && mAdapter != null) {
                                mAdapter.setNewData(list);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void launchProfile() {
        // The cast requires the host activity to be a GEMainActivity. Both flags are false here,
        // while a locked-module tap passes true, true.
        final GEMainActivity main = (GEMainActivity) getActivity();
        final String menuId = LnsModuleProvider.menuId();
        main.launchProfileFragment(menuId, false, false);
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);

        // When the label is not to be shown, the profile layout keeps the visibility set in the
        // layout file.
        if (ProfileModuleProvider.getInstance(getEventID()).displayMyVisitLabel()) {
            mLayoutMyProfile.setVisibility(View.VISIBLE);
            mProfileCTAText.setText(mAuthMyVisit != null ? mAuthMyVisit.getText() : "");
            mProfileCTAButton.setText(mAuthMyVisit != null ? mAuthMyVisit.getButton() : "");
        }

        mListView.setAdapter(mAdapter);
        // Shows mEmptyView only when the adapter has no rows.
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public MyVisitModuleDesignProvider initDesignProvider() {
        return MyVisitModuleDesignProvider.getInstance();
    }

    @Override
    public MyVisitModuleProvider initProvider() {
        return MyVisitModuleProvider.getInstance();
    }

    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    public void onResume() {
        // Set before super.onResume so that any refresh posted during the resume sees the fragment
        // as resumed.
        mResumed = true;
        super.onResume();
        if (mFirst) {
            mFirst = false;
        } else {
            refreshList();
        }
    }

    @Override
    public void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index, since no header views are added.
        final MyVisitElement element = mAdapter.getItem(position);

        // A locked module never runs its own click; the profile screen opens instead.
        if (isLnsModuleLocked(element)) {
            ((GEMainActivity) getActivity()).launchProfileFragment(LnsModuleProvider.menuId(), true, true);
            return;
        }

        element.performClick();
    }

    public boolean isLnsModuleLocked(MyVisitElement element) {
        // The match is exact and case-sensitive: "lock" locks and "Lock" does not. The isEmpty
        // check rules out a null display before equals is called.
        return element.getLnsModule() != null && !TextUtils.isEmpty(element.getLnsModule().getDisplay()) &&
                element.getLnsModule().getDisplay().equals("lock");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result pair triggers a rebuild; super is still called for every
        // result.
        if (requestCode == 0 && resultCode == 2) {
            refreshList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Stats are recorded only when the visit exists and has a non-empty id.
        if (getModule() != null && !TextUtils.isEmpty(getModule().getId())) {
            StatsManager.getInstance().saveMyVisit(getEventID(), getModule().getId());
            XitiManager.getInstance(getActivity()).sendPage("2", "Accueil_Myvisit");
        }
    }

    public void hideBadgeDialog() {
        // Returns null when no badge dialog is showing, and the dismiss is then skipped.
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_badge");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void hideLoadingDialog() {
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_loading");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // The tag must match the one hideLoadingDialog looks up.
        DialogFragment dialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        dialog.show(getChildFragmentManager(), "dialog_loading");
    }

    public void onEventMainThread(V3LoginService.OnV3LoginError event) {
        // Events for other event IDs are ignored. Error and success both dismiss both dialogs,
        // only in a different order.
        if (getEventID() == event.getEventID()) {
            hideBadgeDialog();
            hideLoadingDialog();
        }
    }

    public void onEventMainThread(V3LoginService.OnV3LoginSuccess event) {
        if (getEventID() == event.getEventID()) {
            hideLoadingDialog();
            hideBadgeDialog();
        }
    }

    public void onEventMainThread(V3LoginService.OnV3LoginStarted event) {
        // The badge dialog is dismissed before the loading dialog is shown.
        if (getEventID() == event.getEventID()) {
            hideBadgeDialog();
            showLoadingDialog();
        }
    }

    public void onEventMainThread(VisitChangedEvent event) {
        // Rebuilds the list only for a change to this fragment's event.
        if (getEventID() == event.getEventId()) {
            refreshList();
        }
    }

}
