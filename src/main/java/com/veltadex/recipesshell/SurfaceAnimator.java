/*
 * Draws a card flip between two layouts. Reset allocates two bitmaps of the given size; Animate
 * paints the start and end layouts into them and starts a countdown timer that ticks about every
 * 16 ms. Each tick rebuilds mMatrix from a Camera rotation about the Y axis plus a push away from
 * the viewer. onDraw paints the start bitmap through that matrix up to the half and the end bitmap
 * after it. Reset must run before Animate, and the listener, if given, is called when the timer
 * finishes.
 */
package com.veltadex.recipesshell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SurfaceAnimator extends View {

	Bitmap mStartBitmap, mEndBitmap;
	Matrix mMatrix = new Matrix();
	Camera mCamera = new Camera();
	int mAnimationDirection = 0;
	float mAnimationDepth = 100.0f;
	long mAnimationDuration = 0;
	long mHalfTime = 0;
	long mTimePassed = 0;
	int mCenterX = 0;
	int mCenterY = 0;
	Paint mPaint = new Paint();
	AnimationCompletedListener mOnCompleteListener = null;
	
	public int DIRECTION_LEFT_TO_RIGHT = 0;		// 0-50% flips as it shrinks, 50-100% flips as it expands
	public int DIRECTION_RIGHT_TO_LEFT = 1;		// 0-50% flips as it shrinks, 50-100% flips as it expands
	
	public interface AnimationCompletedListener
	{
		public void OnAnimationCompleted();
	};
	
	class AnimationCountDownTimer extends CountDownTimer
	{
		AnimationCountDownTimer( long millisInFuture, long countDownInterval )
		{
			super(millisInFuture, countDownInterval);
		}
		
		public void onFinish()
		{
		    mMatrix.reset();	// completed, so reset matrix (may not be necessary)
		    invalidate();		// tell the view to draw itself
		    if ( mOnCompleteListener != null )
		    	mOnCompleteListener.OnAnimationCompleted();		    
		}
		
		public void onTick(long millisUntilFinished)
		{
			// Works from elapsed time; dt runs from 0 to 2 and reaches 1 at the half. Example with
			// duration 1000, depth 100, left to right: at 250 ms dt is 0.5, the angle -45° and z
			// 50. At 500 ms the angle is 90° and z 100 (edge-on and farthest). At 750 ms the angle
			// is 45° and z 50, ending at 0°. Right to left mirrors the signs.
			mTimePassed = mAnimationDuration - millisUntilFinished;
			float degrees;
			
			float dt = (2.0f * mTimePassed) / mAnimationDuration;
		    if ( mAnimationDirection == DIRECTION_LEFT_TO_RIGHT )
		    {
			    if ( mTimePassed < mHalfTime )
			    	degrees = -90.0f * dt;
			    else
			    	degrees = 90.0f - ((dt-1.0f) * 90.0f);
		    }
		    else
		    {
			    if ( mTimePassed < mHalfTime )
			    	degrees = 90.0f * dt;
			    else
			    	degrees = -90.0f + ((dt-1.0f) * 90.0f);		    	
		    }
		    
		    // save/restore keeps the camera at its neutral state, so each tick builds its matrix
		    // from scratch rather than adding to the last one.
		    mCamera.save();

		    if ( mTimePassed < mHalfTime )
		    	mCamera.translate( 0.0f, 0.0f, mAnimationDepth * dt );
		    else
		    	mCamera.translate( 0.0f, 0.0f, mAnimationDepth * ( 2.0f - dt) );
		    mCamera.rotateY( degrees );
		    mCamera.getMatrix( mMatrix );
		    mCamera.restore();

			// Shifts the rotation so it turns about the bitmap centre instead of its top-left
			// corner.
			mMatrix.preTranslate( -mCenterX, -mCenterY );
		    mMatrix.postTranslate(mCenterX, mCenterY);

		    invalidate();		// tell the view to draw itself
		}
	}
	
	public SurfaceAnimator(Context context) 
	{
		super(context);
	}

	public SurfaceAnimator(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

    @Override  
    protected void onDraw( Canvas canvas) 
    {  
    	if ( mStartBitmap != null && mEndBitmap != null )
    	{
    		// The image swaps only after the half, when the card is edge-on, so the change is not
    		// visible.
    		if ( mTimePassed > mHalfTime )
    			canvas.drawBitmap( mEndBitmap, mMatrix, mPaint );
    		else
    			canvas.drawBitmap( mStartBitmap, mMatrix, mPaint );    		
    	}
    	
  
    };  
	   
	public void Reset( int width, int height )
	{
		// The bitmaps must match the layouts' size, and width and height are halved for the
		// rotation centre, e.g. 480x800 turns about (240, 400).
		mStartBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);
	    mEndBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888);  
		
	    mCenterX = width/2;
	    mCenterY = height/2;
	    
	    mAnimationDuration = 0;
	    mHalfTime = 0;
	    mTimePassed = 0;
	    // Clears the listener; Animate sets the one for the next run.
	    mOnCompleteListener = null;
	    mPaint.setAntiAlias( true );	    
	}
	
	public void Animate( RelativeLayout startLayout, RelativeLayout endLayout, long duration, float depth, int direction, AnimationCompletedListener onCompleteListener )
	{
	    Canvas canvas = new Canvas( mStartBitmap );
	    startLayout.draw( canvas );
	    
	    canvas = new Canvas( mEndBitmap );
	    endLayout.draw( canvas );  		  
	    
	   	mAnimationDirection = direction;
	    mAnimationDepth = depth;
	    mAnimationDuration = duration;
	    mHalfTime = duration/2;
	    mOnCompleteListener = onCompleteListener;
	    
	    // 16 ms between ticks gives roughly 60 redraws per second.
	    new AnimationCountDownTimer( mAnimationDuration, 16 ).start();
	}
}
