// Stand-in for the RenvoTia positioning SDK's beacon scan record (no registry serves the SDK): the values one beacon gave in a scan.
package com.renvotia.CoreEngine.DataManager.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class PISScanIBeaconScanRecord implements Parcelable {

    private String identifier;
    private double x, y, z, altX, altY;
    private double accuracy;
    private double rssi;
    private double eta = 2.0;
    private int floor;
    private String aliasFloor;
    private int calculationMethod;
    private int useFirstBeacon = 1;
    private double rangeA, rangeB, rangeC;
    private int rangeAState, rangeBState, rangeCState;
    private boolean valid;

    /**
     * A valid record of a beacon placed at (x, y, z) (also its alt position), estimated accuracy
     * metres away, received at rssi dBm; calculationMethod is the site's method for the list this
     * record leads.
     */
    public PISScanIBeaconScanRecord(String identifier, double x, double y, double z, double accuracy, double rssi, int calculationMethod) {
        this.identifier = identifier;
        this.x = this.altX = x;
        this.y = this.altY = y;
        this.z = z;
        this.accuracy = accuracy;
        this.rssi = rssi;
        this.calculationMethod = calculationMethod;
        this.valid = true;
    }

    public PISScanIBeaconScanRecord(PISScanIBeaconScanRecord other) {
        identifier = other.identifier;
        x = other.x; y = other.y; z = other.z; altX = other.altX; altY = other.altY;
        accuracy = other.accuracy; rssi = other.rssi; eta = other.eta;
        floor = other.floor; aliasFloor = other.aliasFloor;
        calculationMethod = other.calculationMethod; useFirstBeacon = other.useFirstBeacon;
        rangeA = other.rangeA; rangeB = other.rangeB; rangeC = other.rangeC;
        rangeAState = other.rangeAState; rangeBState = other.rangeBState; rangeCState = other.rangeCState;
        valid = other.valid;
    }

    protected PISScanIBeaconScanRecord(Parcel in) {
        identifier = in.readString();
        x = in.readDouble(); y = in.readDouble(); z = in.readDouble(); altX = in.readDouble(); altY = in.readDouble();
        accuracy = in.readDouble(); rssi = in.readDouble(); eta = in.readDouble();
        floor = in.readInt(); aliasFloor = in.readString();
        calculationMethod = in.readInt(); useFirstBeacon = in.readInt();
        rangeA = in.readDouble(); rangeB = in.readDouble(); rangeC = in.readDouble();
        rangeAState = in.readInt(); rangeBState = in.readInt(); rangeCState = in.readInt();
        valid = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeDouble(x); dest.writeDouble(y); dest.writeDouble(z); dest.writeDouble(altX); dest.writeDouble(altY);
        dest.writeDouble(accuracy); dest.writeDouble(rssi); dest.writeDouble(eta);
        dest.writeInt(floor); dest.writeString(aliasFloor);
        dest.writeInt(calculationMethod); dest.writeInt(useFirstBeacon);
        dest.writeDouble(rangeA); dest.writeDouble(rangeB); dest.writeDouble(rangeC);
        dest.writeInt(rangeAState); dest.writeInt(rangeBState); dest.writeInt(rangeCState);
        dest.writeInt(valid ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PISScanIBeaconScanRecord> CREATOR = new Creator<PISScanIBeaconScanRecord>() {
        @Override
        public PISScanIBeaconScanRecord createFromParcel(Parcel in) {
            return new PISScanIBeaconScanRecord(in);
        }

        @Override
        public PISScanIBeaconScanRecord[] newArray(int size) {
            return new PISScanIBeaconScanRecord[size];
        }
    };

    public String getIdentifier() { return identifier; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getAltX() { return altX; }
    public double getAltY() { return altY; }
    public double getAccuracy() { return accuracy; }
    public double getRssi() { return rssi; }
    public double getEta() { return eta; }

    /**
     * Exponent applied to the received power in the weighted centroid: the inverse of the path
     * loss factor eta.
     */
    public double getExponent(double eta) { return 1.0 / eta; }

    public int getFloor() { return floor; }
    public String getAliasFloor() { return aliasFloor; }
    public int getCalculationMethod() { return calculationMethod; }
    public int getUseFirstBeacon() { return useFirstBeacon; }
    public double getRangeA() { return rangeA; }
    public double getRangeB() { return rangeB; }
    public double getRangeC() { return rangeC; }
    public int getRangeAState() { return rangeAState; }
    public int getRangeBState() { return rangeBState; }
    public int getRangeCState() { return rangeCState; }
    public boolean isValid() { return valid; }
}
