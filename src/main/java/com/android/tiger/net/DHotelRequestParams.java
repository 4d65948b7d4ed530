/*
 * Collects request parameters in insertion order and joins them as key=value pairs separated by &.
 * Each key and value is percent-encoded in UTF-8.
 */
package com.android.tiger.net;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request, sent as an application/x-www-form-urlencoded body in UTF-8.
 */
public class DHotelRequestParams {

	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// A null value is stored as "" so the encoder never sees null. A repeated key keeps its
		// first position in the body but takes the new value.
		params.put(key, value == null ? "" : value);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (result.length() > 0) {
					result.append('&');
				}
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result.toString();
	}
}
