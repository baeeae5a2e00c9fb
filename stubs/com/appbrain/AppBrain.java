/*
 * Stand-in for the AppBrain ad service: an interstitial is a placeholder toast; nothing real is
 * shown and no network is called.
 */
package com.appbrain;

import android.content.Context;
import android.widget.Toast;

public final class AppBrain {
	static final Ads ads = new Ads();

	public static void initApp(Context context) {
	}

	public static Ads getAds() {
		return ads;
	}

	public static final class Ads {
		public boolean showInterstitial(Context context) {
			Toast.makeText(context, "Interstitial ad", Toast.LENGTH_SHORT).show();
			return true;
		}
	}
}
