/*
 * Holds static state shared between screens: the result picture, coins, category and level
 * position, timer values and settings. Fields are read and written directly; SuccessActivity
 * derives elapsed time as totalTimeInMS minus remainingTime and uses category[categoryNo] as a
 * preference key.
 */
package net.brimerix.motsmeles;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

public class Utils {
	public static Bitmap bitmap;
	public static int coins;
	public static int n;
	public static int no_of_levels;
	public static HashMap<?, ?> hashMap;
	public static int categoryNo = 0;
	public static int categoryLevel = 0;
	public static long remainingTime;// in milliseconds
	public static int totalTimeInMS = 240000;// 4 mins of countdown
	static String[] category = new String[] {"g\u00e9ographie", "cuisine", "math\u00e9matiques",
			"animaux oiseaux", "jeux", "cha\u00eene de t\u00e9l\u00e9vision",
			"industrie", "automobile et technologie", "marque de chaussures" };
	static ArrayList<String> answers = new ArrayList<String>();
	public static boolean sound = true;
	public static boolean isSmallScreen = false;
}
