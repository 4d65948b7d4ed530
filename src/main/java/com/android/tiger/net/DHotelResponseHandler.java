package com.android.tiger.net;

import org.json.JSONObject;

/**
 * Receives the answer of a request on the main thread: a JSON object, or the failure.
 */
public abstract class DHotelResponseHandler {

	private boolean notifyOnError = true;

	public abstract void onSuccess(JSONObject response);

	public void onFailure(Throwable error) {
	}

	public void onCacheSuccess(JSONObject response) {
	}

	public void setNotifyOnError(boolean notifyOnError) {
		this.notifyOnError = notifyOnError;
	}

	public boolean isNotifyOnError() {
		return notifyOnError;
	}
}
