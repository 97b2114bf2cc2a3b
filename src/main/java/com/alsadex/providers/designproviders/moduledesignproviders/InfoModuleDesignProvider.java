/*
 * Provides design values for the info module. The constructor loads the design row with module id
 * 3 and type 1, plus the home button whose module is "info". When no such design row exists, the
 * constructor captures the global ModuleDesignProvider instance, and each override here forwards
 * to it. Otherwise each override uses the base class logic over mDesign. The instance is a lazily
 * built singleton that resetSingleton can clear.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class InfoModuleDesignProvider extends ModuleDesignProvider
{
	private static InfoModuleDesignProvider instance = null;
	private ModuleDesignProvider mGlobalDesignInstance;

	/**
	 * Uses the same two-step check under the class lock as the other module providers, so a stale
	 * or missing instance is replaced by a new one.
	 */
	public static InfoModuleDesignProvider getInstance()
	{
		if (instanceNullOrOld(instance))
		{
			synchronized (InfoModuleDesignProvider.class)
			{
				if (instanceNullOrOld(instance))
				{
					instance = new InfoModuleDesignProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * Fills the inherited fields mEvtId, mContext, mDesign and mButtonModule directly.
	 */
	protected InfoModuleDesignProvider()
	{
		mEvtId = Application.getInstance().getEventId();
		mContext = Application.getInstance();
		
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		DesignDao designDao = daoSession.getDesignDao();
		HomeButtonDao homeButtonDao = daoSession.getHomeButtonDao();
		// A row must match both the module id and the type; with no match, mDesign is null and the
		// delegation path below applies.
		mDesign = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(3), DesignDao.Properties.Type.eq(1)).unique();
		// mButtonModule stays null when no home button belongs to the "info" module.
		mButtonModule = homeButtonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("info")).unique();

		// without a module specific design, fall back to the global one
		if (mDesign == null)
		{
			// The global provider is captured only when mDesign is null. Each getter tests mDesign
			// before using it, so the captured reference is needed only in the case where it was
			// set, as long as mDesign is not changed after construction.
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
		}
	}

	@Override
	public boolean hasActionBar()
	{
		// The global instance is the one captured at construction; if the global singleton is
		// rebuilt later, this provider keeps the earlier object until resetSingleton.
		if (mDesign == null)
		{
			return mGlobalDesignInstance.hasActionBar();
		}
		return super.hasActionBar();
	}	
	
	@Override
	protected boolean hasActionBarGradient()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.hasActionBarGradient();
		}
		return super.hasActionBarGradient();
	}

	/**
	 * The gradient array comes straight from whichever provider handles the call.
	 */
	@Override
	protected int[] getActionBarGradient()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getActionBarGradient();
		}
		return super.getActionBarGradient();
	}
	
	@Override
	protected int getActionBarBackgroundColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getActionBarBackgroundColor();
		}
		return super.getActionBarBackgroundColor();
	}

	@Override
	public Drawable getActionBarBackgroundDrawable()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getActionBarBackgroundDrawable();
		}
		return super.getActionBarBackgroundDrawable();
	}

	@Override
	public int getActionBarAvgColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getActionBarAvgColor();
		}
		return super.getActionBarAvgColor();
	}

	@Override
	public int getActionBarTitleColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getActionBarTitleColor();
		}
		return super.getActionBarTitleColor();
	}

	/**
	 * Text and list colors follow the same rule: the global provider when the module has no design
	 * row, the base class otherwise.
	 */
	@Override
	public int getTextColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getTextColor();
		}
		return super.getTextColor();
	}

	@Override
	public int getListPairColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getListPairColor();
		}
		return super.getListPairColor();
	}

	@Override
	public int getListImpairColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getListImpairColor();
		}
		return super.getListImpairColor();
	}

	@Override
	public int getListHighlightColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getListHighlightColor();
		}
		return super.getListHighlightColor();
	}
	
	@Override
	public int getListSelectionColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getListSelectionColor();
		}
		return super.getListSelectionColor();
	}

	/**
	 * Tab drawables and colors are also taken from the global provider only when the module has no
	 * design of its own.
	 */
	@Override
	public Drawable getTabBgDrawable()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getTabBgDrawable();
		}
		return super.getTabBgDrawable();
	}

	@Override
	public int getTabTxtColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getTabTxtColor();
		}
		return super.getTabTxtColor();
	}

	@Override
	public int getTabFooterColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getTabFooterColor();
		}
		return super.getTabFooterColor();
	}

	@Override
	public int getTitleBlockBgColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getTitleBlockBgColor();
		}
		return super.getTitleBlockBgColor();
	}

	@Override
	public int getTitleBlockTxtColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getTitleBlockTxtColor();
		}
		return super.getTitleBlockTxtColor();
	}

	@Override
	public Drawable getPairListDrawable()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getPairListDrawable();
		}
		return super.getPairListDrawable();
	}

	@Override
	public Drawable getImpairListDrawable()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getImpairListDrawable();
		}
		return super.getImpairListDrawable();
	}

	@Override
	public Drawable getHighlightListDrawable()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getHighlightListDrawable();
		}
		return super.getHighlightListDrawable();
	}
	
	/**
	 * The end color goes through the same design-row check as the other action bar values.
	 */
	@Override
	public int getActionBarEndColor()
	{
		if (mDesign == null)
		{
			return mGlobalDesignInstance.getActionBarEndColor();
		}
		return super.getActionBarEndColor();
	}

	/**
	 * Clearing the instance makes the next getInstance query both rows again and, when needed,
	 * capture the current global provider.
	 */
	public static void resetSingleton()
	{
		instance = null;
	}
}
