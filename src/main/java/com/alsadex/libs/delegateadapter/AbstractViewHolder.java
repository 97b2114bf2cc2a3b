/*
 * Groups the holder types that keep references to a row layout's child views, so a reused row does
 * not need findViewById again. AbstractViewHolder declares no members and serves only as the
 * common type. ViewType.buildHolder creates one of the nested holders for each inflated view, and
 * ViewType.getViewHolder keeps it in the view's tag.
 */
package com.alsadex.libs.delegateadapter;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsField;

/**
 * Classes nested in an interface are implicitly public and static, so a holder is created with new
 * AbstractViewHolder.TextViewHolder() without an outer instance.
 */
public interface AbstractViewHolder {

    /**
     * Holder used for simple textview.
     */
    public class TextViewHolder implements AbstractViewHolder {
        public TextView textView;
        /**
         * Neither TEXT nor TEXT_ICON sets this in buildHolder, so it stays null until the code
         * binding the row assigns it.
         */
        public LnsField lnsField;
    }

    /**
     * Holder used for simple textview with image view.
     */
    public class TextViewImageViewHolder implements AbstractViewHolder {
        public SubtitableTextView textView;
        public ImageView imageView;
    }

    /**
     * Holder used for edittext.
     */
    public class EditTextViewHolder implements AbstractViewHolder {
        public EditText textView;
        public TextView label;
        public RelativeLayout moreLayout;
        public LnsField lnsField;
        /**
         * EDIT_TEXT.buildHolder fills only label, textView and moreLayout. lnsField, position,
         * itemType and watcher start as null or 0 and are left to the code that binds the row.
         */
        public int position;
        public String itemType;

        public TextWatcher watcher;
    }

    public class AudioguideViewHolder implements AbstractViewHolder {
        public LinearLayout linearLayout;
        public LnsField lnsField;
    }

    public class GalleryViewHolder implements AbstractViewHolder {
        public LinearLayout linearLayout;
        public LnsField lnsField;
    }

    public class TagViewHolder implements AbstractViewHolder {
        public TagViewContainer mTagViewContainer;
    }

    public class ImageViewHolder implements AbstractViewHolder {
        public ImageView imageView;
    }

    public class TextViewLockedContentHolder implements AbstractViewHolder {
        public SubtitableTextView textView;
        public RelativeLayout relativeLayout;
        public ImageView imageView;
    }
}
