/*
 * Shares one SQLite database handle and Android context with the DAO subclasses, which run their
 * queries directly on db.
 */
package com.alsadex.modules.maphdm.map.datamanager.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

    protected static final String TAG = BaseDao.class.getSimpleName();
    protected SQLiteDatabase db;
    protected Context context;

    public BaseDao(SQLiteDatabase db, Context context) {
        this.db = db;
        this.context = context;
    }
}
