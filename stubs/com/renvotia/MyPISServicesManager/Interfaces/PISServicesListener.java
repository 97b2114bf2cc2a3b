// Stand-in for the RenvoTia positioning SDK's service listener (no registry serves the SDK).
package com.renvotia.MyPISServicesManager.Interfaces;

public interface PISServicesListener {
    void notifyServicesReady(int status);
}
