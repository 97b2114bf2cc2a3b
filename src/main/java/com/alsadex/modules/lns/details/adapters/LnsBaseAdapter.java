/*
 * Turns one entity's field list into rows for a sticky-header list, with one header per section.
 * Rows are built by the superclass getView, and this class supplies the type string for each row
 * through getItemViewTypeStr. It then sets each row's padding, margins and background so that rows
 * of the same section join into one block, with a gap after each section. Grouping follows
 * getHeaderId, so consecutive fields with the same section id share a header. The data may be a
 * greenDAO LazyList, which setNewData closes before swapping in new data.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.common.ui.compat.GEViewCompat;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSection;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MeasuresUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

@DelegateAdaptersClasses(
        delegateAdapters = {SimpleTextDelegateAdapter.class, EditTextDelegateAdapter.class, ListDelegateAdapter.class,
        HtmlDelegateAdapter.class, GalleryDelegateAdapter.class, TagEntitiesDelegateAdapter.class, TelDelegateAdapter.class,
        FaxDelegateAdapter.class, MailDelegateAdapter.class, AddressDelegateAdapter.class, WebDelegateAdapter.class,
        EntitiesLinkDelegateAdapter.class, LnsCategoryLinkAdapter.class, WebViewDelegateAdapter.class,
        MapViewDelegateAdapter.class, DateDelegateAdapter.class, AudioguideDelegateAdapter.class,
        SubStructureModuleDelegateAdapter.class, SubStructureEntitiesDelegateAdapter.class,
        SubStructureEntitiesDetailedDelegateAdapter.class})
public class LnsBaseAdapter extends DelegateAdapterDispatcher<LnsField> implements StickyListHeadersAdapter {

    // Pixel sizes computed once when the class loads: an 8dp gap after a section's last row, 4dp
    // bottom padding on that row, and 12dp side padding on every row.
    private static final int DIVIDER = MeasuresUtils.DpToPx(8);
    private static final int MARGIN_TOP_BOT = MeasuresUtils.DpToPx(4);
    private static final int MARGIN_LEFT_RIGHT = MeasuresUtils.DpToPx(12);

    protected List<LnsField> mData;
    protected LnsEntity mLnsEntity;

    private boolean mStabilo;
    private ScrollView mScrollView;
    private ModuleDesignProvider mModuleDesignProvider;

    // Top margin given to the first row only; it stays 0 until setCurrentTopMargin is called.
    private int mCurrentTopMargin = 0;
    private boolean mAnnotation;

    // Same as the full constructor with a null template, so headers get no template styling.
    public LnsBaseAdapter(Context context, List<LnsField> data, boolean isStabilo, LnsEntity lnsEntity,
                          ModuleDesignProvider moduleDesignProvider, boolean isReadOnly) {
        this(context, data, isStabilo, lnsEntity, moduleDesignProvider, isReadOnly, null);
    }

    public LnsBaseAdapter(Context context, List<LnsField> data, boolean isStabilo, LnsEntity lnsEntity,
                          ModuleDesignProvider moduleDesignProvider, boolean isReadOnly, Integer template) {
        super(context, isReadOnly, template);
        mData = data;
        mStabilo = isStabilo;
        // Annotation mode comes from the same flag as stabilo mode, so both getters always return
        // the same value.
        mAnnotation = isStabilo;
        mLnsEntity = lnsEntity;
        mModuleDesignProvider = moduleDesignProvider;
    }

    public LnsEntity getCurrentEntity() {
        return mLnsEntity;
    }

    public boolean isStabilo() {
        return mStabilo;
    }

    public boolean isAnnotation() {
        return mAnnotation;
    }

    public int getCurrentTopMargin() {
        return mCurrentTopMargin;
    }

    public void setCurrentTopMargin(int currentTopMargin) {
        mCurrentTopMargin = currentTopMargin;
    }

    // Closes the previous LazyList first so its cursor is released before the reference is
    // replaced.
    public void setNewData(List<LnsField> data) {
        closeCursor();
        mData = data;
        notifyDataSetChanged();
    }

    // Only a LazyList holds a cursor; any failure while closing it is ignored.
    public void closeCursor() {
        if (mData != null && mData instanceof LazyList) {
            try {
                ((LazyList) mData).close();
            } catch (Exception e) {
                // Cannot close LazyList
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The background chosen below checks the row's click listeners, so it sees whatever
        // listeners the superclass getView set.
        View view = super.getView(position, convertView, parent);

        // Only the first row gets the configurable top margin, and its layout params are replaced
        // only when that margin differs from the current value.
        if (position == 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = !(params instanceof ViewGroup.MarginLayoutParams) ?
                    new ViewGroup.MarginLayoutParams(params) : (ViewGroup.MarginLayoutParams) params;

            if (marginLayoutParams.topMargin != this.getCurrentTopMargin()) {
                marginLayoutParams.topMargin = this.getCurrentTopMargin();
                view.setLayoutParams(marginLayoutParams);
            }

        } else {
            // Other rows have their top and bottom margins zeroed in place, undoing values left by
            // a recycled first row.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = 0;
            }
        }

        // If this is not the last row and the next row is in the same section, the row gets no
        // bottom padding or margin, so the two rows touch. Example: with section ids 5, 5, 7, row
        // 0 joins row 1, while row 1 takes the DIVIDER gap.
        if (position != (mData.size() - 1)
            && getHeaderId(position + 1) == getHeaderId(position)) {
            view.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, 0);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // A fresh MarginLayoutParams keeps only the width, height and top margin, so the left
            // and right margins end up 0.
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    params.width, params.height);


            if (params instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams.topMargin = ((ViewGroup.MarginLayoutParams) params).topMargin;
            }
            marginLayoutParams.bottomMargin = 0;
            view.setLayoutParams(marginLayoutParams);

            // Rows with click listeners get the pressable background; others get the plain one.
            if (GEViewCompat.hasOnClickListeners(view)) {
                view.setBackgroundResource(R.drawable.details_item_background);
            } else {
                view.setBackgroundResource(R.drawable.details_item_background_normal);
            }

        } else {
            // Last row of a section or of the list: bottom padding plus a DIVIDER bottom margin
            // separate it from the next section.
            view.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, MARGIN_TOP_BOT);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    params.width, params.height);

            if (params instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams.topMargin = ((ViewGroup.MarginLayoutParams) params).topMargin;
            }
            marginLayoutParams.bottomMargin = DIVIDER;
            view.setLayoutParams(marginLayoutParams);

            if (GEViewCompat.hasOnClickListeners(view)) {
                view.setBackgroundResource(R.drawable.details_item_background);
            } else {
                view.setBackgroundResource(R.drawable.details_item_background_normal);
            }
        }
        return view;
    }

    // Builds the type key from the description's type, plus "_" and the display type when one is
    // set. For example, type "text" with display type "multi" gives "text_multi". Returns "" when
    // the item, its description or its type is null.
    @Override
    protected String getItemViewTypeStr(int position) {
        LnsField data = getItem(position);
        if (data == null) {
            return "";
        }
        LnsFieldDescription description = data.getLnsFieldDescription();
        if (description == null) {
            return "";
        }
        String type = description.getType();
        if (type == null) {
            return "";
        }

        String display_type = description.getDisplayType();

        if (!TextUtils.isEmpty(display_type)) {
            type += "_" + display_type;
        }

        return type;
    }

    // Rows whose field, description or section is missing, or whose section has no name, get the
    // null view instead of a titled header.
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        LnsField data = getItem(position);
        if (data == null) {
            return getNullView();
        }

        LnsFieldDescription lnsFieldDescription = data.getLnsFieldDescription();
        if (lnsFieldDescription == null) {
            return getNullView();
        }
        LnsSection lnsSection = lnsFieldDescription.getLnsSection();
        if (lnsSection == null) {
            return getNullView();
        }
        if (TextUtils.isEmpty(lnsSection.getName())) {
            return getNullView();
        }

        HeaderViewHolder holder;
        // The header is inflated and styled only when there is no recycled view with a holder. The
        // accent tint and any template design are applied only at that point; recycled headers
        // just get the new name.
        if (convertView == null || convertView.getTag() == null) {
            holder = new HeaderViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.lns_details_list_section, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.TextView_lns_details_section_text);
            holder.name.setTextColor(mModuleDesignProvider.getAccentColor());
            holder.name.getBackground().setColorFilter(mModuleDesignProvider.getAccentColor(), PorterDuff.Mode.MULTIPLY);
            holder.divider = convertView.findViewById(R.id.View_lns_details_section_divider);
            if (getTemplate() != null) {
                setHeaderDesign(getTemplate(), holder.name, holder.divider);
            }
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.name.setText(lnsSection.getName());
        return convertView;
    }

    // Template 1 swaps the text style, turns off all caps and removes the name's background; other
    // values leave the text unchanged. For any template, the divider is shown and tinted when it
    // has a background.
    private void setHeaderDesign(int template, TextView blockName, View divider) {
        switch (template) {
            case 1:
                TextViewCompat.setTextAppearance(blockName, R.style.TextView_Detais_List_Section_Template1);
                blockName.setAllCaps(false);
                blockName.setBackground(null);
                break;
        }
        Drawable background = divider.getBackground();
        if (background != null) {
            divider.setVisibility(View.VISIBLE);
            ColorUtils.setColorToDrawable(background, ContextCompat.getColor(mContext, R.color.sheet_divider_section_template1));
        }
    }

    // Rows with no field, description, section or section id all return -1, so they share one
    // header id.
    @Override
    public long getHeaderId(int position) {
        LnsField data = getItem(position);
        if (data == null) {
            return -1l;
        }

        LnsFieldDescription lnsFieldDescription = data.getLnsFieldDescription();
        if (lnsFieldDescription == null) {
            return -1l;
        }
        LnsSection lnsSection = lnsFieldDescription.getLnsSection();
        if (lnsSection == null) {
            return -1l;
        }

        if (lnsSection.getId() == null) {
            return -1l;
        }

        return lnsSection.getId();
    }

    // Null data counts as empty; getItem, by contrast, needs non-null data and a valid position.
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LnsField getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Linear scan for the first field with this id. Returns 0 both when nothing matches and when
    // data is null, which cannot be told apart from a match on the first row.
    public int getFieldPositionForField(long idField) {
        if (mData != null) {
            int i = 0;
            for (LnsField lnsField : mData) {
                if(lnsField.getId().equals(idField))
                    return i;
                i++;
            }
        }
        return 0;
    }

    // Index of the first field whose description's section id is == the section's id, or 0 when
    // none is. The index is always below the count, so Math.min leaves it unchanged.
    public int getFieldPositionForSection(LnsSection lnsSection) {
        int pos = 0;
        int i = 0;
        for (LnsField lnsField : mData) {
            if (lnsField.getLnsFieldDescription().getIdSection() == lnsSection.getId()) {
                pos = Math.min(i, getCount());
                break;
            }
            i++;
        }
        return pos;
    }

    // The listener requests focus when the view gains focus and clears focus when it loses it.
    public void setFocusChangeListener(TextView textView) {
        textView.setOnFocusChangeListener(new FocusChangeListener());
    }

    //GETTERS_SETTERS_______________________________________________________________________________
    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    //CLASSES_______________________________________________________________________________________
    static class HeaderViewHolder {

        TextView name;

        View divider;

    }

    public class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean focused) {
            if (focused) {
                v.requestFocus();
            } else {
                v.clearFocus();
            }
        }
    }

}
