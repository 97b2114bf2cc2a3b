/*
 * Turns fused-location fixes from Google Play Services into positions relative to a rotated
 * latitude/longitude box drawn over a map image. The constructor builds the API client and
 * precomputes an image-to-world matrix and its inverse from the box. startLocalizing connects the
 * client, and onConnected then subscribes this object to updates. Each onLocationChanged maps
 * longitude and latitude through the inverse matrix and reports a LocationPoint to the listener,
 * and stopLocalizing disconnects the client.
 */
package com.alsadex.common.geoloc.maps;

import Jama.Matrix;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MathUtils;

import timber.log.Timber;

public class GPSGeolocProvider extends GeolocProvider implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Created once in the constructor and reused across every start/stop cycle.
	 */
	private GoogleApiClient mLocationClient;
	private LocationRequest mLocationRequest;
	/**
	 * Maps homogeneous image coordinates (x, y, 1) to (longitude, latitude, 1); matrixToImage is
	 * its inverse and is the only one read when locations arrive.
	 */
	private Matrix matrixToWorld;
	private Matrix matrixToImage;

	private double mDistanceOnEarth;

	public GPSGeolocProvider(Context context, GeolocListener geolocListener,
			LatLonBox latlonBox) {
		super(context, geolocListener, latlonBox);

		/*
		 * Create a new location client, using the enclosing class to handle
		 * callbacks.
		 */
		mLocationClient = new GoogleApiClient.Builder(getContext())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(GPSGeolocProvider.this)
				.addOnConnectionFailedListener(GPSGeolocProvider.this).build();

		// Only the constructor calls this, so a box changed afterwards is not picked up.
		updateMatrices();

		mDistanceOnEarth = MathUtils.distanceOnEarth(getLatLonBox().north,
				getLatLonBox().east, getLatLonBox().south,
				getLatLonBox().west);

	}

	@Override
	public void startLocalizing() {
		if (InformationsContent.checkGooglePlayServices(getContext())) {
			setupLocationRequest();
		}
		return;
	}

	/**
	 * Creates the location request for the google api and request it to start.
	 */
	private void setupLocationRequest() {
		// The request is built on first start and kept, so a restart reuses the same 1 s interval
		// and 0.5 s fastest interval.
		if (mLocationRequest == null) {
			// Create the LocationRequest object
			mLocationRequest = LocationRequest.create();
			mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			mLocationRequest.setInterval(1000);
			mLocationRequest.setFastestInterval(500);
		}
		mLocationClient.registerConnectionCallbacks(this);
		// Connecting is asynchronous, so updates are not requested here but in onConnected once
		// the connection completes.
		mLocationClient.connect();
	}

	@Override
	public void stopLocalizing() {
		if (mLocationClient.isConnected()) {
			mLocationClient.unregisterConnectionCallbacks(this);
		}
		mLocationClient.disconnect();
	}

	@Override
	public boolean isFineGPSEnabled(MapViewerFragment fragment) {
		boolean servicesAvailable = false;
		try {
			// Returns true only when fine GPS is on. Otherwise the fragment is asked to open the
			// location settings screen and false is returned. A device without the option shows an
			// error instead.
			if (!InformationsContent.isFineGPSEnabled()) {
				fragment.requestGpsActivation(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS,
						getContext().getString(R.string.gps_request));
			} else {
				servicesAvailable = true;
			}
		} catch (OptionNotAvailableException e) {
			fragment.showError(null,
					getContext().getString(R.string.gps_unavailable));
		}
		return servicesAvailable;
	}

	@Override
	public void onConnected(Bundle arg0) {
		Timber.d("Connected to location manager");
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mLocationClient, mLocationRequest, this);
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				connectionResult.startResolutionForResult((Activity) getContext(), getContext().getResources().getInteger(R.integer.requestcode_googleplayservices));

			} catch (IntentSender.SendIntentException e) {
				Timber.w(e, "Error: impossible to connect to google play service location");
			}
		} else {
			// Without a resolution the listener is told localization failed, while a failed
			// resolution attempt is only logged.
			getGeolocListener().onLocationFailed();
		}
	}

	private void updateMatrices() {
		final LatLonBox latLonBox = getLatLonBox();
		double north = latLonBox.north;
		double east = latLonBox.east;
		double south = latLonBox.south;
		double west = latLonBox.west;
		final double rotation = latLonBox.rotation;

		// Middle latitude of the box, used both as the vertical centre and for the longitude
		// scaling below.
		double geolat = (south - north) / 2.0 + north;
		// Scales a unit square to the box size in degrees; y grows from north towards south.
		Matrix WorldFromImage = new Matrix(new double[][] { { east - west, 0., 0. }, { 0., south - north, 0. }, { 0., 0., 1. } });

		double radAngle = Math.PI * rotation / 180.;
		double cosrad = Math.cos(radAngle);
		double sinrad = Math.sin(radAngle);
		double[][] Mrot = { { cosrad, -sinrad, 0. }, { sinrad, cosrad, 0. }, { 0., 0., 1. } };
		// Scaling the off-diagonal terms by cos(latitude) equals D*R*inverse(D) with D =
		// diag(1/cos, 1). The rotation therefore acts in units where a degree of longitude is
		// shorter than one of latitude.
		Mrot[1][0] *= Math.abs(Math.cos(Math.PI * geolat / 180.));
		Mrot[0][1] /= Math.abs(Math.cos(Math.PI * geolat / 180.));
		WorldFromImage = new Matrix(Mrot).times(WorldFromImage);
		// The product still has a zero translation column, so the box centre is written straight
		// into it.
		WorldFromImage.set(0, 2, (east - west) / 2. + west);
		WorldFromImage.set(1, 2, geolat);
		// Shifting by -0.5 first makes image (0.5, 0.5) land on the centre. With rotation 0, image
		// (0, 0) gives west - west... more precisely, (0, 0) maps to (west, north) and (1, 1) maps
		// to (east, south).
		WorldFromImage = WorldFromImage.times(new Matrix(new double[][] { { 1., 0., -0.5 }, { 0., 1., -0.5 }, { 0., 0., 1. } }));

		matrixToWorld = WorldFromImage;
		matrixToImage = WorldFromImage.inverse();
	}

	@Override
	public void onLocationChanged(Location location) {

		// Longitude comes first to match the matrix layout.
		Matrix worldPos = new Matrix(new double[][] { { location.getLongitude() }, { location.getLatitude() }, { 1.0 } });
		Matrix mat = matrixToImage.times(worldPos);

		// Location accuracy is in metres and is divided by the distanceOnEarth value between the
		// box's north-east and south-west corners, giving a size relative to the box. A zero
		// distance yields infinity or NaN.
		float accuracy = location.getAccuracy()
				/ (float) mDistanceOnEarth;

		LocationPoint point = new LocationPoint(mat.get(0, 0), mat.get(1, 0), accuracy);

		getGeolocListener().onLocationChanged(point);
	}
}
