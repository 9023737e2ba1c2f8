/*
 * Shows a swipeable gallery of recipe images and, for the selected recipe, an instruction page
 * that a SurfaceAnimator flip swaps in and out of view, with buttons that add the recipe to the
 * shopping list or favorites, email it, or post it to Weibo. onCreate wires up views and
 * listeners, picks the starting recipe from an intent extra, the last saved name or index 0, and
 * sets Weibo consumer credentials from string resources. mRecipe is the shared state: the gallery
 * selection listener replaces it and saves its name to preferences, and the share, favorite,
 * shopping list and instruction handlers read it. The single mButtonCurrentView alternates between
 * two click listeners, each one bound by the animation-completed callback of the opposite flip.
 */
package com.veltadex.recipesshell;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.madhouse.android.ads.AdListener;
import com.madhouse.android.ads.AdManager;
import com.madhouse.android.ads.AdView;
import com.sinaweibo.android.SinaWeiboHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import weibo4andriod.Configuration;

public class RecipesActivity extends Activity implements AdListener {

	/**
	 * Passed unchanged as the duration and depth arguments of each SurfaceAnimator.Animate call,
	 * in both flip directions.
	 */
	private static int ANIMATION_TIME 	= 1000;
	private static int ANIMATION_DEPTH = 200;

	RecipeManager	mRecipeManager;
	RecipeGallery	mGalleryRecipeImages;
	/**
	 * Recipe on screen; set in onCreate, replaced on each gallery selection, and read by the
	 * share, favorite, shopping list and instruction handlers and by LoadRecipeInstructions.
	 */
	Recipe 			mRecipe;
	ShoppingListDatabase mShoppingListDatabase;
	/**
	 * Activity-private preferences holding the lastRecipeName key, written on each gallery
	 * selection and read in onCreate when no recipeName extra is given.
	 */
	SharedPreferences mPrefs;

	 SinaWeiboHelper mSinaWeiboHelper = new SinaWeiboHelper();

	
	/* View references */
	private RelativeLayout mRelativeLayoutCoverScreen;																// Recipe cover layout
	private RelativeLayout mRelativeLayoutInstructionScreen;														// Recipe instruction layout
	private SurfaceAnimator mSurfaceViewAnimation;																	// Animation view
	private WebView	mWebViewInstructions;																			// Recipe instructions
	private Button mButtonCurrentView;
	private ImageButton mButtonAddToShoppingList;
	private ImageButton mButtonAddtoFavorites;
	private ImageButton mButtonSendEmail;
	private ImageButton mButtonPostToSina;

	
	/** Called when the activity is first created. */
	@Override  
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // set the content view
        System.out.println("0000000000");
        setContentView(R.layout.recipes);
        // Both ad views report their events to this activity's onAdEvent and onAdFullScreenStatus.
        AdView  ad = (AdView)this.findViewById(R.id.adrecipes);
    	AdView  ad1 = (AdView)this.findViewById(R.id.adrecipesss);
    	ad.setListener(this);
    	ad1.setListener(this);      
        // Set up the title
        System.out.println("1111111");
        
        TextView tv = (TextView) findViewById(R.id.textViewTitle);
        // Drawables and strings are looked up by name at runtime through getIdentifier in this
        // package, so each named resource must exist or the lookup returns 0.
        tv.setBackgroundResource(getResources().getIdentifier("background_header", "drawable", this.getPackageName()));
        tv.setText(getResources().getIdentifier("recipes", "string", this.getPackageName()));
        System.out.println("222222222");
        
        // Get references to the other objects
        mPrefs = getPreferences(MODE_PRIVATE);  										     								// Get handle to preferences
        mRecipeManager = RecipeManager.GetRecipeManager(this);												// Recipe Manager
        mShoppingListDatabase = new ShoppingListDatabase(this);												// Set up the shopping list
        System.out.println("3333");
        // View refs
        mSurfaceViewAnimation = (SurfaceAnimator)findViewById(R.id.surfaceViewAnimation);					// Animation view ref
        mRelativeLayoutCoverScreen = (RelativeLayout) findViewById(R.id.relativeLayoutCoverScreen);			
        mRelativeLayoutInstructionScreen = (RelativeLayout) findViewById(R.id.relativeLayoutInstructionScreen);
        
