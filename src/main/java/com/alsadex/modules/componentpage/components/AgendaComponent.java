/*
 * Builds an agenda component that reads one module's entities from the local database and shows
 * them as rows in alternating colours, with an optional header and footer. Entities whose end date
 * is before the construction time count as past, and they are used only to fill up a short list of
 * upcoming ones. The superclass constructor calls bindViews and then init. init sets the time zone
 * and renders the header, then the rows, then the footer. Two LinearLayouts take turns holding the
 * rows: onTimerStarted flips which one is next and may schedule a delay through RotationUtils, and
 * onTimerFinished fills the other one with the next window of entities.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.models.AgendaDesign;
import com.alsadex.models.Component;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.Redirect;
import com.alsadex.modules.componentpage.RotationUtils;
import com.alsadex.modules.lns.list.LnsListRequest;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateRelativeUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * View to display Agenda Component
 */
public class AgendaComponent extends ComponentView {
    private TextView mTextViewHeader;
    private TextView mTextViewFooter;

    /**
     * Two row containers used in turn, so that the next window can be filled while the current one
     * is still shown.
     */
    private LinearLayout mAgendaList1;
    private LinearLayout mAgendaList2;

    /**
     * When this is null, rows get no colours, no relative date and no date text.
     */
    private AgendaDesign mDataDesign;
    /**
     * Time zone id of the current event, used both to format dates and to decide whether start and
     * end fall on the same day.
     */
    private String mTimeZone;
    /**
     * Computed once in setData; each rotation takes its window from this list.
     */
    private List<LnsEntity> mFilteredLnsEntityList;
    private List<LnsEntity> mDisplayedLnsEntityList;

    /**
     * init runs inside the superclass constructor, so this explicit initializer executes after
     * init and resets the flag to false; any change made to it during init would be lost.
     */
    private boolean isList1Visible = false;

    /**
     * Set by getLnsEntityList from the module settings and used for rows whose entity has no icon;
     * stays null when the settings are missing or empty.
     */
    private String iconPlaceholder;

    /**
     * Circular cursor into mFilteredLnsEntityList where the next display window starts.
     */
    private int listNextStartIndex;

    /**
     * The superclass constructor binds the views and calls init, so the component is fully
     * rendered when this returns.
     */
    public AgendaComponent(Activity activity, Component cmp){
        super(activity, cmp);
    }

    /**
     * Binds nothing and runs no init, so every view and data field stays null.
     */
    public AgendaComponent(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {
        // With attachToRoot true, inflate returns this component itself, so the lookups below
        // search the whole inflated layout.
        View v = mLayoutInflater.inflate(R.layout.agenda_component_layout, this, true) ;
        mTextViewHeader = (TextView) v.findViewById(R.id.textView_agenda_header);
        mAgendaList1 = (LinearLayout)v.findViewById(R.id.agenda_list_1);
        mAgendaList2 = (LinearLayout)v.findViewById(R.id.agenda_list_2);
        mTextViewFooter = (TextView) v.findViewById(R.id.textView_agenda_footer);
    }

    @Override
    protected void init(){
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mData stays null for component types other than agenda v4, and then no design, rows or
        // background are applied.
        if (mData != null) {
            mDataDesign = mData.getAgendaDesign();
        }
        if (mDataDesign != null && mDataDesign.getBgCoreCol() != null){
            this.setBackgroundColor(ColorUtils.parseColor(mData.getAgendaDesign().getBgCoreCol(), 0));
        }

        // Must run before setData, because initDataView formats every row's dates in this zone.
        mTimeZone = Application.getInstance().getCurrentInfoEvent().getTimezone();
        setHeader();
        setData();
        setFooter();
    }

    /**
     * Set values to header + manage event on click listener + set gravity
     */
    private void setHeader(){
        if (mHeader != null){
            if (!TextUtils.isEmpty(mHeader.getTxt())) {
                mTextViewHeader.setText(mHeader.getTxt());
            }

            if (!TextUtils.isEmpty(mHeader.getTxtCol())) {
                mTextViewHeader.setTextColor(ColorUtils.parseColor(mHeader.getTxtCol(), 0));
            }

            if (!TextUtils.isEmpty(mHeader.getBgCol())) {
                mTextViewHeader.setBackgroundColor(ColorUtils.parseColor(mHeader.getBgCol(), 0));
            }

            // Positions 0, 1 and 2 map to start, center and end; any other value keeps the gravity
            // from the layout.
            if (mHeader.getPosition() != null) {
                switch (mHeader.getPosition()) {
                    case 0:
                        mTextViewHeader.setGravity(Gravity.START);
                        break;
                    case 1:
                        mTextViewHeader.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        mTextViewHeader.setGravity(Gravity.END);
                        break;
                    default:
                        break;
                }
            }

            // A listener is attached only when the redirect has a type; the click reads the
            // redirect again from mHeader at click time.
            if (mHeader.getComponentHeaderRedirect() != null && mHeader.getComponentHeaderRedirect().getType() != null) {
                mTextViewHeader.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRedirectListener.onRedirectViewClicked(view, mHeader.getComponentHeaderRedirect());
                    }
                });
            }

