/*
 * Drives the find-recipes screens under Robolectric: the category list, the per-category recipe
 * list with its search box, and the hand-off to the recipe viewer. Each test starts from a fresh
 * RecipeManager singleton holding one own recipe, so the bundled recipes plus that one make up the
 * data every assertion counts against. Helpers read row text by asking the list adapter for a new
 * view at each position, and simulate taps with performItemClick, then take the started Intent
 * from the activity shadow. openCategory chains the two screens by replaying the Intent the
 * category list fires.
 */
package com.veltadex.recipesshell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltadex.chinesenutritionalrecipes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindRecipesTest {
	static final String OWN = "Aunt Mei Noodles";

	@Before
	public void setUp() {
		// Clearing the static singleton makes GetRecipeManager build a new manager, so recipes
		// added by an earlier test do not carry into this one.
		RecipeManager.sRecipeManager = null;
		RecipeManager.GetRecipeManager(RuntimeEnvironment.getApplication())
				.AddNewUserRecipe(MyRecipesTest.recipe(OWN, "noodles", "Boil"));
	}

	static TextView row(ListActivity a, int position) {
		ListView list = a.getListView();
		// Passing no convertView makes the adapter build a new row, so the text reflects the
		// adapter's current data and filter rather than what is laid out on screen.
		return (TextView) list.getAdapter().getView(position, null, list);
	}

	static Intent click(ListActivity a, int position) {
		// performItemClick calls the list's item-click listener; the row view is passed so a
		// listener that reads it sees the same text the user would.
		a.getListView().performItemClick(row(a, position), position, 0);
		// Returns null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	static String[] rows(ListActivity a) {
		// The count comes from the list adapter, so a filtered adapter yields only the rows still
		// matching.
		ListAdapter adapter = a.getListAdapter();
		String[] texts = new String[adapter.getCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = row(a, i).getText().toString();
		return texts;
	}

	FindRecipesByCategoryActivity openCategory(int position) {
		// Taps a row in a newly set up category list, then builds the category screen from the
		// Intent that tap started.
		Intent intent = click(Robolectric.setupActivity(FindRecipesActivity.class), position);
		return Robolectric.buildActivity(FindRecipesByCategoryActivity.class, intent).setup().get();
	}

	@Test
	public void categoriesListAllRecipesThenTagsInFirstMetOrder() {
		FindRecipesActivity a = Robolectric.setupActivity(FindRecipesActivity.class);
		// All Recipes comes first, then each tag once, in the order it is first met across the
		// recipes.
		assertArrayEquals(new String[] { "All Recipes", "Quick", "Vegetarian", "Chicken", "Warming", "Soup" }, rows(a));
		// First row rounded on top, last on the bottom, the rest square; with six rows, indexes 0
		// and 5 take the rounded ends.
		int[] backgrounds = { R.drawable.background_menubutton_toprounded, R.drawable.background_menubutton_norounded,
				R.drawable.background_menubutton_norounded, R.drawable.background_menubutton_norounded,
				R.drawable.background_menubutton_norounded, R.drawable.background_menubutton_bottomrounded };
		for (int i = 0; i < 6; i++) {
			Drawable[] icons = row(a, i).getCompoundDrawables();
			// Index 0 of getCompoundDrawables is the left drawable and index 2 the right, so each
			// row needs both.
			assertNotNull(icons[0]);
			assertNotNull(icons[2]);
			assertEquals(backgrounds[i], shadowOf(row(a, i).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void openingCategoryListsExactlyItsRecipesWithIcons() {
		// Position 5 is Soup in the list asserted above; the Intent carries the tag name and the
		// names of the recipes tagged with it.
		Intent intent = click(Robolectric.setupActivity(FindRecipesActivity.class), 5);
		assertEquals(FindRecipesByCategoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Soup", intent.getStringExtra("tagName"));
		assertArrayEquals(new String[] { "Winter Melon Soup", "Goji Berry Chicken Soup" }, intent.getStringArrayExtra("recipes"));

		FindRecipesByCategoryActivity all = openCategory(0);
		assertEquals("All Recipes", ((TextView) all.findViewById(R.id.textViewHeader)).getText().toString());
		assertArrayEquals(new String[] { "Tomato Egg Stir-Fry", "Ginger Scallion Chicken", "Winter Melon Soup",
				"Goji Berry Chicken Soup", "Garlic Bok Choy", OWN }, rows(all));
		// The own recipe, added in setUp, is the sixth and last row and shows the user recipe
		// icon.
		assertEquals(R.drawable.user_recipe_icon, shadowOf(row(all, 5).getCompoundDrawables()[0]).getCreatedFromResId());
		// A result of -1 means the left drawable of a bundled recipe was not created from a
		// resource id.
		assertEquals(-1, shadowOf(row(all, 0).getCompoundDrawables()[0]).getCreatedFromResId());
	}

	@Test
	public void searchNarrowsWidensAndEmptiesTheRows() {
		FindRecipesByCategoryActivity all = openCategory(0);
		EditText search = (EditText) all.findViewById(R.id.editTextSearch);
		// An upper-case query still matches, so the filter ignores case.
		search.setText("CHICKEN");
		assertArrayEquals(new String[] { "Ginger Scallion Chicken", "Goji Berry Chicken Soup" }, rows(all));
		// Deleting from index 2 to the end leaves CH, which Garlic Bok Choy also contains, so the
		// rows widen again when text is removed.
		search.getText().delete(2, search.length());
		assertArrayEquals(new String[] { "Ginger Scallion Chicken", "Goji Berry Chicken Soup", "Garlic Bok Choy" }, rows(all));
		search.setText("pudding");
		// A query matching nothing leaves zero rows rather than falling back to the full list.
		assertEquals(0, all.getListAdapter().getCount());
	}

	@Test
	public void tappingAFilteredRowOpensThatRecipe() {
		FindRecipesByCategoryActivity all = openCategory(0);
		((EditText) all.findViewById(R.id.editTextSearch)).setText("goji");
		// Position 0 is the first row of the filtered list, so the Intent must name the filtered
		// recipe, not the first recipe overall.
		Intent intent = click(all, 0);
		assertEquals("Goji Berry Chicken Soup", intent.getStringExtra("recipeName"));
		RecipesActivity recipes = Robolectric.buildActivity(RecipesActivity.class, intent).setup().get();
		assertEquals("Goji Berry Chicken Soup", recipes.mRecipe.mName);
	}
}
