/*
 * Shows one photo with an optional caption and offers share and save actions in the action bar.
 * Options collects the settings, newInstance copies them into the arguments Bundle, and the
 * lifecycle, menu and action methods read them back from there. The Bundle also carries mutable
 * state: a flag that an upload was queued and a save-button switch that is turned off after a
 * save. Share and save both run through showCgu, which may first ask the user to accept a terms
 * dialog, and then record a stat and possibly queue one upload. Saving needs write-storage
 * permission; when it is missing, the permission is requested and the save is retried from
 * onRequestPermissionsResult.
 */
package com.alsadex.common.ui.gallery;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.alsadex.common.html.Html;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.tasks.PhotoboothPictureUploadTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.common.ui.dialogs.WrapperDialogFragment;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.photobooth.CguOptions;
import com.alsadex.modules.photobooth.PhotoboothUtils;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.MediaUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Full-screen photo viewer whose menu depends on the loaded image: the share item appears only
 * once the ImageView holds a BitmapDrawable, so the Picasso callback rebuilds the menu after each
 * load attempt.
 */
public class PhotoFragment extends GEBasicFragment<ModuleProvider, ModuleDesignProvider>
        implements ShareActionProvider.OnShareTargetSelectedListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * tell this request apart from others.
     */
    public final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both storage permissions are requested together, though checkPermissions tests only the
     * write permission.
     */
    public String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };



    private ImageView mImageView;
    private TextView mTextView;
    private String mName;
    private String mImage;
    /**
     * Null when no terms options were passed; showCgu then runs the action at once.
     */
    private CguOptions mCguPhotobooth;
    // Strong reference so the save target survives until the image has loaded.
    private Target mSaveTarget;

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected int getDefaultBackgroundColor() {
        // Opaque black in ARGB form, so the photo sits on a black background.
        return 0xff000000;
    }

    @Override
    protected String getActionBarTitle() {
        // Null when the builder never set a title.
        return getArguments().getString(KEY_BAR_TITLE);
    }


    /**
     * Builder for newInstance; each setter returns this so calls chain, and unset fields keep Java
     * defaults (null, false, 0), which newInstance copies into the Bundle unchanged.
     */
    public static class Options {
        private String name;
        private String image;
        private boolean shareButton;
        private String shareText;
        private boolean saveButton;
        private String actionBarTitle;
        private boolean photobooth;
        private boolean photoboothFront;
        /**
         * Upload mode read by uploadImageIfNeeded; the default 0 matches none of its modes, so
         * nothing is uploaded.
         */
        private int sendPicturePhotobooth;
        private CguOptions photoboothCGU;
        private String photoboothLayer;

        public Options setSendPicturePhotobooth(int value) {
            sendPicturePhotobooth = value;
            return this;
        }

        public Options photoboothCGU(CguOptions photoboothCGU) {
            this.photoboothCGU = photoboothCGU;
            return this;
        }

        /**
         * Splits the value on the separator character: the first token becomes the image and a
         * second token, if present, becomes the name; a value with tokens a, b and c gives image a
         * and name b, and c is ignored. A null value leaves both fields unchanged, and a later
         * call to name overrides the name set here.
         */
        public Options image(String linkId_name_eventId) {
            if (linkId_name_eventId != null) {
                String[] tokens = linkId_name_eventId.split(String.valueOf('\u001d'));
                image = tokens[0];

                if (tokens.length > 1) {
                    name(tokens[1]);
                }
            }

            return this;
        }

        public Options name(String name) {
            this.name = name;
            return this;
        }

        public Options shareButton(boolean show) {
            this.shareButton = show;
            return this;
        }

        public Options shareText(String shareText) {
            this.shareText = shareText;
            return this;
        }

        public Options saveButton(boolean show) {
            this.saveButton = show;
            return this;
        }

        public Options actionBarTitle(String title) {
            this.actionBarTitle = title;
            return this;
        }

        public Options photobooth(boolean photobooth) {
            this.photobooth = photobooth;
            return this;
        }

        public Options photoboothFront(boolean photoboothFront) {
            this.photoboothFront = photoboothFront;
            return this;
        }

        public Options photoboothLayer(String photoboothLayer) {
            this.photoboothLayer = photoboothLayer;
            return this;
        }

        /**
         * Module id passed to every stat call and to the upload task.
         */
        private String moduleId;

        public Options moduleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }
    }

    private static final String KEY_IMAGE = "key_image";
    private static final String KEY_NAME = "key_name";
    private static final String KEY_SHARE_BUTTON = "key_share_button";
    private static final String KEY_SHARE_TEXT = "key_share_text";
    private static final String KEY_DELETE_BUTTON = "key_delete_button";
    private static final String KEY_SEND_PICTURE_PHOTOBOOTH = "key_send_picture_photobooth";
    private static final String KEY_BAR_TITLE = "key_actionbar_title";
    private static final String KEY_PHOTOBOOTH = "key_photobooth";
    private static final String KEY_SENT_PHOTOBOOTH = "key_already_sent_photobooth";
    private static final String KEY_PHOTOBOOTH_FRONT = "key_front";
    private static final String KEY_PHOTOBOOTH_CGU = "key_cgu_photobooth";
    private static final String KEY_PHOTOBOOTH_LAYER = "key_photobooth_layer";
    private static final String KEY_MODULE_ID = "key_module_id";

    /**
     * The saveButton flag is stored under KEY_DELETE_BUTTON and read back under that key.
     * KEY_SENT_PHOTOBOOTH is not written here, so the upload flag starts false for each new
     * instance.
     */
    public static PhotoFragment newInstance(Options options) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();

        args.putString(KEY_NAME, options.name);
        args.putString(KEY_IMAGE, options.image);
        args.putBoolean(KEY_SHARE_BUTTON, options.shareButton);
        args.putString(KEY_SHARE_TEXT, options.shareText);
        args.putBoolean(KEY_DELETE_BUTTON, options.saveButton);
        args.putString(KEY_BAR_TITLE, options.actionBarTitle);
        args.putInt(KEY_SEND_PICTURE_PHOTOBOOTH, options.sendPicturePhotobooth);
        args.putParcelable(KEY_PHOTOBOOTH_CGU, options.photoboothCGU);
        args.putBoolean(KEY_PHOTOBOOTH, options.photobooth);
        args.putBoolean(KEY_PHOTOBOOTH_FRONT, options.photoboothFront);
        args.putString(KEY_PHOTOBOOTH_LAYER, options.photoboothLayer);
        args.putString(KEY_MODULE_ID, options.moduleId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Caches image, name and terms options from the arguments; mImage is later replaced by the
     * saved picture's Uri in showFileSaved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImage = getArguments().getString(KEY_IMAGE);
        mName = getArguments().getString(KEY_NAME);
        mCguPhotobooth = getArguments().getParcelable(KEY_PHOTOBOOTH_CGU);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Before the image loads the drawable is null, so the share item is left out until
        // mCallback rebuilds the menu.
        final boolean showShare = getArguments().getBoolean(KEY_SHARE_BUTTON, false);
        // Turned off in saveFile, so menus rebuilt after a save omit the save item.
        boolean showSave = getArguments().getBoolean(KEY_DELETE_BUTTON, false);

        Drawable drawable = mImageView.getDrawable();
        if (showShare && drawable != null && drawable instanceof BitmapDrawable) {
            MenuItem item = menu.add(Menu.NONE, R.id.menu_share, Menu.NONE, R.string.share);
            item.setIcon(((GEBaseActivity) getTopParentFragment().getActivity())
                    .getThemedDrawable(R.drawable.ic_action_share_holo_dark, R.drawable.ic_action_share_holo_light));

            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        if (showSave) {
            // If the activity cast or the icon lookup throws, the exception is swallowed and the
            // item, already added, keeps no icon or show-as-action setting.
            try {
                MenuItem item = menu.add(Menu.NONE, R.id.menu_save, Menu.NONE, R.string.save);
                item.setIcon(((GEBaseActivity) getTopParentFragment().getActivity())
                        .getThemedDrawable(R.drawable.ic_action_save_holo_dark, R.drawable.ic_action_save_holo_light));
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } catch (Exception e) {
            }
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Records a save with the event id and the module id, front and layer values read from the
     * arguments.
     */
    private void saveStat() {
        StatsManager.getInstance().savePhotoboothSave(getEventID(),
                getArguments().getString(KEY_MODULE_ID),
                getArguments().getString(KEY_PHOTOBOOTH_FRONT),
                getArguments().getString(KEY_PHOTOBOOTH_LAYER));
    }

    /**
     * Same arguments as saveStat, recorded as a share.
     */
    private void shareStat() {
        StatsManager.getInstance().savePhotoboothShare(getEventID(),
                getArguments().getString(KEY_MODULE_ID),
                getArguments().getString(KEY_PHOTOBOOTH_FRONT),
                getArguments().getString(KEY_PHOTOBOOTH_LAYER));
    }

    /**
     * Returns true for the share and save items it handles and defers every other item to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareImage();
                break;
            case R.id.menu_save:
                // Without write permission the save is not attempted here;
                // onRequestPermissionsResult calls saveFile once the request is granted.
                if(checkPermissions()){
                    saveFile(mImage);
                } else {
                    requestPermissionsDialog();
                }
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    private void shareImage() {
        // The drawable is read inside the callback, after any terms dialog, and the share stops
        // silently if it is missing or not a bitmap.
        showCgu(new CguCallback() {
            @Override
            public void callback() {
                Drawable drawable = mImageView.getDrawable();
                if (drawable == null) {
                    return;
                }

                if (!(drawable instanceof BitmapDrawable)) {
                    return;
                }

                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    shareStat();
                    // The stat and the upload check run before the chooser opens, so they are
                    // recorded even if the user cancels the chooser.
                    uploadImageIfNeeded(R.id.menu_share);

                    Intent intent = IntentUtils.makeShareImageIntent(
                            getTopParentFragment().getActivity(), bitmap);
                    // Add the text to share
                    intent.putExtra(Intent.EXTRA_TEXT, getArguments().getString(KEY_SHARE_TEXT));
                    // A null title lets the system chooser use its default heading.
                    startActivity(Intent.createChooser(intent, null));
                }
            }
        });
    }

    /**
     * Takes one of two paths: a content Uri is copied straight to public storage, while any other
     * value is downloaded through Picasso, compressed to JPEG at quality 90, written to a temp
     * file and then copied to public storage.
     */
    private void saveFile(final String image) {
        showCgu(new CguCallback() {
            @Override
            public void callback() {
                saveStat();
                // Turned off before the save result is known, so the save item is hidden on the
                // next menu rebuild even if the save fails.
                getArguments().putBoolean(KEY_DELETE_BUTTON, false);
                uploadImageIfNeeded(R.id.menu_save);

                final ContentResolver contentResolver = getActivity().getContentResolver();
                Uri uri = Uri.parse(image);

                // Content Uris from the device are copied without a download; showFileSaved
                // handles a null result as a failure.
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    uri = MediaUtils.savePictureInPublic(contentResolver, uri);
                    showFileSaved(uri);
                } else {
                    // Keeps only the part before the first separator, the same rule Options.image
                    // uses, so a name suffix is not sent to Picasso.
                    String imageUrl = StringUtils.split(image, String.valueOf('\u001d'))[0];

                    // The Target is kept in mSaveTarget while the image loads. onBitmapFailed is
                    // empty, so a failed download produces no saved file and posts no event.
                    mSaveTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                            byte[] content = stream.toByteArray();

                            // Orientation 0 is passed because the bitmap was just decoded and
                            // re-encoded here.
                            File file = MediaUtils.saveTempJpegWithOrientation(getActivity(), content, 0);
                            Uri uri = MediaUtils.savePictureInPublic(contentResolver, Uri.fromFile(file));
                            showFileSaved(uri);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    // The load is asynchronous; the callbacks of mSaveTarget run later and call
                    // showFileSaved.
                    GEPicasso.with(getContext()).load(imageUrl).into(mSaveTarget);
                }
            }
        });
    }

    private class OnPictureSavedEvent {
        Uri uri;

        private OnPictureSavedEvent(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * Queues at most one upload per arguments Bundle, guarded by KEY_SENT_PHOTOBOOTH. Example:
     * with mode 1 a share queues the upload and a save does not; with mode 4 the first of share or
     * save queues it and the second returns at the sent check; with mode 0 neither does.
     */
    private void uploadImageIfNeeded(int requestCode) {
        boolean sent = getArguments().getBoolean(KEY_SENT_PHOTOBOOTH, false);
        if (sent) {
            return;
        }
        int mode = getArguments().getInt(KEY_SEND_PICTURE_PHOTOBOOTH, 0);

        // 8: never upload, 1: upload on share, 4: upload on share and on save
        if (mode == 8) {
            return;
        }

        boolean needToUpload = false;
        switch (requestCode) {
            case R.id.menu_share:
                if (mode == 1 ||
                        mode == 4) {
                    needToUpload = true;
                }
                break;
            case R.id.menu_save:
                if (mode == 4) {
                    needToUpload = true;
                }
                break;
        }

        if (needToUpload) {
            // The flag is set before the task is queued, so repeated shares or saves return at the
            // first check.
            getArguments().putBoolean(KEY_SENT_PHOTOBOOTH, true);
            // Uploads the image string from the arguments, not mImage, so a Uri set by a save does
            // not change what is sent.
            TasksManager.getInstance().addIfNotExists(
                    new PhotoboothPictureUploadTask(getEventID(),
                            getArguments().getString(KEY_MODULE_ID),
                            getArguments().getString(KEY_IMAGE),
                            getArguments().getString(KEY_PHOTOBOOTH_LAYER),
                            System.currentTimeMillis()));
        }
    }

    /**
     * A non-null Uri means success: mImage points to the saved copy, the menu is rebuilt and a
     * message linked to the picture is shown; a null Uri shows an alert-style failure message in
     * the fragment container.
     */
    private void showFileSaved(Uri uri) {
        AppMsg appMsg = null;
        if (uri != null) {
            mImage = uri.toString();
            // Rebuilds the menu, which now omits the save item because saveFile turned it off.
            getActivity().invalidateOptionsMenu();
            appMsg = AppMsgUtils.makeShowPictureAppMsg(getActivity(), (ViewGroup) mFragmentContainer, uri);
        } else {
            appMsg = AppMsg.makeText(getActivity(), R.string.picture_saved_failed, AppMsg.STYLE_ALERT);
            appMsg.setParent((ViewGroup) mFragmentContainer);
        }

        if (appMsg != null) {
            appMsg.show();
        }
    }

    /**
     * The dialog is shown only when terms options exist, are enabled, have non-empty text and have
     * not yet been accepted for this event. Accepting marks them shown for the event id, records
     * acceptance and runs the action; cancelling records refusal and drops the action. In every
     * other case the action runs at once, so once accepted the dialog does not come back for that
     * event.
     */
    private void showCgu(final CguCallback callback) {
        if (mCguPhotobooth != null &&
                mCguPhotobooth.isCgu() &&
                !TextUtils.isEmpty(mCguPhotobooth.getCguText()) &&
                !PhotoboothUtils.isCguAlreadyShown(getEventID())) {
            WrapperDialogFragment fragment = new WrapperDialogFragment();
            fragment.setDialog(new AlertDialog.Builder(getActivity())
                    .setMessage(Html.fromHtml(mCguPhotobooth.getCguText()))
                    .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PhotoboothUtils.setCguShown(getEventID());
                            StatsManager.getInstance().savePhotoboothCgu(getEventID(),
                                    getArguments().getString(KEY_MODULE_ID), true);

                            callback.callback();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatsManager.getInstance().savePhotoboothCgu(getEventID(),
                                    getArguments().getString(KEY_MODULE_ID), false);
                            dialog.dismiss();
                        }
                    }).create());
            // Shown through the fragment manager under a fixed tag, inside a wrapper dialog
            // fragment.
            fragment.show(getFragmentManager(), "cgu_dialog");
        } else {
            callback.callback();
        }
    }

    /**
     * An empty name hides the caption; an empty image loads nothing, so the drawable stays null
     * and the share item never appears.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (TextUtils.isEmpty(mName)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(mName);
            mTextView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mImage)) {
            // fit and centerInside scale the photo to the view bounds without cropping, and
            // mCallback runs when the load ends.
            GEPicasso.with(getActivity()).load(mImage).fit().centerInside().into
                    (mImageView, mCallback);
        }
    }

    /**
     * mImageView and mTextView stay null until this runs, and initViews and onCreateOptionsMenu
     * dereference them.
     */
    @Override
    protected void bindViews(View fragmentView){
        super.bindViews(fragmentView);
        mImageView = (ImageView) fragmentView.findViewById(R.id.imageview_photo);
        mTextView = (TextView) fragmentView.findViewById(R.id.textview);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.photo_fragment;
    }
    @Override
    public ModuleDesignProvider initDesignProvider() {
        return ModuleDesignProvider.getInstance();
    }

    @Override
    public ModuleProvider initProvider() {
        // No module provider is used by this fragment.
        return null;
    }

    /**
     * Both outcomes rebuild the menu: on success the view holds a BitmapDrawable and share
     * appears, on error it does not. The null check covers a load that finishes after the fragment
     * has left its activity.
     */
    private Callback mCallback = new Callback() {
        @Override
        public void onSuccess() {
            if (getActivity() != null) {
                getActivity().supportInvalidateOptionsMenu();
            }
        }

        @Override
        public void onError() {
            if (getActivity() != null) {
                //We display the photo fragment without the share button.
                getActivity().supportInvalidateOptionsMenu();
            }
        }
    };

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
        // Returning false lets the share intent go ahead unchanged.
        return false;
    }

    //Permission gestion
    /**
     * Checks if the app has permission to write to device storage
     */
    public boolean checkPermissions() {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the write permission decides whether saving may proceed.
        if (permission != PackageManager.PERMISSION_GRANTED) {
           return false;
        }
        return true;
    }

    public void requestPermissionsDialog() {
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Grant results follow the order of PERMISSIONS_STORAGE, and only the first result, the
        // read permission, is checked.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: save the picture
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }

               launchLoadTask();
               // Retries the save with the current mImage, which still passes through showCgu.
               saveFile(this.mImage);
            } else {
                // The toast is posted through a Handler bound to the current thread's looper, so
                // it appears after this callback returns.
                Runnable toastRunnable = new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getContext(), R.string.permission_declined, Toast.LENGTH_SHORT).show();
                    }
                };

                Handler handler = new Handler();

                handler.post(toastRunnable);
            }
        }
    }



    /**
     * Action run by showCgu once the terms are accepted or when no dialog is needed.
     */
    private interface CguCallback {
        void callback();
    }
}
