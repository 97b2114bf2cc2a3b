/*
 * Base for queued background jobs that Jackson serializes under a "@class" type name and restores
 * later. Callers run a task through execute, which delegates to the subclass's internalExecute and
 * then records the time of the run. shouldRetry and reachedMaxTries compare that time and the
 * tries counter against the retry interval and the default maximum of 5. Callers advance the
 * counter with incrementRetryCount.
 */
package com.alsadex.common.tasks;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

@JsonSubTypes({
        @JsonSubTypes.Type(name = "sendmyvisit", value = SendMyVisitTask.class),
        @JsonSubTypes.Type(name = "photobooth", value = PhotoboothPictureUploadTask.class),
        @JsonSubTypes.Type(name = "syncLeads", value = LeadsLicenceTask.class),
        @JsonSubTypes.Type(name = "uploadNote", value = UploadNoteFileTask.class),
        @JsonSubTypes.Type(name = "downloadNote", value = DownloadNoteFileTask.class),
})
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "@class",
        use = JsonTypeInfo.Id.NAME)
public abstract class GETask implements Serializable {

    @JsonProperty("eventId")
    private long mEventId;
    @JsonProperty("needWifi")
    private boolean mNeedWifi;
    // Changes only through incrementRetryCount, because execute does not count attempts itself.
    @JsonProperty("triesCount")
    private int mTriesCount = 0;
    @JsonProperty("maxTries")
    private int mMaxTries = 5;

    // Wall-clock time of the last execute. It is zero until the first run, so a new task passes
    // the interval check at once.
    @JsonProperty("timestamp")
    private long mTimestamp;

    protected GETask() {
        // empty constructor for deserialization
    }

    protected GETask(long eventId, boolean needWifi) {
        mEventId = eventId;
        mNeedWifi = needWifi;
    }

    public long getEventId() {
        return mEventId;
    }

    public boolean needWifi() {
        return mNeedWifi;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void incrementRetryCount() {
        mTriesCount++;
    }

    // Final so that every subclass run updates the timestamp, even when the run reports failure.
    // An exception thrown by internalExecute skips the stamp.
    public final int execute(Context context) {
        int flag = internalExecute(context);
        mTimestamp = System.currentTimeMillis();
        return flag;
    }

    protected void executeWithoutNetwork(Context context) {
        // default empty implementation
    }

    protected abstract int internalExecute(Context context);

    /**
     * Check if this task should be retried (has not failed too many times)
     *
     * @return true if this task should be retried
     */
    public boolean shouldRetry() {
        // Example with defaults: after a run at t=0 ms with 2 tries, this is false until 3,600,000
        // ms have passed and true afterwards. With 5 tries it is always false.
        return System.currentTimeMillis() - getTimestamp() >= minRetryInterval()
                && mTriesCount < mMaxTries;
    }

    protected long minRetryInterval() {
        return TimeUnit.HOURS.toMillis(1);
    }

    public boolean reachedMaxTries() {
        return mTriesCount >= mMaxTries;
    }

    @Override
    public String toString() {
        return "GEUploadTask{" +
                "mEventId=" + mEventId +
                ", mTriesCount=" + mTriesCount +
                ", mMaxTries=" + mMaxTries +
                ", mNeedWifi=" + mNeedWifi +
                ", mTimestamp=" + mTimestamp +
                '}';
    }
}
