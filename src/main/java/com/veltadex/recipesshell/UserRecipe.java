/*
 * Plain holder for a user recipe's name, ingredients and instructions text.
 */
package com.veltadex.recipesshell;

public class UserRecipe {

	public String mName, mIngredients, mInstructions;
}
