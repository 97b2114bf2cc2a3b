package com.alsadex.entities;

import android.os.Parcelable;

/**
 * Base of the plain data objects that travel between screens as Parcelables.
 */
public abstract class AbstractPojo implements Parcelable {
}
