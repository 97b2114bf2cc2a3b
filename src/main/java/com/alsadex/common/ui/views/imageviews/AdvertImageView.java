/*
 * Shows an advert campaign's image, loaded by Picasso with the view itself as the Target, and
 * reports the outcome to a Callback. setNewCampaign stores the campaign and callback, then either
 * clears the image at once for an empty source or asks loadUrl to fetch it. loadUrl waits for a
 * nonzero measured width so the download can be resized to fit the view. The Target methods then
 * set or skip the bitmap, switch click handling on or off, and fire onBitmapSetted on a non-null
 * callback for success and failure alike.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class AdvertImageView extends ForegroundFeedbackImageView implements View.OnClickListener, Target {

    public interface Callback {
        public void onBitmapSetted(AdvertImageView v, AdvertCampaign advertCampaign);
        public void onCampaignClicked(AdvertImageView v, AdvertCampaign advertCampaign);
    }

    private AdvertCampaign mAdvertCampaign;

    private Callback mCallback;

    public AdvertImageView(Context context) {
        this(context, null);
    }

    public AdvertImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

    public void setNewCampaign(AdvertCampaign advertCampaign, AdvertImageView.Callback callback) {
        mCallback = callback;
        mAdvertCampaign = advertCampaign;

        String url = advertCampaign.getSrc();
        if (TextUtils.isEmpty(url)) {
            setImageBitmap(null);
            mCallback.onBitmapSetted(this, mAdvertCampaign);
        } else {
            url = UIUtils.getLandscapePortraitString(url);
            loadUrl(url);
        }
    }

    private void loadUrl(final String url) {
        int width = getMeasuredWidth();
        // Before the first layout pass the measured width is 0, so the load waits until a global
        // layout reports a real width. The listener then removes itself, so the load starts only
        // once.
        if (width == 0) {
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = getMeasuredWidth();
                    if (width != 0) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        loadUrl(url, width);
                    }
                }
            });
        } else {
            loadUrl(url, width);
        }
    }

    private void loadUrl(final String url, final int width) {
        // A height of 0 keeps the aspect ratio, and onlyScaleDown stops upscaling: in a 1080px
        // wide view a 2000px image is decoded 1080 wide, while an 800px image stays 800.
        GEPicasso.loadWithPlaceHolder(getContext(), url)
            .resize(width, 0)
            .onlyScaleDown()
            .into((Target) this);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            mCallback.onCampaignClicked(this, mAdvertCampaign);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
        // The click listener is attached only once a bitmap is shown, so a campaign whose image
        // failed never reports a click.
        setOnClickListener(this);
        if (mCallback != null) {
            mCallback.onBitmapSetted(this, mAdvertCampaign);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setOnClickListener(null);
        if (mCallback != null) {
            mCallback.onBitmapSetted(this, mAdvertCampaign);
        }
    }

    /**
     * Left empty, so the placeholder from loadWithPlaceHolder is never applied and the current
     * content stays until the new bitmap arrives.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

}
