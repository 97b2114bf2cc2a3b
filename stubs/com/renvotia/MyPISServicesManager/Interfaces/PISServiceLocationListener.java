// Stand-in for the RenvoTia positioning SDK's location listener (no registry serves the SDK).
package com.renvotia.MyPISServicesManager.Interfaces;

import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;

public interface PISServiceLocationListener {
    void notifyNewPosition(PISPositionExt position);

    void notifyNewPositionFromIBeacon(PISPositionExt position, PISIBeaconExt beacon);

    void notifyNewPositionFromServiceLocation(PISPositionExt position);
}
