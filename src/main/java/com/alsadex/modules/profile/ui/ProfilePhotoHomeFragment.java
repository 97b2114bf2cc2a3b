/*
 * Runs the profile-photo step of onboarding. It shows the user's current avatar, lets them pick a
 * new image once camera permission is granted, previews that image as a circle, and uploads it
 * with UpdateProfilePictureService, moving on when the finished event arrives. When social
 * completion is configured, a LinkedIn sign-in runs in a dialog WebView instead. Its authorization
 * code is exchanged in a LinkedInConnectionTask, the token goes to SocialCompleteService, and a
 * successful result triggers a background profile reload that refreshes the avatar.
 * onActivityResult sets mUri and mFilePath, which the update button and updatePhoto later read.
 */
package com.alsadex.modules.profile.ui;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.profile.onUpdateProfilePictureFinishedEvent;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.InvalidTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.SocialCompleteItem;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.profile.LinkedInConnectionTask;
import com.alsadex.modules.profile.LinkedInWebView;
import com.alsadex.modules.profile.OnLinkedInConnectedEvent;
import com.alsadex.modules.profile.OnSocialCompleteServiceEnded;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.SocialCompleteService;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.PhotoUtils;

import java.io.File;
import java.util.List;

import retrofit.client.Response;

import timber.log.Timber;

/**
 * Screen for setting or skipping the profile picture, driven by the per-event
 * ProfileModuleProvider and by EventBus callbacks from the upload and social-complete services.
 */
