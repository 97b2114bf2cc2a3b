/*
 * Binds category rows for the V4 list template from a list of LnsCategory, reusing rows through a
 * ViewHolder kept in the view tag. Text colour and counter visibility are set once, when a row is
 * inflated. The name, counter, lock icon, category icon, map pin, colour indicator and parity
 * background are rebound on every call.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.squareup.picasso.Target;

import java.util.List;

public class LnsCategoriesTemplateV4Adapter extends LnsCategoriesAdapter {

    public LnsCategoriesTemplateV4Adapter(Context context, List<LnsCategory> list, LnsModuleDesignProvider design, LnsModuleProvider module, LnsSettings settings) {
        super(context, list, design, module, settings);
    }

    /**
     * Child views are looked up once per inflated row and stored as its tag.
     */
    static class ViewHolder {
        TextView name;
        FlipImageView star;
        ImageView img;
        View color;
        TextView count;
        ImageView mapPin;
        RelativeLayout lockedCategoryIcon;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder = null;

        LnsCategory item = getItem(position);
        if (row == null) {
            holder = new ViewHolder();
            row = this.mLayoutInflater.inflate(R.layout.lns_list_item_category, parent, false);
            row.setTag(holder);

            holder.name = (TextView) row.findViewById(R.id.textView_list_item_category_name);
            holder.count = (TextView) row.findViewById(R.id.textView_list_item_category_count);
            holder.lockedCategoryIcon = (RelativeLayout) row.findViewById(R.id.locked_category_icon);
            holder.img = (ImageView) row.findViewById(R.id.imageview_list_item_category_img);
            holder.mapPin = (ImageView) row.findViewById(R.id.imageview_list_map_pin_icon);
            holder.color = row.findViewById(R.id.view_list_item_color_indicator);
            holder.star = (FlipImageView) row.findViewById(R.id.checkBox_star);

            // Applied only at inflation, so a later change to mDisplayCounters alters the counter
            // visibility of newly inflated rows alone, though counter text is still set per bind.
            holder.name.setTextColor(mDesign.getTextColor());

            holder.count.setVisibility(mDisplayCounters ? View.VISIBLE : View.GONE);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        item = getItem(position);

        // The lock icon is set on every bind so a recycled row shows the current category's lock state.
        if (!TextUtils.isEmpty(item.getDisplay()) && item.getDisplay().equals("lock")) {
            holder.lockedCategoryIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockedCategoryIcon.setVisibility(View.GONE);
        }

        holder.name.setText(formatDisplayName(item));
        if (mDisplayCounters) {
            holder.count.setText(String.valueOf(item.getCount()));
        }

        // The icon is loaded through GEPicasso's placeholder helper; with no icon the image view
        // is hidden.
        if (!TextUtils.isEmpty(item.getIcon())) {
            GEPicasso.loadWithPlaceHolder(mContext, item.getIcon()).into(holder.img);
            holder.img.setVisibility(View.VISIBLE);

        } else {
            holder.img.setVisibility(View.GONE);
        }

        setMapPin(item, holder.mapPin);

        if (item.getColor() != null) {
            // Same colors-scheme URI as the other template: the colour value is the single path
            // segment, and the indicator view is cast to Picasso's Target.
            GEPicasso.with(mContext).load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(item.getColor())).build()).into((Target) holder.color);
            holder.color.setVisibility(View.VISIBLE);
        } else {
            holder.color.setVisibility(View.GONE);
        }

        // Background by parity: positions 0, 2, 4 use ge_list_odd_color, and positions 1, 3, 5 use
        // ge_list_even_color.
        if (position % 2 == 0) {
            row.setBackgroundResource(R.color.ge_list_odd_color);
        } else {
            row.setBackgroundResource(R.color.ge_list_even_color);
        }
        return row;
    }

}
