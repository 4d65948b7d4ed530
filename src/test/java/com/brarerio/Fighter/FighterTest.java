/*
 * Robolectric tests of the game activity's billing set-up. NativeCode shadows
 * PurchaseHelper.billingCallBack and records each result code. seen() runs posted main-thread work
 * and the queued GL events, then returns the latest toast. The tests check three things: onCreate
 * stores the activity in sContext, an order from another thread ends in the failure toast and code
 * 0, and the service's success and cancel reach the game as 1 and 2.
 */
package com.brarerio.Fighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FighterTest.NativeCode.class, instrumentedPackages = "com.brarerio.Fighter")
public class FighterTest {

	/** The game's native code, which is not here: it records the results that billing hands it. */
	@Implements(PurchaseHelper.class)
	public static class NativeCode {
		/**
		 * Static because the shadow instance is not the test's, so it is cleared before each test.
		 */
		static final ArrayList<Integer> results = new ArrayList<Integer>();

		@Implementation
		protected void billingCallBack(int resultCode, String payCode, String tradeId, String order) {
			results.add(resultCode);
		}
	}

	private Fighter fighter;

	@Before
	public void start() {
		NativeCode.results.clear();
		fighter = Robolectric.setupActivity(Fighter.class);
	}

	/**
	 * Reads a private static field of PurchaseHelper by reflection.
	 */
	private static Object field(String name) throws Exception {
		Field field = PurchaseHelper.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** What the player sees and what the GL thread receives. */
	private String seen() {
		// Idles the main looper first so posted toasts appear. Each queued GL event is then run on
		// this thread, so results handed to the game are recorded before the assertions.
		ShadowLooper.idleMainLooper();
		Runnable event;
		while ((event = fighter.glEvents.poll()) != null) {
			event.run();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void startSetsUpBilling() throws Exception {
		assertSame(fighter, field("sContext"));
	}

	@Test
	public void anOrderIsUnpaidAndHandsZeroToTheGame() throws Exception {
		// Ordering from another thread, joined before checking, as the game's own thread would
		// call it.
		Thread gameThread = new Thread(() -> PurchaseHelper.order("TOOL01"));
		gameThread.start();
		gameThread.join();
		assertEquals("支付失败", seen());
		assertEquals("[0]", NativeCode.results.toString());
	}

	@Test
	public void aSuccessOrACancelReportedByTheServiceReachesTheGame() throws Exception {
		// The static listener that the payment service calls back.
		PurchaseHelper listener = (PurchaseHelper) field("helper");
		listener.paySuccess(new HashMap<String, String>());
		assertEquals("支付成功", seen());
		listener.payCancel(new HashMap<String, String>());
		assertEquals("支付取消", seen());
		// Codes arrive in call order: 1 for success and 2 for cancel.
		assertEquals("[1, 2]", NativeCode.results.toString());
	}
}
