/*
 * Concrete BackgroundItem entity that the casts in BackgroundItemBase target. It adds nothing and
 * forwards each constructor's arguments in order, with unknown JSON properties ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BackgroundItem extends BackgroundItemBase {

    public BackgroundItem() {
    }


    public BackgroundItem(Long id) {
        super(id);
    }

    public BackgroundItem(Long id, Integer time, String resource, Integer type, Integer transition, Long idBackground) {
        super(id, time, resource, type, transition, idBackground);
    }

}
