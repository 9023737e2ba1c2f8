/*
 * Builds one shared catalogue of recipes from a bundled XML asset and from user recipes kept in a
 * database, and records favorites in SharedPreferences. The constructor loads in a fixed order:
 * asset recipes first create mAllRecipes and mRecipeNames, user recipes are then appended to both,
 * then favorites are read. Three collections are kept in step: mRecipeNames (display order),
 * mUserRecipeNames (user-made subset) and mAllRecipes (lookup by name). Add and update write to
 * the database first and touch memory only on success, while user recipes are turned into Recipe
 * objects through ProcessIngredients and GenerateHTML.
 */
package com.veltadex.recipesshell;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class RecipeManager {
	
	private Context mContext;
	/**
	 * Single shared instance, created on the first GetRecipeManager call.
	 */
	public static RecipeManager sRecipeManager = null;
	
	/**
	 * Asset recipes in file order followed by user recipes, so GetRecipe(int) indexes asset
	 * recipes first.
	 */
	public Vector<String> mRecipeNames;
	public Vector<String> mUserRecipeNames;
	/**
	 * Name-keyed lookup across both sources; AddNewUserRecipe and UpdateUserRecipe refuse a name
	 * already present here.
	 */
	public HashMap<String, Recipe> mAllRecipes;
	UserRecipesDatabase mUserRecipesDatabase;
	public Vector<String> mFavoriteRecipes;
	
	private RecipeManager(Context context)
	{
		mContext = context;
		// Must follow LoadRecipesFromStream, because the user-recipe load appends to the
		// collections that method creates.
		LoadRecipesFromStream();
		LoadUserRecipesFromDatabase();
		LoadFavoriteRecipes();
	}
	
	public static RecipeManager GetRecipeManager(Context c)
	{
		// Once the instance exists, the context passed on later calls is not used.
		if ( sRecipeManager == null )
			sRecipeManager = new RecipeManager(c);
		
		
		return sRecipeManager;
	}
	
	private void LoadRecipesFromStream() {
		InputStream is = null;
		try {
			is = mContext.getAssets().open("recipe_list.xml");
		} catch (IOException e) {
			e.printStackTrace();
		}

		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill in localName, which RecipeParser compares
			// element names against.
			factory.setNamespaceAware(true);
			SAXParser saxParser = factory.newSAXParser();
	
			RecipeParser recipeParser = new RecipeParser();
	
			saxParser.parse(is, recipeParser);
			is.close();
			// The collections are created only after the parse returns without an exception.
			mAllRecipes = new HashMap<String, Recipe>();
			mRecipeNames = new Vector<String>();
			Vector<Recipe> recipes = recipeParser.GetAllRecipes();
			for ( Recipe r : recipes)
			{
				mRecipeNames.addElement(r.mName);
				mAllRecipes.put(r.mName, r);
			}
		}
		catch(ParserConfigurationException pce)
		{
			pce.printStackTrace();
		}
		catch(SAXException saxe)
		{
			saxe.printStackTrace();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
	}
	
	private void LoadFavoriteRecipes()
	{
		mFavoriteRecipes = new Vector<String>();
		SharedPreferences prefs = mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE);
		
		// Each key in the "favorites" preferences is a recipe name; the stored values are not
		// read.
		Set<String> recipes = prefs.getAll().keySet();
		
		for ( String key : recipes )
		{
			mFavoriteRecipes.addElement(key);
		}
 	}
	
	public boolean AddFavorite(String recipeName) {
		boolean success = false;
		// A name already in the list returns false without writing preferences.
		if (!mFavoriteRecipes.contains(recipeName)) {
			SharedPreferences prefs = mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(recipeName, true);
			editor.commit();
			mFavoriteRecipes.addElement(recipeName);
			success = true;
		}
		return success;
	}
	
	public boolean RemoveFavorite(String recipeName) {
		boolean success = false;
		// Vector.remove returns false for an absent name, so the preferences are then left
		// unchanged.
		if (mFavoriteRecipes.remove(recipeName)) {
			SharedPreferences prefs = mContext.getSharedPreferences("favorites", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(recipeName);
			editor.commit();
			success = true;
		}
		return success;
	}
	
	public Recipe GetRecipe(String name)
	{
		return mAllRecipes.get(name);
	}
	
	public Recipe GetRecipe(int index)
	{
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when index is outside 0 to size
		// minus one.
		String recipeName = mRecipeNames.elementAt(index);
		return GetRecipe(recipeName);
	}
	
	public int GetRecipeCount()
	{
		return mAllRecipes.size();
	}
	
	private void LoadUserRecipesFromDatabase()
	{
		mUserRecipesDatabase = new UserRecipesDatabase(mContext);
		Vector<UserRecipe> userRecipes = mUserRecipesDatabase.GetRecipes();
		mUserRecipeNames = new Vector<String>();
		
		int count = userRecipes.size();
		for ( int i = 0; i < count; i++)
		{
			// User recipes get no description, an empty tag list and fixed image and icon file
			// names.
			Recipe r = new Recipe();
			UserRecipe userRecipe = userRecipes.elementAt(i);
			r.mName = userRecipe.mName;
			r.mUserRecipe = true;
			r.mIngredients = ProcessIngredients(userRecipe.mIngredients);
			r.mHTML = GenerateHTML(userRecipe, r.mIngredients);
			r.mDescription = null;
			r.mTags = new Vector<String>();
			r.mImage = "user_recipe.png";
			r.mIcon = "user_recipe_icon.png";
			
			mRecipeNames.addElement(r.mName);
			mUserRecipeNames.addElement(r.mName);
			mAllRecipes.put(r.mName, r);
		}
	}
	
	public boolean DeleteUserRecipe(String recipeName)
	{
		
		boolean success = false;
		// Only names in mUserRecipeNames can be deleted, so an asset recipe name returns false.
		if ( mUserRecipeNames.contains(recipeName))
		{
			mUserRecipeNames.remove(recipeName);
			mAllRecipes.remove(recipeName);
			mRecipeNames.remove(recipeName);
			UserRecipesDatabase userRecipesDatabase = new UserRecipesDatabase(mContext);
			userRecipesDatabase.DeleteRecipe(recipeName);
			success = true;
		}
		
		return success;
		
	}
	
	public boolean UpdateUserRecipe(UserRecipe recipe, String oldName) {
		boolean success = false;

		// Ensure we aren't renaming to an existing recipe
		if ( (!recipe.mName.equals(oldName) && mAllRecipes.containsKey(recipe.mName)) ) {
			return false;
		}
		
		UserRecipesDatabase userRecipesDatabase = new UserRecipesDatabase(mContext);
		if ( userRecipesDatabase.UpdateRecipe(recipe, oldName))
		{
			Recipe r = new Recipe();
			r.mName = recipe.mName;
			r.mUserRecipe = true;
			r.mIngredients = ProcessIngredients(recipe.mIngredients);
			r.mHTML = GenerateHTML(recipe, r.mIngredients);
			r.mDescription = null;
			r.mTags = new Vector<String>();
			r.mImage = "user_recipe.png";
			r.mIcon = "user_recipe_icon.png";
			
			// update all our objects to reflect the changed recipe
			int location = mRecipeNames.indexOf(oldName);
			mRecipeNames.remove(oldName);
			mRecipeNames.add(location,r.mName);
			
			location = mUserRecipeNames.indexOf(oldName);
			mUserRecipeNames.remove(oldName);
			mUserRecipeNames.add(location,r.mName);
			
			// Removing the old key first means a renamed recipe leaves no entry under its former
			// name.
			mAllRecipes.remove(oldName);
			mAllRecipes.put(r.mName, r);			
			
			success = true;
		}
		
		return success;
		
	}
	
	public UserRecipe GetRawUserRecipe(String name)
	{
		UserRecipesDatabase userRecipesDatabase = new UserRecipesDatabase(mContext);
		return userRecipesDatabase.GetRecipe(name);
	}
	
	public boolean AddNewUserRecipe(UserRecipe userRecipe)
	{
		boolean success = false;
		if ( !mAllRecipes.containsKey(userRecipe.mName))
		{
			UserRecipesDatabase userRecipesDatabase = new UserRecipesDatabase(mContext);
			// A result of -1 from AddRecipe counts as failure, and the in-memory collections stay
			// unchanged.
			if ( userRecipesDatabase.AddRecipe(userRecipe) != -1)
			{
				Recipe r = new Recipe();
				r.mName = userRecipe.mName;
				r.mUserRecipe = true;
				r.mIngredients = ProcessIngredients(userRecipe.mIngredients);
				r.mHTML = GenerateHTML(userRecipe, r.mIngredients);
				r.mDescription = null;
				r.mTags = new Vector<String>();
				r.mImage = "user_recipe.png";
				r.mIcon = "user_recipe_icon.png";
				
				mRecipeNames.addElement(r.mName);
				mUserRecipeNames.addElement(r.mName);
				mAllRecipes.put(r.mName, r);
				
				success = true;
			}
		}
		return success;
	}
	
	private Vector<String> ProcessIngredients(String ingredients)
	{
		//Split the ingredients string by commas and add each string in a vector
		String[] ingredientsArray = ingredients.split(",");
		Vector<String> ingredientsVector = new Vector<String>();
		for (String s : ingredientsArray)
			ingredientsVector.add(s.trim());
		return ingredientsVector;		
	}
	
	private String GenerateHTML(UserRecipe userRecipe, Vector<String> ingredients)
	{
		// The page is built by string concatenation, with name, ingredients and instruction lines
		// inserted as given.
		String HTMLString = "<html> <head> <title>Recipes</title> </head><body>";
		HTMLString += "<h1>" + userRecipe.mName + "</h1>";
		HTMLString += "<h2>Ingredients</h2><ul>";
		for (String s : ingredients)
			HTMLString += "<li>" + s + "</li>";
		HTMLString += "</ul>";
		// Each line of the instructions becomes one item of the numbered list.
		String[] instructionsArray = userRecipe.mInstructions.split("\n");
		HTMLString += "<h2>Instructions</h2><ol>";
		for (String s : instructionsArray)
			HTMLString += "<li>" + s + "</li>";
		HTMLString += "</ol></body></html>";
		return HTMLString;
	}

}
