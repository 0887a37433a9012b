/*
 * Checks the menu screen: marks coloured by the best score of each kind and level, stored titles
 * with the default for kinds that have none, the music and click-sound switches and their stored
 * settings, choosing a kind, and the reset dialog. Scores and settings are written before launch
 * so that the screen reads them as it starts. Sound use is measured by counting the media players
 * created, through the provider that AppTest installs.
 */
package com.pelretia.calctest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuActivityTest extends AppTest {

	/**
	 * Every mark is the same character; only its colour tells the score's standing.
	 */
	static void assertMark(MenuActivity m, int id, int color) {
		TextView mark = (TextView) m.findViewById(id);
		assertEquals("●", mark.getText().toString());
		assertEquals(color, mark.getCurrentTextColor());
	}

	static Switch sw(MenuActivity m, int id) {
		return (Switch) m.findViewById(id);
	}

	@Test
	public void launchShowsKindsMarksTitlesAndSwitches() {
		SeisekiDBAdapter db = scores();
		// As checked below: 95 at kind 1 level 1 shows COLOR_GOOD, 65 at kind 2 level 8 shows
		// COLOR_GOUKAKU, 85 at kind 4 level 2 shows COLOR_NORMAL, and kind 1 level 2, with no row,
		// shows COLOR_FUGOUKAKU.
		db.appendData(1, 1, 95);
		db.appendData(2, 8, 65);
		db.appendData(4, 2, 85);
		db.close();
		pd.saveShougou(app, 3, "かけざん きし");
		// Music is switched off before launch, so its switch starts unchecked and the player does
		// not play, while sound keeps its default and stays checked.
		pd.saveBGM(app, 0);

		MenuActivity m = launch(MenuActivity.class);

		assertEquals("たしざん", text(m, R.id.BT_TASHIZAN));
		assertEquals("わりざん", text(m, R.id.BT_WARIZAN));
		assertMark(m, R.id.TV_TASHIZAN_SCORE_LEVEL1, MenuView.COLOR_GOOD);
		assertMark(m, R.id.TV_TASHIZAN_SCORE_LEVEL2, MenuView.COLOR_FUGOUKAKU);
		assertMark(m, R.id.TV_HIKIZAN_SCORE_LEVEL8, MenuView.COLOR_GOUKAKU);
		assertMark(m, R.id.TV_WARIZAN_SCORE_LEVEL2, MenuView.COLOR_NORMAL);
		assertEquals("かけざん きし", text(m, R.id.TV_KAKEZAN_SHOUGOU));
		assertEquals("みならい", text(m, R.id.TV_TASHIZAN_SHOUGOU));
		assertFalse(sw(m, R.id.SW_BGM).isChecked());
		assertTrue(sw(m, R.id.SW_SOUND).isChecked());
		assertFalse(m.m_MP_bgm.isPlaying());
		// the window's focus sized the title from its laid-out height
		TextView title = (TextView) m.findViewById(R.id.TV_TITLE);
		assertTrue(title.getHeight() > 0);
		// The text size is a quarter of the laid-out height, within half a pixel; the height
		// exists only after layout, which the focus change in show follows.
		assertEquals(title.getHeight() * 0.25f, title.getTextSize(), 0.5f);
	}

	@Test
	public void choosingAKindStoresItAndOpensTheLevels() {
		MenuActivity m = launch(MenuActivity.class);
		assertTrue(m.m_MP_bgm.isPlaying());

		click(m, R.id.BT_KAKEZAN);

		assertEquals(3, pd.getKind(app));
		// Leaving for the level screen releases the music, which leaves the field null.
		assertNull(m.m_MP_bgm);
		next(m, LevelActivity.class);
	}

	@Test
	public void switchesStoreTheirStateAndDriveMusicAndClickSounds() {
		MenuActivity m = launch(MenuActivity.class);

		click(m, R.id.SW_BGM);
		assertEquals(0, pd.getBGM(app));
		assertNull(m.m_MP_bgm);
		click(m, R.id.SW_BGM);
		assertEquals(1, pd.getBGM(app));
		assertTrue(m.m_MP_bgm.isPlaying());

		click(m, R.id.SW_SOUND);
		assertEquals(0, pd.getSound(app));
		// With sound off, a press creates no player; with sound on, each press creates one more,
		// so the click sound is a new player each time.
		int players = playersCreated;
		click(m, R.id.BT_RESETDATA);
		assertEquals(players, playersCreated);
		click(m, R.id.SW_SOUND);
		assertEquals(1, pd.getSound(app));
		click(m, R.id.BT_RESETDATA);
		assertEquals(players + 1, playersCreated);
	}

	@Test
	public void resetAsksFirstThenClearsScoresProgressAndTitles() {
		SeisekiDBAdapter db = scores();
		db.appendData(1, 1, 95);
		db.close();
		pd.saveMaxKind(app, 2);
		pd.saveMaxLevel(app, 5);
		pd.saveShougou(app, 1, "たしざん きし");
		MenuActivity m = launch(MenuActivity.class);

		click(m, R.id.BT_RESETDATA);
		// The negative button must leave the scores, progress and title as they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(95, best(1, 1));
		assertEquals(5, pd.getMaxLevel(app));
		assertEquals("たしざん きし", pd.getShougou(app, 1));

		click(m, R.id.BT_RESETDATA);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m.getString(R.string.ST_RESETKAKUNIN), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// -1 is what getPoint gives for a missing row. The menu shows the cleared state at once,
		// without being launched again.
		assertEquals(-1, best(1, 1));
		assertEquals(1, pd.getMaxKind(app));
		assertEquals(1, pd.getMaxLevel(app));
		assertEquals("みならい", pd.getShougou(app, 1));
		assertEquals("みならい", text(m, R.id.TV_TASHIZAN_SHOUGOU));
		assertMark(m, R.id.TV_TASHIZAN_SCORE_LEVEL1, MenuView.COLOR_FUGOUKAKU);
	}
}
