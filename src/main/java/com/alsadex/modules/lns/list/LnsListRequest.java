/*
 * Builds parameterised SQLite queries that list entities of one module, with optional search,
 * category, field, bookmark, date and id filters plus a chosen sort order. Callers set options on
 * RequestBuilder, then call buildForCursor or buildForList, which join tables, append WHERE
 * conditions and ORDER BY, and wrap the SQL text and its bound values in an LnsListRequest. Every
 * value is passed as a "?" argument added in the same order its placeholder is appended, so each
 * clause must append its text and its arguments together. getSqlOrderForSort is static and is also
 * usable on its own with other table aliases.
 */
package com.alsadex.modules.lns.list;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSort;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.SQLiteUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Immutable result of a build: the SQL text and the values for its "?" placeholders, in order.
 */
public class LnsListRequest {

    /**
     * One entry per "?" in mSQLRequest, in the order the placeholders appear.
     */
    private String[] mValues;
    private String mSQLRequest;

    public LnsListRequest(String sqlRequest, String[] values) {
        this.mValues = values;
        this.mSQLRequest = sqlRequest;
    }

    public String[] getValues() {
        return this.mValues;
    }

    public String getSQLRequest() {
        return this.mSQLRequest;
    }


    @Override
    public String toString() {
        return "LnsListRequest{" +
                "mValues=" + mValues +
                ", mSQLRequest='" + mSQLRequest + '\'' +
                '}';
    }

    /**
     * Lets each optional clause start the WHERE part or join an existing one. The builder tracks
     * this with a flag that every clause sets after appending.
     */
    private static String getWhereCondition(boolean whereAlreadyUsed) {
        return whereAlreadyUsed ? " AND " : " WHERE ";
    }

    /**
     * Builds an ORDER BY body for the given aliases. With no sort it is name then name2 ascending.
     * The name order is appended after the other sort keys as a tie-breaker.
     */
    public static String getSqlOrderForSort(String entityAlias, String mvLnsAlias, String lnsFieldAlias, LnsSort sort, boolean isHighlightOnTop) {
        String sqlNameOrder;
        sqlNameOrder = SQLiteUtils.getSqlOrderString(entityAlias, LnsEntityDao.Properties.Name.columnName, "ASC")
                               + ", "
                               + SQLiteUtils.getSqlOrderString(entityAlias, LnsEntityDao.Properties.Name2.columnName, "ASC");

        String order = sqlNameOrder;

        if (sort != null) {

            // Returns at once, so a random sort also ignores isHighlightOnTop.
            if (sort.getType().equals("random")) {
                return "RANDOM()";
            }

            String ascStr;

            // The sort's ascending flag passes through BooleanUtils.trueIfNull to choose ASC or
            // DESC.
            if (BooleanUtils.trueIfNull(sort.getOrderAsc())) {
                ascStr = " ASC ";
            } else {
                ascStr = " DESC ";
            }

            // In SQLite, "IS NULL" gives 0 or 1, so sorting on it first puts rows with a null
            // start date after dated rows, whatever ascStr says.
            if ("date".equals(sort.getType())) {

                //Let the null at the end of the list
                order = " " + entityAlias + "." + LnsEntityDao.Properties.StartDate.columnName + " IS NULL, " +
                        entityAlias + "." + LnsEntityDao.Properties.StartDate.columnName + ascStr + ", "
                        + sqlNameOrder;

            } else if ("visit".equals(sort.getType())) {
                // Orders by the bookmark table's favorite column, with nulls last. The builder
                // joins "mv" whenever the sort type is "visit".
                order = " " + mvLnsAlias + "." + MvLnsDao.Properties.Favorite.columnName + " IS NULL, " +
                        mvLnsAlias + "." + MvLnsDao.Properties.Favorite.columnName + ascStr + ", "
                        + sqlNameOrder;

            } else if ("highlight".equals(sort.getType())) {
                order = " " + entityAlias + "." + LnsEntityDao.Properties.Highlighted.columnName + " " + ascStr + ", " +
                        sqlNameOrder;

            } else if ("field".equals(sort.getType())) {
                // Relies on the caller joining the field table under lnsFieldAlias. The builder
                // joins "lf" with an INNER JOIN for a "field" sort.
                order = SQLiteUtils.getSqlOrderString(lnsFieldAlias, LnsFieldDao.Properties.StringValue.columnName,
                                ascStr) + ", " + sqlNameOrder;

            } else {
                // Unknown sort types fall back to name and name2, but in the requested direction.
                order = SQLiteUtils.getSqlOrderString(entityAlias, LnsEntityDao.Properties.Name.columnName, ascStr)
                                + ", "
                                + SQLiteUtils.getSqlOrderString(entityAlias, LnsEntityDao.Properties.Name2.columnName,
                                        ascStr);
            }
        }

        // Highlighted rows come first, ahead of every other sort key.
        if (isHighlightOnTop) {
            order = entityAlias + "." + LnsEntityDao.Properties.Highlighted.columnName + " DESC, " + order;
        }

        return order;
    }

