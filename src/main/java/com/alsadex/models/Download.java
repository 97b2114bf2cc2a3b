/*
 * Concrete subclass of DownloadBase whose constructors only forward a URL and a download flag.
 */
package com.alsadex.models;

public class Download extends DownloadBase {

    public Download() {
    }

    public Download(String url) {
        super(url);
    }

    public Download(String url, Boolean statusToDownload) {
        super(url, statusToDownload);
    }

}
