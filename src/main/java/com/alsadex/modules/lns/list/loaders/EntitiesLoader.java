/*
 * Builds, off the main thread, a list of three cursors for an entity list screen: header at index
 * 0, main list at index 1 and footer at index 2. An unused header or footer slot holds null, so
 * the main cursor always sits at index 1. The constructor resolves the category id, splits the
 * filter ids and turns off header and footer while a search is active. loadInBackground reads the
 * event info for the day and timezone, derives flags and field filters from the settings and
 * category, then queries the provider once per active slot. canShowBookmarks returns the value set
 * by the latest load and is false before any load.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class EntitiesLoader extends AsyncTaskLoader<ArrayList<Cursor>> {

    /**
     * Kept as passed, while mHasFooter also requires an empty search.
     */
    private final boolean mHasMoreButton;
    private LnsModuleProvider mLnsModuleProvider;

    private String mModuleId;
    private String mCategoryId;
    private boolean mHasHeader;
    private boolean mHasFooter;

    private boolean mOnlyVisit;
    private boolean mOnlyHighlights;
    private LnsSort mSort;
    private boolean mWhatsNow;
    private String mSearch;
    private LnsCategory mLnsCategory;
    private long mEventId;
    private boolean mHeaderListShowAll;
    private boolean mFooterListShowAll;
    private boolean mIsHeaderRandom;
    private boolean mIsFooterRandom;
    private boolean mIsLimitList;
    private String[] mFiltersCategoriesId;
    private LnsSettings mLnsSettings;
    /**
     * Written only in loadInBackground, so it stays false until a load has run.
     */
    private boolean mShowBookmarks;

    public EntitiesLoader(Context context, long eventId, String moduleId, String search,
                          String categoryId, LnsCategory lnsCategory, boolean onlyVisit, boolean onlyHighlights, LnsSort sort,
                          boolean whatsNow, String filtersCategoriesIds, boolean hasHeader,
                          boolean headerListShowAll, boolean headerIsRandom, boolean hasMoreButton,
                          boolean footerListShowAll, boolean footerIsRandom, boolean isLimitList, LnsSettings lnsSettings) {
        super(context);

        mEventId = eventId;
        mModuleId = moduleId;
        mSearch = search;
        mOnlyHighlights = onlyHighlights;
        mOnlyVisit = onlyVisit;
        mLnsModuleProvider = new LnsModuleProvider(mEventId, moduleId);

        mSort = sort;
        mLnsCategory = lnsCategory;
        // A null or empty string gives null rather than an empty array, so the provider receives
        // no category filter.
        mFiltersCategoriesId = !TextUtils.isEmpty(filtersCategoriesIds)
                ? StringUtils.split(filtersCategoriesIds, ";") : null;
        // With no category object the plain categoryId is used. The types all, highlight and
        // visit, and a now category with no parent object, query under the parent's id. Every
        // other type, including a now category that has a parent, queries under its own id.
        if (mLnsCategory == null) {
            mCategoryId = categoryId;
        } else if ("all".equals(mLnsCategory.getType()) || "highlight".equals(mLnsCategory.getType()) || "visit".equals(mLnsCategory.getType())
                || ("now".equals(mLnsCategory.getType()) && mLnsCategory.getCategoryParent() == null)) {
            mCategoryId = mLnsCategory.getIdCategoryParent();
        } else {
            mCategoryId = mLnsCategory.getId();
        }

        mWhatsNow = whatsNow;

        // A non-empty search turns off both the header and the footer, whatever the caller asked
        // for.
        mHasHeader = hasHeader && TextUtils.isEmpty(search);
        mHasFooter = hasMoreButton && TextUtils.isEmpty(search);
        mHasMoreButton = hasMoreButton;
        mHeaderListShowAll = headerListShowAll;
        mFooterListShowAll = footerListShowAll;
        mIsHeaderRandom = headerIsRandom;
        mIsFooterRandom = footerIsRandom;
        mIsLimitList = isLimitList;
        mLnsSettings = lnsSettings;
    }

    @Override
    public ArrayList<Cursor> loadInBackground() {
        // The event is expected to have at most one InfoEvent row. With none, day and timezone
        // both stay null.
        InfoEvent infoEvent = Application.getInstance().getDaoSession(mEventId).getInfoEventDao()
                .queryBuilder().unique();

        Date day = null;
        TimeZone timezone = null;
        if (infoEvent != null) {
            if (mLnsCategory != null && "day".equals(mLnsCategory.getType())) {
                // The target of a day category must be a decimal number of epoch milliseconds,
                // since Long.parseLong throws NumberFormatException on anything else.
                day = new Date(Long.parseLong(mLnsCategory.getTarget()));
            }

            // A missing timezone id falls back to the device default. An id Java does not
            // recognise makes TimeZone.getTimeZone return GMT.
            timezone = infoEvent.getTimezone() == null ? TimeZone.getDefault()
                    : TimeZone.getTimeZone(infoEvent.getTimezone());
        }

        // This is false unless settings exist and their flag is true, so a null flag counts as
        // false.
        boolean highlightOnTop = mLnsSettings != null && BooleanUtils.isTrue(mLnsSettings.getHighlightOnTop());
        mShowBookmarks = mLnsModuleProvider.isInMyVisit();
        // "OR" is the default only when settings are absent. Settings with a null operator pass
        // null through.
        String filterOperator = mLnsSettings != null ? mLnsSettings.getFilterOperator() : "OR";
        String specificFieldDescription = null;
        String specificValue = null;
        if (mLnsCategory != null) {
            // The category type must not be null here, because a switch on a null String throws
            // NullPointerException.
            switch (mLnsCategory.getType()) {
                case "field":
                    specificFieldDescription = mLnsCategory.getIdFieldDescription();
                    break;
                // A fieldLeaf category pins both the field and a value, taken from the category's
                // name. A plain field category gives only the field, and other types leave both
                // null.
                case "fieldLeaf":
                    specificFieldDescription = mLnsCategory.getIdFieldDescription();
                    specificValue = mLnsCategory.getName();
                    break;
            }
        }

        ArrayList<Cursor> cursors = new ArrayList<>();
        if (mHasHeader) {
            LnsSort headerSort = mSort;
            // A random header gets a fresh LnsSort of type "random". Otherwise it shares the main
            // list's sort object.
            if (mIsHeaderRandom) {
                headerSort = new LnsSort();
                headerSort.setType("random");
            }

            // With headerListShowAll the category id is replaced by null, so the header is not
            // limited to the current category. The boolean passed after the highlight flag is true
            // only when there is no search.
            cursors.add(mLnsModuleProvider.getHeaderEntitiesCursor(mModuleId, mSearch,
                    mHeaderListShowAll ? null : mCategoryId, mOnlyVisit, mOnlyHighlights,
                    TextUtils.isEmpty(mSearch), headerSort, day, timezone, mWhatsNow,
                    highlightOnTop, mShowBookmarks, specificFieldDescription, specificValue, mFiltersCategoriesId, filterOperator));
        } else {
            // The null placeholder keeps the main cursor at index 1.
            cursors.add(null);
        }
        // Only the main query also receives the header, footer and limit flags.
        cursors.add(mLnsModuleProvider.getEntitiesCursor(mModuleId, mSearch, mCategoryId, mOnlyVisit,
                mOnlyHighlights, TextUtils.isEmpty(mSearch), mSort, day, timezone, mWhatsNow, highlightOnTop,
                mShowBookmarks, specificFieldDescription, specificValue, mFiltersCategoriesId, filterOperator, mHasHeader, mHasFooter, mIsLimitList));
        if (mHasFooter) {
            LnsSort footerSort = mSort;
            if (mIsFooterRandom) {
                footerSort = new LnsSort();
                footerSort.setType("random");
            }

            cursors.add(mLnsModuleProvider.getFooterEntitiesCursor(mModuleId, mSearch,
                    mFooterListShowAll ? null : mCategoryId, mOnlyVisit, mOnlyHighlights,
                    TextUtils.isEmpty(mSearch), footerSort, day, timezone, mWhatsNow,
                    highlightOnTop, mShowBookmarks, specificFieldDescription, specificValue, mFiltersCategoriesId, filterOperator));
        } else {
            // The null placeholder keeps the list at three entries, so index 2 always exists.
            cursors.add(null);
        }

        return cursors;
    }

    public boolean canShowBookmarks() {
        return mShowBookmarks;
    }

    /**
     * Returns the search text as given to the constructor, which may be null.
     */
    public CharSequence getSearch() {
        return mSearch;
    }
}
