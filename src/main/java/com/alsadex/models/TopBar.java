/*
 * Concrete top bar entity; its constructors only forward to TopBarBase, which holds the fields and
 * DAO helpers.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopBar extends TopBarBase {

    public TopBar() {
    }

    public TopBar(Long id) {
        super(id);
    }

    public TopBar(Long id, Long idEvent, String bg) {
        super(id, idEvent, bg);
    }

}
