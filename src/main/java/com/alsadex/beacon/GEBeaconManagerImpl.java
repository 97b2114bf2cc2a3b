/*
 * Ranges the beacons of one region with the AltBeacon library and fires the actions of any
 * BeaconTrigger whose expression holds for a scan. The constructor sets scan timing and a beacon
 * parser, then starts a thread with its own Looper; on that thread the Handler is created, ranging
 * is bound and the trigger list is loaded. Scans reported by mRangeNotifier are posted to that
 * Handler as message 1, and refreshes from notifyUpdate are posted there too, so trigger loading,
 * evaluation and count updates all run on that one thread.
 */
package com.alsadex.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alsadex.Application;
import com.alsadex.guri.GUri;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

import timber.log.Timber;

public class GEBeaconManagerImpl implements GEBeaconManager {

    /**
     * Flattened triggers of every beacon module, rebuilt and read only on the scan thread.
     */
    private List<BeaconTrigger> mBeaconTriggers = new ArrayList<>();

    /**
     * Volatile because it is assigned on the scan thread and read from the ranging callback and
     * from notifyUpdate callers.
     */
    private volatile Handler mHandler;

    /**
     * A fixed first identifier with wildcard second and third identifiers; ranging uses the clone.
     */
    private Region mRegion;
    private Region mRegionCloned;

    private List<BeaconModule> mBeaconModules;

