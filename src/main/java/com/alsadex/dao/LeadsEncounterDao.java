/*
 * Maps LeadsEncounter objects to and from rows of the LEADS_ENCOUNTER SQLite table for greenDAO's
 * AbstractDao, which calls these hooks as it saves and loads entities. Its 70 columns, ordinals 0
 * to 69, must line up across Properties, createTable, both readEntity methods and bindValues,
 * where each parameter index is the ordinal plus one. Most fields are stored as plain text: the
 * isDeleted and isSynchronized flags become 0 or 1, scan_date becomes epoch milliseconds, and the
 * qualifiersIdArray and comments lists each become one line-feed-joined TEXT value. createTable
 * declares no index beyond the primary key.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.alsadex.models.LeadsEncounter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;
import java.util.ArrayList;
import java.util.Arrays;

/** 
 * DAO for table "LEADS_ENCOUNTER".
*/
public class LeadsEncounterDao extends AbstractDao<LeadsEncounter, Long> {

    /**
     * Same name as the quoted literal in createTable and dropTable, neither of which reads this
     * constant, so a rename means editing those strings too.
     */
    public static final String TABLENAME = "LEADS_ENCOUNTER";

    /**
     * Properties of entity LeadsEncounter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key at ordinal 0, stored in column _id. readKey reads it, and
         * updateKeyAfterInsert writes the new row id back into it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each String property here maps to a TEXT column and is bound with bindString. Only the
         * Boolean, Date, Long and List entries noted below use another conversion.
         */
        public final static Property Activities = new Property(1, String.class, "activities", false, "ACTIVITIES");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        /**
         * address, address1 and address2 are independent TEXT columns at ordinals 2, 3 and 4. This
         * DAO stores each one as given and never derives one from another.
         */
        public final static Property Address1 = new Property(3, String.class, "address1", false, "ADDRESS1");
        public final static Property Address2 = new Property(4, String.class, "address2", false, "ADDRESS2");
        /**
         * average_basket and company_count are String properties in TEXT columns, so sorting or
         * comparing on them is textual, and 10 sorts before 9.
         */
        public final static Property Average_basket = new Property(5, String.class, "average_basket", false, "AVERAGE_BASKET");
        public final static Property Business_name = new Property(6, String.class, "business_name", false, "BUSINESS_NAME");
        public final static Property Ce_secretary = new Property(7, String.class, "ce_secretary", false, "CE_SECRETARY");
        public final static Property City = new Property(8, String.class, "city", false, "CITY");
        public final static Property Civility = new Property(9, String.class, "civility", false, "CIVILITY");
        /**
         * company, company1 and company2 are three separate TEXT columns at ordinals 10, 11 and
         * 12, each bound and read independently.
         */
        public final static Property Company = new Property(10, String.class, "company", false, "COMPANY");
        public final static Property Company1 = new Property(11, String.class, "company1", false, "COMPANY1");
        public final static Property Company2 = new Property(12, String.class, "company2", false, "COMPANY2");
        public final static Property Company_count = new Property(13, String.class, "company_count", false, "COMPANY_COUNT");
        /**
         * company_id, like elected_id, guest_id and identity_id, is a String held as text, unlike
         * the Long evt_id. A query on it matches on the stored text, not on a number.
         */
        public final static Property Company_id = new Property(14, String.class, "company_id", false, "COMPANY_ID");
        public final static Property Country = new Property(15, String.class, "country", false, "COUNTRY");
        /**
         * date_fr, dates_event, time_fr and vote_date are String properties stored exactly as
         * given. scan_date is the only field converted from a Date to milliseconds.
         */
        public final static Property Date_fr = new Property(16, String.class, "date_fr", false, "DATE_FR");
        public final static Property Dates_event = new Property(17, String.class, "dates_event", false, "DATES_EVENT");
        public final static Property Elected_email = new Property(18, String.class, "elected_email", false, "ELECTED_EMAIL");
        public final static Property Elected_id = new Property(19, String.class, "elected_id", false, "ELECTED_ID");
        public final static Property Email_ce = new Property(20, String.class, "email_ce", false, "EMAIL_CE");
        public final static Property Entity_code = new Property(21, String.class, "entity_code", false, "ENTITY_CODE");
        public final static Property Entity_name = new Property(22, String.class, "entity_name", false, "ENTITY_NAME");
        public final static Property Entity_type = new Property(23, String.class, "entity_type", false, "ENTITY_TYPE");
        public final static Property Exhibitor_mnemonic = new Property(24, String.class, "exhibitor_mnemonic", false, "EXHIBITOR_MNEMONIC");
        public final static Property Fax_ce = new Property(25, String.class, "fax_ce", false, "FAX_CE");
        public final static Property Firstname = new Property(26, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Function = new Property(27, String.class, "function", false, "FUNCTION");
        public final static Property Function_code = new Property(28, String.class, "function_code", false, "FUNCTION_CODE");
        public final static Property Guest = new Property(29, String.class, "guest", false, "GUEST");
        public final static Property Guest_id = new Property(30, String.class, "guest_id", false, "GUEST_ID");
        public final static Property Identity_id = new Property(31, String.class, "identity_id", false, "IDENTITY_ID");
        /**
         * IS_DELETED and IS_SYNCHRONIZED are the only Boolean properties here. Each is stored as 0
         * or 1 and read back as true for any nonzero value.
         */
        public final static Property IsDeleted = new Property(32, Boolean.class, "isDeleted", false, "IS_DELETED");
        /**
         * A null flag is stored as NULL, which is distinct from 0. In SQL, a test for equality
         * with 0 does not match a NULL, so rows whose flag was never set are not counted as false.
         */
        public final static Property IsSynchronized = new Property(33, Boolean.class, "isSynchronized", false, "IS_SYNCHRONIZED");
        public final static Property Language = new Property(34, String.class, "language", false, "LANGUAGE");
        public final static Property Lastname = new Property(35, String.class, "lastname", false, "LASTNAME");
        public final static Property Login = new Property(36, String.class, "login", false, "LOGIN");
        public final static Property Mail = new Property(37, String.class, "mail", false, "MAIL");
        public final static Property Mailbox = new Property(38, String.class, "mailbox", false, "MAILBOX");
        public final static Property Name = new Property(39, String.class, "name", false, "NAME");
        public final static Property Phone = new Property(40, String.class, "phone", false, "PHONE");
        public final static Property Phone_ce = new Property(41, String.class, "phone_ce", false, "PHONE_CE");
        public final static Property Phone_fax = new Property(42, String.class, "phone_fax", false, "PHONE_FAX");
        public final static Property Phone_mobile = new Property(43, String.class, "phone_mobile", false, "PHONE_MOBILE");
        public final static Property Postcode = new Property(44, String.class, "postcode", false, "POSTCODE");
        public final static Property QualifiersId = new Property(45, String.class, "qualifiersId", false, "QUALIFIERS_ID");
        /**
         * Raw List property over a TEXT column that holds the joined strings. The String
         * qualifiersId just before it is a separate column, and this DAO never builds one from the
         * other.
         */
        public final static Property QualifiersIdArray = new Property(46, List.class, "qualifiersIdArray", false, "QUALIFIERS_ID_ARRAY");
        public final static Property Referenced_mark = new Property(47, String.class, "referenced_mark", false, "REFERENCED_MARK");
        public final static Property Region = new Property(48, String.class, "region", false, "REGION");
        public final static Property Room = new Property(49, String.class, "room", false, "ROOM");
        public final static Property Rpps = new Property(50, String.class, "rpps", false, "RPPS");
        /**
         * The only Date property. Its column holds the Date.getTime milliseconds, so a range query
         * on it compares longs, for example 1500 ms for a Date 1.5 seconds after the epoch.
         */
        public final static Property Scan_date = new Property(51, java.util.Date.class, "scan_date", false, "SCAN_DATE");
        public final static Property Sector = new Property(52, String.class, "sector", false, "SECTOR");
        public final static Property Sign = new Property(53, String.class, "sign", false, "SIGN");
        public final static Property Social_facebook = new Property(54, String.class, "social_facebook", false, "SOCIAL_FACEBOOK");
        public final static Property Social_linkedin = new Property(55, String.class, "social_linkedin", false, "SOCIAL_LINKEDIN");
        public final static Property Social_twitter = new Property(56, String.class, "social_twitter", false, "SOCIAL_TWITTER");
        public final static Property Store_code = new Property(57, String.class, "store_code", false, "STORE_CODE");
        public final static Property Time_fr = new Property(58, String.class, "time_fr", false, "TIME_FR");
        public final static Property Type = new Property(59, String.class, "type", false, "TYPE");
        public final static Property Vote_date = new Property(60, String.class, "vote_date", false, "VOTE_DATE");
        public final static Property Website = new Property(61, String.class, "website", false, "WEBSITE");
        /**
         * comment1 to comment5 are five single TEXT columns at ordinals 62 to 66, separate from
         * the comments list at ordinal 69.
         */
        public final static Property Comment1 = new Property(62, String.class, "comment1", false, "COMMENT1");
        public final static Property Comment2 = new Property(63, String.class, "comment2", false, "COMMENT2");
        public final static Property Comment3 = new Property(64, String.class, "comment3", false, "COMMENT3");
        public final static Property Comment4 = new Property(65, String.class, "comment4", false, "COMMENT4");
        public final static Property Comment5 = new Property(66, String.class, "comment5", false, "COMMENT5");
        /**
         * The only Long property besides the primary key, held in an INTEGER column. createTable
         * declares neither an index nor a foreign-key constraint for it.
         */
        public final static Property Evt_id = new Property(67, Long.class, "evt_id", false, "EVT_ID");
        public final static Property Badge = new Property(68, String.class, "badge", false, "BADGE");
        /**
         * Last ordinal, 69. This second List property is stored the same way as qualifiersIdArray,
         * as one line-feed-joined TEXT value.
         */
        public final static Property Comments = new Property(69, List.class, "comments", false, "COMMENTS");
    };

