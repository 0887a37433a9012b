/*
 * Stores kind, level and point as a finished test would, launches ResultActivity, and checks the
 * message, best score, progress and title that it writes, and where each of its buttons leads.
 */
package com.pelretia.calctest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultActivityTest extends AppTest {

	/**
	 * Each call brings up a new screen; show ends the previous one first.
	 */
	ResultActivity result(int kind, int level, int point) {
		pd.saveKind(app, kind);
		pd.saveLevel(app, level);
		pd.savePoint(app, point);
		return launch(ResultActivity.class);
	}

	@Test
	public void showsTheScoreKeepsTheBestAdvancesAndAwardsATitle() {
		// Worked cases: 85 gives the normal message, stores 85, opens level 2 and awards a new
		// title. 70 then gives the pass message and leaves the best at 85 with no new title. 95
		// raises the best. 40 on level 2 gives the fail message, stores no row and keeps the
		// highest level at 2.
		ResultActivity r = result(1, 1, 85);
		assertEquals("85点", text(r, R.id.TV_RESULTSCORE));
		assertEquals(r.getString(R.string.ST_NORMALMESSAGE), text(r, R.id.TV_RESULTTEXT));
		assertEquals(85, best(1, 1));
		assertEquals(2, pd.getMaxLevel(app));
		assertEquals("しょうごう\nあたらしい! たしざん 1ねんせい", text(r, R.id.TV_RESULTSHOUGOU));
		assertEquals("たしざん 1ねんせい", pd.getShougou(app, 1));

		r = result(1, 1, 70);
		assertEquals(r.getString(R.string.ST_GOUKAKUMESSAGE), text(r, R.id.TV_RESULTTEXT));
		assertEquals(85, best(1, 1));
		assertEquals(2, pd.getMaxLevel(app));
		assertEquals("しょうごう\nたしざん 1ねんせい", text(r, R.id.TV_RESULTSHOUGOU));

		r = result(1, 1, 95);
		assertEquals(r.getString(R.string.ST_GOODMESSAGE), text(r, R.id.TV_RESULTTEXT));
		assertEquals(95, best(1, 1));

		r = result(1, 2, 40);
		assertEquals(r.getString(R.string.ST_FUGOUKAKUMESSAGE), text(r, R.id.TV_RESULTTEXT));
		assertEquals(-1, best(1, 2));
		assertEquals(2, pd.getMaxLevel(app));
	}

	@Test
	public void passingTheLastLevelOpensTheNextKindAndHighTotalsEarnHigherTitles() {
		// All eight levels of kind 2 at 100, with level 8 just passed, open kind 3 at level 1 and
		// earn a higher title.
		SeisekiDBAdapter db = scores();
		for (int level = 1; level <= 7; level++) {
			db.appendData(2, level, 100);
		}
		db.close();
		pd.saveMaxKind(app, 2);
		pd.saveMaxLevel(app, 8);

		ResultActivity r = result(2, 8, 100);

		assertEquals(3, pd.getMaxKind(app));
		assertEquals(1, pd.getMaxLevel(app));
		assertEquals("ひきざん めいじん", pd.getShougou(app, 2));
		assertTrue(text(r, R.id.TV_RESULTSHOUGOU).endsWith("あたらしい! ひきざん めいじん"));
	}

	@Test
	public void continueOpensTheNextLevelOrKindRetryTheSameTitleTheMenu() {
		// Continue from level 3 opens level 4, and from level 8 it opens level 1 of the next kind.
		// Retry keeps kind and level, and the title button returns to the menu.
		ResultActivity r = result(1, 3, 90);
		click(r, R.id.BT_CONTINUE);
		assertEquals(4, pd.getLevel(app));
		assertTrue(r.isFinishing());
		next(r, CalcActivity.class);

		r = result(1, 8, 90);
		click(r, R.id.BT_CONTINUE);
		assertEquals(2, pd.getKind(app));
		assertEquals(1, pd.getLevel(app));
		next(r, CalcActivity.class);

		r = result(3, 5, 50);
		click(r, R.id.BT_RETRY);
		assertEquals(3, pd.getKind(app));
		assertEquals(5, pd.getLevel(app));
		next(r, CalcActivity.class);

		r = result(3, 5, 50);
		click(r, R.id.BT_TITLE);
		next(r, MenuActivity.class);
	}
}
