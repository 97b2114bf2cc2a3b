/*
 * Sends a document request to the v3 API by posting a form to /api/send/ddedoc and returns the
 * response stream. The inherited default parameters come first, then the five caller values; when
 * checkNetwork reports no network nothing is sent and null is returned.
 */
package com.alsadex.requesters.v3.old;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class DdeDocRequester extends AbstractRequester {

	/***
	 * @param args
	 * 			(Long) idItem,(String) mail ,(String) comment,(String) idPhone,(String) idVehicule
	 */
	public InputStream request(long idEvent, Object... args) {
		InputStream result = null;
		try {
			if (checkNetwork()) {      
				HttpClient httpClient = initHttpClient();
				HttpPost httpPost = new HttpPost(Application.getApiV3Host()+"/api/send/ddedoc");
				settDefaultHeaderOptions(httpPost);

				// The casts depend on the exact order and types in the Javadoc: a missing argument
				// throws ArrayIndexOutOfBoundsException, a wrong type ClassCastException, and a
				// null idItem fails on toString below.
				Long idItem = (Long) args[0];
				String email = (String) args[1];
				String comment = (String) args[2];
				String idPhone = (String) args[3];	
				String idVehicule = (String) args[4];

				List<NameValuePair> params = getDefaultParams(idEvent);

				params.add(new BasicNameValuePair("id",idItem.toString()));
				params.add(new BasicNameValuePair("email",email));
				// Form names differ from argument names here: idPhone travels as mean and
				// idVehicule as type.
				params.add(new BasicNameValuePair("mean",idPhone));
				params.add(new BasicNameValuePair("txt",comment));
				params.add(new BasicNameValuePair("type",idVehicule));
				
				httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));

				result = execute(httpClient, httpPost,"DdeDoc Requester");
			}
		} catch (UnsupportedEncodingException e) {
			throw new RequesterException("UnsupportedEncodingException",e);
		}
		return result;
	}
}
