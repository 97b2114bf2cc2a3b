/*
 * Builds an alert dialog titled for open-source licenses whose body is a WebView loading an HTML
 * page bundled as a raw resource.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

public class LicensesDialog {

	public static LicensesDialog newInstance() {
		return new LicensesDialog();
	}
	
	/**
	 * Each call creates a new dialog and a new WebView from the given context.
	 */
	public Dialog getDialog(Context context) {
		return new AlertDialog.Builder(context)
				.setTitle("Open-source licenses")
				.setView(getWebView(context))
				.create();
	}
	
	private WebView getWebView(Context context) {
		WebView webView = new WebView(context);
		webView.loadUrl("file:///android_res/raw/licenses.html");
		return webView;
	}
	

}
