/*
 * Binds category rows for the second template layout, reusing recycled rows through a ViewHolder
 * kept in the view's tag. Each getView call shows or hides the lock badge and applies parity-based
 * row, title and counter colors. It styles the favorite star from the design's icon and background
 * colors, then fills the title, counter, icon and color indicator. The icon and the chevron take
 * turns: a successful Picasso load shows the icon and hides the chevron, while a failed load or a
 * category with no icon shows the chevron instead.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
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
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;

import java.util.List;

public class LnsCategoriesTemplate1Adapter extends LnsCategoriesAdapter {
    /**
     * Category list design for colors, favorite star styling and the title line limit; the
     * constructor replaces a null from the provider with a new DesignListCat.
     */
    DesignListCat mListCatDesign;

    public LnsCategoriesTemplate1Adapter(Context context, List<LnsCategory> categories, LnsModuleDesignProvider design, LnsModuleProvider moduleProvider, LnsSettings lnsSettings) {
        super(context, categories, design, moduleProvider, lnsSettings);
        mListCatDesign = design.getCatListDesign();

        if ( mListCatDesign == null)
            mListCatDesign = new DesignListCat();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LnsCategoriesTemplate1Adapter.ViewHolder viewHolder;
        LnsCategory lnsCategory = getItem(position);
        // Only inflation runs once per row; styling and the lock badge are applied on every call
        // so recycled rows follow their current position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(R.layout.lns_list_item_category_template_1, parent, false);
            view.setTag(viewHolder);
            viewHolder.color = view.findViewById(R.id.view_list_item_color_indicator);
            viewHolder.star = (FlipImageView) view.findViewById(R.id.checkBox_star);
            viewHolder.name = (TextView) view.findViewById(R.id.textView_list_item_category_name);
            viewHolder.lockedCategoryIcon = (RelativeLayout) view.findViewById(R.id.locked_category_icon);
            viewHolder.chevron = (ImageView) view.findViewById(R.id.imageview_chevron);
            viewHolder.img = (ImageView) view.findViewById(R.id.imageview_list_item_category_img);
            viewHolder.count = (TextView) view.findViewById(R.id.textView_list_item_category_count);
        } else {
            view = convertView;
            viewHolder = (LnsCategoriesTemplate1Adapter.ViewHolder) view.getTag();
        }

        // The isEmpty check guards getDisplay before equals, so only a display value exactly equal
        // to "lock" shows the badge.
        if ( !TextUtils.isEmpty(lnsCategory.getDisplay()) && lnsCategory.getDisplay().equals("lock")) {
            viewHolder.lockedCategoryIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lockedCategoryIcon.setVisibility(View.GONE);
        }

            Integer bgColor, catListTextColor, countBgColor, countTextColor;
            Drawable backgroundStarDrawable = null;
            catListTextColor = mDesign.getTextColor();

            // Even positions use the Odd getters and ge_list_odd_color: position 0, the first row,
            // is odd when counted from one. Position 1 uses the Even set.
            if (position%2==0) {
                if( mListCatDesign != null){
                    bgColor = getColor(mListCatDesign.getBgOddCol(),ResourcesCompat.getColor(mContext .getResources(), R.color.ge_list_odd_color, null));
                    // The title color is reassigned first so that the counter background is passed
                    // this row's title color, and the counter text this row's background, as the
                    // second argument of getColor.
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

            // The star's color filter is set only when the design gives a favorite icon color
            // string; ColorUtils.parseColor is passed 0 as its second argument.
            if (!TextUtils.isEmpty(mListCatDesign.getFavICol())) {
                Integer favColor = ColorUtils.parseColor(mListCatDesign.getFavICol(), 0);
                viewHolder.star.setColorFilter(favColor);
            }

            // A background drawable is built only when a favorite background color is given: the
            // circle drawable is fetched and a color filter of the parsed color is applied through
            // DrawableUtils.
            if (!TextUtils.isEmpty(mListCatDesign.getFavBgCol())) {
                backgroundStarDrawable = ContextCompat.getDrawable(mContext, R.drawable.fav_icon_circle_background);
                DrawableUtils.withColorFilter(backgroundStarDrawable, ColorUtils.parseColor(mListCatDesign.getFavBgCol(), 0));
            }

           // Runs on every bind, passing null when no favorite background color is set, so the
           // star's background is reassigned each time instead of kept from the row's previous
           // use.
           DrawableUtils.setBackground(viewHolder.star, backgroundStarDrawable);

            viewHolder.name.setTextColor(catListTextColor);
            // Counter colors are applied only when non-null, leaving the layout's counter styling
            // in the branches that set them to null.
            if(countBgColor!= null)
                viewHolder.count.setBackgroundColor(countBgColor);
            if(countTextColor != null)
                viewHolder.count.setTextColor(countTextColor);
            viewHolder.count.setVisibility(mDisplayCounters ? View.VISIBLE : View.GONE);

        LnsCategory category = getItem(position);
        viewHolder.name.setText(formatDisplayName(category));
        // The title line limit comes from getMlTitle, falling back to 2 when it returns null.
        viewHolder.name.setMaxLines(mListCatDesign.getMlTitle() != null ? mListCatDesign.getMlTitle() : 2);

        if (mDisplayCounters) {
            viewHolder.count.setText(String.valueOf(category.getCount()));
        }

        if (!TextUtils.isEmpty(category.getIcon())) {
            // A final copy is needed for the anonymous callback; a recycled row's pending load is
            // cancelled below when its new category has no icon.
            final ViewHolder vH = viewHolder;
            // A new load into the same ImageView replaces any earlier Picasso request for it. The
            // transparent placeholder blanks the previous bitmap while the new icon loads; the
            // chevron and icon visibility are changed only by the callback.
            GEPicasso
                    .with(mContext)
                    .load(category.getIcon())
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .into(viewHolder.img, new Callback() {
                        @Override
                        public void onSuccess() {
                            // A loaded icon takes the chevron's place.
                            vH.chevron.setVisibility(View.GONE);
                            vH.img.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            // A failed load falls back to the chevron, the same as a category with
                            // no icon.
                            vH.chevron.setVisibility(View.VISIBLE);
                            vH.img.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Without this cancel, a load started for the row's earlier category could still
            // finish, and its onSuccess would hide the chevron shown here and reveal that old
            // icon.
            GEPicasso.with(mContext).cancelRequest(viewHolder.img);
            viewHolder.chevron.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.GONE);
        }

        // The indicator is loaded through Picasso from a URI with scheme colors and the category
        // color as its only path segment. The view at that id is cast to Target, so it must
        // implement Picasso's Target or the cast throws ClassCastException.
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
     * Caches a row's child views; one instance is created on inflation and kept in the row's tag
     * for reuse.
     */
    static class ViewHolder {
        TextView name;
        TextView count;
        ImageView chevron;
        ImageView img;
        View color;
        RelativeLayout lockedCategoryIcon;
        FlipImageView star;
    }
}
