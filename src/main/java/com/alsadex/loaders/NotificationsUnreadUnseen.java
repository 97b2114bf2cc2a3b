package com.alsadex.loaders;

/**
 * Counts of the push notifications of an event: unread (status 0 or 1) and unseen (status 0).
 * Also posted on the bus when the notifications were refreshed.
 */
public class NotificationsUnreadUnseen {
    private int mCountUnread;
    private int mCountUnseen;

    /**
     * Both counts are stored as given; nothing checks that unseen does not exceed unread.
     */
    public NotificationsUnreadUnseen(int countUnread, int countUnseen) {
        mCountUnread = countUnread;
        mCountUnseen = countUnseen;
    }

    public int getCountUnread() {
        return mCountUnread;
    }

    public int getCountUnseen() {
        return mCountUnseen;
    }
}
