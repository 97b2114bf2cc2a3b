/*
 * Concrete structure entity whose constructors delegate unchanged to LnsStructureBase, where the
 * fields, action-list relation and DAO calls live.
 */
package com.alsadex.models;

import java.util.List;

public class LnsStructure extends LnsStructureBase {

    public LnsStructure() {
    }

    public LnsStructure(String id) {
        super(id);
    }

    public LnsStructure(String id, String name, Boolean photoEditable, Boolean profilEditable, String unik, String idModule) {
        super(id, name, photoEditable, profilEditable, unik, idModule);
    }

}
