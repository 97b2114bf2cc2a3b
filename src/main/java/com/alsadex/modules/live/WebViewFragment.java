/*
 * Page fragment that shows the live news or twitter web page for the type passed to newInstance.
 * initViews sets up the WebView, its client and settings, then loads that type's URL. onResume
 * calls refresh, which POSTs device and event parameters to the same URL. While a page loads, the
 * WebView is hidden and a loading layout shown in its place, and the two swap back when the page
 * finishes.
 */
package com.alsadex.modules.live;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.network.GoomeoWebViewClient;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LiveModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class WebViewFragment extends GEBasicFragment<LiveModuleProvider, LiveModuleDesignProvider>
{
	private WebView mWebView;
	private LinearLayout mLoading;

	private String type;
	private Uri mUri;

	/**
	 * No background load is requested, so content comes only from the WebView.
	 */
	@Override
	protected boolean shouldLaunchBgTask()
	{
		return false;
	}

	public static WebViewFragment newInstance(String type)
	{
		Bundle args = new Bundle();

		WebViewFragment fragment = new WebViewFragment();
		// The same key is read back in onCreateView.
		args.putString("key_type", type);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected boolean getGERetainInstance()
	{
		return false;
	}

	@Override
	protected boolean isAMainFragment()
	{
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Set before super.onCreateView because getFragmentLayoutResource, initViews and refresh
		// all call type.equals.
		type = getArguments().getString("key_type");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews()
	{

		// A colour of 0 is fully transparent. The software layer is applied only on API 11 and
		// above.
		mWebView.setBackgroundColor(0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Replaced below by LOAD_CACHE_ELSE_NETWORK, which is the mode that stays set.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						// Gives the WebView focus on press and release so fields in the page can
						// take input. Returning false leaves the event to the WebView.
						if (!v.hasFocus())
						{
							v.requestFocus();
						}
						break;
				}
				return false;
			}
		});
		mWebView.setWebViewClient(new GoomeoWebViewClient(getActivity())
		{

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend)
			{
				// Resends POSTed form data whenever the WebView asks, without prompting the user.
				resend.sendToTarget();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link opens inside this WebView, and mUri tracks the last address
				// requested.
				mUri = Uri.parse(url);
				view.loadUrl(mUri.toString());
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// Shows the loading layout in place of the page until onPageFinished reverses the
				// swap.
				mWebView.setVisibility(View.GONE);
				mLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				mWebView.setVisibility(View.VISIBLE);
				mLoading.setVisibility(View.GONE);
			}
		});
		mWebView.clearHistory();

		mWebView.clearFormData();
		mWebView.clearCache(true);
		WebSettings settings = mWebView.getSettings();
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(false);
		// Any other type loads nothing here; getFragmentLayoutResource gives such types layout 0.
		if (type.equals("news"))
		{
			mWebView.loadUrl(Application.getApiV3Host() + "/webview/live/news");
		}
		else if (type.equals("twitter"))
		{
			mWebView.loadUrl(Application.getApiV3Host() + "/webview/live/twitter");
		}
	}

	@Override
	protected boolean moduleCanShowAdverts()
	{
		return false;
	}

	@Override
	protected boolean moduleCanHaveBackground()
	{
		return true;
	}

	@Override
	protected void bindViews(View mainLayout)
	{
		mWebView = (WebView) mainLayout.findViewById(R.id.webview);
		mLoading = (LinearLayout) mainLayout.findViewById(R.id.webview_loading);
	}

	@Override
	public int getFragmentLayoutResource()
	{
		// Returns 0 for any type other than news or twitter.
		return type.equals("news") || type.equals("twitter") ? R.layout.fragment_webview : 0;
	}

	@Override
	public LiveModuleDesignProvider initDesignProvider()
	{
		return LiveModuleDesignProvider.getInstance();
	}

	@Override
	public LiveModuleProvider initProvider()
	{
		return LiveModuleProvider.getInstance();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads on each resume, including when the pager recreates this page after a refresh.
		refresh();
	}

	public void refresh()
	{
		List<NameValuePair> params = new ArrayList();

		// Sent as a URL-encoded form body, for example lang=fr&idEvent=42&appVersion=…, with each
		// value encoded as UTF-8.
		params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
		params.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getEventId())));
		params.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
		params.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
		params.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
		params.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
		params.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
		params.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));
		String newsUrl = null;
		if (type.equals("news"))
			newsUrl = Application.getApiV3Host() + "/webview/live/news";
		else if (type.equals("twitter"))
			newsUrl = Application.getApiV3Host() + "/webview/live/twitter";
		mUri = Uri.parse(newsUrl);

		// EncodingUtils turns the form string into bytes, and postUrl sends them as the POST body,
		// replacing whatever page initViews loaded.
		byte[] postBody = EncodingUtils.getBytes(URLEncodedUtils.format(params, "UTF-8"), "BASE64");
		mWebView.postUrl(mUri.toString(), postBody);

	}
}
