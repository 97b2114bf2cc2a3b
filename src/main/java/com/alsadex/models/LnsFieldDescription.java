/*
 * Concrete description type that only forwards its constructors to the generated base, where the
 * columns, the section link and the persistence calls live.
 */
package com.alsadex.models;

public class LnsFieldDescription extends LnsFieldDescriptionBase {

    public LnsFieldDescription() {
    }

    public LnsFieldDescription(String id) {
        super(id);
    }

    public LnsFieldDescription(String id, String displayType, Boolean editable, Boolean hidden, Integer max, Integer min, String targetModule, String type, Boolean breadcrumbs, String icon, String name, Integer prio, Boolean required, Boolean searchable, String target, String idModule, Long idSection) {
        super(id, displayType, editable, hidden, max, min, targetModule, type, breadcrumbs, icon, name, prio, required, searchable, target, idModule, idSection);
    }

}
