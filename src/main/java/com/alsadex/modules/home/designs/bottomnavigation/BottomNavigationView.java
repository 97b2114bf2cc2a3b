/*
 * Draws a navigation bar from a list of BottomNavigationItem entries: a row across the bottom on
 * phones, or a column with a right-hand divider on tablets. Callers add tabs with addTab and set
 * listeners. onMeasure fixes the bar's size, and onSizeChanged rebuilds every child view from the
 * list, coloring each one by the selection in currentItem. Taps and external navigation both go
 * through onBottomNavigationItemClick, which restyles the old and new items and can send a
 * Redirect to mRedirectListener. It then notifies the item listener and stores the new selection.
 * viewList and bottomNavigationItems are indexed in step, so item i's view is viewList entry i.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;
import com.alsadex.models.Redirect;
import com.alsadex.sforl.R;
import com.alsadex.ui.GEDesignConfig;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.ShapeBorderUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * BottomNavigationView manage and create view
 */
public class BottomNavigationView extends RelativeLayout implements View.OnClickListener {
    /**
     * Pixel sizes are read once when the view is built and cut down to whole pixels. The phone bar
     * height and the tablet divider width are derived from them.
     */
    private final int NAVIGATION_HEIGHT = (int) getResources().getDimension(R.dimen.bottom_navigation_height);
    private final int NAVIGATION_LINE_WIDTH = (int) getResources().getDimension(R.dimen.bottom_navigation_line_width);
    private boolean withText;
    private boolean disableShadow;
    private boolean isTablet;
    private boolean viewPagerSlide;
    /**
     * Tabs are kept in the order they were added, and an item's index here is its position
     * everywhere else: in currentItem, in viewList and in the click listeners.
     */
    private List<BottomNavigationItem> bottomNavigationItems = new ArrayList<>();
/**
 * Each bar keeps its own selection, which survives a rebuild of its children. -1 means no item is
 * selected.
 */
private int currentItem = -1;
    /**
     * Set in onMeasure from one of two shadow dimens, depending on coloredBackground.
     */
    private int shadowHeight;
    private int navigationWidth;
    /**
     * Chosen in onSizeChanged: MATCH_PARENT by navigationWidth on tablets, and 0 by MATCH_PARENT
     * on phones.
     */
    private int itemWidth;
    private int itemHeight;

    private float textActiveSize;
    private float textInactiveSize;
    private OnBottomNavigationItemClickListener onBottomNavigationItemClickListener;
    private FrameLayout container;
    private Context context;
    /**
     * Item views are refilled in onSizeChanged in the same order as bottomNavigationItems, and the
     * click handler relies on index i of both lists being the same tab.
     */
    private List<View> viewList = new ArrayList<>();
    private View backgroundColorTemp;
    /**
     * -1 marks no color given; onMeasure replaces it with a resource color.
     */
    private int itemActiveColorWithoutColoredBackground = -1;
    private Typeface font;

    private boolean coloredBackground;
    private boolean isCustomFont = false;
    private Redirect mRedirect;
    /**
     * While true, onSizeChanged removes all existing children before building new ones.
     */
    private boolean willNotRecreate = true;

    /**
     * Must be set before any click that leads to a redirect, since it is called without a null
     * check.
     */
    public RedirectListener mRedirectListener;


    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so attributes are read once, in init.
     */
    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public void setRedirect(Redirect redirect) {
        mRedirect = redirect;
    }

    public void setRedirectListener(RedirectListener listener) {
        mRedirectListener = listener;
    }

