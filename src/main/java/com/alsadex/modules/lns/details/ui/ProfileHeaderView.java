/*
 * Renders the header of a details screen for one entity as a custom ViewGroup: a blurred banner
 * image, a circular avatar, a title, a multi-line description, and rows of action text views.
 * setValues has to run before the view is useful, because measuring and drawing do nothing until
 * an entity is set, and it fills every child in a fixed order. The view measures, places and draws
 * its five inflated children itself, drawing the avatar last. Scroll code calls
 * setCurrentTranslationY, which clamps the offset and, depending on whether the banner is scrolled
 * out, animates a color ratio and the alpha of the action-bar title span.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.CircleBitmapDrawable;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.modules.profile.ui.CircleTransform;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ProfileModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

public class ProfileHeaderView extends ViewGroup {

    /**
     * Callback for size changes; note that the arguments arrive as old width, old height, new
     * width, new height, which is not the order View.onSizeChanged uses.
     */
    public interface OnSizeChangedInterface {

        void onsizeChanged(ProfileHeaderView view, int oldw, int oldh, int w, int h);
    }

    /**
     * Lets ObjectAnimator drive the ratio through getCurrentRatio and setCurrentRatio, so every
     * animated frame stores the value and invalidates the view.
     */
    private static final Property<ProfileHeaderView, Float> COLOR_RATIO_PROPERTY =
            new Property<ProfileHeaderView, Float>(Float.class, "colorRatio") {

                @Override
                public void set(ProfileHeaderView object, Float value) {
                    object.setCurrentRatio(value);
                }

                @Override
                public Float get(ProfileHeaderView object) {
                    return object.getCurrentRatio();
                }
            };

    /**
     * Last offset applied by setCurrentTranslationY, already clamped.
     */
    private int mCurrentTranslation;
    private SubtitableTextView mTextViewDescriptions;
    private TextView mTextViewTitle;

    private ViewGroup mViewGroupActions;
    /**
     * A null or empty list hides the whole action group in refreshActions.
     */
    private List<LnsDetailAction> mActions;

    /**
     * The show animator runs the ratio from 1 to 0, and the hide animator runs it from 0 to 1.
     */
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;

    private LayoutInflater mLayoutInflater;

    private ModuleDesignProvider mDesign;

    private OnSizeChangedInterface mOnSizeChangedInterface;

    /**
     * Null when the entity has no title; otherwise the whole text carries mActionBarTitleSpan.
     */
    private SpannableString mActionBarTitle;
    private ObjectAnimator mShowActionBarTitleAnimator;
    private boolean mActionBarTitleHidden = false;
    /**
     * Starting Y for onLayout; init sets it to 0, so the banner's top edge (currentY minus this
     * value) is always 0.
     */
    private int mPaddingTop;
    private AlphaForegroundSpan mActionBarTitleSpan;

    private String mModuleType;

    private LnsEntity mEntity;

    /**
     * Guards animateHide and animateShow so that repeated calls in the same state do not restart
     * an animator.
     */
    private boolean mIsHidden;

    private float mCurrentRatio;

    private ArrowImageView mImageViewHeader;
    private ImageView mAvatarImageView;

    public ProfileHeaderView(Context context) {
        this(context, null);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the children are inflated and looked up before any setter
     * can run.
     */
    public ProfileHeaderView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order matters: initTitle needs mDesign and mEntity to build the title span, refreshViews
     * reads mEntity, and refreshActions and refreshDesign read mDesign. initTitle and
     * refreshDesign call the design provider without a null check, so moduleDesignProvider must be
     * non-null.
     */
    public void setValues(final ProfileModuleDesignProvider moduleDesignProvider,
            final LnsEntity entity,
            final List<LnsDetailAction> list,
            final String moduleType) {
        this.mDesign = moduleDesignProvider;
        this.mEntity = entity;
        this.mActions = list;
        this.mModuleType = moduleType;
        initTitle();
        refreshViews();
        refreshActions();
        refreshDesign();
    }

    /**
     * Inflates the layout with this view as its root, so findViewById can find the children here.
     * It marks the title as hidden, which matches the span alpha of 0 set later, so the first
     * animateShowActionBarTitle call starts the fade.
     */
    private void init(final Context context) {
        mCurrentTranslation = 0;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.widget_profile_header, this);
        mTextViewTitle = (TextView) findViewById(R.id.textview_lns_details_header_title);
        mTextViewDescriptions = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_descriptions);
        mAvatarImageView = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
        mImageViewHeader = (ArrowImageView) findViewById(R.id.imageview_lns_details_header_image);
        mViewGroupActions = (ViewGroup) findViewById(R.id.layout_lns_details_actions);
        mIsHidden = false;
        mActionBarTitleHidden = true;
        mPaddingTop = 0;
        setupAnimations();
    }

    /**
     * Both animators use the system short animation time with deceleration. Each is built with two
     * fixed values, so starting one begins from its first value, not from the current ratio.
     */
    private void setupAnimations() {
        mShowAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO_PROPERTY, 1, 0);
        mShowAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mShowAnimator.setInterpolator(new DecelerateInterpolator());

        mHideAnimator = ObjectAnimator.ofFloat(this, COLOR_RATIO_PROPERTY, 0, 1);
        mHideAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mHideAnimator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * The children get MarginLayoutParams because onMeasure and onLayout cast their params to that
     * type; checkLayoutParams rejects any other type, so addView converts it through
     * generateLayoutParams.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    /**
     * Forwards the change to the listener, if one is set, after the superclass has handled it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedInterface != null) {
            mOnSizeChangedInterface.onsizeChanged(this, oldw, oldh, w, h);
        }
    }

    public void setOnSizeChangedInterface(OnSizeChangedInterface onSizeChangedInterface) {
        mOnSizeChangedInterface = onSizeChangedInterface;
    }

    /**
     * An empty or null title makes the view GONE, which also drops it from measuring, layout and
     * drawing here.
     */
    private void refreshTitleText() {
        final String text = mEntity.getTitle();
        if (TextUtils.isEmpty(text)) {
            mTextViewTitle.setVisibility(View.GONE);
        } else {
            mTextViewTitle.setText(text);
            mTextViewTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins description, description2 and the formatted date range, ending each non-empty part
     * with a newline, then removes the last one. For example, description "A", no description2 and
     * time "10:00" give "A\n10:00\n", which is trimmed to "A\n10:00". If all three are empty, the
     * view becomes GONE.
     */
    private void refreshDescriptions() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mEntity.getDescription())) {
            sb.append(mEntity.getDescription()).append('\n');
        }

        if (!TextUtils.isEmpty(mEntity.getDescription2())) {
            sb.append(mEntity.getDescription2()).append('\n');
        }

        // The display option value 2 is chosen for every module type except "info", which gets 0.
        final int dateDisplayOptions = shouldDisplayTimeIfSameDay() ? 2 : 0;

        // Formats the entity's start and end dates in the application's current time zone and the
        // context's locale.
        final String time = new GEDateFormat.Builder()
                .timeZone(Application.getInstance().getCurrentTimeZone())
                .displayOptions(dateDisplayOptions)
                .locale(getContext())
                .build()
                .format(mEntity.getStartDate(), mEntity.getEndDate());
        if (!TextUtils.isEmpty(time)) {
            sb.append(time).append('\n');
        }

        // Removes the trailing newline added after the last non-empty part.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        if (sb.length() == 0) {
            mTextViewDescriptions.setVisibility(View.GONE);
        } else {
            mTextViewDescriptions.setTexts(null, sb.toString());
            mTextViewDescriptions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for any module type, including null, other than exactly "info".
     */
    private boolean shouldDisplayTimeIfSameDay() {
        return !"info".equals(mModuleType);
    }

    /**
     * Appends one full-width, vertically centered horizontal row per count, and adds nothing for
     * zero or a negative count. Rows are appended after existing children, so refreshActions
     * clears the group first to make the rows indices 0 to n-1.
     */
    private void generateLines(int lineNumber) {
        while (lineNumber > 0) {
            LinearLayout viewGroup = new LinearLayout(getContext());
            viewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewGroup.setGravity(Gravity.CENTER_VERTICAL);
            viewGroup.setOrientation(LinearLayout.HORIZONTAL);
            mViewGroupActions.addView(viewGroup);
            lineNumber--;
        }
    }

    /**
     * Passing the parent without attaching gives the inflated view LinearLayout.LayoutParams,
     * which refreshActions casts before it adds the view itself.
     */
    private TextView inflateTextView(final ViewGroup parent) {
        return (TextView) mLayoutInflater.inflate(R.layout.widget_textview_lns_details_action, parent, false);
    }

    /**
     * Measured height of the action group, which is 0 until it has been measured.
     */
    public int getActionsHeight() {
        return mViewGroupActions.getMeasuredHeight();
    }

    /**
     * The title and description get a fixed color resource, the background comes from the design's
     * end color, and then every TextView under the action group is recolored.
     */
    public void refreshDesign() {
        this.mTextViewTitle.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        this.mTextViewDescriptions.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
        setBackgroundColor(mDesign.getActionBarEndColor());
        refreshTextColor(mViewGroupActions);
    }

    /**
     * Walks the tree depth-first, coloring each TextView and recursing into groups; any other view
     * is left unchanged.
     */
    private void refreshTextColor(final View tv) {
        if (tv instanceof TextView) {
            ((TextView) tv).setTextColor(mDesign.getActionBarTitleColor());
        } else if (tv instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) tv).getChildCount(); i++) {
                refreshTextColor(((ViewGroup) tv).getChildAt(i));
            }
        }
    }

    /**
     * Rebuilds the action grid from scratch, with rows equal to ceil(count / perLine). For
     * example, 7 actions at 3 per line give 3 rows, and the early-break rule below fills them 3,
     * 2, 2 instead of 3, 3, 1. With 4 actions at 3 per line, the rows become 2 and 2.
     */
    public void refreshActions() {
        mViewGroupActions.removeAllViews();

        if (CollectionsUtils.isEmpty(mActions)) {
            mViewGroupActions.setVisibility(View.GONE);
        } else {
            mViewGroupActions.setVisibility(View.VISIBLE);
            final int actionsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
            final int nbLines = (int) Math.ceil((float) mActions.size() / actionsPerLine);
            // Counts the actions after the current one, so a value of 1 means the current action
            // is the second-to-last.
            int numberOfActionsLeft = mActions.size() - 1;
            generateLines(nbLines);
            // Neighbouring views each get half of this on their facing sides, so the gap between
            // two actions is twice the dimension; the outer edges of a row are not touched.
            final int marginBetweenTVs = getResources().
                    getDimensionPixelSize(R.dimen.lns_details_header_action_margin) * 2;
            int line = 0;
            int nbActionsInLine = 0;
            for (final LnsDetailAction action : mActions) {
                // Moves to the next row when the current one is full. It also moves early when the
                // second-to-last action would complete the second-to-last row, so that the last
                // row does not hold a single action.
                if (nbActionsInLine == actionsPerLine ||
                        ((nbActionsInLine == actionsPerLine - 1) && (numberOfActionsLeft == 1) && (line == (nbLines - 2)))) {
                    line++;
                    nbActionsInLine = 0;
                }
                // if the line is full, and there wasn't only 2 actions left to fill the line, create a new line for the action
                ViewGroup viewGroup = (ViewGroup) mViewGroupActions.getChildAt(line);
                TextView tv = inflateTextView(viewGroup);

                // Unlike refreshDesign, this path tolerates a missing design provider.
                if (mDesign != null) {
                    tv.setTextColor(mDesign.getActionBarTitleColor());
                }

                // The previous view in the row is already added; changing its params takes effect
                // on the layout pass that the following addView requests.
                if (nbActionsInLine != 0) {
                    LinearLayout.LayoutParams prevParams = (LinearLayout.LayoutParams) viewGroup.getChildAt(viewGroup.getChildCount() - 1)
                            .getLayoutParams();
                    LinearLayout.LayoutParams currentParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    prevParams.rightMargin = marginBetweenTVs / 2;
                    currentParams.leftMargin = marginBetweenTVs / 2;
                }
                viewGroup.addView(tv);
                // The icon is loaded only when present, and the inflated action view is cast to a
                // Picasso Target, so the layout's view class must implement Target.
                if (!TextUtils.isEmpty(action.getLnsAction().getIcon())) {
                    GEPicasso.with(getContext()).load(action.getLnsAction()
                            .getIcon()).into((Target) tv);
                }
                action.attach(tv);
                numberOfActionsLeft--;
                nbActionsInLine++;
            }
        }
    }

    /**
     * Builds the title text with the alpha span over its full length, plus an animator that fades
     * the span toward full alpha. No animator is built for an empty title.
     */
    private void refreshActionBarTitle() {
        if (TextUtils.isEmpty(mEntity.getTitle())) {
            mActionBarTitle = null;
        } else {
            mActionBarTitle = new SpannableString(mEntity.getTitle());
            mActionBarTitle.setSpan(mActionBarTitleSpan, 0, mActionBarTitle.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // With a single end value, the animator starts from the span's alpha at start time,
            // which initTitle sets to 0.
            mShowActionBarTitleAnimator = ObjectAnimator.ofFloat(mActionBarTitleSpan, AlphaForegroundSpan.ALPHA_PROPERTY, 1f);
            mShowActionBarTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            mShowActionBarTitleAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * Picasso keeps only weak references to targets, so holding this one in a field keeps it
     * reachable while the view lives. A successful load wraps the bitmap in a CircleBitmapDrawable
     * using the header text color and shows both images; failure leaves the avatar's current
     * drawable in place.
     */
    private Target mAvatarTarget = new Target() {

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap,
                Picasso.LoadedFrom from) {
            CircleBitmapDrawable drawable = new CircleBitmapDrawable(getContext(), bitmap,
                    getResources().getColor(R.color.ge_profile_text_header_color_reference));
            mAvatarImageView.setImageDrawable(drawable);
            mAvatarImageView.setVisibility(View.VISIBLE);
            mImageViewHeader.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

    };

    /**
     * Creates a fresh span in the title color with alpha 0, so the title starts invisible; it must
     * run before refreshActionBarTitle, which applies this span.
     */
    private void initTitle() {
        mActionBarTitleSpan = new AlphaForegroundSpan(mDesign.getActionBarTitleColor());
        mActionBarTitleSpan.setAlpha(0);
        refreshActionBarTitle();
    }

    /**
     * Fills the title, the description and then both images from the current entity.
     */
    private void refreshViews() {
        refreshTitleText();
        refreshDescriptions();
        refreshProfilePicture();
    }

    /**
     * With an icon, the banner loads it blurred at the device width and the avatar loads it as an
     * 80dp circle through mAvatarTarget. Without one, the avatar gets the guest drawable through
     * the target and a tint, and the banner receives a one-pixel color bitmap. Its INVISIBLE state
     * is set last, overriding the VISIBLE set inside refreshImage.
     */
    private void refreshProfilePicture() {
        if (!TextUtils.isEmpty(mEntity.getIcon())) {
            refreshImage(mImageViewHeader, mEntity.getIcon(), null, null, MeasuresUtils.getDeviceWidthHeight().x, true, true);
            refreshImage(mAvatarImageView, mEntity.getIcon(), mAvatarTarget, null,
                    MeasuresUtils.DpToPx(80), false, false);
            mAvatarImageView.setVisibility(View.VISIBLE);
            mImageViewHeader.setVisibility(View.VISIBLE);

        } else {
            refreshImage(mAvatarImageView, null, mAvatarTarget, null,
                    MeasuresUtils.DpToPx(80), false, false);
            refreshImage(mImageViewHeader, null, null, null, MeasuresUtils.getDeviceWidthHeight().x,
                    false, false);
            mImageViewHeader.setVisibility(View.INVISIBLE);
            mAvatarImageView.setVisibility(View.VISIBLE);
            mAvatarImageView.setColorFilter(getResources().
                    getColor(R.color.ge_profile_text_header_color_reference));
        }
    }

    /**
     * Builds a Picasso request: a blurred image when needBlur is set, an 80dp center-cropped
     * circle otherwise, or the guest drawable when there is no URL. It sizes the request and runs
     * it into the target, or into iv only when a URL exists. With no URL and no target, nothing is
     * loaded into iv.
     */
    private void refreshImage(ImageView iv, String url, Target target, Animator animator, int size,
            boolean setBackGroundColor, boolean needBlur) {
        boolean hasUrl = !TextUtils.isEmpty(url);
        RequestCreator rc = null;
        if (animator != null) {
            animator.start();
        }

        if (hasUrl) {
            if (needBlur) {
                rc = GEPicasso.loadWithPlaceHolder(getContext(), url).transform(new BlurTransformation());
            } else {
                rc = GEPicasso.loadWithPlaceHolder(getContext(), url).transform(new CircleTransform(0)).centerCrop().resize(
                        MeasuresUtils.DpToPx(80), MeasuresUtils.DpToPx(80));
            }
        } else {
            rc = GEPicasso.with(Application.getInstance().getApplicationContext())
                    .load(R.drawable.ic_avatar_guest_holo_dark).transform(new CircleTransform(0)).centerCrop();

            // A single pixel filled with the header background color gives the banner a solid
            // color, drawn according to the banner's scale type; this always targets the banner,
            // whatever iv is.
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
            mImageViewHeader.setImageBitmap(bitmap);
            mImageViewHeader.setVisibility(View.VISIBLE);
            mAvatarImageView.setVisibility(View.VISIBLE);
        }

        // A positive size forces a square resize with center crop; otherwise only requests without
        // a target use fit(), which needs a view to measure.
        if (size > 0) {
            rc.resize(size, size).centerCrop();
        } else if (target == null) {
            rc.fit().centerCrop();
        }

        if (target != null) {
            rc.into(target);
        } else if (hasUrl) {
            rc.into(iv);
        }

        // Without the flag, a GONE view becomes INVISIBLE, which brings it back into measuring,
        // layout and drawing here; other states are kept.
        if (setBackGroundColor) {
            iv.setVisibility(View.VISIBLE);
        } else {
            if (iv.getVisibility() == View.GONE) {
                iv.setVisibility(View.INVISIBLE);
            }
        }

    }

    public LnsEntity getEntity() {
        return mEntity;
    }

    /**
     * The opposite animator is cancelled before this one starts, so the two do not set the ratio
     * at the same time.
     */
    public void animateHide() {
        if (!mIsHidden) {
            mIsHidden = true;
            mShowAnimator.cancel();
            mHideAnimator.start();
        }
    }

    public void animateShow() {
        if (mIsHidden) {
            mIsHidden = false;
            mHideAnimator.cancel();
            mShowAnimator.start();
        }
    }

    /**
     * Does nothing for an empty title, because no animator exists then.
     */
    private void animateShowActionBarTitle() {
        if (mActionBarTitleHidden) {
            mActionBarTitleHidden = false;
            if (mShowActionBarTitleAnimator != null) {
                mShowActionBarTitleAnimator.start();
            }
        }
    }

    /**
     * cancel stops the fade and leaves the span alpha at whatever value it had reached.
     */
    private void animateHideActionBarTitle() {
        if (!mActionBarTitleHidden) {
            mActionBarTitleHidden = true;
            if (mShowActionBarTitleAnimator != null) {
                mShowActionBarTitleAnimator.cancel();
            }
        }
    }

    /**
     * Returns 0 for a GONE banner, so only a visible or invisible banner counts toward the
     * scrolled-out test.
     */
    private int getImageHeaderHeight() {
        return mImageViewHeader.getVisibility() != View.GONE ? mImageViewHeader.getHeight() : 0;
    }

    /**
     * Clamps the offset so the header moves up by at most its height minus the action group's
     * height; for a 600-pixel header with 120-pixel actions, -700 becomes -480. Once the banner is
     * fully above the top (banner 300, offset -310), the ratio animates to 1 and the title fades
     * in; otherwise the ratio returns to 0 and the fade stops. When isICS is false, the parent
     * must use FrameLayout params, since the offset is applied as a top margin.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setCurrentTranslationY(final int translation) {
        mCurrentTranslation = Math.max(translation, -(getMeasuredHeight() - mViewGroupActions.getMeasuredHeight()));
        if ((mCurrentTranslation + getImageHeaderHeight()) < 0) {
            animateHide();
            if ((mImageViewHeader.getVisibility() == GONE) && (mCurrentTranslation >= 0)) {
                animateHideActionBarTitle();
            } else {
                animateShowActionBarTitle();
            }

        } else {
            animateShow();
            animateHideActionBarTitle();
        }

        if (InformationsContent.isICS()) {
            setTranslationY(mCurrentTranslation);
            invalidate();
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = Gravity.TOP;
            lp.topMargin = mCurrentTranslation;

            getParent().requestLayout();
        }

    }

    /**
     * Read by COLOR_RATIO_PROPERTY while animating.
     */
    public float getCurrentRatio() {
        return mCurrentRatio;
    }

    /**
     * Invalidates so that every animated ratio value causes a redraw.
     */
    public void setCurrentRatio(final float currentRatio) {
        mCurrentRatio = currentRatio;
        invalidate();
    }


    /**
     * Width is the spec size in any mode, and with no entity the height is 0 and no child is
     * measured. The height is the banner's measured height plus, when actions are shown, their
     * height and vertical margins; for example, a 400 banner with 100 of actions and 8 and 8
     * margins gives 516. The avatar, title and descriptions are measured but add nothing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int paddingVertical = getPaddingTop() + getPaddingBottom();

        if (mEntity == null) {
            setMeasuredDimension(width, 0);
        } else {
            if (mImageViewHeader.getVisibility() != View.GONE) {
                measureChild(mImageViewHeader, widthMeasureSpec, heightMeasureSpec);
            }

            if (mAvatarImageView.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                measureChild(mAvatarImageView, widthMeasureSpec, heightMeasureSpec);
                int childWidth = width - lp.leftMargin - lp.rightMargin;

                if (mImageViewHeader.getVisibility() == View.GONE) {
                }
            }

            if (mTextViewTitle.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
                measureChild(mTextViewTitle, widthMeasureSpec, heightMeasureSpec);
                if ((mTextViewDescriptions.getVisibility() == View.GONE) && (mViewGroupActions.getVisibility() == View.GONE)) {
                }

            }

            if (mTextViewDescriptions.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
                measureChild(mTextViewDescriptions, widthMeasureSpec, heightMeasureSpec);
            }

            // Used as the total when the action group is GONE.
            int actionsHeight = mImageViewHeader.getMeasuredHeight();
            if (mViewGroupActions.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                measureChild(mViewGroupActions, widthMeasureSpec, heightMeasureSpec);

                actionsHeight = mViewGroupActions.getMeasuredHeight();
                actionsHeight = actionsHeight + lp.topMargin;
                actionsHeight = lp.bottomMargin + actionsHeight + mImageViewHeader.getMeasuredHeight();
            }

            setMeasuredDimension(width, actionsHeight);
        }
    }

    /**
     * Places the banner from the top, then the avatar and title stacked downward from a fixed
     * start, then the descriptions below them. The actions are pinned to the bottom edge of the
     * measured height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, so a child size change at the same bounds
        // gets a new placement.
        {
            int currentY = mPaddingTop;

            if (mImageViewHeader.getVisibility() != View.GONE) {
                mImageViewHeader.layout(l, currentY - mPaddingTop, r,
                        mImageViewHeader.getMeasuredHeight());
            }

            // A fixed 25-pixel gap, in raw pixels, between the top and the avatar.
            currentY += 25;

            if (mAvatarImageView.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                mAvatarImageView.layout(l, currentY, r,
                        currentY + mAvatarImageView.getMeasuredHeight());
                currentY = currentY + mAvatarImageView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }

            if (mTextViewTitle.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                mTextViewTitle.layout(l, currentY, r, mImageViewHeader.getMeasuredHeight());
                currentY = currentY + mTextViewTitle.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }

            if (mTextViewDescriptions.getVisibility() != View.GONE) {
                mTextViewDescriptions.layout(l, currentY, r, mImageViewHeader.getMeasuredHeight());
            }

            // The action group's bottom sits its bottom margin above the view's bottom, matching
            // the height onMeasure reserved for it.
            if (mViewGroupActions.getVisibility() != View.GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                mViewGroupActions.layout(l + lp.leftMargin, this.getMeasuredHeight() - lp.bottomMargin -
                        mViewGroupActions.getMeasuredHeight(),
                        r + lp.rightMargin, this.getMeasuredHeight() - lp.bottomMargin);
            }

        }
    }

    /**
     * Draws nothing until an entity is set, then draws the banner, the texts and the actions, and
     * the avatar last, so the avatar appears over any child it overlaps.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mEntity != null) {
            long time = getDrawingTime();
            if (mImageViewHeader.getVisibility() != View.GONE) {
                drawChild(canvas, mImageViewHeader, time);
            }
            if (mTextViewTitle.getVisibility() != View.GONE) {
                drawChild(canvas, mTextViewTitle, time);
            }
            if (mTextViewDescriptions.getVisibility() != View.GONE) {
                drawChild(canvas, mTextViewDescriptions, time);
            }
            if (mViewGroupActions.getVisibility() != View.GONE) {
                drawChild(canvas, mViewGroupActions, time);
            }

            if (mAvatarImageView.getVisibility() != View.GONE) {
                drawChild(canvas, mAvatarImageView, time);
            }
        }
    }
}
