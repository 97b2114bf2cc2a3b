/*
 * Provides data for the agenda module with menu id "my-agenda", tied to one event and optionally
 * one module id. The event id falls back to the application's current event when none was given,
 * and the profile is read through ProfileModuleProvider for that event. Cached agenda files are
 * removed per module and per profile id, either for one module or for every MyAgendaV4Module
 * stored for the event.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.utils.DownloadUtils;

import java.util.List;

public class MyAgendaV4ModuleProvider extends ModuleProvider {
    private static MyAgendaV4ModuleProvider instance = null;

    /**
     * Zero means no event was given; getEventId then fills it in from the application.
     */
    private long mEventId;
    private String mModuleId;

    public MyAgendaV4ModuleProvider() {
    }

    /**
     * Use this constructor to bind the provider to a specific event and module; the singleton from
     * getInstance has neither set.
     */
    public MyAgendaV4ModuleProvider(long eventId, String moduleId) {
        super();
        mEventId = eventId;
        mModuleId = moduleId;
    }

    public static MyAgendaV4ModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (MyAgendaV4ModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new MyAgendaV4ModuleProvider();
                }
            }
        }
        return instance;
    }

    public static String menuId() {
        return "my-agenda";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Lazily caches the application's current event id on first call, so later event switches do
     * not change it for this instance.
     */
    public long getEventId() {
        if (mEventId == 0) {
            mEventId = Application.getInstance().getEventId();
        }

        return mEventId;
    }

    public LnsEntity getProfile() {
        return ProfileModuleProvider.getInstance(getEventId()).getProfile();
    }

    public String getProfileId() {
        return getProfile() != null ? getProfile().getId() : null;
    }

    /**
     * Runs the per-module deletion for each stored module, using the same profile id for all of
     * them.
     */
    public void deleteMyAgendaDirectoryFiles() {
        List<MyAgendaV4Module> myAgendaV4Modules = Application.getInstance().getDaoSession(getEventId()).getMyAgendaV4ModuleDao().queryBuilder().build().list();
        for (MyAgendaV4Module module : myAgendaV4Modules) {
            deleteMyAgendaDirectoryFiles(module.getId());
        }
    }

    public void deleteMyAgendaDirectoryFiles(String moduleId) {
        DownloadUtils.deleteMyAgendaDirectoryFiles(getProfileId(), moduleId);
    }

    /**
     * Loads the module by the id given at construction, from the database of this provider's
     * event.
     */
    public MyAgendaV4Module getModule() {
        return Application.getInstance().getDaoSession(getEventId()).getMyAgendaV4ModuleDao().load(mModuleId);
    }
}
