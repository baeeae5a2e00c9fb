/*
 * Shows the recommended app names from resources in a list and opens the store page of the app
 * clicked.
 */
package com.zaldavia.tiger;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The recommended apps; a click opens the app's store page.
 */
public class AdList extends ListActivity {
	String[] packages;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Names and packages are parallel resource arrays, so the row at position i opens
		// packages[i].
		packages = getResources().getStringArray(R.array.recommended_app_packages);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.recommended_app_names)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		try {
			// Any exception from starting the link, such as no activity that handles market links,
			// is caught, and the click then does nothing.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLinks.getRateUrl(packages[position]))));
		} catch (Exception e) {
		}
	}
}
