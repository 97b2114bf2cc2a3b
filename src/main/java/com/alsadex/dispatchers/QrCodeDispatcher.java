/*
 * Turns a decoded ZXing scan into an app action: contact cards and lead codes are stored as
 * encounters, and links are routed to in-app handlers or a browser. dispatch classifies the scan
 * with ResultParser. Address-book results go to saveContact and lead payloads to
 * saveCustomContact. Other links go first to gUriAction and, if that does not fire, to uriAction,
 * which tries Base64 contact data, then module query parameters, then an http(s) view intent. In
 * leads mode, contactExist finds duplicates and records the matching row id in
 * mDuplicateLeadsEncounterID, so it must run before the save methods read that field. The id and
 * badge of the last saved lead go into static fields shared by all instances and read through the
 * static getters.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.EncounterDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.entities.ConfiVote;
import com.alsadex.guri.GUri;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Holds the context used to start activities and the event id passed to GUri and the dispatchers;
 * the duplicate id field keeps the value from the latest contactExist match.
 */
public class QrCodeDispatcher {

    private Context mContext;
    /**
     * Event id handed to GUri.from and to every dispatcher built here; stats, the gevt check and
     * the DAO sessions use Application's current event id instead.
     */
    private long mEventID;
    /**
     * Row id of the stored lead matched by the last contactExist call that found a duplicate; it
     * is not reset when no match is found, so it is only meaningful right after a true result.
     */
    private long mDuplicateLeadsEncounterID;
    /**
     * Static, so the last saved lead id and badge are shared by every instance and read through
     * the static getters.
     */
    public static String leadsEncId;
    public static String leadsEncBadge;

    public QrCodeDispatcher(Context ctx, long eventID) {
        this.mContext = ctx;
        this.mEventID = eventID;
    }

    /**
     * Non-leads entry point, the same as passing false, so lead codes are treated as plain text or
     * links.
     */
    public boolean dispatch(Result scaninngResult) {
        return dispatch(scaninngResult, false);
    }

    /**
     * Returns true when a stored contact was dispatched or a link action started; leads-mode saves
     * return false even when a lead was stored, so callers read the static lead id and badge
     * instead.
     */
    public boolean dispatch(Result scaninngResult, boolean isFromLeads) {

        boolean ret = false;

        // ZXing classifies the raw text; only ADDRESSBOOK, TEXT and URI types get special
        // handling, and any other type just reports the capture page.
        ParsedResult result = ResultParser.parseResult(scaninngResult);

        if (result.getType() == ParsedResultType.ADDRESSBOOK) {
            ret = saveContact((AddressBookParsedResult) result, scaninngResult);
        } else if (result.getType() == ParsedResultType.TEXT) {
            // In leads mode, plain text is taken as a custom lead payload and is never treated as
            // a link.
            if (isFromLeads) {
                ret = saveCustomContact(result, scaninngResult);
                return ret;
            }

            Uri url = Uri.parse(result.toString().replaceAll(" ", "%20"));
            if (url == null) {
                String resultText = scaninngResult.getText();
                if (URLUtil.isValidUrl(resultText)) {
                    url = Uri.parse(resultText.replace(" ", "%20"));
                }
            }
            if (url != null) {
                // The || short-circuits: uriAction runs only when the GUri form is invalid or
                // fails to fire.
                ret = gUriAction(url) || uriAction(url);
                return ret;
            }
            else{
                XitiManager.getInstance(mContext)
                        .sendPage("13", "Capture");
            }
        } else if (result.getType() == ParsedResultType.URI) {
            String uriString = result.toString();

            // Leads mode recognises two lead URI shapes; which one is tried depends on the
            // landing-page flag, and the prefix check is skipped entirely while that flag is true.
            if (isFromLeads) {
                if (BooleanUtils.falseIfNull(LeadsQRCode.getQRCodeHasLandingPage())) {
                    // Landing-page codes point at the event host, and the lead payload is the qr
                    // value in the last path segment.
                    if (uriString.startsWith("http://app.events-host.example/")) {
                        String[] uriParts = uriString.split("/");
                        String eventId = String.valueOf(Application.getInstance().getEventId());
                        // For event id 123, a last segment "123?f=lead&qr=AB%3d" passes this test
                        // and is cut to "AB%3d", then to "AB=" once the escaped equals sign is
                        // restored in either letter case.
                        if (uriParts[uriParts.length - 1].startsWith(eventId + "?f=lead&qr=")) {
                            uriString = uriParts[uriParts.length - 1].replace(eventId + "?f=lead&qr=", "");
                            if (StringUtils.containsIgnoreCase(uriString, "%3D")) {
                                uriString = uriString.replaceAll("(?i)%3D", "=");
                            }
                            // The new Result carries the stripped payload but keeps the scanner's
                            // raw bytes, points and format; it is reparsed so saveCustomContact
                            // sees the payload's own type.
                            scaninngResult = new Result(uriString, scaninngResult.getRawBytes(),
                                    scaninngResult.getResultPoints(), scaninngResult.getBarcodeFormat());
                            result = ResultParser.parseResult(scaninngResult);
                            ret = saveCustomContact(result, scaninngResult);
                            return ret;
                        }
                    }
                } else if (!TextUtils.isEmpty(LeadsQRCode.getQRCodePrefix())
                        && uriString.startsWith(LeadsQRCode.getQRCodePrefix())) {
                    ret = saveCustomContact(result, scaninngResult);
                    return ret;
                }
            }

            // Lead-mode URIs that match neither shape fall through to here and are handled like
            // ordinary links; the cast holds because the type was checked as URI.
            Uri url = Uri.parse(((URIParsedResult) result).getURI());

            if (url == null) {

                String resultText = scaninngResult.getText();
                if (URLUtil.isValidUrl(resultText)) {
                    url = Uri.parse(resultText.replace(" ", "%20"));
                }
            }
            if (url != null) {
                ret = gUriAction(url) || uriAction(url);
                return ret;
            }
            // Reached only when no Uri could be built.
            XitiManager.getInstance(mContext)
                    .sendPage("13", "Capture");
        } else {
            // Types such as email, phone or geo results are not acted on: the capture page is
            // reported and false is returned.
            XitiManager.getInstance(mContext)
                    .sendPage("13", "Capture");
        }
        return ret;
    }

