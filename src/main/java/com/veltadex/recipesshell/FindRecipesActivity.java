/*
 * Shows every recipe tag known to the recipe manager as a rounded list, and opens the category
 * screen for the tapped tag. The adapter builds its data once, at construction. The all-recipes
 * entry comes first, then each tag in the order it is first met while walking the manager's recipe
 * names, with a vector of recipe names per tag. onListItemClick reads the adapter's public mTags
 * and mRecipesByTag by position, so the order of mTags is also the order of the rows. The tapped
 * tag and its recipe names go to FindRecipesByCategoryActivity as the extras tagName and recipes.
 */
package com.veltadex.recipesshell;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

import com.veltadex.chinesenutritionalrecipes.R;

public class FindRecipesActivity extends ListActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.findrecipes);
		
		RelativeLayout findRecipesRelativeLayout = (RelativeLayout) findViewById( R.id.relativeLayoutFindRecipes );
		// The drawables and strings here are looked up by name at run time through getIdentifier,
		// not through the R constants that the adapter uses.
		findRecipesRelativeLayout.setBackgroundResource( getResources().getIdentifier( "background" , "drawable" , getPackageName() ) );
		
		TextView title = (TextView)findViewById(R.id.textViewTitle);
		title.setBackgroundResource(getResources().getIdentifier("background_header", "drawable", getPackageName()));
		title.setText( getResources().getIdentifier( "find_recipes" , "string" , getPackageName() ) );
		
		TextView header = (TextView) findViewById( R.id.textViewHeader );
		header.setText( getResources().getIdentifier( "select_the_category" , "string" , getPackageName() ) );

		setListAdapter( new FindRecipesAdapter() );
	}
	
	protected void onListItemClick( ListView l , View v , int position , long id) 
	{
		// Get a reference to the adapter
		super.onListItemClick( l , v , position , id );
		FindRecipesAdapter adapter = (FindRecipesAdapter) getListAdapter();
		
		// Get the text of the clicked item
		String tag = adapter.mTags.elementAt( position );
		
		// Create the intent and put in the key-value pairs
		Intent intent = new Intent(this, FindRecipesByCategoryActivity.class);
		intent.putExtra( "tagName" , tag );
		// Intent extras carry a String array, not a Vector, so the tag's names are copied into an
		// array of matching size. Every tag in mTags has a vector in the map, so this lookup
		// always finds one.
		String[] recipeArray = new String[ adapter.mRecipesByTag.get( tag ).size() ];
		adapter.mRecipesByTag.get( tag ).toArray( recipeArray );
		intent.putExtra( "recipes" , recipeArray );
		
		// Start the activity
		startActivity( intent );
	}
	
	private class FindRecipesAdapter extends BaseAdapter
	{
		private Drawable mDrawableArrow;
		private Drawable mDrawableTag;
		private Drawable mDrawableEmpty;
		public Vector<String> mTags = new Vector<String>();
		public HashMap<String,Vector<String> > mRecipesByTag = new HashMap<String,Vector<String> >();

		FindRecipesAdapter()
		{
			// Get the recipe manager
			RecipeManager recipeManager = RecipeManager.GetRecipeManager( FindRecipesActivity.this );
			
			// Put the all recipes at the top of the list
			Vector< String > recipeList = recipeManager.mRecipeNames;
			// The all-recipes label is read from string resources, and its text serves both as the
			// key in mRecipesByTag and as the first entry in mTags, which getView treats as row 0.
			String allrecipes = FindRecipesActivity.this.getResources().getString( FindRecipesActivity.this.getResources().getIdentifier( "all_recipes" , "string" , FindRecipesActivity.this.getPackageName() ) );
			mRecipesByTag.put( allrecipes, new Vector<String>() );
			mTags.addElement( allrecipes );
		
			// Group the recipes by tag
			for( String recipeName : recipeList )
			{
				// Get the corresponding Recipe object
				Recipe recipe = recipeManager.GetRecipe( recipeName );
				
				// For each tag this Recipe has, see if it's new or add it to that tag's vector
				for( String tag : recipe.mTags )
				{
					if( !mRecipesByTag.containsKey( tag ) )
					{
						mRecipesByTag.put( tag, new Vector<String>() );
						mTags.addElement( tag );
					}
					// A recipe that lists the same tag twice is added to that tag's vector twice.
					mRecipesByTag.get( tag ).addElement( recipeName );
				}
				
				// Add the recipe to the all recipes list
				mRecipesByTag.get( allrecipes ).addElement( recipeName );
			}
			
			// Prefetch the tag, arrow and empty drawables
			mDrawableTag = getResources().getDrawable( R.drawable.tag_pencil );
			// setCompoundDrawables draws each drawable at its own bounds, so every icon is given
			// fixed 28 by 28 bounds. The empty BitmapDrawable gets the same size so the
			// all-recipes text lines up with the tagged rows.
			mDrawableTag.setBounds( 0, 0, 28, 28 );
			mDrawableArrow = getResources().getDrawable( R.drawable.arrow );
			mDrawableArrow.setBounds( 0 , 0 , 28 , 28 );
			mDrawableEmpty = new BitmapDrawable( FindRecipesActivity.this.getResources() );
			mDrawableEmpty.setBounds( 0 , 0 , 28 , 28 );
		}
		
		public int getCount()
		{
			return mTags.size();
		}
		
		/**
		 * Items are not exposed through getItem or getItemId; clicks go by position into mTags
		 * instead.
		 */
		public Object getItem(int position)
		{
			return null;
		}
		
		public long getItemId(int position)
		{
			return 0;
		}
		
		public View getView( int position , View viewReuse , ViewGroup parent ) 
		{
			View viewRet = viewReuse;
			// Styling is applied only to a newly made TextView. Text and icons are set on every
			// call because a recycled view still shows its previous row.
			if( viewRet == null )
			{
				TextView textViewRecipe = new TextView(FindRecipesActivity.this);
				textViewRecipe.setTextColor( getResources().getColor( android.R.color.black) );
				textViewRecipe.setCompoundDrawablePadding(20);
				textViewRecipe.setGravity(Gravity.CENTER_VERTICAL);
				textViewRecipe.setTextSize( 15 );
				viewRet = textViewRecipe;
			}
			TextView textViewRecipe = (TextView)viewRet;
			// Only the all-recipes row, always the first, gets the blank left icon.
			if( position != 0 )
			{
				textViewRecipe.setCompoundDrawables( this.mDrawableTag , null , this.mDrawableArrow , null );
				textViewRecipe.setText( mTags.elementAt( position ) );
			}
			else
			{
				textViewRecipe.setCompoundDrawables( this.mDrawableEmpty , null , this.mDrawableArrow , null );
				textViewRecipe.setText( mTags.elementAt( position ) );
			}
			
			// Setup the box background
			if( getCount() == 1 )
				viewRet.setBackgroundResource( R.drawable.background_menubutton_allrounded );
			else if( position == 0)
				viewRet.setBackgroundResource( R.drawable.background_menubutton_toprounded );
			else if( position == getCount() - 1 )
				viewRet.setBackgroundResource( R.drawable.background_menubutton_bottomrounded );
			else 
				viewRet.setBackgroundResource( R.drawable.background_menubutton_norounded );
			
			// Padding is set after the background because setting a background drawable can
			// replace the view's padding. The backgrounds follow each row's place: with three
			// rows, row 0 is top-rounded, row 1 unrounded and row 2 bottom-rounded, while a list
			// holding only the all-recipes row gets all corners rounded.
			viewRet.setPadding( 20 , 10 , 20 , 10 );
			
			return viewRet;
		}
	}
}
