/*
 * Picks the screen an event opens on at startup from its Redirect. getStartupRedirect switches on
 * the module type code and asks that module's factory or dispatcher for its fragment, passing the
 * module id or the event id. For maps, getMapFragment chooses between one plan's viewer and the
 * plan list, using the plans MapModuleProvider loads.
 */
package com.alsadex.utils;

import android.support.v4.app.Fragment;

import com.alsadex.models.Plan;
import com.alsadex.models.Redirect;
import com.alsadex.modules.attendeedirectory.AttendeeDirectoryModuleFragmentDispatcher;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.componentpage.ComponentPageFragment;
import com.alsadex.modules.eventslauncher.EventsListFragment;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.list.MapModuleFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.media.MediaModuleFragment;
import com.alsadex.modules.myagendav4.MyAgendaV4ModuleFragmentDispatcher;
import com.alsadex.modules.myvisit.MyVisitFragmentDispatcher;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.util.List;

public class RedirectUtils {

    /**
     * The first screen of the event for its startup redirect (a module redirect), built as
     * GEMainActivity.redirectToModuleV4 would open it. Null for a module opened otherwise than as
     * a screen (web link, photobooth, leads, settings...), or during prelaunch, so that the home
     * screen is shown.
     */
    public static Fragment getStartupRedirect(GEMainActivity activity, long eventId, Redirect redirect, boolean isPrelaunch) {
        if (isPrelaunch || redirect == null || redirect.getModuleType() == null) {
            return null;
        }
        // The module id can be null. Only the media case replaces it with a default; the other
        // factories get it as it is.
        final String moduleId = redirect.getModuleId();
        switch (redirect.getModuleType()) {
            // The codes handled are 1, 2, 3, 5, 6, 9, 11, 12 and 13. Any other code, 4 for
            // example, falls to the default and gives null.
            case 1:
                return LnsListFragment.newInstance(moduleId, redirect.getParentCategoryId(), false);
            case 2:
                // This can also be null, when the map module has no plans.
                return getMapFragment(eventId, moduleId);
            case 3:
                return MediaModuleFragment.newInstance(moduleId == null ? "default_module_id" : moduleId);
            case 5:
                return MyVisitFragmentDispatcher.getFragment(false);
            case 6:
                // With a card, a badged visit card opens the connection screen with true and an
                // unbadged one opens the networking screen. Without a card, the connection screen
                // opens with false.
                if (NetworkingModuleProvider.getInstance().hasCard()) {
                    return NetworkingModuleProvider.getInstance().isMyVisitCardBadged()
                            ? NetworkingConnectionGlobalFragment.newInstance(true)
                            : new NetworkingFragment();
                }
                return NetworkingConnectionGlobalFragment.newInstance(false);
            case 9:
                return EventsListFragment.newInstance(moduleId);
            case 11:
                return MyAgendaV4ModuleFragmentDispatcher.getFragment(eventId);
            case 12:
                return AttendeeDirectoryModuleFragmentDispatcher.getFragment(eventId, moduleId);
            case 13:
                return ComponentPageFragment.newInstance(moduleId);
            default:
                return null;
        }
    }

    /**
     * The only plan, or the "global" one among several, else the list of plans.
     */
    private static Fragment getMapFragment(long eventId, String moduleId) {
        List<Plan> plans = new MapModuleProvider(eventId, moduleId).getPlans();
        // An empty plan list gives no map screen.
        if (CollectionsUtils.isEmpty(plans)) {
            return null;
        }
        Plan plan = null;
        if (plans.size() == 1) {
            plan = plans.get(0);
        } else {
            // Plans are checked in list order and only the first "global" one counts. The type is
            // compared with equals, so case matters.
            for (Plan p : plans) {
                if ("global".equals(p.getType())) {
                    plan = p;
                    break;
                }
            }
        }
        return plan != null ? MapViewerFragment.newInstance(moduleId, plan.getId()) : MapModuleFragment.newInstance(moduleId);
    }
}
