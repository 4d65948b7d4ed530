/*
 * Keeps the application context in a static field for code that has no Context of its own.
 * onCreate sets it before ResUtils.initRes runs, so getContext returns null until then.
 */
package com.android.tiger;

import android.app.Application;
import android.content.Context;

import com.eltedor.util.ResUtils;

public class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		new ResUtils().initRes();
	}

	public static Context getContext() {
		return context;
	}
}
