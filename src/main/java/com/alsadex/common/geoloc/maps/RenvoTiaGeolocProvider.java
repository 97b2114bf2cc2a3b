/*
 * Converts positions pushed in from the RenvoTia services library into image-relative
 * LocationPoints for the map box, using the same image-to-world matrix as the GPS provider.
 * startLocalizing subscribes to nothing; positions arrive only through the public
 * onLocationChanged. That method maps the geo coordinates through the inverse matrix and forwards
 * the result to the listener. isFineGPSEnabled also switches Bluetooth on as a side effect.
 */
package com.alsadex.common.geoloc.maps;

import Jama.Matrix;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MathUtils;
import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;

public class RenvoTiaGeolocProvider extends GeolocProvider {

    /**
     * Image-to-world matrix; only its inverse, matrixToImage, is read.
     */
    private Matrix matrixToWorld;

    private Matrix matrixToImage;

    private double mDistanceOnEarth;

    private Context mContext;


    public RenvoTiaGeolocProvider(Context context, GeolocListener geolocListener, LatLonBox latlonBox) {
        super(context, geolocListener, latlonBox);

        mContext = context;
        updateMatrices();

        mDistanceOnEarth = MathUtils.distanceOnEarth(getLatLonBox().north,
                getLatLonBox().east, getLatLonBox().south,
                getLatLonBox().west);
    }

    @Override
    public void startLocalizing() {
        // Only checks Play Services availability; neither branch requests any positions.
        if (!InformationsContent.checkGooglePlayServices(getContext()))
            return;
    }

    @Override
    public void stopLocalizing() {
    }

    @Override
    public boolean isFineGPSEnabled(MapViewerFragment fragment) {
        boolean servicesAvailable = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without a Bluetooth adapter the result is false and GPS is not checked.
        if (bluetoothAdapter != null) {
            if(!bluetoothAdapter.isEnabled()) {
                // enable() only starts switching Bluetooth on, asynchronously, so the adapter may
                // still be off when this method returns.
                bluetoothAdapter.enable();
            }

            // Below API level M the result is true without checking GPS.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return true;

            try {
                // From M on, the result is true only if fine GPS is enabled. Unlike the GPS
                // provider, no settings screen is requested, and a missing option shows an error
                // and yields false.
                if (!InformationsContent.isFineGPSEnabled()) {
                    return servicesAvailable;
                }
                else {
                    servicesAvailable = true;
                }
            } catch (OptionNotAvailableException e) {
                fragment.showError(null, getContext().getString(R.string.gps_unavailable));
            }
        }
        return servicesAvailable;
    }

    private void updateMatrices() {
        final LatLonBox latLonBox = getLatLonBox();
        double north = latLonBox.north;
        double east = latLonBox.east;
        double south = latLonBox.south;
        double west = latLonBox.west;
        final double rotation = latLonBox.rotation;

        // Same construction as in GPSGeolocProvider: with rotation 0, image (0, 0) maps to (west,
        // north) and (1, 1) to (east, south). The rotation terms are scaled by the cosine of the
        // middle latitude.
        double geolat = (south - north) / 2.0 + north;
        Matrix WorldFromImage = new Matrix(new double[][] { { east - west, 0., 0. }, { 0., south - north, 0. }, { 0., 0., 1. } });

        double radAngle = Math.PI * rotation / 180.;
        double cosrad = Math.cos(radAngle);
        double sinrad = Math.sin(radAngle);
        double[][] Mrot = { { cosrad, -sinrad, 0. }, { sinrad, cosrad, 0. }, { 0., 0., 1. } };
        Mrot[1][0] *= Math.abs(Math.cos(Math.PI * geolat / 180.));
        Mrot[0][1] /= Math.abs(Math.cos(Math.PI * geolat / 180.));
        WorldFromImage = new Matrix(Mrot).times(WorldFromImage);
        WorldFromImage.set(0, 2, (east - west) / 2. + west);
        WorldFromImage.set(1, 2, geolat);
        WorldFromImage = WorldFromImage.times(new Matrix(new double[][] { { 1., 0., -0.5 }, { 0., 1., -0.5 }, { 0., 0., 1. } }));

        matrixToWorld = WorldFromImage;
        matrixToImage = WorldFromImage.inverse();
    }

    public void onLocationChanged(PISPositionExt position, PISIBeaconExt beacon) {
        // A null position is dropped without notifying the listener.
        if (position != null) {
            // get_geox fills the longitude slot and get_geoy the latitude slot of the world
            // vector.
            Matrix worldPos = new Matrix(new double[][]{{position.get_geox()}, {position.get_geoy()}, {1.0}});
            Matrix mat = matrixToImage.times(worldPos);

            // Divided by the box corner distance as in the GPS provider; a zero distance gives
            // infinity or NaN.
            float accuracy = (float) position.get_accuracy() / (float) mDistanceOnEarth;

            LocationPoint point = new LocationPoint(mat.get(0, 0), mat.get(1, 0), accuracy);

            getGeolocListener().onLocationChanged(point);
        }
    }
}
