/*
 * Serves the home screen's data for the current event through one shared instance. getInstance
 * creates the instance lazily, and resetSingleton drops it so the next call builds a new one. Both
 * queries read the DAO session that Application holds for the current event.
 * getHomeTopButtonModule looks up a top button by module, and hasMyAgendaModuleAvailable combines
 * the agenda module table with the display state of the home buttons.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.models.HomeTopButton;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;

import java.util.List;

import timber.log.Timber;

/**
 * Provider of the home screen of the current event.
 */
public class HomeProvider extends ModuleProvider {

    private static HomeProvider instance = null;

    public static HomeProvider getInstance() {
        // The outer check skips the class lock when an instance already passes. The inner check
        // runs again under the lock, so a thread that waited there does not replace the instance
        // another thread has just created.
        if (instanceNullOrOld(instance)) {
            synchronized (HomeProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new HomeProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing the field makes the next getInstance call build a new provider. This method does
     * not take the class lock.
     */
    public static void resetSingleton() {
        instance = null;
    }

    protected HomeProvider() {
    }

    public static String menuId() {
        return "home";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * @return the first top button of the home opening the given module, or null if none
     */
    public HomeTopButton getHomeTopButtonModule(String module) {
        List<HomeTopButton> buttons = Application.getInstance().getCurrentDaoSession().getHomeTopButtonDao().queryBuilder()
                .where(HomeTopButtonDao.Properties.Module.eq(module))
                .limit(1)
                .list();
        // limit(1) leaves the list with at most one button, and an empty or null list gives null.
        return buttons == null || buttons.isEmpty() ? null : buttons.get(0);
    }

    /**
     * The agenda is available when the event has an agenda module and no home button shows it
     * locked.
     */
    public boolean hasMyAgendaModuleAvailable() {
        boolean available;
        try {
            DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
            // Both conditions must hold: at least one agenda module row exists, and no home button
            // for the agenda menu id has display "lock". The && skips the second count when the
            // first one is 0.
            available = daoSession.getMyAgendaV4ModuleDao().queryBuilder().count() > 0
                    && daoSession.getHomeButtonDao().queryBuilder().where(
                    HomeButtonDao.Properties.Module.eq(MyAgendaV4ModuleProvider.menuId()),
                    HomeButtonDao.Properties.Display.eq("lock")).count() == 0;
        } catch (Exception e) {
            // An exception from the session or either query is logged and turned into false rather
            // than thrown to the caller.
            Timber.e(e, "Cannot read the agenda modules");
            available = false;
        }
        return available;
    }
}
