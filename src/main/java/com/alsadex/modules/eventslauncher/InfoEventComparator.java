package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

public class InfoEventComparator implements Comparator<InfoEvent> {
    @Override
    public int compare(InfoEvent rhs, InfoEvent lhs) {
        int ans = 1;

        if (rhs.getStart() == null) {
            ans = lhs.getStart() == null ? 0 : -1;
        } else if (lhs.getStart() != null) {
            ans = Long.compare(rhs.getStart().getTime(), lhs.getStart().getTime());
        }

        return ans;

    }

}