    private RangeNotifier mRangeNotifier = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
            if (!CollectionsUtils.isEmpty(beacons)) {
                sendNewScan(beacons);
            }
        }
    };

    /**
     * AltBeacon calls onBeaconServiceConnect once binding succeeds, and only then are the notifier
     * set and ranging started; service binding goes through the Application context.
     */
    private BeaconConsumer mRangeBeaconConsumer = new BeaconConsumer() {
        @Override
        public void onBeaconServiceConnect() {
            mBeaconManager.setRangeNotifier(mRangeNotifier);
            try {
                mBeaconManager.startRangingBeaconsInRegion(mRegionCloned);
            } catch (RemoteException e) {
                Timber.e(e, "startRange error");
            }
        }

        @Override
        public Application getApplicationContext() {
            return GEBeaconManagerImpl.this.getApplicationContext();
        }

        @Override
        public void unbindService(ServiceConnection serviceConnection) {
            getApplicationContext().unbindService(serviceConnection);
        }

        @Override
        public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
            return getApplicationContext().bindService(intent, serviceConnection, i);
        }
    };

    /**
     * Clearing before adding drops triggers of modules that no longer exist; loadAll reads every
     * module of the current DAO session.
     */
    private Runnable mRunnableRefreshModules = new Runnable() {
        @Override
        public void run() {
            mBeaconModules = Application.getInstance().getCurrentDaoSession().getBeaconModuleDao().loadAll();
            mBeaconTriggers.clear();
            for (BeaconModule beaconModule : mBeaconModules) {
                mBeaconTriggers.addAll(beaconModule.getBeaconTriggerList());
            }
        }
    };

    private BackgroundPowerSaver mBackgroundPowerSaver;

    private BeaconManager mBeaconManager = BeaconManager.getInstanceForApplication(Application.getInstance());
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Persisted as "preferences_asked_bluetooth", so the Bluetooth prompt is shown at most once
     * across launches.
     */
    private boolean mBluetoothAsked;

    public GEBeaconManagerImpl() {
        mBluetoothAsked = bluetoothAlreadyAsked();
        mBackgroundPowerSaver = new BackgroundPowerSaver(getApplicationContext());
        // Each cycle scans for 1100 ms, then pauses for 5500 ms, in foreground and background
        // alike, so a ranging result arrives about every 6.6 s.
        mBeaconManager.setForegroundScanPeriod(1100);
        mBeaconManager.setForegroundBetweenScanPeriod(5500);
        mBeaconManager.setBackgroundScanPeriod(1100);
        mBeaconManager.setBackgroundBetweenScanPeriod(5500);
        mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // Scans are handled on a dedicated looper thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Looper must exist on this thread before the Handler below is created, because
                // Handler() binds to the current thread's looper.
                Looper.prepare();
                // mHandler is assigned on the new thread; a notifyUpdate before that is skipped,
                // as the refresh sent below loads the current modules anyway.
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                handleNewScan((Collection<Beacon>) msg.obj);
                                break;
                        }
                    }
                };
                // initRegion must come before startRange because onBeaconServiceConnect ranges
                // mRegionCloned; Looper.loop then keeps this thread processing messages.
                initRegion();
                startRange();
                sendRefreshModules();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Each trigger is checked on its own: an exception from one, such as a bad expression, is
     * logged and the rest still run.
     */
    private void handleNewScan(Collection<Beacon> beacons) {
        if (!CollectionsUtils.isEmpty(beacons)) {
            for (BeaconTrigger beaconTrigger : mBeaconTriggers) {
                try {
                    checkTrigger(beaconTrigger, beacons);
                } catch( Exception e ) {
                    Timber.e(e, "Error while checking trigger %s", beaconTrigger.toString());
                }
            }
        }
    }

    /**
     * fastCheck first skips triggers that name none of the scanned beacons. If the action
     * expression holds, the actions fire, a stat is saved and the count rises; if only the count
     * expression holds, the count rises without firing. The count, timestamp and update() are
     * persisted together, and both expressions share one evaluator over this scan.
     */
    private void checkTrigger(BeaconTrigger beaconTrigger, Collection<Beacon> beacons) {
        if(fastCheck(beaconTrigger, beacons) ) {
            final GEFunctionEvaluator functionEvaluator = new GEFunctionEvaluator(beaconTrigger, beacons);
            boolean incrementCount = false;

            if (Evaluator.evaluate(beaconTrigger.getTriggerAction(), functionEvaluator)) {
                Timber.d("Trigger %s triggered!", beaconTrigger.getName());
                launchActions(beaconTrigger);
                StatsManager.getInstance().saveBeaconTriggered(Application.getInstance().getEventId(), beaconTrigger.getId());

                incrementCount = true;
            } else if (Evaluator.evaluate(beaconTrigger.getTriggerCount(), functionEvaluator)) {
                incrementCount = true;
            }

            if (incrementCount) {
                beaconTrigger.incrementCount();
                beaconTrigger.setLastTriggerTimestamp(System.currentTimeMillis());
                beaconTrigger.update();
            }
        }
    }

    private void launchActions(BeaconTrigger beaconTrigger) {
        for (String urlAction : beaconTrigger.getActions()) {
            // Each action string is parsed as a GUri for the application's current event and fired
            // with the Application context.
            GUri.from(Application.getInstance().getEventId(), urlAction).fire(getApplicationContext());
        }
    }

    /**
     * This function returns true if at least one beacon of the trigger is present in the scan.
     * That way we can avoid heavy calculations like evaluate ones
     */
    private boolean fastCheck(BeaconTrigger beaconTrigger, Collection<Beacon> beacons) {
        boolean atLeastOneBeaconInScan = false;
        for (Beacon beacon : beacons) {
            final String formatedID = BeaconUtils.formatBeacon(beacon);
            // This is plain substring matching on the raw expression text, so IDs there must be
            // written in the upper-case form that formatBeacon produces.
            if (beaconTrigger.getTriggerAction().contains(formatedID)
                    || beaconTrigger.getTriggerCount().contains(formatedID)) {
                atLeastOneBeaconInScan = true;
                break;
            }
        }
        return atLeastOneBeaconInScan;
    }

    private void sendRefreshModules() {
        // mHandler is read once into a local; until the scan thread has created it, the refresh is
        // skipped.
        final Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        // Removing a pending refresh keeps at most one queued, and putting it at the front lets it
        // run before waiting scans, so those scans use the new triggers.
        handler.removeCallbacks(mRunnableRefreshModules);
        handler.postAtFrontOfQueue(mRunnableRefreshModules);
    }

    private void sendNewScan(Collection<Beacon> beacons) {
        // Dropping an unprocessed earlier scan leaves only the latest one waiting; mHandler is
        // already set here because ranging is only started after it is created.
        mHandler.removeMessages(1);
        final Message msg = mHandler.obtainMessage(1, beacons);
        mHandler.sendMessage(msg);
    }

    private void initRegion() {
        mRegion = new Region("com.alsadex.beaconregion", Identifier.parse("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0"), null, null);
        mRegionCloned = mRegion.clone();
    }

    @Override
    public void notifyUpdate(long eventId) {
        sendRefreshModules();
    }

    private void startRange() {
        mBeaconManager.bind(mRangeBeaconConsumer);
    }

    public Application getApplicationContext() {
        return Application.getInstance();
    }

    @Override
    public void askForBluetoothIfNeeded(Activity activity, Callbacks callbacks) {
        // The prompt is only requested when it has not been asked before and the adapter is off or
        // turning off.
        if (!mBluetoothAsked && (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF ||
                mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF)) {
            callbacks.askBluetooth(AppMsgUtils.makeAskBluetooth(activity));

            setBluetoothAsked(true);
        }
    }

    private void setBluetoothAsked(boolean asked) {
        mBluetoothAsked = asked;
        getApplicationContext().getPreferences().edit().putBoolean("preferences_asked_bluetooth", asked).apply();
    }

    private boolean bluetoothAlreadyAsked() {
        return getApplicationContext().getPreferences().getBoolean("preferences_asked_bluetooth", false);
    }
}
