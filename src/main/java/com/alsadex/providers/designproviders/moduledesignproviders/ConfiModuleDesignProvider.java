/*
 * Design for the module whose home button key is "confi". It is built the same way as the badge
 * design: it matches a design row by module id 19 and type 1, and falls back to the shared global
 * module design when that row is absent. Each override then chooses wholly between the inherited
 * logic and the global instance.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class ConfiModuleDesignProvider extends ModuleDesignProvider {

    private static ConfiModuleDesignProvider instance = null;

    public static ConfiModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (ConfiModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ConfiModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Non-null only when no design row was found, and every override reads it only in that branch.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static void resetSingleton() {
        instance = null;
    }

    /**
     * CONSTRUCTEURS
     */

    protected ConfiModuleDesignProvider() {
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDao = daoSession.getDesignDao();
        HomeButtonDao homeButtonDao = daoSession.getHomeButtonDao();
        // unique() returns null when no row has both the module id and the type, which is the case
        // the fallback handles.
        mDesign = designDao.queryBuilder().
                where(DesignDao.Properties.Mod_id.eq(19),
                        DesignDao.Properties.Type.eq(1))
                .unique();

        if (mDesign == null) {
            // Resolved before the button lookup here, unlike in the badge provider; neither step
            // depends on the other.
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
        // The home button is looked up by its module key whether or not a design row exists.
        mButtonModule = homeButtonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("confi")).unique();
    }

    /**
     * ACTION BAR
     */

    @Override
    public boolean hasActionBar() {
        // With a design row the inherited method reads it; without one the same call goes to the
        // global instance, and the overrides below repeat this choice.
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
        // Overriding both the colour and the gradient hooks keeps the inherited drawable builder
        // consistent with whichever source is chosen.
        return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }



    @Override
    public Drawable getActionBarBackgroundDrawable() {
        // In the fallback case the drawable is taken whole from the global instance instead of
        // being assembled here.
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
        // Text and list colours follow the same rule; with no row for module 19, for example,
        // getListPairColor returns the global module's pair colour.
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
        // Tab header values switch source together with the action bar, so the module's own tabs
        // never appear beneath a global bar.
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
        // Any getter not overridden in this class runs the inherited code on this instance, even
        // in the fallback case.
        return mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }

}
