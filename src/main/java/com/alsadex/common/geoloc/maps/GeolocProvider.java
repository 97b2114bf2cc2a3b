/*
 * Holds what every geolocation provider shares: the context, the listener that receives results,
 * and the latitude/longitude box of the map. Subclasses implement start, stop and the GPS check,
 * and report positions through the listener as LocationPoint values.
 */
package com.alsadex.common.geoloc.maps;

import android.content.Context;

import com.alsadex.modules.map.viewer.LatLonBox;
import com.alsadex.modules.map.viewer.MapViewerFragment;

public abstract class GeolocProvider {

	private Context mContext;
	private GeolocListener mGeolocListener;
	private LatLonBox mLatLonBox;

	/**
	 * An image-relative position plus an accuracy in the same relative scale, as computed by the
	 * GPS and RenvoTia providers.
	 */
	public static class LocationPoint {
		public double relativePositionX;
		public double relativePositionY;
		public float accuracy;

		public LocationPoint(double relativePositionX,
				double relativePositionY, float accuracy) {
			super();
			this.relativePositionX = relativePositionX;
			this.relativePositionY = relativePositionY;
			this.accuracy = accuracy;
		}

		@Override
		public String toString() {
			return "LocationPoint{" +
					"latitude=" + relativePositionX +
					", longitude=" + relativePositionY +
					", accuracy=" + accuracy +
					'}';
		}
	}

	/**
	 * Receives computed positions; onLocationFailed is called when a provider cannot connect.
	 */
	public interface GeolocListener {
		public void onLocationChanged(LocationPoint location);
		public void onLocationFailed();
	}

	protected GeolocProvider(Context context, GeolocListener geolocListener,
			LatLonBox latlonBox) {
		mContext = context;
		mGeolocListener = geolocListener;
		mLatLonBox = latlonBox;
	}

	public abstract void startLocalizing();

	public abstract void stopLocalizing();

	public abstract boolean isFineGPSEnabled(MapViewerFragment fragment);

	public LatLonBox getLatLonBox() {
		return mLatLonBox;
	}

	public Context getContext() {
		return mContext;
	}

	protected GeolocListener getGeolocListener() {
		return mGeolocListener;
	}
}
