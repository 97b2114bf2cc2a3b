/*
 * Concrete subclass of HomeTopButtonBase; its constructors only forward id, colour filter values,
 * module, module id, title and evt_id.
 */
package com.alsadex.models;

public class HomeTopButton extends HomeTopButtonBase {

    public HomeTopButton() {
    }

    public HomeTopButton(Long id) {
        super(id);
    }

    public HomeTopButton(Long id, Integer colorFilter, String colorFilterString, String module, String moduleId, String title, Long evt_id) {
        super(id, colorFilter, colorFilterString, module, moduleId, title, evt_id);
    }

}
