/*
 * Answers one module's queries for entities, categories, fields, sections, actions and per-visit
 * notes against a greenDAO database. It mixes QueryBuilder calls with hand-built SQL whose table
 * and column names come from the generated Dao Properties. The two-argument constructor sets the
 * event id and module id that most instance methods read. Some methods open the session for that
 * event id, while others use the application's current session. Category lists go through
 * getCategoriesNoEmpty, which either sends a parent of type "date" or "field" to a generated list
 * or reads stored rows; it then refreshes the "now" and "visit" counts and drops empty entries.
 * Entity list queries are delegated to LnsListRequest builders, and web-link navigation is posted
 * as an event on the default EventBus.
 */
package com.alsadex.providers.moduleproviders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;
import com.alsadex.dao.VisitDao;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Comment;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.Visit;
import com.alsadex.modules.lns.details.FieldsForDetailsBuilder;
import com.alsadex.modules.lns.list.LnsListRequest;
import com.alsadex.modules.weblink.WebLinkModuleFragment;
import com.alsadex.sforl.R;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.CursorUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.SQLiteUtils;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LnsModuleProvider extends ModuleProvider {

    /**
     * SQL tail appended after "FROM <entity table> T" in getEntitiesWithNotes. It joins each
     * entity to its MvLns rows and keeps the entity when that row's id appears as VisitId in any
     * of the five note tables, or when Note5 is not null. Each note subquery only returns rows
     * whose IsDeleted is null or not 1. The result is restricted to the module bound at the single
     * placeholder and ordered by upper-cased name. It is built once during class initialization
     * and only read afterwards through toString().
     */
    private static final StringBuilder WHERE_ENTITIES_WITH_NOTES = new StringBuilder()
            .append(" INNER JOIN ")
            .append(MvLnsDao.TABLENAME)
            .append(" mv ON mv.")
            .append(MvLnsDao.Properties.EntId.columnName)
            .append("=T.")
            .append(LnsEntityDao.Properties.Id.columnName)
            .append(" ")
            .append(" WHERE (mv.")
            .append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(getSimpleSelect(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, MvLnsAnnotationNoteDao.TABLENAME))
            .append(" WHERE ")
            .append(MvLnsAnnotationNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL OR ")
            .append(MvLnsAnnotationNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR mv.")
            .append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(getSimpleSelect(MvLnsAudioNoteDao.Properties.VisitId.columnName, MvLnsAudioNoteDao.TABLENAME))
            .append(" WHERE ")
            .append(MvLnsAudioNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL OR ")
            .append(MvLnsAudioNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR mv.")
            .append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(getSimpleSelect(MvLnsPhotoNoteDao.Properties.VisitId.columnName, MvLnsPhotoNoteDao.TABLENAME))
            .append(" WHERE ")
            .append(MvLnsPhotoNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL OR ")
            .append(MvLnsPhotoNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR mv.")
            .append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(getSimpleSelect(MvLnsVideoNoteDao.Properties.VisitId.columnName, MvLnsVideoNoteDao.TABLENAME))
            .append(" WHERE ")
            .append(MvLnsVideoNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL OR ")
            .append(MvLnsVideoNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR mv.")
            .append(MvLnsDao.Properties.Id.columnName)
            .append(" IN (")
            .append(getSimpleSelect(MvLnsWrittenNoteDao.Properties.VisitId.columnName, MvLnsWrittenNoteDao.TABLENAME))
            .append(" WHERE ")
            .append(MvLnsWrittenNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName)
            .append(" IS NULL OR ")
            .append(MvLnsWrittenNoteDao.TABLENAME)
            .append('.')
            .append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName)
            .append("<>1")
            .append(')')
            .append(" OR mv.")
            .append(MvLnsDao.Properties.Note5.columnName)
            .append(" IS NOT NULL ")
            .append(") AND T.")
            .append(LnsEntityDao.Properties.IdModule.columnName)
            .append("=?")
            .append(" ORDER BY UPPER(T.")
            .append(LnsEntityDao.Properties.Name.columnName)
            .append(") ASC");

    /**
     * Picks the DaoSession through Application.getDaoSession. It stays 0 when the no-argument
     * constructor is used.
     */
    private long mEventId;
    /**
     * Module id that most category, entity and count queries filter on. It stays null when the
     * no-argument constructor is used.
     */
    private String mModuleId;

    /**
     * Loads by primary key from the session of mEventId; greenDAO's load returns null when no row
     * has that id.
     */
    public LnsFieldDescription loadFieldDescription(String fieldDescriptionId) {
        return Application.getInstance().getDaoSession(mEventId).getLnsFieldDescriptionDao().load(fieldDescriptionId);
    }

    /**
     * Leaves mEventId at 0 and mModuleId null, so any method that reads those fields queries with
     * those values. Methods that take ids as arguments, such as the static note loaders, do not
     * depend on them.
     */
    public LnsModuleProvider() {
    }

    /**
     * Every instance method that filters by module or opens the event's session relies on the two
     * values stored here.
     */
    public LnsModuleProvider(long eventId, String moduleId) {
        this.mEventId = eventId;
        this.mModuleId = moduleId;
    }

    public long getEventId() {
        return mEventId;
    }

    /**
     * Static so it can be called without an instance; getMenuId returns the same value for every
     * instance.
     */
    public static String menuId() {
        return "lns";
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Counts Visit rows whose LnsModulesEnabled column contains the module id anywhere as text,
     * using LIKE '%id%'. The match is textual, so with mModuleId "12", a stored value containing
     * "123" also counts. Any count of 1 or more gives true.
     */
    public boolean isInMyVisit() {
        long countResults = Application.getInstance().getDaoSession(mEventId).getVisitDao().queryBuilder().where(VisitDao.Properties.LnsModulesEnabled.like("%" + mModuleId + "%")).count();
        return countResults >= 1;
    }

    /**
     * Uses the eventId argument rather than mEventId to choose the session. Returns null when no
     * category has that id.
     */
    public LnsCategory getCategory(long eventId, String categoryId) {
        return Application.getInstance().getDaoSession(eventId).getLnsCategoryDao().load(categoryId);
    }

    /**
     * Requires all three conditions: the given name, type "custom" and display "date". greenDAO's
     * unique() returns null when nothing matches and throws when more than one row matches.
     */
    public LnsCategory getDateCategoryByName(String name) {
        return Application.getInstance().getDaoSession(mEventId).getLnsCategoryDao().queryBuilder()
                .where(LnsCategoryDao.Properties.Name.eq(name), LnsCategoryDao.Properties.Type.eq("custom"), LnsCategoryDao.Properties.Display.eq("date"))
                .build().unique();
    }

    /**
     * Counts categories of the given module that have no parent. getCategoriesNoEmpty offers the
     * synthetic "all" category only when this count is greater than 1.
     */
    public long getRootCategoriesCount(long eventId, LnsModule module) {
        return Application.getInstance().getDaoSession(eventId).getLnsCategoryDao().queryBuilder().where(
                LnsCategoryDao.Properties.IdModule.eq(module.getId()), LnsCategoryDao.Properties.IdCategoryParent.isNull()).count();
    }

    /**
     * Goes from the entity to its module id, then to that module's sort rows flagged
     * DefaultSort=1. The join condition is le.IdModule = T.IdModule with le.Id bound to entityId.
     * greenDAO reads the selected columns by position into LnsSort, so the column list must keep
     * the order the Dao expects.
     */
    public LnsSort getDefaultLnsSortForEntity(String entityId) {
        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.ID_MODULE, T.FIELD_DESCRIPTION_ID, T.NAME, T.TYPE, T.DEFAULT_SORT, T.ORDER_ASC  FROM ")
                .append(LnsSortDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(LnsEntityDao.TABLENAME)
                .append(" le")
                .append(" ON ")
                .append(" le.")
                .append(LnsEntityDao.Properties.IdModule.columnName)
                .append("=T.")
                .append(LnsSortDao.Properties.IdModule.columnName)
                .append(" WHERE le.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append("=? ")
                .append("AND T.")
                .append(LnsSortDao.Properties.DefaultSort.columnName)
                .append("=1")
                .append(';');

        List<Object> bindings = new ArrayList<>();
        bindings.add(entityId);

        List<LnsSort> list = Query.internalCreate(Application.getInstance().getDaoSession(mEventId).getLnsSortDao(), query.toString(), bindings.toArray()).list();
        // Returns the first matching sort, or null when the entity has no module default; the
        // query has no ORDER BY, so the first of several is up to the database.
        return CollectionsUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * Reads the single Visit row and resolves each id in its enabled list through getModule. The
     * Visit row must exist, because the result of unique() is dereferenced on the next line. An id
     * with no stored module adds a null entry to the returned list.
     */
    public List<LnsModule> getAllModulesEnabled() {
        List<LnsModule> modulesEnabled = new ArrayList<>();
        Visit visit = Application.getInstance().getDaoSession(mEventId).getVisitDao().queryBuilder().unique();
        // getModule below uses the current session, not the one for mEventId that supplied the
        // Visit.
        List<String> moduleIds = visit.getLnsModulesEnabled();
        for (String item : moduleIds) {
            modulesEnabled.add(getModule(item));
        }

        return modulesEnabled;
    }

    /**
     * Loads every enabled module in the event's session and keeps those whose settings have
     * HasColorPlan true, treating null as false. Each module's settings object must be present,
     * because getLnsSettings() is dereferenced without a check.
     */
    public List<LnsModule> getAllModulesWithColorPlanEnabled() {
        List<LnsModule> modulesEnabled = new ArrayList<>();
        List<LnsModule> list = Application.getInstance()
                .getDaoSession(mEventId)
                .getLnsModuleDao()
                .queryBuilder()
                .where(LnsModuleDao.Properties.IsEnabled.eq(true))
                .list();
        // Returns null rather than an empty list when no module is enabled. An empty list can
        // still come back when modules exist but none has a color plan.
        if (CollectionsUtils.isEmpty(list)) {
            return null;
        }

        for (LnsModule module : list) {
            if (BooleanUtils.falseIfNull(module.getLnsSettings().getHasColorPlan())) {
                modulesEnabled.add(module);
            }
        }
        return modulesEnabled;
    }

    /**
     * Returns the module's categories with a non-null color at any depth, since there is no parent
     * filter, in database order.
     */
    public List<LnsCategory> getAllCategoriesWithColor(LnsModule module) {
        QueryBuilder<LnsCategory> buildCategories = Application.getInstance()
                .getDaoSession(mEventId)
                .getLnsCategoryDao().queryBuilder();
        buildCategories.where(LnsCategoryDao.Properties.IdModule.eq(module.getId()),
                LnsCategoryDao.Properties.Color.isNotNull());
        return buildCategories.build().list();
    }

    /**
     * Convenience overload for the module this provider was built for.
     */
    public LnsModule getModule() {
        return getModule(mModuleId);
    }

    /**
     * Loads from the application's current session, not from the session for mEventId. It returns
     * null when the id is unknown.
     */
    public LnsModule getModule(String moduleId) {
        return Application.getInstance().getCurrentDaoSession().getLnsModuleDao().load(moduleId);
    }

    /**
     * Looks up field rows for this entity and description and reads only the first one. It prefers
     * the string value, then the int value, then the double value turned into text. For example, a
     * field holding only intValue 5 gives "5", and one holding only doubleValue 2.5 gives "2.5".
     * It returns null when no row matches or all three values are null.
     */
    public String getEntityFieldValue(LnsEntity entity, String fieldDescriptionId) {
        String value = null;
        List<LnsField> fields = Application.getInstance().getDaoSession(mEventId).getLnsFieldDao().queryBuilder()
                .where(LnsFieldDao.Properties.IdEntity.eq(entity.getId()),
                        LnsFieldDao.Properties.IdFieldDescription.eq(fieldDescriptionId))
                .list();

        // There is no ORDER BY, so when several rows match, the database decides which one is
        // read.
        if (!CollectionsUtils.isEmpty(fields)) {
            LnsField field = fields.get(0);
            if (field != null) {
                value = field.getStringValue();
                if (value == null) {
                    Integer integer = field.getIntValue();
                    value = integer != null ? integer.toString() : null;
                    if (value == null) {
                        Double aDouble = field.getDoubleValue();
                        value = aDouble != null ? aDouble.toString() : null;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Builds an in-memory "all" entry that is not persisted here. It shares its parent's default
     * sort id and count, so it shows the same total as the parent.
     */
    private LnsCategory generateAllCategory(LnsCategory parent) {
        LnsCategory all = generateFromParent(parent);

        all.setType("all");
        all.setName(Application.getInstance().getString(R.string.all));
        all.setDefaultSortId(parent.getDefaultSortId());
        // The copied count decides whether setDynamicCountsAndRemoveIfEmpty keeps this entry: a
        // null or 0 parent count removes it.
        all.setCount(parent.getCount());
        return all;
    }

    /**
     * Builds an in-memory "now" entry whose count is computed at call time from the current clock.
     */
    private LnsCategory generateWhatsNowCategory(LnsCategory parent) {
        LnsCategory now = generateFromParent(parent);

        now.setType("now");
        now.setName(Application.getInstance().getString(R.string.whats_on_now));
        now.setCount(getWhatsNowCount());
        return now;
    }

    /**
     * Counts the module's dated entities that either start within the next hour or are running
     * now. Both start and end must be set. For example, at 10:00 an entity running 10:30–12:00
     * counts because it starts in the window, 09:00–11:00 counts because it is running, and
     * 08:00–09:30 does not.
     */
    private int getWhatsNowCount() {
        long now = System.currentTimeMillis();
        // The window is one hour in milliseconds, matching the millisecond dates greenDAO stores;
        // BETWEEN is inclusive at both ends.
        long after = now + TimeUnit.HOURS.toMillis(1);

        QueryBuilder<LnsEntity> qb = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().queryBuilder();
        qb.where(LnsEntityDao.Properties.IdModule.eq(mModuleId),
                LnsEntityDao.Properties.StartDate.isNotNull(),
                LnsEntityDao.Properties.EndDate.isNotNull(), qb.or(LnsEntityDao.Properties.StartDate.between(now, after),
                        qb.and(LnsEntityDao.Properties.EndDate.gt(now),
                                LnsEntityDao.Properties.StartDate.lt(now))));

        return (int) qb.count();
    }

    /**
     * Builds a category pointing at the parent. It copies module, color and icon only when the
     * parent is non-null, and always sets Prio to 0.
     */
    private LnsCategory generateFromParent(LnsCategory parent) {
        LnsCategory child = new LnsCategory();
        child.setCategoryParent(parent);
        if (parent != null) {
            child.setLnsModule(parent.getLnsModule());
            child.setColor(parent.getColor());
            child.setIcon(parent.getIcon());
        }
        child.setPrio(0L);

        return child;
    }

    /**
     * Keeps the "all" entry off; addExtraCat is then chosen by whether a parent id was given.
     */
    public List<LnsCategory> getCategoriesNoEmpty(String categoryParentId, LnsCategory categoryParent) {
        return getCategoriesNoEmpty(categoryParentId, categoryParent, false);
    }

    /**
     * addExtraCat becomes true exactly when categoryParentId is non-empty.
     */
    public List<LnsCategory> getCategoriesNoEmpty(String categoryParentId, LnsCategory categoryParent, boolean generateAllCat) {
        return getCategoriesNoEmpty(categoryParentId, categoryParent, !TextUtils.isEmpty(categoryParentId), generateAllCat);
    }

    /**
     * Returns the visible children of a category, or the root categories when no parent id is
     * given. A parent of type "date" or "field" short-circuits to a generated list and ignores the
     * id and both flags. Otherwise stored rows are read, an "all" entry may be prepended, and
     * setDynamicCountsAndRemoveIfEmpty refreshes dynamic counts and drops empty rows in place.
     */
    public List<LnsCategory> getCategoriesNoEmpty(String categoryParentId, LnsCategory categoryParent, boolean addExtraCat,
                                                  boolean generateAllCat) {
        if (categoryParent != null) {
            if ("date".equals(categoryParent.getType())) {
                return getCategoriesDatesNoEmpty(categoryParent);
            } else if ("field".equals(categoryParent.getType())) {
                return getCategoriesFieldNoEmpty(categoryParent);
            }
        }

        // Reads the current session, while helpers such as getWhatsNowCount use the session for
        // mEventId.
        QueryBuilder<LnsCategory> qb = Application.getInstance()
                .getCurrentDaoSession()
                .getLnsCategoryDao()
                .queryBuilder();
        // The OR keeps any row whose Count is null, positive or zero; a row with a negative Count
        // survives only if its type is not "custom".
        qb.where(LnsCategoryDao.Properties.IdModule.eq(mModuleId),
                qb.or(LnsCategoryDao.Properties.Count.isNull(), LnsCategoryDao.Properties.Count.gt(0),
                        LnsCategoryDao.Properties.Count.eq(0), LnsCategoryDao.Properties.Type.notEq("custom")));

        if (!TextUtils.isEmpty(categoryParentId)) {
            // The LIKE pattern has only a leading wildcard, so it matches parent ids ending with
            // the given id. For example, "abc" matches both "abc" and "x_abc".
            qb.where(LnsCategoryDao.Properties.IdCategoryParent.like("%" + categoryParentId));
        } else {
            qb.where(LnsCategoryDao.Properties.IdCategoryParent.isNull());
        }

        // Ordered by Prio, then Name; the optional "all" entry is inserted at index 0 afterwards,
        // so it always comes first.
        List<LnsCategory> categories = qb.orderAsc(LnsCategoryDao.Properties.Prio, LnsCategoryDao.Properties.Name).list();

        // The "all" entry needs a parent object, the addExtraCat flag, more than one root category
        // in the module, and no returned category with display "date".
        if (categoryParent != null && addExtraCat && (getRootCategoriesCount(getEventId(), getModule()) > 1 && !hasDateCategory(categories))) {
            categories.add(0, generateAllCategory(categoryParent));
        }

        // Runs after the "all" entry is added, so that entry is also removed when its copied count
        // is null or 0.
        setDynamicCountsAndRemoveIfEmpty(categories);

        return categories;
    }

    /**
     * Builds one "fieldLeaf" child for each distinct string value stored under the parent's field
     * description. Each child is counted by the number of field rows with that value. For example,
     * values "Red", "Red", "Blue" give Red with count 2 and Blue with count 1. Rows are selected
     * by description id only. It returns null, not an empty list, when the parent is null, has no
     * description id, or no row matches.
     */
    private List<LnsCategory> getCategoriesFieldNoEmpty(LnsCategory categoryParent) {
        List<LnsCategory> categoryList = null;

        if (categoryParent == null) {
            return null;
        }
        String fieldDescriptionId = categoryParent.getIdFieldDescription();
        if (TextUtils.isEmpty(fieldDescriptionId)) {
            return null;
        }

        // Column 0 is the grouped string value and column 1 its row count. Null values form their
        // own group, and with no ORDER BY the group order is up to the database.
        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT (T.")
                .append(LnsFieldDao.Properties.StringValue.columnName)
                .append("), COUNT(T.")
                .append(LnsFieldDao.Properties.Id.columnName)
                .append(") ")
                .append(" FROM ")
                .append(LnsFieldDao.TABLENAME)
                .append(" T ")
                .append(" WHERE T.")
                .append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append("=? ")
                .append("GROUP BY T.")
                .append(LnsFieldDao.Properties.StringValue.columnName)
                .append(';');

        String[] bindings = {fieldDescriptionId};

        {
            // The inner block limits the cursor's scope. The finally clause closes it even when
            // filling the list throws.
            Cursor cursorConf = null;
            try {
                SQLiteDatabase db = Application.getInstance().getDaoSession(mEventId).getDatabase();
                cursorConf = db.rawQuery(query.toString(), bindings);
                categoryList = fillCategoriesFieldFromCursor(categoryParent, cursorConf);
            } finally {
                CursorUtils.quietClose(cursorConf);
            }
        }
        return categoryList;
    }

    /**
     * Reads column 0 as the name and column 1 as the count for every row, in cursor order. Returns
     * null when the cursor is null or has no first row.
     */
    private List<LnsCategory> fillCategoriesFieldFromCursor(LnsCategory categoryParent, Cursor cursorConf) {
        List<LnsCategory> categoryList = null;

        if ((cursorConf == null) || !cursorConf.moveToFirst()) {
            return null;
        }

        categoryList = new ArrayList<>();
        do {
            // Uses the LnsCategory constructor that takes the parent; the module is then copied
            // from the parent explicitly.
            LnsCategory sectionLns = new LnsCategory(categoryParent);
            sectionLns.setType("fieldLeaf");
            sectionLns.setName(cursorConf.getString(0));
            sectionLns.setCount(cursorConf.getInt(1));
            sectionLns.setLnsModule(categoryParent.getLnsModule());
            categoryList.add(sectionLns);
        } while (cursorConf.moveToNext());

        return categoryList;
    }

    /**
     * Mutates the given list in place and returns the same instance. First it recomputes the count
     * for "now" and "visit" entries from the database. It then keeps entries with display "lock",
     * entries with a non-null, non-zero count, and entries of type now, date, highlight or visit,
     * and removes the rest. For example, a "custom" entry with count 0 is removed, while a
     * "highlight" entry with count 0 stays.
     */
    public List<LnsCategory> setDynamicCountsAndRemoveIfEmpty(List<LnsCategory> list) {
        if (!CollectionsUtils.isEmpty(list)) {
            for (Iterator<LnsCategory> iterator = list.iterator(); iterator.hasNext(); ) {

                LnsCategory category = iterator.next();

                // These two types get live counts on every call because their stored counts go
                // stale as time passes or favorites change.
                if ("now".equals(category.getType())) {
                    category.setCount(getWhatsNowCount());
                } else if ("visit".equals(category.getType())) {
                    category.setCount(getMyVisitCount());
                }

                // The && binds tighter than the ||s, so a non-zero count alone is enough. When the
                // count is null or 0, getType() must be non-null, or the chained equals calls
                // throw.
                if (category.getDisplay() != null && category.getDisplay().equals("lock")) {
                    continue;
                } else if (category.getCount() != null && category.getCount() != 0
                        || category.getType().equals("now")
                        || category.getType().equals("date")
                        || category.getType().equals("highlight")
                        || category.getType().equals("visit")) {
                    continue;
                }
                iterator.remove();
            }
        }

        return list;
    }

    /**
     * Builds the children of a "date" category. It finds the earliest start and the latest end
     * among the module's entities that have both dates. It adds a "now" entry, then one "day"
     * entry for each date in that span on which some entity starts. Each day is counted in the
     * event's time zone, and entries with count 0 are finally dropped. It returns an empty list
     * when no entity has both dates.
     */
    private List<LnsCategory> getCategoriesDatesNoEmpty(LnsCategory categoryParent) {
        List<LnsCategory> list = new ArrayList<>();

        LnsEntity firstEntity = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().queryBuilder().where(
                LnsEntityDao.Properties.IdModule.eq(mModuleId),
                LnsEntityDao.Properties.StartDate.isNotNull(),
                LnsEntityDao.Properties.EndDate.isNotNull())
                .orderAsc(LnsEntityDao.Properties.StartDate).limit(1).unique();

        LnsEntity lastEntity = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().queryBuilder().where(
                LnsEntityDao.Properties.IdModule.eq(mModuleId),
                LnsEntityDao.Properties.StartDate.isNotNull(),
                LnsEntityDao.Properties.EndDate.isNotNull())
                .orderDesc(LnsEntityDao.Properties.EndDate).limit(1).unique();

        if (firstEntity == null || lastEntity == null) {
            return list;
        }

        // The "now" entry is always added here, but the final removeEmptyCategories call drops it
        // again when nothing is running or starting within the hour.
        LnsCategory whatsNow = generateWhatsNowCategory(categoryParent);
        list.add(whatsNow);

        Date startDate = firstEntity.getStartDate();
        Date endDate = lastEntity.getEndDate();

        List<Date> datesBetween = DateUtils.generateDatesBetween(startDate, endDate, true);

        // The time zone comes from the single InfoEvent row: its zone id, or the device default
        // when that id is null. It stays null when no InfoEvent exists, and getLnsCountForDay then
        // falls back to the device default.
        final InfoEvent infoEvent = Application.getInstance().getDaoSession(mEventId).getInfoEventDao().queryBuilder().unique();
        TimeZone timezone = null;
        if (infoEvent != null) {
            timezone = infoEvent.getTimezone() == null ? TimeZone.getDefault() : TimeZone.getTimeZone(infoEvent.getTimezone());
        }

        for (Date date : datesBetween) {
            boolean found = false;
            List<LnsEntity> entities = getEntitiesList(getModuleId(), "", null, false, false, false, categoryParent.getDefaultSort());
            // Scanning starts from the beginning of the list, so any default sort order works.
            // The list is fetched again on every pass of the loop.
            for (int i = 0; i < entities.size(); i++) {
                LnsEntity entity = entities.get(i);
                boolean isSameDay = DateUtils.isSameDay(DateUtils.DateToCalendar(entity.getStartDate()),
                        DateUtils.DateToCalendar(date));
                if (isSameDay) {
                    found = true;
                    break;
                }
            }

            // A day entry stores the day's millisecond instant twice. Target, as text, is later
            // parsed back by getCategoryCount. Prio makes days sort chronologically.
            if (found) {
                LnsCategory category = new LnsCategory();
                category.setTarget(String.valueOf(date.getTime()));
                // DateFormat.getDateInstance() formats with the device's default locale and time
                // zone, not the event zone used for counting.
                category.setName(DateFormat.getDateInstance().format(date));
                category.setCategoryParent(categoryParent);
                category.setDefaultSort(categoryParent.getDefaultSort());
                category.setType("day");
                category.setPrio(date.getTime());
                category.setLnsModule(categoryParent.getLnsModule());

                Integer count = getLnsCountForDay(date.getTime(), timezone);
                category.setCount(count);
                list.add(category);
            }
        }

        // Only entries with a count of exactly 0 are removed. A null count from getLnsCountForDay
        // would keep the entry.
        removeEmptyCategories(list);

        return list;
    }

    /**
     * True when any non-null category in the list has display "date". getCategoriesNoEmpty uses it
     * to suppress the "all" entry beside date categories.
     */
    public boolean hasDateCategory(List<LnsCategory> list) {
        if (!CollectionsUtils.isEmpty(list)) {
            for (LnsCategory cat : list) {
                if (cat != null && !TextUtils.isEmpty(cat.getDisplay()) && cat.getDisplay().equals("date")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only entries whose count is exactly 0. Entries with a null count stay.
     */
    private void removeEmptyCategories(List<LnsCategory> list) {
        Iterator<LnsCategory> iterator = list.iterator();
        while (iterator.hasNext()) {
            LnsCategory cat = iterator.next();
            if (cat.getCount() != null && cat.getCount() == 0) {
                iterator.remove();
            }
        }
    }


    /**
     * Resolves the event's time zone the same way getCategoriesDatesNoEmpty does and delegates.
     * Java's TimeZone.getTimeZone returns GMT for an id it does not recognize.
     */
    public Integer getLnsCountForDay(long date) {
        final InfoEvent infoEvent = Application.getInstance().getDaoSession(mEventId).getInfoEventDao().queryBuilder().unique();
        TimeZone timezone = null;
        if (infoEvent != null) {
            timezone = infoEvent.getTimezone() == null ? TimeZone.getDefault() : TimeZone.getTimeZone(infoEvent.getTimezone());
        }
        return getLnsCountForDay(date, timezone);
    }

    /**
     * Counts the module's distinct dated entities whose start date or end date falls on the same
     * calendar date as the given instant. Both sides are shifted by the zone's raw offset in whole
     * hours before comparing. An entity spanning several days is counted only on its first and
     * last day. It returns null only when the cursor has no row.
     */
    public Integer getLnsCountForDay(long date, TimeZone timezone) {
        if (timezone == null) {
            timezone = TimeZone.getDefault();
        }
        // getRawOffset excludes daylight saving, and integer division truncates toward zero. For
        // example, +7,200,000 ms gives 2 and the modifier '2 hours', while −12,600,000 ms (−3.5 h)
        // gives −3.
        final int offsetHoursRaw = timezone.getRawOffset() / (1000 * 60 * 60);
        final String strOffset = "'" + offsetHoursRaw + " hours'";
        // With '2 hours', an entity starting at 23:30 UTC on 1 March becomes 01:30 on 2 March. It
        // then matches a day argument of 2 March 00:00 local time, which is 22:00 UTC on 1 March.
        StringBuilder query = new StringBuilder()
                .append("SELECT COUNT(DISTINCT(T.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append("))")
                .append(" FROM ")
                .append(LnsEntityDao.TABLENAME)
                .append(" T ")
                .append(" WHERE T.")
                .append(LnsEntityDao.Properties.StartDate.columnName)
                .append(" IS NOT NULL ")
                .append(" AND T.")
                .append(LnsEntityDao.Properties.EndDate.columnName)
                .append(" IS NOT NULL ")
                .append(" AND T. '")
                .append(LnsEntityDao.Properties.IdModule.columnName)
                .append("' = ? ")
                .append(" AND (")
                .append("Date(")
                .append("T.")
                .append(LnsEntityDao.Properties.StartDate.columnName)
                .append("/1000, 'unixepoch', ")
                .append(strOffset)
                .append(")=")
                .append("Date(?, 'unixepoch',")
                .append(strOffset)
                .append(")")
                .append(" OR Date(")
                .append("T.")
                .append(LnsEntityDao.Properties.EndDate.columnName)
                .append("/1000, 'unixepoch', ")
                .append(strOffset)
                .append(")=")
                .append("Date(?, 'unixepoch',")
                .append(strOffset)
                .append(")")
                .append(")");

        // The three bindings follow the placeholder order: the module id, the day in seconds for
        // the start-date test, then the day in seconds again for the end-date test. Dividing by
        // 1000 matches the stored milliseconds, which are also divided by 1000 before 'unixepoch'.
        String[] bindings = {String.valueOf(mModuleId), String.valueOf(date / 1000), String.valueOf(date / 1000)};

        Cursor cursor = null;

        try {
            SQLiteDatabase db = Application.getInstance().getDaoSession(mEventId).getDatabase();
            cursor = db.rawQuery(query.toString(), bindings);
            if ((cursor != null) && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            CursorUtils.quietClose(cursor);
        }

        return null;
    }

    /**
     * Returns "SELECT col FROM table " with a trailing space so a WHERE clause can be appended
     * directly. It is static because the static initializer of WHERE_ENTITIES_WITH_NOTES calls it.
     */
    private static String getSimpleSelect(String columnName, String tableName) {
        return "SELECT "
                + columnName
                + " FROM "
                + tableName
                + ' ';
    }

    /**
     * Returns a raw cursor over the module's entities that have live notes, ordered by name; the
     * caller owns it and must close it. The id is aliased as _id because Android's CursorAdapter
     * requires a column with that name. The moduleId argument, not mModuleId, fills the single
     * placeholder, and the query runs on the current session.
     */
    public Cursor getEntitiesWithNotes(String moduleId) {
        final SQLiteDatabase db = Application.getInstance().getCurrentDaoSession().getDatabase();
        String query = "SELECT DISTINCT(T.ID) as _id, T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS";

        query += "  FROM "
                + LnsEntityDao.TABLENAME + " T "
                + WHERE_ENTITIES_WITH_NOTES.toString();

        return db.rawQuery(query, new String[]{moduleId});
    }

    /**
     * Counts joined entity rows of this module that have an MvLns row with Favorite=1, on the
     * current session. Grouping by module id gives at most one result row. When nothing matches,
     * no row comes back and the method returns 0.
     */
    public int getMyVisitCount() {

        int count = 0;
        // MessageFormat substitutes the column name into {0}, producing COUNT(T.<id column>).
        String countColumn = MessageFormat.format("COUNT(T.{0})", LnsEntityDao.Properties.Id.columnName);
        StringBuilder query = new StringBuilder()
                .append("SELECT ")
                .append(countColumn)
                .append(" FROM ")
                .append(LnsEntityDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON ")
                .append("T.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append(" WHERE mv.")
                .append(MvLnsDao.Properties.Favorite.columnName)
                .append("=1 AND ")
                .append("T.")
                .append(LnsEntityDao.Properties.IdModule.columnName)
                .append("=? ")
                .append("GROUP BY T.")
                .append(LnsEntityDao.Properties.IdModule.columnName)
                .append(';');

        String[] bindings = {mModuleId};
        Cursor cursor = null;

        try {
            SQLiteDatabase db = Application.getInstance().getCurrentDaoSession().getDatabase();
            cursor = db.rawQuery(query.toString(), bindings);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            CursorUtils.quietClose(cursor);
        }

        return count;
    }

    /**
     * Returns a raw cursor for the main entity list; the caller must close it. Every filter is
     * passed to LnsListRequest, which builds the SQL and its bound values. This variant sets the
     * header and footer flags from its arguments, applies the limit flag, and marks the request as
     * not a header or footer query. The time zone is used both for the day filter and for the
     * "what's on now" filter.
     */
    public Cursor getEntitiesCursor(String idMaster, String likeSearch, String idCategoryParent,
                                    boolean restrictOnVisit,
                                    boolean onlyHighlight,
                                    boolean restrictSearchToName, LnsSort lnsSort,
                                    Date listFilterByDate,
                                    TimeZone timeZone, boolean filterByWhatsNow,
                                    boolean useHighlightOnTop, boolean onlyBookmarks,
                                    String fieldDescriptionId, String stringValue,
                                    String[] categoriesIds, String nestedCategoryId, boolean hasHeader,
                                    boolean hasFooter, boolean isLimitList) {
        LnsListRequest queryBuilder = new LnsListRequest.RequestBuilder(idMaster)
                .setSearch(likeSearch)
                .setCategory(idCategoryParent)
                .setOnlyMyVisit(restrictOnVisit)
                .setOnlyHighlighted(onlyHighlight)
                .setSearchOnlyByName(restrictSearchToName)
                .setSort(lnsSort)
                .setDay(listFilterByDate, timeZone)
                .setWhatsNow(filterByWhatsNow, timeZone)
                .setHighlightOnTop(useHighlightOnTop)
                .requestForBookmarks(onlyBookmarks)
                .setFilter(fieldDescriptionId, stringValue)
                .setFilterCategoriesId(mEventId, categoriesIds, nestedCategoryId)
                .setHasHeader(hasHeader)
                .setHasFooter(hasFooter)
                .setIsLimitList(isLimitList)
                .setIsHeaderOrFooter(false)
                .buildForCursor();
        return Application.getInstance().getCurrentDaoSession().getDatabase().rawQuery(queryBuilder.getSQLRequest(), queryBuilder.getValues());
    }

    /**
     * Same filters as getEntitiesCursor, but forces HasHeader and IsHeaderOrFooter to true and
     * never sets the footer or limit flags. What those flags change in the SQL is decided inside
     * LnsListRequest.
     */
    public Cursor getHeaderEntitiesCursor(String idMaster, String likeSearch, String idCategoryParent,
                                          boolean restrictOnVisit,
                                          boolean onlyHighlight,
                                          boolean restrictSearchToName, LnsSort lnsSort,
                                          Date listFilterByDate,
                                          TimeZone timeZone, boolean filterByWhatsNow,
                                          boolean useHighlightOnTop, boolean onlyBookmarks,
                                          String fieldDescriptionId, String stringValue,
                                          String[] categoriesIds, String nestedCategoryId) {
        LnsListRequest queryBuilder = new LnsListRequest.RequestBuilder(idMaster)
                .setSearch(likeSearch)
                .setCategory(idCategoryParent)
                .setOnlyMyVisit(restrictOnVisit)
                .setOnlyHighlighted(onlyHighlight)
                .setSearchOnlyByName(restrictSearchToName)
                .setSort(lnsSort)
                .setDay(listFilterByDate, timeZone)
                .setWhatsNow(filterByWhatsNow, timeZone)
                .setHighlightOnTop(useHighlightOnTop)
                .requestForBookmarks(onlyBookmarks)
                .setFilter(fieldDescriptionId, stringValue)
                .setFilterCategoriesId(mEventId, categoriesIds, nestedCategoryId)
                .setHasHeader(true)
                .setIsHeaderOrFooter(true)
                .buildForCursor();
        return Application.getInstance().getCurrentDaoSession().getDatabase().rawQuery(queryBuilder.getSQLRequest(), queryBuilder.getValues());
    }

    /**
     * Mirror of getHeaderEntitiesCursor for footer entities: HasFooter and IsHeaderOrFooter are
     * true, and the header and limit flags are not set.
     */
    public Cursor getFooterEntitiesCursor(String idMaster, String likeSearch, String idCategoryParent,
                                          boolean restrictOnVisit,
                                          boolean onlyHighlight,
                                          boolean restrictSearchToName, LnsSort lnsSort,
                                          Date listFilterByDate,
                                          TimeZone timeZone, boolean filterByWhatsNow,
                                          boolean useHighlightOnTop, boolean onlyBookmarks,
                                          String fieldDescriptionId, String stringValue,
                                          String[] categoriesIds, String nestedCategoryId) {
        LnsListRequest queryBuilder = new LnsListRequest.RequestBuilder(idMaster)
                .setSearch(likeSearch)
                .setCategory(idCategoryParent)
                .setOnlyMyVisit(restrictOnVisit)
                .setOnlyHighlighted(onlyHighlight)
                .setSearchOnlyByName(restrictSearchToName)
                .setSort(lnsSort)
                .setDay(listFilterByDate, timeZone)
                .setWhatsNow(filterByWhatsNow, timeZone)
                .setHighlightOnTop(useHighlightOnTop)
                .requestForBookmarks(onlyBookmarks)
                .setFilter(fieldDescriptionId, stringValue)
                .setFilterCategoriesId(mEventId, categoriesIds, nestedCategoryId)
                .setHasFooter(true)
                .setIsHeaderOrFooter(true)
                .buildForCursor();
        return Application.getInstance().getCurrentDaoSession().getDatabase().rawQuery(queryBuilder.getSQLRequest(), queryBuilder.getValues());
    }

    /**
     * Loads the entities whose ids are in values, ordered by lnsSort, with no module filter
     * because the master id is null. It uses mEventId's session. queryLazy returns a greenDAO
     * LazyList that keeps a cursor open until it is closed.
     */
    public List<LnsEntity> getEntitiesIn(String[] values, LnsSort lnsSort) {
        LnsListRequest queryBuilder = new LnsListRequest.RequestBuilder(null)
                .in(values)
                .setSort(lnsSort)
                .buildForList();
        return Application.getInstance()
                .getDaoSession(mEventId)
                .getLnsEntityDao()
                .queryLazy(queryBuilder.getSQLRequest(), queryBuilder.getValues());
    }

    /**
     * Same as the seven-argument overload with no sort.
     */
    public List<LnsEntity> getEntitiesList(String idMaster, String likeSearch, String idCategoryParent,
                                           boolean restrictOnVisit,
                                           boolean onlyHighlight,
                                           boolean restrictSearchToName) {
        return getEntitiesList(idMaster, likeSearch, idCategoryParent,
                restrictOnVisit, onlyHighlight, restrictSearchToName, null);
    }

    /**
     * Builds a list request from the search, category, visit, highlight and name-only flags. It
     * runs the request on the current session and returns a greenDAO LazyList, which holds an open
     * cursor until closed.
     */
    public List<LnsEntity> getEntitiesList(String idMaster, String likeSearch, String idCategoryParent,
                                           boolean restrictOnVisit,
                                           boolean onlyHighlight,
                                           boolean restrictSearchToName, LnsSort lnsSort) {
        LnsListRequest queryBuilder = new LnsListRequest.RequestBuilder(idMaster)
                .setSearch(likeSearch)
                .setCategory(idCategoryParent)
                .setOnlyMyVisit(restrictOnVisit)
                .setOnlyHighlighted(onlyHighlight)
                .setSearchOnlyByName(restrictSearchToName)
                .setSort(lnsSort)
                .buildForList();
        return Application.getInstance()
                .getCurrentDaoSession()
                .getLnsEntityDao()
                .queryLazy(queryBuilder.getSQLRequest(), queryBuilder.getValues());
    }

    /**
     * Computes a stored count for one category, chosen by its type. "date" counts dated entities,
     * "day" counts entities on the day stored in Target, "highlight" counts highlighted entities,
     * and "all" counts every entity of the module. "field" counts rows of a request filtered by
     * the category's field description. Any other type counts distinct entities linked to the
     * category in the link table.
     */
    public int getCategoryCount(DaoSession session, LnsCategory category) {
        int count = 0;

        if ("date".equals(category.getType())) {
            QueryBuilder<LnsEntity> qb = session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.StartDate.isNotNull(),
                            LnsEntityDao.Properties.EndDate.isNotNull(),
                            LnsEntityDao.Properties.IdModule.eq(mModuleId));
            count = (int) qb.count();
        } else if ("day".equals(category.getType())) {
            // Target must hold a millisecond number as text, as written by
            // getCategoriesDatesNoEmpty, or parseLong throws. This branch uses mEventId's session,
            // not the session argument.
            count = getLnsCountForDay(Long.parseLong(category.getTarget()));
        } else if ("highlight".equals(category.getType())) {
            QueryBuilder<LnsEntity> qb = session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.IdModule.eq(mModuleId),
                            LnsEntityDao.Properties.Highlighted.eq(true));
            count = (int) qb.count();
        } else if ("all".equals(category.getType())) {
            QueryBuilder<LnsEntity> qb = session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.IdModule.eq(mModuleId));
            count = (int) qb.count();
        } else if ("field".equals(category.getType())) {
            LnsListRequest queryBuilder = new LnsListRequest.RequestBuilder(null)
                    .setFilter(category.getIdFieldDescription(), null)
                    .buildForList();
            // The count is the number of rows the cursor holds.
            count = session.getLnsEntityDao().queryCursor(queryBuilder.getSQLRequest(), queryBuilder.getValues()).getCount();
        } else {

            final ALnsEntityCategoryDao dao = session.getALnsEntityCategoryDao();
            StringBuilder query = new StringBuilder()
                    .append("SELECT COUNT(DISTINCT(")
                    .append(ALnsEntityCategoryDao.Properties.IdEntity.columnName)
                    .append("))")
                    .append(" FROM ")
                    .append(ALnsEntityCategoryDao.TABLENAME)
                    .append(" ")
                    .append("WHERE ")
                    .append(ALnsEntityCategoryDao.Properties.IdCategory.columnName)
                    .append(" LIKE ? ")
                    .append(';');
            // The trailing wildcard also counts entities linked to any category whose id starts
            // with this one. For example, "cat1" also matches "cat10" and "cat1_sub".
            String[] bindings = {category.getId() + '%'};

            Cursor cursor = null;

            try {
                SQLiteDatabase db = dao.getDatabase();
                cursor = db.rawQuery(query.toString(), bindings);
                // Returns 0 when the cursor is null or empty; the finally clause still closes it.
                if ((cursor == null) || !cursor.moveToFirst()) {
                    return count;
                }
                count = cursor.getInt(0);
            } finally {
                CursorUtils.quietClose(cursor);
            }
        }
        return count;
    }

    /**
     * Loads from the current session and returns null for an unknown id.
     */
    public LnsEntity getLnsEntity(String idEntity) {
        return Application.getInstance().getCurrentDaoSession().getLnsEntityDao().load(idEntity);
    }

    /**
     * Returns the entity's fields that carry a value, in display order: section prio, then
     * description prio, then field id. A field qualifies if its boolean, date, double or int value
     * is non-null, if its string-array, dup or dupcat value is non-empty, if its string value is
     * non-null (even ""), or if it has a file object with a type. The inner joins drop fields
     * whose description or section row is missing. Rows are read by column position into LnsField.
     */
    public List<LnsField> getFieldsOrderedBySection(String idEntity, LnsModule lnsModule) {
        List<Object> bindings = new ArrayList<>();

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T._id), T.")
                .append(LnsFieldDao.Properties.IdEntity.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.DateValue.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.StringValue.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.StringArrayValue.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.IntValue.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.DoubleValue.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.BooleanValue.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.DupValue.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.DupCatValue.columnName)
                .append(", s.")
                .append(LnsSectionDao.Properties.Name.columnName)
                .append(" ")
                .append(" FROM ")
                .append(LnsFieldDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(LnsEntityDao.TABLENAME)
                .append(" e ")
                .append(" ON T.")
                .append(LnsFieldDao.Properties.IdEntity.columnName)
                .append("=e.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append(" INNER JOIN ")
                .append(LnsFieldDescriptionDao.TABLENAME)
                .append(" fd ")
                .append(" ON fd.")
                .append(LnsFieldDescriptionDao.Properties.Id.columnName)
                .append("=T.")
                .append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append(" INNER JOIN ")
                .append(LnsSectionDao.TABLENAME)
                .append(" s ")
                .append(" ON s.")
                .append(LnsSectionDao.Properties.Id.columnName)
                .append("=fd.")
                .append(LnsFieldDescriptionDao.Properties.IdSection.columnName)
                .append(" LEFT OUTER JOIN ")
                .append(FileObjectDao.TABLENAME)
                .append(" fo ")
                .append(" ON fo.")
                .append(FileObjectDao.Properties.FieldId.columnName)
                .append("=T.")
                .append(LnsFieldDao.Properties.Id.columnName)
                .append(" LEFT OUTER JOIN ")
                .append(LnsEntityDao.TABLENAME)
                .append(" le ")
                .append(" ON T.")
                .append(LnsFieldDao.Properties.StringValue.columnName)
                .append("=le.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append(" LEFT OUTER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON le.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append("=mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append(" WHERE T.")
                .append(LnsFieldDao.Properties.IdEntity.columnName)
                .append(" = ? ")
                .append(" AND (")
                .append(" T.")
                .append(LnsFieldDao.Properties.BooleanValue.columnName)
                .append(" IS NOT NULL ")
                .append(" OR T.")
                .append(LnsFieldDao.Properties.DateValue.columnName)
                .append(" IS NOT NULL ")
                .append(" OR T.")
                .append(LnsFieldDao.Properties.DoubleValue.columnName)
                .append(" IS NOT NULL ")
                .append(" OR T.")
                .append(LnsFieldDao.Properties.IntValue.columnName)
                .append(" IS NOT NULL ")
                .append(" OR (T.")
                .append(LnsFieldDao.Properties.StringArrayValue.columnName)
                .append(" IS NOT NULL AND T.")
                .append(LnsFieldDao.Properties.StringArrayValue.columnName)
                .append("!='')")
                .append(" OR (T.")
                .append(LnsFieldDao.Properties.DupValue.columnName)
                .append(" IS NOT NULL AND T.")
                .append(LnsFieldDao.Properties.DupValue.columnName)
                .append("!='')")
                .append(" OR (T.")
                .append(LnsFieldDao.Properties.DupCatValue.columnName)
                .append(" IS NOT NULL AND T.")
                .append(LnsFieldDao.Properties.DupCatValue.columnName)
                .append("!='')")
                .append(" OR (T.")
                .append(LnsFieldDao.Properties.StringValue.columnName)
                .append(" IS NOT NULL)")
                .append(" OR fo.")
                .append(FileObjectDao.Properties.Type.columnName)
                .append(" IS NOT NULL ")
                .append(')')
                .append(" ORDER BY s.")
                .append(LnsSectionDao.Properties.Prio.columnName)
                .append(", fd.")
                .append(LnsFieldDescriptionDao.Properties.Prio.columnName)
                .append(", T.")
                .append(LnsFieldDao.Properties.Id.columnName)
                .append(';');

        // The single placeholder is the entity id in the WHERE clause.
        bindings.add(idEntity);

        return Query.internalCreate(Application.getInstance().getDaoSession(mEventId).getLnsFieldDao(),
                query.toString(), bindings.toArray()).list();
    }

    /**
     * Takes the fields already in section order and lets FieldsForDetailsBuilder copy the ones to
     * show into a new list sized like the input, then returns that new list.
     */
    public List<LnsField> getFieldsForDetails(String idEntity, LnsModule lnsModule) {
        List<LnsField> list = getFieldsOrderedBySection(idEntity, lnsModule); // lnsModule not used anymore

        List<LnsField> filteredList = new ArrayList<>(list.size());
        new FieldsForDetailsBuilder(this).fill(idEntity, list, filteredList);
        return filteredList;
    }

    /**
     * Returns modules with at least one entity whose MvLns row has a note in any of the five note
     * tables, or a non-null Note5. Unlike WHERE_ENTITIES_WITH_NOTES, these subqueries do not
     * filter IsDeleted. DISTINCT over the module columns merges modules reached through several
     * entities. The result is a LazyList with no bindings.
     */
    public List<LnsModule> getAllModulesWithNotes() {
        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE, T.PARENT_ID, T.ID_DESIGN_LIST_LNS, T.ID_DESIGN_LIST_CAT, T.ID_DESIGN_SHEET_LNS  FROM ")
                .append(LnsModuleDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(LnsEntityDao.TABLENAME)
                .append(" le")
                .append(" ON ")
                .append("T.")
                .append(LnsModuleDao.Properties.Id.columnName)
                .append('=')
                .append("le.")
                .append(LnsEntityDao.Properties.IdModule.columnName)
                .append(" ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append("=")
                .append("le.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append(" WHERE (")
                .append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, MvLnsAnnotationNoteDao.TABLENAME)).append(") OR ")
                .append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsAudioNoteDao.Properties.VisitId.columnName, MvLnsAudioNoteDao.TABLENAME)).append(") OR ")
                .append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsPhotoNoteDao.Properties.VisitId.columnName, MvLnsPhotoNoteDao.TABLENAME)).append(") OR ")
                .append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsVideoNoteDao.Properties.VisitId.columnName, MvLnsVideoNoteDao.TABLENAME)).append(") OR ")
                .append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsWrittenNoteDao.Properties.VisitId.columnName, MvLnsWrittenNoteDao.TABLENAME)).append(") OR ")
                .append("mv.").append(MvLnsDao.Properties.Note5.columnName).append(" IS NOT NULL ")
                .append(");");

        return Query.internalCreate(Application.getInstance().getCurrentDaoSession().getLnsModuleDao(), query.toString(), null).listLazy();
    }

    /**
     * Returns the modules that match every space-separated word of the search, limited to enabled
     * modules. Each word adds a clause with six LIKE placeholders, and the clauses are joined with
     * AND. For example, "jazz club" gives two clauses and 12 bindings: "%jazz%" six times, then
     * "%club%" six times. A null search becomes "", and "".split(" ") yields one empty word whose
     * "%%" pattern matches any non-null text.
     */
    public List<LnsModule> getAllModulesWithSearch(String searchField) {
        String sSearch = searchField == null ? "" : searchField;
        // Replaces each pair of spaces with one in a single pass. Four spaces therefore become
        // two, and the split then yields an empty word.
        sSearch = sSearch.replaceAll("  ", " ");
        String sSearches[] = sSearch.split(" ");

        List<Object> bindings = new ArrayList<>();

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE, T.PARENT_ID, T.ID_DESIGN_LIST_LNS, T.ID_DESIGN_LIST_CAT, T.ID_DESIGN_SHEET_LNS  FROM ")
                .append(LnsModuleDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(LnsEntityDao.TABLENAME)
                .append(" le")
                .append(" ON ")
                .append("T.")
                .append(LnsModuleDao.Properties.Id.columnName)
                .append('=')
                .append("le.")
                .append(LnsEntityDao.Properties.IdModule.columnName)
                .append(" ")
                .append(" LEFT OUTER JOIN ")
                .append(LnsFieldDao.TABLENAME)
                .append(" lf")
                .append(" ON ")
                .append("le.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append('=')
                .append("lf.")
                .append(LnsFieldDao.Properties.IdEntity.columnName)
                .append(" ")
                .append(" LEFT OUTER JOIN ")
                .append(LnsFieldDescriptionDao.TABLENAME)
                .append(" lfd")
                .append(" ON ")
                .append("lf.")
                .append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append('=')
                .append("lfd.")
                .append(LnsFieldDescriptionDao.Properties.Id.columnName);

        // Each word is tested against one joined entity-field row at a time. Two words found only
        // in two different fields of the same entity therefore do not match together.
        if (!CollectionsUtils.isEmpty(sSearches)) {
            query.append(" WHERE ");

            // The order of the six bindings follows the six placeholders of the clause: name,
            // name2, description, description2, the string value, then the string-array value.
            for (String s : sSearches) {
                query.append("((le.")
                        .append(LnsEntityDao.Properties.Name.columnName)
                        .append(" LIKE ? ")
                        .append(" OR le.")
                        .append(LnsEntityDao.Properties.Name2.columnName)
                        .append(" LIKE ? ")
                        .append(" OR le.")
                        .append(LnsEntityDao.Properties.Description.columnName)
                        .append(" LIKE ? ")
                        .append(" OR le.")
                        .append(LnsEntityDao.Properties.Description2.columnName)
                        .append(" LIKE ? ")
                        .append(" OR (lfd.")
                        .append(LnsFieldDescriptionDao.Properties.Searchable.columnName)
                        .append(" = 1 AND ")
                        .append("(lf.")
                        .append(LnsFieldDao.Properties.StringValue.columnName)
                        .append(" LIKE ? ")
                        .append("OR lf.")
                        .append(LnsFieldDao.Properties.StringArrayValue.columnName)
                        .append(" LIKE ? ")
                        .append(')')
                        .append(')')
                        .append(')')
                        .append(" AND ")
                        .append("(T.")
                        .append(LnsModuleDao.Properties.IsEnabled.columnName)
                        .append("=1)")
                        .append(')')
                        .append(" AND ");
                bindings.add("%" + s + "%");
                bindings.add("%" + s + "%");
                bindings.add("%" + s + "%");
                bindings.add("%" + s + "%");
                bindings.add("%" + s + "%");
                bindings.add("%" + s + "%");
            }
            // drop the trailing "AND "
            query.delete(query.length() - 4, query.length());
        }

        query.append(';');

        // Rows are read by column position into LnsModule on the current session.
        return Query.internalCreate(Application.getInstance().getCurrentDaoSession().getLnsModuleDao(), query.toString(), bindings.toArray()).list();
    }

    /**
     * Removes, in place, each module that is disabled or whose parent module is disabled, treating
     * null flags as false. A non-empty parent id must resolve to a stored module, because
     * getModule's result is dereferenced without a check.
     */
    public List<LnsModule> clearModulesWithSearch(List<LnsModule> modules) {
        for (ListIterator<LnsModule> it = modules.listIterator(); it.hasNext(); ) {
            LnsModule module = it.next();
            if (!BooleanUtils.falseIfNull(module.getIsEnabled())
                    || (!TextUtils.isEmpty(module.getParentId())
                    && !BooleanUtils.falseIfNull(getModule(module.getParentId()).getIsEnabled()))) {
                it.remove();
            }
        }
        return modules;
    }

    /**
     * Returns the sections that hold at least one field of the entity, ordered by section prio,
     * from the current session. It returns null for a null or empty id. Rows are read by column
     * position into LnsSection.
     */
    public static List<LnsSection> getSectionsForEntity(String idEntity) {
        List<LnsSection> list = null;

        if (TextUtils.isEmpty(idEntity)) {
            return null;
        }

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T._id), T.ID_STRUCTURE, T.PRIO, T.COLUMNS, T.NAME  FROM ")
                .append(LnsSectionDao.TABLENAME)
                .append(" T ")

                .append(" INNER JOIN ")
                .append(LnsFieldDescriptionDao.TABLENAME)
                .append(" lfd ")
                .append(" ON T.")
                .append(LnsSectionDao.Properties.Id.columnName)
                .append("=lfd.")
                .append(LnsFieldDescriptionDao.Properties.IdSection.columnName)

                .append(" INNER JOIN ")
                .append(LnsFieldDao.TABLENAME)
                .append(" lf")
                .append(" ON lfd.")
                .append(LnsFieldDescriptionDao.Properties.Id.columnName)
                .append("=lf.")
                .append(LnsFieldDao.Properties.IdFieldDescription.columnName)

                .append(" WHERE lf.")
                .append(LnsFieldDao.Properties.IdEntity.columnName)
                .append(" = ?")
                .append(" ORDER BY T.")
                .append(LnsSectionDao.Properties.Prio.columnName)
                .append(';');

        String[] bindings = {idEntity};

        list = Query.internalCreate(Application.getInstance().getCurrentDaoSession().getLnsSectionDao(), query.toString(), Arrays.asList(bindings).toArray()).list();


        return list;
    }

    /**
     * Returns the entities of the given event whose MvLns row or any attached note has a timestamp
     * after the given one. The conditions cover the checked, favorite and Note5 timestamps and the
     * five note tables. No module filter applies. GROUP BY merges the duplicate rows that the five
     * outer joins create. The result is a LazyList that keeps a cursor open until closed.
     */
    public static List<LnsEntity> getEntitiesWithVisitAndTimestampGT(long eventId, long timestamp) {
        ArrayList<Object> bindings = new ArrayList<>();

        // Each SQLiteUtils.greaterThan call receives the shared bindings list. The calls run left
        // to right in the order their fragments are appended, so any values they add line up with
        // the placeholders in the text.
        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.IS_IN_FOOTER, T.IS_IN_HEADER, T.FOOTER_IMG, T.FOOTER_TITLE, T.FOOTER_TITLE2, T.ID_SHEET_LNS_DESIGN, T.ID_FOOTER_REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS  FROM ")
                .append(LnsEntityDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON ")
                .append("mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append('=')
                .append("T.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append(" ")
                .append(" LEFT OUTER JOIN ")
                .append(MvLnsAnnotationNoteDao.TABLENAME)
                .append(" na ")
                .append(" ON ")
                .append("na.")
                .append(MvLnsAnnotationNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" ")
                .append(" LEFT OUTER JOIN ")
                .append(MvLnsAudioNoteDao.TABLENAME)
                .append(" nau ")
                .append(" ON ")
                .append("nau.")
                .append(MvLnsAudioNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" ")
                .append(" LEFT OUTER JOIN ")
                .append(MvLnsVideoNoteDao.TABLENAME)
                .append(" nv ")
                .append(" ON ")
                .append("nv.")
                .append(MvLnsVideoNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" ")
                .append(" LEFT OUTER JOIN ")
                .append(MvLnsPhotoNoteDao.TABLENAME)
                .append(" np ")
                .append(" ON ")
                .append("np.")
                .append(MvLnsPhotoNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" ")
                .append(" LEFT OUTER JOIN ")
                .append(MvLnsWrittenNoteDao.TABLENAME)
                .append(" nw ")
                .append(" ON ")
                .append("nw.")
                .append(MvLnsWrittenNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" ")

                .append(" WHERE ")
                .append(SQLiteUtils.greaterThan("mv." + MvLnsDao.Properties.TimestampChecked.columnName, bindings, timestamp))
                .append(" OR ")
                .append(SQLiteUtils.greaterThan("mv." + MvLnsDao.Properties.TimestampFavorite.columnName, bindings, timestamp))
                .append(" OR ")
                .append(SQLiteUtils.greaterThan("mv." + MvLnsDao.Properties.TimestampNote5.columnName, bindings, timestamp))
                .append(" OR ")
                .append(SQLiteUtils.greaterThan("na." + MvLnsAnnotationNoteDao.Properties.Timestamp.columnName, bindings, timestamp)) // annotation note
                .append(" OR ")
                .append(SQLiteUtils.greaterThan("nau." + MvLnsAudioNoteDao.Properties.Timestamp.columnName, bindings, timestamp)) // audio note
                .append(" OR ")
                .append(SQLiteUtils.greaterThan("nv." + MvLnsVideoNoteDao.Properties.Timestamp.columnName, bindings, timestamp)) // video note
                .append(" OR ")
                .append(SQLiteUtils.greaterThan("np." + MvLnsPhotoNoteDao.Properties.Timestamp.columnName, bindings, timestamp)) // photo note
                .append(" OR ")
                .append(SQLiteUtils.greaterThan("nw." + MvLnsWrittenNoteDao.Properties.Timestamp.columnName, bindings, timestamp)) // written note

                .append(" GROUP BY T.")
                .append(LnsEntityDao.Properties.Id.columnName)
                .append(';');


        return Query.internalCreate(Application.getInstance().getDaoSession(eventId).getLnsEntityDao(),
                query.toString(), bindings.toArray()).listLazy();
    }

    /**
     * Returns the structure's actions at one position, matched on the Where column and ordered by
     * Prio, with typeless actions removed.
     */
    public List<LnsAction> getActionsByPosition(String idStructure, int position) {
        List<LnsAction> list = Application.getInstance().getCurrentDaoSession().getLnsActionDao().queryBuilder().where(LnsActionDao.Properties.IdStructure.eq(idStructure),
                LnsActionDao.Properties.Where.eq(position)).orderAsc(LnsActionDao.Properties.Prio).list();
        purgeLnsActions(list);
        return list;
    }

    /**
     * Uses an explicit iterator so removal during the loop does not throw
     * ConcurrentModificationException.
     */
    private void purgeLnsActions(List<LnsAction> list) {
        for (Iterator<LnsAction> it = list.iterator(); it.hasNext(); ) {
            LnsAction action = it.next();
            if (shouldRemove(action)) {
                it.remove();
            }
        }
    }

    /**
     * An action with a null or empty type is dropped.
     */
    private boolean shouldRemove(LnsAction action) {
        return TextUtils.isEmpty(action.getType());
    }

    /**
     * Returns the structure's first action of type "note", or null when there is none. The query
     * has no ORDER BY, so with several such actions the database decides which comes first.
     */
    public LnsAction getNotesAction(String idStructure) {

        List<LnsAction> lnsActions = Application.getInstance().getCurrentDaoSession().getLnsActionDao().queryBuilder()
                .where(LnsActionDao.Properties.IdStructure.eq(idStructure),
                        LnsActionDao.Properties.Type.eq("note"))
                .list();

        if (lnsActions == null || lnsActions.isEmpty() == true) {
            return null;
        }
        return lnsActions.get(0);
    }

    /**
     * A plain substring search on the note action's JSON parameter text for "stabilo". The JSON is
     * not parsed, so the word counts wherever it appears. It returns false when there is no note
     * action or its params are null.
     */
    public boolean hasStabilo(String idStructure) {
        LnsAction action = getNotesAction(idStructure);
        boolean result = false;
        if (action != null) {
            String params = action.getJsonParams();

            if (params != null) {
                result = params.contains("stabilo");
            }
        }
        return result;
    }

    /**
     * Recomputes and saves the count of every category of this module in the given session. Each
     * category is passed to getCategoryCount, then written back with update(). update() is a
     * greenDAO active-entity call, so the categories must be attached to that session, as rows
     * loaded from it are.
     */
    public void updateCategoriesCount(DaoSession session) {
        List<LnsCategory> list = session.getLnsCategoryDao().queryBuilder().where(LnsCategoryDao.Properties.IdModule.eq(mModuleId)).listLazy();
        for (LnsCategory cat : list) {
            int count = getCategoryCount(session, cat);
            cat.setCount(count);
            cat.update();
        }
    }

    /**
     * Returns the entity's comments, newest first, as a LazyList from the current session.
     */
    public List<Comment> getCommentsList(String lnsEntityId) {
        return Application.getInstance()
                .getCurrentDaoSession()
                .getCommentDao()
                .queryBuilder()
                .where(CommentDao.Properties.IdLnsEntity.eq(lnsEntityId))
                .orderDesc(CommentDao.Properties.Date)
                .listLazy();
    }

    /**
     * Static loader for an entity's annotation notes in the given event. It joins notes to MvLns
     * rows through VisitId and filters on the entity id. The IsDeleted condition is built by
     * SQLiteUtils.nullOrZero on alias T. Columns are read by position into the note type.
     */
    public static List<MvLnsAnnotationNote> getAnnotationNotes(long eventId, String idEntity) {

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.FIELD_ID, T.NOTE, T.TEXT, T.OFFSET_START, T.LENGTH, T.STABILO, T.TIMESTAMP, T.IS_DELETED  FROM ")
                .append(MvLnsAnnotationNoteDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON ")
                .append("T.")
                .append(MvLnsAnnotationNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" WHERE ")
                .append("mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append("=? ")
                .append(" AND ")
                .append(SQLiteUtils.nullOrZero("T", MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName))
                .append(';');

        List<Object> bindings = new ArrayList<>();
        bindings.add(idEntity);

        return Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsAnnotationNoteDao(),
                query.toString(), bindings.toArray()).list();
    }

    /**
     * Same join and IsDeleted filter as getAnnotationNotes, for photo notes; the selected column
     * list differs and must keep the photo note Dao's order.
     */
    public static List<MvLnsPhotoNote> getPhotoNotes(long eventId, String idEntity) {

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB  FROM ")
                .append(MvLnsPhotoNoteDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON ")
                .append("T.")
                .append(MvLnsPhotoNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" WHERE ")
                .append("mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append("=? ")
                .append(" AND ")
                .append(SQLiteUtils.nullOrZero("T", MvLnsPhotoNoteDao.Properties.IsDeleted.columnName))
                .append(';');

        List<Object> bindings = new ArrayList<>();
        bindings.add(idEntity);

        return Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsPhotoNoteDao(),
                query.toString(), bindings.toArray()).list();
    }

    /**
     * Same join and IsDeleted filter as getAnnotationNotes, for audio notes, with the audio note
     * Dao's column order.
     */
    public static List<MvLnsAudioNote> getAudioNotes(long eventId, String idEntity) {

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB  FROM ")
                .append(MvLnsAudioNoteDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON ")
                .append("T.")
                .append(MvLnsAudioNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" WHERE ")
                .append("mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append("=? ")
                .append(" AND ")
                .append(SQLiteUtils.nullOrZero("T", MvLnsAudioNoteDao.Properties.IsDeleted.columnName))
                .append(';');

        List<Object> bindings = new ArrayList<>();
        bindings.add(idEntity);

        return Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsAudioNoteDao(),
                query.toString(), bindings.toArray()).list();
    }

    /**
     * Same join and IsDeleted filter as getAnnotationNotes, for video notes; the column list adds
     * THUMB last.
     */
    public static List<MvLnsVideoNote> getVideoNotes(long eventId, String idEntity) {

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB, T.THUMB  FROM ")
                .append(MvLnsVideoNoteDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON ")
                .append("T.")
                .append(MvLnsVideoNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" WHERE ")
                .append("mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append("=? ")
                .append(" AND ")
                .append(SQLiteUtils.nullOrZero("T", MvLnsVideoNoteDao.Properties.IsDeleted.columnName))
                .append(';');

        List<Object> bindings = new ArrayList<>();
        bindings.add(idEntity);

        return Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsVideoNoteDao(),
                query.toString(), bindings.toArray()).list();
    }

    /**
     * Same join and IsDeleted filter as getAnnotationNotes, for written notes, whose text column
     * is WRITTEN_NOTE.
     */
    public static List<MvLnsWrittenNote> getWrittenNotes(long eventId, String idEntity) {

        StringBuilder query = new StringBuilder()
                .append("SELECT DISTINCT(T.ID), T.VISIT_ID, T.WRITTEN_NOTE, T.TIMESTAMP, T.IS_DELETED  FROM ")
                .append(MvLnsWrittenNoteDao.TABLENAME)
                .append(" T ")
                .append(" INNER JOIN ")
                .append(MvLnsDao.TABLENAME)
                .append(" mv ")
                .append(" ON ")
                .append("T.")
                .append(MvLnsWrittenNoteDao.Properties.VisitId.columnName)
                .append('=')
                .append("mv.")
                .append(MvLnsDao.Properties.Id.columnName)
                .append(" WHERE ")
                .append("mv.")
                .append(MvLnsDao.Properties.EntId.columnName)
                .append("=? ")
                .append(" AND ")
                .append(SQLiteUtils.nullOrZero("T", MvLnsWrittenNoteDao.Properties.IsDeleted.columnName))
                .append(';');

        List<Object> bindings = new ArrayList<>();
        bindings.add(idEntity);

        return Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsWrittenNoteDao(),
                query.toString(), bindings.toArray()).list();
    }

    /**
     * Collects the field descriptions of every section of the structure from the current session.
     * Sections come in query order, which has no ORDER BY, and each section contributes its own
     * description list in order.
     */
    public List<LnsFieldDescription> getLnsFielDescriptionByStructureId(String structureId) {
        Iterator<LnsSection> itSection;
        List<LnsFieldDescription> itemList = new ArrayList<>();
        List<LnsSection> sections = Application.getInstance().getCurrentDaoSession().getLnsSectionDao().queryBuilder().where(LnsSectionDao.Properties.IdStructure.eq(structureId)).list();
        itSection = sections.iterator();
        while (itSection.hasNext()) {
            LnsSection section = itSection.next();
            for (LnsFieldDescription fieldDescription : section.getLnsFieldDescriptionList()) {
                itemList.add(fieldDescription);
            }
        }

        return itemList;
    }

    // inserts an empty field for each description that has no matching field
    public void fillEmptyLnsFields(LnsEntity item, List<LnsFieldDescription> lnsFieldDescriptionList, List<LnsField> lnsFieldList) {
        // The scan runs only when the two list sizes differ; equal sizes skip it even if the ids
        // do not correspond. For example, 5 descriptions and 3 fields leads to two new fields with
        // "" as string value, written through insertOrReplace on the current session. lnsFieldList
        // itself is not updated.
        if (lnsFieldDescriptionList.size() != lnsFieldList.size()) {
            for (LnsFieldDescription desc : lnsFieldDescriptionList) {
                boolean found = false;
                Iterator<LnsField> fieldit = lnsFieldList.iterator();
                while (fieldit.hasNext()) {
                    LnsField field = fieldit.next();
                    // Matching is by description id; the list is scanned from the start for each
                    // description, so the cost is descriptions × fields.
                    if (desc.getId().equals(field.getIdFieldDescription())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    LnsField field = new LnsField();
                    field.setIdEntity(item.getId());
                    field.setLnsEntity(item);
                    field.setStringValue("");
                    field.setIdFieldDescription(desc.getId());
                    field.setLnsFieldDescription(desc);
                    Application.getInstance().getCurrentDaoSession().getLnsFieldDao().insertOrReplace(field);
                }
            }
        }
    }

    /**
     * True when the entity's redirect is non-null and non-empty.
     */
    public boolean hasRedirectField(LnsEntity lnsEntity) {
        return !TextUtils.isEmpty(lnsEntity.getRedirect());
    }

    /**
     * Builds a WebLinkModuleFragment whose bundle carries mEventId, the entity's name and its
     * redirect. It then posts the fragment with the tag "weblink" on the default EventBus, where
     * subscribers add it to the screen.
     */
    public void dispatchToGenericWeblink(Context context, LnsEntity lnsEntity) {
        Bundle extras = WebLinkModuleFragment.buildBundle(mEventId, null, lnsEntity.getName(), lnsEntity.getRedirect(), false);
        WebLinkModuleFragment webLinkModuleFragment = WebLinkModuleFragment.newInstance(extras);
        EventBus.getDefault().post(new OnAddNewFragmentEvent(webLinkModuleFragment, "weblink"));
    }

    /**
     * Reads the module's settings row in the event's session and returns its HasColorPlan flag,
     * with null treated as false. Any exception, including a missing row or more than one row for
     * unique(), is logged and gives false.
     */
    public boolean hasColorPlanEnabled() {
        try {
            LnsSettings lnsSettings = Application.getInstance()
                    .getDaoSession(mEventId)
                    .getLnsSettingsDao()
                    .queryBuilder()
                    .where(LnsSettingsDao.Properties.IdModule.eq(mModuleId))
                    .unique();
            return BooleanUtils.falseIfNull(lnsSettings.getHasColorPlan());
        } catch (Exception e) {
            Timber.e("Cannot retrieve LnsSettings from moduleId : ", mModuleId);
        }
        return false;
    }

    /**
     * Returns true only when the module's structure has an action of type "fav" and the single
     * Visit row lists this module id. The module is loaded from the current session, while the
     * Visit comes from the eventId argument. Every action needs a non-null type, because equals is
     * called on it directly.
     */
    public boolean hasStarToDisplay(long eventId) {
        boolean hasStar = false;
        for (LnsAction action : getModule().getLnsStructure().getLnsActionList()) {
            if (action.getType().equals("fav")) {
                hasStar = true;
                break;
            }
        }
        if (hasStar) {
            Visit v = Application.getInstance()
                    .getDaoSession(eventId)
                    .getVisitDao()
                    .queryBuilder()
                    .unique();
            if (v == null) {
                return false;
            }
            try {
                // Unlike isInMyVisit's LIKE match, contains here compares whole ids.
                List<String> modulesEnabled = v.getLnsModulesEnabled();
                if (modulesEnabled != null) {
                    if (modulesEnabled.contains(getModuleId())) {
                        return true;
                    }
                }

            } catch (Exception e) {
                // treated as not enabled
            }
        }

        return false;
    }

    /**
     * Returns the module settings' LightStatus flag, with null treated as false; the module and
     * its settings must exist.
     */
    public boolean hasLightStatusToDisplay() {
        return BooleanUtils.falseIfNull(getModule().getLnsSettings().getLightStatus());
    }

    /**
     * Returns the header list title, or "" when it is null or empty; getModule runs a lookup on
     * each call.
     */
    public String getHeaderTitle() {
        return TextUtils.isEmpty(getModule().getLnsSettings().getHeaderListTitle()) ? "" : getModule().getLnsSettings().getHeaderListTitle();
    }

    /**
     * Returns the footer list title, or "" when it is null or empty, reading the settings the same
     * way as getHeaderTitle.
     */
    public String getFooterTitle() {
        return TextUtils.isEmpty(getModule().getLnsSettings().getFooterListTitle()) ? "" : getModule().getLnsSettings().getFooterListTitle();
    }
}
