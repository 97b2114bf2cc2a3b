/*
 * BeaconTrigger entity keyed by a String id and built through the BeaconTriggerBase constructors,
 * with one helper that advances its count.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.NumberUtils;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconTrigger extends BeaconTriggerBase {

    public BeaconTrigger() {
    }


    public BeaconTrigger(String id) {
        super(id);
    }

    public BeaconTrigger(String id, String name, String uuid, String major, String minor, List<String> tags, Long delay, Integer currentCount) {
        super(id, name, uuid, major, minor, tags, delay, currentCount);
    }

    /**
     * Passes the current count through NumberUtils.zeroIfNull, adds one and stores the sum with
     * setCurrentCount, so a count of 2 becomes 3.
     */
    public void incrementCount() {
        setCurrentCount(NumberUtils.zeroIfNull(getCurrentCount()) + 1);
    }
}
