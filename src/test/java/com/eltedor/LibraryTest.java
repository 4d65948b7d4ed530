/*
 * Calls the library's static entry points that the test screen leaves out, against the ServerTest
 * server and its app and IMEI. Calls that go to the network are checked with waitFor, or through
 * the toast text that toastAfter returns. The tests also cover device data, board opening, face
 * images and the action bar spinner.
 */
package com.eltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiger.image.SmartImageView;
import com.android.tiger.util.Utils;
import com.android.tiger.view.ActionBarView;
import com.brarerio.fm.ZombieAll2.R;
import com.eltedor.activity.TestActivity;
import com.eltedor.activity.TopListActivity;
import com.eltedor.util.DHotelRestClient;
import com.eltedor.util.GameUnit;
import com.eltedor.util.MyUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The calls of the library that the test screen does not make. */
public class LibraryTest extends ServerTest {

	@Test
	public void setUserNameStoresATrimmedNameWithinTheLimitOnly() {
		// The name is trimmed. A blank name and an 11-character name are refused, and the previous
		// name is kept.
		GameUnit.setUserName("  Alice  ");
		assertEquals("Alice", GameUnit.getUserName());
		GameUnit.setUserName("   ");
		GameUnit.setUserName("ABCDEFGHIJK");
		assertEquals("Alice", GameUnit.getUserName());
	}

	@Test
	public void getGameGivesTheDetailsOnceTheyHaveArrived() {
		// The first call returns null. Later calls return the details once the server's answer has
		// arrived.
		assertNull(GameUnit.getGame(app, "1008"));
		waitFor(() -> GameUnit.getGame(app, "1008") != null);
		assertTrue(GameUnit.getGame(app, "1008").getIconUrl().matches("http://localhost:\\d+/img/game.png"));
	}

	@Test
	public void initFetchesTheConfigAndTheServerTime() {
		// After init, the server time has the form yyyy-MM-dd HH:mm:ss. An unknown config key
		// gives "".
		GameUnit.init(app, 0, "");
		waitFor(() -> !GameUnit.getServerTime().isEmpty() && !GameUnit.getConfig("version").isEmpty());
		assertTrue(GameUnit.getServerTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("给大家推荐一个好玩的游戏", GameUnit.getConfig("share_text"));
		assertEquals("", GameUnit.getConfig("unknown"));
	}

	@Test
	public void uploadPhoneNumerSaysHowItWent() {
		// An 11-digit number succeeds and "138-0013" fails. In both cases the outcome is told in a
		// toast.
		assertEquals("上传成功", toastAfter(() -> GameUnit.uploadPhoneNumer(app, "13800138000", true)));
		assertEquals("上传失败", toastAfter(() -> GameUnit.uploadPhoneNumer(app, "138-0013", true)));
	}

	@Test
	public void uploadActivationCodeHandsTheRefusalToTheCaller() {
		String[] answer = new String[3];
		// The listener gets the result "0" with a non-empty message, and the uuid echoes the code
		// that was sent.
		GameUnit.uploadActivationCode(app, (result, content, uuid) -> {
			answer[0] = result;
			answer[1] = content;
			answer[2] = uuid;
		}, "1003", "code-42");
		waitFor(() -> answer[0] != null);
		assertEquals("0", answer[0]);
		assertTrue(answer[1].length() > 1);
		assertEquals("code-42", answer[2]);
	}

	@Test
	public void aFailedRequestToastsTheNetworkError() {
		// A refused connection shows the network error toast, because the request does not turn
		// that toast off.
		DHotelRestClient.serverUrl = "http://localhost:1/";
		assertEquals("网络异常，请检查网络", toastAfter(() -> GameUnit.uploadData(app, "1003", "107", "1", false)));
	}

	@Test
	public void getIMEIGivesTheDevicesIMEIAndARefusalNone() {
		assertEquals(IMEI, GameUnit.getIMEI());
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// Utils rereads the device only while imei is "", so the cached value is cleared for the
		// denied permission to take effect.
		Utils.imei = "";
		assertEquals("", GameUnit.getIMEI());
		// With no name set, the user name is "User".
		assertEquals("User", GameUnit.getUserName());
	}

	@Test
	public void openTopBoardShowsTheGamesFirstBoard() {
		TestActivity a = Robolectric.setupActivity(TestActivity.class);
		// openTopBoard starts an intent. A TopListActivity built from that intent loads the game's
		// first board and shows its title.
		GameUnit.openTopBoard(a, "1003");
		Intent it = shadowOf(a).getNextStartedActivity();
		TopListActivity top = Robolectric.buildActivity(TopListActivity.class, it).setup().get();
		waitFor(() -> ((TextView) top.findViewById(R.id.tv_topTypeTitle)).getText().toString().equals("积分榜"));
	}

	@Test
	public void fillWithFacesAddsAtMostMaxImagesOfTheAddresses() {
		LinearLayout group = new LinearLayout(app);
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(DHotelRestClient.serverUrl + "img/game.png", "http://localhost:1/x.png", "c"));
		// Three addresses with at most 2 images: the call returns 3 but adds only 2 views.
		assertEquals(3, MyUtils.fillWithFaces(group, urls, 2, 4));
		assertEquals(2, group.getChildCount());
		// Both views get a drawable, including the one for the unreachable address.
		waitFor(() -> ((SmartImageView) group.getChildAt(0)).getDrawable() != null && ((SmartImageView) group.getChildAt(1)).getDrawable() != null);
	}

	@Test
	public void actionBarSpinnerShowsWhileLoading() {
		ActionBarView bar = new ActionBarView(app, Robolectric.buildAttributeSet().build());
		Robolectric.setupActivity(Activity.class).setContentView(bar);
		// Child 2 of the bar is the loading spinner.
		ProgressBar spinner = (ProgressBar) bar.getChildAt(2);
		ActionBarView.resetLoadingCount();
		ActionBarView.setVisibleActionBarView(bar);
		ActionBarView.incrementLoadingCount();
		ActionBarView.incrementLoadingCount();
		// After two increments and one decrement the count is 1, so the spinner shows. The next
		// decrement brings it to 0 and hides it.
		ActionBarView.decrementLoadingCount();
		waitFor(() -> spinner.getVisibility() == View.VISIBLE);
		ActionBarView.decrementLoadingCount();
		waitFor(() -> spinner.getVisibility() == View.GONE);
		ActionBarView.incrementLoadingCount();
		// A reset after an increment hides the spinner without a matching decrement.
		ActionBarView.resetLoadingCount();
		waitFor(() -> spinner.getVisibility() == View.GONE);
	}
}
