/*
 * Bus message carrying one support-library Fragment in a public field.
 */
package com.alsadex.common.busevents.fragmentoperations;

import android.support.v4.app.Fragment;

public class GetFragmentEvent {

    public Fragment fragment;

    public GetFragmentEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
