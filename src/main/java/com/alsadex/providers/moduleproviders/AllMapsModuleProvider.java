/*
 * Gives map screens the event language and the DAO session for an event chosen at construction.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;

public class AllMapsModuleProvider extends ModuleProvider {

    public static AllMapsModuleProvider instance = null;

    /**
     * Static, so all instances share it: constructing another provider with a different event id
     * changes what getLang and getDaoSession use for every instance.
     */
    public static long mEventId;
    public String mModuleId;


    public AllMapsModuleProvider() {
        super();
    }

    public AllMapsModuleProvider(long eventId, String moduleId) {
        super();
        mEventId = eventId;
        mModuleId = moduleId;
    }

    @Override
    public String getMenuId() {
        return null;
    }

    public String getLang(){
        String lang = Application.getInstance().getEventLang(mEventId);
        // Falls back to "en" when the event's language is null or empty.
        return TextUtils.isEmpty(lang) ? "en" : lang;
    }


    public DaoSession getDaoSession(){
        return Application.getInstance().getDaoSession(mEventId);
    }




}
