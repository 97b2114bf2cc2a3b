/*
 * Abstract, mutable data holder for one record that Jackson can fill from JSON and write back out
 * through its getters. Its protected fields are reached through plain getter and setter pairs that
 * only read or assign, with no validation, conversion or defaulting, so any field can be null.
 * Text-like values, including counts and dates other than scan_date, are kept as raw strings.
 * Concrete subclasses provide the type that actually gets instantiated, and may override the empty
 * save hook at the end to adjust values before they are persisted. The three constructors differ
 * only in how many fields they fill; the rest stay null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * With ignoreUnknown set, Jackson skips JSON keys that match no property here instead of failing,
 * so payloads with extra keys still deserialize; Jackson also reads class-level annotations from
 * superclasses, so concrete subclasses get this behaviour too.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsEncounterBase {
    /**
     * Boxed Long, so it stays null until assigned; unboxing it to a primitive long before an id is
     * set throws NullPointerException.
     */
    protected Long id;
    protected String activities;
    protected String address;
    protected String address1;
    protected String address2;
    /**
     * Held as text like the other descriptive fields, so nothing here parses it or checks its
     * range; code that does arithmetic with it must parse it and handle null or malformed values
     * itself.
     */
    protected String average_basket;
    protected String business_name;
    protected String ce_secretary;
    protected String city;
    protected String civility;
    protected String company;
    protected String company1;
    protected String company2;
    /**
     * A count stored as a String, so it is not guaranteed numeric and needs parsing before use.
     */
    protected String company_count;
    protected String company_id;
    protected String country;
    /**
     * Date and time of day are kept as separate strings, unlike scan_date, and are stored exactly
     * as given with no format check.
     */
    protected String date_fr;
    protected String dates_event;
    protected String elected_email;
    protected String elected_id;
    protected String email_ce;
    protected String entity_code;
    protected String entity_name;
    protected String entity_type;
    protected String exhibitor_mnemonic;
    protected String fax_ce;
    protected String firstname;
    protected String function;
    protected String function_code;
    protected String guest;
    protected String guest_id;
    protected String identity_id;
    /**
     * Boolean rather than boolean gives three states: true, false, and null for never set. A plain
     * `if` on it throws NullPointerException when it is null, so compare with
     * Boolean.TRUE.equals(...) or check for null first.
     */
    protected Boolean isDeleted;
    /**
     * Same three-state rule as isDeleted: null is a distinct value from false.
     */
    protected Boolean isSynchronized;
    protected String language;
    protected String lastname;
    protected String login;
    protected String mail;
    protected String mailbox;
    protected String name;
    protected String phone;
    protected String phone_ce;
    protected String phone_fax;
    protected String phone_mobile;
    protected String postcode;
    /**
     * Single-string form of the qualifiers. Nothing in this class derives qualifiersIdArray from
     * it or the reverse, so the two can disagree unless the caller sets both consistently.
     */
    protected String qualifiersId;
    protected List<String> qualifiersIdArray;
    protected String referenced_mark;
    protected String region;
    protected String room;
    protected String rpps;
    /**
     * java.util.Date is mutable and is held by reference, so mutating the Date that was passed in,
     * or the one a getter returned, also changes this record.
     */
    protected java.util.Date scan_date;
    protected String sector;
    protected String sign;
    protected String social_facebook;
    protected String social_linkedin;
    protected String social_twitter;
    protected String store_code;
    protected String time_fr;
    protected String type;
    protected String vote_date;
    protected String website;
    /**
     * The five numbered comment slots and the comments list are independent fields; no code here
     * copies values between them.
     */
    protected String comment1;
    protected String comment2;
    protected String comment3;
    protected String comment4;
    protected String comment5;
    /**
     * Boxed like id, so it is null when no value was supplied.
     */
    protected Long evt_id;
    protected String badge;
    protected List<String> comments;

    /**
     * Leaves every field null; it gives subclasses a no-argument path, such as the one Jackson's
     * default instantiation uses before it calls the setters.
     */
    public LeadsEncounterBase() {
    }

    /**
     * Sets only id, leaving every other field null.
     */
    public LeadsEncounterBase(Long id) {
        this.id = id;
    }

    /**
     * Assigns each parameter to the field of the same name, in declaration order, with no
     * validation or copying. Most parameters are Strings, so swapping two adjacent arguments still
     * compiles and silently stores values in the wrong fields. Check the order against the field
     * list whenever this is called or edited.
     */
    public LeadsEncounterBase(Long id, String activities, String address, String address1, String address2, String average_basket, String business_name, String ce_secretary, String city, String civility, String company, String company1, String company2, String company_count, String company_id, String country, String date_fr, String dates_event, String elected_email, String elected_id, String email_ce, String entity_code, String entity_name, String entity_type, String exhibitor_mnemonic, String fax_ce, String firstname, String function, String function_code, String guest, String guest_id, String identity_id, Boolean isDeleted, Boolean isSynchronized, String language, String lastname, String login, String mail, String mailbox, String name, String phone, String phone_ce, String phone_fax, String phone_mobile, String postcode, String qualifiersId, List<String> qualifiersIdArray, String referenced_mark, String region, String room, String rpps, java.util.Date scan_date, String sector, String sign, String social_facebook, String social_linkedin, String social_twitter, String store_code, String time_fr, String type, String vote_date, String website, String comment1, String comment2, String comment3, String comment4, String comment5, Long evt_id, String badge, List<String> comments) {
        this.id = id;
        this.activities = activities;
        this.address = address;
        this.address1 = address1;
        this.address2 = address2;
        this.average_basket = average_basket;
        this.business_name = business_name;
        this.ce_secretary = ce_secretary;
        this.city = city;
        this.civility = civility;
        this.company = company;
        this.company1 = company1;
        this.company2 = company2;
        this.company_count = company_count;
        this.company_id = company_id;
        this.country = country;
        this.date_fr = date_fr;
        this.dates_event = dates_event;
        this.elected_email = elected_email;
        this.elected_id = elected_id;
        this.email_ce = email_ce;
        this.entity_code = entity_code;
        this.entity_name = entity_name;
        this.entity_type = entity_type;
        this.exhibitor_mnemonic = exhibitor_mnemonic;
        this.fax_ce = fax_ce;
        this.firstname = firstname;
        this.function = function;
        this.function_code = function_code;
        this.guest = guest;
        this.guest_id = guest_id;
        this.identity_id = identity_id;
        this.isDeleted = isDeleted;
        this.isSynchronized = isSynchronized;
        this.language = language;
        this.lastname = lastname;
        this.login = login;
        this.mail = mail;
        this.mailbox = mailbox;
        this.name = name;
        this.phone = phone;
        this.phone_ce = phone_ce;
        this.phone_fax = phone_fax;
        this.phone_mobile = phone_mobile;
        this.postcode = postcode;
        this.qualifiersId = qualifiersId;
        this.qualifiersIdArray = qualifiersIdArray;
        this.referenced_mark = referenced_mark;
        this.region = region;
        this.room = room;
        this.rpps = rpps;
        this.scan_date = scan_date;
        this.sector = sector;
        this.sign = sign;
        this.social_facebook = social_facebook;
        this.social_linkedin = social_linkedin;
        this.social_twitter = social_twitter;
        this.store_code = store_code;
        this.time_fr = time_fr;
        this.type = type;
        this.vote_date = vote_date;
        this.website = website;
        this.comment1 = comment1;
        this.comment2 = comment2;
        this.comment3 = comment3;
        this.comment4 = comment4;
        this.comment5 = comment5;
        this.evt_id = evt_id;
        this.badge = badge;
        this.comments = comments;
    }

    /**
     * Like every getter in this class, it returns the stored value unchanged, including null.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * Jackson derives the property name by dropping "get" and lowercasing the leading capital:
     * getAverage_basket becomes Average_basket, then average_basket. That matches the field and
     * the JSON key, so renaming an accessor renames its JSON property.
     */
    public String getAverage_basket() {
        return average_basket;
    }

    public void setAverage_basket(String average_basket) {
        this.average_basket = average_basket;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getCe_secretary() {
        return ce_secretary;
    }

    public void setCe_secretary(String ce_secretary) {
        this.ce_secretary = ce_secretary;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCivility() {
        return civility;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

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

    public String getCompany_count() {
        return company_count;
    }

    public void setCompany_count(String company_count) {
        this.company_count = company_count;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDate_fr() {
        return date_fr;
    }

    public void setDate_fr(String date_fr) {
        this.date_fr = date_fr;
    }

    public String getDates_event() {
        return dates_event;
    }

    public void setDates_event(String dates_event) {
        this.dates_event = dates_event;
    }

    public String getElected_email() {
        return elected_email;
    }

    public void setElected_email(String elected_email) {
        this.elected_email = elected_email;
    }

    public String getElected_id() {
        return elected_id;
    }

    public void setElected_id(String elected_id) {
        this.elected_id = elected_id;
    }

    public String getEmail_ce() {
        return email_ce;
    }

    public void setEmail_ce(String email_ce) {
        this.email_ce = email_ce;
    }

    public String getEntity_code() {
        return entity_code;
    }

    public void setEntity_code(String entity_code) {
        this.entity_code = entity_code;
    }

    public String getEntity_name() {
        return entity_name;
    }

    public void setEntity_name(String entity_name) {
        this.entity_name = entity_name;
    }

    public String getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(String entity_type) {
        this.entity_type = entity_type;
    }

    public String getExhibitor_mnemonic() {
        return exhibitor_mnemonic;
    }

    public void setExhibitor_mnemonic(String exhibitor_mnemonic) {
        this.exhibitor_mnemonic = exhibitor_mnemonic;
    }

    public String getFax_ce() {
        return fax_ce;
    }

    public void setFax_ce(String fax_ce) {
        this.fax_ce = fax_ce;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getFunction_code() {
        return function_code;
    }

    public void setFunction_code(String function_code) {
        this.function_code = function_code;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getGuest_id() {
        return guest_id;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    /**
     * The "get" prefix plus IsDeleted yields the JSON property isDeleted, which matches the field;
     * the returned value may be null.
     */
    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Boolean getIsSynchronized() {
        return isSynchronized;
    }

    public void setIsSynchronized(Boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_ce() {
        return phone_ce;
    }

    public void setPhone_ce(String phone_ce) {
        this.phone_ce = phone_ce;
    }

    public String getPhone_fax() {
        return phone_fax;
    }

    public void setPhone_fax(String phone_fax) {
        this.phone_fax = phone_fax;
    }

    public String getPhone_mobile() {
        return phone_mobile;
    }

    public void setPhone_mobile(String phone_mobile) {
        this.phone_mobile = phone_mobile;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getQualifiersId() {
        return qualifiersId;
    }

    public void setQualifiersId(String qualifiersId) {
        this.qualifiersId = qualifiersId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list alter
     * this record.
     */
    public List<String> getQualifiersIdArray() {
        return qualifiersIdArray;
    }

    /**
     * Keeps the caller's list reference as is: a null argument clears the field, and an empty list
     * stays empty rather than becoming null.
     */
    public void setQualifiersIdArray(List<String> qualifiersIdArray) {
        this.qualifiersIdArray = qualifiersIdArray;
    }

    public String getReferenced_mark() {
        return referenced_mark;
    }

    public void setReferenced_mark(String referenced_mark) {
        this.referenced_mark = referenced_mark;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getRpps() {
        return rpps;
    }

    public void setRpps(String rpps) {
        this.rpps = rpps;
    }

    /**
     * Returns the internal Date object itself. With default ObjectMapper settings, Jackson writes
     * it as a number of epoch milliseconds rather than a formatted string.
     */
    public java.util.Date getScan_date() {
        return scan_date;
    }

    public void setScan_date(java.util.Date scan_date) {
        this.scan_date = scan_date;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSocial_facebook() {
        return social_facebook;
    }

    public void setSocial_facebook(String social_facebook) {
        this.social_facebook = social_facebook;
    }

    public String getSocial_linkedin() {
        return social_linkedin;
    }

    public void setSocial_linkedin(String social_linkedin) {
        this.social_linkedin = social_linkedin;
    }

    public String getSocial_twitter() {
        return social_twitter;
    }

    public void setSocial_twitter(String social_twitter) {
        this.social_twitter = social_twitter;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getTime_fr() {
        return time_fr;
    }

    public void setTime_fr(String time_fr) {
        this.time_fr = time_fr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVote_date() {
        return vote_date;
    }

    public void setVote_date(String vote_date) {
        this.vote_date = vote_date;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * comment1 through comment5 each map to their own JSON property, separate from the comments
     * list.
     */
    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    public String getComment3() {
        return comment3;
    }

    public void setComment3(String comment3) {
        this.comment3 = comment3;
    }

    public String getComment4() {
        return comment4;
    }

    public void setComment4(String comment4) {
        this.comment4 = comment4;
    }

    public String getComment5() {
        return comment5;
    }

    public void setComment5(String comment5) {
        this.comment5 = comment5;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    /**
     * Returns the internal list reference, which is null until set.
     */
    public List<String> getComments() {
        return comments;
    }

    /**
     * Stores the caller's list directly, so later changes to that list show up in this record.
     */
    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
