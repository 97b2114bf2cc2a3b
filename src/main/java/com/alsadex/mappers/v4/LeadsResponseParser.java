/*
 * Turns a leads sync response into a SyncLeadsList and writes its contents into the local greenDAO
 * tables. parse reads the whole JSON tree and passes it to parseSyncLeads. That method walks the
 * "sheets" array, fills one SyncLeads per sheet through the parseX helpers and stores each one
 * through insertInDao. It then removes local rows for deleted encounters that no sheet marked as
 * deleted, saves preference snapshots, and handles the top-level "qualifiers" array the same way.
 * isVCard decides whether leads are matched by numeric id or by badge, and it is asked again at
 * every lookup.
 */
package com.alsadex.mappers.v4;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsadex.Application;
import com.alsadex.common.busevents.leads.OnLeadsQualifierSyncEvent;
import com.alsadex.common.busevents.leads.OnScannedLeadsSyncEvent;
import com.alsadex.common.tasks.LeadsLicenceTask;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.dispatchers.QrCodeDispatcher;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsError;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.models.SyncLeadsTypeData;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Parser for one leads sync response. It relies on mDaoSession and mEventId inherited from
 * V4Parser. Sheet results go both into the returned SyncLeadsList and into the Encounter,
 * LeadsEncounter and LeadsQualifierQualifiers tables.
 */
public class LeadsResponseParser extends V4Parser {

	/**
	 * Used as a set: every value put is true, and only the keys are ever read. A key is the
	 * encounter id as a string in vCard mode, otherwise the badge. The map is filled and emptied
	 * only inside parseSyncLeads, and nothing clears it, so its keys stay on the instance across
	 * calls.
	 */
	private HashMap<String, Boolean> deleteHashMap = new HashMap<String, Boolean>();

	/**
	 * Passes the size, session and event id straight to V4Parser along with a fixed true flag;
	 * there is no other setup.
	 */
	public LeadsResponseParser(long totalLength, DaoSession daoSession, long eventId) {
		super(totalLength, daoSession, eventId, true);
	}

	/**
	 * Reads the entire response into memory as a JsonNode tree before any parsing, then returns
	 * the list that parseSyncLeads fills. Only IOException is wrapped in MapperException; runtime
	 * errors from parseSyncLeads, such as a failed ArrayNode cast, pass through unwrapped.
	 */
	@Override
	public SyncLeadsList parse(JsonParser jp) throws MapperException {

		SyncLeadsList syncLeads = new SyncLeadsList();
		try {
			JsonNode rootNode = jp.readValueAsTree();

			parseSyncLeads(rootNode, syncLeads);

		} catch (IOException e) {
			throw new MapperException(e);
		}

		return syncLeads;
	}

