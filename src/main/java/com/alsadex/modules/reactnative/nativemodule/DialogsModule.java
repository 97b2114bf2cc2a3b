/*
 * Gives React Native JavaScript, under the name "Dialogs", native alert dialogs and a full-screen
 * image view. Each open call copies labels from its options map into shared fields and stores its
 * callback, then builds a dialog from those fields. The button handlers later report the user's
 * choice through the stored callback. Because the fields and the callback are shared, a second
 * open call made before the first dialog is answered replaces the callback that the first dialog's
 * buttons will invoke. The module registers for activity results but ignores them.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.alsadex.common.ui.gallery.PhotoFragment;
import com.alsadex.modules.basic.GEMainActivity;

public class DialogsModule extends ReactContextBaseJavaModule implements ActivityResultListener {

  private static final String KEY_TITLE = "title";
  private static final String KEY_DESCRIPTION = "description";
  private static final String KEY_CANCEL = "cancel";
  private static final String KEY_FILE = "file";
  private static final String KEY_PHOTO = "photo";
  private static final String KEY_REPORT = "report";

  private static final String KEY_CALLBACK_CAMERA_ROLL = "cameraRoll";
  private static final String KEY_CALLBACK_CAMERA = "camera";

  /**
   * Callback from the most recent open call; every dialog button handler reads this field at click
   * time.
   */
  private Callback          mCallback;
  private GEMainActivity    mMainActivity;
  /**
   * Labels taken from the latest options map. Any missing key becomes an empty string, so the
   * title or button shows empty text.
   */
  String mTitle;
  String         mDescription;
  String         mCancel;
  String         mFile;
  String         mPhoto;
  String         mReport;

  public DialogsModule(ReactApplicationContext reactContext, GEMainActivity mainActivity) {
    super(reactContext);

    mMainActivity = mainActivity;

    // Adds this module to the main activity's result listeners. The onActivityResult body is
    // empty, so nothing uses those results.
    mMainActivity.addActivityResultListener(this);
  }


  @Override
  public String getName() {
    return "Dialogs";
  }

  @ReactMethod
  public void openReportMenu(ReadableMap options, Callback callback) {
    // A null options map shows no dialog, and the callback is never invoked.
    if (options != null) {
      mTitle = options.hasKey(KEY_TITLE) ? options.getString(KEY_TITLE) : "";
      mDescription = options.hasKey(KEY_DESCRIPTION) ? options.getString(KEY_DESCRIPTION) : "";
      mCancel = options.hasKey(KEY_CANCEL) ? options.getString(KEY_CANCEL) : "";
      mReport = options.hasKey(KEY_REPORT) ? options.getString(KEY_REPORT) : "";

      mCallback = callback;

      popReportAlertDialog();
    }
  }

  @ReactMethod
  public void openModal(String imageUri) {
    // A null or empty URI is ignored. Otherwise a PhotoFragment showing that image is added to the
    // main activity with the name "gallery".
    if (!TextUtils.isEmpty(imageUri)){
      PhotoFragment photoFragment = PhotoFragment.newInstance(new PhotoFragment.Options().image(imageUri));
      mMainActivity.addFragment(photoFragment, "gallery");
    }
  }

  //////////
  //PUBLIC//
  //////////

  @ReactMethod
  public void openAttachmentMenu(ReadableMap options, Callback callback) {

    if (options != null) {
      mTitle = options.hasKey(KEY_TITLE) ? options.getString(KEY_TITLE) : "";
      mFile = options.hasKey(KEY_FILE) ? options.getString(KEY_FILE) : "";
      mPhoto = options.hasKey(KEY_PHOTO) ? options.getString(KEY_PHOTO) : "";
      mCancel = options.hasKey(KEY_CANCEL) ? options.getString(KEY_CANCEL) : "";

      mCallback = callback;

      popAttachmentAlertDialog();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  /////////////
  //INTERNAL//
  ////////////

  private void popReportAlertDialog() {
    AlertDialog.Builder builder = null;

    // From Lollipop onward the dialog gets the platform Material light dialog theme. Older devices
    // use the activity's own theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder = new AlertDialog.Builder(mMainActivity, android.R.style.Theme_Material_Light_Dialog);
    }
    else {
      builder = new AlertDialog.Builder(mMainActivity);
    }
    builder.setTitle(mTitle);
    builder.setMessage(mDescription);

    // Back press or an outside tap closes the dialog without invoking the callback, since no
    // cancel listener is set.
    builder.setCancelable(true);
    // Cancel reports false to JavaScript.
    builder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mCallback.invoke(false);
      }
    });
    // Report reports true. Dismissal comes from AlertDialog's default behaviour after a button
    // click.
    builder.setPositiveButton(mReport, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        mCallback.invoke(true);
      }
    });
    builder.show();
  }

  private void popAttachmentAlertDialog() {
    AlertDialog.Builder builder = null;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder = new AlertDialog.Builder(mMainActivity, android.R.style.Theme_Material_Light_Dialog);
    }
    else {
      builder = new AlertDialog.Builder(mMainActivity);
    }

    // The array order fixes the item index: index 0 is the file label and index 1 is the photo
    // label.
    String[] list = new String[] { mFile, mPhoto };

    builder.setTitle(mTitle);
    builder.setCancelable(true);
    builder.setItems(list, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // A tap on item 0 sends "cameraRoll". Any other index, that is item 1, sends "camera".
        if (which == 0) {
          mCallback.invoke(KEY_CALLBACK_CAMERA_ROLL);
        }
        else {
          mCallback.invoke(KEY_CALLBACK_CAMERA);
        }
      }
    });
    // Cancel sends false rather than a string, so JavaScript can tell it apart from the two item
    // choices.
    builder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mCallback.invoke(false);
      }
    });
    builder.show();
  }
}
