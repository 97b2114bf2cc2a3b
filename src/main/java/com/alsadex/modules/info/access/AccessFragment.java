/*
 * Shows access directions as HTML in a WebView that sits over an embedded map, and lets the user
 * toggle between the text panel and the map. onResume reads coordinates and text from the
 * InfoModuleProvider singleton. With no text, the map is shown at once; otherwise the map starts
 * hidden, and a layout listener waits for the WebView to get a height before posting a private
 * event that runs the opening hide animation. The click handler, back handling, scroll listener
 * and both animator listeners all read and set mMapState, and animations move the translationY of
 * the text container and the map together. Map lifecycle calls are forwarded only when the
 * inflated layout contains a MapView, and the GoogleMap arrives asynchronously, so camera calls
 * check it for null.
 */
package com.alsadex.modules.info.access;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alsadex.common.ui.compat.GEViewCompat;
import com.alsadex.common.ui.views.ListenableScrollView;
import com.alsadex.exceptions.OptionNotAvailableException;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.info.InfoModuleFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

public class AccessFragment extends GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> {

    /**
     * Where the map is in its show/hide cycle. The ANIMATING values are set only by the animator
     * listeners when an animation starts; VISIBLE and HIDDEN are set at animation end, in the
     * non-animated paths and in onResume.
     */
    private MapState mMapState;

    public enum MapState {
        ANIMATING_SHOWING,
        ANIMATING_HIDING,
        VISIBLE,
        HIDDEN
    }

    /**
     * Marker event posted to the default EventBus once the WebView has a non-zero measured height;
     * its main-thread handler below starts the opening hide animation.
     */
    private class OnLayoutEvent {
    }

    private float mLat, mLong;
    private LatLng mLatLngPosition;
    /**
     * The initial position uses zoom 11 and is used when the map is hidden or centred. The last
     * position starts at zoom 13 and is replaced by the map's real camera when hiding, so showing
     * again restores the user's view.
     */
    private CameraPosition mInitCameraPosition, mLastCameraPosition;
    /**
     * Set only in setUpMap when the coordinates are non-zero, and guards every
     * setMyLocationEnabled call.
     */
    private boolean mGPSAvailable;
    /**
     * Null when the layout without a map is inflated, so map work is guarded by this check.
     */
    private MapView mMapView;
    private GoogleMap mMap;
    private ListenableScrollView mWebViewContainer;
    private WebView mWebView;
    /**
     * When false, toggleMapVisibility does nothing, so the map stays shown.
     */
    private boolean mAccessTextExists;
    /**
     * Invisible filler view above the text. It is the click target for toggling, and its height is
     * subtracted from the container height in computeWebViewHeight.
     */
    private View mViewHandler;
    private AnimatorSet mAnimatorSetShow;
    private AnimatorSet mAnimatorSetHide;

    @Override
    protected boolean getGERetainInstance() {
        return false;
    }

    @Override
    protected void initViews() {

        if (mMapView != null) {
            // Null is passed, so the map starts without restoring any state from a Bundle.
            mMapView.onCreate(null);
        }
        String accessText = InfoModuleProvider.getInstance().getAccessText();
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The access text is wrapped in a page whose viewport meta fixes the scale at 1; there is
        // no base or history URL.
        mWebView.loadDataWithBaseURL(null, "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header>" +
                "<body>" + accessText + "</body></html>", "text/html", "utf-8", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected boolean isAMainFragment() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super so that setUpMapIfNeeded requests a fresh map for the new view.
        mMap = null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mMapView != null) {
            mMapView.onResume();
            setUpMapIfNeeded();
        }

        mLat = InfoModuleProvider.getInstance().getLat();
        mLong = InfoModuleProvider.getInstance().getLgt();

        // Recomputed here as well as in setUpMap because the map callback may not have run yet,
        // and showMap and the layout handler need these positions. This also resets a camera saved
        // by hideMap to the zoom-13 default.
        mInitCameraPosition = (new CameraPosition(new LatLng(mLat, mLong), 11f, 0f, 0f));
        mLastCameraPosition = (new CameraPosition(new LatLng(mLat, mLong), 13.0f, 0f, 0f));

        // With no text, the map is fully shown, the text container is made invisible, and the
        // handler gets no click listener, so toggling is never enabled.
        if (TextUtils.isEmpty(InfoModuleProvider.getInstance().getAccessText())) {
            mMapState = MapState.VISIBLE;
            mAccessTextExists = false;
            if (mMapView != null) {
                mMapView.bringToFront();
            }
            mWebViewContainer.setVisibility(View.INVISIBLE);
            EventBus.getDefault().post(new InfoModuleFragment.OnMapShown());
        } else {
            // The state is HIDDEN, but the views are only moved into place by the animation that
            // runs after the OnLayoutEvent.
            mMapState = MapState.HIDDEN;
            mAccessTextExists = true;
            mViewHandler.setOnClickListener(mToggleMapClick);
            EventBus.getDefault().post(new InfoModuleFragment.OnMapHidden());

            setViewTreeObserver(mWebView);
        }
    }

