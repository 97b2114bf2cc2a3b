/*
 * Runs initialization or update for several events in parallel, with at most one job per event at
 * a time. Each start carrying a positive event id is recorded in a locked id set and handed to a
 * fixed pool of five threads as an InitRunnable. The runnable removes its id when it finishes, and
 * a start without a positive id stops the service once the set is empty. An init job rebuilds the
 * event database and posts InitUpdateEndedEvent. An update job copies the database, runs the
 * update and marks it ready on success.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseBooleanArray;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.busevents.initupdate.UpdateSuccessEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.UnknownEventException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.sforl.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RetrofitError;

import timber.log.Timber;

public class MultipleInitUpdateIntentService extends Service {
    /**
     * Recreated in each onCreate and shut down only when a start without an event id actually
     * stops the service.
     */
    private volatile ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Holds the event ids, cast to int, of jobs that are queued or running. It is always read and
     * written while holding its own lock, and removeEvent clears it per id.
     */
    private volatile SparseBooleanArray mEventRunning;


    /**
     * Static and bounded at 20, so every pool this class creates shares it. With five busy
     * threads, a 21st waiting job is rejected by the executor's default policy.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(20);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "IntentService #" + mCount.getAndIncrement());
        }
    };

    public static Intent buildIntent(Context context, long eventID, boolean isInit) {
        Intent intent = new Intent(context, MultipleInitUpdateIntentService.class);
        intent.putExtra("key_event_id", eventID);
        intent.putExtra("key_isinit", isInit);
        return intent;
    }

    @Override
    public void onCreate() {
        if(Application.isLog()) {
            Timber.d("Service created");
        }
        super.onCreate();
        mEventRunning = new SparseBooleanArray();
        // Core and maximum size are both five, so the one-hour keep-alive does not shrink the
        // pool: core threads do not time out by default.
        mThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.HOURS, sPoolWorkQueue, sThreadFactory);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        int eventID = (int) intent.getLongExtra("key_event_id", 0);
        boolean isSessionExpired = intent.getBooleanExtra("key_is_session_expired", false);

        Timber.d("Service started with ID " + eventID);
        if (eventID > 0) {
            synchronized (mEventRunning) {
                // A second start for an id that is already queued or running is dropped, as is any
                // start flagged as an expired session.
                if (!mEventRunning.get(eventID, false)) {
                    if (!isSessionExpired) {
                        mEventRunning.put(eventID, true);
                        mThreadPoolExecutor.execute(new InitRunnable(eventID, intent.getBooleanExtra("key_isinit", true)));
                    }
                }
            }
        } else if (hasNoRunningEvent() && stopSelfResult(startId)) {
            // Only a service that really stops shuts its pool down; the next start makes a new one.
            mThreadPoolExecutor.shutdown();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        Timber.d("Service shutdown");
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private class InitRunnable implements Runnable {
        private long mEventid;
        private boolean mIsInit;

        public InitRunnable(long eventid, boolean isInit) {
            this.mEventid = eventid;
            this.mIsInit = isInit;
        }

        @Override
        public void run() {
            Timber.d("Init for event " + mEventid + " running");
            // Stays false until a branch proves otherwise. It decides both the database cleanup
            // and the events posted at the end.
            boolean launchRequestSuccess = false;
            String launchMessageError = null;
            String token = Application.getInstance().getAccessToken(mEventid);
            if (mIsInit) {
                EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(mEventid, false, 0));

                try {

                    // The old database is dropped before any request, so an init always starts
                    // from an empty one.
                    InitProvider.getInstance().removeDatabase(mEventid);
                    launchRequestSuccess = true;
                    RetrofitError retryError = null;

                    try {
                        try {
                            // When prelaunch returns true and the user is neither connected nor
                            // allowed in as a guest, the v4 initialization is skipped. Success is
                            // still true, so the full initialization below runs.
                            if (InitProvider.getInstance().launchPrelaunch(mEventid) && !ProfileModuleProvider.getInstance(mEventid).isConnected() && !ProfileModuleProvider.getInstance(mEventid).hasGuestConnectionAllowed()) {
                                //Cas où il faudrait une connexion
                                Timber.d("Has prelaunch !");
                            } else {
                                InitProvider.getInstance().launchInitializationV4(mEventid);
                            }
                        } catch (RetrofitError retrofitError) {
                            // Only a 4xx response keeps the job going; e.g. 404 gives true, while
                            // 500 or no response at all gives false.
                            launchRequestSuccess = retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() >= 400 && retrofitError.getResponse().getStatus() < 500;
                            // A network failure without any response gets one immediate retry. The
                            // retry's error is kept for the check below instead of being thrown.
                            if (retrofitError.isNetworkError() && retrofitError.getResponse() == null) {
                                try {
                                    InitProvider.getInstance().launchInitializationV4(mEventid);
                                } catch (RetrofitError e) {
                                    retryError = e;
                                }
                            }
                        }
                    } catch (V4ServerException | UnknownEventException e) {
                        // the full initialization is still attempted
                    } catch (MissingTokenException e) {
                        // A missing token aborts the job without InitUpdateEndedEvent. Listeners
                        // get an authentication request carrying an intent that relaunches this
                        // same job, and the id is freed so that the relaunch is accepted.
                        catchNeedAuth(mEventid, mIsInit);
                        removeEvent(mEventid);
                        return;
                    } catch (ExpiredTokenException expiredTokenException) {
                        // The stale token is invalidated and the v4 initialization runs once more;
                        // any exception from this call falls to the outer catches.
                        ProfileAuthHelper.invalidateToken(MultipleInitUpdateIntentService.this, token);
                        InitProvider.getInstance().launchInitializationV4(mEventid);
                    }

                    // the retry after a network error failed as well
                    if (retryError != null) {
                        // Here the first error was a no-response network failure, so success is
                        // already false. The network message is only set if the retry failed the
                        // same way.
                        launchMessageError = retryError.isNetworkError() && retryError.getResponse() == null ? getString(R.string.error_network_small) : null;
                        // Unless the retry got a 4xx response, a third v4 attempt is made and its
                        // result becomes the success flag. With a 4xx retry, the job ends as
                        // failed.
                        if (retryError.getResponse() == null || retryError.getResponse().getStatus() < 400 || retryError.getResponse().getStatus() >= 500) {
                            launchRequestSuccess = InitProvider.getInstance().launchInitializationV4(mEventid);
                        }
                    }

                    if (launchRequestSuccess) {
                        // The full initialization runs only after a usable v4 outcome, and its own
                        // result is final.
                        launchRequestSuccess = InitProvider.getInstance().launchInitialization(mEventid);
                    }
                } catch (GoomeoException e) {
                    launchMessageError = e.getMessage();
                    launchRequestSuccess = false;
                } catch (NetworkException e) {
                    launchMessageError = getString(R.string.error_network_small);
                    launchRequestSuccess = false;
                } catch (Exception e) {
                    // Any other exception, including a RetrofitError from the retried calls, fails
                    // the job without a message.
                    launchRequestSuccess = false;
                }

                if (!launchRequestSuccess) {
                    // A failed init never leaves a partly built database behind.
                    InitProvider.getInstance().removeDatabase(mEventid);
                }
                // Posted for every init outcome that reaches this point, success or not, with the
                // error message if one was set.
                EventBus.getDefault().post(new InitUpdateEndedEvent(mEventid, launchRequestSuccess, launchMessageError, false));
            } else {
                try {
                    // The update is marked not ready before anything changes, and it is only
                    // marked ready again after both update stages succeed.
                    Application.getInstance().setUpdateReady(mEventid, false);
                    Application.getInstance().copyDatabaseForUpdateIfNeeded(mEventid);
                    launchRequestSuccess = true;

                    try {
                        UpdateProvider.getInstance(mEventid).launchUpdateV4(mEventid);
                    } catch (RetrofitError retrofitError) {
                        // As in the init branch, only a 4xx response lets the full update run. A
                        // no-response network failure also sets the network message, but no retry
                        // is made.
                        launchRequestSuccess = retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() >= 400 && retrofitError.getResponse().getStatus() < 500;
                        if (retrofitError.isNetworkError() && retrofitError.getResponse() == null) {
                            launchMessageError = getString(R.string.error_network_small);
                        }
                    } catch (V4ServerException v4ServerException) {
                        launchRequestSuccess = true;
                    } catch (UnknownEventException unknownEventException) {
                        launchRequestSuccess = true;
                    } catch (MissingTokenException e) {
                        catchNeedAuth(mEventid, mIsInit);
                        removeEvent(mEventid);
                        return;
                    } catch (ExpiredTokenException expiredTokenException) {
                        ProfileAuthHelper.invalidateToken(MultipleInitUpdateIntentService.this, token);
                        // After the token is invalidated, the v4 initialization (not the update)
                        // is rerun. The full update then proceeds unless that call throws.
                        InitProvider.getInstance().launchInitializationV4(mEventid);
                        launchRequestSuccess = true;
                    }

                    if (launchRequestSuccess) {
                        launchRequestSuccess = UpdateProvider.getInstance(mEventid).launchUpdate(mEventid);
                    }
                } catch (GoomeoException e) {
                    launchMessageError = e.getMessage();
                    launchRequestSuccess = false;
                } catch (NetworkException e) {
                    launchMessageError = getString(R.string.error_network_small);
                    launchRequestSuccess = false;
                } catch (Exception e) {
                    launchRequestSuccess = false;
                }

                // Only success is signalled in the update branch; a failed update posts nothing
                // and leaves the update marked not ready.
                if (launchRequestSuccess) {
                    Application.getInstance().setUpdateReady(mEventid, true);
                    EventBus.getDefault().post(new UpdateSuccessEvent(mEventid));
                }
            }

            Timber.d((mIsInit ? "Init " : "Update ") + (launchRequestSuccess ? "SUCCEEDED" : "FAILED") + " with id " + mEventid);
            // Frees the id, so a later start for the same event is accepted and the service can
            // stop once the set is empty.
            removeEvent(mEventid);
        }
    }

    private void catchNeedAuth(long eventID, boolean isInit) {
        Intent intent = MultipleInitUpdateIntentService.buildIntent(MultipleInitUpdateIntentService.this, eventID, isInit);
        OnNeedAuthEvent event = new OnNeedAuthEvent(eventID, intent); // failed initially due to missing token
        // A plain post, not a sticky one, so only subscribers registered at this moment receive
        // the relaunch intent.
        EventBus.getDefault().post(event);
    }

    private void removeEvent(long eventID) {
        synchronized (mEventRunning) {
            mEventRunning.delete((int) eventID);
        }
    }

    private boolean hasNoRunningEvent() {
        synchronized (mEventRunning) {
            return mEventRunning.size() == 0;
        }
    }

}
