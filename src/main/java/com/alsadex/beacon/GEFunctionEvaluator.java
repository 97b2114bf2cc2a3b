/*
 * Answers the condition checks of a trigger expression for one trigger: whether a formatted beacon
 * id is among the given beacons, whether enough seconds have passed since the last firing, how the
 * fire count compares with a number, and whether now lies inside a time window.
 */
package com.alsadex.beacon;

import com.alsadex.models.BeaconTrigger;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

import static com.alsadex.utils.NumberUtils.zeroIfNull;
import static java.util.concurrent.TimeUnit.SECONDS;

public class GEFunctionEvaluator implements FunctionMatcher.FunctionEvaluator {

    private BeaconTrigger mBeaconTrigger;
    private Collection<Beacon> mBeacons;

    public GEFunctionEvaluator(BeaconTrigger beaconTrigger, Collection<Beacon> beacons) {
        super();

        mBeaconTrigger = beaconTrigger;
        mBeacons = beacons;
    }

    @Override
    public boolean beacon(String formatedBeacon) {
        boolean ok = false;
        // Linear scan that stops at the first beacon whose formatted form equals the argument, so
        // an empty collection yields false.
        for (Beacon beacon : mBeacons) {
            if (formatedBeacon.equals(BeaconUtils.formatBeacon(beacon))) {
                ok = true;
                break;
            }
        }

        return ok;
    }

    @Override
    public boolean interval(int interval) {
        // A null last timestamp counts as 0; e.g. last trigger at 10000 ms with interval 5 gives
        // true only once now exceeds 15000 ms.
        long timeDiff = System.currentTimeMillis() - zeroIfNull(mBeaconTrigger.getLastTriggerTimestamp()) - SECONDS.toMillis(interval);

        return timeDiff > 0;
    }

    @Override
    public boolean countEquals(int count) {
        // A trigger with no count yet is treated as count 0 in every comparison below.
        return zeroIfNull(mBeaconTrigger.getCurrentCount()) == count;
    }

    @Override
    public boolean countGreaterEquals(int count) {
        return zeroIfNull(mBeaconTrigger.getCurrentCount()) >= count;
    }

    @Override
    public boolean countGreaterThan(int count) {
        return zeroIfNull(mBeaconTrigger.getCurrentCount()) > count;
    }

    @Override
    public boolean countLesserEquals(int count) {
        return zeroIfNull(mBeaconTrigger.getCurrentCount()) <= count;
    }

    @Override
    public boolean countLesserThan(int count) {
        return zeroIfNull(mBeaconTrigger.getCurrentCount()) < count;
    }

    @Override
    public boolean dateBetween(long minDate, long maxDate) {
        long nowMillis = System.currentTimeMillis();

        // Both bounds are exclusive: now equal to minDate or maxDate returns false.
        return nowMillis - minDate > 0 && maxDate - nowMillis > 0;
    }

}
