/*
 * Abstract description of an event as a flat set of nullable values: identifiers, name, code, URL
 * and image strings, dates, registration contacts, display modes, tab and language lists, and
 * authentication hints. Each value has a plain getter and setter and none is derived from another,
 * so fields with close meanings (id, idEvent and eventId; startDate and start; endDate and end)
 * each hold whatever was last written to them. The full constructor fills eighteen of the
 * thirty-four fields; the rest stay null until a setter runs. Jackson reads skip unknown JSON
 * properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class ExternalEventBase {
    protected Long id;
    protected Long idEvent;
    protected String name;
    protected String goomeoURL;
    protected String code;
    protected String imageURL;
    protected java.util.Date startDate;
    protected java.util.Date endDate;
    protected String time;
    protected String address;
    protected Boolean isActive;
    protected Boolean isRegistrationActive;
    protected String registrationEmail;
    protected String registrationPhone;
    protected String registrationName;
    protected String mapMode;
    /**
     * The list is stored by reference, not copied, so a caller changing its list afterwards
     * changes this event's tabs too; null means no list was given.
     */
    protected List<String> tabs;
    protected String pageMode;
    protected java.util.Date end;
    protected Long eventId;
    protected String icon;
    /**
     * Held by reference like tabs; nothing checks its entries, and only setLangs writes it since
     * no constructor takes it.
     */
    protected List<String> langs;
    protected String place;
    protected String plang;
    protected java.util.Date start;
    protected String timezone;
    protected String apiVersion;
    protected Boolean manuallyAdded;
    protected String type;
    protected String moduleId;
    protected Boolean authRequired;
    protected String authLoginHint;
    protected String authPasswordHint;
    protected String splash;

    public ExternalEventBase() {
    }

    /**
     * Only the id is set; every other field, including both lists, stays null.
     */
    public ExternalEventBase(Long id) {
        this.id = id;
    }

    /**
     * Takes the first eighteen fields in declaration order, from id to pageMode; the later fields,
     * from end through splash, are not parameters and remain null. Values are stored as given, the
     * dates and the tabs list by reference.
     */
    public ExternalEventBase(Long id, Long idEvent, String name, String goomeoURL, String code, String imageURL, java.util.Date startDate, java.util.Date endDate, String time, String address, Boolean isActive, Boolean isRegistrationActive, String registrationEmail, String registrationPhone, String registrationName, String mapMode, List<String> tabs, String pageMode) {
        this.id = id;
        this.idEvent = idEvent;
        this.name = name;
        this.goomeoURL = goomeoURL;
        this.code = code;
        this.imageURL = imageURL;
        this.startDate = startDate;
        this.endDate = endDate;
        this.time = time;
        this.address = address;
        this.isActive = isActive;
        this.isRegistrationActive = isRegistrationActive;
        this.registrationEmail = registrationEmail;
        this.registrationPhone = registrationPhone;
        this.registrationName = registrationName;
        this.mapMode = mapMode;
        this.tabs = tabs;
        this.pageMode = pageMode;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoomeoURL() {
        return goomeoURL;
    }

    public void setGoomeoURL(String goomeoURL) {
        this.goomeoURL = goomeoURL;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Returns the stored Date itself, so changing the returned object changes this event's start
     * date.
     */
    public java.util.Date getStartDate() {
        return startDate;
    }

    public void setStartDate(java.util.Date startDate) {
        this.startDate = startDate;
    }

    public java.util.Date getEndDate() {
        return endDate;
    }

    public void setEndDate(java.util.Date endDate) {
        this.endDate = endDate;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the wrapper; null means unknown, and unboxing it in a boolean test throws
     * NullPointerException.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Nullable like isActive; Boolean.TRUE.equals on this value is false both for false and for
     * null.
     */
    public Boolean getIsRegistrationActive() {
        return isRegistrationActive;
    }

    public void setIsRegistrationActive(Boolean isRegistrationActive) {
        this.isRegistrationActive = isRegistrationActive;
    }

    public String getRegistrationEmail() {
        return registrationEmail;
    }

    public void setRegistrationEmail(String registrationEmail) {
        this.registrationEmail = registrationEmail;
    }

    public String getRegistrationPhone() {
        return registrationPhone;
    }

    public void setRegistrationPhone(String registrationPhone) {
        this.registrationPhone = registrationPhone;
    }

    public String getRegistrationName() {
        return registrationName;
    }

    public void setRegistrationName(String registrationName) {
        this.registrationName = registrationName;
    }

    public String getMapMode() {
        return mapMode;
    }

    public void setMapMode(String mapMode) {
        this.mapMode = mapMode;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this event.
     */
    public List<String> getTabs() {
        return tabs;
    }

    public void setTabs(List<String> tabs) {
        this.tabs = tabs;
    }

    public String getPageMode() {
        return pageMode;
    }

    public void setPageMode(String pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * end is a separate field from endDate; setting one leaves the other unchanged.
     */
    public java.util.Date getEnd() {
        return end;
    }

    public void setEnd(java.util.Date end) {
        this.end = end;
    }

    /**
     * eventId is distinct from id and idEvent; each is written only by its own setter or, for id
     * and idEvent, a constructor.
     */
    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPlang() {
        return plang;
    }

    public void setPlang(String plang) {
        this.plang = plang;
    }

    /**
     * start is independent of startDate; reading one never falls back to the other.
     */
    public java.util.Date getStart() {
        return start;
    }

    public void setStart(java.util.Date start) {
        this.start = start;
    }

    /**
     * Kept as plain text; nothing here parses it or applies it to the Date fields.
     */
    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Nullable with no default; it is not a constructor parameter, so it stays null until
     * setManuallyAdded runs.
     */
    public Boolean getManuallyAdded() {
        return manuallyAdded;
    }

    public void setManuallyAdded(Boolean manuallyAdded) {
        this.manuallyAdded = manuallyAdded;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Nullable; this class never treats null as false, so each caller decides how to read an unset
     * value.
     */
    public Boolean getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }

    /**
     * Kept as given; the login and password hints are independent strings with no validation.
     */
    public String getAuthLoginHint() {
        return authLoginHint;
    }

    public void setAuthLoginHint(String authLoginHint) {
        this.authLoginHint = authLoginHint;
    }

    public String getAuthPasswordHint() {
        return authPasswordHint;
    }

    public void setAuthPasswordHint(String authPasswordHint) {
        this.authPasswordHint = authPasswordHint;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
