/*
 * Provides design values for a single lns module named by the id given to the constructor. It is
 * not a singleton, and each getter loads the module through the DAO session again on every call,
 * so results follow the current database. A missing module or missing settings give null, false or
 * 0 instead of failing.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.BooleanUtils;

public class LnsModuleDesignProvider extends ModuleDesignProvider
{
	private String mModuleId;

	
	public LnsModuleDesignProvider(String moduleId)
	{
		mModuleId = moduleId;
	}
	
	/**
	 * Finds the home button by module id; a missing button or any exception from the query gives
	 * an empty string.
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

	public LnsModule getLnsModule()
	{
		// Loads by primary key; returns null when no module has this id.
		return Application.getInstance().getCurrentDaoSession().getLnsModuleDao().load(mModuleId);
	}

	private LnsSettings getLnsSettings()
	{
		LnsModule lnsModule = getLnsModule();
		return lnsModule == null ? null : lnsModule.getLnsSettings();
	}

	@Override
	public String getModuleTitle()
	{
		LnsModule lnsModule = getLnsModule();
		return lnsModule == null ? null : lnsModule.getName();
	}

	public DesignListLns getLnsListDesign()
	{
		LnsModule lnsModule = getLnsModule();
		return lnsModule == null ? null : lnsModule.getDesignListLns();
	}

	public DesignListCat getCatListDesign()
	{
		LnsModule lnsModule = getLnsModule();
		return lnsModule == null ? null : lnsModule.getDesignListCat();
	}
	
	/**
	 * A design set on the entity takes priority over the module's sheet design; entity itself must
	 * not be null.
	 */
	public DesignSheetLns getSheetLnstDesign(LnsEntity entity)
	{
		DesignSheetLns design = null;
		if (entity.getDesignSheetLns() != null)
		{
			design = entity.getDesignSheetLns();
		}
		else
		{
			LnsModule lnsModule = getLnsModule();
			design = lnsModule == null ? null : lnsModule.getDesignSheetLns();
		}
		return design;
	}
	
	public Integer getSheetLnsTemplate(LnsEntity entity)
	{
		// getSheetLnstDesign is called twice, and each call may query the database again. Without
		// any sheet design, the template is 0.
		return getSheetLnstDesign(entity) != null ? getSheetLnstDesign(entity).getTpl() : Integer.valueOf(0);
	}

	public String getIconPlaceholder()
	{
		LnsSettings settings = getLnsSettings();
		return settings == null ? null : settings.getIconPlaceholder();
	}

	public String getHeaderPlaceholder()
	{
		LnsSettings settings = getLnsSettings();
		return settings == null ? null : settings.getHeaderPlaceholder();
	}

	public String getCatBgPlaceholder()
	{
		LnsSettings settings = getLnsSettings();
		return settings == null ? null : settings.getCatBgPlaceholder();
	}
	
	public boolean displayGroupsOnTopOfListLns()
	{
		LnsSettings settings = getLnsSettings();
		// A missing settings row and a null flag both count as false.
		return settings == null ? false : BooleanUtils.falseIfNull(settings.getDisplayGroupsOnTopOfListLns());
	}
}
