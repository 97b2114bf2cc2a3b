/*
 * Supplies design values for one map module chosen by the id given to the constructor, on top of
 * AllMapsModuleDesignProvider. It is not a singleton, and the icon and title are queried again on
 * each call.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MapModule;

public class MapModuleDesignProvider extends AllMapsModuleDesignProvider
{
	private String mModuleId;

	public MapModuleDesignProvider(String moduleId)
	{
		mModuleId = moduleId;
	}

	/**
	 * A missing home button or any exception from the lookup yields an empty string.
	 */
	@Override
	public String getButtonIcon()
	{
		HomeButtonDao homeBtnDao = Application.getInstance().getCurrentDaoSession().getHomeButtonDao();
		String icon = "";
		try
		{
			HomeButton home = homeBtnDao.queryBuilder().where(HomeButtonDao.Properties.ModuleId.eq(mModuleId)).unique();
			icon = home == null ? "" : home.getIcon();
		}
		catch (Exception e)
		{
			icon = "";
		}
		return icon;
	}

	@Override
	public String getModuleTitle()
	{
		// Loads by primary key; a missing module gives a null title.
		MapModule mapModule = Application.getInstance().getCurrentDaoSession().getMapModuleDao().load(mModuleId);
		return mapModule == null ? null : mapModule.getName();
	}
	
	/**
	 * This class assigns neither mDesign nor mGlobalDesignInstance, so both are inherited fields
	 * whose values come from the parent classes.
	 */
	@Override
	public int getActionBarBackgroundColor()
	{
		if (mDesign == null)
			return mGlobalDesignInstance.getActionBarBackgroundColor();

		return super.getActionBarBackgroundColor();
	}
}
