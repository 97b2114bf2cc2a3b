// Stand-in for the RenvoTia positioning SDK's position (no registry serves the SDK): a point with its accuracy and floor.
package com.renvotia.CoreEngine.DataManager.bo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Point2D;

public class PISPosition implements Parcelable {

    private double x = Double.NaN, y = Double.NaN, z;
    private double accuracy;
    private int floor;
    private String aliasfloor;

    /** An empty position: x and y are NaN. */
    public PISPosition() {
    }

    public PISPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Empty when the point is null. */
    public PISPosition(Point2D point) {
        if (point != null) {
            x = point.get_x();
            y = point.get_y();
        }
    }

    public PISPosition(PISPosition other) {
        x = other.x; y = other.y; z = other.z;
        accuracy = other.accuracy; floor = other.floor; aliasfloor = other.aliasfloor;
    }

    protected PISPosition(Parcel in) {
        x = in.readDouble(); y = in.readDouble(); z = in.readDouble();
        accuracy = in.readDouble(); floor = in.readInt(); aliasfloor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x); dest.writeDouble(y); dest.writeDouble(z);
        dest.writeDouble(accuracy); dest.writeInt(floor); dest.writeString(aliasfloor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PISPosition> CREATOR = new Creator<PISPosition>() {
        @Override
        public PISPosition createFromParcel(Parcel in) {
            return new PISPosition(in);
        }

        @Override
        public PISPosition[] newArray(int size) {
            return new PISPosition[size];
        }
    };

    public boolean isEmpty() { return Double.isNaN(x) || Double.isNaN(y); }
    public double get_x() { return x; }
    public double get_y() { return y; }
    public double get_z() { return z; }
    public double get_accuracy() { return accuracy; }
    public void set_accuracy(double accuracy) { this.accuracy = accuracy; }
    public int get_floor() { return floor; }
    public void set_floor(int floor) { this.floor = floor; }
    public String get_aliasfloor() { return aliasfloor; }
    public void set_aliasfloor(String aliasfloor) { this.aliasfloor = aliasfloor; }
}
