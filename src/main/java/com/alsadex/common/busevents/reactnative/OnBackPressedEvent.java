/*
 * Has no fields, and its explicit no-argument constructor does nothing.
 */
package com.alsadex.common.busevents.reactnative;

public class OnBackPressedEvent {


    public OnBackPressedEvent() {
    }

}
