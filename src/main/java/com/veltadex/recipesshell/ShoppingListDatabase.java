package com.veltadex.recipesshell;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Vector;

public class ShoppingListDatabase {

	private static final String DATABASE_NAME = "shoppingList";
	private static final int DATABASE_VERSION = 1;
	private static final String SHOPPINGLIST_TABLE_NAME = "shoppingList";
	private static final String INGREDIENT_TABLE_NAME = "ingredientList";
    public static final String KEY_ID = "id";
    public static final String COLUMN_RECIPE_NAME = "recipeName";
    public static final String COLUMN_INGREDIENT_NAME = "ingredientName";
    public static final String COLUMN_CHECKED = "checked";
	private ShoppingListOpenHelper mShoppingListOpenHelper;
	
	/**
	 * One ingredient row as read back: its name and whether it is ticked.
	 */
	public class ShoppingListIngredient
	{
		String mIngredientName;
		boolean mChecked;
	}
	
	public ShoppingListDatabase( Context context )
	{
		mShoppingListOpenHelper = new ShoppingListOpenHelper( context );
	}
	
	/**
	 * The recipe row is inserted first so its generated row ID can be stored with each ingredient;
	 * e.g. if the insert returns 5, every ingredient row gets id 5 and checked false.
	 */
	public void AddRecipe( Recipe recipe )
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put( COLUMN_RECIPE_NAME, recipe.mName );
		SQLiteDatabase db = mShoppingListOpenHelper.getWritableDatabase();
		db.beginTransaction();	
		long rowId = db.insert(SHOPPINGLIST_TABLE_NAME, null, initialValues);
		
