/*
 * Shows a form for creating a user recipe, or for editing one when the launching intent carries a
 * "recipeToUpdate" extra. onCreate loads the existing recipe into the fields and sets mEditMode
 * and mOldRecipeName, which the save listener later reads to choose between adding and updating
 * through RecipeManager. A blank name or a rejected add or update shows a short toast and keeps
 * the screen open. Success finishes with RESULT_OK, and cancel finishes with RESULT_CANCELED.
 */
package com.veltadex.recipesshell;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class NewRecipeActivty extends Activity {
	EditText mRecipeName;
	EditText mRecipeInstructions;
	EditText mRecipeIngredients;
	
	Button mButtonCancel;
	Button mButtonSave;
	
	/**
	 * Name the recipe had when the screen opened; UpdateUserRecipe uses it to find the entry to
	 * replace, so a rename still targets it. It stays null outside edit mode.
	 */
	String mOldRecipeName;
	
	/**
	 * Set only in onCreate; tells the save listener whether to add or to update.
	 */
	boolean mEditMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.addrecipe);
        
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.relativeLayoutAddRecipe);
        // Resources are looked up by name at runtime with getIdentifier, which returns 0 when the
        // name is not found.
        rl.setBackgroundResource(getResources().getIdentifier("background","drawable", getPackageName()));
        
        rl = (RelativeLayout) findViewById(R.id.relativeLayoutTop);        
        rl.setBackgroundResource(getResources().getIdentifier("background_header","drawable", getPackageName()));
                                                              
        TextView tv = (TextView) findViewById(R.id.textViewEdit);
        tv.setBackgroundResource(getResources().getIdentifier("background_header","drawable", getPackageName()));
        tv.setText(getResources().getIdentifier("editing_user_added","string", getPackageName()));
        
        mButtonCancel = (Button) findViewById(R.id.buttonCancel);
        mButtonCancel.setText(getResources().getIdentifier("cancel","string", getPackageName()));
        
        mButtonSave = (Button) findViewById(R.id.buttonSave);
        mButtonSave.setText(getResources().getIdentifier("save","string", getPackageName()));
        
        mRecipeName = (EditText) findViewById(R.id.editTextRecipeName);
        mRecipeName.setHint(getResources().getIdentifier("title","string", getPackageName()));
        
        mRecipeInstructions = (EditText) findViewById(R.id.editTextRecipeInstructions);
        mRecipeIngredients = (EditText) findViewById(R.id.editTextRecipeIngredients);
        mRecipeIngredients.setHint(getResources().getIdentifier("ingredients","string", getPackageName()));
        
        
        // Both listeners are field initializers, so they already exist when onCreate runs.
        mButtonCancel.setOnClickListener(mOnCancelListener);
        mButtonSave.setOnClickListener(mOnSaveListener);
        
        // getExtras() is null when the activity is started with no extras at all, so it is checked
        // before the key.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("recipeToUpdate")) {
                // Edit mode is entered even if the lookup below finds nothing; the fields then
                // stay empty, but Save still updates against mOldRecipeName.
                mEditMode = true;
                mOldRecipeName = getIntent().getExtras().getString("recipeToUpdate");
                
                UserRecipe recipe = RecipeManager.GetRecipeManager(this).GetRawUserRecipe(mOldRecipeName);
                
                if (recipe != null) {
                    mRecipeName.setText(recipe.mName);
                    mRecipeInstructions.setText(recipe.mInstructions);
                    mRecipeIngredients.setText(recipe.mIngredients);
                }
            }
        }
	} 
	
	

	View.OnClickListener mOnCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // Tells the caller that nothing was saved.
		    setResult(Activity.RESULT_CANCELED);
		    
			finish();
		}
		
	};
	
	View.OnClickListener mOnSaveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {			
		    // A fresh UserRecipe is built from the current field text on every click, in both add
		    // and edit mode.
		    UserRecipe newRecipe = new UserRecipe();
			newRecipe.mName = mRecipeName.getText().toString();
			newRecipe.mInstructions = mRecipeInstructions.getText().toString();
			newRecipe.mIngredients = mRecipeIngredients.getText().toString();
			
			// Only the name is required, and whitespace counts as empty, so "   " is rejected
			// while empty instructions or ingredients are accepted.
			if (newRecipe.mName.trim().length() == 0) {
	    		TextView tv = new TextView(NewRecipeActivty.this);
	        	tv.setBackgroundResource(R.drawable.background_button_normal);
	        		
	        	tv.setText(getResources().getIdentifier("toast_valid_name","string", getPackageName()));
	        	tv.setTextColor(Color.BLACK);
	        		        	
	        	// A Toast with a custom view gives the message its own background and black text;
	        	// it is placed bottom-centre, lifted 50 pixels.
	        	Toast toast = new Toast(NewRecipeActivty.this);
	        	toast.setDuration(Toast.LENGTH_SHORT);
	        	toast.setView(tv);
	        	toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
	        	toast.show();
			}
			else {
    			if (!mEditMode) {
    				// A false result here shows the duplicate-name message, and the screen stays
    				// open so the user can rename.
    				if (RecipeManager.GetRecipeManager(NewRecipeActivty.this).AddNewUserRecipe(newRecipe)) {
    		    		setResult(Activity.RESULT_OK);

    					finish();
    				}
    				else {
    		    		TextView tv = new TextView(NewRecipeActivty.this);
    		        	tv.setBackgroundResource(R.drawable.background_button_normal);
    		        		
    		        	tv.setText(getResources().getIdentifier("toast_duplicate_name","string", getPackageName()));
    		        	tv.setTextColor(Color.BLACK);
    		        		        	
    		        	Toast toast = new Toast(NewRecipeActivty.this);
    		        	toast.setDuration(Toast.LENGTH_SHORT);
    		        	toast.setView(tv);
    		        	toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
    		        	toast.show();
    				}
    			}
    			else if (RecipeManager.GetRecipeManager(NewRecipeActivty.this).UpdateUserRecipe(newRecipe, mOldRecipeName)) {
    		    	// The update succeeded, so the caller is told something changed.
    		    	setResult(Activity.RESULT_OK);

    				finish();
    			}
    			else {
		    		// The update was refused, and the same duplicate-name message as a failed add
		    		// is shown.
		    		TextView tv = new TextView(NewRecipeActivty.this);
		        	tv.setBackgroundResource(R.drawable.background_button_normal);
		        		
		        	tv.setText(getResources().getIdentifier("toast_duplicate_name","string", getPackageName()));
		        	tv.setTextColor(Color.BLACK);
		        		        	
		        	Toast toast = new Toast(NewRecipeActivty.this);
		        	toast.setDuration(Toast.LENGTH_SHORT);
		        	toast.setView(tv);
		        	toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 50);
		        	toast.show();
    			}
			}
		}
		
	};
}
