/*
 * Parses JSON streams into database entities and model objects, choosing the work from the Part
 * given at construction. The four-argument map opens a session, sets up progress through initMap,
 * builds a lenient streaming parser and dispatches. For EVENT it walks the nested event object
 * inside one session transaction, hands each named section to its own sub-mapper on the same
 * parser, and returns the version read. ADVERTS, MYAGENDA_EVENTS and NETWORKING_ITEMSCOUNT each
 * give the parser to a single mapper. The other public methods parse an event list, an update
 * message and a resource result. Parser, object mapper, session and version are fields that each
 * call rewrites.
 */
package com.alsadex.mappers.v3;

import android.database.sqlite.SQLiteConstraintException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.json.AdvertMapper;
import com.alsadex.mappers.v3.json.BadgeMapper;
import com.alsadex.mappers.v3.json.InfoEventMapper;
import com.alsadex.mappers.v3.json.InfoMapper;
import com.alsadex.mappers.v3.json.LiveMapper;
import com.alsadex.mappers.v3.json.MediaMapper;
import com.alsadex.mappers.v3.json.MenuMapper;
import com.alsadex.mappers.v3.json.MyAgendaMapper;
import com.alsadex.mappers.v3.json.NetworkingMapper;
import com.alsadex.mappers.v3.json.RessourceMapper;
import com.alsadex.mappers.v4.modules.BeaconParser;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.InitProvider;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import lombok.SneakyThrows;
import timber.log.Timber;

public class JsonMapper extends AbstractMapper {

    private JsonFactory mJsonFactory = null;

    /**
     * Shared by the four-argument map and the private section methods it dispatches to; every
     * parsing entry point replaces it.
     */
    private JsonParser mJsonParser = null;

    private ObjectMapper mObjectMapper = null;

    /**
     * Read only by the event-list map, which marks each event as demo when this is true.
     */
    private boolean mIsDemo = false;

    /**
     * Set at the start of the four-argument map; the event-list map uses whatever value an earlier
     * call left, which is null on a fresh instance.
     */
    private DaoSession mSession = null;

    /**
     * Expected stream size, handed to each sub-mapper for its own progress reporting.
     */
    private long mInputSize;
    /**
     * Result of the four-argument map; 0 stands for a failed or interrupted parse, and it also
     * stays 0 when no version is read.
     */
    private int mVersion = 0;


    public JsonMapper(final MapperFactory.Part part, long total) {
        super(part, total);
    }

