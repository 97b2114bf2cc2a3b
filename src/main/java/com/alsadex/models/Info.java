/*
 * Concrete subclass of InfoBase; its constructors only forward the id, the access, description and
 * partners texts, and evt_id.
 */
package com.alsadex.models;

public class Info extends InfoBase {

    public Info() {
    }

    public Info(Long id) {
        super(id);
    }

    public Info(Long id, String access, String accessname, String desc, String descname, String partnersname, Long evt_id) {
        super(id, access, accessname, desc, descname, partnersname, evt_id);
    }

}
