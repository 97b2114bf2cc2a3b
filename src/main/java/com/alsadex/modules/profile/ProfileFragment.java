/*
 * Shows an event's profile screen. The header shows the avatar, name and description. With no
 * profile loaded, it shows a sign-in prompt built from the first stored AuthNotLogged row. Below
 * it are a grid of profile actions and, when available, a status grid. Views are found and filled
 * in onCreateView and again in onViewCreated, then setDesign colors them and setLoginButton wires
 * the sign-in button to the first social connector. refreshProfile fetches the profile on a
 * background task and feeds the JSON to LnsV4Parser; on completion updateProfileInformation
 * re-reads the profile from ProfileModuleProvider and redraws the header. Picture and status bus
 * events start another refresh, menu taps are dispatched by item type, and onBackPressed cancels
 * the task held in mTask.
 */
package com.alsadex.modules.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.profile.onUpdateProfileAvailabilityOrStatusEvent;
import com.alsadex.common.busevents.profile.onUpdateProfilePictureFinishedEvent;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.loaders.NotificationsUnreadUnseen;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.AuthLoginConnectors;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.preference.GEPreferencesActivity;
import com.alsadex.modules.profile.adapters.ProfileMenuItemAdapter;
import com.alsadex.modules.profile.adapters.ProfileStatusItemAdapter;
import com.alsadex.modules.profile.ui.CircleTransform;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

import timber.log.Timber;

/**
 * Fragment for the profile module; it is its own click listener for the menu grid, so each tap
 * goes through onItemClick to launchAction.
 */
