/*
 * Reads one Credits object from the stream and, when one is present, makes it the only row in the
 * credits table; the parsed object is also returned to the caller.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Credits;

import java.io.IOException;

import timber.log.Timber;

public class CreditsV4Parser extends V4Parser {

    public CreditsV4Parser(long totalCount, DaoSession mDaoSession, long mEventId, boolean _update) {
        super(totalCount, mDaoSession, mEventId, _update);
    }

    @Override
    public Credits parse(JsonParser jsonParser) throws MapperException {
        Timber.d("Parsing Credits...");

        try {
            Credits credits = jsonParser.readValueAs(Credits.class);

            // A JSON null yields null here, which leaves any stored credits untouched.
            if (credits != null) {
                Timber.d("Parsed credits data info is : %s", credits.toString());
                // Clearing first keeps at most one credits row, whatever key the new one has.
                mDaoSession.getCreditsDao().deleteAll();
                mDaoSession.getCreditsDao().insert(credits);
            }

            return credits;
        } catch (IOException e) {
            throw new MapperException("Error while trying to parse Credits object", e);
        }
    }
}
