/*
 * Checks the rules beneath the screens: the question generator for every kind and level, the score
 * table, and the stored settings. solve works answers out from the question text alone, so each
 * answer the generator accepts is compared with a separate computation. A single launched screen
 * supplies the TestView whose generator is rebuilt for each kind and level.
 */
package com.pelretia.calctest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RulesTest extends AppTest {

	/** The answer a question asks for, worked out from its text. */
	static String solve(String question) {
		// "17 ÷ 5" gives "3rem2", and "20 ÷ 5" gives "4" with no remainder part.
		if (question.contains(" ÷ ")) {
			String[] n = question.split(" ÷ ");
			int a = Integer.parseInt(n[0]), b = Integer.parseInt(n[1]);
			return (a / b) + (a % b > 0 ? "rem" + (a % b) : "");
		}
		if (question.contains(" × ")) {
			int product = 1;
			for (String n : question.split(" × ")) {
				product *= Integer.parseInt(n);
			}
			return Integer.toString(product);
		}
		// Other questions alternate numbers and signs: "12 - 5 + 3" gives 10.
		String[] terms = question.split(" ");
		int sum = Integer.parseInt(terms[0]);
		for (int i = 1; i < terms.length; i += 2) {
			sum += (terms[i].equals("+") ? 1 : -1) * Integer.parseInt(terms[i + 1]);
		}
		return Integer.toString(sum);
	}

	@Test
	public void everyLevelRowGivesAFullTestOfDifferentRightlyAnsweredQuestions() {
		int[] tables = { R.array.TASHIZAN, R.array.HIKIZAN, R.array.KAKEZAN, R.array.WARIZAN };
		String[] signs = { "+", "-", "×", "÷" };
		CalcActivity c = launch(CalcActivity.class);
		TestView t = c.m_TestView;
		for (int kind = 1; kind <= 4; kind++) {
			String[] rows = app.getResources().getStringArray(tables[kind - 1]);
			// One row per level, split on commas; row[2] equal to "1" marks a division level whose
			// answers have remainders.
			assertEquals(8, rows.length);
			for (int level = 1; level <= 8; level++) {
				pd.saveKind(app, kind);
				pd.saveLevel(app, level);
				// init runs again after each kind and level is stored, so one screen serves all 32
				// rows.
				t.init(false);
				String[] row = rows[level - 1].split(",");
				Set<String> asked = new HashSet<String>();
				for (int n = 0; n < 10; n++) {
					t.m_procQA.PrepareNextQandA();
					String question = t.m_procQA.GetQuestion();
					String where = kind + "-" + level + ": " + question;
					// HashSet.add returns false for a repeat, so the ten questions of a test must
					// all differ.
					assertTrue(where, asked.add(question));
					// a zero term of a subtraction keeps the plus sign that GetQandA gives it
					for (String word : (kind == 2 ? question.replace("+ 0", "- 0") : question).split(" ")) {
						assertTrue(where, word.matches("[0-9]+") || word.equals(signs[kind - 1]));
					}
					String right = solve(question);
					assertTrue(where, t.m_procQA.isCorrect(right));
					assertTrue(where, !right.startsWith("-"));
					if (kind == 4) {
						assertEquals(where, row[2].equals("1"), right.contains("rem"));
					}
				}
			}
		}
	}

	@Test
	public void scoresAreMinusOneWhenMissingAndOneRowPerKindAndLevel() {
		// A missing row reads as -1, and replaceOneData overwrites an existing row. getPoints
		// lists all eight levels of kind 1, with -1 where there is no row.
		SeisekiDBAdapter db = scores();
		assertEquals(-1, db.getPoint(1, 1));
		db.appendData(1, 1, 50);
		db.appendData(1, 2, 60);
		db.replaceOneData(1, 1, 70);
		assertEquals(70, db.getPoint(1, 1));
		assertEquals(new ArrayList<Integer>(Arrays.asList(70, 60, -1, -1, -1, -1, -1, -1)), db.getPoints(1, 1, 8));
		assertEquals(-1, db.getPoint(2, 1));
		try {
			// A second row for the same kind and level breaks a constraint, and the table keeps
			// its two rows.
			db.appendData(1, 1, 80);
			fail("a second row for 1_1");
		} catch (SQLiteConstraintException expected) {
		}
		Cursor rows = db.mDB.query(SeisekiDBAdapter.TB_NAME, null, null, null, null, null, null);
		assertEquals(2, rows.getCount());
		rows.close();
		db.close();
	}

	@Test
	public void settingsStartWithMusicAndSoundOnTheFirstLevelAndTheDefaultTitles() {
		// These values hold before anything is stored. allReset brings the titles back to the
		// default but leaves the music setting at 0.
		assertEquals(1, pd.getBGM(app));
		assertEquals(1, pd.getSound(app));
		assertEquals(1, pd.getMaxKind(app));
		assertEquals(1, pd.getMaxLevel(app));
		for (int kind = 1; kind <= 4; kind++) {
			assertEquals("みならい", pd.getShougou(app, kind));
		}
		pd.saveBGM(app, 0);
		pd.saveShougou(app, 4, "わりざん きし");
		pd.allReset(app);
		assertEquals(0, pd.getBGM(app));
		assertEquals("みならい", pd.getShougou(app, 4));
	}
}
