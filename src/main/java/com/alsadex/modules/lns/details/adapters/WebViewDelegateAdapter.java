/*
 * Shows a field's HTML string in a WebView row by wrapping it in a minimal page with a
 * device-width, non-zooming viewport, then loading it on a transparent background.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = {"webview", "webviewi18n"},
                     viewType = ViewType.WEBVIEW)
public class WebViewDelegateAdapter implements DelegateAdapter<LnsField> {

	private static final String htmlHeader = "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>",
			htmlBody = "</body></html>";

	@Override
	public View getView(DelegateAdapterDispatcher dispatcher,
			View convertView, ViewGroup parent, LayoutInflater inflater,
			LnsField item, String type, int position,
            boolean isEditingMode, Integer template) {

		// convertView must already be a WebView; any other view throws ClassCastException.
		WebView webView = (WebView) convertView;
		webView.setBackgroundColor(0x00000000);
		// The value goes between header and footer as is, so its markup renders as HTML; base and
		// history URLs are null.
		webView.loadDataWithBaseURL(null, htmlHeader + item.getStringValue() + htmlBody, "text/html", "utf-8", null);

		return convertView;
	}
}
