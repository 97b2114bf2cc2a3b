/*
 * Reads the media categories and media items of one media module from greenDAO. Category and media
 * listings are built as raw SQL filtered by a media type pattern and the module id, and return
 * lazy lists that the caller must close. The has* checks count media of one fixed type, and
 * getTypes combines them into the list of types that have at least one item. Category and media
 * listings use the application's current session, while the module and count lookups use the event
 * id from the constructor.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.MediaDao;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MediaModuleProvider extends ModuleProvider {

  public static String menuId() {
    return "media";
  }

  @Override
  public String getMenuId() {
    return menuId();
  }

  private long mEventId;

  private String mModuleId;

  public MediaModuleProvider(long eventId, String moduleId) {
    mEventId = eventId;
    mModuleId = moduleId;
  }

  @Override
  public String getModuleId() {
    return mModuleId;
  }

  public MediaModule getModule() {
    return Application.getInstance().getDaoSession(mEventId).getMediaModuleDao().load(mModuleId);
  }

  /**
   * The type is bound to a LIKE, so it can be a pattern; categories are linked to media through
   * AMEDIA_CATE, kept only when they belong to this module, deduplicated by GROUP BY and ordered
   * by priority.
   */
  public LazyList<CategoryMedia> getCategories(final String type) {

    String requestType = "SELECT DISTINCT(T.ID), T.NAME, T.COUNT, T.PRIO, T.PARENT_ID, T.MODULE_ID " //projection
        + " FROM CATEGORY_MEDIA T " //FROM
        + " INNER JOIN AMEDIA_CATE amc ON " //INNER JOIN
        + "T." + CategoryMediaDao.Properties.Id.columnName + "=amc." + AMediaCateDao.Properties.CateId.columnName
        + " INNER JOIN MEDIA m ON " //INNER JOIN
        + " " + "amc." + AMediaCateDao.Properties.MediaId.columnName + " = m." + MediaDao.Properties.Id.columnName
        + " WHERE m." + MediaDao.Properties.Type.columnName + " LIKE ? "
        + " AND T." + CategoryMediaDao.Properties.ModuleId.columnName + " = ? "
        + "GROUP BY T." + CategoryMediaDao.Properties.Id.columnName
        + " HAVING Count(DISTINCT T." + CategoryMediaDao.Properties.Id.columnName + ") > 0 "
        + " ORDER BY T.PRIO; ";

    ArrayList<Object> parameters = new ArrayList<Object>();
    parameters.add(type);
    parameters.add(mModuleId);
    // Runs on the application's current session rather than the one for mEventId.
    return Query.internalCreate(Application.getInstance().getCurrentDaoSession().getCategoryMediaDao(), requestType, parameters.toArray()).listLazy();
  }

  public CategoryMedia getCategory(final String id) {
    return Application.getInstance().getCurrentDaoSession().getCategoryMediaDao().load(id);
  }

  /**
   * With a category id the media are joined to that category; without one every media item of the
   * type is considered, and in both cases the result is limited to this module.
   */
  public LazyList<Media> getMedia(final String categoryId, final String type) {
    //query with null or not null category id
    ArrayList<Object> parameters = new ArrayList<Object>();
    String requestType = null;
    if (categoryId != null) {
      requestType = "SELECT DISTINCT(T.ID), T.TYPE, T.PATH, T.THUMB, T.NAME, T.PRIO, T.MODULE_ID " //projection
          + " FROM MEDIA T " //FROM
          + " INNER JOIN AMEDIA_CATE " + "amc ON T." + MediaDao.Properties.Id.columnName + " = amc" + "." + AMediaCateDao.Properties.MediaId.columnName + " " //INNER JOIN
          + "WHERE T." + MediaDao.Properties.Type.columnName + " LIKE ? "
          + " AND amc." + AMediaCateDao.Properties.CateId.columnName + " = ?";
      parameters.add(type);
      parameters.add(categoryId);
    } else {
      requestType = "SELECT DISTINCT(T.ID), T.TYPE, T.PATH, T.THUMB, T.NAME, T.PRIO, T.MODULE_ID " //projection
          + " FROM MEDIA T " //FROM
          + " WHERE T." + MediaDao.Properties.Type.columnName + " LIKE ? ";
      parameters.add(type);
    }
    // Both query shapes already end with a WHERE clause, so this AND applies to either, and the
    // module parameter is added last to match its placeholder.
    requestType += " AND T." + MediaDao.Properties.ModuleId.columnName + "=?";
    parameters.add(mModuleId);
    requestType += " ORDER BY T." + MediaDao.Properties.Prio.columnName;

    return Query.internalCreate(Application.getInstance().getCurrentDaoSession()
        .getMediaDao(), requestType, parameters.toArray()).listLazy();
  }

  /**
   * The lazy list is closed in the finally block, so its cursor is released even though only its
   * size is needed.
   */
  public boolean hasCategories(final String type) {
    LazyList<CategoryMedia> categories = getCategories(type);
    try {
      return categories.size() > 0;
    } finally {
      categories.close();
    }
  }

  public boolean hasPictures() {
    QueryBuilder<Media> qb = Application.getInstance().getDaoSession(mEventId).getMediaDao().queryBuilder().where(
        MediaDao.Properties.Type.eq("picture"));
    // A second where() is ANDed with the type condition; with no module id, pictures in every
    // module of the event are counted.
    if (mModuleId != null) {
      qb.where(MediaDao.Properties.ModuleId.eq(mModuleId));
    }
    return qb.count() > 0;
  }

  public boolean hasMovies() {
    QueryBuilder<Media> qb = Application.getInstance().getDaoSession(mEventId).getMediaDao().queryBuilder().where(
        MediaDao.Properties.Type.eq("movie"));
    if (mModuleId != null) {
      qb.where(MediaDao.Properties.ModuleId.eq(mModuleId));
    }
    return qb.count() > 0;
  }

  public boolean hasFiles() {
    QueryBuilder<Media> qb = Application.getInstance().getDaoSession(mEventId).getMediaDao().queryBuilder().where(
        MediaDao.Properties.Type.eq("other"));
    if (mModuleId != null) {
      qb.where(MediaDao.Properties.ModuleId.eq(mModuleId));
    }
    return qb.count() > 0;
  }

  /**
   * Types are always listed in the order picture, movie, other, and each check runs its own count
   * query.
   */
  public List<String> getTypes() {
    List<String> result = new ArrayList<String>(3);
    if (hasPictures()) {
      result.add("picture");
    }
    if (hasMovies()) {
      result.add("movie");
    }
    if (hasFiles()) {
      result.add("other");
    }
    return result;
  }

}
