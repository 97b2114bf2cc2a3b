/*
 * Shows a profile's details as a list: a header with the profile values, a
 * QuickReturnStickyListView fed by an LnsBaseAdapter built from the loaded data, and a bottom bar
 * of tertiary actions. The header's measured height is kept in mCurrentPaddingTop and handed to
 * the adapter as its top margin. This happens when postLoadData creates the adapter, or on each
 * later height change, followed by a refresh. An edit button appears when the profile module
 * provider allows editing the profile or just its photo. Scrolling moves the header with the first
 * row, and bus events open a web view dialog or a map activity.
 */
package com.alsadex.modules.lns.details.profiles;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;

import com.alsadex.Application;
import com.alsadex.common.busevents.actions.OnMapViewClickEvent;
import com.alsadex.common.busevents.actions.OnWebViewPopupClickEvent;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.entities.Coordinate;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.ui.BottomBarView;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.modules.lns.details.ui.QuickReturnStickyListView;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;

import java.util.List;

public class ProfileViewDetailsFragment extends BaseLnsDetailsFragment implements AbsListView.OnScrollListener {

    protected ProfileHeaderView mProfileHeaderView;
    protected BottomBarView mBottomBarView;
    /**
     * Static, so it is shared by every instance and reflects whichever instance last ran
     * bindViews.
     */
    public static boolean mModuleCanShowAdvert;
    private int mCurrentPaddingTop;
    private StickHeaderOnScrollListener mStickHeaderOnScrollListener;
    /**
     * Null until postLoadData runs, which is why setCurrentPaddingTop and onDestroy check for
     * null.
     */
    protected LnsBaseAdapter mLnsBaseAdapter;
    protected QuickReturnStickyListView mListView;
    protected Button mEditProfileButton;


    public ProfileViewDetailsFragment() {
        // Required empty public constructor
    }

