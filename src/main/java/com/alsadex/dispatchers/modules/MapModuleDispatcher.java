/*
 * Routes map requests into GEMainActivity under the "key_dispatch_map" action. dispatchToElement
 * accepts either a bare plan id or a pipe-separated "plan|x|y" string. It checks that the plan
 * exists in the event's session, then opens it, adding a location when coordinates are given. The
 * two public dispatch overloads open a plan at a point or at a booth without any lookup.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import timber.log.Timber;

public class MapModuleDispatcher extends AbstractModuleDispatcher<String> {
    
    public static final String fID = MapModuleProvider.menuId();
    
    public MapModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", MapModuleProvider.menuId());
        intent.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(intent);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String data) {
        try {
            // The pipe is escaped because split takes a regular expression, and an unescaped "|"
            // would match the empty string between every character.
            String[] xy = data.split("\\|");
            if (xy.length > 1) {
                String idPlan = xy[0];
                // Coordinates are parsed as whole numbers and widened to float by the call below.
                // For example, "hall1|120|45" gives plan "hall1", x 120 and y 45.
                long x = Long.parseLong(xy[1]);
                long y = Long.parseLong(xy[2]);
                Plan plan = Application.getInstance().getDaoSession(getEventID()).getPlanDao().load(idPlan);
                if (plan == null) {
                    return false;
                } else {
                    return dispatch(idPlan, x, y);
                }
            } else {
                // With no separator, the whole string is the plan id. This path uses the plan's
                // own module id, while the coordinate path uses getModuleID().
                Plan plan = Application.getInstance().getDaoSession(getEventID()).getPlanDao().load(data);
                if (plan == null) {
                    return false;
                } else {
                    Intent intent = new Intent(mContext, GEMainActivity.class);
                    intent.setAction("key_dispatch_map");
                    intent.putExtra("key_dispatch_module_id", plan.getModuleId());
                    intent.putExtra("module_key", plan.getId());
                    startActivity(intent);
                    return true;
                }
            }
        } catch (Exception e) {
            // Non-numeric coordinates and lookup errors are logged with the input and reported as
            // false.
            Timber.e(e, "Error in map dispatcher with data=%s", data);
            return false;
        }
    }

    @Override
    public boolean tryDispatch(Object data) {
        if (data == null) {
            return dispatch(null);
        } else {
           return dispatch(data.toString());
        }

    }
    
    public boolean dispatch(String planId, float x, float y) {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_map");
        intent.putExtra("key_dispatch_module_id", getModuleID());
        intent.putExtra("module_key", planId);
        // The location extra joins the two floats with ";", so x 120 and y 45 give "120.0;45.0".
        intent.putExtra("location", x + ";" + y);
        startActivity(intent);
        
        return true;
    }
    
    public boolean dispatch(String planId, String boothId) {
        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_map");
        intent.putExtra("key_dispatch_module_id", getModuleID());
        intent.putExtra("module_key", planId);
        // The booth id is passed on without any lookup here.
        intent.putExtra("booth_id", boothId);
        startActivity(intent);
        
        return true;
    }

}
