package com.alsadex.modules.eventslauncher;

import com.alsadex.models.InfoEvent;

import java.util.Comparator;

public class InfoEventComparator implements Comparator<InfoEvent> {
    @Override
    public int compare(InfoEvent rhs, InfoEvent lhs) {
        int ans = 1;

        if (rhs.getStart() == null) {
            ans = -1;
        } else if (lhs.getStart() != null && rhs.getStart().getTime() <= lhs.getStart().getTime()) {
            ans = -1;
        }

        return ans;

    }

}
