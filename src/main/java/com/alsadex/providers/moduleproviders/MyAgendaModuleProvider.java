/*
 * Serves the driver-based agenda module from the current event's database. A login sends the
 * user's form fields to the driver connect requester, maps the returned JSON into agenda groups
 * and events, and counts the login as successful when at least one group is stored. The selected
 * group id is kept in shared preferences per event, and logout clears both the events and groups
 * and resets that selection. getAllDates builds the list of days to show for a group, and
 * getEvents filters that group's events down to a single day.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.DriverConnectRequester;
import com.alsadex.sforl.R;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class MyAgendaModuleProvider extends ModuleProvider {
    private static MyAgendaModuleProvider instance = null;

    /**
     * Double-checked creation; the instance is rebuilt when the inherited instanceNullOrOld check
     * says so.
     */
    public static MyAgendaModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (MyAgendaModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new MyAgendaModuleProvider();
                }
            }
        }
        return instance;
    }

    public static String menuId() {
        return "myagenda";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Connection state is inferred from stored data: any MyAgendaGroup row in the current event's
     * database means the user is logged in.
     */
    public boolean canConnect() {
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        MyAgendaGroupDao myAgendaGroupDao = daoSession.getMyAgendaGroupDao();
        QueryBuilder<MyAgendaGroup> myAgendaGroupQueryBuilder = myAgendaGroupDao.queryBuilder();
        return myAgendaGroupQueryBuilder.count() > 0;
    }

    /**
     * Expects exactly one MyAgenda row; the driver name it returns selects which backend the login
     * request targets.
     */
    public String getDriver() {
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        MyAgendaDao myAgendaGroupDao = daoSession.getMyAgendaDao();
        QueryBuilder<MyAgenda> myAgendaQueryBuilder = myAgendaGroupDao.queryBuilder();
        MyAgenda myAgenda = myAgendaQueryBuilder.unique();
        return myAgenda.getDriver();
    }

    /**
     * Returns false only when the requester fails with a RequesterException; network failures
     * surface as a GoomeoException carrying the short network error message, and an existing
     * GoomeoException is rethrown unchanged.
     */
    public boolean requestLogin(String[][] fields) {
        DriverConnectRequester drvReq = new DriverConnectRequester();
        InputStream isMAInfos = null;

        try {
            isMAInfos = drvReq.request(Application.getInstance().getEventId(), getDriver(), fields);
        } catch (GoomeoException e) {
            throw e;
        } catch (NetworkException nk) {
            throw new GoomeoException(null, Application.getInstance().getString(R.string.error_network_small));
        } catch (RequesterException re) {
            Timber.e(re, "RequesterException");
            return false;
        }

        // Process the groups and events
        JsonMapper jm;

        // A mapping failure is only logged, so the outcome still depends on whether groups already
        // exist in the database.
        if (isMAInfos != null) {
            MapperFactory mf = new MapperFactory();
            try {
                jm = (JsonMapper) mf.factory("json", MapperFactory.Part.MYAGENDA_EVENTS, 0L);
                jm.map(isMAInfos, Application.getInstance().getEventId(), true);
            } catch (MapperException me) {
                Timber.e(me, "MapperException");
            }
        }

        // Success is decided by the stored data after mapping, not by the response itself.
        return canConnect();
    }

    public String getHelpString() {
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        MyAgendaDao myAgendaGroupDao = daoSession.getMyAgendaDao();
        QueryBuilder<MyAgenda> myAgendaQueryBuilder = myAgendaGroupDao.queryBuilder();
        MyAgenda myAgenda = myAgendaQueryBuilder.unique();
        return myAgenda.getHelp();
    }

    public List<MyAgendaForm> getFormFields() {
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        MyAgendaFormDao myAgendaFormDao = daoSession.getMyAgendaFormDao();
        QueryBuilder<MyAgendaForm> myAgendaFormQueryBuilder = myAgendaFormDao.queryBuilder();
        return myAgendaFormQueryBuilder.list();
    }

    /**
     * Events are deleted along with groups, so canConnect becomes false right after logout.
     */
    public void logout() {
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        MyAgendaEventDao myAgendaEventDao = daoSession.getMyAgendaEventDao();

        MyAgendaGroupDao myAgendaGroupDao = daoSession.getMyAgendaGroupDao();

        myAgendaEventDao.deleteAll();
        myAgendaGroupDao.deleteAll();

        // -1 is the same value getGroupSelectedId returns when nothing is stored, so the selection
        // reads as unset.
        setGroupSelectedId(-1L);
    }

    public List<MyAgendaGroup> getGroups() {
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        MyAgendaGroupDao myAgendaGroupDao = daoSession.getMyAgendaGroupDao();
        QueryBuilder<MyAgendaGroup> myAgendaGroupQueryBuilder = myAgendaGroupDao.queryBuilder();
        return myAgendaGroupQueryBuilder.list();
    }

    /**
     * The key is scoped per event: event 42 uses "myagenda_evt_42_groupselected". Returns -1 when
     * no group has been chosen.
     */
    public long getGroupSelectedId() {
        return Application.getInstance().getPreferences().getLong(String.format("myagenda_evt_%1$d_groupselected", Application.getInstance().getEventId()), -1);
    }

    public void setGroupSelectedId(Long groupSelectedId) {
        SharedPreferences.Editor editor = Application.getInstance().getPreferences().edit();
        editor.putLong(String.format("myagenda_evt_%1$d_groupselected", Application.getInstance().getEventId()), groupSelectedId);
        editor.apply();
    }

    /**
     * Extends the event's own start and end dates so that every agenda entry of the group falls
     * inside the returned range. The first query returns the earliest START_DATE; the second
     * returns an END_DATE from a row on the latest start day. Both timestamps are in milliseconds,
     * hence the division by 1000 before SQLite's unixepoch conversion.
     */
    public List<Date> getAllDates(MyAgendaGroup group) {
        SQLiteDatabase db = Application.getInstance().getCurrentDaoSession().getDatabase();
        Date firstDate = null;
        Date lastDate = null;
        Cursor firstDateQuery = null;
        Cursor lastDateQuery = null;

        // Get the first date
        String firstDateSQL = "SELECT e.START_DATE " +
                "FROM MY_AGENDA_EVENT e " +
                "WHERE e.NAME_ID = ? " +
                "GROUP BY Date(e.START_DATE/1000, 'unixepoch') " +
                "ORDER BY e.START_DATE ASC";

        // When the group has no events, moveToFirst is false and firstDate stays null, so the
        // event's start is kept.
        try {
            firstDateQuery = db.rawQuery(firstDateSQL, new String[]{"" + group.getId()});
            if (firstDateQuery != null) {
                if (firstDateQuery.moveToFirst()) {
                    Long time = firstDateQuery.getLong(0);
                    firstDate = new Date(time);
                }
            }
        } catch (NullPointerException ex) {
            Timber.e(ex, "Error while getting dates: " + ex.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The empty catch also covers the case where rawQuery threw and the cursor is still
            // null.
            try {
                firstDateQuery.close();
            } catch (Exception e) {

            }
        }

        // Get the last date
        String lastDateSQL = "SELECT e.END_DATE " +
                "FROM MY_AGENDA_EVENT e " +
                "WHERE e.NAME_ID = ? " +
                "GROUP BY Date(e.START_DATE/1000, 'unixepoch') " +
                "ORDER BY e.START_DATE DESC";

        try {
            lastDateQuery = db.rawQuery(lastDateSQL, new String[]{"" + group.getId()});
            if (lastDateQuery != null) {
                if (lastDateQuery.moveToFirst()) {
                    Long time = lastDateQuery.getLong(0);
                    lastDate = new Date(time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                lastDateQuery.close();
            } catch (Exception ex) {

            }
        }

        // The range only ever widens: an agenda date earlier than the event start replaces it, and
        // a later end date replaces the event end.
        Date startDate = InfoModuleProvider.getInstance().getStart();
        Date endDate = InfoModuleProvider.getInstance().getEnd();

        if (firstDate != null && firstDate.getTime() <= startDate.getTime()) {
            startDate = firstDate;
        }
        if (lastDate != null && lastDate.getTime() >= endDate.getTime()) {
            endDate = lastDate;
        }

        List<Date> listDates;

        // An IllegalArgumentException from the date generator is logged, and an empty list is
        // returned instead of propagating the error.
        try {
            listDates = DateUtils.generateDatesBetween(startDate, endDate, true);
        } catch (IllegalArgumentException err) {
            Timber.e(err, "Error while getting dates in MyAgendaModuleProvider#getAllDates: " + err.getMessage());
            listDates = new ArrayList<>();
        }
        return listDates;
    }

    /**
     * Keeps an event only when its start day or its end day equals the requested day in the
     * application's current time zone. An event from the 1st to the 3rd is kept for the 1st and
     * the 3rd but removed for the 2nd. The list is filtered in place through its iterator.
     */
    public List<MyAgendaEvent> getEvents(long idGroupSelected, Date date) {
        List<MyAgendaEvent> list;

        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        MyAgendaEventDao myAgendaEventDao = daoSession.getMyAgendaEventDao();
        QueryBuilder<MyAgendaEvent> groupSelectedQuery  = myAgendaEventDao.queryBuilder().where(MyAgendaEventDao.Properties.NameId.eq(idGroupSelected));
        list = groupSelectedQuery.list();
        Iterator<MyAgendaEvent> it = list.iterator();

        // Both calendars use the same time zone so that day comparisons are not shifted by the
        // device zone.
        Calendar requestedCalendarDate = Calendar.getInstance(Application.getInstance().getCurrentTimeZone());
        requestedCalendarDate.setTime(date);

        Calendar eventStartDateCalendar = Calendar.getInstance(Application.getInstance().getCurrentTimeZone());

        while (it.hasNext()) {
            MyAgendaEvent e = it.next();
            eventStartDateCalendar.setTime(e.getStartDate());
            // The same calendar is reused for the end date, because the start date no longer
            // matters once it fails to match.
            if (!DateUtils.isSameDay(eventStartDateCalendar, requestedCalendarDate)) {
                // check if the event ends on the requested day
                eventStartDateCalendar.setTime(e.getEndDate());
                if (!DateUtils.isSameDay(requestedCalendarDate, eventStartDateCalendar)) {
                    it.remove();
                }
            }
        }

        return list;
    }
}
