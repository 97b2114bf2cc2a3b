/*
 * Handles WebView load failures. On an SSL certificate error it shows a dialog so the user chooses
 * whether the load proceeds or is cancelled. On other load errors it replaces the page with empty
 * HTML.
 */
package com.alsadex.common.network;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsadex.sforl.R;

public class GoomeoWebViewClient extends WebViewClient {

    private Context mContext;

    public GoomeoWebViewClient(Context context){
        mContext = context;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        try {
            // The dialog is built on the context given to the constructor. Any exception while
            // building or showing it is only printed, and the handler then gets neither proceed
            // nor cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("You are using an invalid SSL Certificate, are you sure to continue ?");
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // Loading an empty string as text/html replaces the failing page's content with a blank
        // document.
        view.loadData("","text/html", "UTF-8");
    }
}
