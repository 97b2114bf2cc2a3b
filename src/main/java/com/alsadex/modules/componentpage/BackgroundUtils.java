/*
 * Prepares and fills the stacked image views used as rotating backgrounds. fillImagesContainer
 * first creates one hidden ImageView per background item in a container. loadBackgrounds then
 * fills child i with item i on the UI thread, loading an image resized to the container width and
 * the given height, or applying a color. When the last item has been handled it tells the listener
 * changeImage(true), which lets the owner start showing backgrounds.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.BackgroundItem;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class BackgroundUtils {

    public static void fillImagesContainer(final Activity activity,
                                           ViewGroup containerBackground, int listSize,
                                           boolean isOpae, ImageView.ScaleType type) {

        if (containerBackground != null) {
            // Old children are removed so the child count equals listSize; with listSize 0 the
            // container stays empty and its visibility is left unchanged.
            containerBackground.removeAllViews();

            if (listSize > 0) {
                containerBackground.setVisibility(View.VISIBLE);

                for (int i = 0; i < listSize; i++) {
                    ImageView myImage = new ImageView(activity);

                    FrameLayout.LayoutParams params;

                    // Width always fills the container; isOpae chooses a full height (true) or the
                    // image's own height (false).
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            isOpae ? FrameLayout.LayoutParams.MATCH_PARENT
                                    : FrameLayout.LayoutParams.WRAP_CONTENT);

                    myImage.setAdjustViewBounds(true);

                    if (type != null)
                        myImage.setScaleType(type);

                    containerBackground.addView(myImage, params);
                    // Each image starts hidden; the listener's rotation logic makes one visible
                    // later.
                    myImage.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void loadBackgrounds(final Activity activity, final BackgroundUtilsListener listener,
                                       final ViewGroup bgsContainer,
                                       final List<BackgroundItem> bgList, final int bgHeight) {

        // Nothing happens when the activity is null, the list is empty or the container is null.
        if (activity != null && !CollectionsUtils.isEmpty(bgList) && bgsContainer != null) {

            bgsContainer.setVisibility(View.VISIBLE);

            for (int i = 0; i < bgList.size(); i++) {

                final BackgroundItem item = bgList.get(i);
                // Child i is paired with item i, so the container must already hold at least
                // bgList.size() children in the same order, as fillImagesContainer creates them.
                final ImageView iv = (ImageView) bgsContainer.getChildAt(i);
                final int index = i;

                // Each item is posted separately to the UI thread, and bgsContainer.getWidth() is
                // read when the runnable runs, not when it is posted.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (item != null && item.getType() != null
                                && item.getResource() != null) {
                            String content = item.getResource();
                            if (!TextUtils.isEmpty(content)) {
                                // Type 1 loads the resource as an image, type 2 parses it as a
                                // color, and any other type is skipped.
                                switch (item.getType()) {
                                    case 1:
                                        // The image is resized to the container width by bgHeight
                                        // and center-cropped; success and error both count as
                                        // handled, so a failed load still lets rotation start.
                                        GEPicasso.loadWithPlaceHolder(activity, content)
                                                .resize(bgsContainer.getWidth(), bgHeight)
                                                .centerCrop()
                                                .into(iv, new Callback() {
                                                    @Override
                                                    public void onSuccess() {
                                                        canChangeBackground(listener, index, bgList);
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        canChangeBackground(listener, index, bgList);
                                                    }
                                                });
                                        break;
                                    case 2:
                                        iv.setBackgroundColor(ColorUtils.parseColor(content, 0));
                                        canChangeBackground(listener, index, bgList);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });

            }
        }
    }

    private static void canChangeBackground(BackgroundUtilsListener listener, int index, List<?> list) {
        // Only the last index triggers the listener: with 3 items, only the handling of index 2
        // calls changeImage(true), even if earlier image loads are still pending. If the last item
        // is null, empty or of another type, the listener is never called.
        if (index == list.size() - 1) {
            listener.changeImage(true);
        }
    }

    public interface BackgroundUtilsListener {
        void changeImage(boolean b);
    }
}
