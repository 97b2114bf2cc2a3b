/*
 * A concrete auth field entity; its constructors pass their arguments to AuthFieldBase unchanged.
 */
package com.alsadex.models;

public class AuthField extends AuthFieldBase {

    public AuthField() {
    }

    public AuthField(Long id) {
        super(id);
    }

    public AuthField(Long id, String fdid, String label, Integer max, Integer min, String tg, String tp) {
        super(id, fdid, label, max, min, tg, tp);
    }

}
