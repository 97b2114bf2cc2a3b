/*
 * Handles a custom goomeowebview tag while HTML is turned into styled text, making the tag's
 * content a clickable link. On the opening tag, a zero-length WebViewRef marker records the title
 * and the href index at the current end of the output. On the closing tag, the latest marker is
 * replaced by a WebViewSpan covering the text in between. Clicking that span looks up the indexed
 * entry of the field's string array value and posts it with the title on the event bus.
 */
package com.alsadex.common.html;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsadex.common.busevents.actions.OnWebViewPopupClickEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class GoomeoWebViewHandler implements Html.TagHandler {
    private LnsField mLnsField;

    public GoomeoWebViewHandler(LnsField lnsField) {
        mLnsField = lnsField;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader, Attributes attributes) {
        // goomeowebview
        if (tag.equalsIgnoreCase("goomeowebview")) {
            // len is the end of the text built so far: the marker position on opening, and the
            // span end on closing.
            int len = output.length();
            if (opening) {
                String title = null;
                // index stays -1 when there are no attributes or href is not an integer, and a
                // link with that index does nothing when clicked.
                int index = -1;
                if (attributes != null) {
                    title = attributes.getValue("title");
                    String href = attributes.getValue("href");
                    try {
                        index = Integer.parseInt(href);
                    } catch (NumberFormatException nfe) {
                        Timber.e(nfe, "Error while parsing %s into Integer", href);
                    }
                }
                output.setSpan(new WebViewRef(title, index), len, len, Spannable.SPAN_MARK_MARK);
            } else {
                WebViewRef ref = (WebViewRef) getLast(output, WebViewRef.class);
                int where = output.getSpanStart(ref);

                // If the marker starts at len, the tag enclosed no text, so the marker is left in
                // place and no clickable span is made.
                if (where != len) {
                    // Remove the placeholder.
                    output.removeSpan(ref);
                    output.setSpan(new WebViewSpan(ref.title, ref.index), where, len, Spannable.SPAN_MARK_MARK);
                }
            }
        }
    }

    private static Object getLast(Spanned text, Class kind) {
        /*
         * This knows that the last returned object from getSpans()
		 * will be the most recently added.
		 */
        Object[] objs = text.getSpans(0, text.length(), kind);
        return objs.length == 0 ? null : objs[objs.length - 1];
    }


    /**
     * Holds the title and index between the opening and closing tag.
     */
    private class WebViewRef {
        private WebViewRef(CharSequence title, int index) {
            this.title = title;
            this.index = index;
        }

        CharSequence title;
        int index;
    }

    private class WebViewSpan extends ClickableSpan {
        int index;
        CharSequence title;;

        private WebViewSpan(CharSequence title, int index) {
            this.index = index;
            this.title = title;
        }


        @Override
        public void onClick(View v) {
            if (index >= 0) {
                final String strArrayValue = mLnsField.getStringArrayValue();
                if(TextUtils.isEmpty(strArrayValue)){
                    Timber.d("strArrayValue empty, quick return");
                    return;
                }
                // Entries are separated by the U+001D group separator character; for a value
                // "a␝b␝c" and index 1, the popup gets "b".
                String[] split = strArrayValue.split(String.valueOf('\u001D'));

                // An index past the last entry is logged with the field id and ignored.
                if (index >= split.length) {
                    Timber.e("index >= split.length for LnsField %s with stringarrayvalue = %s", mLnsField.getId(), strArrayValue);
                    return;
                }

                EventBus.getDefault().post(new OnWebViewPopupClickEvent(title, split[index]));
            }
        }
    }
}
