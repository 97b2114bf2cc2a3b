/*
 * Routes map HD requests into GEMainActivity. The input string is parsed as a numeric geo id. If
 * this dispatcher's module exists in the event session, the geo id goes to dispatch(long, boolean)
 * with the flag from QrCodeActivity.getFromMapHD(). Both branches of that method build the same
 * "key_dispatch_maphd" intent with the module id and geo id; they differ only in how the intent is
 * handed off.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import timber.log.Timber;

public class MapHDModuleDispatcher extends AbstractModuleDispatcher<String> {
    
    public static final String fID = MapHDMobilModuleProvider.menuId();

    public MapHDModuleDispatcher(Context context, long eventId) {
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
            // Long.parseLong throws NumberFormatException for null or non-numeric text such as
            // "A12", and the catch below logs it and returns false. "42" gives geoId 42.
            long geoId = Long.parseLong(data);
            
            // The lookup checks the dispatcher's module, not the geo id. greenDAO's unique()
            // returns null when no row matches.
            MapHDMobilModule mapHDModule = Application.getInstance().getDaoSession(getEventID()).getMapHDMobilModuleDao().queryBuilder()
                    .where(MapHDMobilModuleDao.Properties.Id.eq(getModuleID())).unique();
            if (mapHDModule == null) {
                return false;
            } else {
                return dispatch(geoId, QrCodeActivity.getFromMapHD());            
            }
        } catch (Exception e) {
            // Any failure, parsing or lookup, is logged together with the raw input and reported
            // as false.
            Timber.e(e, "Error in mapHD dispatcher with data=%s", data);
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
    
    public boolean dispatch(long geoId, boolean withZoom) {
        
        // With the flag set, the intent goes to the inherited finishActivity; otherwise it goes to
        // startActivity. Both paths return true.
        if (withZoom) {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_maphd");
            intent.putExtra("key_dispatch_module_id", getModuleID());
            intent.putExtra("key_geo_id", geoId);
            finishActivity(intent);  
        } else {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_maphd");
            intent.putExtra("key_dispatch_module_id", getModuleID());
            intent.putExtra("key_geo_id", geoId);
            startActivity(intent);
        }
        
        
        return true;
    }
   
}
