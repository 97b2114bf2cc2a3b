/*
 * A collapsible header for a detail screen: it stacks a header image, an avatar, a title, a
 * description block and rows of action buttons, and it measures, places and draws these views
 * itself. After construction, setValues must be called; it fills the views from the entity, builds
 * the action rows, applies the design colors and reads the action bar height that the scroll math
 * depends on. A scrolling owner then calls setCurrentTranslationY, which clamps the offset, moves
 * the view and sets its elevation. It also starts the ratio animators, whose value dispatchDraw
 * paints as a color band, and the title-alpha animators, which push the title to the ActionBar or
 * the TopBarView. Subclasses supply the layout resource and the action button view, and can supply
 * the action bar height.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.CircleBitmapDrawable;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ParallaxImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSettings;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * onMeasure, onLayout and dispatchDraw handle the five views found in init by field rather than by
 * walking the children, so any other view inflated from the layout resource is not measured,
 * placed or drawn by them.
 */
public abstract class LnsHeaderView extends ViewGroup {

    /**
     * Called from onSizeChanged with the old width and height first and the new ones last, which
     * is the reverse of the framework callback's argument order.
     */
    public interface OnSizeChangedInterface {
        void onsizeChanged(LnsHeaderView view, int oldWidth, int oldHeight, int width, int height);
    }

    protected static final Interpolator fAvatarInterpolator = new DecelerateInterpolator();
    /**
     * The elevation reached when the header is scrolled to its clamped maximum offset: 8 dp
     * converted by MeasuresUtils.DpToPx when the class loads.
     */
    protected static final float MAX_ELEVATION = MeasuresUtils.DpToPx(8);

    protected final RectF fRect1 = new RectF();
    protected final RectF fRect2 = new RectF();

    protected TopBarView mTopBarView;

    protected TextView mTextViewTitle;
    protected ParallaxImageView mImageViewHeader;
    protected SubtitableTextView mTextViewDescriptions;
    protected ImageView mAvatarImageView;
    protected ViewGroup mViewGroupActions;
    protected LayoutInflater mLayoutInflater;

    /**
     * Stays null until setValues; while it is null, onMeasure reports zero height and dispatchDraw
     * draws nothing.
     */
    protected LnsEntity mEntity;
    protected List<LnsDetailAction> mActions;

    protected ActionBar mActionBar;
    /**
     * The entity title with mActionBarTitleSpan over its whole length, so animating the span's
     * alpha fades the ActionBar title; it is null when the title is empty.
     */
    protected SpannableString mActionBarTitle;
    protected AlphaForegroundSpan mActionBarTitleSpan;

    /**
     * Filled with the design end color by refreshDesign and painted by dispatchDraw as the band
     * over the bottom of the image.
     */
    protected Drawable mColorDrawable;

    /**
     * Set to true by animateHide and to false by animateShow, so each ratio animation starts only
     * on a real change of state and not on every scroll step.
     */
    protected boolean mIsHidden;

    protected ObjectAnimator mShowAnimator;
    protected ObjectAnimator mHideAnimator;
    protected ObjectAnimator mShowActionBarTitleAnimator;
    protected ObjectAnimator mHideActionBarTitleAnimator;

    protected boolean mActionBarTitleHidden = false;

    protected OnSizeChangedInterface mOnSizeChangedInterface;

    /**
     * Driven between 0 and 1 by the two ratio animators; 0 draws no band, and 1 draws a band one
     * action bar height tall.
     */
    protected float mCurrentRatio;
    /**
     * The applied vertical offset, clamped from below in setCurrentTranslationY; both dispatchDraw
     * and canShowActionBarTitle read it.
     */
    protected int mCurrentTranslation;

    protected String mModuleType;
    protected String mCatIcon;

    protected LnsModuleDesignProvider mDesign;
    protected DesignSheetLns mSheetDesign;

    /**
     * Read once at the end of setValues, so it is still 0 while that method's own refresh calls
     * run on the first call.
     */
    protected int mActionBarHeight;

    /**
     * Lets ObjectAnimator drive the ratio through setCurrentRatio, so every animation frame also
     * invalidates the view and repaints the band.
     */
    protected static final Property<LnsHeaderView, Float> COLOR_RATIO_PROPERTY = new Property<LnsHeaderView, Float>(Float.class, "colorRatio") {

        @Override
        public void set(LnsHeaderView object, Float value) {
            object.setCurrentRatio(value);
        }

        @Override
        public Float get(LnsHeaderView object) {
            return object.getCurrentRatio();
        }
    };

