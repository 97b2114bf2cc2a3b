/*
 * Logs a driver or badge in for an event against the V3 backend, then stores the returned profile
 * as the user's own visit card. Subscribers receive OnV3LoginStarted before the request, then
 * exactly one OnV3LoginError or OnV3LoginSuccess, all on the default EventBus. The response is
 * inflated to text. A literal "ko" means an authentication failure; anything else is parsed as
 * JSON into V3Service.LoginResult.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Encounter;
import com.alsadex.providers.AccountProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.v3.V3Service;
import com.alsadex.requesters.v3.old.DriverConnectRequester;
import com.alsadex.sforl.R;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.StreamUtils;

import java.io.InputStream;
import java.util.Date;

import timber.log.Timber;

public class V3LoginService extends IntentService {

	/**
	 * type is 0 for rejected credentials, 1 for no connection and 2 for any other request or
	 * parsing failure.
	 */
	public static class OnV3LoginError {
		private long eventID;
		private String message;
		private int type;
		public OnV3LoginError(long eventID, String message,int type) {
			this.eventID = eventID;
			this.message = message;
			this.type = type;
		}
		public long getEventID() {
			return eventID;
		}
		public String getMessage() {
			return message;
		}
	}

	public static class OnV3LoginSuccess {
		private long eventID;
		private Encounter encounter;

		public OnV3LoginSuccess(long eventID, Encounter encounter) {
			this.eventID = eventID;
			this.encounter = encounter;
		}

		public Encounter getEncounter() {
			return encounter;
		}

		public long getEventID() {
			return eventID;
		}
	}

	public static class OnV3LoginStarted{
		private long eventID;
		public OnV3LoginStarted(long eventID) {
			this.eventID = eventID;
		}
		public long getEventID() {
			return eventID;
		}
	}

	public V3LoginService() {
		super(V3Service.class.getName());
	}

	/**
	 * The extra keys must match those read in onHandleIntent; a missing id reads as 0 and the
	 * request is still sent.
	 */
	public static void startIntent(Context context, long eventID, String badge, String driverID) {
		Intent intent = new Intent(context, V3LoginService.class);
		intent.putExtra("extra_event_id", eventID);
		intent.putExtra("extra_badge", badge);
		intent.putExtra("extra_driver", driverID);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		long eventID = intent.getLongExtra("extra_event_id", 0);
		String badge = intent.getStringExtra("extra_badge");
		String driver = intent.getStringExtra("extra_driver");
		// Without a connection no request is made and only the error event is posted, without
		// OnV3LoginStarted.
		if(!NetworkUtils.hasNetwork()) {
			EventBus.getDefault().post(new OnV3LoginError(eventID, getString(R.string.err_no_connection),1));
		} else {
			// Subscribers get OnV3LoginStarted before the request, and a null stream
			// posts an error event.
			EventBus.getDefault().post(new OnV3LoginStarted(eventID));
			InputStream in;
			try {
				DriverConnectRequester requester = new DriverConnectRequester();
				in = requester.request(eventID, driver,null,null,badge);
				if(in == null) {
					EventBus.getDefault().post(new OnV3LoginError(eventID, getString(R.string.error_unknown_try_later),2));
					return;
				}
			} catch(Exception e) {
				Timber.e(e, "Error occured while login in");
				EventBus.getDefault().post(new OnV3LoginError(eventID, getString(R.string.error_unknown_try_later),2));
				return;
			}
			// A "ko" body is checked before parsing because it is not valid login JSON.
			String result = StreamUtils.getInflatedString(in);
			if("ko".equals(result)) {
				EventBus.getDefault().post(new OnV3LoginError(eventID, getString(R.string.error_auth),0));
				return;
			}
			ObjectMapper mapper = JacksonUtils.buildObjectMapper();
			V3Service.LoginResult loginResult;
			try {
				// Any parse failure, including unexpected fields if the mapper rejects them, ends
				// with a type 2 error event.
				loginResult = mapper.readValue(result, V3Service.LoginResult.class);
			} catch(Exception e) {
				Timber.e(e, "Exception parsing %s into V3Service.LoginResult class", result);
				EventBus.getDefault().post(new OnV3LoginError(eventID, getString(R.string.error_unknown_try_later),2));
				return;
			}

            // Only the driver value "badgev" registers or updates a stored account, keyed by the
            // badge.
            if ("badgev".equals(driver)) {
                AccountProvider.getInstance().registerOrUpdateAccount("account_code_visit",driver,null,null,badge);
            }

            // Updates the stored visit card in place if one exists; otherwise a new card is
            // created and marked as the user's own.
            Encounter encounter = NetworkingModuleProvider.getInstance().getMyVisitCard();
            if(encounter == null) {
				encounter = new Encounter();
				encounter.setMyCarte(true);
			}
			encounter.setBadge(loginResult.getEbadge());
			encounter.setCompany(loginResult.getCompany());
			// A timestamp of 0 or less leaves the card's existing date, or none for a new card.
			if(loginResult.getTimestamp() > 0) {
				encounter.setDate(new Date(loginResult.getTimestamp()));
			}
			encounter.setFirstname(loginResult.getFirstname());
			encounter.setLastname(loginResult.getLastname());
			encounter.setFunction(loginResult.getPosition());
			encounter.setMail(loginResult.getEmail());
			encounter.setPhone(loginResult.getTel());
			encounter.setSite(loginResult.getUrl());
			// Persisted before the success event, so subscribers that read the stored card see the
			// new values.
			NetworkingModuleProvider.getInstance().persistMyVisitCard(encounter, true);
			if(loginResult.getBookmarks() != null) {
			}
			// The event carries the same Encounter that was just persisted.
			EventBus.getDefault().post(new OnV3LoginSuccess(eventID, encounter));
		}
	}
}
