/*
 * Parses a scanned QR code with ZXing and, when the content is an address book entry, builds an
 * Encounter from it and fetches the encounter DAO of the current session.
 */
package com.alsadex.dispatchers;

import android.content.Context;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.alsadex.Application;
import com.alsadex.models.Encounter;

public class LeadsQRCodeDispatcher {

	private Context mContext;
	
	private long mEventID;
	
	public LeadsQRCodeDispatcher(Context context, long eventId) {
		mContext = context;
		mEventID = eventId;
	}

	/**
	 * Always returns false. A parsed result that is not an address book entry is passed on as
	 * null and ignored.
	 */
	public boolean dispatch(Result rawResult) {
		Object parsed = ResultParser.parseResult(rawResult);
		// Any other parsed type, such as a plain URL or text, becomes null, so saveBadge does
		// nothing for it.
		AddressBookParsedResult result = parsed instanceof AddressBookParsedResult ? (AddressBookParsedResult) parsed : null;
		saveBadge(result, rawResult);
		return false;
	}

	private void saveBadge(AddressBookParsedResult result, Result rawResult) {
		if (result != null) {
			Encounter encounter = new Encounter(result);
			Application.getInstance().getCurrentDaoSession().getEncounterDao();
			
		}
	}

}