    /**
     * The listener removes itself on the first layout pass. If the view's height is still 0, it
     * registers again, repeating until a pass gives a height. If the observer is not alive,
     * nothing is registered and no OnLayoutEvent is posted.
     */
    private void setViewTreeObserver(final View view){
        ViewTreeObserver vto = view.getViewTreeObserver();

        if (vto.isAlive()){

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    if(view.getMeasuredHeight() == 0){
                        setViewTreeObserver(view);
                    }else{
                        EventBus.getDefault().post(new OnLayoutEvent());
                    }
                }
            });
        }
    }


    @Override
    public void onPause() {

        // mGPSAvailable is true only after setUpMap has run, so mMap is set whenever the location
        // layer is switched off here.
        if (mMapView != null) {

            if (mGPSAvailable) {
                mMap.setMyLocationEnabled(false);
            }
            mMapView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onStop() {

        if (mMapView != null && mGPSAvailable) {
            mMap.setMyLocationEnabled(false);
        }

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        // Lets the MapView write its own state into the bundle.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(bundle);
        }

        super.onSaveInstanceState(bundle);
    }

    @Override
    public boolean onBackPressed() {

        if (mMapView != null) {
            // && binds tighter than ||, so this reads (text exists and VISIBLE) or
            // ANIMATING_SHOWING. Back then hides the map and consumes the press; returning false
            // leaves back handling to the caller.
            if (mAccessTextExists && mMapState == MapState.VISIBLE || mMapState == MapState.ANIMATING_SHOWING) {
                toggleMapVisibility(true);
                return true;
            }
        }

        return false;
    }

    private void setUpMapIfNeeded() {
        if (mMap == null) {
            // The inner null check stops a second callback from adding the marker again when
            // onResume runs before an earlier request finishes.
            mMapView.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    if (mMap == null) {
                        mMap = googleMap;
                        setUpMap();
                    }
                }
            });
        }
    }

    private void setUpMap() {

        MapsInitializer.initialize(getTopParentFragment().getActivity());

        mLat = InfoModuleProvider.getInstance().getLat();
        mLong = InfoModuleProvider.getInstance().getLgt();

        mInitCameraPosition = (new CameraPosition(new LatLng(mLat, mLong), 11f, 0f, 0f));
        mLastCameraPosition = (new CameraPosition(new LatLng(mLat, mLong), 13.0f, 0f, 0f));

        // (0, 0) is treated as no location: no marker or camera move, mLatLngPosition stays null
        // so centerMap does nothing, and mGPSAvailable keeps its previous value.
        if (mLat != 0f || mLong != 0f) {
            mLatLngPosition = new LatLng(mLat, mLong);

            mMap.addMarker(new MarkerOptions().position(mLatLngPosition));
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition), 2000, null);

            try {
                // Unavailability is signalled by throwing OptionNotAvailableException; the return
                // value is ignored, so reaching the next line means fine GPS counts as available.
                InformationsContent.isFineGPSEnabled();
                mGPSAvailable = true;
            } catch (OptionNotAvailableException e) {
                mGPSAvailable = false;
            }
        }

        if (mGPSAvailable) {
            mMap.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void bindViews(View view) {

        // The map lookup yields null in the map-less layout, which is what the later mMapView
        // checks rely on.
        mMapView = (MapView) view.findViewById(R.id.map);
        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebViewContainer = (ListenableScrollView) view.findViewById(R.id.layout_webview_container);
        mViewHandler = view.findViewById(R.id.view_invisible);

        if (mWebViewContainer != null) {
            mWebViewContainer.setOnScrollChangedListener(mOnScrollChangedListener);
        }
    }

    @Override
    public int getFragmentLayoutResource() {
        // Picks the layout with or without a map, depending on whether an embedded Google Map can
        // be shown.
        return InformationsContent.canShowEmbedGoogleMap(getTopParentFragment().getActivity()) ? R.layout.access_fragment : R.layout.access_fragment_without_map;
    }

    @Override
    public InfoModuleDesignProvider initDesignProvider() {
        return InfoModuleDesignProvider.getInstance();
    }

    @Override
    public InfoModuleProvider initProvider() {
        return InfoModuleProvider.getInstance();
    }

    public void centerMap() {
        // Needs the marker position, so it only works after setUpMap ran with non-zero
        // coordinates. It animates back to the zoom-11 position.
        if (mMapView != null && mLatLngPosition != null) {
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition));
        }
    }

    /**
     * Map open/close
     */
    private View.OnClickListener mToggleMapClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleMapVisibility(true);
        }
    };

    /**
     * Show or hide map.
     *
     * @param animated animated if true.
     */
    private void toggleMapVisibility(boolean animated) {
        // HIDDEN or mid-hide leads to showing, so a tap during a hide reverses it. VISIBLE or
        // mid-show leads to hiding.
        if (mAccessTextExists) {
            if (mMapState == MapState.HIDDEN || mMapState == MapState.ANIMATING_HIDING) {
                showMap(animated);
            } else {
                hideMap(animated);
            }
        }
    }

    /**
     * Computes the {@link WebView} height
     *
     * @return height of the {@link WebView}
     */
    private int computeWebViewHeight() {
        // For example, a 1200 px container with a 400 px handler gives 800. Both heights are
        // measured values, so the result is 0 before layout, which is why the opening animation
        // waits for OnLayoutEvent.
        return mWebViewContainer.getMeasuredHeight() - mViewHandler.getMeasuredHeight();
    }

    /**
     * Show the map.
     *
     * @param animate will not animate if false.
     */
    private void showMap(boolean animate) {

        final int wvHeight = computeWebViewHeight();

        if (animate) {

            // Cancelling makes the old listener skip its end-of-animation state change, so the new
            // animation's listener alone decides mMapState.
            cancelAnimations();

            mAnimatorSetShow = new AnimatorSet().setDuration(350);

            // With a single target value, each view animates from its current translation, so a
            // reversal continues from mid-way.
            Animator moveWebViewInAnimation = ObjectAnimator.ofFloat(mWebViewContainer, "translationY", wvHeight).setDuration(350);
            Animator moveMapViewInAnimation = ObjectAnimator.ofFloat(mMapView, "translationY", 0).setDuration(350);

            mAnimatorSetShow.playTogether(moveWebViewInAnimation, moveMapViewInAnimation);
            mAnimatorSetShow.addListener(mAnimatorListenerShowMap);

            mAnimatorSetShow.start();

            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mLastCameraPosition), 1000, null);
            }

        } else {
            // Without animation, the container moves down by its full measured height and the
            // state becomes VISIBLE at once, with the handler made non-clickable.
            GEViewCompat.setTranslationY(mWebViewContainer, mWebViewContainer.getMeasuredHeight());
            GEViewCompat.setTranslationY(mMapView, 0);
            mViewHandler.setOnClickListener(null);
            mViewHandler.setClickable(false);
            mMapState = MapState.VISIBLE;
        }

        mWebViewContainer.setSelected(false); // Reset
    }

    /**
     * Hide the map.
     *
     * @param animate will not animate if false.
     */
    private void hideMap(boolean animate) {

        final int wvHeight = computeWebViewHeight();

        if (animate) {

            cancelAnimations();

            mAnimatorSetHide = new AnimatorSet().setDuration(350);

            // The container is given an explicit start at wvHeight and slides up to 0. The map
            // moves up by half of wvHeight, using integer division: for example, 801 gives -400.
            Animator moveWebViewInAnimation = ObjectAnimator.ofFloat(mWebViewContainer, "translationY", wvHeight, 0).setDuration(350);
            Animator moveMapViewInAnimation = ObjectAnimator.ofFloat(mMapView, "translationY", -wvHeight / 2).setDuration(350);

            mAnimatorSetHide.playTogether(moveWebViewInAnimation, moveMapViewInAnimation);
            mAnimatorSetHide.addListener(mAnimatorListenerHideMap);

            mAnimatorSetHide.start();
            if (mMap != null) {
                // Saves the user's camera before zooming out, so the next showMap restores it.
                mLastCameraPosition = mMap.getCameraPosition();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition), 1000, null);
            }

        } else {
            GEViewCompat.setTranslationY(mWebViewContainer, 0);
            GEViewCompat.setTranslationY(mMapView, -wvHeight / 2);
            mViewHandler.setOnClickListener(mToggleMapClick);
            mMapState = MapState.HIDDEN;
        }

        mWebViewContainer.setSelected(false); // Reset
    }

    private void cancelAnimations() {
        // Only the two stored sets are checked. The set started for OnLayoutEvent is not held in
        // either field, so it is not cancelled here.
        if (null != mAnimatorSetShow && mAnimatorSetShow.isStarted()) {
            mAnimatorSetShow.cancel();
        }

        if (null != mAnimatorSetHide && mAnimatorSetHide.isStarted()) {
            mAnimatorSetHide.cancel();
        }
    }

    private Animator.AnimatorListener mAnimatorListenerHideMap = new Animator.AnimatorListener() {
        // One listener object is shared by every hide animation, so the flag is reset at each
        // start.
        private boolean animationCancelled = false;

        @Override
        public void onAnimationStart(Animator animator) {
            animationCancelled = false;
            mMapState = MapState.ANIMATING_HIDING;
            // The container is raised and made visible at the start so it slides over the map.
            mWebViewContainer.bringToFront();
            mWebViewContainer.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new InfoModuleFragment.OnMapHidden());
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!animationCancelled) {
                // The toggle click is restored only when the hide finished without being
                // cancelled.
                mViewHandler.setOnClickListener(mToggleMapClick);
                mMapState = MapState.HIDDEN;
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            animationCancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private Animator.AnimatorListener mAnimatorListenerShowMap = new Animator.AnimatorListener() {
        private boolean animationCancelled = false;

        @Override
        public void onAnimationStart(Animator animator) {
            animationCancelled = false;
            mMapState = MapState.ANIMATING_SHOWING;
            EventBus.getDefault().post(new InfoModuleFragment.OnMapShown());
            // The handler stops taking clicks while the map is showing, so back press is the way
            // to hide it again.
            mViewHandler.setOnClickListener(null);
            mViewHandler.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!animationCancelled) {
                // At the end, the map is put on top and the text is made invisible so the map
                // receives touches.
                mMapView.bringToFront();
                mWebViewContainer.setVisibility(View.INVISIBLE);
                mMapState = MapState.VISIBLE;
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            animationCancelled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    private ListenableScrollView.OnScrollChangedListener mOnScrollChangedListener
            = new ListenableScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {

            final int fva_height = mViewHandler.getMeasuredHeight(); // Filler view (invisible) on top

            if (mMapView == null) {
                return;
            }

            // With a 400 px filler, scrolling from 390 to 410 hides the map and scrolling from 410
            // back to 390 shows it. Only the hiding branch requires the HIDDEN state.
            if (mMapState == MapState.HIDDEN && t >= fva_height && oldt < fva_height) {
                mMapView.setVisibility(View.INVISIBLE);
            } else if (t < fva_height && oldt >= fva_height) {
                mMapView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void statsAction() {

        super.statsAction();

        // Reports the page view to both stats managers, using this fragment's event id.
        StatsManager.getInstance().saveInfoAccess(getEventID());
        XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage("7", "Acces");
    }

    /**
     * EventBus handler run on the main thread; it recentres the map when an OnCenterMapEvent
     * arrives.
     */
    public void onEventMainThread(InfoModuleFragment.OnCenterMapEvent e) {
        centerMap();
    }

    public void onEventMainThread(OnLayoutEvent e) {
        // Runs the same motion as hideMap(true), but without cancelling, storing the set or saving
        // the camera. Its listener sets ANIMATING_HIDING, then HIDDEN, and posts OnMapHidden
        // again.
        if (mMapView != null) {

            int wvHeight = computeWebViewHeight();
            AnimatorSet animatorSet = new AnimatorSet().setDuration(350);

            Animator moveWebViewInAnimation = ObjectAnimator.ofFloat(mWebViewContainer, "translationY", wvHeight, 0).setDuration(350);
            Animator moveMapViewInAnimation = ObjectAnimator.ofFloat(mMapView, "translationY", -wvHeight / 2).setDuration(350);

            animatorSet.playTogether(moveWebViewInAnimation, moveMapViewInAnimation);
            animatorSet.addListener(mAnimatorListenerHideMap);

            animatorSet.start();
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(mInitCameraPosition), 1000, null);
            }
        }
    }
}
