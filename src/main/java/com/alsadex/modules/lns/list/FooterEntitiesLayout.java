/*
 * Builds a footer block from a cursor of entity ids: an optional title, then one inflated item per
 * cursor row showing the entity's icon and up to two titles. Colours come from the list design's
 * odd-row fields, falling back to the design provider's text colour. The full constructor stores
 * the cursor, providers and listener and resolves the design, then init inflates everything once.
 * Each row's first column is looked up through the module provider to get the entity, and a click
 * on an item reports that entity and its footer redirect to the listener. toggleFavorite walks the
 * same cursor again and relies on item i matching row i.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Redirect;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.ShapeBorderUtils;
import com.squareup.picasso.Callback;

public class FooterEntitiesLayout extends FrameLayout {
    public interface OnItemClickListener {
        void onFooterItemClick(View view, LnsEntity entity, Redirect redirect);
    }

    private DesignListLns mLnsListDesign;

    /**
     * Read by position; column 0 must hold the id passed to getLnsEntity.
     */
    private Cursor mCursor;
    private OnItemClickListener mListener;
    private LinearLayout mItemContainer;
    private LnsModuleProvider mProvider;
    private Context mContext;
    private LnsModuleDesignProvider mDesignProvider;

    /**
     * Leaves the cursor, providers and listener null and never calls init, so no views are
     * inflated.
     */
    public FooterEntitiesLayout(Context context) {
        super(context);
        mContext = context;
    }

    public FooterEntitiesLayout(Context context, Cursor cursor, LnsModuleProvider provider,
            LnsModuleDesignProvider designProvider, OnItemClickListener listener) {
        super(context);
        mContext = context;
        mCursor = cursor;
        mListener = listener;
        mProvider = provider;
        mDesignProvider = designProvider;
        // Falls back to an empty design so later getters always have an object to read.
        mLnsListDesign = mDesignProvider.getLnsListDesign();
        if (mLnsListDesign == null) {
            mLnsListDesign = new DesignListLns();
        }
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated against this view for layout params but not attached yet; addView at the end
        // attaches it once all items are filled in.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.lns_list_footer_entity, this,
                false);

        // Both colours start from the provider's text colour; each is overridden only when its
        // odd-row design field is non-empty, with parseColor falling back on the start value.
        int textColor = mDesignProvider.getTextColor();
        int borderColor = mDesignProvider.getTextColor();
        if (mLnsListDesign != null) {
            textColor = getColor(mLnsListDesign.getTlOddCol(), textColor);
            borderColor = getColor(mLnsListDesign.getTxtOddCol(), borderColor);
        }

        final FrameLayout flTitle = (FrameLayout) root
                .findViewById(R.id.framelayout_footer_title);
        final TextView tvTitle = (TextView) root.findViewById(R.id.textview_footer_title);
        // The title row shows only when the provider gives non-empty text; its colour comes from
        // the design's footer field, falling back to textColor.
        if (!TextUtils.isEmpty(mProvider.getFooterTitle())) {
            tvTitle.setText(mProvider.getFooterTitle());
            int titleColor = ColorUtils.parseColor(mLnsListDesign.getTlFooterCol(), textColor);
            tvTitle.setTextColor(titleColor);

            // title border
            int alphaColor = ColorUtils.adjustAlpha(titleColor, 0.1f);
            // Integer.toHexString writes the ARGB value without leading zeros, so the string has
            // eight digits only when the alpha byte is at least 0x10.
            ShapeBorderUtils shapeBorderUtils = new ShapeBorderUtils("#" + Integer.toHexString(
                    alphaColor), "0,0,1,0");
            shapeBorderUtils.setViewBackground(flTitle);
            flTitle.setVisibility(View.VISIBLE);
        } else {
            flTitle.setVisibility(View.GONE);
        }

        // -- footer item
        mItemContainer = (LinearLayout) root.findViewById(R.id.linearLayout_item_container);

        if (mCursor != null) {
            // Each item is inflated from the row the cursor has just moved to, so the container's
            // child order follows the cursor order, which toggleFavorite depends on.
            for (int i = 0; i < mCursor.getCount(); i++) {

                mCursor.moveToPosition(i);

                final FrameLayout item = (FrameLayout) inflater.inflate(
                        R.layout.lns_list_footer_entity_item, mItemContainer, false);

                FrameLayout flBorder = (FrameLayout) item.findViewById(R.id.framelayout_border);
                LinearLayout llBackground = (LinearLayout) item
                        .findViewById(R.id.linearlayout_background);
                final ImageView ivIcon = (ImageView) item
                        .findViewById(R.id.imageview_item_icon);
                FlipImageView ivStar = (FlipImageView) item
                        .findViewById(R.id.checkBox_star);
                TextView tvTitle1 = (TextView) item
                        .findViewById(R.id.textview_entity_title);
                TextView tvTitle2 = (TextView) item
                        .findViewById(R.id.textview_entity_title2);

                // -- Get the item
                final LnsEntity entity = mProvider.getLnsEntity(mCursor.getString(0));

                int alphaColor = ColorUtils.adjustAlpha(textColor, 0.1f);
                ShapeBorderUtils shapeBorderUtils = new ShapeBorderUtils("#" + Integer.toHexString(
                        alphaColor));
                shapeBorderUtils.setViewBackground(flBorder);

                // Row and icon backgrounds are set only when the design gives a colour; an
                // unparsable one becomes transparent.
                if (!TextUtils.isEmpty(mLnsListDesign.getBgOddCol())) {
                    llBackground.setBackgroundColor(ColorUtils.parseColor(mLnsListDesign
                            .getBgOddCol(), Color.TRANSPARENT));
                }
                setFooterIcon(ivIcon, entity.getFooterImg(), mDesignProvider.getIconPlaceholder());
                if (!TextUtils.isEmpty(mLnsListDesign.getBgOddCol())) {
                    ivIcon.setBackgroundColor(ColorUtils.parseColor(mLnsListDesign.getBgOddCol(),
                            Color.TRANSPARENT));
                }

                // Hidden on every item; toggleFavorite later flips the star's state but never
                // changes this visibility.
                ivStar.setVisibility(View.GONE);

                String title = entity.getFooterTitle();
                if (!TextUtils.isEmpty(title)) {
                    tvTitle1.setText(title);
                    tvTitle1.setTextColor(textColor);
                    tvTitle1.setVisibility(View.VISIBLE);
                } else {
                    tvTitle1.setVisibility(View.GONE);
                }

                String title2 = entity.getFooterTitle2();
                if (!TextUtils.isEmpty(title2)) {
                    tvTitle2.setText(title2);
                    // The second title uses the colour resolved from the design's text field, not
                    // the title colour.
                    tvTitle2.setTextColor(borderColor);
                    tvTitle2.setVisibility(View.VISIBLE);
                } else {
                    tvTitle2.setVisibility(View.GONE);
                }
                // Uses the design's subtitle line limit when present, otherwise 2.
                tvTitle2.setMaxLines(mLnsListDesign.getMlSubTitle()!=null?mLnsListDesign.getMlSubTitle():2);

                item.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Needs a non-null listener; it receives the item view itself together
                        // with the entity and its redirect.
                        mListener.onFooterItemClick(item, entity, entity.getFooterRedirect());
                    }
                });
                mItemContainer.addView(item);
            }

            // With fewer than three items the container is stretched to full width and centred;
            // the cast expects FrameLayout params, and a null result is skipped.
            if (mCursor.getCount() < 3) {
                FrameLayout.LayoutParams params = (LayoutParams) mItemContainer.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.CENTER;
                    mItemContainer.setLayoutParams(params);
                }
            }
        }
        addView(root);
    }

    /**
     * Returns the fallback for null or empty text, otherwise the parsed colour, with parseColor
     * itself falling back on bad input.
     */
    private int getColor(String color, int fallback) {
        if (!TextUtils.isEmpty(color)) {
            return ColorUtils.parseColor(color, fallback);
        } else {
            return fallback;
        }
    }

    /**
     * Loads the entity image over a transparent placeholder; on error it retries once with
     * fallbackUrl and an empty fallback, and when that also fails or is empty the icon becomes
     * INVISIBLE. For example, a broken primary URL plus an empty placeholder URL leads straight to
     * INVISIBLE, while success always sets VISIBLE.
     */
    private void setFooterIcon(final ImageView ivIcon, String url, final String fallbackUrl) {
        if (!TextUtils.isEmpty(url)) {
            GEPicasso.with(mContext)
                    .load(url)
                    .placeholder(new ColorDrawable(Color.TRANSPARENT))
                    .fit().centerCrop()
                    .into(ivIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            ivIcon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            setFooterIcon(ivIcon, fallbackUrl, "");
                        }
                    });
        } else {
            if (!TextUtils.isEmpty(fallbackUrl)) {
                setFooterIcon(ivIcon, fallbackUrl, "");
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void toggleFavorite(String footerId, boolean isFavorite) {
        // Returns early when nothing was built, no id is given or there is no cursor; an id that
        // matches no row changes nothing.
        if (mItemContainer.getChildCount() == 0 || TextUtils.isEmpty(footerId)
                || mCursor == null) {
            return;
        }
        // Re-fetches each entity because only ids are stored; the first matching row's index
        // selects the child in the container.
        for (int i = 0; i < mCursor.getCount(); i++) {
            mCursor.moveToPosition(i);
            LnsEntity entity = mProvider.getLnsEntity(mCursor.getString(0));
            if (entity != null && footerId.equals(entity.getId())) {
                FrameLayout item = (FrameLayout) mItemContainer.getChildAt(i);
                FlipImageView ivStar = (FlipImageView) item
                        .findViewById(R.id.checkBox_star);
                ivStar.setFlipped(isFavorite, false);
                return;
            }
        }
    }
}
