/*
 * Posts a form request to serverUrl plus action on a new thread and parses the reply as a JSON
 * object. The result goes back to the main looper: onSuccess with the object, or else an optional
 * toast followed by onFailure. post returns at once with a log string. The static serverUrl is
 * read on each call.
 */
package com.eltedor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.tiger.net.DHotelRequestParams;
import com.android.tiger.net.DHotelResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a request to the leaderboard and game-list server off the main thread and hands its JSON
 * answer to the handler on the main thread.
 */
public class DHotelRestClient {

	/** The server address; the system property dhotel.server overrides the one on this machine. */
	public static String serverUrl = System.getProperty("dhotel.server", "http://localhost:8765/");

	/**
	 * Returns the address and parameters of the request, for the caller's log.
	 */
	public static String post(final Context ctx, String action, DHotelRequestParams params,
			final DHotelResponseHandler handler) {
		final String url = serverUrl + action;
		final String body = params.toString();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				JSONObject response = null;
				Throwable error = null;
				// Throwable is caught, so an I/O error, a non-2xx code or a reply that is not a
				// JSON object all end in onFailure.
				try {
					response = new JSONObject(request(url, body));
				} catch (Throwable t) {
					error = t;
				}
				final JSONObject result = response;
				final Throwable failure = error;
				// Both callbacks run on the main thread, so handlers may update views.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							handler.onSuccess(result);
						} else {
							// setNotifyOnError(false) suppresses only the toast; onFailure is
							// still called.
							if (handler.isNotifyOnError()) {
								Toast.makeText(ctx, ResUtils.getID(ResUtils.STRING, "network_execption"), Toast.LENGTH_SHORT).show();
							}
							handler.onFailure(failure);
						}
					}
				});
			}
		}.start();
		// The log text is built before the request completes and says nothing about the outcome.
		// The body travels in the POST, not in this query.
		return url + "?" + body;
	}

	private static String request(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// A code outside 200 to 299, such as 404 or 500, becomes an IOException before any of
			// the body is read.
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop stops when read returns -1 at the end of the stream. The collected bytes
			// are decoded once as UTF-8, so multi-byte characters split across reads stay intact.
			for (int n; (n = in.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} finally {
			// Runs on both success and failure, so the connection is released either way.
			conn.disconnect();
		}
	}
}
