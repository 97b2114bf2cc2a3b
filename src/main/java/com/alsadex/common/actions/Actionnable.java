/*
 * A single click action that an item can run on demand.
 */
package com.alsadex.common.actions;

public interface Actionnable {

    void performClick();

}
