/*
 * Concrete BottomNavigation entity that forwards its constructors to BottomNavigationBase in
 * argument order. Jackson skips unknown JSON properties when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomNavigation extends BottomNavigationBase {

    public BottomNavigation() {
    }


    public BottomNavigation(Long id) {
        super(id);
    }

    /**
     * Passes id, idEvent and the five String values to the base unchanged and in the same order.
     */
    public BottomNavigation(Long id, Long idEvent, String CollapserBgColor, String CollapserIconColor, String BottomNavigationBgColor, String BottomNavigationHeaderBgColor, String BottomNavigationHeaderTxtColor) {
        super(id, idEvent, CollapserBgColor, CollapserIconColor, BottomNavigationBgColor, BottomNavigationHeaderBgColor, BottomNavigationHeaderTxtColor);
    }
}