    /**
     * When the view is created in code without attributes, nothing is read: withText and
     * coloredBackground stay false and both text sizes stay 0 until the setters are called.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            final Resources resources = getResources();
            TypedArray ta = context.obtainStyledAttributes(attrs, com.alsadex.R.styleable.BottomNavigationView);
            withText = ta.getBoolean(com.alsadex.R.styleable.BottomNavigationView_bnv_with_text, true);
            coloredBackground = ta.getBoolean(com.alsadex.R.styleable.BottomNavigationView_bnv_colored_background, true);
            disableShadow = ta.getBoolean(com.alsadex.R.styleable.BottomNavigationView_bnv_disable_shadow, false);
            isTablet = ta.getBoolean(com.alsadex.R.styleable.BottomNavigationView_bnv_tablet, false);
            viewPagerSlide = ta.getBoolean(com.alsadex.R.styleable.BottomNavigationView_bnv_viewpager_slide, true);
            // The -1 default lets onMeasure tell that no active color was given.
            itemActiveColorWithoutColoredBackground = ta.getColor(com.alsadex.R.styleable.BottomNavigationView_bnv_active_color, -1);
            // getDimensionPixelSize gives whole pixels, stored as floats; the dimens resources
            // supply the sizes when the attribute is absent.
            textActiveSize = ta.getDimensionPixelSize(com.alsadex.R.styleable.BottomNavigationView_bnv_active_text_size, resources.getDimensionPixelSize(R.dimen.bottom_navigation_text_size_active));
            textInactiveSize = ta.getDimensionPixelSize(com.alsadex.R.styleable.BottomNavigationView_bnv_inactive_text_size, resources.getDimensionPixelSize(R.dimen.bottom_navigation_text_size_inactive));
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs with the parent's specs, but setMeasuredDimension below replaces its result,
        // so layout params do not decide this view's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        navigationWidth = BottomNavigationUtils.getActionbarSize(context);
        // With a colored background the active color is reset from colorActive on every measure,
        // replacing any attribute or setter value. Otherwise it is only filled when still -1.
        if (coloredBackground) {
            itemActiveColorWithoutColoredBackground = ContextCompat.getColor(context, R.color.colorActive);
            shadowHeight = (int) getResources().getDimension(R.dimen.bottom_navigation_shadow_height);
        } else {
            if (itemActiveColorWithoutColoredBackground == -1) {
                itemActiveColorWithoutColoredBackground = ContextCompat.getColor(context, R.color.itemActiveColorWithoutColoredBackground);
            }
            shadowHeight = (int) getResources().getDimension(R.dimen.bottom_navigation_shadow_height_without_colored_background);
        }

        int width;
        int height;
        if (isTablet) {
            // The tablet width is the item column plus the divider. For example, a 56 px action
            // bar size and a 1 px line give 57 px, and the height is the full screen height.
            width = NAVIGATION_LINE_WIDTH + navigationWidth;
            height = InformationsContent.getScreenHeight();
        } else {
            width = InformationsContent.getScreenWidth();
            // The phone height is the bar plus the shadow unless the shadow is disabled. For
            // example, 56 + 4 gives 60 px, or just 56 with disableShadow.
            if (disableShadow) {
                height = NAVIGATION_HEIGHT;
            } else {
                height = NAVIGATION_HEIGHT + shadowHeight;
            }
            // setElevation exists only from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
                setElevation(getResources().getDimension(R.dimen.bottom_navigation_elevation));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Every child view is built here, so tabs added by addTab appear only after a size change,
        // such as the first layout.
        super.onSizeChanged(w, h, oldw, oldh);
        if (willNotRecreate) {
            this.removeAllViews();
        }

        // The selection must be between -1 and the last index. With 3 items, 3 throws and -1
        // passes, and with no items only -1 passes.
        if (currentItem < -1 || currentItem > bottomNavigationItems.size() - 1) {
            throw new IndexOutOfBoundsException(currentItem < -1 ? "Position must be 0 or greater than 0, current is " + currentItem : "Position must be less or equivalent than items size, items size is " + (bottomNavigationItems.size() - 1) + " current is " + currentItem);
        }

        if (bottomNavigationItems.size() == 0) {
        }

        // This view is added to the container only on API 21+, below the item row.
        backgroundColorTemp = new View(context);

        viewList.clear();
        // On phones a width of 0 together with weight 1 makes the LinearLayout share the width
        // evenly, so 4 items on 1080 px get 270 px each. On tablets items stack at navigationWidth
        // height each.
        if (isTablet) {
            itemWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
            itemHeight = navigationWidth;
        } else {
            itemWidth = 0;
            itemHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
        }

        container = new FrameLayout(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout.LayoutParams params;
        RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, shadowHeight);

        View shadow = new View(context);
        View backgroundLine = new View(context);
        LinearLayout itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(
                isTablet ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams containerParams;
        RelativeLayout.LayoutParams lineParams;
        if (isTablet) {
            backgroundLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorInactive));
            containerParams = new RelativeLayout.LayoutParams(navigationWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            lineParams = new RelativeLayout.LayoutParams(NAVIGATION_LINE_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
            lineParams.addRule(ALIGN_PARENT_RIGHT);
            params = new RelativeLayout.LayoutParams(navigationWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The top padding of half an item height moves the whole column down by that much.
            itemContainer.setPadding(0, itemHeight / 2, 0, 0);
            // The divider is pinned to the right edge of the tablet bar.
            this.addView(backgroundLine, lineParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(navigationWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                container.addView(backgroundColorTemp, backgroundParams);
            }
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NAVIGATION_HEIGHT);
            containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NAVIGATION_HEIGHT);
            shadowParams.addRule(ABOVE, container.getId());
            shadow.setBackgroundResource(R.drawable.shadow);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  {
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NAVIGATION_HEIGHT);
                backgroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                container.addView(backgroundColorTemp, backgroundParams);
            }
        }
        this.addView(container, containerParams);
        container.addView(itemContainer, params);

        // The menu font comes from the single Design, MenuTemplate and AuthDesignProfile rows of
        // the current event's DAO session.
        Typeface typeface = null;
        GEDesignConfig designConfig = null;
        try {
            DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
            Design design = daoSession.getDesignDao().queryBuilder().unique();
            MenuTemplate menuTemplate = daoSession.getMenuTemplateDao().queryBuilder().unique();
            AuthDesignProfile authDesignProfile = daoSession.getAuthDesignProfileDao().queryBuilder().unique();

            designConfig = new GEDesignConfig(design, menuTemplate, authDesignProfile);
            if (designConfig.getMenuFont() != null) {
                AssetManager assetManager = Application.getInstance().getResources().getAssets();
                InputStream instr = assetManager.open(designConfig.getMenuFont());
                typeface = Typeface.createFromAsset(Application.getInstance().getAssets(), designConfig.getMenuFont());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < bottomNavigationItems.size(); i++) {
            View item = layoutInflater.inflate(R.layout.bottom_navigation, this, false);
            final LinearLayout background = (LinearLayout) item.findViewById(R.id.bottom_navigation_background);
            final ImageView icon = (ImageView) item.findViewById(R.id.bottom_navigation_item_icon);
            RelativeLayout lockedRelativeLayout = (RelativeLayout) item.findViewById(R.id.bottom_navigation_item_locked);
            View lockedCircle = item.findViewById(R.id.circle_locked_item);
            ImageView lockedImageView = (ImageView) item.findViewById(R.id.imageview_locked);
            TextView title = (TextView) item.findViewById(R.id.bottom_navigation_item_title);
            BottomNavigationItem bottomNavigationItem = bottomNavigationItems.get(i);
            // Missing or unparsable colors fall back to white text, a black background and a dark
            // gray selected background.
            int inactiveItemColor = ColorUtils.parseColor(bottomNavigationItem.getTextColor(), Color.WHITE);
            int selectedItemColor = ColorUtils.parseColor(bottomNavigationItem.getTextSelectColor(), Color.WHITE);
            int inactiveBackgroundColor = ColorUtils.parseColor(bottomNavigationItem.getBackgroundColor(), Color.BLACK);
            int selectedBackgroundColor = ColorUtils.parseColor(bottomNavigationItem.getBackgroundSelectColor(), Color.DKGRAY);
            String imageUrl;

            // The selected item shows its select icon and the others show their normal icon; an
            // empty URL leaves the icon as inflated.
            if (i == currentItem) {
                imageUrl = bottomNavigationItem.getIconSelect();
            } else {
                imageUrl = bottomNavigationItem.getIcon();
            }
            try {
                if (bottomNavigationItem.getIsLocked()) {
                    Timber.d("item locked !");
                }
            } catch (Exception e) {
                Timber.i("There is no display icon", e);
            }
            // A font from setFont goes on first, but the menu typeface set further down is applied
            // after it and takes its place.
            if (isCustomFont) {
                title.setTypeface(font);
            }

            if (isTablet) {
                title.setVisibility(GONE);
            }

            // The view is added to viewList in loop order, which keeps it aligned with
            // bottomNavigationItems.
            viewList.add(item);

            if (i == currentItem) {
                title.setTextColor(selectedItemColor);
                background.setBackgroundColor(selectedBackgroundColor);
            }  else {
                title.setTextColor(inactiveItemColor);
                background.setBackgroundColor(inactiveBackgroundColor);
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                GEPicasso.with(getContext()).load(imageUrl).into(icon);
            }

            new ShapeBorderUtils(bottomNavigationItem, false).setViewBackground(item);
            try {
                title.setTypeface(typeface);
            } catch (Exception e) {
                Timber.d("Font not found", e);
            }
            // The selected item uses the active size. Others use the inactive size, or 0 when
            // withText is false, which hides the unselected titles while keeping the view in
            // place.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == currentItem ? textActiveSize : (withText ? textInactiveSize : 0));
            // An item without a name has its title removed from layout.
            if (!TextUtils.isEmpty(bottomNavigationItem.getName())) {
                title.setText(bottomNavigationItem.getName());
            } else {
                title.setVisibility(View.GONE);
            }
            // A null lock flag counts as unlocked. Locked items show an overlay whose circle and
            // icon are tinted with the design's lock colors, and the circle's background is cast
            // as a GradientDrawable.
            if (BooleanUtils.falseIfNull(bottomNavigationItem.getIsLocked())) {
                lockedRelativeLayout.setVisibility(View.VISIBLE);
                GradientDrawable shape = (GradientDrawable) lockedCircle.getBackground();
                shape.setColor(designConfig.getLockedButtonHeader());
                lockedImageView.setImageDrawable(DrawableUtils.withColorFilter(lockedImageView.getDrawable(), designConfig.getIconLockedButtonHeader()));
            } else {
                lockedRelativeLayout.setVisibility(View.GONE);
            }

            // Weight 1 gives every item an equal share along the bar.
            itemContainer.addView(item, new LinearLayout.LayoutParams(itemWidth, itemHeight, 1));

            // The index is copied into a final local so the anonymous listener can reach it.
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBottomNavigationItemClick(position);
                }
            });
        }
    }

    public void onBottomNavigationItemClick(final int position) {
        // Taps reach the two-argument form with redirect true, so they can send redirects;
        // onNavigationChanged passes false.
        onBottomNavigationItemClick(position, true);
    }

    /**
     * Tapping the already selected item changes nothing. If that item has children and redirect is
     * true, a type 4, module type 0 redirect with its index is sent again. Any other position
     * restores the old item, highlights the new one, sends its redirect, notifies the item
     * listener and then stores the position.
     */
    public void onBottomNavigationItemClick(final int position, boolean redirect) {
        if (currentItem == position) {
            // The -1 check avoids get(-1) when "no selection" is chosen again.
            if (currentItem != -1 && BooleanUtils.falseIfNull(bottomNavigationItems.get(currentItem).getHasChildren()) && redirect) {
                Redirect moreRedirect = new Redirect();
                moreRedirect.setType(4);
                moreRedirect.setModuleType(0);
                mRedirectListener.onRedirectViewClicked(
                        container, moreRedirect, currentItem);
            }
            return;
        }

        // The loop walks viewList, so only items whose views have been built are restyled. The
        // text size is not changed here, so sizes set in onSizeChanged stay until the next
        // rebuild.
        for (int i = 0; i < viewList.size(); i++) {
            BottomNavigationItem bottomNavigationItem = bottomNavigationItems.get(i);
            int selectedItemColor = ColorUtils.parseColor(bottomNavigationItem.getTextSelectColor(), Color.WHITE);
            int inactiveItemColor = ColorUtils.parseColor(bottomNavigationItem.getTextColor(), Color.WHITE);
            int inactiveBackgroundColor = ColorUtils.parseColor(bottomNavigationItem.getBackgroundColor(), Color.DKGRAY);
            int selectedBackgroundColor = ColorUtils.parseColor(bottomNavigationItem.getBackgroundSelectColor(), Color.DKGRAY);
            View item = viewList.get(i);
            View container = item.findViewById(R.id.bottom_navigation_container);
            TextView title = (TextView) container.findViewById(R.id.bottom_navigation_item_title);
            ImageView icon = (ImageView) container.findViewById(R.id.bottom_navigation_item_icon);
            LinearLayout background = (LinearLayout) container.findViewById(R.id.bottom_navigation_background);
            // The previous item gets back its normal text color, normal icon and unselected
            // border. The helper then takes its background from the selected color to the inactive
            // color.
            if (i == currentItem) {
                title.setTextColor(inactiveItemColor);
                if (!TextUtils.isEmpty(bottomNavigationItem.getIcon())) {
                    GEPicasso.loadWithPlaceHolder(context, bottomNavigationItem.getIcon()).into(icon);
                }
                new ShapeBorderUtils(bottomNavigationItem, false).setViewBackground(container);
                BottomNavigationUtils.changeViewBackgroundColor(background, selectedBackgroundColor, inactiveBackgroundColor);
            } else if (i == position) {
                title.setTextColor(selectedItemColor);
                if (!TextUtils.isEmpty(bottomNavigationItem.getIconSelect())) {
                    GEPicasso.loadWithPlaceHolder(context, bottomNavigationItem.getIconSelect()).into(icon);
                }
                new ShapeBorderUtils(bottomNavigationItem, true).setViewBackground(container);
                BottomNavigationUtils.changeViewBackgroundColor(background, inactiveBackgroundColor, selectedBackgroundColor);

                if (redirect) {
                    // An item with children sends the type 4 redirect instead of its own redirect.
                    if (BooleanUtils.falseIfNull(bottomNavigationItem.getHasChildren())) {
                        Redirect moreRedirect = new Redirect();
                        moreRedirect.setType(4);
                        moreRedirect.setModuleType(0);
                        mRedirectListener.onRedirectViewClicked(
                                this.container, moreRedirect, currentItem);
                    } else {
                        // The try also covers the listener call, so any exception thrown while
                        // redirecting is logged and dropped, and the selection still changes.
                        try {
                            Redirect bottomNavigationRedirect = bottomNavigationItems.get(position).getRedirect();
                            if (bottomNavigationRedirect != null) {
                                mRedirectListener.onRedirectViewClicked(this.container,
                                        bottomNavigationRedirect);
                            }
                        } catch (Exception e) {
                            Timber.d("There is no redirect object for " + bottomNavigationItems.get(position).toString());
                        }
                    }
                }
            }
        }

        // The listener hears every change of selection, including -1 from onNavigationChanged, but
        // not a repeat tap on the current item.
        if (onBottomNavigationItemClickListener != null)
            onBottomNavigationItemClickListener.onNavigationItemClick(position);

        // currentItem is updated last so the loop above can still find the previous item.
        currentItem = position;
    }

