/*
 * Checks the server's ranking rules through the same GameUnit calls the screens make. upload(name,
 * game, board, value) returns the toast text. board(game, board, period, size) returns the list,
 * with the user's own entry first. rankOf gives a name's index in that list, or -1 when the name
 * is absent. Board 107 and board 117 take plain scores, and board 113 takes wins and losses.
 */
package com.eltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltedor.model.TopScale;

import java.util.ArrayList;

import org.junit.Test;

/** The rules of the server that the boards rest on, seen through GameUnit as the screens see them. */
public class ServerRulesTest extends ServerTest {

	@Test
	public void anUploadMustFitAnExistingBoardAndItsMode() {
		// An unknown board id, a wins,losses value on a score board and an unfitting value on the
		// win-loss board are all refused. The name is then absent from board 113.
		assertEquals("上传失败", upload("Bad", "1003", "999", "10"));
		assertEquals("上传失败", upload("Bad", "1003", "107", "3,1"));
		assertEquals("上传失败", upload("Bad", "1003", "113", "7"));
		assertEquals(-1, rankOf(board("1003", "113", "3", "1000"), "Bad"));
	}

	@Test
	public void aScoreBoardRanksTheBestScoreAndTheEarlierOfATie() {
		// ScoreA keeps its best score, 60 rather than 40. ScoreC's 70 ranks first. ScoreA ties
		// with ScoreB at 60 and stays ahead because it uploaded earlier.
		upload("ScoreA", "1008", "117", "60");
		upload("ScoreA", "1008", "117", "40");
		upload("ScoreB", "1008", "117", "60");
		upload("ScoreC", "1008", "117", "70");
		ArrayList<TopScale> top = board("1008", "117", "1", "1000");
		assertEquals("60", top.get(rankOf(top, "ScoreA")).getScale());
		assertTrue(rankOf(top, "ScoreC") < rankOf(top, "ScoreA"));
		assertTrue(rankOf(top, "ScoreA") < rankOf(top, "ScoreB"));
	}

	@Test
	public void aWinLossBoardRanksTheRateThenTheWinsThenTheEarlier() {
		// RateB's "1" ranks as 100%. RateC's 6,2 is 6/(6+2), which is 75%. RateC beats RateA's
		// 3,1, also 75%, by having more wins. RateD has the same 3,1 but ranks after RateA because
		// it uploaded later.
		upload("RateA", "1003", "113", "3,1");
		upload("RateB", "1003", "113", "1");
		upload("RateC", "1003", "113", "6,2");
		upload("RateD", "1003", "113", "3,1");
		ArrayList<TopScale> top = board("1003", "113", "1", "1000");
		int a = rankOf(top, "RateA"), b = rankOf(top, "RateB"), c = rankOf(top, "RateC"), d = rankOf(top, "RateD");
		assertTrue(b < c && c < a && a < d);
		assertEquals("100%", top.get(b).getScale());
		assertEquals("75%", top.get(c).getScale());
		assertEquals("6/2", top.get(c).getWin() + "/" + top.get(c).getLoss());
	}

	@Test
	public void thePeriodKeepsTodayTheLastSevenDaysOrAllTime() {
		// WeekAgo is missing from period 1 (today) but present in period 2 (seven days). MonthAgo
		// appears only in period 3 (all time).
		assertEquals(-1, rankOf(board("1003", "107", "1", "1000"), "WeekAgo"));
		ArrayList<TopScale> week = board("1003", "107", "2", "1000");
		assertTrue(rankOf(week, "WeekAgo") > 0);
		assertEquals(-1, rankOf(week, "MonthAgo"));
		assertTrue(rankOf(board("1003", "107", "3", "1000"), "MonthAgo") > 0);
	}

	@Test
	public void aBoardIsSentAPageAtATimeWithTheUsersOwnEntry() {
		upload("Pager", "1008", "117", "1");
		ArrayList<TopScale> all = board("1008", "117", "3", "1000");
		ArrayList<TopScale> page = board("1008", "117", "3", "1");
		// With a size of 1 the reply has two entries: the user's own, here Pager's, and the
		// board's first row. Both match the same entries of the full board.
		assertEquals(2, page.size());
		assertEquals(all.get(1).getUserName(), page.get(1).getUserName());
		assertEquals("Pager", page.get(0).getUserName());
		assertEquals(all.get(0).getOrderNum(), page.get(0).getOrderNum());
	}
}
