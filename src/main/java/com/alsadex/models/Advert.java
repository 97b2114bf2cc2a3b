package com.alsadex.models;

public class Advert extends AdvertBase {

    public Advert() {
    }

    public Advert(Long id) {
        super(id);
    }

    public Advert(Long id, Integer prio, Integer rotate, Integer time, Long configId, String campaignId) {
        super(id, prio, rotate, time, configId, campaignId);
    }

    /** Display time of the advert; time is given in seconds. */
    public long getTimeInMillis() {
        // A null time reads as 0. The long multiply keeps large values from overflowing int; 5
        // gives 5000.
        return time == null ? 0 : time * 1000L;
    }

}
