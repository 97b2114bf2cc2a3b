/*
 * Builds a header strip with one item per cursor row, inside an optional title bar. Each item is
 * filled from the cursor row and from the entity that the provider resolves from column 0. Colors
 * come from the list design and fall back to the design provider's text color. Each item can show
 * an icon, marker icons and a favorite star. Star taps are saved through LnsManager and reported
 * to the listener, and toggleFavorite later finds an item's star by matching its cursor position
 * to the child at the same index.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DrawableUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.ShapeBorderUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class HeaderEntitiesLayout extends FrameLayout {
    /**
     * Host callbacks: a tapped item passes its resolved entity, which is null when the provider
     * resolves nothing, and a star tap reports the entity id after the new state is saved.
     */
    public interface OnItemClickListener {
        void onHeaderItemClick(LnsEntity lnsEntity);

        void OnHeaderFavoriteClick(String entityId);
    }

    private LnsModuleProvider mProvider;
    private LnsModuleDesignProvider mDesignProvider;
    /**
     * Column 0 of each row is the key passed to getLnsEntity; init and toggleFavorite both move
     * this cursor, so it is left on the last row they visit.
     */
    private Cursor mCursor;
    /**
     * Holds one item child per cursor row in cursor order, which the index lookup in
     * toggleFavorite depends on.
     */
    private LinearLayout mItemContainer;
    private OnItemClickListener mListener;
    private Context mContext;
    private DesignListLns mLnsListDesign;

    /**
     * Leaves the providers, cursor and listener null and does not call init; init and
     * toggleFavorite need the fields set by the five-argument constructor.
     */
    public HeaderEntitiesLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public HeaderEntitiesLayout(Context context, Cursor cursor, LnsModuleProvider provider, LnsModuleDesignProvider designProvider, OnItemClickListener listener) {
        super(context);
        this.mContext = context;
        this.mCursor = cursor;
        this.mListener = listener;
        this.mProvider = provider;
        this.mDesignProvider = designProvider;
        // A null design from the provider is replaced by an empty DesignListLns so the design
        // getters below never run on null.
        this.mLnsListDesign = mDesignProvider.getLnsListDesign();
        if (mLnsListDesign == null) {
            mLnsListDesign = new DesignListLns();
        }

        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching, so it can be filled completely before the single addView at
        // the end of init.
        FrameLayout mLnsHeader = (FrameLayout) inflater.inflate(R.layout.lns_list_header_entity, this, false);
        //get colors
        int color = mDesignProvider.getTextColor();
        // color is used for the title, names and borders, color2 for both subtitles; each keeps
        // the provider text color unless the odd-row design value is non-empty.
        int color2 = mDesignProvider.getTextColor();

        if (mLnsListDesign != null) {
            color = getColor(mLnsListDesign.getTlOddCol(), color);
            color2 = getColor(mLnsListDesign.getTxtOddCol(), color2);
        }

        FrameLayout mHeaderTitleLayout = mLnsHeader.findViewById(R.id.framelayout_header_title);
        TextView mTvHeaderTitle = mLnsHeader.findViewById(R.id.textview_header_title);
        // The title bar is shown only for a non-empty header title; otherwise it is GONE and takes
        // no space.
        if (!TextUtils.isEmpty(mProvider.getHeaderTitle())) {
            mTvHeaderTitle.setText(mProvider.getHeaderTitle());
            int lineColor = ColorUtils.parseColor(mLnsListDesign.getTlHeaderCol(), color);
            mTvHeaderTitle.setTextColor(lineColor);
            // The title line color with alpha factor 0.1f becomes the border color of the title
            // bar, written as a "#" plus hex ARGB string.
            int adjustedColor = ColorUtils.adjustAlpha(lineColor, 0.1f);
            ShapeBorderUtils bottomDrawable = new ShapeBorderUtils("#" + Integer.toHexString(adjustedColor), "0,0,1,0");
            bottomDrawable.setViewBackground(mHeaderTitleLayout);
            mHeaderTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mHeaderTitleLayout.setVisibility(View.GONE);
        }


        mItemContainer = (LinearLayout) mLnsHeader.findViewById(R.id.linearLayout_item_container);
        if (mCursor != null) {
            for (int i = 0; i < mCursor.getCount(); i++) {
                // Every row is visited by absolute position, so the cursor's starting position
                // does not matter.
                mCursor.moveToPosition(i);
                FrameLayout mItemView = (FrameLayout) inflater.inflate(R.layout.lns_list_header_entity_item, mItemContainer, false);
                FrameLayout mLnsListItemBorder = mItemView.findViewById(R.id.framelayout_border);
                LinearLayout mLnsListItemBackground = mItemView.findViewById(R.id.linearlayout_background);
                ImageView ivIcon = (ImageView) mItemView.findViewById(R.id.imageview_item_icon);
                FlipImageView checkBoxStar = (FlipImageView) mItemView.findViewById(R.id.checkBox_star);
                LinearLayout mLlMarker = mItemView.findViewById(R.id.linear_layout_markers);
                TextView mTvName = (TextView) mItemView.findViewById(R.id.textview_entity_name);
                TextView mTvSub1 = (TextView) mItemView.findViewById(R.id.textview_entity_subtitle);
                TextView mTvSub2 = (TextView) mItemView.findViewById(R.id.textview_entity_subtitle2);


                // May be null; then the marker block is skipped, but the click handler still
                // passes null to the listener.
                final LnsEntity lnsEntity = mProvider.getLnsEntity(mCursor.getString(0));
                int item_entity_border_color = ColorUtils.adjustAlpha(color, 0.1f);
                ShapeBorderUtils entityBorder = new ShapeBorderUtils("#" + Integer.toHexString(item_entity_border_color));
                entityBorder.setViewBackground(mLnsListItemBorder);

                // With an empty odd-row background color the inflated default background is kept;
                // otherwise the parse falls back to 0, a fully transparent color.
                if (!TextUtils.isEmpty(mLnsListDesign.getBgOddCol())) {
                    mLnsListItemBackground.setBackgroundColor(ColorUtils.parseColor(mLnsListDesign.getBgOddCol(), 0));
                }
                // The row's icon URL is tried first and the design provider's placeholder URL is
                // the fallback.
                setHeaderIcon(ivIcon, LnsListCursorHelper.getIcon(mCursor), mDesignProvider.getIconPlaceholder());
                if (!TextUtils.isEmpty(mLnsListDesign.getBgOddCol())) {
                    ivIcon.setBackgroundColor(ColorUtils.parseColor(mLnsListDesign.getBgOddCol(), 0));
                }

                //Set the visibility of star/favorite button
                if (mProvider.hasStarToDisplay(Application.getInstance().getEventId())) {
                    String idEntity = LnsListCursorHelper.getId(mCursor);
                    checkBoxStar.setFlipped(new LnsManager(Application.getInstance().getEventId()).getFavorite(idEntity), false);
                    checkBoxStar.setOnClickListener(new OnHeaderFavoriteChangeListener(idEntity));

                    if (!TextUtils.isEmpty(mLnsListDesign.getFavICol())) {
                        checkBoxStar.setColorFilter(ColorUtils.parseColor(mLnsListDesign.getFavICol(), 0));
                    }

                    // Stays null when no favorite background color is configured, and is passed as
                    // null to setBackground.
                    Drawable bgStar = null;
                    if (!TextUtils.isEmpty(mLnsListDesign.getFavBgCol())) {
                        bgStar = ContextCompat.getDrawable(mContext, R.drawable.fav_icon_circle_background);
                        DrawableUtils.withColorFilter(bgStar, ColorUtils.parseColor(mLnsListDesign.getFavBgCol(), 0));
                    }

                    DrawableUtils.setBackground(checkBoxStar, bgStar);
                    checkBoxStar.setVisibility(View.VISIBLE);
                } else {
                    checkBoxStar.setVisibility(View.GONE);
                }

                // Markers
                if (lnsEntity != null) {
                    List<String> lnsEntityMarker = lnsEntity.getMarkers();
                    List<LnsMarker> listMarkerLns = lnsEntity.getLnsModule().getLnsMarkerList();
                    mLlMarker.removeAllViews();
                    if (listMarkerLns != null && listMarkerLns.size() > 0 && lnsEntityMarker != null && lnsEntityMarker.size() > 0) {
                        // For each marker code of the entity, in its order, the first module
                        // marker with that code adds a 16dp icon with 3dp padding. Codes with no
                        // match add nothing, and a repeated code adds its icon again.
                        for (String markerCode : lnsEntityMarker) {
                            for (LnsMarker lnsMarker : listMarkerLns) {
                                if (lnsMarker.getCode().equals(markerCode)) {
                                    ImageView imageViewMarker = new ImageView(mContext);
                                    GEPicasso.with(mContext).load(lnsMarker.getUrl()).resize(MeasuresUtils.DpToPx(16), MeasuresUtils.DpToPx(16)).into(imageViewMarker);
                                    imageViewMarker.setPadding(MeasuresUtils.DpToPx(3), MeasuresUtils.DpToPx(3), MeasuresUtils.DpToPx(3), MeasuresUtils.DpToPx(3));
                                    mLlMarker.addView(imageViewMarker);
                                    break;
                                }
                            }

                        }
                    }
                }

                // Name and second name are joined with a space; the name view is hidden when the
                // result is empty.
                String name = StringUtils.join(' ', LnsListCursorHelper.getName(mCursor), LnsListCursorHelper.getName2(mCursor));
                if (!TextUtils.isEmpty(name)) {
                    mTvName.setText(name);
                    mTvName.setTextColor(color);
                    mTvName.setVisibility(View.VISIBLE);
                } else {
                    mTvName.setVisibility(View.GONE);
                }

                //Fill subtitle 1

                String sub1 = LnsListCursorHelper.getDescription(mCursor);
                if (!TextUtils.isEmpty(sub1)) {
                    mTvSub1.setText(sub1);
                    mTvSub1.setTextColor(color2);
                    mTvSub1.setVisibility(View.VISIBLE);
                } else {
                    mTvSub1.setVisibility(View.GONE);
                }

                // Subtitle line limits default to 2 when the design gives no value.
                mTvSub1.setMaxLines(mLnsListDesign.getMlSubTitle() != null ? mLnsListDesign.getMlSubTitle() : 2);

                //Fill subtitle 2
                String sub2 = LnsListCursorHelper.getDescription2(mCursor);
                if (!TextUtils.isEmpty(sub2)) {
                    mTvSub2.setText(sub2);
                    mTvSub2.setTextColor(color2);
                    mTvSub2.setVisibility(View.VISIBLE);
                } else {
                    mTvSub2.setVisibility(View.GONE);
                }

                mTvSub2.setMaxLines(mLnsListDesign.getMlSubTitle2() != null ? mLnsListDesign.getMlSubTitle2() : 2);

                // lnsEntity is final per iteration, so each item reports its own entity.
                mItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onHeaderItemClick(lnsEntity);
                    }
                });

                mItemContainer.addView(mItemView);
            }


            //Fewer than 3 items: stretch and center the container
            if (mCursor.getCount() < 3) {
                FrameLayout.LayoutParams mReorderLayoutParams =
                        (FrameLayout.LayoutParams) mItemContainer.getLayoutParams();
                if (mReorderLayoutParams != null) {
                    mReorderLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mReorderLayoutParams.gravity = Gravity.CENTER;

                    mItemContainer.setLayoutParams(mReorderLayoutParams);
                }
            }
        }

        // Added once, after all items are built.
        addView(mLnsHeader);
    }

    //get colour with null or empty control
    private int getColor(String bgOddColor, int colorDefault) {
        return !TextUtils.isEmpty(bgOddColor)
                ? ColorUtils.parseColor(bgOddColor, colorDefault)
                : colorDefault;
    }

    /**
     * Set the lns header icon
     */
    private void setHeaderIcon(final ImageView ivIcon, final String url, final String defaultUrl) {
        // Tries url, then defaultUrl, at most once each: the retry passes "" as its fallback. For
        // example, if url fails and defaultUrl also fails, the third call gets two empty strings
        // and hides the icon. INVISIBLE still keeps the icon's space, while a successful load
        // makes it VISIBLE.
        if (!TextUtils.isEmpty(url)) {
            GEPicasso.with(mContext).load(url)
                    .placeholder(new ColorDrawable(android.graphics.Color.TRANSPARENT))
                    .fit().centerCrop()
                    .into(ivIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            ivIcon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            setHeaderIcon(ivIcon, defaultUrl, "");
                        }

                    });
        } else if (!TextUtils.isEmpty(defaultUrl)) {
            setHeaderIcon(ivIcon, defaultUrl, "");
        } else {
            //No icon available: hide the ImageView
            ivIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Click listener toggling the favorite state of an element in the header list
     */
    private class OnHeaderFavoriteChangeListener implements OnClickListener {
        private String idEntity;

        public OnHeaderFavoriteChangeListener(String id) {
            idEntity = id;
        }

        @Override
        public void onClick(View v) {
            // New value to store
            boolean favorite = !((FlipImageView) v).isFlipped();
            // persist favorite
            new LnsManager(Application.getInstance().getEventId()).setFavorite(idEntity, favorite);
            // update view
            ((FlipImageView) v).setFlipped(favorite, false);

            mListener.OnHeaderFavoriteClick(idEntity);
        }
    }

    /**
     * Updater for starred value on an item of the cursor.
     *
     * @param idEntity of the LnsEntity object to toggle favorite value on.
     * @param favorite The new value to set.
     */
    public void toggleFavorite(String idEntity, boolean favorite) {
        // Returns early when there are no items, the id is empty or there is no cursor.
        if (mItemContainer.getChildCount() == 0 || TextUtils.isEmpty(idEntity) || mCursor == null)
            return;

        LnsEntity lnsEntity = null;
        for (int i = 0; i < mCursor.getCount(); i++) {
            mCursor.moveToPosition(i);
            lnsEntity = mProvider.getLnsEntity(mCursor.getString(0));
            if (lnsEntity != null && idEntity.equals(lnsEntity.getId())) {
                // Cursor position i is used as the child index. Only the first matching entity is
                // updated, and a hidden star is updated as well.
                FlipImageView checkBoxStar = mItemContainer.getChildAt(i).findViewById(R.id.checkBox_star);
                checkBoxStar.setFlipped(favorite, false);
                break;
            }
        }
    }
}
