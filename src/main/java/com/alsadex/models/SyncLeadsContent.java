/*
 * Holds the content block of one leads sheet as plain strings plus three lists of typed entries,
 * and Jackson serializes it through its getters. Each scalar field is only stored and returned,
 * and stays null until set. The three lists start empty and can be filled in two ways: the add
 * methods append one entry at a time, while the String setters discard the current list and
 * rebuild it by splitting a joined string on ENTRY_SEPARATOR and parsing each piece with
 * SyncLeadsTypeData.fromString. The getters hand out the live lists, so a caller that keeps one
 * does not see a later replacement.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * "content" object of a leads sheet: the scanned person's fields under the server's keys, and for
 * vCard leads the typed lists of addresses, phones and mails.
 */
public class SyncLeadsContent {

    /** Separates the entries of a joined list, as LeadsResponseParser.typeDataToString writes them. */
    private static final String ENTRY_SEPARATOR = String.valueOf((char) 29);

    /**
     * Each field stays null until its setter runs; Jackson takes the serialized key from the
     * getter's name rather than the field, so getDate_scan yields date_scan and renaming a getter
     * changes the key that is sent.
     */
    private String date_scan;
    private String firstname;
    private String lastname;
    private String function;
    private String company;
    private String address;
    private String city;
    private String country;
    private String phone_mobile;
    private String phone;
    private String email;
    private String region;
    private String sign;
    private String store_code;
    private String rpps;
    private String average_basket;
    private String referenced_mark;
    private String civility;
    private String login;
    private String type;
    private String room;
    private String function_code;
    private String entity_code;
    private String guest_id;
    private String company_id;
    private String exhibitor_mnemonic;
    private String elected_id;
    private String identity_id;
    private String business_name;
    private String company1;
    private String company2;
    private String address1;
    private String address2;
    private String mailbox;
    private String postcode;
    private String company_count;
    private String entity_type;
    private String ce_secretary;
    private String email_ce;
    private String vote_date;
    private String elected_email;
    private String phone_fax;
    private String phone_ce;
    private String fax_ce;
    private String guest;
    private String website;
    private String social_twitter;
    private String social_linkedin;
    private String social_facebook;
    private String sector;
    private String language;
    private String entity;
    private String activities;
    private String date_fr;
    private String time_fr;
    private String dates_event;
    private String name;
    /**
     * The three lists are created empty rather than null, and no method here ever assigns them
     * null, so addVCardAddress, addTel and addMail work on a fresh object and the getters return
     * an empty list when nothing was added.
     */
    private List<SyncLeadsTypeData> vCardAddresses = new ArrayList<>();
    private List<SyncLeadsTypeData> tels = new ArrayList<>();
    private List<SyncLeadsTypeData> mails = new ArrayList<>();

    /**
     * Like every scalar pair below, these accessors copy the value in and out with no trimming,
     * validation or default, so an empty or null string is kept exactly as passed.
     */
    public String getDate_scan() {
        return date_scan;
    }

