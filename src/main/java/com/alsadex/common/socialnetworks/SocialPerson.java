/*
 * Holds one person's contact details as plain fields with getters and setters. It is Serializable,
 * so instances can be written with Java serialization. getName joins the last and first names into
 * the N value of a vCard. EncounterPerson fills the same fields from an Encounter.
 */
package com.alsadex.common.socialnetworks;

import android.text.TextUtils;

import com.alsadex.models.Encounter;

import java.io.Serializable;

/**
 * A person's visit card details, as received from a social network or typed in, sent to the
 * organisers as a vCard.
 */
public class SocialPerson implements Serializable {
    /**
     * Every field is a String except mailboxChecked, and the setters store values as given, with
     * no check or trimming.
     */
    private String id;
    private String friends;
    private String connectionType;
    private String gender;
    private String avatar;
    private String address;
    private String firstName;
    private String lastName;
    private String company;
    private String function;
    private String badge;
    private String website;
    private String phone;
    private String mail;
    /**
     * Defaults to false, and EncounterPerson leaves it that way.
     */
    private boolean mailboxChecked;

    /**
     * The card owner's vCard N value, "lastname;firstname", or null when both are unknown.
     */
    public String getName() {
        // Returns null only when both names are null or empty; a single missing name leaves its
        // side empty. For example, first name "Ann" with a null last name gives ";Ann".
        if (TextUtils.isEmpty(lastName) && TextUtils.isEmpty(firstName)) {
            return null;
        }
        return (lastName != null ? lastName : "") + ";" + (firstName != null ? firstName : "");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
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

    public boolean isMailboxChecked() {
        return mailboxChecked;
    }

    public void setMailboxChecked(boolean mailboxChecked) {
        this.mailboxChecked = mailboxChecked;
    }

    /**
     * The person of a visit card (for instance the one returned by a badge login).
     */
    public static class EncounterPerson extends SocialPerson {

        /**
         * Copies only nine fields; id, friends, connectionType, gender and avatar stay null.
         */
        public EncounterPerson(Encounter encounter) {
            setFirstName(encounter.getFirstname());
            setLastName(encounter.getLastname());
            setCompany(encounter.getCompany());
            setFunction(encounter.getFunction());
            setBadge(encounter.getBadge());
            setAddress(encounter.getAddress());
            // The encounter's site becomes the website.
            setWebsite(encounter.getSite());
            setPhone(encounter.getPhone());
            setMail(encounter.getMail());
        }
    }
}
