package com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that knows which adapter object (a fragment, or a view) shows each page, so the
 * page views can be found by position; with the standard transition it scrolls as a ViewPager.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * Keyed by position. Entries are replaced, never removed; a stale object matches no child,
     * giving null.
     */
    private final Map<Integer, Object> mObjs = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * To be called by the adapter's instantiateItem with the object it returns.
     */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(position, obj);
    }

    /**
     * The view showing the page at the position, or null when the page is not made.
     */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(position);
        PagerAdapter adapter = getAdapter();
        if (o == null || adapter == null) {
            return null;
        }
        // Only attached children are searched, so a page beyond the offscreen limit gives null
        // even when its object is known.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (adapter.isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }

    public enum TransitionEffect {
        Standard, ZoomOutAndIn
    }

    /**
     * ZoomOutAndIn shrinks and fades the pages as they leave the centre; Standard slides them.
     */
    public void setTransitionEffect(TransitionEffect effect) {
        // A null transformer restores plain ViewPager scrolling.
        setPageTransformer(false, effect != TransitionEffect.ZoomOutAndIn ? null : new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 0 the scale and alpha are both 1. One page away, scale reaches its
                // 0.85 floor and alpha is 0.5. Two pages away, alpha is 0.
                float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(Math.max(0f, 1 - Math.abs(position) * 0.5f));
            }
        });
    }
}
