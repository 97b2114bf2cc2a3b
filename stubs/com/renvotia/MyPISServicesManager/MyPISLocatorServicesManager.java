// Stand-in for the RenvoTia positioning SDK's locator (no registry serves the SDK): computes positions with the project's PositionEstimator from the beacon scans handed to it, has no data server.
package com.renvotia.MyPISServicesManager;

import android.content.Context;

import com.renvotia.CoreEngine.DataManager.bo.PISAppScanIBeaconSettings;
import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.CoreEngine.DataManager.database.PISTrackingDB;
import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceDataUpdateListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceLocationListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceNotificationListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServicesListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.PositionEstimator;
import unnamed.TrackingEntry;
import unnamed.ZoneProvider;

public class MyPISLocatorServicesManager {

    private static final MyPISLocatorServicesManager INSTANCE = new MyPISLocatorServicesManager();

    private final Map<String, PISServiceLocationListener> locationListeners = new LinkedHashMap<>();
    private final Map<String, PISServiceDataUpdateListener> dataUpdateListeners = new LinkedHashMap<>();
    private PISServiceNotificationListener notificationListener;
    private final PositionEstimator estimator = new PositionEstimator();
    private final PISAppScanIBeaconSettings scanSettings = new PISAppScanIBeaconSettings();
    private Context context;
    private boolean started;
    private boolean locationServiceEnabled;
    private boolean localNotificationEnabled;

    public static MyPISLocatorServicesManager getInstance() {
        return INSTANCE;
    }

    public synchronized void Add_LocationListerner(PISServiceLocationListener listener, String tag) {
        locationListeners.put(tag, listener);
    }

    public synchronized void Add_DataUpdateListerner(PISServiceDataUpdateListener listener, String tag) {
        dataUpdateListeners.put(tag, listener);
    }

    public synchronized void set_ServiceNotificationListener(PISServiceNotificationListener listener) {
        notificationListener = listener;
    }

    public void initialize(Context context, PISServicesListener listener) {
        this.context = context.getApplicationContext();
        PISTrackingDB.getInstance().initialize(this.context);
        listener.notifyServicesReady(1);
    }

    public void start_AllServices(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        started = true;
    }

    public void set_LocalNotificationEnabled(boolean enabled) {
        localNotificationEnabled = enabled;
    }

    public void set_LocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
    }

    /** There is no data server here: no update is ever available (status 0). */
    public void requestCheckDataUpdate() {
        for (PISServiceDataUpdateListener listener : dataUpdateListeners()) {
            listener.notifyDataUpdateAvailableToDownload(0);
        }
    }

    public void requestDownloadDataUpdate(boolean force) {
        for (PISServiceDataUpdateListener listener : dataUpdateListeners()) {
            listener.notifyDataUpdateAvailableToInstall(0);
        }
    }

    public void requestInstallDataUpdate(boolean force) {
    }

    /**
     * Takes one scan, strongest beacon first, locates it with the PositionEstimator and sends the
     * position to the location listeners. Does nothing until the services are started with the
     * location service enabled, or when the scan gives no position; returns the position sent.
     */
    public PISPositionExt onBeaconsScanned(ArrayList<PISScanIBeaconScanRecord> records) {
        if (!started || !locationServiceEnabled || records == null || records.isEmpty()) {
            return null;
        }
        PISPosition position = estimator.locate(records, ZoneProvider.getInstance(context), scanSettings);
        if (position.isEmpty()) {
            return null;
        }
        PISPositionExt positionExt = new PISPositionExt(position.get_x(), position.get_y(), position.get_accuracy(), position.get_floor());
        String identifier = records.get(0).getIdentifier();
        PISTrackingDB.getInstance().add(new TrackingEntry(UUID.randomUUID().toString(), new Date(), identifier, null, null, null));

        PISIBeaconExt beacon = new PISIBeaconExt(identifier);
        ArrayList<PISServiceLocationListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(locationListeners.values());
        }
        for (PISServiceLocationListener listener : listeners) {
            listener.notifyNewPositionFromIBeacon(positionExt, beacon);
        }
        return positionExt;
    }

    private synchronized ArrayList<PISServiceDataUpdateListener> dataUpdateListeners() {
        return new ArrayList<>(dataUpdateListeners.values());
    }
}
