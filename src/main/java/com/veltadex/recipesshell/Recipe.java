/*
 * Mutable public-field holder for one recipe's text, image and icon strings, ingredient and tag
 * lists, and user flag.
 */
package com.veltadex.recipesshell;

import java.util.Vector;

public class Recipe {
	public String mName;
	
	public Vector<String> mIngredients;
	
	public String mImage;
	
	public String mIcon;
	
	public String mHTML;
	
	public String mDescription; 
	
	public Vector<String> mTags;
	
	public boolean mUserRecipe;
}
