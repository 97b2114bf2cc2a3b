/*
 * Static helpers: one picks the text background span for a highlight or for an annotation, and the
 * other makes random UUID strings, which LnsManager uses as note ids.
 */
package com.alsadex.modules.lns;

import com.alsadex.common.ui.spans.AnnotationBackgroundSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.models.MvLnsAnnotationNote;

import java.util.UUID;

public class LnsUtils {

    /**
     * The annotation is used only in the non-highlight branch.
     */
    public static Object getSpannableBackground(boolean isHighlight, MvLnsAnnotationNote annot) {
        if (isHighlight) {
            return new HighlightBackgroundSpan();
        } else {
            return new AnnotationBackgroundSpan(annot);
        }
    }


    /**
     * A random UUID in its standard 36-character text form.
     */
    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }


}
