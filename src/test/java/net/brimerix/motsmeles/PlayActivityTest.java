/*
 * Robolectric tests of a level. Each starts through CategoryActivityTest.play, finds words with
 * locate by searching the grid the screen shows, and taps cells through pick. They cover words
 * found both ways, bad picks, hints, the clock running out, and moving on until a category is
 * cleared.
 */
package net.brimerix.motsmeles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayActivityTest {

	/**
	 * Robolectric's media player needs media info for each source it plays. Every source here is
	 * 1000 ms long with no preparation delay.
	 */
	@Before
	public void setUp() {
		// the device's media player, which plays R.raw.wrong
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Where the word stands in the grid, read in a straight line: {row, col, lastRow, lastCol}. */
	static int[] locate(PlayActivity play, String word) {
		int n = Utils.n;
		// Every start cell is tried in every direction. The end is bounds-checked first, because
		// readLine indexes cells without checks.
		for (int r = 0; r < n; r++)
			for (int c = 0; c < n; c++)
				for (int[] d : WordBoard.DIRECTIONS) {
					int last = word.length() - 1, r2 = r + last * d[0], c2 = c + last * d[1];
					if (r2 >= 0 && c2 >= 0 && r2 < n && c2 < n
							&& word.equals(play.readLine(r, c, r2, c2)))
						return new int[] { r, c, r2, c2 };
				}
		throw new AssertionError(word + " is not in the grid");
	}

	static void pick(PlayActivity play, int row, int col) {
		play.cells[row][col].performClick();
	}

	/** Finds each word still listed by picking its first letter, then its last. */
	static void solve(PlayActivity play) {
		// Works on a copy and skips words already found, for example by a hint or an earlier pick.
		for (String word : new ArrayList<String>(Utils.answers)) {
			if (play.found.contains(word))
				continue;
			int[] at = locate(play, word);
			pick(play, at[0], at[1]);
			pick(play, at[2], at[3]);
		}
	}

	static String words(PlayActivity play) {
		return ((TextView) play.findViewById(R.id.words_play)).getText().toString();
	}

	@Test
	public void playingALevelFindsEachWordAndEndsOnTheSuccessScreen() {
		PlayActivity play = CategoryActivityTest.play(0);
		// A fresh level shows 4:00, and after five idle seconds the clock reads 3:55.
		assertEquals("4:00", ((TextView) play.findViewById(R.id.time_play)).getText().toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("3:55", ((TextView) play.findViewById(R.id.time_play)).getText().toString());

		int[] at = locate(play, "OCEAN");
		// The last letter is picked first, so the word is only found through the reversed reading.
		pick(play, at[2], at[3]);
		pick(play, at[0], at[1]);
		assertTrue(play.found.contains("OCEAN"));
		assertTrue(play.marked[at[0]][at[1]] && play.marked[at[2]][at[3]]);
		assertFalse(words(play).contains("OCEAN"));

		solve(play);
		Intent success = shadowOf(play).getNextStartedActivity();
		assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
		assertNotNull(Utils.bitmap);
		// At least five seconds were spent, so the remaining time is at most the total less 5000
		// ms.
		assertTrue(Utils.remainingTime > 0 && Utils.remainingTime <= Utils.totalTimeInMS - 5000);
	}

	@Test
	public void aWrongPickFindsNothingAndShakes() {
		PlayActivity play = CategoryActivityTest.play(1);
		int[] at = locate(play, "SAUCE");
		pick(play, at[0], at[1]);
		// Ends 4 apart give 4/4 = 1, so the pick stops one short and reads four letters, which is
		// no word either way.
		pick(play, at[2] - (at[2] - at[0]) / 4, at[3] - (at[3] - at[1]) / 4);
		// (0,0) to (1,2) is not a straight line, so readLine refuses it.
		pick(play, 0, 0);
		pick(play, 1, 2);
		assertTrue(play.found.isEmpty());
		assertFalse(play.marked[at[0]][at[1]]);
		assertNotNull(play.board.getAnimation());
		assertNull(shadowOf(play).getNextStartedActivity());
	}

	@Test
	public void aHintCostsThirtyCoinsAndFindsAWord() {
		PlayActivity play = CategoryActivityTest.play(2);
		// One hint costs 30 of the 90 coins, leaving 60 both in the static and in preferences.
		Utils.coins = 90;
		play.hint.performClick();
		assertEquals(60, Utils.coins);
		assertEquals(60, play.getSharedPreferences("net.brimerix.motsmeles",
				Context.MODE_PRIVATE).getInt("coins", 0));
		// The hint reveals the first unfound answer in list order.
		assertEquals(Arrays.asList("SOMME"), play.found);
		assertFalse(words(play).contains("SOMME"));

		// With fewer than 30 coins nothing is taken or found, and a toast says so.
		Utils.coins = 20;
		play.hint.performClick();
		assertEquals(20, Utils.coins);
		assertEquals(1, play.found.size());
		assertEquals("Not enough coins for a hint.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void runningOutOfTimeEndsTheLevel() {
		PlayActivity play = CategoryActivityTest.play(4);
		// Four idle minutes run the whole countdown, ending in the time's-up dialog.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertEquals(0, Utils.remainingTime);
		AlertDialog timeUp = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Time's up!", shadowOf(timeUp).getTitle().toString());
		// Its OK finishes the play screen once the main looper runs the click.
		timeUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(play.isFinishing());
	}

	@Test
	public void continueGoesOnToTheNextLevelThenClearsTheCategory() {
		PlayActivity play = CategoryActivityTest.play(5);
		solve(play);
		Intent request = shadowOf(play).getNextStartedActivity();
		SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, request)
				.setup().get();
		success.findViewById(R.id.continu).performClick();
		assertTrue(success.isFinishing());
		// Even a cancelled result moves on: level index 1 is saved, and the next level's words and
		// 9-wide board are shown.
		shadowOf(play).receiveResult(request, Activity.RESULT_CANCELED, null);
		SharedPreferences pref = play.getSharedPreferences("net.brimerix.motsmeles",
				Context.MODE_PRIVATE);
		assertEquals(1, pref.getInt(Utils.category[5], 0));
		assertEquals("EMISSION  PUBLICITE  REPORTAGE  DIRECT  STUDIO  CAMERA", words(play));
		assertEquals(9, play.cells.length);

		solve(play);
		success = Robolectric.buildActivity(SuccessActivity.class,
				shadowOf(play).getNextStartedActivity()).setup().get();
		View continu = success.findViewById(R.id.continu);
		continu.performClick();
		// On the category's last level, Continue does not shake; it saves 2 and shows the cleared
		// message.
		assertNull(continu.getAnimation());
		assertEquals(2, pref.getInt(Utils.category[5], 0));
		AlertDialog cleared = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This category has been cleared.", shadowOf(cleared).getMessage().toString());
		cleared.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// OK sends the player back to the category screen, clearing the screens above it.
		Intent back = shadowOf(success).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

		CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class, back)
				.setup().get();
		// Picking the cleared category again only shows the completed message.
		categories.findViewById(R.id.tv_channel).performClick();
		assertEquals("You've completed this category.", shadowOf(
				ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
