/*
 * Shared base for the JSON section mappers. It holds the Jackson mapper, the DAO session, the
 * event id, the update flag and the time zone that subclasses read. It also turns the parser's
 * read position into whole-percent progress events, which it posts on the default EventBus.
 * Subclasses call notifyProgress while they walk their section.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.compressors.CompressorInputStream;
import de.greenrobot.event.EventBus;

import java.util.TimeZone;

public abstract class AbstractJsonPartsMapper {

    protected ObjectMapper mMapper;
    protected DaoSession mSession;
    protected long mEvtId;
    protected boolean mUpdate;
    protected TimeZone mTimeZone;

    /**
     * Last whole percent that was posted; a new event is posted only when the computed percent
     * differs from it.
     */
    private long mLastProgress;
    private long mInputSize;
    /**
     * Built once and reused for every post, with its progress changed in place; the second
     * constructor argument records whether a positive input size was given.
     */
    private NotifyInitUpdateProgressEvent mNotifyInitUpdateProgressEvent;

    public AbstractJsonPartsMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean isUpdate, long inputSize,
                                   TimeZone timezone) {
        this.mMapper = mapper;
        this.mEvtId = evtId;
        this.mSession = session;
        this.mUpdate = isUpdate;
        this.mInputSize = inputSize;
        this.mLastProgress = 0;
        this.mNotifyInitUpdateProgressEvent = new NotifyInitUpdateProgressEvent(evtId, inputSize > 0, 0);
        this.mTimeZone = timezone;
    }

    protected void notifyProgress(JsonParser jp) {

        if (this.mInputSize > 0) {
            Object inputSource = jp.getInputSource();
            // When the parser reads through a compressor stream, the bytes consumed are taken from
            // that stream; otherwise they come from the parser's own byte offset.
            long bytesRead = inputSource instanceof CompressorInputStream
                    ? ((CompressorInputStream) inputSource).getBytesRead() : jp.getCurrentLocation().getByteOffset();
            // Example: 2500 bytes read of a 10000-byte input gives 25.0, which is truncated to 25.
            // An input size of zero or less skips progress entirely.
            float percent = (float) bytesRead / (float) this.mInputSize * 100.0f;
            long progress = (long) percent;
            if (progress != this.mLastProgress) {
                this.mLastProgress = (int) progress;
                this.mNotifyInitUpdateProgressEvent.setProgress((int) progress);
                EventBus.getDefault().post(this.mNotifyInitUpdateProgressEvent);
            }
        }
    }
}
