/*
 * Touch listener for a zoomable video view: a SurfaceView or an ImageView, placed inside a
 * vertical and a horizontal scroll view. One-finger horizontal swipes longer than a quarter of the
 * screen width stop the video and slide to the left or right. Two-finger pinches resize the view
 * in 5% steps, between the activity's layout size and three times that size, and scroll both
 * containers toward the pinch midpoint. Gesture state lives in fields that persist between events
 * and are reset on ACTION_UP and ACTION_POINTER_DOWN. The activity passed in must be a
 * DeviceControlActivity, because every branch casts to it.
 */
package com.gartalix.euroeye.util;

import android.app.Activity;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gartalix.euroeye.DeviceControlActivity;

/**
 * Class for Video picture zoom function.
 */
public class ViewZoom  implements View.OnTouchListener {
	boolean isMonitor = false;
	ImageView imageView = null;
	SurfaceView surfaceView  = null;
	/**
	 * Finger spacing seen on the current move, compared with lastDistance; -1 in lastDistance
	 * means the current pinch has no baseline yet.
	 */
	private float currentDistance;
	private float lastDistance = -1;
	/**
	 * Midpoint of the first two fingers in view coordinates, captured when the second finger
	 * lands; every zoom step scrolls by 8% of it.
	 */
	PointF mid = new PointF();	
	/**
	 * Only decides whether the fingers are far enough apart (over 10 px) to record a midpoint.
	 */
	float oldDist = 1f;
	/**
	 * Set by any two-finger move so the release is not treated as a swipe; cleared on ACTION_UP.
	 */
	boolean isZoom = false;
	/**
	 * Refreshed on every ACTION_DOWN, because a view measured before layout reports 0 for both
	 * dimensions.
	 */
	int view_Height = 0;
	int view_Width = 0;
	boolean isImageView = false;
	/**
	 * Raw screen X of the press and release, so the swipe length does not depend on scrolling or
	 * zoom.
	 */
	float downX = -1;
	float upX = -1;
	/**
	 * Set by any move that is not handled as a pinch; only a move followed by a long enough
	 * release counts as a swipe.
	 */
	boolean move = false;
	/**
	 * Channel types at or above this value get no pinch zoom.
	 */
	final int IIMAGETYPE_41 = 41;
    private android.widget.ScrollView scView;
    private HorizontalScrollView hScrollView;
    Activity mActivity;	
	/**
     * @param activity Parent activity
     * @param view Video view to be zoomed
     * @param verticalScrollView verticalScrollView
     * @param horizontalScrollView horizontalScrollView
     */
    public ViewZoom(Activity activity,SurfaceView view,android.widget.ScrollView verticalScrollView,HorizontalScrollView horizontalScrollView){
    	// SurfaceView variant; isImageView picks which view field the handler uses, and the other
    	// stays null.
    	mActivity = activity;
    	surfaceView = view;
        this.scView = verticalScrollView;
        this.hScrollView = horizontalScrollView;
        view_Height = view.getHeight();
		view_Width = view.getWidth(); 
		isImageView = false;
		isMonitor =  false;

    }
    /**
     * ImageView variant of the constructor above.
     */
    public ViewZoom(Activity activity,ImageView view,android.widget.ScrollView verticalScrollView,HorizontalScrollView horizontalScrollView){
    	mActivity = activity;
    	imageView = view;
        this.scView = verticalScrollView;
        this.hScrollView = horizontalScrollView;
        view_Height = view.getHeight();
		view_Width = view.getWidth();
		isImageView = true;
		isMonitor =  false;

    }	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

