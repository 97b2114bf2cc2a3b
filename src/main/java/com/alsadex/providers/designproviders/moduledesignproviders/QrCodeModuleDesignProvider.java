/*
 * Titles the QR code screen: the action bar title and the module title both come from the same
 * qrcode string resource, looked up through the Application instance.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.sforl.R;

public class QrCodeModuleDesignProvider extends ModuleDesignProvider {
	private static QrCodeModuleDesignProvider instance = null;

	@Override
	public String getActionBarTitle() {
		return Application.getInstance().getString(R.string.qrcode);
	}
	
	@Override
	public String getModuleTitle() {
		return Application.getInstance().getString(R.string.qrcode);
	}
	
	public static void resetSingleton() {
		instance = null;
	}
}
