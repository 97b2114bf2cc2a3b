package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.common.ui.views.interfaces.Readable;
import com.alsadex.sforl.R;

public class ReadableTextView extends TextView implements Readable {

    /**
     * Declared state attribute; setRead below only switches the typeface and does not change the
     * drawable state.
     */
    private static final int [] READ_STATE = {R.attr.state_read};
    private boolean mIsRead = false;

    public ReadableTextView(Context context) {
        super(context);
    }

    public ReadableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setRead(boolean isRead) {
        this.mIsRead = isRead;

        // Unread items are drawn bold and read items normal, keeping the current typeface family.
        int style = mIsRead ? Typeface.NORMAL : Typeface.BOLD;
        setTypeface(getTypeface(), style);
    }
}
