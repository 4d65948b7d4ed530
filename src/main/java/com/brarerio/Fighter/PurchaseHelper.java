/*
 * Bridges native game code to the EgamePay payment SDK. init must run first, because it stores the
 * activity and the single listener that order and the callbacks rely on. order starts a payment on
 * the UI thread and returns at once. The SDK's result callbacks show a toast, then call
 * billingCallBack on the GL thread.
 */
package com.brarerio.Fighter;

import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import java.util.HashMap;
import java.util.Map;

public class PurchaseHelper implements EgamePayListener {
	private static String logTag = PurchaseHelper.class.getName();
    private static Fighter sContext = null; 
    private static PurchaseHelper helper = null;
	
	/**
	 * Implemented in native code; resultCode is 1 for success, 0 for failure and 2 for cancel, as
	 * passed below.
	 */
	public native void billingCallBack(int resultCode, String payCode, String tradeId,
			String strOrder);

	public native void queryCallBack(int resultCode, String payCode,
			String tradeId);
	
	public static void init(Fighter context) {
		sContext = context;
		helper = new PurchaseHelper();
		EgamePay.init(sContext);
		CheckTool.init(sContext);
	}
	
	/**
	 * Returns an empty string right away, before payment completes; the outcome arrives later
	 * through billingCallBack.
	 */
	public static String order(final String payCode) {
		Log.d(logTag, "purchase help order begin. paycode = " + payCode);
		sContext.runOnUiThread(new Runnable() {
			public void run() {
				HashMap<String, String> payParams = new HashMap<String, String>();
				// The pay code is sent to the SDK under the key "toolsAlias".
				payParams.put("toolsAlias", payCode);
				EgamePay.pay(sContext, payParams, helper);
			}
		});
		Log.d(logTag, "purchase help order end.");
		return "";
	}
	
    public static void query(final String payCode) {
    	
    }
    
    public static void query(String payCode, String tradeId) {
    	
    }

	
	@Override
	public void paySuccess(Map<String, String> params) {
		Toast.makeText(sContext, "支付成功", 1000).show();
		// Delivered on the GL thread so native code receives it on its own thread. The pay code,
		// trade id and order are always passed empty.
		sContext.runOnGLThread(
			new Runnable() {
				public void run() {
					PurchaseHelper.this.billingCallBack(1, "", "", "");
				}
			}
		);
				
	}

	@Override
	public void payFailed(Map<String, String> params, int errorInt) {
		Log.i(logTag, "errorInt = " + errorInt);
		Toast.makeText(sContext, "支付失败", 1000).show();
		sContext.runOnGLThread(
			new Runnable() {
				public void run() {
					PurchaseHelper.this.billingCallBack(0, "", "", "");
				}
			}
		);
	}

	@Override
	public void payCancel(Map<String, String> params) {
		Toast.makeText(sContext, "支付取消", 1000).show();
		sContext.runOnGLThread(
			new Runnable() {
				public void run() {
					PurchaseHelper.this.billingCallBack(2, "", "", "");
				}
			}
		);
	}
}