    public void setDate_scan(String date_scan) {
        this.date_scan = date_scan;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone_mobile() {
        return phone_mobile;
    }

    public void setPhone_mobile(String phone_mobile) {
        this.phone_mobile = phone_mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    /**
     * The getter name is all upper case, so under Jackson's default naming the key becomes rpps,
     * matching the field; renaming it to getRpps would give the same key.
     */
    public String getRPPS() {
        return rpps;
    }

    public void setRPPS(String rpps) {
        this.rpps = rpps;
    }

    public String getAverage_basket() {
        return average_basket;
    }

    public void setAverage_basket(String average_basket) {
        this.average_basket = average_basket;
    }

    public String getReferenced_mark() {
        return referenced_mark;
    }

    public void setReferenced_mark(String referenced_mark) {
        this.referenced_mark = referenced_mark;
    }

    public String getCivility() {
        return civility;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getFunction_code() {
        return function_code;
    }

    public void setFunction_code(String function_code) {
        this.function_code = function_code;
    }

    public String getEntity_code() {
        return entity_code;
    }

    public void setEntity_code(String entity_code) {
        this.entity_code = entity_code;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getExhibitor_mnemonic() {
        return exhibitor_mnemonic;
    }

    public void setExhibitor_mnemonic(String exhibitor_mnemonic) {
        this.exhibitor_mnemonic = exhibitor_mnemonic;
    }

    public String getElected_id() {
        return elected_id;
    }

    public void setElected_id(String elected_id) {
        this.elected_id = elected_id;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    /**
     * company, company1 and company2 are three independent values; nothing in this class copies or
     * merges one into another, and the same holds for address, address1 and address2.
     */
    public String getCompany1() {
        return company1;
    }

    public void setCompany1(String company1) {
        this.company1 = company1;
    }

    public String getCompany2() {
        return company2;
    }

    public void setCompany2(String company2) {
        this.company2 = company2;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCompany_count() {
        return company_count;
    }

    public void setCompany_count(String company_count) {
        this.company_count = company_count;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getCe_secretary() {
        return ce_secretary;
    }

    public void setCe_secretary(String ce_secretary) {
        this.ce_secretary = ce_secretary;
    }

    public String getEmail_ce() {
        return email_ce;
    }

    public void setEmail_ce(String email_ce) {
        this.email_ce = email_ce;
    }

    /**
     * Dates and times here, such as vote_date, date_scan, date_fr and time_fr, are kept as
     * strings, so this class does no parsing or format check on them.
     */
    public String getVote_date() {
        return vote_date;
    }

    public void setVote_date(String vote_date) {
        this.vote_date = vote_date;
    }

    public String getElected_email() {
        return elected_email;
    }

    public void setElected_email(String elected_email) {
        this.elected_email = elected_email;
    }

    public String getPhone_fax() {
        return phone_fax;
    }

    public void setPhone_fax(String phone_fax) {
        this.phone_fax = phone_fax;
    }

    public String getPhone_ce() {
        return phone_ce;
    }

    public void setPhone_ce(String phone_ce) {
        this.phone_ce = phone_ce;
    }

    public String getFax_ce() {
        return fax_ce;
    }

    public void setFax_ce(String fax_ce) {
        this.fax_ce = fax_ce;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getSocial_twitter() {
        return social_twitter;
    }

    public void setSocial_twitter(String social_twitter) {
        this.social_twitter = social_twitter;
    }

    public String getSocial_linkedin() {
        return social_linkedin;
    }

    public void setSocial_linkedin(String social_linkedin) {
        this.social_linkedin = social_linkedin;
    }

    public String getSocial_facebook() {
        return social_facebook;
    }

    public void setSocial_facebook(String social_facebook) {
        this.social_facebook = social_facebook;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getDate_fr() {
        return date_fr;
    }

    public void setDate_fr(String date_fr) {
        this.date_fr = date_fr;
    }

    public String getTime_fr() {
        return time_fr;
    }

    public void setTime_fr(String time_fr) {
        this.time_fr = time_fr;
    }

    public String getDates_event() {
        return dates_event;
    }

    public void setDates_event(String dates_event) {
        this.dates_event = dates_event;
    }

    /**
     * name is stored separately from firstname and lastname; no getter here builds it from them.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Serialized under the key addresses instead of the name derived from the getter; the returned
     * list is the live field, so adding to it changes this object directly.
     */
    @JsonProperty("addresses")
    public List<SyncLeadsTypeData> getVCardAddresses() {
        return vCardAddresses;
    }

    /**
     * Appends to whatever list is current, including one built by setVCardAddresses; a null
     * argument is added as a null entry.
     */
    public void addVCardAddress(SyncLeadsTypeData typeData) {
        vCardAddresses.add(typeData);
    }

    /** Replaces the list with the entries of a joined string, as the encounter stores them. */
    public void setVCardAddresses(String joined) {
        // The assignment swaps in a new list rather than clearing the old one, so entries appended
        // earlier with addVCardAddress are dropped, and a list reference taken before this call
        // keeps its old contents.
        vCardAddresses = parseJoined(joined);
    }

    /**
     * Serialized under the key tel; like the other list getters it exposes the live list.
     */
    @JsonProperty("tel")
    public List<SyncLeadsTypeData> getTels() {
        return tels;
    }

    /**
     * The order of calls becomes the order of entries in the serialized tel list.
     */
    public void addTel(SyncLeadsTypeData typeData) {
        tels.add(typeData);
    }

    /** Replaces the list with the entries of a joined string, as the encounter stores them. */
    public void setTels(String joined) {
        // Same replace behaviour as setVCardAddresses: null or empty input leaves an empty list,
        // not null.
        tels = parseJoined(joined);
    }

    /**
     * Serialized under the key mail, again as the live list.
     */
    @JsonProperty("mail")
    public List<SyncLeadsTypeData> getMails() {
        return mails;
    }

    /**
     * Appends one entry; a later setMails call discards it.
     */
    public void addMail(SyncLeadsTypeData typeData) {
        mails.add(typeData);
    }

    /** Replaces the list with the entries of a joined string, as the encounter stores them. */
    public void setMails(String joined) {
        // Rebuilds the mail list from scratch, so it must run before any addMail whose entry has
        // to survive.
        mails = parseJoined(joined);
    }

    /**
     * Builds a new list on every call, so the three list fields never share one instance.
     */
    private static List<SyncLeadsTypeData> parseJoined(String joined) {
        List<SyncLeadsTypeData> list = new ArrayList<>();
        // null and the empty string both give an empty list; without this guard, null would throw
        // and splitting an empty string would yield one empty piece handed to fromString.
        if (joined != null && !joined.isEmpty()) {
            // split reads the separator as a regular expression and drops trailing empty pieces:
            // with S as the separator, aSbS gives two entries, while aSSb gives three, the middle
            // one empty and still passed to fromString.
            for (String entry : joined.split(ENTRY_SEPARATOR)) {
                // Each piece is converted on its own and in order, so the list keeps the order of
                // the joined string; how a malformed piece is handled is up to fromString.
                list.add(SyncLeadsTypeData.fromString(entry));
            }
        }
        // The result is never null and is a mutable ArrayList, which the add methods rely on after
        // a String setter has run.
        return list;
    }
}
