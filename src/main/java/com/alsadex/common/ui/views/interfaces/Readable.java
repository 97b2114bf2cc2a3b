/*
 * Lets a view be marked as read or unread through one setter.
 */
package com.alsadex.common.ui.views.interfaces;

public interface Readable {
    void setRead(boolean read);
}
