/*
 * Bus message bundling a clicked action id with the TextView and LnsField it applies to, all held
 * in public fields.
 */
package com.alsadex.common.busevents.cab;

import android.widget.TextView;

import com.alsadex.models.LnsField;

public class OnLnsLongPressCABClickEvent {

    public int actionId;
    public TextView textView;
    public LnsField lnsField;

    /**
     * The arguments come in the order view, action id, field, which differs from the order the
     * fields are declared.
     */
    public OnLnsLongPressCABClickEvent(TextView textView, int actionId, LnsField lnsField) {
        this.actionId = actionId;
        this.textView = textView;
        this.lnsField = lnsField;
    }
}
