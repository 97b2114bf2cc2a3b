/*
 * Supplies timeline screen styling as a singleton that reads the first design row with Mod_id 0
 * from the current event's DAO session. The action bar background color and drawable use the
 * inherited logic when that row exists and the global ModuleDesignProvider otherwise. Action bar
 * visibility depends on the event record rather than the design row. The nav bar getters return
 * the row's HbgColor and HtxtColor strings unchanged.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.Design;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.moduleproviders.InfoEventProvider;
import com.alsadex.utils.BooleanUtils;

public class TimelineModuleDesignProvider extends ModuleDesignProvider {
	private static TimelineModuleDesignProvider instance = null;
	private ModuleDesignProvider mGlobalDesignInstance;

	public static TimelineModuleDesignProvider getInstance() {
		// Double check locking pattern
        if (instanceNullOrOld(instance)) { // Check for the first time

            synchronized (TimelineModuleDesignProvider.class) {   // Check for the second time. 

                if (instanceNullOrOld(instance)) {
                    instance = new TimelineModuleDesignProvider();
                }

            }

        }

        return instance;
	}

	protected TimelineModuleDesignProvider() {
		super();
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDao = daoSession.getDesignDao();
        
        // Without a Type filter, several Mod_id 0 rows may match, so only the first one is taken.
        mDesign = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(0L)).limit(1).unique();
		
		if(mDesign == null ) {
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
	}

	@Override
	public boolean hasActionBar(){
		// Example: no InfoEvent for the current id gives true. An event whose isEventV6 is null
		// gives false through falseIfNull, and true or false pass through as they are.
		InfoEvent infoEvent = InfoEventProvider.getInstance().loadEvent(Application.getInstance().getEventId());
		return infoEvent == null ? true : BooleanUtils.falseIfNull(infoEvent.getIsEventV6());
	}

    @Override
    public int getActionBarAvgColor() {
        // Only forwards to the inherited implementation, with no fallback to the global provider.
        return super.getActionBarAvgColor();
    }

	@Override
	protected int getActionBarBackgroundColor() {
		return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
	}

	@Override
	public Drawable getActionBarBackgroundDrawable() {
		return mDesign != null ? super.getActionBarBackgroundDrawable() :  mGlobalDesignInstance.getActionBarBackgroundDrawable();
	}
	
	public String getNavBarBackgroundColor() {
		// Returned as stored text, not parsed into a color int.
		return mDesign.getHbgColor();
	}
	
	public String getNavBarTextColor() {
		return mDesign.getHtxtColor();
	}
}
