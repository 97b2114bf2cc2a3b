/*
 * Concrete sort-option entity whose constructors pass straight through to LnsSortBase, which holds
 * all the String-keyed fields.
 */
package com.alsadex.models;

public class LnsSort extends LnsSortBase {

    public LnsSort() {
    }

    public LnsSort(String id) {
        super(id);
    }

    public LnsSort(String id, String idModule, String fieldDescriptionId, String name, String type, Boolean defaultSort, Boolean orderAsc) {
        super(id, idModule, fieldDescriptionId, name, type, defaultSort, orderAsc);
    }

}
