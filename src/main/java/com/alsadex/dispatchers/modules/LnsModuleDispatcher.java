/*
 * Routes Lns requests into GEMainActivity by building intents with dispatch actions and extras. A
 * string id is looked up in the event's DAO session. An Lns entity opens its details screen, or a
 * web link through LnsModuleProvider when the entity has a redirect field. An id that matches no
 * entity is tried again as a category id and opens the category list. dispatchToLnsEntity chooses
 * between a checked local lookup and an unchecked two-id details launch, depending on whether this
 * dispatcher's event is the app's current event.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

public class LnsModuleDispatcher extends AbstractModuleDispatcher<String> {
    
    public static final String fID = LnsModuleProvider.menuId();
    /**
     * Built in the constructor from the event id and the module id known at that point. It decides
     * whether an entity redirects and performs the web link dispatch.
     */
    LnsModuleProvider mLnsModuleProvider = null;
    public LnsModuleDispatcher(Context context, long eventId) {
        super(context, eventId);
        mLnsModuleProvider = new LnsModuleProvider(eventId, getModuleID());
    }
    
    @Override
    protected boolean dispatchToModule() {
        // The module row is loaded by getModuleID() from this dispatcher's event session. If no
        // row exists, no intent is started and the method returns false.
        LnsModule lnsModule = Application.getInstance().getDaoSession(getEventID()).getLnsModuleDao().load(getModuleID());
        if (lnsModule == null) {
            return false;
        } else {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_module");
            intent.putExtra("key_dispatch_module", LnsModuleProvider.menuId());
            intent.putExtra("key_dispatch_module_id", getModuleID());
            startActivity(intent);
            return true;
        }
    }

    public boolean dispatchToLnsEntity(String lnsModuleId, String lnsEntityId) {
        // For the current event the entity can be checked in the local session. For another event
        // the details screen is opened from the two ids alone, so only their emptiness is checked.
        if (getEventID() == Application.getInstance().getEventId()) {
            return dispatchToElement(lnsEntityId);
        } else {
            return dispatchToElement(lnsModuleId,lnsEntityId);
        }
    }
    
    @Override
    protected boolean dispatchToElement(String data) {
        LnsEntity lnsEntity = Application.getInstance().getDaoSession(getEventID()).getLnsEntityDao().load(data);
        if (lnsEntity == null) {
            // An id that matches no entity is treated as a category id. dispatchToList returns
            // false if no category has that id either, so an unknown id ends as false.
            return dispatchToList(data, null);
        } else {
            if (mLnsModuleProvider.hasRedirectField(lnsEntity)) {
                // The web link starts with the application context rather than mContext. Both
                // branches return true.
                mLnsModuleProvider.dispatchToGenericWeblink(Application.getInstance().getApplicationContext(), lnsEntity);
            } else {
                Intent intent = new Intent(mContext, GEMainActivity.class);
                intent.setAction("key_dispatch_lns");
                intent.putExtras(LnsDetailsFragmentFactory.buildArguments(lnsEntity));
                startActivity(intent);
            }
            return true;
        }
    }

    protected boolean dispatchToElement(String lnsModuleId, String lnsEntityId) {
        // TextUtils.isEmpty is true for both null and "", so either kind of id in either argument
        // returns false and starts nothing.
        if (!TextUtils.isEmpty(lnsModuleId) && !TextUtils.isEmpty(lnsEntityId)) {
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_lns");
            intent.putExtras(LnsDetailsFragmentFactory.buildArguments(lnsModuleId, lnsEntityId));
            startActivity(intent);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean tryDispatch(Object data) {
        // null is passed on unchanged; any other object is dispatched as its string form, so a
        // Long 42 becomes "42".
        if (data == null) {
            return dispatch(null);
        } else {
            return dispatch(data.toString());
        }
    }    
    
    /**
     * The category is looked up in the session of getEventID(); unique() fails
     * if several categories share the id. The lnsModuleId argument is not used; the module id
     * comes from the category.
     */
    public boolean dispatchToList(String categoryId, String lnsModuleId) {
        
        LnsCategory lnsCategory = Application.getInstance().getDaoSession(getEventID()).getLnsCategoryDao().queryBuilder()
                .where(LnsCategoryDao.Properties.Id.eq(categoryId)).unique();
        
        if (lnsCategory == null) {
            return false;
        }

        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", LnsModuleProvider.menuId());
        // The module id comes from the category row, so a category opens under its own module even
        // when that differs from getModuleID().
        intent.putExtra("key_dispatch_module_id", lnsCategory.getIdModule());
        intent.putExtra("key_dispatch_category_id", categoryId);
        intent.putExtra("key_extra_data", LnsListFragment.buildArguments(lnsCategory.getIdModule(), categoryId, lnsCategory, true, false, null, null));

        startActivity(intent);
        return true;
    }

    
    
}
