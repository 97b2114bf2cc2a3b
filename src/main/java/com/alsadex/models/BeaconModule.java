/*
 * Concrete beacon-module type whose constructors forward id and name to BeaconModuleBase.
 */
package com.alsadex.models;

import java.util.List;

public class BeaconModule extends BeaconModuleBase {

    public BeaconModule() {
    }

    public BeaconModule(Long id) {
        super(id);
    }

    public BeaconModule(Long id, String name) {
        super(id, name);
    }

}