public class ProfileFragment extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider> implements
												AdapterView.OnItemClickListener{

	/**
	 * Bundle key for the locked flag; both onCreateView and onViewCreated read it with a default
	 * of false.
	 */
	public static final String ARGUMENT_LOCKED_CONTENT = "locked_content";
	/**
	 * Profile of the connected user as held by ProfileModuleProvider; null means nobody is
	 * connected, which switches the header to sign-in mode. It is re-read from the provider in
	 * onCreateView, onViewCreated and updateProfileInformation.
	 */
	private LnsEntity                 mProfile;
	/**
	 * First row of the AuthNotLogged table, supplying the title, description, button label and
	 * locked text; it stays null when the table is empty.
	 */
	private AuthNotLogged             mAuthNotLogged;
	private GridView                  mGridViewMenuList;
	private GridView                  mGridViewStatusList;
	private FrameLayout               mHeaderLayout;
	private LinearLayout              mProfileContainer;

	private ImageView mAvatarImageView;
	private ImageView mAvatarEdit;
	private ArrowImageView mBlurredBackgroundImageView;

	private View mAvatarCircle;

	public static int mNotificationsCount;
	/**
	 * Menu adapter, replaced by a new instance on every profile redraw and notification event;
	 * launchAction reads the item type from it by position, so it must be set before the first
	 * click.
	 */
	private ProfileMenuItemAdapter mAdapter;
	private RelativeLayout mLockedContentLayout;

	private View mLockedBackground;

	private ImageView mLockedIcon;

	protected TextView mTitle;

	protected TextView mDescription;

	private Button mButtonSignIn;

	/**
	 * Last profile refresh task started; each refreshProfile call overwrites it, so onBackPressed
	 * can cancel only the newest one.
	 */
	private AsyncTask<Void, Void, Boolean> mTask;

	protected TextView mLocked;

	/**
	 * True when the arguments ask for locked mode; the lock banner is shown only if an
	 * AuthNotLogged row also exists, because its text comes from that row.
	 */
	public boolean mLockedContent;

	/**
	 * First connector from the provider's social connectors; its type is passed to launchSignIn
	 * when the button is tapped.
	 */
	private AuthLoginConnectors mConnector;

	/**
	 * Same as newInstance(false), so the content is not locked.
	 */
	public static ProfileFragment newInstance() {
		return newInstance(false);
	}

	/**
	 * Stores the flag in the fragment arguments, which the platform keeps when it re-creates the
	 * fragment.
	 */
	public static ProfileFragment newInstance(boolean lockedModule) {

		ProfileFragment fragment = new ProfileFragment();

		Bundle arguments = new Bundle();

		arguments.putBoolean(ARGUMENT_LOCKED_CONTENT, lockedModule);

		fragment.setArguments(arguments);

		return fragment;
	}


	/**
	 * Uses the caller's bundle as is; the locked flag is read from it only if
	 * ARGUMENT_LOCKED_CONTENT is present.
	 */
	public static ProfileFragment newInstance(Bundle args) {
		ProfileFragment fragment = new ProfileFragment();
		fragment.setArguments(args);

		return fragment;
	}


	@Override
	public int getFragmentLayoutResource() {

		return R.layout.profile_home_layout;
	}


	@Override
	public ProfileModuleProvider initProvider() {

		// The provider is looked up per event id, so each event has its own profile state.
		return ProfileModuleProvider.getInstance(getEventID());
	}


	@Override
	protected ProfileModuleDesignProvider initDesignProvider() {

		return ProfileModuleDesignProvider.getInstance();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates the layout, loads the profile and the not-logged row, finds the views and sets
		// which controls show for a connected or a signed-out user.
		View v = inflater.inflate(R.layout.profile_home_layout, container, false);

		mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();

		List<AuthNotLogged> items;
		try {
			items = Application.getInstance().getCurrentDaoSession().getAuthNotLoggedDao().loadAll();
		} catch (Exception e) {
			// Returning null leaves the fragment without a view, so onViewCreated is not called
			// for it.
			return null;
		}


		// Only the first row is used; any further rows are ignored.
		if (!CollectionsUtils.isEmpty(items)) {
			mAuthNotLogged = items.get(0);
		}


		//UI
		mGridViewMenuList = (GridView) v.findViewById(R.id.gridview_profile_menu);
		mGridViewStatusList = (GridView) v.findViewById(R.id.gridview_status_menu);

		mHeaderLayout = (FrameLayout) v.findViewById(R.id.ll_profile_header);

		mAvatarCircle   = v.findViewById(R.id.circle_profile_avatar);
		mAvatarImageView = (ImageView) v.findViewById(R.id.avatarPicture);
		mAvatarEdit = (ImageView) v.findViewById(R.id.avatarActionEditRemove);
		mBlurredBackgroundImageView = (ArrowImageView) v.findViewById(R.id.avatarBlurredBackground);

		mLockedContentLayout = (RelativeLayout) v.findViewById(R.id.locked_content_icon);
		mLockedBackground = v.findViewById(R.id.locked_circle_background);
		mLockedIcon = (ImageView) v.findViewById(R.id.imageview_locked);
		mLocked = (TextView) v.findViewById(R.id.profile_locked);

		mTitle = (TextView) v.findViewById(R.id.profile_title);
		mDescription = (TextView) v.findViewById(R.id.profile_description);
		mButtonSignIn = (Button) v.findViewById(R.id.profile_button_signin);

		// Lets a long description scroll inside its TextView instead of being cut at its maximum
		// line count.
		mDescription.setMovementMethod(new ScrollingMovementMethod());

		try {
			mLockedContent = getArguments().getBoolean(ARGUMENT_LOCKED_CONTENT, false);
		} catch (Exception e) {
			// no arguments: content is not locked
		}

		// Connected: hide sign-in and show the edit pencil only if the provider allows photo
		// editing. Signed out with a row: show the button and the row's texts. With neither,
		// visibilities stay as the layout defines them.
		if (mProfile != null) {
			mButtonSignIn.setVisibility(View.GONE);

			if (ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
				mAvatarEdit.setVisibility(View.VISIBLE);
			}
		} else if (mAuthNotLogged != null) {
			mButtonSignIn.setVisibility(View.VISIBLE);

			mTitle.setText(mAuthNotLogged.getTitle());
			mDescription.setText(mAuthNotLogged.getDescription());
		}

		// Tints the lock circle and lock icon with theme colors, then shows the row's locked text
		// and the lock layout.
		if (mLockedContent && mAuthNotLogged != null) {

			mLockedBackground.setBackground(DrawableUtils.withColorFilter(
					mLockedBackground.getBackground(), getResources().getColor(R.color
					.ge_profile_locked_button_background_color_reference)));
			mLockedIcon.setImageDrawable(DrawableUtils.withColorFilter(
					mLockedIcon.getDrawable(), getResources().getColor(R.color
					.ge_profile_locked_icon_color_reference)));

			mLocked.setVisibility(View.VISIBLE);
			mLocked.setText(mAuthNotLogged.getLocked());


			mLockedContentLayout.setVisibility(View.VISIBLE);

			// For a connected user in locked mode the description is hidden, leaving the locked
			// text in its place.
			if (mProfile != null) {
				mDescription.setVisibility(View.GONE);
			}
		}

		// setDesign must run after the views above are found because it colors each of them.
		// setLoginButton runs after it, so its Google styling replaces the button colors setDesign
		// applied.
		setDesign();
		setLoginButton();

		return v;
	}


	/**
	 * Sets the sign-in button's label and click target from the provider's social connectors.
	 */
	private void setLoginButton() {
		List<AuthLoginConnectors> connectors = ProfileModuleProvider.getInstance(getEventID()).getSocialConnectors();
		// With no connectors, the button opens the native sign-in with the row's button label, and
		// only when a not-logged row exists.
		if (CollectionsUtils.isEmpty(connectors)) {
			if (mAuthNotLogged != null) {
				mButtonSignIn.setText(mAuthNotLogged.getButton());

				mButtonSignIn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						launchSignIn(v, "native");
					}
				});

			}
		}

		// Several connectors get the generic label, yet only the first is wired; for example,
		// connectors [gmail, native] give R.string.connect, and a tap opens the "gmail" flow.
		if (connectors.size() >= 1) {
			// Only the first connector is used
			mConnector = connectors.get(0);
			String buttonText = null;
			if (mConnector != null) {
				if (connectors.size() == 1) {
					switch (connectors.get(0).getTp()) {
						case "native":
							// The native label comes from the not-logged row when there is one,
							// otherwise from the generic connect string.
							buttonText = mAuthNotLogged != null ? mAuthNotLogged.getButton() : getString(R.string.connect);
							break;
						case "gmail":
							buttonText = getString(R.string.sign_in_google);
							break;
						default:
							buttonText = getString(R.string.connect);
							break;
					}
				} else {
					buttonText = getString(R.string.connect);
				}
				mButtonSignIn.setText(buttonText);


				mButtonSignIn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						launchSignIn(v, mConnector.getTp());
					}
				});


				// Google styling puts the logo on the left, a white background and dark gray text.
				if (mConnector.getTp().equals("gmail")) {

					mButtonSignIn.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.drawable.social_google), null, null, null);
					mButtonSignIn.setBackgroundColor(Color.WHITE);
					mButtonSignIn.setTextColor(Color.DKGRAY);
				}
			}
		}
	}


	/**
	 * Applies theme colors to the header, avatar ring, edit icon, texts, button and menu grid; the
	 * header color depends on whether a profile is loaded.
	 */
	private void setDesign() {
		// top view
		if (mProfile == null) {
			mHeaderLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
		} else {
			mHeaderLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
		}

		//Avatar Circle background
		GradientDrawable circingDrawableBlackBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
																		   new int[]{Color.TRANSPARENT, Color.TRANSPARENT}
		);
		// A transparent oval with a 2dp stroke in the header text color draws the ring around the
		// avatar.
		circingDrawableBlackBorder.setShape(GradientDrawable.OVAL);
		circingDrawableBlackBorder.setStroke(MeasuresUtils.DpToPx(2), getResources().getColor(R.color.ge_profile_text_header_color_reference));
		mAvatarCircle.setBackground(circingDrawableBlackBorder);
		// Without an icon URL, the placeholder avatar is tinted with the header text color; a real
		// photo is left untinted.
		if (mProfile == null || TextUtils.isEmpty(mProfile.getIcon())) {
			mAvatarImageView.setColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference));
		}

		mLocked.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

		// Loads the edit icon at 25dp square inside a circle whose color string is the theme color
		// as "#RRGGBB". Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC becomes
		// "#3366CC".
		GEPicasso.with(getActivity().getApplicationContext())
				 .load(R.drawable.ic_action_edit_holo_dark)
				 .transform(new CircleTransform(2, false, String.format("#%06X",
																		(0xFFFFFF & getResources().getColor(R.color.ge_profile_icon_button_content_reference))
																)))
				 .centerCrop()
				 .resize(MeasuresUtils.DpToPx(25), MeasuresUtils.DpToPx(25))
				 .into(mAvatarEdit);


		mDescription.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

		mTitle.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

		mButtonSignIn.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
		mButtonSignIn.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));

		mGridViewMenuList.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
	}


	/**
	 * Repeats the setup from onCreateView on the views it found. It then redraws from cached data,
	 * starts a network refresh, installs the adapters and click handlers, and adjusts description
	 * padding.
	 */
	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {

		super.onViewCreated(rootView, savedInstanceState);

		// Keeps the saved state and the design provider's top bar; hasTopBar records whether the
		// provider supplied one.
		this.mSaveInstanceState = savedInstanceState;

		ProfileModuleDesignProvider provider = getDesignProvider();

		mTopBar = provider.getTopBar();
		hasTopBar = mTopBar != null;

		mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();

		List<AuthNotLogged> items;
		try {
			items = Application.getInstance().getCurrentDaoSession().getAuthNotLoggedDao().loadAll();
		} catch (Exception e) {
			// If the DAO load fails, everything after this point is skipped, including the
			// adapters, click handlers and refresh.
			return;
		}
		if (!CollectionsUtils.isEmpty(items)) {
			mAuthNotLogged = items.get(0);
		}
		mDescription.setMovementMethod(new ScrollingMovementMethod());

		try {
			mLockedContent = getArguments().getBoolean(ARGUMENT_LOCKED_CONTENT, false);
		} catch (Exception e) {
			// no arguments: content is not locked
		}

		if (mProfile != null) {
			mButtonSignIn.setVisibility(View.GONE);

			if (ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
				mAvatarEdit.setVisibility(View.VISIBLE);
			}
		} else if (mAuthNotLogged != null) {
			mButtonSignIn.setVisibility(View.VISIBLE);

			mTitle.setText(mAuthNotLogged.getTitle());
			mDescription.setText(mAuthNotLogged.getDescription());
		}

		// Unlike onCreateView, this pass shows the locked text and layout without tinting the lock
		// circle and icon again.
		if (mLockedContent && mAuthNotLogged != null) {

			mLocked.setVisibility(View.VISIBLE);
			mLocked.setText(mAuthNotLogged.getLocked());

			mLockedContentLayout.setVisibility(View.VISIBLE);

			if (mProfile != null) {
				mDescription.setVisibility(View.GONE);
			}
		}

		setDesign();

		setLoginButton();

		// Draws right away from the provider's cached profile; refreshProfile then fetches a fresh
		// copy in the background and redraws when it completes.
		updateProfileInformation();
		refreshProfile();

		// The status grid appears only for a connected user, and only when the provider reports
		// the attendee directory module.
		if (mProfile != null &&
			ProfileModuleProvider.getInstance(getEventID()).hasAttendeeDirectoryModuleAvailable()) {

			mGridViewStatusList.setVisibility(View.VISIBLE);
			mGridViewStatusList.setAdapter(new ProfileStatusItemAdapter(getActivity()));
		}

		mAdapter = new ProfileMenuItemAdapter(getActivity());
		mGridViewMenuList.setAdapter(mAdapter);

		mAdapter.notifyDataSetChanged();

		mGridViewMenuList.setOnItemClickListener(this);

		// Both the avatar and the pencil open the photo choice only while connected and with
		// editing allowed; otherwise a tap does nothing.
		mAvatarImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ProfileModuleProvider.getInstance(getEventID()).isConnected() &&
					ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
					askPhotoChoice();
				}
			}
		});

		mAvatarEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ProfileModuleProvider.getInstance(getEventID()).isConnected() &&
					ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
					askPhotoChoice();
				}
			}
		});

		// Posted so it runs after the TextView has laid out and getLineCount reflects the text.
		// getMaxLines needs API 16, hence the check. When the text has more lines than the
		// maximum, 5dp padding is added at both sides.
		mDescription.post(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (mDescription.getLineCount() > mDescription.getMaxLines()) {
						mDescription.setPaddingRelative(MeasuresUtils.DpToPx(5), 0, MeasuresUtils.DpToPx(5), 0);
					}
				}
			}
		});
	}

	@Override
	protected void setPagePadding(int pOffsetYDp) {
		// no page padding
	}

	@Override
	public boolean displayBottomNavigation() {
		return false;
	}

	/**
	 * A connected user with no icon goes straight to the photo editor. In every other case,
	 * including a null profile, a dialog offers take-photo or delete.
	 */
	private void askPhotoChoice() {
		if (ProfileModuleProvider.getInstance(getEventID()).getProfile() != null && TextUtils.isEmpty(
				ProfileModuleProvider.getInstance(getEventID()).getProfile().getIcon
						())) {
			launchEditProfilePicture();
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setNegativeButton(R.string.cancel, null);

			// Order matters: position 0 is add or update and position 1 is delete, as
			// catchDialogAvatarAction checks.
			List<String> choices = new ArrayList<>();
			choices.add(getResources().getString(R.string.pick_take_photo));
			choices.add(getResources().getString(R.string.delete));

			alert.setItems(choices.toArray(new CharSequence[choices.size()]),
						   new DialogInterface.OnClickListener() {

							   @Override
							   public void onClick(DialogInterface dialog, int which) {
								   catchDialogAvatarAction(which);
							   }
						   });

			AlertDialog dialog = alert.create();
			dialog.show();
		}
	}


	/**
	 * Maps the dialog index to an action; indexes other than 0 and 1 are ignored.
	 */
	private void catchDialogAvatarAction(int pWhich) {
		if (pWhich == 0) { //Add or Update
			launchEditProfilePicture();
		} else if (pWhich == 1) { // Delete
			// Starts UpdateProfilePictureService with two null arguments and the string "true" for
			// the delete choice, then calls refreshFragment.
			UpdateProfilePictureService.launchService(getActivity(), getEventID(), null, null, "true");

			refreshFragment();
		}
	}

	/**
	 * Fetches the profile in the background. The result is true only when an access token exists,
	 * the response body is non-empty and the whole JSON is read without an exception.
	 * onPostExecute redraws if the fragment is still added and then posts a completed
	 * InitUpdateEndedEvent whatever the result.
	 */
	private void refreshProfile() {

		mTask = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				try {
					// With an empty access token no request is made and the result stays false.
					if (!TextUtils.isEmpty(Application.getInstance().getAccessToken(getEventID()))) {
						Response response = AuthServiceFactory.getInstance().getProfile(getEventID());
						if (response != null && response.getBody().length() > 0) {
							// The parser gets the body length, the current DAO session and the
							// event id, and writes what it parses through that session.
							LnsV4Parser parser = new LnsV4Parser(response.getBody().length(),
																 Application.getInstance().getCurrentDaoSession(), getEventID(), true
							);


							try {
								JsonParser jsonParser = new ObjectMapper().getFactory().createParser(
										response.getBody().in()
								);

								// Walks top-level values until the root object closes. "structure"
								// and "user" go to the parser, and any other key's subtree is
								// skipped so the loop stays at the top level. For example,
								// {"structure":{},"meta":{},"user":{}} parses structure, skips
								// meta and parses user.
								while (jsonParser.nextValue() != JsonToken.END_OBJECT) {
									String key = jsonParser.getCurrentName();
									// The first token is the root START_OBJECT, which has no name,
									// so the empty-key check passes over it.
									if (!TextUtils.isEmpty(key)) {
										if (key.equals("structure")) {
											parser.parseStructure(jsonParser, null);
										} else if (key.equals("user")) {
											parser.parseElement(jsonParser, null);
										} else {
											jsonParser.skipChildren();
										}
									}
								}
								result = true;
							} catch (Exception e) {
								result = false;
								Timber.e("Error while parsing GetProfile response", e);
							}

						} else {
							result = false;
						}
					} else {
						result = false;
					}

				} catch (ExpiredTokenException expiredEx) {
					// no need to display error is refresh token failed.
				} catch (InvalidTokenException invalidEx) {
					// no need to display error is refresh token failed.
					Timber.d("Database is deleted !");
				} catch (Exception e) {
					// Other failures post an InitUpdateEndedEvent with false from the background
					// thread; onPostExecute still runs afterwards and posts its own event.
					Timber.w("Refresh profile task has ben cancelled", e);
					EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
				}

				return result;
			}


			@Override
			protected void onPostExecute(Boolean isSuccess) {
				super.onPostExecute(isSuccess);

				// isAdded guards view and resource access in case the fragment was detached during
				// the request.
				if (isAdded()) {

					updateProfileInformation();
				}

				EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), true, null, true));
			}
		};

		mTask.execute();
	}


	/**
	 * Redraws the header and menus from the provider's current profile. It does nothing when the
	 * header has no layout params or no profile is loaded. The avatar is drawn at 80dp.
	 */
	private void updateProfileInformation() {

		int size = MeasuresUtils.DpToPx(80);

		// The cast requires the header's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mHeaderLayout.getLayoutParams();
		if (layoutParams != null) {

			mProfile = ProfileModuleProvider.getInstance(getEventID()).getProfile();

			if (mProfile != null) {

				// Joins the two name parts with a space and drops empty parts: "Ada" and
				// "Lovelace" give "Ada Lovelace", while an empty name with "Lovelace" gives "
				// Lovelace" with a leading space.
				String fullName = (TextUtils.isEmpty(mProfile.getName()) ? "" : mProfile.getName());
				fullName += (TextUtils.isEmpty(mProfile.getName2()) ? "" : " " + mProfile.getName2());

				// A fresh adapter rebuilds the menu items for the current profile.
				mAdapter = new ProfileMenuItemAdapter(getActivity());
				mGridViewMenuList.setAdapter(mAdapter);

				mAdapter.notifyDataSetChanged();

				mTitle.setText(fullName);
				mDescription.setText(mProfile.getDescription());

				if (ProfileModuleProvider.getInstance(getEventID()).hasAttendeeDirectoryModuleAvailable()) {

					mGridViewStatusList.setVisibility(View.VISIBLE);
					mGridViewStatusList.setAdapter(new ProfileStatusItemAdapter(getActivity()));
				}


				// With a photo URL, hides sign-in, draws the circular avatar and then uses a
				// blurred copy of the same photo as the header background.
				if (getActivity() != null && !TextUtils.isEmpty(mProfile.getIcon())) {

					mButtonSignIn.setVisibility(View.GONE);

					if (ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
						mAvatarEdit.setVisibility(View.VISIBLE);
					}

					mHeaderLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));

					GEPicasso.loadWithPlaceHolder(getActivity().getApplicationContext(), mProfile.getIcon())
							 .transform(new CircleTransform(0))
							 .centerCrop()
							 .resize(size, size)
							 .into(mAvatarImageView);


					// The header and image sizes are known only after layout, so the blur loads in
					// a one-time global layout listener. The removal method was renamed in API 16,
					// hence the version branch.
					mHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {

								@Override
								public void onGlobalLayout() {

									// Remove listener to prevent this to be called again
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

										mHeaderLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									} else {
										mHeaderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									}

									// Set padding for the title
									View title = mHeaderLayout.getChildAt(1);
									// Assumes child 1 of the header is the title block and gives
									// it 30dp bottom padding.
									title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), MeasuresUtils
											.DpToPx(30));

									mBlurredBackgroundImageView.setVisibility(View.VISIBLE);
									// The blurred photo is resized to the content view's width and
									// the blurred view's height, center-cropped and loaded at high
									// priority.
									GEPicasso.loadWithPlaceHolder(getActivity()
																.getApplicationContext(), mProfile.getIcon())
											 .transform(new BlurTransformation())
											 .resize(mContentView.getWidth(), mBlurredBackgroundImageView.getHeight())
											 .priority(Picasso.Priority.HIGH)
											 .centerCrop()
											 .into(mBlurredBackgroundImageView);

								}
							});
				} else {

					// Without a photo, shows the guest avatar, pads the title the same way and
					// fills the blurred view with a 1x1 bitmap in the header color, so the header
					// shows a flat color in place of a photo.
					if (getActivity() != null) {

						GEPicasso.with(getActivity().getApplicationContext())
								 .load(R.drawable.ic_avatar_guest_holo_dark)
								 .transform(new CircleTransform(0))
								 .centerCrop()
								 .resize(size, size)
								 .into(mAvatarImageView);

						View title = mHeaderLayout.getChildAt(1);
						title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), title.getPaddingRight(), MeasuresUtils
								.DpToPx(30));

						// Set the background to empty bitmap
						Bitmap bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
						bm.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));

						mBlurredBackgroundImageView.setImageBitmap(bm);
						mBlurredBackgroundImageView.setVisibility(View.VISIBLE);

						mHeaderLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
					}
				}
			}
		}
	}


	/**
	 * Base-class hook that finds the same views as onCreateView plus mProfileContainer;
	 * mAvatarCircle, mLockedBackground and mLockedIcon are set only in onCreateView.
	 */
	@Override
	protected void bindViews(View rootView) {

		super.bindViews(rootView);

		mProfileContainer = (LinearLayout) rootView.findViewById(R.id.profile_container);

		mGridViewMenuList = (GridView) rootView.findViewById(R.id.gridview_profile_menu);
		mGridViewStatusList = (GridView) rootView.findViewById(R.id.gridview_status_menu);

		mHeaderLayout = (FrameLayout) rootView.findViewById(R.id.ll_profile_header);

		mAvatarImageView = (ImageView) rootView.findViewById(R.id.avatarPicture);
		mAvatarEdit = (ImageView) rootView.findViewById(R.id.avatarActionEditRemove);
		mBlurredBackgroundImageView = (ArrowImageView) rootView.findViewById(R.id.avatarBlurredBackground);

		mLockedContentLayout = (RelativeLayout) rootView.findViewById(R.id.locked_content_icon);
		mLocked = (TextView) rootView.findViewById(R.id.profile_locked);

		mTitle = (TextView) rootView.findViewById(R.id.profile_title);
		mDescription = (TextView) rootView.findViewById(R.id.profile_description);
		mButtonSignIn = (Button) rootView.findViewById(R.id.profile_button_signin);

	}


	/**
	 * Opens the photo editing screen only for a connected user; it casts the host to
	 * GEMainActivity, so the fragment must live in that activity.
	 */
	private void launchEditProfilePicture() {
		if (mProfile != null) {

			ProfilePhotoHomeFragment profilePhotoFragment = new ProfilePhotoHomeFragment();
			((GEMainActivity) getActivity()).addFragment(profilePhotoFragment, "profile_profilePictureEdit");
		}
	}


	/**
	 * Closes the keyboard, then pushes the connection fragment with the connector type, either
	 * "native" or the first connector's type.
	 */
	private void launchSignIn(View view, String pSocialType) {
		closeKeyboard();
		ProfileConnectionFragment profileConnectionFragment = ProfileConnectionFragment.newInstance(false, pSocialType);

		((GEMainActivity) getActivity()).addFragment(profileConnectionFragment, "profile_connection");
	}


	/**
	 * Only the Google sign-in request code is handled here; other results go only to the base
	 * class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Google sign-in request code
		if (requestCode == 9001) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result);
		}
	}

	/**
	 * On success, reads the token and email and shows the display name and email as toasts. It
	 * then calls GoogleAuthUtil.getToken for the userinfo.profile scope on a background thread,
	 * because that call blocks and must not run on the main thread.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
		if (result.isSuccess()) {
			// Signed in successfully, show authenticated UI.
			GoogleSignInAccount acct = result.getSignInAccount();
			String token = acct.getIdToken();
			// Final so the anonymous task below can read it.
			final String email = acct.getEmail();
			Toast.makeText(getActivity(),"displayName = "+acct.getDisplayName(),Toast.LENGTH_LONG).show();
			Toast.makeText(getActivity(), "Email = " + email, Toast.LENGTH_LONG).show();


			new AsyncTask<Void, Void, Void>(){

				@Override
				protected Void doInBackground(Void... con) {
					try{
						String scope = "oauth2:https://www.googleapis.com/auth/userinfo.profile";
						GoogleAuthUtil.getToken(getActivity().getApplicationContext(),email, scope);


					} catch (UserRecoverableAuthException e) {
						// ignored
					} catch (Exception e) {
						// ignored
					}
					return null;

				}

			}.execute();
		} else {
			// Any failed result, including a cancelled sign-in, shows a generic error toast.
			Toast.makeText(getActivity(),"Error",Toast.LENGTH_LONG).show();

		}
	}


	/**
	 * A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the success event is
	 * not posted and this failure event is posted instead. mTask keeps the last task even after it
	 * finishes, so this event is posted whenever a refresh has been started.
	 */
	@Override
	public boolean onBackPressed() {

		super.onBackPressed();

		try {
			if (mTask != null) {
				mTask.cancel(true);

				EventBus.getDefault().post(new InitUpdateEndedEvent(getEventID(), false, null, true));
			}
		} catch (Exception e) {
			// ignored
		}

		return false;
	}


	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}


	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}


	/**
	 * Colors the status bar on API 21 and above, makes the action bar background fully transparent
	 * with ColorDrawable(0), and tints the home icon with the header text color using MULTIPLY.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			setProfileStatusBarColor();
		}

		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0));
		Drawable drawable = getActionBarIcon();
		drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference), PorterDuff.Mode.MULTIPLY));
		actionBar.setHomeAsUpIndicator(drawable);
	}


	@Override
	protected int getFragmentPaddingBottom(View v, boolean hasNotificationBar) {

		return 0;
	}


	@Override
	protected boolean shouldSetTransparentTopBar() {
		return true;
	}


	@Override
	protected int getSearchViewVisibility() {
		return View.INVISIBLE;
	}


	@Override
	protected int getProfileIconVisibility() {
		return View.GONE;
	}

	@Override
	protected int getActionBarInset() {
		return 0;
	}

	/**
	 * EventBus delivers onEvent on the posting thread; this only starts a new refresh task.
	 */
	public void onEvent(onUpdateProfilePictureFinishedEvent event) {
		refreshProfile();
	}

	/**
	 * Refresh every menu portions that displays their count of notifications
	 * @param pNotificationsCount
	 */
	public void onEventMainThread(NotificationsUnreadUnseen pNotificationsCount) {
		// Delivered on the UI thread, which is needed because it replaces the grid adapter; the
		// new adapter reads the current counts when it is built.
		mAdapter = new ProfileMenuItemAdapter(getActivity());
		mGridViewMenuList.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * A status or availability change refetches the profile, and the redraw then rebuilds the
	 * status grid as well.
	 */
	public void onEvent(onUpdateProfileAvailabilityOrStatusEvent event) {
		refreshProfile();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {

		launchAction(position);
	}

	/**
	 * Dispatches a menu tap by the item type. The provider is looked up by the Application's
	 * current event id rather than getEventID(), and its profile may be null.
	 */
	private void launchAction(int position) {
		ProfileModuleProvider profileModuleProvider = ProfileModuleProvider.getInstance(Application.getInstance().getEventId());
		LnsEntity profile = profileModuleProvider.getProfile();

		switch (mAdapter.getItem(position).getType()) {
			case "settings":
				// Sets the locale to the event language, then starts preferences through the
				// activity, so the result reaches the activity's onActivityResult rather than this
				// fragment's.
				GEMainActivity.setLocaleLang(Application.getInstance().getEventLang(Application.getInstance().getEventId()));
				Intent intent = new Intent(getActivity(), GEPreferencesActivity.class);
				getActivity().startActivityForResult(intent, getResources().getInteger(R.integer.requestcode_preferences));
				break;
			case "messages":
				((GEMainActivity) getActivity()).performNotifCenterClick();
				break;
			case "profil":
				// Only for a connected user: opens GEMainActivity with a dispatch action and the
				// profile detail arguments; errors are logged and the tap is dropped.
				if (profile != null) {
					try {
						Intent profileIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
						profileIntent.setAction("key_dispatch_profile");

						profileIntent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile));
						startActivity(profileIntent);

					} catch (Exception e) {
						Timber.e("Something was wrong when trying to display the profile", e);
					}
				}
				break;
			case "badge":
				if (profile != null) {
					try {
						Intent profileIntent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
						profileIntent.setAction("key_dispatch_profile_badge");

						// The badge view also receives the profile structure along with the
						// profile.
						profileIntent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile, profileModuleProvider.getProfileStructure()));
						startActivity(profileIntent);
					} catch (Exception e) {
						Timber.e("Something was wrong when trying to display the badge profile user through ProfileMenu", e);
					}
				}
				break;
			// Does nothing when the visit table is empty. If the "myVisit" home button has display
			// "lock", a dialog is shown; otherwise the visit module opens. greenDAO's unique()
			// throws when several rows match, and the catch below logs that.
			case "myvisit":
				try {
					DaoSession currentDaoSession = Application.getInstance().getDaoSession(getEventID());
					HomeButton myVisitButton = currentDaoSession.getHomeButtonDao().queryBuilder().where
							(HomeButtonDao.Properties.Module.eq("myVisit")).unique();

					if (!CollectionsUtils.isEmpty(currentDaoSession.getVisitDao().loadAll())) {
						if (myVisitButton != null && !TextUtils.isEmpty(myVisitButton.getDisplay()) && myVisitButton.getDisplay().equals
								("lock")) {


							AlertDialog.Builder lockDialog;
							// Uses the Material light dialog theme on API 21 and above.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								lockDialog = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog);
							} else {
								lockDialog = new AlertDialog.Builder(getActivity());
							}

							//Means the user is not connected
							if (profile == null) {
								// Signed out: the dialog offers cancel or sign-in, and sign-in
								// opens the connection screen through launchProfileAuth.
								lockDialog.setMessage(getString(R.string.locked_module_not_connected))
										.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												launchProfileAuth();
											}
										}).create();
							}
							//Means the user is connected, but doesn't have the privileges
							else {
								// Connected without rights: the dialog offers only a cancel
								// button.
								lockDialog.setMessage(getString(R.string.locked_module_insufficient_rights))
										.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
											}
										}).create();
							}

							// The builder is created again here and shown; the dialog built inside
							// each branch is not kept.
							AlertDialog lockAlert = lockDialog.create();
							lockAlert.show();

						} else {
							launchMyVisitFragment();
						}
					}
				} catch (Exception e) {
					Timber.e("Something was wrong when trying to launch myVisit through ProfileMenu", e);
				}

				break;
			default:

				break;
		}
	}


	/**
	 * Opens the profile connection screen
	 */
	private void launchProfileAuth() {

		// Goes through GEMainActivity with the connection dispatch action, isPrelaunch set to
		// false and FLAG_ACTIVITY_NEW_TASK added.
		Intent intent = new Intent(getActivity(), GEMainActivity.class);
		intent.putExtra("isPrelaunch", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("key_dispatch_profile_connection");
		startActivity(intent);
	}


	private void launchMyVisitFragment() {

		// Opens the visit module through GEMainActivity, passing its menu id under
		// key_dispatch_module.
		Intent intent = new Intent(getActivity(), GEMainActivity.class);
		intent.setAction("key_dispatch_myvisit");
		intent.putExtra("key_dispatch_module", MyVisitModuleProvider.menuId());
		startActivity(intent);
	}


	/**
	 * Runs the base refresh first and then hides the bar if the host has one, in line with
	 * displayBottomNavigation returning false.
	 */
	@Override
	public void refreshBottomBar() {
		super.refreshBottomBar();
		// Hide the bottom navigation on this screen
		if (hasBottomNavigation()) {
			mActivity.setBottomNavigationVisibility(false);
		}
	}
}
