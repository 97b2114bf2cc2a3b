/*
 * Carries the result of one comment operation: an event ID, module and entity IDs, an operation
 * type, a state, an optional message, a comment list and a like count. Instances come only from
 * the nested Builder, since the constructor is private. The Builder's constructor takes the four
 * identifying values, and its chained setters fill in the rest. build() then passes everything to
 * the private constructor. Any field left unset stays null, or zero for likeCount, so a receiver
 * has to check which fields the state and type actually supply.
 */
package com.alsadex.common.busevents.social;

import com.alsadex.models.Comment;

import java.util.List;

public class OnCommentsEvent {

    public long eventID;
    public String moduleID;
    public String lnsEntityID;
    public String message;

    public static enum State {
        STARTED, ERROR, SUCCESS
    }

    public static enum Type {
        REFRESH, POST, ENTITY_LIKE, COMMENT_LIKE, COMMENT_REPORT
    }
    public State state;

    public List<Comment> comments;

    public int likeCount;

    public Type type;

    public static class Builder {

        private long eventID;
        private String moduleID;
        private String lnsEntityID;
        private State mState;
        private List<Comment> comments;
        private String message;
        private Type type;
        private int likeCount;

        public Builder(long eventID, String moduleID, String lnsEntityID, Type type) {
            this.eventID = eventID;
            this.moduleID = moduleID;
            this.lnsEntityID = lnsEntityID;
            this.type = type;
        }

        /**
         * Each of error, success and started overwrites mState, so the last call wins; if none is
         * called, the built state is null.
         */
        public Builder error() {
            mState = State.ERROR;
            return this;
        }

        public Builder success() {
            mState = State.SUCCESS;
            return this;
        }

        public Builder started() {
            mState = State.STARTED;
            return this;
        }

        public Builder comments(List<Comment> comments) {
            this.comments = comments;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder likeCount(int likeCount) {
            this.likeCount = likeCount;
            return this;
        }

        /**
         * The comments list is passed by reference, so later changes to that list also show in the
         * built event.
         */
        public OnCommentsEvent build() {
            return new OnCommentsEvent(eventID, moduleID, lnsEntityID, mState, message, comments, type, likeCount);
        }
    }

    private OnCommentsEvent(long eventID, String moduleID, String lnsEntityID, State state, String message, List<Comment> comments, Type type, int likeCount) {
        this.eventID = eventID;
        this.moduleID = moduleID;
        this.lnsEntityID = lnsEntityID;
        this.state = state;
        this.message = message;
        this.comments = comments;
        this.type = type;
        this.likeCount = likeCount;
    }

}
