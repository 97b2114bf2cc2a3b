/*
 * Reads one JSON value and stores it as either a startup redirect or a Startup record, replacing
 * what was stored before. The tree is read once and mapped to Redirect first; only when that
 * yields no object or no type is it mapped to Startup. parse always returns null, so the result
 * lives only in the database.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RedirectDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Redirect;
import com.alsadex.models.Startup;

import java.io.IOException;

import timber.log.Timber;

public class StartupParser extends V4Parser {

    public StartupParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    @Override
    public Startup parse(JsonParser parser) throws MapperException {
        Timber.d("Parsing Startup...");

        try {
            // First, try to parse redirect object
            TreeNode tree = parser.readValueAsTree();
            // treeToValue uses the codec that the base class sets in parse(InputStream).
            Redirect startup = tree == null ? null : parser.getCodec().treeToValue(tree, Redirect.class);

            if (startup != null && startup.getType() != null) {
                // A redirect without a type falls through to Startup parsing.
                if (startup.getType() != null) {
                    Timber.d("Parsed redirect startup object: %s", startup);
                    startup.setIsStartup(true);
                    // Existing startup redirects are deleted before the insert, so only this one
                    // stays flagged as startup.
                    mDaoSession.getRedirectDao().queryBuilder().where(RedirectDao.Properties.IsStartup.eq(true)).buildDelete().executeDeleteWithoutDetachingEntities();
                    mDaoSession.getRedirectDao().insert(startup);
                }
            } else {
                // If no redirect object found, try to parse startup object
                Startup startupObj = tree == null ? null : parser.getCodec().treeToValue(tree, Startup.class);
                if (startupObj != null) {
                    Timber.d("Parsed startup: %s", startupObj);
                    // deleteAll leaves the table holding only the newly parsed Startup.
                    mDaoSession.getStartupDao().deleteAll();
                    mDaoSession.getStartupDao().insert(startupObj);
                }
            }
        } catch (IOException e) {
            throw new MapperException("Error while trying to parse Startup object", e);
        }

        return null;
    }
}