    /**
     * Picasso keeps only a weak reference to a Target, so the target is held in a field to stay
     * alive until the load ends. On success it sets the drawable from getAvatarDrawable and makes
     * the avatar visible; on failure the avatar keeps the visibility refreshImage gave it.
     */
    protected Target mAvatarTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mAvatarImageView.setImageDrawable(getAvatarDrawable(bitmap));
            mAvatarImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * A hook for subclasses; by default the bitmap is wrapped in a CircleBitmapDrawable.
     */
    protected Drawable getAvatarDrawable(Bitmap bitmap) {
        return new CircleBitmapDrawable(getContext(), bitmap);
    }

    public LnsHeaderView(Context context) {
        this(context, null);
    }

    public LnsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init runs inside the super constructor chain, before any
     * subclass field initializers. getLayoutId therefore must not depend on subclass fields.
     */
    public LnsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Must run before the header shows any content. The null check covers only the sheet design
     * lookup, because initTitle and refreshDesign read the design directly. The module type is
     * assigned before initTitle because getLnsTitleColor and updateTopBar compare it.
     * refreshActions runs before refreshDesign, so the recursive recolor in refreshDesign applies
     * last.
     */
    public void setValues(LnsModuleDesignProvider design, LnsEntity entity, List<LnsDetailAction> actions, ActionBar actionBar, String moduleType, String catIcon) {
        mDesign = design;
        mEntity = entity;
        if (mDesign != null) {
            // The per-entity button colors read by getActionTextColor and
            // getActionbackgroundColor, so this must be set before refreshActions runs.
            mSheetDesign = mDesign.getSheetLnstDesign(mEntity);
        }
        mActions = actions;
        mActionBar = actionBar;
        mModuleType = moduleType;
        mCatIcon = catIcon;
        initTitle();
        refreshViews();
        refreshActions();
        refreshDesign();
        mActionBarHeight = getActionBarHeight();
    }

    /**
     * Subclasses override this with the bar height that the clamp in setCurrentTranslationY, the
     * title threshold and the band size all depend on.
     */
    protected int getActionBarHeight() {
        return 0;
    }

    protected abstract int getLayoutId();

    protected void init(Context context) {
        mCurrentTranslation = 0;
        mLayoutInflater = LayoutInflater.from(context);
        // The layout is inflated with this view as the parent, so its views become direct
        // children. The resource must contain views with each id below, of the types they are cast
        // to.
        mLayoutInflater.inflate(getLayoutId(), this);
        mTextViewTitle = (TextView) findViewById(R.id.textview_lns_details_header_title);
        mTextViewDescriptions = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_descriptions);
        mAvatarImageView = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
        mImageViewHeader = (ParallaxImageView) findViewById(R.id.imageview_lns_details_header_image);
        mViewGroupActions = (ViewGroup) findViewById(R.id.layout_lns_details_actions);

        // Touches that reach the container itself, such as those in the gaps between buttons, are
        // consumed here and go no further; buttons that handle a touch still get it first.
        mViewGroupActions.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mIsHidden = false;
        // The title starts as hidden to match the zero alpha that initTitle sets on the span, so
        // the first crossing of the threshold runs the show animator.
        mActionBarTitleHidden = true;

