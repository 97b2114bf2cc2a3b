/*
 * Holds a comment's data as seven mutable properties exposed through getter/setter pairs, the form
 * Jackson reads and writes. No setter validates or normalises its input, so any value, null
 * included, is stored exactly as given.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so payloads may carry fields
 * this class does not declare.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class CommentBase {
    protected String id;
    protected String author;
    protected java.util.Date date;
    /**
     * Boxed so an absent count stays null; unboxing it into a long without a check throws
     * NullPointerException.
     */
    protected Long likeCount;
    protected String message;
    protected String status;
    protected String idLnsEntity;

    public CommentBase() {
    }

    public CommentBase(String id) {
        this.id = id;
    }

    /**
     * Arguments are positional and five of them are Strings, so swapping author, message, status
     * or idLnsEntity still compiles.
     */
    public CommentBase(String id, String author, java.util.Date date, Long likeCount, String message, String status, String idLnsEntity) {
        this.id = id;
        this.author = author;
        this.date = date;
        this.likeCount = likeCount;
        this.message = message;
        this.status = status;
        this.idLnsEntity = idLnsEntity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public java.util.Date getDate() {
        return date;
    }

    /**
     * Stores the caller's Date reference, not a copy, so later changes to that Date object show
     * through getDate.
     */
    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
