/*
 * Turns cursor rows of LNS entities into social-feed list rows. newView inflates a row, caches its
 * child views in a ViewHolder tag and fixes its colors from the row's highlight flag or cursor
 * position, preferring design colors over resource defaults. bindView reads that tag back and
 * fills in per-row data: favorite state, a category icon drawn inside the date view, a relative
 * time, a title with the first search match in bold, and either a remote icon or a chevron.
 * Headers are reduced to one invisible section, while header colors still come from the design
 * with action bar fallbacks.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;

import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;

public class LnsListTemplate1SocialFeedAdapter extends LnsListGenericAdapter {

    /**
     * Used only in bindView to resolve the icon of an entity's first category.
     */
    LnsModuleProvider mProvider;

    /**
     * Never null once the constructor finishes, so the later dereferences in newView, bindView and
     * the header color methods rely on that.
     */
    DesignListLns mLnsListDesign;

    public LnsListTemplate1SocialFeedAdapter(Context context,
                                             Cursor sqlite,
                                             LnsModuleProvider lnsModuleProvider,
                                             LnsModuleDesignProvider designProvider,
                                             OnFavoriteClickListener onFavoriteListener,
                                             TimeZone eventTimeZone,
                                             boolean displayStar, boolean displayLightStatus) {
        super(context, sqlite, designProvider, onFavoriteListener, eventTimeZone, displayStar, displayLightStatus);
        mProvider = lnsModuleProvider;
        mLnsListDesign = designProvider.getLnsListDesign();
        // A design provider without a list design falls back to an empty DesignListLns rather than
        // leaving the field null.
        if(mLnsListDesign == null) {
            mLnsListDesign = new DesignListLns();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the root view is not attached to the list here;
        // CursorAdapter attaches the returned view itself.
        View view = mLayoutInflater.inflate(R.layout.lns_list_item_entity_template_1_social, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.flipImageView = (FlipImageView) view.findViewById(R.id.checkBox_star);
        viewHolder.date = (TargetTextView) view.findViewById(R.id.textview_entity_date);
        viewHolder.title = (TextView) view.findViewById(R.id.textview_entity_name);
        viewHolder.icon = (ImageView) view.findViewById(R.id.imageView_item_icon);
        viewHolder.chevron = (ImageView) view.findViewById(R.id.imageview_chevron);
        view.setTag(viewHolder);

        // Hides the star when there is no listener or stars are turned off; bindView likewise
        // wires the star only when a listener exists.
        if (mOnFavoriteClickListener == null || !mDisplayStar) {
            viewHolder.flipImageView.setVisibility(View.GONE);
        }

        // Title and text both start from the module text color, and each state branch below may
        // replace either one from the design.
        int titleColor = mModuleDesignProvider.getTextColor();
        int textColor = mModuleDesignProvider.getTextColor();
        int backgroundColor;

        // Colors are chosen once, when the row is inflated, from the cursor row current at that
        // moment; bindView does not change them. Example: position 0 is not highlighted and 0 % 2
        // == 0, so it takes the odd colors, while position 1 takes the even ones.
        if (LnsListCursorHelper.isHighlight(cursor)) {
            if (mLnsListDesign != null) {
                // The design's highlight background is tried first, with the highlight color from
                // resources passed as the fallback.
                backgroundColor = getColor(mLnsListDesign.getBgHighCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_highlight_color, null));

                titleColor = getColor(mLnsListDesign.getTlHighCol(), titleColor);
                textColor = getColor(mLnsListDesign.getTxtHighCol(), textColor);
            } else {
                backgroundColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_highlight_color, null);
            }
        } else if (cursor.getPosition() % 2 == 0) {
            if (mLnsListDesign != null) {
                backgroundColor = getColor(mLnsListDesign.getBgOddCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null));

                titleColor = getColor(mLnsListDesign.getTlOddCol(), titleColor);
                textColor = getColor(mLnsListDesign.getTxtOddCol(), textColor);
            } else {
                backgroundColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null);
            }
        } else {
            if (mLnsListDesign != null) {
                backgroundColor = getColor(mLnsListDesign.getBgEvenCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null));

                titleColor = getColor(mLnsListDesign.getTlEvenCol(), titleColor);
                textColor = getColor(mLnsListDesign.getTxtEvenCol(), textColor);
            } else {
                backgroundColor = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null);
            }
        }

        viewHolder.date.setTextColor(textColor);

        viewHolder.title.setTextColor(titleColor);

        // The favorite icon is tinted only when the design names a color, which is parsed with 0
        // as its fallback.
        if (!TextUtils.isEmpty(mLnsListDesign.getFavICol())) {
            viewHolder.flipImageView.setColorFilter(ColorUtils.parseColor(mLnsListDesign.getFavICol(), 0));
        }

        // Stays null when no favorite background color is set, so the setBackground call below
        // leaves the star without a circle background.
        Drawable starBackground = null;
        if (!TextUtils.isEmpty(mLnsListDesign.getFavBgCol())) {
            starBackground = ContextCompat.getDrawable(mContext, R.drawable.fav_icon_circle_background);
            DrawableUtils.withColorFilter(starBackground,
                    ColorUtils.parseColor(mLnsListDesign.getFavBgCol(), 0));
        }

        DrawableUtils.setBackground(viewHolder.flipImageView, starBackground);

        // The chevron drawable is tinted in place and set again, with light gray used if the
        // design color cannot be parsed.
        if (mLnsListDesign != null && !TextUtils.isEmpty(mLnsListDesign.getChevCol())) {
            Drawable drawable = viewHolder.chevron.getDrawable();

            DrawableUtils.withColorFilter(drawable, ColorUtils.parseColor(mLnsListDesign.getChevCol(), Color.LTGRAY));

            viewHolder.chevron.setImageDrawable(drawable);
        }

        view.setBackgroundColor(backgroundColor);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // The row id drives three lookups: the entity record, its favorite state and the listener
        // that changes it.
        final String id = LnsListCursorHelper.getId(cursor);
        LnsEntityDao lnsEntityDao = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLnsEntityDao();
        // Queries the DAO on every bind for the single entity with this id; its category list
        // decides whether a category icon is loaded.
        LnsEntity lnsEntity = lnsEntityDao.queryBuilder().where(LnsEntityDao.Properties.Id.eq(id)).unique();
        if (mOnFavoriteClickListener != null) {
            LnsManager lnsManager = new LnsManager(Application.getInstance().getEventId());
            // Favorite state comes from LnsManager, not the cursor, so it reflects the stored
            // value at bind time.
            boolean favorite = lnsManager.getFavorite(id);
            holder.flipImageView.setFlipped(favorite, false);
            // The listener captures the id and the current cursor position, so each bind replaces
            // the listener left by a recycled row.
            holder.flipImageView.setOnClickListener(new LnsListGenericAdapter.OnFavoriteChangeListener(id, cursor.getPosition()));
        }

        // Null when the entity has no categories, and an empty string when the lookup throws; both
        // skip the icon load below. Only the first category is consulted.
        String categoryIcon = null;
        if (!CollectionsUtils.isEmpty(lnsEntity.getALnsEntityCategoryList())) {
            categoryIcon = "";
            try {
                categoryIcon = mProvider.getCategory(Application.getInstance().getEventId(),
                        lnsEntity.getALnsEntityCategoryList().get(0).getIdCategory()).getIcon();
            } catch (Exception ignored) {}
        }

        // The category icon is loaded into the date view
        if (!TextUtils.isEmpty(categoryIcon)) {
            // Loads the icon into the date TargetTextView at a square size taken from the social
            // feed icon dimension.
            GEPicasso.with(context)
                    .load(categoryIcon)
                    .resize((int) context.getResources().getDimension(R.dimen.list_item_socialfeed_icon),
                            (int) context.getResources().getDimension(R.dimen.list_item_socialfeed_icon))
                    .into(holder.date);
        } else {
            // A recycled row keeps neither the icon of its earlier row nor a load still pending for it.
            GEPicasso.with(context).cancelRequest(holder.date);
            holder.date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        Date startDate = LnsListCursorHelper.getStartDate(cursor);
        // A missing start date hides the whole date view, and the category icon drawn inside it
        // with it.
        if (startDate != null) {
            // Formats the start time relative to now, for example five minutes ago.
            holder.date.setText(DateUtils.getRelativeTimeSpanString(startDate.getTime()));
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        String title = LnsListCursorHelper.getName(cursor);
        String subtitle = LnsListCursorHelper.getName2(cursor);
        // Title and subtitle are joined with a single space, so "Talk" and "Room A" become "Talk
        // Room A".
        CharSequence spannableText = StringUtils.join(' ', new String[]{title, subtitle});
        Matcher matcher;
        // The matcher is assigned only when a search pattern exists, and only the first match gets
        // the bold span; the span's start is inclusive and its end exclusive.
        if (!TextUtils.isEmpty(spannableText)
                && mCurrentPatternSearch != null
                && (matcher = mCurrentPatternSearch.matcher(spannableText)).find()) {
            SpannableStringBuilder sc = new SpannableStringBuilder(spannableText);
            sc.setSpan(mBoldSpannable, matcher.start(), matcher.end(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableText = sc;
        }

        if (!TextUtils.isEmpty(spannableText)) {
            holder.title.setText(spannableText);
            // The design may limit the title's lines; without that setting the title gets two
            // lines.
            holder.title.setMaxLines(mLnsListDesign.getMlTitle() != null ? mLnsListDesign.getMlTitle() : 2);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        String icon = LnsListCursorHelper.getIcon(cursor);
        if (!TextUtils.isEmpty(icon)) {
            // A transparent placeholder keeps a recycled row from showing its earlier image while
            // the new one loads.
            GEPicasso.with(mContext)
                    .load(icon)
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .into(holder.icon, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The icon and chevron switch visibility only when the load ends, so
                            // each row shows exactly one of them.
                            holder.chevron.setVisibility(View.GONE);
                            holder.icon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            holder.chevron.setVisibility(View.VISIBLE);
                            holder.icon.setVisibility(View.GONE);
                        }
                    });

        } else {
            // Cancelling a pending load keeps a late callback from a recycled row from showing the
            // icon again over the chevron.
            GEPicasso.with(mContext).cancelRequest(holder.icon);
            holder.chevron.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The convertView passed in is ignored; each call returns a new view that is already gone,
        // so no header is drawn.
        convertView = new View(mContext);
        convertView.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // All positions share header id 0, so every row falls into one section.
        return 0;
    }

    @Override
    public int getHeaderBackgroundColor() {
        // A design group background color is parsed with the action bar end color as fallback, and
        // that color is also used when none is set.
        return !TextUtils.isEmpty(mLnsListDesign.getLGpBgCol()) ? ColorUtils.parseColor(mLnsListDesign.getLGpBgCol(), mModuleDesignProvider.getActionBarEndColor()) : mModuleDesignProvider.getActionBarEndColor();
    }

    @Override
    public int getHeaderTextColor() {
        // Same scheme for the header text, with the action bar title color as the fallback and
        // default.
        return !TextUtils.isEmpty(mLnsListDesign.getLGpTxtCol()) ? ColorUtils.parseColor(mLnsListDesign.getLGpTxtCol(), mModuleDesignProvider.getActionBarTitleColor()) : mModuleDesignProvider.getActionBarTitleColor();
    }

    /**
     * Created once per inflated row in newView and read back from the view tag in bindView, so
     * children are looked up only on inflation.
     */
    static class ViewHolder {
        TargetTextView date;
        TextView title;
        ImageView icon;
        FlipImageView flipImageView;
        ImageView chevron;
    }

}
