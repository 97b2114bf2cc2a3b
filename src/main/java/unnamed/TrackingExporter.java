/*
 * Uploads the stored tracking entries for a target and decodes the server's reply. The tracking
 * database is initialized, its entries are wrapped in a TrackingRequest, RequestExecutor runs the
 * request, and the returned string is parsed into a TrackingResult.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.database.PISTrackingDB;

import java.util.ArrayList;

public class TrackingExporter
{

    private static final String TAG = TrackingExporter.class.getSimpleName();


    private Context context;



    public TrackingExporter(Context context)
    {
        this.context = context;
    }





    public TrackingResult exportTracking(String user, String deviceId, int target)
    {

        // Must run before the read, because the list is fetched from this same singleton.
        PISTrackingDB.getInstance().initialize(context);
        ArrayList<TrackingEntry> tracking = PISTrackingDB.getInstance().getArrListTracking(target);

        String response =
                RequestExecutor.getInstance(context).execute(
                            new TrackingRequest(user, deviceId, tracking, null,null)
                );

        JsonConverter gsonDecoder = new JsonConverter();
        TrackingResult trackingResult;

        try
        {
            trackingResult = gsonDecoder.fromJson(response, TrackingResult.class);
        }
        catch(Exception e)
        {
            Log.e(TAG,e.toString());
            // Any decoding failure, such as an empty or non-JSON reply, gives null, so callers
            // must check before reading insertDb.
            trackingResult = null;
        }

        return trackingResult;

    }

}
