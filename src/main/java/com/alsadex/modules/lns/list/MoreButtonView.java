/*
 * Renders the LNS list's "more" row. It inflates lns_list_more_layout, gives the label and chevron
 * the design's odd-row text colour (white as fallback) and the background its odd-row background
 * colour (gray as fallback), then adds the layout as a child. Only the constructor taking a design
 * provider builds this content; the context-only constructor leaves the frame empty.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsadex.models.DesignListLns;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;

public class MoreButtonView extends FrameLayout {
    private Context mContext;
    private DesignListLns mLnsListDesign;

    public MoreButtonView(Context context) {
        super(context);
        mContext=context;
    }
    public MoreButtonView(Context context,LnsModuleDesignProvider design) {
        super(context);
        mContext=context;
        mLnsListDesign = design.getLnsListDesign();
        // A missing list design is replaced by a default DesignListLns, so init can read colours
        // without null checks.
        if (mLnsListDesign == null) {
            mLnsListDesign = new DesignListLns();
        }
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout_ attributes on the root are not applied; init
        // runs once, so this is the frame's single child.
        FrameLayout baseLinearLayout = (FrameLayout)LayoutInflater.from(mContext).inflate(R.layout.lns_list_more_layout, null);
        TextView loadMoreTextView = (TextView) baseLinearLayout.findViewById(R.id.lns_list_more_textview);
        TextView lnsListMoreChevronTextView= (TextView) baseLinearLayout.findViewById(R.id.lns_list_more_chevron_textview);
        // Each TextView is coloured only if the layout contains it.
        if(loadMoreTextView != null){
            loadMoreTextView.setTextColor(ColorUtils.parseColor(mLnsListDesign.getTxtOddCol(), Color.WHITE));
        }
        if(lnsListMoreChevronTextView != null){
            lnsListMoreChevronTextView.setTextColor(ColorUtils.parseColor(mLnsListDesign.getTxtOddCol(), Color.WHITE));
        }
        baseLinearLayout.setBackgroundColor(ColorUtils.parseColor(mLnsListDesign.getBgOddCol(), Color.GRAY));
        this.addView(baseLinearLayout);
    }

}
