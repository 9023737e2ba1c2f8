/*
 * Turns recipe XML into Recipe objects as a SAX handler. startElement resets the gathered text and
 * begins a new Recipe on recipe or a new item list on tags or ingredients; characters appends
 * text; endElement copies the text into the current recipe's field by element name, adds list
 * items, attaches finished lists and stores the recipe when its element closes. GetAllRecipes
 * returns the result once parsing has finished.
 */
package com.veltadex.recipesshell;

import android.util.Log;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecipeParser extends DefaultHandler {
	Vector<Recipe> mAllRecipes;
	Recipe mCurrentRecipe;
	/**
	 * Shared by tags and ingredients; each opening tags or ingredients element replaces it, so the
	 * two lists never mix as long as they do not nest.
	 */
	Vector<String> mCurrentItems;
	
    //Event Handlers
    public void startDocument() throws SAXException {
    	mAllRecipes = new Vector<Recipe>();
    }
 
    public void endDocument() throws SAXException {
        Log.d("**Recipe**", "Total Recipes " + mAllRecipes.size());
    }
 
    public void startElement(String uri, String localName,
            String qName, Attributes attributes) throws SAXException {
    	
    	// Reset on every opening element, so at a closing leaf such as name the text holds only
    	// what arrived after its start tag.
    	textValue = "";
    	if ( localName.equals("recipe"))
    	{
    		mCurrentRecipe = new Recipe();
    		mCurrentRecipe.mUserRecipe = false;
    	}
    	if ( localName.equals("tags"))
    	{
    		mCurrentItems = new Vector<String>();
    	}
    	if ( localName.equals("ingredients"))
    	{
    		mCurrentItems = new Vector<String>();
    	}
    }
    /**
     * Holds the text gathered by characters() since the latest opening element, and every
     * end-element handler reads it.
     */
    String textValue;
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
    	
    	if ( localName.equals("name"))
    	{
    		mCurrentRecipe.mName = textValue;
    	}
    	
    	if ( localName.equals("description"))
    	{
    		mCurrentRecipe.mDescription = textValue;
    	}
    	
    	if ( localName.equals("coverimage"))
    	{
    		mCurrentRecipe.mImage = textValue;
    	}
    	
    	if ( localName.equals("html"))
    	{
    		mCurrentRecipe.mHTML = textValue;
    	}
    	
    	if ( localName.equals("icon"))
    	{
    		mCurrentRecipe.mIcon = textValue;
    	}
    	
    	if ( localName.equals("tag"))
    	{
    		mCurrentItems.add(textValue);
    	}
    	if ( localName.equals("tags"))
    	{
    		// The list object is handed to the recipe; the next opening list element creates a
    		// fresh vector, so this one is not reused.
    		mCurrentRecipe.mTags = mCurrentItems;
    	}
    	
    	if ( localName.equals("ingredient"))
    	{
    		mCurrentItems.add(textValue);
    	}
    	if ( localName.equals("ingredients"))
    	{
    		mCurrentRecipe.mIngredients = mCurrentItems;
    	}
    	
    	
    	if ( localName.equals("recipe"))
    	{
    		mAllRecipes.add(mCurrentRecipe);
    	}
    }
    
    public void characters(char ch[], int start, int length) throws SAXException {
    	// SAX may deliver one text run in several calls, so pieces are appended rather than
    	// assigned.
    	textValue += new String(ch,start,length);
    }
    
    public Vector<Recipe> GetAllRecipes()
    {
    	return mAllRecipes;
    }
}
