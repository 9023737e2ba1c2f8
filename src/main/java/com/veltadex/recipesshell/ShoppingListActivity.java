/*
 * Shows the shopping list as an expandable list with one group per recipe and one check box row
 * per ingredient, with every group opened. onCreate opens ShoppingListDatabase, loads the recipe
 * names and ingredient lists into fields, then attaches the inner adapter, which reads only those
 * fields. Ticking a box writes its state to the database straight away and re-reads the
 * ingredients. The clear button deletes bought items, reloads both fields and re-attaches the
 * adapter. Group positions map through mRecipeArray, so mRecipeArray, mRecipeNamesList and
 * mIngredientList must all come from the same load.
 */
package com.veltadex.recipesshell;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.recipesshell.ShoppingListDatabase.ShoppingListIngredient;

import java.util.HashMap;
import java.util.Vector;

public class ShoppingListActivity extends ExpandableListActivity {
	ShoppingListDatabase mShoppingListDatabase;
	Button mButtonClearBoughtItems;
	HashMap<Integer,String> mRecipeNamesList = new HashMap<Integer,String>();		// Integer ID -> String recipe name
	/**
	 * Maps group position to recipe ID: position n shows the recipe whose key is at
	 * mRecipeArray[n]. The order is the HashMap's key iteration order, not sorted by ID or name.
	 */
	Integer[] mRecipeArray;

	/**
	 * Maps recipe ID to that recipe's ingredients in database row order; child position n of a
	 * group is element n of its vector.
	 */
	HashMap<Integer,Vector<ShoppingListIngredient>> mIngredientList = new HashMap<Integer,Vector<ShoppingListIngredient>>();
	ShoppingAdapter mShoppingAdapter;

