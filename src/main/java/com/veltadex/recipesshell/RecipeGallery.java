package com.veltadex.recipesshell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The swipeable strip of recipe covers that recipes.xml holds.
 */
public class RecipeGallery extends Gallery {

	public RecipeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