    /**
     * Builds the DAO without a session. Unlike InfoEventDao, this class keeps no session field and
     * does not override attachEntity, so loaded entities receive no session from it.
     */
    public LeadsEncounterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class. Nothing in this class stores or reads it.
     */
    public LeadsEncounterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE is skipped for an existing table, whose columns then
        // stay as they were even if the list below has changed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals noted in the trailing comments. Long,
        // Boolean and Date map to INTEGER, and String and List to TEXT, so this table has no REAL
        // column.
        db.execSQL("CREATE TABLE " + constraint + "'LEADS_ENCOUNTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ACTIVITIES' TEXT," + // 1: activities
                "'ADDRESS' TEXT," + // 2: address
                "'ADDRESS1' TEXT," + // 3: address1
                "'ADDRESS2' TEXT," + // 4: address2
                "'AVERAGE_BASKET' TEXT," + // 5: average_basket
                "'BUSINESS_NAME' TEXT," + // 6: business_name
                "'CE_SECRETARY' TEXT," + // 7: ce_secretary
                "'CITY' TEXT," + // 8: city
                "'CIVILITY' TEXT," + // 9: civility
                "'COMPANY' TEXT," + // 10: company
                "'COMPANY1' TEXT," + // 11: company1
                "'COMPANY2' TEXT," + // 12: company2
                "'COMPANY_COUNT' TEXT," + // 13: company_count
                "'COMPANY_ID' TEXT," + // 14: company_id
                "'COUNTRY' TEXT," + // 15: country
                "'DATE_FR' TEXT," + // 16: date_fr
                "'DATES_EVENT' TEXT," + // 17: dates_event
                "'ELECTED_EMAIL' TEXT," + // 18: elected_email
                "'ELECTED_ID' TEXT," + // 19: elected_id
                "'EMAIL_CE' TEXT," + // 20: email_ce
                "'ENTITY_CODE' TEXT," + // 21: entity_code
                "'ENTITY_NAME' TEXT," + // 22: entity_name
                "'ENTITY_TYPE' TEXT," + // 23: entity_type
                "'EXHIBITOR_MNEMONIC' TEXT," + // 24: exhibitor_mnemonic
                "'FAX_CE' TEXT," + // 25: fax_ce
                "'FIRSTNAME' TEXT," + // 26: firstname
                "'FUNCTION' TEXT," + // 27: function
                "'FUNCTION_CODE' TEXT," + // 28: function_code
                "'GUEST' TEXT," + // 29: guest
                "'GUEST_ID' TEXT," + // 30: guest_id
                "'IDENTITY_ID' TEXT," + // 31: identity_id
                "'IS_DELETED' INTEGER," + // 32: isDeleted
                "'IS_SYNCHRONIZED' INTEGER," + // 33: isSynchronized
                "'LANGUAGE' TEXT," + // 34: language
                "'LASTNAME' TEXT," + // 35: lastname
                "'LOGIN' TEXT," + // 36: login
                "'MAIL' TEXT," + // 37: mail
                "'MAILBOX' TEXT," + // 38: mailbox
                "'NAME' TEXT," + // 39: name
                "'PHONE' TEXT," + // 40: phone
                "'PHONE_CE' TEXT," + // 41: phone_ce
                "'PHONE_FAX' TEXT," + // 42: phone_fax
                "'PHONE_MOBILE' TEXT," + // 43: phone_mobile
                "'POSTCODE' TEXT," + // 44: postcode
                "'QUALIFIERS_ID' TEXT," + // 45: qualifiersId
                "'QUALIFIERS_ID_ARRAY' TEXT," + // 46: qualifiersIdArray
                "'REFERENCED_MARK' TEXT," + // 47: referenced_mark
                "'REGION' TEXT," + // 48: region
                "'ROOM' TEXT," + // 49: room
                "'RPPS' TEXT," + // 50: rpps
                "'SCAN_DATE' INTEGER," + // 51: scan_date
                "'SECTOR' TEXT," + // 52: sector
                "'SIGN' TEXT," + // 53: sign
                "'SOCIAL_FACEBOOK' TEXT," + // 54: social_facebook
                "'SOCIAL_LINKEDIN' TEXT," + // 55: social_linkedin
                "'SOCIAL_TWITTER' TEXT," + // 56: social_twitter
                "'STORE_CODE' TEXT," + // 57: store_code
                "'TIME_FR' TEXT," + // 58: time_fr
                "'TYPE' TEXT," + // 59: type
                "'VOTE_DATE' TEXT," + // 60: vote_date
                "'WEBSITE' TEXT," + // 61: website
                "'COMMENT1' TEXT," + // 62: comment1
                "'COMMENT2' TEXT," + // 63: comment2
                "'COMMENT3' TEXT," + // 64: comment3
                "'COMMENT4' TEXT," + // 65: comment4
                "'COMMENT5' TEXT," + // 66: comment5
                "'EVT_ID' INTEGER," + // 67: evt_id
                "'BADGE' TEXT," + // 68: badge
                "'COMMENTS' TEXT);"); // 69: comments
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table together with every stored encounter. With ifExists false, calling
        // this on a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LEADS_ENCOUNTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeadsEncounter entity) {
        // The statement object is reused, so old bindings are cleared first. A field whose getter
        // returns null is then skipped, and its column is written as NULL rather than keeping an
        // earlier value.
        stmt.clearBindings();
        // The entity's hook runs before any getter is read, so any field it adjusts is bound with
        // its adjusted value.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are ordinals plus one, from id at 1 to comments at 70. A null id leaves
            // _id NULL, which on insert lets SQLite choose the row id.
            stmt.bindLong(1, id);
        }
 
        String activities = entity.getActivities();
        if (activities != null) {
            stmt.bindString(2, activities);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        String address1 = entity.getAddress1();
        if (address1 != null) {
            stmt.bindString(4, address1);
        }
 
        String address2 = entity.getAddress2();
        if (address2 != null) {
            stmt.bindString(5, address2);
        }
 
        String average_basket = entity.getAverage_basket();
        if (average_basket != null) {
            stmt.bindString(6, average_basket);
        }
 
        String business_name = entity.getBusiness_name();
        if (business_name != null) {
            stmt.bindString(7, business_name);
        }
 
        String ce_secretary = entity.getCe_secretary();
        if (ce_secretary != null) {
            stmt.bindString(8, ce_secretary);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String civility = entity.getCivility();
        if (civility != null) {
            stmt.bindString(10, civility);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(11, company);
        }
 
        String company1 = entity.getCompany1();
        if (company1 != null) {
            stmt.bindString(12, company1);
        }
 
        String company2 = entity.getCompany2();
        if (company2 != null) {
            stmt.bindString(13, company2);
        }
 
        String company_count = entity.getCompany_count();
        if (company_count != null) {
            stmt.bindString(14, company_count);
        }
 
        String company_id = entity.getCompany_id();
        if (company_id != null) {
            // company_id, ordinal 14, binds at 15. Every column here follows the same off-by-one
            // rule, so shifting one index would store a value in its neighbour's column without
            // any error.
            stmt.bindString(15, company_id);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(16, country);
        }
 
        String date_fr = entity.getDate_fr();
        if (date_fr != null) {
            stmt.bindString(17, date_fr);
        }
 
        String dates_event = entity.getDates_event();
        if (dates_event != null) {
            stmt.bindString(18, dates_event);
        }
 
        String elected_email = entity.getElected_email();
        if (elected_email != null) {
            stmt.bindString(19, elected_email);
        }
 
        String elected_id = entity.getElected_id();
        if (elected_id != null) {
            // elected_id is bound at 20 as text. None of the id-named String fields are converted
            // to numbers before they are stored.
            stmt.bindString(20, elected_id);
        }
 
        String email_ce = entity.getEmail_ce();
        if (email_ce != null) {
            stmt.bindString(21, email_ce);
        }
 
        String entity_code = entity.getEntity_code();
        if (entity_code != null) {
            stmt.bindString(22, entity_code);
        }
 
        String entity_name = entity.getEntity_name();
        if (entity_name != null) {
            stmt.bindString(23, entity_name);
        }
 
        String entity_type = entity.getEntity_type();
        if (entity_type != null) {
            stmt.bindString(24, entity_type);
        }
 
        String exhibitor_mnemonic = entity.getExhibitor_mnemonic();
        if (exhibitor_mnemonic != null) {
            stmt.bindString(25, exhibitor_mnemonic);
        }
 
        String fax_ce = entity.getFax_ce();
        if (fax_ce != null) {
            stmt.bindString(26, fax_ce);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(27, firstname);
        }
 
        String function = entity.getFunction();
        if (function != null) {
            stmt.bindString(28, function);
        }
 
        String function_code = entity.getFunction_code();
        if (function_code != null) {
            stmt.bindString(29, function_code);
        }
 
        String guest = entity.getGuest();
        if (guest != null) {
            stmt.bindString(30, guest);
        }
 
        String guest_id = entity.getGuest_id();
        if (guest_id != null) {
            stmt.bindString(31, guest_id);
        }
 
        String identity_id = entity.getIdentity_id();
        if (identity_id != null) {
            stmt.bindString(32, identity_id);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // true becomes 1 and false becomes 0 in the INTEGER column. readEntity later turns any
            // nonzero value back into true.
            stmt.bindLong(33, isDeleted ? 1l: 0l);
        }
 
        Boolean isSynchronized = entity.getIsSynchronized();
        if (isSynchronized != null) {
            // isSynchronized uses the same 0 or 1 encoding. When it is null, nothing is bound and
            // the column is NULL rather than 0.
            stmt.bindLong(34, isSynchronized ? 1l: 0l);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(35, language);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(36, lastname);
        }
 
        String login = entity.getLogin();
        if (login != null) {
            stmt.bindString(37, login);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(38, mail);
        }
 
        String mailbox = entity.getMailbox();
        if (mailbox != null) {
            stmt.bindString(39, mailbox);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(40, name);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(41, phone);
        }
 
        String phone_ce = entity.getPhone_ce();
        if (phone_ce != null) {
            stmt.bindString(42, phone_ce);
        }
 
        String phone_fax = entity.getPhone_fax();
        if (phone_fax != null) {
            stmt.bindString(43, phone_fax);
        }
 
        String phone_mobile = entity.getPhone_mobile();
        if (phone_mobile != null) {
            stmt.bindString(44, phone_mobile);
        }
 
        String postcode = entity.getPostcode();
        if (postcode != null) {
            stmt.bindString(45, postcode);
        }
 
        String qualifiersId = entity.getQualifiersId();
        if (qualifiersId != null) {
            // qualifiersId is bound as ordinary text at 46, independent of the list bound at 47
            // just below.
            stmt.bindString(46, qualifiersId);
        }
 
        List<String> qualifiersIdArray = entity.getQualifiersIdArray();
        if (qualifiersIdArray != null) {
            // The list is joined into one line-feed-separated string at parameter 47, ordinal 46.
            // An empty list becomes an empty string, which reads back as an empty list rather than
            // null.
            stmt.bindString(47, serializeStringList(qualifiersIdArray));
        }
 
        String referenced_mark = entity.getReferenced_mark();
        if (referenced_mark != null) {
            stmt.bindString(48, referenced_mark);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(49, region);
        }
 
        String room = entity.getRoom();
        if (room != null) {
            stmt.bindString(50, room);
        }
 
        String rpps = entity.getRpps();
        if (rpps != null) {
            stmt.bindString(51, rpps);
        }
 
        java.util.Date scan_date = entity.getScan_date();
        if (scan_date != null) {
            // Stored as milliseconds since the epoch, so a Date of 1500 ms is bound as 1500.
            // readEntity wraps that number in a new Date.
            stmt.bindLong(52, scan_date.getTime());
        }
 
        String sector = entity.getSector();
        if (sector != null) {
            stmt.bindString(53, sector);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(54, sign);
        }
 
        String social_facebook = entity.getSocial_facebook();
        if (social_facebook != null) {
            stmt.bindString(55, social_facebook);
        }
 
        String social_linkedin = entity.getSocial_linkedin();
        if (social_linkedin != null) {
            stmt.bindString(56, social_linkedin);
        }
 
        String social_twitter = entity.getSocial_twitter();
        if (social_twitter != null) {
            stmt.bindString(57, social_twitter);
        }
 
        String store_code = entity.getStore_code();
        if (store_code != null) {
            stmt.bindString(58, store_code);
        }
 
        String time_fr = entity.getTime_fr();
        if (time_fr != null) {
            stmt.bindString(59, time_fr);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(60, type);
        }
 
        String vote_date = entity.getVote_date();
        if (vote_date != null) {
            stmt.bindString(61, vote_date);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(62, website);
        }
 
        String comment1 = entity.getComment1();
        if (comment1 != null) {
            stmt.bindString(63, comment1);
        }
 
        String comment2 = entity.getComment2();
        if (comment2 != null) {
            stmt.bindString(64, comment2);
        }
 
        String comment3 = entity.getComment3();
        if (comment3 != null) {
            stmt.bindString(65, comment3);
        }
 
        String comment4 = entity.getComment4();
        if (comment4 != null) {
            stmt.bindString(66, comment4);
        }
 
        String comment5 = entity.getComment5();
        if (comment5 != null) {
            stmt.bindString(67, comment5);
        }
 
        Long evt_id = entity.getEvt_id();
        if (evt_id != null) {
            // evt_id, ordinal 67, is bound as a long at 68. It is the only numeric id in this
            // table besides the key.
            stmt.bindLong(68, evt_id);
        }
 
        String badge = entity.getBadge();
        if (badge != null) {
            stmt.bindString(69, badge);
        }
 
        List<String> comments = entity.getComments();
        if (comments != null) {
            // Last parameter, 70, for ordinal 69. The comments list is serialized exactly like
            // qualifiersIdArray.
            stmt.bindString(70, serializeStringList(comments));
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset. A NULL there gives a null Long instead
        // of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeadsEncounter readEntity(Cursor cursor, int offset) {
        // Builds the entity through its 70-argument constructor, whose parameter order must follow
        // the column order. The offset shifts every read, so these columns can start partway
        // through a wider cursor row. isNull is checked first for each column because the typed
        // getters cannot return null.
        LeadsEncounter entity = new LeadsEncounter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // activities
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // average_basket
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // business_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ce_secretary
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // civility
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // company
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // company1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // company2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // company_count
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // company_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // country
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // date_fr
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // dates_event
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // elected_email
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // elected_id
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // email_ce
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // entity_code
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // entity_name
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // entity_type
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // exhibitor_mnemonic
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // fax_ce
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // firstname
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // function
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // function_code
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // guest
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // guest_id
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // identity_id
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // isDeleted
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // isSynchronized
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // language
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // lastname
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // login
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // mail
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // mailbox
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // name
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // phone
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // phone_ce
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // phone_fax
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // phone_mobile
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // postcode
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // qualifiersId
            cursor.isNull(offset + 46) ? null : deserializeStringList(cursor.getString(offset + 46)), // qualifiersIdArray
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // referenced_mark
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // region
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // room
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // rpps
            cursor.isNull(offset + 51) ? null : new java.util.Date(cursor.getLong(offset + 51)), // scan_date
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // sector
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // sign
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // social_facebook
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // social_linkedin
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // social_twitter
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // store_code
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // time_fr
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // type
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // vote_date
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // website
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // comment1
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // comment2
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // comment3
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // comment4
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // comment5
            cursor.isNull(offset + 67) ? null : cursor.getLong(offset + 67), // evt_id
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // badge
            cursor.isNull(offset + 69) ? null : deserializeStringList(cursor.getString(offset + 69)) // comments
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeadsEncounter entity, int offset) {
        // Overwrites all 70 fields of an existing entity using the same offsets as the constructor
        // form, so the two methods must change together. NULL columns set the field to null, so no
        // earlier in-memory value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivities(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAverage_basket(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBusiness_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCe_secretary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCivility(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCompany(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompany1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCompany2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompany_count(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCompany_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCountry(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDate_fr(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDates_event(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setElected_email(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setElected_id(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEmail_ce(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setEntity_code(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setEntity_name(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEntity_type(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setExhibitor_mnemonic(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFax_ce(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setFirstname(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFunction(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFunction_code(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setGuest(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setGuest_id(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setIdentity_id(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // getShort != 0 makes 0 false and any other stored value true, while a NULL keeps the flag
        // null.
        entity.setIsDeleted(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setIsSynchronized(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        entity.setLanguage(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLastname(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLogin(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setMail(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setMailbox(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setName(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setPhone(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setPhone_ce(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setPhone_fax(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setPhone_mobile(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setPostcode(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setQualifiersId(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // A NULL column gives a null list, and an empty string gives a new empty list.
        entity.setQualifiersIdArray(cursor.isNull(offset + 46) ? null : deserializeStringList(cursor.getString(offset + 46)));
        entity.setReferenced_mark(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setRegion(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setRoom(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setRpps(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        // The stored milliseconds become a new Date. A stored 0 gives the epoch instant, not null.
        entity.setScan_date(cursor.isNull(offset + 51) ? null : new java.util.Date(cursor.getLong(offset + 51)));
        entity.setSector(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setSign(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSocial_facebook(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setSocial_linkedin(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setSocial_twitter(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setStore_code(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setTime_fr(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setType(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setVote_date(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setWebsite(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setComment1(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setComment2(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setComment3(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setComment4(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setComment5(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setEvt_id(cursor.isNull(offset + 67) ? null : cursor.getLong(offset + 67));
        entity.setBadge(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        // Last setter, at offset + 69, matching bind parameter 70 in bindValues.
        entity.setComments(cursor.isNull(offset + 69) ? null : deserializeStringList(cursor.getString(offset + 69)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeadsEncounter entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and therefore the SQLite row id, so the row id returned by
        // the insert is written into the entity as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeadsEncounter entity) {
        // A null entity returns a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true. updateKeyAfterInsert and the in-place readEntity both rely on the entity's
        // setters.
        return true;
    }
    
    /** Stores a string list as one TEXT value, items joined by a line feed. */
    private static String serializeStringList(List<String> list) {
        // TextUtils.join appends each item's text, so a null item is stored as the letters null.
        // An item that itself contains a line feed is read back as two items.
        return TextUtils.join("\n", list);
    }

    /**
     * Inverse of serializeStringList. Empty text gives an empty list. Otherwise the split limit of
     * -1 keeps trailing empty items, so a followed by a line feed yields [a, an empty string].
     */
    private static List<String> deserializeStringList(String value) {
        // This branch also covers a list that held one empty string: it serializes to empty text
        // and so reads back with no items.
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<String>();
        }
        // The ArrayList copy makes the result resizable, because Arrays.asList alone is fixed-size
        // and would throw on add or remove.
        return new ArrayList<String>(Arrays.asList(value.split("\n", -1)));
    }

}
