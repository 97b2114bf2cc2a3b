/*
 * Checks a server for event data updates and applies them, through two flows that share state on
 * one instance. In the older flow, getUpdateMessage stores a validated update message in
 * mUpdateMessage, and launchUpdate later downloads and maps the file that message names. In the v4
 * flow, hasV4Update fetches the event JSON, decides whether it differs from the stored root data,
 * and keeps the response in mTmpUpdateResponse; launchUpdateV4 then parses that kept response into
 * the update database. In each flow the check must run before the launch on the same instance.
 * Static helpers derive an event id from a database path to drop stored versions, and copy user
 * data from the current database into the update database.
 */
package com.alsadex.providers;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.UnknownEventException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.mappers.v4.EventV4Parser;
import com.alsadex.models.RootData;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.CheckUpdateRequester;
import com.alsadex.requesters.v3.old.UpdateRequester;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.sforl.R;

import java.io.IOException;
import java.io.InputStream;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Checks for and applies updates of the event data.
 */
public class UpdateProvider extends BasicProvider
{

    /**
     * Set by getInstance when instanceNullOrOld reports it, and cleared by resetSingleton.
     */
    private static UpdateProvider instance = null;

    /**
     * Has two slots, but only index 0 is ever filled. It is null when the last check found no
     * valid message, which makes launchUpdate return true at once.
     */
    private UpdateMessage[] mUpdateMessage;
    private long mEventId;
    /**
     * Volatile so that isRequestOrUpdateRunning, called from another thread, sees the value
     * written by a running launchUpdate or launchUpdateV4.
     */
    private volatile boolean mIsRequestOrUpdateRunning;
    /**
     * Kept by hasV4Update when it finds an update, and read again by launchUpdateV4. It is cleared
     * only after the server has been told which cacheId was applied.
     */
    private Response mTmpUpdateResponse;

    /**
     * Double-checked locking: the outer test avoids taking the lock on the common path, and the
     * inner test stops two racing threads from both creating an instance. eventId is used only
     * when a new instance is built, so an existing instance keeps its own mEventId.
     */
    public static UpdateProvider getInstance( long eventId )
    {
        if ( instanceNullOrOld( instance ) )
        {
            synchronized ( UpdateProvider.class )
            {
                if ( instanceNullOrOld( instance ) )
                {
                    instance = new UpdateProvider( eventId );
                }
            }
        }
        return instance;
    }

    public UpdateProvider( long eventId )
    {
        mEventId = eventId;
        mIsRequestOrUpdateRunning = false;
    }

    /**
     * Call to check with the server if some updates are waiting for the
     * current event.
     *
     * @return the available update messages, or null if there is none
     * @throws GoomeoException on network error
     */
    public UpdateMessage[] getUpdateMessage( boolean previousFailed ) throws GoomeoException
    {
        // If an update is already ready for this event, the network check is skipped and the
        // result is the same as "no update".
        if ( Application.getInstance().isUpdateReady( mEventId ) )
        {
            return null;
        }
        InputStream updateStream = null;
        CheckUpdateRequester requester = new CheckUpdateRequester();
        try
        {
            // A RequesterException counts as "no update" and returns null. A NetworkException is
            // raised again as an exception carrying the network error string.
            updateStream = requester.request( mEventId );
        }
        catch ( RequesterException e )
        {
            Timber.e( e, "RequesterException" );
            return null;
        }
        catch ( NetworkException e )
        {
            throw new GoomeoException( Application.getInstance().getString( R.string.error_network_big ), e );
        }
        // msg starts empty. If the stream is null or mapping fails, it stays empty (or becomes
        // whatever the mapper returned), and then fails the check below.
        UpdateMessage msg = new UpdateMessage();
        if ( updateStream != null )
        {
            try
            {
                MapperFactory mapperFactory = new MapperFactory();
                JsonMapper mapper = ( JsonMapper ) mapperFactory
                        .factory( "json", MapperFactory.Part.UPDATE, 0L );
                msg = mapper.mapUpdateMessage( updateStream, mEventId );
            }
            catch ( MapperException e )
            {
                Timber.e( e, "MapperException" );
            }
        }

        // A message is kept only if file, message and size are non-empty and error is empty. For
        // example, file "a.zip", message "New", size "120" and error "" is stored at index 0, and
        // a two-slot array with a null second slot is returned. If any of these fails, pos stays 0
        // and null is returned.
        mUpdateMessage = new UpdateMessage[2];
        int pos = 0;

        if ( msg != null && !TextUtils.isEmpty( msg.getFile() ) && !TextUtils.isEmpty( msg.getMessage() ) &&
                !TextUtils.isEmpty( msg.getSize() ) && TextUtils.isEmpty( msg.getError() ) )
        {
            mUpdateMessage[pos++] = msg;
        }

        if ( pos == 0 )
        {
            mUpdateMessage = null;
        }
        return mUpdateMessage;
    }

