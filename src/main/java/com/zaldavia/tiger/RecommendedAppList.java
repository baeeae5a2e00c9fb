package com.zaldavia.tiger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceCategory;

/**
 * Puts up to count recommended apps into the category; clicking one opens its store page.
 */
final class RecommendedAppList {
	/** Kept as given. */
	final String tag;

	RecommendedAppList(Activity activity, PreferenceCategory category, String tag, int count) {
		this.tag = tag;
		String[] names = activity.getResources().getStringArray(R.array.recommended_app_names);
		String[] packages = activity.getResources().getStringArray(R.array.recommended_app_packages);
		for (int i = 0; i < Math.min(count, names.length); i++) {
			Preference app = new Preference(activity);
			app.setTitle(names[i]);
			app.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.getRateUrl(packages[i]))));
			category.addPreference(app);
		}
	}
}
