/*
 * Loads an event's data on first launch through two flows, one built on the v3 mappers and one on
 * the v4 parsers, each taking the first source that works: a database bundled as a raw resource
 * and copied onto the event's database path, a bundled JSON file fed to a parser, or a synchronous
 * server request. The launch methods compare the version held by Application with zero to decide
 * whether to load at all, and post NotifyInitUpdateProgressEvent on the default EventBus while
 * loading. They turn loading failures into GoomeoException. Before a v4 server request, the
 * prelaunch check may open the profile login screen. The removal methods reset the stored
 * versions, drop and recreate every table, and clear state held by other providers.
 */
package com.alsadex.providers;

import android.content.Intent;
import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.DBInitException;
import com.alsadex.exceptions.GoomeoException;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.AbstractMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.mappers.v4.EventV4Parser;
import com.alsadex.mappers.v4.InfoV4Parser;
import com.alsadex.models.AuthGeneral;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.SplashDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.EventRequester;
import com.alsadex.requesters.v3.old.RequesterFactory;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.sforl.R;
import com.alsadex.utils.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class InitProvider extends BasicProvider{
	
	/**
	 * Has no %d, so String.format ignores the event id and every event reads the same raw resource
	 * named properties.
	 */
	private static String VERSION_LOCAL_NAME = "properties";
	private static String DB_LOCAL_NAME = "eventdb_%d";
	private static String JSON_LOCAL_NAME = "event_%d";
	private static String JSON_LOCAL_NAMEV4 = "eventv4_%d";
	
	public static final String TAG = InitProvider.class.getName();
	private static InitProvider instance = null;
	
	/**
	 * Created at the start of launchInitialization and reused by parseData, which builds one only
	 * if none exists yet; an existing loader is kept even if it was made for another event id.
	 */
	private ImageRessourceProvider imageLoader;
	/**
	 * Holds the mapper built by the latest parseData call.
	 */
	private AbstractMapper mMapper;
	
	/**
	 * The check runs once without the lock and again inside it, so two threads that both see a
	 * missing or stale instance build only one.
	 */
	public static InitProvider getInstance() {
		if(instanceNullOrOld(instance)) {
			synchronized (InitProvider.class) {
				if(instanceNullOrOld(instance)) {
					instance = new InitProvider();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * True only once an event version above zero has been stored, as launchInitialization does
	 * after a load that raised the version.
	 */
	public boolean isInitialized(long eventId) {
		return Application.getInstance().getEventVersion(eventId) > 0;
	}
	
	/**
	 * getIdentifier gives 0 when no raw resource has this name, e.g. event_42 for event 42;
	 * callers treat only positive ids as bundled.
	 */
	public int checkLocalJson(long eventId) {
		//Constante contenant le nom du fichier json embarqué
		int resId = Application.getInstance().getResources().getIdentifier(String.format(JSON_LOCAL_NAME,eventId), "raw", Application.getInstance().getApplicationPackageName());
		
		//Si il est présent dans le package android, alors on le lira
		return resId;
	}
	
	/**
	 * Same lookup as checkLocalJson, with the eventv4 pattern.
	 */
	public int checkLocalJsonV4(long eventId) {
		//Constante contenant le nom du fichier json de la v4 embarqué
		int resId = Application.getInstance().getResources().getIdentifier(String.format(JSON_LOCAL_NAMEV4,eventId), "raw", Application.getInstance().getApplicationPackageName());
		
		//Si il est présent dans le package android, alors on le lira
		return resId;
	}
	
	/**
	 * Same lookup with the eventdb pattern; a positive id is handed to copyDatabase.
	 */
	public int checkLocalDatabase(long eventId) {
		//Constante contenant le nom de la database embarquée
		int resId = Application.getInstance().getResources().getIdentifier(String.format(DB_LOCAL_NAME,eventId), "raw", Application.getInstance().getApplicationPackageName());
		
		//Si elle est présent dans le package android, alors on va la copier et la lire
		return resId;
	}
	
	/**
	 * Stores the versionv4 property as the event's v4 version and reports whether that worked; a
	 * missing resource, a missing key (parseInt on null throws) or any other failure is swallowed
	 * and gives false.
	 */
	public boolean checkLocalVersionV4(long eventId) {
		boolean versionFound = false;
		// Version locale
		int resId = Application.getInstance().getResources().getIdentifier(String.format(VERSION_LOCAL_NAME,eventId), "raw", Application.getInstance().getApplicationPackageName());
		if(resId != 0) {
			try {
				InputStream versionStream = Application.getInstance().getResources().openRawResource(resId);
				
				Properties versionProperties = new Properties();
				versionProperties.load(versionStream);
				int versionNumberv4 = Integer.parseInt(versionProperties.getProperty("versionv4")); 
				
				Application.getInstance().setEventV4Version(eventId, versionNumberv4);
				
				versionFound = true;
			} catch(Exception e) {
			}
		}

		return versionFound;
	}
	
	/**
	 * Returns the version property of the shared properties resource, or 0 when no such resource
	 * exists, and copies the optional links, map colours, Twitter and news settings and menu line
	 * count into SharedPreferences under keys that carry the event id.
	 */
	public int checkLocalVersion(long eventId) throws DBInitException {
		int versionNumber = 0;

		// Version locale
		int resId = Application.getInstance().getResources().getIdentifier(String.format(VERSION_LOCAL_NAME,eventId), "raw", Application.getInstance().getApplicationPackageName());
		if(resId != 0) {
			try {
				InputStream versionStream = Application.getInstance().getResources().openRawResource(resId);
				
				Properties versionProperties = new Properties();
				versionProperties.load(versionStream);
				versionNumber = Integer.parseInt(versionProperties.getProperty("version"));
				
				// Edits are collected and applied once at the end, so an exception before apply,
				// such as a missing version or a non-numeric twitterorder or newsorder, leaves
				// preferences untouched and becomes a DBInitException.
				SharedPreferences.Editor edit = Application.getInstance().getPreferences().edit();
				
				// Lien de resa
				String bookingLink = versionProperties.getProperty("weblink");
				if(bookingLink != null) {
					edit.putString("weblink_"+eventId, bookingLink);
				}

				// Lien du site
				String wwwLink = versionProperties.getProperty("wwwlink");
				if(wwwLink != null) {
					edit.putString("wwwlink_"+eventId, wwwLink);
				}
				
				// Couleurs spécifiques de la map
				String mapColor = versionProperties.getProperty("mapcolors");
				if(mapColor != null) {
					edit.putString(String.format("key_map_colors_%d",eventId), mapColor);
				}

				// Twitter
				String twitterName = versionProperties.getProperty("twittername");
				if(twitterName != null) {
					edit.putString(eventId+"_twitter_name", twitterName);
				}
				
				String twitterOrderString = versionProperties.getProperty("twitterorder");
				if(twitterOrderString != null) {
					int twitterOrder = Integer.parseInt(twitterOrderString);
					edit.putInt(eventId+"_twitter_order", twitterOrder);
				}
				
				// News
				String newsName = versionProperties.getProperty("newsname");
				if(newsName != null) {
					edit.putString(eventId+"_news_name", newsName);
				}
				
				String newsOrderString = versionProperties.getProperty("newsorder");
				if(newsOrderString != null) {
					int newsOrder = Integer.parseInt(newsOrderString);
					edit.putInt(eventId+"_news_order", newsOrder);
				}
			
				String menuLines = versionProperties.getProperty("menuLines");
				
				if(menuLines != null) {
					// A bad menuLines value is skipped on its own instead of failing the whole
					// read.
					try {
						int lines = Integer.parseInt(menuLines);
						edit.putInt("evt_"+eventId+"_menu_lines", lines);
					} catch (Exception e) {
					}
				}
				
				edit.apply();
			} catch(Exception e) {
				throw new DBInitException("Error while retrieving version number in properties file while initDB: "+e.toString(), e);
			}
		}

		return versionNumber;
	}
	
	
	/**
	 * Asks the v4 service for the event's external data and parses it with InfoV4Parser into the
	 * event's own DAO session, which is where the AuthGeneral row is read from next; returns true
	 * only when that row is both activated and connected, while network and parse errors are
	 * logged and give false.
	 */
	public boolean launchPrelaunch(long eventId) {
		boolean prelaunchIsRequired = false;
		
		try {
			V4ServiceWrapper wrapper = RestAdapterFactory.buildV4RestService(eventId);
			
			Response response = wrapper.getExternalEventWithEventId(eventId);
			
			if(response != null) {
				try {
					// InfoV4Parser permet juste de récupérer mes informations pour AuthGeneral et faire ma vérification
					long size = response.getBody().length();
	
					InfoV4Parser parser = new InfoV4Parser(size, Application.getInstance().getDaoSession(eventId),
							eventId, false);
	
					InputStream in = response.getBody().in();
					parser.parse(in);
	
					// On a maintenant les infos du AuthGeneral, on vérifie que pre launch est allumé
					AuthGeneral authGeneral = Application.getInstance().getDaoSession(eventId).getAuthGeneralDao().queryBuilder().unique();
					
					if(authGeneral != null) {
						if(authGeneral.getActivated() && authGeneral.getConnected()) {
							prelaunchIsRequired = true;
						}
					}
				} catch (Exception e) {
					Timber.e("Error while parsing", e);
				}
			}
				
		} catch (RetrofitError e) {
			Timber.e("RequesterFactoryException while parsing Prelaunch route");
		}
		
		return prelaunchIsRequired;
	}
	
	/**
	 * Loads v4 data only while the stored v4 version is 0, trying a bundled database, then a
	 * bundled eventv4 JSON, and finally a server request. Returns true after a server request that
	 * threw nothing, otherwise whether a local source loaded, so with a v4 version already stored
	 * nothing runs and false is returned. MapperException or IOException from the request becomes
	 * GoomeoException, while a RetrofitError passes through.
	 */
	public boolean launchInitializationV4(long eventId) throws GoomeoException {
		// Variable signifiant si les données locales ont pu être chargées//
		boolean versionFound = false;
		
		// Variable d'état permettant de savoir si on a besoin de requêter les données//
		boolean needRequestAdvantDisplay = false;
		
		if(Application.getInstance().getEventV4Version(eventId) == 0) {
			// Progress starts at 0 with the second argument false; copyDatabase later posts its
			// own events with true.
			EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(eventId, false, 0));
			
			// Recherche si une base de donnée a été embarquée// 
			int resId = checkLocalDatabase(eventId);
			
			// Database embed//
			boolean isDatabaseEmbed = false;

			if(resId > 0) {
				try {
					isDatabaseEmbed = copyDatabase(resId, eventId);
					
					if(isDatabaseEmbed) {
						EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(eventId, false, 0));
						// Reading the versionv4 property is what sets the stored v4 version for a
						// copied database; testDatabase then decides whether the copy counts.
						checkLocalVersionV4(eventId);
						isDatabaseEmbed = Application.getInstance().testDatabase(eventId);
					}
				} catch (DBInitException e) {
					Timber.e(e, "Error while init Database embed!");
					isDatabaseEmbed = false;
				}
			}
			
			versionFound = isDatabaseEmbed;
			
			if(!isDatabaseEmbed) {
				// On a pas de base embarquée
				// Recherche un JSON embarqué contenant les données
				StreamAndLength streamAndLength = new StreamAndLength();
				
				int resIdJson = checkLocalJsonV4(eventId);
				
				if(resIdJson > 0) {
					// JSON embarqué//
					Timber.d("Le fichier JSON existe, on le parse");
					// The length comes from the resource's file descriptor, so it is the size as
					// packed in the APK before any decompression.
					streamAndLength.setLength(Application.getInstance().getResources().openRawResourceFd(resIdJson).getLength());
					streamAndLength.setStream(Application.getInstance().getResources().openRawResource(resIdJson));
					
					try {
						streamAndLength.setStream(StreamUtils.decompressIfNeeded(streamAndLength.getStream()));
						
						// Zip multiplier
						streamAndLength.setLength(streamAndLength.getLength() * 4);
				
						parseDataV4(streamAndLength.getStream(), streamAndLength.getLength(), eventId, false);
						
						versionFound = true;
					} catch (MapperException e) {
						// A failed local parse falls back to the server request below.
						needRequestAdvantDisplay = true;
						Timber.e(e, e.getMessage());
					} catch (IOException e) {
						needRequestAdvantDisplay = true;
						Timber.e(e, e.getMessage());
					}
				} else {
					Timber.d("Le fichier JSON n'existe pas, on le récupère");
					needRequestAdvantDisplay = true;
				}
			}
		}
		
		// On veut désormais afficher l'écran de chargement grâce à un "true"//
		if(Application.getInstance().getEventV4Version(eventId) == 0) {
			// Any path that leaves the v4 version at 0, including a JSON parse that stores none,
			// still forces the server request.
			needRequestAdvantDisplay = true;
		}
		
		boolean returnInitialisation = true;
		
		if(needRequestAdvantDisplay) {
			// requestPrelaunch's result is ignored, so the data request runs even after the login
			// screen was opened; the one-argument requestDataV4 swallows any GoomeoException, so
			// reaching the return gives true even if that request loaded nothing.
			try {
				// Avant de lancer le request, on fait quand même un test de pré launch
				requestPrelaunch(eventId);
				
				// Si vas ici, c'est que t'as pas de BDD ni de JSON
				// Alors tu lances une requête synchrone à la v4 pour te faire ton JSON.
				// Et si tu n'y arrives pas, alors tu throw l'exception
				requestDataV4(eventId);
		
			} catch (MapperException | IOException e) {
				Timber.e(e, "Exception lors du request ou parse à l'init");
				throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
			} 
		} else {
			// Without a server request, the result is whether a bundled database or JSON was
			// loaded.
			returnInitialisation = versionFound;
		}
		
		return returnInitialisation;
	}
	
	/**
	 * Loads v3 data when the stored event version is 0, trying a bundled database, then a bundled
	 * event JSON, then an inline minimal JSON, and asks the server only if a local JSON parse
	 * throws. It stores a higher version unless the thread was interrupted, and returns true when
	 * the version is positive and not below the start. E.g. start 0 with a bundled JSON giving 5
	 * stores 5 and returns true; start 7 skips loading and returns true; start 0 with every source
	 * giving 0 returns false.
	 */
	public boolean launchInitialization(long eventId) throws GoomeoException {
		int versionNumber;
		
		versionNumber = Application.getInstance().getEventVersion(eventId);
		int startVersion = versionNumber;
		Timber.d("Lancement de l'application avec version de départ : " + versionNumber);
		
		// On va commencer par initialiser les services pour charger les ressources
		imageLoader = new ImageRessourceProvider(Application.getInstance(), eventId);
		
		// Database embed//
		boolean isDatabaseEmbed = false;
		
		// Est-ce qu'on a besoin de requêter les données (échec du parsage local)
		boolean needRequestAdvantDisplay = false;
		
		if(versionNumber == 0) {
			EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(eventId, false, 0));
			
			// Recherche si une base de donnée a été embarquée// 
			int resId = checkLocalDatabase(eventId);
			
			if(resId > 0) {
				try {
					isDatabaseEmbed = copyDatabase(resId, eventId);
					if(isDatabaseEmbed) {
						EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(eventId, false, 0));
						// For a copied database the version comes from the properties resource; if
						// testDatabase then rejects the copy, the JSON path or the server request
						// below replaces this number.
						versionNumber = checkLocalVersion(eventId);
						isDatabaseEmbed = Application.getInstance().testDatabase(eventId);
					}
				} catch (DBInitException e) {
					Timber.e(e, "Error while init Database embed!");
					isDatabaseEmbed = false;
				}
			}
			
			if(!isDatabaseEmbed) {
				// On a pas de base embarquée
				// Recherche un JSON embarqué contenant les données
				int resIdJson = checkLocalJson(eventId);
				
				StreamAndLength streamAndLength = new StreamAndLength();
				
				long length = 0;
				
				if(resIdJson > 0) {
					// JSON embarqué//
					Timber.d("Le fichier JSON existe, on le parse");
					
					// Same size handling as the v4 path: packed length, then times 4 once
					// decompression is set up.
					length = Application.getInstance().getResources().openRawResourceFd(resIdJson).getLength();
					streamAndLength.setLength(length);
					streamAndLength.setStream(Application.getInstance().getResources().openRawResource(resIdJson));
					
					try {
						streamAndLength.setStream(StreamUtils.decompressIfNeeded(streamAndLength.getStream()));
						
						// Zip multiplier
						streamAndLength.setLength(streamAndLength.getLength() * 4);
				
						versionNumber = parseData(streamAndLength, eventId);
						
					} catch (MapperException e) {
						needRequestAdvantDisplay = true;
						Timber.e(e, e.getMessage());
					} catch (IOException e) {
						needRequestAdvantDisplay = true;
						Timber.e(e, e.getMessage());
					}
				} else {
					Timber.d("Le fichier JSON n'existe pas, on le récupère");
					
					// With no bundled JSON, this inline event document is parsed instead of asking
					// the server, so the version becomes whatever the mapper reads from it; only a
					// parse exception leads to requestData.
					String xmlTest = "{\"event\":{\"version\":1}}\"";
					
					streamAndLength.setStream(new ByteArrayInputStream(xmlTest.getBytes()));
					// The length is a character count, equal to the byte count here because the
					// text is ASCII.
					streamAndLength.setLength(xmlTest.length());
					
					
					try {
						streamAndLength.setStream(StreamUtils.decompressIfNeeded(streamAndLength.getStream()));
						
						// Zip multiplier
						streamAndLength.setLength(streamAndLength.getLength() * 4);
				
						versionNumber = parseData(streamAndLength, eventId);
						
					} catch (MapperException e) {
						needRequestAdvantDisplay = true;
						Timber.e(e, e.getMessage());
					} catch (IOException e) {
						needRequestAdvantDisplay = true;
						Timber.e(e, e.getMessage());
					}
				}
			}
		}
		
		boolean returnInitialisation = false;
		
		if(needRequestAdvantDisplay) {
			// Reached only when a local parse threw; requestData already turns a
			// RequesterException into GoomeoException, and a MapperException is wrapped here.
			try {
				// Le parsage local a échoué : on lance une requête synchrone pour récupérer le JSON.
				// Et si on n'y arrive pas, alors on throw l'exception
				versionNumber = requestData(eventId);
		
			} catch (MapperException e) {
				Timber.e(e, "MapperException lors du parsage à l'init");
				throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
			}
		} 

			// An interrupted thread keeps the old stored version, though the return value below is
			// still computed from the new number.
			if(!Thread.currentThread().isInterrupted()) {
				if(versionNumber > startVersion) {
					Application.getInstance().setEventVersion(eventId, versionNumber);
				}
			}

		returnInitialisation = versionNumber >= startVersion && versionNumber > 0;
		
		return returnInitialisation;
	}
	
	/**
	 * Copies the bundled database onto the event's database path, overwriting any file there, and
	 * returns true whenever no exception was thrown; each failure is wrapped in DBInitException.
	 */
	private boolean copyDatabase(int resId, long eventId) throws DBInitException {
		String dbpath = Application.getInstance().getDbPath(eventId);
		int readLength = 1024;
		
		InputStream bzipInputStream;
		InputStream inputStream;
		
		try {
			inputStream = Application.getInstance().getResources().openRawResource(resId);
			bzipInputStream = StreamUtils.decompressIfNeeded(inputStream);
		} catch (Exception e) {
			throw new DBInitException("Error while initializing inputStream into bzipStream: "+e.toString(), e);
		}
		
		OutputStream myOutput;
		try {
			myOutput = new FileOutputStream(dbpath, false);
		} catch (Exception e) {
			throw new DBInitException("Error while creating FileOutputStream: "+e.toString(), e);
		}

		
		if(myOutput != null) {
			NotifyInitUpdateProgressEvent notifyInitUpdateProgressEvent;
            byte[] buffer = new byte[readLength];

            try {
            	int length;
            	
            	// Progress is measured against 3.3 times the bytes available from the raw stream,
            	// e.g. 1000 available gives 3300, and 1650 bytes written shows 50; the figure can
            	// pass 100 when the real output is larger.
            	int initialSize = (int) (inputStream.available() * 3.3);
        		long currentSize = 0;
        		
        		// One event object is created and reposted after each read of up to 1024 bytes
        		// with its progress updated.
        		notifyInitUpdateProgressEvent = new NotifyInitUpdateProgressEvent(eventId, true, 0);
            		EventBus.getDefault().post(notifyInitUpdateProgressEvent);
            	
            	// read returns -1 at end of stream, which ends the loop.
            	while((length = bzipInputStream.read(buffer))> 0){
            		myOutput.write(buffer, 0, length);
            		
            		currentSize+=length;
            		
            		notifyInitUpdateProgressEvent.setProgress((int)(((float)currentSize / initialSize) * 100));
            		EventBus.getDefault().post(notifyInitUpdateProgressEvent);
            	}
            } catch (Exception e) {
            	throw new DBInitException("Error while copying DB File: "+e.toString(), e);
            } finally {
        		try {
        			myOutput.flush();
        		} catch (Exception e) {}
        		
        		try {
        			myOutput.close();
        		} catch (Exception e) {}
        		
        		try {
        			bzipInputStream.close();
        		} catch (Exception e) {}
        		
        		try {
        			inputStream.close();
        		} catch (Exception e) {}
        	}
		}
		
		return true;
	}
	
	/**
	 * streamLength and isSilent reach EventV4Parser unchanged, and the parsed data goes into the
	 * event's DAO session.
	 */
	private void parseDataV4(InputStream inputStream, long streamLength, long eventId, boolean isSilent) throws MapperException {
		EventV4Parser eventV4Parser = new EventV4Parser(streamLength, Application.getInstance().getDaoSession(eventId), eventId, isSilent);
		eventV4Parser.parse(inputStream);
	}
	
	/**
	 * Builds a JSON mapper for the event part sized by the given length, attaches the image loader
	 * after calling its initLoadRessources, and returns the version number the mapper reports.
	 */
	private int parseData(StreamAndLength streamAndLength, long eventId) throws MapperException {
		int versionNumber;
		
		MapperFactory mapperfactory = new MapperFactory();
		
		mMapper = mapperfactory.factory("json", MapperFactory.Part.EVENT, streamAndLength.getLength());
		
		// requestData is public and can run without launchInitialization, in which case no loader
		// exists yet.
		if(imageLoader == null) {
			imageLoader = new ImageRessourceProvider(Application.getInstance(), eventId);
		}
		
		imageLoader.initLoadRessources();
		
		mMapper.setImageRessourceLoader(imageLoader);
		
		versionNumber = mMapper.map(streamAndLength.getStream(), eventId, false, streamAndLength != null ? streamAndLength.getLength() : -1);
		
		return versionNumber;
	}
	
	/**
	 * Fetches the v3 event stream through the Event requester and parses it, returning the parsed
	 * version, or 0 when the stream is missing or the thread was interrupted; a RequesterException
	 * becomes GoomeoException.
	 */
	public int requestData(long eventId) throws GoomeoException, MapperException {
		int versionNumber = 0;
		
		try {
			RequesterFactory requesterFactory = new RequesterFactory();
			
			EventRequester eventRequester = (EventRequester) requesterFactory.factory(RequesterFactory.TYPE.Event);
			
			// On récupère le streamAndLength depuis le Retrofit
			StreamAndLength streamAndLength = eventRequester.requestStreamAndLength(eventId);
			
			// Une fois récupéré, on vérifie qu'il n'est pas null et que le stream ne l'est pas non plus
			if(streamAndLength != null && streamAndLength.getStream() != null && !Thread.currentThread().isInterrupted()) {
				// Si OK, alors on parse
				versionNumber = parseData(streamAndLength, eventId);
			}
		} catch (RequesterException e) {
			Timber.e(e, "RequesterFactoryException lors du parsage à l'init");
			throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
		}
		
		return versionNumber;
	}
	
	
	
	/**
	 * Returns true only when it started the profile login screen, that is when prelaunch is
	 * required and the profile isn't connected.
	 */
	private boolean requestPrelaunch(long eventId) {
		boolean returnInitialisation = false;
		
		// Avant de lancer le request, on fait quand même un test de pré launch
		if(InitProvider.getInstance().launchPrelaunch(eventId) && !ProfileModuleProvider.getInstance(eventId).isConnected()) {
			// Prelaunch activé et utilisateur non connecté : on dispatch sur la connexion du profil
			Intent prelaunchLogin = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
			prelaunchLogin.putExtra("isPrelaunch", true);
			prelaunchLogin.putExtra("key_dispatch_and_replace", true);
			// Needed because the activity is started from the Application context rather than from
			// an activity.
			prelaunchLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			prelaunchLogin.setAction("key_dispatch_profile_connection");
			prelaunchLogin.putExtra("key_event_id", eventId);
			Application.getInstance().startActivity(prelaunchLogin);
			
			returnInitialisation = true;
		}
		
		return returnInitialisation;
	}
	
	/**
	 * Unlike the two-argument form, a GoomeoException is swallowed and 0 is returned; RetrofitError,
	 * IOException and MapperException propagate.
	 */
	public int requestDataV4(long eventId) throws IOException, MapperException {
		try {
			return requestDataV4(eventId, false);
		} catch (RetrofitError e) {
			throw e;
		} catch(GoomeoException exception) {
		}
		
		return 0;
	}
	
	/**
	 * Requests the v4 event, passing the stored v4 version when silent and none otherwise, and
	 * parses the response when it has a body. It returns 0 whenever it returns; a RetrofitError is
	 * logged and rethrown, and an IOException is rethrown unchanged.
	 */
	public int requestDataV4(long eventId, boolean isSilent) throws IOException, MapperException, GoomeoException {
		try {
		V4ServiceWrapper wrapper = RestAdapterFactory.buildV4RestService(eventId);
		
		Response response;
			
		if(isSilent) {
			// Mode silencieux : on demande l'event à partir de la version v4 connue
			response = wrapper.getEvent(Application.getInstance().getEventV4Version(eventId));
		} else {
			// Sinon, on envoie le getEvent sans version
			response = wrapper.getEvent();
		}
		
		if(response != null && response.getBody() != null) {
			parseDataV4(response.getBody().in(), response.getBody().length(), eventId, isSilent);
		}
		
		} catch (RetrofitError e) {
			Timber.e(e, "RequesterFactoryException lors du parsage à l'init");
			throw e;
		} catch (IOException e) {
			throw e;
		}
		
		return 0;
	}
	
	public void removeCache(long eventId) {
		// Uses the event's current DAO session.
		removeCache(eventId, Application.getInstance().getDaoSession(eventId));
	}
	
	/**
	 * Empties the event's tables first, then resets state held by the networking, splash, splash
	 * design and home providers, and sets MyVisit's should-ask-download flag.
	 */
	public void removeCache(long eventId, DaoSession session) {
		// Vider la base de donnée de l'application
		removeDatabase(eventId, session);
		
		// Vider les caches persos
		NetworkingModuleProvider.getInstance().clearAll();
		SplashProvider.resetSingleton();
		SplashDesignProvider.resetSingleton();
		HomeProvider.resetSingleton();
		
		//Supprimer ma précédente donnée de MyVisit
		MyVisitModuleProvider myVisitModuleProvider = MyVisitModuleProvider.getInstance();
		myVisitModuleProvider.setShouldAskDownload(true);
	}
	
	public void removeDatabase(long eventId) {
		removeDatabase(eventId, Application.getInstance().getDaoSession(eventId));
	}
	
	/**
	 * Clears the stored versions, then drops and recreates every table, then resets the event
	 * language; any exception is only logged, so once one step fails the later ones are skipped
	 * silently.
	 */
	public void removeDatabase(long eventId, DaoSession session) {
		try {
			Application.getInstance().removeVersions(eventId);

			DaoMaster.dropAllTables(session.getDatabase(), true);
			DaoMaster.createAllTables(session.getDatabase(), true);

			Application.getInstance().resetEventLang(eventId);
		} catch(Exception e) {
			Timber.e("Couldn't remove database", e);
		}
	}
	
	/**
	 * The next getInstance call builds a fresh instance.
	 */
	public static void resetSingleton() {
		instance = null;
	}
}
