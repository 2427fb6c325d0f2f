/*
 * Robolectric tests of the category screen. openCategories runs level loading on a held-back
 * executor so the progress dialog can be seen first. play goes on from a picked category to the
 * play screen, and other test classes use both helpers to start from real level data.
 */
package net.brimerix.motsmeles;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

	/**
	 * In Utils.category order, so index i is the button of category i; the first test checks each
	 * label.
	 */
	static final int[] CATEGORY_IDS = { R.id.geography, R.id.food_cooking, R.id.math,
			R.id.animals_birds, R.id.games, R.id.tv_channel, R.id.industry, R.id.auto_tech,
			R.id.shoes_brand };

	/** Opens the category screen with the level data loaded from gamedata.xml afresh. */
	static CategoryActivity openCategories() {
		Utils.hashMap = null;
		// Background work waits on this executor, so setup ends with the progress dialog showing
		// and no data loaded yet.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		background.runAll();
		// Idling the main looper delivers the loader's result, after which the dialog has closed.
		shadowOf(getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return categories;
	}

	/** Picks a category on the category screen and opens the play screen that it starts. */
	static PlayActivity play(int categoryNo) {
		CategoryActivity categories = openCategories();
		categories.findViewById(CATEGORY_IDS[categoryNo]).performClick();
		Intent intent = shadowOf(categories).getNextStartedActivity();
		// The intent from the category click is handed on, so the play screen sees what a real
		// start would give it.
		return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheLevelsAndPagesThroughTheCategories() {
		CategoryActivity categories = openCategories();
		// The data has nine categories, one per button.
		assertEquals(9, Utils.hashMap.size());
		for (int i = 0; i < CATEGORY_IDS.length; i++) {
			assertTrue(Utils.hashMap.containsKey(Utils.category[i]));
			assertEquals(Utils.category[i],
					((TextView) categories.findViewById(CATEGORY_IDS[i])).getText().toString());
		}
		ViewFlipper flipper = (ViewFlipper) categories.findViewById(R.id.viewFlipper);
		View previous = categories.findViewById(R.id.previous);
		View next = categories.findViewById(R.id.next);
		assertEquals(View.INVISIBLE, previous.getVisibility());

		// On the first page previous is hidden. next and nextView each turn one page, so two
		// clicks reach the last page, index 2, where next hides and does nothing.
		next.performClick();
		categories.findViewById(R.id.nextView).performClick();
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, next.getVisibility());
		next.performClick();
		assertEquals(2, flipper.getDisplayedChild());

		// previousLayout and previous each go back one page, landing on the first.
		categories.findViewById(R.id.previousLayout).performClick();
		previous.performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(View.INVISIBLE, previous.getVisibility());
		assertEquals(View.VISIBLE, next.getVisibility());

		categories.findViewById(R.id.back_category).performClick();
		assertTrue(categories.isFinishing());
	}

	@Test
	public void pickingACategoryOpensItsStoredLevel() {
		// Levels are stored under the category's name; here it is level index 1 for category 3.
		RuntimeEnvironment.getApplication().getSharedPreferences("net.brimerix.motsmeles",
				Context.MODE_PRIVATE).edit().putInt(Utils.category[3], 1).commit();
		CategoryActivity categories = openCategories();
		categories.findViewById(R.id.animals_birds).performClick();
		assertEquals(PlayActivity.class.getName(),
				shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, Utils.categoryNo);
		assertEquals(1, Utils.categoryLevel);
		// Category 3 has 2 levels, so index 1 is its last.
		assertEquals(2, Utils.no_of_levels);
		assertEquals(9, Utils.n);
	}

	@Test
	public void aCompletedCategoryShakesAndOpensNothing() {
		// With level 2 stored for category 8, that category counts as completed: it opens no play
		// screen, shakes and shows a message.
		RuntimeEnvironment.getApplication().getSharedPreferences("net.brimerix.motsmeles",
				Context.MODE_PRIVATE).edit().putInt(Utils.category[8], 2).commit();
		CategoryActivity categories = openCategories();
		View shoes = categories.findViewById(R.id.shoes_brand);
		shoes.performClick();
		assertNull(shadowOf(categories).getNextStartedActivity());
		assertNotNull(shoes.getAnimation());
		assertEquals("You've completed this category.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
