/*
 * Shows a server page in a WebView. refresh loads the page by POSTing the app's language, event id
 * and device details to the API host's confi page. bindViews must run before initViews, which uses
 * the found views. initViews sets up the WebView and then calls refresh. While each page loads, a
 * loading view replaces the WebView. JavaScript alerts, confirms and prompts open the app's own
 * dialogs. Back presses move through the web history until a load error has been seen.
 */
package com.alsadex.modules.confi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.PromptDialog;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ConfiModuleDesignProvider;
import com.alsadex.providers.moduleproviders.ConfiModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class ConfiFragment extends GEBasicFragment<ConfiModuleProvider, ConfiModuleDesignProvider> {

	/**
	 * The address of the last posted page, rebuilt on each refresh.
	 */
	private Uri mUri;
	private WebView mWebView;
	private LinearLayout mLoading;
	/**
	 * Set on any load error. Once true, back presses go to the superclass instead of the web
	 * history.
	 */
	private boolean mHasError;

	/**
	 * The flag is stored under the key that getActionBarTitle reads, defaulting to false when
	 * absent.
	 */
	public static Fragment newInstance(boolean launchWithTop) {
    ConfiFragment fragment = new ConfiFragment();
    Bundle args = new Bundle();
    args.putBoolean("key_launch_with_top", launchWithTop);
    fragment.setArguments(args);
    return fragment;
  }

	@Override
	public int getFragmentLayoutResource() {
 		return R.layout.fragment_webview;
 	}

	@Override
	public ConfiModuleDesignProvider initDesignProvider() {
		return ConfiModuleDesignProvider.getInstance();
	}

	@Override
	public ConfiModuleProvider initProvider() {
		return ConfiModuleProvider.getInstance();
	}

	@Override
	protected String getActionBarTitle() {
		// Launched with top: title from the module provider, otherwise from the design provider
		return getArguments().getBoolean("key_launch_with_top", false) ? ConfiModuleProvider.getInstance().getTitle() : getDesignProvider().getActionBarTitle();
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	@Override
	protected void bindViews(View root) {
		super.bindViews(root);

		mWebView = (WebView) root.findViewById(R.id.webview);
		mLoading = (LinearLayout) root.findViewById(R.id.webview_loading);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews() {
 		super.initViews();

 		// A transparent WebView lets the module background, which this fragment allows, show
 		// through.
 		mWebView.setBackgroundColor(0x00000000);

 		// Use a software layer from Honeycomb on
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
 			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
 		}

 		// Gives the WebView focus on touch so page fields can take input. Returning false leaves
 		// the touch to the WebView.
 		mWebView.setOnTouchListener(new View.OnTouchListener() {

 			@Override
 			public boolean onTouch(View v, MotionEvent ev) {
 				switch (ev.getAction()) {
 					case MotionEvent.ACTION_DOWN:
						if (!v.hasFocus()) {
            	v.requestFocus();
            }
 						break;
 					case MotionEvent.ACTION_UP:
 						if (!v.hasFocus()) {
            	v.requestFocus();
            }
 						break;
 					default:
 						break;
 				}
 				return false;
 			}
 		});

 		mWebView.setWebViewClient(new GoomeoWebViewClient(getActivity()) {

 			@Override
 			public boolean shouldOverrideUrlLoading(WebView view, String url) {
 				// Every link is loaded in this same WebView. Returning true stops the default
 				// handling.
 				view.loadUrl(url);
 				return true;
 			}

 			@Override
 			public void onPageStarted(WebView view, String url, Bitmap favicon) {
 				super.onPageStarted(view, url, favicon);

 				// Each page start hides the WebView behind the loading view until onPageFinished
 				// swaps them back.
 				mWebView.setVisibility(View.GONE);
 				mLoading.setVisibility(View.VISIBLE);
 			}

 			@Override
 			public void onPageFinished(WebView view, String url) {
 				super.onPageFinished(view, url);

 				mWebView.setVisibility(View.VISIBLE);
 				mLoading.setVisibility(View.GONE);
 			}

 			@Override
 			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
 				super.onReceivedError(view, errorCode, description, failingUrl);

 				mHasError = true;
 			}

 		});

 		mWebView.setWebChromeClient(new WebChromeClient() {

 			@Override
 			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
 				// Returning true means the page's script waits until result is confirmed or
 				// cancelled. The dialog is not cancelable, so OK is the only way out.
 				CustomDialog dialog = CustomDialog.newInstance(null, message, false);

 				dialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						result.confirm();
						dialog.dismiss();
					}
				});
 				dialog.setCancelable(false);
 				// Removing the negative button leaves OK as the only choice.
 				dialog.setNegativeButton(null, null);
 				dialog.show(getFragmentManager(), "webviewAlert");
 				return true;
 			}

 			@Override
 			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
 				CustomDialog dialog = CustomDialog.newInstance(null, message, false);

 				dialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						result.confirm();
						dialog.dismiss();
					}
				});
 				// Cancel makes the page's confirm() return false.
 				dialog.setNegativeButton(getString(android.R.string.cancel), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						result.cancel();
						dialog.dismiss();
					}
				});
 				dialog.setCancelable(false);
 				dialog.show(getFragmentManager(), "webviewAlert");
 				return true;
 			}

 			@Override
 			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
 				// The page receives whatever is typed into the dialog's field.
 				final PromptDialog dialog = PromptDialog.newInstance(message, false);

 				dialog.setPositiveButton(getString(android.R.string.ok), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog innerDialog) {
						// The inner parameter has its own name so that dialog still refers to the
						// PromptDialog whose text is read.
						result.confirm(dialog.getPasswordText());
						innerDialog.dismiss();
					}
				});
 				dialog.setNegativeButton(getString(android.R.string.cancel), new CustomDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						result.cancel();
						dialog.dismiss();
					}
				});
 				dialog.setCancelable(false);
 				dialog.show(getFragmentManager(), "webviewAlert");
 				return true;
 			}

 			@Override
 			public void onProgressChanged(WebView view, int newProgress) {
 				super.onProgressChanged(view, newProgress);
 			}

 			@Override
 			public void onReceivedTitle(WebView view, String title) {
 				super.onReceivedTitle(view, title);
 			}

 		});

 		// History, form data and cache are cleared before the first load, so canGoBack starts
 		// false.
 		mWebView.clearHistory();
 		mWebView.clearFormData();

 		mWebView.clearCache(true);
 		WebSettings webSettings = mWebView.getSettings();
 		webSettings.setSavePassword(true);
 		webSettings.setSaveFormData(true);
 		webSettings.setJavaScriptEnabled(true);
 		webSettings.setSupportZoom(false);
 		// Cached resources are used when present, even if stale; otherwise the network is used.
 		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
 		webSettings.setDomStorageEnabled(true);
 		webSettings.setSupportMultipleWindows(false);

 		// Loading starts only after all settings are applied.
 		refresh();
	}

	@Override
	public boolean onBackPressed() {
		// Go back in the web history only when there is one and no error occurred
    if (mWebView.canGoBack() && !mHasError) {
    	mWebView.goBack();
    	return true;
    }

    return super.onBackPressed();
	}

	public void refresh() {
		// The parameters become the form body, for example lang=en&idEvent=12&... with the default
		// locale's language code.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		list.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getEventId())));
		list.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
		list.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
		list.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
		list.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
		list.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
		list.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));

		// The page path is appended to the API host on every refresh.
		mUri = Uri.parse(Application.getApiV3Host() + "/webview/confi/index");

		byte[] postData = EncodingUtils.getBytes(URLEncodedUtils.format(list, "UTF-8"), "BASE64");
		// postUrl sends the bytes as a form-encoded POST body, reloading the page from scratch.
		mWebView.postUrl(mUri.toString(), postData);
	}
}
