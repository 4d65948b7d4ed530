/*
 * Stand-in for the carrier billing service's check tool, which the game starts beside the billing
 * SDK. There is no service here to start.
 */
package cn.play.dserv;

import android.app.Activity;

public class CheckTool {

	public static void init(Activity activity) {
	}
}
