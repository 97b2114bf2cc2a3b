/*
 * Concrete section entity that only forwards its three constructors to LnsSectionBase, where all
 * fields and persistence logic live.
 */
package com.alsadex.models;

import java.util.List;

public class LnsSection extends LnsSectionBase {

    public LnsSection() {
    }

    public LnsSection(Long id) {
        super(id);
    }

    public LnsSection(Long id, String idStructure, Integer prio, Integer columns, String name) {
        super(id, idStructure, prio, columns, name);
    }

}
