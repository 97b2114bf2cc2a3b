/*
 * Binds category rows for the first template layout. getView inflates a new row, or reuses a
 * recycled one through the ViewHolder kept in its tag. It then colors the row from the category
 * list design, alternating by position parity. Finally it fills the lock badge, title, counter,
 * icon, map pin and color indicator from the category at that position.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.squareup.picasso.Target;

import java.util.List;

public class LnsCategoriesTemplate0Adapter extends LnsCategoriesAdapter {

    /**
     * Category list design used for the colors and the title line limit; the constructor swaps a
     * null from the provider for a new DesignListCat, so construction leaves it non-null.
     */
    DesignListCat mListCatDesign;

    public LnsCategoriesTemplate0Adapter(Context context, List<LnsCategory> categories, LnsModuleDesignProvider design, LnsModuleProvider moduleProvider, LnsSettings lnsSettings) {
        super(context, categories, design, moduleProvider, lnsSettings);
        mListCatDesign = design.getCatListDesign();

        if ( mListCatDesign == null)
            mListCatDesign = new DesignListCat();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        LnsCategory lnsCategory = getItem(position);
        // Colors and counter visibility are applied on every call, so recycled rows follow
        // their current position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.lns_list_item_category_template_0, parent, false);
            // The holder is stored as the tag only on inflation, so a recycled row skips the
            // findViewById calls and reads the holder back in the else branch.
            view.setTag(viewHolder);
            viewHolder.name = (TextView) view.findViewById(R.id.textView_list_item_category_name);
            viewHolder.count = (TextView) view.findViewById(R.id.textView_list_item_category_count);
            viewHolder.lockedCategoryIcon = (RelativeLayout) view.findViewById(R.id.locked_category_icon);
            viewHolder.img = (ImageView) view.findViewById(R.id.imageview_list_item_category_img);
            viewHolder.mapPin = (ImageView) view.findViewById(R.id.imageview_list_map_pin_icon);
            viewHolder.color = view.findViewById(R.id.view_list_item_color_indicator);
            viewHolder.star = (FlipImageView) view.findViewById(R.id.checkBox_star);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

            Integer bgColor, catListTextColor, countBgColor, countTextColor;
            catListTextColor = mDesign.getTextColor();
            // Parity picks the palette: position 0, the first row, takes the Odd getters and
            // ge_list_odd_color; position 1 takes the Even ones, and the two keep alternating.
            if (position%2==0) {
                if( mListCatDesign != null){
                    bgColor = getColor(mListCatDesign.getBgOddCol(),ResourcesCompat.getColor(mContext .getResources(), R.color.ge_list_odd_color, null));
                    // The title color is replaced before the counter colors are derived. So the
                    // counter background is passed this row's title color, not the design's base
                    // text color, and the counter text is passed this row's background; reordering
                    // these lines changes those arguments.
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
            viewHolder.name.setTextColor(catListTextColor);
            // Counter colors are applied only when non-null, which leaves the layout's own counter
            // styling whenever the branch sets them to null.
            if(countBgColor!= null)
                viewHolder.count.setBackgroundColor(countBgColor);
            if(countTextColor != null)
                viewHolder.count.setTextColor(countTextColor);
            viewHolder.count.setVisibility(mDisplayCounters ? View.VISIBLE : View.GONE);

        LnsCategory category = getItem(position);
        // The lock badge follows the category at this position, on fresh and recycled rows alike.
        if (!TextUtils.isEmpty(lnsCategory.getDisplay()) && lnsCategory.getDisplay().equals("lock")) {
            viewHolder.lockedCategoryIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockedCategoryIcon.setVisibility(View.GONE);
        }
        viewHolder.name.setText(formatDisplayName(category));
        // The title line limit comes from getMlTitle, falling back to 2 when it returns null.
        viewHolder.name.setMaxLines(mListCatDesign.getMlTitle() != null ? mListCatDesign.getMlTitle() : 2);

        // Counter text is written only when counters are shown; otherwise the counter was set GONE
        // above, so text left from a recycled row stays hidden.
        if (mDisplayCounters) {
            viewHolder.count.setText(String.valueOf(category.getCount()));
        }

        // A null or empty icon string hides the image view and starts no load.
        if (!TextUtils.isEmpty(category.getIcon())) {
            GEPicasso.loadWithPlaceHolder(mContext, category.getIcon()).into(viewHolder.img);
            viewHolder.img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }

        setMapPin(category, viewHolder.mapPin);

         // The indicator is filled through Picasso with a URI whose scheme is colors and whose
         // single path segment is the category color as a string. The view is cast to Target, so
         // the view at that id must implement Picasso's Target or the cast throws
         // ClassCastException.
         if (category.getColor() != null) {
            GEPicasso.with(mContext)
                    .load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(category.getColor())).build())
                    .into((Target) viewHolder.color);
            viewHolder.color.setVisibility(View.VISIBLE);
        } else {
            viewHolder.color.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches a row's child views so recycled rows are rebound without repeated lookups; each
     * inflated row carries one instance in its tag.
     */
    static class ViewHolder {
        TextView name;
        TextView count;
        ImageView img;
        ImageView mapPin;
        View color;
        RelativeLayout lockedCategoryIcon;
        FlipImageView star;
    }

}
