/*
 * Concrete list entry that forwards its constructors to ListElementBase, which holds the fields
 * and accessors.
 */
package com.alsadex.models;

public class ListElement extends ListElementBase {

    public ListElement() {
    }

    public ListElement(Long id) {
        super(id);
    }

    public ListElement(Long id, String key, String s, String elementId, String idListItem) {
        super(id, key, s, elementId, idListItem);
    }

}
