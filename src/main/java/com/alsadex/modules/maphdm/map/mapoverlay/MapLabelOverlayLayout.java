/*
 * Places label views over a map at projected screen points. addChild and updateChild only change
 * the stored list; views are attached, moved, shown or hidden only when refreshKids runs through
 * updateChildren or removeChildGroup. refreshKids sorts by descending order value and hides
 * children that are off screen or have a negative order. It measures each view once and sets
 * margins so the view's bottom centre sits on its point. Children are keyed by id plus group id
 * and removed a group at a time.
 */
package com.alsadex.modules.maphdm.map.mapoverlay;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapLabelOverlayLayout extends FrameLayout {

    /**
     * Holds every registered label, including hidden ones. It is created by internalInit, which
     * every constructor calls.
     */
    List<Child> myChildren;

    public MapLabelOverlayLayout(Context context) {
        super(context);
        internalInit();
    }

    public MapLabelOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        internalInit();
    }

    public MapLabelOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        internalInit();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MapLabelOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        internalInit();
    }

    /**
     * No duplicate check: adding the same id and group twice keeps two entries, and updateChild
     * then reaches only the first.
     */
    public void addChild(View view, long id, long group_id, float x, float y, float order) {
        Child child = new Child(view, id, group_id, x, y, order);
        this.myChildren.add(child);
    }

    /**
     * Changes the first child matching both id and group; an unknown pair is ignored. The view
     * moves only on the next refresh.
     */
    public void updateChild(long id, long group_id, float x, float y, float order) {
        int index = -1;
        for (int i = 0; i < this.myChildren.size(); ++i) {
            Child child = this.myChildren.get(i);
            if (id == child.id && group_id == child.group_id) {
                index = i;
                break;
            }
        }

        if (index >= 0 && index < this.myChildren.size()) {
            Child child = this.myChildren.get(index);
            child.x = x;
            child.y = y;
            child.order = order;
        }
    }

    public void updateChildren() {
        this.refreshKids();
    }


    public void removeChildGroup(long group_id) {
        List<Child> toRemove = new ArrayList<Child>();
        for (Child child : this.myChildren) {
            if ((group_id == child.group_id)) {
                toRemove.add(child);
            }
        }
        // Detaching every view first means refreshKids re-adds the remaining visible children
        // through addViewInLayout, since their parent is now null.
        removeAllViews();
        this.myChildren.removeAll(toRemove);
        this.refreshKids();
    }

    private void internalInit() {
        this.myChildren = new ArrayList<>();
    }

    private void refreshKids() {

        System.currentTimeMillis();
        System.nanoTime();
        // Before the first layout both values are 0, so any child with x above 0 is hidden.
        int width = getWidth(), height = getHeight();
        // Sorted by descending order, and each placed view is then moved to the end of the child
        // list. As a result, the lowest order value ends up drawn on top.
        Collections.sort(this.myChildren);
        for (Child child : this.myChildren) {
            if (child.order < 0.0f || (child.x < 0 || child.x > width) || child.y < 0) {
                child.view.setVisibility(GONE);
            } else {
                // Measured once with unspecified specs and cached, so later content changes in the
                // view keep the first size.
                if (child.width == -1 || child.height == -1) {
                    child.view.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    child.view.measure(0, 0);
                    child.width = child.view.getMeasuredWidth();
                    child.height = child.view.getMeasuredHeight();
                }

                // Lets the label hang just below the bottom edge. With height 800 and a 60 px
                // label, y 860 is still shown and 861 is hidden.
                if (child.y > height + child.height) {
                    child.view.setVisibility(GONE);
                } else {

                    child.view.setVisibility(VISIBLE);
                    // Centres the label on x and puts its bottom on y: x 200 and y 300 with an 80
                    // by 60 label give left 160 and top 240.
                    int left = (int) (child.x - (child.width / 2.0f));
                    int top = (int) child.y - child.height;

                    LayoutParams params = new LayoutParams(child.view.getLayoutParams());
                    params.leftMargin = left;
                    params.topMargin = top;
                    params.rightMargin = -child.width;
                    params.bottomMargin = -child.height;

                    // Attached views just get new margins. Detached ones are added at the end of
                    // the child list without requesting a layout pass.
                    if (child.view.getParent() != null) {
                        child.view.setLayoutParams(params);
                        bringChildToFront(child.view);
                    } else
                        addViewInLayout(child.view, -1, params, true);
                }
            }
        }

        invalidate();

    }

    /**
     * width and height stay -1 until the first refresh measures the view.
     */
    private class Child implements Comparable<Child> {
        View view;
        long id;
        long group_id;
        float x;
        float y;
        float order;
        int width = -1;
        int height = -1;

        private Child(View view, long id, long group_id, float x, float y, float order) {
            this.view = view;
            this.id = id;
            this.group_id = group_id;
            this.x = x;
            this.y = y;
            this.order = order;
        }

        /**
         * Sorts higher order first, so orders 0.2 and 0.9 come out as 0.9, 0.2.
         */
        @Override
        public int compareTo(Child o) {
            if (this.order > o.order) {
                return -1;
            } else if (this.order < o.order) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o == null || getClass() != o.getClass()) {
                return false;
            } else {
                Child child = (Child) o;
                return this.id == child.id && this.group_id == child.group_id;
            }
        }

        /**
         * Hashes id only, which stays consistent with equals, since equal children share an id.
         */
        @Override
        public int hashCode() {
            return (int) (this.id ^ (this.id >>> 32));
        }

        @Override
        public String toString() {
            return "Child{" +
                    "view=" + view +
                    ", id=" + id +
                    ", x=" + x +
                    ", y=" + y +
                    ", order=" + order +
                    '}';
        }
    }
}