	/**
	 * The order of steps matters. The delete keys are gathered before the sheet loop, which
	 * removes the keys the server confirms. The leftover rows are deleted only after every sheet
	 * is seen. The sync list snapshot is written after the loop because insertInDao reads the
	 * previous snapshot while the loop runs.
	 */
	public void parseSyncLeads(JsonNode rootNode, SyncLeadsList syncLeads) {
		// path never returns null, but for an absent key it returns a missing node, and the
		// ArrayNode cast below then throws ClassCastException. The same applies to "qualifiers".
		JsonNode sheets = rootNode.path("sheets");

		JsonNode qualifiers = rootNode.path("qualifiers");

		Iterator<JsonNode> sheetIterator = ((ArrayNode)sheets).elements();

		// A separate list from syncLeads. insertInDao adds to it only the earlier snapshot entries
		// for leads that failed this time, and it is then saved as the new snapshot.
		SyncLeadsList syncedLeads = new SyncLeadsList();

		List<LeadsEncounter> leadsEncounters = Application.getInstance().getLeadsEncounterSharedPreferences(mEventId);
		
		// Collects the keys of every stored encounter flagged as deleted. A null flag counts as
		// false, so such an encounter is not collected. Example: stored badges A (deleted), B
		// (deleted) and C (not deleted) give keys {A, B}.
		if(!CollectionsUtils.isEmpty(leadsEncounters)){

			for (LeadsEncounter lE : leadsEncounters) {
				if (lE != null && BooleanUtils.falseIfNull(lE.getIsDeleted())) {
					if (isVCard()){	
						deleteHashMap.put(String.valueOf(lE.getId()), true);
					} else {
						deleteHashMap.put(lE.getBadge(), true);
					}
				}
			}

		}
		
		// Each sheet key is optional; a missing or JSON-null key leaves the SyncLeads field at its
		// default. The helpers are called in this order, so content is parsed before insertInDao
		// reads it.
		while(sheetIterator.hasNext()){
			SyncLeads sL = new SyncLeads();

			JsonNode sheetNode = sheetIterator.next();

			if (sheetNode.hasNonNull("badge_id")) {
				sL.setBadgeId(sheetNode.get("badge_id").asText());
			}

			if (sheetNode.hasNonNull("comments")) {
				JsonNode commentsNode = sheetNode.get("comments");
				parseComments(commentsNode, sL);
			}

			if (sheetNode.hasNonNull("content")) {
				JsonNode contentNode = sheetNode.get("content");
				parseContent(contentNode, sL);
			}

			if (sheetNode.hasNonNull("qualifiers")) {
				JsonNode qualifiersNode = sheetNode.get("qualifiers");
				parseLeadsQualifiers(qualifiersNode, sL);
			}

			if (sheetNode.hasNonNull("lastUpdate")) {
				sL.setLastUpdate(sheetNode.get("lastUpdate").asLong());
			}

			if (sheetNode.hasNonNull("delete")) {
				sL.setDelete(sheetNode.get("delete").asBoolean());
			}

			if (sheetNode.hasNonNull("error")) {
				JsonNode errorNode = sheetNode.get("error");
				parseError(errorNode, sL);
			}
			
			// A sheet with delete true removes its badge from the pending keys. Continuing the
			// example, a sheet for A with delete true leaves {B}. A sheet for C does nothing
			// because C was never a key.
			if (BooleanUtils.falseIfNull(sL.getDelete())) {
				String badgeIdFromServer = sL.getBadgeId();
				if (deleteHashMap.containsKey(badgeIdFromServer)) {
					deleteHashMap.remove(badgeIdFromServer);
				}
			}

			// Every sheet is added to the returned list, whether or not it carries an error.
			syncLeads.addSyncLeads(sL);

			insertInDao(sL, syncedLeads);

		}
		// Keys still left belong to encounters deleted locally but not confirmed by any sheet.
		// Each one is looked up by id or badge. The row is deleted only if it is marked
		// synchronized; a null flag counts as not synchronized, so that row stays. unique()
		// returns null when no row matches.
		if (!deleteHashMap.isEmpty()) {
			for (String badge : deleteHashMap.keySet()) {
				LeadsEncounter lE = mDaoSession.getLeadsEncounterDao().queryBuilder().where(isVCard() ? LeadsEncounterDao.Properties.Id.eq(badge) : LeadsEncounterDao.Properties.Badge.eq(badge)).build().unique();
				if (lE != null && BooleanUtils.falseIfNull(lE.getIsSynchronized())) {
					mDaoSession.getLeadsEncounterDao().delete(lE);
				}
			}
		}

		// Runs after all sheet rows and deletions are written.
		Application.getInstance().updateLeadsEncounterSharedPreferences(mEventId);
		// Overwrites the snapshot that insertInDao read from during the loop, so the next sync
		// sees this run's failures.
		LeadsLicenceTask.setPrefsSyncLeadsList(mEventId, syncedLeads);

		// Each qualifier entry is read the same way as a sheet: every key is optional and null
		// values are skipped. The entry is both returned and stored through the qualifier overload
		// of insertInDao.
		Iterator<JsonNode> qualifIterator = ((ArrayNode)qualifiers).elements();

		while(qualifIterator.hasNext()){
			SyncLeadsQualifiers qualif = new SyncLeadsQualifiers();

			JsonNode qualifNode = qualifIterator.next();

			if (qualifNode.hasNonNull("id")) {
				qualif.setId(qualifNode.get("id").asText());
			}
			
			if (qualifNode.hasNonNull("unik")) {
				qualif.setUnik(qualifNode.get("unik").asText());
			}
			
			if (qualifNode.hasNonNull("value")) {
				qualif.setValue(qualifNode.get("value").asText());
			}
			
			if (qualifNode.hasNonNull("account_id")) {
				qualif.setAccount_id(qualifNode.get("account_id").asText());
			}
			
			if (qualifNode.hasNonNull("isCustom")) {
				qualif.setIsCustom(qualifNode.get("isCustom").asBoolean());
			}
			
			if (qualifNode.hasNonNull("isEditable")) {
				qualif.setIsEditable(qualifNode.get("isEditable").asBoolean());
			}
			
			if (qualifNode.hasNonNull("lastUpdate")) {
				qualif.setLastUpdate(qualifNode.get("lastUpdate").asLong());
			}

			syncLeads.addSyncLeadsQualifiers(qualif);

			insertInDao(qualif);

		}

		// Called once, after every qualifier row is written.
		Application.getInstance().updateLeadsQualifierSharedPreferences(mEventId);

	}

	/**
	 * Passes each element's text with its array index, so element 0 goes to position 0. A numeric
	 * element is passed as its text form. A non-array node makes the cast throw.
	 */
	public void parseComments(JsonNode commentsNode, SyncLeads sL){
		ArrayNode array = (ArrayNode) commentsNode;

		for(int i = 0; i < array.size(); i++){
			String c = array.get(i).asText();
			sL.setComment(c, i);
		}
	}