    /**
     * Precondition: the scan must parse as an address book (vCard or MECARD); any other type makes
     * the cast throw ClassCastException.
     */
    public boolean dispatchVCardToLeadsDetails(Result scaninngResult) {
        ParsedResult result = ResultParser.parseResult(scaninngResult);
        return saveContact((AddressBookParsedResult) result, scaninngResult);
    }

    /**
     * Replaces the scanned text with customURL but keeps the raw bytes, points and format.
     * customURL itself is passed on as the string the lead is built from.
     */
    public boolean dispatchCustomToLeadsDetails(Result scaninngResult, String customURL) {
        Result newResult = new Result(customURL, scaninngResult.getRawBytes(),
                scaninngResult.getResultPoints(), scaninngResult.getBarcodeFormat());
        ParsedResult presult = ResultParser.parseResult(newResult);
        return saveCustomContact(presult, customURL);
    }

    /**
     * Builds the app's GUri form of the link for mEventID and fires it only when it is valid; an
     * invalid link returns false so the caller can try uriAction.
     */
    private boolean gUriAction(Uri url) {

        boolean ret = false;

        GUri gUri = GUri.from(mEventID, url);
        if (gUri.isValid()) {

            Timber.d("Scanned GUri %s", url.toString());

            ret = gUri.fire(mContext);
        }

        return ret;
    }

