/*
 * Lets React Native JavaScript, under the name "Pictures", take a photo with a camera app or pick
 * an image, and get back a compressed copy. launchCamera and pickImage store the callback and
 * options, then start an external activity for a result. onActivityResult then turns the returned
 * URI into a file path, compresses it to the configured width and height, and invokes the callback
 * with a map of path and size. A cancel, a missing URI or path, or a compression error invokes the
 * callback with no arguments. The callback, capture URI and photo path live in shared fields, so a
 * new request overwrites the state of an earlier one.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.CompressionUtils;
import com.alsadex.utils.RealPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import timber.log.Timber;

public class PictureModule extends ReactContextBaseJavaModule implements ActivityResultListener {

  /**
   * Request codes that tell onActivityResult which flow produced a result. Results with any other
   * code are ignored.
   */
  final static int REQUEST_LAUNCH_CAMERA        = 1;
  final static int REQUEST_LAUNCH_IMAGE_LIBRARY = 2;

  private final GEMainActivity        mMainActivity;
  private       Callback              mCallback;
  /**
   * Output URI handed to the camera app. It becomes the result URI for camera captures.
   */
  private       Uri                   mCameraCaptureURI;
  /**
   * Absolute path of the capture file with a "file:" prefix, set by createImageFile.
   */
  private       String                mCurrentPhotoPath;
  private CompressionUtils    mCompressor           = new CompressionUtils();
  private ReadableMap mOptions;

  private String mediaType = "any";
  private boolean multiple = false;
  private boolean includeBase64 = false;

  private boolean cropping = false;
  private boolean cropperCircleOverlay = false;
  private boolean showCropGuidelines = true;
  private boolean hideBottomControls = false;
  private boolean enableRotationGesture = false;
  private final String DEFAULT_TINT = "#424242";
  private String cropperTintColor = DEFAULT_TINT;

  /**
   * Target size passed to the compressor. It defaults to 512 by 512 and keeps any value a previous
   * call set.
   */
  private int width = 512;
  private int height = 512;


  public PictureModule(ReactApplicationContext reactContext, GEMainActivity activity) {
    super(reactContext);

    mMainActivity = activity;

    mMainActivity.addActivityResultListener(this);
  }

  @Override
  public String getName() {
    return "Pictures";
  }

  /**
   * Most keys fall back to the value already held, so settings persist across calls. For example,
   * one call with width 800 and a later call without width still compresses to 800. multiple and
   * includeBase64 instead reset to false when absent.
   */
  private void setConfiguration(final ReadableMap options) {
    mediaType = options.hasKey("mediaType") ? options.getString("mediaType") : mediaType;
    multiple = options.hasKey("multiple") ? options.getBoolean("multiple") : false;
    includeBase64 = options.hasKey("includeBase64") ? options.getBoolean("includeBase64") : false;

    width = options.hasKey("width") ? options.getInt("width") : width;
    height = options.hasKey("height") ? options.getInt("height") : height;

    cropping = options.hasKey("cropping") ? options.getBoolean("cropping") : cropping;
    cropperTintColor = options.hasKey("cropperTintColor") ? options.getString("cropperTintColor") : cropperTintColor;

    cropperCircleOverlay = options.hasKey("cropperCircleOverlay") ? options.getBoolean("cropperCircleOverlay") : cropperCircleOverlay;
    showCropGuidelines = options.hasKey("showCropGuidelines") ? options.getBoolean("showCropGuidelines") : showCropGuidelines;
    hideBottomControls = options.hasKey("hideBottomControls") ? options.getBoolean("hideBottomControls") : hideBottomControls;
    enableRotationGesture = options.hasKey("enableRotationGesture") ? options.getBoolean("enableRotationGesture") : enableRotationGesture;

    // The whole map is kept so getImage can pass it to the compressor.
    mOptions = options;
  }

  @ReactMethod
  public void launchCamera(final ReadableMap options, final Callback callback) {
    try {
      mCallback = callback;
      setConfiguration(options);
      final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

      // Also sets mCurrentPhotoPath, which resolveRealPath needs after the camera returns.
      final File file = createImageFile();

      // Below Lollipop the camera gets a plain file URI. From Lollipop onward it gets a
      // FileProvider content URI whose authority is the package name plus ".provider", for example
      // "a.b" becomes "a.b.provider".
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        mCameraCaptureURI = Uri.fromFile(file);
      }
      else {
        mCameraCaptureURI = FileProvider.getUriForFile(mMainActivity, mMainActivity.getApplicationContext().getPackageName() + ".provider", file);
      }
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraCaptureURI);

      // When no app can handle the capture intent, the callback gets no arguments and no activity
      // starts.
      if (cameraIntent.resolveActivity(mMainActivity.getPackageManager()) == null) {
        callback.invoke();
      }
      else {
        mMainActivity.startActivityForResult(cameraIntent, REQUEST_LAUNCH_CAMERA);
      }
    }
    catch (final Exception e) {
      // Any failure here, such as an IOException while creating the file, is reported as an empty
      // callback.
      callback.invoke();
    }
  }


  @ReactMethod
  public void pickImage(ReadableMap options, Callback calback) {

    setConfiguration(options);
    // setType clears the data URI given here, and setAction replaces ACTION_PICK. The launched
    // intent is therefore GET_CONTENT for any image type.
    final Intent libraryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    libraryIntent.setType("image/*");
    libraryIntent.setAction(Intent.ACTION_GET_CONTENT);

    mCallback = calback;
    mMainActivity.startActivityForResult(libraryIntent, REQUEST_LAUNCH_IMAGE_LIBRARY);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes are left untouched, because every registered listener sees every result.
    if (requestCode == REQUEST_LAUNCH_CAMERA || requestCode == REQUEST_LAUNCH_IMAGE_LIBRARY) {
      // Without a stored callback there is no one to report to.
      if (mCallback == null) {
        return;
      }
      if (resultCode == Activity.RESULT_OK) {
        // Camera results use the stored output URI. Gallery results take the URI from the returned
        // intent.
        final Uri uri = requestCode == REQUEST_LAUNCH_CAMERA ? mCameraCaptureURI : data.getData();
        if (uri == null) {
          mCallback.invoke();
          return;
        }
        String path = resolveRealPath(mMainActivity, uri, requestCode == REQUEST_LAUNCH_CAMERA);
        if (TextUtils.isEmpty(path)) {
          mCallback.invoke();
          return;
        }
        // When compression fails the error is logged and the callback is invoked with no arguments.
        final WritableMap image;
        try {
          image = getImage(mMainActivity, path);
        } catch (final Exception e) {
          Timber.e("ERROR", e);
          mCallback.invoke();
          return;
        }
        mCallback.invoke(image);
      }
      else if (resultCode == Activity.RESULT_CANCELED) {
        mCallback.invoke();
        return;
      }
      else {
        mCallback.invoke();
        return;
      }
    }
  }

  /**
   * Below Lollipop both flows go through RealPathUtil. From Lollipop onward a camera capture's
   * path comes from mCurrentPhotoPath, because its URI is a FileProvider content URI. For example,
   * "file:/sdcard/Pictures/image-x.jpg" yields "/sdcard/Pictures/image-x.jpg".
   */
  private String resolveRealPath(final Activity context, final Uri uri, final boolean isCamera) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return RealPathUtil.getRealPathFromURI(context, uri);
    } else {
      if (isCamera) {
        return Uri.parse(mCurrentPhotoPath).getPath();
      }
      return RealPathUtil.getRealPathFromURI(context, uri);
    }
  }

  private WritableMap getImage(final Activity context, final String realPath) throws Exception {
    final WritableMap image = new WritableNativeMap();
    if (realPath.startsWith("http://") || realPath.startsWith("https://")) {
      throw new Exception("Cannot select remote files");
    }
    final String path = mCompressor.compressImage(context, mOptions, realPath, width, height).getPath();

    image.putString("path", "file://" + path);
    final File imageFile = new File(path);
    final int imageSize = (int)imageFile.length();

    image.putInt("size", imageSize);
    return image;
  }

  /**
   * Creates a uniquely named JPEG in the public Pictures directory, creating that directory if it
   * is missing. createTempFile adds its own random suffix after the UUID-based prefix.
   */
  private File createImageFile() throws IOException {
    final String imageFileName = "image-" + UUID.randomUUID().toString();
    final File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    if (!storageDir.exists() && !storageDir.isDirectory()) {
      storageDir.mkdirs();
    }

    final File file = File.createTempFile(imageFileName, ".jpg", storageDir);
    mCurrentPhotoPath = "file:" + file.getAbsolutePath();

    return file;
  }
}
