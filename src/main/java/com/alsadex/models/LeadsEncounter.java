/*
 * Builds scanned leads from QR code results and writes them out as CSV. A scan either maps a vCard
 * result onto fixed fields or splits raw text and routes each part, by index, through the event's
 * QR code field table into setData; both paths first stamp the event id, scan time and
 * unsynchronised state. For export, generateCSVHeader and generateCSVString must run with the same
 * separator, vCard flag and export settings, because each rebuilds the column list on its own from
 * VCARD_COLUMNS or the exported-field query and from LeadsExport's comment and date switches.
 * Every cell then goes through joinCells for quoting.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.utils.CollectionsUtils;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ParsedResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A lead scanned by the leads module. Its text fields are also reached by name (getData/setData),
 * the names being the field types of the QR code description (LeadsQRCodeFields.type) and the
 * comment rows (comment1..comment5).
 */
public class LeadsEncounter extends LeadsEncounterBase {

    /** Columns of the vCard export, in this order. */
    private static final String[] VCARD_COLUMNS = { "civility", "firstname", "lastname", "company", "function", "mail", "phone", "phone_mobile", "address", "postcode", "city", "country", "website" };

    public LeadsEncounter() {
    }

    /**
     * Does not call initScan, so evt_id, scan_date and the two flags get no values here.
     */
    public LeadsEncounter(Long id) {
        super(id);
    }

    /**
     * Passes every value straight to LeadsEncounterBase; unlike the scan constructors it does not
     * call initScan, so the event id, scan date and flags come from the arguments instead.
     */
    public LeadsEncounter(Long id, String activities, String address, String address1, String address2, String average_basket, String business_name, String ce_secretary, String city, String civility, String company, String company1, String company2, String company_count, String company_id, String country, String date_fr, String dates_event, String elected_email, String elected_id, String email_ce, String entity_code, String entity_name, String entity_type, String exhibitor_mnemonic, String fax_ce, String firstname, String function, String function_code, String guest, String guest_id, String identity_id, Boolean isDeleted, Boolean isSynchronized, String language, String lastname, String login, String mail, String mailbox, String name, String phone, String phone_ce, String phone_fax, String phone_mobile, String postcode, String qualifiersId, List<String> qualifiersIdArray, String referenced_mark, String region, String room, String rpps, Date scan_date, String sector, String sign, String social_facebook, String social_linkedin, String social_twitter, String store_code, String time_fr, String type, String vote_date, String website, String comment1, String comment2, String comment3, String comment4, String comment5, Long evt_id, String badge, List<String> comments) {
        super(id, activities, address, address1, address2, average_basket, business_name, ce_secretary, city, civility, company, company1, company2, company_count, company_id, country, date_fr, dates_event, elected_email, elected_id, email_ce, entity_code, entity_name, entity_type, exhibitor_mnemonic, fax_ce, firstname, function, function_code, guest, guest_id, identity_id, isDeleted, isSynchronized, language, lastname, login, mail, mailbox, name, phone, phone_ce, phone_fax, phone_mobile, postcode, qualifiersId, qualifiersIdArray, referenced_mark, region, room, rpps, scan_date, sector, sign, social_facebook, social_linkedin, social_twitter, store_code, time_fr, type, vote_date, website, comment1, comment2, comment3, comment4, comment5, evt_id, badge, comments);
    }

    /** A lead read from a vCard QR code, for the current event, stamped with the scan time. */
    public LeadsEncounter(AddressBookParsedResult result) {
        // Stamping comes first; the setters below are all for contact fields, so none of them
        // writes the event id or scan date.
        initScan();
        String[] names = result.getNames();
        if (names != null) {
            // Same split as Encounter: the second name is the last name, the others the first name.
            StringBuilder firstnameBuilder = new StringBuilder();
            // Example: names {"A", "B", "C"} give firstname "A C" and lastname "B"; a single name
            // {"A"} gives firstname "A" and lastname null; an empty array gives firstname "".
            for (int i = 0; i < names.length; i++) {
                if (i != 1) {
                    firstnameBuilder.append(names[i]).append(' ');
                }
            }
            // trim drops the trailing space the loop leaves after the last name.
            setFirstname(firstnameBuilder.toString().trim());
            setLastname(names.length > 1 ? names[1] : null);
        }
        // Organisation and title are copied even when null; the array values below are set only
        // when they have entries.
        setCompany(result.getOrg());
        setFunction(result.getTitle());
        String[] addresses = result.getAddresses();
        if (!CollectionsUtils.isEmpty(addresses)) {
            // All addresses are combined into one value by CollectionsUtils.join with a newline;
            // such a newline later sits inside a quoted CSV cell, which joinCells allows.
            setAddress(CollectionsUtils.join("\n", Arrays.asList(addresses)));
        }
        String[] emails = result.getEmails();
        if (!CollectionsUtils.isEmpty(emails)) {
            // Only the first e-mail is kept and later ones are dropped; phones and URLs below
            // follow the same rule.
            setMail(emails[0]);
        }
        String[] phones = result.getPhoneNumbers();
        if (!CollectionsUtils.isEmpty(phones)) {
            setPhone(phones[0]);
        }
        String[] urls = result.getURLs();
        if (!CollectionsUtils.isEmpty(urls)) {
            setWebsite(urls[0]);
        }
        // The vCard note becomes the badge value; a null note sets badge to null.
        setBadge(result.getNote());
    }

