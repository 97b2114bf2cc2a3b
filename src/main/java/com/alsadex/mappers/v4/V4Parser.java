/*
 * Base for the streaming JSON parsers: parse(InputStream) wraps the stream in a Jackson parser
 * whose codec is this instance's ObjectMapper, then hands it to the subclass's parse(JsonParser).
 * Subclasses share the DAO session, the event ID, the update flag and the last field name seen.
 * They can call notifyProgress to post a percentage event for the bytes read so far.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.utils.JacksonUtils;

import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

/**
 * This abstract class takes care of opening a stream and creating a JSonParser
 */
public abstract class V4Parser<T> {

    protected long mTotalLength;
    protected DaoSession mDaoSession;
    protected ObjectMapper mObjectMapper;
    protected long mEventId;
    protected long mLastProgress;
    private NotifyInitUpdateProgressEvent mNotifyUpdateInitProgressEvent;
    protected String mCurrentName;
    protected boolean mUpdate;

    public V4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        mTotalLength = totalLength;
        mDaoSession = daoSession;
        mEventId = eventId;
        // The event's flag is true only when a positive total length was given.
        mNotifyUpdateInitProgressEvent = new NotifyInitUpdateProgressEvent(mEventId, mTotalLength > 0, 0);
        mUpdate = update;
        mObjectMapper = JacksonUtils.buildObjectMapper();
    }

    @SneakyThrows
    public Object parse(InputStream inputStream) {
        try {
            JsonFactory jsonFactory = new JsonFactory();
            JsonParser jp = jsonFactory.createParser(inputStream);
            jp.setCodec(mObjectMapper);

            return parse(jp);
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    public abstract Object parse(JsonParser jp) throws MapperException;

    /**
     * Posts only when the whole-number percentage changes: with a total of 2048, offsets 512 and
     * 520 give 25 and 25.39, so only the first posts. A non-positive total disables it, and the
     * same event object is reused for each post.
     */
    public void notifyProgress(JsonParser jp) {
        if (mTotalLength > 0) {
            float progress = (float) jp.getCurrentLocation().getByteOffset() / mTotalLength * 100;
            if ((long) progress != mLastProgress) {
                mLastProgress = (int) progress;
                mNotifyUpdateInitProgressEvent.setProgress((int) progress);
                EventBus.getDefault().post(mNotifyUpdateInitProgressEvent);
            }
        }
    }

}