        setupAnimations();
    }

    /**
     * The show animator runs the ratio from 1 to 0, which removes the band, and the hide animator
     * runs it from 0 to 1, which grows it. Both have fixed start values, so a reversal in mid-run
     * jumps to the start value instead of continuing from the current ratio.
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
     * When set, titles and backgrounds go to this bar instead of the ActionBar. refreshDesign
     * checks it, so it has to be set before setValues to take effect there.
     */
    public void setTopBarView(TopBarView mTopBarView) {
        this.mTopBarView = mTopBarView;
    }

    /**
     * These overrides give every child MarginLayoutParams, which onMeasure and onLayout cast to
     * without checking.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnSizeChangedInterface != null) {
            mOnSizeChangedInterface.onsizeChanged(this, oldw, oldh, w, h);
        }
    }

    public OnSizeChangedInterface getOnSizeChangedInterface() {
        return mOnSizeChangedInterface;
    }

    public void setOnSizeChangedInterface(OnSizeChangedInterface onSizeChangedInterface) {
        mOnSizeChangedInterface = onSizeChangedInterface;
    }

    /**
     * Refreshes the title textview
     */
    private void refreshTitleText() {
        // An empty title sets GONE, which also removes the title from measuring, layout and
        // drawing.
        String title = mEntity.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTextViewTitle.setVisibility(GONE);
        } else {
            mTextViewTitle.setText(title);
            mTextViewTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Refreshes the descriptions textview
     */
    private void refreshDescriptions() {
        // Each piece is appended with a trailing newline and the last one is removed afterwards.
        // For example, description "A", an empty description2 and dates "B" build "A\nB\n", which
        // ends as "A\nB".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mEntity.getDescription())) {
            sb.append(mEntity.getDescription()).append('\n');
        }
        if (!TextUtils.isEmpty(mEntity.getDescription2())) {
            sb.append(mEntity.getDescription2()).append('\n');
        }

        // The display option is 2 for every module type except "info", which gets 0; the formatter
        // also uses the application's current time zone and the context's locale.
        final GEDateFormat.Builder gdfBuilder = new GEDateFormat.Builder().timeZone(Application
                .getInstance().getCurrentTimeZone()).displayOptions(
                shouldDisplayTimeIfSameDay() ? 2 : 0)
                .locale(getContext());

        // The start and end dates are formatted as one string, and an empty result adds no line.
        final String dates = gdfBuilder.build().format(mEntity.getStartDate(), mEntity.getEndDate());

        if (!TextUtils.isEmpty(dates)) {
            sb.append(dates).append('\n');
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        if (sb.length() == 0) {
            mTextViewDescriptions.setVisibility(GONE);
        } else {
            mTextViewDescriptions.setTexts(null, sb.toString());
            mTextViewDescriptions.setVisibility(VISIBLE);
        }
    }

    /**
     * False only when the module type is exactly "info".
     */
    private boolean shouldDisplayTimeIfSameDay() {
        return !"info".equals(mModuleType);
    }

    /**
     * The returned view must carry LinearLayout.LayoutParams, because refreshActions casts them,
     * and it must not attach itself, because refreshActions adds it. If an action has an icon, the
     * view must also implement Picasso's Target.
     */
    abstract protected TextView inflateTextView(ViewGroup viewGroup);

    /**
     * Adds full-width horizontal rows to the container; refreshActions clears the container first,
     * so row n is child n.
     */
    private void generateLines(int nbLineNeeded) {
        for (int i = nbLineNeeded; i > 0; i--) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            mViewGroupActions.addView(layout);
        }
    }


    /**
     * Returns the measured height, which is 0 before the first measure pass.
     */
    public int getActionsHeight() {
        return mViewGroupActions.getMeasuredHeight();
    }

    /**
     * Title, descriptions and action texts take the design title color, and this view's background
     * takes the end color. Because setValues calls this after refreshActions, the recursive pass
     * replaces the per-index text colors from getActionTextColor with the title color, while
     * button backgrounds keep theirs.
     */
    public void refreshDesign() {
        mTextViewTitle.setTextColor(mDesign.getActionBarTitleColor());
        mTextViewDescriptions.setTextColor(mDesign.getActionBarTitleColor());
        mColorDrawable = new ColorDrawable(mDesign.getActionBarEndColor());
        setBackgroundColor(mDesign.getActionBarEndColor());
        refreshTextColor(mViewGroupActions);
        if (mTopBarView == null) {
            // Without a top bar the ActionBar gets the end color; with one, the top bar gets an
            // empty title and the non-toolbar background.
            mActionBar.setBackgroundDrawable(new ColorDrawable(mDesign.getActionBarEndColor()));
        } else {
            updateTopBar("", false);
        }
    }

    /**
     * Walks the tree depth-first, recolors every TextView, and leaves other leaf views untouched.
     */
    public void refreshTextColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(mDesign.getActionBarTitleColor());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                refreshTextColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Rebuilds the rows from scratch. After removeAllViews, any view from an earlier call is
     * dropped before attach is called on new ones.
     */
    public void refreshActions() {
        mViewGroupActions.removeAllViews();

        // Hiding the container also removes it from measuring, layout and drawing, and from the
        // clamp in setCurrentTranslationY once it is measured again.
        if (CollectionsUtils.isEmpty(mActions)) {
            mViewGroupActions.setVisibility(GONE);
        } else {
            mViewGroupActions.setVisibility(VISIBLE);

            int maxActionsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
            // Float division then ceil; for example, 7 actions with 3 per row give ceil(2.33) = 3
            // rows. The resource value must be positive.
            int nbLineNeeded = (int) Math.ceil((float) mActions.size() / maxActionsPerLine);

            // At index i this equals the number of actions after i, because it starts at size - 1
            // and drops once per loop.
            int nbActionsLeft = mActions.size() - 1;
            int currNbActionsInLine = 0;
            int currLine = 0;
            generateLines(nbLineNeeded);
            // Twice the dimension resource; half of it goes on each side of a gap, so adjacent
            // buttons sit two dimension units apart.
            int buttonMargin = getResources().getDimensionPixelSize(R.dimen.lns_details_header_action_margin) * 2;
            for (int i = 0; i < mActions.size(); i++, nbActionsLeft--) {
                LnsDetailAction enhancedLnsAction = mActions.get(i);
                // A row wraps when it is full. It also wraps early when it holds max - 1 buttons,
                // exactly one action follows this one, and this is the second-to-last row, so the
                // last row never gets a lone button. With 3 per row and 4 actions: 2 rows, index 2
                // meets the early rule and moves down, which gives 2 + 2. With 5 actions nothing
                // wraps early, which gives 3 + 2.
                if (currNbActionsInLine == maxActionsPerLine || (currNbActionsInLine == maxActionsPerLine - 1 && nbActionsLeft == 1 && currLine == nbLineNeeded - 2)) {
                    currNbActionsInLine = 0;
                    currLine++;
                }
                // The row index is the child index because generateLines added the rows to an
                // empty container.
                ViewGroup lineLayout = (ViewGroup) mViewGroupActions.getChildAt(currLine);
                TextView textView = inflateTextView(lineLayout);
                textView.setTextColor(getActionTextColor(i));
                textView.setBackgroundColor(getActionbackgroundColor(i));

                // The first button of a row skips this, so the outer edges of each row keep the
                // margins from inflation. The previous button's params object is changed in place
                // and takes effect at the next layout.
                if (currNbActionsInLine != 0) {
                    LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) lineLayout.getChildAt(lineLayout.getChildCount() - 1).getLayoutParams();
                    LinearLayout.LayoutParams newParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    lastParams.rightMargin = buttonMargin / 2;
                    newParams.leftMargin = buttonMargin / 2;
                }

                lineLayout.addView(textView);

                if (!TextUtils.isEmpty(enhancedLnsAction.getLnsAction().getIcon())) {
                    // The button is cast to a Picasso Target so the icon is delivered to it rather
                    // than to a plain image view.
                    GEPicasso.with(getContext()).load(enhancedLnsAction.getLnsAction().getIcon()).into((Target) textView);
                }

                enhancedLnsAction.attach(textView);

                currNbActionsInLine++;
            }
        }
    }

    /**
     * Starts from 0 or the design title color. A sheet color, when present, is passed to
     * ColorUtils.parseColor with the current color as the second argument. Indices 0, 2, 4 (the
     * 1st, 3rd and 5th buttons) read the "Odd" field, and 1, 3 read the "Ev" field.
     */
    public int getActionTextColor(int index) {
        int color = 0;
        if (mDesign != null)
            color = mDesign.getActionBarTitleColor();
        if (mSheetDesign != null) {
            if (index % 2 == 0) {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnTxtOddCol()))
                    color = ColorUtils.parseColor(mSheetDesign.getBtnTxtOddCol(), color);
            } else {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnTxtEvCol()))
                    color = ColorUtils.parseColor(mSheetDesign.getBtnTxtEvCol(), color);
            }
        }
        return color;
    }

    /**
     * Follows the same rule as getActionTextColor, but starts from the design end color and reads
     * the sheet's button background fields.
     */
    public int getActionbackgroundColor(int index) {
        int color = 0;
        if (mDesign != null)
            color = mDesign.getActionBarEndColor();

        if (mSheetDesign != null) {
            if (index % 2 == 0) {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnBgOddCol()))
                    color = ColorUtils.parseColor(mSheetDesign.getBtnBgOddCol(), color);
            } else {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnBgEvCol()))
                    color = ColorUtils.parseColor(mSheetDesign.getBtnBgEvCol(), color);
            }
        }
        return color;
    }

    /**
     * Rebuilds the spannable title and both title animators. Each animator has only an end value,
     * so it starts from the span's current alpha and a reversal continues smoothly.
     */
    private void refreshActionBarTitle() {
        if (TextUtils.isEmpty(mEntity.getTitle())) {
            mActionBarTitle = null;
        } else {
            mActionBarTitle = new SpannableString(mEntity.getTitle());
            mActionBarTitle.setSpan(mActionBarTitleSpan, 0, mActionBarTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        mShowActionBarTitleAnimator = ObjectAnimator.ofFloat(mActionBarTitleSpan, AlphaForegroundSpan.ALPHA_PROPERTY, 1);
        mShowActionBarTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mShowActionBarTitleAnimator.setInterpolator(new LinearInterpolator());
        // The ActionBar title is set again on every frame so that the span's changing alpha is
        // picked up. The top bar gets plain text, which loses the alpha.
        mShowActionBarTitleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (mTopBarView == null) {
                    mActionBar.setTitle(mActionBarTitle);
                } else {
                    // With a top bar, the title and toolbar background appear only while the
                    // header is moved and the band ratio is above 0; otherwise the bar gets an
                    // empty title.
                    if (mCurrentTranslation == 0 || getCurrentRatio() <= 0) {
                        updateTopBar("", false);
                    } else
                        updateTopBar(mActionBarTitle == null ? "" : mActionBarTitle.toString(), true);
                }
            }
        });

        mHideActionBarTitleAnimator = ObjectAnimator.ofFloat(mActionBarTitleSpan, AlphaForegroundSpan.ALPHA_PROPERTY, 0);
        mHideActionBarTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        mHideActionBarTitleAnimator.setInterpolator(new LinearInterpolator());
        mHideActionBarTitleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (mTopBarView == null) {
                    mActionBar.setTitle("");
                } else {
                    updateTopBar("", false);
                }
            }
        });
    }

    /**
     * The span must exist before refreshActionBarTitle, because both animators target it. Its zero
     * alpha keeps the title invisible until the show animator runs.
     */
    private void initTitle() {
        mActionBarTitleSpan = new AlphaForegroundSpan(getLnsTitleColor());
        mActionBarTitleSpan.setAlpha(0.0f);
        refreshActionBarTitle();
    }

    /**
     * Each caller in this class checks that a top bar is set before calling. The module type must
     * be non-null, because it is compared with equals.
     */
    protected void updateTopBar(String title, boolean isToolbarsVisible) {
        Drawable lnsTitleBackground;
        if (mModuleType.equals("info") ||
                mTopBarView == null || isToolbarsVisible) {
            lnsTitleBackground = getLnsTitleBackground();
        } else {
            lnsTitleBackground = ContextCompat.getDrawable(getContext(),
                    R.drawable.lns_header_image_shadow_top);
        }

        mTopBarView.setBackground(lnsTitleBackground);
        mTopBarView.setTitle(title, getLnsTitleColor());
    }

    // TODO ajouter un champ de couleur dans le design ?
    public ColorDrawable getLnsTitleBackground() {
        // The design end color is used for the "info" module type, when no top bar is set, or when
        // the top bar's drawable equals a new transparent ColorDrawable; otherwise the top bar's
        // own drawable is used.
        if (mModuleType.equals("info") || mTopBarView == null ||
                mTopBarView.getLnsTitleBackground().equals(new ColorDrawable(Color.TRANSPARENT))) {
            return new ColorDrawable(mDesign.getActionBarEndColor());
        } else {
            return mTopBarView.getLnsTitleBackground();
        }
    }

    public int getLnsTitleColor() {
        // For other module types with a top bar, the top bar's color string goes to
        // ColorUtils.parseColor with the design title color as the second argument.
        if (mModuleType.equals("info") || mTopBarView == null) {
            return mDesign.getActionBarTitleColor();
        } else {
            return ColorUtils.parseColor(mTopBarView.getLnsTitleColor(), mDesign.getActionBarTitleColor());
        }
    }

    private void refreshViews() {
        refreshTitleText();
        refreshDescriptions();
        refreshImageViewHeader();
        // The "social-feed" module type shows the icon passed to setValues; others use the entity
        // icon or the module placeholder. Both load through mAvatarTarget as a square of the
        // avatar dimension, without the animate flag.
        if (mModuleType.equals("social-feed")) {
            refreshImage(mAvatarImageView, mCatIcon, mAvatarTarget, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);
        } else {
            refreshImage(mAvatarImageView, getEntityIcon(), mAvatarTarget, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);
        }
    }

    /**
     * Returns null when the entity has no icon and no placeholder is configured, and refreshImage
     * then hides the avatar.
     */
    private String getEntityIcon() {
        String url = null;
        if (!TextUtils.isEmpty(mEntity.getIcon())) {
            url = mEntity.getIcon();
        } else {
            LnsSettings settings = null;
            if (mDesign.getLnsModule() != null) {
                settings = mDesign.getLnsModule().getLnsSettings();
            }
            if (settings != null) {
                url = settings.getIconPlaceholder();
            }
        }

        return url;
    }

    /**
     * Size -1 with no target selects the bounded resize in refreshImage: device width by the
     * max-height dimension, with centerInside.
     */
    public void refreshImageViewHeader() {
        refreshImage(mImageViewHeader, mEntity.getHeaderImage(), null, null, -1, true);
    }

    /**
     * An empty URL sets GONE. A positive size gives a square resize with centerCrop; otherwise a
     * null target gives the bounded resize, and a non-null target gets no resize. A started
     * loadingAnimator is not stopped here.
     */
    public void refreshImage(ImageView imageView, String url, Target target, Animator loadingAnimator, int size, boolean animate) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(GONE);
        } else {
            if (loadingAnimator != null) {
                loadingAnimator.start();
            }
            RequestCreator creator = GEPicasso.loadWithPlaceHolder(getContext(), url);
            if (size > 0) {
                creator.resize(size, size).centerCrop();
            } else if (target == null) {
                creator.resize(MeasuresUtils.getDeviceWidthHeight().x,
                        (int) getResources().getDimension(R.dimen.lns_details_header_image_maxheight)).centerInside();
            }
            if (target != null) {
                creator.into(target);
            } else {
                creator.into(imageView);
            }
            // Without the animate flag, a GONE view becomes INVISIBLE so that measuring and
            // layout, which skip only GONE, reserve its space until the target shows it. This
            // check runs after into(), so a bitmap that the target receives before into() returns
            // has already made the view visible.
            if (animate) {
                imageView.setVisibility(VISIBLE);
            } else {
                if (imageView.getVisibility() == GONE)
                    imageView.setVisibility(INVISIBLE);
            }

        }
    }

    public LnsEntity getEntity() {
        return mEntity;
    }

    /**
     * Does nothing before actions are set. actionType must be non-null, because equals is called
     * on it; every action whose type matches gets refreshData.
     */
    public void refreshActionsState(String actionType) {
        if (mActions == null)
            return;

        for (LnsDetailAction action : mActions) {
            if (actionType.equals(action.getLnsAction().getType())) {
                action.refreshData();
            }
        }
    }

    /**
     * Grows the band from ratio 0 to 1. The flag stops repeated scroll calls from restarting it,
     * and the show animator is cancelled first so the two never run together.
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
     * Fades the title in and sets the flag, so it runs once per threshold crossing.
     */
    private void animateShowActionBarTitle() {
        if (mActionBarTitleHidden) {
            mActionBarTitleHidden = false;
            mHideActionBarTitleAnimator.cancel();
            mShowActionBarTitleAnimator.start();
        }
    }

    private void animateHideActionBarTitle() {
        if (!mActionBarTitleHidden) {
            mActionBarTitleHidden = true;
            mShowActionBarTitleAnimator.cancel();
            mHideActionBarTitleAnimator.start();
        }
    }

    /**
     * Returns the laid-out height, not the measured one, and 0 when the image is GONE.
     */
    protected int getImageHeaderHeight() {
        return mImageViewHeader.getVisibility() != GONE ? mImageViewHeader.getHeight() : 0;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setCurrentTranslationY(int currentTranslationY) {

        // The lowest allowed offset keeps the actions strip plus one bar height on screen. For
        // example, height 600, actions 100 and bar 56 give -444, so a request of -500 is clamped
        // to -444, leaving 156 px visible.
        int maxoffset = -(getMeasuredHeight() - mViewGroupActions.getMeasuredHeight()
                - mActionBarHeight);

        mCurrentTranslation = Math.max(currentTranslationY, maxoffset);
        mImageViewHeader.setCurrentTranslation(mCurrentTranslation);

        // Once the image bottom rises above the bar bottom the band grows; below that point it
        // shrinks away.
        if (canShowActionBarTitle()) {
            animateHide();
        } else {
            animateShow();
        }

        if (canShowActionBarTitle()) {
            // With no header image the image height is 0, so the title stays hidden until the
            // header actually moves up.
            if (mImageViewHeader.getVisibility() == GONE && mCurrentTranslation >= 0) {
                animateHideActionBarTitle();
            } else {
                animateShowActionBarTitle();
            }
        } else {
            animateHideActionBarTitle();
        }

        // When InformationsContent.isICS() is true the view moves through its translationY.
        // Otherwise it moves through the top margin of its FrameLayout.LayoutParams, which
        // requires a FrameLayout parent.
        if (InformationsContent.isICS()) {
            setTranslationY(mCurrentTranslation);
            invalidate();
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = mCurrentTranslation;
            getParent().requestLayout();
        }

        // Elevation grows linearly with the offset: at -222 of a maxoffset of -444 it is half of
        // MAX_ELEVATION. It is skipped when maxoffset is 0, to avoid dividing by zero.
        if (maxoffset != 0)
            ViewCompat.setElevation(this, (float) (-mCurrentTranslation) / (-maxoffset)
                    * MAX_ELEVATION);
    }

    public float getCurrentRatio() {
        return mCurrentRatio;
    }

    /**
     * Invalidates so that dispatchDraw repaints the band on every animation frame.
     */
    public void setCurrentRatio(float ratio) {
        this.mCurrentRatio = ratio;
        invalidate();
    }

    protected boolean canShowActionBarTitle() {
        // True when the image bottom lies above the bar: an image of 300, offset -250 and bar 56
        // give 50 < 56.
        return getImageHeaderHeight() + mCurrentTranslation < mActionBarHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the spec size, whatever the mode. The height adds the padding, the
        // image, the taller of the avatar block and the title-plus-description block, and the
        // actions.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = 0;

        desiredHeight += getPaddingTop() + getPaddingBottom();

        // Without an entity the height is 0, padding included, so the header takes no space before
        // setValues.
        if (mEntity == null) {
            setMeasuredDimension(desiredWidth, 0);
            return;
        }

        if (mImageViewHeader.getVisibility() != GONE) {
            measureChild(mImageViewHeader, widthMeasureSpec, heightMeasureSpec);
            desiredHeight += mImageViewHeader.getMeasuredHeight();
        }

        int avatarHeight = 0;
        int titleAvailableWidth = desiredWidth;
        int descriptionAvailableWitdh = desiredWidth;
        int actionsHeight = 0;

        if (mAvatarImageView.getVisibility() != GONE) {
            MarginLayoutParams imgAvatarParams = (MarginLayoutParams) mAvatarImageView
                    .getLayoutParams();
            measureChild(mAvatarImageView, widthMeasureSpec, heightMeasureSpec);
            // The title is always narrowed by the avatar and its margins. The description is
            // narrowed, and the avatar height counted, only without a header image, because only
            // then does the avatar sit beside the text column.
            titleAvailableWidth = desiredWidth - mAvatarImageView.getMeasuredWidth()
                    - imgAvatarParams.leftMargin - imgAvatarParams.rightMargin;
            if (mImageViewHeader.getVisibility() == GONE) {
                descriptionAvailableWitdh = titleAvailableWidth;
                avatarHeight = mAvatarImageView.getMeasuredHeight() + imgAvatarParams.topMargin;
                avatarHeight += imgAvatarParams.bottomMargin;

            }
        }

        int titleAndDescHeight = 0;
        if (mTextViewTitle.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
            // The widths use AT_MOST with the child's own margins subtracted; the height spec is
            // the one this view received.
            int widthSpec = MeasureSpec.makeMeasureSpec( (titleAvailableWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.AT_MOST);
            measureChild(mTextViewTitle, widthSpec, heightMeasureSpec);
            titleAndDescHeight = mTextViewTitle.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            if (mTextViewDescriptions.getVisibility() == GONE && mViewGroupActions.getVisibility() == GONE) {
                // Adds 8 dp below the title when it is the last text and no actions follow; the
                // description adds the same 8 dp when no actions follow it.
                titleAndDescHeight += MeasuresUtils.DpToPx(8);
            }
        }

        if (mTextViewDescriptions.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
            int widthSpec = MeasureSpec.makeMeasureSpec((descriptionAvailableWitdh - lp.leftMargin - lp.rightMargin), MeasureSpec.AT_MOST);
            measureChild(mTextViewDescriptions, widthSpec, heightMeasureSpec);
            titleAndDescHeight += mTextViewDescriptions.getMeasuredHeight()
                    + lp.topMargin;
            titleAndDescHeight += lp.bottomMargin;
            if (mViewGroupActions.getVisibility() == GONE)
                titleAndDescHeight += MeasuresUtils.DpToPx(8);

        }

        // The avatar and text sit side by side, so only the taller one counts: an 80 px avatar
        // block against 70 px of text adds 80.
        desiredHeight += Math.max(avatarHeight, titleAndDescHeight);


        if (mViewGroupActions.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mViewGroupActions.getLayoutParams();

            // The actions get the unchanged parent specs, with no margins subtracted from the
            // width.
            measureChild(mViewGroupActions, widthMeasureSpec, heightMeasureSpec);

            actionsHeight = mViewGroupActions.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;
            desiredHeight += actionsHeight;
        }

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed on every layout pass, so a child size change at the same bounds
        // gets a new placement.
        {
            int currentTop = 0;
            // Layout the image header first
            if (mImageViewHeader.getVisibility() != GONE) {
                mImageViewHeader.layout(l, 0, r, mImageViewHeader.getMeasuredHeight());
                currentTop += mImageViewHeader.getMeasuredHeight();
            }

            // The title always sits right of the avatar, the description only when there is no header image
            int nextLeft = l;
            int titleLeft = l;
            // Layout the avatar image that can be located under the imageHeader
            int avatarRight = l;
            if (mAvatarImageView.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mAvatarImageView.getLayoutParams();
                avatarRight = lp.leftMargin + mAvatarImageView.getMeasuredWidth();
                int avatarTop = currentTop + lp.topMargin;
                // With a header image, the avatar lines up with the title. If the title is
                // shorter, their bottoms match and the avatar rises over the image; otherwise the
                // avatar is centred on the title. For example, currentTop 300, title 40, avatar 64
                // and title top margin 8 give avatarTop 284 and bottom 348, the same as the
                // title's bottom. The avatar's own top margin is ignored in this case.
                if (mImageViewHeader.getVisibility() != GONE) {
                    int titleHeight = mTextViewTitle.getMeasuredHeight();
                    int titleTopMargin = ((MarginLayoutParams) mTextViewTitle.getLayoutParams()).topMargin;
                    if (titleHeight < mAvatarImageView.getMeasuredHeight()) {
                        avatarTop = currentTop + titleHeight - mAvatarImageView
                                .getMeasuredHeight();
                    } else {
                        avatarTop = currentTop + (titleHeight - mAvatarImageView
                                .getMeasuredHeight()) / 2;
                    }
                    avatarTop += titleTopMargin;
                }
                int avatarBottom = avatarTop + mAvatarImageView.getMeasuredHeight();
                mAvatarImageView.layout(lp.leftMargin, avatarTop,
                        avatarRight,
                        avatarBottom);
                // The title always starts at the avatar's right edge; the description does so only
                // when there is no header image.
                titleLeft = avatarRight;
                if (mImageViewHeader.getVisibility() == GONE) {
                    nextLeft = avatarRight;
                }
            }

            // Then layout the title
            if (mTextViewTitle.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewTitle.getLayoutParams();
                mTextViewTitle.layout(titleLeft + lp.leftMargin,
                        currentTop + lp.topMargin,
                        titleLeft + lp.leftMargin + mTextViewTitle.getMeasuredWidth(),
                        currentTop + lp.topMargin + mTextViewTitle.getMeasuredHeight());
                currentTop += mTextViewTitle.getHeight() + lp.topMargin;
                currentTop += lp.bottomMargin;
            }

            // And then the description
            if (mTextViewDescriptions.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mTextViewDescriptions.getLayoutParams();
                mTextViewDescriptions.layout(nextLeft + lp.leftMargin,
                        currentTop + lp.topMargin,
                        nextLeft + lp.leftMargin + mTextViewDescriptions.getMeasuredWidth(),
                        currentTop + lp.topMargin + mTextViewDescriptions.getMeasuredHeight()
                );
                currentTop += mTextViewDescriptions.getHeight() + lp.topMargin;
                currentTop += lp.bottomMargin;
            }

            // Finally layout the actions
            if (mViewGroupActions.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) mViewGroupActions.getLayoutParams();
                // The actions are anchored to the bottom of the measured height, not to
                // currentTop, so any spare height ends up above them.
                mViewGroupActions.layout(l + lp.leftMargin,
                        getMeasuredHeight() - lp.bottomMargin - mViewGroupActions.getMeasuredHeight(),
                        r + lp.rightMargin,
                        getMeasuredHeight() - lp.bottomMargin);
            }
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Nothing is drawn without an entity, matching the zero height that onMeasure reports.
        if(mEntity == null){
            return;
        }

        long drawingTime = getDrawingTime();

        if (mImageViewHeader.getVisibility() != GONE) {
            drawChild(canvas, mImageViewHeader, drawingTime);
        }

        if (mTextViewTitle.getVisibility() != GONE) {
            drawChild(canvas, mTextViewTitle, drawingTime);
        }

        if (mTextViewDescriptions.getVisibility() != GONE) {
            drawChild(canvas, mTextViewDescriptions, drawingTime);
        }

        if (mViewGroupActions.getVisibility() != GONE) {
            drawChild(canvas, mViewGroupActions, drawingTime);
        }

        // The avatar is drawn last so it overlaps the header image and the text.
        if (mAvatarImageView.getVisibility() != GONE) {
            drawChild(canvas, mAvatarImageView, drawingTime);
        }

        float ratio = getCurrentRatio();
        if (ratio > 0) {
            final int saveCount = canvas.save();

            final int originalHeight = getImageHeaderHeight();
            int maxHeight = getImageHeaderHeight();
            // Once the image bottom scrolls above the bar, the band follows the visible top
            // instead. With an image of 300 and bar 56, offset -100 keeps maxHeight 300, and a
            // ratio of 1 draws 244..300. Offset -280 gives maxHeight 336 and radius 280, so the
            // band covers the top 56 px of what remains on screen.
            if (mCurrentTranslation < -(originalHeight - mActionBarHeight)) {
                maxHeight = -mCurrentTranslation + mActionBarHeight;
            }
            int radius = (int) (maxHeight - ratio * mActionBarHeight);
            // The cap at the image height stops the band's top from dropping below the image: at
            // offset -280 with ratio 0.5, 308 becomes 300, so the band is 300..336.
            radius = Math.min(radius, originalHeight);

            // The clip and the bounds are the same rectangle, and restoreToCount removes the clip
            // so later drawing is not affected.
            canvas.clipRect(0, radius, canvas.getWidth(), maxHeight);
            mColorDrawable.setBounds(0, radius, canvas.getWidth(), maxHeight);
            mColorDrawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

}
