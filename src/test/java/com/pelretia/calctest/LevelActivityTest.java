/*
 * Stores kind 2, a title for it and two scores, launches LevelActivity, and checks its level
 * labels, scores and title, then that choosing level 5 stores that level and opens CalcActivity.
 */
package com.pelretia.calctest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelActivityTest extends AppTest {

	static final int[] LEVEL_BUTTONS = { R.id.BT_LEVEL1, R.id.BT_LEVEL2, R.id.BT_LEVEL3, R.id.BT_LEVEL4,
			R.id.BT_LEVEL5, R.id.BT_LEVEL6, R.id.BT_LEVEL7, R.id.BT_LEVEL8 };

	@Test
	public void showsTheKindsLevelsScoresAndTitleThenOpensTheChosenLevel() {
		pd.saveKind(app, 2);
		pd.saveShougou(app, 2, "ひきざん せんし");
		SeisekiDBAdapter db = scores();
		db.appendData(2, 3, 72);
		// This score belongs to kind 1, so the kind 2 screen still shows level 1 as having no
		// score.
		db.appendData(1, 1, 90);
		db.close();

		LevelActivity l = launch(LevelActivity.class);

		String[] labels = app.getResources().getStringArray(R.array.HIKIZAN_TITLE);
		for (int i = 0; i < 8; i++) {
			assertEquals(labels[i], text(l, LEVEL_BUTTONS[i]));
		}
		// Scores are shown after three spaces.
		assertEquals("   72", text(l, R.id.TV_SCORE_LEVEL3));
		assertEquals("   まだ", text(l, R.id.TV_SCORE_LEVEL1));
		assertEquals("しょうごう\nひきざん せんし", text(l, R.id.TV_CURRENTLEVEL));

		click(l, R.id.BT_LEVEL5);

		assertEquals(5, pd.getLevel(app));
		assertTrue(l.isFinishing());
		next(l, CalcActivity.class);
	}
}
