/*
 * Base Volley string request that sends its params map as a URL-encoded form body and leaves
 * subclasses to fill params in their constructors. Network errors go back to Volley as the same
 * error object.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormPostRequest extends StringRequest {

	/**
	 * Null until a subclass assigns it; getParams returns this exact map for Volley to encode into
	 * the body.
	 */
	protected Map<String, String> params;

	public FormPostRequest(int method, String url, Response.Listener<String> listener,
	                       Response.ErrorListener errorListener){
		super(method, url, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public String getBodyContentType() {
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}



	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {

		if (volleyError.networkResponse != null
				&& volleyError.networkResponse != null
				&& volleyError.networkResponse.data != null) {
			NetworkResponse networkResponse = volleyError.networkResponse;

			switch (networkResponse.statusCode) {
				case 400: {
					extractJsonField(new String(networkResponse.data), "message"); // json
					break;
				}
				default:
					break;
			}
		}
		return volleyError;
	}

	/**
	 * Gives null when the text is not valid JSON or lacks the field, since the parser throws in
	 * both cases.
	 */
	private String extractJsonField(String json, String field) {
		String text = null;
		try {
			text = new JSONObject(json).getString(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}


}