		// now put the ingredients in
		int noOfIngredients = recipe.mIngredients.size();
		// One ContentValues is reused; each put replaces the previous value for that column, so
		// every insert carries only the current ingredient.
		ContentValues ingredientValues = new ContentValues();
		for ( int count = 0; count < noOfIngredients; count++ )
		{
	        ingredientValues.put( KEY_ID, rowId );
	        ingredientValues.put( COLUMN_INGREDIENT_NAME, recipe.mIngredients.elementAt(count) );
			ingredientValues.put( COLUMN_CHECKED, false );
		    db.insert(INGREDIENT_TABLE_NAME, null, ingredientValues);
		}
        // Marking success before endTransaction commits the recipe and its ingredients together.
        db.setTransactionSuccessful();
        db.endTransaction();	        
	}
	
	/**
	 * Maps each recipe ID to its name; an empty table gives an empty map.
	 */
	public HashMap<Integer,String> GetRecipes()
	{
		SQLiteDatabase db = mShoppingListOpenHelper.getReadableDatabase();
		HashMap<Integer,String> recipeNames = new HashMap<Integer,String>();

		Cursor cur = db.query(SHOPPINGLIST_TABLE_NAME, null, null, null, null, null, null); 	
		
		// Get the column index of the columns
		int i_key = cur.getColumnIndex( KEY_ID );
		int i_recipeName = cur.getColumnIndex( COLUMN_RECIPE_NAME );

		if ( cur.moveToFirst() )
		{
			do
			{
				int key = cur.getInt( i_key );
				String recipeName = cur.getString( i_recipeName );   
				
				recipeNames.put( key, recipeName );
				
			}while ( cur.moveToNext() );
		}	
		cur.close();
		
		return recipeNames; 
	}

	/**
	 * Builds a map from recipe ID to ingredient vector, starting a new vector each time the ID
	 * differs from the previous row. Example: rows with IDs 2, 2, 3 give {2: two items, 3: one
	 * item}.
	 */
	public HashMap<Integer,Vector<ShoppingListIngredient>> GetIngredients()
	{
		SQLiteDatabase db = mShoppingListOpenHelper.getReadableDatabase();
		
		HashMap<Integer,Vector<ShoppingListIngredient>> ingredientList = new HashMap<Integer,Vector<ShoppingListIngredient>>();
		Vector<ShoppingListIngredient> ingredients = null;

		int oldRecipeKey = -1;
		String[] columns = {KEY_ID, COLUMN_INGREDIENT_NAME,COLUMN_CHECKED};

		// Query all the ingredients; rows of one recipe are grouped while the key stays the same
		Cursor cur = db.query( INGREDIENT_TABLE_NAME, columns, null, null, null, null, null );
		if ( cur.moveToFirst() )
		{
			// Get the column indexes if there are any results
			int i_key = cur.getColumnIndex( KEY_ID );
			int i_ingredientName = cur.getColumnIndex( COLUMN_INGREDIENT_NAME );
			int i_checked= cur.getColumnIndex( COLUMN_CHECKED );
			
			do
			{
				int recipeKey = cur.getInt( i_key );
				ShoppingListIngredient ingredient = new ShoppingListIngredient();
				
				ingredient.mIngredientName = cur.getString(i_ingredientName);
				// Reads 1 as checked and any other value, including the false stored by AddRecipe,
				// as unchecked.
				if ( cur.getInt( i_checked ) == 1 )
					ingredient.mChecked = true;
				else
					ingredient.mChecked = false;
				
				if ( oldRecipeKey != recipeKey )
				{
					// this is a new recipe, so create a new ingredient list
					ingredients = new Vector<ShoppingListIngredient>();					
					ingredientList.put(recipeKey, ingredients );					
				}
				oldRecipeKey = recipeKey;
				ingredients.addElement( ingredient );
			}while ( cur.moveToNext() );
			
		}
		cur.close();
		
		return ingredientList;
	}
	
	/**
	 * Sets the flag to 1 or 0 on every ingredient row with this recipe ID and name.
	 */
	public void UpdateIngredientState( int key, String ingredientName, boolean checked )
	{
		ContentValues updatedValues = new ContentValues();
		updatedValues.put( COLUMN_CHECKED, (checked==true?1:0) );
		SQLiteDatabase db = mShoppingListOpenHelper.getWritableDatabase();
		db.update(INGREDIENT_TABLE_NAME, updatedValues, KEY_ID+" = ? AND "+COLUMN_INGREDIENT_NAME+" = ?", new String[] { String.valueOf( key ), String.valueOf( ingredientName ) });			
	}
	
	/**
	 * Deletes bought ingredients first, then every recipe whose ID no longer appears in the
	 * ingredient table. The order matters: a recipe whose two ingredients were both ticked only
	 * becomes empty after the first delete. Both deletes run in one transaction.
	 */
	public void ClearCheckedIngredients()
	{
		SQLiteDatabase db = mShoppingListOpenHelper.getWritableDatabase();

		db.beginTransaction();	
		db.delete(INGREDIENT_TABLE_NAME, COLUMN_CHECKED+" = 1", null);
		db.delete(SHOPPINGLIST_TABLE_NAME, KEY_ID+" NOT IN ("+"SELECT DISTINCT "+KEY_ID+" FROM "+INGREDIENT_TABLE_NAME+")", null);
        db.setTransactionSuccessful();
        db.endTransaction();	        
	}
	
	private class ShoppingListOpenHelper extends SQLiteOpenHelper {

		/**
		 * AUTOINCREMENT stops SQLite from reusing the IDs of deleted recipes, so a new recipe
		 * never takes the ID of a cleared one.
		 */
		private static final String SHOPPINGLIST_TABLE_CREATE =
				"CREATE TABLE " + SHOPPINGLIST_TABLE_NAME + " (" +
				KEY_ID + " INTEGER " +
				"PRIMARY KEY AUTOINCREMENT, " +
				COLUMN_RECIPE_NAME + " NVARCHAR(256) " +
				")";

		/**
		 * Has no key and no uniqueness; ingredient rows are found by the recipe ID in id and, for
		 * updates, by their name.
		 */
		private static final String INGREDIENT_TABLE_CREATE =
				"CREATE TABLE " + INGREDIENT_TABLE_NAME + " (" +
				KEY_ID + " INTEGER, " +
				COLUMN_INGREDIENT_NAME + " NVARCHAR(256), " +
				COLUMN_CHECKED + " BOOLEAN " +
				")";

		
		public ShoppingListOpenHelper( Context context )
		{
			super( context, DATABASE_NAME, null, DATABASE_VERSION );
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL( SHOPPINGLIST_TABLE_CREATE );
			db.execSQL( INGREDIENT_TABLE_CREATE );
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
		
	}

	
	
}
