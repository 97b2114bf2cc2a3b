/*
 * Sends every stored stat for one event to the server as a single text query on a background
 * thread. It deletes the sent rows only when the request raised no exception. Without network, or
 * when loading fails, it does nothing and the rows wait for a later run.
 */
package com.alsadex.modules.stats;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.Stat;
import com.alsadex.requesters.v3.old.StatsRequester;
import com.alsadex.utils.NetworkUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class StatsTask extends Thread {

    private long mEventId;

    public StatsTask(long eventId) {
        mEventId = eventId;
    }

    @Override
    public void run() {
        if (NetworkUtils.hasNetwork()) {
            // All stats in one send share this send-time timestamp, in seconds, not the time each
            // was recorded.
            Timestamp ts = new Timestamp(Calendar.getInstance().getTime().getTime());
            String responseCode = "";

            Timber.d("Envoi des stats V3");

            List<Stat> stats;
            try {
                stats = Application.getInstance().getDaoSession(mEventId).getStatDao().loadAll();
            } catch (Exception e) {
                return;
            }

            String query = "";
            for (Stat stat : stats) {
                // Each stat becomes code:C,date:S and, with data, ,data:D, ending in ";"; two
                // stats give code:A,date:S;code:B,date:S,data:D;.
                query += "code:" + stat.getCode() + ",date:" + Long.toString(ts.getTime() / 1000);
                if (stat.getData() != null && stat.getData().length() > 0) {
                    query += ",data:" + stat.getData();
                }

                query += ";";
            }

            try {
                new StatsRequester().request(mEventId, query);
            } catch (Exception e) {
                Timber.w(e, e.getMessage());
                responseCode = "1";
            }

            // Deletes only the loaded list, so stats stored during the send survive.
            if (TextUtils.isEmpty(responseCode)) {
                Application.getInstance().getDaoSession(mEventId).getStatDao().deleteInTx(stats);
            }
        }
    }

}