    // Called when this view is clicked
    @Override
    public void onClick(View v) {
        // Does nothing unless setRedirect gave a redirect with a type; mRedirectListener must be
        // set by then.
        if (mRedirect == null || mRedirect.getType() == null) return;
        mRedirectListener.onRedirectViewClicked(v, mRedirect);
    }

    /**
     * Add tab to bottom navigation
     *
     * @param bottomNavigationItem the object BottomNavigationItem to add
     */
    public void addTab(BottomNavigationItem bottomNavigationItem) {
        // Only adds to the list, and no view is built until the next onSizeChanged.
        bottomNavigationItems.add(bottomNavigationItem);
    }

    /**
     * @param itemActiveColorWithoutColoredBackground a color for the selected item
     */
    public void setItemActiveColorWithoutColoredBackground(int itemActiveColorWithoutColoredBackground) {
        // When coloredBackground is true, onMeasure overwrites this value on the next measure.
        this.itemActiveColorWithoutColoredBackground = itemActiveColorWithoutColoredBackground;
    }

    /**
     * Disables the shadow of the BottomNavigationView
     */
    public void disableShadow() {
        // Takes effect at the next measure, when the shadow height is left out of the bar height.
        this.disableShadow = true;
    }

    /**
     * Read only while items are built in onSizeChanged, so a change shows after the next rebuild.
     */
    public void setTextActiveSize(float textActiveSize) {
        this.textActiveSize = textActiveSize;
    }

