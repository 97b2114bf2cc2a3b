/*
 * Shared base for the legacy HTTP requesters: a subclass checks connectivity, builds a client,
 * adds default headers and form fields, then hands the request to execute or
 * executeStreamAndLength. initHttpClient stores its client in mClient, and the execute methods
 * shut down that stored client's connection manager on any failure, so initHttpClient should run
 * first for the cleanup to reach the right client. Errors leave as RequesterException, which is
 * unchecked since these methods declare no throws clause.
 */
package com.alsadex.requesters.v3.old;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alsadex.Application;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.ssl.GoomeoSSLSocketFactory;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MathUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import timber.log.Timber;

@Deprecated
public abstract class AbstractRequester {
	/**
	 * Set by both execute methods to the request being sent and not cleared afterwards.
	 */
	protected HttpUriRequest mRequest;
	protected HttpClient mClient;

	/**
	 * Returns a new mutable list on each call, so subclasses append their own fields. Locale en-US
	 * gives lang "en_US"; version is what Application reports for eventId, and idEvent is the id
	 * itself, both as decimal strings.
	 */
	protected List<NameValuePair> getDefaultParams(long eventId) {
		Application application = Application.getInstance();
		application.getPreferences();
		int eventVersion = application.getEventVersion(eventId);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry()));
		params.add(new BasicNameValuePair("version", String.valueOf(eventVersion)));
		params.add(new BasicNameValuePair("idEvent", String.valueOf(eventId)));
		params.add(new BasicNameValuePair("appVersion", InformationsContent.getApplicationVersion()));
		params.add(new BasicNameValuePair("idPhone", InformationsContent.getPhoneId()));
		params.add(new BasicNameValuePair("OSVersion", InformationsContent.getAndroidVersion()));
		params.add(new BasicNameValuePair("marque", InformationsContent.getPhoneManufacturer()));
		params.add(new BasicNameValuePair("model", InformationsContent.getPhoneModel()));
		params.add(new BasicNameValuePair("screen", InformationsContent.getScreenSize()));
		return params;
	}

	/**
	 * Advertises gzip, which the execute methods unwrap when the response declares it, and adds an
	 * Api-Key header taken from Encrypt.getTableDigest.
	 */
	protected void settDefaultHeaderOptions(AbstractHttpMessage request) {
		request.addHeader("Accept-Encoding", "deflate, gzip");
		request.addHeader("Api-Key", Encrypt.getTableDigest());
	}

	/**
	 * Only the connect timeout is set, 30 * 1000 = 30000 ms; disabling expect-continue makes POSTs
	 * send their bodies at once instead of waiting for a 100 Continue reply.
	 */
	protected HttpParams getDefaultHttpSettings() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpParams, "utf-8");
		httpParams.setBooleanParameter("http.protocol.expect-continue", false);
		return httpParams;
	}

	/**
	 * Never returns false: it returns true or throws NetworkException, so a caller's if
	 * (checkNetwork()) block always runs when the call returns.
	 */
	protected boolean checkNetwork() throws NetworkException {
		Application application = Application.getInstance();
		ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A link still being set up counts as connected; no active network at all gives null info
		// and therefore a throw.
		boolean connected = info != null && info.isConnectedOrConnecting();
		boolean wifi = false;
		boolean mobile = false;
		if (connected) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				wifi = true;
				mobile = false;
			} else {
				// Any non-Wi-Fi type, not only mobile, is judged by its subtype here.
				int subTypeId = info.getSubtype();
				// GPRS and unknown mobile networks are not accepted
				if (subTypeId != TelephonyManager.NETWORK_TYPE_GPRS && subTypeId != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					mobile = true;
				} else {
					mobile = false;
				}
			}
		}
		// Throws unless wifi or mobile ended up true; e.g. a connected GPRS link leaves both
		// false, so NetworkException is raised.
		if (!connected || (connected && !wifi)) {
			if (!(connected && mobile)) {
				throw new NetworkException("Network Error");
			}
		}

		return true;
	}

	/**
	 * Builds a client with plain sockets on port 80 and GoomeoSSLSocketFactory on 443, shared
	 * through a thread-safe connection manager. The result is also stored in mClient, which the
	 * execute methods shut down on errors.
	 */
	protected HttpClient initHttpClient() {
		HttpParams params = getDefaultHttpSettings();

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty keystore; it only feeds the superclass
			// constructor, since the overridden createSocket methods trust through the factory's
			// own context.
			trustStore.load(null, null);

			SSLSocketFactory sf = new GoomeoSSLSocketFactory(trustStore);
			// GoomeoSSLSocketFactory.createSocket applies this verifier when it layers TLS over a
			// socket.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			mClient = new DefaultHttpClient(ccm, params);
		} catch (Exception evt) {
			// Fall back to a default client
			mClient = new DefaultHttpClient();
		}

		// Both branches set mClient, so this never returns null.
		return mClient;
	}

	/**
	 * Returns the body stream, gzip-unwrapped when declared, or null when the response has no
	 * entity; the caller reads and closes it. A status that fails the range test, or a protocol,
	 * state or I/O error, shuts down mClient's connection manager and throws RequesterException.
	 */
	protected InputStream execute(HttpClient client, HttpUriRequest request, String logTag) {
		int statusCode = 0;
		HttpResponse response = null;
		HttpEntity entity = null;
		InputStream inputStream = null;

		Timber.d("Start requesting request %s", request.getURI().toString());
		try {
			// Assigned before sending, so mRequest names the request even if execution throws.
			mRequest = request;
			response = client.execute(request);
			entity = response.getEntity();

			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// The entity is already held in a local, so detaching it from the response leaves the
			// stream returned below readable.
			response.setEntity(null);

			StatusLine status = response.getStatusLine();
			if (status != null) {
				// A missing status line leaves statusCode at 0, which the range test rejects.
				statusCode = status.getStatusCode();
			}
			// Only codes MathUtils.between accepts between 200 and 300 go on; e.g. 404 is
			// rejected. The cleanup targets mClient, not the client argument.
			if (!MathUtils.between(statusCode, 200, 300, true, false)) {
				if (mClient != null) {
					mClient.getConnectionManager().shutdown();
				}
				throw new RequesterException("Aborting request, received status code " + String.valueOf(statusCode));
			}

			if (entity != null) {
				Timber.d("Received something");
				// The match is exact and case-sensitive, so any other value, such as "deflate", is
				// returned undecoded.
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
					Timber.d("GZIPPED response");
					// GZIPInputStream reads the gzip header on construction, so a malformed body
					// fails here as an IOException.
					inputStream = new GZIPInputStream(entity.getContent());
				} else {
					Timber.d("Response not compressed");
					inputStream = entity.getContent();
				}
			}

		} catch (ClientProtocolException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			// Each catch runs the same cleanup before wrapping the cause in RequesterException.
			throw new RequesterException("ClientProtocolException", e);
		} catch (IllegalStateException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IllegalStateException", e);
		} catch (IOException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IOException", e);
		}

		return inputStream;
	}

	/**
	 * Works like execute but without the status check, returning the stream with its byte count,
	 * or null when there is no entity; failures clean up and throw the same way.
	 */
	protected StreamAndLength executeStreamAndLength(HttpClient client, HttpUriRequest request, String logTag) {
		StreamAndLength streamAndLength = null;
		HttpResponse response = null;
		HttpEntity entity = null;

		Timber.d("Start requesting request %s", request.getURI().toString());
		try {
			mRequest = request;
			response = client.execute(request);
			entity = response.getEntity();

			Header contentEncoding = response.getFirstHeader("Content-Encoding");

			if (entity != null) {
				streamAndLength = new StreamAndLength();
				Timber.d("Received something");
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
					Timber.d("GZIPPED response");
					// For a gzip body this is the compressed length, not the number of bytes the
					// returned stream will yield.
					streamAndLength.setLength(entity.getContentLength());
					streamAndLength.setStream(new GZIPInputStream(entity.getContent()));
				} else {
					Timber.d("Response not compressed");
					streamAndLength.setLength(entity.getContentLength());
					streamAndLength.setStream(entity.getContent());
				}
				// A negative length means the entity does not know it, so the raw Content-Length
				// header is tried; if that header is missing or not a number the exception is
				// printed and the length stays negative.
				if( streamAndLength.getLength() < 0 ){
					try {
						streamAndLength.setLength(Long.parseLong(response.getFirstHeader("Content-Length").getValue()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Detached only after the stream was taken, which stays reachable through
			// streamAndLength.
			response.setEntity(null);
		} catch (ClientProtocolException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("ClientProtocolException", e);
		} catch (IllegalStateException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IllegalStateException", e);
		} catch (IOException e) {
			if (mClient != null) {
				mClient.getConnectionManager().shutdown();
			}
			throw new RequesterException("IOException", e);
		}

		return streamAndLength;
	}
}
