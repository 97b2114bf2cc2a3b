/*
 * Concrete subclass of EventsLauncherModuleBase; its constructors only forward an id, a code flag
 * and a name.
 */
package com.alsadex.models;

public class EventsLauncherModule extends EventsLauncherModuleBase {

    public EventsLauncherModule() {
    }

    public EventsLauncherModule(String id) {
        super(id);
    }

    public EventsLauncherModule(String id, Boolean addCode, String name) {
        super(id, addCode, name);
    }

}
