/*
 * Drives TestActivity through Robolectric against the stub server that ServerTest starts, then
 * checks the toasts, started activities, log lines and stored boards that each button leads to.
 * The superclass resets GameUnit's static state before each test, but the server and its data last
 * for the whole run. Tests therefore upload under their own user names and read their entries back
 * through board(), whose first entry is the user's own.
 */
package com.eltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarerio.fm.ZombieAll2.R;
import com.eltedor.activity.GameListActivity;
import com.eltedor.activity.TestActivity;
import com.eltedor.activity.TopListActivity;
import com.eltedor.model.TopScale;
import com.eltedor.util.GameUnit;
import com.eltedor.util.ResUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class TestActivityTest extends ServerTest {

	/**
	 * setupActivity takes the activity through create, start and resume, so the fetches it begins
	 * on creation are already under way when this returns.
	 */
	private TestActivity start() {
		return Robolectric.setupActivity(TestActivity.class);
	}

	/**
	 * Fills the three fields that the tests then upload through btn_gamedata.
	 */
	private static void type(TestActivity a, String gameid, String topid, String data) {
		((EditText) a.findViewById(R.id.edt_gameid)).setText(gameid);
		((EditText) a.findViewById(R.id.edt_topid)).setText(topid);
		((EditText) a.findViewById(R.id.edt_data)).setText(data);
	}

	@Test
	public void startShowsTheNameAndFetchesWhatInitAsks() {
		TestActivity a = start();
		assertEquals(R.layout.test, ResUtils.getID(ResUtils.LAYOUT, "test"));
		assertEquals("999", ((TextView) a.findViewById(R.id.edt_data)).getText().toString());
		assertEquals("当前用户名：User321098", ((TextView) a.findViewById(R.id.tv_username)).getText().toString());
		// The fetches finish off the test thread and report through the main looper, so the test
		// has to idle that looper until every fetched value is in place.
		waitFor(() -> GameUnit.gameListState == GameUnit.GOT_SUCCESS && !GameUnit.getServerTime().isEmpty()
				&& GameUnit.getConfig("version").equals("1.0") && GameUnit.getGame(a, "1003") != null);
		assertEquals("僵尸大战", GameUnit.getGame(a, "1003").getName());
	}

	@Test
	public void getNameToastsTheStoredName() {
		// The name is stored before the activity exists, so the toast must come from the stored
		// value and not from anything typed in.
		GameUnit.setUserName("Alice");
		assertEquals("当前用户名为：Alice", toastAfter(() -> start().findViewById(R.id.btn_getusername).performClick()));
	}

	@Test
	public void nameDialogStoresAValidNameAndSaysWhyItKeepsOthers() {
		TestActivity a = start();
		a.findViewById(R.id.btn_setusername).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.edt_username);
		// A name of only spaces draws the empty-name toast, so the check looks past surrounding
		// blanks.
		name.setText("   ");
		assertEquals("用户名不能为空", toastAfter(() -> dialog.findViewById(R.id.button_yes).performClick()));
		// This name is eleven characters long, yet it draws the over-20 toast, so the length rule
		// does not use a plain character count.
		name.setText("一二三四五六七八九十x");
		assertEquals("用户名不能超过20个字符", toastAfter(() -> dialog.findViewById(R.id.button_yes).performClick()));
		// A rejected name leaves the dialog open for another try.
		assertTrue(dialog.isShowing());
		name.setText("玩家 One");
		assertEquals("用户名设置成功", toastAfter(() -> dialog.findViewById(R.id.button_yes).performClick()));
		assertFalse(dialog.isShowing());
		assertEquals("玩家 One", GameUnit.getUserName());

		// The cancel button and the back key must each close a fresh dialog.
		a.findViewById(R.id.btn_setusername).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.btn_setusername).performClick();
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leaderboardOpensBoard107OfGame1003() {
		TestActivity a = start();
		a.findViewById(R.id.btn_toplist).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(TopListActivity.class.getName(), it.getComponent().getClassName());
		assertEquals("1003", it.getStringExtra("gameid"));
		assertEquals("107", it.getStringExtra("topid"));
	}

	@Test
	public void moreGamesOpensTheFetchedListAndItsQuitClosesTheTestScreen() {
		TestActivity a = start();
		waitFor(() -> GameUnit.gameListState == GameUnit.GOT_SUCCESS);
		a.findViewById(R.id.btn_gamelist).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(GameListActivity.class.getName(), it.getComponent().getClassName());
		// GameUnit.maxLength is set to 10 in the superclass setup, so the list holds 10 games
		// while the total still reports all 12.
		assertEquals(10, it.getParcelableArrayListExtra("gameList").size());
		assertEquals(12, it.getIntExtra("total", 0));
		// A result carrying the QuitApp extra must finish the test screen, whatever request code
		// comes back with it.
		shadowOf(a).receiveResult(it, 9999, new Intent().putExtra("QuitApp", "tiger"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void shareSendsTheTextWithTheLinkForTheLanguageAndCarrier() {
		Locale locale = Locale.getDefault();
		try {
			// Each case gives a language, a SIM operator code and the number expected at the end
			// of the download link.
			String[][] cases = { { "en", "46003", "1" }, { "zh", "46000", "1" }, { "zh", "46001", "2" }, { "zh", "46011", "3" }, { "zh", "310260", "4" } };
			for (String[] c : cases) {
				Locale.setDefault(new Locale(c[0]));
				shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(c[1]);
				// The superclass setup clears Utils.operator, so it is read again here after the
				// new SIM operator is set.
				com.android.tiger.util.Utils.getNumFromTel();
				TestActivity a = start();
				// The share text is built from the fetched game, so the game must have arrived
				// before the click.
				waitFor(() -> GameUnit.getGame(a, "1003") != null);
				a.findViewById(R.id.btn_share).performClick();
				Intent chooser = shadowOf(a).getNextStartedActivity();
				assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
				Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, send.getAction());
				String text = send.getStringExtra(Intent.EXTRA_TEXT);
				assertTrue(text, text.startsWith("给大家推荐一个好玩的游戏，下载地址:http://localhost:"));
				assertTrue(text, text.endsWith("/down/1003/" + c[2] + ".apk"));
			}
		} finally {
			// Locale.setDefault changes the default for the whole JVM, so the original is put back
			// even when a case fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void fetchBoardLogsTheUsersEntryAndEachEntry() {
		// Uploads 2 wins and 1 loss, so the user's entry on board 113 shows a win rate of 2/3,
		// which rounds to 67%.
		upload("Fetcher", "1003", "113", "2,1");
		start().findViewById(R.id.btn_gettoplist).performClick();
		// Waiting for more than one line makes sure the user's own entry and at least one ranked
		// entry have been logged.
		waitFor(() -> ShadowLog.getLogsForTag("TestActivity").size() > 1);
		ArrayList<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestActivity")) {
			logs.add(item.msg);
		}
		assertTrue(logs.get(0), logs.get(0).matches("我的名次：\\d+  我的用户名：Fetcher  我的胜：2  我的负：1  我的胜率：67%  单位：  上传时间：.+"));
		assertTrue(logs.get(1), logs.get(1).startsWith("名次：1  用户名："));
		// MonthAgo comes from the stub data with 5 wins and 5 losses, which gives 5/10 = 50%.
		assertTrue(logs.toString(), logs.toString().contains("用户名：MonthAgo  胜：5  负：5  胜率：50%"));
	}

	@Test
	public void uploadSendsTheScoreOrTheWinsAndLossesTypedIn() {
		GameUnit.setUserName("T+p%41&é😀");
		TestActivity a = start();
		type(a, "1003", "107", "4321");
		assertEquals("上传成功", toastAfter(() -> a.findViewById(R.id.btn_gamedata).performClick()));
		// With the data field left empty, the win and loss fields are what gets sent for board
		// 113.
		type(a, "1003", "113", "");
		((EditText) a.findViewById(R.id.edt_win)).setText("3");
		((EditText) a.findViewById(R.id.edt_loss)).setText("1");
		assertEquals("上传成功", toastAfter(() -> a.findViewById(R.id.btn_gamedata).performClick()));
		// Board 999 is not in the stub data, so this upload fails.
		type(a, "1003", "999", "5");
		assertEquals("上传失败", toastAfter(() -> a.findViewById(R.id.btn_gamedata).performClick()));
		assertEquals("4321", board("1003", "107", "1", "1").get(0).getScale());
		TopScale mine = board("1003", "113", "1", "1").get(0);
		assertEquals("3/1", mine.getWin() + "/" + mine.getLoss());
		assertEquals("T+p%41&é😀", mine.getUserName());
	}

	@Test
	public void oneWinAndOneLossAreUploaded() {
		GameUnit.setUserName("WinLoss");
		TestActivity a = start();
		type(a, "1003", "113", "");
		// Each of these two views uploads one result, which together make one win and one loss,
		// giving 1/2 = 50% as the scale.
		assertEquals("上传成功", toastAfter(() -> a.findViewById(R.id.btn_left).performClick()));
		assertEquals("上传成功", toastAfter(() -> a.findViewById(R.id.tv_topTypeTitle).performClick()));
		assertEquals("50%", board("1003", "113", "1", "1").get(0).getScale());
	}
}
