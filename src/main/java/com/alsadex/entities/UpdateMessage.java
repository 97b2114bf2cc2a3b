package com.alsadex.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of the v3 update check: the update file to download, its size and the message to show,
 * or an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateMessage {
    /**
     * Every field stays null when absent from the answer; size is kept as the server's text, not
     * parsed into a number.
     */
    private String file;
    private String message;
    private String size;
    private String error;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
