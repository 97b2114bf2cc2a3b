package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One leads sheet as exchanged with the leads server: the badge, its comments, content and
 * qualifier ids. isSynchronized is local bookkeeping and is not sent.
 */
public class SyncLeads {

    private String badgeId;
    /**
     * Starts empty rather than null, so setComment can pad it on a fresh sheet.
     */
    private List<String> comments = new ArrayList<>();
    /**
     * Created eagerly and given no setter, so the content is filled in place through the getter.
     */
    private SyncLeadsContent syncLeadsContent = new SyncLeadsContent();
    private List<String> qualifiers = new ArrayList<>();
    private Long lastUpdate;
    private Boolean delete;
    private SyncLeadsError error;
    private boolean isSynchronized;

    /**
     * Jackson applies this name to the whole badgeId property, so "badge_id" is the key both
     * written and read.
     */
    @JsonProperty("badge_id")
    public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }

    /** Puts the comment at the given index of the list, growing it as needed. */
    public void setComment(String comment, int index) {
        setAt(comments, comment, index);
    }

    @JsonProperty("content")
    public SyncLeadsContent getSyncLeadsContent() {
        return syncLeadsContent;
    }

    public List<String> getQualifiers() {
        return qualifiers;
    }

    public void setQualifiers(List<String> qualifiers) {
        this.qualifiers = qualifiers;
    }

    /** Puts the qualifier id at the given index of the list, growing it as needed. */
    public void setQualifier(String qualifier, int index) {
        setAt(qualifiers, qualifier, index);
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public SyncLeadsError getError() {
        return error;
    }

    public void setError(SyncLeadsError error) {
        this.error = error;
    }

    @JsonIgnore
    public boolean isSynchronized() {
        return isSynchronized;
    }

    public void setIsSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    /**
     * Pads with nulls up to the index, then sets. On [a] with index 3 the result is [a, null,
     * null, value]. A negative index skips the loop, and set throws IndexOutOfBoundsException.
     */
    private static void setAt(List<String> list, String value, int index) {
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }
}
