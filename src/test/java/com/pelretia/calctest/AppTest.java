package com.pelretia.calctest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Robolectric as the phone: it tells MediaPlayer what each sound is, and brings screens up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Context app;
	PreferenceData pd = new PreferenceData();
	/** How many players the app has created: the host is asked about each one's sound. */
	int playersCreated;
	/** The screen brought up last: the one that the test is using. */
	ActivityController<?> showing;

	@Before
	public void host() {
		app = RuntimeEnvironment.getApplication();
		// Every sound gets a length of 1000 ms and no preparation delay. The provider is asked
		// once per data source, so the count follows the players made.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			playersCreated++;
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	/**
	 * Ends the screen brought up last through the app's own lifecycle, as a phone would: pause,
	 * stop and destroy, as far as its state needs. So a test screen's timer stops posting to the
	 * looper.
	 */
	@After
	public void endScreen() {
		if (showing != null) {
			showing.close();
		}
	}

	/** Brings a screen up once the one before it is ended: no test goes back to that one. */
	<T extends Activity> T show(ActivityController<T> controller) {
		// Only one screen is live at a time. Otherwise an earlier screen's timer would still post
		// work to the same looper.
		endScreen();
		showing = controller;
		controller.setup();
		// setup gives the window no focus, and screens size their views when focus arrives.
		controller.windowFocusChanged(true);
		// Runs work the screen posted while starting, so its views hold their first state.
		idle();
		return controller.get();
	}

	<T extends Activity> T launch(Class<T> screen) {
		return show(Robolectric.buildActivity(screen));
	}

	/** Checks that from asked for the screen to, and brings it up with that intent. */
	<T extends Activity> T next(Activity from, Class<T> to) {
		// Each call takes the started intent off the queue. If no screen was started, it is null
		// and the next line fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		// Building with the same intent keeps its extras for the next screen.
		return show(Robolectric.buildActivity(to, intent));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the clock run on, so that animations end. */
	static void letTimePass(int msec) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(msec));
	}

	SeisekiDBAdapter scores() {
		return new SeisekiDBAdapter(app).open();
	}

	/** The best score stored for a kind and level. */
	int best(int kind, int level) {
		SeisekiDBAdapter db = scores();
		// A kind and level with no stored row gives -1.
		int point = db.getPoint(kind, level);
		db.close();
		return point;
	}
}
