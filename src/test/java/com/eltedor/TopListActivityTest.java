/*
 * Opens TopListActivity on a board of game 1003 and reads its title, the user's own rank line and
 * the list rows straight from the views. The test switches the period tabs and checks that an
 * entry dated further back shows up only on the longer periods. It also steps left and right
 * through the boards until it meets the first and last, and checks the message shown for a board
 * id that does not exist.
 */
package com.eltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brarerio.fm.ZombieAll2.R;
import com.eltedor.activity.TopListActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopListActivityTest extends ServerTest {

	private static String text(TopListActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Each row of the list as "rank name value time". */
	private static ArrayList<String> rows(TopListActivity a) {
		ListView list = a.findViewById(R.id.recommend_top_List);
		ArrayList<String> rows = new ArrayList<String>();
		for (int n = 0; n < list.getCount(); n++) {
			// Asking the adapter for each position's view renders every row, including those a
			// scrolled list would not lay out.
			android.view.View row = list.getAdapter().getView(n, null, list);
			String line = "";
			for (int id : new int[] { R.id.top_item_ordernum, R.id.top_item_username, R.id.top_item_num, R.id.top_item_time }) {
				line += ((TextView) row.findViewById(id)).getText() + " ";
			}
			rows.add(line.trim());
		}
		return rows;
	}

	private TopListActivity open(String topid) {
		Intent it = new Intent().putExtra("gameid", "1003").putExtra("topid", topid);
		// The board is chosen through intent extras, which the activity must have before it is
		// created.
		return Robolectric.buildActivity(TopListActivity.class, it).setup().get();
	}

	@Test
	public void showsTheBoardForEachPeriodAndStepsThroughTheBoards() {
		assertEquals("上传成功", upload("Viewer", "1003", "107", "321"));
		TopListActivity a = open("107");
		waitFor(() -> text(a, R.id.tv_topTypeTitle).equals("积分榜") && rows(a).size() > 0);
		String mine = text(a, R.id.tv_myTop).replace("我的名次：", "");
		// Ranks count from 1 and rows from 0, so rank r sits at row r - 1.
		assertTrue(rows(a).toString(), rows(a).get(Integer.parseInt(mine) - 1).matches(mine + " Viewer 321分 \\d{4}-.+"));
		// WeekAgo must be missing from the first tab and appear only once the second tab is
		// chosen, just as MonthAgo appears only on the third.
		assertTrue(rows(a).toString().indexOf("WeekAgo") < 0);
		a.findViewById(R.id.tab2Button).performClick();
		waitFor(() -> rows(a).toString().contains("WeekAgo 500分"));
		assertTrue(rows(a).toString().indexOf("MonthAgo") < 0);
		a.findViewById(R.id.tab3Button).performClick();
		waitFor(() -> rows(a).toString().contains("MonthAgo 800分"));

		// Board 107 is the first board, and a single step right reaches the last one, the win-rate
		// board.
		assertEquals("已经是第一个排行榜", toastAfter(() -> a.findViewById(R.id.btn_left).performClick()));
		a.findViewById(R.id.btn_right).performClick();
		waitFor(() -> text(a, R.id.tv_topTypeTitle).equals("胜率榜"));
		assertEquals("已经是最后一个排行榜", toastAfter(() -> a.findViewById(R.id.btn_right).performClick()));
		a.findViewById(R.id.btn_left).performClick();
		waitFor(() -> text(a, R.id.tv_topTypeTitle).equals("积分榜"));
		a.findViewById(R.id.back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void anUnknownBoardSaysThereIsNone() {
		TopListActivity a = open("999");
		// An unknown board shows the none-found text with an empty list.
		waitFor(() -> text(a, R.id.empty_text).equals("没有这个排行榜"));
		assertEquals(0, rows(a).size());
	}
}
