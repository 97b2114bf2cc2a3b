/*
 * Shows a swipeable pager of moos with a horizontal strip of thumbnails below it, keeping the
 * strip and the pager in step. onCreate builds Moo objects from a string array, hands them to
 * MooboxAdapter, and inflates one thumbnail per moo whose highlight overlay shows only for the
 * current page. Tapping a thumbnail or opening the screen selects a page and then asks that page's
 * MooFragment to play its sound. onPageSelected and onResume scroll the strip so that the selected
 * thumbnail stays on screen, using mCurrentItemPosition as the shared record of which page is
 * selected.
 */
package com.alsadex.extras.moobox;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsadex.common.ui.views.CustomViewPager;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

/**
 * Listens to the pager itself, so page changes drive the thumbnail highlight and the strip
 * scrolling.
 */
public class MooBoxActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Pager adapter providing one fragment per moo.
     */
    private MooboxAdapter mAdapter;

    /**
     * List image view
     */
    private ImageView[] mListImageView;

    /**
     * List moo view
     */
    private View[] mListView;

    /**
     * View pager.
     */
    private CustomViewPager mViewPager;

    /**
     * Horizontal scroll view.
     */
    private HorizontalScrollView mScrollView;

    /**
     * Current item position
     */
    private int mCurrentItemPosition;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moobox_layout);

        mViewPager = (CustomViewPager) findViewById(R.id.viewpager_moobox);

        // Each entry is a moo title; Moo turns it into resource names, so every entry needs
        // matching img_, sound_ and ic_ resources.
        String[] moo = getResources().getStringArray(R.array.moobox);
        Moo[] moos = new Moo[moo.length];
        int i = 0;
        for (String title : moo) {
            moos[i++] = new Moo(title);
        }

        mAdapter = new MooboxAdapter(getSupportFragmentManager(), this, moos, mViewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomOutAndIn);

        final LinearLayout mIndicators = (LinearLayout) findViewById(R.id.indicators_moobox);

        // The indicator layout is expected to sit directly inside a HorizontalScrollView; another
        // parent type makes this cast throw.
        mScrollView = (HorizontalScrollView) mIndicators.getParent();

        LayoutInflater inflater = LayoutInflater.from(this);

        mListImageView = new ImageView[moos.length];
        mListView = new View[moos.length];
        // Picks a random starting page in 0 to length - 1; with five moos, Math.random() of 0.73
        // gives page 3.
        mCurrentItemPosition = (int) (Math.random() * moos.length);
        int k = 0;
        for(Moo m : moos) {
            View view = inflater.inflate(R.layout.moo_thumb, null);
            mListImageView[k] = (ImageView) view.findViewById(R.id.imageview_moo_thumb);
            mListView[k] = view.findViewById(R.id.view_moo_thumb);
            // Looks the thumbnail up by name among raw resources; a missing name yields id 0.
            mListImageView[k].setImageResource(getResources().getIdentifier(m.getThumb(), "raw", getPackageName()));
            // Only the starting page's overlay is opaque; onPageSelected later fades overlays
            // between 0 and 1.
            if(k == mCurrentItemPosition) {
                mListView[k].setAlpha(1);
            } else {
                mListView[k].setAlpha(0);
            }

            // Copies the loop index into a final local so each listener keeps its own page index.
            final int position = k;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position, true);

                    //Plays the sound after the swipe animation
                    Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment for that page may not exist yet, so a null result
                            // simply skips the sound.
                            MooFragment fragment = (MooFragment) mAdapter.getFragmentAtPosition(position);
                            if (fragment != null) fragment.playSound();
                        }
                    }, 100);
                }
            });

            mIndicators.addView(view);
            k++;
        }

        // Jumps without animation so the random start page appears directly.
        mViewPager.setCurrentItem(mCurrentItemPosition, false);
        //Plays the sound after the swipe animation
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MooFragment fragment = (MooFragment) mAdapter.getFragmentAtPosition(mCurrentItemPosition);
                if (fragment != null) fragment.playSound();
            }
        }, 100);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshHorizontalScroll();
    }

    @Override
    protected void onPause() {
        // Finishes the activity whenever it is paused for a reason other than finishing, so the
        // screen never stays in the back stack.
        if(!isFinishing()) {
            finish();
        }

        super.onPause();
    }

    private void refreshHorizontalScroll(){

        // Runs 10 ms later on the main thread, after onResume has returned.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Distance by which the selected thumbnail's container sticks out past the right
                // edge of the visible area; for example, right edge 900, scrollX 200 and screen
                // width 600 give dx = 100, so the strip scrolls 100 px.
                int dx = ((RelativeLayout) mListView[mCurrentItemPosition].getParent()).getRight() - (mScrollView.getScrollX() + InformationsContent.getScreenWidth());
                if(dx > 0) {
                    mScrollView.smoothScrollBy(dx, 0);
                }
            }
        }, 10);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageSelected(int i) {
        // Moving forward only ever scrolls right, and only when the new thumbnail's right edge is
        // past the visible area; moving backward mirrors this on the left.
        if(i > mCurrentItemPosition) {
            int dx = ((RelativeLayout) mListView[i].getParent()).getRight() - (mScrollView.getScrollX() + InformationsContent.getScreenWidth());
            if(dx > 0) {
                mScrollView.smoothScrollBy(dx,0);
            }
        } else if (i < mCurrentItemPosition) {
            // For example, left edge 150 with scrollX 300 gives dx = -150, which scrolls the strip
            // 150 px to the left.
            int dx = ((RelativeLayout) mListView[i].getParent()).getLeft() - mScrollView.getScrollX();
            if(dx < 0) {
                mScrollView.smoothScrollBy(dx,0);
            }
        }

        // The old overlay must be faded out before mCurrentItemPosition changes, because both
        // fades read that field.
        ObjectAnimator.ofFloat(mListView[mCurrentItemPosition], "alpha",0).setDuration(100).start();

        mCurrentItemPosition = i;

        ObjectAnimator.ofFloat(mListView[mCurrentItemPosition], "alpha",1).setDuration(100).start();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageScrollStateChanged(int i) { }

}
