/*
 * Builds the app's home screen: it starts an ad SDK, lays out a header, a menu image and five
 * navigation buttons, and receives events from two ad views through its own AdListener methods.
 * Every text and image is looked up by name at runtime with getIdentifier against the app's own
 * package, so the build only needs resources with those names rather than fixed R fields. Each
 * button listener opens one screen with a plain Intent and no extras. The shared RecipeManager is
 * first requested near the end of onCreate.
 */
package com.veltadex.recipesshell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airpush.android.Airpush;
import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdManager;
import com.madhouse.android.ads.AdView;

public class MainActivity extends Activity implements AdListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView; the returned instance is not kept in any field or local.
		new Airpush(getApplicationContext(), "AIRPUSH_APP_ID", "AIRPUSH_API_KEY", false, true, true);

		setContentView(R.layout.main);

		AdView ad = (AdView) findViewById(R.id.ad1);
		AdView ad2 = (AdView) findViewById(R.id.ad2);

		RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMain);
		// getIdentifier returns 0 when no resource has that name, and setBackgroundResource(0)
		// clears the background instead of failing.
		outerLayout
				.setBackgroundResource(getResources().getIdentifier("background", "drawable", getPackageName()));

		TextView tv = (TextView) findViewById(R.id.textViewTitle);
		tv.setBackgroundResource(getResources().getIdentifier("background_header", "drawable", getPackageName()));
		// setText(int) treats the value as a string resource id, so a missing "app_name" yields 0
		// and the lookup throws Resources.NotFoundException.
		tv.setText(getResources().getIdentifier("app_name", "string", getPackageName()));

		// getDrawable also throws for id 0, so the "menu_image" drawable must exist for the screen
		// to open.
		Drawable d = getResources().getDrawable(
				getResources().getIdentifier("menu_image", "drawable", getPackageName()));
		ImageView imageViewMenu = (ImageView) findViewById(R.id.imageViewMenu);
		imageViewMenu.setImageDrawable(d);

		// Switches the window to 32-bit RGBA with dithering, which reduces colour banding in
		// gradient backgrounds.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		// One arrow drawable is reused as the right-hand icon of all five buttons;
		// setCompoundDrawablesWithIntrinsicBounds sizes each icon from its own intrinsic
		// dimensions.
		Drawable drawableArrow = getResources().getDrawable(
				getResources().getIdentifier("arrow", "drawable", getPackageName()));

		Button buttonFlipRecipes = (Button) findViewById(R.id.buttonFlipRecipes);
		buttonFlipRecipes.setOnClickListener(mOnFlipRecipesListener);
		buttonFlipRecipes.setText(getResources().getIdentifier("flip_recipes", "string", getPackageName()));
		Drawable drawableMenu = getResources().getDrawable(
				getResources().getIdentifier("menu", "drawable", getPackageName()));
		// Left slot holds the button's own icon and right slot the shared arrow; top and bottom
		// stay empty.
		buttonFlipRecipes.setCompoundDrawablesWithIntrinsicBounds(drawableMenu, null, drawableArrow, null);

		Button buttonShoppingList = (Button) findViewById(R.id.buttonShoppingList);
		buttonShoppingList.setOnClickListener(mOnShoppingListListener);
		buttonShoppingList
				.setText(getResources().getIdentifier("shopping_list", "string", getPackageName()));
		Drawable drawableBasket = getResources().getDrawable(
				getResources().getIdentifier("basket", "drawable", getPackageName()));
		buttonShoppingList.setCompoundDrawablesWithIntrinsicBounds(drawableBasket, null, drawableArrow, null);

		Button buttonMyRecipes = (Button) findViewById(R.id.buttonMyRecipes);
		buttonMyRecipes.setOnClickListener(mMyRecipesListener);
		buttonMyRecipes.setText(getResources().getIdentifier("my_recipes", "string", getPackageName()));
		Drawable drawableChef = getResources().getDrawable(
				getResources().getIdentifier("chef", "drawable", getPackageName()));
		buttonMyRecipes.setCompoundDrawablesWithIntrinsicBounds(drawableChef, null, drawableArrow, null);

		Button buttonFindRecipes = (Button) findViewById(R.id.buttonFindRecipes);
		buttonFindRecipes.setOnClickListener(mFindRecipesListener);
		buttonFindRecipes.setText(getResources().getIdentifier("find_recipes", "string", getPackageName()));
		Drawable drawableMagnifyingglass = getResources().getDrawable(
				getResources().getIdentifier("magnifyingglass", "drawable", getPackageName()));
		buttonFindRecipes.setCompoundDrawablesWithIntrinsicBounds(drawableMagnifyingglass, null,
				drawableArrow, null);

		Button buttonRecommendations = (Button) findViewById(R.id.buttonRecommendations);
		buttonRecommendations.setOnClickListener(mRecommendationsListener);
		buttonRecommendations.setText(getResources()
				.getIdentifier("recommendations", "string", getPackageName()));
		Drawable drawableRecommendations = getResources().getDrawable(
				getResources().getIdentifier("recommendations", "drawable", getPackageName()));
		buttonRecommendations.setCompoundDrawablesWithIntrinsicBounds(drawableRecommendations, null,
				drawableArrow, null);

		// initialize the shared recipe manager
		RecipeManager.GetRecipeManager(MainActivity.this);
		// Both ad views report to onAdEvent and the empty callbacks below; the listeners are
		// attached only after all views are set up.
		ad.setListener(this);
		ad2.setListener(this);
	}
	
	@Override
	public void onAdEvent(AdView adView, int event) {
	                    // Every event code is printed to standard output before the switch handles
	                    // it.
	                    System.out.println("ARG@!......."+event);
	                    switch (event) 
	                    {

	                    // Code 1 sets fixed targeting values on the static AdManager; codes 2 and
	                    // 3 only print a message, and any other code is ignored.
	                    case 1:
	                    	  AdManager.setCity("shanghai");
	                          AdManager.setPostalcode("200030");
	                          AdManager.setKeyword("smartmad");
	                          AdManager.setWork("student");
	                          AdManager.setUserAge("20");
	                    	System.out.println("\u00ac\u00aanew add");
	                    	break;
	                    case 2:
	                    	  System.out.println("Invalid");
	                    	break;
	                    case 3:
	                    	  System.out.println("notcomlete");                           
	                    	break;
	                    default:
	                    	break;
	                    }
	}
	/**
	 * The five listeners are instance fields, so they are created in the constructor, before
	 * onCreate hands them to the buttons; each one only starts its activity.
	 */
	View.OnClickListener mOnFlipRecipesListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(MainActivity.this, RecipesActivity.class);
			startActivity(i);
		}
	};

	View.OnClickListener mOnShoppingListListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(MainActivity.this, ShoppingListActivity.class);
			startActivity(i);
		}
	};

	View.OnClickListener mMyRecipesListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(MainActivity.this, MyRecipesActivity.class);
			startActivity(i);
		}
	};

	View.OnClickListener mFindRecipesListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(MainActivity.this, FindRecipesActivity.class);
			startActivity(i);
		}
	};

	View.OnClickListener mRecommendationsListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(MainActivity.this, RecommendationsActivity.class);
			startActivity(i);
		}
	};

	/**
	 * The remaining AdListener callbacks are empty, so failed connections and received ads change
	 * nothing on screen.
	 */
	public void onConnectFailed() {
	}

	public void onReceiveAd() {
	}

	public void onAdFullScreenStatus(boolean fullScreen) {
	}
}