    public void setTextInactiveSize(float textInactiveSize) {
        this.textInactiveSize = textInactiveSize;
    }

    /**
     * Set OnBottomNavigationItemClickListener for BottomNavigationView
     *
     * @param onBottomNavigationItemClickListener the listener for item click
     */
    public void setOnBottomNavigationItemClickListener(OnBottomNavigationItemClickListener onBottomNavigationItemClickListener) {
        this.onBottomNavigationItemClickListener = onBottomNavigationItemClickListener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setFont(Typeface font) {
        // The flag makes onSizeChanged apply this font to every title.
        this.isCustomFont = true;
        this.font = font;
    }

    public float getTextActiveSize() {
        return textActiveSize;
    }

    public float getTextInactiveSize() {
        return textInactiveSize;
    }

    /**
     * Gives the index of the first item with children, or -1 if none has any. A null children flag
     * counts as false, so items [none, null, true] give 2.
     */
    public int getMorePosition() {
        for (int i = 0; i < bottomNavigationItems.size(); i++) {
            if (BooleanUtils.falseIfNull(bottomNavigationItems.get(i).getHasChildren())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Selects the tab matching an externally made navigation without firing any redirect. The
     * first match wins. Type 4 matches by module id, where an empty id never matches, and other
     * types match by type, with a null type becoming -1 and a tab's redirect without a type never
     * matching. Items with children match through their children's redirects, which selects the
     * parent. If nothing matches, every item is deselected.
     */
    public void onNavigationChanged(Redirect redirect) {
        // The redirect itself must not be null. For example, a type 2 redirect over [A with type 4
        // redirect, B with children whose child has type 2] skips A and selects B at index 1.
        int typeToCompare = (redirect.getType() == null ? -1 : redirect.getType());
        String moduleIdToCompare = (TextUtils.isEmpty(redirect.getModuleId()) ? null : redirect.getModuleId());

        for (int i = 0; i < bottomNavigationItems.size(); i++) {
            BottomNavigationItem bottomNavigationItem = bottomNavigationItems.get(i);
            // Null entries in the list are skipped without ending the search.
            if (bottomNavigationItem != null) {
                if (!BooleanUtils.falseIfNull(bottomNavigationItem.getHasChildren())) {
                    Redirect localRedirect = bottomNavigationItem.getRedirect();
                    if (localRedirect != null) {
                        if (typeToCompare == 4) {
                            if (!TextUtils.isEmpty(localRedirect.getModuleId()) &&
                                    localRedirect.getModuleId().equals(moduleIdToCompare)) {
                                // redirect false selects without sending the navigation back out,
                                // but the item listener is still notified.
                                onBottomNavigationItemClick(i, false);
                                return;
                            }
                        } else if (localRedirect.getType() != null && typeToCompare == localRedirect.getType()) {
                            onBottomNavigationItemClick(i, false);
                            return;
                        }
                    }
                } else {
                    // For items flagged with children, the children list is read directly, without
                    // a null check.
                    for (int j = 0; j < bottomNavigationItems.get(i).getChildren().size(); j++) {
                        Redirect childrenRedirect = bottomNavigationItems.get(i).getChildren().get(j).getRedirect();
                        if (childrenRedirect != null) {
                            if (typeToCompare == 4) {
                                if (!TextUtils.isEmpty(childrenRedirect.getModuleId()) &&
                                        childrenRedirect.getModuleId().equals(moduleIdToCompare)) {
                                    onBottomNavigationItemClick(i, false);
                                    return;
                                }
                            } else if (childrenRedirect.getType() != null && typeToCompare == childrenRedirect.getType()) {
                                onBottomNavigationItemClick(i, false);
                                return;
                            }
                        }
                    }
                }
            }
        }

        // When nothing matches, the old item is restored and none is highlighted, since no index
        // equals -1. If the selection is already -1, the call returns at once.
        onBottomNavigationItemClick(-1, false);
    }
}
