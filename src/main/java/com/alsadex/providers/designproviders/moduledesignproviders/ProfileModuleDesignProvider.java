/*
 * Supplies profile screen action bar styling from the current event's AuthDesignProfile row,
 * cached as a singleton that is rebuilt when instanceNullOrOld says so. With a profile, the
 * background color is parsed from its background header value and most other answers use the
 * inherited logic. Without one, the action bar is shown on a black background. In that case the
 * gradient, drawable, average and title colors come from the global ModuleDesignProvider fetched
 * in the constructor. hasActionBarGradient returns false whether or not a profile exists.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;

public class ProfileModuleDesignProvider extends ModuleDesignProvider {
    private static ProfileModuleDesignProvider instance = null;
    private AuthDesignProfile mAuthDesignProfile;
    /**
     * Set only when no profile row exists, so getters use it only on their null-profile branch.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static ProfileModuleDesignProvider getInstance() {
        // Double check locking pattern
        if (instanceNullOrOld(instance)) { // Check for the first time
            synchronized (ProfileModuleDesignProvider.class) {   // Check for the second time.
                if (instanceNullOrOld(instance)) {
                    instance = new ProfileModuleDesignProvider();
                }
            }
        }

        return instance;
    }

    protected ProfileModuleDesignProvider() {
        super();
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();

        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        AuthDesignProfileDao authDesignProfileDao = daoSession.getAuthDesignProfileDao();

        // Filters on the current event id; unique() gives null when that event has no profile row.
        mAuthDesignProfile = authDesignProfileDao.queryBuilder().where(AuthDesignProfileDao.Properties.EventId.eq(Application.getInstance().getEventId())).unique();

        if (mAuthDesignProfile == null) {
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }

    @Override
    public boolean hasActionBar() {
        return mAuthDesignProfile != null ? super.hasActionBar() : true;
    }

    @Override
    protected boolean hasActionBarGradient() {
        return false;
    }

    @Override
    protected int[] getActionBarGradient() {
        return mAuthDesignProfile != null ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor() {
        // Prepends "#" to the stored value, so "1A2B3C" becomes "#1A2B3C", an opaque color.
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        return mAuthDesignProfile != null ? Color.parseColor("#" + mAuthDesignProfile.getBackgroundHeader()) : Color.BLACK;
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return mAuthDesignProfile != null ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return mAuthDesignProfile != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return mAuthDesignProfile != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }
}
