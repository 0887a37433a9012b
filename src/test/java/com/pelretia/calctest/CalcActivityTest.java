/*
 * Drives the calculation screen through Robolectric. Each test stores a kind and level through
 * PreferenceData, launches CalcActivity, then presses keypad buttons, touches views or runs timer
 * steps by hand, and checks the texts the screen shows. Helpers take the expected answer from the
 * current question object and collect the text that the question view draws. The tests cancel the
 * activity's own timer and run UpdateTimerTask directly, so time passes only in steps the test
 * chooses. The tests cover answering in all four kinds, the division remainder field, point decay
 * and timeout, music on resume, and the scratch area.
 */
package com.pelretia.calctest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class CalcActivityTest extends AppTest {

	/**
	 * Indexed by digit value, so DIGITS[3] is BT_3; type depends on this order.
	 */
	static final int[] DIGITS = { R.id.BT_0, R.id.BT_1, R.id.BT_2, R.id.BT_3, R.id.BT_4, R.id.BT_5, R.id.BT_6,
			R.id.BT_7, R.id.BT_8, R.id.BT_9 };

	/**
	 * Kind and level are stored before launch so that they are in place when the screen is set up.
	 */
	CalcActivity start(int kind, int level) {
		pd.saveKind(app, kind);
		pd.saveLevel(app, level);
		return launch(CalcActivity.class);
	}

	static void type(CalcActivity c, String digits) {
		for (char d : digits.toCharArray()) {
			// d - '0' turns a character into its digit, so '7' gives 7; a character such as '-'
			// would give -3 and fall outside the array.
			click(c, DIGITS[d - '0']);
		}
	}

	static String answer(CalcActivity c) {
		// For division this first answer joins quotient and remainder with "rem", as the split in
		// the division test shows.
		return c.m_TestView.m_procQA.m_currentQA.getAnswers().get(0);
	}

	/** What the question view draws. */
	static String drawn(CalcActivity c) {
		StringBuilder text = new StringBuilder();
		// Only drawText is overridden, so drawing the view collects every string it draws, in
		// order.
		c.findViewById(R.id.V_QV).draw(new Canvas() {
			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				text.append(s);
			}
		});
		return text.toString();
	}

	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tick(CalcActivity c, int times) {
		for (int i = 0; i < times; i++) {
			// Each run stands for one timer step of 100 ms; idle then runs the work the step
			// posted to the main looper, so the views are updated before the test reads them.
			c.new UpdateTimerTask().run();
		}
		idle();
	}

	@Test
	public void eachKindAsksItsQuestionAndJudgesTheKeypadAnswer() {
		// Index kind - 1 maps kinds 1 to 4 onto their operator.
		String[] signs = { " + ", " - ", " × ", " ÷ " };
		for (int kind = 1; kind <= 4; kind++) {
			CalcActivity c = start(kind, 1);
			String question = c.m_TestView.m_procQA.GetQuestion();
			assertTrue(question, question.contains(signs[kind - 1]));
			assertEquals(question, drawn(c));
			assertEquals("もんだい 1", text(c, R.id.TV_MONDAI));
			String right = answer(c);

			// Typing 98 and deleting once leaves 9, so delete drops only the last digit.
			type(c, "98");
			click(c, R.id.BT_DEL);
			assertEquals("9", text(c, R.id.TV_ANSWER));
			click(c, R.id.BT_CLEAR);
			assertEquals("", text(c, R.id.TV_ANSWER));
			// A wrong answer one digit longer than the right one: right "7" gives "71".
			type(c, right + "1");
			assertEquals(right + "1", text(c, R.id.TV_ANSWER));
			click(c, R.id.BT_SUBMIT);
			assertEquals(c.getString(R.string.ST_ERROR), text(c, R.id.TV_MESSAGE));
			assertEquals(question, c.m_TestView.m_procQA.GetQuestion());
			assertEquals("", text(c, R.id.TV_ANSWER));

			// Read before the right answer is sent, so that the score it adds can be compared with
			// the points shown at that moment.
			String points = text(c, R.id.TV_CURRENTSCORE);
			type(c, right);
			click(c, R.id.BT_SUBMIT);
			assertEquals(c.getString(R.string.ST_OK), text(c, R.id.TV_MESSAGE));
			assertEquals(points, text(c, R.id.TV_SCORE));
			assertEquals("もんだい 2", text(c, R.id.TV_MONDAI));
			assertNotEquals(question, c.m_TestView.m_procQA.GetQuestion());
		}
	}

	@Test
	public void divisionSwitchesToTheRemainderAndJudgesQuotientAndRemainder() {
		CalcActivity c = start(4, 3);
		// The test needs this answer to contain "rem", or right[1] would not exist.
		String[] right = answer(c).split("rem");
		type(c, right[0]);
		click(c, R.id.BT_CHANGE);
		type(c, right[1]);
		assertEquals(right[0], text(c, R.id.TV_ANSWER));
		assertEquals(right[1], text(c, R.id.TV_AMARI));
		click(c, R.id.BT_SUBMIT);
		assertEquals(c.getString(R.string.ST_OK), text(c, R.id.TV_MESSAGE));

		right = answer(c).split("rem");
		// The order is reversed here: touching the remainder field first selects it, and touching
		// the answer field switches back, so selection by touch is checked as well as by
		// BT_CHANGE.
		touch(c.findViewById(R.id.TV_AMARI), MotionEvent.ACTION_DOWN, 0, 0);
		type(c, right[1]);
		touch(c.findViewById(R.id.TV_ANSWER), MotionEvent.ACTION_DOWN, 0, 0);
		type(c, right[0]);
		assertEquals(right[1], text(c, R.id.TV_AMARI));
		click(c, R.id.BT_SUBMIT);
		assertEquals("もんだい 3", text(c, R.id.TV_MONDAI));
	}

	@Test
	public void timerLowersThePointsTimesOutAndEndsTheTestOnTheResultScreen() {
		CalcActivity c = start(1, 1);
		// With the real timer stopped, only tick counts; letTimePass lets any running animation
		// end first.
		c.m_timer.cancel();
		letTimePass(1000);
		TestView t = c.m_TestView;
		ProgressBar bar = (ProgressBar) c.findViewById(R.id.PB_TIMEOUT);

		// Ticks until 5000 ms are left: with a limit of 15000 ms this is (15000 - 5000) / 100 =
		// 100 ticks. The 50 further ticks use up those 5000 ms, and one more tick times the
		// question out.
		tick(c, (t.m_nowtimeoutmsec - 5000) / 100);
		assertEquals("5", text(c, R.id.TV_CURRENTSCORE));
		assertEquals(5000, bar.getProgress());
		tick(c, 50);
		assertEquals("1", text(c, R.id.TV_CURRENTSCORE));
		tick(c, 1);
		assertEquals(c.getString(R.string.ST_TIMEOUT), text(c, R.id.TV_MESSAGE));
		assertEquals("もんだい 2", text(c, R.id.TV_MONDAI));
		assertEquals("10", text(c, R.id.TV_CURRENTSCORE));
		assertEquals(bar.getMax(), bar.getProgress());

		// Questions 2 to 9 are answered with no ticks between them, so each of the eight keeps the
		// full 10 points shown on a fresh question. With the first and tenth questions timed out,
		// the stored point is 8 × 10 = 80.
		for (int n = 2; n <= 9; n++) {
			type(c, answer(c));
			click(c, R.id.BT_SUBMIT);
		}
		letTimePass(1000);
		tick(c, 101);
		assertEquals(80, pd.getPoint(app));
		next(c, ResultActivity.class);
	}

	@Test
	public void resumingReleasesThePausedMusicAndPlaysAnew() {
		// The controller is built here and not through launch, so that the test can pause and
		// resume it.
		ActivityController<CalcActivity> controller = Robolectric.buildActivity(CalcActivity.class);
		CalcActivity c = show(controller);
		MediaPlayer paused = c.m_MP_bgm;
		controller.pause().resume();
		// ShadowMediaPlayer reaches END once a player is released, so the old player is gone and a
		// new one plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		assertTrue(c.m_MP_bgm.isPlaying());
	}

	@Test
	public void theScratchAreaKeepsStrokesUntilAllDelete() {
		CalcActivity c = start(1, 1);
		// The scratch area is found by its type among the children of the keypad's parent.
		ViewGroup screen = (ViewGroup) c.findViewById(R.id.TL_BUTTON).getParent();
		DrawView scratch = null;
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof DrawView) {
				scratch = (DrawView) screen.getChildAt(i);
			}
		}
		// Each down, move and up sequence adds one path, so two strokes leave two.
		for (int stroke = 0; stroke < 2; stroke++) {
			touch(scratch, MotionEvent.ACTION_DOWN, 10, 10);
			touch(scratch, MotionEvent.ACTION_MOVE, 40, 20);
			touch(scratch, MotionEvent.ACTION_UP, 60, 30);
		}
		assertEquals(2, scratch.m_pathlist.size());
		scratch.AllDelete();
		assertEquals(0, scratch.m_pathlist.size());
	}
}
