/*
 * Robolectric test of the shop. Each coin pack adds its amount to the shown total, confirms with a
 * message and stores the new total under "coins", and back finishes the screen.
 */
package net.brimerix.motsmeles;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	@Test
	public void packsAddCoinsConfirmAndAreRemembered() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		TextView coins = (TextView) shop.findViewById(R.id.coins_shop);
		// 90 coins are shown before any purchase.
		assertEquals("Coins: 90", coins.getText().toString());

		int[] packs = { R.id.coins_1000, R.id.coins_2500, R.id.coins_6000, R.id.coins_20000 };
		int[] amounts = { 1000, 2500, 6000, 20000 };
		// The running total follows each pack: 90, 1090, 3590, 9590, 29590.
		int total = 90;
		for (int i = 0; i < packs.length; i++) {
			shop.findViewById(packs[i]).performClick();
			total += amounts[i];
			assertEquals("Coins: " + total, coins.getText().toString());
			assertEquals(amounts[i] + " coins ont été ajoutés avec succès", shadowOf(
					ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		// The preference holds the same final total, 29590.
		assertEquals(total, shop.getSharedPreferences("net.brimerix.motsmeles",
				Context.MODE_PRIVATE).getInt("coins", 0));

		shop.findViewById(R.id.back_shop).performClick();
		assertTrue(shop.isFinishing());
	}
}
