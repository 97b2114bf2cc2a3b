/*
 * Builds one chooser that offers each camera activity and each image-picking activity, with the
 * cameras told to write into a fixed file of the external cache. It then reads the chosen picture
 * back. getPickImageChooserIntent and getPickImageResultUri both take that file from
 * getCaptureImageOutputUri, so the result falls back to the same file the camera was given.
 * Because the name is fixed, each capture replaces the last one.
 */
package com.alsadex.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.alsadex.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user take a picture or pick one from the gallery, in a single chooser.
 */
public class PhotoUtils {

    private static final String CAPTURE_FILE_NAME = "pickImageResult.jpeg";

    /**
     * Every camera app (writing to a file of the cache) and every gallery app, in one chooser.
     */
    public Intent getPickImageChooserIntent() {
        PackageManager packageManager = Application.getInstance().getPackageManager();
        List<Intent> intents = new ArrayList<>();

        Uri outputFileUri = getCaptureImageOutputUri();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        for (ResolveInfo res : packageManager.queryIntentActivities(captureIntent, 0)) {
            // Each copy is pinned to one activity so it shows as its own entry in the chooser.
            Intent intent = new Intent(captureIntent);
            intent.setClassName(res.activityInfo.packageName, res.activityInfo.name);
            intent.setPackage(res.activityInfo.packageName);
            // Without an external cache directory the camera gets no output file.
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            }
            intents.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        for (ResolveInfo res : packageManager.queryIntentActivities(galleryIntent, 0)) {
            Intent intent = new Intent(galleryIntent);
            intent.setClassName(res.activityInfo.packageName, res.activityInfo.name);
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }

        // The last intent becomes the chooser's main target and is removed from the list so it
        // isn't offered twice among the initial intents. When no app is found, the plain gallery
        // intent is used.
        Intent chooser = Intent.createChooser(intents.isEmpty() ? galleryIntent : intents.remove(intents.size() - 1), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[intents.size()]));
        return chooser;
    }

    /**
     * The picked picture, or the file the camera wrote when the result holds no data.
     */
    public Uri getPickImageResultUri(Intent data) {
        // Null data, or a result without a data Uri, counts as a camera result. It then gives the
        // capture file, which is null when there is no external cache.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    private Uri getCaptureImageOutputUri() {
        File dir = Application.getInstance().getExternalCacheDir();
        return dir == null ? null : Uri.fromFile(new File(dir.getPath(), CAPTURE_FILE_NAME));
    }
}
