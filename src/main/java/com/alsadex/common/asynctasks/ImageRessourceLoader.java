package com.alsadex.common.asynctasks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.providers.ImageRessourceProvider;

/**
 * Loads an image of the current event in the background (packaged, cached or downloaded, see
 * ImageRessourceProvider) and shows it in a view: as the picture of an ImageView, else as the
 * view's background.
 */
public class ImageRessourceLoader {

    public void start(final View view, final String url, final ImageRessourceProvider.ResType type) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Read on the main thread at start, so the image comes from the event current at that
        // moment.
        final long eventId = Application.getInstance().getEventId();

        new GoomeoAsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // The provider is built on the background thread, together with the loading.
                return new ImageRessourceProvider(Application.getInstance(), type, eventId).getRessource(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // On failure the view keeps what it showed before.
                if (bitmap == null) {
                    return;
                }
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(bitmap);
                } else {
                    // A view other than an ImageView gets the image stretched as its background.
                    view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                }
            }
        }.goomeoExecute();
    }
}
