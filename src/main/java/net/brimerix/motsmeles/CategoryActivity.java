/*
 * Shows a paged category picker and decides, for each tapped category, whether to launch
 * PlayActivity or report the category finished. onCreate wires every arrow button, arrow image,
 * arrow layout and category label to the single onClick, and reads the coin balance into Utils.
 * When Utils.hashMap cannot be sized, it loads the gamedata.xml asset through GetDatafromXmlTask.
 * That task parses the plist on a background thread into Utils.hashMap, which checkLevelCompleted
 * then reads by category name. The chosen category, its saved level and the derived grid size are
 * passed on only through static Utils fields.
 */
package net.brimerix.motsmeles;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class CategoryActivity extends Activity implements View.OnClickListener {

	Button previous, next, back;
	SharedPreferences pref;
	TextView geography, food, math, animal_birds, games, tv_channel, industry,
			auto_tech, shoes_brand;
	ViewFlipper viewFlipper;
	/**
	 * Holds the asset text read by getdataFromPlist; lines are appended without separators, and
	 * the whole buffer is parsed afterwards.
	 */
	StringBuffer fileData = new StringBuffer(1024);
	Animation rotate;
	ImageView preView, nextView;
	RelativeLayout prevLayout, nextLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_category);
		previous = (Button) findViewById(R.id.previous);
		next = (Button) findViewById(R.id.next);
		back = (Button) findViewById(R.id.back_category);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		preView = (ImageView) findViewById(R.id.previousView);
		nextView = (ImageView) findViewById(R.id.nextView);
		rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
		prevLayout = (RelativeLayout) findViewById(R.id.previousLayout);
		nextLayout = (RelativeLayout) findViewById(R.id.nextLayout);

		// Both arrow images share one rotate Animation, which the back branch later cancels and
		// resets.
		preView.startAnimation(rotate);
		nextView.startAnimation(rotate);

		ImageView img1 = (ImageView) findViewById(R.id.text1_category);
		Animation animation1 = AnimationUtils.loadAnimation(this,
				R.anim.out_to_leftt);
		img1.startAnimation(animation1);
		ImageView img2 = (ImageView) findViewById(R.id.text2_category);
		Animation animation2 = AnimationUtils.loadAnimation(this,
				R.anim.in_from_rightt);
		img2.startAnimation(animation2);

		// The arrow layouts, buttons and images all route to the same two branches in onClick, so
		// tapping any of the three pages the flipper.
		nextLayout.setOnClickListener(this);
		prevLayout.setOnClickListener(this);

		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		nextView.setOnClickListener(this);
		preView.setOnClickListener(this);
		back.setOnClickListener(this);
		// The preferences file is named after the package. ShopActivity uses the same file and
		// "coins" key, and both start from 90 when nothing is saved.
		pref = this.getSharedPreferences(this.getPackageName(),
				Context.MODE_PRIVATE);
		Utils.coins = pref.getInt("coins", 90);

		geography = (TextView) findViewById(R.id.geography);
		food = (TextView) findViewById(R.id.food_cooking);
		math = (TextView) findViewById(R.id.math);
		animal_birds = (TextView) findViewById(R.id.animals_birds);
		games = (TextView) findViewById(R.id.games);
		tv_channel = (TextView) findViewById(R.id.tv_channel);
		industry = (TextView) findViewById(R.id.industry);
		auto_tech = (TextView) findViewById(R.id.auto_tech);
		shoes_brand = (TextView) findViewById(R.id.shoes_brand);

		geography.setOnClickListener(this);
		food.setOnClickListener(this);
		math.setOnClickListener(this);
		animal_birds.setOnClickListener(this);
		games.setOnClickListener(this);
		tv_channel.setOnClickListener(this);
		industry.setOnClickListener(this);
		auto_tech.setOnClickListener(this);
		shoes_brand.setOnClickListener(this);
		// Loading starts only when size() throws, as it does on a null map. A non-null map skips
		// loading even when it is empty, and it only logs when it has entries.
		try {
			if (Utils.hashMap.size() != 0)
				Log.e("Check Hashmap:", "Hashmap");
		} catch (Exception e) {
			Log.e("Error:", e.toString());
			new GetDatafromXmlTask().execute("gamedata.xml");
		}
		// Loading adView
		AdView mAdView = (AdView) findViewById(R.id.adView);
		// The request marks one device as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("E9068F8EB95FBD0E962E28F0ACC954A1").build();

		mAdView.loadAd(adRequest);
	}

	@Override
	public void onClick(View v) {
		boolean flag = false;
		boolean isCompleted = false;

		if (v == previous || v == preView || v == prevLayout) {
			// A hidden arrow means there is no page in that direction, so taps on its image or
			// layout are ignored as well.
			if (previous.getVisibility() == View.VISIBLE) {
				next.setVisibility(View.VISIBLE);
				// n is the index before moving back. When it is 1, the flipper now shows child 0,
				// so the previous arrow is hidden.
				int n = viewFlipper.getDisplayedChild();

				viewFlipper.setInAnimation(this, R.anim.in_from_left);
				viewFlipper.setOutAnimation(this, R.anim.out_to_right);
				viewFlipper.showPrevious();
				if (n == 1)
					previous.setVisibility(View.INVISIBLE);
			}

		} else if (v == next || v == nextView || v == nextLayout) {
			if (next.getVisibility() == View.VISIBLE) {

				previous.setVisibility(View.VISIBLE);

				// nn is the index before moving on. With 3 pages, going from 1 to 2 gives nn + 1 =
				// 2 = getChildCount() - 1, so the next arrow is hidden on the last page.
				int nn = viewFlipper.getDisplayedChild();

				viewFlipper.setInAnimation(this, R.anim.in_from_right);
				viewFlipper.setOutAnimation(this, R.anim.out_to_left);
				viewFlipper.showNext();

				if (nn + 1 == viewFlipper.getChildCount() - 1) {
					next.setVisibility(View.INVISIBLE);
				}
			}

		} else if (v == back) {
			finish();
			rotate.cancel();
			rotate.reset();
		} else if (v == geography) {
			// Each category branch stores its index and reads its saved level under the category's
			// name, defaulting to 0. It then calls checkLevelCompleted, which also sets Utils.n
			// when the level is unfinished.
			Utils.categoryNo = 0;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else if (v == food) {
			Utils.categoryNo = 1;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else if (v == math) {
			Utils.categoryNo = 2;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else if (v == animal_birds) {
			Utils.categoryNo = 3;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else if (v == games) {
			Utils.categoryNo = 4;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else if (v == tv_channel) {
			Utils.categoryNo = 5;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else if (v == industry) {
			Utils.categoryNo = 6;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else if (v == auto_tech) {
			Utils.categoryNo = 7;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		} else {
			Utils.categoryNo = 8;
			Utils.categoryLevel = pref.getInt(Utils.category[Utils.categoryNo],
					0);
			isCompleted = checkLevelCompleted(
					Utils.category[Utils.categoryNo], Utils.categoryLevel);
			flag = true;
		}

		// The Intent carries no extras, so the selection travels only in the static Utils fields
		// set above.
		if (flag && !isCompleted) {
			startActivity(new Intent(this, PlayActivity.class));
		}

		// A finished category shakes the tapped label and shows a dialog. The dialog is not
		// cancelable, so only its Ok button closes it.
		if (isCompleted) {
			Animation shake = AnimationUtils
					.loadAnimation(this, R.anim.shake);
			v.startAnimation(shake);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("You've completed this category.")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();
								}
							}).setCancelable(false);

			builder.create().show();
		}
	}

	/**
	 * Shows a progress dialog on the UI thread, parses the named asset off that thread, then
	 * dismisses the dialog. The isShowing check skips a dialog that is already gone.
	 */
	class GetDatafromXmlTask extends AsyncTask<String, Void, Void> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(CategoryActivity.this,
					"Chargement des données", "Attendez S'il vous plaît...");
		}

		@Override
		protected Void doInBackground(String... params) {
			getdataFromPlist(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog.isShowing())
				dialog.dismiss();
		}
	}

	/**
	 * Reads the asset line by line into fileData, then parses the text as a plist. The root is
	 * cast to HashMap and stored as Utils.hashMap. Read and parse failures are only printed, and
	 * parsing still runs after a read failure on whatever text was buffered.
	 */
	void getdataFromPlist(String filename) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					getAssets().open(filename)));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				fileData.append(inputLine);
			}
			in.close();
			Log.e("Xml is:", fileData.toString());

		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("Test:", "1");
		try {
			Utils.hashMap = (HashMap) Plist.objectFromXml(fileData.toString());
			Log.e("Test:", "2");
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the category's level list in Utils.hashMap and records its size in
	 * Utils.no_of_levels. A saved level equal to that size counts as finished. Levels are indexed
	 * from 0, so with 5 levels the saved values 0 to 4 are playable and 5 means done.
	 */
	static boolean checkLevelCompleted(String categoryName, int categoryLevel) {

		Object[] categoryObj = null;
		ArrayList category = (ArrayList) Utils.hashMap.get(categoryName);
		try {
			categoryObj = category.toArray();
			Utils.no_of_levels = categoryObj.length;
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d(categoryName,
				"++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		Log.e("Check:", categoryLevel + " = " + Utils.no_of_levels);

		if (categoryLevel == Utils.no_of_levels) {
			return true;
		} else {
			// The unfinished level's entry holds nRow and nCol as strings, and the smaller becomes
			// Utils.n: nRow "8" and nCol "10" give n = 8.
			HashMap subHashMap = (HashMap) categoryObj[categoryLevel];
			int row = Integer.parseInt((String) subHashMap.get("nRow"));
			int col = Integer.parseInt((String) subHashMap.get("nCol"));
			Utils.n = (row <= col) ? row : col;
			return false;
		}
	}

}