    /**
     * Collects options through chained setters. Nothing is validated until build, and options left
     * unset add no join or condition.
     */
    public static class RequestBuilder {
        private String mModuleId;
        private String[] mSearch;
        private String mCategory;
        private boolean mOnlyMyVisit;
        private boolean mOnlyHighlighted;
        private boolean mSearchOnlyByName;
        private boolean mHighlightOnTop;
        private LnsSort mSort;
        private Date mDay;
        private TimeZone mTimeZone;
        private boolean mWhatsNow;
        private boolean mShowBookmarks;
        private String[] mSelection;
        private String mFilterFieldDescriptionId;
        private String mFilterFieldValue;
        private boolean mIsLimitList;
        private String[] mFiltersCategoriesId;
        private String mFilterOperator;
        /**
         * Groups the filter category ids by the first dot-separated segment of each category's
         * parent id, or "root" when there is no parent. It is filled only by
         * setFilterCategoriesId.
         */
        private HashMap<String, ArrayList<String>> mMapFiltersCategoriesId = new HashMap<>();
        /**
         * These three are boxed, so an unset value stays null. They are read through
         * BooleanUtils.falseIfNull.
         */
        private Boolean mHasHeader;
        private Boolean mHasFooter;
        private Boolean mIsHeaderOrFooter;

        public RequestBuilder(String moduleId) {
            this.mModuleId = moduleId;
        }


        /**
         * Adds a full SELECT with an "_id" alias column, as Android cursor adapters expect.
         */
        public LnsListRequest buildForCursor() {

            return buildWithProjection(getCursorProjection());
        }

        /**
         * With an empty projection, the SQL starts at the joins, so the caller must supply the
         * SELECT ... FROM LNS_ENTITY T part itself.
         */
        public LnsListRequest buildForList() {
            return buildWithProjection("");
        }

        private String getCursorProjection() {

            // Columns that need the "mv" or "lf" joins are replaced by '' when those joins may be
            // missing. This keeps the column count and positions the same in every case.
            // group_concat gathers each entity's distinct category colors and relies on the GROUP
            // BY T.ID added later.
            return "SELECT DISTINCT (T." + LnsEntityDao.Properties.Id.columnName + ") as " + "_id" + "," + "T." +
                           LnsEntityDao.Properties.Name.columnName
                           + ',' + "T." + LnsEntityDao.Properties.Description.columnName + ','
                           + "T." + LnsEntityDao.Properties.Description2.columnName + ','
                           + "T." + LnsEntityDao.Properties.StartDate.columnName + ','
                           + "T." + LnsEntityDao.Properties.EndDate.columnName + ','
                           + "T." + LnsEntityDao.Properties.Icon.columnName + ','
                           + "T." + LnsEntityDao.Properties.Highlighted.columnName + ','
                           + "T." + LnsEntityDao.Properties.IsInHeader.columnName + ','
                           + "T." + LnsEntityDao.Properties.IsInFooter.columnName + ','
                           + (mShowBookmarks ? "mv." + MvLnsDao.Properties.Favorite.columnName : "''") + ','
                           + (mShowBookmarks ? "mv." + MvLnsDao.Properties.Checked.columnName : "''") + ','
                           + (hasFieldProjection() ? "lf." + LnsFieldDao.Properties.StringValue.columnName : "''") + ','
                           + "T." + LnsEntityDao.Properties.LightStatus.columnName + ','
                           + " group_concat(DISTINCT(cat2." + LnsCategoryDao.Properties.Color.columnName + ")) " + ','
                           + " T."+LnsEntityDao.Properties.Name2.columnName
                           + " FROM " + "LNS_ENTITY" + " T ";
        }