            mTextViewHeader.setVisibility(VISIBLE);
        }
    }

    /**
     * Set values to footer + manage event on click listener + set gravity
     */
    private void setFooter(){
        if (mFooter != null){
            if (!TextUtils.isEmpty(mFooter.getTxt())) {
                mTextViewFooter.setText(mFooter.getTxt());
            }

            // Unlike the header, only null is checked here, so an empty colour string is still
            // passed to parseColor.
            if (mFooter.getTxtCol() != null) {
                mTextViewFooter.setTextColor(ColorUtils.parseColor(mFooter.getTxtCol(), 0));
            }

            if (mFooter.getBgCol() != null) {
                mTextViewFooter.setBackgroundColor(ColorUtils.parseColor(mFooter.getBgCol(), 0));
            }
            if (mFooter.getPosition() != null) {
                switch (mFooter.getPosition()) {
                    case 0:
                        mTextViewFooter.setGravity(Gravity.START);
                        break;
                    case 1:
                        mTextViewFooter.setGravity(Gravity.CENTER);
                        break;
                    case 2:
                        mTextViewFooter.setGravity(Gravity.END);
                        break;
                    default:
                        break;
                }
            }

            if (mFooter.getComponentFooterRedirect() != null && mFooter.getComponentFooterRedirect().getType() != null) {
                mTextViewFooter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRedirectListener.onRedirectViewClicked(view, mFooter.getComponentFooterRedirect());
                    }
                });
            }

            mTextViewFooter.setVisibility(VISIBLE);
        }
    }

    /**
     * Get values and display it on the component.
     */
    private void setData(){
        if (mData != null) {
            // Resets the cursor so that the first window starts at the first filtered entity.
            listNextStartIndex = 0;

            // Must come before initEntityList, because getDisplayList reads this list.
            mFilteredLnsEntityList = getFilteredLnsEntityList();
            initEntityList(true);
        }
    }

    /**
     * Method to initiate entity list
     * @param first true if this is the first call of the method
     */
    private void initEntityList(boolean first){
        mDisplayedLnsEntityList = getDisplayList();
        if (!CollectionsUtils.isEmpty(mDisplayedLnsEntityList)) {
            // The flag is flipped in onTimerStarted before each refill, so when it is true list 1
            // is the one on screen and list 2 receives the new rows. On the first call it is
            // false, so list 1 is filled.
            LinearLayout listToHide = (isList1Visible ? mAgendaList1 : mAgendaList2);
            LinearLayout listToShow = (isList1Visible ? mAgendaList2 : mAgendaList1);
            initDataView(listToShow);
            // The height is fixed only on the first fill; later rotations reuse the container
            // sizes.
            if (first) {
                setListViewHeightBasedOnChildren(listToShow);
            }
            // Rotation animation starts only when the window is full. For example, with a display
            // count of 3 and only 2 filtered entities, the rows are added but no animation is set
            // up.
            if (mDataDisp != null && mDisplayedLnsEntityList.size() == mDataDisp) {
                RotationUtils.setAnimation(this, first, mData, listToHide, listToShow);
                // Fades the whole component in over 2000 ms on the first fill, or when it had been
                // hidden.
                if (first || getVisibility() == View.GONE) {
                    setAlpha(0.0f);
                    setVisibility(View.VISIBLE);
                    this.animate().alpha(1.0f).setDuration(2000).start();
                }
            }

        }
    }

    /**
     * Inflate one item view per displayed entity and add it to the given list.
     */
    private void initDataView(LinearLayout linearLayoutlist){

        // Containers are reused on every rotation, so the old rows must be removed before new ones
        // are added.
        linearLayoutlist.removeAllViews();
        for (int i=0;i< mDisplayedLnsEntityList.size();i++){
            LinearLayout convertView = (LinearLayout)mLayoutInflater.inflate(R.layout.agenda_component_item, null);
            ImageView leftIcon = (ImageView)convertView.findViewById(R.id.imageview_left);
            TextView relativeDate = (TextView) convertView.findViewById(R.id.textview_relative_date);
            TextView name = (TextView)convertView.findViewById(R.id.textview_name);
            TextView date = (TextView)convertView.findViewById(R.id.textview_start_end_date);
            ImageView chevron = (ImageView)convertView.findViewById(R.id.imageview_chevron);
            ImageView rightIcon = (ImageView)convertView.findViewById(R.id.imageview_right);

            final LnsEntity entity = mDisplayedLnsEntityList.get(i);

            Date startDate = entity.getStartDate();
            Date endDate = entity.getEndDate();

            // The relative date needs the design's rDate flag to be true and both dates to be
            // present; otherwise the row keeps the layout's visibility for it.
            if (mDataDesign != null && BooleanUtils.falseIfNull(mDataDesign.getRDate()) && startDate != null && endDate != null){
                String dateRelative = DateRelativeUtils.getRelativeDate(startDate.getTime());
                if (StringUtils.isNotNullOrEmpty(dateRelative)) {
                    // Only the first character is upper-cased; the rest of the string is kept.
                    dateRelative = Character.toUpperCase(dateRelative.charAt(0)) + dateRelative.substring(1);
                }
                relativeDate.setText(dateRelative);
                Drawable dr = ContextCompat.getDrawable(mContext, R.drawable.ic_timer);
                // setCompoundDrawables draws with the drawable's own bounds, so a 20 dp square is
                // set first or the icon would not size correctly.
                int width = MeasuresUtils.DpToPx(20);
                dr.setBounds(0,0, width, width);
                relativeDate.setCompoundDrawables(dr, null, null, null);
                relativeDate.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(entity.getName())) {
                name.setText(entity.getName());
                name.setVisibility(VISIBLE);
            }

            if (mDataDesign != null) {
                String dateString = new GEDateFormat.Builder().timeZone(TimeZone.getTimeZone(mTimeZone)).displayOptions(2)
                        .locale(mContext).build().format(startDate, endDate);

                // When start and end fall on the same day in the event zone, the day of week and a
                // space are put in front of the formatted range.
                if (DateUtils.isSameDay(startDate, endDate, TimeZone.getTimeZone(mTimeZone))) {
                    dateString = DateUtils.getDayOfWeek(startDate, TimeZone.getTimeZone(mTimeZone)) + " " + dateString;
                }

                if (!TextUtils.isEmpty(dateString)) {
                    date.setText(dateString);
                    date.setVisibility(VISIBLE);
                }
            }

            String iconUrl = entity.getIcon();
            Drawable chevronDrawable = chevron.getDrawable();
            final Drawable clockDrawable;

            // The clock icon exists only when the relative date was shown above; it is then tinted
            // with the row's text colour.
            if (relativeDate.getVisibility() == VISIBLE) {
                clockDrawable = relativeDate.getCompoundDrawables()[0];
            } else {
                clockDrawable = null;
            }

            // Index 0 is the first row, odd when counted from 1. Odd rows use the odd colours and
            // put the icon on the right; even rows mirror this with the even colours and the icon
            // on the left.
            if (i % 2 == 0) {//odd
                if (mDataDesign != null) {
                    if (!TextUtils.isEmpty(mDataDesign.getBgOddCol())) {
                        convertView.setBackgroundColor(ColorUtils.parseColor(mDataDesign.getBgOddCol(), 0));
                    }

                    if (!TextUtils.isEmpty(mDataDesign.getTxtOddCol())) {
                        relativeDate.setTextColor(ColorUtils.parseColor(mDataDesign.getTxtOddCol(), 0));
                        if (clockDrawable != null) {
                            // The tinted drawable is set again on the TextView so that the new
                            // colour takes effect.
                            ColorUtils.setColorToDrawable(clockDrawable, ColorUtils.parseColor(mDataDesign.getTxtOddCol(), 0));
                            relativeDate.setCompoundDrawables(clockDrawable, null, null, null);
                        }
                        name.setTextColor(ColorUtils.parseColor(mDataDesign.getTxtOddCol(), 0));
                        ColorUtils.setColorToDrawable(chevronDrawable, ColorUtils.parseColor(mDataDesign.getTxtOddCol(), 0));
                        chevron.setImageDrawable(chevronDrawable);
                    }

                    if (!TextUtils.isEmpty(mDataDesign.getTxtOddDate())) {
                        date.setTextColor(ColorUtils.parseColor(mDataDesign.getTxtOddDate(), 0));
                    }
                }

                // Icon source order: the entity's own icon, then the module placeholder, and
                // otherwise the icon view is hidden.
                if (!TextUtils.isEmpty(iconUrl)) {
                    rightIcon.setVisibility(VISIBLE);
                    GEPicasso
                            .with(mContext)
                            .load(iconUrl)
                            .into(rightIcon);
                } else if (!TextUtils.isEmpty(iconPlaceholder)) {
                    rightIcon.setVisibility(VISIBLE);
                    GEPicasso
                            .with(mContext)
                            .load(iconPlaceholder)
                            .into(rightIcon);
                } else {
                    rightIcon.setVisibility(GONE);
                }

                leftIcon.setVisibility(GONE);
            } else {//even
                if (mDataDesign != null) {
                    if (!TextUtils.isEmpty(mDataDesign.getBgEvenCol())) {
                        convertView.setBackgroundColor(ColorUtils.parseColor(mDataDesign.getBgEvenCol(), 0));
                    }

                    if (!TextUtils.isEmpty(mDataDesign.getTxtEvenCol())) {
                        relativeDate.setTextColor(ColorUtils.parseColor(mDataDesign.getTxtEvenCol(), 0));
                        if (clockDrawable != null) {
                            ColorUtils.setColorToDrawable(clockDrawable, ColorUtils.parseColor(mDataDesign.getTxtEvenCol(), 0));
                            relativeDate.setCompoundDrawables(clockDrawable, null, null, null);
                        }
                        name.setTextColor(ColorUtils.parseColor(mDataDesign.getTxtEvenCol(), 0));
                        ColorUtils.setColorToDrawable(chevronDrawable, ColorUtils.parseColor(mDataDesign.getTxtEvenCol(), 0));
                        chevron.setImageDrawable(chevronDrawable);
                    }
                    if (!TextUtils.isEmpty(mDataDesign.getTxtEvenDate())) {
                        date.setTextColor(ColorUtils.parseColor(mDataDesign.getTxtEvenDate(), 0));
                    }
                }

                if (!TextUtils.isEmpty(iconUrl)) {
                    leftIcon.setVisibility(VISIBLE);
                    GEPicasso
                            .with(mContext)
                            .load(iconUrl)
                            .into(leftIcon);
                } else if (!TextUtils.isEmpty(iconPlaceholder)) {
                    leftIcon.setVisibility(VISIBLE);
                    GEPicasso
                            .with(mContext)
                            .load(iconPlaceholder)
                            .into(leftIcon);
                } else {
                    leftIcon.setVisibility(GONE);
                }

                rightIcon.setVisibility(GONE);
            }

            // The redirect is built at click time from the entity's module id and element id, with
            // type 4 and module type 1; nothing happens when there is no listener.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRedirectListener != null) {
                        Redirect redirect = new Redirect();
                        redirect.setModuleId(entity.getIdModule());
                        redirect.setIdElem(entity.getId());
                        redirect.setType(4);
                        redirect.setModuleType(1);

                        mRedirectListener.onRedirectViewClicked(view, redirect);
                    }
                }
            });

            linearLayoutlist.addView(convertView);
        }

    }

    /**
     * Set the list height to the sum of its measured children heights
     * @param linearList list to resize
     */
    public void setListViewHeightBasedOnChildren(LinearLayout linearList) {
        // An empty container keeps its current height.
        if (linearList.getChildCount() == 0) {
            return;
        }

        int totalHeight = 0;
        View listItem;
        for (int i = 0; i < linearList.getChildCount(); i++) {
            listItem = linearList.getChildAt(i);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height. For
            // example, three rows of 60 px give a container height of 180 px.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = linearList.getLayoutParams();
        // The height is set in pixels, so later rows of a different height are not accounted for
        // until this runs again.
        params.height = totalHeight;

        linearList.setLayoutParams(params);
        linearList.requestLayout();
    }

    /**
     * Method to get filtered entity list
     * @return Filtered entity list
     */
    private List<LnsEntity> getFilteredLnsEntityList() {
        List<LnsEntity> filteredList = getLnsEntityList();
        List<LnsEntity> pastEntityList = new ArrayList<>();
        List<LnsEntity> listToUse = new ArrayList<>();
        // A missing orderAsc is treated as ascending, the same default used for the database sort.
        boolean mIsOrderAsc = BooleanUtils.trueIfNull(mData.getOrderAsc());

        if (!CollectionsUtils.isEmpty(filteredList)) {
            for (LnsEntity entity : filteredList) {
                // An end strictly before mNow makes an entity past; entities without an end date
                // always count as upcoming.
                if (entity.getEndDate() != null && entity.getEndDate().getTime() < mNow) {
                    pastEntityList.add(entity);
                } else {
                    listToUse.add(entity);
                }
            }
        }

        // Past entities are added only when there are fewer upcoming entities than the display
        // count.
        if (mDataDisp != null && listToUse.size() < mDataDisp && pastEntityList.size() > 0) {
            if (!CollectionsUtils.isEmpty(pastEntityList)) {
                // Sorts by end date in ascending order; every entity here has a non-null end date
                // because of the split above.
                Collections.sort(pastEntityList, new Comparator<LnsEntity>() {
                    @Override
                    public int compare(LnsEntity lhs, LnsEntity rhs) {
                        return lhs.getEndDate().compareTo(rhs.getEndDate());
                    }
                });
            }
            // Walks from the most recent past entity backwards. With ascending order, each one is
            // inserted at the front, which keeps chronological order: with past [p1, p2, p3],
            // upcoming [u1] and a display count of 3, the result is [p2, p3, u1]. With descending
            // order, they are appended after the upcoming ones.
            for (int i = pastEntityList.size() - 1; i >= 0; i--) {
                if (mIsOrderAsc) {
                    listToUse.add(0, pastEntityList.get(i));
                } else {
                    listToUse.add(pastEntityList.get(i));
                }

                // Stops as soon as the display count is reached, so older past entities are left
                // out.
                if (listToUse.size() == mDataDisp) {
                    return listToUse;
                }
            }
        }
        return listToUse;
    }

    /**
     * Method to get raw content entity list
     * @return the raw entity list
     */
    private List<LnsEntity> getLnsEntityList() {
        List<LnsEntity> entityList;
        // Without a module id, the result is an empty list and iconPlaceholder is left unchanged.
        if (mData != null && !TextUtils.isEmpty(mData.getModuleId())) {
            String moduleId = mData.getModuleId();
            LnsSettings settings = Application.getInstance().getCurrentDaoSession().getLnsSettingsDao().queryBuilder()
                    .where(LnsSettingsDao.Properties.IdModule.eq(moduleId))
                    .build()
                    .unique();

            if (settings != null && !TextUtils.isEmpty(settings.getIconPlaceholder())) {
                iconPlaceholder = settings.getIconPlaceholder();
            }

            LnsSort sort = new LnsSort();
            sort.setIdModule(moduleId);
            sort.setOrderAsc(BooleanUtils.trueIfNull(mData.getOrderAsc()));

            // orderTp 1 selects the alphabetical sort; null, 2 or any other value falls back to
            // the date sort.
            String sortType = "date";
            if (mData.getOrderTp() != null && mData.getOrderTp() <= 2) {
                if (mData.getOrderTp() == 1) {
                    sortType = "alpha";
                } else if (mData.getOrderTp() == 2) {
                    sortType = "date";
                }
            }

            sort.setType(sortType);

            // The request applies no category, visit, highlight or name-only filter, so every
            // entity of the module is listed in the chosen sort.
            LnsListRequest.RequestBuilder requestBuilder = new LnsListRequest.RequestBuilder(moduleId);
            LnsListRequest request = requestBuilder
                    .setCategory(null)
                    .setOnlyMyVisit(false)
                    .setOnlyHighlighted(false)
                    .setSearchOnlyByName(false)
                    .setSort(sort)
                    .buildForList();

            // The SQL and its bound values both come from the built request; the entities are
            // loaded through queryLazy.
            entityList = Application.getInstance().getCurrentDaoSession().getLnsEntityDao().queryLazy(request.getSQLRequest(), request.getValues());
        } else {
            entityList = new ArrayList<>();
        }

        return entityList;
    }


    /**
     * Returns the filtered list itself when the display count is null, the list is empty, or there
     * are fewer entities than the count. Otherwise it returns a window of that many entities that
     * wraps around: with 5 entities and a count of 2, the windows are [0,1], [2,3], [4,0], [1,2],
     * and so on.
     */
    private List<LnsEntity> getDisplayList() {
        if (mDataDisp == null || CollectionsUtils.isEmpty(mFilteredLnsEntityList) || mDataDisp > mFilteredLnsEntityList.size()) {
            return mFilteredLnsEntityList;
        }

        List<LnsEntity> displayList = new ArrayList<>();

        do {
            // Also returns an empty window at once when the display count is zero or negative.
            if (displayList.size() >= mDataDisp) {
                return displayList;
            } else {
                displayList.add(mFilteredLnsEntityList.get(listNextStartIndex));
                // Wraps the cursor to 0 after the last entity, so the windows cycle through the
                // list.
                if (listNextStartIndex == mFilteredLnsEntityList.size() - 1) {
                    listNextStartIndex = 0;
                } else {
                    listNextStartIndex++;
                }
            }
        } while (displayList.size() != mDataDisp);

        return displayList;
    }

    @Override
    public void onTimerStarted(long rotation) {
        // Flips before the refill, so onTimerFinished fills the list that is currently hidden.
        isList1Visible = !isList1Visible;
        // A delay is scheduled only when rotating can change the content: the filtered count
        // differs from the display count, something is displayed, and the rotation is positive.
        if (!CollectionsUtils.isEmpty(mFilteredLnsEntityList)
                && mFilteredLnsEntityList.size() != mDataDisp
                && !CollectionsUtils.isEmpty(mDisplayedLnsEntityList)
                && rotation > 0) {
            RotationUtils.setDelay(mActivity, this, rotation);
        }
    }

    @Override
    public void onTimerFinished() {
        // A refill for rotation: the height is not measured again, and the fade-in runs only if
        // the component is GONE.
        initEntityList(false);
    }
}
