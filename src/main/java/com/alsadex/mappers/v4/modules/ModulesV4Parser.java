/*
 * Sends each top-level entry of the modules object to a parser chosen by its key. A static table
 * maps keys to factories, and every module gets a freshly built V4Parser carrying this parser's
 * total length, session, event id and update flag. An object value is parsed as one module. An
 * array is walked element by element: objects are parsed as modules and strings go to the same
 * factory's parser. Keys with no factory are skipped. After each named entry, an update run posts
 * a module-update event, and progress is reported for every named entry.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonTokenId;
import com.alsadex.common.busevents.initupdate.NotifyUpdateModuleEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.ComponentPageParser;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v4.V4Parser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ModulesV4Parser extends V4Parser {

    public ModulesV4Parser(long totalLength,
                           DaoSession daoSession,
                           long eventId,
                           boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    /**
     * Base class for the factories below, with a no-op beforeParse so each factory need only
     * supply build. Every factory in the table leaves beforeParse empty, including the two that
     * override it.
     */
    static abstract class AbstractModuleParserFactory implements ModuleParserFactory {
        public void beforeParse(long totalLength, DaoSession daoSession, long eventId, boolean update) {

        }
    }

    /**
     * build creates the parser for one module. parseModuleArray calls beforeParse once per array,
     * before any element, while build runs once per object or string element.
     */
    interface ModuleParserFactory {
        V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update);

        void beforeParse(long totalLength, DaoSession daoSession, long eventId, boolean update);
    }

    /**
     * Filled once at class load by an instance-initialiser block on an anonymous HashMap subclass.
     * Keys are either literals or the KEY constants of the parser classes; if two keys ever
     * compare equal, the later put replaces the earlier factory. Because the map stores factories
     * rather than parsers, each module gets its own parser instance and no parser state carries
     * over between modules.
     */
    static final Map<String, ModuleParserFactory> parsers = new HashMap<String, ModuleParserFactory>() {
        {
            put("deleted", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new DeleteModuleV4Parser(totalLength, daoSession, eventId, update);
                }
            });
            put("lns", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new LnsV4Parser(totalLength, daoSession, eventId, update);
                }
            });
            put("menu", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new MenuV4Parser(totalLength, daoSession, eventId, update);
                }
            });
            put(EventsLauncherParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new EventsLauncherParser(totalLength, daoSession, eventId, update);
                }

                @Override
                public void beforeParse(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                }
            });
            put(PhotoboothParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new PhotoboothParser(totalLength, daoSession, eventId, update);
                }
            });
            put("map", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new MapV4Parser(totalLength, daoSession, eventId, update);
                }
            });
            put(MyVisitParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new MyVisitParser(totalLength, daoSession, eventId, update);
                }
            });
            put("beacon", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new BeaconParser(totalLength, daoSession, eventId, update);
                }
            });
            put(WebLinkParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new WebLinkParser(totalLength, daoSession, eventId, update);
                }

                @Override
                public void beforeParse(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                }
            });


            put(MediaLegacyParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new MediaLegacyParser(totalLength, daoSession, eventId, update);
                }
            });
            put("leads", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new LeadsV4Parser(totalLength, daoSession, eventId, update);
                }
            });

            put("my-agenda", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new MyAgendaV4Parser(totalLength, daoSession, eventId, update);
                }
            });
            put("attendee-directory", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new AttendeeDirectoryV4Parser(totalLength, daoSession, eventId, update);
                }
            });
            put("maphdmobil", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new MapHdMobilV4Parser(totalLength, daoSession, eventId, update);
                }
            });

            put("componentPage", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new ComponentPageParser(totalLength, daoSession, eventId, update);
                }
            });

            put(TimelineParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventId, boolean update) {
                    return new TimelineParser(totalLength, daoSession, eventId, update);
                }
            });
        }
    };

    @Override
    public Object parse(JsonParser jp) throws MapperException {
        Timber.d("Parsing modules...");
        try {

            JsonToken token;
            // nextValue steps over FIELD_NAME tokens and stops on each value, so token is the
            // value itself while getCurrentName still gives its key. The loop ends on the
            // END_OBJECT that closes the modules object.
            for (; (token = jp.nextValue()) != JsonToken.END_OBJECT; ) {
                final String currentName = jp.getCurrentName();
                // Only named entries are dispatched, and only they reach the event and progress
                // steps below.
                if (!TextUtils.isEmpty(currentName)) {
                    final ModuleParserFactory parserFactory = parsers.get(currentName);
                    if (parserFactory != null) {
                        // Scalar values under a known key fall into default. A scalar is a single
                        // token, so nothing needs skipping and the loop moves on.
                        switch (token.id()) {
                            case JsonTokenId.ID_START_ARRAY:
                                parseModuleArray(jp, parserFactory);
                                break;
                            case JsonTokenId.ID_START_OBJECT:
                                parseModule(jp, parserFactory);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // For an unknown key, skipChildren jumps past a nested object or array and
                        // does nothing for a scalar.
                        jp.skipChildren();
                    }
                    // Posted for each named entry, known or not, with a null name and true as the
                    // last argument. The module parsers post their own events with a module name
                    // and false.
                    if (mUpdate)
                        EventBus.getDefault().post(new NotifyUpdateModuleEvent(mEventId, null, true));
                    // Called once per named entry, after its value has been fully consumed.
                    notifyProgress(jp);

                }
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }
        Timber.d("Modules parsed");
        return null;
    }

    /**
     * For example, "deleted": ["a", "b"] builds two parsers, and each gets jp positioned on one
     * string.
     */
    void parseModuleArray(JsonParser jp, ModuleParserFactory moduleParserFactory) throws IOException, MapperException {
        moduleParserFactory.beforeParse(mTotalLength, mDaoSession, mEventId, mUpdate);
        // beforeParse has already run at this point. Off a START_ARRAY, skipChildren consumes an
        // object value or does nothing for a scalar, and no element is parsed.
        if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            jp.skipChildren();
            return;
        }
        // Elements other than objects and strings, such as numbers or booleans, are ignored.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                parseModule(jp, moduleParserFactory);
            } else if (jp.getCurrentToken() == JsonToken.VALUE_STRING) {
                parseDeleteModule(jp, moduleParserFactory);
            }
        }
    }

    /**
     * The built parser starts at this START_OBJECT and must consume up to the matching END_OBJECT,
     * because the calling loop continues from wherever it leaves jp.
     */
    void parseModule(JsonParser jp, ModuleParserFactory moduleParserFactory) throws IOException, MapperException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
            return;
        }
        moduleParserFactory.build(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jp);
    }

    /**
     * Works like parseModule but for a bare string element of an array; the built parser receives
     * jp positioned on the VALUE_STRING token.
     */
    void parseDeleteModule(JsonParser jp, ModuleParserFactory moduleParserFactory) throws IOException, MapperException {
        if (jp.getCurrentToken() != JsonToken.VALUE_STRING) {
            jp.skipChildren();
            return;
        }
        moduleParserFactory.build(mTotalLength, mDaoSession, mEventId, mUpdate).parse(jp);
    }

}
