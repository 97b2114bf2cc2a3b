/*
 * Package-private fields with no behaviour, so only code in this package can fill or read them.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.common.ui.views.imageviews.ArrowImageView;

/**
 * The views of a map list row, kept in the row's tag.
 */
class ViewHolder {
    ItemFrameLayout itemLayout;
    ItemTextView textView;
    ArrowImageView imageViewArrow;
}
