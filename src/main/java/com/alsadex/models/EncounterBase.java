/*
 * Abstract record of contact details tied to an event through evt_id: names, phone, mail, address,
 * badge, site, company, function, a Date and a Boolean flag. Every field is a nullable wrapper or
 * reference with a plain getter and setter, so nothing is checked or derived. The class declares
 * android.os.Parcelable but defines none of its methods, so each concrete subclass must supply
 * describeContents and writeToParcel itself. Jackson reads skip unknown JSON properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class EncounterBase implements android.os.Parcelable {
    protected Long id;
    protected Long evt_id;
    protected String firstname;
    protected String lastname;
    protected String phone;
    protected String mail;
    protected String address;
    protected String badge;
    protected String site;
    protected String company;
    protected String function;
    protected java.util.Date date;
    protected Boolean myCarte;

    public EncounterBase() {
    }

    public EncounterBase(Long id) {
        this.id = id;
    }

    /**
     * Fills all thirteen fields in declaration order and stores each argument as given, with no
     * null checks; most parameters are adjacent Strings, so swapped arguments compile and are
     * stored unnoticed.
     */
    public EncounterBase(Long id, Long evt_id, String firstname, String lastname, String phone, String mail, String address, String badge, String site, String company, String function, java.util.Date date, Boolean myCarte) {
        this.id = id;
        this.evt_id = evt_id;
        this.firstname = firstname;
        this.lastname = lastname;
        this.phone = phone;
        this.mail = mail;
        this.address = address;
        this.badge = badge;
        this.site = site;
        this.company = company;
        this.function = function;
        this.date = date;
        this.myCarte = myCarte;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public java.util.Date getDate() {
        return date;
    }

    /**
     * The Date is kept by reference, so later changes to the caller's Date object show up here.
     */
    public void setDate(java.util.Date date) {
        this.date = date;
    }

    /**
     * Returns the wrapper; null means unset, and unboxing it in a boolean test throws
     * NullPointerException.
     */
    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
