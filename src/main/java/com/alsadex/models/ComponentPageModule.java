/*
 * Concrete page-module entity keyed by a String id; its constructors only forward to
 * ComponentPageModuleBase, where the fields live.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentPageModule extends ComponentPageModuleBase {

    public ComponentPageModule() {
    }

    public ComponentPageModule(String id) {
        super(id);
    }

    public ComponentPageModule(String id, String name, String iconUrl, Boolean needPrivate_user) {
        super(id, name, iconUrl, needPrivate_user);
    }
}
