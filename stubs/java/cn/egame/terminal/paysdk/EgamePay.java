/*
 * Stand-in for the carrier billing SDK. There is no billing service here, so it answers unpaid:
 * every payment is reported to the listener as failed.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {

	/** The error code of a payment that the stand-in does not make. */
	public static final int NOT_PAID = -1;

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		listener.payFailed(params, NOT_PAID);
	}
}
