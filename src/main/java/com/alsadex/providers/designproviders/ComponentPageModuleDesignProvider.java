/*
 * Supplies the look of a component page: on construction it loads the single menu template and the
 * type-0 design row from the current DAO session. The template's background image or colour then
 * overrides the inherited background, and the parent's values are used when the template is
 * missing or the field is empty. One instance is shared and is rebuilt whenever the inherited
 * staleness check asks for it.
 */
package com.alsadex.providers.designproviders;

import android.graphics.Color;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.MenuTemplate;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

public class ComponentPageModuleDesignProvider extends ModuleDesignProvider {

    private static ComponentPageModuleDesignProvider instance = null;

    /**
     * The second test inside the class lock stops two threads that race past the first test from
     * both building an instance.
     */
    public static ComponentPageModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (ComponentPageModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ComponentPageModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    private MenuTemplate mMenuTemplate;

    protected ComponentPageModuleDesignProvider() {
        initData();
    }

    @Override
    public void initData() {
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();

        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        // unique() gives null when no template row exists, and every getter below checks for that
        // null before reading it.
        mMenuTemplate = daoSession.getMenuTemplateDao().queryBuilder().unique();

        DesignDao designDao = daoSession.getDesignDao();
        mDesign = designDao.queryBuilder().where(DesignDao.Properties.Type.eq(0)).unique();
    }

    @Override
    public int getBackgroundType() {
        if (mMenuTemplate != null) {
            if (!TextUtils.isEmpty(mMenuTemplate.getBgImage())) {
                // An image wins over a colour: if both are set, type 2 is reported and
                // getImageBackground serves the image.
                return 2;
            } else if (!TextUtils.isEmpty(mMenuTemplate.getBgColor())) {
                return 0;
            }
        }
        return super.getBackgroundType();
    }

    @Override
    public String getImageBackground() {
        if (mMenuTemplate != null && !TextUtils.isEmpty(mMenuTemplate.getBgImage())) {
            return ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(mMenuTemplate.getBgImage());
        } else {
            return super.getImageBackground();
        }
    }

    @Override
    protected int getBackgroundUni() {
        if (mMenuTemplate != null && !TextUtils.isEmpty(mMenuTemplate.getBgColor())) {
            // The colour is stored without the leading hash, so "FF0000" becomes "#FF0000", opaque
            // red; Color.parseColor throws IllegalArgumentException on text it cannot read.
            return Color.parseColor("#" + mMenuTemplate.getBgColor());
        } else {
            return super.getBackgroundUni();
        }
    }
}