	/**
	 * Copies each flat string field that is present and not null into the lead's content object;
	 * absent keys leave the field unchanged. Number and boolean values arrive as text through
	 * asText. The three nested arrays at the end fill the list fields that insertInDao uses only
	 * in vCard mode.
	 */
	public void parseContent(JsonNode contentNode, SyncLeads sL){
		if (contentNode.hasNonNull("date_scan")) {
			sL.getSyncLeadsContent().setDate_scan(contentNode.get("date_scan").asText());
		}
		
		if (contentNode.hasNonNull("firstname")) {
			sL.getSyncLeadsContent().setFirstname(contentNode.get("firstname").asText());
		}
		
		if (contentNode.hasNonNull("lastname")) {
			sL.getSyncLeadsContent().setLastname(contentNode.get("lastname").asText());
		}
		
		if (contentNode.hasNonNull("function")) {
			sL.getSyncLeadsContent().setFunction(contentNode.get("function").asText());
		}
		
		if (contentNode.hasNonNull("company")) {
			sL.getSyncLeadsContent().setCompany(contentNode.get("company").asText());
		}
		
		if (contentNode.hasNonNull("address")) {
			sL.getSyncLeadsContent().setAddress(contentNode.get("address").asText());
		}
		
		if (contentNode.hasNonNull("city")) {
			sL.getSyncLeadsContent().setCity(contentNode.get("city").asText());
		}
		
		if (contentNode.hasNonNull("country")) {
			sL.getSyncLeadsContent().setCountry(contentNode.get("country").asText());
		}
		
		if (contentNode.hasNonNull("phone_mobile")) {
			sL.getSyncLeadsContent().setPhone_mobile(contentNode.get("phone_mobile").asText());
		}
		
		if (contentNode.hasNonNull("phone")) {
			sL.getSyncLeadsContent().setPhone(contentNode.get("phone").asText());
		}
		
		if (contentNode.hasNonNull("email")) {
			sL.getSyncLeadsContent().setEmail(contentNode.get("email").asText());
		}
		
		if (contentNode.hasNonNull("region")) {
			sL.getSyncLeadsContent().setRegion(contentNode.get("region").asText());
		}
		
		if (contentNode.hasNonNull("sign")) {
			sL.getSyncLeadsContent().setSign(contentNode.get("sign").asText());
		}
		
		if (contentNode.hasNonNull("store_code")) {
			sL.getSyncLeadsContent().setStore_code(contentNode.get("store_code").asText());
		}
		
		if (contentNode.hasNonNull("rpps")) {
			sL.getSyncLeadsContent().setRPPS(contentNode.get("rpps").asText());
		}
		
		if (contentNode.hasNonNull("average_basket")) {
			sL.getSyncLeadsContent().setAverage_basket(contentNode.get("average_basket").asText());
		}
		
		if (contentNode.hasNonNull("referenced_mark")) {
			sL.getSyncLeadsContent().setReferenced_mark(contentNode.get("referenced_mark").asText());
		}
		
		if (contentNode.hasNonNull("civility")) {
			sL.getSyncLeadsContent().setCivility(contentNode.get("civility").asText());
		}
		
		if (contentNode.hasNonNull("login")) {
			sL.getSyncLeadsContent().setLogin(contentNode.get("login").asText());
		}
		
		if (contentNode.hasNonNull("type")) {
			sL.getSyncLeadsContent().setType(contentNode.get("type").asText());
		}
		
		if (contentNode.hasNonNull("room")) {
			sL.getSyncLeadsContent().setRoom(contentNode.get("room").asText());
		}
		
		if (contentNode.hasNonNull("function_code")) {
			sL.getSyncLeadsContent().setFunction_code(contentNode.get("function_code").asText());
		}
		
		if (contentNode.hasNonNull("entity_code")) {
			sL.getSyncLeadsContent().setEntity_code(contentNode.get("entity_code").asText());
		}
		
		if (contentNode.hasNonNull("guest_id")) {
			sL.getSyncLeadsContent().setGuest_id(contentNode.get("guest_id").asText());
		}
		
		if (contentNode.hasNonNull("company_id")) {
			sL.getSyncLeadsContent().setCompany_id(contentNode.get("company_id").asText());
		}
		
		if (contentNode.hasNonNull("exhibitor_mnemonic")) {
			sL.getSyncLeadsContent().setExhibitor_mnemonic(contentNode.get("exhibitor_mnemonic").asText());
		}
		
		if (contentNode.hasNonNull("elected_id")) {
			sL.getSyncLeadsContent().setElected_id(contentNode.get("elected_id").asText());
		}
		
		if (contentNode.hasNonNull("identity_id")) {
			sL.getSyncLeadsContent().setIdentity_id(contentNode.get("identity_id").asText());
		}
		
		if (contentNode.hasNonNull("business_name")) {
			sL.getSyncLeadsContent().setBusiness_name(contentNode.get("business_name").asText());
		}
		
		if (contentNode.hasNonNull("company1")) {
			sL.getSyncLeadsContent().setCompany1(contentNode.get("company1").asText());
		}
		
		if (contentNode.hasNonNull("company2")) {
			sL.getSyncLeadsContent().setCompany2(contentNode.get("company2").asText());
		}
		
		if (contentNode.hasNonNull("address1")) {
			sL.getSyncLeadsContent().setAddress1(contentNode.get("address1").asText());
		}
		
		if (contentNode.hasNonNull("address2")) {
			sL.getSyncLeadsContent().setAddress2(contentNode.get("address2").asText());
		}
		
		if (contentNode.hasNonNull("mailbox")) {
			sL.getSyncLeadsContent().setMailbox(contentNode.get("mailbox").asText());
		}
		
		if (contentNode.hasNonNull("postcode")) {
			sL.getSyncLeadsContent().setPostcode(contentNode.get("postcode").asText());
		}
		
		if (contentNode.hasNonNull("company_count")) {
			sL.getSyncLeadsContent().setCompany_count(contentNode.get("company_count").asText());
		}
		
		if (contentNode.hasNonNull("entity_type")) {
			sL.getSyncLeadsContent().setEntity_type(contentNode.get("entity_type").asText());
		}
		
		if (contentNode.hasNonNull("ce_secretary")) {
			sL.getSyncLeadsContent().setCe_secretary(contentNode.get("ce_secretary").asText());
		}
		
		if (contentNode.hasNonNull("email_ce")) {
			sL.getSyncLeadsContent().setEmail_ce(contentNode.get("email_ce").asText());
		}
		
		if (contentNode.hasNonNull("vote_date")) {
			sL.getSyncLeadsContent().setVote_date(contentNode.get("vote_date").asText());
		}
		
		if (contentNode.hasNonNull("elected_email")) {
			sL.getSyncLeadsContent().setElected_email(contentNode.get("elected_email").asText());
		}
		
		if (contentNode.hasNonNull("phone_fax")) {
			sL.getSyncLeadsContent().setPhone_fax(contentNode.get("phone_fax").asText());
		}
		
		if (contentNode.hasNonNull("phone_ce")) {
			sL.getSyncLeadsContent().setPhone_ce(contentNode.get("phone_ce").asText());
		}
		
		if (contentNode.hasNonNull("fax_ce")) {
			sL.getSyncLeadsContent().setFax_ce(contentNode.get("fax_ce").asText());
		}
		
		if (contentNode.hasNonNull("guest")) {
			sL.getSyncLeadsContent().setGuest(contentNode.get("guest").asText());
		}
		
		if (contentNode.hasNonNull("website")) {
			sL.getSyncLeadsContent().setWebsite(contentNode.get("website").asText());
		}
		
		if (contentNode.hasNonNull("social_twitter")) {
			sL.getSyncLeadsContent().setSocial_twitter(contentNode.get("social_twitter").asText());
		}
		
		if (contentNode.hasNonNull("social_linkedin")) {
			sL.getSyncLeadsContent().setSocial_linkedin(contentNode.get("social_linkedin").asText());
		}
		
		if (contentNode.hasNonNull("social_facebook")) {
			sL.getSyncLeadsContent().setSocial_facebook(contentNode.get("social_facebook").asText());
		}
		
		if (contentNode.hasNonNull("sector")) {
			sL.getSyncLeadsContent().setSector(contentNode.get("sector").asText());
		}
		
		if (contentNode.hasNonNull("language")) {
			sL.getSyncLeadsContent().setLanguage(contentNode.get("language").asText());
		}
		
		if (contentNode.hasNonNull("entity")) {
			sL.getSyncLeadsContent().setEntity(contentNode.get("entity").asText());
		}
		
		if (contentNode.hasNonNull("activities")) {
			sL.getSyncLeadsContent().setActivities(contentNode.get("activities").asText());
		}
		
		if (contentNode.hasNonNull("date_fr")) {
			sL.getSyncLeadsContent().setDate_fr(contentNode.get("date_fr").asText());
		}
		
		if (contentNode.hasNonNull("time_fr")) {
			sL.getSyncLeadsContent().setTime_fr(contentNode.get("time_fr").asText());
		}
		
		if (contentNode.hasNonNull("dates_event")) {
			sL.getSyncLeadsContent().setDates_event(contentNode.get("dates_event").asText());
		}
		
		if (contentNode.hasNonNull("name")) {
			sL.getSyncLeadsContent().setName(contentNode.get("name").asText());
		}
		
		if (contentNode.hasNonNull("addresses")) {
			JsonNode addressesNode = contentNode.get("addresses");
			parseAddresses(addressesNode, sL);
		}
		
		if (contentNode.hasNonNull("tel")) {
			JsonNode telNode = contentNode.get("tel");
			parseTels(telNode, sL);
		}
		
		if (contentNode.hasNonNull("mail")) {
			JsonNode mailNode = contentNode.get("mail");
			parseMails(mailNode, sL);
		}
	}
	
