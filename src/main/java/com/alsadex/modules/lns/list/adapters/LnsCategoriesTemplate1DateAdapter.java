/*
 * Binds category rows whose label appears either as a date or as the category name. Each getView
 * call reuses a recycled row through a ViewHolder in its tag and applies parity-based background,
 * text and counter colors in a scoped block. It then asks the inherited diplayDate whether to show
 * the date container or the plain name. The date parts come from the inherited getDayOfWeek,
 * getMonth and getDayOfMonth. Every part's visibility is set on each bind, so a recycled row drops
 * the parts its new category lacks.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.models.DesignListCat;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;

import java.util.List;

public class LnsCategoriesTemplate1DateAdapter extends LnsCategoriesAdapter {
    /**
     * Category list design for the row colors; the constructor replaces a null from the provider
     * with a new DesignListCat.
     */
    DesignListCat mListCatDesign;

    public LnsCategoriesTemplate1DateAdapter(Context context, List<LnsCategory> categories, LnsModuleDesignProvider design, LnsModuleProvider moduleProvider, LnsSettings lnsSettings) {
        super(context, categories, design, moduleProvider, lnsSettings);
        mListCatDesign = design.getCatListDesign();

        if ( mListCatDesign == null)
            mListCatDesign = new DesignListCat();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LnsCategoriesTemplate1DateAdapter.ViewHolder viewHolder;
        LnsCategory lnsCategory = getItem(position);
        // Text and counter colors are applied on every bind, so recycled rows take the colors
        // of their current position.
        if (convertView == null) {
            viewHolder = new LnsCategoriesTemplate1DateAdapter.ViewHolder();
            view = mLayoutInflater.inflate(R.layout.lns_list_item_category_template_1_date, parent, false);
            // The holder is attached only on inflation; recycled rows read it back from the tag
            // instead of repeating the lookups.
            view.setTag(viewHolder);
            viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout_date_container);
            viewHolder.dayOfWeek = (TextView) view.findViewById(R.id.textview_day_of_week);
            viewHolder.month = (TextView) view.findViewById(R.id.textview_month);
            viewHolder.dayOfMonth = (TextView) view.findViewById(R.id.textview_day_of_month);
            viewHolder.category = (TextView) view.findViewById(R.id.textview_category_name);
            viewHolder.chevron = (ImageView) view.findViewById(R.id.imageview_chevron);
            viewHolder.count = (TextView) view.findViewById(R.id.textView_list_item_category_count);
        } else {
            view = convertView;
            viewHolder = (LnsCategoriesTemplate1DateAdapter.ViewHolder) view.getTag();
        }
        {
            // The enclosing block keeps these four colors scoped to the styling step.
            Integer bgColor, catListTextColor, countBgColor, countTextColor;
            catListTextColor = mDesign.getTextColor();

            // Position 0, the first row, takes the Odd getters and ge_list_odd_color; position 1
            // takes the Even set, alternating from there.
            if (position%2==0) {
                if( mListCatDesign != null){
                    bgColor = getColor(mListCatDesign.getBgOddCol(),ResourcesCompat.getColor(mContext .getResources(), R.color.ge_list_odd_color, null));
                    // The title color is reassigned before the counter colors so the counter
                    // background is passed this row's title color and the counter text this row's
                    // background.
                    catListTextColor = getColor(mListCatDesign.getTlOddCol(), catListTextColor);
                    countBgColor = getColor(mListCatDesign.getCtBgOddCol(),catListTextColor);
                    countTextColor = getColor(mListCatDesign.getCtTxtOdCol(), bgColor);
                }else {
                    bgColor = ResourcesCompat.getColor(mContext.getResources(),R.color.ge_list_odd_color, null);
                    countTextColor = null;
                    countBgColor = null;
                }
            }else{
                if( mListCatDesign != null){
                    bgColor = getColor(mListCatDesign.getBgEvenCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null));
                    catListTextColor = getColor(mListCatDesign.getTlEvenCol(), catListTextColor);
                    countBgColor = getColor(mListCatDesign.getCtBgEvCol(), catListTextColor);
                    countTextColor = getColor(mListCatDesign.getCtTxtEvCol(), bgColor);
                }else{
                    bgColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null);
                    countTextColor = null;
                    countBgColor = null;
                }
            }

            view.setBackgroundColor(bgColor);

            // All four text views share the row's title color, including date parts hidden for
            // this category, so they are already colored if a later bind shows them.
            viewHolder.dayOfWeek.setTextColor(catListTextColor);
            viewHolder.month.setTextColor(catListTextColor);
            viewHolder.dayOfMonth.setTextColor(catListTextColor);
            viewHolder.category.setTextColor(catListTextColor);

            // Counter colors are applied only when non-null, keeping the layout's counter styling
            // in the branches that set them to null.
            if(countBgColor!= null)
                viewHolder.count.setBackgroundColor(countBgColor);
            if(countTextColor != null)
                viewHolder.count.setTextColor(countTextColor);
            viewHolder.count.setVisibility(mDisplayCounters ? View.VISIBLE : View.GONE);
        }

        // Date mode shows the date container and hides the name view; the else branch does the
        // opposite, so either branch fully resets a recycled row.
        if (diplayDate(lnsCategory)) {
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.category.setVisibility(View.GONE);

            String dayOfWeek = getDayOfWeek(lnsCategory);
            String month = getMonth(lnsCategory);

            // With neither a weekday nor a month, the day of month is the only visible part and is
            // centered. If either one is present, it is aligned to the start and centered
            // vertically beside them.
            if(TextUtils.isEmpty(dayOfWeek) && TextUtils.isEmpty(month))
                viewHolder.dayOfMonth.setGravity(Gravity.CENTER);
            else
                viewHolder.dayOfMonth.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            // The weekday and month are hidden when their helper returns null or an empty string,
            // so a recycled row never shows the previous category's text.
            if (!TextUtils.isEmpty(dayOfWeek)) {
                viewHolder.dayOfWeek.setVisibility(View.VISIBLE);
                viewHolder.dayOfWeek.setText(dayOfWeek);
            } else
                viewHolder.dayOfWeek.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(month)) {
                viewHolder.month.setVisibility(View.VISIBLE);
                viewHolder.month.setText(month);
            } else
                viewHolder.month.setVisibility(View.GONE);

            viewHolder.dayOfMonth.setText(getDayOfMonth(lnsCategory));

        } else {
            // In name mode the label comes straight from getName, not from formatDisplayName as in
            // the other templates.
            viewHolder.linearLayout.setVisibility(View.GONE);
            viewHolder.category.setVisibility(View.VISIBLE);
            viewHolder.category.setText(lnsCategory.getName());
        }

        // Counter text is set only when counters are shown; otherwise the counter was made GONE in
        // the styling block.
        if (mDisplayCounters) {
            viewHolder.count.setText(String.valueOf(lnsCategory.getCount()));
        }

        return view;
    }

    /**
     * Caches the date parts, name, counter and chevron of one row; an instance lives in each
     * inflated row's tag.
     */
    static class ViewHolder {
        LinearLayout linearLayout;
        TextView dayOfWeek;
        TextView month;
        TextView dayOfMonth;
        TextView category;
        TextView count;
        ImageView chevron;
    }
}
