/*
 * Lists a photobooth's frames in a grid and turns a tap on one into a framed picture. Loading
 * fills mPhotobooth in the background, and postLoadData builds the grid from its frame URLs. A tap
 * stores the chosen frame in mLayer and launches the camera to write into a fixed cache file. When
 * the camera returns OK, ComposeTask decodes that file, draws the frame over it, writes a new JPEG
 * and passes it to showPicture, which posts the photo screen. mLayer is kept in the saved state,
 * so the result still knows its frame after the fragment is recreated.
 */
package com.alsadex.modules.photobooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.gallery.PhotoFragment;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.PhotoboothModuleDesignProvider;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.sforl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * Photobooth module screen: the photobooth's frames. Tapping one takes a picture with the camera,
 * draws the frame over it and shows the result in the photo screen, to share or save.
 */
public class PhotoboothFragment extends GEBasicFragment<PhotoboothModuleProvider, PhotoboothModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    public static final String ARGS_MODULE_ID = "ARGS_MODULE_ID";
    private static final int REQUEST_CAPTURE = 0x50b;
    /** Longest side of the composed picture. */
    private static final int MAX_PICTURE_SIZE = 1600;
    /**
     * Saved-state key for mLayer: the activity can be recreated while the camera app is in front,
     * and onActivityResult then still needs the frame that was chosen.
     */
    private static final String KEY_LAYER = "key_photobooth_layer";

    private GridView mGridView;
    private ProgressBar mProgressBar;
    private Photobooth mPhotobooth;
    /**
     * Frame URL of the last tapped cell, or null for the no-frame cell.
     */
    private String mLayer;

    public static PhotoboothFragment newInstance(String moduleId) {
        PhotoboothFragment fragment = new PhotoboothFragment();
        Bundle args = new Bundle();
        args.putString(ARGS_MODULE_ID, moduleId);
        fragment.setArguments(args);
        return fragment;
    }

    private String getModuleId() {
        return getOrCreateArguments().getString(ARGS_MODULE_ID);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_photobooth_fragment;
    }

    @Override
    protected PhotoboothModuleDesignProvider initDesignProvider() {
        return new PhotoboothModuleDesignProvider();
    }

    @Override
    protected PhotoboothModuleProvider initProvider() {
        return new PhotoboothModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mLayer = savedInstanceState.getString(KEY_LAYER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LAYER, mLayer);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mGridView = (GridView) view.findViewById(R.id.gridview_photobooth_layers);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_photobooth);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // Kept in a field because getLayers, the title and showPicture read it later on the main
        // thread.
        mPhotobooth = getProvider().loadPhotobooth();
        return mPhotobooth;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        mGridView.setAdapter(new LayersAdapter(getLayers()));
    }

    /**
     * The frames' URLs, stored joined by the record separator; without frames the only choice is
     * a picture with no frame (null).
     */
    private List<String> getLayers() {
        List<String> layers = new ArrayList<String>();
        if (mPhotobooth != null && !TextUtils.isEmpty(mPhotobooth.getPictures())) {
            // Two URLs joined by one separator give two frames; a null or empty pictures value
            // gives none.
            layers.addAll(Arrays.asList(mPhotobooth.getPictures().split(String.valueOf('\u001e'))));
        }
        if (layers.isEmpty()) {
            // The null entry shows as a camera icon, and a tap on it yields a picture with no
            // frame.
            layers.add(null);
        }
        return layers;
    }

    @Override
    protected String getActionBarTitle() {
        return mPhotobooth == null ? null : mPhotobooth.getName();
    }

    private File getCaptureFile() {
        // Every capture goes to the same capture.jpg, which the next shot overwrites; composed
        // results get their own names in ComposeTask.
        File dir = new File(getActivity().getCacheDir(), "photobooth");
        dir.mkdirs();
        return new File(dir, "capture.jpg");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mLayer = (String) parent.getItemAtPosition(position);
        // The camera app writes through a FileProvider content URI whose authority is the package
        // name plus ".provider", so it must match the provider declared for the app.
        Uri output = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", getCaptureFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app handles the capture intent, the tap only logs a warning.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else {
            Timber.w("No camera application");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // The take is counted before composing, so it counts even if composing fails
                // later.
                StatsManager.getInstance().savePhotoboothTake(getEventID(), getModuleId(), null, mLayer);
                // Any other result code, such as a cancel, does nothing. The frame goes to the
                // task here because mLayer may change before the task finishes.
                new ComposeTask(mLayer).execute(getCaptureFile());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showPicture(File picture, String layer) {
        // Without a loaded photobooth, the send-picture setting falls back to 0.
        PhotoFragment.Options options = new PhotoFragment.Options()
                .image(Uri.fromFile(picture).toString())
                .photobooth(true)
                .photoboothLayer(layer)
                .moduleId(getModuleId())
                .setSendPicturePhotobooth(mPhotobooth != null ? mPhotobooth.getSendPicture() : 0)
                .shareButton(true)
                .saveButton(true)
                .actionBarTitle(getActionBarTitle());
        // The photo screen is added by whatever handles OnAddNewFragmentEvent on the bus, under
        // the "photobooth_picture" tag.
        EventBus.getDefault().post(new OnAddNewFragmentEvent(PhotoFragment.newInstance(options), "photobooth_picture"));
    }

    /**
     * Draws the frame, stretched to the picture, over the captured picture and writes the result
     * to a new file of the cache.
     */
    private class ComposeTask extends AsyncTask<File, Void, File> {

        private final String mLayerUrl;
        /**
         * Taken on the main thread when the task is created, and used for the background frame
         * download so that download does not depend on the activity.
         */
        private final Context mAppContext;

        ComposeTask(String layerUrl) {
            mLayerUrl = layerUrl;
            mAppContext = getActivity().getApplicationContext();
        }

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected File doInBackground(File... files) {
            try {
                // The picture is downsampled while it is decoded; null means the file could not be
                // decoded, and then no result is shown.
                Bitmap photo = decodeSampled(files[0]);
                if (photo == null) {
                    return null;
                }
                // Canvas drawing needs a mutable bitmap, so a mutable ARGB_8888 copy is drawn on
                // and the decoded original is released.
                Bitmap composed = photo.copy(Bitmap.Config.ARGB_8888, true);
                photo.recycle();
                if (!TextUtils.isEmpty(mLayerUrl)) {
                    // The frame is fetched synchronously, which is why this step runs in
                    // doInBackground.
                    Bitmap layer = GEPicasso.with(mAppContext).load(mLayerUrl).get();
                    // A null source rectangle takes the whole frame and the destination covers the
                    // whole picture, so the frame is stretched to the picture's size whatever its
                    // own ratio.
                    new Canvas(composed).drawBitmap(layer, null, new Rect(0, 0, composed.getWidth(), composed.getHeight()), null);
                }
                // Written next to capture.jpg under a timestamped name, so each result is its own
                // file and the next capture cannot overwrite one already shown.
                File out = new File(files[0].getParentFile(), "photobooth_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    // JPEG at quality 90; the finally block closes the stream even when compress
                    // throws.
                    composed.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } finally {
                    stream.close();
                }
                composed.recycle();
                return out;
            } catch (IOException e) {
                Timber.e(e, "Cannot compose the photobooth picture");
                return null;
            }
        }

        private Bitmap decodeSampled(File file) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight and allocates
            // no pixels.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            int sample = 1;
            // Doubles the sample until the longest side divided by it is at most 1600. For a
            // 4000x3000 shot, 4000 and 2000 are still too big, so sample 4 decodes to about
            // 1000x750. BitmapFactory works with powers of two for inSampleSize.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_PICTURE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(file.getPath(), options);
        }

        @Override
        protected void onPostExecute(File result) {
            // The fragment may have been detached during composing; its views and activity are
            // then no longer usable, so nothing is shown.
            if (!isAdded()) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);
            if (result != null) {
                showPicture(result, mLayerUrl);
            }
        }
    }

    private class LayersAdapter extends ArrayAdapter<String> {

        LayersAdapter(List<String> layers) {
            // Resource 0 because getView below builds each cell itself instead of inflating a
            // layout.
            super(getActivity(), 0, layers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            // A recycled cell keeps its ImageView and size; only a new one gets the
            // thumbnail-height layout params.
            if (imageView == null) {
                imageView = new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(android.R.dimen.thumbnail_height)));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            String layer = getItem(position);
            if (TextUtils.isEmpty(layer)) {
                imageView.setImageResource(android.R.drawable.ic_menu_camera);
            } else {
                GEPicasso.with(getContext()).load(layer).into(imageView);
            }
            return imageView;
        }
    }
}
