/*
 * Detects a quick up, down, up sequence with a small state machine whose transitions run in
 * synchronized methods. setUp moves NORMAL to UP and returns false. setDown then moves UP to
 * HANDLING and schedules a task that reverts to NORMAL after 2000 ms. A setUp while still HANDLING
 * cancels that task, resets to NORMAL and returns true.
 */
package com.alsadex.common.moobox;

import com.alsadex.providers.designproviders.DesignProvider;

import java.util.Timer;
import java.util.TimerTask;

public class MooBox{
    private static MooBox instance = null;

    private State mCurrentState = State.STATE_NORMAL;

    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mCurrentState =  State.STATE_NORMAL;
        }
    };

    private Timer timer = new Timer();

    public static MooBox getInstance() {
        if (instance == null) {
            // Creation is checked twice, once outside the lock and once inside it, so concurrent
            // first callers build only one instance.
            synchronized (DesignProvider.class) {
                if(instance == null) {
                    instance = new MooBox();
                }
            }
        }
        return instance;
    }

    private MooBox(){ }

    public synchronized void setDown() {
        if(mCurrentState == State.STATE_UP){
            mCurrentState =  State.STATE_HANDLING;

            // The previous reversion task is cancelled and purged, then replaced by a fresh one,
            // because a TimerTask that has been cancelled cannot be scheduled again.
            task.cancel();
            timer.purge();

            task = new TimerTask() {
                @Override
                public void run() {
                    mCurrentState =  State.STATE_NORMAL;
                }
            };
            timer.schedule(task, 2000);
        }
    }

    public synchronized boolean setUp() {
        //Will detect only if state is STATE_NORMAL or STATE_HANDLING
        if(mCurrentState == State.STATE_NORMAL){
            mCurrentState = State.STATE_UP;
        }else if (mCurrentState == State.STATE_HANDLING){
            mCurrentState =  State.STATE_NORMAL;
            task.cancel();
            return true;
        }
        return false;
    }

    public enum State {
        STATE_NORMAL, STATE_UP, STATE_HANDLING
    }
}
