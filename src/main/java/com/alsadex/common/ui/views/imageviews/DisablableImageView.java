package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose image is drawn half transparent while the view is disabled.
 */
public class DisablableImageView extends ImageView {

    /**
     * About half of the full 255.
     */
    private static final int DISABLED_IMAGE_ALPHA = 128;

    public DisablableImageView(Context context) {
        this(context, null);
    }

    public DisablableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisablableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // android:enabled from XML does not go through setEnabled.
        refreshImageAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshImageAlpha();
    }

    private void refreshImageAlpha() {
        // Only the image is faded, not the background.
        setImageAlpha(isEnabled() ? 255 : DISABLED_IMAGE_ALPHA);
    }
}