    /**
     * Builds fresh mappers at every entry point; unknown properties are ignored, so extra JSON
     * fields do not fail mapping through mObjectMapper.
     */
    private void init(){
        mObjectMapper = new ObjectMapper();
        mJsonFactory = new JsonFactory();

        mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    @SneakyThrows
    public int map(final InputStream inputStream, final long evtId, final boolean isMassUpdate, final long total) {

        // Every part starts with the event's session; for EVENT it is replaced below according to
        // isMassUpdate.
        mSession = Application.getInstance().getDaoSession(evtId);

        // Progress must be set up before parsing so that notifyProgress divides by this call's
        // total; a total of 0 or less disables progress events.
        initMap(evtId, total);

        init();
        mVersion = 0;
        try {
            mInputSize = total;
            mJsonParser = mJsonFactory.createJsonParser(inputStream);
            // The parser's codec comes from JacksonUtils, not from mObjectMapper, so values read
            // through the parser's codec use that mapper's settings.
            mJsonParser.setCodec(JacksonUtils.buildObjectMapper());
            // Accepts raw control characters inside strings, and a backslash before any character,
            // both of which strict JSON rejects.
            mJsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
            mJsonParser.enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
            // Parts not tested here, such as LIST_EVENTS or UPDATE, parse nothing and return 0.
            if (mPart == MapperFactory.Part.EVENT) {
                if(isMassUpdate) {
                    mSession = Application.getInstance().getUpdateDaoSession(evtId);
                }else { // Emplacement sur lequel serons enregistrés les informations de l'events courant
                    mSession = Application.getInstance().getDaoSession(evtId);
                }
                eventMap(evtId,isMassUpdate);
            } else if (mPart == MapperFactory.Part.ADVERTS) {
                mapAdverts(evtId,isMassUpdate);
            } else if (mPart == MapperFactory.Part.MYAGENDA_EVENTS) {
                mapMyAgendaEvents(evtId,isMassUpdate);
            } else if (mPart == MapperFactory.Part.NETWORKING_ITEMSCOUNT) {
                mapNetworkingItemsCount(evtId,isMassUpdate);
            }
        } catch (final JsonMapperException e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (final JsonProcessingException e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (final IOException e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (final SQLiteConstraintException e){
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (final GoomeoException e){
            throw e;
        } catch (final Exception e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        }
        // Only EVENT can set a nonzero value; the other parts return 0 even on success.
        return mVersion;
    }

    /**
     * Effectue le mapping de la partie event
     */
    private void eventMap(final long evtId,final boolean isMassUpdate) {
        // The whole event section is written in one transaction on the session picked above; the
        // runnable catches its own exceptions, so failure reaches the caller only through
        // mVersion.
        mSession.runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    mVersion = 0;
                    // The first token opens the root object and the next is its first field name,
                    // so the loop below starts on that field's value.
                    mJsonParser.nextToken();
                    // Lecture du premier objet
                    mJsonParser.nextToken();

                    // Filled from the data section's timezone and passed to MyAgendaMapper, so
                    // data must come before myagenda in the stream or the agenda mapper gets null.
                    TimeZone timeEvent = null;
                    // An interrupted thread stops the loop early and is treated as a failed parse.
                    while (mJsonParser.nextToken() != JsonToken.END_OBJECT && !Thread.currentThread().isInterrupted()) {

                        // On the START_OBJECT of the event value, getCurrentName still returns its
                        // field name, so this matches the object and the inner loop walks its
                        // fields up to its END_OBJECT.
                        if ("event".equals(mJsonParser.getCurrentName())) {

                            while (mJsonParser.nextToken() != JsonToken.END_OBJECT && !Thread.currentThread().isInterrupted()) {
                                // Each branch moves to the field's value and expects its mapper to
                                // stop on the value's last token, so the next nextToken lands on
                                // the following field; a mapper that reads further would put this
                                // loop out of step.
                                final String name = mJsonParser.getCurrentName();
                                if (name != null) {
                                    if ("ressources".equals(name)) {// d'abord les ressources
                                        mJsonParser.nextToken();
                                        final RessourceMapper map = new RessourceMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        map.setImageProvider(mImageLoader);
                                        map.persist(mJsonParser);
                                    } else if ("version".equals(name)) {
                                        mJsonParser.nextToken();
                                        // The version inside the event object and the one at root
                                        // level both write mVersion, so whichever is read last
                                        // wins.
                                        mVersion = mJsonParser.getIntValue();
                                        Timber.d("Parsing versionv3=%d",mVersion);
                                    } else if ("data".equals(name)) {// puis les données
                                        mJsonParser.nextToken();
                                        Timber.d("Parsing v3 Data");
                                        final InfoEventMapper map = new InfoEventMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        final InfoEvent infoEvent = map.persistAndReturn(mJsonParser);
                                        timeEvent = TimeZone.getTimeZone(infoEvent.getTimezone());

                                        notifyProgress(mJsonParser);
                                        Timber.d("Data V3 parsing finished");

                                    } else if ("menu".equals(name)) {
                                        mJsonParser.nextToken();
                                        Timber.d("menu v3 parsing began");
                                        final MenuMapper map = new MenuMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        map.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("menu v3 parsing finished");

                                    }  else if ("badge".equals(name)) {
                                        mJsonParser.nextToken();
                                        Timber.d("badge v3 parsing began");
                                        final BadgeMapper map = new BadgeMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        map.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("badge v3 parsing finished");

                                    }  else if ("info".equals(name)) {
                                        mJsonParser.nextToken();
                                        Timber.d("info v3 parsing began");
                                        final InfoMapper map = new InfoMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        map.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("info v3 parsing finished");

                                    } else if ("media".equals(name)) {
                                        mJsonParser.nextToken();
                                        Timber.d("media v3 parsing beginning");
                                        final MediaMapper map = new MediaMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        map.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("media v3 parsing finished");

                                    }  else if ("live".equals(name)) {
                                        mJsonParser.nextToken();
                                        Timber.d("live v3 parsing beginning");
                                        final LiveMapper map = new LiveMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        map.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("live v3 parsing finished");

                                    }  else if ("networking".equals(name)) {
                                        mJsonParser.nextToken();
                                        Timber.d("networking v3 parsing beginning");
                                        final NetworkingMapper map = new NetworkingMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
                                        map.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("networking v3 parsing finished");

                                    } else if ("myagenda".equals(name)) {
                                        mJsonParser.nextToken();
                                        Timber.d("myagenda v3 parsing beginning");
                                        final MyAgendaMapper map = new MyAgendaMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize,timeEvent);
                                        map.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("myagenda v3 parsing finished");

                                    } else if ("beacon".equals(name)) {
                                        mJsonParser.nextToken();
                                        final BeaconParser beaconParser = new BeaconParser(mInputSize,mSession,evtId,isMassUpdate);
                                        beaconParser.parse(mJsonParser);
                                    } else {
                                        // An unknown field is visited twice: on its FIELD_NAME
                                        // skipChildren does nothing, then the next pass lands on
                                        // its value, where an object or array is skipped whole and
                                        // a scalar is simply passed over.
                                        mJsonParser.skipChildren();
                                    }
                                }

                            }
                        }else if("version".equals(mJsonParser.getCurrentName())){
                            // Root-level version reached after the event object; the parser stands
                            // on its FIELD_NAME here, so one nextToken reaches the number.
                            mJsonParser.nextToken();
                            mVersion = mJsonParser.getIntValue();
                        }
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        mVersion = 0;
                    }

                }catch (Exception e){
                    Timber.e(e,"Error while parsing v3 JSON");
                    mVersion = 0;
                }
            }
        });
        // Runs after the transaction. A 0 version, whether from an error, an interruption or a
        // stream without a nonzero version, deletes the event's database through InitProvider.
        if(mVersion == 0) {
            InitProvider.getInstance().removeDatabase(evtId);
        }
    }

