/*
 * Gives the Redirect entity its public constructors, each passing its arguments unchanged to the
 * base class, and lets Jackson skip JSON properties that have no matching member.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Concrete Redirect entity; fields, relations and persistence live in RedirectBase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Redirect extends RedirectBase {

    public Redirect() {
    }

    public Redirect(Long id) {
        super(id);
    }

    /**
     * Argument order must match the base constructor exactly; neighbouring parameters share types
     * such as Long, String and Boolean, so a swapped pair still compiles.
     */
    public Redirect(Long id, Integer type, String moduleId, String idElem, Integer moduleType, String url, Boolean extUrl, String parentCategoryId, Boolean displayList, String stat, Boolean isStartup, Integer from, Long idTopBarItem, Long idBottomNavigationItem, String idLnsEntity, Long idComponent, Long idComponentHeader, Long idComponentFooter, Long idComponentData) {
        super(id, type, moduleId, idElem, moduleType, url, extUrl, parentCategoryId, displayList, stat, isStartup, from, idTopBarItem, idBottomNavigationItem, idLnsEntity, idComponent, idComponentHeader, idComponentFooter, idComponentData);
    }

}
