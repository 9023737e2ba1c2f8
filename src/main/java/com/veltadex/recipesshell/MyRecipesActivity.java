/*
 * Shows the user's own recipes and favourite recipes as two always-expanded groups of an
 * expandable list, reading both lists straight from the shared RecipeManager. Any change (a new or
 * edited recipe returning RESULT_OK, a deletion, or toggling edit mode) is shown by building a
 * fresh adapter in ReloadMyRecipes and re-expanding both groups. The mEditMode flag is shared by
 * the activity and the adapter: it shows the delete icons and sends taps on a user recipe to the
 * editor instead of the viewer. Rows carry the recipe name as their tag, and the click listeners
 * read that tag to find the recipe.
 */
package com.veltadex.recipesshell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class MyRecipesActivity extends ExpandableListActivity {
	/**
	 * Group indices match the order of the two groups the adapter reports; they are only read,
	 * never reassigned.
	 */
	private static int GROUP_USER_RECIPES = 0;
	private static int GROUP_USER_FAVORITES = 1;
	/**
	 * The same request code is used for both adding and editing, so onActivityResult reloads after
	 * either.
	 */
	private static int NEW_RECIPE_ACTIVITY_RESULT = 2;
	RecipeManager mRecipeManager;
	ImageButton mButtonAddRecipe;
	Button mButtonEdit;
	private boolean mEditMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.myrecipes);

		RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMyRecipes);
		outerLayout.setBackgroundResource(getResources()
				.getIdentifier("background", "drawable", getPackageName()));

		RelativeLayout layoutButtons = (RelativeLayout) findViewById(R.id.relativeLayoutBottom);
		layoutButtons.setBackgroundResource(getResources().getIdentifier("background_header", "drawable",
				getPackageName()));

		TextView tv = (TextView) findViewById(R.id.textViewTitle);
		tv.setBackgroundResource(getResources()
				.getIdentifier("background_header", "drawable", getPackageName()));

		tv.setText(getResources().getIdentifier("my_recipes", "string", getPackageName()));

		mButtonAddRecipe = (ImageButton) findViewById(R.id.buttonAddRecipe);
		mButtonAddRecipe.setOnClickListener(mOnAddRecipeListener);

		mButtonEdit = (Button) findViewById(R.id.buttonEdit);
		mButtonEdit.setOnClickListener(mOnEditListener);
		mButtonEdit.setText(getResources().getIdentifier("edit", "string", getPackageName()));

		mRecipeManager = RecipeManager.GetRecipeManager(MyRecipesActivity.this);

		// Removes the default expand/collapse arrow, since both groups are expanded in code.
		getExpandableListView().setGroupIndicator(null);
		
		ReloadMyRecipes();
	}

	private void ReloadMyRecipes() {
		// A new adapter is set on every reload instead of notifying the old one, so rows pick up
		// the current mEditMode and manager lists; both groups are expanded again afterwards so
		// they stay open.
		setListAdapter(new MyRecipesAdapter());
		getExpandableListView().expandGroup(GROUP_USER_RECIPES);
		getExpandableListView().expandGroup(GROUP_USER_FAVORITES);
	}

	View.OnClickListener mOnAddRecipeListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(MyRecipesActivity.this, NewRecipeActivty.class);
			startActivityForResult(i, NEW_RECIPE_ACTIVITY_RESULT);
		}
	};

	View.OnClickListener mOnEditListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Flips the label between "done" and "edit", then rebuilds the list so every row's
			// delete icon is shown or hidden.
			mEditMode = !mEditMode;
			if (mEditMode)
				mButtonEdit.setText(getResources().getIdentifier("done", "string", getPackageName()));
			else
				mButtonEdit.setText(getResources().getIdentifier("edit", "string", getPackageName()));
			ReloadMyRecipes();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from the add/edit screen triggers a reload; a cancelled screen leaves the
		// list as it is.
		if (NEW_RECIPE_ACTIVITY_RESULT == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				ReloadMyRecipes();
			}
		}
	}

	private class MyRecipesAdapter extends BaseExpandableListAdapter {
		/**
		 * Field initialisers run before the constructor body, so the drawable exists when it is
		 * bounded to 24×24; setCompoundDrawables, unlike the IntrinsicBounds variant, draws with
		 * the bounds already set.
		 */
		Drawable mDrawableUserRecipe = getResources().getDrawable(
				getResources().getIdentifier("user_recipe_icon", "drawable", getPackageName()));

		MyRecipesAdapter() {
			mDrawableUserRecipe.setBounds(0, 0, 24, 24);
		}

		/**
		 * A favourite (mUserRecipe false) asks before removing it from favourites, a user recipe
		 * asks before deleting it; if GetRecipe returns null no dialog is shown.
		 */
		private View.OnClickListener mOnDeleteListener = new View.OnClickListener() {
			public void onClick(View v) {
				final String recipeName = (String) v.getTag();
				Recipe recipe = mRecipeManager.GetRecipe(recipeName);
				if (recipe != null && !recipe.mUserRecipe) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MyRecipesActivity.this);
					builder.setMessage(getResources().getIdentifier("delete_favorite_confirmation",
							"string", getPackageName()));
					builder.setPositiveButton(getResources().getIdentifier("yes", "string", getPackageName()),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// The list reloads only when the manager reports that the
									// removal worked.
									if (mRecipeManager.RemoveFavorite(recipeName)) {
										ReloadMyRecipes();
									}
								}
							});
					builder.setNegativeButton(
							getResources().getIdentifier("no", "string", getPackageName()), null);
					builder.show();
				} else if (recipe != null && recipe.mUserRecipe) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MyRecipesActivity.this);
					builder.setMessage(getResources().getIdentifier("delete_user_recipe_confirmation",
							"string", getPackageName()));
					builder.setPositiveButton(getResources().getIdentifier("yes", "string", getPackageName()),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (mRecipeManager.DeleteUserRecipe(recipeName)) {
										ReloadMyRecipes();
									}
								}
							});
					builder.setNegativeButton(
							getResources().getIdentifier("no", "string", getPackageName()), null);
					builder.show();
				}
			}
		};

		/**
		 * Placeholder rows carry a null tag and ignore taps. In edit mode a user recipe opens the
		 * editor with its name under "recipeToUpdate"; every other tap opens the viewer with
		 * "recipeName".
		 */
		private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				String recipeName = (String) v.getTag();
				if (recipeName != null) {
					Recipe recipe = mRecipeManager.GetRecipe(recipeName);
					if (mEditMode && recipe.mUserRecipe) {
						Intent i = new Intent(MyRecipesActivity.this, NewRecipeActivty.class);
						i.putExtra("recipeToUpdate", recipeName);

						startActivityForResult(i, NEW_RECIPE_ACTIVITY_RESULT);
					} else {
						Intent i = new Intent(MyRecipesActivity.this, RecipesActivity.class);
						i.putExtra("recipeName", recipeName);

						startActivity(i);
					}
				}
			}
		};

		/**
		 * Child objects and ids are not used; getChildView works from the positions directly.
		 */
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// Listeners are attached once, when a row is inflated; recycled rows keep them, and
			// only text, icon and tags are refreshed below.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyRecipesActivity.this).inflate(R.layout.myrecipes_entry,
						null);
				convertView.setOnClickListener(mOnItemClickListener);
				ImageView delete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
				delete.setOnClickListener(mOnDeleteListener);
			}

			TextView text = (TextView) convertView.findViewById(R.id.textViewRecipeName);
			ImageView delete = (ImageView) convertView.findViewById(R.id.imageViewDelete);

			// Visibility is set on every bind because a recycled row may have been built in the
			// other mode.
			if (mEditMode)
				delete.setVisibility(View.VISIBLE);
			else
				delete.setVisibility(View.GONE);

			// your recipes
			if (groupPosition == GROUP_USER_RECIPES) {
				// An empty list still has one child (see getChildrenCount), shown as a grey hint
				// with null tags and no delete icon, so taps do nothing.
				if (mRecipeManager.mUserRecipeNames.size() == 0) {
					text.setCompoundDrawables(null, null, null, null);
					text.setText(getResources().getString(getResources().getIdentifier("no_custom_recipes_yet",
							"string", getPackageName())));
					text.setTextColor(getResources().getColor(android.R.color.darker_gray));
					convertView.setTag(null);
					delete.setTag(null);
					delete.setVisibility(View.GONE);
				} else {
					// childPosition indexes mUserRecipeNames directly; this holds because
					// getChildrenCount returns its size when it is not empty.
					String recipeName = mRecipeManager.mUserRecipeNames.elementAt(childPosition);
					text.setCompoundDrawables(mDrawableUserRecipe, null, null, null);
					text.setText(recipeName);
					text.setTextColor(getResources().getColor(android.R.color.black));
					convertView.setTag(recipeName);
					delete.setTag(recipeName);
				}
			}

			// favorite recipes
			else if (groupPosition == GROUP_USER_FAVORITES) {
				if (mRecipeManager.mFavoriteRecipes.size() == 0) {
					text.setCompoundDrawables(null, null, null, null);
					text.setText(getResources().getString(getResources().getIdentifier(
							"no_favorited_recipes_yet", "string", getPackageName())));
					text.setTextColor(getResources().getColor(android.R.color.darker_gray));
					convertView.setTag(null);
					delete.setTag(null);
					delete.setVisibility(View.GONE);
				} else {
					// Favourites are stored as names, so the full Recipe is fetched to get its
					// icon file and display name.
					Recipe recipe = mRecipeManager.GetRecipe(mRecipeManager.mFavoriteRecipes
							.elementAt(childPosition));
					try {
						// Icons are read from the "recipe icons" asset folder on each bind; any
						// exception, including a missing file, falls back to the user-recipe icon.
						InputStream ims = getAssets().open("recipe icons/" + recipe.mIcon);
						Drawable d = Drawable.createFromStream(ims, recipe.mIcon);
						ims.close();
						// Bounds of 28×28 are required for setCompoundDrawables to draw the loaded
						// icon.
						d.setBounds(0, 0, 28, 28);
						text.setCompoundDrawables(d, null, null, null);
					} catch (Exception e) {
						e.printStackTrace();
						text.setCompoundDrawables(mDrawableUserRecipe, null, null, null);
					}
					text.setText(recipe.mName);
					text.setTextColor(getResources().getColor(android.R.color.black));
					convertView.setTag(recipe.mName);
					delete.setTag(recipe.mName);
				}
			}

			return convertView;
		}

		/**
		 * Each group reports at least one child so the empty hint row appears, e.g. 0 user recipes
		 * gives 1 child and 3 gives 3.
		 */
		public int getChildrenCount(int groupPosition) {
			if (groupPosition == GROUP_USER_RECIPES)
				return Math.max(mRecipeManager.mUserRecipeNames.size(), 1);
			else if (groupPosition == GROUP_USER_FAVORITES)
				return Math.max(mRecipeManager.mFavoriteRecipes.size(), 1);
			else
				return 0;
		}

		public Object getGroup(int groupPosition) {
			return null;
		}

		public int getGroupCount() {
			// your recipes are at group 0
			// favorite recipes are at group 1
			return 2;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Group headers are built in code as bold white TextViews with a black shadow, created
		 * once and relabelled when reused.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				TextView tv = new TextView(MyRecipesActivity.this);
				tv.setBackgroundResource(R.drawable.background_list_header);
				tv.setTextColor(getResources().getColor(android.R.color.white));
				tv.setShadowLayer(1, 1, 1, getResources().getColor(android.R.color.black));
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setPadding(10, 0, 0, 0);
				tv.setFocusable(true);
				convertView = tv;
			}

			TextView tv = (TextView) convertView;
			if (groupPosition == GROUP_USER_RECIPES)
				tv.setText(getResources()
						.getString(getResources().getIdentifier("your_recipes", "string", getPackageName())));
			else if (groupPosition == GROUP_USER_FAVORITES)
				tv.setText(getResources().getString(
						getResources().getIdentifier("favorite_recipes", "string", getPackageName())));

			return convertView;
		}

		/**
		 * Ids are not stable because getChildId returns 0 for every child.
		 */
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Taps reach rows through their own OnClickListener set in getChildView rather than
		 * through the list's child-click callback.
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
	}
}
