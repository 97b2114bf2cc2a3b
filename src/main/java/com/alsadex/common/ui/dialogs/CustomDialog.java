package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;

/**
 * Alert dialog held in a DialogFragment: a message (TYPE_MESSAGE), a content view given by
 * getContentView (TYPE_VIEW) or a list (TYPE_LIST), with up to three buttons.
 * A button click does not close the dialog by itself: its OnClickListener decides whether to
 * dismiss it (a button without listener dismisses).
 */
public class CustomDialog extends DialogFragment
{
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_VIEW = 2;
    public static final int TYPE_LIST = 3;

    protected static final String KEY_TYPE = "key_type";
    protected static final String KEY_TITLE = "key_title";
    protected static final String KEY_ICON = "key_icon";
    protected static final String KEY_LAYOUT = "key_layout";
    protected static final String KEY_MESSAGE = "key_message_dialog";
    protected static final String KEY_CANCEL_ON_TOUCH_OUTSIDE = "key_cancel_on_touch_outside";

    public interface OnClickListener
    {
        void onClick(Dialog dialog);
    }

    public interface OnDismissListener
    {
        void onDismiss(Dialog dialog);
    }

    /**
     * These fields are not kept in the arguments, so after a recreation they are null until set
     * again. Labels and the adapter are read only when the dialog is built.
     */
    private String mPositiveLabel;
    private String mNegativeLabel;
    private String mNeutralLabel;
    private OnClickListener mPositiveListener;
    private OnClickListener mNegativeListener;
    private OnClickListener mNeutralListener;
    private OnDismissListener mOnDismissListener;

    private ListAdapter mAdapter;
    private DialogInterface.OnClickListener mAdapterListener;

    private boolean mKeyboardVisible;

    public static CustomDialog newInstance(String title, String message)
    {
        return newInstance(title, message, true);
    }

    public static CustomDialog newInstance(String title, String message, boolean cancelOnTouchOutside)
    {
        CustomDialog dialog = new CustomDialog();
        // An icon and layout of -1 mean none.
        dialog.setArguments(initArguments(TYPE_MESSAGE, title, -1, -1, message, cancelOnTouchOutside));
        return dialog;
    }

    /**
     * @param layoutId layout inflated as the content of the dialog
     */
    public static CustomDialog newInstance(String title, int layoutId)
    {
        CustomDialog dialog = new CustomDialog();
        dialog.setArguments(initArguments(TYPE_VIEW, title, -1, layoutId, null, true));
        return dialog;
    }

    public static CustomDialog newInstance(int type, String title, int iconId, int layoutId, String message)
    {
        CustomDialog dialog = new CustomDialog();
        dialog.setArguments(initArguments(type, title, iconId, layoutId, message, true));
        return dialog;
    }

