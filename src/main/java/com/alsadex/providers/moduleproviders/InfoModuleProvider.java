/*
 * Feeds the event information screen with the event record, its descriptive Info text and its
 * partner list, all for the application's current event. initData loads all three at construction
 * and caches them in the singleton. Data changed later only shows after initData runs again or
 * resetSingleton forces a rebuild. Title block getters read the cached event, and the text getters
 * return an empty string when no Info row exists.
 */
package com.alsadex.providers.moduleproviders;

import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.common.asynctasks.ImageRessourceLoader;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.models.Info;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Partner;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.TimeZone;

public class InfoModuleProvider extends ModuleProvider {

    private static InfoModuleProvider instance = null;

    private InfoEvent mEvent;
    private Info mInfo;
    /**
     * A lazy, uncached list: each entry is read from the database when accessed, through a cursor
     * held until the list is closed.
     */
    private LazyList<Partner> mPartners;

    public static InfoModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (InfoModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new InfoModuleProvider();
                }
            }
        }

        return instance;
    }

    protected InfoModuleProvider() {
        super();
        initData();
    }

    @Override
    public void initData() {
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        InfoDao infoDao = daoSession.getInfoDao();
        InfoEventDao infoEventDao = daoSession.getInfoEventDao();
        PartnerDao partnerDao = daoSession.getPartnerDao();

        // The event is loaded by primary key equal to the current event id. Info and partners are
        // matched on their Evt_id column, and partners are sorted by name, A to Z.
        mEvent = infoEventDao.load(Application.getInstance().getEventId());
        mInfo = infoDao.queryBuilder()
                .where(InfoDao.Properties.Evt_id.eq(Application.getInstance().getEventId()))
                .unique();
        mPartners = partnerDao.queryBuilder()
                .where(PartnerDao.Properties.Evt_id.eq(Application.getInstance().getEventId()))
                .orderAsc(PartnerDao.Properties.Name).listLazyUncached();
    }

    public static String menuId() {
        return "info";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public boolean hasDescription() {
        // True only for a non-empty text, so "" and null both give false. hasAccess follows the
        // same rule.
        return mInfo != null && mInfo.getDesc() != null && mInfo.getDesc().length() > 0;
    }

    public boolean hasAccess() {
        return mInfo != null && mInfo.getAccess() != null && mInfo.getAccess().length() > 0;
    }

    public boolean hasPartners() {
        return (mPartners != null) && (mPartners.size() > 0);
    }

    @Override
    public void setTitleBlockDrawable(ImageView imgView) {
        // Reloads the cache when the event was not found earlier, so a row written after
        // construction is picked up.
        if (mEvent == null) initData();
        ImageRessourceLoader imgload = new ImageRessourceLoader();
        imgload.start(imgView, mEvent.getIcon(), ImageRessourceProvider.ResType.Icon);
    }

    @Override
    public String getTitleBlockTextView1() {
        return getEventName();
    }

    public String getEventName() {
        // Unlike the icon, latitude and longitude getters, the name, date, venue, places and
        // address getters do not reload and use mEvent as cached.
        return mEvent.getName();
    }

    @Override
    public String getTitleBlockTextView2() {
        // The date range is formatted in the event's own timezone, not the device's.
        return DateUtils.getScreenDates(mEvent.getStart(), mEvent.getEnd(),
                TimeZone.getTimeZone(mEvent.getTimezone()));
    }
    
    @Override
    public String getTitleBlockTextView3() {
        return mEvent.getVenue();
    }

    @Override
    public String getTitleBlockTextView4() {
        return mEvent.getPlacesScreen();
    }

    public String getDescText() {
        return mInfo == null ? "" : mInfo.getDesc();
    }

    public CharSequence getDescNameText() {
        return mInfo == null ? "" : mInfo.getDescname();
    }

    public CharSequence getAccessNameText() {
        return mInfo == null ? "" : mInfo.getAccessname();
    }

    public CharSequence getPartnersNameText() {
        return mInfo == null ? "" : mInfo.getPartnersname();
    }

    public String getAccessText() {
        return mInfo == null ? "" : mInfo.getAccess();
    }

    public float getLat() {
        if (mEvent == null) initData();
        // A missing coordinate reads as 0f.
        return mEvent.getLat() == null ? 0f : mEvent.getLat().floatValue();
    }
    
    public float getLgt() {
        if (mEvent == null) initData();
        return mEvent.getLgt() == null ? 0f : mEvent.getLgt().floatValue();
    }
    
    public LazyList<Partner> getPartners() {
        return mPartners;
    }

    public static void resetSingleton() {
        instance = null;
    }

    public String getCompleteAdress(){
        return mEvent.getCompleteAddress();

    }
    public Date getStart(){
        // Reads the single InfoEvent row in the session with no event filter, apart from the
        // cached mEvent. unique() throws when more than one row exists. getEnd works the same way.
        InfoEvent event = Application.getInstance().getCurrentDaoSession().getInfoEventDao().queryBuilder().unique();
        return event.getStart();
    }

    public Date getEnd(){
        InfoEvent event = Application.getInstance().getCurrentDaoSession().getInfoEventDao().queryBuilder().unique();
        return event.getEnd();
    }

}
