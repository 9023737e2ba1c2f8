/*
 * Lists recommended links from three parallel string-array resources, recommendations_names,
 * recommendations_icons and recommendations_links, looked up by name and indexed by the same list
 * position. The adapter builds each row as a TextView with the name and a 48-pixel icon from
 * assets, and a tap opens that position's link with an ACTION_VIEW intent.
 */
package com.veltadex.recipesshell;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class RecommendationsActivity extends ListActivity 
{
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // set content view
        setContentView(R.layout.recommendations);
        
        // Backgrounds and header strings are resolved by name at runtime within this package.
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.relativeLayoutRecommendations);
        layout.setBackgroundResource(getResources().getIdentifier("background", "drawable", this.getPackageName()));
        
        // header text        
        TextView tv = (TextView)findViewById(R.id.textViewTitle);
        tv.setBackgroundResource(getResources().getIdentifier("background_header", "drawable", this.getPackageName()));
        tv.setText(getResources().getIdentifier("recommendations", "string", this.getPackageName()));

        TextView tv2 = (TextView)findViewById(R.id.textViewHeader);
        tv2.setText(getResources().getIdentifier("also_liked", "string", this.getPackageName()));

        // set the list adapter
        setListAdapter(new RecommendationsAdapter());
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
    	super.onListItemClick(l, v, position, id);
    	System.out.println("000 list.." + getResources().getStringArray(getResources().getIdentifier("recommendations_names", "array", getPackageName())).length);
    	// The links array needs at least as many entries as the names array, because row positions
    	// range over the names count.
    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getStringArray(getResources().getIdentifier("recommendations_links", "array", this.getPackageName()))[position]));
    	startActivity(i);
    }
    
    private class RecommendationsAdapter extends BaseAdapter
	{

		@Override
		public int getCount() 
		{
			System.out.println("000 list.." + getResources().getStringArray(getResources().getIdentifier("recommendations_names", "array", getPackageName())).length);
			// Row count is the length of recommendations_names, re-read from resources on every
			// call.
			return getResources().getStringArray(getResources().getIdentifier("recommendations_names", "array", RecommendationsActivity.this.getPackageName())).length;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
		    // A recycled row is reused as a TextView; a new one gets black 20sp text, vertical
		    // centering and 20 pixels between icon and text.
		    TextView tv = null;
			if(convertView == null)
			{
		        tv = new TextView(RecommendationsActivity.this);
		        tv.setTextColor(getResources().getColor(android.R.color.black));
				tv.setCompoundDrawablePadding(20);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextSize(20.0F);
				convertView = tv;
			}
			else
				tv = (TextView)convertView;
			
			tv.setText(getResources().getStringArray(getResources().getIdentifier("recommendations_names", "array", RecommendationsActivity.this.getPackageName()))[position]);
			
			// The icon name at the same position names a file in the recommendation icons assets
			// folder; bounds are set to 48 by 48 because setCompoundDrawables draws with the
			// drawable's own bounds. Any failure clears the icon so a recycled row does not keep
			// the previous row's icon.
			try
			{
				String icon = getResources().getStringArray(getResources().getIdentifier("recommendations_icons", "array", RecommendationsActivity.this.getPackageName()))[position];
				InputStream is = getAssets().open("recommendation icons/" + icon);
				Drawable d = Drawable.createFromStream(is, icon);
				is.close();
				d.setBounds(0, 0, 48, 48);
				tv.setCompoundDrawables(d, null, null, null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				tv.setCompoundDrawables(null, null, null, null);
			}
			// Round the corners of the first and last rows
			if(getCount() == 1)
			{
				convertView.setBackgroundResource(R.drawable.background_menubutton_allrounded);
			}
			else if(position == 0)
				convertView.setBackgroundResource(R.drawable.background_menubutton_toprounded);
			else if(position == getCount() - 1)
				convertView.setBackgroundResource(R.drawable.background_menubutton_bottomrounded);		
			else
				convertView.setBackgroundResource(R.drawable.background_menubutton_norounded);			

			// Padding is set after setBackgroundResource because a padded background drawable can
			// replace the view's padding.
			convertView.setPadding(20, 10, 20, 10);
			return convertView;
		}
		
	}
}
