/*
 * Shows the end-of-puzzle screen: the picture held in Utils.bitmap, the coins and the elapsed
 * time, with buttons to continue, share or save a snapshot of the screen. Sharing and saving both
 * capture successLayout with the share buttons hidden and write it as a JPEG on external storage.
 * Sharing reuses one fixed file and hands its file URI to an ACTION_SEND intent, while saving runs
 * in an AsyncTask that writes a new timestamped file. Continue either finishes the activity or,
 * after the last level of a category, stores progress and returns to CategoryActivity.
 */
package net.brimerix.motsmeles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SuccessActivity extends Activity implements View.OnClickListener {

	ImageView resultView, fbView, twView, emailView, saveView, mmsView;
	Button continu, facebook, twitter, email, save, mms;
	Animation rotate, shake;
	RelativeLayout successLayout;
	LinearLayout shareLayout;
	SharedPreferences pref;
	TextView timeView, coinView;
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	/**
	 * Indexed by the position argument of checkInstalledApp and shareImage: the facebook, twitter
	 * and email buttons pass 0, 1 and 2.
	 */
	String[] appPackage = { "com.facebook.katana", "com.twitter.android",
			"com.google.android.gm" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_activity);
		successLayout = (RelativeLayout) findViewById(R.id.successLayout);
		shareLayout = (LinearLayout) findViewById(R.id.sharelayout_success);
		resultView = (ImageView) findViewById(R.id.resultView);
		facebook = (Button) findViewById(R.id.facebook);
		twitter = (Button) findViewById(R.id.twitter);
		email = (Button) findViewById(R.id.email);
		save = (Button) findViewById(R.id.save);
		mms = (Button) findViewById(R.id.mms);
		continu = (Button) findViewById(R.id.continu);
		timeView = (TextView) findViewById(R.id.timeViewSuccess);
		coinView = (TextView) findViewById(R.id.coinsViewSuccess);
		fbView = (ImageView) findViewById(R.id.fbView);
		twView = (ImageView) findViewById(R.id.twView);
		emailView = (ImageView) findViewById(R.id.emailView);
		saveView = (ImageView) findViewById(R.id.saveView);
		mmsView = (ImageView) findViewById(R.id.mmsView);

		// An analytics event is sent each time this screen is created.
		Tracker tracker = ((MyApp) getApplication())
				.getTracker(MyApp.TrackerName.GLOBAL_TRACKER);
		tracker.send(new HitBuilders.EventBuilder().setCategory("Game")
				.setAction("Starting game").build());

		resultView.setImageBitmap(Utils.bitmap);
		rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		fbView.startAnimation(rotate);
		twView.startAnimation(rotate);
		emailView.startAnimation(rotate);
		saveView.startAnimation(rotate);
		mmsView.startAnimation(rotate);
		continu.setOnClickListener(this);
		facebook.setOnClickListener(this);
		twitter.setOnClickListener(this);
		email.setOnClickListener(this);
		save.setOnClickListener(this);
		mms.setOnClickListener(this);
		coinView.setText(Utils.coins + "");
		// Elapsed time is the full countdown minus what was left, truncated to whole seconds:
		// 240000 - 157000 = 83000 ms gives 83 s, shown as 1:23.
		int secs = (int) ((Utils.totalTimeInMS - Utils.remainingTime) / 1000);
		final int minutes = secs / 60;
		secs = secs % 60;
		timeView.setText(String.format("%d:%02d", minutes, secs));

		ImageView txt1 = (ImageView) findViewById(R.id.text1_success);
		Animation outToLeft = AnimationUtils.loadAnimation(this,
				R.anim.out_to_leftt);
		txt1.startAnimation(outToLeft);
		ImageView txt2 = (ImageView) findViewById(R.id.text2_success);
		Animation inFromRight = AnimationUtils.loadAnimation(this,
				R.anim.in_from_rightt);
		txt2.startAnimation(inFromRight);
	}

	/**
	 * Back presses are ignored, so the screen is left only through the continue button or the
	 * cleared-category dialog.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onClick(View v) {
		// Starts true and is cleared only by branches that carried out an action, so a missing app
		// or an unhandled view id makes the button shake and maybe play a sound.
		boolean wrong = true;
		switch (v.getId()) {
		case R.id.continu:
			// categoryLevel is zero-based: with 10 levels, finishing level 9 clears the category;
			// any other level just finishes and returns to the previous screen.
			if (Utils.no_of_levels == (Utils.categoryLevel + 1)) {
				Utils.categoryLevel++;
				pref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
				// Progress is stored under the category's name, looked up from Utils.category by
				// categoryNo; commit writes synchronously.
				pref.edit()
						.putInt(Utils.category[Utils.categoryNo],
								Utils.categoryLevel).commit();
				AlertDialog alert = new AlertDialog.Builder(this)
						.setTitle("Good job!")
						.setMessage("This category has been cleared.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent i = new Intent(
												SuccessActivity.this,
												CategoryActivity.class);
										// If CategoryActivity is already in the back stack, the
										// activities above it are removed, so the player lands
										// back on the category list.
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
									}
								}).create();
				alert.show();
				wrong = false;
			} else {
				finish();
				wrong = false;
			}
			break;
		case R.id.facebook:
			// When the app is missing, checkInstalledApp shows its own toast and wrong stays true,
			// so the button also shakes.
			if (checkInstalledApp(0)) {
				Uri uri = getShareUri();
				shareImage(uri, 0);
				wrong = false;
			}
			break;
		case R.id.twitter:
			if (checkInstalledApp(1)) {
				Uri uri = getShareUri();
				shareImage(uri, 1);
				wrong = false;
			}

			break;
		case R.id.email:
			if (checkInstalledApp(2)) {
				Uri uri = getShareUri();
				shareImage(uri, 2);
				wrong = false;
			}

			break;
		case R.id.save:
			// Saving needs no installed app, so it always counts as a valid action.
			new SaveImageTask().execute();
			wrong = false;
			break;
		case R.id.mms:
			// No package is set for MMS, so no install check is made and the system picks the
			// handling app.
			Uri uri = getShareUri();
			shareViaMMS(uri);
			wrong = false;
			break;
		default:
			break;
		}
		if (wrong) {
			v.startAnimation(shake);
			if (Utils.sound) {
				MediaPlayer mplayer = MediaPlayer.create(this, R.raw.wrong);
				// The player releases itself when playback ends, so each press creates and frees
				// its own instance.
				mplayer.setOnCompletionListener(MediaPlayer::release);
				mplayer.start();
			}

		}
	}

	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent; that case logs,
	 * shows a toast and returns false.
	 */
	private boolean checkInstalledApp(int position) {
		boolean appInstalled = false;
		try {
			getPackageManager().getApplicationInfo(appPackage[position],
					0);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
			Log.e(getClass().getSimpleName(), e.toString());
			String message = "Application is not installed on this device.";
			Toast.makeText(SuccessActivity.this, message, Toast.LENGTH_SHORT)
					.show();
		}
		return appInstalled;
	}

	private Uri getShareUri() {
		// The share buttons are hidden only while the drawing cache is built, so they do not
		// appear in the captured image.
		shareLayout.setVisibility(View.INVISIBLE);
		successLayout.buildDrawingCache();
		Bitmap finalImage = Bitmap.createBitmap(successLayout
				.getDrawingCache());
		shareLayout.setVisibility(View.VISIBLE);
		File path = Environment.getExternalStorageDirectory();
		// Every share writes the same file name at the root of external storage, overwriting the
		// previous snapshot.
		File file = new File(path, getString(R.string.app_name) + ".jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A null result is passed on unchanged by the callers into the intent's stream extra.
			return null;
		}
		BufferedOutputStream bos = new BufferedOutputStream(fOut);
		if (finalImage != null) {
			finalImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			// The pixel memory is released once the JPEG has been written to the stream.
			finalImage.recycle();
		} else
			Log.e("Bitmap result:", "null");
		try {
			bos.flush();
			bos.close();
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri uri = Uri.parse("file://" + file.getAbsolutePath());
		return uri;
	}

	private void shareImage(Uri uri, int position) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		String link = "https://play.google.com/store/apps/details?id="
				+ getPackageName();
		share.putExtra(Intent.EXTRA_TEXT, "Try this game. It's awesome. "
				+ link);
		share.putExtra(Intent.EXTRA_SUBJECT, "Crazy Word Search Game");
		// Restricting the intent to one package sends the share straight to that app instead of
		// showing a chooser.
		share.setPackage(appPackage[position]);
		startActivity(share);
	}

	void shareViaMMS(Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			String link = "https://play.google.com/store/apps/details?id="
					+ getPackageName();
			// The sms_body extra carries the invitation text for messaging apps; on any exception
			// a second intent with only the image is started.
			intent.putExtra("sms_body", "Try this game. It's awesome. " + link);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/png");
			startActivity(intent);
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.toString());
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/png");
			startActivity(intent);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start and stop are reported to analytics so screen sessions are tracked; the stop report
		// is sent before super.onStop().
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		super.onStop();
	}

	// ----------------------------Save Image------------------------------
	private class SaveImageTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Filled in separate phases: bmp on the UI thread in onPreExecute, image and success in
		 * doInBackground, all read in onPostExecute.
		 */
		Bitmap bmp;
		File image;
		ProgressDialog progressDialog;
		boolean success;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(SuccessActivity.this, null,
					"Please wait...");
			shareLayout.setVisibility(View.INVISIBLE);
			// The snapshot is taken here rather than in doInBackground because views must be
			// touched on the UI thread.
			successLayout.buildDrawingCache();
			bmp = Bitmap.createBitmap(successLayout.getDrawingCache());
			shareLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			File myDirectory = Environment.getExternalStorageDirectory();
			String destination = getString(R.string.app_name);
			File dir = new File(myDirectory, destination);
			dir.mkdirs();
			// The file name is the current time in milliseconds, so successive saves create new
			// files inside a folder named after the app.
			image = new File(myDirectory + "/" + destination + "/",
					System.currentTimeMillis() + ".jpg");
			// Becomes true only if compressing, flushing and closing all complete without an
			// exception.
			success = false;
			FileOutputStream outStream;
			try {
				outStream = new FileOutputStream(image);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				Log.e("SaveActivity", "Success in saving...");
				outStream.flush();
				outStream.close();
				success = true;
			} catch (FileNotFoundException e) {
				Log.d("Error", e.toString());
			} catch (IOException e) {
				Log.d("Error", e.toString());
			}
			if (success) {
				Log.e("SaveActivity", "Success->Toast");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The media scanner is told about the new file only while the progress dialog is still
			// showing, so it shows up in gallery apps.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(image)));
			}
			String message = success ? "File saved at: " + image.toString()
					: "Error during image saving";
			Toast.makeText(SuccessActivity.this, message, Toast.LENGTH_LONG)
					.show();
		}
	}
}
