/*
 * Runs the title screen, where four buttons open the category picker, open the shop, open an
 * external page, or toggle sound. On creation it starts the decorative animations and sends one
 * analytics event through the application's global tracker. It also requests a banner ad and
 * restores the saved sound setting into Utils.sound, which the sound button flips and saves back.
 * onStart and onStop report the activity to analytics so its visible span is tracked between them.
 */
package net.brimerix.motsmeles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends Activity implements View.OnClickListener {

	Button start, more, shop, sound;
	public static Tracker tracker;
	public static GoogleAnalytics analytics;
	ImageView startView, shopView, moreView, soundView, img1;
	SharedPreferences pref;

	Animation rotateStart, rotateShop, rotateMore, rotateSound, animationIn,
			animationOut;
	ImageView text1, text2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		start = (Button) findViewById(R.id.start_main);
		shop = (Button) findViewById(R.id.shop_main);
		more = (Button) findViewById(R.id.more_main);
		sound = (Button) findViewById(R.id.sound_main);
		startView = (ImageView) findViewById(R.id.startView);
		shopView = (ImageView) findViewById(R.id.shopView);
		moreView = (ImageView) findViewById(R.id.moreView);
		soundView = (ImageView) findViewById(R.id.soundView);
		text1 = (ImageView) findViewById(R.id.text1_main);
		text2 = (ImageView) findViewById(R.id.text2_main);

		// Each spinning image gets its own loaded Animation instance instead of sharing one.
		rotateStart = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateShop = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateMore = AnimationUtils.loadAnimation(this, R.anim.rotate);
		rotateSound = AnimationUtils.loadAnimation(this, R.anim.rotate);

		start.setOnClickListener(this);
		shop.setOnClickListener(this);
		more.setOnClickListener(this);
		sound.setOnClickListener(this);

		startView.startAnimation(rotateStart);
		shopView.startAnimation(rotateShop);
		moreView.startAnimation(rotateMore);
		soundView.startAnimation(rotateSound);

		// Analytics.
		Tracker tracker = ((MyApp) getApplication())
				.getTracker(MyApp.TrackerName.GLOBAL_TRACKER);
		// Build and send an Event.
		tracker.send(new HitBuilders.EventBuilder().setCategory("Game")
				.setAction("Starting game").build());

		// Loading adView
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("E9068F8EB95FBD0E962E28F0ACC954A1").build();

		mAdView.loadAd(adRequest);

		img1 = (ImageView) findViewById(R.id.img);

		animationIn = AnimationUtils
				.loadAnimation(this, R.anim.in_from_rightt);
		animationOut = AnimationUtils.loadAnimation(this, R.anim.out_to_leftt);

		text1.startAnimation(animationOut);
		text2.startAnimation(animationIn);

		// "sound" defaults to true, so a fresh install starts with sound on and shows the on icon.
		pref = this.getSharedPreferences(this.getPackageName(),
				Context.MODE_PRIVATE);
		Utils.sound = pref.getBoolean("sound", true);
		if (Utils.sound) {
			sound.setBackgroundResource(R.drawable.soundon);
		} else {
			sound.setBackgroundResource(R.drawable.soundoff);
		}
	}

	@Override
	public void onClick(View v) {

		// Only the four buttons have this listener, so the image views never reach this switch.
		switch (v.getId()) {

		case R.id.start_main:
			startActivity(new Intent(this, CategoryActivity.class));
			break;
		case R.id.shop_main:
			startActivity(new Intent(this, ShopActivity.class));
			break;
		case R.id.more_main:
			// Hands the URI to whatever app handles ACTION_VIEW for it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://more-games.example/")));
			break;
		case R.id.sound_main:
			// Flips the shared flag and updates the icon. It then saves with commit, which writes
			// synchronously, so the next launch restores the new value.
			Utils.sound = !Utils.sound;
			if (Utils.sound) {
				sound.setBackgroundResource(R.drawable.soundon);
			} else {
				sound.setBackgroundResource(R.drawable.soundoff);
			}
			pref.edit().putBoolean("sound", Utils.sound).commit();
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/** Stop the analytics tracking */
	@Override
	public void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}
}
