/*
 * Exposes the resource id of the icon an item shows.
 */
package com.alsadex.common.actions;

public interface Iconable {

    int getIconResId();

}