	/**
	 * Deletes checked ingredients and any recipe left with none, then reloads the fields before
	 * re-attaching the adapter, so group positions never point past the new, shorter arrays.
	 */
	View.OnClickListener mClearBoughtItemsListener = new View.OnClickListener() {
		public void onClick(View v) {
			mShoppingListDatabase.ClearCheckedIngredients();
			GetRecipesAndIngredientsLists();		// refresh list
			ReloadExpandableList();

		}

	};

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppinglist);

		// Backgrounds and texts are looked up by resource name at runtime, so whichever drawable
		// or string carries that name in this package is used.
		RelativeLayout layout = (RelativeLayout)findViewById( R.id.relativeLayoutShoppingList );
        layout.setBackgroundResource( getResources().getIdentifier( "background", "drawable", getPackageName() ) );

		layout = (RelativeLayout)findViewById( R.id.relativeLayoutBottom );
        layout.setBackgroundResource( getResources().getIdentifier( "background_header", "drawable", getPackageName() ) );
        
 		// Title
        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setBackgroundResource( getResources().getIdentifier( "background_header", "drawable", getPackageName() ) );
        title.setText(getResources().getIdentifier( "shopping_list", "string", getPackageName() ));


		// Removes the expand/collapse arrow; ReloadExpandableList expands every group anyway.
		getExpandableListView().setGroupIndicator(null);
        // The database must exist before the lists are loaded, and the lists must be loaded before
        // the adapter is attached, because getGroupCount reads mRecipeArray.
        mShoppingListDatabase = new ShoppingListDatabase( this );
        GetRecipesAndIngredientsLists();
        
        mButtonClearBoughtItems = (Button) findViewById( R.id.buttonClearBoughtItems );
        mButtonClearBoughtItems.setOnClickListener( mClearBoughtItemsListener );
       	mButtonClearBoughtItems.setText(getResources().getIdentifier( "clear_bought_items", "string", getPackageName()));

    	mShoppingAdapter = new ShoppingAdapter();
    	ReloadExpandableList();     	
       
    }


    /**
     * Setting the adapter again makes the list rebuild from the current fields; then each group is
     * expanded, e.g. 3 recipes expand positions 0, 1 and 2.
     */
    private void ReloadExpandableList()
    {
	    setListAdapter( mShoppingAdapter );

		// expand all groups
        int count = getExpandableListAdapter().getGroupCount();
        for ( int position = 0; position < count; position++ )
        	getExpandableListView().expandGroup(position);		
    }
    
    /**
     * Replaces both fields with fresh maps from the database and copies the recipe keys into
     * mRecipeArray, which is sized to the map so no slot is left null. An empty table gives a
     * zero-length array and no groups.
     */
    private void GetRecipesAndIngredientsLists()
    {
       mRecipeNamesList = mShoppingListDatabase.GetRecipes();      
       mRecipeArray = new Integer[ mRecipeNamesList.size() ];
       mRecipeNamesList.keySet().toArray( mRecipeArray );
       mIngredientList = mShoppingListDatabase.GetIngredients();
    }    
    
    /**
     * Reads mRecipeArray, mRecipeNamesList and mIngredientList directly, so a change to them shows
     * once the list is bound again.
     */
    class ShoppingAdapter extends BaseExpandableListAdapter
    {

    	// A use defined listener for user checking a checkbox
    	View.OnClickListener mOnCheckBoxClickListener = new View.OnClickListener() {
    		// The check box text is the ingredient name, so the update matches rows by recipe ID
    		// and name; two same-named ingredients in one recipe are set together.
    		public void onClick(View v) {					

    			// The view tag has the ID in it, so we can access the recipe keys and name
    			mShoppingListDatabase.UpdateIngredientState((Integer) v.getTag(), ((CheckBox)v).getText().toString(), ((CheckBox)v).isChecked() );
    			// Reread the states so that a row bound again shows the new one
    			mIngredientList = mShoppingListDatabase.GetIngredients();
          	}
    	};
    	    	
        @Override
        public Object getChild(int groupPosition, int childPosition) 
        {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) 
        {
            return 0;
        }

        /**
         * Recycled rows keep the listener set when they were inflated; only the checked state,
         * text and tag are rebound here, so the tag carries the recipe of the row now shown.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
        {
        	
        	// Create a new view, or reuse an old one if it's available
        	if ( convertView == null )
        	{
        		LayoutInflater inflater = LayoutInflater.from( ShoppingListActivity.this );
    			convertView = inflater.inflate(R.layout.shoppinglist_entry, null);
    			
    			// We need to be notified when the user clicks the check box so we can update the ingredient in the database
    			convertView.findViewById( R.id.checkBoxItem ).setOnClickListener( mOnCheckBoxClickListener );
        	}

        	// get the item text view
        	CheckBox cb = (CheckBox) convertView.findViewById( R.id.checkBoxItem );
        	// Looks up the recipe by group position, then the ingredient by child position.
        	Vector<ShoppingListIngredient> ingredients = mIngredientList.get( mRecipeArray[groupPosition] );     
        	ShoppingListIngredient ingredient = ingredients.elementAt(childPosition);
        	String item = ingredient.mIngredientName;
        	
        	cb.setChecked( ingredient.mChecked );
        	cb.setText( item );
			cb.setTag( mRecipeArray[groupPosition] );
        	

	        // Picks the rounded corners by place in the group: with 3 ingredients, row 0 is
	        // top-rounded, row 1 square and row 2 bottom-rounded. The one-child check comes first
	        // because that row is both first and last, and it gets corners all round.
	        if ( getChildrenCount(groupPosition) == 1 )
	        {
	        	convertView.setBackgroundResource( R.drawable.background_menubutton_allrounded );
	        }
	        else if ( ( childPosition == 0 ) )
	        {
	        	convertView.setBackgroundResource( R.drawable.background_menubutton_toprounded );
	        }
	        else if ( isLastChild )
			{
	        	convertView.setBackgroundResource( R.drawable.background_menubutton_bottomrounded );
			}
			else
			{
	        	convertView.setBackgroundResource( R.drawable.background_menubutton_norounded );
			}

             
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) 
        {
        	// Number of ingredient rows stored for this group's recipe.
        	return mIngredientList.get( mRecipeArray[groupPosition] ).size();
        }

        @Override
        public Object getGroup(int groupPosition) 
        {
            return null;
        }

        @Override
        public int getGroupCount() 
        {
            // One group per recipe loaded by GetRecipesAndIngredientsLists.
            return mRecipeArray.length;
        }

        @Override
        public long getGroupId(int groupPosition) 
        {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
        {

            if ( convertView == null)
            {
                // Group headers are plain text views built in code and styled once on creation;
                // recycled ones only get new text.
                convertView = new TextView( ShoppingListActivity.this );                
                convertView.setFocusable( false );

                ( ( TextView )convertView ).setPadding( 10, 10, 10, 10);
                ( ( TextView )convertView).setTextSize( 20 );
                ( ( TextView )convertView).setTextColor( ShoppingListActivity.this.getResources().getColor( android.R.color.black ) );
                ( ( TextView )convertView).setShadowLayer( 1 , 1, 1, ShoppingListActivity.this.getResources().getColor( android.R.color.white )  );

            }

            ( ( TextView )convertView ).setText( mRecipeNamesList.get( mRecipeArray[groupPosition] ) );
                        
            return convertView;
        }

        @Override
        public boolean hasStableIds() 
        {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) 
        {

            // Rows are not selectable; ticking is handled by the check box listener instead.
            return false;
        }

    	
    }


    


}
