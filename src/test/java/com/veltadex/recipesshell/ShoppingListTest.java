/*
 * Checks the shopping list screen: one expanded group per recipe added to ShoppingListDatabase, a
 * checkbox row per ingredient, ticks that persist across a new activity, and a clear button that
 * drops ticked items and any recipe left with none. setUp resets the recipe manager and adds two
 * bundled recipes straight to the database, so each test starts from six unticked items. Groups
 * are found by their displayed name, so the tests do not depend on group order.
 */
package com.veltadex.recipesshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {
	Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		RecipeManager.sRecipeManager = null;
		RecipeManager manager = RecipeManager.GetRecipeManager(mContext);
		ShoppingListDatabase db = new ShoppingListDatabase(mContext);
		db.AddRecipe(manager.GetRecipe("Winter Melon Soup"));
		db.AddRecipe(manager.GetRecipe("Garlic Bok Choy"));
	}

	/**
	 * Linear search over group views by their text; returns -1 when no group shows that name.
	 */
	static int group(ShoppingListActivity a, String recipe) {
		ExpandableListAdapter adapter = a.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			if (((TextView) adapter.getGroupView(g, true, null, a.getExpandableListView())).getText().toString().equals(recipe))
				return g;
		return -1;
	}

	static CheckBox item(ShoppingListActivity a, int group, int child) {
		return (CheckBox) a.getExpandableListAdapter().getChildView(group, child, false, null, a.getExpandableListView())
				.findViewById(R.id.checkBoxItem);
	}

	static List<String> items(ShoppingListActivity a, String recipe) {
		List<String> items = new ArrayList<String>();
		int g = group(a, recipe);
		// The g >= 0 guard turns a missing recipe into an empty list instead of asking for
		// children of group -1.
		for (int c = 0; g >= 0 && c < a.getExpandableListAdapter().getChildrenCount(g); c++)
			items.add(item(a, g, c).getText() + (item(a, g, c).isChecked() ? " [x]" : ""));
		return items;
	}

	@Test
	public void eachAddedRecipeIsAnExpandedGroupOfUncheckedItems() {
		ShoppingListActivity a = Robolectric.setupActivity(ShoppingListActivity.class);
		assertEquals(2, a.getExpandableListAdapter().getGroupCount());
		assertTrue(a.getExpandableListView().isGroupExpanded(group(a, "Winter Melon Soup")));
		assertTrue(a.getExpandableListView().isGroupExpanded(group(a, "Garlic Bok Choy")));
		assertEquals(List.of("500 g winter melon", "2 tablespoons dried shrimp", "1 litre stock"), items(a, "Winter Melon Soup"));
		assertEquals(List.of("400 g baby bok choy", "4 cloves of garlic", "1 tablespoon oil"), items(a, "Garlic Bok Choy"));
	}

	@Test
	public void checkingAnItemIsStored() {
		ShoppingListActivity a = Robolectric.setupActivity(ShoppingListActivity.class);
		// Index 1 is the garlic item.
		item(a, group(a, "Garlic Bok Choy"), 1).performClick();
		// A row bound again, as when scrolling, shows the tick too
		assertEquals("4 cloves of garlic [x]", items(a, "Garlic Bok Choy").get(1));
		// A new activity reads the tick back from storage.
		a = Robolectric.setupActivity(ShoppingListActivity.class);
		assertEquals("4 cloves of garlic [x]", items(a, "Garlic Bok Choy").get(1));

		// Unticking is stored as well.
		item(a, group(a, "Garlic Bok Choy"), 1).performClick();
		a = Robolectric.setupActivity(ShoppingListActivity.class);
		assertEquals("4 cloves of garlic", items(a, "Garlic Bok Choy").get(1));
	}

	@Test
	public void clearRemovesCheckedItemsAndEmptiedRecipes() {
		ShoppingListActivity a = Robolectric.setupActivity(ShoppingListActivity.class);
		int soup = group(a, "Winter Melon Soup");
		// Ticks all three soup items.
		for (int c = 0; c < 3; c++)
			item(a, soup, c).performClick();
		item(a, group(a, "Garlic Bok Choy"), 0).performClick();
		// Clearing removes the ticked items; the soup has none left so its group goes too, while
		// bok choy keeps its two unticked items.
		a.findViewById(R.id.buttonClearBoughtItems).performClick();

		assertEquals(1, a.getExpandableListAdapter().getGroupCount());
		assertEquals(List.of("4 cloves of garlic", "1 tablespoon oil"), items(a, "Garlic Bok Choy"));
		ShoppingListDatabase db = new ShoppingListDatabase(mContext);
		assertEquals(1, db.GetRecipes().size());
		// Only one recipe remains, so the first ingredient list is the bok choy one.
		assertEquals(2, db.GetIngredients().values().iterator().next().size());
	}
}
