/*
 * Sends a badge's scanned code to the endpoint the Badge describes, using its URL, method, input
 * field name and extra parameter string. It returns the response stream from execute. Unlike the
 * sibling requesters it adds no default device fields.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Badge;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;

public class BadgeRequester extends AbstractRequester {
	private Badge mBadge;

	public BadgeRequester(Badge badge) {
		mBadge = badge;
	}

	/**
	 * Returns null without sending when params is null, or when the badge method is neither
	 * exactly "POST" nor "GET".
	 */
	public InputStream request(long eventId, Object... params) {
		InputStream response = null;
        String barcode = null;
        // This is a badge, so params[0] is the barcode or badgeId associated to the request
		if (params != null) {
            try {
                // An empty params array or a null first element fails here and is reported as
                // GoomeoException.
                barcode = params[0].toString();
            } catch(Exception e){
                throw new GoomeoException("Bad Badge Id", e);
            }
			try {
				if (checkNetwork()) {
					HttpClient client = initHttpClient();
					HttpUriRequest request = null;

					List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
					// The code goes under the field name the badge supplies, e.g. input "barcode"
					// and code 123 give barcode=123.
					urlParams.add(new BasicNameValuePair(mBadge.getInput(), params[0].toString()));

					if (mBadge.getParams() != null && mBadge.getParams().length() > 0) {
						// The string is split like a query: "a=1&b=2" adds a=1 and b=2, a part
						// without "=" such as "x" is skipped, "k=" is skipped because split drops
						// the empty value, and "a=b=c" keeps only a=b.
						String[] parts = mBadge.getParams().split("&");
						for (String part : parts) {
							if (part != null && part.length() > 0) {
								String[] cPart = part.split("=");
								if (cPart.length >= 2) {
									urlParams.add(new BasicNameValuePair(cPart[0], cPart[1]));
								}
							}
						}
					}

					// The method comparison is exact and case-sensitive.
					if (mBadge.getMethod().equals("POST")) {
						request = new HttpPost(mBadge.getUrl());
						UrlEncodedFormEntity form = new UrlEncodedFormEntity(urlParams, "UTF-8");
						((HttpPost) request).setEntity(form);
					} else if (mBadge.getMethod().equals("GET")) {
						// GET sends the same fields form-encoded in the query string, e.g. code "A
						// B" becomes A+B.
						request = new HttpGet(mBadge.getUrl() + "?" + URLEncodedUtils.format(urlParams, "UTF-8"));
					}

					if (request != null) {
						settDefaultHeaderOptions((AbstractHttpMessage) request);
						response = execute(client, request, "Requesting badge");
					}
				}
			} catch (NetworkException e) {
				throw e;
			} catch (UnsupportedEncodingException e) {
				throw new RequesterException(e);
			}
		}

		return response;
	}

}
