package com.alsadex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.alsadex.Application;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.sforl.R;

import java.util.UUID;

import timber.log.Timber;

/**
 * The goal of this class is to get informations from the user's device
 */
public class InformationsContent
{
	/**
	 * @return The device android version.
	 */
	public static String getAndroidVersion()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * @return The phone model name
	 */
	public static String getPhoneModel()
	{
		return Build.MODEL;
	}

	/**
	 * @return The device manufacturer
	 */
	public static String getPhoneManufacturer()
	{
		return Build.MANUFACTURER;
	}

	/**
	 * Volatile so the double-checked locking in getPhoneId publishes the id safely to other
	 * threads.
	 */
	private static volatile String sDeviceId = null;

	/**
	 * @return The device id
	 */
	public static String getPhoneId()
	{
		if (sDeviceId == null)
		{
			synchronized (InformationsContent.class)
			{
				if (sDeviceId == null)
				{
					// We get it from preferences
					SharedPreferences prefs = Application.getInstance().getPreferences();
					String deviceId = prefs.getString("preferences_device_id", null);
					boolean isDeviceIdLoaded = false;
					// A stored id is preferred so the value stays stable across launches.
					if (TextUtils.isEmpty(deviceId))
					{
						// Retrieve it from Android OS
						deviceId = Settings.Secure.getString(Application.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
						isDeviceIdLoaded = true;
					}

					if (TextUtils.isEmpty(deviceId))
					{
						// Create it
						deviceId = UUID.randomUUID().toString();
					}

					// Only an id read from the OS is saved.
					if (isDeviceIdLoaded)
					{
						prefs.edit().putString("preferences_device_id", deviceId).apply();
					}
					sDeviceId = deviceId;
				}
			}
		}
		return sDeviceId;
	}

	/**
	 * @return The application version
	 */
	public static String getApplicationVersion()
	{
		// Empty when the package info cannot be read.
		String version = "";
		try
		{
			Application app = Application.getInstance();
			PackageInfo pInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			version = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Timber.e(e,"Error while getting app version");
		}
		return version;
	}

	/**
	 * @return The screen dimensions
	 */
	public static String getScreenSize()
	{
		WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return Integer.toString(metrics.widthPixels) + "x" + Integer.toString(metrics.heightPixels);
	}

	/**
	 * @return The screen density
	 */
	public static String getScreenDensity()
	{
		WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return String.valueOf(metrics.densityDpi);
	}

	/**
	 * @param context
	 * @return True if the device owns a camera
	 */
	public static boolean hasCamera(Context context)
	{

		PackageManager pm = context.getPackageManager();

		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
		{
			return true;
		}

		return false;

	}

	/**
	 * @param context
	 * @return True if the device owns a NFC module
	 */
	public static boolean hasNFC(Context context)
	{
		boolean hasNFC = false;
		// Before ICS this always reports false, even on NFC hardware.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			NfcAdapter mNfcAdapter = null;
			try
			{
				mNfcAdapter = NfcAdapter.getDefaultAdapter(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// A non-null adapter means the hardware exists, not that NFC is turned on.
			if (mNfcAdapter != null)
			{
				hasNFC = true;
			}
		}
		return hasNFC;
	}

	/**
	 * @return True if the device is a tablet
	 */
	public static boolean isTablet()
	{
		return Application.getInstance().getResources().getBoolean(R.bool.istablet);
	}

	/**
	 * @return True if the device has capabilities for ICE CREAM SANDWICH
	 */
	public static boolean isICS()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * @return The Google Play Services availability status
	 */
	public static int hasGooglePlayServices(Context context)
	{
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	}

	public static boolean canShowEmbedGoogleMap(Context context)
	{
		int ret = hasGooglePlayServices(context);
		// A device that only needs a Play Services update still counts as able to show an embedded
		// map.
		return (ret == ConnectionResult.SUCCESS || ret == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED);
	}

	/**
	 * Check if Google Play Services are installed on this device. If not, ask to the user to install it.
	 * 
	 * @param context
	 * @return true if services are installed
	 */
	public static boolean checkGooglePlayServices(Context context)
	{
		return checkGooglePlayServices(context, false);
	}

	/**
	 * Check if Google Play Services are installed on this device. If not, ask to the user to install it (or not if askToInstall == false).
	 * 
	 * @param context
	 * @param askToInstall
	 * @return true if services are installed
	 * 
	 * @see com.google.android.gms.common.ConnectionResult
	 */
	public static boolean checkGooglePlayServices(Context context, boolean askToInstall)
	{
		int ret = hasGooglePlayServices(context);
		// Any status other than SUCCESS, including one that only needs an update, hands off to
		// IntentUtils and returns false.
		if (ret != ConnectionResult.SUCCESS)
		{
			IntentUtils.askForGooglePlayServices(context, ret, askToInstall);
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * @return True if the phone has capabilities for Bluetooth LE
	 */
	public static boolean hasBluetoothLe(Context context)
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * @return True if Android Version is Lollipop (21+)
	 */
	public static boolean isLollipop()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public enum Orientation
	{
		Portrait, Landscape
	}

	public static Orientation getScreenOrientation()
	{
		WindowManager windowManager = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);

		// A square screen counts as portrait.
		return displayMetrics.widthPixels > displayMetrics.heightPixels ? Orientation.Landscape : Orientation.Portrait;
	}

	public static boolean isLandscapeOriented()
	{
		return Orientation.Landscape == getScreenOrientation();
	}

	public static boolean isPortraitOriented()
	{
		return Orientation.Portrait == getScreenOrientation();
	}

	public static DisplayMetrics getMetrics()
	{
		WindowManager windowManager = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		return displayMetrics;
	}

	public static Display getDisplay()
	{
		WindowManager windowManager = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
		return windowManager.getDefaultDisplay();
	}

	public static int getScreenWidth()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getScreenHeight()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static Location getLastCoarseLocationWithDelay(long freshnessTime)
	{
		LocationManager lm;
		try
		{
			lm = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);

			LocationProvider pr = lm.getProvider(LocationManager.NETWORK_PROVIDER);
			if (pr == null)
			{
				return null;
			}

			String coarseLocProv = pr.getName();
			Location iLoc = lm.getLastKnownLocation(coarseLocProv);

			if (iLoc != null)
			{
				// freshnessTime is an age in milliseconds; a fix exactly that old is rejected, for
				// example with 60000 a fix taken 60 s ago is too old.
				if (iLoc.getTime() > System.currentTimeMillis() - freshnessTime)
				{
					return iLoc;
				}
			}
			return null;
		}
		catch (Exception ex)
		{
			// Errors such as a missing location permission give null rather than an exception.
			return null;
		}
	}

	public static Location getLastFineLocationWithDelay(long freshnessTime)
	{
		LocationManager lm;
		try
		{
			lm = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
			LocationProvider pr = lm.getProvider(LocationManager.GPS_PROVIDER);
			if (pr == null)
			{
				return null;
			}

			String fineLocProv = pr.getName();
			Location iLoc = lm.getLastKnownLocation(fineLocProv);
			if (iLoc != null)
			{
				if (iLoc.getTime() > System.currentTimeMillis() - freshnessTime)
				{
					return iLoc;
				}
			}
			return null;
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public static boolean isFineGPSEnabled() throws OptionNotAvailableException
	{
		try
		{
			LocationManager lm = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);

			// The result is unused; this only lets an unavailable provider throw before
			// isProviderEnabled is called.
			lm.getProvider(LocationManager.GPS_PROVIDER);
			return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception ex)
		{
			// Any failure is turned into OptionNotAvailableException so callers can tell
			// "unavailable" from "disabled".
			throw new OptionNotAvailableException();
		}
	}

	public static int getFrameRotation(Activity activity)
	{
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation)
		{
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		// Unknown rotation values give 0 degrees.
		return degrees;
	}

	/**
	 * Returns a high accuracy location if possible, else a network one
	 * 
	 * @param context
	 */
	public static Location getLastKnownLocation(Context context)
	{
		Location res = null;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null)
		{
			try
			{
				// GPS is tried first; any exception, such as a missing permission, leaves res null
				// so the network provider is tried.
				res = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			catch (Exception e)
			{
			}

			if (res == null)
			{
				try
				{
					res = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				catch (Exception e)
				{
				}
			}
		}
		// Null when neither provider has a last known location.
		return res;
	}
}
