/*
 * Concrete marker type that only forwards its constructors to the generated base.
 */
package com.alsadex.models;

public class LnsMarker extends LnsMarkerBase {

    public LnsMarker() {
    }

    public LnsMarker(Long id) {
        super(id);
    }

    public LnsMarker(Long id, String code, String url, String idModule) {
        super(id, code, url, idModule);
    }

}
