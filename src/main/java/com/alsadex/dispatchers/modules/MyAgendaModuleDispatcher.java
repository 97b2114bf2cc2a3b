/*
 * Opens a personal agenda entry according to its target type. "url" opens the target as a URI
 * through ACTION_VIEW, and "menu" brings GEMainActivity to its home screen for this event. Any
 * other type, or a blank type or target, opens the agenda entry screen with the event as an extra.
 * This class implements IModuleDispatcher directly and starts activities on its own context rather
 * than through the base class.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

public class MyAgendaModuleDispatcher implements IModuleDispatcher<MyAgendaEvent>{
    public static final String fID = MyAgendaModuleProvider.menuId();
    private Context mContext;
    private long mEventID;
    
    public  MyAgendaModuleDispatcher(Context context, long eventId){
        mContext = context;
        mEventID = eventId;
    }
    
    public boolean dispatch(MyAgendaEvent target) {
        boolean isdispatch = false;
        // Type and target must both be non-null and non-empty before the type is examined;
        // otherwise the fallback below runs.
        if (target.getTargettype() !=null && target.getTargettype().length()>0 && target.getTarget() != null && target.getTarget().length()>0){
            String targettype = target.getTargettype();
            if ( targettype.equals("url")){
                Uri uri = Uri.parse(target.getTarget());
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                mContext.startActivity (intent);
                isdispatch =  true;
            }
            else if (targettype.equals("menu")){
                // The "menu" branch starts home and marks the entry as dispatched, so the agenda
                // detail below is not started.
                Intent intent = new Intent(mContext, GEMainActivity.class);
                intent.setAction("key_dispatch_home");
                intent.putExtra("key_event_id", mEventID);
                // With CLEAR_TOP plus SINGLE_TOP, if a GEMainActivity is already in the task, the
                // activities above it are closed and that instance receives the intent through
                // onNewIntent instead of being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
                isdispatch = true;
            }
        }
        // The fallback still starts a screen, yet the method returns false, so false here means
        // the entry was shown as an agenda entry, not that nothing happened.
        if (!isdispatch){
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_myagenda");
            intent.putExtra("key_event", target);
            mContext.startActivity(intent);
        }
        
        return isdispatch;
    }
    
    @Override
    public boolean tryDispatch(Object data) {
        // instanceof is false for null, so null or any non-MyAgendaEvent argument returns false
        // and starts nothing.
        if (data != null && data instanceof MyAgendaEvent){
            return dispatch((MyAgendaEvent)data);
        }
        return false;
    }

}
