/*
 * Drives parsing of a whole event document. It walks the top-level object key by key and hands
 * each known section to its own parser, all inside one database transaction on the shared session.
 * The "version" value is returned from the transaction and stored only afterwards, and only when
 * it is higher than the locally known version. Every failure path removes the event's database and
 * rethrows, and a server-sent "error" section surfaces as a V4ServerException.
 */
package com.alsadex.mappers.v4;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.Application;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.initupdate.UpdateForceClearCacheEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.modules.ModulesV4Parser;
import com.alsadex.models.RootData;
import com.alsadex.providers.InitProvider;

import java.io.IOException;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class EventV4Parser extends V4Parser {

    public EventV4Parser(long totalCount, DaoSession mDaoSession, long mEventId, boolean _update) {
        super(totalCount, mDaoSession, mEventId, _update);
    }

    @Override
    public Object parse(final JsonParser jsonParser) throws MapperException {
        int version;
        try {
            // callInTx runs the callable in a single transaction, so a throw from any section
            // parser propagates out before the version is saved.
            version = mDaoSession.callInTx(new Callable<Integer>() {

                // This is a field of the anonymous callable so that the loop can set it; it stays
                // 0 when the document has no "version".
                int version = 0;

                @Override
                public Integer call() throws MapperException, IOException {
                    RootData rootData = new RootData();

                    Timber.d("Parsing Event...");

                    boolean isForceCacheCleared = false;

                    // Each sub-parser is entered on the first token of its value and must consume
                    // that value, so that the next nextToken reaches the following key.
                    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                        String name = jsonParser.getCurrentName();
                        // Tokens with no current name are passed over.
                        if (!TextUtils.isEmpty(name)) {
                            if ("modules".equals(name)) {
                                jsonParser.nextToken();
                                // Sub-parsers get the same session, event id and update flag, so
                                // their writes join this transaction.
                                new ModulesV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else if ("version".equals(name)) {
                                jsonParser.nextToken();
                                version = jsonParser.getIntValue();
                            } else if ("forceClearCache".equals(name)) {
                                jsonParser.nextToken();
                                isForceCacheCleared = jsonParser.getValueAsBoolean(false);
                                rootData.setForceClearCache(isForceCacheCleared);
                                // Only during an update is the cache cleared, right away mid-parse
                                // and with the same session, bracketed by STARTED and ENDED
                                // events; the UpdateForceClearCacheEvent(true) posted here is
                                // paired with a false post after the loop.
                                if (mUpdate & isForceCacheCleared) {
                                    EventBus.getDefault().post(new UpdateForceClearCacheEvent(true));
                                    EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.STARTED));
                                    InitProvider.getInstance().removeCache(Application.getInstance().getEventId(), mDaoSession);
                                    EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.ENDED));
                                }
                            } else if ("cacheId".equals(name)) {
                                rootData.setCacheId(jsonParser.getValueAsString());
                            } else if ("startup".equals(name)) {
                                jsonParser.nextToken();
                                new StartupParser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else if ("design".equals(name)) {
                                jsonParser.nextToken();
                                new DesignV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else if ("infos".equals(name)) {
                                jsonParser.nextToken();
                                new InfoV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else if ("resources".equals(name)) {
                                jsonParser.nextToken();
                                new ResourcesParser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else if ("advert".equals(name)) {
                                jsonParser.nextToken();
                                new AdvertsV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else if ("credits".equals(name)) {
                                jsonParser.nextToken();
                                new CreditsV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else if ("error".equals(name)) {
                                jsonParser.nextToken();
                                // The parsed error is thrown rather than stored, which ends the
                                // loop and the transaction.
                                throw new ErrorV4Parser().parse(jsonParser);
                            } else if ("lists".equals(name)) {
                                jsonParser.nextToken();
                                new ListsParser(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jsonParser);
                            } else {
                                // For an unknown key this first runs on the FIELD_NAME token,
                                // where it does nothing; the next pass lands on the value, which
                                // still reports the same name, and skips its whole subtree there.
                                jsonParser.skipChildren();
                            }
                            // Progress is reported after every named token, including both passes
                            // over a skipped key.
                            notifyProgress(jsonParser);
                        }
                    }

                    // The root row is replaced only when a cache id arrived, and all existing rows
                    // are deleted first, so at most this one remains.
                    if (!TextUtils.isEmpty(rootData.getCacheId())) {
                        mDaoSession.getRootDataDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                        mDaoSession.getRootDataDao().insertOrReplaceInTx(rootData);
                    }

                    if (mUpdate & isForceCacheCleared) {
                        EventBus.getDefault().post(new UpdateForceClearCacheEvent(false));
                    }

                    return version;
                }
            });
        } catch (V4ServerException e) {
            Timber.w(e, "Error while " + (mUpdate ? "updating" : "initializing") + " event " + mEventId
                    + "\nCode " + e.getCode()
                    + "\nDev Message " + e.getDevMessage()
                    + "\nUser Message " + e.getUserMessage());
            // Every failure branch removes the event's database before rethrowing.
            InitProvider.getInstance().removeDatabase(mEventId);

            throw e;
        } catch (MapperException me) {
            InitProvider.getInstance().removeDatabase(mEventId);
            Timber.e(me, "Error while " + (mUpdate ? "updating" : "initializing"));
            throw me;
        } catch (Exception e) {
            InitProvider.getInstance().removeDatabase(mEventId);
            Timber.e(e, "Error while " + (mUpdate ? "updating" : "initializing"));
            // Other exceptions are wrapped to fit the declared MapperException.
            throw new MapperException(e);
        }

        int localVersion = Application.getInstance().getEventV4Version(mEventId);
        // The version only moves forward: with a local value of 3, a received 5 is stored, while a
        // received 2 keeps 3.
        if (version > localVersion) {
            Application.getInstance().setEventV4Version(mEventId, version);
        }

        return null;
    }

}
