package com.alsadex.common.asynctasks;

import android.os.AsyncTask;

/**
 * AsyncTask started with goomeoExecute, which runs the tasks side by side on the thread pool
 * instead of one after the other as execute() does.
 */
public abstract class GoomeoAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> goomeoExecute(Params... params) {
        // As with execute, this must be called on the main thread, and only once per task.
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