        /**
         * Must stay in step with buildWithProjection, which joins "lf" in exactly these two cases.
         * Otherwise the projection would name a missing alias.
         */
        private boolean hasFieldProjection() {
            return (!CollectionsUtils.isEmpty(mSearch) && !mSearchOnlyByName)
                           || (mSort != null && "field".equals(mSort.getType()));
        }

        /**
         * Appends the joins first and the WHERE conditions after, then GROUP BY, ORDER BY and an
         * optional LIMIT. Arguments are added to args alongside their placeholders, so joins with
         * "?" get their values before any WHERE value.
         */
        private LnsListRequest buildWithProjection(String projection) {

            boolean hasSortField = mSort != null && "field".equals(mSort.getType());
            boolean hasFilterField = !TextUtils.isEmpty(mFilterFieldDescriptionId);
            // A "visit" sort needs "mv" in ORDER BY, so the bookmark table is joined even when
            // bookmarks are not shown.
            boolean hasBookmarkField = mShowBookmarks || (mSort != null && "visit".equals(mSort.getType()));

            /* ---------- Composing query ----------- */
            List<String> args = new ArrayList<>();
            StringBuilder sqlQueryBuilder = new StringBuilder();

            if (hasFilterField) {

                // An INNER JOIN, so entities without this field description, or without the given
                // value, are dropped from the result.
                sqlQueryBuilder.append(" INNER JOIN ").append("LNS_FIELD").append(" lfFilter");
                sqlQueryBuilder.append(" ON T.").append(LnsEntityDao.Properties.Id.columnName)
                        .append("=lfFilter.").append(LnsFieldDao.Properties.IdEntity.columnName);

                sqlQueryBuilder.append(" AND lfFilter.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                        .append("=? ");
                args.add(mFilterFieldDescriptionId);

                if (!TextUtils.isEmpty(mFilterFieldValue)) {
                    sqlQueryBuilder.append(" AND lfFilter.").append(LnsFieldDao.Properties.StringValue.columnName)
                            .append("=? ");
                    args.add(mFilterFieldValue);
                }
            }

            // A "field" sort uses an INNER JOIN on "lf", so entities lacking that field are left
            // out of the sorted list.
            if (hasSortField) {
                sqlQueryBuilder.append(" INNER JOIN ").append("LNS_FIELD")
                               .append(" lf ON T.").append(LnsEntityDao.Properties.Id.columnName)
                               .append("=lf.").append(LnsFieldDao.Properties.IdEntity.columnName);
                sqlQueryBuilder.append(" AND lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                               .append("=? ");
                args.add(mSort.getFieldDescriptionId());

                // "lfd" is needed only by the search condition that checks the Searchable flag.
                if (!mSearchOnlyByName) {
                    sqlQueryBuilder.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION")
                                   .append(" lfd ON lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                                   .append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
                }

            } else if (!CollectionsUtils.isEmpty(mSearch) && !mSearchOnlyByName) {

                // LEFT joins keep entities that have no fields, so they can still match on name or
                // description.
                sqlQueryBuilder.append(" LEFT OUTER JOIN ").append("LNS_FIELD")
                               .append(" lf ON T.").append(LnsEntityDao.Properties.Id.columnName)
                               .append("=lf.").append(LnsFieldDao.Properties.IdEntity.columnName);
                sqlQueryBuilder.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION")
                               .append(" lfd ON lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                               .append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
            }

            // The INNER JOIN keeps only entities with a bookmark row. It also makes "mv" available
            // for the favorite test further down.
            if (mOnlyMyVisit) {
                sqlQueryBuilder.append(" INNER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
            } else if (hasBookmarkField) {
                sqlQueryBuilder.append(" LEFT OUTER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
            }

            // Both branches add the same join. A category or category filters limit the result to
            // entities that have at least one category link.
            if (!TextUtils.isEmpty(mCategory)) {
                sqlQueryBuilder.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
            } else if (mFiltersCategoriesId != null) {
                sqlQueryBuilder.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
            }

            // Without a category, "aec2" is left-joined so that cat2 colors can still be collected
            // for every entity.
            if (TextUtils.isEmpty(mCategory)) {
                sqlQueryBuilder.append(" LEFT OUTER JOIN ALNS_ENTITY_CATEGORY aec2 ON T.ID=aec2.ID_ENTITY ");
            }

            // cat2 follows whichever link table is in use, so its colors and the category
            // conditions below use the same rows.
            sqlQueryBuilder.append("LEFT OUTER JOIN ").append("LNS_CATEGORY")
                           .append(" cat2 ON cat2.")
                           .append(LnsCategoryDao.Properties.Id.columnName)
                           .append(!TextUtils.isEmpty(mCategory) ? "=aec." : "=aec2.")
                           .append(ALnsEntityCategoryDao.Properties.IdCategory.columnName);


            // Becomes true once any condition has written WHERE, so later conditions use AND.
            boolean wasWhereQueryAlreadyUsed = false;
            if (!TextUtils.isEmpty(mModuleId)) {
                sqlQueryBuilder.append(" WHERE T.ID_MODULE=? ");
                args.add(mModuleId);
                wasWhereQueryAlreadyUsed = true;
            }

            // Both sides use "%category%" as a substring match. With category filters set, the
            // second test is on cat2's own id instead of its parent id.
            if (!TextUtils.isEmpty(mCategory)) {
                if(mFiltersCategoriesId !=null && mFiltersCategoriesId.length > 0) {
                    sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                            .append(" ( aec.ID_CATEGORY LIKE ? OR cat2" +
                                    ".ID LIKE ? ) ");
                } else {
                    sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                            .append(" ( aec.ID_CATEGORY LIKE ? OR cat2" +
                                    ".ID_CATEGORY_PARENT LIKE ? ) ");
                }

                args.add("%" + mCategory + "%");
                args.add("%" + mCategory + "%");
                wasWhereQueryAlreadyUsed = true;
            }

            // Any operator value other than "AND" or "OR" adds no clause here.
            if(mFiltersCategoriesId != null && mFiltersCategoriesId.length > 0){

                if(mFilterOperator.equals("AND")){

                    // Each group becomes its own AND-ed condition, and the ids within a group are
                    // OR-ed. For example, two ids whose parents begin with "5." plus one id with
                    // no parent give (id1 OR id2) AND (id3). HashMap order varies, but args are
                    // added in the same pass, so they stay aligned.
                    for (Map.Entry<String, ArrayList<String>> entry : mMapFiltersCategoriesId.entrySet()) {
                        sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed)).append(" ( ");

                        for(String idCat : entry.getValue()){
                            // The subquery checks every category of the entity, not just the one
                            // row joined as "aec".
                            sqlQueryBuilder.append(" ? IN ( SELECT DISTINCT(ID_CATEGORY) FROM ALNS_ENTITY_CATEGORY aec3 WHERE T.ID=aec3.ID_ENTITY  ) OR ");

                            args.add(idCat);
                        }

                        // Removes the trailing "OR " so the group's closing parenthesis follows
                        // the last test.
                        sqlQueryBuilder.delete(sqlQueryBuilder.length() - 3, sqlQueryBuilder.length());
                        sqlQueryBuilder.append(") ");
                        wasWhereQueryAlreadyUsed = true;
                    }

                } else if(mFilterOperator.equals("OR")){
                    // The OR operator matches any category id that begins with a given id, e.g.
                    // "4" matches "4" and "4.1". Ids are not grouped here.
                    sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed)).append(" ( aec.ID_CATEGORY LIKE ? ");
                    args.add(mFiltersCategoriesId[0]+"%");

                    for(int i = 1; i < mFiltersCategoriesId.length; i++){
                        sqlQueryBuilder.append(" OR aec.ID_CATEGORY LIKE ? ");
                        args.add(mFiltersCategoriesId[i]+"%");
                    }
                    sqlQueryBuilder.append(") ");
                }

                wasWhereQueryAlreadyUsed = true;
            }

            // Each word gets its own parenthesised group, and groups are AND-ed, so every word
            // must match somewhere. For example, "red car" gives ((...red...) AND (...car...)).
            if (!CollectionsUtils.isEmpty(mSearch)) {
                sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed)).append(" (");

                for (String searchWord : mSearch) {
                    sqlQueryBuilder.append("(T.NAME like ? OR T.NAME2 like ? ");
                    args.add("%" + searchWord + "%");
                    args.add("%" + searchWord + "%");

                    // This branch needs "lf" and "lfd", which are joined whenever the search is
                    // not limited to names.
                    if (!mSearchOnlyByName) {
                        sqlQueryBuilder.append(" OR ").append("(lfd.")
                                .append(LnsFieldDescriptionDao.Properties.Searchable.columnName)
                                .append(" = 1 AND (lf.").append(LnsFieldDao.Properties.StringValue.columnName)
                                .append(" LIKE ? OR lf.")
                                .append(LnsFieldDao.Properties.StringArrayValue.columnName)
                                .append(" LIKE ? ")
                                .append("))");

                        sqlQueryBuilder.append(" OR T.").append(LnsEntityDao.Properties.Description.columnName)
                                .append(" LIKE ? ");

                        sqlQueryBuilder.append(" OR T.").append(LnsEntityDao.Properties.Description2.columnName)
                                .append(" LIKE ? ");

                        // Four more values, in placeholder order: field string, field array,
                        // description, description2. A word therefore adds 6 values, or 2 when
                        // searching by name only.
                        args.add("%" + searchWord + "%");
                        args.add("%" + searchWord + "%");

                        args.add("%" + searchWord + "%");
                        args.add("%" + searchWord + "%");
                    }
                    sqlQueryBuilder.append(") AND ");
                }

                //Remove last AND
                sqlQueryBuilder.delete(sqlQueryBuilder.length()-4, sqlQueryBuilder.length());
                // Closes the outer parenthesis opened with the first word.
                sqlQueryBuilder.append(") ");

                wasWhereQueryAlreadyUsed = true;
            }

            if (mOnlyHighlighted) {
                sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                               .append(" T.HIGHLIGHTED=1 ");
                wasWhereQueryAlreadyUsed = true;
            }

            // Only acts when header-or-footer mode is set. A header request takes precedence over
            // a footer request.
            if (BooleanUtils.falseIfNull(mIsHeaderOrFooter)) {
                if (BooleanUtils.falseIfNull(mHasHeader)) {
                    sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                            .append(" T.IS_IN_HEADER=1 ");
                    wasWhereQueryAlreadyUsed = true;
                } else if (BooleanUtils.falseIfNull(mHasFooter)) {
                    sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                            .append(" T.IS_IN_FOOTER=1 ");
                    wasWhereQueryAlreadyUsed = true;
                }
            }

            // Only with both flags set does the list keep just favorites. Visit-only without
            // bookmarks keeps any entity that has a bookmark row.
            if (mOnlyMyVisit && mShowBookmarks) {
                sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                               .append(" mv.FAVORITE=1 ");
                wasWhereQueryAlreadyUsed = true;
            }

            if (mDay != null && mTimeZone != null) {

                // getRawOffset leaves out daylight saving. Integer division keeps whole hours, so
                // +5:30 (19,800,000 ms) becomes '5 hours' and -3:00 becomes '-3 hours'.
                int offset = mTimeZone.getRawOffset();
                String gmtValue = "'" + (offset / (60 * 60 * 1000)) + " hours'";

                // StartDate is divided by 1000 to get seconds, and the bound day is also in
                // seconds. Both sides are shifted by the same hour offset and compared as calendar
                // dates.
                sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                        .append(" Date(T.").append(LnsEntityDao.Properties.StartDate.columnName).append("/1000, 'unixepoch', ")
                        .append(gmtValue).append(")")
                        .append("= Date(?, 'unixepoch',").append(gmtValue).append(")");

                args.add(String.valueOf(mDay.getTime() / 1000));

                wasWhereQueryAlreadyUsed = true;
            }

            // The time zone must be set for this to run, though the clause itself uses only the
            // current time.
            if (mWhatsNow && mTimeZone != null) {
                long currentTime = System.currentTimeMillis();
                // AND binds tighter than OR, so this matches entities that start within the next
                // hour or that started before now and end after now. StartDate and EndDate are
                // compared in milliseconds here.
                sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed)).append(" ((T.").append(LnsEntityDao.Properties.StartDate.columnName).append(">?")
                                       .append(" AND T.").append(LnsEntityDao.Properties.StartDate.columnName).append("<?)")
                                       .append(" OR T.").append(LnsEntityDao.Properties.StartDate.columnName).append("<?")
                                       .append(" AND T.").append(LnsEntityDao.Properties.EndDate.columnName).append(">?)");

