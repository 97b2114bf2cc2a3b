/*
 * Hosts either one photo or a swipeable gallery, chosen from the extras that buildIntent writes.
 * getFragment checks the image array. Exactly one image produces a PhotoFragment built from the
 * title, action bar title and button flags. Any other case passes all extras on to
 * GEGalleryFragment. Back closes the activity directly.
 */
package com.alsadex.common.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.CollectionsUtils;

/**
 * Activity showing a single photo or a gallery of images.
 *
 */
public class GEGalleryActivity extends GEMainActivity {

    protected GEBasicFragment getFragment() {
        String[] images = getIntent().getStringArrayExtra("key_images");
        // One image takes the photo path. A missing or empty array, or several images, falls
        // through to the gallery fragment, which shows zero pages for a null array.
        if (!CollectionsUtils.isEmpty(images) && images.length == 1) {
            Bundle args = getIntent().getExtras();
            // The save flag is read from "key_delete_button", the same key under which buildIntent
            // stores showSaveButton.
            return PhotoFragment.newInstance( new PhotoFragment.Options() .
                    name(args.getString("key_title")) .
                    image(images[0]) .
                    actionBarTitle(args.getString("key_actionbar_title")) .
                    shareButton(args.getBoolean("key_share_button")) .
                    saveButton(args.getBoolean("key_delete_button")));
        } else {
            return GEGalleryFragment.newInstance(getIntent().getExtras());
        }
    }

    protected String getFragmentTag() {
        return "ge_gallery_fragment";
    }

    @Override
    public void onBackPressed() {
        // back button closes the gallery
        finish();
    }

    /**
     * Build the intent to send to launch a gallery.
     */
    public static Intent buildIntent(Context context,
                                     String name,
                                     String[] images,
                                     int startPosition,
                                     boolean showShareButton,
                                     boolean showSaveButton,
                                     String titleActionBar) {
        Intent intent = new Intent(context, GEGalleryActivity.class);
        intent.putExtra("key_title", name);
        intent.putExtra("key_images", images);
        // Only the gallery fragment reads the start position; the single-photo path ignores it.
        intent.putExtra("key_start_position", startPosition);
        intent.putExtra("key_share_button", showShareButton);
        intent.putExtra("key_delete_button", showSaveButton);
        intent.putExtra("key_actionbar_title", titleActionBar);
        return intent;
    }

}
