/*
 * Abstract cursor adapter that renders LNS entity rows. Each row has a name with optional search
 * highlight, subtitle lines and a date period, a favourite star, marker icons, an icon, a colour
 * indicator and an optional traffic-light status. bindView reads each column through
 * LnsListCursorHelper at the cursor's current position, and looks up the matching LnsEntity in the
 * current event's DAO session to draw its markers. A favourite click saves the new state through
 * LnsManager, then notifies the OnFavoriteClickListener passed to the constructor. setSort builds
 * the time formatter; the header and footer cursors are only stored.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.base.LnsEntityBaseCursorAdapter;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

public abstract class LnsListGenericAdapter extends LnsEntityBaseCursorAdapter {

    protected LnsSort mSort;
    /**
     * Called after a favourite change has been saved, with the entity id, the clicked star and the
     * cursor position captured when the row was bound.
     */
    public interface OnFavoriteClickListener {
        public void onFavoriteClick(final String favId, final FlipImageView favImageView, final int selectItem);
    }

    protected OnFavoriteClickListener mOnFavoriteClickListener;
    protected boolean mDatesVisible;

    protected GEDateFormat mDatesFormat;
    private GEDateFormat mTimeFormat;

    protected Cursor mFooterCursor;
    protected Cursor mHeaderCursor;

    /**
     * Shared by the dates formatter built in the constructor and the time formatter built in
     * setSort.
     */
    protected TimeZone mTimeZone;

    protected boolean mDisplayStar;
    protected boolean mDisplayLightStatus;

    static class ViewHolder {

        View colors;

        FlipImageView flipImageView;
        ImageView icon;
        ImageView lightStatus;

        SubtitableTextView name;

        LinearLayout markers;
    }

    /**
     * The dates formatter is built once here, with displayOptions 2 and the context's locale;
     * dates start visible.
     */
    public LnsListGenericAdapter(Context context, Cursor cursor, LnsModuleDesignProvider design, OnFavoriteClickListener onFavoriteClickListener, TimeZone timeZone, boolean displayStar, boolean displayLightStatus) {
        super(context, cursor, design, displayStar);
        mOnFavoriteClickListener = onFavoriteClickListener;
        mDisplayLightStatus = displayLightStatus;

        mDatesVisible = true;
        mTimeZone = timeZone;

        mDatesFormat = new GEDateFormat.Builder()
                .timeZone(mTimeZone)
                .displayOptions(2)
                .locale(mContext)
                .build();
    }

    /**
     * Also builds mTimeFormat with displayOptions 1 and no locale, so that field stays null until
     * the first setSort call.
     */
    public void setSort(LnsSort sort) {
        mSort = sort;
        mTimeFormat = new GEDateFormat.Builder()
                .timeZone(mTimeZone)
                .displayOptions(1)
                .build();
    }

    public void setDatesVisibility(final boolean datesVisible) {
        if (datesVisible != mDatesVisible) {
            notifyDataSetChanged();
            mDatesVisible = datesVisible;
        }
    }

    public void setDisplayStar(final boolean displayStar) {
        mDisplayStar = displayStar;
    }

    public void setDisplayLightStatus(final boolean displayLightStatus) {
        mDisplayLightStatus = displayLightStatus;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }


    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // The row's tag must already be a ViewHolder with every field set; this method never
        // creates one.
        ViewHolder holder = (ViewHolder) row.getTag();

        String name = StringUtils.join(' ',
                new String[]{
                        LnsListCursorHelper.getName(cursor),
                        LnsListCursorHelper.getName2(cursor)
                }
        );

        CharSequence nameHightlight = name;

        // Only the first match of the current search pattern is bolded, from matcher.start() to
        // matcher.end(); pattern ar on Bar Stage bolds characters 1 to 3. Without a pattern or a
        // match, the plain joined name is shown.
        if (!TextUtils.isEmpty(name) && mCurrentPatternSearch != null) {
            Matcher matcher = mCurrentPatternSearch.matcher(name);
            if (matcher.find()) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
                spannableStringBuilder.setSpan(mBoldSpannable, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                nameHightlight = spannableStringBuilder;
            }
        }

        String period = null;
        // When dates are hidden, period stays null and setTexts receives null for the date line.
        if (mDatesVisible) {
            Date startDate = LnsListCursorHelper.getStartDate(cursor);
            Date endDate = LnsListCursorHelper.getEndDate(cursor);

            period = mDatesFormat.format(startDate, endDate);
        }

        holder.name.setTexts(nameHightlight,
                LnsListCursorHelper.getDescription(cursor),
                LnsListCursorHelper.getDescription2(cursor),
                period
        );

        String id = LnsListCursorHelper.getId(cursor);
        if (mOnFavoriteClickListener != null) {
            boolean fav = LnsListCursorHelper.isFavorite(cursor);

            holder.flipImageView.setFlipped(fav, false);
            // A new listener per bind captures this item's id and cursor position, so a recycled
            // row acts on the item it now shows.
            holder.flipImageView.setOnClickListener(new OnFavoriteChangeListener(id, cursor.getPosition()));
        }

        // One DAO query per bind, by entity id; unique() yields null when no row matches, and then
        // the marker block is skipped.
        LnsEntity entity = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(id)).unique();

        if (entity != null) {
            List<String> entityMarkers = entity.getMarkers();
            List<LnsMarker> markers = entity.getLnsModule().getLnsMarkerList();

            holder.markers.removeAllViews();

            // Icons follow the entity's marker code order. For each code, the first module marker
            // with an equal code adds one 16dp icon with 2dp padding. A code with no match adds
            // nothing, and a code listed twice adds two icons.
            if (markers != null && markers.size() > 0 && entityMarkers != null && entityMarkers.size() > 0 ) {
                for (String markerCode : entityMarkers) {
                    for (LnsMarker lnsMarker : markers) {
                        if (lnsMarker.getCode().equals(markerCode)) {
                            ImageView mMarkerImageView = new ImageView(context);
                            mMarkerImageView.setPadding(MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2));
                            GEPicasso.with(context)
                                    .load(lnsMarker.getUrl())
                                    .resize(MeasuresUtils.DpToPx(16), MeasuresUtils.DpToPx(16)).into(mMarkerImageView);
                            holder.markers.addView(mMarkerImageView);
                            break;
                        }
                    }
                }
            }
        }

        String icon = LnsListCursorHelper.getIcon(cursor);
        if (!TextUtils.isEmpty(icon)) {
            // fit() sizes the request to the ImageView and centerCrop fills it; the transparent
            // placeholder blanks a recycled row's icon while loading.
            GEPicasso.with(mContext)
                    .load(icon)
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .fit()
                    .centerCrop()
                    .into(holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        String colors = LnsListCursorHelper.getColors(cursor);
        if (!TextUtils.isEmpty(colors)) {
            GEPicasso.with(mContext).load(new Uri.Builder().scheme("colors").appendPath(colors).build()).into((Target) holder.colors);
            holder.colors.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            holder.colors.setVisibility(View.INVISIBLE);
        }

        // Status 1 maps to green, 2 to orange, 3 to red and any other value to gray; with light
        // status off, the view is not touched.
        if (mDisplayLightStatus) {
            switch (LnsListCursorHelper.getLightStatus(cursor)) {
                case 1:
                    GEPicasso.with(mContext).load(R.drawable.traffic_light_green).into(holder.lightStatus);
                    break;
                case 2:
                    GEPicasso.with(mContext).load(R.drawable.traffic_light_orange).into(holder.lightStatus);
                    break;
                case 3:
                    GEPicasso.with(mContext).load(R.drawable.traffic_light_red).into(holder.lightStatus);
                    break;
                default:
                    GEPicasso.with(mContext).load(R.drawable.traffic_light_gray).into(holder.lightStatus);
                    break;
            }
        }
    }

    public void setHeaderCursor(Cursor cursor) {
        mHeaderCursor = cursor;
    }

    public void setFooterCursor(Cursor cursor) {
        mFooterCursor = cursor;
    }

    class OnFavoriteChangeListener implements View.OnClickListener {

        private String mId;
        private int mPosition;

        public OnFavoriteChangeListener(final String id, final int position) {
            mId = id;
            mPosition = position;
        }

        @Override
        public void onClick(final View v) {
            // The saved state is the inverse of the star's current flip state, so a star shown
            // flipped is saved as not favourite.
            final boolean fav = !((FlipImageView) v).isFlipped();
            LnsManager lnsManager = new LnsManager(Application.getInstance().getEventId());
            lnsManager.setFavorite(mId, fav);
            if (mOnFavoriteClickListener != null) {
                mOnFavoriteClickListener.onFavoriteClick(mId, (FlipImageView)v, mPosition);
            }
        }
    }

    /**
     * Returns dft for a null or empty string, otherwise passes the string and dft to
     * ColorUtils.parseColor; getColor("", 7) returns 7.
     */
    public int getColor(String color, int dft) {
        return !TextUtils.isEmpty(color)
                ? ColorUtils.parseColor(color, dft)
                : dft;
    }
}