    public static ProfileViewDetailsFragment newInstance(Bundle args) {
        ProfileViewDetailsFragment profileViewDetailsFragment = new ProfileViewDetailsFragment();
        profileViewDetailsFragment.setArguments(args);
        return profileViewDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindViews(final View rootView) {
        super.bindViews(rootView);
        

        // initViews, initTopBar, initActionBar and getCurrentListView all use mListView, so they
        // rely on this lookup having already run.
        mListView = (QuickReturnStickyListView) rootView.findViewById(R.id.listview_lns_details);
        mProfileHeaderView = (ProfileHeaderView) rootView.findViewById(R.id.lns_details_header_view);
        mProfileHeaderView.setOnSizeChangedInterface(new ProfileHeaderView.OnSizeChangedInterface() {
            @Override
            public void onsizeChanged(ProfileHeaderView view, int w, int h, int oldw, int oldh) {
                int height = mProfileHeaderView.getHeight();
                setCurrentPaddingTop(height);
            }
        });
        mProfileHeaderView.setVisibility(View.VISIBLE);

        // Both calls are needed to remove row separators entirely: no divider drawable and no gap.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        mBottomBarView = (BottomBarView) rootView.findViewById(R.id.bottom_bar_view);

        mEditProfileButton = (Button) rootView.findViewById(R.id.edit_profile_btn);

        mModuleCanShowAdvert = moduleCanShowAdverts();

        // Full profile editing takes precedence over photo editing. If neither is allowed the
        // button keeps its layout visibility. The photo branch sets no text, so the button keeps
        // its layout text.
        if (ProfileModuleProvider.getInstance(getEventID()).isProfileEditable()) {
            mEditProfileButton.setVisibility(View.VISIBLE);
            mEditProfileButton.setText(R.string.edit);
            mEditProfileButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
            mEditProfileButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
            mEditProfileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    launchEditProfile();
                }
            });
        } else if (ProfileModuleProvider.getInstance(getEventID()).isPhotoEditable()) {
            mEditProfileButton.setVisibility(View.VISIBLE);
            mEditProfileButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
            mEditProfileButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));
            mEditProfileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    launchEditProfilePicture();
                }
            });
        }
    }


    @Override
    public boolean onBackPressed() {
        // Clears the list fragment's static loading flag when the user leaves with back.
        LnsListFragment.mLoadingEntity = false;
        return false;
    }


    @Override
    protected void setPagePadding(final int paddingtop) {
    }

    @Override
    protected void resizeFragmentContainer(final View mainLayout, boolean delayed, boolean restorePosition) {}

    @Override
    protected AdapterView getCurrentListView() {
        return mListView;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.profile_view_details_layout;
    }

    /**
     * Returns null when the argument is absent, and scrollToField then does nothing.
     */
    protected Long getFieldID() {
        return getArguments().containsKey("key_field_id") ?
                getArguments().getLong("key_field_id") : null;
    }

    /**
     * Callback method used to populate the view once data are loaded.
     *
     * @param data The fetched data
     */
    @Override
    protected void postLoadData(Object data) {
        // The loaded data must be a List. The adapter receives the current header height as its
        // top margin, because height changes before this point find no adapter to update.
        List list = (List) data;
        mLnsBaseAdapter = new LnsBaseAdapter(getActivity(), list, getProvider().hasStabilo(getIdStructure(mLnsEntity)), getLnsEntity(), getDesignProvider(), false);
        mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());

        mProfileHeaderView.setValues(ProfileModuleDesignProvider.getInstance(), getLnsEntity(), mPrimaryListActions, getModuleType());
        mProfileHeaderView.setBackgroundColor(Color.WHITE);
        mProfileHeaderView.setVisibility(View.VISIBLE);

        mBottomBarView.setValues(getDesignProvider());
        mListView.setAdapter(mLnsBaseAdapter);

        // The saved list position is restored first, so a field scroll below overrides it when a
        // field id was given.
        restoreListPosition(mListView);

        // Only scrolls when the adapter has rows, since an empty list has no field position to
        // find.
        if (mLnsBaseAdapter.getCount() > 0) {
            scrollToField(getFieldID());
        }

        //If there's secondary actions, we invalidate the options menu so they can be generated.
        if (!CollectionsUtils.isEmpty(mSecondaryActions))
            getActivity().invalidateOptionsMenu();

        // Tertiary actions go to the bottom bar, while secondary actions are surfaced through the
        // options menu above.
        mBottomBarView.setActions(mTertiaryListActions);
        mListView.setVisibility(View.VISIBLE);

        // The base class runs last, after the list, header and bottom bar are populated.
        super.postLoadData(data);
    }

    private void launchEditProfile() {
        // Opens GEMainActivity with an edit action and arguments built from the provider's current
        // profile, plus "key_dispatch_and_replace" set to true.
        Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
        intent.setAction("key_dispatch_profile_edit");
        Bundle bundle = LnsDetailsFragmentFactory.buildArguments(ProfileModuleProvider.getInstance(getEventID()).getProfile());
        bundle.putBoolean("key_dispatch_and_replace", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    protected int getActionBarInset() {
        return 0;
    }


    private void launchEditProfilePicture() {
        // The host activity must be a GEMainActivity, or the cast throws. The photo fragment is
        // added under the tag "profile_profilePictureEdit".
        ProfilePhotoHomeFragment profilePhotoHomeFragment = new ProfilePhotoHomeFragment();
        ((GEMainActivity) getActivity()).addFragment(profilePhotoHomeFragment, "profile_profilePictureEdit");
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The action colour is applied only when InformationsContent.isICS() is false.
        if (!InformationsContent.isICS())
            mListView.setActionsColor(getDesignProvider().getActionBarEndColor());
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
    protected void initTopBar(Bundle savedInstanceState) {
        super.initTopBar(savedInstanceState);
        // initTopBar and initActionBar each create and attach a new listener. The one created last
        // is both the list's listener and the one the fragment's scroll callbacks delegate to.
        // Sticky headers are off because this listener positions the header itself.
        mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
        mListView.setAreHeadersSticky(false); // mProfileHeaderView is managing mStickHeaderOnScrollListener
        mListView.setOnScrollListener(mStickHeaderOnScrollListener);
    }


    @Override
    protected void initActionBar() {
        // Set up a transparent background for the ActionBar
        super.initActionBar();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Status bar colouring needs API 21 (Lollipop) or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setProfileStatusBarColor();

        mStickHeaderOnScrollListener = new StickHeaderOnScrollListener();
        mListView.setAreHeadersSticky(false); // mProfileHeaderView is managing mStickHeaderOnScrollListener
        mListView.setOnScrollListener(mStickHeaderOnScrollListener);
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
    protected String getActionBarTitle() {
        return "";
    }

    @Override
    public boolean displayBottomNavigation() {
        return false;
    }


    /**
     * Make the listview scroll to the given field.
     *
     * @param itemId The field id to scroll to
     */
    private void scrollToField(Long itemId) {
        // A null id, or a field not found by the adapter (negative position), leaves the list
        // where it is. The offset is the default action bar height plus the header's actions
        // height, e.g. 168 px + 120 px puts the field 288 px below the top.
        if (itemId != null) {
            int newPosition = mLnsBaseAdapter.getFieldPositionForField(itemId);
            if (newPosition >= 0) {
                mListView.setSelectionFromTopWithHeaderHeight(newPosition,
                        getResources().getDimensionPixelSize(com.facebook.react.R.dimen.abc_action_bar_default_height_material) + mProfileHeaderView.getActionsHeight());
                mListView.setSelected(false);
            }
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

    /**
     * The margin is pushed and the list redrawn only when the height actually changes. Example:
     * the header grows from 0 to 600 px after data load, so the adapter's top margin becomes 600
     * and its rows rebind.
     */
    public void setCurrentPaddingTop(int currentPaddingTop) {
        if (mCurrentPaddingTop != currentPaddingTop)
        {
            mCurrentPaddingTop = currentPaddingTop;
            // The adapter may not exist yet before data loads. In that case the height is kept and
            // applied when the adapter is created.
            if (mLnsBaseAdapter != null) {
                mLnsBaseAdapter.setCurrentTopMargin(getCurrentPaddingTop());
                mLnsBaseAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getCurrentPaddingTop() {
        return mCurrentPaddingTop;
    }

    public void onEventMainThread(OnWebViewPopupClickEvent record) {
        // A null title is passed as null; otherwise it is converted to a String for the dialog.
        WebViewDialog.newInstance(record.html, record.title == null? null : record.title.toString()).show(getFragmentManager(), "webviewdialog");
    }

    public void onEventMainThread(OnMapViewClickEvent record) {
        // Map clicks whose event id differs from this fragment's event are ignored.
        if (record.getEventId() == getEventID()) {
            startActivity(MapViewActivity.buildIntent(getActivity(), Coordinate.from(record.getCoordinates())));
        }
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        // Ads need both conditions: no entity or not the viewer's own profile, and a module type
        // of "info" or "social-feed".
        return ((getLnsEntity() == null || !getLnsEntity().getIsmyprofile()) &&
                ("info".equals(getModule().getType()) || "social-feed".equals(getModule().getType())));
    }


    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    public void refreshBottomBar() {
        super.refreshBottomBar();
        if (hasBottomNavigation()) {
            //Hide the bottom bar.
            mActivity.setBottomNavigationVisibility(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the adapter's data once the fragment is destroyed, if an adapter was ever
        // created.
        if (mLnsBaseAdapter != null)
            mLnsBaseAdapter.setNewData(null);
    }


    class StickHeaderOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Child 0 is the first visible row; with no children the header is not moved.
            View firstView = view.getChildAt(0);
            if (firstView != null)
            {
                // Example: first row top 30 px and list top padding 30 px give 0, so the header
                // sits at its rest position. Scrolling row 0 up 50 px gives -50. After row 0
                // leaves, Integer.MIN_VALUE pushes the header off screen.
                int translationY;

                //Si first view visible
                if (firstVisibleItem == 0)
                {
                    //On prend sa position
                    translationY = firstView.getTop() - ProfileViewDetailsFragment.this.mListView.getPaddingTop();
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
