/*
 * Lazily built singleton for the maphdmobil module, built on AllMapsModuleDesignProvider. It reads
 * the design row with module id 3 and type 1, the same criteria as the info module, plus the home
 * button named "maphdmobil". Only the action bar background and title colors fall back to the
 * global provider when that design row is missing.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class MapHDMobilModuleDesignProvider extends AllMapsModuleDesignProvider
{
	private static MapHDMobilModuleDesignProvider instance = null;

	private ModuleDesignProvider mGlobalDesignInstance;

	public static MapHDMobilModuleDesignProvider getInstance()
	{
		if (instanceNullOrOld(instance))
		{
			synchronized (MapHDMobilModuleDesignProvider.class)
			{
				if (instanceNullOrOld(instance))
				{
					instance = new MapHDMobilModuleDesignProvider();
				}
			}
		}
		return instance;
	}

	/**
	 * The constructor is public, so instances can also be created outside getInstance.
	 */
	public MapHDMobilModuleDesignProvider()
	{
		mEvtId = Application.getInstance().getEventId();
		mContext = Application.getInstance();
		
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		DesignDao designDao = daoSession.getDesignDao();
		HomeButtonDao homeButtonDao = daoSession.getHomeButtonDao();
		// With no match, mDesign stays null and the global provider is captured below.
		mDesign = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(3), DesignDao.Properties.Type.eq(1)).unique();
		mButtonModule = homeButtonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("maphdmobil")).unique();

		// without a module specific design, fall back to the global one
		if (mDesign == null)
			mGlobalDesignInstance = ModuleDesignProvider.getInstance();
	}

	/**
	 * Getters not overridden here run the AllMapsModuleDesignProvider logic whether or not a
	 * design row was found.
	 */
	@Override
	public int getActionBarBackgroundColor()
	{
		if (mDesign == null)
			return mGlobalDesignInstance.getActionBarBackgroundColor();

		return super.getActionBarBackgroundColor();
	}

	@Override
	public int getActionBarTitleColor()
	{
		if (mDesign == null)
			return mGlobalDesignInstance.getActionBarTitleColor();

		return super.getActionBarTitleColor();
	}
}
