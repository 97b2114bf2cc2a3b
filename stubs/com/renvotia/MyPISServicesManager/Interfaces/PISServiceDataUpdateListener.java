// Stand-in for the RenvoTia positioning SDK's data update listener (no registry serves the SDK).
package com.renvotia.MyPISServicesManager.Interfaces;

public interface PISServiceDataUpdateListener {
    void notifyDataUpdateAvailableToDownload(int status);

    void notifyDataUpdateAvailableToInstall(int status);
}
