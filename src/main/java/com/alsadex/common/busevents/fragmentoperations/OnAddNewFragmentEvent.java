/*
 * Bus message pairing a support-library Fragment with a string tag, both kept in public fields.
 */
package com.alsadex.common.busevents.fragmentoperations;

import android.support.v4.app.Fragment;

public class OnAddNewFragmentEvent {

    public Fragment mFragment;
    public String mTag;

    public OnAddNewFragmentEvent(Fragment fragment, String tag) {
        mFragment = fragment;
        mTag = tag;
    }
}
