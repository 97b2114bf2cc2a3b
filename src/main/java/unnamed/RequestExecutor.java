package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;

import java.util.concurrent.TimeUnit;

/**
 * Runs requests on a Volley queue and waits for their answer. Must not be called on the main
 * thread, which delivers the answer.
 */
public class RequestExecutor {

	private static final String TAG = RequestExecutor.class.getSimpleName();
	private static final long TIMEOUT_SECONDS = 30;

	private static RequestExecutor INSTANCE;

	private RequestQueue queue;

	private RequestExecutor(Context context) {
		// The application context is used, so the queue holds on to no activity.
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized RequestExecutor getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new RequestExecutor(context);
		}
		return INSTANCE;
	}

	/**
	 * Sends a copy of the request that reports to a future and returns the body of the answer, or
	 * null on an error or after 30 s.
	 */
	public String execute(TrackingRequest request) {
		RequestFuture<String> future = RequestFuture.newFuture();
		// The future is both listener and error listener, so either outcome completes get().
		TrackingRequest sent = new TrackingRequest(request, future, future);
		// Tells the future which request it belongs to, so cancelling the future can cancel the
		// request.
		future.setRequest(sent);
		queue.add(sent);
		try {
			// Blocks the calling thread for up to 30 s. A timeout, an interruption and a Volley
			// error all end in null.
			return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}
}
