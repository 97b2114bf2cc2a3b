/*
 * Lists the page containers stored for one module, matched by module id in the current event's
 * database.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.ContainerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Container;

import java.util.List;

public class ComponentPageModuleProvider extends ModuleProvider {

    private String mModuleId;
    private long mEventId;

    public ComponentPageModuleProvider() {
        super();
    }

    public ComponentPageModuleProvider(long eventId, String moduleId) {
        this.mEventId = eventId;
        this.mModuleId = moduleId;
    }

    public static String menuId() {
        return "componentPage";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    public DaoSession getDaoSession() {
        // Uses the application's current event id, not the mEventId passed to the constructor.
        return Application.getInstance().getDaoSession(Application.getInstance().getEventId());
    }

    public List<Container> getContainerList(){
        // Returns every container whose module id equals mModuleId, read through the session
        // above.
        return getDaoSession().getContainerDao().queryBuilder().where(ContainerDao.Properties.ModuleId.eq(mModuleId)).build().list();
    }

}
