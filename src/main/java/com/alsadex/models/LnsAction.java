/*
 * Concrete entity that only forwards its constructors, including the eight-argument one, to
 * LnsActionBase.
 */
package com.alsadex.models;

public class LnsAction extends LnsActionBase {

    public LnsAction() {
    }

    public LnsAction(Long id) {
        super(id);
    }

    public LnsAction(Long id, String icon, String jsonParams, String name, Integer prio, String type, Integer where, String idStructure) {
        super(id, icon, jsonParams, name, prio, type, where, idStructure);
    }

}
