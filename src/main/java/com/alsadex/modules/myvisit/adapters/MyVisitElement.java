/*
 * Models the entries of a personal visit menu. Each entry carries a name, a description, an icon
 * given either as a drawable or as a URL, a count and an optional linked module; each subclass
 * decides what a tap does in performClick. The module entry counts the user's items for its module
 * and opens that module's list, and the notes and report entries open their own screens. The two
 * map entries open a map viewer over the user's located favourites or bookmarked places, or show a
 * toast when there are none. Screens are opened either by posting a fragment event on the EventBus
 * or by calling methods on the hosting main activity.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.modules.myvisit.notes.MyVisitNotesFragment;
import com.alsadex.modules.myvisit.report.MyReportFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MyVisitElement {
    private String mName;
    private String mDescription;
    private Drawable mIcon;
    private String mIconUrl;
    private int mCount;
    private LnsModule mLnsModule;

    /**
     * URL-icon constructor: the drawable stays null, so the list adapter falls through to loading
     * the URL.
     */
    public MyVisitElement(String name, String description, int count, String iconUrl, LnsModule lnsModule) {
        mName = name;
        mDescription = description;
        mIconUrl = iconUrl;
        mIcon = null;
        mLnsModule = lnsModule;
        mCount = count;
    }

    /**
     * Drawable-icon constructor: there is no URL and no module, and the count of -1 tells the list
     * adapter to hide the counter.
     */
    public MyVisitElement(String name, String description, Drawable icon) {
        mName = name;
        mDescription = description;
        mIcon = icon;
        mIconUrl = null;
        mCount = -1;
    }

    public String getName() {
        return mName;
    }

    public LnsModule getLnsModule() {
        return mLnsModule;
    }

    public String getDescription() {
        return mDescription;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Called when the entry is tapped; each subclass opens its own screen or shows a message.
     */
    public abstract void performClick();

    public static class LnsModuleElement extends MyVisitElement {
        /**
         * This field shadows the base class's private field of the same name; both are set to the
         * module passed to the constructor.
         */
        private LnsModule mLnsModule;

        public LnsModuleElement(long eventId, LnsModule lnsModule) {
            // The count comes from the module provider for this event and module, and the icon URL
            // comes from the module's design provider; both are computed once, when the element is
            // built.
            super(lnsModule.getName(),
                    Application.getInstance().getString(R.string.visit_desc_modules),
                    new LnsModuleProvider(eventId, lnsModule.getId()).getMyVisitCount(),
                    new LnsModuleDesignProvider(lnsModule.getId()).getButtonIcon(), lnsModule);
            mLnsModule = lnsModule;
        }

        @Override
        public void performClick() {
            // The visit is recorded in the stats before the list fragment is handed on.
            StatsManager.getInstance().saveLnsModuleVisit(Application.getInstance().getEventId(),
                    mLnsModule.getId());

            LnsListFragment fragment = LnsListFragment.newInstance(mLnsModule.getId(), null, false, true);

            // The fragment is not added here; it is posted with its tag as an event on the default
            // bus.
            EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, "lns_visit"));
        }
    }

    public static class NoteElement extends MyVisitElement {
        private Activity mActivity;

        public NoteElement(Activity activity, ModuleDesignProvider design) {
            super(Application.getInstance().getString(R.string.notes),
                    Application.getInstance().getString(R.string.visit_desc_notes),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(activity, R.drawable.ic_action_document_holo_dark), design.getTextColor()));
            mActivity = activity;
        }

        @Override
        public void performClick() {
            // The cast below requires the host activity to be a GEMainActivity, otherwise it
            // throws ClassCastException.
            MyVisitNotesFragment notesFragment = new MyVisitNotesFragment();
            ((GEMainActivity)mActivity).addFragment(notesFragment, "visit_notes");
        }
    }

    public static class VisitLocateElement extends MyVisitElement {

        private Activity mActivity;
        private FragmentManager mFragmentManager;

        public VisitLocateElement(Activity activity, FragmentManager fragmentManager, ModuleDesignProvider design) {
            super(activity.getString(R.string.visit_map),
                    activity.getString(R.string.visit_map_desc),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(activity, R.drawable.ic_action_place_holo_dark), design.getTextColor()));
            mActivity = activity;
            mFragmentManager = fragmentManager;
        }

        @Override
        public void performClick() {
            // The maps are looked up for the current event, and their count picks the path. None,
            // or a null result, shows a toast; exactly one opens that map directly; more open a
            // picker dialog, so two maps give a dialog with two rows.
            final List<Plan> maplocs = MapModuleProvider.getEnabledMapsWithLocatedFavoritedLns(Application.getInstance().getEventId());
            if (maplocs == null || maplocs.size() <= 0) {
                Toast.makeText(mActivity, R.string.visit_map_empty, Toast.LENGTH_SHORT).show();
            } else if (maplocs.size() == 1) {
                Plan plan = maplocs.get(0);
                Bundle args = new Bundle();
                // The viewer arguments are the plan id, the plan's module id and the id array the
                // map provider returns for this event and plan.
                args.putString("module_key", plan.getId());
                args.putString("key_dispatch_module_id", plan.getModuleId());
                args.putStringArray("mv_exh_ids", MapModuleProvider.getFavoriteLocatedLnsIdsByMap(Application.getInstance().getEventId(), plan.getId()));
                Fragment fragment = MapViewerFragment.newInstance(args);

                ((GEMainActivity)mActivity).addFragmentToFirstLevel(fragment, "mapv");
            } else {
                // List dialog letting the user pick one of the maps
                CustomDialog dialog =  CustomDialog.newInstance(CustomDialog.TYPE_LIST, null, 0, 0, null);

                ChooseMapAdapter adapter = new ChooseMapAdapter(mActivity, maplocs);

                // The value of which is the tapped row's position, and it indexes maplocs directly
                // because the picker adapter shows that same list in the same order. Tapping the
                // second row gives which = 1 and opens maplocs.get(1).
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle args = new Bundle();
                        args.putString("module_key", maplocs.get(which).getId());
                        args.putString("key_dispatch_module_id", maplocs.get(which).getModuleId());
                        args.putStringArray("mv_exh_ids", MapModuleProvider.getFavoriteLocatedLnsIdsByMap(Application.getInstance().getEventId(), maplocs.get(which).getId()));
                        Fragment fragment = MapViewerFragment.newInstance(args);

                        ((GEMainActivity)mActivity).addFragmentToFirstLevel(fragment, "mapv");
                    }
                };

                dialog.setAdapterAndListener(adapter, listener);

                // The dialog is shown through the fragment manager passed in at construction.
                dialog.show(mFragmentManager, "choosemapdialog");
            }
        }
    }

    public static class VisitMapHDLocateElement extends MyVisitElement {

        private Activity mActivity;
        private FragmentManager mFragmentManager;
        private MyVisitModuleProvider mProvider;
        private long mEventId;

        public VisitMapHDLocateElement(long eventId, Activity activity, FragmentManager fragmentManager, MyVisitModuleProvider provider, ModuleDesignProvider design) {
            super(activity.getString(R.string.visit_map),
                    activity.getString(R.string.visit_map_desc),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(activity, R.drawable.ic_action_place_holo_dark), design.getTextColor()));
            mEventId = eventId;
            mActivity = activity;
            mFragmentManager = fragmentManager;
            mProvider = provider;
        }

        @Override
        public void performClick() {
            // The bookmarked id set is fetched here only for its size and fetched again below to
            // build the id list that goes into the fragment.
            int count = mProvider.getBookmarkedGeoIds(mEventId).size();
            if (count > 0) {
                List<MapHDMobilModule> modules = Application.getInstance().getCurrentDaoSession().getMapHDMobilModuleDao().queryBuilder().build().list();
                // The code takes the last module from an unfiltered query of all map modules,
                // which requires at least one such module to exist.
                MapHDMobilModule module = modules.get(modules.size() - 1);
                Bundle args = new Bundle();
                args.putString("key_dispatch_module_id", module.getId());
                args.putBoolean("key_enable_bookmark", true);
                // The last argument is true only when more than one place is bookmarked, so a
                // count of 1 gives false and a count of 3 gives true.
                MapHDMViewerFragment fragment = MapHDMViewerFragment.newInstance(args, new ArrayList<String>(mProvider.getBookmarkedGeoIds(mEventId)), count > 1);
                EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, "hdmmap"));
            } else {
                Toast.makeText(mActivity, R.string.visit_map_empty, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static class SendReportElement extends MyVisitElement {

        private Activity mActivity;

        public SendReportElement(Activity activity, ModuleDesignProvider design) {
            super(Application.getInstance().getString(R.string.visit_report),
                    Application.getInstance().getString(R.string.visit_desc_report),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(activity, ((GEBaseActivity)activity).getThemedDrawable(R.drawable.ic_action_send_holo_dark, R.drawable.ic_action_send_holo_light)), design.getTextColor()));
            mActivity = activity;
        }

        @Override
        public void performClick() {
            // As with the notes entry, the host activity must be a GEMainActivity for the cast
            // that adds this fragment.
            MyReportFragment fragment = new MyReportFragment();
            ((GEMainActivity) mActivity).addFragment(fragment, "repport");
        }
    }
}
