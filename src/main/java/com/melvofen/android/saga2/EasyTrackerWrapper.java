/*
 * Sends custom analytics events through Firebase Analytics, gated by an OS version check.
 * activityStart and activityStop both only fetch the FirebaseAnalytics instance into a static
 * field. send uses that field, so one of them must run before the first send.
 */
package com.melvofen.android.saga2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EasyTrackerWrapper {

	private static FirebaseAnalytics mFirebaseAnalytics;
	public static Boolean enabled;
	
	/**
	 * Computes the flag once from the OS release string, disabling it for releases that start with
	 * 1.5 or 1.6, and caches it in the public field, which callers can also set beforehand.
	 */
	private static boolean isEnabled(){
		if (enabled==null){
			enabled = !Build.VERSION.RELEASE.startsWith("1.5") && !Build.VERSION.RELEASE.startsWith("1.6");
		}
		return enabled;
	}
	
	public static void activityStart(Activity activity) {
		if (isEnabled()){
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		}
	}

	public static void activityStop(Activity activity) {
		if (isEnabled()){
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		}
	}

	public static void send(Context ctx, String category, String action, String label, Long value) {
		if (isEnabled()){
			Bundle bundle = new Bundle();
			bundle.putString("Category",category);
			bundle.putString("Action",action);
			bundle.putString("Label",label);
			// A null value is sent as "0"; every parameter goes as a string under the event name
			// Custom.
			bundle.putString("Value",Long.toString((value!=null?value:0)));
			mFirebaseAnalytics.logEvent("Custom",bundle);
		}
	}
}
