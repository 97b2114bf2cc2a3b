/*
 * Abstract activity on top of the base class that loads a basic layout, installs a toolbar,
 * optionally adds a bottom navigation bar built from the event's database and adds the subclass's
 * first fragment on a fresh start. Subclasses supply the fragment and its tag, and may override
 * the container, the back-stack choice and the statsAction hook. mHasBottomNavigation gates every
 * bottom-navigation accessor. handleCollapser slides the bar out and back, ignoring calls while an
 * animation runs. The commit id of a back-stacked first fragment is saved to and restored from
 * instance state.
 */
package com.alsadex.modules.basic;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.alsadex.Application;
import com.alsadex.common.actions.RedirectListener;
import com.alsadex.common.animations.InterpolatorUtils;
import com.alsadex.dao.BottomNavigationItemDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Redirect;
import com.alsadex.modules.home.designs.bottomnavigation.BottomNavigationView;
import com.alsadex.modules.home.designs.bottomnavigation.OnBottomNavigationCollapserClickListener;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.FontUtils;
import com.alsadex.utils.MeasuresUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.Serializable;
import java.util.List;

import timber.log.Timber;

public abstract class GEBasicFragmentActivity extends GEBaseActivity implements Serializable {

    /**
     * Bundle key under which mIdFirstFragment is saved and restored.
     */
    private static final String fKeyIdFirstFragment = "key_first_fragment";

    protected TextView mCollapser;
    protected BottomNavigationView mBottomNavigationView;
    protected FrameLayout mBottomNavigationViewRoot;
    /**
     * Becomes true once the bar is attached, and handleCollapser flips it as each animation
     * begins, not when it ends.
     */
    protected boolean isBottomNavigationShown;
    /**
     * Set in the animation start listener and cleared on end, and handleCollapser returns early
     * while it is true.
     */
    protected boolean isBottomNavigationCollapsing = false;
    protected RedirectListener mRedirectListener;
    protected ReactInstanceManager mReactInstanceManager;
    /**
     * Holds the commit id only when the first fragment goes on the back stack; on a plain fresh
     * start it stays 0.
     */
    protected int mIdFirstFragment;
    protected ProgressDialog mProgressDialog;
    protected SmoothProgressBar mSmoothProgressBar;
    /**
     * Set when the user taps the collapser; this class only sets it and never reads it.
     */
    protected boolean mCollapsedByUser;
    /**
     * Stays false when the event has no bottom navigation rows or loading them throws.
     */
    protected boolean mHasBottomNavigation = false;
    protected OnBottomNavigationCollapserClickListener mOnBottomNavigationCollapserClickListener;

    /**
     * The order matters: base setup first, then the content view, so that the toolbar, bottom
     * navigation container and progress bar can be found, and statsAction last.
     */
    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {

        super.internalOnCreate(savedInstanceState);
        setContentView(R.layout.basic_activity);
        installActionBar();



        if (getSupportActionBar() != null) {
            setSupportProgressBarIndeterminateVisibility(false);
            setSupportProgressBarVisibility(false);
        }

        installBottomNavigation();

        mSmoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothprogressbar);



