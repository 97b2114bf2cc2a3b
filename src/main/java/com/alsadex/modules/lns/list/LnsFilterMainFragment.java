/*
 * Hosts the filter screen: a toolbar with OK and Cancel over a CircularRevealLayout that holds a
 * stack of LnsFilterFragment lists. On first creation it adds the top-level list. Each parent
 * category picked in a list replaces the current one and adds a back-stack entry. The screen's
 * enter and exit animate the reveal radius from a point near the bottom-right corner. OK applies
 * the filters and then closes; Cancel only closes.
 */
package com.alsadex.modules.lns.list;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alsadex.common.animations.InterpolatorUtils;
import com.alsadex.common.ui.views.CircularRevealLayout;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.sforl.R;

public class LnsFilterMainFragment extends LnsBasicFilterFragment{

    private CircularRevealLayout mCircularRevealLayout;
    private View mToolbar;
    private View mCancelButton;
    private View mOKButton;

    public static LnsFilterMainFragment newInstance(String moduleId) {
        Bundle args = new Bundle();
        GELnsBasicFragment.collectArguments(moduleId, args);
        LnsFilterMainFragment f = new LnsFilterMainFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_filters_main_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The first list is added only when there is no saved state and no back stack, so a
        // recreated fragment keeps its restored children instead of gaining a duplicate.
        addFirstFragmentIfNeeded(savedInstanceState);
        return v;
    }

    /**
     * Init actionbar
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void initViews() {
        mToolbar.setBackgroundColor(getResources().getColor(R.color.ge_actionbar_text_color));
        mOKButton.setOnClickListener(mOkClickListener);
        mCancelButton.setOnClickListener(mCancelClickListener);
        // Giving the layout a click listener makes it clickable, so taps on it are consumed rather
        // than passed to views behind it.
        mCircularRevealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void addFirstFragmentIfNeeded(Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        if (!(fm.getBackStackEntryCount() > 0) && savedInstanceState == null) {
            fm.beginTransaction().add(R.id.circularRevealLayout, LnsFilterFragment.newInstance(getModuleId(), null), "filter")
                    .setTransition(FragmentTransaction.TRANSIT_NONE).commit();
        }

    }

    public void addCategoryFragment(LnsCategory category) {
        // Each category gets its own tag and back-stack name, so Back pops to the list that was
        // shown before it.
        getChildFragmentManager().beginTransaction().replace(R.id.circularRevealLayout, LnsFilterFragment.newInstance(getModuleId(), category), "filter#" + category.getId())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("filter#" + category.getId()).commit();
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        mToolbar = rootView.findViewById(R.id.toolbar);
        mCancelButton = rootView.findViewById(R.id.toolbar_cancel);
        mOKButton = rootView.findViewById(R.id.toolbar_ok);
        mCircularRevealLayout = (CircularRevealLayout)rootView.findViewById(R.id.circularRevealLayout);

        mCircularRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the center is set once, after the first
                // layout when the measured sizes are known.
                mCircularRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // For example, with a 48 px margin and a 112 px size, the offset is 48 + 56 = 104,
                // giving a center 104 px in from the right and bottom edges.
                float fabMargin =getResources().getDimension(R.dimen.fab_margin) + getResources().getDimension(R.dimen.fab_size) / 2;
                mCircularRevealLayout.setCenter(mCircularRevealLayout.getMeasuredWidth() - fabMargin, mCircularRevealLayout.getMeasuredHeight() - fabMargin);
            }

        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Empties the menu after the superclass runs, so this screen shows no menu items.
        menu.clear();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The radius fraction grows from 0 to 1 when entering and shrinks from 1 to 0 when
                // leaving.
                float radius = enter ? interpolatedTime : 1 - interpolatedTime;
                CircularRevealLayout.CIRCULAR_PROPERTY.set(mCircularRevealLayout, radius);
            }
        };

        anim.setDuration(300);
        anim.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        anim.setFillAfter(true);
        // Only the exit is delayed by 150 ms; the entry starts at once.
        if (!enter) {
            anim.setStartOffset(150);
        }

        return anim;
    }

    private View.OnClickListener mOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Filters are applied before closing, so the screen is still attached while they are
            // applied.
            applyFilters();
            closeFilters();
        }
    };

    private View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFilters();
        }
    };
}
