/*
 * Builds the agenda's data locally: an info event spanning two days, one agenda group, and two
 * entries, each on a different day. It then opens the agenda module and waits until its list has
 * rows. Only the first day's entry is listed. at makes local-time Dates in one fixed month from a
 * day and an hour.
 */
package com.alsadex.modules.myagenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.basic.MainActivityScreens;
import com.alsadex.modules.basic.ShadowSandboxClassLoaderResources;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.sforl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

/** The agenda opens in the main activity from its module id once a group is stored, and lists the first day's entries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxClassLoaderResources.class)
public class MyAgendaScreenTest {

    @Test
    public void agendaListsTheStoredEntriesOfTheFirstDay() throws Exception {
        MainActivityScreens.initEvent();
        DaoSession session = Application.getInstance().getDaoSession(MainActivityScreens.EVENT_ID);
        InfoEvent info = new InfoEvent(1L);
        // The info event starts at 9:00 on the first day and ends at 18:00 on the second day.
        info.setStart(at(10, 9));
        info.setEnd(at(11, 18));
        session.getInfoEventDao().insertOrReplace(info);
        // Group id 7 is the second argument of both entries below.
        session.getMyAgendaGroupDao().insertOrReplace(new MyAgendaGroup(7L, "Sales team"));
        // The lunch runs from 12:00 to 13:00 on the first day. The tear-down below runs from 10:00
        // to 11:00 on the second day.
        session.getMyAgendaEventDao().insertOrReplace(new MyAgendaEvent(1L, 7L, "Client lunch", null, "Hall A",
                null, null, null, null, at(10, 12), at(10, 13)));
        session.getMyAgendaEventDao().insertOrReplace(new MyAgendaEvent(2L, 7L, "Stand tear-down", null, "Hall A",
                null, null, null, null, at(11, 10), at(11, 11)));

        GEMainActivity activity = MainActivityScreens.open(MyAgendaModuleProvider.menuId(), null, null);
        // Waits for at least one row, not just for an adapter.
        MyAgendaCalendarFragment fragment = MainActivityScreens.waitFor(activity, MyAgendaModuleProvider.menuId(),
                (MyAgendaCalendarFragment f) -> ((ListView) f.getView().findViewById(R.id.listView_list)).getAdapter().getCount() > 0);

        assertNotNull(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.listView_list);
        // One row: the second day's entry is not in the list.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Client lunch", ((MyAgendaEvent) list.getAdapter().getItem(0)).getName());
    }

    /**
     * clear() zeroes every field before set, so minutes, seconds and milliseconds are 0. The Date
     * then depends only on the day and the hour, in the default time zone.
     */
    private static Date at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.JUNE, day, hour, 0);
        return calendar.getTime();
    }
}
