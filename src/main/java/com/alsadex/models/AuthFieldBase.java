/*
 * A plain auth field record, bound from JSON with unknown keys ignored, holding a label, two
 * Integer bounds and three short string codes. It has no DAO session or relations, and its
 * accessors store and return values without checks. onBeforeSave is an empty hook.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthFieldBase {
    protected Long id;
    protected String fdid;
    protected String label;
    /**
     * Nullable Integer; unboxing a null into an int, for example int m = getMax(), throws
     * NullPointerException.
     */
    protected Integer max;
    /**
     * Also nullable and independent of max; nothing here relates the two values.
     */
    protected Integer min;
    protected String tg;
    protected String tp;

    public AuthFieldBase() {
    }

    public AuthFieldBase(Long id) {
        this.id = id;
    }

    /**
     * max comes before min in this order, the reverse of the common min, max pairing, so check the
     * order when calling.
     */
    public AuthFieldBase(Long id, String fdid, String label, Integer max, Integer min, String tg, String tp) {
        this.id = id;
        this.fdid = fdid;
        this.label = label;
        this.max = max;
        this.min = min;
        this.tg = tg;
        this.tp = tp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFdid() {
        return fdid;
    }

    public void setFdid(String fdid) {
        this.fdid = fdid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public String getTg() {
        return tg;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