    /** A lead read from a custom QR code; see {@link #LeadsEncounter(String)}. */
    public LeadsEncounter(ParsedResult result) {
        // Overloads are chosen at compile time, so an AddressBookParsedResult held in a
        // ParsedResult variable comes here and is treated as raw text, not mapped as a vCard.
        this(result.toString());
    }

    /**
     * A lead read from the raw text of a custom QR code: the text is split with the module's QR
     * code separator and each part goes to the field described at the same index.
     */
    public LeadsEncounter(String rawResult) {
        // Stamped before parsing; no setData key reaches evt_id, scan_date or the two flags, so
        // the QR text cannot override them.
        initScan();
        // String.split reads the separator as a regular expression. The limit -1 keeps trailing
        // empty parts so indexes stay aligned: with separator ";", "A;;C;" gives four parts "A",
        // "", "C", "", and part 3 still reaches the field with index 3.
        String[] split = rawResult.split(LeadsQRCode.getQrCodeSeparator(), -1);
        // The field table comes from the DAO session of the event id that initScan also read.
        LeadsQRCodeFieldsDao fieldsDao = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLeadsQRCodeFieldsDao();
        for (int i = 0; i < split.length; i++) {
            // One query per part; unique() gives null when no field row has this index, and that
            // part is skipped.
            LeadsQRCodeFields field = fieldsDao.queryBuilder().where(LeadsQRCodeFieldsDao.Properties.Index.eq(i)).build().unique();
            // A part whose field has no type is dropped, and setData ignores a type it does not
            // know, so unrecognised columns never fail a scan.
            if (field != null && field.getType() != null) {
                setData(field.getType(), split[i]);
            }
        }
    }

    /**
     * Shared first step of both scan constructors: ties the lead to the current event id, records
     * the scan time as now, and marks it as neither deleted nor synchronised.
     */
    private void initScan() {
        setEvt_id(Application.getInstance().getEventId());
        setScan_date(new Date());
        setIsDeleted(false);
        setIsSynchronized(false);
    }

    /** The text field with that name, or null for an unknown name. */
    public String getData(String key) {
        // The guard is needed because a switch on a null String throws NullPointerException.
        if (key == null) {
            return null;
        }
        // Keys are exact, case-sensitive names; they cover every String value of the full
        // constructor except qualifiersId, and must match setData's cases so a value written by
        // name reads back by name.
        switch (key) {
            case "activities":
                return activities;
            case "address":
                return address;
            case "address1":
                return address1;
            case "address2":
                return address2;
            case "average_basket":
                return average_basket;
            case "business_name":
                return business_name;
            case "ce_secretary":
                return ce_secretary;
            case "city":
                return city;
            case "civility":
                return civility;
            case "company":
                return company;
            case "company1":
                return company1;
            case "company2":
                return company2;
            case "company_count":
                return company_count;
            case "company_id":
                return company_id;
            case "country":
                return country;
            case "date_fr":
                return date_fr;
            case "dates_event":
                return dates_event;
            case "elected_email":
                return elected_email;
            case "elected_id":
                return elected_id;
            case "email_ce":
                return email_ce;
            case "entity_code":
                return entity_code;
            case "entity_name":
                return entity_name;
            case "entity_type":
                return entity_type;
            case "exhibitor_mnemonic":
                return exhibitor_mnemonic;
            case "fax_ce":
                return fax_ce;
            case "firstname":
                return firstname;
            case "function":
                return function;
            case "function_code":
                return function_code;
            case "guest":
                return guest;
            case "guest_id":
                return guest_id;
            case "identity_id":
                return identity_id;
            case "language":
                return language;
            case "lastname":
                return lastname;
            case "login":
                return login;
            case "mail":
                return mail;
            case "mailbox":
                return mailbox;
            case "name":
                return name;
            case "phone":
                return phone;
            case "phone_ce":
                return phone_ce;
            case "phone_fax":
                return phone_fax;
            case "phone_mobile":
                return phone_mobile;
            case "postcode":
                return postcode;
            case "referenced_mark":
                return referenced_mark;
            case "region":
                return region;
            case "room":
                return room;
            case "rpps":
                return rpps;
            case "sector":
                return sector;
            case "sign":
                return sign;
            case "social_facebook":
                return social_facebook;
            case "social_linkedin":
                return social_linkedin;
            case "social_twitter":
                return social_twitter;
            case "store_code":
                return store_code;
            case "time_fr":
                return time_fr;
            case "type":
                return type;
            case "vote_date":
                return vote_date;
            case "website":
                return website;
            case "comment1":
                return comment1;
            case "comment2":
                return comment2;
            case "comment3":
                return comment3;
            case "comment4":
                return comment4;
            case "comment5":
                return comment5;
            case "badge":
                return badge;
            // An unknown key and an unset known field both give null, so callers cannot tell them
            // apart.
            default:
                return null;
        }
    }

