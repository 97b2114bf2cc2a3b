/*
 * Base for mappers that read a stream and report parsing progress on the default EventBus. A
 * subclass implements the four-argument map. It calls initMap with the event id and expected total
 * before parsing, then calls notifyProgress between sections. notifyProgress turns the parser's
 * position into a percentage of that total and posts only when the percentage changes. The part
 * and image provider are held here for subclasses.
 */
package com.alsadex.mappers.v3;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.libs.compressors.CompressorInputStream;
import de.greenrobot.event.EventBus;
import com.alsadex.providers.ImageRessourceProvider;

import java.io.InputStream;

public abstract class AbstractMapper {

    protected ImageRessourceProvider mImageLoader;
    protected MapperFactory.Part mPart;

    private long mMaxProgress;
    private int mLastProgress;

    /**
     * One event object is created in the constructor and changed before every post, so subscribers
     * receive the same instance each time.
     */
    private NotifyInitUpdateProgressEvent mNotifyUpdateInitProgressEvent ;
    public AbstractMapper(MapperFactory.Part part, long max){
        mPart = part;
        mMaxProgress  = max;
        mLastProgress = 0;
        mNotifyUpdateInitProgressEvent = new NotifyInitUpdateProgressEvent(0L,max > 0,0);


    }

    /**
     * Passes a total of -1, which makes the event indeterminate and makes notifyProgress post
     * nothing.
     */
    public int map(InputStream json,long eventId,boolean isMassUpdate) {
        return map(json, eventId,isMassUpdate, -1);
    }

    /**
     * Définit le progrès total à atteindre
     * @param maxProgress
     */
    public void setMaxProgress(final long maxProgress){
        mMaxProgress = maxProgress;
        mNotifyUpdateInitProgressEvent.setIsDeterminate( maxProgress > 0);
    }

    protected void initMap(long eventId,long max ){
        mNotifyUpdateInitProgressEvent.setEventId(eventId);
        setMaxProgress(max);
    }
    
    public abstract int map(InputStream data,final long eventId ,boolean isMassUpdate, long total);

    public void setImageRessourceLoader(final ImageRessourceProvider loader) {

        mImageLoader = loader;
    }


    /**
     * Counts bytes from the compressed stream when the parser reads a CompressorInputStream, else
     * uses the parser's character offset. Example: a total of 2000 with 500 read gives a ratio of
     * 0.25, so 25. The cap keeps the value at 100 when more than the total is read, and the same
     * percentage is never posted twice in a row.
     */
    public void notifyProgress(JsonParser jsonParser){
        if(mMaxProgress > 0) {
            long bytesParsed;
            Object src = jsonParser.getInputSource();
            if(src instanceof CompressorInputStream) {
                CompressorInputStream cpt = (CompressorInputStream) jsonParser.getInputSource();
                bytesParsed = cpt.getBytesRead();
            }else{
                bytesParsed = jsonParser.getCurrentLocation().getCharOffset();
            }
            float ratio = bytesParsed/ (float)mMaxProgress;
            long progress = Math.min(100, (long) (ratio * 100));
            if (progress != mLastProgress) {
                mLastProgress = (int) progress;
                mNotifyUpdateInitProgressEvent.setProgress((int) progress);
                EventBus.getDefault().post(mNotifyUpdateInitProgressEvent);
            }
        }
    }
}
