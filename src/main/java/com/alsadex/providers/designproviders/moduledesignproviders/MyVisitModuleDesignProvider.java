/*
 * Supplies the visit screen's styling as a lazily built singleton. The constructor reads two rows
 * from the current event's DAO session: the design row with Mod_id 7 and Type 1, and the home
 * button whose module is "visit". Each overridden styling getter then picks its source with one
 * test. When that design row exists, it runs the inherited implementation. Otherwise it forwards
 * to the global ModuleDesignProvider, which the constructor fetches only when the row is missing.
 * resetSingleton drops the cached object, so the next getInstance call rebuilds it from the
 * database.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;

public class MyVisitModuleDesignProvider extends ModuleDesignProvider {
	/**
	 * Cached provider. It is replaced whenever instanceNullOrOld reports it unusable, and cleared
	 * by resetSingleton.
	 */
	private static MyVisitModuleDesignProvider instance = null;
	/**
	 * Stays null when a design row was found and is set only on the fallback path, which is why
	 * every getter tests mDesign before touching it.
	 */
	private ModuleDesignProvider mGlobalDesignInstance;

	/**
	 * Builds a new provider under the class lock only when instanceNullOrOld(instance) is true.
	 * The repeated test inside the lock keeps two threads that both passed the first test from
	 * each constructing one.
	 */
	public static MyVisitModuleDesignProvider getInstance() {
		// Double check locking pattern
        if (instanceNullOrOld(instance)) { // Check for the first time

            synchronized (MyVisitModuleDesignProvider.class) {   // Check for the second time. 

                if (instanceNullOrOld(instance)) {
                    instance = new MyVisitModuleDesignProvider();
                }

            }

        }

        return instance;
	}

	protected MyVisitModuleDesignProvider() {
		super();
        // mEvtId, mContext, mDesign and mButtonModule are inherited fields. They are filled from
        // the Application singleton, so the object reflects whichever event is current when it is
        // constructed.
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDao = daoSession.getDesignDao();
        HomeButtonDao buttonDao = daoSession.getHomeButtonDao();
        
        // unique() yields null when no row matches, and that null switches every getter to the
        // global fallback set below.
        mDesign = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(7), DesignDao.Properties.Type.eq(1)).unique();
        mButtonModule = buttonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("visit")).unique();
		
		if(mDesign == null ) {
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
	}

	@Override
	public boolean hasActionBar() {
		// Example: with no Mod_id 7 design row, mDesign is null and the global provider answers;
		// with the row present, the inherited logic decides.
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
	public int getActionBarEndColor() {
		return mDesign != null ? super.getActionBarEndColor() : mGlobalDesignInstance.getActionBarEndColor();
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
	 * Clears the cache without taking the lock. The next getInstance call builds a fresh provider
	 * that reads the then-current event and design rows.
	 */
	public static void resetSingleton() {
		instance = null;
	}
}
