/*
 * Lists the recipe names passed in for one category, lets the user narrow them with a search box,
 * and opens RecipesActivity for the tapped name. mRecipeList keeps the full array from the intent,
 * while mNewRecipeList holds what is shown. The text watcher rebuilds mNewRecipeList and notifies
 * the adapter; the adapter's count, its rows and the click handler all read that array. Each row
 * shows the recipe's icon from the app assets when that icon can be loaded.
 */
package com.veltadex.recipesshell;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Vector;

import com.veltadex.chinesenutritionalrecipes.R;

public class FindRecipesByCategoryActivity extends ListActivity 
{
	String mTagName;
	String[] mRecipeList;
	String[] mNewRecipeList;
	RecipeManager mRecipeManager;
	
	private Drawable mDrawableUserRecipe;
	private Drawable mDrawableArrow;
	
	FindRecipesByCategoryAdapter mAdapter;
	EditText mEditTextSearch;
	
	// Handle the search filter
	TextWatcher mOnSearchListener = new TextWatcher()
	{
		public void onTextChanged( CharSequence s , int start , int before , int count )
		{
		}
		
		public void beforeTextChanged( CharSequence s , int start , int count , int after )
		{
		}
	
		public void afterTextChanged( Editable s )
		{
			// Matching is a case-insensitive substring test, so typing SOUP against Tofu Soup and
			// Beef Stew leaves only Tofu Soup. Empty text matches every name.
			Vector<String> newRecipeList = new Vector<String>();
			for( String recipe : mRecipeList )
				if( recipe.toLowerCase().contains( s.toString().toLowerCase() ) )
					newRecipeList.add( recipe );
			mNewRecipeList = new String[ newRecipeList.size() ];
			newRecipeList.toArray( mNewRecipeList );
			mAdapter.notifyDataSetChanged();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView( R.layout.findrecipesbycategory );

		RelativeLayout findRecipesByCategoryRelativeLayout = (RelativeLayout) findViewById( R.id.relativeLayoutFindRecipesByCategory );
		findRecipesByCategoryRelativeLayout.setBackgroundResource( getResources().getIdentifier( "background" , "drawable" , getPackageName() ) );
		
		TextView title = (TextView)findViewById(R.id.textViewTitle);
		title.setBackgroundResource(getResources().getIdentifier("background_header", "drawable", getPackageName()));
		title.setText( getResources().getIdentifier( "find_recipes" , "string" , getPackageName() ) );
		
		mEditTextSearch = (EditText) findViewById( R.id.editTextSearch );
		Drawable drawableMagnifyingglass = getResources().getDrawable( getResources().getIdentifier( "magnifyingglass" , "drawable" , getPackageName() ) );
		mEditTextSearch.setCompoundDrawablesWithIntrinsicBounds( drawableMagnifyingglass , null , null , null );
		// The box is filled with the all-recipes label before the watcher is attached, so this
		// text does not filter the list, and the full list shows until the user edits. Attaching
		// the watcher first would run the filter while mRecipeList is still null.
		mEditTextSearch.setText( getResources().getIdentifier( "all_recipes" , "string" , getPackageName() ) );
		mEditTextSearch.addTextChangedListener( mOnSearchListener );
				
	    mTagName = this.getIntent().getExtras().getString( "tagName" );
	    // Both fields start as the same array. Filtering only ever replaces mNewRecipeList, so
	    // mRecipeList stays the unfiltered source.
	    mNewRecipeList = mRecipeList = this.getIntent().getExtras().getStringArray( "recipes" );
	    mRecipeManager = RecipeManager.GetRecipeManager( this );
	    
	    TextView header = (TextView) findViewById( R.id.textViewHeader );
	    header.setText( mTagName );
	    
	    
		mAdapter = new FindRecipesByCategoryAdapter();
		setListAdapter( mAdapter );
	}
	
	protected void onListItemClick( ListView l , View v , int position , long id) 
	{
		super.onListItemClick( l , v , position , id );
	
		Intent intent = new Intent(this, RecipesActivity.class);
		// The position indexes the filtered array, which is the same array getView displays.
		intent.putExtra( "recipeName" , mNewRecipeList[position] );
		startActivity( intent );
	}
	
	private class FindRecipesByCategoryAdapter extends BaseAdapter
	{
		FindRecipesByCategoryAdapter()
		{
			// Set the user recipe drawable
			mDrawableUserRecipe = getResources().getDrawable( getResources().getIdentifier( "user_recipe_icon" , "drawable" , getPackageName() ) );
			// Rows use setCompoundDrawables, which draws each drawable at its set bounds, so both
			// shared icons get fixed 28 by 28 bounds.
			mDrawableUserRecipe.setBounds( 0 , 0 , 28 , 28 );
			
			// Prefetch the arrow drawable
			mDrawableArrow = getResources().getDrawable( R.drawable.arrow );
			mDrawableArrow.setBounds( 0 , 0 , 28 , 28 );
		}
		
		public int getCount()
		{
			return mNewRecipeList.length;
		}
		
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
			if( viewRet == null )
			{
				TextView textViewRecipe = new TextView( FindRecipesByCategoryActivity.this );
				textViewRecipe.setTextColor( getResources().getColor( android.R.color.black));
				textViewRecipe.setCompoundDrawablePadding( 20 );
				// This fixed styling is applied only when a new TextView is made; the text and
				// icon are reset on every bind.
				textViewRecipe.setPadding( 10 , 10 , 10 , 10 );

				textViewRecipe.setSingleLine();
				textViewRecipe.setTextSize(15);
				textViewRecipe.setGravity(Gravity.CENTER_VERTICAL);
				viewRet = textViewRecipe;
			}
			TextView textViewRecipe = (TextView)viewRet;
			textViewRecipe.setText( mNewRecipeList[position] );
			
			Recipe recipe = mRecipeManager.GetRecipe( mNewRecipeList[position] );

			// Use the recipe's bundled icon, or the user recipe icon if it can't be loaded
			try
			{
				// The icon file is opened and decoded from the recipe icons asset folder on every
				// bind. Any exception along the way falls back to the user recipe icon. Examples
				// are a missing file, or a decode that returns no drawable and then fails on
				// setBounds.
				InputStream is = getAssets().open( "recipe icons/" + recipe.mIcon );
				Drawable d = Drawable.createFromStream( is , recipe.mIcon );
				is.close();
				d.setBounds( 0 , 0 , 28 , 28 );
				textViewRecipe.setCompoundDrawables( d , null , mDrawableArrow , null );
			}
			catch( Exception e )
			{
				e.printStackTrace();
				textViewRecipe.setCompoundDrawables( mDrawableUserRecipe , null , mDrawableArrow , null );
			}
			return viewRet;
		}
	}
}