	/**
	 * Builds one SyncLeadsTypeData per element, keeping array order, and appends it to the vCard
	 * address list. An element with neither "type" nor "data" still adds an empty entry.
	 */
	public void parseAddresses(JsonNode addressesNode, SyncLeads sL){
		
		Iterator<JsonNode> addressIterator = ((ArrayNode)addressesNode).elements();

		while(addressIterator.hasNext()){
			SyncLeadsTypeData sLTD = new SyncLeadsTypeData();

			JsonNode addressNode = addressIterator.next();

			if (addressNode.hasNonNull("type")) {
				sLTD.setType(addressNode.get("type").asText());
			}
			
			if (addressNode.hasNonNull("data")) {
				sLTD.setData(addressNode.get("data").asText());
			}

			sL.getSyncLeadsContent().addVCardAddress(sLTD);

		}
		
	}
	
	/**
	 * Same shape as parseAddresses, but it appends to the phone list. insertInDao uses element 0
	 * as the main phone.
	 */
	public void parseTels(JsonNode telsNode, SyncLeads sL){
		
		Iterator<JsonNode> telIterator = ((ArrayNode)telsNode).elements();

		while(telIterator.hasNext()){
			SyncLeadsTypeData sLTD = new SyncLeadsTypeData();

			JsonNode telNode = telIterator.next();

			if (telNode.hasNonNull("type")) {
				sLTD.setType(telNode.get("type").asText());
			}
			
			if (telNode.hasNonNull("data")) {
				sLTD.setData(telNode.get("data").asText());
			}

			sL.getSyncLeadsContent().addTel(sLTD);

		}
		
	}
	
