/*
 * Runs one word-search level. startLevel lays out an n-by-n grid of tappable letters from
 * WordBoard and starts a countdown. onClick takes taps in pairs and reads each pair as a line
 * through readLine, and markFound colours any listed word it finds. The level, coins, answers,
 * grid size and time left are Utils statics shared with the other screens. A full solve starts
 * SuccessActivity, and its result leads on to the next level.
 */
package net.brimerix.motsmeles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayActivity extends Activity implements View.OnClickListener {

	static final int HINT_COINS = 30;
	static final int PICKED_COLOR = Color.rgb(21, 101, 192);
	static final int FOUND_COLOR = Color.rgb(46, 125, 50);

	GridLayout board;
	TextView wordsView, timeView, coinView;
	Button hint;
	SharedPreferences pref;
	Animation shake;
	WordBoard wordBoard;
	TextView[][] cells;
	boolean[][] marked;
	ArrayList<String> found = new ArrayList<String>();
	/**
	 * A firstRow of -1 means no first cell is picked yet.
	 */
	int firstRow = -1, firstCol;
	CountDownTimer timer;
	long endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);
		board = (GridLayout) findViewById(R.id.board_play);
		wordsView = (TextView) findViewById(R.id.words_play);
		timeView = (TextView) findViewById(R.id.time_play);
		coinView = (TextView) findViewById(R.id.coins_play);
		hint = (Button) findViewById(R.id.hint_play);
		hint.setOnClickListener(this);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		pref = this.getSharedPreferences(this.getPackageName(),
				Context.MODE_PRIVATE);
		wordBoard = new WordBoard(this);
		startLevel();
	}

	// the level Utils.categoryLevel of the category Utils.categoryNo
	HashMap level() {
		return (HashMap) ((ArrayList) Utils.hashMap
				.get(Utils.category[Utils.categoryNo])).get(Utils.categoryLevel);
	}

	// a new board, new words and a full countdown for Utils.categoryLevel
	void startLevel() {
		Utils.answers.clear();
		Utils.answers.addAll((ArrayList<String>) level().get("answers"));
		found.clear();
		firstRow = -1;
		int n = Utils.n;
		// fillBoard records its placements in the order of Utils.answers, and useHint relies on
		// that order when it looks up word w.
		char[][] letters = wordBoard.fillBoard(n, Utils.answers);
		cells = new TextView[n][n];
		marked = new boolean[n][n];
		board.removeAllViews();
		board.setColumnCount(n);
		// Cells fill four fifths of the screen width: on a 1080-pixel screen with n = 9, 1080*4/5
		// = 864 and 864/9 = 96 pixels a side.
		int size = getResources().getDisplayMetrics().widthPixels * 4 / 5 / n;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				TextView cell = new TextView(this);
				cell.setText(String.valueOf(letters[i][j]));
				cell.setTextColor(Color.WHITE);
				cell.setGravity(Gravity.CENTER);
				cell.setWidth(size);
				cell.setHeight(size);
				// Row 2, column 3 on a 9-wide board is tagged 21, and onClick gets back 21/9 = 2
				// and 21%9 = 3.
				cell.setTag(i * n + j);
				cell.setOnClickListener(this);
				board.addView(cell);
				cells[i][j] = cell;
			}
		}
		showWords();
		coinView.setText("Coins: " + Utils.coins);

		// A level started from onActivityResult still has the last timer running, and without
		// cancelling it that timer would end this level early.
		if (timer != null)
			timer.cancel();
		endTime = SystemClock.elapsedRealtime() + Utils.totalTimeInMS;
		timer = new CountDownTimer(Utils.totalTimeInMS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				showTime(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// The dialog cannot be cancelled, so only its OK closes the screen.
				Utils.remainingTime = 0;
				showTime(0);
				new AlertDialog.Builder(PlayActivity.this)
						.setTitle("Time's up!")
						.setMessage("The time for this level is over.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										finish();
									}
								}).setCancelable(false).create().show();
			}
		}.start();
	}

	void showTime(long ms) {
		// Rounds up to whole seconds, so the clock shows 0:00 only at the end: 3500 ms gives 4,
		// and 240000 ms gives "4:00".
		int secs = (int) ((ms + 999) / 1000);
		timeView.setText(String.format("%d:%02d", secs / 60, secs % 60));
	}

	void showWords() {
		StringBuilder words = new StringBuilder();
		for (String word : Utils.answers) {
			if (!found.contains(word))
				words.append(word).append("  ");
		}
		wordsView.setText(words.toString().trim());
	}

	@Override
	public void onClick(View v) {
		if (v == hint) {
			useHint();
			return;
		}
		int position = (Integer) v.getTag();
		int row = position / Utils.n, col = position % Utils.n;
		if (firstRow < 0) {
			firstRow = row;
			firstCol = col;
			v.setBackgroundColor(PICKED_COLOR);
			return;
		}
		// Before the pair is judged, the first cell gets back green if it already lies in a found
		// word, else no colour.
		cells[firstRow][firstCol].setBackgroundColor(
				marked[firstRow][firstCol] ? FOUND_COLOR : Color.TRANSPARENT);
		String word = readLine(firstRow, firstCol, row, col);
		// a word may be picked from its last letter too
		if (word != null && !Utils.answers.contains(word))
			word = new StringBuilder(word).reverse().toString();
		// An already found word is refused like a wrong one. Tapping one cell twice reads a single
		// letter.
		if (word != null && Utils.answers.contains(word) && !found.contains(word)) {
			markFound(word, firstRow, firstCol, row, col);
		} else {
			board.startAnimation(shake);
			if (Utils.sound) {
				MediaPlayer mplayer = MediaPlayer.create(this, R.raw.wrong);
				// Each player is released when it finishes, since a new one is made for every
				// wrong pick.
				mplayer.setOnCompletionListener(MediaPlayer::release);
				mplayer.start();
			}
		}
		firstRow = -1;
	}

	// the letters from one cell to another on a row, column or diagonal, else null
	String readLine(int r1, int c1, int r2, int c2) {
		int dr = r2 - r1, dc = c2 - c1;
		// Rejects pairs that are not level, upright or at 45 degrees: (0,0) to (2,4) gives null,
		// while (1,1) to (3,3) reads three cells.
		if (dr != 0 && dc != 0 && Math.abs(dr) != Math.abs(dc))
			return null;
		int steps = Math.max(Math.abs(dr), Math.abs(dc));
		StringBuilder word = new StringBuilder();
		for (int k = 0; k <= steps; k++) {
			word.append(cells[r1 + k * Integer.signum(dr)][c1 + k
					* Integer.signum(dc)].getText());
		}
		return word.toString();
	}

	void markFound(String word, int r1, int c1, int r2, int c2) {
		// Callers pass ends on one straight line, as readLine or a placement ensures, and the walk
		// marks every cell between them.
		int steps = Math.max(Math.abs(r2 - r1), Math.abs(c2 - c1));
		for (int k = 0; k <= steps; k++) {
			int r = r1 + k * Integer.signum(r2 - r1), c = c1 + k
					* Integer.signum(c2 - c1);
			marked[r][c] = true;
			cells[r][c].setBackgroundColor(FOUND_COLOR);
		}
		found.add(word);
		showWords();
		if (found.size() == Utils.answers.size()) {
			timer.cancel();
			Utils.remainingTime = endTime - SystemClock.elapsedRealtime();
			board.buildDrawingCache();
			Utils.bitmap = Bitmap.createBitmap(board.getDrawingCache());
			board.destroyDrawingCache();
			startActivityForResult(new Intent(this, SuccessActivity.class), 0);
		}
	}

	void useHint() {
		if (Utils.coins < HINT_COINS) {
			Toast.makeText(this, "Not enough coins for a hint.",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.coins = Utils.coins - HINT_COINS;
		pref.edit().putInt("coins", Utils.coins).commit();
		coinView.setText("Coins: " + Utils.coins);
		for (int w = 0; w < Utils.answers.size(); w++) {
			String word = Utils.answers.get(w);
			if (!found.contains(word)) {
				// place holds the start row, the start column and an index into
				// WordBoard.DIRECTIONS. A 5-letter word at (2,3) with step (1,1) ends at (6,7).
				int[] place = wordBoard.placements.get(w);
				int last = word.length() - 1;
				markFound(word, place[0], place[1],
						place[0] + last * WordBoard.DIRECTIONS[place[2]][0],
						place[1] + last * WordBoard.DIRECTIONS[place[2]][1]);
				return;
			}
		}
	}

	// SuccessActivity's Continue on a level that is not the category's last: on to the next one
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result advances the level, because the result code is not checked. The new level is
		// saved under the category's name.
		Utils.categoryLevel++;
		pref.edit().putInt(Utils.category[Utils.categoryNo], Utils.categoryLevel)
				.commit();
		// sets Utils.n for the new level, as when a category is opened
		CategoryActivity.checkLevelCompleted(Utils.category[Utils.categoryNo],
				Utils.categoryLevel);
		startLevel();
	}

	@Override
	protected void onDestroy() {
		// Stops ticks and the time's-up dialog from running after the screen is gone.
		timer.cancel();
		super.onDestroy();
	}
}
