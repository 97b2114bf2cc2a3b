/*
 * Form POST to the tracking URL whose only field, data, holds the JSON of a TrackingPayload built
 * from the user, the device and the entries. A second constructor clones an existing request with
 * new listeners, and response parsing is left to the parent.
 */
package unnamed;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrackingRequest extends FormPostRequest
{


    private static final String TAG = TrackingRequest.class.getSimpleName();

    public static final String BASE_URL = null;


    public TrackingRequest(String userName, String deviceId, ArrayList<TrackingEntry> trackingRecord, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        super(Method.POST, ApiConfig.TRACKING_URL, listener, errorListener);
        Log.e(TAG,"1");

        // Serialization runs before the map is built, and if it fails, data is mapped to null.
        this.params = wrapDataParam(serializeBackup(userName, deviceId, trackingRecord));
    }

    public TrackingRequest(TrackingRequest r, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        super(r.getMethod(), r.getUrl(), listener, errorListener);
        // The params map is shared with the source request rather than copied, so both requests
        // send the same body.
        this.params = r.params;
    }

    private Map<String, String> wrapDataParam(String data) {
        Map<String, String> dataParam = new HashMap<String, String>();
        dataParam.put("data", data);
        return dataParam;
    }


    /**
     * Catches and logs every serialization error and returns null instead of throwing.
     */
    private String serializeBackup(String userName, String deviceId, ArrayList<TrackingEntry> trackingRecord) {
        String backupData = null;
        try {
            JsonConverter gsonEncoder = new JsonConverter();
            Log.e(TAG,"2");
            backupData = gsonEncoder.toJson(new TrackingPayload(userName, deviceId, trackingRecord));
        } catch (Exception e) {
            Log.e(TAG,"erreur createDataSaveBackup"+e.toString());
        }

        return backupData;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        return super.parseNetworkResponse(response);
    }



}
