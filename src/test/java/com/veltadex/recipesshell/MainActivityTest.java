/*
 * Checks the home screen under Robolectric: its title, the label of each of its five buttons, and
 * that each button starts its screen. The three parallel arrays are matched by index, so
 * reordering one without the others breaks the test. Each started Intent is replayed to build the
 * target activity, which must come up without finishing.
 */
package com.veltadex.recipesshell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void setUp() {
		// Resets the static manager so the screens opened below build their data afresh.
		RecipeManager.sRecipeManager = null;
	}

	@Test
	public void homeScreenButtonsOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Kitchen Recipes", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
		int[] ids = { R.id.buttonMyRecipes, R.id.buttonFlipRecipes, R.id.buttonFindRecipes, R.id.buttonShoppingList,
				R.id.buttonRecommendations };
		String[] labels = { "My Recipes", "Flip Recipes", "Find Recipes", "Shopping List", "Recommendations" };
		Class<?>[] screens = { MyRecipesActivity.class, RecipesActivity.class, FindRecipesActivity.class,
				ShoppingListActivity.class, RecommendationsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			Button button = (Button) main.findViewById(ids[i]);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			// Reading the next started activity also takes it off the shadow's queue, so each loop
			// pass sees only its own button's Intent.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// asSubclass narrows the Class<?> for buildActivity; setup runs the lifecycle through
			// to a resumed activity.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
			assertEquals(false, screen.isFinishing());
		}
	}
}
