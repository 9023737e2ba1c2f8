/*
 * Exercises the my-recipes screen and the recipe editor under Robolectric: the two-group
 * expandable list of own recipes and favorites, adding, editing, renaming and deleting own
 * recipes, and removing favorites. Data goes through RecipeManager, and tests read
 * UserRecipesDatabase and the favorites shared preferences directly to check what was saved. The
 * editor is built from the Intent the list screen starts, filled through its text fields and saved
 * or cancelled by button, after which the test hands the result back to the list with
 * receiveResult so it reloads. The dialog and toast helpers read the latest one shown, so each
 * check must follow its own action.
 */
package com.veltadex.recipesshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyRecipesTest {
	/**
	 * The Robolectric application context, shared by the manager, database and preferences calls
	 * in these tests.
	 */
	Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Dropping the singleton makes the manager rebuild from storage for this test.
		RecipeManager.sRecipeManager = null;
	}

	/**
	 * Builds a UserRecipe with only name, ingredients and instructions set; the other test classes
	 * reuse it.
	 */
	static UserRecipe recipe(String name, String ingredients, String instructions) {
		UserRecipe r = new UserRecipe();
		r.mName = name;
		r.mIngredients = ingredients;
		r.mInstructions = instructions;
		return r;
	}

	/**
	 * Seeds two own recipes and two bundled recipes as favorites; Cold Cucumber, added second, is
	 * expected in the second own row.
	 */
	void addOwnRecipesAndFavorites() {
		RecipeManager manager = RecipeManager.GetRecipeManager(mContext);
		manager.AddNewUserRecipe(recipe("Aunt Mei Noodles", "noodles, sesame paste", "Boil\nStir"));
		manager.AddNewUserRecipe(recipe("Cold Cucumber", "cucumber, vinegar", "Smash\nDress"));
		manager.AddFavorite("Winter Melon Soup");
		manager.AddFavorite("Garlic Bok Choy");
	}

	static View child(MyRecipesActivity a, int group, int child) {
		// Asks the adapter for a new child view; group 0 holds own recipes and group 1 favorites.
		return a.getExpandableListAdapter().getChildView(group, child, false, null, a.getExpandableListView());
	}

	static String text(MyRecipesActivity a, int group, int child) {
		return ((TextView) child(a, group, child).findViewById(R.id.textViewRecipeName)).getText().toString();
	}

	static void press(int button) {
		// Clicks a button of the newest alert dialog, then idles the main looper so its click
		// handler and any posted work run before the test checks the result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toastText() {
		// The cast requires the toast's view to be a plain TextView.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	NewRecipeActivty editor(Intent intent, String name, String ingredients, String instructions) {
		// Each call builds a new editor from the same Intent, so a rejected attempt leaves no
		// state for the next one.
		NewRecipeActivty editor = Robolectric.buildActivity(NewRecipeActivty.class, intent).setup().get();
		((EditText) editor.findViewById(R.id.editTextRecipeName)).setText(name);
		((EditText) editor.findViewById(R.id.editTextRecipeIngredients)).setText(ingredients);
		((EditText) editor.findViewById(R.id.editTextRecipeInstructions)).setText(instructions);
		return editor;
	}

	@Test
	public void listShowsPlaceholdersThenStoredRecipesAfterRestart() {
		MyRecipesActivity a = Robolectric.setupActivity(MyRecipesActivity.class);
		// Both groups start expanded.
		assertTrue(a.getExpandableListView().isGroupExpanded(0) && a.getExpandableListView().isGroupExpanded(1));
		// With nothing stored, each group shows one placeholder row instead of being empty.
		assertEquals("No recipes of your own yet", text(a, 0, 0));
		assertEquals("No favorite recipes yet", text(a, 1, 0));

		addOwnRecipesAndFavorites();
		// Dropping the singleton again makes the new activity read what the first manager wrote,
		// as after a restart.
		RecipeManager.sRecipeManager = null;
		a = Robolectric.setupActivity(MyRecipesActivity.class);
		ExpandableListAdapter adapter = a.getExpandableListAdapter();
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals("Cold Cucumber", text(a, 0, 1));
		// Favorites are compared as a set, so their row order is not pinned.
		assertEquals(Set.of("Winter Melon Soup", "Garlic Bok Choy"), Set.of(text(a, 1, 0), text(a, 1, 1)));
		// The first row of each group has a left icon.
		for (int group = 0; group < 2; group++)
			assertNotNull(((TextView) child(a, group, 0).findViewById(R.id.textViewRecipeName)).getCompoundDrawables()[0]);
	}

	@Test
	public void addSavesNewRecipeAndRejectsBlankOrDuplicateNames() {
		addOwnRecipesAndFavorites();
		MyRecipesActivity a = Robolectric.setupActivity(MyRecipesActivity.class);
		a.findViewById(R.id.buttonAddRecipe).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(NewRecipeActivty.class.getName(), intent.getComponent().getClassName());

		// A name blank after trimming, a bundled recipe name and an existing own name are each
		// refused: the editor stays open and toasts the reason.
		for (String name : new String[] { "  ", "Garlic Bok Choy", "Cold Cucumber" }) {
			NewRecipeActivty rejected = editor(intent, name, "rice", "Cook");
			rejected.findViewById(R.id.buttonSave).performClick();
			assertFalse(rejected.isFinishing());
			// Whitespace-only input gets the empty-name message; the two real names get the
			// duplicate message.
			assertEquals(name.trim().isEmpty() ? "Please enter a name for the recipe"
					: "A recipe with this name already exists", toastText());
		}

		NewRecipeActivty cancelled = editor(intent, "Fried Rice", "rice", "Cook");
		cancelled.findViewById(R.id.buttonCancel).performClick();
		// Cancel sets RESULT_CANCELED and writes nothing, which the next line checks in the
		// database.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertNull(new UserRecipesDatabase(mContext).GetRecipe("Fried Rice"));

		NewRecipeActivty saved = editor(intent, "Fried Rice", "rice, eggs", "Fry the eggs\nAdd the rice");
		saved.findViewById(R.id.buttonSave).performClick();
		assertTrue(saved.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
		assertEquals("rice, eggs", new UserRecipesDatabase(mContext).GetRecipe("Fried Rice").mIngredients);
		// Delivers the editor's result to the list screen; the new recipe then shows as the third
		// own row, after the two seeded ones.
		shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
		assertEquals("Fried Rice", text(a, 0, 2));
	}

	@Test
	public void editModeOpensEditorThatUpdatesRecipe() {
		addOwnRecipesAndFavorites();
		MyRecipesActivity a = Robolectric.setupActivity(MyRecipesActivity.class);
		// The edit control is read as a TextView; its label toggles between Edit and Done.
		TextView edit = (TextView) a.findViewById(R.id.buttonEdit);
		edit.performClick();
		assertEquals("Done", edit.getText().toString());
		// Edit mode shows the delete icon on the row.
		assertEquals(View.VISIBLE, child(a, 0, 0).findViewById(R.id.imageViewDelete).getVisibility());

		// In edit mode a tap opens the editor with the recipe name in the recipeToUpdate extra
		// instead of opening the viewer.
		child(a, 0, 0).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("Aunt Mei Noodles", intent.getStringExtra("recipeToUpdate"));
		NewRecipeActivty editor = Robolectric.buildActivity(NewRecipeActivty.class, intent).setup().get();
		// The editor loads the stored recipe into its fields.
		assertEquals("noodles, sesame paste", ((EditText) editor.findViewById(R.id.editTextRecipeIngredients)).getText().toString());

		// Saving under the same name counts as no duplicate; the stored recipe is updated in
		// place.
		editor = editor(intent, "Aunt Mei Noodles", "noodles, chili oil", "Boil\nToss");
		editor.findViewById(R.id.buttonSave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("noodles, chili oil", new UserRecipesDatabase(mContext).GetRecipe("Aunt Mei Noodles").mIngredients);

		// A new name no other recipe uses moves the recipe: the old name is gone and the entered
		// fields are stored under the new one.
		editor = editor(intent, "Sesame Noodles", "noodles", "Boil");
		editor.findViewById(R.id.buttonSave).performClick();
		assertTrue(editor.isFinishing());
		assertNull(new UserRecipesDatabase(mContext).GetRecipe("Aunt Mei Noodles"));
		assertEquals("Boil", new UserRecipesDatabase(mContext).GetRecipe("Sesame Noodles").mInstructions);
		shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null);
		// The renamed recipe takes the first own row.
		assertEquals("Sesame Noodles", text(a, 0, 0));

		edit.performClick();
		assertEquals("Edit", edit.getText().toString());
		assertEquals(View.GONE, child(a, 0, 0).findViewById(R.id.imageViewDelete).getVisibility());
	}

	@Test
	public void renamingToAnotherOwnRecipeIsRejected() {
		addOwnRecipesAndFavorites();
		// An update Intent built directly, carrying the same extra the list sends in edit mode.
		Intent intent = new Intent(mContext, NewRecipeActivty.class).putExtra("recipeToUpdate", "Aunt Mei Noodles");
		NewRecipeActivty editor = editor(intent, "Cold Cucumber", "noodles", "Boil");
		editor.findViewById(R.id.buttonSave).performClick();
		assertFalse(editor.isFinishing());
		assertEquals("A recipe with this name already exists", toastText());
		// A rename colliding with another own recipe leaves both stored recipes unchanged.
		assertEquals("noodles, sesame paste", new UserRecipesDatabase(mContext).GetRecipe("Aunt Mei Noodles").mIngredients);
		assertEquals("cucumber, vinegar", new UserRecipesDatabase(mContext).GetRecipe("Cold Cucumber").mIngredients);
	}

	@Test
	public void deleteAsksThenRemovesOwnRecipeOrFavorite() {
		addOwnRecipesAndFavorites();
		MyRecipesActivity a = Robolectric.setupActivity(MyRecipesActivity.class);
		a.findViewById(R.id.buttonEdit).performClick();

		// Delete icons are active because edit mode was switched on above.
		child(a, 0, 0).findViewById(R.id.imageViewDelete).performClick();
		// The negative button cancels, so both own recipes remain.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, a.getExpandableListAdapter().getChildrenCount(0));

		child(a, 0, 0).findViewById(R.id.imageViewDelete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this recipe?", shadowOf(dialog).getMessage().toString());
		// Confirming deletes the database row and the list rebinds, so Cold Cucumber moves up to
		// the first row.
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(new UserRecipesDatabase(mContext).GetRecipe("Aunt Mei Noodles"));
		assertEquals(1, a.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("Cold Cucumber", text(a, 0, 0));

		// On a favorite row the dialog wording differs and confirming removes the key from the
		// favorites preferences.
		child(a, 1, 0).findViewById(R.id.imageViewDelete).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove this recipe from your favorites?", shadowOf(dialog).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE).contains("Winter Melon Soup"));
		assertEquals("Garlic Bok Choy", text(a, 1, 0));
	}

	@Test
	public void tappingRecipeOpensItAndPlaceholderDoesNothing() {
		MyRecipesActivity a = Robolectric.setupActivity(MyRecipesActivity.class);
		// The placeholder row is no recipe, so tapping it starts nothing.
		child(a, 0, 0).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		// The favorite is added through the manager; the activity set up next shows it as the
		// first favorite row.
		RecipeManager.GetRecipeManager(mContext).AddFavorite("Garlic Bok Choy");
		a = Robolectric.setupActivity(MyRecipesActivity.class);
		child(a, 1, 0).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals("Garlic Bok Choy", intent.getStringExtra("recipeName"));
		assertEquals("Garlic Bok Choy", Robolectric.buildActivity(RecipesActivity.class, intent).setup().get().mRecipe.mName);
	}
}
