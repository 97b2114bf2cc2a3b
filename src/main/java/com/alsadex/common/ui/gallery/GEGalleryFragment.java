/*
 * Shows an array of image strings in a ViewPager, one PhotoFragment per page, with a line
 * indicator and, on ICS and later, a fade-and-shrink page transition. That transformer also
 * records the indicator's current image in mCurrentImage, which the save menu action uses. Saving
 * requires write-storage permission and requests it when missing. The image is loaded through
 * GEPicasso into a Target that compresses it to JPEG, stores it in public media and posts an
 * OnPictureSavedEvent. onEventMainThread then shows a message linking to the picture, or a failure
 * alert when the uri is null.
 */
package com.alsadex.common.ui.gallery;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.alsadex.common.picasso.GEPicasso;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.viewpagerindicator.LinePageIndicator;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MediaUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;

import timber.log.Timber;

/**
 * Fragment showing a swipeable gallery of images, with an option to save the current image.
 */
public class GEGalleryFragment extends
		GEBasicFragment<ModuleProvider, ModuleDesignProvider> {

	private ViewPager mViewPager;
	private LinePageIndicator mLinePageIndicator;
	private String[] mImages;
	private int mStartPosition;
	/**
	 * Assigned only in the page transformer and after a successful save, so it stays null until a
	 * page transform has run.
	 */
	private String mCurrentImage;
	// Strong reference so the save target survives until the image has loaded.
	private Target mSaveTarget;

	public static GEGalleryFragment newInstance(Bundle args) {
		GEGalleryFragment fragment = new GEGalleryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected String getActionBarTitle() {
		return getArguments().getString("key_title");
	}

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mViewPager = (ViewPager) v.findViewById(R.id.viewpager_gallery);
		mLinePageIndicator = (LinePageIndicator) v.findViewById(R.id.viewpagerindicator_gallery);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mImages = getArguments().getStringArray("key_images");
		// Falls back to the first page when the extra is missing.
		mStartPosition = getArguments().getInt("key_start_position", 0);
		mViewPager.setAdapter(new ImagesAdapter(getChildFragmentManager()));
		mLinePageIndicator.setViewPager(mViewPager, mStartPosition);

		if (InformationsContent.isICS()) {
			mViewPager.setPageTransformer(true, new PageTransformer() {

				@Override
				public void transformPage(View view, float position) {
					int pageWidth = view.getWidth();

					// Runs for every visible page on each scroll step. mCurrentImage therefore
					// follows the indicator's page, not the view being transformed.
					mCurrentImage = mImages[mLinePageIndicator.getCurrentPage()];

					if (position < -1) { // [-Infinity,-1)
						// This page is way off-screen to the left.
						view.setAlpha(0);

					} else if (position <= 0) { // [-1,0]
						// Use the default slide transition when moving to the
						// left page
						view.setAlpha(1);
						// Translation and scale are reset because the same view may have been
						// faded and shrunk while it was in the (0,1] range.
						view.setTranslationX(0);
						view.setScaleX(1);
						view.setScaleY(1);

					} else if (position <= 1) { // (0,1]
						// Fade the page out.
						view.setAlpha(1 - position);

						// Counteract the default slide transition
						view.setTranslationX(pageWidth * -position);

						// Scale the page down (between 0.75 and 1)
						float scaleFactor = 0.75f + 0.25f * (1 - Math.abs(position));
						// For example, at position 0.4 the alpha is 0.6, the translation is -0.4
						// times the width (cancelling the slide) and the scale is 0.75 + 0.25 *
						// 0.6 = 0.9.
						view.setScaleX(scaleFactor);
						view.setScaleY(scaleFactor);

					} else { // (1,+Infinity]
						// This page is way off-screen to the right.
						view.setAlpha(0);
					}
				}
			});
		}
	}

	/**
	 * super is not called, so no state is written to outState here or by the base classes.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Any failure while building the item, such as a null parent fragment or an activity of
		// another type, leaves the menu without a save item. super still runs afterwards.
		try {
			MenuItem saveItem = menu.add(Menu.NONE, R.id.menu_save, Menu.NONE, R.string.save).setIcon(((GEBaseActivity) getTopParentFragment().getActivity()).getThemedDrawable(R.drawable.ic_action_save_holo_dark, R.drawable.ic_action_save_holo_light));
			saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} catch (Exception e) {
			/**
			 * getTopParentFragment() could return null
			 */
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case R.id.menu_save:
				// Without the write permission the save is deferred; onRequestPermissionsResult
				// retries it once permission is granted.
				if (checkPermissions()) {
					saveFile(mCurrentImage);
				} else {
					requestPermissionsDialog();
				}
				break;
			case R.id.menu_share:
				shareImage();
				break;
			default:
				// Items handled above report true; anything else takes the superclass result.
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	private void shareImage() {
	}

	private void saveFile(String currentImage) {
		ContentResolver resolver = getActivity().getContentResolver();

		try {
			// keep only the part of the image string before the group separator character
			String currentImageString = StringUtils.split(currentImage, String.valueOf((char) 29))[0];
			final Target target = new Target() {
				@Override
				public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The loaded bitmap is re-encoded as JPEG at quality 90, written to a temp
					// file with orientation 0, then copied into public storage.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

					File jpgFile = MediaUtils.saveTempJpegWithOrientation(getActivity(), stream.toByteArray(), 0);
					Uri uri = MediaUtils.savePictureInPublic(resolver, Uri.fromFile(jpgFile));

					// The UI update is left to onEventMainThread, which treats a null uri as a
					// failed save.
					EventBus.getDefault().post(new OnPictureSavedEvent(uri));
				}

				// A failed load is silent: no event is posted and no message is shown.
				@Override
				public void onBitmapFailed(Drawable errorDrawable) {
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
				}

			};
			mSaveTarget = target;
			GEPicasso.with(getContext()).load(currentImageString).into(target);
		} catch (Exception e) {
			Timber.e("Cannot save image into gallery", e);
		}
	}

	/**
	 * Posted by the save target and received by onEventMainThread within this fragment.
	 */
	private class OnPictureSavedEvent {

		Uri uri;

		private OnPictureSavedEvent(Uri uri) {
			this.uri = uri;
		}
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.gallery_fragment;
	}

	@Override
	public ModuleDesignProvider initDesignProvider() {
		return ModuleDesignProvider.getInstance();
	}

	@Override
	public ModuleProvider initProvider() {
		return null;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected int getDefaultBackgroundColor() {
		return Color.BLACK;
	}

	class ImagesAdapter extends FragmentStatePagerAdapter {

		public ImagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return PhotoFragment.newInstance(new PhotoFragment.Options().image(mImages[index]));
		}

		@Override
		public int getCount() {
			// A missing image array yields an empty pager instead of an exception.
			return (mImages == null) ? 0 : mImages.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// Page fragments are never repositioned or recreated on a data change; the image array
			// is fixed after initViews.
			return POSITION_UNCHANGED;
		}

	}

	/**
	 * EventBus calls this on the main thread for each OnPictureSavedEvent posted while the
	 * fragment is registered.
	 */
	public void onEventMainThread(OnPictureSavedEvent event) {
		showFileSaved(event.uri);
	}

	private void showFileSaved(Uri uri) {
		AppMsg appMsg;
		if (uri != null) {
			// After a successful save the current image becomes the saved picture's uri, so saving
			// again loads from that uri; the options menu is rebuilt.
			mCurrentImage = uri.toString();
			getActivity().invalidateOptionsMenu();
			appMsg = AppMsgUtils.makeShowPictureAppMsg(getActivity(), (ViewGroup) mFragmentContainer, uri);
		} else {
			appMsg = AppMsg.makeText(getActivity(), R.string.picture_saved_failed, AppMsg.STYLE_ALERT);
			appMsg.setParent((ViewGroup) mFragmentContainer);
		}

		// The check skips display if the helper returns no message.
		if (appMsg != null) {
			appMsg.show();
		}
	}

	public boolean checkPermissions() {
		int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return permission == PackageManager.PERMISSION_GRANTED;
	}

	public void requestPermissionsDialog() {
		// Requests read and write storage together under code 1; the answer arrives in
		// onRequestPermissionsResult.
		requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
	}

	public final int REQUEST_EXTERNAL_STORAGE = 1;
	public String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_EXTERNAL_STORAGE) {
			// Only the first result, READ_EXTERNAL_STORAGE given the array order, is checked. On a
			// grant, any progress dialog is dismissed, launchLoadTask runs and the deferred save
			// is retried with the current image.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				// Permission has been granted
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
				launchLoadTask();
				saveFile(mCurrentImage);
			} else {
				/*
				 * Permission request was denied
				 */
				Runnable showMsg = new Runnable() {
					public void run() {
						Toast.makeText(getContext(), R.string.permission_declined, Toast.LENGTH_SHORT).show();
					}
				};
				// Handle mainThread requirement
				Handler mainHandler = new Handler();
				// The toast runs later on the looper of the thread that created the Handler.
				mainHandler.post(showMsg);
			}
		}
	}
}