    /**
     * Returns true only if the JSON has a "version" and hasNodeToUpdate accepts it, and in that
     * case keeps the response. An UnknownEventException, a non-network RetrofitError or any parse
     * failure gives false. Only network errors are thrown.
     */
    public boolean hasV4Update() throws GoomeoException
    {
        boolean isUpdated = false;


        try
        {
            int version = Application.getInstance().getEventV4Version( mEventId );

            Response response = RestAdapterFactory.buildV4RestService( mEventId ).getEvent( version );


            Timber.d( "Now parsed, just compare version now !" );

            try
            {
                JsonNode rootData = new ObjectMapper().readTree( response.getBody().in() );

                // "version" is checked here because hasNodeToUpdate calls get("version").asInt
                // without testing for null.
                if ( rootData != null && rootData.get( "version" ) != null &&
                        hasNodeToUpdate( rootData, version ) )
                {
                    isUpdated = true;
                    mTmpUpdateResponse = response;
                }
            }
            catch ( Exception e )
            {
                Timber.e( "Error while trying parse v4 Response to JsonNode", e );
            }
        }
        catch ( UnknownEventException e )
        {


        }
        catch ( RetrofitError e )
        {
            if ( e.isNetworkError() )
            {
                throw new GoomeoException( Application.getInstance().getString( R.string.error_network_big ), e );
            }
        }
        return isUpdated;
    }

