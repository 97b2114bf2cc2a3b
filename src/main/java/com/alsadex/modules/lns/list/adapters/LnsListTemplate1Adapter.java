/*
 * Renders the rows of a list module from a cursor. newView inflates the row layout, caches its
 * child views in a ViewHolder and fixes the row's colours from the list design: one set for
 * highlighted rows, and alternating sets for the rest. bindView then fills the favourite star, the
 * colour strip, a title with the search match in bold, two subtitles, dates, marker icons loaded
 * from the event database, and an icon, traffic light or chevron. For "scheduler" and "programs"
 * modules sorted by date, getHeaderId groups rows by the short-formatted day of their start date
 * and getHeaderView writes that day into the section header. Highlighted rows are kept out of that
 * grouping when highlights come first.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * List adapter for the first row template, built on the inherited cursor, search, date and header
 * machinery of LnsListGenericAdapter.
 */
public class LnsListTemplate1Adapter extends LnsListGenericAdapter {

    /**
     * Row colour and max-line settings from the design provider, or an empty DesignListLns, so
     * this field is not null once the constructor has run.
     */
    DesignListLns mLnsListDesign;

    /**
     * Module whose type decides whether date formatting and date headers apply.
     */
    LnsModule mModule;

    /**
     * Current sort; only a sort type of "date" turns on date headers.
     */
    LnsSort mSort;

    boolean mHasMoreButton;

    /**
     * The module's areHighlightsFirst flag and hasMoreButton are both handed to the superclass
     * along with the cursor and design provider.
     */
    public LnsListTemplate1Adapter(Context context, Cursor c,
								   LnsModuleDesignProvider moduleDesignProvider,
								   OnFavoriteClickListener onFavoriteClickListener, TimeZone timeZone,
								   LnsModule module,
								   LnsSort sort,
								   boolean hasMoreButton) {
        super(context, c, moduleDesignProvider, onFavoriteClickListener, timeZone, module.areHighlightsFirst(),hasMoreButton);

        // The design may be missing, and newView and bindView call its getters directly, so a
        // default instance stands in for it.
        this.mLnsListDesign = moduleDesignProvider.getLnsListDesign();
        if (this.mLnsListDesign == null) {
            this.mLnsListDesign = new DesignListLns();
        }
        this.mModule = module;
        this.mSort = sort;

        // Scheduler and program rows get a time-only format here, because for these module types
        // getHeaderView puts the day in the section header when the list is sorted by date.
        if ("scheduler".equals(module.getType()) || "programs".equals(module.getType()) ) {
            this.mDatesFormat = new GEDateFormat.Builder()
                                .timeZone(timeZone)
                                .displayOptions(DateUtils.FORMAT_SHOW_TIME)
                                .locale(mContext)
                                .build();
        }

        this.mHasMoreButton = hasMoreButton;
    }

