/*
 * Keeps a persistent queue of GETask objects, stored as JSON in shared preferences, and runs them
 * one at a time. A lazily created singleton loads the list on construction. add, addIfNotExists
 * and addFirstAndRemoveSame post their changes to one background HandlerThread, while the
 * executeNextElement variants run on the caller's thread and lock the synchronized list while
 * scanning it. A task's result code (1 to 4) decides whether it is removed, moved to the end with
 * a retry count, or moved to the end with an alarm set to retry in one hour. saveList rewrites the
 * whole list after most changes.
 */
package com.alsadex.common.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.JacksonUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class TasksManager {

    /**
     * Started once in the static initializer and shared by the singleton's handler, so posted
     * queue changes run in order on one background thread.
     */
    private static final HandlerThread HANDLER_THREAD;

    public interface Callback {
        void onStart();

        void onEndSuccess();

        void onEndError(int errorCode);
    }

    static {
        HANDLER_THREAD = new HandlerThread("tasksManager", Process.THREAD_PRIORITY_BACKGROUND);
        HANDLER_THREAD.start();
    }

    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance.
     */
    private static volatile TasksManager sInstance = null;

    private ObjectMapper mObjectMapper;
    private Handler mHandler;
    /**
     * Always replaced by a Collections.synchronizedList after refreshList. Callers that iterate it
     * lock on the list itself.
     */
    private List<GETask> mTasks = null;

    private TasksManager() {
        mObjectMapper = JacksonUtils.buildObjectMapper();
        mHandler = new Handler(HANDLER_THREAD.getLooper());
        refreshList();
    }

    public static TasksManager getInstance() {
        if (sInstance == null) {
            synchronized (TasksManager.class) {
                if (sInstance == null) {
                    sInstance = new TasksManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * A missing or empty preference is read as "[]". A parse failure is logged and leaves an empty
     * queue, so a corrupt entry loses the stored tasks instead of crashing.
     */
    private void refreshList() {
        String jsonEncoded = Application.getInstance().getPreferences()
                .getString("preferences_upload_tasks", null);

        if (mTasks != null) {
            mTasks.clear();
        }

        if (TextUtils.isEmpty(jsonEncoded)) {
            jsonEncoded = "[]";
        }

        try {
            LinkedList<GETask> tasks = mObjectMapper.readValue(
                    jsonEncoded,
                    mObjectMapper.getTypeFactory().constructCollectionType(
                            LinkedList.class,
                            GETask.class
                    )
            );

            if (tasks == null) {
                tasks = new LinkedList<>();
            }

            mTasks = Collections.synchronizedList(tasks);
        } catch (Exception e) {
            Timber.e(e, "Cannot read %s into JSON", jsonEncoded);
            mTasks = Collections.synchronizedList(new LinkedList<GETask>());
        }
    }

    /**
     * Serializes the list with a writer typed as List of GETask and stores it with apply. On
     * failure the old preference value stays and the error is only logged.
     */
    private void saveList() {
        try {
            String jsonGonnaBeDecoded = mObjectMapper.writerWithType(
                    mObjectMapper.getTypeFactory().constructCollectionType(
                            List.class,
                            GETask.class
                    )
            ).writeValueAsString(mTasks);

            Application.getInstance().getPreferences().edit()
                    .putString("preferences_upload_tasks", jsonGonnaBeDecoded)
                    .apply();
        } catch (Exception e) {
            Timber.e(e, "Unable to write uploadTasks as JSON");
        }
    }

    /**
     * Removes every equal copy of the task, then puts it at the head so it runs next. The list is
     * not saved here.
     */
    public void addFirstAndRemoveSame(final GETask task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                while (mTasks.remove(task)) ;

                mTasks.add(0, task);
            }
        });
    }

    public void addIfNotExists(GETask task) {
        add(task, false);
    }

    /**
     * A new task is appended and saved. An existing equal task is moved to the end only when
     * forceList is true, and otherwise nothing changes.
     */
    public void add(final GETask task, final boolean forceList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Timber.d("Adding task %s", task);

                if (mTasks == null) {
                    mTasks = new LinkedList<>();
                }
                if (!mTasks.contains(task)) {
                    mTasks.add(task);
                    saveList();
                } else if (forceList) {
                    mTasks.remove(task);

                    mTasks.add(task);
                    saveList();
                }
            }
        });
    }

    /**
     * Picks the first task that does not need wifi, whether or not it is due for a retry, and
     * calls its network-free execution path.
     */
    public void executeNextElementWithoutNetwork(Context context) {
        GETask taskToExecute = null;

        synchronized (mTasks) {
            for (GETask task : mTasks) {
                if (!task.needWifi()) {
                    taskToExecute = task;
                    break;
                }
            }
        }

        if (taskToExecute != null) {
            taskToExecute.executeWithoutNetwork(context);
        }
    }

    public boolean executeNextElement(Context context) {
        return executeNextElement(context, false);
    }

    public boolean executeNextElementWithoutWifi(Context context) {
        return executeNextElement(context, true);
    }

    /**
     * With the flag false the head task is taken even if it needs wifi. With it true the first
     * task not needing wifi is taken. Returns true only for result 1.
     */
    private boolean executeNextElement(Context context, boolean onlyExecuteIfWifiNotRequired) {
        boolean executed = false;

        if (canExecuteOneElement()) {
            GETask task = null;

            synchronized (mTasks) {
                if (onlyExecuteIfWifiNotRequired) {
                    task = null;

                    for (GETask t : mTasks) {
                        if (!t.needWifi()) {
                            task = t;
                            break;
                        }
                    }
                } else if (!mTasks.isEmpty()) {
                    // The list may have been emptied on the handler thread since
                    // canExecuteOneElement returned, so emptiness is checked under the lock.
                    task = mTasks.get(0);
                }
            }

            if (task != null) {
                // A task not yet due for retry is rotated to the end without running, so later
                // tasks get a turn.
                if (task.shouldRetry()) {
                    int result = task.execute(context);

                    switch (result) {
                        case 1:
                            executed = true;

                            handleTaskSuccess(task);
                            break;
                        case 2:
                            handleTaskFail(task);
                            break;
                        case 3:
                            handleTaskFailNetwork(context, task);
                            break;
                        // 4 removes the task permanently, just as success does, with no retry
                        // count.
                        case 4:
                            handleSevereError(task);
                            break;
                    }
                } else {
                    removeAndAddLastInNeeded(task);
                }
            }
        }

        return executed;
    }

    private void handleSevereError(GETask task) {
        mTasks.remove(task);
        saveList();
    }

    private void handleTaskSuccess(GETask task) {
        mTasks.remove(task);
        saveList();
    }

    private void handleTaskFail(GETask task) {
        task.incrementRetryCount();

        removeAndAddLastInNeeded(task);
    }

    private void handleTaskFailNetwork(Context context, GETask task) {
        removeAndAddLastInNeeded(task);

        setAlarmManager(context);
    }

    /**
     * One-shot service intent with request code 0, fired after 1000 * 60 * 60 = 3,600,000 ms of
     * elapsed real time. The ELAPSED_REALTIME type does not wake a sleeping device.
     */
    private void setAlarmManager(Context context) {
        Timber.d("Setting alarm manager, launching Uploads in about one hour...");

        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                0,
                UploadTaskService.buildIntent(context),
                PendingIntent.FLAG_ONE_SHOT
        );
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        manager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + (1000 * 60 * 60),   //One hour
                pendingIntent
        );
    }

    /**
     * Moves the task to the tail unless it has reached its maximum tries, in which case it is
     * dropped. The list is saved in both cases.
     */
    private void removeAndAddLastInNeeded(GETask task) {
        mTasks.remove(task);

        if (!task.reachedMaxTries()) {
            mTasks.add(task);
        } else {
            Timber.d("Failed to upload task %s, aborting", task.toString());
        }

        saveList();
    }

    /**
     * True when at least one queued task reports it should retry now. An empty list gives false.
     */
    public boolean canExecuteOneElement() {
        boolean canExecute = false;

        synchronized (mTasks) {
            if (!CollectionsUtils.isEmpty(mTasks)) {
                for (GETask task : mTasks) {
                    if (task.shouldRetry()) {
                        canExecute = true;
                        break;
                    }
                }
            }
        }

        return canExecute;
    }

    public boolean isEmpty() {
        return CollectionsUtils.isEmpty(mTasks);
    }

    public boolean hasElementsWithoutWifi() {
        boolean hasElements = false;

        synchronized (mTasks) {
            if (!isEmpty()) {
                for (GETask task : mTasks) {
                    if (!task.needWifi()) {
                        hasElements = true;
                        break;
                    }
                }
            }
        }

        return hasElements;
    }

    /**
     * Runs on the caller's thread instead of the handler, and skips tasks already present by
     * equals. It does not call saveList itself.
     */
    public void addAll(List<? extends GETask> tasks) {
        for (GETask task : tasks) {
            if (!mTasks.contains(task)) {
                mTasks.add(task);
            }
        }
    }

    /**
     * Runs a task outside the queue, ahead of anything already posted to the handler. The
     * callbacks fire on the background thread, and the result never changes the queue.
     */
    public void execute(final Context context, final GETask task, final Callback callback) {
        final Context appContext = context.getApplicationContext();

        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                callback.onStart();

                int result = task.execute(appContext);

                if (result == 1) {
                    callback.onEndSuccess();
                } else {
                    callback.onEndError(result);
                }
            }
        });
    }
}
