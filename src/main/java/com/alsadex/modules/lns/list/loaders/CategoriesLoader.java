/*
 * Loads a category list in the background for one module of an event, using a module provider
 * built in the constructor for that event and module. The constructor fixes which category id to
 * query; loadInBackground then hands that id, the parent category object (possibly null) and the
 * flag true to the provider, and returns its result as is.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.models.LnsCategory;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.util.List;

public class CategoriesLoader extends AsyncTaskLoader<List<LnsCategory>> {

    private String mModuleId;
    private String mCategoryId;
    private boolean mWithFdid;
    private LnsModuleProvider mLnsModuleProvider;
    private LnsCategory mCategoryParent;

    public CategoriesLoader(Context context, long eventId, String moduleId, String categoryId,
                            LnsCategory lnsCategory, boolean withFdid) {
        super(context);
        mModuleId = moduleId;
        mWithFdid = withFdid;
        mCategoryParent = lnsCategory;
        // A given lnsCategory wins over categoryId, so categoryId is used only when lnsCategory is
        // null.
        mCategoryId = lnsCategory != null ? mCategoryParent.getId() : categoryId;
        mLnsModuleProvider = new LnsModuleProvider(eventId, mModuleId);
    }

    @Override
    public List<LnsCategory> loadInBackground() {
        return mLnsModuleProvider.getCategoriesNoEmpty(mCategoryId, mCategoryParent, true);
    }
}
