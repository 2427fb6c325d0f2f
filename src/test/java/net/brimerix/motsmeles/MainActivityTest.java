/*
 * Robolectric tests of the start screen. They cover its animations, banner and analytics event,
 * the sound switch and its stored preference, and the more-games link.
 */
package net.brimerix.motsmeles;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsMenuAnimationsBannerAndSendsEvent() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.create();
		MainActivity main = controller.get();
		assertNotNull(main.findViewById(R.id.text1_main).getAnimation());
		assertNotNull(main.findViewById(R.id.text2_main).getAnimation());
		controller.start().resume().visible();
		assertEquals("Jouer", ((Button) main.findViewById(R.id.start_main)).getText().toString());
		assertNotNull(main.findViewById(R.id.soundView).getAnimation());
		assertNotNull(main.findViewById(R.id.adView));
		// The first Tracker log line holds the event sent at start.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Starting game"));
	}

	@Test
	public void soundFlipsSwapsArtAndIsRemembered() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button sound = (Button) main.findViewById(R.id.sound_main);
		assertTrue(Utils.sound);
		// Sound starts on. One click turns it off, swaps the button art and stores false under
		// "sound".
		assertEquals(R.drawable.soundon, shadowOf(sound.getBackground()).getCreatedFromResId());

		sound.performClick();
		assertFalse(Utils.sound);
		assertEquals(R.drawable.soundoff, shadowOf(sound.getBackground()).getCreatedFromResId());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(
				"net.brimerix.motsmeles", Context.MODE_PRIVATE).getBoolean("sound", true));

		// A fresh screen reads the stored false back into Utils.sound, whatever the static held.
		Utils.sound = true;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(Utils.sound);
		// Utils.sound is static, so it is put back on for later tests.
		Utils.sound = true;
	}

	@Test
	public void moreGamesOpensTheBrowser() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.more_main).performClick();
		Intent browse = shadowOf(main).getNextStartedActivity();
		// The button opens its link in a browser through ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://more-games.example/", browse.getDataString());
	}
}
