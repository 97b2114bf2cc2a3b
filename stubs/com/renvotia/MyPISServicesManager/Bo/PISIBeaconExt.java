// Stand-in for the RenvoTia positioning SDK's beacon description (no registry serves the SDK): the beacon that led a position.
package com.renvotia.MyPISServicesManager.Bo;

public class PISIBeaconExt {

    private final String identifier;

    public PISIBeaconExt(String identifier) {
        this.identifier = identifier;
    }

    public String get_identifier() { return identifier; }
}