    /**
     * Effectue le mapping de la partie des publicités
     */
    private void mapAdverts(final long evtId,boolean isMassUpdate) {
        // No token has been read yet, so AdvertMapper receives the parser before the stream's
        // first token.
        Timber.d("adverts v3 parsing beginning");
        final AdvertMapper map = new AdvertMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
        map.persist(mJsonParser);
        Timber.d("adverts v3 parsing finished");
    }

    /**
     * Effectue le mapping du ItemsCount du networking
     */
    @SneakyThrows
    private void mapNetworkingItemsCount(final long evtId,boolean isMassUpdate) {

        // The mapper reads from the parser at its starting position; an IOException becomes a
        // MapperException, thrown through @SneakyThrows.
        final NetworkingMapper map = new NetworkingMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize);
        try {
            map.persistItemsCount(mJsonParser);
        } catch (IOException e) {
            throw new MapperException(e.getMessage(), e);
        }
    }

    /**
     * Effectue le mapping de myagenda events
     */
    private void mapMyAgendaEvents(final long evtId,boolean isMassUpdate) throws GoomeoException,MapperException {
        Timber.d("myAgendaEvents v3 parsing beginning");
        try {
            // This stream carries no event data, so the agenda mapper gets no timezone.
            final MyAgendaMapper map = new MyAgendaMapper(mObjectMapper, evtId, mSession,isMassUpdate,mInputSize,null);
            map.persistEvents(mJsonParser);
        } catch (IOException e) {
            throw new MapperException(e.getMessage(), e);
        } catch (ParseException e) {
            throw new MapperException(e.getMessage(), e);
        } finally {
            // Requests a garbage collection after every attempt, whether it succeeded or failed.
            System.gc();
        }
    }

    ///////////////////////////////////
    /////////LISTE DES EVENTS /////////
    //////////////////////////////////
    public List<InfoEvent> map(final InputStream inputStream) throws MapperException {
        init();
        final List<InfoEvent> events = new ArrayList<InfoEvent>();
        try {
            mJsonParser = mJsonFactory.createJsonParser(inputStream);
            final JsonNode json = mObjectMapper.readTree(mJsonParser);
            if (mPart == MapperFactory.Part.LIST_EVENTS) {
                if (json.has("events")) {
                    final Iterator<JsonNode> it = json.get("events").elements();
                    // One mapper converts every entry, with event id 0, no mass update, size 0 and
                    // the session left by an earlier call.
                    final InfoEventMapper map = new InfoEventMapper(mObjectMapper, 0L, mSession,false,0);
                    while (it.hasNext()) {
                        final JsonNode event = it.next();
                        final InfoEvent i = (InfoEvent) map.map(event);
                        if(mIsDemo){
                            i.setDemo(mIsDemo);
                        }
                        events.add(i);
                    }
                }
            }
        } catch(final JsonMapperException e){
           throw new MapperException("JsonMapperException",e);
        }catch (final JsonProcessingException e) {
            throw new MapperException("JsonMapperException",e);
        } catch (final IOException e) {
            throw new MapperException("JsonMapperException",e);
        }
        return events;
    }

    /**
     * Effectue le mapping du message de mise à jour.
     * @param inputStream Le flux d'entrée
     * @param evtId L'identifiant de l'évènement
     * @return L'objet {@link UpdateMessage} mapper
     */
    public UpdateMessage mapUpdateMessage(final InputStream inputStream, final long evtId) throws JsonMapperException {
        init();
        UpdateMessage updateMessage = null;
        try {
            // Binds the stream straight to UpdateMessage with mObjectMapper, so unknown fields are
            // ignored.
            updateMessage = mObjectMapper.readValue(inputStream,UpdateMessage.class);

        } catch (JsonParseException e) {
        } catch (JsonMappingException e) {
            throw new JsonMapperException("JsonMappingException",e);
        } catch (IOException e) {
            throw new JsonMapperException("IOException",e);
        }
        return updateMessage;
    }

    /**
     * Récupère le message de success ou d'erreur pour
     * les ressources.
     * @param inputStream Le flux d'entré
     * @return Le message
     */
    public ResultMessage parseResSuccessError(final InputStream inputStream) {
        init();
        try {
            mJsonParser = mJsonFactory.createJsonParser(inputStream);
            ResultMessage resultMessage = new ResultMessage();
            // Stops at the first END_OBJECT. An error field ends the scan at once, while a success
            // field keeps scanning, so an error that follows a success wins; with neither field
            // the returned message keeps its defaults.
            while (mJsonParser.nextToken() != JsonToken.END_OBJECT) {
                if ("error".equals(mJsonParser.getCurrentName())) {
                    mJsonParser.nextToken();
                    resultMessage.setResultMessageType(ResultMessage.ResultMessageType.TYPE_ERROR);
                    resultMessage.setMessage(mJsonParser.getText());
                    break;
                }else if("success".equals(mJsonParser.getCurrentName())){
                    mJsonParser.nextToken();
                    resultMessage.setResultMessageType(ResultMessage.ResultMessageType.TYPE_SUCCESS);
                    resultMessage.setMessage(mJsonParser.getText());
                }
            }
            return resultMessage;
        } catch (final IOException t) {
            // The stream is passed to StreamUtils.getInflatedString and the result is discarded;
            // the failure is then logged and null is returned instead of a message.
            StreamUtils.getInflatedString(inputStream);
            Timber.e(t,"Error while parsing result");
            return null;
        }

    }

}
