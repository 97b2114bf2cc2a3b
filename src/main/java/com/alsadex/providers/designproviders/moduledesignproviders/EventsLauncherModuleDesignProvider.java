/*
 * Design for one events launcher entry. Unlike the other providers it has no shared instance, and
 * each object finds the home button whose module matches the launcher's menu id and whose module
 * id equals the one given.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;

public class EventsLauncherModuleDesignProvider extends ModuleDesignProvider {


    private String mModuleID;

    public EventsLauncherModuleDesignProvider(String moduleID) {
        mModuleID = moduleID;
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        HomeButtonDao buttonDao = daoSession.getHomeButtonDao();
        mButtonModule = buttonDao.queryBuilder().where(
                HomeButtonDao.Properties.Module.eq(EventsLauncherModuleProvider.menuId()),
                HomeButtonDao.Properties.ModuleId.eq(mModuleID)
        ).unique();
    }

}