public class ProfilePhotoHomeFragment
        extends GEBasicFragment<ProfileModuleProvider, ProfileModuleDesignProvider>
        implements ProfileAuthHelper.Callbacks {

    /**
     * Background profile reload started after a successful social completion; each new success
     * replaces it with a fresh task.
     */
    private AsyncTask<Void, Void, Boolean> mTask;

    private PhotoUtils mPhotoUtils;
    private ImageView mAvatarImageView;
    private LnsEntity mProfile;
    /**
     * Empty until onActivityResult stores a picked image; while empty, the update button stays
     * hidden and its click does nothing.
     */
    private String mFilePath;
    private Button mButtonChoosePhoto;
    private Button mButtonUpdatePhoto;
    private Button mButtonSkip;
    private LinearLayout mLayoutContent;
    private View mAvatarCircle;
    /**
     * File and Uri of the last picked image; both are passed to UpdateProfilePictureService in
     * updatePhoto.
     */
    private File mMyFile;
    private Uri mUri;
    private LinearLayout mLinearLayout_header;
    /**
     * Non-cancelable progress dialog shown during upload; onEvent dismisses it when the upload
     * finishes.
     */
    private ProgressDialog mProgressDialog;
    private LinearLayout mLinkedinFillButton;
    private LinearLayout mOrSeparatorView;

    /**
     * LinkedIn sign-in widgets, recreated on every launchLinkedInConnection call; mAlertDialog is
     * dismissed once social completion succeeds.
     */
    private LinkedInWebView mLinkedInWebView;
    private AlertDialog.Builder alert;
    private AlertDialog mAlertDialog;

    /**
     * PhotoUtils is created in the constructor, so the chooser intent and result parsing work
     * before any view exists.
     */
    public ProfilePhotoHomeFragment() {
        super();
        mPhotoUtils = new PhotoUtils();
    }

    @Override
    protected ProfileModuleDesignProvider initDesignProvider() {
        return ProfileModuleDesignProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_photo_home_layout;
    }

    @Override
    protected ProfileModuleProvider initProvider() {
        // Provider instances are keyed by event id, so every lookup in this class reads the same
        // event's profile and settings.
        return ProfileModuleProvider.getInstance(getEventID());
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void bindViews(final View view) {
        super.bindViews(view);

        mLinearLayout_header = (LinearLayout) view.findViewById(R.id.ll_profile_header);
        mButtonChoosePhoto = (Button) view.findViewById(R.id.button_choose_photo);
        mButtonUpdatePhoto = (Button) view.findViewById(R.id.button_update_photo);
        mButtonSkip = (Button) view.findViewById(R.id.button_skip_photo);
        mLayoutContent = (LinearLayout) view.findViewById(R.id.background_content);
        mAvatarCircle = view.findViewById(R.id.circle_profile_avatar);
        mAvatarImageView = (ImageView) view.findViewById(R.id.avatarPicture);
    }

    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup container,
            Bundle mSaveInstanceState) {

        // The saved state and top bar are assigned before delegating to super.onCreateView;
        // onViewCreated later reads hasTopBar to hide mTopBarView.
        this.mSaveInstanceState = mSaveInstanceState;

        mTopBar = getDesignProvider().getTopBar();
        hasTopBar = mTopBar != null;

        return super.onCreateView(layoutInflater, container, mSaveInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayout_header = (LinearLayout) view.findViewById(R.id.ll_profile_header);
        mButtonChoosePhoto = (Button) view.findViewById(R.id.button_choose_photo);
        mButtonUpdatePhoto = (Button) view.findViewById(R.id.button_update_photo);
        mLinkedinFillButton = (LinearLayout) view.findViewById(R.id.button_fill_linkedin);
        mOrSeparatorView = (LinearLayout) view.findViewById(R.id.or_separator);
        mButtonSkip = (Button) view.findViewById(R.id.button_skip_photo);
        mLayoutContent = (LinearLayout) view.findViewById(R.id.background_content);
        mAvatarCircle = view.findViewById(R.id.circle_profile_avatar);
        mAvatarImageView = (ImageView) view.findViewById(R.id.avatarPicture);

        try {
            // With no stored profile the method returns here, so no click listeners are attached,
            // setDesign is not applied and the top bar is not hidden.
            mProfile = ProfileModuleProvider.getInstance(this.getEventID()).getProfile();
            if (mProfile == null) {
                return;
            }
            // Skip is hidden only when a photo is required and the profile has no icon yet; for
            // example, required with an existing icon still shows Skip.
            if (ProfileModuleProvider.getInstance(this.getEventID()).isPhotoRequired() && TextUtils.isEmpty(mProfile.getIcon())) {
                mButtonSkip.setVisibility(View.GONE);
            } else {
                mButtonSkip.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mProfile.getIcon())) {
                // The memory and disk caches are bypassed, so each load fetches the icon from its
                // source rather than a cached copy.
                Glide.with(getContext())
                        .load(mProfile.getIcon())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .crossFade()
                        .centerCrop()
                        .transform(new GlideCircleTransform(getActivity()))
                        .into(mAvatarImageView);
            }
        } catch (Exception e) {
            // If the profile lookup or image load throws, the placeholder avatar is tinted with
            // the header text color when there is no icon to show.
            if (mProfile == null || TextUtils.isEmpty(mProfile.getIcon())) {
                mAvatarImageView.setColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference));
            }
            Timber.e("Cannot load image in onCreateView instance", e);
        }

        mButtonChoosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionToLaunchCamera();
            }
        });

        mButtonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStepSkipButton();
            }
        });

        // On a first display mFilePath is empty, so the update button starts hidden.
        setUpdateButtonVisibility();

        setLinkedinFillDesign(view);

        mButtonUpdatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking has no effect until an image has been picked.
                if (!TextUtils.isEmpty(mFilePath)) {
                    // The dialog blocks the screen until onEvent receives the upload-finished
                    // event.
                    mProgressDialog = (new CompatProgressDialog(getActivity())).newInstance();
                    mProgressDialog.setMessage(getString(R.string.updating));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();

                    updatePhoto();
                }
            }
        });

        setDesign();

        ((GEMainActivity) getActivity()).setBottomNavigationCollapserClickListener(this);

        // When the design provider supplies no top bar, the inherited top bar view is hidden.
        if (!hasTopBar) {
            mTopBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Intentionally a no-op, so the base class applies no top padding to this page.
     */
    @Override
    protected void setPagePadding(int paddingTop) {

    }

    /**
     * Intentionally a no-op, so the fragment container is never resized for the top or bottom
     * bars.
     */
    @Override
    protected void resizeFragmentContainer(View topBarView, boolean displayBottomNavigation, boolean animate) {

    }

    @Override
    public void refreshBottomBar() {
        // After the base refresh, the bottom navigation is forced hidden whenever the fragment has
        // one.
        super.refreshBottomBar();
        if (hasBottomNavigation()) {
            mActivity.setBottomNavigationVisibility(false);
        }
    }

    private void setUpdateButtonVisibility() {
        // Visibility follows mFilePath; loadNewImage calls this again after a pick, so the button
        // appears then.
        if (TextUtils.isEmpty(mFilePath)) {
            mButtonUpdatePhoto.setVisibility(View.GONE);
        } else {
            mButtonUpdatePhoto.setVisibility(View.VISIBLE);
        }
    }

    private void setLinkedinFillDesign(View view) {
        // The LinkedIn button and the "or" separator are shown only when social completion is
        // enabled and at least one item is configured.
        if (ProfileModuleProvider.getInstance(this.getEventID()).hasSocialCompleteEnabled()) {
            List<SocialCompleteItem> socialCompleteItems = ProfileModuleProvider.getInstance(this.getEventID()).getSocialCompleteItems();
            if (!CollectionsUtils.isEmpty(socialCompleteItems)) {

                mLinkedinFillButton.setVisibility(View.VISIBLE);
                mOrSeparatorView.setVisibility(View.VISIBLE);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mLinkedinFillButton.getLayoutParams();
                // Adds 15dp of vertical margin above and below the social button.
                params.setMargins(0, MeasuresUtils.DpToPx(15), 0, MeasuresUtils.DpToPx(15));
                mLinkedinFillButton.setLayoutParams(params);

                TextView socialButtonText = (TextView) view.findViewById(R.id.profile_social_network_button_textview);
                socialButtonText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.social_linkedin), null, null, null);
                // Only the first configured item is used, and it supplies just the button label.
                socialButtonText.setText(socialCompleteItems.get(0).getLabel());
                // ColorUtils.parseColor gets a fixed hex string plus a Color constant as the
                // fallback for the text and background colors.
                socialButtonText.setTextColor(ColorUtils.parseColor("FFFFFF", Color.WHITE));
                mLinkedinFillButton.setBackgroundColor(ColorUtils.parseColor("068cc0", Color.BLUE));

                mLinkedinFillButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchLinkedInConnection();
                    }
                });
            }
        }
    }

    /**
     * Builds a dialog that hosts a LinkedInWebView, intercepts the OAuth redirect, and starts the
     * token exchange in the background.
     */
    private void launchLinkedInConnection() {
        mLinkedInWebView = new LinkedInWebView(this.getContext());
        LinearLayout linearLayout = new LinearLayout(this.getContext());
        EditText et = new EditText(this.getContext());
        et.setVisibility(View.GONE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(mLinkedInWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(et, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        alert = new AlertDialog.Builder(this.getContext());
        alert.setView(linearLayout);
        alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        // The dialog is shown before the web view is initialized and the sign-in page is loaded,
        // so the page loads inside a visible dialog.
        mAlertDialog = alert.show();

        mLinkedInWebView.init();

        mLinkedInWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Intercept the OAuth redirect and exchange the authorization code for an access token
                if (url.startsWith("https://api.eventhub.example/v1.1/linkedin/auth")) {
                    // Only redirects with the expected prefix are handled here; the state
                    // parameter must equal the fixed value before the code is used.
                    Uri uri = Uri.parse(url);
                    String state = uri.getQueryParameter("state");
                    if (state != null && state.equals("987654321")) {
                        String code = uri.getQueryParameter("code");
                        // A redirect that carries no code parameter is only logged, and the dialog
                        // stays open.
                        if (code == null) {
                            Timber.i("Authorize", "The user doesn't allow authorization.");
                        } else {
                            // The token URL is built from the authorization code and then fetched
                            // off the main thread by LinkedInConnectionTask.
                            String url_token = LinkedInWebView.getAccessTokenUrl(code);

                            LinkedInConnectionTask linkedInConnectionTask = new LinkedInConnectionTask();

                            linkedInConnectionTask.execute(url_token);
                        }

                    } else {
                        Timber.e("Authorize", "State token doesn't match");
                    }
                } else {
                    // Every other URL is loaded in the same web view, so navigation stays inside
                    // the dialog.
                    mLinkedInWebView.loadUrl(url);
                }
                // Returning true means the WebView does not load the intercepted redirect itself.
                return true;
            }
        });

        String url = mLinkedInWebView.getAuthUrl();
        // With an empty auth URL nothing is loaded, and the dialog shows a blank web view.
        if (!TextUtils.isEmpty(url))
            mLinkedInWebView.loadUrl(url);
    }

    private void checkPermissionToLaunchCamera() {
        // Without camera permission, a request goes out with request code 3; if it is granted,
        // onRequestPermissionsResult calls this method again, which then opens the chooser with
        // request code 200.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                            new String[]{Manifest.permission.CAMERA},
                            3);
        } else {
            startActivityForResult(mPhotoUtils.getPickImageChooserIntent(), 200);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // The request code is not checked, and a denial or empty result does nothing, so the
        // chooser is simply not opened.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionToLaunchCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is treated as a picked image, whatever the request code; the path
        // of the returned Uri becomes mFilePath.
        if (resultCode == Activity.RESULT_OK) {
            mUri = mPhotoUtils.getPickImageResultUri(data);
            mMyFile = new File(mUri.getPath());
            mFilePath = mMyFile.getPath();

            loadNewImage();
        }
    }

    private void updatePhoto() {
        // The only caller checks mFilePath first, so from the update button deleteImage is always
        // "false".
        boolean emptyImage = TextUtils.isEmpty(mFilePath);

        String deleteImage = emptyImage ? "true" : "false";

        UpdateProfilePictureService.launchService(getActivity(), getEventID(), mUri, mFilePath, deleteImage);
    }

    private void loadNewImage() {
        try {
            Glide.with(getContext())
                    .load(mUri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .crossFade()
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(mAvatarImageView);

            // Re-evaluates visibility now that mFilePath is set, which reveals the update button.
            setUpdateButtonVisibility();

            // Replaces the header-color tint that setDesign applies to an empty avatar with a
            // fully transparent filter, so the picked photo shows unaltered.
            mAvatarImageView.setColorFilter(0);


        } catch (Exception e) {
            Timber.e(e, "Error while decoding uri %s", mUri);
        }
    }

    /**
     * Moves past this step, either by opening the profile details in GEMainActivity or by asking
     * the current activity to show the profile fragment.
     */
    private void nextStepSkipButton() {
        if (ProfileModuleProvider.getInstance(this.getEventID()).isStepViewProfileActivated()) {
            try {
                LnsEntity profile = ProfileModuleProvider.getInstance(this.getEventID()).getProfile();
                // The intent carries the "key_dispatch_profile" action along with arguments built
                // from the stored profile; any failure is only logged, and the user stays on this
                // screen.
                Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
                intent.setAction("key_dispatch_profile");
                intent.putExtras(LnsDetailsFragmentFactory.buildArguments(profile));
                startActivity(intent);
            } catch (Exception e) {
                Timber.e("Something was wrong when trying to display the profile", e);
            }
        } else {
            ((GEMainActivity) this.getActivity()).launchProfileFragment("profile", true, false);
        }
    }

    private void setDesign() {
        mLinearLayout_header.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));

        // A gradient of two 0 colors gives a fully transparent fill, so only the 2dp oval stroke
        // around the avatar is visible.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});

        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(MeasuresUtils.DpToPx(2), getResources().getColor(R.color.ge_profile_text_header_color_reference));
        mAvatarCircle.setBackground(gd);

        // With no icon, the placeholder is tinted in the header text color; loadNewImage clears
        // this after a pick.
        if (mProfile == null || TextUtils.isEmpty(mProfile.getIcon())) {
            mAvatarImageView.setColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        }

        mLayoutContent.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));

        mButtonChoosePhoto.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
        mButtonChoosePhoto.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));

        mButtonUpdatePhoto.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
        mButtonUpdatePhoto.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
        // The update button's label comes from the event's auth-login configuration rather than a
        // string resource.
        mButtonUpdatePhoto.setText(ProfileModuleProvider.getInstance(getEventID()).getAuthLogin().getPhotoSubmit());

        mButtonSkip.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_content_reference));
        mButtonSkip.setTextColor(getResources().getColor(R.color.ge_profile_text_button_content_reference));

    }

    /**
     * EventBus 2 delivers onEvent on the posting thread; after the upload it closes the progress
     * dialog and continues exactly as Skip does.
     */
    public void onEvent(onUpdateProfilePictureFinishedEvent event) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        nextStepSkipButton();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The support action bar gets a fully transparent background, so the header layout shows
        // through.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(0));

        // The status bar color is changed only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setProfileStatusBarColor();
        }

        Drawable homeAsUp = getActionBarIcon();
        // The up arrow is tinted with the header text color using MULTIPLY.
        homeAsUp.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.ge_profile_text_header_color_reference), PorterDuff.Mode.MULTIPLY));
        actionBar.setHomeAsUpIndicator(homeAsUp);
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
    protected int getActionBarInset() {
        return 0;
    }

    @Override
    public boolean displayBottomNavigation() {
        return false;
    }

    /**
     * Delivered on the main thread. An access token from the LinkedIn connection starts
     * SocialCompleteService for the "linkedin" provider; an empty token is ignored.
     */
    public void onEventMainThread(final OnLinkedInConnectedEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getAccessToken())) {
                try {
                    SocialCompleteService.launchService(getContext(), this.getEventID(), "linkedin", event.getAccessToken());
                } catch (Exception e) {
                    Timber.e("Error while trying to launch Social Complete Service :", e);
                }
            }
        }
    }

    /**
     * Only successful social completions are handled; after a failure the LinkedIn dialog stays
     * open and the profile is not reloaded.
     */
    public void onEventMainThread(final OnSocialCompleteServiceEnded event) {
        if (event != null) {
            if (event.isSuccess()) {
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                }

                // Reloads the profile from the server in the background, then refreshes the avatar
                // on the main thread.
                mTask = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        boolean updateOk = false;
                        try {

                            String eventToken = Application.getInstance().getAccessToken(ProfilePhotoHomeFragment.this.getEventID());
                            // Without an event access token, no request is made and the task
                            // reports false.
                            if (TextUtils.isEmpty(eventToken)) {
                                return false;
                            }
                            Response response = AuthServiceFactory.getInstance().getProfile(ProfilePhotoHomeFragment.this.getEventID());

                            // The body length is checked to be positive and is also passed to the
                            // LnsV4Parser constructor.
                            if (response != null && response.getBody().length() > 0) {
                                LnsV4Parser parser = new LnsV4Parser(
                                        response.getBody().length(),
                                        Application.getInstance().getCurrentDaoSession(),
                                        ProfilePhotoHomeFragment.this.getEventID(),
                                        true
                                );
                                try {
                                    JsonParser jsonParser = new ObjectMapper().getFactory().createParser(response.getBody().in());
                                    // Reads values until the root object closes; the first
                                    // START_OBJECT has no name and is passed over. For example,
                                    // {"structure":{},"meta":{},"user":{}} parses structure, skips
                                    // meta, parses user, then stops at the final END_OBJECT.
                                    while (jsonParser.nextValue() != JsonToken.END_OBJECT) {
                                        String value = jsonParser.getCurrentName();
                                        if (!TextUtils.isEmpty(value)) {
                                            String tagName = value;

                                            if (tagName.equals("structure")) {
                                                parser.parseStructure(jsonParser, null);
                                            } else if (tagName.equals("user")) {
                                                parser.parseElement(jsonParser, null);
                                            } else {
                                                jsonParser.skipChildren();
                                            }
                                        }
                                    }
                                    // Set only after the whole body has been parsed without an
                                    // exception.
                                    updateOk = true;

                                } catch (Exception e) {
                                    Timber.e("Error while parsing GetProfile response", e);
                                }
                            }
                        } catch (ExpiredTokenException e) {
                        } catch (InvalidTokenException e) {
                            // InvalidTokenException is only logged, and ExpiredTokenException is
                            // caught silently; both leave updateOk false and post no event.
                            Timber.d("Database is deleted !");
                        } catch (Exception e) {
                            updateOk = false;
                            Timber.w("Refresh profile task has ben cancelled", e);
                            // Any other failure reports an unsuccessful InitUpdateEndedEvent for
                            // this event id.
                            EventBus.getDefault().post(new InitUpdateEndedEvent(ProfilePhotoHomeFragment.this.getEventID(), false, null, true));
                        }

                        return updateOk;
                    }

                    @Override
                    protected void onPostExecute(Boolean updateOk) {
                        super.onPostExecute(updateOk);

                        // View updates run only while the fragment is still attached, because they
                        // touch its views and context.
                        if (ProfilePhotoHomeFragment.this.isAdded()) {


                            // The profile is re-read from the provider after the parse instead of
                            // being taken from the response.
                            mProfile = ProfileModuleProvider.getInstance(ProfilePhotoHomeFragment.this.getEventID()).getProfile();

                            if (mProfile != null && !TextUtils.isEmpty(mProfile.getIcon())) {
                                Glide.with(getContext())
                                        .load(mProfile.getIcon())
                                        .skipMemoryCache(true)
                                        .crossFade()
                                        .centerCrop()
                                        .transform(new GlideCircleTransform(getActivity()))
                                        .into(mAvatarImageView);
                            }

                            // After a social completion, Skip is always shown, even when a photo
                            // is required and the reloaded profile has no icon.
                            mButtonSkip.setVisibility(View.VISIBLE);

                        }
                        // Posted whether or not the fragment is still attached, and with a success
                        // flag of true.
                        EventBus.getDefault().post(new InitUpdateEndedEvent(ProfilePhotoHomeFragment.this.getEventID(), true, null, true));
                    }
                };

                // Runs the reload on AsyncTask's default executor; mTask keeps a reference to the
                // latest run.
                mTask.execute();
            }
        }

    }
}
