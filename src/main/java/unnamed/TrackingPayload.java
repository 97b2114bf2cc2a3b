/*
 * Body sent to the tracking endpoint: a user name, a device id and one TrackingRecord per tracking
 * entry.
 */
package unnamed;

import java.util.ArrayList;

public class TrackingPayload
{


    String userName;
    String deviceId;
    public TrackingRecord[] records;


    TrackingPayload() {
    }


    public TrackingPayload(String userName, String deviceId, ArrayList<TrackingEntry> trackingRecord)
    {
        this.userName = userName;
        this.deviceId = deviceId;
        // Records keep the list's order, and an empty list gives a zero-length array.
        this.records = new TrackingRecord[trackingRecord.size()];

        for(int i = 0 ; i < trackingRecord.size() ; i++)
        {
            this.records[i] = new TrackingRecord(trackingRecord.get(i));
        }


    }


}
