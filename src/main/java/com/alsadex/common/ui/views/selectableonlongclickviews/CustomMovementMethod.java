package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method keeping the text selectable (long press, handles) while a tap on a
 * ClickableSpan, e.g. an annotation, still runs its onClick. LinkMovementMethod would take the
 * selection over for its links.
 */
public class CustomMovementMethod extends ArrowKeyMovementMethod {

    /**
     * Shared by every TextView that uses it; it keeps no per-view state.
     */
    private static CustomMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only a tap: the end of a selection gesture leaves a non-empty selection.
        if (event.getAction() == MotionEvent.ACTION_UP
                && Selection.getSelectionStart(buffer) == Selection.getSelectionEnd(buffer)) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                // Converts the touch point to layout coordinates: minus the text's padding, plus
                // the scroll.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
                // Only the first span at the offset gets the click. The event is consumed, so the
                // selection stays as it is.
                if (spans.length != 0) {
                    spans[0].onClick(widget);
                    return true;
                }
            }
        }
        // Other events, and taps away from a span, keep the normal selection behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }
}
