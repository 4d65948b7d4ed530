package com.android.tiger.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.tiger.MyApplication;

/**
 * Device information: the carrier of the SIM and the IMEI, and sizes scaled to the screen.
 */
public class Utils {

	/** YD (China Mobile), LT (China Unicom), DX (China Telecom), or "" for another carrier. */
	public static String operator = "";

	public static String imei = "";

	/**
	 * Reads the IMEI and the SIM's carrier; a refusal leaves them "".
	 */
	public static void getNumFromTel() {
		try {
			TelephonyManager tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			String sim = tm.getSimOperator();
			if (sim == null) {
				operator = "";
			} else if (sim.matches("4600[0247]|46008")) {
				operator = "YD";
			} else if (sim.matches("4600[169]")) {
				operator = "LT";
			} else if (sim.matches("4600[35]|46011")) {
				operator = "DX";
			} else {
				operator = "";
			}
			String deviceId = tm.getDeviceId();
			imei = deviceId == null ? "" : deviceId;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getDeviceId() {
		if ("".equals(imei)) {
			getNumFromTel();
		}
		return imei;
	}

	/**
	 * Converts a size in dp to pixels for this screen.
	 */
	public static int getScaledSize(int size) {
		float density = MyApplication.getContext().getResources().getDisplayMetrics().density;
		return (int) (size * density + 0.5f);
	}
}