        // Only a fresh start adds the fragment, because on recreation the FragmentManager restores
        // it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            if (this.addFirstFragmentToBackStack()) {
                mIdFirstFragment = getSupportFragmentManager().beginTransaction()
                        .add(getResourceFragment(), getFragment(), getFragmentTag())
                        .addToBackStack(getFragmentTag())
                        .commit();
            } else {

                getSupportFragmentManager().beginTransaction()
                        .add(getResourceFragment(), getFragment(), getFragmentTag())
                        .commit();
            }
        } else {
            mIdFirstFragment = savedInstanceState.getInt(fKeyIdFirstFragment);
        }
        statsAction();
    }


    /**
     * If the layout has no toolbar, no support action bar is set, and the progress calls in
     * internalOnCreate are skipped.
     */
    private void installActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Uses the first BottomNavigation row as the root whose colours style the collapser. An empty
     * table or any exception returns early, leaving mHasBottomNavigation false.
     */
    protected void installBottomNavigation() {
        DaoSession daoSession = Application.getInstance().getDaoSession(getEventID());
        BottomNavigation root = null;
        try {
            List<BottomNavigation> bottomNavigationList =
                    daoSession.getBottomNavigationDao().loadAll();

            if (!CollectionsUtils.isEmpty(bottomNavigationList)) {
                root = bottomNavigationList.get(0);
                Timber.d("test");
            } else {
                return;
            }
        } catch (Exception e) {
            Timber.d("No BottomNavigation");
            return;
        }

        mHasBottomNavigation = true;

        FrameLayout master = (FrameLayout) findViewById(R.id.framelayout_master);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Removes a bar left by an earlier install so that calling this again does not stack two
        // bars.
        if (master != null && mBottomNavigationViewRoot != null) {
            master.removeView(mBottomNavigationViewRoot);
        }

        mBottomNavigationViewRoot = (FrameLayout) inflater.inflate(R.layout.bottomnavigationview, master, false);
        mBottomNavigationView = (BottomNavigationView) mBottomNavigationViewRoot.findViewById(R.id.bottomNavigation);

        // Requires the activity to be a GEMainActivity, which receives redirects from the tabs.
        mBottomNavigationView.setRedirectListener((GEMainActivity) this);

        mCollapser = (TextView) mBottomNavigationViewRoot.findViewById(R.id.textview_bottom_navigation_collapser);

        // Without the master container the bar is inflated but never attached, so
        // mHasBottomNavigation is true while isBottomNavigationShown stays false.
        if (master != null) {
            master.addView(mBottomNavigationViewRoot);
            isBottomNavigationShown = true;
            // Light gray and dark gray are passed as the fallback colours for the root's collapser
            // background and icon.
            mCollapser.setBackgroundColor(ColorUtils.parseColor(root.getCollapserBgColor(), Color.LTGRAY));
            mCollapser.setTextColor(ColorUtils.parseColor(root.getCollapserIconColor(), Color.DKGRAY));
            mCollapser.setTypeface(FontUtils.getGoomeoIconFont(Application.getInstance().getApplicationContext()));
            // A fixed 12 dp, converted to pixels for the current screen density.
            mCollapser.setHeight(MeasuresUtils.DpToPx(12));
            mCollapser.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    mCollapsedByUser = true;
                    handleCollapser();
                }
            });

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.framelayout1);
            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            frameLayout.setLayoutParams(layoutParams);

            // Only top-level items (IsChild false) become tabs, in the order the query returns
            // them.
            List<BottomNavigationItem> itemList = daoSession.getBottomNavigationItemDao().queryBuilder()
                    .where(BottomNavigationItemDao.Properties.IsChild.eq(false))
                    .list();
            int i = 0;
            int max = itemList.size();
            // Each tab disables the shadow and matches active text size to inactive, so a selected
            // tab's label does not grow.
            for (i =0; i < max; i++) {
                BottomNavigationItem item = itemList.get(i);
                mBottomNavigationView.addTab(item);
                mBottomNavigationView.disableShadow();
                mBottomNavigationView.setTextActiveSize(mBottomNavigationView.getTextInactiveSize());
            }
        }
    }

    /**
     * Drops calls while an animation is running. The listener gets the new visibility before
     * animating, so a shown bar reports false.
     */
    public void handleCollapser() {
        if (isBottomNavigationCollapsing) {
            return;
        }
        int height = mBottomNavigationView.getMeasuredHeight();
        if (mOnBottomNavigationCollapserClickListener != null) {
            mOnBottomNavigationCollapserClickListener.onCollapserClick(!isBottomNavigationShown);
        }

        // Hiding sets an absolute translationY equal to the bar's height, and showing moves it by
        // minus that height. For example, with a 150 px bar, hiding goes to 150 and showing
        // returns to 0.
        if (isBottomNavigationShown) {
            mBottomNavigationViewRoot.animate()
                    .translationY(mBottomNavigationView.getMeasuredHeight())
                    .setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
                    .setDuration(1000)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                            isBottomNavigationCollapsing = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isBottomNavigationCollapsing = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });
            isBottomNavigationShown = false;


        } else {
            mBottomNavigationViewRoot.animate()
                    .translationYBy(-height)
                    .setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
                    .setDuration(1000)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                            isBottomNavigationCollapsing = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isBottomNavigationCollapsing = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
            isBottomNavigationShown = true;
        }
    }

    /**
     * GONE removes the bar from layout, whatever its collapse state.
     */
    public void setBottomNavigationVisibility(boolean visibility) {
        mBottomNavigationViewRoot.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setBottomNavigationCollapserClickListener(OnBottomNavigationCollapserClickListener onBottomNavigationCollapserClickListener) {
        mOnBottomNavigationCollapserClickListener = onBottomNavigationCollapserClickListener;
    }

    public boolean hasBottomNavigation() {
        return mHasBottomNavigation;
    }

    public boolean isBottomNavigationShown() {
        return isBottomNavigationShown;
    }

    /**
     * Returns null when the event has no bottom navigation.
     */
    public BottomNavigationView getBottomNavigationView() {
        return this.mHasBottomNavigation ? this.mBottomNavigationView : null;
    }

    /**
     * Returns -1 when there is no bottom navigation.
     */
    public int getCurrentItem() {
        return this.mHasBottomNavigation ? this.mBottomNavigationView.getCurrentItem() : -1;
    }

    /**
     * Passes -1 as the item index so that no tab stays selected.
     */
    public void deselectBottomNavigationItems() {
        if (mHasBottomNavigation) {
            this.mBottomNavigationView.onBottomNavigationItemClick(-1, false);
        }
    }

    public void selectBottomNavigationItem(int item) {
        if(mHasBottomNavigation) {
            this.mBottomNavigationView.onBottomNavigationItemClick(item, false);
        }
    }

    /**
     * Does nothing without bottom navigation; otherwise the view updates its tabs for the
     * redirect.
     */
    public void onNavigationChanged(Redirect redirect) {
        if(mHasBottomNavigation) {
            this.mBottomNavigationView.onNavigationChanged(redirect);
        }
    }

    /**
     * Reads the id before super restores the views.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIdFirstFragment = savedInstanceState.getInt(fKeyIdFirstFragment);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Adds the commit id after super has written the standard state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(fKeyIdFirstFragment, mIdFirstFragment);
    }

    /**
     * Container view that receives the first fragment; subclasses can override it to use another
     * container.
     */
    protected int getResourceFragment() {
        return R.id.framelayout1;
    }

    /**
     * Empty hook, called once at the end of internalOnCreate.
     */
    protected void statsAction() {
    }

    protected abstract Fragment getFragment();

    protected abstract String getFragmentTag();

    /**
     * By default the first fragment is not added to the back stack, so mIdFirstFragment is not set
     * on a fresh start.
     */
    protected boolean addFirstFragmentToBackStack() {
        return false;
    }

}
