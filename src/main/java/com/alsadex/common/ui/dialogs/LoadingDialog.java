/*
 * Loading dialog built on CustomDialog's TYPE_VIEW path. newInstance stores the message in the
 * arguments with no layout id. The overridden getContentView builds, in code, a horizontal row
 * holding an indeterminate progress bar and a TextView with that message.
 */
package com.alsadex.common.ui.dialogs;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog without buttons showing a spinning progress bar beside a message, while a task runs.
 */
public class LoadingDialog extends CustomDialog
{
    public static LoadingDialog newInstance(String title, String message)
    {
        return newInstance(title, message, true);
    }

    public static LoadingDialog newInstance(String title, String message, boolean cancelOnTouchOutside)
    {
        LoadingDialog dialog = new LoadingDialog();
        // The message travels under KEY_MESSAGE even though the type is TYPE_VIEW, because
        // getContentView below reads it from there instead of inflating a layout.
        dialog.setArguments(initArguments(TYPE_VIEW, title, -1, -1, message, cancelOnTouchOutside));
        return dialog;
    }

    @Override
    protected View getContentView()
    {
        // 16 dp in pixels, used as padding around the row and as the gap between the spinner and
        // the text.
        int padding = (int)(16 * getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                                  LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(getActivity());
        message.setText(getArguments().getString(KEY_MESSAGE));
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                              LinearLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }
}