                // For now = 1,000,000 ms, the window is 1,000,000 to 4,600,000.
                String dateBegin = String.valueOf(currentTime);
                String dateEnd = String.valueOf(currentTime + TimeUnit.HOURS.toMillis(1));

                args.add(dateBegin);
                args.add(dateEnd);
                args.add(dateBegin);
                args.add(dateBegin);

                wasWhereQueryAlreadyUsed = true;
            }

            // Restricts the list to the given entity ids. An empty or null array adds nothing.
            if (!CollectionsUtils.isEmpty(mSelection)) {
                sqlQueryBuilder.append(getWhereCondition(wasWhereQueryAlreadyUsed))
                               .append(" ")
                               .append("T").append(".").append(LnsEntityDao.Properties.Id.columnName)
                               .append(" IN (");
                // One bound parameter per selected id
                for (int i = 0; i < mSelection.length; i++) {
                    sqlQueryBuilder.append(i == 0 ? "?" : ",?");
                    args.add(String.valueOf(mSelection[i]));
                }
                sqlQueryBuilder.append(") ");
            }

            // Aliases match the joins above: "T" for entities, "mv" for bookmarks, "lf" for the
            // sort field.
            String sqlOrder = getSqlOrderForSort("T", "mv", "lf", mSort, mHighlightOnTop);

