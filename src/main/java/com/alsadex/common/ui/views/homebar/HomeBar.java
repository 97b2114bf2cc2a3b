/*
 * Builds a horizontal bar of equally weighted icon buttons from a list of HomeTopButton models,
 * with an ActionMenuView overflow menu kept as the last child. Construction resolves popup themes,
 * onFinishInflate creates the overflow view, and setButtonsList then rebuilds the icons in front
 * of it, so inflation must finish first. Icon clicks go to a Callbacks listener, overflow items
 * start activities, and a notification badge can sit on the profile icon. As a Picasso Target the
 * bar receives a background bitmap, which draw paints behind the children and which fades in
 * through the blurAlpha property.
 */
package com.alsadex.common.ui.views.homebar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.TintTypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.react.R;
import com.alsadex.Application;
import com.alsadex.common.busevents.messages.DisplayErrorEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.PushNotificationDao;
import de.greenrobot.event.EventBus;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.profile.ui.CircleTransform;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class HomeBar extends LinearLayout implements ActionMenuView.OnMenuItemClickListener, Target {

    public static final String MODULE_NOTIFICATIONS_CENTER = NotificationsModuleProvider.menuId();
    private ActionMenuView mActionMenuView;
    /**
     * Zero means no popup theme; setPopupTheme compares against this value, which starts at 0.
     */
    private int mPopupTheme;
    private Context mPopupContext;
    /**
     * Filled by setButtonsList with every given button, including a profile button that is left
     * out of the views.
     */
    private List<HomeTopButton> mButtonsList;
    private Callbacks mCallbacks;
    private Animation mBadgeInAnimation;
    private Animation mBadgeOutAnimation;
    /**
     * Created on the first positive count and reused while it is shown.
     */
    private BadgeView mNotificationsCountBadgeView;
    /**
     * Set by the Picasso Target callbacks; while null, draw paints no background.
     */
    private Bitmap mBlurryBitmap;
    private Paint mBlurryPaint;
    /**
     * Reused by each draw call so no rectangles are allocated per frame.
     */
    private final Rect mSrc = new Rect();
    private final Rect mDest = new Rect();

    /**
     * A single entry, so setButtonsList reads the background drawable at index 0.
     */
    private final int[] attrs = new int[]{
            R.attr.actionBarItemBackground
    };

    public HomeBar(Context context) {
        this(context, null);
    }

    public HomeBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.design.R.attr.toolbarStyle);
    }

    public HomeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before the superclass sees it, so getContext carries the popup
        // theme when one is set.
        super(themifyContext(context, attrs, defStyleAttr), attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
        setDividerPadding(getResources().getDimensionPixelSize(com.alsadex.sforl.R.dimen.home_bar_divider_padding));
        setupAnimations();

        mBlurryPaint = new Paint();
        mBlurryPaint.setFilterBitmap(true);

        // Set before setPopupTheme because that method leaves the context alone when the theme id
        // is 0, the field's initial value.
        mPopupContext = getContext();

        final TintTypedArray styledAttributes =
                TintTypedArray.obtainStyledAttributes(getContext(), attrs, com.alsadex.R.styleable.HomeBar, defStyleAttr, 0);
        // A missing value gives 0, which keeps the plain context.
        final int popupTheme = styledAttributes.getResourceId(0, 0);
        setPopupTheme(popupTheme);
        styledAttributes.recycle();

        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Static because it runs before super; it wraps the context in the theme at index 1 of the
     * HomeBar styleable, or returns the context unchanged when that id is 0.
     */
    private static Context themifyContext(Context context, AttributeSet set, int defStyleAttr) {
        final TypedArray a =
                context.obtainStyledAttributes(set, com.alsadex.R.styleable.HomeBar, defStyleAttr, 0);
        final int popupTheme = a.getResourceId(1, 0);
        final Context result;
        if (popupTheme != 0) {
            result = new ContextThemeWrapper(context, popupTheme);
        } else {
            result = context;
        }
        a.recycle();
        return result;
    }

    private void setPopupTheme(int resId) {
        if (mPopupTheme != resId) {
            mPopupTheme = resId;
            if (resId == 0) {
                mPopupContext = getContext();
            } else {
                mPopupContext = new ContextThemeWrapper(getContext(), resId);
            }
        }
    }

    private void setupAnimations() {
        // Grows the badge from nothing to full size with an overshoot; the out animation mirrors
        // it, both over 330 ms.
        mBadgeInAnimation = new ScaleAnimation(0, 1, 0, 1);
        mBadgeInAnimation.setInterpolator(new OvershootInterpolator());
        mBadgeInAnimation.setDuration(330);

        mBadgeOutAnimation = new ScaleAnimation(1, 0, 1, 0);
        mBadgeOutAnimation.setInterpolator(new AnticipateInterpolator());
        mBadgeOutAnimation.setDuration(330);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The list and overflow view are created here, so clearItems and setButtonsList must not
        // run before inflation finishes.
        mButtonsList = new ArrayList<>();

        mActionMenuView = new ActionMenuView(getContext());

        // Added first, it stays the last child because every button is inserted before it.
        addView(mActionMenuView);
        createPopup();
    }

    private void createPopup() {
        mActionMenuView.setPopupTheme(mPopupTheme);
        // Inflated with the popup context so the menu items use the popup theme.
        new SupportMenuInflater(mPopupContext).inflate(com.alsadex.sforl.R.menu.overflow_home, mActionMenuView.getMenu());
        if (mActionMenuView.getMenu().findItem(com.alsadex.sforl.R.id.menu_preferences) != null) {
            // The preferences entry is dropped when the current event has a profile feature.
            if (ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).hasProfileFeature()) {
                mActionMenuView.getMenu().removeItem(com.alsadex.sforl.R.id.menu_preferences);
            }
        }
        mActionMenuView.setOnMenuItemClickListener(this);
    }

    public void setConfigurationChanged(Configuration configuration) {
        // Resets the height to the default material action bar height, which resources may resolve
        // differently after a configuration change.
        final int height = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void clearItems() {
        mButtonsList.clear();
        // Removes every child except the last, the overflow view; with three buttons there are
        // four children and indexes 0 to 2 go.
        removeViews(0, getChildCount() - 1);
    }

    public void setProfileNotificationsCount(int count, int max, boolean animate) {
        // The count is stored on ProfileFragment even when no profile icon is present.
        ProfileFragment.mNotificationsCount = count;
        // Only setupImageView gives this id, to the profile button, so without that button no
        // badge appears.
        ImageView view = (ImageView) findViewById(com.alsadex.sforl.R.id.imageview_profile);

        if (view != null) {
            if (count <= 0) {
                if (mNotificationsCountBadgeView != null) {
                    // A zero or negative count hides an existing badge with the shrinking
                    // animation.
                    mNotificationsCountBadgeView.hide(mBadgeOutAnimation);
                }
            } else if (mNotificationsCountBadgeView != null && mNotificationsCountBadgeView.isShown()) {
                // The badge shows "!" rather than the number.
                mNotificationsCountBadgeView.setText("!");
                mNotificationsCountBadgeView.applyLayoutParams();
                mNotificationsCountBadgeView.setVisibility(VISIBLE);
            } else {
                // Inflated without attaching; setTargetView places it over the profile icon.
                mNotificationsCountBadgeView = (BadgeView) LayoutInflater.from(getContext()).inflate
                        (com.alsadex.sforl.R.layout.badge_notifications, this, false);
                mNotificationsCountBadgeView.setTargetView(view);
                mNotificationsCountBadgeView.setBadgePosition(BadgeView.POSITION_CENTER);
                mNotificationsCountBadgeView.setBadgeMargin(MeasuresUtils.DpToPx(12), -MeasuresUtils.DpToPx(8));
                mNotificationsCountBadgeView.setText("!");
                mNotificationsCountBadgeView.applyLayoutParams();
                mNotificationsCountBadgeView.setVisibility(VISIBLE);
            }
        }
    }

    public int getProfileNotificationsCount() {
        // Counts push notifications with status 1 or lower in the current event's DAO session,
        // narrowing the long count to int.
        return (int) Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getPushNotificationDao()
                .queryBuilder()
                .where(PushNotificationDao.Properties.Status.le(1))
                .count();
    }

    public void setButtonsList(List<HomeTopButton> homeBarButtons, boolean blurred) {
        // Starts from only the overflow view so repeated calls don't stack buttons.
        clearItems();

        //Using the top bar theme to grab the correct background drawables
        TypedArray a = getContext().obtainStyledAttributes(attrs);
        final Drawable baseBackgroundDrawable = a.getDrawable(0);

        if (homeBarButtons != null && homeBarButtons.size() > 0) {
            // A null or empty list leaves the list emptied by clearItems and adds no icons.
            mButtonsList = new ArrayList<>(homeBarButtons);
            for (final HomeTopButton homeBarButton : homeBarButtons) {
                final ImageView view = new ImageView(getContext());
                // Each icon gets its own drawable from the constant state so pressed states aren't
                // shared between buttons.
                view.setBackgroundDrawable(baseBackgroundDrawable.getConstantState().newDrawable());

                if(homeBarButton.getModule().equals("profile")) {
                    if(!ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).hasProfileFeature()) {
                        //Dont add Item to view
                        continue;
                    }
                }
                setupImageView(view, homeBarButton.getModule(), blurred);

                //apply style
                if (homeBarButton.getColorFilter() != null) {
                    view.setColorFilter(homeBarButton.getColorFilter());
                } else {
                    view.clearColorFilter();
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallbacks != null) { mCallbacks.onButtonClicked(homeBarButton); }
                    }
                });
                view.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastUtils.showAnchoredToast(v.getContext(), homeBarButton.getTitle(), v);
                        return true;
                    }
                });
                view.setTag(com.alsadex.sforl.R.id.topbar_module, homeBarButton.getModule());
                addView(view, getChildCount() - 1); //add before the overflow icon
            }
        }
        // Recycled only after the loop because every button copies the shared drawable.
        a.recycle();
    }

    private void setupImageView(ImageView view, String module, boolean blurred) {
        // Width 0 with weight 1 gives each icon an equal share of the space the overflow view
        // leaves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight = 1f;
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setLayoutParams(layoutParams);

        // Blurred selects the light variant of each icon, otherwise the dark one; a module
        // matching none of these checks gets no image.
        if ("search".equals(module)) {
            view.setImageResource(blurred ? com.alsadex.sforl.R.drawable.ic_action_search_holo_light : com.alsadex.sforl.R.drawable.ic_action_search_holo_dark);
        }
        if ("badge".equals(module)) {
            view.setImageResource(blurred ? com.alsadex.sforl.R.drawable.ic_action_badge_holo_light : com.alsadex.sforl.R.drawable.ic_action_badge_holo_dark);
        }
        if (MODULE_NOTIFICATIONS_CENTER.equals(module)) {
            // Ids let findViewById reach the notifications and profile icons later.
            view.setId(com.alsadex.sforl.R.id.imageview_notifications);
            if (new NotificationsModuleProvider(Application.getInstance().getEventId()).hasUnreadNotifications()) {
                view.setImageResource(
                        blurred ? com.alsadex.sforl.R.drawable.ic_action_unread_holo_light : com.alsadex.sforl.R.drawable.ic_action_unread_holo_dark
                );
            } else {
                view.setImageResource(
                        blurred ? com.alsadex.sforl.R.drawable.ic_action_read_holo_light : com.alsadex.sforl.R.drawable.ic_action_read_holo_dark
                );
            }
        }
        if ("qrcode".equals(module)) {
            view.setImageResource(blurred ? com.alsadex.sforl.R.drawable.ic_action_barcode_holo_light : com.alsadex.sforl.R.drawable.ic_action_barcode_holo_dark);
        }
        if ("confi".equals(module)) {
            view.setImageResource(blurred ? com.alsadex.sforl.R.drawable.ic_action_present_holo_light : com.alsadex.sforl.R.drawable.ic_action_present_holo_dark);
        }
        if ("profile".equals(module)) {
            view.setId(com.alsadex.sforl.R.id.imageview_profile);
            view.setImageResource(
                    blurred ? com.alsadex.sforl.R.drawable.ic_avatar_guest_holo_light : com.alsadex.sforl.R.drawable.ic_avatar_guest_holo_dark
            );

            // A connected user with an icon gets that picture, cropped to a circle at 28 dp, in
            // place of the guest avatar.
            if (ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected()) {
                LnsEntity user = ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).getProfile();
                if (user != null && !TextUtils.isEmpty(user.getIcon())) {
                    GEPicasso.loadWithPlaceHolder(Application.getInstance().getApplicationContext(), user.getIcon()).transform(new CircleTransform(2)).centerCrop().
                            resize(MeasuresUtils.DpToPx(28), MeasuresUtils.DpToPx(28)).into(view);
                }
            }
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // Nothing is painted behind the children until a bitmap has arrived.
        if (mBlurryBitmap != null) {
            //Scale the source area by the ratio between the bitmap width and the view width
            final float scale = mBlurryBitmap.getWidth() / (float) getMeasuredWidth();
            mSrc.left = 0;
            mSrc.top = 0;
            mSrc.right = mBlurryBitmap.getWidth();
            // For a 540 px wide bitmap on a 1080 x 112 view, scale is 0.5 and the source is the
            // top 540 x 56 strip, stretched over the whole bar.
            mSrc.bottom = (int) (getMeasuredHeight() * scale);

            mDest.top = 0;
            mDest.left = 0;
            mDest.right = getMeasuredWidth();
            mDest.bottom = getMeasuredHeight();
            canvas.drawBitmap(mBlurryBitmap, mSrc, mDest, mBlurryPaint);
        }
        // Called after the bitmap so the children paint on top of it.
        super.draw(canvas);
    }

    public void setBlurAlpha(float alpha) {
        // Alpha 0.5 becomes 127, and getBlurAlpha then returns about 0.498; the blurAlpha property
        // animated in onBitmapLoaded finds these two methods by name, so renaming them breaks the
        // fade.
        mBlurryPaint.setAlpha((int) (255f * alpha));
        invalidate();
    }

    public float getBlurAlpha() {
        return mBlurryPaint.getAlpha() / 255f;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case com.alsadex.sforl.R.id.menu_preferences:
                launchPreferences();
                break;
            case com.alsadex.sforl.R.id.menu_about:
                launchAbout();
                break;
            case com.alsadex.sforl.R.id.menu_rate_app:
                launchRateApp();
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }

    private boolean launchAbout() {
        Intent intent = new Intent(getContext(), GEMainActivity.class);
        // The action and the extra key are both key_dispatch_module; the extra carries the credits
        // module id.
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", CreditsModuleProvider.menuId());
        getContext().startActivity(intent);
        return true;
    }

    private boolean launchRateApp() {
        final String appPackageName = getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="
                        + appPackageName));
        // NO_HISTORY keeps the store page off the back stack and NEW_DOCUMENT opens it as its own
        // task in recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            // A start failure, such as no app handling market links, is posted as a
            // DisplayErrorEvent on the default EventBus.
            EventBus.getDefault().post(new DisplayErrorEvent(getContext().getString(com.alsadex.sforl.R.string.error_unknown_try_later)));
        }
        return true;
    }

    private boolean launchPreferences() {
        Intent intent = new Intent(getContext(), GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        // Same dispatch as launchAbout, with the fixed module name preferences.
        intent.putExtra("key_dispatch_module", "preferences");
        getContext().startActivity(intent);
        return true;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The same bitmap delivered again doesn't restart the fade from 0.
        if (mBlurryBitmap != bitmap) {
            mBlurryBitmap = bitmap;
            ObjectAnimator.ofFloat(this, "blurAlpha", 0, 1).setDuration(500).start();
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A failed load leaves no background bitmap.
        mBlurryBitmap = null;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Drops the old bitmap and redraws, so the stale background disappears while the new one
        // loads.
        mBlurryBitmap = null;
        invalidate();
    }

    /**
     * Receives the model of the tapped icon; taps do nothing while no callbacks are set.
     */
    public interface Callbacks {
        void onButtonClicked(HomeTopButton button);
    }
}
