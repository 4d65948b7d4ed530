/*
 * Runs GameListActivity against the test server that ServerTest provides. Failures are forced by
 * pointing DHotelRestClient.serverUrl at port 1 on localhost, which refuses connections, and the
 * saved address is then restored. Requests finish on other threads, so each check waits with
 * waitFor instead of asserting at once. The tests cover the row texts and the download intent,
 * paging until the total, big-picture mode, the empty and error views, and the back and quit
 * results.
 */
package com.eltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerio.fm.ZombieAll2.R;
import com.eltedor.activity.GameListActivity;
import com.eltedor.util.DHotelRestClient;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameListActivityTest extends ServerTest {

	private GameListActivity open() {
		// Every screen here opens for game 1006.
		return Robolectric.buildActivity(GameListActivity.class, new Intent().putExtra("gameid", "1006")).setup().get();
	}

	private static boolean shown(GameListActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listShowsRowsOpensDownloadsAndLoadsPagesUntilTheTotal() {
		GameListActivity a = open();
		ListView list = a.findViewById(R.id.app_List);
		// The first page holds 10 rows.
		waitFor(() -> list.getCount() == 10);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("格斗之王", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("格斗之王，好玩的休闲游戏", ((TextView) row.findViewById(R.id.descrption)).getText().toString());
		// Row 1 is game 1008, and its download opens an ACTION_VIEW intent for that game's
		// carrier-1 file.
		row.findViewById(R.id.down_btn).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString(), view.getDataString().endsWith("/down/1008/1.apk"));

		// Scrolling to the last row, index 9, lets an idle scroll ask for the next page.
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		String live = DHotelRestClient.serverUrl;
		DHotelRestClient.serverUrl = "http://localhost:1/";
		// The next-page request fails against port 1, the loading footer hides again, and the
		// count stays 10.
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> !shown(a, R.id.more_loading));
		assertEquals(10, list.getCount());
		DHotelRestClient.serverUrl = live;
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Two idle events in a row after restoring the address must still add the page only once.
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getCount() >= 12);
		long settled = System.currentTimeMillis() + 500;
		// Waiting another half second shows that no second page arrived, so the total of 12 holds.
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(12, list.getCount());
		list.setSelection(11);
		waitFor(() -> list.getLastVisiblePosition() == 11);
		// At the last row with all 12 loaded, an idle scroll starts no new load and the footer
		// stays hidden.
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertFalse(shown(a, R.id.more_loading));
	}

	@Test
	public void bigPictureModeShowsTheFirstGameWithADownloadButton() throws Exception {
		// With type 2 in the answer, the first game is shown as one big picture instead of the
		// list.
		DHotelRestClient.serverUrl = server("\"type\": \"1\"", "\"type\": \"2\"");
		GameListActivity a = open();
		waitFor(() -> shown(a, R.id.game_pic));
		assertFalse(shown(a, R.id.gamelist_layout));
		((ViewGroup) a.findViewById(R.id.onegame_layout)).getChildAt(2).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/down/1003/1.apk"));
		DHotelRestClient.serverUrl = "http://localhost:1/";
		// showType 2 with a failing server shows big_no_tv. The download button then starts
		// nothing, because there is no game.
		GameListActivity b = Robolectric.buildActivity(GameListActivity.class, new Intent().putExtra("showType", 2)).setup().get();
		waitFor(() -> shown(b, R.id.big_no_tv));
		((ViewGroup) b.findViewById(R.id.onegame_layout)).getChildAt(2).performClick();
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void statusOneOrAnEmptyFirstPageShowsTheNoneText() throws Exception {
		// Status 1 in the answer shows no_tv and hides the list.
		DHotelRestClient.serverUrl = server("\"status\": \"0\"", "\"status\": \"1\"");
		GameListActivity a = open();
		waitFor(() -> shown(a, R.id.no_tv));
		assertFalse(shown(a, R.id.app_List));
		DHotelRestClient.serverUrl = server("\"games\": [", "\"games\": [], \"other\": [");
		GameListActivity b = open();
		waitFor(() -> shown(b, R.id.no_tv));
		assertFalse(shown(b, R.id.app_List));
		// An empty first page also shows no_tv, and the network error view stays hidden.
		assertFalse(shown(b, R.id.empty_view));
	}

	@Test
	public void aFailedRequestOffersRefreshAndNetworkSettings() throws Exception {
		String live = DHotelRestClient.serverUrl;
		DHotelRestClient.serverUrl = "http://localhost:1/";
		GameListActivity a = open();
		// A failed first request shows empty_view. set_net opens the wireless settings, and
		// refresh_net retries against the restored address.
		waitFor(() -> shown(a, R.id.empty_view));
		a.findViewById(R.id.set_net).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		DHotelRestClient.serverUrl = live;
		a.findViewById(R.id.refresh_net).performClick();
		ListView list = a.findViewById(R.id.app_List);
		waitFor(() -> list.getCount() == 10 && shown(a, R.id.app_List));
	}

	@Test
	public void backClosesAndQuitClosesWithTheQuitResult() {
		GameListActivity a = open();
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
		GameListActivity b = open();
		b.findViewById(R.id.quit_btn).performClick();
		assertTrue(b.isFinishing());
		// Quit finishes with result code 9999 and the extra QuitApp set to "tiger"; back sets no
		// result.
		assertEquals(9999, shadowOf(b).getResultCode());
		assertEquals("tiger", shadowOf(b).getResultIntent().getStringExtra("QuitApp"));
	}
}
