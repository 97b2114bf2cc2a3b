/*
 * Supplies the networking screen's styling as a lazily built singleton, and reports a fixed module
 * title. Construction loads, from the current event's DAO session, the design row with Mod_id 0
 * and Type 1 and the home button whose module is "networking". Every overridden styling getter
 * branches on that design row. If the row is present, the inherited implementation answers. If it
 * is absent, the call is passed to the global ModuleDesignProvider, which the constructor fetches
 * only in that case. resetSingleton empties the cache so that getInstance builds a new object from
 * the database on its next call.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;

public class NetworkingModuleDesignProvider extends ModuleDesignProvider {
    /**
     * Cached provider, rebuilt when instanceNullOrOld returns true and set to null by
     * resetSingleton.
     */
    private static NetworkingModuleDesignProvider instance = null;
    /**
     * Only assigned when no design row exists, so it must be read only behind the mDesign null
     * test that each getter performs.
     */
    private ModuleDesignProvider mGlobalDesignInstance;
    
    /**
     * Returns the cached provider. It constructs one inside the class lock when
     * instanceNullOrOld(instance) holds, and repeats that test after locking so that a thread
     * waiting on the lock does not replace an instance just built by another.
     */
    public static NetworkingModuleDesignProvider getInstance() {
        // Double check locking pattern
        if (instanceNullOrOld(instance)) { // Check for the first time

            synchronized (NetworkingModuleDesignProvider.class) {   // Check for the second time.

                if (instanceNullOrOld(instance)) {
                    instance = new NetworkingModuleDesignProvider();
                }

            }

        }

        return instance;
    }

    protected NetworkingModuleDesignProvider() {
        super();
        // These inherited fields come from the Application singleton at construction time, so a
        // provider keeps the event that was current when it was built.
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDao = daoSession.getDesignDao();
        HomeButtonDao buttonDao = daoSession.getHomeButtonDao();
        // unique() returns null if no row has Mod_id 0 and Type 1, and that null routes every
        // getter below to the global provider.
        mDesign = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1)).unique();
        // The button row is looked up independently of the design row and may itself be null.
        mButtonModule = buttonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("networking")).unique();
        
        if(mDesign == null ) {
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }

    @Override
    public String getModuleTitle() {
    	// Always the literal "badge", whatever the design or button rows hold; it comes from
    	// neither the database nor string resources.
    	return "badge";
    }

    @Override
    public boolean hasActionBar() {
        // Example: when the Mod_id 0 design row is missing, mDesign is null and this returns the
        // global provider's answer; otherwise the inherited logic decides.
        return mDesign != null ? super.hasActionBar() :  mGlobalDesignInstance.hasActionBar();
    }

    @Override
    protected boolean hasActionBarGradient() {
        return mDesign != null ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
    }

    @Override
    protected int[] getActionBarGradient() {
        return mDesign != null ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor() {
        return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return mDesign != null ? super.getActionBarBackgroundDrawable() :  mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return mDesign != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return mDesign != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }

    @Override
    public int getTextColor() {
        return mDesign != null ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
    }

    @Override
    public int getListPairColor() {
        return mDesign != null ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
    }

    @Override
    public int getListImpairColor() {
        return mDesign != null ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor();
    }

    @Override
    public int getListHighlightColor() {
        return mDesign != null ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor();
    }

    @Override
    public int getListSelectionColor() {
        return mDesign != null ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
    }
    
    @Override
    public Drawable getTabBgDrawable() {
        return mDesign != null ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
    }

    @Override
    public int getTabTxtColor() {
        return mDesign != null ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
    }

    @Override
    public int getTabFooterColor() {
        return mDesign != null ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
    }
    
    @Override
    public int getTitleBlockBgColor() {
        return mDesign != null ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
    }

    @Override
    public int getTitleBlockTxtColor() {
        return mDesign != null ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
    }
    
    @Override
    public Drawable getPairListDrawable() {
        return mDesign != null ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();
    }

    @Override
    public Drawable getImpairListDrawable() {
        return mDesign != null ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
    }

    @Override
    public Drawable getHighlightListDrawable() {
        return mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }

    /**
     * Unsynchronized reset. The following getInstance call constructs a fresh provider from the
     * current event's data.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
