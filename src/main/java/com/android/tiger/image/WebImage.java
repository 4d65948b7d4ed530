package com.android.tiger.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image at a web address.
 */
public class WebImage {

	private final String url;

	public WebImage(String url) {
		this.url = url;
	}

	/**
	 * Downloads and decodes the image; null when that fails. Blocks, so it runs off the main thread.
	 */
	public Bitmap getBitmap() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
