/*
 * Bus message carrying a popup title and its HTML body in public, mutable fields.
 */
package com.alsadex.common.busevents.actions;

public class OnWebViewPopupClickEvent {

    public CharSequence title;
    public String html;

    public OnWebViewPopupClickEvent(CharSequence title, String html) {
        this.title = title;
        this.html = html;
    }
}