    /**
     * Reads the routing parameters gevt, gemodule, gedata, geaction and v from the link. It tries
     * a Base64 contact in v, then a module action, and finally opens any http or https link; it
     * returns true once one of these starts.
     */
    private boolean uriAction(Uri url) {
        if (url == null) {
            return false;
        }

        boolean ret = false;

        try {

            String gevt = null;
            String gemodule = null;
            String gedata = null;
            String geaction = null;
            String base64EncodedData = null;

            // Links on the API v3 host are split by hand instead of with getQueryParameter. Both
            // sides are normalised to http, and the host has its first match of the ".com" regex
            // removed, so the test is a prefix match on the host without that suffix.
            if (url.toString().replace("https://", "http://").
                    startsWith(Application.getApiV3Host().replace("https://", "http://").
                            replaceFirst(".com", ""))) {

                // A doubled percent would stop URLDecoder, so "50%%20" becomes "50%25%20" and
                // decodes to "50% ".
                String decodedUrl = url.toString().replaceAll("%%", "%25%");

                // Decoding happens before splitting, so an encoded "&" or "=" inside a value
                // becomes a separator below.
                decodedUrl = URLDecoder.decode(decodedUrl, "UTF-8");

                // Only a URL with exactly one "?" yields parameters; with none or several, all
                // five stay null and only the browser fallback can apply.
                String queryParams[] = decodedUrl.split("\\?");


                if (!CollectionsUtils.isEmpty(queryParams) && queryParams.length == 2) {

                    String params[] = queryParams[1].split("&");

                    if (!CollectionsUtils.isEmpty(params)) {

                        for (String param : params) {
                            // A pair is used only if it splits into exactly two parts, so "v=QUJD"
                            // is read but "x=a=b" (three parts) and "flag" (one part) are ignored;
                            // the switch skips unknown keys.
                            String keyValuePair[] = param.split("=");

                            if (!CollectionsUtils.isEmpty(keyValuePair)) {

                                if (keyValuePair.length == 2) {

                                    final String key = keyValuePair[0];
                                    final String value = keyValuePair[1];

                                    switch (key) {
                                        case "gevt":
                                            gevt = value;
                                            break;
                                        case "gemodule":
                                            gemodule = value;
                                            break;
                                        case "gedata":
                                            gedata = value;
                                            break;
                                        case "geaction":
                                            geaction = value;
                                            break;
                                        case "v":
                                            base64EncodedData = value;
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Other hosts use Uri.getQueryParameter, which decodes each value separately.
                gevt = url.getQueryParameter("gevt");
                gemodule = url.getQueryParameter("gemodule");
                gedata = url.getQueryParameter("gedata");
                geaction = url.getQueryParameter("geaction");
                base64EncodedData = url.getQueryParameter("v");
            }

            // The Base64 path needs a non-empty v and a link without "youtube.com", where v is a
            // video id rather than contact data; a decode error thrown there is caught below.
            boolean b64Dispatched = !TextUtils.isEmpty(base64EncodedData) && !url.toString().contains("youtube.com") ? base64DecodeAction(base64EncodedData) : false;
            ret = b64Dispatched;


            if (!b64Dispatched) {

                // Module routing needs gevt, gemodule and gedata present, with gevt equal to the
                // app's current event id; geaction may stay null, and a non-numeric gevt throws
                // NumberFormatException, which is caught below.
                if (gevt != null && gemodule != null && gedata != null) {
                    int eventId = Integer.parseInt(gevt);
                    if (eventId == Application.getInstance().getEventId()) {
                        StatsManager.getInstance().saveQrCode(eventId, url.toString(), "goomeo", url.toString());
                        ret = goomeoAction(gemodule, gedata, geaction);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, from decoding, parsing or a dispatcher, leaves ret false, so the
            // browser fallback below still gets a chance.
            ret = false;
        }

        // Fallback: only the exact lowercase schemes "http" and "https" save a "url" stat and open
        // an ACTION_VIEW intent; other schemes return false.
        if (!ret) {
            if (!TextUtils.isEmpty(url.getScheme()) &&
                    (url.getScheme().equals("http") ||
                            url.getScheme().equals("https"))) {

                StatsManager.getInstance().saveQrCode(Application.getInstance().getEventId(),
                        "url", "url", url.toString());

                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                mContext.startActivity(intent);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Decodes v as UTF-8 text in key=value&key=value form, stores it as a new Encounter and hands
     * that row to EncounterDispatcher; returns the dispatcher's result, or false when the decoded
     * text is empty.
     */
    private boolean base64DecodeAction(String base64EncodedData) {

        String decoded = null;

        boolean ret = false;

        try {
            // Base64.decode throws IllegalArgumentException on malformed input; that is not caught
            // here and reaches uriAction's catch.
            decoded = new String(Base64.decode(base64EncodedData, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(decoded)) {
            ret = false;
        } else {

            // Appending the decoded text to a placeholder URL lets getQueryParameter split and
            // URL-decode it; for "p=Ann&n=Lee&c=B7" the first name is Ann, the last name Lee and
            // the badge B7.
            Uri uri = Uri.parse("http://test.com/?" + decoded);

            if (uri != null) {
                final String id = uri.getQueryParameter("i");
                final String firstname = uri.getQueryParameter("p");
                final String lastname = uri.getQueryParameter("n");
                final String company = uri.getQueryParameter("s");
                String badge = uri.getQueryParameter("c");
                final String address = uri.getQueryParameter("a");
                final String mail = uri.getQueryParameter("e");
                final String phone = uri.getQueryParameter("t");


                Encounter encounter = new Encounter();
                encounter.setMyCarte(false);
                encounter.setEvt_id(Application.getInstance().getEventId());
                encounter.setDate(new Date());

                // The id is placed before the badge: id 42 with badge B7 gives 42, a newline, then
                // B7; id 42 alone gives 42; with no id the badge is kept as it is.
                if (!TextUtils.isEmpty(id)) {
                    if (TextUtils.isEmpty(badge)) {
                        badge = id;
                    } else {
                        badge = id + "\n" + badge;
                    }
                }

                encounter.setBadge(badge);
                encounter.setFirstname(firstname);
                encounter.setLastname(lastname);
                encounter.setCompany(company);
                encounter.setDate(new Date());
                encounter.setAddress(address);
                encounter.setMail(mail);
                encounter.setPhone(phone);

                // Uses the current DAO session, not the per-event session that the contact save
                // methods open.
                EncounterDao encounterDao = Application.getInstance().getCurrentDaoSession().getEncounterDao();

                encounterDao.insert(encounter);

                // getId() is read after insert, which sets the generated key on the entity.
                ret = new EncounterDispatcher(mContext, mEventID).dispatch(encounter.getId());

            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Routes module-style links: "url" opens gedata as a web link, "confi" opens a vote, and any
     * other module name goes to the dispatcher the factory builds for it.
     */
    private boolean goomeoAction(String module, String data, String action) {

        boolean ret = false;

        // module is non-null here because uriAction checks gemodule first.
        if (module.equals("url")) {
            Uri url = Uri.parse(data);
            String scheme = url.getScheme();
            // Unlike the fallback in uriAction, this scheme test ignores case, so "HTTPS" also
            // opens.
            if (!TextUtils.isEmpty(scheme) &&
                    (scheme.equalsIgnoreCase("http") ||
                            scheme.equalsIgnoreCase("https"))) {
                Intent intent = new Intent(Intent.ACTION_VIEW, url);
                mContext.startActivity(intent);
                ret = true;
            }
        } else {
            if ("confi".equals(module)) {
                ConfiVote vote = null;
                try {
                    // ConfiVote rejects payloads it cannot read with IllegalArgumentException;
                    // only a parsed payload of type "vote" launches GEMainActivity with the
                    // key_action_vote action and the vote as an extra.
                    vote = new ConfiVote(data);
                } catch (IllegalArgumentException e) {
                    // not a valid vote payload
                }
                if (vote != null && "vote".equals(vote.getType())) {
                    Intent intent = new Intent(mContext, GEMainActivity.class);
                    intent.setAction("key_action_vote");
                    intent.putExtra("key_vote", vote);
                    mContext.startActivity(intent);
                    ret = true;
                }
            } else {
                // The factory returns null for modules it does not know, which yields false;
                // otherwise the dispatcher is flagged as QR-driven and asked to handle gedata with
                // the optional geaction.
                AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(mContext, module, mEventID);
                if (dispatcher != null) {
                    ret = dispatcher.action(action)
                            .setQRCODE(true)
                            .tryDispatch(data);
                }
            }

        }

        return ret;

    }

    /**
     * Stores a scanned vCard or MECARD. With a vcard or unset lead QR type, leads mode creates or
     * merges a LeadsEncounter and returns false, while normal mode inserts an Encounter and
     * returns the dispatcher's result; any other type skips the duplicate check.
     */
    private boolean saveContact(AddressBookParsedResult res, Result rawResult) {
        // The stat is recorded before the null check, so it is saved even when nothing is stored.
        StatsManager.getInstance().saveQrCode(Application.getInstance().getEventId(), "mecard",
                "mecard", null);
        boolean ret = false;
        if (res != null) {
            // The general Encounter and the lead are both built from the same parsed card.
            Encounter encounter = new Encounter(res);

            LeadsEncounter alternativeLeadsContact = new LeadsEncounter(res);
            DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());

            EncounterDao encounterDao = daoSession.getEncounterDao();
            LeadsEncounterDao dao = daoSession.getLeadsEncounterDao();
            final String qRCodeType = LeadsQRCode.getQRCodeType();
            EncounterDispatcher dispatcher = new EncounterDispatcher(mContext, mEventID);
            // The duplicate check runs only for vcard or unset types; contactExist must run before
            // mDuplicateLeadsEncounterID is read below.
            if ("vcard".equals(qRCodeType) || qRCodeType == null) {

                if (!contactExist(alternativeLeadsContact, daoSession)) {
                    // The Encounter row is inserted even in leads mode, where it is not
                    // dispatched.
                    encounterDao.insert(encounter);
                    if (!QrCodeActivity.getFromLeads()) {
                        ret = dispatcher.dispatch(encounter.getId());
                    } else {
                        ret = false;
                        // The lead is inserted first so it gets a generated id, then updated so
                        // that a missing badge can default to that id; for example, row 17 gets
                        // badge "17".
                        dao.insert(alternativeLeadsContact);
                        // use the inserted contact's id as badge when it has none
                        if (TextUtils.isEmpty(alternativeLeadsContact.getBadge())) {
                            alternativeLeadsContact.setBadge(String.valueOf(alternativeLeadsContact.getId()));
                        }
                        dao.update(alternativeLeadsContact);
                        setLeadsEncId(alternativeLeadsContact.getId().toString());
                        // Both static fields take the row id, not the stored badge.
                        setLeadsEncBadge(alternativeLeadsContact.getId().toString());
                        updateLeadsEncounterSharedPreferences(Application.getInstance().getEventId());
                    }
                } else {
                    // Outside leads mode a duplicate is still inserted as a new Encounter; the
                    // match only matters for leads.
                    if (!QrCodeActivity.getFromLeads()) {
                        encounterDao.insert(encounter);
                        ret = dispatcher.dispatch(encounter.getId());
                    } else {
                        ret = false;
                        // get existing leads encounter
                        LeadsEncounter existingContact = dao.queryBuilder()
                                .where(LeadsEncounterDao.Properties.Id.eq(mDuplicateLeadsEncounterID)).build().unique();
                        // If the matched row is no longer found, nothing is written, but the
                        // static fields still take the matched id.
                        if (existingContact != null) {
                            // handle empty fields
                            fillEmptyFields(alternativeLeadsContact, existingContact);
                            // override existing record with new leads encounter
                            alternativeLeadsContact.setId(mDuplicateLeadsEncounterID);
                            // Comments and qualifiers always come from the stored row, and with
                            // the reused id insertOrReplace overwrites that row instead of adding
                            // one.
                            alternativeLeadsContact.setComments(existingContact.getComments());
                            alternativeLeadsContact.setQualifiersId(existingContact.getQualifiersId());
                            dao.insertOrReplace(alternativeLeadsContact);
                            updateLeadsEncounterSharedPreferences(Application.getInstance().getEventId());
                        }
                        setLeadsEncId(String.valueOf(mDuplicateLeadsEncounterID));
                        setLeadsEncBadge(String.valueOf(mDuplicateLeadsEncounterID));
                    }
                }
            } else {
                // Other lead QR types are stored and dispatched without any duplicate check.
                encounterDao.insert(encounter);
                ret = dispatcher.dispatch(encounter.getId());
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Stores a custom lead payload from a parsed scan. The branch follows
     * QrCodeActivity.qrCodeType, while contactExist matches by badge only when
     * LeadsQRCode.getQRCodeType() is also "custom". A non-custom scan is stored and dispatched as
     * a plain encounter.
     */
    private boolean saveCustomContact(ParsedResult result, Result rawResult) {
        final String qrCodeType = QrCodeActivity.qrCodeType;
        boolean ret = false;
        if (result != null) {
            Encounter encounter = new Encounter(result);
            LeadsEncounter alternativeLeadsContact = new LeadsEncounter(result);
            DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());

            EncounterDao encounterDao = daoSession.getEncounterDao();
            LeadsEncounterDao dao = daoSession.getLeadsEncounterDao();

            EncounterDispatcher dispatcher = new EncounterDispatcher(mContext, mEventID);

            // qrCodeType must be non-null here, since equals is called on it.
            if (qrCodeType.equals("custom")) {

                if (!contactExist(alternativeLeadsContact, daoSession)) {
                    encounterDao.insert(encounter);
                    if (!QrCodeActivity.getFromLeads()) {
                        ret = dispatcher.dispatch(encounter.getId());
                    } else {
                        ret = false;
                        // Unlike saveContact, the badge is not defaulted to the row id; the static
                        // badge takes the payload's own badge, which may be empty.
                        dao.insert(alternativeLeadsContact);
                        setLeadsEncId(alternativeLeadsContact.getId().toString());
                        setLeadsEncBadge(alternativeLeadsContact.getBadge());
                        updateLeadsEncounterSharedPreferences(Application.getInstance().getEventId());
                    }
                } else {
                    if (!QrCodeActivity.getFromLeads()) {
                        encounterDao.insert(encounter);
                        ret = dispatcher.dispatch(encounter.getId());
                    } else {
                        ret = false;
                        // get existing leads encounter
                        LeadsEncounter existingContact = dao.queryBuilder()
                                .where(LeadsEncounterDao.Properties.Badge.eq(alternativeLeadsContact.getBadge()))
                                .build().unique();
                        // The row is looked up by badge, and unique() throws if more than one
                        // stored lead has that badge; its id comes from the contactExist match on
                        // the same badge.
                        if (existingContact != null) {
                            // handle empty fields
                            fillEmptyFields(alternativeLeadsContact, existingContact);
                            // override existing record with new leads encounter
                            alternativeLeadsContact.setId(mDuplicateLeadsEncounterID);
                            alternativeLeadsContact.setComments(existingContact.getComments());
                            alternativeLeadsContact.setQualifiersId(existingContact.getQualifiersId());
                            dao.insertOrReplace(alternativeLeadsContact);
                            updateLeadsEncounterSharedPreferences(Application.getInstance().getEventId());
                        }
                        setLeadsEncId(String.valueOf(mDuplicateLeadsEncounterID));
                        setLeadsEncBadge(alternativeLeadsContact.getBadge());
                    }
                }
            } else {
                // The scan is kept as an ordinary encounter and dispatched as any contact scan
                // would be.
                encounterDao.insert(encounter);
                ret = dispatcher.dispatch(encounter.getId());
                // Restart scan process when a non LeadsQR is scanned in LeadsQR mode
                QrCodeActivity.restartScan();
            }

        }
        return ret;
    }

    /**
     * Saves the QR code into Encounter and dispatches to the generic form or leads add or edit
     */
    private boolean saveCustomContact(ParsedResult result, String rawResult) {
        // Unlike the Result overload, this one stores nothing and returns false when the type is
        // not "custom"; null or empty text also returns false.
        final String qrCodeType = QrCodeActivity.qrCodeType;
        boolean ret = false;
        if (result != null && !TextUtils.isEmpty(rawResult)) {
            Encounter encounter = new Encounter(result);
            // The lead is parsed from the raw string, while the Encounter still comes from the
            // reparsed result.
            LeadsEncounter alternativeLeadsContact = new LeadsEncounter(rawResult);
            DaoSession daoSession = Application.getInstance().getDaoSession(Application.getInstance().getEventId());

            EncounterDao encounterDao = daoSession.getEncounterDao();
            LeadsEncounterDao dao = daoSession.getLeadsEncounterDao();

            EncounterDispatcher dispatcher = new EncounterDispatcher(mContext, mEventID);

            if (qrCodeType.equals("custom")) {

                if (!contactExist(alternativeLeadsContact, daoSession)) {

                    encounterDao.insert(encounter);
                    if (!QrCodeActivity.getFromLeads()) {
                        ret = dispatcher.dispatch(encounter.getId());
                    } else {
                        ret = false;
                        dao.insert(alternativeLeadsContact);
                        setLeadsEncId(alternativeLeadsContact.getId().toString());
                        setLeadsEncBadge(alternativeLeadsContact.getBadge());
                        updateLeadsEncounterSharedPreferences(Application.getInstance().getEventId());
                    }
                } else {
                    if (!QrCodeActivity.getFromLeads()) {
                        encounterDao.insert(encounter);
                        ret = dispatcher.dispatch(encounter.getId());
                    } else {
                        ret = false;
                        // get existing leads encounter
                        LeadsEncounter existingContact = dao.queryBuilder()
                                .where(LeadsEncounterDao.Properties.Badge.eq(alternativeLeadsContact.getBadge()))
                                .build().unique();
                        if (existingContact != null) {
                            // handle empty fields
                            fillEmptyFields(alternativeLeadsContact, existingContact);
                            // override existing record with new leads encounter
                            alternativeLeadsContact.setId(mDuplicateLeadsEncounterID);
                            alternativeLeadsContact.setComments(existingContact.getComments());
                            alternativeLeadsContact.setQualifiersId(existingContact.getQualifiersId());
                            dao.insertOrReplace(alternativeLeadsContact);
                            updateLeadsEncounterSharedPreferences(Application.getInstance().getEventId());
                        }
                        setLeadsEncId(String.valueOf(mDuplicateLeadsEncounterID));
                        setLeadsEncBadge(alternativeLeadsContact.getBadge());
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Instance setter on a static field, so the value is visible to every instance and to the
     * static getter.
     */
    public void setLeadsEncId(String id) {
        leadsEncId = id;
    }

    /**
     * Return the leads encounter ID
     */
    public static String getLeadsEncId() {
        return leadsEncId;
    }

    public void setLeadsEncBadge(String badge) {
        leadsEncBadge = badge;
    }

    /**
     * Return the leads encounter badge
     */
    public static String getLeadsEncBadge() {
        return leadsEncBadge;
    }

    /**
     * Check if contact (Leads) exists in the DB based on the QR type
     */
    private boolean contactExist(LeadsEncounter lc, DaoSession daoSession) {
        LeadsEncounterDao dao = daoSession.getLeadsEncounterDao();
        boolean doesExist = false;
        // Every stored lead of the event session is loaded and scanned in order; the first match
        // wins and its id is written to mDuplicateLeadsEncounterID.
        List<LeadsEncounter> getAllLeadsContactsDetails = dao.queryBuilder().build().list();
        final String qrCodeType = LeadsQRCode.getQRCodeType();

        // if custom QR code exists we match the badge in the DB
        // to the new contact badge to check duplicates
        if ("custom".equals(qrCodeType)) {
            // Badges are compared after null becomes empty, so a new lead without a badge matches
            // the first stored lead without one.
            for (int i = 0; i < getAllLeadsContactsDetails.size(); i++) {
                // compare normalised badges
                if (getEmptyIfNull(getAllLeadsContactsDetails.get(i).getBadge()).equals(getEmptyIfNull(lc.getBadge()))) {
                    setDuplicateContactID(getAllLeadsContactsDetails.get(i).getId());
                    doesExist = true;
                    return doesExist;
                }
            }
        }

        // default or if vcard QR Code exists we match fullname, function, company details
        if ("vcard".equals(qrCodeType) || qrCodeType == null) {
            // For vcard or unset types a duplicate needs the same name, function and company; two
            // cards with the same name and company but different functions count as distinct.
            for (int j = 0; j < getAllLeadsContactsDetails.size(); j++) {
                // check content full name, company, function for each contact
                if (getEmptyIfNull(getAllLeadsContactsDetails.get(j).getName()).equals(getEmptyIfNull(lc.getName()))
                        && getEmptyIfNull(getAllLeadsContactsDetails.get(j).getFunction()).equals(getEmptyIfNull(lc.getFunction()))
                        && getEmptyIfNull(getAllLeadsContactsDetails.get(j).getCompany()).equals(getEmptyIfNull(lc.getCompany()))) {
                    setDuplicateContactID(getAllLeadsContactsDetails.get(j).getId());
                    doesExist = true;
                    return doesExist;
                }
            }
        }
        // not a contact exists
        return doesExist;
    }

    private void setDuplicateContactID(Long id) {
        mDuplicateLeadsEncounterID = id;
    }


    /**
     * Return contact field value or empty string if field is null
     */

    private String getEmptyIfNull(String name) {
        // Maps both null and "" to "", so a missing field and an empty one compare equal.
        return (TextUtils.isEmpty(name)) ? "" : name;
    }

    /**
     * Adds values into fields that are null by checking the old
     * contact entry with the new_contact
     */

    private void fillEmptyFields(LeadsEncounter newLead, LeadsEncounter oldLead) {
        // A field is copied only when the new lead lacks it and the old one has it, so values from
        // the new scan win; an empty new phone with a stored "0102" becomes "0102", while a new
        // "0304" stays.
        if (TextUtils.isEmpty(newLead.getFirstname()) && !TextUtils.isEmpty(oldLead.getFirstname())) {
            newLead.setData("firstname", oldLead.getFirstname());
        }
        if (TextUtils.isEmpty(newLead.getLastname()) && !TextUtils.isEmpty(oldLead.getLastname())) {
            newLead.setData("lastname", oldLead.getLastname());
        }
        if (TextUtils.isEmpty(newLead.getFunction()) && !TextUtils.isEmpty(oldLead.getFunction())) {
            newLead.setData("function", oldLead.getFunction());
        }
        if (TextUtils.isEmpty(newLead.getCompany()) && !TextUtils.isEmpty(oldLead.getCompany())) {
            newLead.setData("company", oldLead.getCompany());
        }
        if (TextUtils.isEmpty(newLead.getAddress()) && !TextUtils.isEmpty(oldLead.getAddress())) {
            newLead.setData("address", oldLead.getAddress());
        }
        if (TextUtils.isEmpty(newLead.getCity()) && !TextUtils.isEmpty(oldLead.getCity())) {
            newLead.setData("city", oldLead.getCity());
        }
        if (TextUtils.isEmpty(newLead.getCountry()) && !TextUtils.isEmpty(oldLead.getCountry())) {
            newLead.setData("country", oldLead.getCountry());
        }
        if (TextUtils.isEmpty(newLead.getMail()) && !TextUtils.isEmpty(oldLead.getMail())) {
            // setData keys do not always match the getter names: the mail value is written under
            // "email".
            newLead.setData("email", oldLead.getMail());
        }
        if (TextUtils.isEmpty(newLead.getPhone_mobile()) && !TextUtils.isEmpty(oldLead.getPhone_mobile())) {
            newLead.setData("phone_mobile", oldLead.getPhone_mobile());
        }
        if (TextUtils.isEmpty(newLead.getPhone()) && !TextUtils.isEmpty(oldLead.getPhone())) {
            newLead.setData("phone", oldLead.getPhone());
        }
        if (TextUtils.isEmpty(newLead.getRegion()) && !TextUtils.isEmpty(oldLead.getRegion())) {
            newLead.setData("region", oldLead.getRegion());
        }
        if (TextUtils.isEmpty(newLead.getSign()) && !TextUtils.isEmpty(oldLead.getSign())) {
            newLead.setData("sign", oldLead.getSign());
        }
        if (TextUtils.isEmpty(newLead.getStore_code()) && !TextUtils.isEmpty(oldLead.getStore_code())) {
            newLead.setData("store_code", oldLead.getStore_code());
        }
        if (TextUtils.isEmpty(newLead.getRpps()) && !TextUtils.isEmpty(oldLead.getRpps())) {
            newLead.setData("rpps", oldLead.getRpps());
        }
        if (TextUtils.isEmpty(newLead.getAverage_basket()) && !TextUtils.isEmpty(oldLead.getAverage_basket())) {
            newLead.setData("average_basket", oldLead.getAverage_basket());
        }
        if (TextUtils.isEmpty(newLead.getReferenced_mark()) && !TextUtils.isEmpty(oldLead.getReferenced_mark())) {
            newLead.setData("referenced_mark", oldLead.getReferenced_mark());
        }
        if (TextUtils.isEmpty(newLead.getCivility()) && !TextUtils.isEmpty(oldLead.getCivility())) {
            newLead.setData("civility", oldLead.getCivility());
        }
        if (TextUtils.isEmpty(newLead.getLogin()) && !TextUtils.isEmpty(oldLead.getLogin())) {
            newLead.setData("login", oldLead.getLogin());
        }
        if (TextUtils.isEmpty(newLead.getType()) && !TextUtils.isEmpty(oldLead.getType())) {
            newLead.setData("type", oldLead.getType());
        }
        if (TextUtils.isEmpty(newLead.getRoom()) && !TextUtils.isEmpty(oldLead.getRoom())) {
            newLead.setData("room", oldLead.getRoom());
        }
        if (TextUtils.isEmpty(newLead.getFunction_code()) && !TextUtils.isEmpty(oldLead.getFunction_code())) {
            newLead.setData("function_code", oldLead.getFunction_code());
        }
        if (TextUtils.isEmpty(newLead.getEntity_code()) && !TextUtils.isEmpty(oldLead.getEntity_code())) {
            newLead.setData("entity_code", oldLead.getEntity_code());
        }
        if (TextUtils.isEmpty(newLead.getGuest_id()) && !TextUtils.isEmpty(oldLead.getGuest_id())) {
            newLead.setData("guest_id", oldLead.getGuest_id());
        }
        if (TextUtils.isEmpty(newLead.getCompany_id()) && !TextUtils.isEmpty(oldLead.getCompany_id())) {
            newLead.setData("company_id", oldLead.getCompany_id());
        }
        if (TextUtils.isEmpty(newLead.getExhibitor_mnemonic()) && !TextUtils.isEmpty(oldLead.getExhibitor_mnemonic())) {
            newLead.setData("exhibitor_mnemonic", oldLead.getExhibitor_mnemonic());
        }
        if (TextUtils.isEmpty(newLead.getElected_id()) && !TextUtils.isEmpty(oldLead.getElected_id())) {
            newLead.setData("elected_id", oldLead.getElected_id());
        }
        if (TextUtils.isEmpty(newLead.getIdentity_id()) && !TextUtils.isEmpty(oldLead.getIdentity_id())) {
            newLead.setData("identity_id", oldLead.getIdentity_id());
        }
        if (TextUtils.isEmpty(newLead.getBusiness_name()) && !TextUtils.isEmpty(oldLead.getBusiness_name())) {
            newLead.setData("business_name", oldLead.getBusiness_name());
        }
        if (TextUtils.isEmpty(newLead.getCompany1()) && !TextUtils.isEmpty(oldLead.getCompany1())) {
            newLead.setData("company1", oldLead.getCompany1());
        }
        if (TextUtils.isEmpty(newLead.getCompany2()) && !TextUtils.isEmpty(oldLead.getCompany2())) {
            newLead.setData("company2", oldLead.getCompany2());
        }
        if (TextUtils.isEmpty(newLead.getAddress1()) && !TextUtils.isEmpty(oldLead.getAddress1())) {
            newLead.setData("address1", oldLead.getAddress1());
        }
        if (TextUtils.isEmpty(newLead.getAddress2()) && !TextUtils.isEmpty(oldLead.getAddress2())) {
            newLead.setData("address2", oldLead.getAddress2());
        }
        if (TextUtils.isEmpty(newLead.getMailbox()) && !TextUtils.isEmpty(oldLead.getMailbox())) {
            newLead.setData("mailbox", oldLead.getMailbox());
        }
        if (TextUtils.isEmpty(newLead.getPostcode()) && !TextUtils.isEmpty(oldLead.getPostcode())) {
            newLead.setData("postcode", oldLead.getPostcode());
        }
        if (TextUtils.isEmpty(newLead.getCompany_count()) && !TextUtils.isEmpty(oldLead.getCompany_count())) {
            newLead.setData("company_count", oldLead.getCompany_count());
        }
        if (TextUtils.isEmpty(newLead.getEntity_type()) && !TextUtils.isEmpty(oldLead.getEntity_type())) {
            newLead.setData("entity_type", oldLead.getEntity_type());
        }
        if (TextUtils.isEmpty(newLead.getCe_secretary()) && !TextUtils.isEmpty(oldLead.getCe_secretary())) {
            newLead.setData("ce_secretary", oldLead.getCe_secretary());
        }
        if (TextUtils.isEmpty(newLead.getEmail_ce()) && !TextUtils.isEmpty(oldLead.getEmail_ce())) {
            newLead.setData("email_ce", oldLead.getEmail_ce());
        }
        if (TextUtils.isEmpty(newLead.getVote_date()) && !TextUtils.isEmpty(oldLead.getVote_date())) {
            newLead.setData("vote_date", oldLead.getVote_date());
        }
        if (TextUtils.isEmpty(newLead.getElected_email()) && !TextUtils.isEmpty(oldLead.getElected_email())) {
            newLead.setData("elected_email", oldLead.getElected_email());
        }
        if (TextUtils.isEmpty(newLead.getPhone_fax()) && !TextUtils.isEmpty(oldLead.getPhone_fax())) {
            newLead.setData("phone_fax", oldLead.getPhone_fax());
        }
        if (TextUtils.isEmpty(newLead.getPhone_ce()) && !TextUtils.isEmpty(oldLead.getPhone_ce())) {
            newLead.setData("phone_ce", oldLead.getPhone_ce());
        }
        if (TextUtils.isEmpty(newLead.getFax_ce()) && !TextUtils.isEmpty(oldLead.getFax_ce())) {
            newLead.setData("fax_ce", oldLead.getFax_ce());
        }
        if (TextUtils.isEmpty(newLead.getGuest()) && !TextUtils.isEmpty(oldLead.getGuest())) {
            newLead.setData("guest", oldLead.getGuest());
        }
        if (TextUtils.isEmpty(newLead.getWebsite()) && !TextUtils.isEmpty(oldLead.getWebsite())) {
            newLead.setData("website", oldLead.getWebsite());
        }
        if (TextUtils.isEmpty(newLead.getSocial_twitter()) && !TextUtils.isEmpty(oldLead.getSocial_twitter())) {
            newLead.setData("social_twitter", oldLead.getSocial_twitter());
        }
        if (TextUtils.isEmpty(newLead.getSocial_linkedin()) && !TextUtils.isEmpty(oldLead.getSocial_linkedin())) {
            newLead.setData("social_linkedin", oldLead.getSocial_linkedin());
        }
        if (TextUtils.isEmpty(newLead.getSocial_facebook()) && !TextUtils.isEmpty(oldLead.getSocial_facebook())) {
            newLead.setData("social_facebook", oldLead.getSocial_facebook());
        }
        if (TextUtils.isEmpty(newLead.getSector()) && !TextUtils.isEmpty(oldLead.getSector())) {
            newLead.setData("sector", oldLead.getSector());
        }
        if (TextUtils.isEmpty(newLead.getLanguage()) && !TextUtils.isEmpty(oldLead.getLanguage())) {
            newLead.setData("language", oldLead.getLanguage());
        }
        if (TextUtils.isEmpty(newLead.getEntity_name()) && !TextUtils.isEmpty(oldLead.getEntity_name())) {
            // The entity name is written under the key "entity".
            newLead.setData("entity", oldLead.getEntity_name());
        }
        if (TextUtils.isEmpty(newLead.getActivities()) && !TextUtils.isEmpty(oldLead.getActivities())) {
            newLead.setData("activities", oldLead.getActivities());
        }
        if (TextUtils.isEmpty(newLead.getDate_fr()) && !TextUtils.isEmpty(oldLead.getDate_fr())) {
            newLead.setData("date_fr", oldLead.getDate_fr());
        }
        if (TextUtils.isEmpty(newLead.getTime_fr()) && !TextUtils.isEmpty(oldLead.getTime_fr())) {
            newLead.setData("time_fr", oldLead.getTime_fr());
        }
        if (TextUtils.isEmpty(newLead.getDates_event()) && !TextUtils.isEmpty(oldLead.getDates_event())) {
            newLead.setData("dates_event", oldLead.getDates_event());
        }
    }

    /**
     * Delegates the refresh to Application for the given event; the save methods call it after
     * each lead insert or merge.
     */
    public void updateLeadsEncounterSharedPreferences(long eventId) {
        Application.getInstance().updateLeadsEncounterSharedPreferences(eventId);
    }

}