            // Collapses the duplicate rows produced by the category and field joins to one row per
            // entity.
            sqlQueryBuilder.append(" GROUP BY ")
                    .append("T").append(".").append(LnsEntityDao.Properties.Id.columnName);

            sqlQueryBuilder.append(" ORDER BY ")
                    .append(sqlOrder);

            // The 30-row limit applies only for a footer request with no category and list
            // limiting on.
            if(BooleanUtils.falseIfNull(mHasFooter)
                    && TextUtils.isEmpty(mCategory) && BooleanUtils.falseIfNull(mIsLimitList)){
                sqlQueryBuilder.append(" LIMIT 30");
            }

            sqlQueryBuilder.append(";");
            // Inserts the projection before the joins. In list mode it is empty, so the SQL starts
            // with the joins.
            String sqlRequest = projection + sqlQueryBuilder;


            return new LnsListRequest(sqlRequest, args == null ? null : args.toArray(new String[args.size()]));
        }

        /**
         * String.split drops trailing empty strings. An empty or null search leaves mSearch null,
         * so no search condition is added.
         */
        public LnsListRequest.RequestBuilder setSearch(String search) {
            // Collapse double spaces before splitting the search into words
            this.mSearch = TextUtils.isEmpty(search) ? null : search.replaceAll("  ", " ").split(" ");
            return this;
        }

        public LnsListRequest.RequestBuilder setCategory(String category) {
            this.mCategory = category;
            return this;
        }

        public LnsListRequest.RequestBuilder setOnlyMyVisit(boolean onlyMyVisit) {
            this.mOnlyMyVisit = onlyMyVisit;
            return this;
        }

        public LnsListRequest.RequestBuilder setOnlyHighlighted(boolean onlyHighlighted) {
            this.mOnlyHighlighted = onlyHighlighted;
            return this;
        }

        public LnsListRequest.RequestBuilder setSearchOnlyByName(boolean searchOnlyByName) {
            this.mSearchOnlyByName = searchOnlyByName;
            return this;
        }


        public LnsListRequest.RequestBuilder setSort(LnsSort sort) {
            this.mSort = sort;
            return this;
        }

        public LnsListRequest.RequestBuilder setHighlightOnTop(boolean isHighlightOnTop) {
            this.mHighlightOnTop = isHighlightOnTop;
            return this;
        }

        /**
         * Shares mTimeZone with setWhatsNow, so the zone from the last of the two calls is the one
         * used.
         */
        public LnsListRequest.RequestBuilder setDay(Date day, TimeZone timeZone) {
            this.mDay = day;
            this.mTimeZone = timeZone;
            return this;
        }

        public LnsListRequest.RequestBuilder setWhatsNow(boolean whatsNow, TimeZone timeZone) {
            this.mWhatsNow = whatsNow;
            this.mTimeZone = timeZone;
            return this;
        }

        /**
         * Also controls whether the bookmark columns are selected and, together with
         * only-my-visit, whether only favorites are kept.
         */
        public LnsListRequest.RequestBuilder requestForBookmarks(boolean show_bookmarks) {
            this.mShowBookmarks = show_bookmarks;
            return this;
        }

        /**
         * The ids are bound as strings, one placeholder each.
         */
        public LnsListRequest.RequestBuilder in(String[] selection) {
            this.mSelection = selection;
            return this;
        }

        /**
         * A null or empty description id turns the filter off. A null or empty value keeps any
         * entity that has the field.
         */
        public LnsListRequest.RequestBuilder setFilter(String fieldDescriptionId, String value) {
            this.mFilterFieldDescriptionId = fieldDescriptionId;
            this.mFilterFieldValue = value;
            return this;
        }

        /**
         * Reads the categories from the database right away, so it must be called before build.
         * sessionId only picks the DAO session.
         */
        public LnsListRequest.RequestBuilder setFilterCategoriesId(long sessionId, String[] filterCategoriesId, String filterOperator) {
            this.mFiltersCategoriesId = filterCategoriesId;
            this.mFilterOperator = filterOperator;

            if(!CollectionsUtils.isEmpty(mFiltersCategoriesId)){
                // Only ids found in LNS_CATEGORY are grouped. Unknown ids are left out of the AND
                // clause but still used by the OR clause.
                List<LnsCategory> listCat = Application.getInstance().getDaoSession(sessionId)
                        .getLnsCategoryDao().queryBuilder()
                        .where(LnsCategoryDao.Properties.Id.in(mFiltersCategoriesId)).build().list();

                for(final LnsCategory cat : listCat){
                    if(!TextUtils.isEmpty(cat.getIdCategoryParent())){
                        // The key is the parent id's first dot-separated segment, e.g. parent
                        // "5.2" gives "5". The dot is escaped because split takes a regex.
                        String key = cat.getIdCategoryParent().split("\\.")[0];

                        if (mMapFiltersCategoriesId.containsKey(key)) {
                            mMapFiltersCategoriesId.get(key).add(cat.getId());
                        } else {
                            mMapFiltersCategoriesId.put(key, new ArrayList<String>(){
                                {
                                    add(cat.getId());
                                }
                            });
                        }
                    } else {

                        // Categories without a parent share the single "root" group.
                        if (mMapFiltersCategoriesId.containsKey("root")) {
                            mMapFiltersCategoriesId.get("root").add(cat.getId());
                        } else {
                            mMapFiltersCategoriesId.put("root", new ArrayList<String>(){
                                {
                                    add(cat.getId());
                                }
                            });
                        }
                    }
                }
            }

            return this;
        }

        public LnsListRequest.RequestBuilder setHasHeader(boolean hasHeader) {
            this.mHasHeader = hasHeader;
            return this;
        }

        public LnsListRequest.RequestBuilder setHasFooter(boolean hasFooter) {
            this.mHasFooter = hasFooter;
            return this;
        }

        public LnsListRequest.RequestBuilder setIsLimitList(boolean isLimitList) {
            this.mIsLimitList = isLimitList;
            return this;
        }

        /**
         * Must be true for setHasHeader or setHasFooter to add a WHERE condition. setHasFooter
         * still affects the LIMIT without it.
         */
        public LnsListRequest.RequestBuilder setIsHeaderOrFooter(boolean isHeaderOrFooter) {
            this.mIsHeaderOrFooter = isHeaderOrFooter;
            return this;
        }
    }
}
