// Stand-in for the RenvoTia positioning SDK's notification listener (no registry serves the SDK).
package com.renvotia.MyPISServicesManager.Interfaces;

import com.renvotia.MyPISServicesManager.Bo.PISNotificationExt;

public interface PISServiceNotificationListener {
    void notifyPISNotification(PISNotificationExt notification);
}
