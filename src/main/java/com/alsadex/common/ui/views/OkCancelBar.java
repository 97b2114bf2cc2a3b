/*
 * A LinearLayout that inflates a two-button layout into itself. Each label comes from the
 * OkCancelBar styleable, index 0 for ok and 1 for cancel, or from the accept and cancel strings
 * when the attribute is absent. Callers get the buttons through the getters to attach their click
 * handling.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsadex.sforl.R;

public class OkCancelBar extends LinearLayout {

    private Button okButton;
    private Button cancelButton;

    public OkCancelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_ok_cancel_bar, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.alsadex.R.styleable.OkCancelBar, 0, 0);
        // getString returns null when the attribute is not set in XML, which triggers the default
        // label.
        String okText = typedArray.getString(0);
        if(okText == null)
            okText = context.getString(R.string.accept);
        okButton = (Button)findViewById(R.id.widget_okcancelbar_ok);
        okButton.setText(okText);

        String cancelText = typedArray.getString(1);
        if(cancelText == null)
            cancelText = context.getString(R.string.cancel);
        cancelButton = (Button)findViewById(R.id.widget_okcancelbar_cancel);
        cancelButton.setText(cancelText);

    }


    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
