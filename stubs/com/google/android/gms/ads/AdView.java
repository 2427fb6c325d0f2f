// Stand-in for Google Play services' banner view, which no registry here serves: a plain
// view that layouts can hold; it shows no ad and only logs each request it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only logs, while the real one loads an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd");
	}
}