    /**
     * @param type TYPE_MESSAGE, TYPE_VIEW or TYPE_LIST
     * @param iconId icon drawable of the title, none if not positive
     * @param layoutId layout of the content for TYPE_VIEW, none if not positive
     */
    protected static Bundle initArguments(int type, String title, int iconId, int layoutId, String message,
                                          boolean cancelOnTouchOutside)
    {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_TITLE, title);
        args.putInt(KEY_ICON, iconId);
        args.putInt(KEY_LAYOUT, layoutId);
        args.putString(KEY_MESSAGE, message);
        args.putBoolean(KEY_CANCEL_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A fragment made without newInstance gets an empty Bundle, which gives a message dialog
        // with no title or message.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String title = args.getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);

        // Both -1 and 0 mean no icon.
        int iconId = args.getInt(KEY_ICON, -1);
        if (iconId > 0)
            builder.setIcon(iconId);

        // Any other type value falls into the message case.
        switch (args.getInt(KEY_TYPE, TYPE_MESSAGE))
        {
            case TYPE_VIEW:
                View contentView = getContentView();
                // A null view leaves the dialog with only its title and buttons.
                if (contentView != null)
                    builder.setView(contentView);
                break;
            // mAdapter must be set through setAdapterAndListener before the dialog is built.
            case TYPE_LIST:
                // The builder's list closes the dialog once its listener has run.
                builder.setAdapter(mAdapter, mAdapterListener);
                break;
            default:
                builder.setMessage(args.getString(KEY_MESSAGE));
                break;
        }

        // Listeners are put on the buttons once shown, so that a click does not close the dialog.
        if (mPositiveLabel != null)
            builder.setPositiveButton(mPositiveLabel, null);
        if (mNegativeLabel != null)
            builder.setNegativeButton(mNegativeLabel, null);
        if (mNeutralLabel != null)
            builder.setNeutralButton(mNeutralLabel, null);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean(KEY_CANCEL_ON_TOUCH_OUTSIDE, true));
        // Buttons exist only once the dialog is shown; before that, getButton returns null.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                bindButton(dialog, AlertDialog.BUTTON_POSITIVE);
                bindButton(dialog, AlertDialog.BUTTON_NEGATIVE);
                bindButton(dialog, AlertDialog.BUTTON_NEUTRAL);
            }
        });

        // Set before the dialog shows, so the keyboard opens with its window. setKeyboardVisible
        // has effect only if called before onCreateDialog.
        if (mKeyboardVisible)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return dialog;
    }

    private void bindButton(final AlertDialog dialog, final int which)
    {
        Button button = dialog.getButton(which);
        // No label was given for this button, so it was never added.
        if (button == null)
            return;

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Read at click time: a listener given after show (e.g. after a recreation) is used.
                OnClickListener listener = which == AlertDialog.BUTTON_POSITIVE ? mPositiveListener
                        : which == AlertDialog.BUTTON_NEGATIVE ? mNegativeListener : mNeutralListener;
                if (listener != null)
                    listener.onClick(dialog);
                else
                    dialog.dismiss();
            }
        });
    }

    /**
     * Content of a TYPE_VIEW dialog: by default the layout given to newInstance, if any.
     */
    protected View getContentView()
    {
        // Missing arguments or no layout give -1, and then no view.
        int layoutId = getArguments() != null ? getArguments().getInt(KEY_LAYOUT, -1) : -1;
        if (layoutId <= 0)
            return null;

        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Runs after the fragment's own dismiss handling.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss((Dialog)dialog);
    }

    /**
     * A null label removes the button, and a null listener makes a click just dismiss. Labels
     * apply only to a dialog built afterwards; listeners also apply to one already shown.
     */
    public void setPositiveButton(String label, OnClickListener listener)
    {
        mPositiveLabel = label;
        mPositiveListener = listener;
    }

    /**
     * A null label removes the button.
     */
    public void setNegativeButton(String label, OnClickListener listener)
    {
        mNegativeLabel = label;
        mNegativeListener = listener;
    }

    public void setNeutralButton(String label, OnClickListener listener)
    {
        mNeutralLabel = label;
        mNeutralListener = listener;
    }

    /**
     * Keeps the current listener.
     */
    public void setPositiveLabel(String label)
    {
        mPositiveLabel = label;
    }

    public void setNegativeLabel(String label)
    {
        mNegativeLabel = label;
    }

    /**
     * Takes effect even on a shown dialog, because a click reads the listener at that moment.
     */
    public void setPositiveListener(OnClickListener listener)
    {
        mPositiveListener = listener;
    }

    public void setNegativeListener(OnClickListener listener)
    {
        mNegativeListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener)
    {
        mOnDismissListener = listener;
    }

    /**
     * Rows and click listener of a TYPE_LIST dialog; the listener gets the clicked row position.
     */
    public void setAdapterAndListener(ListAdapter adapter, DialogInterface.OnClickListener listener)
    {
        mAdapter = adapter;
        mAdapterListener = listener;
    }

    /**
     * Shows the soft keyboard together with the dialog.
     */
    public void setKeyboardVisible(boolean visible)
    {
        mKeyboardVisible = visible;
    }
}
