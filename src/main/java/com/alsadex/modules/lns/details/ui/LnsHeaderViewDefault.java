/*
 * Default header variant: it supplies the plain header layout and inflates each action as a
 * TextView from its own layout.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.sforl.R;

public class LnsHeaderViewDefault extends LnsHeaderView {

    public LnsHeaderViewDefault(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_lns_header;
    }

    @Override
    protected TextView inflateTextView( ViewGroup parent) {
        // attachToRoot is false, so the caller adds the view, while the parent still supplies
        // matching layout params.
        return (TextView) mLayoutInflater.inflate(R.layout.widget_textview_lns_details_action, parent, false);
    }
}
