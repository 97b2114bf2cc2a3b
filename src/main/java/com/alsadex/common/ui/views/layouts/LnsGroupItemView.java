/*
 * A vertical item that stacks a title and subtitles as TextViews of equal height and switches
 * between two color schemes taken from a LnsModuleDesignProvider. setDesign must run before
 * setTitle, addSubtitle or setTexts, because each new TextView copies textColor when it is added.
 * Before setDesign, textColor is 0, which is fully transparent in ARGB. select and unselect
 * repaint the background and every child's text, and isSelected lets a later setDesign pick the
 * matching background.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.models.DesignListLns;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;

public class LnsGroupItemView extends LinearLayout {
    private int backgroundColor;
    private int textColor;
    private int selBackgroundColor;
    private int selTextColor;

    private boolean isSelected;
    private Context mContext;
    private TextView tvTitle;

    public LnsGroupItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init reads mContext, so mContext is stored first.
        mContext = context;
        init();
    }

    //==========================================================================================
    // LIFECYCLE
    //==========================================================================================
    public LnsGroupItemView(Context context) {
        this(context, null);
    }

    public LnsGroupItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //==========================================================================================
    // INTERNALS
    //==========================================================================================

    private void init() {
        isSelected = false;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tvTitle = new TextView(mContext);
    }

    //==========================================================================================
    // UI
    //==========================================================================================
    public void setDesign(LnsModuleDesignProvider design) {
        DesignListLns listDesign = design.getLnsListDesign();

        // The two design colors are crossed: unselected text uses FavBgCol on a FavICol
        // background, and selection swaps them. With only the fallbacks this gives black on white,
        // and white on black when selected.
        textColor = ColorUtils.parseColor(listDesign.getFavBgCol(), Color.BLACK);
        selTextColor = ColorUtils.parseColor(listDesign.getFavICol(), Color.WHITE);
        backgroundColor = ColorUtils.parseColor(listDesign.getFavICol(), Color.WHITE);
        selBackgroundColor = ColorUtils.parseColor(listDesign.getFavBgCol(), Color.BLACK);

        setBackgroundColor(isSelected ? selBackgroundColor : backgroundColor);
    }

    public void setTitle(String text) {
        // An empty title still reaches addView below, only without style or text.
        if (!TextUtils.isEmpty(text)) {
            // Before API 23 only the Context overload of setTextAppearance is available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tvTitle.setTextAppearance(mContext, R.style.TextView_Group_Item);
            } else {
                tvTitle.setTextAppearance(R.style.TextView_Group_Item);
            }
            tvTitle.setText(text);
            tvTitle.setTextColor(textColor);
            tvTitle.setGravity(Gravity.CENTER);
        }

        // tvTitle is the single instance made in init, and addView throws IllegalStateException
        // for a child that already has a parent, so setTitle can succeed only once per view. A
        // height of 0 with weight 1 splits the height evenly: a title and two subtitles each get a
        // third.
        addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void addSubtitle(String text) {
        TextView textViewSub = new TextView(mContext);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textViewSub.setTextAppearance(mContext, R.style.TextView_Group_Item_Subtitle);
        } else {
            textViewSub.setTextAppearance(R.style.TextView_Group_Item_Subtitle);
        }
        textViewSub.setText(text);
        textViewSub.setTextColor(textColor);
        textViewSub.setGravity(Gravity.CENTER);

        addView(textViewSub, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setTexts(String title, String... subtitles) {
        // Unlike a direct setTitle call, an empty title here adds no view at all; null or empty
        // subtitles are skipped as well.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        if (subtitles != null) {
            for (String subTitle : subtitles) {
                if (!TextUtils.isEmpty(subTitle))
                    addSubtitle(subTitle);
            }
        }
    }

    public void select() {
        setBackgroundColor(selBackgroundColor);
        // The cast holds for children added by setTitle and addSubtitle, which are all TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(selTextColor);
        }
        isSelected = true;
    }

    public void unselect() {
        setBackgroundColor(backgroundColor);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
        isSelected = false;
    }
}
