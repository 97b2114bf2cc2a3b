/*
 * Supplies the search screen's styling as a lazily built singleton. At construction it queries the
 * current event's DAO session for the design row with Mod_id 0 and Type 1 and for the home button
 * whose module is "search". Each overridden getter tests that design row. When the row exists, the
 * getter defers to the inherited implementation. When it does not, the getter delegates to the
 * global ModuleDesignProvider, which the constructor obtains only on that path.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;

public class SearchModuleDesignProvider extends ModuleDesignProvider {
	/**
	 * Cached provider, replaced whenever instanceNullOrOld returns true for it.
	 */
	private static SearchModuleDesignProvider instance = null;
	/**
	 * Null whenever a design row was found; assigned only on the fallback path, hence the mDesign
	 * test in each getter.
	 */
	private ModuleDesignProvider mGlobalDesignInstance;

	/**
	 * Constructs a provider under the class lock only if instanceNullOrOld(instance) is true. The
	 * check is repeated after locking so that concurrent first callers end up sharing one object.
	 */
	public static SearchModuleDesignProvider getInstance() {
		// Double check locking pattern
        if (instanceNullOrOld(instance)) { // Check for the first time

            synchronized (SearchModuleDesignProvider.class) {   // Check for the second time. 

                if (instanceNullOrOld(instance)) {
                    instance = new SearchModuleDesignProvider();
                }

            }

        }

        return instance;
	}

	protected SearchModuleDesignProvider() {
		super();
        // Inherited fields are filled from the Application singleton, fixing the event this
        // provider reflects at construction time.
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDao = daoSession.getDesignDao();
        HomeButtonDao buttonDao = daoSession.getHomeButtonDao();
        
        // unique() returns null when nothing matches, and that null sends every getter below to
        // the global provider.
        mDesign = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1)).unique();
        // The home button row is fetched on its own and may be null regardless of the design row.
        mButtonModule = buttonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("search")).unique();
		
		if(mDesign == null ) {
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
	}
	
	@Override
	public boolean hasActionBar() {
		// Example: with no Mod_id 0, Type 1 row, mDesign is null and the global provider's value
		// is returned; with the row, the inherited code answers.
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
}
