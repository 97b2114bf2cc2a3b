/*
 * Orders InfoEvents by start date ascending; events with no start date come first, and two without
 * one compare equal.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

public class InfoEventComparator implements Comparator<InfoEvent> {
    @Override
    public int compare(InfoEvent lhs, InfoEvent rhs) {
        // The initial 1 covers a left side with a start and a right side without one, so dated
        // events sort after undated ones.
        int ans = 1;

        if (lhs.getStart() == null) {
            ans = rhs.getStart() == null ? 0 : -1;
        } else if (rhs.getStart() != null) {
            ans = Long.compare(lhs.getStart().getTime(), rhs.getStart().getTime());
        }

        return ans;

    }

}
