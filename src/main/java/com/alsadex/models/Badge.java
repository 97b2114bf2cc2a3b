/*
 * Concrete badge type whose constructors forward the id, the six string fields and evt_id to
 * BadgeBase.
 */
package com.alsadex.models;

public class Badge extends BadgeBase {

    public Badge() {
    }

    public Badge(Long id) {
        super(id);
    }

    public Badge(Long id, String codetype, String input, String method, String params, String type, String url, Long evt_id) {
        super(id, codetype, input, method, params, type, url, evt_id);
    }

}
