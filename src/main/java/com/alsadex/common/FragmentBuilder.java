/*
 * Supplies a fragment together with the string resource for its title.
 */
package com.alsadex.common;

import android.support.v4.app.Fragment;

public interface FragmentBuilder {

    Fragment buildFragment();

    int getTitleRes();

}
