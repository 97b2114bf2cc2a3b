/*
 * Abstract holder for a URL and a nullable Boolean flag, set through its constructors or setters
 * with no checks; its Jackson annotation makes a JSON read skip unknown properties instead of
 * failing.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class DownloadBase {
    protected String url;
    /**
     * A Boolean wrapper, so null means unset; unboxing a null getter result in a boolean test
     * throws NullPointerException.
     */
    protected Boolean statusToDownload;

    public DownloadBase() {
    }

    public DownloadBase(String url) {
        this.url = url;
    }

    public DownloadBase(String url, Boolean statusToDownload) {
        this.url = url;
        this.statusToDownload = statusToDownload;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getStatusToDownload() {
        return statusToDownload;
    }

    public void setStatusToDownload(Boolean statusToDownload) {
        this.statusToDownload = statusToDownload;
    }

    /** Called by the DAO before the entity's values are bound for an insert or update. */
    public void onBeforeSave() {
    }

}
