/*
 * Shows up to three action buttons in a horizontal bar and hides the bar when there are no
 * actions. onFinishInflate finds the three slots and marks the layout as loaded. setActions stores
 * the list and fills the slots. setValues only stores the design providers, and both color getters
 * read them whenever a button is filled. Per-entity sheet colors replace the provider's base
 * colors, alternating by button index.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.R;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;

import java.util.List;

public class BottomBarView extends LinearLayout {

    private List<LnsDetailAction> mActions;
    private TargetTextView action1, action2, action3;
    /**
     * Set once onFinishInflate has found the three slots. Until then refreshActions does nothing,
     * so actions set earlier are applied at that point.
     */
    private boolean isLayoutLoaded = false;
    private ModuleDesignProvider mDesign;
    /**
     * Per-entity colors that override mDesign. It is replaced only when setValues gets a non-null
     * provider, so a null provider keeps the previous sheet.
     */
    private DesignSheetLns mSheetDesign;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(themifyContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
        init(getContext());
    }

    /**
     * Static because it must run before the superclass constructor. It returns the given context
     * unchanged when the styleable has no android:theme, and it recycles the TypedArray in both
     * cases.
     */
    private static Context themifyContext(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, com.alsadex.R.styleable.BottomBarView, defStyleAttr, 0);
        final int themeResId = a.getResourceId(com.alsadex.R.styleable.BottomBarView_android_theme, 0);
        final Context themedContext = themeResId != 0 ? new ContextThemeWrapper(context, themeResId) : context;
        a.recycle();
        return themedContext;
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action1 = (TargetTextView) findViewById(com.alsadex.sforl.R.id.bottom_bar_action1);
        action2 = (TargetTextView) findViewById(com.alsadex.sforl.R.id.bottom_bar_action2);
        action3 = (TargetTextView) findViewById(com.alsadex.sforl.R.id.bottom_bar_action3);
        // All slots start hidden so that nothing shows before the actions are applied.
        action1.setVisibility(GONE);
        action2.setVisibility(GONE);
        action3.setVisibility(GONE);

        isLayoutLoaded = true;
        refreshActions();
    }


    /**
     * Neither overload refreshes the buttons, because colors are read only in refreshActions. Call
     * these before setActions, or before inflation finishes, for the colors to apply.
     */
    public void setValues(LnsModuleDesignProvider design, LnsEntity lns) {
        if (design != null)
            mSheetDesign = design.getSheetLnstDesign(lns);
        setValues(design);
    }

    public void setValues(ModuleDesignProvider design) {
        mDesign = design;
    }

    public void setActions(List<LnsDetailAction> actions) {
        mActions = actions;
        refreshActions();
    }

    private void refreshActions() {
        if (isLayoutLoaded) {
            // A null or empty list hides the whole bar. Only the first three actions get a slot;
            // for example, two actions show slots 1 and 2 and hide slot 3.
            if (CollectionsUtils.isEmpty(mActions)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                if (mActions.size() >= 1)
                    setAction(action1, 0);

                if (mActions.size() >= 2)
                    setAction(action2, 1);
                else
                    action2.setVisibility(GONE);

                if (mActions.size() >= 3)
                    setAction(action3, 2);
                else
                    action3.setVisibility(GONE);
            }
        }
    }

    /**
     * A null entry hides its slot. The icon takes the background color and the circle takes the
     * text color, both chosen by index, before the action attaches to the view.
     */
    private void setAction(TargetTextView action, int index) {
        LnsDetailAction lnsAction = mActions.get(index);
        if (lnsAction == null) {
            action.setVisibility(GONE);

        } else {
            action.setIconColor(getActionbackgroundColor(index));
            action.setCircleColor(getActionTextColor(index));
            action.setVisibility(VISIBLE);
            action.setTextColor(getActionTextColor(index));
            action.setBackgroundColor(getActionbackgroundColor(index));
            lnsAction.attach(action);
        }
    }

    /**
     * actionType must be non-null whenever the list holds a non-null action, because equals is
     * called on it. Null entries are skipped.
     */
    public void refreshActionsState(String actionType) {
        if (mActions != null) {
            for (LnsDetailAction action : mActions) {
                if (action != null && actionType.equals(action.getLnsAction().getType())) {
                    action.refreshData();
                }
            }
        }
    }

    /**
     * Starts at 0 (transparent), or at the provider's action bar title color. A non-empty sheet
     * color then replaces it: indexes 0 and 2 read the odd-button text color and index 1 reads the
     * even one. The current value is passed to ColorUtils.parseColor as the fallback.
     */
    public int getActionTextColor(int index) {
        int actionTextColor = 0;
        if (mDesign != null) actionTextColor = mDesign.getActionBarTitleColor();

        if (mSheetDesign != null) {
            if (index % 2 == 0) {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnTxtOddCol()))
                    actionTextColor = ColorUtils.parseColor(mSheetDesign.getBtnTxtOddCol(), actionTextColor);
            } else {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnTxtEvCol()))
                    actionTextColor = ColorUtils.parseColor(mSheetDesign.getBtnTxtEvCol(), actionTextColor);
            }
        }

        return actionTextColor;
    }

    /**
     * Uses the same scheme as getActionTextColor, but starts from the provider's action bar end
     * color and reads the odd and even button background colors.
     */
    public int getActionbackgroundColor(int index) {
        int actionbackgroundColor = 0;
        if (mDesign != null) actionbackgroundColor = mDesign.getActionBarEndColor();

        if (mSheetDesign != null) {
            if (index % 2 == 0) {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnBgOddCol()))
                    actionbackgroundColor = ColorUtils.parseColor(mSheetDesign.getBtnBgOddCol(), actionbackgroundColor);
            } else {
                if (!TextUtils.isEmpty(mSheetDesign.getBtnBgEvCol()))
                    actionbackgroundColor = ColorUtils.parseColor(mSheetDesign.getBtnBgEvCol(), actionbackgroundColor);
            }
        }

        return actionbackgroundColor;
    }
}
