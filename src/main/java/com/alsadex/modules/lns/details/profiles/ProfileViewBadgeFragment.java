/*
 * Shows a profile's badge: a header filled with the entity's profile values, and an image of the
 * entity's badge string encoded as a QR, Code 128 or Code 39 barcode. The profile module provider
 * picks the barcode type, and whether the raw string also appears above it, below it, or both.
 * bindViews looks up the views and records the header's height whenever its size changes.
 * postLoadData fills the header and the badge once data arrive, then hands on to the base class.
 * Scroll callbacks go to an inner listener created in initActionBar, which moves the header with
 * the first visible row.
 */
package com.alsadex.modules.lns.details.profiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;

import timber.log.Timber;

public class ProfileViewBadgeFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {

    protected ProfileHeaderView mProfileHeaderView;
    /**
     * Static, so it is shared by every instance of this fragment and holds the value from
     * whichever instance ran bindViews last.
     */
    public static boolean mModuleCanShowAdvert;
    /**
     * Last header height reported through setCurrentPaddingTop.
     */
    private int mCurrentPaddingTop;
    /**
     * Created in initActionBar; onScroll and onScrollStateChanged delegate to it, so they need
     * initActionBar to have run first.
     */
    private StickHeaderOnScrollListener mStickHeaderOnScrollListener;
    private TextView mTopTextView;
    private TextView mBottomTextView;
    private ImageView mBadgeImageView;
    private LinearLayout mBadgeLinearLayout;

    public ProfileViewBadgeFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle is stored as the fragment's arguments, which Android keeps when it recreates the
     * fragment, so getLnsEntity and the ids can be read again later.
     */
    public static ProfileViewBadgeFragment newInstance(Bundle args) {
        ProfileViewBadgeFragment profileViewBadgeFragment = new ProfileViewBadgeFragment();
        profileViewBadgeFragment.setArguments(args);
        return profileViewBadgeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_view_badge_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void bindViews(final View rootView) {
        super.bindViews(rootView);

        mProfileHeaderView = (ProfileHeaderView) rootView.findViewById(R.id.lns_details_header_view);
        // The callback ignores w and h and reads getHeight() itself, then stores it only if it
        // differs from the stored value.
        mProfileHeaderView.setOnSizeChangedInterface(new ProfileHeaderView.OnSizeChangedInterface() {
            @Override
            public void onsizeChanged(ProfileHeaderView view, int w, int h, int oldw, int oldh) {
                int height = mProfileHeaderView.getHeight();
                setCurrentPaddingTop(height);
            }
        });

        mTopTextView = (TextView) rootView.findViewById(R.id.badge_topTextView);
        mBottomTextView = (TextView) rootView.findViewById(R.id.badge_bottomTextView);
        mBadgeImageView = (ImageView) rootView.findViewById(R.id.badge_encoded_imageView);
        mBadgeLinearLayout = (LinearLayout) rootView.findViewById(R.id.badge_linearLayout);

        // Computed once the views are bound; moduleCanShowAdverts copes with a null entity, so
        // this works before data load.
        mModuleCanShowAdvert = moduleCanShowAdverts();
    }


    @Override
    public LnsModuleDesignProvider initDesignProvider() {

        return new LnsModuleDesignProvider(getModuleId()) {
            @Override
            public Drawable getActionBarBackgroundDrawable() {
                int actionBarEndColor;
                Drawable drawable;
                // With no header image the action bar gets a transparent drawable. Otherwise it
                // gets a top-to-bottom gradient that fades from a translucent colour (alpha 0x77)
                // to fully transparent.
                if (TextUtils.isEmpty(getLnsEntity().getHeaderImage())) {
                    drawable = ContextCompat.getDrawable(getActivity(), R.drawable.transparent);
                } else {
                    // White is used when the host activity's action bar is light and black when it
                    // is dark. The top parent fragment's activity must be a GEBaseActivity, or the
                    // cast throws.
                    boolean isLight = ((GEBaseActivity) getTopParentFragment().getActivity()).isActionBarLight();
                    actionBarEndColor = isLight ? 0x77ffffff : 0x77000000;
                    int colors[] = new int[] {actionBarEndColor, 0x00000000};
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            colors);
                }
                return drawable;
            }
        };
    }

    @Override
    protected String getActionBarTitle() {
        return "";
    }

