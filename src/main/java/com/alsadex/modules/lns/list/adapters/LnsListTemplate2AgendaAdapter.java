/*
 * Renders agenda-style rows of an entity list from a Cursor. Each row shows a date block, an
 * optional color stripe, a favorite star, a title, two subtitles, marker icons, and an icon,
 * traffic light or chevron. newView inflates a row, caches its children in a ViewHolder kept as
 * the root's tag, and fixes its colors. bindView then fills that cached row with the current
 * cursor row's content. getHeaderId and getHeaderView apply the same rules to group rows under
 * sticky headers, so the ids they return and the texts they show must stay in step.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.LnsListAgendaTextView;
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
import com.alsadex.utils.ShapeBorderUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Target;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

public class LnsListTemplate2AgendaAdapter extends LnsListGenericAdapter {

    /**
     * List design from the provider. The constructor replaces null with an empty DesignListLns, so
     * later getter calls on it have an object to work on.
     */
    private DesignListLns mLnsListDesign;
    /**
     * Formats a row's start and end dates into the time text shown in the date block.
     */
    private GEDateFormat mTimeFormat;
    /**
     * Module whose type string ("scheduler" or "programs") turns on date headers; its
     * highlights-first flag is also passed to the parent constructor.
     */
    private LnsModule mModule;

    /**
     * Child views looked up once in newView and reused by bindView, which reads them back from the
     * root view's tag.
     */
    static class ViewHolder {
        LinearLayout dateContainer;
        View         colors;
        LnsListAgendaTextView date;
        LnsListAgendaTextView time;
        FlipImageView    flipImageView;
        TextView         title;
        TextView         subtitle;
        TextView         subtitle2;
        LinearLayout markers;
        ImageView icon;
        ImageView lightStatus;
        ImageView chevron;
    }

    /**
     * The module must be non-null, because its highlights-first flag is read before anything else.
     * lnsSort must be non-null too, because both header methods call mSort.getType().
     */
    public LnsListTemplate2AgendaAdapter(Context context, Cursor cursor, LnsModuleDesignProvider moduleDesignProvider,
                                         OnFavoriteClickListener onClickFavorite, TimeZone timeZone,
                                         LnsModule module, LnsSort lnsSort, boolean lightStatus) {
        super(context, cursor, moduleDesignProvider, onClickFavorite, timeZone, module.areHighlightsFirst(), lightStatus);
        this.mLnsListDesign = moduleDesignProvider.getLnsListDesign();
        if (mLnsListDesign == null) {
            mLnsListDesign = new DesignListLns();
        }

        this.mModule = module;
        this.mSort = lnsSort;
        // Format des date
        this.mDatesFormat = new GEDateFormat.Builder().timeZone(timeZone).displayOptions(2).locale(mContext).build();
        this.mTimeFormat  = new GEDateFormat.Builder().timeZone(timeZone).displayOptions(1).locale(mContext).build();

    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        // Each row gets fresh children; binding into them happens later, in bindView.
        final View rootView = mLayoutInflater.inflate(R.layout.lns_list_item_entity_template_2_agenda, null);
        final ViewHolder holder = new ViewHolder();
        holder.dateContainer = (LinearLayout) rootView.findViewById(R.id.linearlayout_date_container);
        holder.colors = rootView.findViewById(R.id.view_list_item_color_indicator);
        holder.date = (LnsListAgendaTextView) rootView.findViewById(R.id.textview_entity_date);
        holder.time = (LnsListAgendaTextView) rootView.findViewById(R.id.textview_entity_time);
        holder.flipImageView = (FlipImageView) rootView.findViewById(R.id.checkBox_star);
        holder.title = (TextView) rootView.findViewById(R.id.textview_entity_name);
        holder.subtitle = (TextView) rootView.findViewById(R.id.textview_entity_subtitle);
        holder.subtitle2 = (TextView) rootView.findViewById(R.id.textview_entity_subtitle2);
        holder.markers = (LinearLayout) rootView.findViewById(R.id.linear_layout_markers);
        holder.icon = (ImageView) rootView.findViewById(R.id.imageView_item_icon);
        holder.lightStatus = (ImageView) rootView.findViewById(R.id.imageView_item_lightStatus);
        holder.chevron = (ImageView) rootView.findViewById(R.id.imageview_chevron);
        rootView.setTag(holder);
        holder.colors.setTag("bg");

        // The star is hidden when there is no favorite listener or the star display is off.
        // bindView still sets its flip state whenever a listener exists.
        if (this.mOnFavoriteClickListener == null || !mDisplayStar) {
            holder.flipImageView.setVisibility(View.GONE);
        }

        if (!mDisplayLightStatus) {
            holder.lightStatus.setVisibility(View.GONE);
        }

        // Couleur depuis le design
        int titleColor = mModuleDesignProvider.getTextColor();
        // The subtitle color starts equal to the title color; each design branch below may
        // override either of them.
        int subtitleColor = mModuleDesignProvider.getTextColor();
        int backgroundColorItem;
        Integer dateContainerColor;
        Integer dateTextColor;

        // Couleur depuis le design et/ou couleur par defaut
        if (LnsListCursorHelper.isHighlight(cursor)) {
            if (mLnsListDesign != null) {
                backgroundColorItem = getColor(mLnsListDesign.getBgHighCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_highlight_color, null));
                titleColor = getColor(mLnsListDesign.getTlHighCol(), titleColor);
                subtitleColor = getColor(mLnsListDesign.getTxtHighCol(), subtitleColor);

                // The date block's fallbacks are the subtitle color already picked for this row,
                // not the base text color.
                dateContainerColor = getColor(mLnsListDesign.getLtBgHighCol(), subtitleColor);
                dateTextColor = getColor(mLnsListDesign.getLtTxtHighCol(), subtitleColor);
            } else {
                backgroundColorItem = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_highlight_color, null);
                dateContainerColor = null;
                dateTextColor = null;
            }
        } else if (cursor.getPosition() % 2 == 0) {
            if (mLnsListDesign != null) {
                backgroundColorItem = getColor(mLnsListDesign.getBgOddCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null));
                titleColor = getColor(mLnsListDesign.getTlOddCol(), titleColor);
                subtitleColor = getColor(mLnsListDesign.getTxtOddCol(), subtitleColor);

                dateContainerColor = getColor(mLnsListDesign.getLtBgOddCol(), subtitleColor);
                dateTextColor = getColor(mLnsListDesign.getLtTxtOddCol(), subtitleColor);
            } else {
                backgroundColorItem = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_odd_color, null);
                dateContainerColor = null;
                dateTextColor = null;
            }
        } else {
            if (mLnsListDesign != null) {
                backgroundColorItem = getColor(mLnsListDesign.getBgEvenCol(), ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null));
                titleColor = getColor(mLnsListDesign.getTlEvenCol(), titleColor);
                subtitleColor = getColor(mLnsListDesign.getTxtEvenCol(), subtitleColor);

                dateContainerColor = getColor(mLnsListDesign.getLtBgEvCol(), subtitleColor);
                dateTextColor = getColor(mLnsListDesign.getLtTxtEvCol(), subtitleColor);
            } else {
                backgroundColorItem = ResourcesCompat.getColor(mContext.getResources(), R.color.ge_list_even_color, null);
                dateContainerColor = null;
                dateTextColor = null;
            }
        }

        // The date colors are still null only in the branches without a design. In that case the
        // date block takes the title color as its background and the item background as its text
        // color.
        if (dateContainerColor == null)
            dateContainerColor = titleColor;

        if (dateTextColor == null)
            dateTextColor = backgroundColorItem;

        holder.dateContainer.setBackgroundColor(dateContainerColor);
        holder.date.setTextColor(dateTextColor);
        holder.time.setTextColor(dateTextColor);
        holder.title.setTextColor(titleColor);
        holder.subtitle.setTextColor(subtitleColor);
        holder.subtitle2.setTextColor(subtitleColor);

        // The favorite icon is tinted only when a color is set; transparent is passed as the parse
        // default.
        if (!TextUtils.isEmpty(mLnsListDesign.getFavICol()))
            holder.flipImageView.setColorFilter(ColorUtils.parseColor(mLnsListDesign.getFavICol(), Color.TRANSPARENT));

        // This stays null when no favorite background color is set, and that null is what gets
        // applied as the star's background.
        Drawable backgroundDrawable = null;
        if (!TextUtils.isEmpty(mLnsListDesign.getFavBgCol())) {
            backgroundDrawable = ContextCompat.getDrawable(mContext, R.drawable.fav_icon_circle_background);
            DrawableUtils.withColorFilter(backgroundDrawable, ColorUtils.parseColor(mLnsListDesign.getFavBgCol(), Color.TRANSPARENT));
        }

        DrawableUtils.setBackground(holder.flipImageView, backgroundDrawable);

        // The chevron's current drawable gets a color filter and is then put back on the view;
        // light gray is the parse default.
        if (mLnsListDesign != null && !TextUtils.isEmpty(mLnsListDesign.getChevCol())) {
            Drawable chevronDrawable = holder.chevron.getDrawable();
            DrawableUtils.withColorFilter(chevronDrawable, ColorUtils.parseColor(mLnsListDesign.getChevCol(), Color.LTGRAY));
            holder.chevron.setImageDrawable(chevronDrawable);
        }
        ((FrameLayout) rootView).getChildAt(0).setBackgroundColor(backgroundColorItem);
        return rootView;
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {

        final ViewHolder holder = (ViewHolder) view.getTag();

        // The border is rebuilt on every bind from the design's border color. Only the row at
        // cursor position 0 passes true to set1dpBorder.
        ShapeBorderUtils backgroundUtils = new ShapeBorderUtils(mLnsListDesign.getBorderCol());

        backgroundUtils.set1dpBorder(cursor.getPosition() == 0);

        backgroundUtils.setViewBackground(view);

        // When dates are hidden, dateStart and dateAndTime stay null, so the checks below hide
        // both the day and the time views.
        String dateAndTime = null;
        Date dateStart = null;
        if (mDatesVisible) {
            dateStart = LnsListCursorHelper.getStartDate(cursor);
            Date dateEnd = LnsListCursorHelper.getEndDate(cursor);
            dateAndTime = mTimeFormat.format(dateStart, dateEnd);
        }

        if (dateStart != null) {
            holder.date.setDayDateTemplate2(dateStart, mTimeZone);
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dateAndTime)) {
            holder.time.setTimeTemplate2(dateAndTime);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        String colorId = LnsListCursorHelper.getColors(cursor);

        // The base padding of the date block, in pixels, read from resources on every bind.
        int padding = (int) mContext.getResources().getDimension(R.dimen.list_agenda_date_padding) ;

        // The stripe view is cast to a Picasso Target, so the layout must use a view class that
        // implements Target. The color id is loaded through a "colors" scheme URI. With a stripe,
        // the left padding grows by the stripe width; for example, padding 8 and stripe 4 give a
        // left padding of 12 and 8 on the other sides.
        if (!TextUtils.isEmpty(colorId)) {
            GEPicasso.with(mContext).load(new Uri.Builder().scheme("colors").appendPath(colorId).build()).into((Target) holder.colors);
            holder.colors.setVisibility(View.VISIBLE);
            int paddingMarge = (int) mContext.getResources().getDimension(R.dimen.lns_list_item_category_stripes);
            holder.dateContainer.setPadding(padding + paddingMarge, padding, padding, padding);
        } else {
            holder.colors.setVisibility(View.GONE);
            holder.dateContainer.setPadding(padding, padding, padding, padding);
        }

        // The same id feeds the favorite lookup, the click listener and the database query for
        // markers.
        final String entityId = LnsListCursorHelper.getId(cursor);
        // Logo de favoris
        if (mOnFavoriteClickListener != null) {
            // A manager for the current event is created on each bind to read this row's favorite
            // state. Passing false as the second argument to setFlipped sets the state directly.
            LnsManager lnsManager = new LnsManager(Application.getInstance().getEventId());
            boolean isFavorite = lnsManager.getFavorite(entityId);
            holder.flipImageView.setFlipped(isFavorite, false);

            // A new listener carrying this row's id and position replaces the one on the recycled
            // star, so a click never refers to the previous row.
            OnFavoriteChangeListener onFavoriteChangeListener = new OnFavoriteChangeListener(entityId, cursor.getPosition());
            holder.flipImageView.setOnClickListener(onFavoriteChangeListener);
        }

        // titre
        String entityName = StringUtils.join(' ', new String[]{LnsListCursorHelper.getName(cursor), LnsListCursorHelper.getName2(cursor)});
        // Only the first search match is bolded, with the span running from its start to its end.
        // When there is no pattern or no match, the plain joined name is shown.
        CharSequence title = entityName;
        if (!TextUtils.isEmpty(entityName) && mCurrentPatternSearch != null) {
            Matcher m = mCurrentPatternSearch.matcher(entityName);
            if (m.find()) {
                SpannableStringBuilder span = new SpannableStringBuilder(entityName);
                span.setSpan(mBoldSpannable, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                title = span;
            }
        }

        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
            // When the design gives no line limit, the title, subtitle and second subtitle each
            // fall back to 2 lines.
            holder.title.setMaxLines(mLnsListDesign.getMlTitle() != null ? mLnsListDesign.getMlTitle() : 2);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(LnsListCursorHelper.getDescription(cursor))) {
            holder.subtitle.setText(LnsListCursorHelper.getDescription(cursor));
            holder.subtitle.setMaxLines(mLnsListDesign.getMlSubTitle() != null ? mLnsListDesign.getMlSubTitle() : 2);
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(LnsListCursorHelper.getDescription2(cursor))) {
            holder.subtitle2.setText(LnsListCursorHelper.getDescription2(cursor));
            holder.subtitle2.setMaxLines(mLnsListDesign.getMlSubTitle2() != null ? mLnsListDesign.getMlSubTitle2() : 2);
            holder.subtitle2.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle2.setVisibility(View.GONE);
        }

        // Looks up the entity by id in the current event's session. unique() yields at most one
        // entity and null when none matches.
        LnsEntity cursorEntity = Application.getInstance().getDaoSession(Application.getInstance().getEventId())
                .getLnsEntityDao().queryBuilder()
                .where(LnsEntityDao.Properties.Id.eq(entityId))
                .unique();

        if (cursorEntity != null) {
            List<String> activeMarkers = cursorEntity.getMarkers();
            List markersList = cursorEntity.getLnsModule().getLnsMarkerList();

            // Markers are cleared only when the entity is found; otherwise the container keeps
            // whatever views it already holds.
            holder.markers.removeAllViews();

            // For each active code, in the entity's order, the first module marker with an equal
            // code adds a 16dp image with 2dp padding. Codes with no matching marker add nothing,
            // and a code listed twice adds two images.
            if (markersList != null && markersList.size() > 0 && activeMarkers != null && activeMarkers.size() > 0) {
                for (String activeMarker : activeMarkers) {
                    for (Object anEntry : markersList) {
                        LnsMarker marker = (LnsMarker) anEntry;

                        if (marker.getCode().equals(activeMarker)) {
                            ImageView img = new ImageView(context);
                            GEPicasso.with(context).load(marker.getUrl()).resize(MeasuresUtils.DpToPx(16), MeasuresUtils.DpToPx(16)).into(img);
                            img.setPadding(MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2));
                            holder.markers.addView(img);

                            break;
                        }
                    }
                }
            }
        }

        // Decides among icon, traffic light and chevron. With no icon and no light status, only
        // the chevron shows. Any pending icon load is cancelled so it cannot fill this reused view
        // later.
        String iconId = LnsListCursorHelper.getIcon(cursor);

        if (TextUtils.isEmpty(iconId) && !mDisplayLightStatus) { // No icon displayed
            GEPicasso.with(mContext).cancelRequest(holder.icon);
            holder.chevron.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.lightStatus.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(iconId)) {
                // The icon view is made visible right away with a transparent placeholder. The
                // callback then hides the chevron on success; on error it hides the icon and shows
                // the chevron only when light status is off.
                GEPicasso.with(mContext)
                        .load(iconId)
                        .placeholder(new ColorDrawable(Color.TRANSPARENT))
                        .fit().centerCrop().into(holder.icon, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.chevron.setVisibility(View.GONE);
                        holder.icon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        if (!mDisplayLightStatus) {
                            holder.chevron.setVisibility(View.VISIBLE);
                        }
                        holder.icon.setVisibility(View.GONE);
                    }
                });

                holder.icon.setVisibility(View.VISIBLE);
            } else {
                // No icon for this row: any earlier request into the reused view is cancelled
                // before the view is hidden.
                GEPicasso.with(mContext).cancelRequest(holder.icon);
                holder.icon.setVisibility(View.GONE);
            }

            if (mDisplayLightStatus) {
                // Status 1, 2 and 3 map to green, orange and red; any other value shows gray. The
                // chevron is always hidden while light status is on.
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

                holder.chevron.setVisibility(View.GONE);
            } else {
                // Without light status, the chevron is shown here only when there is no icon; when
                // there is an icon, the load callback decides.
                if (TextUtils.isEmpty(iconId)) {
                    holder.chevron.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {

        View v;
        LnsModuleDesignProvider lnsDesign = (LnsModuleDesignProvider) mModuleDesignProvider;

        // Groups on top with a date sort gives a blank View with no text. This matches getHeaderId
        // returning 0 for every row, so all rows share that one empty header.
        if(lnsDesign.displayGroupsOnTopOfListLns() && mSort.getType().equals("date")){
            v = new View(mContext);
        } else {
            v = mLayoutInflater.inflate(R.layout.list_separator, viewGroup, false);
            v.setBackgroundColor(getHeaderBackgroundColor());
            ((TextView) v).setTextColor(getHeaderTextColor());

            Cursor c = getItem(i);
            CharSequence headerString = "";

            // Date headers apply to scheduler or programs modules sorted by date, when a delegate
            // exists. A highlighted row under highlights-first gets a date header only when it
            // falls on the same day as the previous row; otherwise it takes the else branch and
            // shows "highlights".
            if (("scheduler".equals(mModule.getType()) || "programs".equals(mModule.getType())) && getDelegateHeaderAdapter() != null && mSort.getType().equals("date") && !(mHighlightFirst && isItemHighlight(c) && !sameDayThanPrec(c))) {

                // Short date in the default locale and mTimeZone. This is the same format
                // getHeaderId hashes, so the text matches the grouping.
                java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);

                dateFormat.setTimeZone(mTimeZone);

                Date startDate = LnsListCursorHelper.getStartDate(c);

                // A row with no start date gets an empty header text.
                headerString = startDate == null ? "" : dateFormat.format(startDate);
            } else {
                // Non-date headers show "highlights" for highlighted rows under highlights-first
                // and the delegate's text for all other rows.
                headerString = mHighlightFirst && isItemHighlight(c) ? mContext.getString(R.string.highlights) : getDelegateHeaderAdapter().getHeaderText(c);
            }

            ((TextView) v).setText(headerString);
        }
        return v;
    }

    @Override
    public long getHeaderId(int i) {
        // The checks run in the same order as in getHeaderView, so each id lines up with the
        // header text shown for it.
        LnsModuleDesignProvider lnsDesign = (LnsModuleDesignProvider) mModuleDesignProvider;

        if(lnsDesign.displayGroupsOnTopOfListLns() && mSort.getType().equals("date")){
            return 0;
        } else {
            Cursor c = getItem(i);

            // All highlighted rows share id -1, so under highlights-first they fall into one
            // group.
            if (mHighlightFirst && isItemHighlight(c)) {
                return -1;
            } else if (("scheduler".equals(mModule.getType()) || "programs".equals(mModule.getType())) && mSort.getType().equals("date")) {
                java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
                dateFormat.setTimeZone(mTimeZone);
                Date startDate = LnsListCursorHelper.getStartDate(c);

                // Rows whose short date strings are equal share an id. For example, 09:00 and
                // 17:30 on the same day in mTimeZone give the same string and the same hash. A row
                // with no start date gets id 0.
                return startDate == null ? 0 : dateFormat.format(startDate).hashCode();
            }
            return super.getHeaderId(i);
        }
    }

    @Override
    public int getHeaderBackgroundColor() {
        // When no group background color is set, the action bar end color is used; that same color
        // is also the default passed to parseColor.
        return !TextUtils.isEmpty(mLnsListDesign.getLGpBgCol()) ? ColorUtils.parseColor(mLnsListDesign.getLGpBgCol(), mModuleDesignProvider.getActionBarEndColor()) : mModuleDesignProvider.getActionBarEndColor();
    }

    @Override
    public int getHeaderTextColor() {
        // The group text color follows the same rule, using the action bar title color.
        return !TextUtils.isEmpty(mLnsListDesign.getLGpTxtCol()) ? ColorUtils.parseColor(mLnsListDesign.getLGpTxtCol(), mModuleDesignProvider.getActionBarTitleColor()) : mModuleDesignProvider.getActionBarTitleColor();
    }

    /**
     * Tells whether this row's start date falls on the same short-formatted day as the previous
     * row's, in mTimeZone.
     */
    private boolean sameDayThanPrec(Cursor cursor) {
        int i = cursor.getPosition();

        // The first row has no previous row, so it never counts as the same day.
        if (i == 0) {
            return false;
        } else {
            Date currentStartDate;

            currentStartDate = LnsListCursorHelper.getStartDate(cursor);

            if (cursor.moveToPrevious()) {
                Date startDatePrev;

                startDatePrev = LnsListCursorHelper.getStartDate(cursor);

                // The cursor is moved back to its original position before the comparison, because
                // the caller keeps using it for the current row's header.
                cursor.moveToPosition(i);

                // A missing start date on either row counts as a different day.
                if (currentStartDate != null && startDatePrev != null) {
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

                    dateFormat.setTimeZone(mTimeZone);
                    String dateString = dateFormat.format(currentStartDate);

                    return dateString.equals(dateFormat.format(startDatePrev));
                }
            }
            return false;
        }
    }
}