        System.out.println("444444444");
        mRelativeLayoutInstructionScreen.setBackgroundResource(getResources().getIdentifier("background_header", "drawable", this.getPackageName()));
        mWebViewInstructions = (WebView) findViewById(R.id.webViewInstructions);
        mButtonCurrentView = (Button)findViewById(R.id.buttonCurrentView);
        mButtonCurrentView.setText(getResources().getIdentifier("instructions", "string", this.getPackageName()));
        mButtonAddToShoppingList = (ImageButton)findViewById(R.id.buttonAddShoppingList);
        mButtonAddtoFavorites = (ImageButton)findViewById(R.id.buttonAddFavorite);
        mButtonSendEmail = (ImageButton)findViewById(R.id.buttonSendEmail);
        mButtonPostToSina = (ImageButton)findViewById(R.id.buttonSina);
        mGalleryRecipeImages = (RecipeGallery) findViewById(R.id.galleryRecipeImages);		
        // The adapter reads recipes straight from mRecipeManager by position, so gallery indexes
        // match the manager's recipe order and the indexes of mRecipeNames used below.
        mGalleryRecipeImages.setAdapter(new RecipeAdapter());
        mGalleryRecipeImages.setOnItemSelectedListener(mOnRecipeSelectedListener);
        // With callbacks off during a fling, the selection listener fires once the gallery
        // settles, so mRecipe and the saved name change once per fling rather than for each item
        // passed.
        mGalleryRecipeImages.setCallbackDuringFling(false);

        // Button listeners
        mButtonAddToShoppingList.setOnClickListener(mOnAddToShoppingListListener);
        mButtonAddtoFavorites.setOnClickListener(mOnAddToFavoritesListener);
        mButtonCurrentView.setOnClickListener(mOnInstructionListener);
        mButtonSendEmail.setOnClickListener(mOnSendEmailListener);
        mButtonPostToSina.setOnClickListener(mOnPostToSinaListener);
        mWebViewInstructions.setBackgroundColor(Color.TRANSPARENT);
      
        System.out.println("444444444555555555");
        
        // Select the requested recipe, the last viewed one, or the first one
        int totalRecipes = mRecipeManager.GetRecipeCount();
        // A recipeName extra takes priority over the saved last name; either name is used only
        // when it exactly matches an entry in mRecipeNames, and that entry's index becomes the
        // gallery selection.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("recipeName"))
        {
        	String recipeName = getIntent().getExtras().getString("recipeName");
        	for(int i = 0; i < totalRecipes; i++)
        	{
        		if(recipeName.compareTo(mRecipeManager.mRecipeNames.elementAt(i)) == 0)
        		{
        			mRecipe = mRecipeManager.GetRecipe(recipeName);
        			mGalleryRecipeImages.setSelection(i);
        			break;
        		}
        	}
        }
        else
        {
        	String lastRecipeName = mPrefs.getString("lastRecipeName", null);
			if (lastRecipeName != null)
			{
				for (int i = 0; i < totalRecipes; i++)
				{
					if (lastRecipeName.compareTo(mRecipeManager.mRecipeNames.elementAt(i)) == 0)
					{
						mRecipe = mRecipeManager.GetRecipe(lastRecipeName);
						mGalleryRecipeImages.setSelection(i);
						break;
					}
				}
			}
        }
		// mRecipe is still null when no name matched or no saved name existed, so the first recipe
		// is shown.
		if (mRecipe == null)
		{
			// Default zero value
	        mRecipe = mRecipeManager.GetRecipe(0);
			mGalleryRecipeImages.setSelection(0);
		}
        
		// The consumer key and secret come from string resources and are written both into the
		// weibo4j default Configuration properties and into JVM system properties, here in
		// onCreate before any share button can be tapped.
		String consumerKey = getResources().getString(getResources().getIdentifier("weibo_consumer_key", "string",	this.getPackageName()));
		String consumerSecret = getResources().getString(getResources().getIdentifier("weibo_consumer_secret", "string",	this.getPackageName()));

		Configuration.defaultProperty.setProperty("weibo4j.source", consumerKey);
		Configuration.defaultProperty.setProperty("weibo4j.consumerkey",consumerKey);
		Configuration.defaultProperty.setProperty("weibo4j.consumersecret",	consumerSecret);
		System.setProperty("weibo4j.oauth.consumerKey", consumerKey);
		System.setProperty("weibo4j.oauth.consumerSecret", consumerSecret);
		
