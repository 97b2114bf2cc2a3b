/*
 * Runs on the IntentService worker thread, which handles one intent at a time. startService queues
 * an event id. onHandleIntent then loads that event's stored statistics, puts freshly generated
 * one-time statistics ahead of them, and posts the whole list in one blocking call.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Statistic;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.utils.NetworkUtils;

import java.util.List;

import retrofit.RetrofitError;
import timber.log.Timber;

/**
 * Sends the statistics stored for an event, with the one-time device statistics, to the v4 API.
 * The stored ones are deleted only once the server accepted them.
 */
public class SendStatsService extends IntentService {

    public SendStatsService() {
        super(SendStatsService.class.getName());
    }

    public static void startService(Context context, long eventId) {
        Intent intent = new Intent(context, SendStatsService.class);
        intent.putExtra("key_event_id", eventId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long eventId = intent.getLongExtra("key_event_id", 0);
        // An id of 0 is the default when the extra is missing, so such intents do nothing, and
        // neither do runs without network. Stored statistics then wait for a later run.
        if (eventId == 0 || !NetworkUtils.hasNetwork()) {
            return;
        }

        DaoSession session = Application.getInstance().getDaoSession(eventId);
        List<Statistic> storedStats = session.getStatisticDao().loadAll();
        List<Statistic> stats = StatsManager.getInstance().generateOneTimeStats(this, eventId);
        stats.addAll(storedStats);

        try {
            Application.getInstance().getJacksonV4Service(eventId).sendStats(stats);
            // Only the rows loaded above are deleted. The one-time statistics were never stored,
            // and rows added after loadAll stay for the next send.
            session.getStatisticDao().deleteInTx(storedStats);
        } catch (RetrofitError e) {
            Timber.w(e, "Cannot send the statistics of event %d, kept for a later try", eventId);
        }
    }
}
