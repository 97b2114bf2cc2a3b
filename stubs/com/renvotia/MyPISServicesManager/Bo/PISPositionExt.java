// Stand-in for the RenvoTia positioning SDK's published position (no registry serves the SDK): geographic x/y, accuracy and floor.
package com.renvotia.MyPISServicesManager.Bo;

public class PISPositionExt {

    private final double geox;
    private final double geoy;
    private final double accuracy;
    private final int floor;

    public PISPositionExt(double geox, double geoy, double accuracy, int floor) {
        this.geox = geox;
        this.geoy = geoy;
        this.accuracy = accuracy;
        this.floor = floor;
    }

    public double get_geox() { return geox; }
    public double get_geoy() { return geoy; }
    public double get_accuracy() { return accuracy; }
    public int get_floor() { return floor; }
}