    /**
     * Colours are fixed here, from the row the cursor is on when the view is created, and bindView
     * does not change them. Each design colour goes through the inherited getColor, and the second
     * argument is the resource or provider colour that pairs with it.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        super.newView(context, cursor, parent);

        View view = mLayoutInflater.inflate(R.layout.lns_list_item_entity_template_1, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.colors = view
                .findViewById(R.id.view_list_item_color_indicator);
        viewHolder.flipImageView = (FlipImageView) view.findViewById(R.id.checkBox_star);
        viewHolder.title = (TextView) view.findViewById(R.id.textview_entity_name);
        viewHolder.subtitle = (TextView) view.findViewById(R.id.textview_entity_subtitle);
        viewHolder.subtitle2 = (TextView) view.findViewById(R.id.textview_entity_subtitle2);
        viewHolder.date = (TextView) view.findViewById(R.id.textview_entity_date);
        viewHolder.markers = (LinearLayout) view.findViewById(R.id.linear_layout_markers);
        viewHolder.icon = (ImageView) view.findViewById(R.id.imageView_item_icon);
        viewHolder.lightStatus = (ImageView) view.findViewById(R.id.imageView_item_lightStatus);
        viewHolder.chevron = (ImageView) view.findViewById(R.id.imageview_chevron);
        view.setTag(viewHolder);

        viewHolder.colors.setTag("bg");

        // The star is hidden when nothing handles favourite clicks or the star is turned off, so
        // bindView then never gives it a state.
        if (mOnFavoriteClickListener == null || !mDisplayStar) {
            viewHolder.flipImageView.setVisibility(View.GONE);
        }
        if (!mDisplayLightStatus) {
            viewHolder.lightStatus.setVisibility(View.GONE);
        }

        int bg;

        int tl;
        int tl2;

        // Both text colours start at the provider's text colour, and the design's title colour
        // (tl) and body colour (tl2) are applied over them.
        tl = mModuleDesignProvider.getTextColor();
        tl2 = mModuleDesignProvider.getTextColor();

        // A highlight takes priority over the alternating colours, whatever the row's position.
        if (LnsListCursorHelper.isHighlight(cursor)) {
            if (mLnsListDesign != null) {

                bg = getColor(
                        mLnsListDesign.getBgHighCol(),
                        ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_highlight_color, null)
                );

                tl = getColor(
                        mLnsListDesign.getTlHighCol(), tl);

                tl2 = getColor(
                        mLnsListDesign.getTxtHighCol(), tl2);

            }else{
                bg = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_highlight_color, null);
            }
        }else{
            // Position 0 is even, so it takes the "odd" colours and position 1 takes the "even"
            // ones: rows are counted from one for this naming.
            if (cursor.getPosition() % 2 == 0) {
                if (mLnsListDesign != null) {

                    bg = getColor(
                            mLnsListDesign.getBgOddCol(),
                            ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null)
                    );

                    tl = getColor(
                            mLnsListDesign.getTlOddCol(), tl);
                    tl2 = getColor(
                            mLnsListDesign.getTxtOddCol(), tl2);

                }else{
                    bg = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null);
                }
            }else{
                if (mLnsListDesign != null) {

                    bg = getColor(
                            mLnsListDesign.getBgEvenCol(),
                            ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null)
                    );

                    tl = getColor(
                            mLnsListDesign.getTlEvenCol(), tl);
                    tl2 = getColor(
                            mLnsListDesign.getTxtEvenCol(), tl2);

                }else{
                    bg = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null);
                }
            }
        }

        // The title uses tl, and both subtitles and the date use tl2.
        viewHolder.title.setTextColor(tl);
        viewHolder.subtitle.setTextColor(tl2);
        viewHolder.subtitle2.setTextColor(tl2);
        viewHolder.date.setTextColor(tl2);

        // The star icon is tinted only when the design gives a favourite icon colour. The 0 is the
        // second argument to parseColor.
        if (!TextUtils.isEmpty(mLnsListDesign.getFavICol())) {
            viewHolder.flipImageView.setColorFilter(ColorUtils.parseColor(mLnsListDesign.getFavICol(),0));
        }
        // When no favourite background colour is designed, the background stays null and that null
        // is still passed to setBackground.
        Drawable background = null;
        if (!TextUtils.isEmpty(mLnsListDesign.getFavBgCol())) {
            background = ContextCompat.getDrawable(mContext, R.drawable.fav_icon_circle_background);

            DrawableUtils.withColorFilter(background,ColorUtils.parseColor(mLnsListDesign.getFavBgCol(),0));
        }
        DrawableUtils.setBackground(viewHolder.flipImageView, background);

        // Tints the chevron drawable already in the layout in place, with light grey as the second
        // argument to parseColor.
        if(mLnsListDesign!=null&&!TextUtils.isEmpty(mLnsListDesign.getChevCol())) {

            Drawable drawableChevron = viewHolder.chevron.getDrawable();
            DrawableUtils.withColorFilter(drawableChevron,ColorUtils.parseColor(mLnsListDesign.getChevCol(),Color.LTGRAY));
            viewHolder.chevron.setImageDrawable(drawableChevron);
        }

        view.setBackgroundColor(bg);

        return view;
    }

    /**
     * Views come from the ViewHolder that newView stored as the tag, so only content and
     * visibility change here, never the colours.
     */
    @Override
    public void bindView(View view, Context context, final Cursor cursor) {

        final ViewHolder viewHolder = (ViewHolder) view.getTag();

        String id = LnsListCursorHelper.getId(cursor);

        // The starred state is read for the current event on every bind. The click listener
        // captures this row's id and position, so a recycled view gets a fresh listener each time.
        if (mOnFavoriteClickListener != null) {
            boolean starred = new LnsManager(Application.getInstance().getEventId()).getFavorite(id);

            viewHolder.flipImageView.setFlipped(starred, false);
            viewHolder.flipImageView.setOnClickListener(
                    new OnFavoriteChangeListener(
                            id,
                            cursor.getPosition()
                    )
            );
        }

        String colors = LnsListCursorHelper.getColors(cursor);

        // Display colors
        if (!TextUtils.isEmpty(colors)) {
            // A custom "colors" URI scheme carries the colours string as its path. The indicator
            // view is cast to a Picasso Target, so the layout's indicator must implement Target or
            // this cast throws.
            GEPicasso.with(mContext)
                    .load(new Uri.Builder().scheme("colors").appendPath(colors).build())
                    .into((Target) viewHolder.colors);

            viewHolder.colors.setVisibility(View.VISIBLE);
        } else {
            viewHolder.colors.setVisibility(View.INVISIBLE);
        }


        // Get the fields
        String name = LnsListCursorHelper.getName(cursor);
        String name2 = LnsListCursorHelper.getName2(cursor);

        // Merge name1 & name2
        name = StringUtils.join(' ', new String[]{name, name2});
        // The title defaults to the joined plain name; it becomes a spannable only when the search
        // pattern matches.
        CharSequence title = name;

        if (!TextUtils.isEmpty(name)) {
            // Check for search text matches
            if (mCurrentPatternSearch != null && !TextUtils.isEmpty(name)) {
                // We now have a pattern to search for push it in the regex
                Matcher matcher = mCurrentPatternSearch.matcher(name);

                SpannableStringBuilder stringBuilder = null;
                // if we find something then we instantiate the spannable string in order to set the bold text
                if (matcher.find()) {
                    stringBuilder = new SpannableStringBuilder(name);

                    // Only the first match is bolded. For example, the pattern "ab" in "Tab lab"
                    // bolds indices 1 to 3 only, and the later "ab" stays plain.
                    stringBuilder.setSpan(mBoldSpannable, matcher.start(), matcher.end(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // assign the new string to the title
                if (stringBuilder != null) {
                    title = stringBuilder;
                }
            }
        }

        if (!TextUtils.isEmpty(title)) {
            viewHolder.title.setText(title);
            // A missing design value gives 2 lines; the subtitles below follow the same rule.
            viewHolder.title.setMaxLines(mLnsListDesign.getMlTitle()!=null?mLnsListDesign.getMlTitle():2);
            viewHolder.title.setVisibility(View.VISIBLE);
        }else{
            viewHolder.title.setVisibility(View.GONE);
        }

        // Each subtitle is shown only when its cursor field is non-empty, and is otherwise GONE,
        // so an empty row collapses to the title alone.
        if (!TextUtils.isEmpty(LnsListCursorHelper.getDescription(cursor))) {
            viewHolder.subtitle.setText(LnsListCursorHelper.getDescription(cursor));
            viewHolder.subtitle.setMaxLines(mLnsListDesign.getMlSubTitle()!=null?mLnsListDesign.getMlSubTitle():2);
            viewHolder.subtitle.setVisibility(View.VISIBLE);
        }else{
            viewHolder.subtitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(LnsListCursorHelper.getDescription2(cursor))) {
            viewHolder.subtitle2.setText(LnsListCursorHelper.getDescription2(cursor));
            viewHolder.subtitle2.setMaxLines(mLnsListDesign.getMlSubTitle2()!=null?mLnsListDesign.getMlSubTitle2():2);
            viewHolder.subtitle2.setVisibility(View.VISIBLE);
        }else{
            viewHolder.subtitle2.setVisibility(View.GONE);
        }

        // Display dates
        String strDate = null;
        // With dates turned off, strDate stays null and the date view is hidden below. The
        // formatter receives both start and end dates as read from the cursor.
        if (mDatesVisible) {
            Date startDate = LnsListCursorHelper.getStartDate(cursor);
            Date endDate = LnsListCursorHelper.getEndDate(cursor);

            strDate = mDatesFormat.format(startDate, endDate);
        }

        // Display date
        if (!TextUtils.isEmpty(strDate)) {
            viewHolder.date.setText(strDate);
            viewHolder.date.setVisibility(View.VISIBLE);
        } else {
            viewHolder.date.setVisibility(View.GONE);
        }

        // Looks up the entity by the row id in the current event's database session. Null means no
        // entity, and then the marker area is left as it is.
        LnsEntity entity = Application.getInstance().getDaoSession(Application.getInstance().getEventId())
                .getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.Id.eq(id))
                .unique();

        // if we only have the markers of the element, we can display them with our module db
        if (entity != null) {
            List<String> markersCode = entity.getMarkers();
            List<LnsMarker> allMarkers = entity.getLnsModule().getLnsMarkerList();

            // remove the markers from the view before re-adding them
            viewHolder.markers.removeAllViews();

            // Markers are drawn in the order of the entity's codes. A code with no matching module
            // marker adds nothing, and an empty list on either side draws nothing.
            if (allMarkers != null && allMarkers.size() > 0 && markersCode != null && markersCode.size() > 0) {
                for (String s : markersCode) {
                    // find the marker id in the list of markers and add it to the view
                    for (LnsMarker marker : allMarkers) {
                        // The break stops at the first module marker with this code, so a code
                        // duplicated in the module list still adds only one icon.
                        if (marker.getCode().equals(s)) {
                            ImageView markerIcon = new ImageView(context);
                            GEPicasso.with(context)
                                    .load(marker.getUrl())
                                    .resize(MeasuresUtils.DpToPx(16), MeasuresUtils.DpToPx(16))
                                    .into(markerIcon);
                            markerIcon.setPadding(MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2));
                            viewHolder.markers.addView(markerIcon);
                            break;
                        }
                    }
                }
            }
        }


        final String iconUrl = LnsListCursorHelper.getIcon(cursor);
        // The tag records which URL this view is now showing; the load callbacks compare it so
        // that a late result from a recycled view's earlier row is ignored.
        viewHolder.icon.setTag(iconUrl);

        // With neither an icon nor a light status, control skips to the last branch: chevron
        // shown, icon and light hidden.
        if (!TextUtils.isEmpty(iconUrl) || mDisplayLightStatus) {
            if (!TextUtils.isEmpty(iconUrl)) {
                GEPicasso.with(mContext)
                        .load(iconUrl)
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .fit()
                        .centerCrop()
                        .into(viewHolder.icon, new Callback() {
                            @Override
                            public void onSuccess() {
                                // For example, a view bound to row A and then to row B has tag B,
                                // so A's late success returns here and leaves B's state alone.
                                if (!iconUrl.equals(viewHolder.icon.getTag())) {
                                    return;
                                }
                                //hide placeholder
                                viewHolder.chevron.setVisibility(View.GONE);
                                viewHolder.icon.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                // On error the chevron comes back unless the traffic light takes
                                // that place, and the icon is hidden.
                                if (!iconUrl.equals(viewHolder.icon.getTag())) {
                                    return;
                                }
                                //show placeholder
                                if (!mDisplayLightStatus) {
                                    viewHolder.chevron.setVisibility(View.VISIBLE);
                                }
                                viewHolder.icon.setVisibility(View.GONE);
                            }
                        });
                // The icon is shown before the load finishes, with the transparent placeholder,
                // and only a failed load hides it.
                viewHolder.icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.icon.setVisibility(View.GONE);
            }

            // Status 1 is green, 2 orange and 3 red; any other value shows grey.
            if (mDisplayLightStatus) {
                switch (LnsListCursorHelper.getLightStatus(cursor)) {
                    case 1:
                        GEPicasso.with(mContext)
                                .load(R.drawable.traffic_light_green)
                                .into(viewHolder.lightStatus);
                        break;
                    case 2:
                        GEPicasso.with(mContext)
                                .load(R.drawable.traffic_light_orange)
                                .into(viewHolder.lightStatus);
                        break;
                    case 3:
                        GEPicasso.with(mContext)
                                .load(R.drawable.traffic_light_red)
                                .into(viewHolder.lightStatus);
                        break;
                    default:
                        GEPicasso.with(mContext)
                                .load(R.drawable.traffic_light_gray)
                                .into(viewHolder.lightStatus);
                }
                // The traffic light always replaces the chevron, even when an icon is also
                // loading.
                viewHolder.chevron.setVisibility(View.GONE);
            }else {
                // Without a light status, the chevron appears at once only when there is no icon.
                // Otherwise the icon callbacks decide.
                if (TextUtils.isEmpty(iconUrl)){
                    viewHolder.chevron.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewHolder.chevron.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.lightStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The design's group-header background wins when set; otherwise the action bar end colour,
     * which is also the second argument to parseColor.
     */
    @Override
    public int getHeaderBackgroundColor() {
        return !TextUtils.isEmpty(mLnsListDesign.getLGpBgCol()) ? ColorUtils.parseColor(mLnsListDesign.getLGpBgCol(),
                mModuleDesignProvider.getActionBarEndColor()) : mModuleDesignProvider.getActionBarEndColor();
    }

    /**
     * Same rule as the header background, using the design's group-header text colour and the
     * action bar title colour.
     */
    @Override
    public int getHeaderTextColor() {
        return !TextUtils.isEmpty(mLnsListDesign.getLGpTxtCol()) ? ColorUtils.parseColor(mLnsListDesign.getLGpTxtCol(),
                mModuleDesignProvider.getActionBarTitleColor()) : mModuleDesignProvider.getActionBarTitleColor();
    }

    /**
     * Changes the header text only for scheduler or program modules sorted by date and backed by a
     * delegate header adapter. In every other case the superclass's view comes back unchanged.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View v = super.getHeaderView(position, convertView, parent);

        // The header view is cast to TextView below, so this path relies on the superclass giving
        // a TextView.
        if (("scheduler".equals(mModule.getType()) || "programs".equals(mModule.getType())) && getDelegateHeaderAdapter() != null) {
            // Any sort type other than "date" keeps the superclass header as it is.
            if (!mSort.getType().equals("date")) {
                return v;
            }

            // Highlighted items only get a date header text when they share the previous item's day
            Cursor cursor = getItem(position);
            if (mHighlightFirst && isItemHighlight(cursor)) {
                if (sameDayThanPrec(cursor)) {
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                    dateFormat.setTimeZone(mTimeZone);

                    String strDate = "";
                    Date startDate = LnsListCursorHelper.getStartDate(cursor);
                    if (startDate != null) {
                        strDate = dateFormat.format(startDate);
                    }

                    ((TextView) v).setText(strDate);
                } else
                    return v;
            } else {
                // A null start date leaves the header text empty instead of failing.
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                dateFormat.setTimeZone(mTimeZone);

                String strDate = "";
                Date startDate = LnsListCursorHelper.getStartDate(cursor);
                if (startDate != null) {
                    strDate = dateFormat.format(startDate);
                }

                ((TextView) v).setText(strDate);
            }
            return v;
        }

        return v;
    }

    /**
     * Uses the same conditions as getHeaderView. Rows whose start dates format to the same short
     * string get the same hash and so share one header, while the superclass decides in every
     * other case.
     */
    @Override
    public long getHeaderId(int position) {
        if (("scheduler".equals(mModule.getType()) || "programs".equals(mModule.getType())) && getDelegateHeaderAdapter() != null) {
            if (!mSort.getType().equals("date")) {
                return super.getHeaderId(position);
            }

            // No date header for date items that are highlighted
            Cursor cursor = getItem(position);
            // Highlighted rows return -1 when highlights come first, so they sit apart from the
            // day groups.
            if (mHighlightFirst && isItemHighlight(cursor)) {
                return -1;
            } else {
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                dateFormat.setTimeZone(mTimeZone);

                Date startDate = LnsListCursorHelper.getStartDate(cursor);
                // Every row without a start date shares id 0, so such rows fall under one header.
                return startDate == null ? 0 : dateFormat.format(startDate).hashCode();
            }
        }

        return super.getHeaderId(position);
    }

    /**
     * Compares the row's start date with the previous row's start date by their short-formatted
     * strings in the adapter's time zone. Returns false for position 0 or when either date is
     * null.
     */
    private boolean sameDayThanPrec(Cursor cursor) {
        boolean res = false;
        int position = cursor.getPosition();
        if (position != 0) {
            Date currentDate = LnsListCursorHelper.getStartDate(cursor);

            // The cursor is the one handed out by getItem, so it moves back to read the previous
            // row.
            if (cursor.moveToPrevious()) {
                Date lastDate = LnsListCursorHelper.getStartDate(cursor);

                // Restores the original position before anything else reads the cursor; without
                // this, the caller would go on reading the previous row.
                cursor.moveToPosition(position);

                if (currentDate != null && lastDate != null) {
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                    dateFormat.setTimeZone(mTimeZone);

                    res = dateFormat.format(currentDate).equals(dateFormat.format(lastDate));
                }
            }
        }
        return res;
    }

    /**
     * Holds each row's child views, found once in newView and reused in every bindView through the
     * view's tag.
     */
    static class ViewHolder {

        View colors;
        FlipImageView flipImageView;
        TextView title;
        TextView subtitle;
        TextView subtitle2;
        TextView date;
        ImageView icon;
        ImageView lightStatus;
        LinearLayout markers;
        ImageView chevron;
    }
}
