/*
 * Supplies the agenda module's design. The constructor loads the design row for module id 18 and
 * the home button whose module is "myagenda", and if that row is missing it keeps the shared
 * ModuleDesignProvider to answer instead. Each overridden getter checks mDesign and either runs
 * the inherited logic on the agenda row or forwards to that global provider. Getters not
 * overridden here, such as getAccentColor, getActionBarEndColor and the background methods, read
 * this instance's mDesign directly.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;

public class MyAgendaModuleDesignProvider extends ModuleDesignProvider {

	//Instance on AgendaProvider
	private static MyAgendaModuleDesignProvider instance = null;
	
	// Global module design, used when no agenda-specific design exists
	private ModuleDesignProvider mGlobalDesignInstance;
	
	/**
	 * Get instance of AgendaProvider
	 */
	public static MyAgendaModuleDesignProvider getInstance(){
    	if (instanceNullOrOld(instance)) {
    		synchronized (MyAgendaModuleDesignProvider.class) {
    			if (instanceNullOrOld(instance)) {
					instance = new MyAgendaModuleDesignProvider();
				}
			}
    	}
    	return instance;
    }
	
	//Singleton
	protected MyAgendaModuleDesignProvider() {
		// super() already ran initData and filled mEvtId, mContext and mDesign with the global
		// row; the lines below overwrite them, so mDesign ends up as the agenda row or null.
		super();

		mEvtId = Application.getInstance().getEventId();
		mContext = Application.getInstance();

		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		DesignDao designDao = daoSession.getDesignDao();
		HomeButtonDao buttonDao = daoSession.getHomeButtonDao();
		mDesign = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(18),DesignDao.Properties.Type.eq(1)).unique();
		// When this button exists, its title becomes the action bar and module title.
		mButtonModule = buttonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("myagenda")).unique();
		// Null means the agenda has no row. A later getBackgroundType or setBackgroundDrawable
		// call reruns initData, filling mDesign with the global row, so every override below
		// switches to its inherited branch from then on.
		if (mDesign == null){
			// getInstance may build the base provider here, running its initData as well.
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
	}
	
	public static void resetSingleton(){
		// The next getInstance reruns both queries and fetches the global provider again through
		// ModuleDesignProvider.getInstance.
		instance = null; 
	}
	
	public String getActionBarTitle() {
		// Gives the same result as the inherited method: the agenda button title when present,
		// otherwise DesignProvider's title.
		return super.getActionBarTitle();
	}
	
	public boolean hasActionBar() {
		// Both branches return true, since the base class's hasActionBar always returns true.
		return mDesign != null ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
	}
	
	protected boolean hasActionBarGradient() {
		// Protected calls on mGlobalDesignInstance compile because both classes share a package.
		return mDesign != null ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
	}
	
	protected int[] getActionBarGradient(){
		return mDesign != null ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
	}
	
	protected int getActionBarBackgroundColor(){
		return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
	}
	
	//
	// Get draw actionbar
	//    
	public Drawable getActionBarBackgroundDrawable(){
		return mDesign != null ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
	}
	
	//
	// Actionbar average color
	//
	public int getActionBarAvgColor(){
		return mDesign != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
	}
	
	public int getActionBarTitleColor(){
		// Also feeds the inherited getAccentColor, which may then call getActionBarEndColor. That
		// method is not overridden and, while mDesign is null, returns the actionbar_background
		// resource rather than the global header color.
		return mDesign != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
	}

	public int getTextColor(){
		return mDesign != null ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
	}

	public int getListPairColor(){
		return mDesign != null ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
	}

	public int getListImpairColor(){
		return mDesign != null ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor();
	}

	public int getListHighlightColor(){
		return mDesign != null ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor();
	}

	public int getListSelectionColor(){
		return mDesign != null ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
	}

	public Drawable getTabBgDrawable(){
		return mDesign != null ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
	}

	public int getTabTxtColor(){
		return mDesign != null ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
	}

	public int getTabFooterColor(){
		return mDesign != null ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
	}
	
	public int getTitleBlockBgColor() {
		return mDesign != null ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
	}
	public int getTitleBlockTxtColor() {
		return mDesign != null ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
	}

	public Drawable getPairListDrawable() {
		// The global provider's drawables use its own cached list colors, not this instance's
		// fields.
		return mDesign != null ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();
	}
	
	public Drawable getImpairListDrawable() {
		return mDesign != null ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
	}
	
	public Drawable getHighlightListDrawable() {
		return mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
	}
	
	
}
