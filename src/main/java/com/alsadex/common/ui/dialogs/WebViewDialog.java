/*
 * DialogFragment that shows an HTML string in a WebView inside a cancelable AlertDialog.
 * newInstance stores the HTML and the title in the arguments. onCreateDialog copies them into
 * fields before building the WebView, which reads mHtml.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

public class WebViewDialog extends DialogFragment
{
    private CharSequence mTitle;
    private String mHtml;

    public static WebViewDialog newInstance(String html, String title)
    {
        WebViewDialog dialog = new WebViewDialog();
        Bundle args = new Bundle();
        args.putString("arg_html", html);
        args.putString("arg_title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Both fields must be set before getWebView runs, because it uses mHtml.
        mTitle = getArguments().getString("arg_title");
        mHtml = getArguments().getString("arg_html");
        return new AlertDialog.Builder(getActivity())
            .setTitle(mTitle)
            .setView(getWebView())
            .setCancelable(true)
            .create();
    }

    private WebView getWebView()
    {
        WebView webview = new WebView(getActivity());
        // Loaded with a null base URL and a null history URL, as UTF-8 text/html.
        webview.loadDataWithBaseURL(null, mHtml, "text/html", "UTF-8", null);

        return webview;
    }
}
