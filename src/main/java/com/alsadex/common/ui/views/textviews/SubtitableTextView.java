/*
 * Shows a first text followed by any number of secondary texts, each on its own line, with the
 * whole secondary block styled by a TextView_List_Subtitle span that is created lazily and reused
 * on later calls.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.sforl.R;

public class SubtitableTextView extends TextView {

    protected TextAppearanceSpan sTextAppearanceSpan;

    public SubtitableTextView(Context context) {
        this(context, null);
    }

    public SubtitableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTexts(CharSequence italicText, CharSequence... boldtexts) {

        SpannableStringBuilder sb;
        // A SpannableStringBuilder argument is edited in place rather than copied, so the caller's
        // builder receives the newline removal, the appended lines and the span.
        if(italicText instanceof SpannableStringBuilder)
            sb = (SpannableStringBuilder)italicText;
        else
            sb = new SpannableStringBuilder(italicText == null ?"":italicText);

        if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
            sb.delete(sb.length() - 1, sb.length());
        }

        if(boldtexts!=null)
        {
            int start = sb.length();

            // Null or empty entries are skipped, so they leave no blank line; setTexts("Title",
            // "A", "", "B") produces "Title\nA\nB" with the span over "\nA\nB".
            for(CharSequence cs : boldtexts)
            {
                if(!TextUtils.isEmpty(cs)) {

                    if(sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(cs);
                }
            }

            // Drops a newline that the last appended text ended with; end is measured after this,
            // so the span never covers it.
            if(sb.length() > 0 && sb.charAt(sb.length() - 1) == '\n') {
                sb.delete(sb.length() - 1, sb.length());
            }
            int end = sb.length();

            // end equals start when no non-empty secondary text was given, and then no span is
            // set.
            if(end > start) {
                sb.setSpan(getTextAppearanceSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        setText(sb);
    }

    protected TextAppearanceSpan getTextAppearanceSpan() {
        if (sTextAppearanceSpan == null)
            sTextAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.TextView_List_Subtitle) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            };
        return sTextAppearanceSpan;
    }

}
