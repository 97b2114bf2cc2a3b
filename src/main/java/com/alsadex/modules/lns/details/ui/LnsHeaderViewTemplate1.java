/*
 * Header variant that measures, lays out and draws its own children. These are a header image with
 * a shadow, an avatar, a title and description block beside it, and an action row pinned to the
 * bottom. refreshActions rebuilds the row from mActions inside a horizontally scrollable
 * container, sizing each button by the action count. onMeasure sums the heights of the visible
 * children. onLayout recomputes the block height and places the block either at the bottom of the
 * header image or just under the action bar. That position, kept in avatarTitleTop, is what
 * canShowActionBarTitle compares against while the header is translated.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

public class LnsHeaderViewTemplate1 extends LnsHeaderView {

    private LinearLayout mActionContainer;
    /**
     * Top of the avatar/title block, written by each onLayout and read by canShowActionBarTitle,
     * so it stays 0 until the first layout.
     */
    private int avatarTitleTop;
    private View mImageViewHeaderShadow;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Wraps both the horizontal scroll view and the inner container that holds the action buttons.
     */
    private ScrollableHorizontalLinearLayout mScrollableHorizontalLinearLayout;

    public LnsHeaderViewTemplate1(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_lns_header_template_1;
    }

    @Override
    protected Drawable getAvatarDrawable(Bitmap resource) {
        return new BitmapDrawable(
                getResources(),
                resource);
    }

    @Override
    protected int getActionBarHeight() {
        // Returns 0 when the design has no top bar, so the block can start at the very top.
        // mDesign must be set before this is called.
        return mDesign.getTopBar() == null ? 0 :
                (int)getResources().getDimension(R.dimen.top_bar_height);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // These lookups need the header's child views to exist once super.init returns; otherwise
        // the cast or later calls fail.
        mScrollableHorizontalLinearLayout = (ScrollableHorizontalLinearLayout) findViewById(R.id.lns_details_actions_container);
        mActionContainer = mScrollableHorizontalLinearLayout.getActionContainer();
        mHorizontalScrollView = mScrollableHorizontalLinearLayout.getHorizontalScrollView();
        mImageViewHeaderShadow = findViewById(R.id.lns_details_header_image_shadow);
    }

    @Override
    protected TargetTextView inflateTextView( ViewGroup parent) {
        // Inflating with the container as parent but not attached gives LinearLayout.LayoutParams,
        // which refreshActions casts and resizes before adding the view itself.
        return (TargetTextView) mLayoutInflater.inflate(R.layout.widget_textview_lns_details_action_template_1, parent, false);
    }

    @Override
    public void refreshDesign() {
        // This template forces white title and description text and a transparent background,
        // whatever the design says. The design supplies only the drawable color and the action
        // text colors.
        int whiteColor = Color.WHITE;

        mTextViewTitle.setTextColor(whiteColor);
        mTextViewDescriptions.setTextColor(whiteColor);

        mColorDrawable = new ColorDrawable(
                mDesign.getActionBarEndColor());
        setBackgroundColor(Color.TRANSPARENT);
        refreshTextColor(mActionContainer);
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void refreshTextColor(View v) {
        refreshTextColor(v, 0);
    }

    /**
     * Recurses through view groups. Each TextView gets the color for its index among its own
     * siblings, so a nested TextView uses its position inside its parent, not a running count. A
     * bare TextView passed in uses index 0. Views that are neither TextViews nor groups are left
     * alone.
     */
    private void refreshTextColor(View v, int index) {
        if(v instanceof TextView) {
            ((TextView) v).setTextColor(getActionTextColor(index));
        } else if(v instanceof ViewGroup) {
            for(int i=0;i<((ViewGroup) v).getChildCount(); i++) {
                refreshTextColor(((ViewGroup) v).getChildAt(i), i);
            }
        }
    }

    @Override
    public void refreshImageViewHeader() {
        // Falls back from the entity's header image to the design placeholder. With no design, it
        // passes the entity's empty value on to refreshImage. mEntity must be non-null.
        if (!TextUtils.isEmpty(mEntity.getHeaderImage())) {
            refreshImage(
                    mImageViewHeader,
                    mEntity.getHeaderImage(),
                    null,
                    null,
                    -1, true);
        } else if (mDesign != null) {
            refreshImage(mImageViewHeader,
                    mDesign.getHeaderPlaceholder(),
                    null,
                    null,
                    -1, true);
        } else {
            refreshImage(mImageViewHeader,
                    mEntity.getHeaderImage(),
                    null,
                    null,
                    -1, true);
        }
    }

    @Override
    public void refreshActions() {
        // Clearing first makes repeated calls rebuild the row instead of appending duplicate
        // buttons.
        mActionContainer.removeAllViews();

        if (CollectionsUtils.isEmpty(mActions)) {
            // The shadow is hidden together with the actions.
            mViewGroupActions.setVisibility(GONE);
            mImageViewHeaderShadow.setVisibility(GONE);
        } else {
            mViewGroupActions.setVisibility(VISIBLE);
            mImageViewHeaderShadow.setVisibility(VISIBLE);

            int width;

            // With more than three actions, each button is 30% of the screen, so the row overflows
            // and scrolls. Otherwise the screen is split evenly; for example, a 1080 px screen
            // gives 540 px each for two actions and 324 px each for five. The empty case returned
            // earlier, so the division never sees zero.
            if (mActions.size() > 3) {
                width = (int) (InformationsContent.getScreenWidth() * 0.3);
            } else {
                width = InformationsContent.getScreenWidth() / mActions.size();
            }

            mScrollableHorizontalLinearLayout.setValues(mActions, width);

            for (int i = 0; i < mActions.size(); i++) {
                // Unlike BottomBarView, this loop has no null check, so every entry must be
                // non-null.
                LnsDetailAction detailAction = mActions.get(i);

                TargetTextView action = inflateTextView(mActionContainer);
                LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) action.getLayoutParams();
                lp.width = width;

                action.setTextColor(getActionTextColor(i));
                action.setBackgroundColor(getActionbackgroundColor(i));
                // As in BottomBarView, the icon takes the background color and the circle takes
                // the text color for the same index.
                action.setIconColor(getActionbackgroundColor(i));
                action.setCircleColor(getActionTextColor(i));
                detailAction.setView(action);

                int resId = detailAction.getIconResId();
                if (resId != 0) {
                    // Only a non-zero resource id gets an icon, so actions without one show text
                    // only.
                    action.setCompoundDrawableWithCircleBackground(getContext(), resId, 0);
                }
                action.setText(detailAction.getText());

                // lp carries the per-button width set above.
                mActionContainer.addView(action, lp);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingVertical = 0;
        // The measured width is the full given size. The actions row can only widen it further.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = 0;
        int textHeight = 0;
        int avatarHeight = 0;

        paddingVertical += getPaddingTop() + getPaddingBottom();

        int realWidth = widthSize;
        if (mEntity == null) {
            // No entity bound: take no height.
            setMeasuredDimension(widthSize, 0);

        } else {
            // The shadow is measured only together with a visible header image.
            if (mImageViewHeader.getVisibility() != GONE) {
                measureChild(mImageViewHeader, widthMeasureSpec, heightMeasureSpec);
                measureChild(mImageViewHeaderShadow, widthMeasureSpec, heightMeasureSpec);
            }

            // ViewGroup.measureChild ignores margins, so margins are added here by hand.
            if (mAvatarImageView.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                measureChild(mAvatarImageView, widthMeasureSpec, heightMeasureSpec);

                // The text column width is what remains beside the avatar and its margins.
                realWidth -= mAvatarImageView.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

                // The avatar counts toward the block height only without a header image. With an
                // image, the block is compared against the image in onLayout instead.
                if(mImageViewHeader.getVisibility() == GONE) {
                    avatarHeight += mAvatarImageView.getMeasuredHeight() + layoutParams.topMargin
                            + layoutParams.bottomMargin;
                }
            }

            if (mTextViewTitle.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
                // AT_MOST lets the title wrap within the space beside the avatar rather than fill
                // it.
                int titleSpec = MeasureSpec.makeMeasureSpec(realWidth - layoutParams.leftMargin - layoutParams.rightMargin, MeasureSpec.AT_MOST);
                measureChild(mTextViewTitle, titleSpec, heightMeasureSpec);
                textHeight += mTextViewTitle.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                // An extra 8dp goes under the title when it is the last item of the block.
                if(mTextViewDescriptions.getVisibility() == GONE
                        && mViewGroupActions.getVisibility() == GONE) {
                    textHeight += MeasuresUtils.DpToPx(8);
                }
            }

            if (mTextViewDescriptions.getVisibility() != View.GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
                int descriptionsSpec = MeasureSpec.makeMeasureSpec(realWidth - layoutParams.leftMargin - layoutParams.rightMargin, MeasureSpec.AT_MOST);
                measureChild(mTextViewDescriptions, descriptionsSpec, heightMeasureSpec);
                textHeight += mTextViewDescriptions.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                // An extra 8dp goes under the descriptions when no actions follow.
                if(mViewGroupActions.getVisibility() == GONE) {
                    textHeight += MeasuresUtils.DpToPx(8);
                }
            }

            // Without a header image, the height is the action bar plus the taller of avatar and
            // text, plus the item padding and the view padding.
            if(mImageViewHeader.getVisibility() == GONE) {
                heightSize += mActionBarHeight
                        + Math.max(avatarHeight, textHeight)
                        + (int) getResources().getDimension(R.dimen.list_item_padding_top_bottom)
                        + paddingVertical;
            } else {
                // With a header image, the same sum, without view padding, only matters when it
                // exceeds the image. For example, a 300 px image, a 56 px bar, an 80 px text block
                // and 16 px padding give max(300, 152) = 300, plus any view padding.
                heightSize += mActionBarHeight
                        + Math.max(avatarHeight, textHeight)
                        + (int) getResources().getDimension(R.dimen.list_item_padding_top_bottom);
                heightSize = Math.max(mImageViewHeader.getMeasuredHeight(), heightSize)
                        + paddingVertical;
            }

            // The actions row is stacked below everything else; a 100 px row turns the 300 in the
            // example above into 400.
            if (mViewGroupActions.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                measureChild(mViewGroupActions, widthMeasureSpec, heightMeasureSpec);
                heightSize += mViewGroupActions.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                // The inner container was measured as a descendant of mViewGroupActions, and a
                // wider scrolling row widens this view.
                widthSize = Math.max(widthSize, mActionContainer.getMeasuredWidth());
            }

            setMeasuredDimension(widthSize, heightSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, so a child size change at the same bounds
        // gets a new placement.
        {
            int textHeight = 0;
            int titleHeight = 0;
            int avatarHeight = 0;

            // Unlike onMeasure, the avatar height is counted whether or not there is a header
            // image.
            if (mAvatarImageView.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                avatarHeight += mAvatarImageView.getMeasuredHeight() + layoutParams.topMargin
                        + layoutParams.bottomMargin;
            }

            if (mTextViewTitle.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
                titleHeight = mTextViewTitle.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
                textHeight += titleHeight;
            }

            if (mTextViewDescriptions.getVisibility() != View.GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
                textHeight += mTextViewDescriptions.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            }

            // The item padding is added to the text height only, matching the padding term in
            // onMeasure.
            textHeight += (int) getResources().getDimension(R.dimen.list_item_padding_top_bottom);

            if (mImageViewHeader.getVisibility() != GONE) {
                // When the block fits below the action bar inside the image, it sits at the
                // image's bottom edge. For example, with a 300 px image, a 56 px bar and a 120 px
                // block: 120 <= 244, so avatarTitleTop = 180.
                if (Math.max(avatarHeight, textHeight) <= mImageViewHeader.getMeasuredHeight() - mActionBarHeight) {
                    mImageViewHeader.layout(l, 0, r, mImageViewHeader.getMeasuredHeight());
                    avatarTitleTop = mImageViewHeader.getMeasuredHeight() - Math.max(avatarHeight, textHeight);
                } else {
                    // Otherwise the image is stretched to the bar height plus the larger of image
                    // and block, and the block starts right under the bar.
                    mImageViewHeader.layout(
                            l,
                            0,
                            r,
                            mActionBarHeight +
                                    Math.max(mImageViewHeader.getMeasuredHeight(), Math.max(avatarHeight, textHeight)));
                    avatarTitleTop = mActionBarHeight;
                }
                // The shadow's top follows the block, so it darkens the area behind the title.
                mImageViewHeaderShadow.layout(
                        l,
                        avatarTitleTop,
                        r,
                        mImageViewHeaderShadow.getMeasuredHeight()
                );
            } else {
                mImageViewHeader.layout(l, 0, r, mImageViewHeader.getMeasuredHeight());
                // With no image, the block starts right under the action bar.
                avatarTitleTop = mActionBarHeight;
            }

            // Texts start right of the avatar when it is shown.
            int left = l;
            int mTextViewTitleTop = 0;
            int mTextViewDescriptionsTop = 0;
            int avatarTop = 0;
            if(mAvatarImageView.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                avatarTop = layoutParams.topMargin;
                // The texts are offset by the avatar's left margin and width, but not its right
                // margin.
                left = layoutParams.leftMargin + mAvatarImageView.getMeasuredWidth();
                mAvatarImageView.layout(
                        layoutParams.leftMargin,
                        avatarTitleTop + avatarTop,
                        left,
                        avatarTitleTop + avatarTop + mAvatarImageView.getMeasuredHeight());
            }
            if(mTextViewTitle.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
                mTextViewTitleTop = layoutParams.topMargin;
                mTextViewTitle.layout(
                        left + layoutParams.leftMargin,
                        avatarTitleTop + mTextViewTitleTop,
                        left + layoutParams.leftMargin + mTextViewTitle.getMeasuredWidth(),
                        avatarTitleTop + mTextViewTitleTop + mTextViewTitle.getMeasuredHeight());
            }
            if(mTextViewDescriptions.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
                mTextViewDescriptionsTop = layoutParams.topMargin;
                // The description sits below the title's full height including margins;
                // titleHeight is 0 when the title is gone.
                mTextViewDescriptions.layout(
                        left + layoutParams.leftMargin,
                        avatarTitleTop + titleHeight + mTextViewDescriptionsTop,
                        left + layoutParams.leftMargin + mTextViewDescriptions.getMeasuredWidth(),
                        avatarTitleTop + titleHeight + mTextViewDescriptionsTop + mTextViewDescriptions.getMeasuredHeight());
            }

            if(mViewGroupActions.getVisibility() != GONE) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                // The actions row is pinned to the bottom of the measured height, above its bottom
                // margin.
                mViewGroupActions.layout(
                        l + layoutParams.leftMargin,
                        getMeasuredHeight() - layoutParams.bottomMargin - mViewGroupActions.getMeasuredHeight(),
                        layoutParams.rightMargin + r,
                        getMeasuredHeight() - layoutParams.bottomMargin);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Nothing is drawn while no entity is bound, matching the zero height from onMeasure.
        if(mEntity != null) {
            long drawingTime = getDrawingTime();
            // Only these children are drawn, in this order. The avatar is drawn last so it
            // overlaps the image and texts.
            if (mImageViewHeader.getVisibility() != GONE) {
                drawChild(canvas, mImageViewHeader, drawingTime);
                drawChild(canvas, mImageViewHeaderShadow, drawingTime);
            }

            if(mTextViewTitle.getVisibility() != GONE) {
                drawChild(canvas, mTextViewTitle, drawingTime);
            }
            if(mTextViewDescriptions.getVisibility() != GONE) {
                drawChild(canvas, mTextViewDescriptions, drawingTime);
            }
            if(mViewGroupActions.getVisibility() != GONE) {
                drawChild(canvas, mViewGroupActions, drawingTime);
            }
            if(mAvatarImageView.getVisibility() != GONE) {
                drawChild(canvas, mAvatarImageView, drawingTime);
            }
        }
    }

    @Override
    protected boolean canShowActionBarTitle() {
        // True once the translated block top rises above the bar's bottom. For example, with
        // avatarTitleTop 180, a 56 px bar and a translation of -130, the result is 50 < 56, so the
        // title may show.
        return avatarTitleTop + mCurrentTranslation < mActionBarHeight;
    }
}
