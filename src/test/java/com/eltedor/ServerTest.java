package com.eltedor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.tiger.util.Utils;
import com.eltedor.model.TopScale;
import com.eltedor.util.DHotelRestClient;
import com.eltedor.util.GameUnit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app against python3 stubs/server.py, started once per data file for the whole run. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected static final String IMEI = "861234567890123";
	protected Application app;

	@Before
	public void setUpDeviceAndServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		DHotelRestClient.serverUrl = server();
		// The library keeps what it fetched in static fields; each test starts from none.
		for (String name : new String[] { "game", "jsonArray", "serverTime" }) {
			Field field = GameUnit.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("serverTime") ? "" : null);
		}
		GameUnit.gameListState = GameUnit.NO_GET;
		GameUnit.maxLength = 10;
		Utils.imei = "";
		Utils.operator = "";
	}

	/** The address of a server on a copy of stubs/data.json with each of the edits (old, new) made. */
	protected static String server(String... edits) throws Exception {
		String key = "test.server." + String.join("|", edits);
		if (System.getProperty(key) == null) {
			String data = new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8);
			for (int n = 0; n + 1 < edits.length; n += 2) {
				data = data.replace(edits[n], edits[n + 1]);
			}
			Path file = Files.createTempFile("data", ".json");
			Files.write(file, data.getBytes(StandardCharsets.UTF_8));
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			Process process = new ProcessBuilder("python3", "stubs/server.py", "" + port, file.toString()).redirectErrorStream(true).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
			System.setProperty(key, "http://localhost:" + port + "/");
		}
		return System.getProperty(key);
	}

	/** Runs the main looper, as the app's main thread would, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The text of the toast that the action leads to. */
	protected static String toastAfter(Runnable action) {
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	protected String upload(String user, String gameid, String topid, String data) {
		GameUnit.setUserName(user);
		return toastAfter(() -> GameUnit.uploadDataWinOrLose(app, gameid, topid, data, true));
	}

	/** The board as GameUnit hands it on: the user's own entry first, then the ranked entries. */
	protected ArrayList<TopScale> board(String gameid, String topid, String flag, String pagesize) {
		Bundle[] got = new Bundle[1];
		Handler handler = new Handler(Looper.getMainLooper(), msg -> (got[0] = msg.getData()) != null);
		GameUnit.getTopScaleList(app, handler, 1, gameid, topid, flag, "0", pagesize);
		waitFor(() -> got[0] != null);
		return got[0].getParcelableArrayList("topScaleList");
	}

	protected static int rankOf(ArrayList<TopScale> board, String user) {
		for (int n = 1; n < board.size(); n++) {
			if (board.get(n).getUserName().equals(user)) {
				return n;
			}
		}
		return -1;
	}
}
