// Stand-in for the RenvoTia positioning SDK's scan settings (no registry serves the SDK): the project passes it through without reading it.
package com.renvotia.CoreEngine.DataManager.bo;

public class PISAppScanIBeaconSettings {
}
