/*
 * Decides once whether the device is within mRadius of a fixed reference point taken from
 * InfoModuleProvider, and reports the answer through OnGELocationListener. startLocalizing first
 * tries a cached fine or coarse fix. If neither fits, it either starts live network and GPS
 * updates behind a loading dialog or, when fine GPS is off, asks the user to open location
 * settings. After the user returns from settings, the host must call onResume to continue. Live
 * fixes arrive in onLocationChanged, which stops updates and dismisses the dialog at the first fix
 * that is accurate enough; turning GPS off also ends the attempt.
 */
package com.alsadex.common.geoloc.gps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

public class GESingleLocationManager implements LocationListener {

    private LoadingDialog mDialog;
    private OnGELocationListener mListener;
    private LocationManager mlocManager;
    /**
     * Distances are compared strictly below these values; Location.distanceTo gives metres.
     */
    private float mRadius;
    private float mFineAccuracy;
    private float mCoarseAccuracy;
    /**
     * The reference point. The constructor sets its latitude and longitude, and onLocationChanged
     * later copies an altitude into it.
     */
    private Location mEventLocation;
    private Context mContext;
    private FragmentManager mFragmentManager;
    /**
     * Set when the user taps OK on the settings prompt; onResume reads it and clears it.
     */
    private boolean mResumeClickedGPS;

    public GESingleLocationManager(Context context, FragmentManager fragmentManager, float radius, float fineAccuracy, float coarseAccuracy) {
        mContext = context;
        mRadius = radius;
        mFragmentManager = fragmentManager;
        mCoarseAccuracy = coarseAccuracy;
        mFineAccuracy = fineAccuracy;
        mResumeClickedGPS = false;
        mEventLocation = new Location(Location.class.getName());
        mEventLocation.setLatitude(InfoModuleProvider.getInstance().getLat());
        mEventLocation.setLongitude(InfoModuleProvider.getInstance().getLgt());
    }

    public void setOnGELocationListener(OnGELocationListener listener) {
        mListener = listener;
    }

    /**
     * A non-null result from getLastLoc already lies inside the radius, so true is reported at
     * once without starting updates.
     */
    public void startLocalizing() {
        Location loc = getLastLoc();
        if(loc != null) {
            if (mListener != null) mListener.onLocationEnd(true);
        } else {
            try {
                // isFineGPSEnabled may throw OptionNotAvailableException, which becomes
                // onErrorGPSNotSupported.
                if (InformationsContent.isFineGPSEnabled()) {
                    launchLoadingDialog();
                } else {
                    requestGpsActivation();
                }
            } catch (OptionNotAvailableException e) {
                if (mListener != null) mListener.onErrorGPSNotSupported();
            }
        }
    }

    /**
     * Launches at most once per settings visit, because the flag is cleared before launching and a
     * later resume finds it false.
     */
    public void onResume() {
        if(mResumeClickedGPS) {
            mResumeClickedGPS = false;
            launchLoadingDialog();
        }
    }

    /**
     * Passes a delay of 60 * 60 * 1000, which is one hour in milliseconds. A fine fix must be more
     * accurate than mFineAccuracy and closer than mRadius; failing that, a coarse fix is checked
     * against mCoarseAccuracy; otherwise the result is null. Example: with mFineAccuracy 50 and
     * mRadius 200, a fine fix of accuracy 30 at 150 m is returned, while one at 250 m falls
     * through to the coarse check.
     */
    private Location getLastLoc() {
        Location loc = InformationsContent.getLastFineLocationWithDelay(60 * 60 * 1000);
        if(loc == null || !(loc.getAccuracy() < mFineAccuracy && loc.distanceTo(mEventLocation) < mRadius)) {
            loc = InformationsContent.getLastCoarseLocationWithDelay(60 * 60 * 1000);
            if(loc == null || !(loc.getAccuracy() < mCoarseAccuracy && loc.distanceTo(mEventLocation) < mRadius)) {
                loc = null;
            }
        }
        return loc;
    }
    private void launchLoadingDialog() {
        mDialog = LoadingDialog.newInstance(null, mContext.getString(R.string.localizing));
        mDialog.show(mFragmentManager, "loadingdialog");

        // Subscribes to both providers with zero minimum time and distance, then rechecks the
        // cache so a fix that arrived meanwhile ends the attempt at once with true.
        mlocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        Location loc = getLastLoc();
        if (loc != null) {
            stopLocalizing();
            if (mListener != null)
                mListener.onLocationEnd(true);
        }

    }

    /**
     * Each step has its own try, so a failure in one still lets the other run. Calling this before
     * launchLoadingDialog has assigned mlocManager does not throw.
     */
    public void stopLocalizing() {
        try {
            mlocManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        try {
            if (mDialog != null) mDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Network fixes are held to mCoarseAccuracy and all others to mFineAccuracy. A fix
            // that is not strictly more accurate is ignored, and updates keep running. Example:
            // with mCoarseAccuracy 500 and mRadius 200, a network fix of accuracy 600 is skipped,
            // and one of accuracy 400 at 1 km yields onLocationEnd(false).
            float accuracy = LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? mCoarseAccuracy : mFineAccuracy;
            if (location.getAccuracy() < accuracy) {
                mEventLocation.setAltitude(location.getAltitude());
                stopLocalizing();
                if (location.distanceTo(mEventLocation) < mRadius) {
                    if (mListener != null) mListener.onLocationEnd(true);
                } else {
                    if (mListener != null) mListener.onLocationEnd(false);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    /**
     * Only the GPS provider being disabled ends the attempt.
     */
    @Override
    public void onProviderDisabled(String s) {
        if (!LocationManager.GPS_PROVIDER.equals(s)) return;
        stopLocalizing();
        if (mListener != null) mListener.onGPSDisabled();
    }

    private void requestGpsActivation() {
        CustomDialog dialog = CustomDialog.newInstance(null, mContext.getString(R.string.gps_request));
        // Not cancelable, so the user has to choose one of the two buttons.
        dialog.setCancelable(false);

        // Cancel only dismisses the dialog, so the listener gets no callback on this path.
        dialog.setNegativeButton(mContext.getString(R.string.cancel), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(mContext.getString(R.string.ok), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog dialog) {
                // Set before opening settings so that onResume knows to continue localizing.
                mResumeClickedGPS = true;
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show(mFragmentManager, "requestgpsdialog");
    }

    ///// OnGELocationListener //////

    public interface OnGELocationListener {
        /**
         * inRange is true when the accepted fix is closer than mRadius to the reference point.
         */
        void onLocationEnd(boolean inRange);
        /**
         * Sent after localizing has already been stopped because the GPS provider was disabled.
         */
        void onGPSDisabled();
        void onErrorGPSNotSupported();
    }
}
