/*
 * Base class for menu-module providers: each subclass supplies a menu id and may override the
 * module id, the four title-block texts (null by default) and the title-block icon.
 * getAdvertConfig combines those values into a query on the current event's database to find the
 * advert configuration for a module and location. The static getAuthOptions and getAuthenticable
 * look up login hints in the database of the current event, for either that event itself or a
 * linked external event.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.auth.AuthOptions;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.entities.Authenticable;
import com.alsadex.models.AdvertConfig;
import com.alsadex.providers.BasicProvider;
import com.alsadex.sforl.R;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class ModuleProvider extends BasicProvider {

    protected ModuleProvider() {
    }

    public abstract String getMenuId();

    /**
     * Default title-block icon; subclasses override this to show a different image.
     */
    public void setTitleBlockDrawable(final ImageView imageView) {
        imageView.setImageResource(R.drawable.icon);
    }

    public String getModuleId() {
        return null;
    }

    public String getTitleBlockTextView1() {
        return null;
    }

    public String getTitleBlockTextView2() {
        return null;
    }

    public String getTitleBlockTextView3() {
        return null;
    }

    public String getTitleBlockTextView4() {
        return null;
    }

    /**
     * Each where() call on the greenDAO QueryBuilder adds an AND condition, so the menu id is
     * always required, while the module id and loc only narrow the query when non-empty. For
     * example, with menu id "myVisit", a null module id and loc "top", only Module and Loc are
     * matched. When several rows match, the first in list order is returned; with no match the
     * result is null.
     */
    public AdvertConfig getAdvertConfig(final String loc) {
        final DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        final AdvertConfigDao advertConfigDao = daoSession.getAdvertConfigDao();
        final QueryBuilder<AdvertConfig> where = advertConfigDao.queryBuilder().where(AdvertConfigDao.Properties.Module.eq(getMenuId()));

        final String moduleId = getModuleId();
        if (!TextUtils.isEmpty(moduleId)) {
            where.where(AdvertConfigDao.Properties.ModuleId.eq(moduleId));
        }

        if (!TextUtils.isEmpty(loc)) {
            where.where(AdvertConfigDao.Properties.Loc.eq(loc));
        }

        final List<AdvertConfig> advertConfigs = where.build().list();
        return advertConfigs == null || advertConfigs.isEmpty() ? null : advertConfigs.get(0);
    }

    /**
     * The login event id is always passed through, and the hints are null when no Authenticable
     * row is found.
     */
    public static AuthOptions getAuthOptions(long currentEventId, long loginEventId) {
        Authenticable authenticable = getAuthenticable(currentEventId, loginEventId);

        if (authenticable == null) {
            return new AuthOptions(loginEventId, null, null);
        }

        return new AuthOptions(loginEventId, authenticable.getAuthLoginHint(), authenticable.getAuthPasswordHint());

    }

    /**
     * When both ids are equal, the login target is the current event, and its single InfoEvent row
     * is used. Otherwise the ExternalEvent row whose EventId equals loginEventId is read from the
     * current event's database. unique() yields null when nothing matches, which getAuthOptions
     * handles.
     */
    public static Authenticable getAuthenticable(long currentEventId, long loginEventId) {
        Authenticable authentificable;
        DaoSession daoSession = Application.getInstance().getDaoSession(currentEventId);
        if (currentEventId == loginEventId) {
            authentificable = (Authenticable) daoSession.getInfoEventDao().queryBuilder().unique();
        } else {
            authentificable = (Authenticable) daoSession.getExternalEventDao().queryBuilder().where(ExternalEventDao.Properties.EventId.eq(loginEventId)).unique();
        }
        return authentificable;
    }
}
