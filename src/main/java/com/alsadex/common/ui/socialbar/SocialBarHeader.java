/*
 * Provides a comment input header with a text field, a cancel button and a send button. Both
 * buttons are enabled only while the field holds text. Pressing send disables the field and the
 * buttons and hands the text to the registered OnSendClickListener; postCommentFinished or
 * enableFields enables them again. The children are found in onFinishInflate, so any method that
 * touches them needs the view to have been inflated from a layout first.
 */
package com.alsadex.common.ui.socialbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.sforl.R;

@SuppressWarnings("FieldCanBeLocal")
public class SocialBarHeader extends LinearLayout implements TextWatcher
{
    private ImageView mImageViewCancel;
    private ImageView mImageViewSend;
    private EditText mEditText;

    /**
     * May be null, in which case the send click skips the call.
     */
    private OnSendClickListener mOnSendClickListener;

    public SocialBarHeader(Context context)
    {
        this(context, null);
    }

    public SocialBarHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SocialBarHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet)
    {

    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener)
    {
        mOnSendClickListener = onSendClickListener;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mImageViewCancel = (ImageView) findViewById(R.id.imageview_cancel);
        mImageViewSend = (ImageView) findViewById(R.id.imageview_send);

        mEditText = (EditText) findViewById(R.id.edittext);

        mEditText.addTextChangedListener(this);

        // The buttons start disabled because the field starts empty; afterTextChanged keeps them
        // in step from then on.
        mImageViewSend.setEnabled(false);
        mImageViewCancel.setEnabled(false);

        mImageViewCancel.setOnClickListener(mOnCancelClickListener);
        mImageViewSend.setOnClickListener(mInternalOnSendClickListener);
    }

    public void requestEditTextFocus()
    {
        mEditText.requestFocus();
        // The keyboard request is posted to run 200 ms after focus is requested, rather than being
        // made at once.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showKeyboard();
            }
        }, 200);
    }

    public void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    public void closeKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    public void enableFields()
    {
        mEditText.setEnabled(true);
        // Restores the field and enables the buttons only if text remains, using the same rule as
        // afterTextChanged.
        mImageViewCancel.setEnabled(mEditText.getText().length() > 0);
        mImageViewSend.setEnabled(mEditText.getText().length() > 0);
    }

    public void onResume()
    {
        enableFields();
    }

    public void replyTo(String author)
    {
        // Replaces any typed text with a mention, so an author of " x " gives "@x ", then puts the
        // cursor at the end.
        mEditText.setText("@" + author.trim() + " ");
        mEditText.requestFocus();
        mEditText.setSelection(mEditText.getText().length());

        showKeyboard();
    }

    private View.OnClickListener mOnCancelClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Clearing the text fires afterTextChanged, which disables both buttons.
            mEditText.setText(null);
            closeKeyboard();
        }
    };

    private View.OnClickListener mInternalOnSendClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The inputs are disabled before the text is read; the text itself stays in the field
            // until postCommentFinished(true) clears it.
            closeKeyboard();
            postCommentStarted();

            if (mOnSendClickListener != null)
                mOnSendClickListener.onSendClick(mEditText.getText().toString());
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

    @Override
    public void afterTextChanged(Editable editable)
    {
        mImageViewCancel.setEnabled(editable.length() > 0);
        mImageViewSend.setEnabled(editable.length() > 0);
    }

    public void postCommentFinished(boolean success)
    {
        // A failed post keeps its text so it can be sent again.
        if (success)
        {
            mEditText.setText(null);
        }
        enableFields();
    }

    public interface OnSendClickListener
    {
        public void onSendClick(String message);
    }

    public void postCommentStarted()
    {
        mEditText.setEnabled(false);
        mImageViewCancel.setEnabled(false);
        mImageViewSend.setEnabled(false);
    }
}
