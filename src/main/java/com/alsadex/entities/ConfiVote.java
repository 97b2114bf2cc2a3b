/*
 * Parses a semicolon-separated vote string into a type, a group id, a response id and a title, and
 * keeps the raw string in data.
 */
package com.alsadex.entities;

import java.io.Serializable;

public class ConfiVote implements Serializable {
    private String type;
    private String idGroup;
    private String idResponse;
    private String title;
    private String data;

    /**
     * Needs at least four fields. The fourth and later fields are rejoined with ';' into the
     * title, so "a;b;c;x;y" gives the title "x;y". String.split drops trailing empty fields, so
     * "a;b;c;" has only three fields and throws.
     */
    public ConfiVote(String string) {
        data = string;
        String[] vote = string.split(";");
        if (vote.length < 4) {
            throw new IllegalArgumentException("string to parse must contain at least 4 elements");
        }
        type = vote[0];
        idGroup = vote[1];
        idResponse = vote[2];
        StringBuilder titleBuilder = new StringBuilder();
        for (int i = 3; i < vote.length; i++) {
            titleBuilder.append(vote[i]);
            if (i+1 < vote.length) titleBuilder.append(';');
        }
        title = titleBuilder.toString();
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
