/*
 * Publishes a computed position to listeners inside the same app through a local broadcast. One
 * intent carries the point, its position type, three distance thresholds and a master node scan
 * record.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

public class PositionBroadcaster {

    private static final String TAG = PositionBroadcaster.class.getName();
    private LocalBroadcastManager broadcastManager;

    public PositionBroadcaster(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);

    }


    public void sendPositionReady(PISPosition currentPoint, int typePosition, double distanceThreshold, double minDistanceThreshold, double mapMatchDistanceThreshold, PISScanIBeaconScanRecord masterNodeCode) {
        // The intent carries a new PISPosition built from currentPoint rather than the caller's
        // own instance.
        PISPosition point = new PISPosition(currentPoint);


        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction("com.renvotia.CoreEngine.LocationManager.POSITION_READY");
        // The cast picks the Parcelable overload of putExtra and fails at runtime if PISPosition
        // does not implement Parcelable.
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.POINT", (Parcelable) point);

        intent.putExtra("com.renvotia.CoreEngine.LocationManager.TYPE_POSITION", typePosition);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.THRESHOLD", distanceThreshold);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.MINTHRESHOLD", minDistanceThreshold);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.MAPMATCHTHRESHOLD", mapMatchDistanceThreshold);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.MASTERNODECODE", masterNodeCode);


        // Only receivers registered with this LocalBroadcastManager for the POSITION_READY action
        // get it, and they read the extras back by these same keys.
        broadcastManager.sendBroadcast(intent);


    }
}
