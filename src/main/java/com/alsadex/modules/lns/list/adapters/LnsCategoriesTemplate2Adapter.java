/*
 * Binds category rows for the second list template from a list of LnsCategory. getView inflates or
 * reuses a row whose ViewHolder is kept in the view tag. It colours the row by the parity of its
 * position from the category-list design, sets the lock, counter and name fields, then starts
 * image loads through GEPicasso. A background image is requested only after layout: a
 * BackgroundLayoutObserver on the row's ViewTreeObserver waits for a non-zero size and loads a
 * bitmap cropped to it. The bitmap is applied only if the row's holder still points at that
 * observer.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class LnsCategoriesTemplate2Adapter extends LnsCategoriesAdapter {

    /**
     * Per-row cache of child views, stored as the row's tag on inflation. bgObserver is the
     * observer currently registered for the row, and the observer's Target compares itself against
     * it to drop bitmaps meant for an earlier item.
     */
    static class ViewHolder {
        TextView name;
        FlipImageView star;
        ImageView img;
        View color;
        TextView count;
        RelativeLayout lockedCategoryIcon;
        ImageView chevron;
        BackgroundLayoutObserver bgObserver;
    }

    /**
     * The constructor replaces a null design with a new DesignListCat, so getView calls its
     * getters without null checks.
     */
    private DesignListCat mListCatDesign;

    public LnsCategoriesTemplate2Adapter(Context context, List<LnsCategory> categories, LnsModuleDesignProvider design, LnsModuleProvider module, LnsSettings settings) {
        super(context, categories, design, module, settings);
        mListCatDesign = design.getCatListDesign();
        if (mListCatDesign == null) {
            mListCatDesign = new DesignListCat();
        }
    }

    /**
     * Defers the background request until the row has a measured size, because the load is resized
     * to exactly the row's width and height. It stays registered until a bitmap is applied, so
     * every later layout pass starts another request until then.
     */
    private class BackgroundLayoutObserver implements ViewTreeObserver.OnGlobalLayoutListener {

        private View mView;
        private String mBackground;

        public BackgroundLayoutObserver(final View view, final String background) {
            mView = view;
            mBackground = background;
        }

        @Override
        public void onGlobalLayout() {
            final int h = mView.getHeight();
            final int w = mView.getWidth();

            // An unmeasured row reports 0, so nothing is requested until both sides are non-zero;
            // a 720x160 row then gets a 720x160 center-cropped bitmap.
            if (h != 0 && w != 0) {
                GEPicasso.loadWithPlaceHolder(mContext, mBackground)
                        .resize(w, h)
                        .centerCrop()
                        .into(target);
            }
        }

        /**
         * Kept in a field because Picasso holds a Target only weakly; the observer, reachable from
         * the view tree and the holder, keeps it alive until the bitmap arrives.
         */
        private Target target = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // If the row was rebound since this request began, the holder points at a newer
                // observer or at null, and this bitmap belongs to the earlier item, so it is
                // dropped.
                if (((ViewHolder) mView.getTag()).bgObserver != BackgroundLayoutObserver.this) {
                    return;
                }
                @SuppressWarnings("deprecation")
                Drawable d = new BitmapDrawable(mContext.getResources(), bitmap);
                DrawableUtils.setBackground(mView, d);
                // The listener is removed only on success; after a failure onBitmapFailed does
                // nothing, so the next layout pass requests the image again.
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(BackgroundLayoutObserver.this);
            }

            @Override
            public void onBitmapFailed(final Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

        };
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        Integer oddColor = null;
        Integer countBgColor = null;
        Integer textColor = null;
        Integer countTextColor = null;
        ViewHolder holder = null;

        LnsCategory item = getItem(position);
        if (row == null) {
            holder = new ViewHolder();
            row = this.mLayoutInflater.inflate(R.layout.lns_list_item_category_template_2, parent, false);
            row.setTag(holder);

            holder.color = row.findViewById(R.id.view_list_item_color_indicator);
            holder.star = (FlipImageView) row.findViewById(R.id.checkBox_star);
            holder.name = (TextView) row.findViewById(R.id.textView_list_item_category_name);
            holder.lockedCategoryIcon = (RelativeLayout) row.findViewById(R.id.locked_category_icon);
            holder.chevron = (ImageView) row.findViewById(R.id.imageview_chevron);
            holder.img = (ImageView) row.findViewById(R.id.imageview_list_item_category_img);
            holder.count = (TextView) row.findViewById(R.id.textView_list_item_category_count);
        } else {
            holder = (ViewHolder) row.getTag();
        }

            // Colours are applied on every call, so a recycled row takes the odd or even palette
            // of its current position.
            textColor = mDesign.getTextColor();

            // Even positions take the design's Odd values and odd positions the Even values:
            // position 0 uses getBgOddCol, position 1 getBgEvenCol. The row colour falls back to
            // the matching ge_list resource colour, and the title colour falls back to the design
            // text colour.
            if (position % 2 == 0) {
                if (mListCatDesign != null) {
                    oddColor = getColor(mListCatDesign.getBgOddCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null));
                    textColor = getColor(mListCatDesign.getTlOddCol(), textColor);
                    // The counter badge defaults to the inverse of the row: its background falls
                    // back to the resolved title colour, and its text to the row colour. With no
                    // badge colours set, dark titles on a light row give a dark badge with light
                    // digits.
                    countBgColor = getColor(mListCatDesign.getCtBgOddCol(), textColor);
                    countTextColor = getColor(mListCatDesign.getCtTxtOdCol(), oddColor);
                } else {
                    oddColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null);
                }
            } else {
                if (mListCatDesign != null) {
                    oddColor = getColor(mListCatDesign.getBgEvenCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null));
                    textColor = getColor(mListCatDesign.getTlEvenCol(), textColor);
                    countBgColor = getColor(mListCatDesign.getCtBgEvCol(), textColor);
                    countTextColor = getColor(mListCatDesign.getCtTxtEvCol(), oddColor);
                } else {
                    oddColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null);
                }
            }

            // setBackgroundColor replaces any background drawable, so a recycled row loses the
            // previous item's image here; a new one appears only if an observer below loads one.
            row.setBackgroundColor(oddColor);

            if (!TextUtils.isEmpty(mListCatDesign.getFavICol())) {
                holder.star.setColorFilter(ColorUtils.parseColor(mListCatDesign.getFavICol(), 0));
            }

            Drawable bg = null;
            if (!TextUtils.isEmpty(mListCatDesign.getFavBgCol())) {
                bg = ContextCompat.getDrawable(mContext, R.drawable.fav_icon_circle_background);
                DrawableUtils.withColorFilter(bg, ColorUtils.parseColor(mListCatDesign.getFavBgCol(), 0));
            }
            // Called even when bg is null, which clears a circle background left by an earlier
            // bind.
            DrawableUtils.setBackground(holder.star, bg);

            holder.name.setTextColor(textColor);
            if (countBgColor != null)
                holder.count.setBackgroundColor(countBgColor);
            if (countTextColor != null)
                holder.count.setTextColor(countTextColor);

            holder.count.setVisibility(mDisplayCounters ? View.VISIBLE : View.GONE);

        item = getItem(position);

        if (!TextUtils.isEmpty(item.getDisplay()) && item.getDisplay().equals("lock")) {
            holder.lockedCategoryIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockedCategoryIcon.setVisibility(View.GONE);
        }

        // Background source is the category's own image first, then the design placeholder; with
        // neither, no observer is registered and the row keeps only its colour.
        String url = null;
        if (!TextUtils.isEmpty(item.getBgImg())) {
            url = item.getBgImg();
        } else if (!TextUtils.isEmpty(mDesign.getCatBgPlaceholder())) {
            url = mDesign.getCatBgPlaceholder();
        }

        // The old observer is unregistered and cleared first, so it stops requesting its URL and
        // its Target fails the identity check if its bitmap still arrives.
        if (holder.bgObserver != null) {
            row.getViewTreeObserver().removeGlobalOnLayoutListener(holder.bgObserver);
            holder.bgObserver = null;
        }
        if (!TextUtils.isEmpty(url)) {
            // The previous observer of a recycled row is replaced, so only the latest URL is
            // applied to the row.
            holder.bgObserver = new BackgroundLayoutObserver(row, url);
            row.getViewTreeObserver().addOnGlobalLayoutListener(holder.bgObserver);
        }

        holder.name.setText(formatDisplayName(item));
        // The title line limit comes from the design, or 2 when unset.
        holder.name.setMaxLines(mListCatDesign.getMlTitle() != null ? mListCatDesign.getMlTitle() : 2);
        if (mDisplayCounters) {
            holder.count.setText(String.valueOf(item.getCount()));
        }

        if (!TextUtils.isEmpty(item.getIcon())) {
            // Final copy for the anonymous Callback, which shows the icon and hides the chevron on
            // success, and does the reverse on error.
            final ViewHolder capturedHolder = holder;
            GEPicasso.with(mContext)
                    .load(item.getIcon())
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .into(holder.img, new Callback() {

                        @Override
                        public void onSuccess() {
                            capturedHolder.chevron.setVisibility(View.GONE);
                            capturedHolder.img.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            capturedHolder.chevron.setVisibility(View.VISIBLE);
                            capturedHolder.img.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Cancelling any pending request on this ImageView keeps an icon requested for an
            // earlier item of a recycled row from appearing later.
            GEPicasso.with(mContext).cancelRequest(holder.img);
            holder.chevron.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
        }


        if (item.getColor() != null) {
            // The colour goes to GEPicasso as a URI with scheme colors and the colour value as its
            // only path segment. It is delivered to the indicator view cast to Picasso's Target,
            // so that view must implement Target or the cast throws ClassCastException.
            GEPicasso.with(mContext).load(new Uri.Builder().scheme("colors").appendPath(String.valueOf(item.getColor())).build()).into((Target) holder.color);
            holder.color.setVisibility(View.VISIBLE);
        } else {
            holder.color.setVisibility(View.GONE);
        }
        return row;
    }

}