    /**
     * Needs a server version at least the local one. It also needs either a cacheId that differs
     * from the stored one while at least one of the listed sections is present, or no cacheId at
     * all while the stored one is empty. For example, local 5, server 5, cacheId "b" against
     * stored "a", with "lists" present, gives true. Server version 4 gives false.
     */
    private boolean hasNodeToUpdate( JsonNode rootNode, int version )
    {
        // asInt(0) turns a non-numeric version into 0, which passes only when the local version is
        // 0 or lower.
        if ( rootNode.get( "version" ).asInt( 0 ) >= version )
        {
            // loadAll().get(0) throws if the root table is empty. In hasV4Update that is caught by
            // the generic handler and reported as no update. A null stored cacheId never equals
            // the server's value, so it counts as different.
            String rootDataCacheId = Application.getInstance().getDaoSession( mEventId )
                    .getRootDataDao().loadAll().get( 0 ).getCacheId();

            if ( rootNode.has( "cacheId" ) )

            {
                if ( !rootNode.get( "cacheId" ).asText().equals( rootDataCacheId ) )
                {
                    if ( rootNode.get( "design" ) != null )
                    {
                        return true;
                    }

                    if ( rootNode.get( "infos" ) != null )
                    {
                        return true;
                    }

                    if ( rootNode.get( "startup" ) != null )
                    {
                        return true;
                    }

                    if ( rootNode.get( "advert" ) != null )
                    {
                        return true;
                    }
                    if ( rootNode.get( "credits" ) != null )
                    {
                        return true;
                    }
                    if ( rootNode.get( "lists" ) != null )
                    {
                        return true;
                    }
                    if ( rootNode.get( "modules" ) != null )
                    {
                        return true;
                    }
                }
            }
            else
            {
                // When the server sends no cacheId, an update is reported only if the local
                // cacheId is null or empty.
                if ( TextUtils.isEmpty( rootDataCacheId ) )
                {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Parses the response kept by hasV4Update into the update session. Returns true only when the
     * stored v4 version, read before and after, has grown and is positive. With no kept response
     * nothing is parsed, the version is unchanged, and the result is false.
     */
    public boolean launchUpdateV4( final long eventId ) throws NetworkException
    {
        mIsRequestOrUpdateRunning = true;
        int version = Application.getInstance().getEventV4Version( eventId );

        try
        {
            V4ServiceWrapper restService = RestAdapterFactory.buildV4RestService( eventId );

            if ( mTmpUpdateResponse != null && mTmpUpdateResponse.getBody() != null
                    && mTmpUpdateResponse.getBody().in() != null )
            {

                EventV4Parser eventV4Parser = new EventV4Parser( mTmpUpdateResponse.getBody().length(),
                        Application.getInstance().getUpdateDaoSession( eventId ), eventId, true );

                eventV4Parser.parse( mTmpUpdateResponse.getBody().in() );

                String cacheId;
                try
                {
                    // The cacheId is read from the update session. A missing row or any other
                    // failure leaves it null, and the server is then not notified.
                    RootData rootData = Application.getInstance().getUpdateDaoSession( eventId ).getRootDataDao().loadAll().get( 0 );
                    cacheId = rootData.getCacheId();
                } catch(Exception e){
                    Timber.d( "There is no update" );
                    cacheId = null;
                }

                // The server is notified only for a non-empty cacheId, and only then is the kept
                // response dropped. Otherwise it stays and a later call would parse it again.
                if ( !TextUtils.isEmpty( cacheId ) )
                {
                    restService.getCacheApplied( eventId, cacheId );
                    mTmpUpdateResponse = null;
                    Timber.d( "Cache applied !" );
                }
            }
        }
        catch ( UnknownEventException e )
        {


        }
        catch ( ExpiredTokenException e )
        {
            Timber.d( "We have to delete profile information in database " );

            EventBus.getDefault().post( new CacheClearedEvent( Application.getInstance().getEventId(), CacheClearedEvent.State.STARTED ) );
            InitProvider.getInstance().removeCache( Application.getInstance().getEventId() );
            InitProvider.getInstance().removeDatabase( Application.getInstance().getEventId() );
            EventBus.getDefault().post( new CacheClearedEvent( Application.getInstance().getEventId(), CacheClearedEvent.State.ENDED ) );

            Timber.d( "Database is deleted !" );
        }
        catch ( RetrofitError e )
        {
            // Only network errors reset the flag here and propagate. Other RetrofitErrors fall
            // through to the normal reset and version comparison.
            if ( e.isNetworkError() )
            {
                mIsRequestOrUpdateRunning = false;
                throw new NetworkException( e );
            }
        }
        catch ( IOException e )
        {
            Timber.e( e, "Cannot get the body" );

        }

        mIsRequestOrUpdateRunning = false;
        int newVersionV4 = Application.getInstance().getEventV4Version( eventId );

        // For example, version 3 before and 4 after gives true; 3 both times gives false; 0 after
        // gives false.
        return ( newVersionV4 > version && newVersionV4 > 0 );
    }

    /**
     * Downloads and maps the update announced by the last update message.
     *
     * @return true if there was nothing to update, or if the mapped version is
     * positive and not older than the previous one; false otherwise
     */
    public boolean launchUpdate( final long eventId ) throws GoomeoException, NetworkException
    {

        if ( mUpdateMessage == null )
        {
            return true;
        }

        mIsRequestOrUpdateRunning = true;

        // Read before mapping, so the later comparison measures what this download changed.
        int oldVersion = Application.getInstance().getEventVersion( eventId );

        ImageRessourceProvider ircp = new ImageRessourceProvider( Application.getInstance(), eventId );

        UpdateRequester requester = new UpdateRequester();
        StreamAndLength streamAndLength = null;
        try
        {
            // Only the first message slot is used, and its file name identifies what to download.
            streamAndLength = requester.requestStreamAndLength( eventId, mUpdateMessage[0].getFile() );
        }
        catch ( RequesterException e )
        {
            // A RequesterException reports failure as false without throwing, after clearing the
            // running flag.
            Timber.e( e, "RequesterException" );
            mIsRequestOrUpdateRunning = false;
            return false;
        }
        catch ( NetworkException e )
        {
            mIsRequestOrUpdateRunning = false;
            throw e;
        }

        // Stays 0 if mapping does not assign it, and 0 always makes the result false.
        int currentVersion = 0;
        try
        {
            MapperFactory mapperFactory = new MapperFactory();

            JsonMapper mapper = ( JsonMapper ) mapperFactory
                    .factory( "json", MapperFactory.Part.EVENT, streamAndLength.getLength() );
            mapper.setImageRessourceLoader( ircp );


            currentVersion =
                    mapper.map( streamAndLength.getStream(), eventId, true, streamAndLength.getLength() );

        }
        catch ( MapperException e )
        {
            Timber.e( e, "MapperException" );
            mIsRequestOrUpdateRunning = false;
            throw new GoomeoException( Application.getInstance()
                    .getString( R.string.error_init_data ), e );
        }

        // The stored version is only ever raised. For example, old 7: mapped 8 stores 8 and
        // returns true; mapped 7 stores nothing and returns true; mapped 6 returns false. Old 0
        // with mapped 0 returns false.
        if ( currentVersion > oldVersion )
        {
            Application.getInstance().setEventVersion( eventId, currentVersion );
        }

        mIsRequestOrUpdateRunning = false;
        return ( currentVersion >= oldVersion && currentVersion > 0 );
    }

    /**
     * apply() writes asynchronously. mustNotifyNetworkError defaults to true, so notifications
     * stay on until this has run once.
     */
    public void stopNotifyNetworkError()
    {
        SharedPreferences.Editor ed = Application.getInstance().getPreferences().edit();
        ed.putBoolean( "upnet_error", false );
        ed.apply();
    }

    public boolean mustNotifyNetworkError()
    {
        return Application.getInstance().getPreferences()
                .getBoolean( "upnet_error", true );
    }

    public boolean isRequestOrUpdateRunning()
    {
        return mIsRequestOrUpdateRunning;
    }

    /**
     * Reset the singleton.
     */
    public static void resetSingleton()
    {
        // The next getInstance call then builds a fresh instance for its eventId.
        instance = null;
    }

    public static void removeVersions( SQLiteDatabase db )
    {
        // Expects a path such as ".../alsadex42.db", from which the eventId is 42. The last
        // occurrences of the prefix and of ".db" are used.
        String name = db.getPath();
        // A database without a path cannot yield an event id, so nothing is removed.
        if ( TextUtils.isEmpty( name ) )
        {
            return;
        }
        int index = name.lastIndexOf( "alsadex" );
        if ( index < 0 )
        {
            Timber.w( "Cannot find eventId for db %s", name );
            return;
        }
        name = name.substring( index + "alsadex".length() );
        index = name.lastIndexOf( ".db" );
        if ( index < 0 )
        {
            Timber.w( "Cannot find eventId for db %s", name );
            return;
        }
        name = name.substring( 0, index );
        try
        {
            long eventId = Long.parseLong( name );
            // Only positive ids are passed on. A name such as "0" is ignored, and a non-numeric
            // one is logged through the NumberFormatException handler. Because the last ".db" is
            // used, a "42.db-journal" suffix still yields 42.
            if ( eventId > 0 )
            {
                Application.getInstance().removeVersions( eventId );
            }
        }
        catch ( NumberFormatException e )
        {
            Timber.e( e, "NumberFormatException" );
            Timber.w( "Cannot find eventId for db %s", name );
        }
    }

    /**
     * Copies the user data (notes, stats, accounts, push notifications, beacon
     * triggers and manually added external events) from the current database
     * into the update database.
     *
     * @param eventId identifier of the event
     */
    public static void mergeDatabases( long eventId )
    {

        final DaoSession previousDatabase = Application.getInstance().getDaoSession( eventId );
        final DaoSession updateDatabase = Application.getInstance().getUpdateDaoSession( eventId );

        // Every delete runs before any insert, so rows copied with their existing keys do not
        // collide with rows the update database already holds. The update database's own copies of
        // these tables are replaced by the user's rows. Among external events, only the manually
        // added ones are replaced; the others from the update are kept.
        previousDatabase.runInTx( new Runnable()
        {
            @Override
            public void run()
            {
                //master
                updateDatabase.getMvLnsDao().deleteAll();
                updateDatabase.getMvLnsAnnotationNoteDao().deleteAll();
                updateDatabase.getMvLnsAudioNoteDao().deleteAll();
                updateDatabase.getMvLnsPhotoNoteDao().deleteAll();
                updateDatabase.getMvLnsVideoNoteDao().deleteAll();
                updateDatabase.getMvLnsWrittenNoteDao().deleteAll();
                //subtable
                updateDatabase.getStatDao().deleteAll();
                updateDatabase.getAccountDao().deleteAll();
                updateDatabase.getPushNotificationDao().deleteAll();
                updateDatabase.getStatisticDao().deleteAll();
                updateDatabase.getBeaconTriggerDao().deleteAll();
                //On retire les événéments ajoutés manuellement
                updateDatabase.getExternalEventDao().queryBuilder()
                        .where( ExternalEventDao.Properties.ManuallyAdded.eq( true ) )
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                //master
                updateDatabase.getMvLnsDao().insertInTx( previousDatabase.getMvLnsDao().loadAll() );
                updateDatabase.getMvLnsAnnotationNoteDao().insertInTx( previousDatabase.getMvLnsAnnotationNoteDao().loadAll() );
                updateDatabase.getMvLnsAudioNoteDao().insertInTx( previousDatabase.getMvLnsAudioNoteDao().loadAll() );
                updateDatabase.getMvLnsPhotoNoteDao().insertInTx( previousDatabase.getMvLnsPhotoNoteDao().loadAll() );
                updateDatabase.getMvLnsVideoNoteDao().insertInTx( previousDatabase.getMvLnsVideoNoteDao().loadAll() );
                updateDatabase.getMvLnsWrittenNoteDao().insertInTx( previousDatabase.getMvLnsWrittenNoteDao().loadAll() );
                //subtable
                updateDatabase.getStatDao().insertInTx( previousDatabase.getStatDao().loadAll() );
                updateDatabase.getAccountDao().insertInTx( previousDatabase.getAccountDao().loadAll() );
                updateDatabase.getPushNotificationDao().insertInTx( previousDatabase.getPushNotificationDao().loadAll() );
                updateDatabase.getStatisticDao().insertInTx( previousDatabase.getStatisticDao().loadAll() );
                updateDatabase.getBeaconTriggerDao().insertInTx( previousDatabase.getBeaconTriggerDao().loadAll() );

                //On ajoute les événements ajoutés manuellement
                updateDatabase.getExternalEventDao()
                        .insertInTx( previousDatabase.getExternalEventDao().queryBuilder()
                                .where( ExternalEventDao.Properties.ManuallyAdded.eq( true ) ).list() );

            }
        } );

        // Clears the update session's entity cache. Entities still cached after the bulk delete,
        // which did not detach them, are then not returned in place of the newly inserted rows.
        updateDatabase.clear();
    }

    /**
     * Applies schema changes between database versions; currently none.
     *
     * @param db         the database about to be upgraded
     * @param oldVersion the database version before
     * @param newVersion the database version after
     */
    public static void updateStatement( SQLiteDatabase db, int oldVersion, int newVersion )
    {
    }
}