    /** Sets the text field with that name; an unknown name is ignored. */
    public void setData(String key, String value) {
        // Same null guard as getData; without it the switch would throw.
        if (key == null) {
            return;
        }
        // Each case writes the field directly rather than through a setter, so no setter code
        // runs; a null value clears the field.
        switch (key) {
            case "activities":
                activities = value;
                break;
            case "address":
                address = value;
                break;
            case "address1":
                address1 = value;
                break;
            case "address2":
                address2 = value;
                break;
            case "average_basket":
                average_basket = value;
                break;
            case "business_name":
                business_name = value;
                break;
            case "ce_secretary":
                ce_secretary = value;
                break;
            case "city":
                city = value;
                break;
            case "civility":
                civility = value;
                break;
            case "company":
                company = value;
                break;
            case "company1":
                company1 = value;
                break;
            case "company2":
                company2 = value;
                break;
            case "company_count":
                company_count = value;
                break;
            case "company_id":
                company_id = value;
                break;
            case "country":
                country = value;
                break;
            case "date_fr":
                date_fr = value;
                break;
            case "dates_event":
                dates_event = value;
                break;
            case "elected_email":
                elected_email = value;
                break;
            case "elected_id":
                elected_id = value;
                break;
            case "email_ce":
                email_ce = value;
                break;
            case "entity_code":
                entity_code = value;
                break;
            case "entity_name":
                entity_name = value;
                break;
            case "entity_type":
                entity_type = value;
                break;
            case "exhibitor_mnemonic":
                exhibitor_mnemonic = value;
                break;
            case "fax_ce":
                fax_ce = value;
                break;
            case "firstname":
                firstname = value;
                break;
            case "function":
                function = value;
                break;
            case "function_code":
                function_code = value;
                break;
            case "guest":
                guest = value;
                break;
            case "guest_id":
                guest_id = value;
                break;
            case "identity_id":
                identity_id = value;
                break;
            case "language":
                language = value;
                break;
            case "lastname":
                lastname = value;
                break;
            case "login":
                login = value;
                break;
            case "mail":
                mail = value;
                break;
            case "mailbox":
                mailbox = value;
                break;
            case "name":
                name = value;
                break;
            case "phone":
                phone = value;
                break;
            case "phone_ce":
                phone_ce = value;
                break;
            case "phone_fax":
                phone_fax = value;
                break;
            case "phone_mobile":
                phone_mobile = value;
                break;
            case "postcode":
                postcode = value;
                break;
            case "referenced_mark":
                referenced_mark = value;
                break;
            case "region":
                region = value;
                break;
            case "room":
                room = value;
                break;
            case "rpps":
                rpps = value;
                break;
            case "sector":
                sector = value;
                break;
            case "sign":
                sign = value;
                break;
            case "social_facebook":
                social_facebook = value;
                break;
            case "social_linkedin":
                social_linkedin = value;
                break;
            case "social_twitter":
                social_twitter = value;
                break;
            case "store_code":
                store_code = value;
                break;
            case "time_fr":
                time_fr = value;
                break;
            case "type":
                type = value;
                break;
            case "vote_date":
                vote_date = value;
                break;
            case "website":
                website = value;
                break;
            case "comment1":
                comment1 = value;
                break;
            case "comment2":
                comment2 = value;
                break;
            case "comment3":
                comment3 = value;
                break;
            case "comment4":
                comment4 = value;
                break;
            case "comment5":
                comment5 = value;
                break;
            case "badge":
                badge = value;
                break;
            // An unknown key, such as a QR field type with no matching field here, changes
            // nothing.
            default:
                break;
        }
    }