        // Load the recipe
        LoadRecipeInstructions();
	}
	 
	public static String GetAbsoluteUrl(String file)
	{
		return "file:///android_asset/html/" + file;	
	}
	
	/**
	 * Bundled recipes keep a file name in mHTML and load it from assets; user recipes keep the
	 * HTML markup itself in mHTML and load it as inline UTF-8 data.
	 */
	private void LoadRecipeInstructions()
	{
		if(mRecipe.mUserRecipe == false)
		{
			mWebViewInstructions.loadUrl(GetAbsoluteUrl(mRecipe.mHTML));
		}
		else
			mWebViewInstructions.loadData(mRecipe.mHTML, "text/html", "utf-8");
	}
	/**
	 * Posts through mSinaWeiboHelper the recipe's description (or its name when there is none)
	 * plus the sina_url link, along with its image path under the recipe images assets folder.
	 */
	View.OnClickListener mOnPostToSinaListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String url = getString(getResources().getIdentifier("sina_url", "string", getPackageName()));
			String status = mRecipe.mDescription != null ? mRecipe.mDescription : mRecipe.mName;
			// Keep the post within 140 characters including the url
			if(status.length() + url.length() + 1 > 140)
			{
			status = status.substring(0,  140 - url.length() - 4) + "... " + url;
			}
			else
				status += " " + url;
			mSinaWeiboHelper.PostSinaWeibo(RecipesActivity.this,status,"recipe images/" + mRecipe.mImage);
		}
	};
	/**
	 * Builds a send intent whose subject is email_subject with (name) replaced by the recipe name,
	 * whose body is the email raw resource followed by the recipe HTML's body contents rendered
	 * through Html.fromHtml, and whose attachment is the recipe image from this app's
	 * imagecontentprovider authority, then opens a chooser.
	 */
	View.OnClickListener mOnSendEmailListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			String emailSubject = getString(getResources().getIdentifier("email_subject", "string", RecipesActivity.this.getPackageName()));
			emailSubject = emailSubject.replace("(name)", mRecipe.mName);
			i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
			// The message/rfc822 type narrows the chooser to apps that handle email.
			i.setType("message/rfc822");

			String emailStr = "";
			BufferedInputStream bisEmail = null;
			// Bundled recipe HTML is read from assets in 512-byte chunks and each chunk is decoded
			// as UTF-16LE; user recipes already hold their markup in mHTML.
			if(!mRecipe.mUserRecipe)
			{
				try
				{
					bisEmail = new BufferedInputStream(getAssets().open("html/" + mRecipe.mHTML), 512);
				}
				catch(IOException e1)
				{
					e1.printStackTrace();
				}
				
				int nBytesRead = 0;
				try 
				{
					while( nBytesRead != -1 )
					{
						byte[] buff = new byte[512];
						nBytesRead = bisEmail.read(buff);
						if(nBytesRead != -1)
							emailStr += new String(buff, 0, nBytesRead, "UTF-16LE");
					}
					bisEmail.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
					// A read failure abandons the email without starting any activity.
					return;
				}
			}
			else
			{
				emailStr = mRecipe.mHTML;
			}

			// The header template is collected as raw bytes and converted once with the platform
			// default charset, unlike the recipe body above.
			bisEmail = new BufferedInputStream(getResources().openRawResource(getResources().getIdentifier("email", "raw", RecipesActivity.this.getPackageName())), 512);
			int nBytesRead = 0;
			String emailHeader = "";
			ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
			try 
			{
				while( nBytesRead != -1 )
				{
					byte[] buff = new byte[512];
					nBytesRead = bisEmail.read(buff);
					if(nBytesRead != -1)
						headerBytes.write(buff, 0, nBytesRead);
				}
				bisEmail.close();
				emailHeader = headerBytes.toString();
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return;
			}
			
			// Get only what's within the body tag
			int start = emailStr.indexOf("<body>");
			int end = emailStr.indexOf("</body>");
			emailStr = emailStr.substring(start + 6, end);
			// A br is added after each closing li so list items stay on separate lines once
			// Html.fromHtml flattens the markup into styled text.
			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml((emailHeader + emailStr).replace("</li>", "</li><br>")));
			
			// The image URI points at this package's imagecontentprovider authority, so the
			// receiving app reads the image through that provider.
			Uri imageURI = Uri.parse("content://" + RecipesActivity.this.getApplicationContext().getPackageName() + ".imagecontentprovider/" + mRecipe.mImage);
			i.putExtra(Intent.EXTRA_STREAM, imageURI);
			startActivity(Intent.createChooser(i, getString(getResources().getIdentifier("email", "string", RecipesActivity.this.getPackageName()))));
		}

	};
	
	/**
	 * Only bundled recipes go through AddFavorite; for a user recipe success stays true and the
	 * added toast shows without any call. A false result from AddFavorite shows the
	 * already-a-favorite toast instead.
	 */
	private View.OnClickListener mOnAddToFavoritesListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			boolean success = true;
			if(mRecipe.mUserRecipe == false)
				success = RecipeManager.GetRecipeManager(RecipesActivity.this).AddFavorite(mRecipe.mName);
			
			if(success)
			{				
				// Each toast uses a custom black-text TextView on the normal button background,
				// centered horizontally and offset 50 pixels up from the bottom.
				TextView tv = new TextView(RecipesActivity.this);
				tv.setBackgroundResource(R.drawable.background_button_normal);
				tv.setText(getResources().getIdentifier("toast_add_to_favorites", "string", RecipesActivity.this.getPackageName()));
				tv.setTextColor(Color.BLACK);
				Toast toast = new Toast(RecipesActivity.this);
		        toast.setDuration(Toast.LENGTH_SHORT);
		        toast.setView(tv);
		        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 50);
		        toast.show();			
			}
			else
			{
				TextView tv = new TextView(RecipesActivity.this);
				tv.setBackgroundResource(R.drawable.background_button_normal);
				tv.setText(getResources().getIdentifier("toast_alreay_a_favoite", "string", RecipesActivity.this.getPackageName()));
				tv.setTextColor(Color.BLACK);
				Toast toast = new Toast(RecipesActivity.this);
		        toast.setDuration(Toast.LENGTH_SHORT);
		        toast.setView(tv);
		        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 50);
		        toast.show();						
			}
		}
	};
	
	/**
	 * Adds the whole current recipe to the shopping list database, then confirms with the same
	 * toast style as the favorites handler.
	 */
	private View.OnClickListener mOnAddToShoppingListListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			// Add to the shopping list
			mShoppingListDatabase.AddRecipe(mRecipe);
			TextView tv = new TextView(RecipesActivity.this);
			tv.setBackgroundResource(R.drawable.background_button_normal);
			tv.setText(getResources().getIdentifier("toast_add_to_shoppinglist", "string", RecipesActivity.this.getPackageName()));
			tv.setTextColor(Color.BLACK);
			Toast toast = new Toast(RecipesActivity.this);
	        toast.setDuration(Toast.LENGTH_SHORT);
	        toast.setView(tv);
	        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 50);
	        toast.show();						
		}
	};
	
	/**
	 * Loads the instructions first so the target page has content, disables the toggle button
	 * until the flip completes so a second tap cannot start another animation, hides the cover,
	 * and resets the animation surface to its current size before animating left to right.
	 */
	private View.OnClickListener mOnInstructionListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			LoadRecipeInstructions();
			mButtonCurrentView.setEnabled(false);
			mButtonCurrentView.setText(getString(getResources().getIdentifier("show_cover", "string", RecipesActivity.this.getPackageName())));
			mRelativeLayoutCoverScreen.setVisibility(View.INVISIBLE);
		    mSurfaceViewAnimation.setVisibility(View.VISIBLE);
			mSurfaceViewAnimation.Reset(mSurfaceViewAnimation.getWidth(), mSurfaceViewAnimation.getHeight());
			mSurfaceViewAnimation.Animate(mRelativeLayoutCoverScreen, mRelativeLayoutInstructionScreen, ANIMATION_TIME, ANIMATION_DEPTH, mSurfaceViewAnimation.DIRECTION_LEFT_TO_RIGHT, mAnimationCoverToInstructionListener);
		}
	};
	
	/**
	 * Runs when the cover-to-instructions flip ends: hides the animation surface and cover, shows
	 * the instructions, and rebinds the toggle button to mOnShowCoverListener before re-enabling
	 * it.
	 */
	private SurfaceAnimator.AnimationCompletedListener mAnimationCoverToInstructionListener = new SurfaceAnimator.AnimationCompletedListener()
	{
		@Override
		public void OnAnimationCompleted() 
		{
			mSurfaceViewAnimation.setVisibility(View.INVISIBLE);
			mRelativeLayoutCoverScreen.setVisibility(View.INVISIBLE);
			mRelativeLayoutInstructionScreen.setVisibility(View.VISIBLE);
			mButtonCurrentView.setOnClickListener(mOnShowCoverListener);
			mButtonCurrentView.setEnabled(true);
		}
	};
	
	/**
	 * Reverse flip from instructions back to the cover, right to left; it mirrors
	 * mOnInstructionListener but does not reload the instructions.
	 */
	private View.OnClickListener mOnShowCoverListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			mButtonCurrentView.setEnabled(false);
			mButtonCurrentView.setText(getString(getResources().getIdentifier("instructions", "string", RecipesActivity.this.getPackageName())));
			mRelativeLayoutInstructionScreen.setVisibility(View.INVISIBLE);
		    mSurfaceViewAnimation.setVisibility(View.VISIBLE);
			mSurfaceViewAnimation.Reset(mSurfaceViewAnimation.getWidth(), mSurfaceViewAnimation.getHeight());
			mSurfaceViewAnimation.Animate(mRelativeLayoutInstructionScreen, mRelativeLayoutCoverScreen, ANIMATION_TIME, ANIMATION_DEPTH, mSurfaceViewAnimation.DIRECTION_RIGHT_TO_LEFT, mAnimationInstructionToCoverListener);
		}
	};
	
	/**
	 * Ends the reverse flip by showing the cover and rebinding the toggle button to
	 * mOnInstructionListener, so the two click listeners alternate on each completed flip.
	 */
	private SurfaceAnimator.AnimationCompletedListener mAnimationInstructionToCoverListener = new SurfaceAnimator.AnimationCompletedListener()
	{
		@Override
		public void OnAnimationCompleted() 
		{
			mSurfaceViewAnimation.setVisibility(View.INVISIBLE);
			mRelativeLayoutInstructionScreen.setVisibility(View.INVISIBLE);
			mRelativeLayoutCoverScreen.setVisibility(View.VISIBLE);
			mButtonCurrentView.setOnClickListener(mOnInstructionListener);
			mButtonCurrentView.setEnabled(true);
		}
	};
	
	/**
	 * Each gallery selection replaces mRecipe by position and commits its name under
	 * lastRecipeName, so the next onCreate without an extra reopens that recipe.
	 */
	private AdapterView.OnItemSelectedListener mOnRecipeSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) 
		{
			mRecipe = mRecipeManager.GetRecipe(position);
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("lastRecipeName", mRecipe.mName);
			editor.commit();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) 
		{
		}
	};

	
	/**
	 * Gallery adapter over mRecipeManager; getItem returns null and item ids equal positions, so
	 * recipes must be looked up by position.
	 */
	class RecipeAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return mRecipeManager.GetRecipeCount();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Recycled views are reused; only a missing view is inflated from the recipepage
			// layout.
			if (convertView == null)
			{          
				convertView = LayoutInflater.from(RecipesActivity.this).inflate(R.layout.recipepage, null);
			}
			
			// Get the recipe page at the location
			Recipe r = mRecipeManager.GetRecipe(position);
			// Image load failures are printed and leave b null, so the page shows no image instead
			// of failing; the image is decoded from assets on each getView call.
			Bitmap b = null;
			try
			{
				InputStream is = getAssets().open("recipe images/" + r.mImage);
				b = BitmapFactory.decodeStream(is);
				is.close();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.imageViewRecipeImage);
			image.setImageBitmap(b);
			
			TextView text = (TextView) convertView.findViewById(R.id.textViewRecipeName);
			// Only user recipes show their name; bundled ones hide the label with GONE so it takes
			// no space.
			if(r.mUserRecipe)
			{
				text.setText(r.mName);
				text.setVisibility(View.VISIBLE);
			}
			else
				text.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * Each ad event pushes the same fixed targeting values to AdManager.
	 */
	@Override
	public void onAdEvent(AdView adView, int event) {
		
		AdManager.setCity("shanghai");
		AdManager.setPostalcode("200030");
		AdManager.setKeyword("smartmad");
		AdManager.setWork("student");
		AdManager.setUserAge("20");
		
	}

	@Override
	public void onAdFullScreenStatus(boolean fullScreen) {
	}

}