    @Override
    protected int getDefaultBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Callback method used to populate the view once data are loaded.
     *
     * @param data The fetched data
     */
    @Override
    protected void postLoadData(Object data) {

        // The header is filled before the badge, and super.postLoadData runs last, once both are
        // set.
        mProfileHeaderView.setValues(ProfileModuleDesignProvider.getInstance(), getLnsEntity(), mPrimaryListActions, getModuleType());
        mProfileHeaderView.setBackgroundColor(Color.WHITE);
        mProfileHeaderView.setVisibility(View.VISIBLE);

        // A null or empty badge leaves the image and both text views as the layout defines them.
        String encode = getLnsEntity().getBadge();
        if (!TextUtils.isEmpty(encode)) {
            mBadgeImageView.setImageBitmap(generateBitmap(encode));
            // "top" shows the string above the code, "bottom" shows it below, and "twice" shows
            // both. Any other value, or an empty one, shows only the image.
            String displayCodeType = ProfileModuleProvider.getInstance(getEventID()).getDisplayCodeBadge();
            if (!TextUtils.isEmpty(displayCodeType)) {
                if (displayCodeType.equals("top") || displayCodeType.equals("twice")) {
                    mTopTextView.setText(encode);
                    mTopTextView.setVisibility(View.VISIBLE);
                }
                if (displayCodeType.equals("bottom") || displayCodeType.equals("twice")) {
                    mBottomTextView.setText(encode);
                    mBottomTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        super.postLoadData(data);
    }

    /**
     * Could be overriden by subclasses to setup custom actionbar.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
    }

    /**
     * Sets the visibility of the bottom navigation bar.
     *
     * @return Boolean indicating the visibility of the component. True for visible.
     */
    @Override
    public boolean displayBottomNavigation() {
        return false;
    }

    @Override
    protected int getActionBarInset() {
        return 0;
    }

    /**
     * Returns null for an empty string, for a display type other than the three handled, or when
     * encoding throws. Width is the screen width in pixels: on a 1080-px-wide screen a QR code is
     * 1080x1080, while Code 128 and Code 39 are 1080 wide and 150dp tall.
     */
    private Bitmap generateBitmap(String userId) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(userId)) {
            return bitmap;
        }

        try {
            Point screenSize = new Point();
            WindowManager sizeWindow = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display sizeDisplay = sizeWindow.getDefaultDisplay();
            sizeDisplay.getSize(screenSize);
            // The switch has no default, so an unlisted type leaves it and reaches the final
            // return of null.
            String displayCodeType = ProfileModuleProvider.getInstance(getEventID()).getDisplayTypeBadge();
            switch (displayCodeType) {
                case "qrcode":
                    return ContactEncoder.encodeAsBitmap(userId,
                            BarcodeFormat.QR_CODE, screenSize.x, screenSize.x);
                case "code128":
                    return ContactEncoder.encodeAsBitmap(userId,
                            BarcodeFormat.CODE_128, screenSize.x, MeasuresUtils.DpToPx(150));
                case "code39":
                    return ContactEncoder.encodeAsBitmap(userId,
                            BarcodeFormat.CODE_39, screenSize.x, MeasuresUtils.DpToPx(150));
            }
        } catch (WriterException e) {
            // Each catch only logs; execution continues to the final return of null, so the image
            // view gets a null bitmap.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // Cannot parse barcode contents
            Timber.e(e, "Could not encode barcode");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * No-op overrides: calls from the base class to these hooks do nothing in this fragment.
     */
    @Override
    protected void setPagePadding(final int paddingtop) {
    }

    @Override
    protected void resizeFragmentContainer(final View mainLayout, boolean delayed, boolean restorePosition) {}

    @Override
    protected boolean shouldSetTransparentTopBar() {
        return true;
    }

    @Override
    protected int getSearchViewVisibility() {
        return View.INVISIBLE;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // Ads are allowed when there is no entity yet or when the entity is not the viewer's own
        // profile.
        return getLnsEntity() == null || !getLnsEntity().getIsmyprofile();
    }
    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    /**
     * Writes only on change, so repeated layout passes with the same height do nothing.
     */
    public void setCurrentPaddingTop(int currentPaddingTop) {
        if (mCurrentPaddingTop != currentPaddingTop)
        {
            mCurrentPaddingTop = currentPaddingTop;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mStickHeaderOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mStickHeaderOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void refreshBottomBar() {
        super.refreshBottomBar();
        // After the base refresh, the bottom navigation is hidden again whenever it exists, in
        // line with displayBottomNavigation returning false.
        if (hasBottomNavigation()) {
            //Hide the bottom bar.
            mActivity.setBottomNavigationVisibility(false);
        }
    }


    /**
     * Keeps the header aligned with the top of the first list row.
     */
    class StickHeaderOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Child 0 is the first visible row. When the list has no children it is null, and the
            // header stays where it is.
            View firstView = view.getChildAt(0);
            if (firstView != null)
            {
                // Example: first row top at 40 px and badge layout top padding 200 px give -160,
                // moving the header up 160 px. Once row 0 scrolls out, Integer.MIN_VALUE pushes
                // the header off screen.
                int translationY;

                //Si first view visible
                if (firstVisibleItem == 0)
                {
                    //On prend sa position
                    translationY = firstView.getTop() - ProfileViewBadgeFragment.this.mBadgeLinearLayout.getPaddingTop();
                }
                else
                {
                    //Sinon, la valeur Int min pour le cacher à l'écran
                    translationY = Integer.MIN_VALUE;
                }
                //On le déplace.
                mProfileHeaderView.setCurrentTranslationY(translationY);
            }
        }

    }
}
