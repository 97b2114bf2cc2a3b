/*
 * Supplies the home screen's design values from a single menu template row and the design row of
 * type 0, both read from the current DAO session when the instance is built. Each getter tries the
 * template first, then the design row, then the base class or a fixed default. The instance is a
 * lazily built singleton: it is rebuilt when instanceNullOrOld reports it stale, or after
 * resetSingleton. Rows are read once in initData, so later database changes show up only in a new
 * instance.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.MenuTemplate;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.InformationsContent;

public class HomeDesignProvider extends ModuleDesignProvider
{
	private static HomeDesignProvider instance = null;
	private Context mContext;
	private ImageRessourceProvider mResIconProvider;
	private MenuTemplate mMenuTemplate;

	/**
	 * Checks twice, the second time under the class lock, so that callers racing past the first
	 * check do not each construct a provider.
	 */
	public static HomeDesignProvider getInstance()
	{
		if (instanceNullOrOld(instance))
		{
			synchronized (HomeDesignProvider.class)
			{
				if (instanceNullOrOld(instance))
				{
					instance = new HomeDesignProvider();
				}
			}
		}
		return instance;
	}

	protected HomeDesignProvider()
	{
		initData();
	}

	@Override
	public void initData()
	{
		mEvtId = Application.getInstance().getEventId();
		mContext = Application.getInstance();
		mResIconProvider = new ImageRessourceProvider(mContext, ImageRessourceProvider.ResType.Icon, Application.getInstance().getEventId());
		DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
		// unique() yields null when no row matches, and every getter below guards against a null
		// template.
		mMenuTemplate = daoSession.getMenuTemplateDao().queryBuilder().unique();
		mDesign = daoSession.getDesignDao().queryBuilder().where(DesignDao.Properties.Type.eq(0)).unique();
	}

	@Override
	public boolean hasActionBar()
	{
		return false;
	}

	@Override
	public String getActionBarTitle()
	{
		return null;
	}

	@Override
	public int getBackgroundType()
	{
		// An image takes priority over a color: a template with both set returns 2. A template
		// with neither set falls through to the base class, as does a missing template.
		if (mMenuTemplate != null)
		{
			// 2 = image background, 0 = plain color background
			if (!TextUtils.isEmpty(mMenuTemplate.getBgImage()))
			{
				return 2;
			}
			else if (!TextUtils.isEmpty(mMenuTemplate.getBgColor()))
			{
				return 0;
			}
		}
		return super.getBackgroundType();
	}

	@Override
	public String getImageBackground()
	{
		if (mMenuTemplate != null && !TextUtils.isEmpty(mMenuTemplate.getBgImage()))
		{
			return ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(mMenuTemplate.getBgImage());
		}
		else
		{
			return super.getImageBackground();
		}
	}

	@Override
	protected int getBackgroundUni()
	{
		if (mMenuTemplate != null && !TextUtils.isEmpty(mMenuTemplate.getBgColor()))
		{
			// Colors are stored without the hash sign, so "FF0000" becomes "#FF0000";
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
			return Color.parseColor("#" + mMenuTemplate.getBgColor());
		}
		else
		{
			return super.getBackgroundUni();
		}
	}

	public int getHomeButtonsTxtColor()
	{
		if (mMenuTemplate != null && !TextUtils.isEmpty(mMenuTemplate.getTextColor()))
		{
			// An empty or null template text color falls through to the design row.
			return Color.parseColor("#" + mMenuTemplate.getTextColor());
		}
		else if (mDesign != null && mDesign.getCtxtColor() != null)
		{
			return Color.parseColor("#" + mDesign.getCtxtColor());
		}
		else
		{
			// A result of 0 is fully transparent black when used as a color int.
			return 0;
		}
	}

	public int getCircleFlowIndicatorFillColor()
	{
		// Whenever a template row exists, its text color rule is used, even if that rule ends at
		// the design row or at 0.
		if (mMenuTemplate != null)
		{
			return getHomeButtonsTxtColor();
		}
		else if (mDesign != null && mDesign.getCtxtColor() != null)
		{
			// Six characters or fewer are parsed as given. A longer value such as "80FF0000" is
			// cut by substring(2) to "FF0000".
			if (mDesign.getCtxtColor().length() <= 6)
			{
				return Color.parseColor("#" + mDesign.getCtxtColor());
			}
			else
			{
				// drop the leading alpha byte
				return Color.parseColor("#" + mDesign.getCtxtColor().substring(2));
			}
		}
		else 
		{
			return Color.BLACK;
		}
	}
	
	/**
	 * The stroke and fill colors always match.
	 */
	public int getCircleFlowIndicatorStrokeColor()
	{
		return getCircleFlowIndicatorFillColor();
	}

	/**
	 * Landscape always gives one line. Otherwise the template's line count is used, or, with no
	 * template, the preference "evt_<eventId>_menu_lines" with a default of 1.
	 */
	public int getHomeButtonsNbLines()
	{
		int nbLines = 1;

		if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape)
		{
			nbLines = 1;
		}
		else if (mMenuTemplate != null)
		{
			nbLines = mMenuTemplate.getLinesCount();
		}
		else
		{
			nbLines = Application.getInstance().getPreferences().getInt("evt_" + Application.getInstance().getEventId() + "_menu_lines", 1);

			// A 120 dpi screen no larger than 240 by 432 is forced to one line.
			if (InformationsContent.getScreenDensity().equals("120") && InformationsContent.getScreenWidth() <= 240
					&& InformationsContent.getScreenHeight() <= 432)
			{
				nbLines = 1;
			}

			if (InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape)
			{
				nbLines = 1;
			}
		}

		return nbLines;
	}

	/**
	 * The instance is cleared without taking the lock; the next getInstance builds a fresh
	 * provider that reads the database again.
	 */
	public static void resetSingleton()
	{
		instance = null;
	}

	/**
	 * Without a template, "modern" is reported as the template type.
	 */
	public String getMenuTemplateType()
	{
		if (mMenuTemplate == null)
		{
			return "modern";
		}
		return mMenuTemplate.getTemplateType();
	}
	
	/**
	 * With no template the blur range defaults to 0 to 1, and the opacity range in the next two
	 * getters defaults to 0.2 to 0.35.
	 */
	public float getBlurMin()
	{
		return mMenuTemplate == null ? 0f : mMenuTemplate.getBlurMinOrDefault();
	}

	public float getBlurMax()
	{
		return mMenuTemplate == null ? 1f : mMenuTemplate.getBlurMaxOrDefault();
	}

	public float getOpacityMin()
	{
		return mMenuTemplate == null ? 0.2f : mMenuTemplate.getOpacityMinOrDefault();
	}
	
	public float getOpacityMax()
	{
		return mMenuTemplate == null ? 0.35f : mMenuTemplate.getOpacityMaxOrDefault();
	}
}
