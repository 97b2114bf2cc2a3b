/*
 * Records analytics events for an event id in two per-event tables and starts their upload. Each
 * public save method builds its records on the caller's thread and posts them as messages to one
 * Handler bound to a shared background HandlerThread. That handler inserts each Stat or Statistic
 * through the DAO session of the event, so database writes happen one after another off the
 * caller's thread, in the order they were queued. Most methods queue a Stat with a short code
 * first, then a Statistic whose value comes from StatsFormatter; some queue only the Statistic.
 * sendStats goes through the same queue, so it runs after the records posted before it.
 */
package com.alsadex.modules.stats;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alsadex.Application;
import com.alsadex.models.Stat;
import com.alsadex.models.Statistic;
import com.alsadex.modules.map.gl.GLPosition;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.providers.moduleproviders.TimelineModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.services.SendStatsService;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StatsManager {

    /**
     * The thread is started inside an instance initializer of an anonymous subclass, so it is
     * already running when the Handler below asks for its looper. Being static, it is the one
     * worker thread for all queued stats work.
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread("StatsThread") {{
        start();
    }};

    /**
     * Created lazily by getInstance; the public methods below are reached through this single
     * manager.
     */
    private static StatsManager instance = null;

    /**
     * Returns the shared manager and creates it on the first call; the null check inside the lock
     * covers two threads that both saw null before locking.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Message codes for mHandler: both save codes carry the event id in arg1 and the record in
     * obj, and SEND_STATS carries only the id in arg1.
     */
    private static final int SAVE_STAT_V3 = 1;
    private static final int SEND_STATS = 2;
    private static final int SAVE_STAT_V4 = 3;

    /**
     * Runs on HANDLER_THREAD one message at a time. SAVE_STAT_V3 messages must hold a Statistic
     * and SAVE_STAT_V4 messages a Stat, or the cast fails on the worker thread. Unknown codes go
     * to Handler's default handleMessage.
     */
    private Handler mHandler = new Handler(HANDLER_THREAD.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_STAT_V3:
                    // arg1 is an int widened back to long here, so an event id must fit in an int
                    // for the right event's DAO session to be chosen.
                    handleSaveStat(msg.arg1, (Statistic) msg.obj);
                    break;
                case SAVE_STAT_V4:
                    handleSaveStatV3(msg.arg1, (Stat) msg.obj);
                    break;
                case SEND_STATS:
                    handleSendStats(msg.arg1);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Inserts a Statistic through the statistic DAO of the event's session. Any exception,
     * including one from the session lookup, is logged and the record dropped, so the worker
     * thread goes on with later messages.
     */
    private void handleSaveStat(long idEvent, Statistic stat) {
        try {
            Application.getInstance().getDaoSession(idEvent).getStatisticDao().insert(stat);
        } catch (Exception e) {
            Timber.e("There is an error while trying to insert a V3 statistic", e);
        }
    }

    /**
     * Same as handleSaveStat, but for Stat rows through getStatDao; a failed insert is logged and
     * that record is lost.
     */
    private void handleSaveStatV3(long idEvent, Stat stat) {
        try {
            Application.getInstance().getDaoSession(idEvent).getStatDao().insert(stat);
        } catch (Exception e) {
            Timber.e("There is an error while trying to insert a V4 statistic", e);
        }
    }

    /**
     * Starts a StatsTask for the event, then starts SendStatsService with the application instance
     * as context. Both run on the worker thread, after the inserts queued before this message have
     * finished.
     */
    private void handleSendStats(long idEvent) {
        new StatsTask(idEvent).start();
        SendStatsService.startService(Application.getInstance(), idEvent);
    }

    /**
     * Only enqueues, so the caller returns at once and the upload begins when the worker reaches
     * this message. The id is cast to int for arg1, so ids beyond the int range do not arrive
     * unchanged.
     */
    public void sendStats(long idEvent) {
        mHandler.sendMessage(mHandler.obtainMessage(SEND_STATS, (int) idEvent, 0));
    }

    /**
     * Builds records but neither queues nor saves them; the caller gets the list on its own
     * thread. With no known location the list holds only the updateMode entry, so it has one or
     * two items.
     */
    public List<Statistic> generateOneTimeStats(Context context, long idEvent) {
        List<Statistic> stats = new ArrayList<>();
        Location lastKnownLocation = InformationsContent.getLastKnownLocation(context);
        if (lastKnownLocation != null) {
            // This record carries the fix's own time rather than the current time, so it can be
            // older than the updateMode record built next.
            stats.add(new Statistic(null, "location", lastKnownLocation.getTime(), StatsFormatter.location(lastKnownLocation)));
        }
        // Reads the sync preference as text, "2" when unset. A stored value that is not a decimal
        // integer makes parseInt throw NumberFormatException out of this method.
        int updateFrequenci = Integer.parseInt(Application.getInstance().getGlobalPreferences().getString("prefs_sync", "2"));
        stats.add(new Statistic(null, "updateMode", System.currentTimeMillis(), StatsFormatter.updateMode(updateFrequenci)));

        return stats;
    }

    /**
     * Queues a Statistic for the worker thread. Methods that queue a Stat do so before calling
     * this, so the Stat is inserted first.
     */
    private void saveStat(long idEvent, Statistic stat) {
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V3, (int) idEvent, 0, stat));
    }

    /**
     * The Stat value is endDate minus startDate as text: start 1000 and end 4500 give "3500", and
     * an end before the start gives a negative number. The Statistic value is built by
     * StatsFormatter.timeElapsed from the same two dates.
     */
    public void saveTimeElapsed(long idEvent, long startDate, long endDate) {
        // System.currentTimeMillis is read separately for each record, so the Stat and the
        // Statistic from one call can carry slightly different timestamps.
        Stat stat = new Stat(null, "TIME", System.currentTimeMillis(), String.valueOf(endDate - startDate));
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "time", System.currentTimeMillis(), StatsFormatter.timeElapsed(startDate, endDate)));
    }

    /**
     * The Stat keeps only the device token; folder and url go only into the Statistic, under the
     * "qrcode" link kind.
     */
    public void saveQrCode(long idEvent, String deviceToken, String folder, String url) {
        Stat stat = new Stat(null, "QRCODE", System.currentTimeMillis(), deviceToken);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "link", System.currentTimeMillis(), StatsFormatter.link("qrcode", folder, url)));
    }

    /**
     * The badge id is stored in both records.
     */
    public void saveBadge(long idEvent, String badgeId) {
        Stat stat = new Stat(null, "BADGE", System.currentTimeMillis(), badgeId);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "badge", System.currentTimeMillis(), StatsFormatter.badge(badgeId)));
    }

    /**
     * LNS methods pass LnsModuleProvider.menuId() to StatsFormatter, which ties their Statistic
     * records to that menu entry; the Stat keeps the folder or entity id.
     */
    public void saveLnsModule(long idEvent, String idFolder) {
        Stat stat = new Stat(null, "LNS", System.currentTimeMillis(), idFolder);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(LnsModuleProvider.menuId(), idFolder)));
    }

    /**
     * The Stat stores only the entity id; both folder and entity go into the Statistic through
     * details.
     */
    public void saveLnsDetails(long idEvent, String idFolder, String idEntity) {
        Stat stat = new Stat(null, "FLNS", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "details", System.currentTimeMillis(), StatsFormatter.details(LnsModuleProvider.menuId(), idFolder, idEntity)));
    }

    /**
     * Opening the note screen records the entity id in the Stat and in the noteScreen Statistic.
     */
    public void saveNoteScreen(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTE", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "note", System.currentTimeMillis(), StatsFormatter.noteScreen(LnsModuleProvider.menuId(), idEntity)));
    }

    /**
     * The note-creation methods differ only in their Stat code and in the kind passed to noteNew,
     * here "photo". Each Stat stores the entity id.
     */
    public void savePhotoNote(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTEI", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "noteNew", System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), idEntity, "photo")));
    }

    public void saveVideoNote(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTEV", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "noteNew", System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), idEntity, "video")));
    }

    public void saveWrittenNote(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTEW", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "noteNew", System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), idEntity, "written")));
    }

    public void saveNote5(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTE5", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "noteNew", System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), idEntity, "rating")));
    }

    public void saveAudioNote(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTEA", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "noteNew", System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), idEntity, "audio")));
    }

    public void saveNoteStabilo(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTES", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "noteNew", System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), idEntity, "stabilo")));
    }

    public void saveNoteAnnotation(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "NOTES", System.currentTimeMillis(), idEntity);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "noteNew", System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), idEntity, "annotation")));
    }

    /**
     * Passes true as a third argument to StatsFormatter.module, which saveLnsModule does not, and
     * uses its own Stat code.
     */
    public void saveLnsModuleVisit(long idEvent, String idFolder) {
        Stat stat = new Stat(null, "MLNSVST", System.currentTimeMillis(), idFolder);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(LnsModuleProvider.menuId(), idFolder, true)));
    }

    /**
     * Queues only the Statistic; plain entry into the info module adds no Stat.
     */
    public void saveInfoModule(long idEvent) {
        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId())));
    }

    /**
     * The info tab methods queue a Stat with a null value and call module with null as the second
     * argument and the tab name as the third: "desc", "access" or "partners".
     */
    public void saveInfoDescription(long idEvent) {
        Stat stat = new Stat(null, "TINFOD", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId(), null, "desc")));
    }

    public void saveInfoAccess(long idEvent) {
        Stat stat = new Stat(null, "TINFOA", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId(), null, "access")));
    }

    public void saveInfoPartners(long idEvent) {
        Stat stat = new Stat(null, "TINFOP", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId(), null, "partners")));
    }

    /**
     * The Stat keeps only the link; the ad id and content id reach only the Statistic.
     */
    public void saveAdvertClick(long idEvent, String idAd, String contentId, String link) {
        Stat stat = new Stat(null, "ADVERTC", System.currentTimeMillis(), link);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "advertTap", System.currentTimeMillis(), StatsFormatter.advertTap(idAd, contentId, link)));
    }

    /**
     * Same shape as saveAdvertClick, with a different Stat code and the advertDisplay Statistic.
     */
    public void saveAdvertShown(long idEvent, String idAd, String contentId, String link) {
        Stat stat = new Stat(null, "ADVERT", System.currentTimeMillis(), link);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "advertDisplay", System.currentTimeMillis(), StatsFormatter.advertDisplay(idAd, contentId, link)));
    }

    /**
     * Entry is recorded under CreditsModuleProvider's menu id, with Stat code "INFO".
     */
    public void saveAbout(long idEvent) {
        Stat stat = new Stat(null, "INFO", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(CreditsModuleProvider.menuId())));
    }

    /**
     * Uses the same Stat code as saveBadge but with a null value, so in the Stat table only the
     * value tells a module entry from a badge event.
     */
    public void saveBadgeModule(long idEvent) {
        Stat stat = new Stat(null, "BADGE", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(BadgeModuleProvider.menuId())));
    }

    /**
     * Queues only the Statistic; the news and twitter tabs below also queue a Stat.
     */
    public void saveLiveModule(long idEvent) {
        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(LiveModuleProvider.menuId())));
    }

    public void saveLiveModuleNews(long idEvent) {
        Stat stat = new Stat(null, "TLIVEN", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(LiveModuleProvider.menuId(), null, "news")));
    }

    public void saveLiveModuleTwitter(long idEvent) {
        Stat stat = new Stat(null, "TLIVET", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(LiveModuleProvider.menuId(), null, "twitter")));
    }

    /**
     * The Stat value is null; idEntity reaches only the shareEntity Statistic.
     */
    public void saveLnsShare(long idEvent, String idEntity) {
        Stat stat = new Stat(null, "PLNS", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "shareEntity", System.currentTimeMillis(), StatsFormatter.shareEntity(LnsModuleProvider.menuId(), idEntity)));
    }

    /**
     * Calls mediaLegacy with a null sub-tab and queues no Stat. The three methods below pass
     * "files", "videos" or "pictures" and also queue a Stat with a null value.
     */
    public void saveMediaModule(long idEvent, String idCategory) {
        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.mediaLegacy(idCategory, MediaModuleProvider.menuId(), null)));
    }

    public void saveMediaFilesModule(long idEvent, String idCategory) {
        Stat stat = new Stat(null, "TMEDF", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.mediaLegacy(idCategory, MediaModuleProvider.menuId(), "files")));
    }

    public void saveMediaVideosModule(long idEvent, String idCategory) {
        Stat stat = new Stat(null, "TMEDV", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.mediaLegacy(idCategory, MediaModuleProvider.menuId(), "videos")));
    }

    public void saveMediaPicturesModule(long idEvent, String idCategory) {
        Stat stat = new Stat(null, "TMEDP", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.mediaLegacy(idCategory, MediaModuleProvider.menuId(), "pictures")));
    }

    /**
     * type reaches only the Statistic, as the module's second argument; the Stat value is null.
     */
    public void saveMyVisit(long idEvent, String type) {
        Stat stat = new Stat(null, "MVST", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(MyVisitModuleProvider.menuId(), type)));
    }

    /**
     * Follows saveMyVisit, but the Statistic carries TimelineModuleProvider's menu id.
     */
    public void saveTimeline(long idEvent, String type) {
        Stat stat = new Stat(null, "MVST", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(TimelineModuleProvider.menuId(), type)));
    }

    /**
     * Adds "note" as the third module argument, which sets these entries apart from plain MyVisit
     * entries in the Statistic table.
     */
    public void saveMyVisitNotes(long idEvent, String type) {
        Stat stat = new Stat(null, "MNVST", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(MyVisitModuleProvider.menuId(), type, "note")));
    }

    public void saveNetworking(long idEvent) {
        Stat stat = new Stat(null, "NTWG", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(NetworkingModuleProvider.menuId())));
    }

    /**
     * Same as saveNetworking, with "encounters" as the sub-tab and its own Stat code.
     */
    public void saveNetworkingEncountersModule(long idEvent) {
        Stat stat = new Stat(null, "MENVST", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(NetworkingModuleProvider.menuId(), null, "encounters")));
    }

    /**
     * splashId reaches only the Statistic; saveSplashDisplay below queues no Stat at all.
     */
    public void saveSplashClick(long idEvent, String splashId) {
        Stat stat = new Stat(null, "SPLASHC", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "splashTap", System.currentTimeMillis(), StatsFormatter.splashTap(splashId)));
    }

    public void saveSplashDisplay(long idEvent, String splashId) {
        saveStat(idEvent, new Statistic(null, "splashDisplay", System.currentTimeMillis(), StatsFormatter.splashDisplay(splashId)));
    }

    /**
     * link goes into the Statistic as the module's second argument; the Stat carries no value.
     */
    public void saveWebLinkModule(long idEvent, String link) {
        Stat stat = new Stat(null, "MWLNK", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(WebLinkModuleProvider.menuId(), link)));
    }

    /**
     * Entry is recorded under WebLinkBisModuleProvider's menu id with no further module arguments.
     */
    public void saveWwwLinkModule(long idEvent) {
        Stat stat = new Stat(null, "WWWLNK", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(WebLinkBisModuleProvider.menuId())));
    }

    /**
     * Queues only the Statistic, with link as the module's second argument; saveMyAgendaDirectory
     * below works the same way for its module.
     */
    public void saveAttendeeDirectoryModule(long idEvent, String link) {
        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(AttendeeDirectoryModuleProvider.menuId(), link)));
    }

    public void saveMyAgendaDirectory(long idEvent, String link) {
        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(MyAgendaModuleProvider.menuId(), link)));
    }

    /**
     * idMap goes only into the Statistic; the Stat value is null.
     */
    public void saveMapModule(long idEvent, String idMap) {
        Stat stat = new Stat(null, "MAP", System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(MapModuleProvider.menuId(), idMap)));
    }

    /**
     * getModuleIdForMap runs on the caller's thread before anything is queued, and its result
     * fills the folder slot of details.
     */
    public void saveMapDetails(long idEvent, String idPlace) {
        String mapModuleId = MapModuleProvider.getModuleIdForMap(idEvent, idPlace);
        saveStat(idEvent, new Statistic(null, "details", System.currentTimeMillis(), StatsFormatter.details(MapModuleProvider.menuId(), mapModuleId, idPlace)));
    }

    /**
     * Queues only a Statistic; its value is built by StatsFormatter.geolocation from the position
     * and the three ids.
     */
    public void saveGeolocPosition(long idEvent, GLPosition currentPosition, String moduleId, String mapId, String userId) {
        saveStat(idEvent, new Statistic(null, "GEOPOS", System.currentTimeMillis(), StatsFormatter.geolocation(currentPosition, moduleId, mapId, userId)));
    }

    /**
     * Records a list view under the LNS menu id, with the category and both sort settings passed
     * to the formatter.
     */
    public void saveLnsList(long idEvent, String idFolder, String categoryId, String sortType, String sortField) {
        saveStat(idEvent, new Statistic(null, "list", System.currentTimeMillis(), StatsFormatter.list(LnsModuleProvider.menuId(), idFolder, categoryId, sortType, sortField)));
    }

    /**
     * The three photobooth actions take the same arguments and differ only in Statistic name and
     * formatter method.
     */
    public void savePhotoboothTake(long idEvent, String module, String front, String layer) {
        saveStat(idEvent, new Statistic(null, "photoboothTake", System.currentTimeMillis(), StatsFormatter.photoboothTake(module, front, layer)));
    }

    public void savePhotoboothShare(long idEvent, String module, String front, String layer) {
        saveStat(idEvent, new Statistic(null, "photoboothShare", System.currentTimeMillis(), StatsFormatter.photoboothShare(module, front, layer)));
    }

    public void savePhotoboothSave(long idEvent, String module, String front, String layer) {
        saveStat(idEvent, new Statistic(null, "photoboothSave", System.currentTimeMillis(), StatsFormatter.photoboothSave(module, front, layer)));
    }

    /**
     * Both acceptance and refusal are recorded; the accepted flag is passed to the formatter.
     */
    public void savePhotoboothCgu(long idEvent, String moduleId, boolean accepted) {
        saveStat(idEvent, new Statistic(null, "photoboothDisclaimer", System.currentTimeMillis(), StatsFormatter.photoboothCgu(moduleId, accepted)));
    }

    /**
     * As with the disclaimer, both outcomes are recorded and told apart only by the flag in the
     * formatted value.
     */
    public void saveAccountCreation(long idEvent, boolean accepted) {
        saveStat(idEvent, new Statistic(null, "accountCreation", System.currentTimeMillis(), StatsFormatter.accountCreation(accepted)));
    }

    /**
     * The from and to values go to StatsFormatter.pathfinding as given; no Stat is queued.
     */
    public void savePathfinding(long idEvent, String from, String to) {
        saveStat(idEvent, new Statistic(null, "pathfinding", System.currentTimeMillis(), StatsFormatter.pathfinding(from, to)));
    }

    /**
     * The beacon id is stored in both the Stat and the Statistic.
     */
    public void saveBeaconTriggered(long idEvent, String beaconId) {
        Stat stat = new Stat(null, "BEACON", System.currentTimeMillis(), beaconId);
        mHandler.sendMessage(mHandler.obtainMessage(SAVE_STAT_V4, (int) idEvent, 0, stat));

        saveStat(idEvent, new Statistic(null, "beacon", System.currentTimeMillis(), StatsFormatter.beaconTriggered(beaconId)));
    }

    /**
     * Queues only the Statistic, with the module id under PhotoboothModuleProvider's menu id.
     */
    public void savePhotoboothModule(long idEvent, String moduleId) {
        saveStat(idEvent, new Statistic(null, "moduleEntry", System.currentTimeMillis(), StatsFormatter.module(PhotoboothModuleProvider.menuId(), moduleId)));
    }

    /**
     * All four ids are passed to StatsFormatter.mapLocate; only a Statistic is queued.
     */
    public void saveMapLocate(long idEvent, String mapId, String lnsId, String moduleId, String stands) {
        saveStat(idEvent, new Statistic(null, "mapLocate", System.currentTimeMillis(), StatsFormatter.mapLocate(mapId, lnsId, moduleId, stands)));
    }

    /**
     * The keyword is passed to StatsFormatter.search as given; only a Statistic is queued.
     */
    public void saveSearch(long idEvent, String keyword) {
        saveStat(idEvent, new Statistic(null, "search", System.currentTimeMillis(), StatsFormatter.search(keyword)));
    }

    /**
     * Records a booth tap on a map with its map and module ids; only a Statistic is queued.
     */
    public void saveStandClick(long idEvent, String mapId, String moduleId, String boothId) {
        saveStat(idEvent, new Statistic(null, "standClick", System.currentTimeMillis(), StatsFormatter.standClick(mapId, moduleId, boothId)));
    }

    /**
     * Records a point-of-interest tap with its map and module ids; only a Statistic is queued.
     */
    public void savePOIClick(long idEvent, String poiId, String mapId, String moduleId) {
        saveStat(idEvent, new Statistic(null, "poiClick", System.currentTimeMillis(), StatsFormatter.poiClick(poiId, mapId, moduleId)));
    }
}