	/**
	 * Same shape as parseAddresses, but it appends to the mail list. insertInDao uses element 0 as
	 * the main mail.
	 */
	public void parseMails(JsonNode mailsNode, SyncLeads sL){
		
		Iterator<JsonNode> mailIterator = ((ArrayNode)mailsNode).elements();

		while(mailIterator.hasNext()){
			SyncLeadsTypeData sLTD = new SyncLeadsTypeData();

			JsonNode mailNode = mailIterator.next();

			if (mailNode.hasNonNull("type")) {
				sLTD.setType(mailNode.get("type").asText());
			}
			
			if (mailNode.hasNonNull("data")) {
				sLTD.setData(mailNode.get("data").asText());
			}

			sL.getSyncLeadsContent().addMail(sLTD);

		}
		
	}
	
	
	/**
	 * Stores each qualifier's text by index. insertInDao later copies this list into the
	 * encounter's qualifier id array.
	 */
	public void parseLeadsQualifiers(JsonNode qualifiersNode, SyncLeads sL){
		ArrayNode array = (ArrayNode) qualifiersNode;

		for(int i = 0; i < array.size(); i++){
			String q = array.get(i).asText();
			sL.setQualifier(q, i);
		}
	}

	/**
	 * Always sets an error object once the "error" key is present, even if that object is empty.
	 * insertInDao treats the lead as failed only when the code is non-empty.
	 */
	public void parseError(JsonNode errorNode, SyncLeads sL){
		SyncLeadsError sLE = new SyncLeadsError();

		if (errorNode.hasNonNull("code")) {
			sLE.setCode(errorNode.get("code").asText());
		}
		
		if (errorNode.hasNonNull("devMsge")) {
			sLE.setDevMsge(errorNode.get("devMsge").asText());
		}
		
		if (errorNode.hasNonNull("usrMsge")) {
			sLE.setUsrMsge(errorNode.get("usrMsge").asText());
		}

		sL.setError(sLE);

	}

