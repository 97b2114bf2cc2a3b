/*
 * Flat form of a TrackingEntry that holds every value as a string for the upload payload.
 */
package unnamed;

public class TrackingRecord
{

    private String trackingId;
    private String timestamp;
    private String locationCode;
    private String stopName;
    private String routeName;
    private String categoryName;

    public TrackingRecord() {
    }

    public TrackingRecord(TrackingEntry trackingRecord)
    {
        this.trackingId =  trackingRecord.getTrackingId();
        // Epoch seconds, truncated by integer division: a getTime() of 1700000000999 ms becomes
        // "1700000000".
        this.timestamp = String.valueOf(trackingRecord.getDate().getTime() / 1000);
        this.locationCode =  trackingRecord.getLocationCode();
        this.stopName =  trackingRecord.getStopName();
        this.routeName =  trackingRecord.getRouteName();
        this.categoryName =  trackingRecord.getCategoryName();
    }


}
