/*
 * Single shared provider for the "info" menu. It loads an event's InfoEvent row by id from the
 * current DAO session.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;

public class InfoEventProvider extends ModuleProvider {

    private static InfoEventProvider instance = null;

    public static InfoEventProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (InfoEventProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new InfoEventProvider();
                }
            }
        }

        return instance;
    }

    protected InfoEventProvider() {
        super();
    }

    public static String menuId() {
        return "info";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public InfoEvent loadEvent(long eventId){
        // The row comes from the current event's session whatever eventId is passed, and load
        // returns null when no row has that key.
        return Application.getInstance().getCurrentDaoSession().getInfoEventDao().load(eventId);
    }
}
