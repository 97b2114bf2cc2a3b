/*
 * Design for the badge module. The constructor looks up the badge design row and the home button
 * for the "visit" module, and takes the shared global module design when no design row exists.
 * Each override then picks one of two sources: the inherited logic reading this module's own row,
 * or the same method on the global instance. The choice is all-or-nothing for the module, not made
 * per property.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class BadgeModuleDesignProvider extends ModuleDesignProvider {



    private static BadgeModuleDesignProvider instance = null;

    public static BadgeModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (BadgeModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new BadgeModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Set only when mDesign is null and read only in that case, so together the two fields decide
     * where each value comes from.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static void resetSingleton() {
        instance = null;
    }

    /**
     * CONSTRUCTEURS
     */

    protected BadgeModuleDesignProvider() {
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDao = daoSession.getDesignDao();
        HomeButtonDao homeButtonDao = daoSession.getHomeButtonDao();
        // Both conditions must match, module id 0 and type 1; unique() returns null when no row
        // matches, and that triggers the fallback below.
        mDesign = designDao.queryBuilder().
                where(DesignDao.Properties.Mod_id.eq(0),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        // The home button is looked up whether or not a design row was found.
        mButtonModule = homeButtonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("visit")).unique();

        if (mDesign == null) {
            // The global instance is captured once here and kept until resetSingleton and a new
            // getInstance build another provider.
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }

    @Override
    public String getModuleTitle() {
        // A fixed module key, not a value read from the design or button rows.
        return "badge";
    }

    /**
     * ACTION BAR
     */

    @Override
    public boolean hasActionBar() {
        // The pattern for every override below: with a design row the inherited implementation
        // reads it; otherwise the call is forwarded unchanged to the global module design.
        return mDesign != null ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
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
        // Forwarded whole, so with no design row the global provider builds the drawable from its
        // own gradient and colour hooks.
        return mDesign != null ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return mDesign != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return mDesign != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }

    /**
     * CONTENT
     */


    @Override
    public int getTextColor() {
        // Content colours make the same either-or choice, so list, tab and title-block values
        // never mix the module row with the global one.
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


    // Tab Header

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

    /*
        Title Block
     */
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
        // Any parent getter not overridden here still runs on this instance, even when mDesign is
        // null.
        return mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }

}
