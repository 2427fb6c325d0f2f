/*
 * Shows the saved coin balance and adds a fixed bundle of coins when one of the shop buttons is
 * tapped. The balance lives in Utils.coins and also under "coins" in the package-named
 * preferences, the same store CategoryActivity reads, with 90 as the default. Each credit updates
 * both, refreshes the label and shows a confirmation dialog.
 */
package net.brimerix.motsmeles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ShopActivity extends Activity {

	TextView coinView;
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);

		pref = this.getSharedPreferences(this.getPackageName(),
				Context.MODE_PRIVATE);
		// Reloading here keeps Utils.coins in step with the stored value whenever the screen
		// opens.
		Utils.coins = pref.getInt("coins", 90);

		coinView = (TextView) findViewById(R.id.coins_shop);
		coinView.setText("Coins: " + Utils.coins);

		ImageView img1 = (ImageView) findViewById(R.id.text1_shop);
		Animation animation1 = AnimationUtils.loadAnimation(this,
				R.anim.out_to_leftt);
		img1.startAnimation(animation1);
		ImageView img2 = (ImageView) findViewById(R.id.text2_shop);
		Animation animation2 = AnimationUtils.loadAnimation(this,
				R.anim.in_from_rightt);
		img2.startAnimation(animation2);

		Button btn = (Button) findViewById(R.id.back_shop);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Loading adView
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("E9068F8EB95FBD0E962E28F0ACC954A1").build();

		mAdView.loadAd(adRequest);
	}

	/**
	 * Nothing in this code registers this method; its public void(View) form is the one a layout
	 * onClick attribute calls. Each view id maps to an amount, so a balance of 90 plus coins_2500
	 * gives 2590.
	 */
	public void shopButtonClick(View v) {
		switch (v.getId()) {
		case R.id.coins_1000:
			Utils.coins = Utils.coins + 1000;
			showMsgDialog(1000);
			break;
		case R.id.coins_2500:
			Utils.coins = Utils.coins + 2500;
			showMsgDialog(2500);
			break;
		case R.id.coins_6000:
			Utils.coins = Utils.coins + 6000;
			showMsgDialog(6000);
			break;
		case R.id.coins_20000:
			Utils.coins = Utils.coins + 20000;
			showMsgDialog(20000);
			break;
		default:
			break;
		}
		// The save and the label refresh run even for an unknown id, where the balance is
		// unchanged.
		pref.edit().putInt("coins", Utils.coins).commit();
		coinView.setText("Coins: " + Utils.coins);
	}

	/**
	 * Confirms the credited amount in a dialog that its OK button dismisses.
	 */
	private void showMsgDialog(int amount) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Succès")
				.setMessage(amount + " coins ont été ajoutés avec succès")
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();

	}
}
