// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: every load hands
// over a blank ad at once, and showing it only logs that it was shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

	private static final String TAG = "InterstitialAd";

	public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
		// Loads synchronously and never fails; the real load is asynchronous.
		callback.onAdLoaded(new InterstitialAd());
	}

	public void show(Activity activity) {
		// Only logs; the real call shows a full-screen ad.
		Log.i(TAG, "Interstitial ad shown");
	}
}
