/*
 * Covers the recipe viewer under Robolectric: which recipe it opens, the cover gallery, the flip
 * to the instructions web view, the share, favorite, shopping-list and e-mail buttons, plus the
 * SAX recipe parser and the image content provider. Every test begins with a fresh RecipeManager
 * holding one own recipe besides the bundled ones. open builds the viewer from an Intent and idles
 * the main looper so work posted during setup has run before assertions. Own recipes behave
 * differently throughout: a name label on the cover, generated HTML instead of an asset page, no
 * stored favorite, and their name posted in place of a description.
 */
package com.veltadex.recipesshell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.time.Duration;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipesActivityTest {
	static final String OWN = "Aunt Mei Noodles";
	Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		RecipeManager.sRecipeManager = null;
		// AddNewUserRecipe returns whether the recipe was added; setUp fails at once if it was
		// not.
		assertTrue(RecipeManager.GetRecipeManager(mContext).AddNewUserRecipe(
				MyRecipesTest.recipe(OWN, "noodles, sesame paste", "Boil the noodles\nStir in the paste")));
	}

	RecipesActivity open(String recipeName) {
		Intent i = new Intent(mContext, RecipesActivity.class);
		// Without the extra the viewer chooses the recipe itself.
		if (recipeName != null)
			i.putExtra("recipeName", recipeName);
		RecipesActivity a = Robolectric.buildActivity(RecipesActivity.class, i).setup().get();
		// Runs work posted to the main looper during setup before the caller inspects the
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void opensOnExtraThenLastViewedThenFirst() {
		RecipesActivity a = open(null);
		// No extra and nothing viewed yet, so the first recipe opens.
		assertEquals("Tomato Egg Stir-Fry", a.mRecipe.mName);
		View cover = a.mGalleryRecipeImages.getSelectedView();
		// Bundled covers show an image and hide the name label; the own recipe below shows the
		// label instead.
		assertNotNull(((ImageView) cover.findViewById(R.id.imageViewRecipeImage)).getDrawable());
		assertEquals(View.GONE, cover.findViewById(R.id.textViewRecipeName).getVisibility());

		a = open(OWN);
		assertEquals(OWN, a.mRecipe.mName);
		TextView name = (TextView) a.mGalleryRecipeImages.getSelectedView().findViewById(R.id.textViewRecipeName);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(OWN, name.getText().toString());

		// Selecting gallery position 2 records Winter Melon Soup, the third recipe, as last
		// viewed, so the next open without an extra returns to it.
		a.mGalleryRecipeImages.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Winter Melon Soup", open(null).mRecipe.mName);
	}

	@Test
	public void requestedOrLastViewedNameThatIsGoneFallsBackToFirst() {
		open(OWN);
		// The last viewed recipe is deleted, so both the remembered name and an explicit extra
		// naming it fall back to the first recipe.
		RecipeManager.GetRecipeManager(mContext).DeleteUserRecipe(OWN);
		assertEquals("Tomato Egg Stir-Fry", open(null).mRecipe.mName);
		assertEquals("Tomato Egg Stir-Fry", open(OWN).mRecipe.mName);
	}

	@Test
	public void parserKeepsWholeTextOfEachElement() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		RecipeParser parser = new RecipeParser();
		// A SAX parser may deliver the text around the &amp; entity in several characters calls,
		// so the whole expected name checks that the pieces are joined; the empty element must
		// give an empty string.
		factory.newSAXParser().parse(new ByteArrayInputStream(
				"<recipes><recipe><name>Tomato &amp; Egg</name><description/></recipe></recipes>".getBytes("UTF-8")), parser);
		assertEquals("Tomato & Egg", parser.GetAllRecipes().get(0).mName);
		assertEquals("", parser.GetAllRecipes().get(0).mDescription);
	}

	@Test
	public void instructionsFlipToWebViewAndBack() {
		RecipesActivity a = open("Garlic Bok Choy");
		Button button = (Button) a.findViewById(R.id.buttonCurrentView);
		assertEquals("Instructions", button.getText().toString());
		// While the flip runs the button is disabled and already shows the label for going back.
		button.performClick();
		assertFalse(button.isEnabled());
		assertEquals("Show cover", button.getText().toString());
		WebView web = (WebView) a.findViewById(R.id.webViewInstructions);
		// Bundled recipes load their instructions page from the app assets.
		assertEquals("file:///android_asset/html/bok_choy.html", shadowOf(web).getLastLoadedUrl());
		// Advancing the main looper 1100 ms lets the flip complete and re-enable the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(button.isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayoutInstructionScreen).getVisibility());

		button.performClick();
		assertEquals("Instructions", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(button.isEnabled());
		assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayoutCoverScreen).getVisibility());
		// After flipping back the instruction screen is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.relativeLayoutInstructionScreen).getVisibility());

		a = open(OWN);
		a.findViewById(R.id.buttonCurrentView).performClick();
		// The own recipe's HTML is loaded as data: each comma-separated ingredient and each
		// instruction line becomes its own list item.
		String html = shadowOf((WebView) a.findViewById(R.id.webViewInstructions)).getLastLoadData().data;
		assertTrue(html.contains("<li>sesame paste</li>") && html.contains("<li>Stir in the paste</li>"));
	}

	@Test
	public void addToShoppingListStoresRecipeAndIngredients() {
		for (String recipe : new String[] { "Winter Melon Soup", OWN }) {
			open(recipe).findViewById(R.id.buttonAddShoppingList).performClick();
			assertEquals("Added to the shopping list", MyRecipesTest.toastText());
		}
		ShoppingListDatabase db = new ShoppingListDatabase(mContext);
		assertEquals(2, db.GetRecipes().size());
		assertTrue(db.GetRecipes().containsValue(OWN));
		// Three ingredients from the soup plus two from the own recipe's comma-separated list make
		// five items across both recipes.
		assertEquals(3 + 2, db.GetIngredients().values().stream().mapToInt(v -> v.size()).sum());
	}

	@Test
	public void addToFavoritesOnceThenSaysAlreadyAFavorite() {
		RecipesActivity a = open("Winter Melon Soup");
		a.findViewById(R.id.buttonAddFavorite).performClick();
		assertEquals("Added to your favorites", MyRecipesTest.toastText());
		assertTrue(mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE).contains("Winter Melon Soup"));
		a.findViewById(R.id.buttonAddFavorite).performClick();
		assertEquals("This recipe is already a favorite", MyRecipesTest.toastText());

		// An own recipe gets the same success toast but is not written to the favorites
		// preferences.
		open(OWN).findViewById(R.id.buttonAddFavorite).performClick();
		assertEquals("Added to your favorites", MyRecipesTest.toastText());
		assertFalse(mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE).contains(OWN));
	}

	@Test
	public void emailCarriesSubjectHeaderBodyAndImage() {
		RecipesActivity a = open("Tomato Egg Stir-Fry");
		a.findViewById(R.id.buttonSendEmail).performClick();
		// The mail is wrapped in a chooser; the send Intent itself is its EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("A recipe for you: Tomato Egg Stir-Fry", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text.startsWith("Here is a recipe I would like to share with you."));
		assertTrue(text.contains("Tomato Egg Stir-Fry") && text.contains("Beat the eggs"));
		// The body is plain text with no markup left.
		assertFalse(text.contains("<"));
		// The attachment is a content URI whose last segment is the cover file name, which
		// ImageContentProvider opens under recipe images in the assets.
		assertEquals(Uri.parse("content://com.veltadex.chinesenutritionalrecipes.imagecontentprovider/tomato_egg.png"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));

		a = open(OWN);
		a.findViewById(R.id.buttonSendEmail).performClick();
		send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Boil the noodles"));
	}

	@Test
	public void imageProviderServesRecipeImages() throws Exception {
		Uri uri = Uri.parse("content://com.veltadex.chinesenutritionalrecipes.imagecontentprovider/goji_soup.png");
		try (InputStream served = mContext.getContentResolver().openInputStream(uri);
				InputStream asset = mContext.getAssets().open("recipe images/goji_soup.png")) {
			// The bytes read through the content resolver must equal the asset file itself.
			assertArrayEquals(asset.readAllBytes(), served.readAllBytes());
		}
	}

	@Test
	public void sinaPostKeepsStatusWithin140Characters() {
		// The link appended to every status.
		String url = "https://example.com/recipes";
		open("Winter Melon Soup").findViewById(R.id.buttonSina).performClick();
		Recipe goji = RecipeManager.GetRecipeManager(mContext).GetRecipe("Goji Berry Chicken Soup");
		open(goji.mName).findViewById(R.id.buttonSina).performClick();
		// A long description is cut so text, three dots, a space and the link fill exactly 140
		// characters: the link is 27 characters, so 140 - 27 - 4 = 109 description characters are
		// kept.
		String cut = goji.mDescription.substring(0, 140 - url.length() - 4) + "... " + url;
		assertEquals(140, cut.length());
		// A short description is posted whole, then a space and the link, with the cover image
		// path logged after it.
		assertEquals("status: A light clear soup of winter melon and dried shrimp. " + url
				+ " image: recipe images/winter_melon.png", ShadowLog.getLogsForTag("SinaWeiboHelper").get(0).msg);
		assertEquals("status: " + cut + " image: recipe images/goji_soup.png",
				ShadowLog.getLogsForTag("SinaWeiboHelper").get(1).msg);
		// Each post ends with the connection-failure toast.
		assertEquals("Unable to connect to Sina Weibo", ShadowToast.getTextOfLatestToast());

		// An own recipe has no description: its name is posted instead
		open(OWN).findViewById(R.id.buttonSina).performClick();
		assertEquals("status: " + OWN + " " + url + " image: recipe images/user_recipe.png",
				ShadowLog.getLogsForTag("SinaWeiboHelper").get(2).msg);
		// One toast per tap: three taps, three toasts.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("Unable to connect to Sina Weibo", ShadowToast.getTextOfLatestToast());
	}
}
