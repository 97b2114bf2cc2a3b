/*
 * Checkable day cell whose text and background colours follow its checked state. setDesign
 * supplies the accent colour and installs a two-level background: level 0 is white and level 1 is
 * the accent. setChecked refreshes the drawable state. drawableStateChanged then moves the
 * background to the matching level and switches between white text on the accent and accent text
 * on white.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import com.alsadex.common.ui.CheckableTextView;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

import java.util.Date;

public class CheckableDay extends CheckableTextView {


    private int mAccentColor;

    private Date mDate;
    public CheckableDay(Context context) {
        this(context,null);
    }

    public CheckableDay(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CheckableDay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setDesign(ModuleDesignProvider pDesign) {
        mAccentColor = pDesign.getAccentColor();
        refreshColors();

        LevelListDrawable bgDrawable = new LevelListDrawable();

        bgDrawable.addLevel(0,0,new ColorDrawable(Color.WHITE));
        bgDrawable.addLevel(1,1,new ColorDrawable(mAccentColor));
        // The starting level mirrors the current checked state, because drawableStateChanged only
        // adjusts it on later state changes.
        bgDrawable.setLevel(isChecked() ? 1 : 0);

        // When isICS() is true, changing level cross-fades between the white and accent layers
        // over the platform short animation time.
        if (InformationsContent.isICS()) {
            bgDrawable.setExitFadeDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            bgDrawable.setEnterFadeDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));

        }

        this.setBackgroundDrawable(bgDrawable);

    }

    public Date getDate() {
        return mDate;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new checked
        // state.
        toggle();
        return super.performClick();
    }

    private void refreshColors() {
        if (isChecked()) {
            setTextColor(Color.WHITE);
        }
        else {
            setTextColor(mAccentColor);
        }
    }


    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable toDraw = getBackground();
        if (toDraw != null) {
            toDraw.setState(getDrawableState());
            toDraw.setLevel(isChecked() ? 1 : 0);
            invalidate();
        }
        refreshColors();
    }


    @Override
    public void setChecked(boolean checked) {
        // refreshDrawableState makes the framework call drawableStateChanged, which updates the
        // background level and text colour for the new value.
        super.setChecked(checked);
        refreshDrawableState();
    }

    /**
     * Shared by every instance and created once, from the Context of whichever view asks first.
     */
    static private TextAppearanceSpan sDayTextAppearanceSpan;
    static private TextAppearanceSpan sMonthTextAppearanceSpan;

    private TextAppearanceSpan getDayTextAppearanceSpan() {
        if(sDayTextAppearanceSpan == null) {
            sDayTextAppearanceSpan =  new TextAppearanceSpan(getContext(), R.style.Widget_Textview_DayPick_day);
        }
        return sDayTextAppearanceSpan;
    }

    private TextAppearanceSpan getMonthTextAppearanceSpan() {
        if(sMonthTextAppearanceSpan == null) {
            sMonthTextAppearanceSpan =  new TextAppearanceSpan(getContext(), R.style.Widget_Textview_DayPick_month);
        }
        return sMonthTextAppearanceSpan;
    }

}
