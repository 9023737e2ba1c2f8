/*
 * Checks the recommendations list: every row the adapter builds has a left icon, the names come in
 * a fixed order, and tapping a row starts an ACTION_VIEW Intent for that row's web address. Rows
 * are read through getView with no recycled view, so their text comes straight from the adapter.
 */
package com.veltadex.recipesshell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendationsTest {
	@Test
	public void recommendationsListNamesWithIconsAndOpenTheirLinks() {
		RecommendationsActivity a = Robolectric.setupActivity(RecommendationsActivity.class);
		ListView list = a.getListView();
		String[] names = new String[list.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			names[i] = row.getText().toString();
			assertNotNull(row.getCompoundDrawables()[0]);
		}
		assertArrayEquals(new String[] { "Tea Guide", "Dumpling Workshop", "Herb Garden" }, names);

		// Position 1 is the second entry; its link is expected as the Intent's data.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/dumplings"), intent.getData());
	}
}
