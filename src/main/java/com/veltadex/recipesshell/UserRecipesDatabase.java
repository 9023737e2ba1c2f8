/*
 * Keeps user-written recipes in one SQLite table keyed by recipe name, with ingredients and
 * instructions each stored as a single text field. Each method opens the database through the
 * inner helper, which creates the table on first use, and converts between rows and UserRecipe
 * objects. Because the name is the primary key, every lookup, update and delete is by name, and no
 * two recipes can share one.
 */
package com.veltadex.recipesshell;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class UserRecipesDatabase {

	private static final String DATABASE_NAME = "userRecipes";
	private static final int DATABASE_VERSION = 1;
	private static final String USERRECIPES_TABLE_NAME = "userRecipes";
    public static final String COLUMN_RECIPE_NAME = "recipeName";
    public static final String COLUMN_INGREDIENTS = "ingredients";
    public static final String COLUMN_INSTRUCTIONS = "instructions";
	private UserRecipesOpenHelper mUserRecipesOpenHelper;
	
	
	public UserRecipesDatabase( Context context )
	{
		mUserRecipesOpenHelper = new UserRecipesOpenHelper( context );
	}
	
	/**
	 * Returns the new row ID, or -1 if the insert fails, as when a recipe with the same name
	 * already exists.
	 */
	public long AddRecipe( UserRecipe recipe )
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put( COLUMN_RECIPE_NAME, recipe.mName );
		initialValues.put( COLUMN_INGREDIENTS, recipe.mIngredients );
		initialValues.put( COLUMN_INSTRUCTIONS, recipe.mInstructions );
		long rowId = mUserRecipesOpenHelper.getWritableDatabase().insert(USERRECIPES_TABLE_NAME, null, initialValues);
		return rowId;
	}
	
	/**
	 * Finds the row by its old name, so giving a new mName renames the recipe; returns false when
	 * no row had originalName.
	 */
	public boolean UpdateRecipe( UserRecipe recipe, String originalName )
	{
		ContentValues updatedValues = new ContentValues();
		updatedValues.put( COLUMN_RECIPE_NAME, recipe.mName );
		updatedValues.put( COLUMN_INGREDIENTS, recipe.mIngredients );
		updatedValues.put( COLUMN_INSTRUCTIONS, recipe.mInstructions );
		SQLiteDatabase db = mUserRecipesOpenHelper.getWritableDatabase(); 
		int rowsUpdated = db.update(USERRECIPES_TABLE_NAME, updatedValues, COLUMN_RECIPE_NAME+" = ?", new String[] { String.valueOf( originalName ) });
		return( rowsUpdated > 0 );
	}
	
	/**
	 * Removes the recipe with this name; a name not in the table changes nothing.
	 */
	public void DeleteRecipe( String name )
	{
		SQLiteDatabase db = mUserRecipesOpenHelper.getWritableDatabase(); 
		db.delete(USERRECIPES_TABLE_NAME, COLUMN_RECIPE_NAME+" = ?", new String[] { String.valueOf( name ) });		
	}
	
	/**
	 * Returns every stored recipe in the order the query yields them; an empty table gives an
	 * empty vector.
	 */
	public Vector<UserRecipe> GetRecipes()
	{
		SQLiteDatabase db = mUserRecipesOpenHelper.getReadableDatabase();
		Vector<UserRecipe> recipes = new Vector<UserRecipe>();

		Cursor cur = db.query(USERRECIPES_TABLE_NAME, null, null, null, null, null, null); 	
		
		// Get the column index of the columns
		int i_recipeName = cur.getColumnIndex( COLUMN_RECIPE_NAME );
		int i_ingredients = cur.getColumnIndex( COLUMN_INGREDIENTS );
		int i_instructions = cur.getColumnIndex( COLUMN_INSTRUCTIONS );

		if ( cur.moveToFirst() )
		{
			do
			{
				UserRecipe recipe = new UserRecipe();
				recipe.mName = cur.getString( i_recipeName );
				recipe.mIngredients = cur.getString( i_ingredients );
				recipe.mInstructions = cur.getString( i_instructions );
				
				recipes.add( recipe );
				
			}while ( cur.moveToNext() );
		}	
		cur.close();
		
		return recipes; 
	}

	/**
	 * Returns the recipe with this exact name, or null if there is none; the primary key means at
	 * most one row can match.
	 */
	public UserRecipe GetRecipe( String recipeName )
	{
		SQLiteDatabase db = mUserRecipesOpenHelper.getReadableDatabase();

		Cursor cur = db.query(USERRECIPES_TABLE_NAME, null, COLUMN_RECIPE_NAME+ " = ?", new String[] { String.valueOf( recipeName ) }, null, null, null); 	
		UserRecipe recipe = null;
		
		// Get the column index of the columns
		int i_recipeName = cur.getColumnIndex( COLUMN_RECIPE_NAME );
		int i_ingredients = cur.getColumnIndex( COLUMN_INGREDIENTS );
		int i_instructions = cur.getColumnIndex( COLUMN_INSTRUCTIONS );

		if ( cur.moveToFirst() )
		{
			recipe = new UserRecipe();
			recipe.mName = cur.getString( i_recipeName );
			recipe.mIngredients = cur.getString( i_ingredients );
			recipe.mInstructions = cur.getString( i_instructions );
			
		}	
		cur.close();
		
		return recipe; 		
	}
	
	private class UserRecipesOpenHelper extends SQLiteOpenHelper {

		/**
		 * SQLite gives NVARCHAR columns text affinity and does not enforce the given lengths.
		 */
		private static final String USERRECIPES_TABLE_CREATE =
				"CREATE TABLE " + USERRECIPES_TABLE_NAME + " (" +
				COLUMN_RECIPE_NAME + " NVARCHAR(256) PRIMARY KEY, " +
				COLUMN_INGREDIENTS + " NVARCHAR(4000), " +
				COLUMN_INSTRUCTIONS + " NVARCHAR(4000) " +
				")";
		
		public UserRecipesOpenHelper( Context context )
		{
			super( context, DATABASE_NAME, null, DATABASE_VERSION );
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL( USERRECIPES_TABLE_CREATE  );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
		
	}

	
	
}