	      // Masking drops the pointer index bits, so a second finger landing matches
	      // ACTION_POINTER_DOWN.
	      switch (event.getAction() & MotionEvent.ACTION_MASK) {
	      case MotionEvent.ACTION_DOWN:
	    	  if(isImageView){
	    		  view_Height = imageView.getHeight();
	    		  view_Width = imageView.getWidth();
	    	  }
	    	  else{
	    		  view_Height = surfaceView.getHeight();
	    		  view_Width = surfaceView.getWidth();
	    	  }
	    	  // While the view is unzoomed, a single finger stops the parent scroll views from
	    	  // taking the gesture so it can become a swipe; once zoomed, the parents may
	    	  // intercept it to pan.
	    	  if((((DeviceControlActivity) mActivity).getViewLayoutHeight() == view_Height && ((DeviceControlActivity) mActivity).getViewLayoutWidth() == view_Width)){
	    		  if (event.getPointerCount() == 1) {
	    			  v.getParent().requestDisallowInterceptTouchEvent(true);
	    		  }
	    	  }
	    	  downX = event.getRawX();	 	         
	          break;
	      case MotionEvent.ACTION_POINTER_DOWN:  	
	          // lastDistance starts again at -1, so the first move of each pinch only records a
	          // baseline.
	          lastDistance = -1;// a new pinch measures from its own first move
	          oldDist = spacing(event);
	          if (oldDist > 10f) {
	             midPoint(mid, event);
	          }
	          break;
	      case MotionEvent.ACTION_UP:	    	  
	    	  upX = event.getRawX();
	    	  // Example: screen width 1080 gives a threshold of 270; press at 100, release at 400
	    	  // gives 400 >= 370, so the view slides right.
	    	  if(!isZoom){
	    		  if(move && upX >= downX + (((DeviceControlActivity) mActivity).getScreenWidth()/4)){	    	        		  
	    	        	  ((DeviceControlActivity) mActivity).stopVideo(true);
	    	        	  ((DeviceControlActivity) mActivity).setSlideToLR(true);
	    	        	  ((DeviceControlActivity) mActivity).slideToRight();	    	         
	    	          }
	    	          else if(move && upX <= downX - (((DeviceControlActivity) mActivity).getScreenWidth()/4)){
	    	        	  ((DeviceControlActivity) mActivity).stopVideo(true);
	    	        	  ((DeviceControlActivity) mActivity).setSlideToLR(true);
	    	        	  ((DeviceControlActivity) mActivity).slideToLeft();
	    	          }    	    			    			
	    	  }
	    	  // Clears the gesture state and lets the parents intercept touches again.
	    	  move = false;
	    	  isZoom = false;
	          v.getParent().requestDisallowInterceptTouchEvent(false);
	        break;

	    case MotionEvent.ACTION_MOVE:  
	      
	    	 // Needs at least two pointers and a channel type below 41; any other move only marks
	    	 // a possible swipe.
	    	 if(event.getPointerCount() >= 2 && ((DeviceControlActivity) mActivity).getiChannelType() < IIMAGETYPE_41){
	    		 isZoom = true;
	    		 v.getParent().requestDisallowInterceptTouchEvent(true);
	    	     float distanceX = event.getX(0) - event.getX(1);
	    	     float distanceY = event.getY(0) - event.getY(1);
	    	     currentDistance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
	    	     // The first move of a pinch sets the baseline and applies no zoom.
	    	     if (lastDistance < 0) {
	    	         lastDistance = currentDistance;
	    	         break;
	    	     }

			    // Spreading the fingers by more than 10 px since the last applied step grows the
			    // view by 5%. Example: a 1000x600 layout becomes 1050x630; the cap of 3000x1800 is
			    // reached after a little over twenty steps.
			    if (currentDistance - lastDistance > 10) {
			    	if(isImageView){
			    		Log.i("ACTION_POINTER_DOWN", "x= "+mid.x+"\n y="+mid.y);
			    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
				    	params.width = (int)(imageView.getWidth() * 1.05);
				    	params.height = (int)(imageView.getHeight() * 1.05);
				    	// The params object is mutated in place, so when the cap would be exceeded
				    	// the else branch restores the current size.
				    	if((((DeviceControlActivity) mActivity).getViewLayoutHeight()*3 >= params.height) && (((DeviceControlActivity) mActivity).getViewLayoutWidth()*3 >= params.width)){ 			    	
				    		int m = 0;
				    		int t = 0;
				    		imageView.setLayoutParams(params);	    
				    		// Example: a midpoint of (500, 300) scrolls down 24 px and right 40
				    		// px.
				    		m = (int)(mid.y * 0.08);
				    		scView.scrollBy(0, m);					    		
				    		t = (int)(mid.x * 0.08);
				    		hScrollView.scrollBy(t, 0);
				    	}
				    	else{
				    		params.height = (int)(imageView.getHeight());
				    		params.width = (int)(imageView.getWidth());
				    		imageView.setLayoutParams(params);
				    	} 			    		
			    	}
			    	else{	
			    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)surfaceView.getLayoutParams();      		
				    	params.width = (int)(surfaceView.getWidth() * 1.05);
				    	params.height = (int)(surfaceView.getHeight() * 1.05);
				    	if((((DeviceControlActivity) mActivity).getViewLayoutHeight()*3 >= params.height) && (((DeviceControlActivity) mActivity).getViewLayoutWidth()*3 >= params.width)){		    		
				    		int m = 0;
				    		int t = 0;
				    		surfaceView.setLayoutParams(params);					    		
				    		m = (int)(mid.y * 0.08);
				    		scView.scrollBy(0, m);					    		
				    		t = (int)(mid.x * 0.08);
				    		hScrollView.scrollBy(t, 0);					    		
				    	}
				    	else{
				    		params.height = (int)(surfaceView.getHeight());
				    		params.width = (int)(surfaceView.getWidth());
				    		surfaceView.setLayoutParams(params);
				    	} 			    		
			    	}
					// The baseline moves only when a step is applied, so small finger motions add
					// up until they pass 10 px.
					lastDistance = currentDistance;		 					 
			    } else if (lastDistance - currentDistance > 10) {
			    	if(isImageView){
			    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
				    	params.width = (int)(imageView.getWidth() * 0.95);
				    	params.height = (int)(imageView.getHeight() * 0.95);
				    	if((((DeviceControlActivity) mActivity).getViewLayoutHeight() < params.height) && (((DeviceControlActivity) mActivity).getViewLayoutWidth() < params.width)){		    		
				    		int m = 0;
				    		int t = 0;
				    		imageView.setLayoutParams(params);	    		
				    		m = (int)(mid.y * 0.08);
				    		// Shrinking scrolls back by the same fraction of the midpoint, with
				    		// the offsets negated.
				    		scView.scrollBy(0, -m);					    		
				    		t = (int)(mid.x * 0.08);
				    		hScrollView.scrollBy(-t, 0);
				    	}
				    	else{
				    		params.height = (int)(((DeviceControlActivity) mActivity).getViewLayoutHeight());
				    		params.width = (int)(((DeviceControlActivity) mActivity).getViewLayoutWidth());
				    		imageView.setLayoutParams(params);
				    	}   
			    	}
			    	else{    		
			    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)surfaceView.getLayoutParams();
				    	params.width = (int)(surfaceView.getWidth() * 0.95);
				    	params.height = (int)(surfaceView.getHeight() * 0.95);
				    	if((((DeviceControlActivity) mActivity).getViewLayoutHeight() < params.height) && (((DeviceControlActivity) mActivity).getViewLayoutWidth() < params.width)){
				    		int m = 0;
				    		int t = 0;
				    		surfaceView.setLayoutParams(params);
				    		m = (int)(mid.y * 0.08);
				    		scView.scrollBy(0, -m);				    		
				    		t = (int)(mid.x * 0.08);
				    		hScrollView.scrollBy(-t, 0);
				    	}
				    	else{
				    		params.height = (int)(((DeviceControlActivity) mActivity).getViewLayoutHeight());
				    		params.width = (int)(((DeviceControlActivity) mActivity).getViewLayoutWidth());
				    		surfaceView.setLayoutParams(params);
				    	}
			    	}
					lastDistance = currentDistance;
			    }
			}
			else move = true;

	    	 break;
	      }
	      // Returning false leaves the event to the view's own touch handling.
	      return false;
	}	
	/**
	 * Determine the space between the first two fingers
	 */
	private float spacing(MotionEvent event) {
	   // Euclidean distance between pointers 0 and 1; it is called only on ACTION_POINTER_DOWN,
	   // when a second pointer exists.
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);
	   return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Calculate the mid point of the first two fingers
	 */
	private void midPoint(PointF point, MotionEvent event) {
	   float x = event.getX(0) + event.getX(1);
	   float y = event.getY(0) + event.getY(1);
	   point.set(x / 2, y / 2);
	}
}
