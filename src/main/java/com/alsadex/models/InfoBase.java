/*
 * Abstract holder of texts linked to an event by evt_id: access and desc with their accessname and
 * descname companions, plus partnersname. Every value is a nullable String or Long stored as
 * given, with plain getters and setters and no derivation; Jackson reads skip unknown JSON
 * properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class InfoBase {
    protected Long id;
    protected String access;
    protected String accessname;
    protected String desc;
    protected String descname;
    protected String partnersname;
    protected Long evt_id;

    public InfoBase() {
    }

    /**
     * Only the id is set; every text and evt_id stay null.
     */
    public InfoBase(Long id) {
        this.id = id;
    }

    /**
     * Seven arguments in declaration order, five of them Strings in a row, so a swapped pair
     * compiles and is stored unnoticed.
     */
    public InfoBase(Long id, String access, String accessname, String desc, String descname, String partnersname, Long evt_id) {
        this.id = id;
        this.access = access;
        this.accessname = accessname;
        this.desc = desc;
        this.descname = descname;
        this.partnersname = partnersname;
        this.evt_id = evt_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getAccessname() {
        return accessname;
    }

    public void setAccessname(String accessname) {
        this.accessname = accessname;
    }

    /**
     * desc and descname are separate strings; setting one never changes the other.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescname() {
        return descname;
    }

    public void setDescname(String descname) {
        this.descname = descname;
    }

    public String getPartnersname() {
        return partnersname;
    }

    public void setPartnersname(String partnersname) {
        this.partnersname = partnersname;
    }

    /**
     * Nullable Long; == between two such values compares references, not ids.
     */
    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
