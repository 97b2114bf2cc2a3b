/*
 * Renders one container: a frame with margins and a border background. Inside it, a layer of
 * stacked hidden background images sits under a horizontal row of ComponentFrameLayout cells. A
 * global layout listener waits until the background layer has a real size, then hands it to
 * BackgroundUtils.loadBackgrounds with that height. When the last background is handled,
 * changeImage(true) shows the first background through RotationUtils, and timer callbacks later
 * call changeImage(false) to move to the next one. Without rotation settings only the first
 * background is made visible.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.models.BackgroundItem;
import com.alsadex.models.Component;
import com.alsadex.models.Container;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MarginBorderUtils;
import com.alsadex.utils.ShapeBorderUtils;

import java.util.List;

public class ContainerView extends FrameLayout implements
        ViewTreeObserver.OnGlobalLayoutListener, BackgroundUtils.BackgroundUtilsListener,
        RotationUtils.RotationUtilsListener {
    private Container mContainer;
    /**
     * mOldHeight and mOldWidth hold the last size the backgrounds were loaded for; both start at
     * 0, so the first real size always counts as a change.
     */
    private int mOldHeight;
    private Activity mActivity;
    private FrameLayout mBgsContainer;
    private LinearLayout mGrid;
    private ComponentPageFragment mFragment;
    private List<BackgroundItem> mBgList;
    private boolean mHasBottomNavigation;
    /**
     * -1 means no background has been shown yet.
     */
    private int currentIndex = -1;
    private int mOldWidth;

    public ContainerView(Activity activity, ComponentPageFragment fragment,
                         Container container, boolean hasBottomNavigation) {
        super(activity);
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mContainer = container;
        this.mHasBottomNavigation = hasBottomNavigation;

        // When the container has no background, mBgList stays null and no background layer is
        // built.
        if (mContainer.getBackground() != null) {
            mBgList = mContainer.getBackground().getBackgroundItemList();
        }

        init();
    }

    public ContainerView(Context context) {
        super(context);
    }

    private void init() {
        String marginContainer = "0";
        if (!TextUtils.isEmpty(mContainer.getMargin()))
            marginContainer = mContainer.getMargin();

        MarginBorderUtils marginBorderUtils = new MarginBorderUtils(
                marginContainer, ",");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        params.topMargin = marginBorderUtils.getDpTopValue();
        params.rightMargin = marginBorderUtils.getDpRightValue();

        params.bottomMargin = marginBorderUtils.getDpBottomValue();
        params.leftMargin = marginBorderUtils.getDpLeftValue();

        setLayoutParams(params);

        // The alpha of the parsed border color, or 0 when none is set, is passed to
        // ShapeBorderUtils before it sets this view's background.
        ShapeBorderUtils shapeUtils = new ShapeBorderUtils(mContainer);

        ColorDrawable background = null;
        if (mContainer.getBorder_color() != null)
            background = new ColorDrawable(ColorUtils.parseColor(mContainer.getBorder_color(), 0));

        if (background != null)
            shapeUtils.setAlpha(background.getAlpha());
        else
            shapeUtils.setAlpha(0);

        shapeUtils.setViewBackground(this);

        // The background layer is added before the grid, so the FrameLayout draws the components
        // on top of the images.
        fillBackgroundContainer();
        addComponent();

        // Image loading is deferred to onGlobalLayout because the images are resized to the
        // measured size of the background layer.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void fillBackgroundContainer() {

        if (!CollectionsUtils.isEmpty(mBgList)) {

            mBgsContainer = new FrameLayout(mActivity);
            BackgroundUtils.fillImagesContainer(mActivity, mBgsContainer,
                    mBgList.size(), true, ImageView.ScaleType.CENTER_CROP);

            addView(mBgsContainer,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void changeImage(boolean isFirstDisplay) {

        // A first display restarts the rotation, so the index is reset and the previous view is
        // treated as absent.
        if (isFirstDisplay) {
            currentIndex = -1;
        }

        if (mContainer.getBackground() != null
                && mContainer.getBackground().getRotation() != null) {

            int previousIndex = currentIndex;
            // RotationUtils chooses the next index from the current one, the rotation settings and
            // the number of backgrounds.
            currentIndex = RotationUtils.getNextIndex(currentIndex, mContainer
                    .getBackground().getRotation(), mBgList.size(),
                    isFirstDisplay);

            BackgroundItem item = mBgList.get(currentIndex);

            if (item != null) {

                // previousIndex -1 marks the first display; getChildAt(-1) returns null, so no
                // outgoing view is passed in that case.
                RotationUtils.setAnimation(
                        ContainerView.this,
                        previousIndex == -1 ? true : false,
                        item,
                        mBgsContainer.getChildAt(previousIndex),
                        mBgsContainer.getChildAt(currentIndex));
            }

        } else {
            // Without rotation settings only the first background image is made visible.
            mBgsContainer.getChildAt(0).setVisibility(View.VISIBLE);
        }

    }

    private void addComponent() {

        if (!CollectionsUtils.isEmpty(mContainer.getComponentList())) {

            mGrid = new LinearLayout(mActivity);
            mGrid.setOrientation(LinearLayout.HORIZONTAL);

            for (int i = 0; i < mContainer.getComponentList().size(); i++) {
                Component component = mContainer.getComponentList().get(i);

                ComponentFrameLayout linear = new ComponentFrameLayout(
                        mActivity, mFragment, component, mHasBottomNavigation);

                mGrid.addView(linear);
            }

            addView(mGrid, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onTimerStarted(long timerDuration) {

        // The delay is scheduled when there is more than one background or the duration is
        // positive.
        if ((mBgList.size()) > 1 || timerDuration > 0) {
            RotationUtils.setDelay(mActivity, this, timerDuration);
        }
    }

    @Override
    public void onTimerFinished() {
        // Each finished timer advances to the next background without resetting the index.
        changeImage(false);

    }

    @Override
    public void onGlobalLayout() {

        if (!CollectionsUtils.isEmpty(mBgList)) {

            // Waits until the grid, when present, and background container have a real size;
            // earlier passes return and the listener stays registered.
            if (mGrid == null || (mGrid.getWidth() > 0 && mGrid.getHeight() > 0)) {
                int width = mBgsContainer.getWidth();
                int height = mBgsContainer.getHeight();

                // Both sizes must be positive and differ from the last load: a first pass at 0x0
                // returns, a later 1080x400 pass stores the size, loads the images and unregisters
                // this listener.
                if (width != mOldWidth && width > 0) {

                    if (height != mOldHeight && height > 0) {

                        mOldHeight = height;
                        mOldWidth = width;

                        BackgroundUtils.loadBackgrounds(mActivity, ContainerView.this,
                                mBgsContainer, mBgList,
                                mBgsContainer.getHeight());

                        // removeOnGlobalLayoutListener exists only from API 16, so older devices
                        // use the older removeGlobalOnLayoutListener.
                        if (android.os.Build.VERSION.SDK_INT < 16) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            }
        } else {
            // With no backgrounds there is nothing to size, so the listener is removed on the
            // first pass.
            if (android.os.Build.VERSION.SDK_INT < 16) {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
