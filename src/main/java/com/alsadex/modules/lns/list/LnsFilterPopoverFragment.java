/*
 * Shows a popover listing filter categories as rows that can be expanded into nested rows, and
 * keeps the selected category ids in the "filtersCatIds" preference string set. Data is loaded in
 * the background and postLoadData builds the top-level rows. Each tap on a row toggles its id and
 * pushes the new state down to every descendant id and up through the parents, then repaints every
 * row built so far from the preference set. The apply button calls applyFilters and pops the back
 * stack; tapping the container calls closeFilters. Counters compare how many descendant ids are
 * selected with how many sub categories exist.
 */
package com.alsadex.modules.lns.list;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.TopBarItem;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.sforl.R;
import com.alsadex.utils.AnimationsUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class LnsFilterPopoverFragment extends LnsBasicFilterFragment {
    /**
     * Default colour strings are static and not final, so initDesign reads their current values
     * each time the views are set up.
     */
    public static String DEFAULT_BGCOL = "#FFFFFF";
    public static String DEFAULT_TITLECOL = "#77798F";
    public static String DEFAULT_BDRCOL = "#77798F";
    public static String DEFAULT_TXTCOL = "#1A171B";
    public static String DEFAULT_CHKCOL = "#8CC63F";
    public static String DEFAULT_SELBGCOL = "#E8E8E8";
    public static String DEFAULT_CLSBGCOL = "#F2F2F2";
    public static String DEFAULT_CLSTXTCOL = "#000000";
    public static String DEFAULT_CTCOL = "CACACA";
    public static String DEFAULT_SELCTCOL = "808080";
    public static String DEFAULT_ARROWCOL = "CACACA";
    public static String DEFAULT_SELARRCOL = "808080";

    /**
     * Parsed colour values filled by initDesign; the row building and repainting methods read
     * them, so rows must not be built before initDesign has run.
     */
    private int bgCol, titleCol, bdrCol, txtCol, chkCol, selbgCol, clsBgCol, clsTxtCol, ctCol, selCtCol, arrowCol, selArrCol ;

    private Button mApplyButton;
    private LinearLayout mContainer, mLinearLayoutList;;
    private FrameLayout mTitleBorder;
    private TextView mTitleTextView;

    /**
     * Set per instance by newInstance; it is null when the fragment is recreated by the system,
     * and onDestroyView then skips the top bar.
     */
    private TopBarView mTopBarView;

    /**
     * Attached to the outer container in initViews, so a tap that reaches the container closes the
     * popover without applying.
     */
    private View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFilters();
        }
    };

    /**
     * Applies the filters first and only then pops this fragment off the back stack, so the apply
     * step runs while the fragment is still attached.
     */
    private View.OnClickListener mOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            applyFilters();
            getFragmentManager().popBackStack();
        }
    };

    /**
     * Module arguments go into the bundle and survive recreation, but the top bar reference is
     * held only in a field, so a fragment recreated by the system has none.
     */
    public static LnsFilterPopoverFragment newInstance(final String moduleInfo, final TopBarView topBarView) {
        final Bundle bundle = new Bundle();
        GELnsBasicFragment.collectArguments(moduleInfo, bundle);
        final LnsFilterPopoverFragment fragment = new LnsFilterPopoverFragment();
        fragment.setArguments(bundle);
        fragment.mTopBarView = topBarView;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_filter_popover_fragment;
    }

    /**
     * Overrides the base lifecycle hook that takes the root view; the private bindViews with seven
     * parameters is a separate per-row helper.
     */
    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mContainer = (LinearLayout) view.findViewById(R.id.linearlayout_container);
        mLinearLayoutList = (LinearLayout) view.findViewById(R.id.linearlayout_list);
        mTitleBorder = (FrameLayout) view.findViewById(R.id.framelayout_title_border);
        mTitleTextView = (TextView) view.findViewById(R.id.textview_title);
        mApplyButton = (Button) view.findViewById(R.id.apply_button);
    }

    /**
     * initDesign needs the views found by bindViews(View), so it runs after the base init and
     * after the listeners are attached.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mApplyButton.setOnClickListener(mOkClickListener);
        mContainer.setOnClickListener(mCloseClickListener);
        initDesign();
    }

    /**
     * Every colour goes through ColorUtils.parseColor with 0 passed as the second argument, then
     * the title border, title text and apply button are painted.
     */
    private void initDesign() {
        bgCol = ColorUtils.parseColor(DEFAULT_BGCOL, 0);
        titleCol = ColorUtils.parseColor(DEFAULT_TITLECOL, 0);
        bdrCol = ColorUtils.parseColor(DEFAULT_BDRCOL, 0);
        txtCol = ColorUtils.parseColor(DEFAULT_TXTCOL, 0);
        chkCol = ColorUtils.parseColor(DEFAULT_CHKCOL, 0);
        selbgCol = ColorUtils.parseColor(DEFAULT_SELBGCOL, 0);
        clsBgCol = ColorUtils.parseColor(DEFAULT_CLSBGCOL, 0);
        clsTxtCol = ColorUtils.parseColor(DEFAULT_CLSTXTCOL, 0);
        ctCol = ColorUtils.parseColor(DEFAULT_CTCOL, 0);
        selCtCol = ColorUtils.parseColor(DEFAULT_SELCTCOL, 0);
        arrowCol = ColorUtils.parseColor(DEFAULT_ARROWCOL, 0);
        selArrCol = ColorUtils.parseColor(DEFAULT_SELARRCOL, 0);

        mTitleBorder.setBackgroundColor(bdrCol);
        mTitleTextView.setBackgroundColor(bgCol);
        mTitleTextView.setTextColor(titleCol);
        mApplyButton.setBackgroundColor(clsBgCol);
        mApplyButton.setTextColor(clsTxtCol);
    }

    /**
     * Returns null, so postLoadData receives null and relies on state filled by loadV4Data rather
     * than on its argument.
     */
    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        loadV4Data();
        return null;
    }

    /**
     * Runs generateCategory after the base post-load step, which is where the rows first appear.
     */
    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        generateCategory();
    }

    /**
     * Builds one vertical block of top-level rows and appends it to the list; updateCats later
     * reads child 0 of the list as this block, so it must be the first child added.
     */
    public void generateCategory() {
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final LinearLayout mLinearLayoutAllCategoriesTitle = new LinearLayout(getActivity());
        mLinearLayoutAllCategoriesTitle.setOrientation(LinearLayout.VERTICAL);

        // Entries that are null or of type "all" get no row.
        for(LnsCategory lnsCategory : mLnsCategories){
            if(lnsCategory != null && !lnsCategory.getType().equals("all")){
                final List<LnsCategory> subLns = getProvider()
                        .getCategoriesNoEmpty(lnsCategory.getId(), lnsCategory, false);

                // The sub-category count must be stored before getSubcat, which reads it from the
                // map to pick the row type and would fail on a missing entry.
                mLnsCategoryCountMap.put(lnsCategory, subLns.size());

                mLinearLayoutAllCategoriesTitle.addView(getSubcat(mLinearLayoutAllCategoriesTitle, lnsCategory, 0));
            }
        }
        mLinearLayoutAllCategoriesTitle.setLayoutParams(params);
        mLinearLayoutList.addView(mLinearLayoutAllCategoriesTitle);
    }

    /**
     * Inflates one row and decides its type: 2 for type "all", 1 when more than one non-empty sub
     * category was counted, otherwise 0. Only type 1 shows the counter and an arrow, so a category
     * with exactly one sub category cannot be expanded.
     */
    private LinearLayout getSubcat(LinearLayout parent, final LnsCategory lnsCategory, int level) {
        final LinearLayout convertView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.lns_filter_popover_item, parent, false);

        final TextView textViewName = (TextView) convertView.findViewById(R.id.textview_name);
        final TextView textViewCounter = (TextView) convertView.findViewById(R.id.textview_counter);
        final ImageView imgTick = (ImageView) convertView.findViewById(R.id.imageview_tick);
        final ImageView imgArrow = (ImageView) convertView.findViewById(R.id.imageview_arrow);

        // Indents the name by level plus two padding units; for example, level 0 gets two units
        // and a level 1 sub row gets three.
        textViewName.setPadding((level + 2) * (int) getResources().getDimension(R.dimen.list_item_padding_left_right),
                convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());

        int nCatType;
        if (lnsCategory.getType().equals("all")) {
            nCatType = 2;
        } else if (mLnsCategoryCountMap.get(lnsCategory).intValue() > 1) {
            nCatType = 1;
        } else {
            nCatType = 0;
        }

        // Binding views
        bindViews(lnsCategory, convertView, textViewCounter, imgTick, imgArrow, nCatType, level);
        // Must follow bindViews: the counter placeholder set there for type 1 rows is replaced
        // here by updateCounter's real value.
        initViews(lnsCategory, convertView, textViewName, textViewCounter, imgArrow, nCatType, level);

        return convertView;
    }

    /**
     * Paints a freshly inflated row from the stored selection. A selected row gets the selected
     * background, counter colour and arrow tint. The tick is always tinted chkCol and is only
     * shown when selected.
     */
    private void bindViews(final LnsCategory lnsCategory, final ViewGroup convertView, TextView textViewCounter,
                           final ImageView imgTick, final ImageView imgArrow, int nCatType, int level) {
        // bind data
        Set<String> strCats = prefs.getStringSet("filtersCatIds", null);
        // A missing preference set counts as nothing selected.
        boolean bCheckedStr = (strCats != null && strCats.contains(lnsCategory.getId()));

        LinearLayout llCat = (LinearLayout) convertView.findViewById(R.id.linearlayout_category);
        llCat.setBackgroundColor(bCheckedStr ? selbgCol : bgCol);

        Drawable d = imgTick.getDrawable();
        ColorUtils.setColorToDrawable(d, chkCol);
        imgTick.setImageDrawable(d);

        textViewCounter.setTextColor(bCheckedStr ? selCtCol : ctCol);

        d = imgArrow.getDrawable();
        ColorUtils.setColorToDrawable(d, bCheckedStr ? selArrCol : arrowCol);
        imgArrow.setImageDrawable(d);

        // Type 0 and type 2 rows hide the counter and keep the arrow invisible but still taking
        // space, so the columns of all rows stay aligned.
        switch (nCatType) {
            case 0:
                textViewCounter.setVisibility(View.GONE);
                imgTick.setVisibility(bCheckedStr ? View.VISIBLE : View.INVISIBLE);
                imgArrow.setVisibility(View.INVISIBLE);
                break;

            case 1:
                textViewCounter.setText("(" + getResources().getString(R.string.none) + ")");
                textViewCounter.setVisibility(View.VISIBLE);
                imgTick.setVisibility(bCheckedStr ? View.VISIBLE : View.INVISIBLE);
                imgArrow.setVisibility(View.VISIBLE);
                break;

            case 2:
                // All
                textViewCounter.setVisibility(View.GONE);
                imgTick.setVisibility(bCheckedStr ? View.VISIBLE : View.INVISIBLE);
                imgArrow.setVisibility(View.INVISIBLE);
                break;
        }

        // The tag is what updateViews reads to find the category of a row when repainting, so
        // every row needs it.
        llCat.setTag(lnsCategory);
    }

    /**
     * Sets the row text and attaches the arrow and row click handlers; the handlers capture this
     * row's category, view and level.
     */
    private void initViews(final LnsCategory lnsCategory, final LinearLayout convertView, final TextView textViewName, TextView textViewCounter, final ImageView imgArrow, int nCatType, final int level) {

        // For date categories the name is parsed as milliseconds since the epoch; a name that is
        // not a number makes Long.parseLong throw NumberFormatException.
        if(isDate(lnsCategory, nCatType)) {
            // Date format
            Date dateValue = new Date(Long.parseLong(lnsCategory.getName()));
            textViewName.setText(DateUtils.getSchedulerDate(dateValue, Application.getInstance().getCurrentTimeZone()));
        } else {
            // String format
            textViewName.setText(lnsCategory.getName());
        }
        textViewName.setTextColor(txtCol);
        textViewName.setTypeface(null, Typeface.BOLD);

        // Arrow
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExpandSubCategories(lnsCategory, convertView, imgArrow, level);
            }
        });

        // Category item
        ((LinearLayout) convertView.findViewById(R.id.linearlayout_category))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFilter(lnsCategory);
                    }
                });
        // Only type 1 rows show a counter, so only they need a computed value at build time.
        if (nCatType == 1)
            updateCounter(lnsCategory, textViewCounter);
    }

    /**
     * Only type 0 rows can be dates, and only when their display value is exactly "date".
     */
    boolean isDate(LnsCategory cat, int nCatType){
        return (nCatType == 0 && !TextUtils.isEmpty(cat.getDisplay()) && cat.getDisplay().equals("date"));
    }

    /**
     * Toggles the nested block under a row. The row view holds the horizontal category layout as
     * child 0 and, while expanded, the sub-category block as child 1. The block is built anew on
     * each expand, so it always shows the current selection.
     */
    private void collapseExpandSubCategories(final LnsCategory lnsCategory, final LinearLayout convertView,
                                             final ImageView imgArrow, final int level) {
        final LinearLayout mLinnearLayoutSubCategories = (LinearLayout) convertView
                .findViewById(R.id.linearlayout_category).getParent();

        // The presence of a second child is the only record of whether the row is expanded.
        boolean bExpanded = mLinnearLayoutSubCategories.getChildAt(1) != null;

        // The arrow turns to 90 degrees when opening and back to 0 when closing, over 100 ms.
        imgArrow.animate().rotation(bExpanded ? 0 : 90).setDuration(100).start();
        // On expand the new block is added to the row first, so that child 1 below finds it.
        if (!bExpanded) {
            convertView.addView(generateSubCategories(lnsCategory, level + 1));
        }

        // In both branches child 1 is the block to animate: the existing one when collapsing, the
        // one just added when expanding.
        final LinearLayout linearLayoutSub = ((LinearLayout) mLinnearLayoutSubCategories.getChildAt(1));

        if (bExpanded)
        {
            AnimationsUtils.collapse(linearLayoutSub, 500);
            // The block is removed only after the 500 ms collapse animation has finished. A second
            // tap before then still finds child 1 and collapses again, and both posted removals
            // then run; the second finds the block already gone and does nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLinnearLayoutSubCategories.removeView(linearLayoutSub);
                }
            }, 500);
        }
        else
        {
            AnimationsUtils.expand(linearLayoutSub, 500);
        }
    }

    /**
     * Builds the rows one level deeper, storing each sub category's own count before building its
     * row, just as generateCategory does for the top level.
     */
    private LinearLayout generateSubCategories(LnsCategory lnsCategory, int level) {
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final LinearLayout mLinearLayoutSubCategoriesTitle = new LinearLayout(getActivity());

        mLinearLayoutSubCategoriesTitle.setOrientation(LinearLayout.VERTICAL);

        // This call passes only two arguments, unlike the count lookups, which pass false as a
        // third.
        final List<LnsCategory> lnsSubCategories = getProvider()
                .getCategoriesNoEmpty(lnsCategory.getId(), lnsCategory);

        // Null entries and type "all" entries get no row, as at the top level.
        for (LnsCategory subLnsCategory : lnsSubCategories) {
            if(subLnsCategory != null && !subLnsCategory.getType().equals("all")) {
                final List<LnsCategory> subLns = getProvider()
                        .getCategoriesNoEmpty(subLnsCategory.getId(), subLnsCategory, false);

                mLnsCategoryCountMap.put(subLnsCategory, subLns.size());

                mLinearLayoutSubCategoriesTitle.addView(getSubcat(mLinearLayoutSubCategoriesTitle, subLnsCategory, level));
            }
        }
        mLinearLayoutSubCategoriesTitle.setLayoutParams(params);


        return mLinearLayoutSubCategoriesTitle;
    }

    /**
     * The old state is read before the preference is changed, and that old value is passed on so
     * updateCats can derive the new one.
     */
    private void selectFilter(LnsCategory lnsCategory) {
        // For example, tapping an unselected row gives false here, so the row and all its
        // descendants become selected.
        boolean bIsSelected = isSelected(lnsCategory);

        // Update this category
        updatePrefCategories(lnsCategory, !bIsSelected);

        // Update the filter on all ViewGroup
        updateCats(lnsCategory, bIsSelected);
    }



    /**
     * Descendants take the new state, then the parents are recomputed from their descendants, and
     * only then are the rows repainted, so the views show the final preference state.
     */
    private void updateCats(LnsCategory lnsCategory, boolean isSelected) {
        // Update prefs of the sub categories. Change the value of all the prefs
        updatePrefSubCategories(lnsCategory, !isSelected);
        // update parent prefs.
        updatePrefParentCategories(lnsCategory);

        // Go through the Linear Layouts
        LinearLayout mLinnerLayoutTitle = (LinearLayout) mLinearLayoutList.getChildAt(0);

        // Only rows already built are repainted; collapsed blocks are rebuilt from the preferences
        // when expanded.
        for (int i = 0; i < mLinnerLayoutTitle.getChildCount(); i++) {
            LinearLayout linearLayoutContent = (LinearLayout) mLinnerLayoutTitle.getChildAt(i);
            if (linearLayoutContent != null) {
                updateViews(linearLayoutContent);
            }
        }
    }

    /**
     * Repaints one row from the preference set and recurses into its expanded block. Each content
     * view is expected to hold the tagged horizontal row at child 0 and, if expanded, the nested
     * block at child 1.
     */
    private void updateViews(LinearLayout linearLayoutContent) {
        LinearLayout horizontalLinearLayout = (LinearLayout) linearLayoutContent.getChildAt(0);
        LnsCategory lnsCategory = (LnsCategory) horizontalLinearLayout.getTag();

        boolean bChecked = isSelected(lnsCategory);
        horizontalLinearLayout.setBackgroundColor(bChecked ? selbgCol : bgCol);

        TextView textViewCounter = (TextView) horizontalLinearLayout.findViewById(R.id.textview_counter);
        textViewCounter.setTextColor(bChecked ? selCtCol : ctCol);

        ((ImageView) horizontalLinearLayout.findViewById(R.id.imageview_tick))
                .setVisibility(bChecked ? View.VISIBLE : View.INVISIBLE);

        ImageView imgArrow = (ImageView) horizontalLinearLayout.findViewById(R.id.imageview_arrow);
        Drawable d = imgArrow.getDrawable();
        ColorUtils.setColorToDrawable(d, bChecked ? selArrCol : arrowCol);
        imgArrow.setImageDrawable(d);

        // Counter text is recomputed for every row, including rows whose counter is hidden.
        updateCounter(lnsCategory, textViewCounter);

        // A null child 1 means the row is collapsed, so there are no built rows below it to
        // repaint.
        LinearLayout mLinearLayoutSubCategories = (LinearLayout) linearLayoutContent.getChildAt(1);
        if (mLinearLayoutSubCategories != null) {
            // Go through the sub categories.
            for (int j = 0; j < mLinearLayoutSubCategories.getChildCount(); j++) {
                LinearLayout subCategoryContent = (LinearLayout) mLinearLayoutSubCategories.getChildAt(j);
                if (subCategoryContent != null) {
                    updateViews(subCategoryContent);
                }
            }
        }
    }

    /**
     * For example, with five descendants and two of their ids selected this shows "(2)"; zero
     * selected shows the none string, and all five show the all string.
     */
    private void updateCounter(LnsCategory lnsCategory, TextView textViewCounter) {
        int nSubCatAll = getSubCatCount(lnsCategory);  // Sub categories
        int nSubCatPrefs = getSubCatPrefsCount(lnsCategory);

        // Zero is checked first, so a category with no sub categories at all shows the none string
        // rather than the all string.
        if (nSubCatPrefs==0) {
            textViewCounter.setText("(" + getResources().getString(R.string.none) + ")");
        } else if (nSubCatPrefs==nSubCatAll) {
            textViewCounter.setText("(" + getResources().getString(R.string.all) + ")");
        } else {
            textViewCounter.setText("(" + nSubCatPrefs + ")");
        }
    }

    /**
     * Sets the same state on every descendant, depth first, walking the model's
     * getCategoriesChildren lists rather than the provider lookup the counting methods use.
     */
    private void updatePrefSubCategories(LnsCategory lnsCategory, boolean isActive) {
        List<LnsCategory> lnsSubCategories = lnsCategory.getCategoriesChildren();
        for (LnsCategory subLnsCategory : lnsSubCategories) {
            if (subLnsCategory != null) {
                updatePrefCategories(subLnsCategory.getId(), isActive);
                // for sub categories of subLnsCategory.
                updatePrefSubCategories(subLnsCategory, isActive);
            }
        }
    }

    /**
     * Recomputes each ancestor from the nearest parent upward: a parent is selected only when its
     * count of selected descendant ids equals its total count of sub categories.
     */
    private void updatePrefParentCategories(LnsCategory lnsCategory) {
        // Update prefs for Parent.
        LnsCategory parentLnsCategory = lnsCategory.getCategoryParent();
        if (parentLnsCategory != null) {
            int nSubCatActive = getSubCatPrefsCount(parentLnsCategory);
            int nSubCat = getSubCatCount(parentLnsCategory);

            // For example, a parent "3" with children "3.1" and "3.2" and no grandchildren is
            // selected when both ids are set (2 equals 2) and cleared once either is removed (1
            // differs from 2).
            updatePrefCategories(parentLnsCategory.getId(), nSubCatActive==nSubCat);
            // Go up one level parents
            updatePrefParentCategories(parentLnsCategory);
        }
    }


    /**
     * Scans the preference set for an exact id match; a null or empty set, or an empty entry,
     * never matches.
     */
    private boolean isSelected(LnsCategory lnsCategory)
    {
        Set<String> strCats = prefs.getStringSet("filtersCatIds", null);

        if (!CollectionsUtils.isEmpty(strCats)) {
            for (String categoryId : strCats) {
                if (!TextUtils.isEmpty(categoryId) && categoryId.equals(lnsCategory.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
     * Recursive count of all the non-empty sub categories of a category.
     */
    private int getSubCatCount(LnsCategory lnsCategory)
    {
        // Counts each non-empty sub category plus its own descendants; for example, a child with
        // two sub categories and a child with none give 1 + 2 + 1 = 4. Entries with an empty id
        // are skipped together with everything below them.
        int nRet = 0;

        List<LnsCategory> subCategories = getProvider()
                .getCategoriesNoEmpty(lnsCategory.getId(), lnsCategory);

        if (!CollectionsUtils.isEmpty(subCategories))
        {
            for (LnsCategory sublnsCategories : subCategories)
            {
                if (TextUtils.isEmpty(sublnsCategories.getId()))
                    continue;
                nRet++;
                nRet += getSubCatCount(sublnsCategories);
            }
        }

        return nRet;
    }

	/*
	 * Counts the selected category ids in the prefs that lie below the given category.
	 */
    private int getSubCatPrefsCount(LnsCategory lnsCategory)
    {
        int nRet = 0;

        // A null category or one with an empty id has no prefix to match, so it counts as nothing
        // selected.
        if (null==lnsCategory || TextUtils.isEmpty(lnsCategory.getId()))
            return 0;

        Set<String> strCats = prefs.getStringSet(
                "filtersCatIds", null);

        if (!CollectionsUtils.isEmpty(strCats))
        {
            for (String categoryId : strCats)
            {
                if (!TextUtils.isEmpty(categoryId))
                {
                    // Relies on ids forming dotted paths: for id "3" this counts "3.1" and "3.1.2"
                    // but not "31" or "3" itself, and it counts deeper levels too, which matches
                    // the recursive total in getSubCatCount.
                    if (categoryId.startsWith(lnsCategory.getId()+"."))
                        nRet++;
                }
            }
        }

        return nRet;
    }

    /**
     * Flips the top bar's filter item back before the base teardown, but only when a top bar was
     * passed to newInstance.
     */
    @Override
    public void onDestroyView() {
        if (mTopBarView != null) {
            mTopBarView.toggleState(TopBarItem.TYPE_FILTER);
        }
        super.onDestroyView();
    }

}
