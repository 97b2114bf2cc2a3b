/*
 * Builds one cell of a container's horizontal row from a Component model. The layout params are
 * computed first: menu types take the full width, and other types get a weight read from the width
 * string. Margins come from the comma-separated margin string. The border alpha comes from the
 * border color, and a click handler is attached when the component has a redirect. The child view
 * is then chosen by component type, with an empty Space for every type without a view.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsadex.common.actions.RedirectListener;
import com.alsadex.models.Component;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.componentpage.components.AgendaComponent;
import com.alsadex.modules.componentpage.components.ImageComponent;
import com.alsadex.modules.componentpage.components.TextComponent;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MarginBorderUtils;
import com.alsadex.utils.ShapeBorderUtils;

public class ComponentFrameLayout extends FrameLayout {

    private Component mComponent;
    private ComponentPageFragment mFragment;

    private Activity mActivity;

    private RedirectListener mRedirectListener;

    private boolean mHasBottomNavigation;
    private int componentType;

    /**
     * This constructor sets no fields and does not call init, so the cell stays empty.
     */
    public ComponentFrameLayout(Context context) {
        super(context);
    }

    /**
     * The activity must be a GEMainActivity, because it is cast to the RedirectListener that
     * handles clicks.
     */
    public ComponentFrameLayout(Activity activity,
                                ComponentPageFragment fragment, Component component,
                                boolean hasBottomNavigation) {
        super(activity);
        this.mActivity = activity;
        this.mFragment = fragment;
        this.mComponent = component;
        this.mHasBottomNavigation = hasBottomNavigation;
        this.mRedirectListener = (GEMainActivity) mActivity;

        init();
    }

    private void init() {
        // A null component or null type falls back to TYPE_EMPTY, which addData renders as a
        // Space.
        componentType = Component.TYPE_EMPTY;
        if (mComponent != null && mComponent.getType() != null) {
            componentType = mComponent.getType();
        }

        // A missing margin falls back to "0" before it is parsed with "," as the separator.
        String marginContainer = "0";

        if (mComponent != null && mComponent.getMargin() != null) {
            marginContainer = mComponent.getMargin();
        }

        MarginBorderUtils marginBorderUtils = new MarginBorderUtils(
                marginContainer, ",");

        // Types 5 and 6 take the full width instead of a weighted share
        boolean matchParentWidth = (componentType == Component.TYPE_CLASSIC_MENU || componentType == Component.TYPE_MODERN_MENU);

        LinearLayout.LayoutParams params;
        if (matchParentWidth) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            // The weight is the part before ":" when the width has exactly two parts: "2:3" gives
            // weight 2. "3" or "1:2:3" keeps the default 1. A non-numeric first part makes
            // parseFloat throw.
            String widthInString = "1";

            if (mComponent.getWidth() != null) {
                String str[] = mComponent.getWidth().split(":");
                if (str.length == 2) {
                    widthInString = str[0];
                }
            }

            float widthInFloat = Float.parseFloat(widthInString);

            // Zero width plus a weight lets the parent LinearLayout share the row: a weight-2 cell
            // next to a weight-1 cell gets two thirds of the width.
            params = new LinearLayout.LayoutParams(0,
                    LayoutParams.MATCH_PARENT, widthInFloat);
        }

        params.topMargin = marginBorderUtils.getDpTopValue();
        params.rightMargin = marginBorderUtils.getDpRightValue();

        params.bottomMargin = marginBorderUtils.getDpBottomValue();
        params.leftMargin = marginBorderUtils.getDpLeftValue();

        setLayoutParams(params);

        ShapeBorderUtils shapeUtils = new ShapeBorderUtils(mComponent);

        // The alpha of the parsed border color is handed to ShapeBorderUtils, and 0 is used when
        // no border color is set, before it sets this view's background.
        ColorDrawable background = null;
        if (mComponent.getBorder_color() != null)
            background = new ColorDrawable(ColorUtils.parseColor(mComponent.getBorder_color(), 0));

        if (background != null)
            shapeUtils.setAlpha(background.getAlpha());
        else
            shapeUtils.setAlpha(0);

        shapeUtils.setViewBackground(this);

        // The click handler is attached only when the redirect and its type are both set;
        // otherwise the cell is not clickable through this code.
        if (mComponent.getComponentRedirect() != null
                && mComponent.getComponentRedirect().getType() != null) {

            setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mRedirectListener != null)
                        mRedirectListener.onRedirectViewClicked(v,
                                mComponent.getComponentRedirect());
                }
            });

        }

        // Content is added last, after the layout params and background have been applied to this
        // cell.
        addData();
    }

    private void addData() {

        // Only image, plain text and agenda types get a content view; all other types, including
        // both menu types, get a Space filling the cell.
        switch (componentType) {
            case Component.TYPE_IMAGE:
                addView(new ImageComponent(mActivity, mComponent));
                break;

            case Component.TYPE_TEXT_PLAIN:
                addView(new TextComponent(mActivity, mComponent));
                break;

            case Component.TYPE_AGENDA_V4:
                addView(new AgendaComponent(mActivity, mComponent));
                break;

            default:
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                Space space = new Space(mActivity);
                addView(space, params);
                break;
        }
    }

}