    /** Header line of the CSV export: the vCard columns or the exported QR code fields, then comments and scan date when the export asks for them. */
    public String generateCSVHeader(String separator, boolean isVCard) {
        // The header reads no state of this lead, so any instance gives the same line for the same
        // settings and field table.
        List<String> cells = new ArrayList<>();
        if (isVCard) {
            // The vCard header is the column names themselves, in VCARD_COLUMNS order.
            cells.addAll(Arrays.asList(VCARD_COLUMNS));
        } else {
            for (LeadsQRCodeFields field : getExportedFields()) {
                // A field with an empty label is headed by its type. Example: fields (label "First
                // name", type firstname) and (empty label, type mail) give headings "First name"
                // and "mail".
                cells.add(TextUtils.isEmpty(field.getLabel()) ? field.getType() : field.getLabel());
            }
        }
        // Both switches are read again for every CSV line; if they change between header and
        // lines, the columns no longer match.
        if (LeadsExport.getLeadsExportComments()) {
            cells.add("comments");
        }
        if (LeadsExport.getLeadsExportDates()) {
            cells.add("scan_date");
        }
        // Continuing the example with comments on, dates off and separator ";": "First
        // name";"mail";"comments".
        return joinCells(cells, separator);
    }

    /** This lead as one CSV line, with the columns of {@link #generateCSVHeader(String, boolean)}. */
    public String generateCSVString(String separator, boolean isVCard) {
        // Cells are added in the same order as generateCSVHeader adds headings, so column i of
        // every line lines up with heading i.
        List<String> cells = new ArrayList<>();
        if (isVCard) {
            for (String column : VCARD_COLUMNS) {
                // Each vCard column name is a getData key, so its cell is the field value, or
                // empty when null.
                cells.add(getData(column));
            }
        } else {
            for (LeadsQRCodeFields field : getExportedFields()) {
                // A field whose type is null or unknown gives a null cell, written as an empty
                // quoted cell.
                cells.add(getData(field.getType()));
            }
        }
        if (LeadsExport.getLeadsExportComments()) {
            List<String> texts = new ArrayList<>();
            // The five comment slots are taken in order, skipping null or empty ones, then every
            // entry of the comments list is appended unfiltered.
            for (String comment : new String[] { comment1, comment2, comment3, comment4, comment5 }) {
                if (!TextUtils.isEmpty(comment)) {
                    texts.add(comment);
                }
            }
            if (comments != null) {
                texts.addAll(comments);
            }
            // Example: comment1 "Call back", comment3 "VIP" and comments ["Stand visit"] give
            // "Call back / VIP / Stand visit"; with no comments the cell is an empty string, not
            // null.
            cells.add(TextUtils.join(" / ", texts));
        }
        if (LeadsExport.getLeadsExportDates()) {
            // A new SimpleDateFormat per call, so no formatter is shared between threads; the
            // pattern gives day/month/four-digit year and 24-hour time in the default time zone,
            // and a null scan_date gives an empty cell.
            cells.add(scan_date == null ? null : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(scan_date));
        }
        return joinCells(cells, separator);
    }

    private static List<LeadsQRCodeFields> getExportedFields() {
        // Reads the current event's field table on each call: only rows marked exported, in
        // ascending export order. The header and each line run this query separately, one query
        // each.
        return Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLeadsQRCodeFieldsDao().queryBuilder()
                .where(LeadsQRCodeFieldsDao.Properties.IsExported.eq(true))
                .orderAsc(LeadsQRCodeFieldsDao.Properties.OrderExport).list();
    }

    /** Joins the cells, quoting each one and doubling its quotes; a null cell is empty. */
    private static String joinCells(List<String> cells, String separator) {
        // Example with separator ",": the cells a, null and say "hi" give "a","","say ""hi""".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            // The separator goes between cells only, never before the first or after the last; an
            // empty list gives an empty string.
            if (i > 0) {
                builder.append(separator);
            }
            String cell = cells.get(i);
            // Every cell is quoted, so separators and newlines inside a value do not split the
            // cell; only the quote character needs escaping, by doubling.
            builder.append('"').append(cell == null ? "" : cell.replace("\"", "\"\"")).append('"');
        }
        return builder.toString();
    }

}