	/**
	 * Writes one sheet to the database. Each call builds a new Encounter, but it reuses a
	 * LeadsEncounter from the preferences copy stored under "database_leads_list" plus the event
	 * id, if one matches. That copy is deserialized with Gson on every call. The chosen branch
	 * decides the synchronized flag on both the encounter and the SyncLeads. It also decides what
	 * onLeadsEncSynchronized reports.
	 */
	public void insertInDao(SyncLeads sL, SyncLeadsList syncedLeads){
		Encounter encounter = new Encounter();

		LeadsEncounter leadsEnc = null;
		// A lead with an empty or null badge skips the lookup and always gets a new
		// LeadsEncounter. An empty stored string leaves the list null or empty, so the loop is
		// skipped.
		if (!TextUtils.isEmpty(sL.getBadgeId())) {
			SharedPreferences prefs = Application.getInstance().getPreferences();
			String serializedLeadsList = prefs.getString("database_leads_list" + mEventId, "");
			Type type = new TypeToken<ArrayList<LeadsEncounter>>(){}.getType();
			List<LeadsEncounter> leadsEncounterList  =
					new Gson().fromJson(serializedLeadsList, type);
			if (!CollectionsUtils.isEmpty(leadsEncounterList)) {
				for (LeadsEncounter leadsEncounter : leadsEncounterList) {
					// A non-vCard encounter with a null badge does not match.
					// Matching stops at the first hit.
					if ((isVCard() && String.valueOf(leadsEncounter.getId()).equals(sL.getBadgeId())) || (!isVCard() && sL.getBadgeId().equals(leadsEncounter.getBadge()))) {
						leadsEnc = leadsEncounter;
						break;
					}
				}
			}
		}
		if (leadsEnc == null) {
			leadsEnc = new LeadsEncounter();
		}

		// Both rows take the event id from Application, not the mEventId this parser was built
		// with.
		encounter.setEvt_id(Application.getInstance().getEventId());

		leadsEnc.setEvt_id(Application.getInstance().getEventId());

		// The badge is set only when present, so a matched encounter keeps its stored badge if the
		// sheet has none.
		if (!TextUtils.isEmpty(sL.getBadgeId())) {
			encounter.setBadge(sL.getBadgeId());
			leadsEnc.setBadge(sL.getBadgeId());
		}

		//date scan
		
		if (leadsEnc.getScan_date() != null) {
			// An existing local scan time wins over the server's value. It is also written back
			// into the returned content as whole seconds; for example, 90500 ms becomes "90",
			// because integer division drops the remainder.
			sL.getSyncLeadsContent().setDate_scan("" + leadsEnc.getScan_date().getTime()/1000);
			encounter.setDate(leadsEnc.getScan_date());
		} else if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getDate_scan())) {
			// Without a local time, the server's date_scan is read as seconds. For example, "120"
			// becomes 120000 ms. Text that is not a number makes Long.parseLong throw
			// NumberFormatException, and this method does not catch it.
			Date date = new Date(Long.parseLong(sL.getSyncLeadsContent().getDate_scan()) * 1000L);
			encounter.setDate(date);
			leadsEnc.setScan_date(date);
		}
		
		// Error branch: the rows are still written, but they are marked not synchronized. No
		// content, comments or qualifiers from this sheet are copied into them. The user-facing
		// message is passed to the notifier.
		if (sL.getError() != null && !TextUtils.isEmpty(sL.getError().getCode())) {
			leadsEnc.setIsSynchronized(false);
			sL.setIsSynchronized(false);
			
			mDaoSession.getEncounterDao().insertOrReplace(encounter);
			mDaoSession.getLeadsEncounterDao().insertOrReplace(leadsEnc);
			onLeadsEncSynchronized(leadsEnc, false, sL.getError().getUsrMsge());
		} else {
			// Copying into a new list keeps the stored encounter from sharing the SyncLeads
			// comment list.
			leadsEnc.setComments(new ArrayList<>(sL.getComments()));

			//function
			if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getFunction())) {
				encounter.setFunction(sL.getSyncLeadsContent().getFunction());
				leadsEnc.setData("function", sL.getSyncLeadsContent().getFunction());
			}
			//company
			if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCompany())) {
				encounter.setCompany(sL.getSyncLeadsContent().getCompany());
				leadsEnc.setData("company", sL.getSyncLeadsContent().getCompany());
			}
			
			// In vCard mode, name fills only the first name and the last name is forced to "". For
			// each list, the Encounter gets element 0's data. The LeadsEncounter gets every entry
			// joined by typeDataToString.
			if (isVCard()) {
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getName())) {
					encounter.setFirstname(sL.getSyncLeadsContent().getName());
					leadsEnc.setFirstname(sL.getSyncLeadsContent().getName());
				}
				encounter.setLastname("");
				leadsEnc.setLastname("");
				if (!sL.getSyncLeadsContent().getVCardAddresses().isEmpty()) {
					encounter.setAddress(sL.getSyncLeadsContent().getVCardAddresses().get(0).getData());
					leadsEnc.setAddress(typeDataToString(sL.getSyncLeadsContent().getVCardAddresses()));
				}
				if (!sL.getSyncLeadsContent().getTels().isEmpty()) {
					encounter.setPhone(sL.getSyncLeadsContent().getTels().get(0).getData());
					leadsEnc.setPhone(typeDataToString(sL.getSyncLeadsContent().getTels()));
				}
				if (!sL.getSyncLeadsContent().getMails().isEmpty()) {
					encounter.setMail(sL.getSyncLeadsContent().getMails().get(0).getData());
					leadsEnc.setMail(typeDataToString(sL.getSyncLeadsContent().getMails()));
				}
			} else {
				//firstname
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getFirstname())) {
					encounter.setFirstname(sL.getSyncLeadsContent().getFirstname());
					leadsEnc.setData("firstname", sL.getSyncLeadsContent().getFirstname());
				}
				//lastname
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getLastname())) {
					encounter.setLastname(sL.getSyncLeadsContent().getLastname());
					leadsEnc.setData("lastname", sL.getSyncLeadsContent().getLastname());
				}
				//address
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getAddress())) {
					encounter.setAddress(sL.getSyncLeadsContent().getAddress());
					leadsEnc.setData("address", sL.getSyncLeadsContent().getAddress());
				}
				//city
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCity())) {
					leadsEnc.setData("city", sL.getSyncLeadsContent().getCity());
				}
				//country
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCountry())) {
					leadsEnc.setData("country", sL.getSyncLeadsContent().getCountry());
				}
				//phone_mobile
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getPhone_mobile())) {
					leadsEnc.setData("phone_mobile", sL.getSyncLeadsContent().getPhone_mobile());
				}
				//phone
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getPhone())) {
					encounter.setPhone(sL.getSyncLeadsContent().getPhone());
					leadsEnc.setData("phone", sL.getSyncLeadsContent().getPhone());
				}
				//email
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getEmail())) {
					encounter.setMail(sL.getSyncLeadsContent().getEmail());
					leadsEnc.setData("email", sL.getSyncLeadsContent().getEmail());
				}
				//region
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getRegion())) {
					leadsEnc.setData("region", sL.getSyncLeadsContent().getRegion());
				}
				//sign
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getSign())) {
					leadsEnc.setData("sign", sL.getSyncLeadsContent().getSign());
				}
				//store_code
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getStore_code())) {
					leadsEnc.setData("store_code", sL.getSyncLeadsContent().getStore_code());
				}
				//rpps
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getRPPS())) {
					leadsEnc.setData("rpps", sL.getSyncLeadsContent().getRPPS());
				}
				//average_basket
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getAverage_basket())) {
					leadsEnc.setData("average_basket", sL.getSyncLeadsContent().getAverage_basket());
				}
				//referenced_mark
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getReferenced_mark())) {
					leadsEnc.setData("referenced_mark", sL.getSyncLeadsContent().getReferenced_mark());
				}
				//civility
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCivility())) {
					leadsEnc.setData("civility", sL.getSyncLeadsContent().getCivility());
				}
				//login
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getLogin())) {
					leadsEnc.setData("login", sL.getSyncLeadsContent().getLogin());
				}
				//type
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getType())) {
					leadsEnc.setData("type", sL.getSyncLeadsContent().getType());
				}
				//room
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getRoom())) {
					leadsEnc.setData("room", sL.getSyncLeadsContent().getRoom());
				}
				//function_code
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getFunction_code())) {
					leadsEnc.setData("function_code", sL.getSyncLeadsContent().getFunction_code());
				}
				//entity_code
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getEntity_code())) {
					leadsEnc.setData("entity_code", sL.getSyncLeadsContent().getEntity_code());
				}
				//guest_id
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getGuest_id())) {
					leadsEnc.setData("guest_id", sL.getSyncLeadsContent().getGuest_id());
				}
				//company_id
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCompany_id())) {
					leadsEnc.setData("company_id", sL.getSyncLeadsContent().getCompany_id());
				}
				//exhibitor_mnemonic
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getExhibitor_mnemonic())) {
					leadsEnc.setData("exhibitor_mnemonic", sL.getSyncLeadsContent().getExhibitor_mnemonic());
				}
				//elected_id
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getElected_id())) {
					leadsEnc.setData("elected_id", sL.getSyncLeadsContent().getElected_id());
				}
				//identity_id
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getIdentity_id())) {
					leadsEnc.setData("identity_id", sL.getSyncLeadsContent().getIdentity_id());
				}
				//business_name
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getBusiness_name())) {
					leadsEnc.setData("business_name", sL.getSyncLeadsContent().getBusiness_name());
				}
				//company1
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCompany1())) {
					leadsEnc.setData("company1", sL.getSyncLeadsContent().getCompany1());
				}
				//company2
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCompany2())) {
					leadsEnc.setData("company2", sL.getSyncLeadsContent().getCompany2());
				}
				//address1
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getAddress1())) {
					leadsEnc.setData("address1", sL.getSyncLeadsContent().getAddress1());
				}
				//address2
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getAddress2())) {
					leadsEnc.setData("address2", sL.getSyncLeadsContent().getAddress2());
				}
				//mailbox
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getMailbox())) {
					leadsEnc.setData("mailbox", sL.getSyncLeadsContent().getMailbox());
				}
				//postcode
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getPostcode())) {
					leadsEnc.setData("postcode", sL.getSyncLeadsContent().getPostcode());
				}
				//company_count
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCompany_count())) {
					leadsEnc.setData("company_count", sL.getSyncLeadsContent().getCompany_count());
				}
				//entity_type
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getEntity_type())) {
					leadsEnc.setData("entity_type", sL.getSyncLeadsContent().getEntity_type());
				}
				//ce_secretary
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getCe_secretary())) {
					leadsEnc.setData("ce_secretary", sL.getSyncLeadsContent().getCe_secretary());
				}
				//email_ce
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getEmail_ce())) {
					leadsEnc.setData("email_ce", sL.getSyncLeadsContent().getEmail_ce());
				}
				//vote_date
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getVote_date())) {
					leadsEnc.setData("vote_date", sL.getSyncLeadsContent().getVote_date());
				}
				//elected_email
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getElected_email())) {
					leadsEnc.setData("elected_email", sL.getSyncLeadsContent().getElected_email());
				}
				//phone_fax
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getPhone_fax())) {
					leadsEnc.setData("phone_fax", sL.getSyncLeadsContent().getPhone_fax());
				}
				//phone_ce
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getPhone_ce())) {
					leadsEnc.setData("phone_ce", sL.getSyncLeadsContent().getPhone_ce());
				}
				//fax_ce
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getFax_ce())) {
					leadsEnc.setData("fax_ce", sL.getSyncLeadsContent().getFax_ce());
				}
				//guest
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getGuest())) {
					leadsEnc.setData("guest", sL.getSyncLeadsContent().getGuest());
				}
				//website
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getWebsite())) {
					leadsEnc.setData("website", sL.getSyncLeadsContent().getWebsite());
				}
				//social_twitter
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getSocial_twitter())) {
					leadsEnc.setData("social_twitter", sL.getSyncLeadsContent().getSocial_twitter());
				}
				//social_linkedin
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getSocial_linkedin())) {
					leadsEnc.setData("social_linkedin", sL.getSyncLeadsContent().getSocial_linkedin());
				}
				//social_facebook
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getSocial_facebook())) {
					leadsEnc.setData("social_facebook", sL.getSyncLeadsContent().getSocial_facebook());
				}
				//sector
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getSector())) {
					leadsEnc.setData("sector", sL.getSyncLeadsContent().getSector());
				}
				//language
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getLanguage())) {
					leadsEnc.setData("language", sL.getSyncLeadsContent().getLanguage());
				}
				//entity
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getEntity())) {
					leadsEnc.setData("entity", sL.getSyncLeadsContent().getEntity());
				}
				//activities
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getActivities())) {
					leadsEnc.setData("activities", sL.getSyncLeadsContent().getActivities());
				}
				//date_fr
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getDate_fr())) {
					leadsEnc.setData("date_fr", sL.getSyncLeadsContent().getDate_fr());
				}
				//time_fr
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getTime_fr())) {
					leadsEnc.setData("time_fr", sL.getSyncLeadsContent().getTime_fr());
				}
				//dates_event
				if (!TextUtils.isEmpty(sL.getSyncLeadsContent().getDates_event())) {
					leadsEnc.setData("dates_event", sL.getSyncLeadsContent().getDates_event());
				}
			}
			// Replaces the whole qualifier array with this sheet's list, so a sheet without
			// qualifiers leaves the array empty.
			leadsEnc.setQualifiersIdArray(new ArrayList<>(sL.getQualifiers()));
			
			// Both the stored row and the returned SyncLeads are marked synchronized before the
			// write and the notification.
			leadsEnc.setIsSynchronized(true);
			sL.setIsSynchronized(true);
			
			mDaoSession.getEncounterDao().insertOrReplace(encounter);
			mDaoSession.getLeadsEncounterDao().insertOrReplace(leadsEnc);
			
			onLeadsEncSynchronized(leadsEnc, true, "");
		}

		//keep the previously stored entry with the same badge for leads that failed to synchronize
		if (!sL.isSynchronized()) {
			List<SyncLeads> syncLeadsList = LeadsLicenceTask.getPrefsSyncLeadsList(mEventId).getSyncLeadsList();
			for (SyncLeads prevSyncLead : syncLeadsList) {
				if (prevSyncLead != null && !TextUtils.isEmpty(prevSyncLead.getBadgeId()) && prevSyncLead.getBadgeId().equals(sL.getBadgeId())) {
					syncedLeads.addSyncLeads(prevSyncLead);
					return;
				}
			}
		}

	}
	/**
	 * Looks at the type of the last row that loadAll returns and compares it exactly with "vcard".
	 * It expects at least one QR code row. It runs two full loads on every call, and it is called
	 * for each stored encounter during lookups.
	 */
	private boolean isVCard() {
		LeadsQRCodeDao leadsQRCodeDao = mDaoSession.getLeadsQRCodeDao();
		String type = leadsQRCodeDao.loadAll().get(leadsQRCodeDao.loadAll().size() - 1).getType();
		return type.equals("vcard");
	}
	
	/**
	 * Collects each entry's toString in list order. It hands them to CollectionsUtils.join with
	 * the character of code 29 as the separator argument; the vCard branch of insertInDao uses
	 * this for addresses, phones and mails.
	 */
	public String typeDataToString(List<SyncLeadsTypeData> lstDataTypes) {
		ArrayList<String> strDataTypeArray = new ArrayList<String>();
		for (SyncLeadsTypeData stld: lstDataTypes) {
			strDataTypeArray.add(stld.toString());
		}
		return CollectionsUtils.join(""+(char)29, strDataTypeArray);
	}

	/**
	 * Builds a fresh qualifier row from the parsed values, copying only non-empty strings and
	 * non-null flags. Any existing row whose _id equals the new unik is deleted before the insert.
	 * The sync event is posted before that insert is made.
	 */
	public void insertInDao(SyncLeadsQualifiers qualif){
		LeadsQualifierQualifiers leadsQualif = new LeadsQualifierQualifiers();
		
		if (!TextUtils.isEmpty(qualif.getId())) {
			leadsQualif.set_id(qualif.getId());
		}
		if (!TextUtils.isEmpty(qualif.getUnik())) {
			leadsQualif.setUnik(qualif.getUnik());
		}
		if (!TextUtils.isEmpty(qualif.getValue())) {
			leadsQualif.setValue(qualif.getValue());
		}
		if (!TextUtils.isEmpty(qualif.getAccount_id())) {
			leadsQualif.setAccount_id(qualif.getAccount_id());
		}
		if (qualif.getIsCustom() != null) {
			leadsQualif.setIsCustom(qualif.getIsCustom());
		}
		if (qualif.getIsEditable() != null) {
			leadsQualif.setIsEditable(qualif.getIsEditable());
		}
		// A null lastUpdate is skipped. A negative value has a '-', so it is not all
		// digits and is skipped.
		if (qualif.getLastUpdate() != null && TextUtils.isDigitsOnly(qualif.getLastUpdate().toString())) {
			leadsQualif.setLastUpdate(qualif.getLastUpdate());
		}
		
		// The lookup compares the _id column with unik, not with the parsed id. unique() gives
		// null when nothing matches, and then nothing is deleted.
		LeadsQualifierQualifiers leadsQualifInDao = mDaoSession
				.getLeadsQualifierQualifiersDao()
				.queryBuilder()
				.where(LeadsQualifierQualifiersDao.Properties._id
						.eq(leadsQualif.getUnik())).build().unique();

		if (leadsQualifInDao != null) {
			mDaoSession.getLeadsQualifierQualifiersDao().delete(leadsQualifInDao);
		}
		EventBus.getDefault().post(new OnLeadsQualifierSyncEvent(Application.getInstance().getEventId()));
		mDaoSession.getLeadsQualifierQualifiersDao().insertOrReplace(leadsQualif);

	}

	/**
	 * Posts OnScannedLeadsSyncEvent only when the encounter is the one QrCodeDispatcher is waiting
	 * for. That is matched by badge in non-vCard mode and by id in vCard mode. The pending value
	 * is cleared before the post, so the event fires once per pending scan.
	 */
	public void onLeadsEncSynchronized(LeadsEncounter leadsEnc, boolean success, String usrMsg) {
		// notifies whether the pending scanned capture is synchronized or not
		if (!isVCard() && leadsEnc.getBadge() != null && leadsEnc.getBadge().equals(QrCodeDispatcher.getLeadsEncBadge())) {
			QrCodeDispatcher.leadsEncBadge = "";
			EventBus.getDefault().post(new OnScannedLeadsSyncEvent(Application.getInstance().getEventId(), success));
		} else if (isVCard() && leadsEnc.getId().toString().equals(QrCodeDispatcher.getLeadsEncId())) {
			QrCodeDispatcher.leadsEncId = "";
			EventBus.getDefault().post(new OnScannedLeadsSyncEvent(Application.getInstance().getEventId(), success));
		}
	}
}
