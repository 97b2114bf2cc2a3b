/*
 * Concrete String-keyed list entity; ListItemBase holds its relation and DAO logic.
 */
package com.alsadex.models;

import java.util.List;

public class ListItem extends ListItemBase {

    public ListItem() {
    }

    public ListItem(String id) {
        super(id);
    }

}
