/*
 * Concrete, instantiable form of CommentBase: its three constructors only forward their arguments
 * to the base, which holds all fields and accessors.
 */
package com.alsadex.models;

public class Comment extends CommentBase {

    public Comment() {
    }

    public Comment(String id) {
        super(id);
    }

    public Comment(String id, String author, java.util.Date date, Long likeCount, String message, String status, String idLnsEntity) {
        super(id, author, date, likeCount, message, status, idLnsEntity);
    }

}
