package com.gartalix.euroeye;

import android.app.Activity;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * This activity lays out up to sixteen live view cells in four rows. Each cell has an image
 * window, a holder layout, a scroll view and a surface.
 */
public class DeviceControlActivity extends Activity{

	/**
	 * This must be set before a layout reset runs because the cell width is taken from it.
	 */
	Display display;

	// Hoder window
	ImageView ivWindow1;
	ImageView ivWindow2;
	ImageView ivWindow3;
	ImageView ivWindow4;
	ImageView ivWindow5;
	ImageView ivWindow6;
	ImageView ivWindow7;
	ImageView ivWindow8;
	ImageView ivWindow9;
	ImageView ivWindow10;
	ImageView ivWindow11;
	ImageView ivWindow12;
	ImageView ivWindow13;
	ImageView ivWindow14;
	ImageView ivWindow15;
	ImageView ivWindow16;

	// Holder layout of view window
	RelativeLayout layoutImageView1;
	/**
	 * Every view field must be bound before a layout reset runs. A field left null throws a
	 * NullPointerException on the UI thread.
	 */
	RelativeLayout layoutImageView2;
	RelativeLayout layoutImageView3;
	RelativeLayout layoutImageView4;
	RelativeLayout layoutImageView5;
	RelativeLayout layoutImageView6;
	RelativeLayout layoutImageView7;
	RelativeLayout layoutImageView8;
	RelativeLayout layoutImageView9;
	RelativeLayout layoutImageView10;
	RelativeLayout layoutImageView11;
	RelativeLayout layoutImageView12;
	RelativeLayout layoutImageView13;
	RelativeLayout layoutImageView14;
	RelativeLayout layoutImageView15;
	RelativeLayout layoutImageView16;

	// Row layouts of the view windows
	RelativeLayout layoutRowViews1;
	RelativeLayout layoutRowViews2;
	RelativeLayout layoutRowViews3;
	RelativeLayout layoutRowViews4;

	// Hoder holder scroll view
	ScrollView scrollView1;
	ScrollView scrollView2;
	ScrollView scrollView3;
	ScrollView scrollView4;
	ScrollView scrollView5;
	ScrollView scrollView6;
	ScrollView scrollView7;
	ScrollView scrollView8;
	ScrollView scrollView9;
	ScrollView scrollView10;
	ScrollView scrollView11;
	ScrollView scrollView12;
	ScrollView scrollView13;
	ScrollView scrollView14;
	ScrollView scrollView15;
	ScrollView scrollView16;

	// Live view
	private SurfaceView mSurfaceView1 = null;
	private SurfaceView mSurfaceView2 = null;
	private SurfaceView mSurfaceView3 = null;
	private SurfaceView mSurfaceView4 = null;
	private SurfaceView mSurfaceView5 = null;
	private SurfaceView mSurfaceView6 = null;
	private SurfaceView mSurfaceView7 = null;
	private SurfaceView mSurfaceView8 = null;
	private SurfaceView mSurfaceView9 = null;
	private SurfaceView mSurfaceView10 = null;
	private SurfaceView mSurfaceView11 = null;
	private SurfaceView mSurfaceView12 = null;
	private SurfaceView mSurfaceView13 = null;
	private SurfaceView mSurfaceView14 = null;
	private SurfaceView mSurfaceView15 = null;
	private SurfaceView mSurfaceView16 = null;

	// Hold parameter
	int viewLayoutHeight = 0;
	int viewLayoutWidth = 0;
	/**
	 * This is the number of cells per row and the screen width is divided by it. Each layout reset
	 * sets it before using it.
	 */
	private int currFilpScreenNum = 3;

	/**
	 * When true, the next layout reset puts the no_video image on the visible windows and then
	 * clears this flag.
	 */
	boolean isSetImageDrawableBlackicon = false;


	//****************************************************************************************
	// Function Name: resetLiveViewLayout_2x2()
	// Function Description: Reassign height and width for live view object and enable
	//							2x2 mode
	// Input Parameter: None
	// Output Parameter: None
	// Return Value: None
	//****************************************************************************************
	void resetLiveViewLayout_2x2()
	{
		// All of the view changes below run inside runOnUiThread, so this method may be called
		// from any thread; only views on the UI thread may be touched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				setBtnSnapshotEnabled(true);

				// This must be set before the width is computed because it is the divisor: with a
				// 1080 pixel wide display, each of the two columns gets 1080 / 2 = 540 pixels.
				currFilpScreenNum = 2;
				// Calculate the width and Height
				int tViewLayoutWidth = (getWidth(display) / currFilpScreenNum);
				int tViewLayoutHeight = getHeigth(tViewLayoutWidth);

				// Remember the live view width and height
				viewLayoutHeight = tViewLayoutHeight;
				viewLayoutWidth = tViewLayoutWidth;

				// Hide/ Show un-used layout
				layoutImageView1.setVisibility(View.VISIBLE);
				layoutImageView2.setVisibility(View.VISIBLE);
				layoutImageView3.setVisibility(View.GONE);
				layoutImageView4.setVisibility(View.GONE);
				layoutImageView5.setVisibility(View.VISIBLE);
				layoutImageView6.setVisibility(View.VISIBLE);
				layoutImageView7.setVisibility(View.GONE);
				layoutImageView8.setVisibility(View.GONE);
				layoutImageView9.setVisibility(View.GONE);
				layoutImageView10.setVisibility(View.GONE);
				layoutImageView11.setVisibility(View.GONE);
				layoutImageView12.setVisibility(View.GONE);
				layoutImageView13.setVisibility(View.GONE);
				layoutImageView14.setVisibility(View.GONE);
				layoutImageView15.setVisibility(View.GONE);
				layoutImageView16.setVisibility(View.GONE);

				// Set height and width to layout view
				layoutImageView1.getLayoutParams().width = tViewLayoutWidth;
				layoutImageView1.getLayoutParams().height = tViewLayoutHeight;
				layoutImageView2.getLayoutParams().width = tViewLayoutWidth;
				layoutImageView2.getLayoutParams().height = tViewLayoutHeight;
				// Hidden cells also get a size of zero, so their old size stays out of the layout
				// when the row is measured again.
				layoutImageView3.getLayoutParams().width = 0;
				layoutImageView3.getLayoutParams().height = 0;
				layoutImageView4.getLayoutParams().width = 0;
				layoutImageView4.getLayoutParams().height = 0;
				layoutImageView5.getLayoutParams().width = tViewLayoutWidth;
				layoutImageView5.getLayoutParams().height = tViewLayoutHeight;
				layoutImageView6.getLayoutParams().width = tViewLayoutWidth;
				layoutImageView6.getLayoutParams().height = tViewLayoutHeight;
				layoutImageView7.getLayoutParams().width = 0;
				layoutImageView7.getLayoutParams().height = 0;
				layoutImageView8.getLayoutParams().width = 0;
				layoutImageView8.getLayoutParams().height = 0;
				layoutImageView9.getLayoutParams().width = 0;
				layoutImageView9.getLayoutParams().height = 0;
				layoutImageView10.getLayoutParams().width = 0;
				layoutImageView10.getLayoutParams().height = 0;
				layoutImageView11.getLayoutParams().width = 0;
				layoutImageView11.getLayoutParams().height = 0;
				layoutImageView12.getLayoutParams().width = 0;
				layoutImageView12.getLayoutParams().height = 0;
				layoutImageView13.getLayoutParams().width = 0;
				layoutImageView13.getLayoutParams().height = 0;
				layoutImageView14.getLayoutParams().width = 0;
				layoutImageView14.getLayoutParams().height = 0;
				layoutImageView15.getLayoutParams().width = 0;
				layoutImageView15.getLayoutParams().height = 0;
				layoutImageView16.getLayoutParams().width = 0;
				layoutImageView16.getLayoutParams().height = 0;

				// Set height and width to frames
				ivWindow1.getLayoutParams().width = tViewLayoutWidth;
				ivWindow1.getLayoutParams().height = tViewLayoutHeight;
				ivWindow2.getLayoutParams().width = tViewLayoutWidth;
				ivWindow2.getLayoutParams().height = tViewLayoutHeight;
				ivWindow3.getLayoutParams().width = 0;
				ivWindow3.getLayoutParams().height = 0;
				ivWindow4.getLayoutParams().width = 0;
				ivWindow4.getLayoutParams().height = 0;
				ivWindow5.getLayoutParams().width = tViewLayoutWidth;
				ivWindow5.getLayoutParams().height = tViewLayoutHeight;
				ivWindow6.getLayoutParams().width = tViewLayoutWidth;
				ivWindow6.getLayoutParams().height = tViewLayoutHeight;
				ivWindow7.getLayoutParams().width = 0;
				ivWindow7.getLayoutParams().height = 0;
				ivWindow8.getLayoutParams().width = 0;
				ivWindow8.getLayoutParams().height = 0;
				ivWindow9.getLayoutParams().width = 0;
				ivWindow9.getLayoutParams().height = 0;
				ivWindow10.getLayoutParams().width = 0;
				ivWindow10.getLayoutParams().height = 0;
				ivWindow11.getLayoutParams().width = 0;
				ivWindow11.getLayoutParams().height = 0;
				ivWindow12.getLayoutParams().width = 0;
				ivWindow12.getLayoutParams().height = 0;
				ivWindow13.getLayoutParams().width = 0;
				ivWindow13.getLayoutParams().height = 0;
				ivWindow14.getLayoutParams().width = 0;
				ivWindow14.getLayoutParams().height = 0;
				ivWindow15.getLayoutParams().width = 0;
				ivWindow15.getLayoutParams().height = 0;
				ivWindow16.getLayoutParams().width = 0;
				ivWindow16.getLayoutParams().height = 0;

				// Set height and width to scrollView
				scrollView1.getLayoutParams().width = tViewLayoutWidth;
				scrollView1.getLayoutParams().height = tViewLayoutHeight;
				scrollView2.getLayoutParams().width = tViewLayoutWidth;
				scrollView2.getLayoutParams().height = tViewLayoutHeight;
				scrollView3.getLayoutParams().width = 0;
				scrollView3.getLayoutParams().height = 0;
				scrollView4.getLayoutParams().width = 0;
				scrollView4.getLayoutParams().height = 0;
				scrollView5.getLayoutParams().width = tViewLayoutWidth;
				scrollView5.getLayoutParams().height = tViewLayoutHeight;
				scrollView6.getLayoutParams().width = tViewLayoutWidth;
				scrollView6.getLayoutParams().height = tViewLayoutHeight;
				scrollView7.getLayoutParams().width = 0;
				scrollView7.getLayoutParams().height = 0;
				scrollView8.getLayoutParams().width = 0;
				scrollView8.getLayoutParams().height = 0;
				scrollView9.getLayoutParams().width = 0;
				scrollView9.getLayoutParams().height = 0;
				scrollView10.getLayoutParams().width = 0;
				scrollView10.getLayoutParams().height = 0;
				scrollView11.getLayoutParams().width = 0;
				scrollView11.getLayoutParams().height = 0;
				scrollView12.getLayoutParams().width = 0;
				scrollView12.getLayoutParams().height = 0;
				scrollView13.getLayoutParams().width = 0;
				scrollView13.getLayoutParams().height = 0;
				scrollView14.getLayoutParams().width = 0;
				scrollView14.getLayoutParams().height = 0;
				scrollView15.getLayoutParams().width = 0;
				scrollView15.getLayoutParams().height = 0;
				scrollView16.getLayoutParams().width = 0;
				scrollView16.getLayoutParams().height = 0;

				// The flag is used once. When it is set, the no_video image is put only on the
				// four windows that stay on screen, and it is cleared below in every case.
				if (isSetImageDrawableBlackicon) {
					Log.i("resetLiveViewLayout_2x2", "isSetImageDrawableBlackicon = true");
					// Set background image
					ivWindow1.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
					ivWindow2.setImageDrawable(getResources().getDrawable(R.drawable.no_video));

					ivWindow5.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
					ivWindow6.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
				}
				isSetImageDrawableBlackicon = false;

				// Hide all the live view
				mSurfaceView1.setVisibility(View.GONE);
				mSurfaceView2.setVisibility(View.GONE);
				mSurfaceView3.setVisibility(View.GONE);
				mSurfaceView4.setVisibility(View.GONE);
				mSurfaceView5.setVisibility(View.GONE);
				mSurfaceView6.setVisibility(View.GONE);
				mSurfaceView7.setVisibility(View.GONE);
				mSurfaceView8.setVisibility(View.GONE);
				mSurfaceView9.setVisibility(View.GONE);
				mSurfaceView10.setVisibility(View.GONE);
				mSurfaceView11.setVisibility(View.GONE);
				mSurfaceView12.setVisibility(View.GONE);
				mSurfaceView13.setVisibility(View.GONE);
				mSurfaceView14.setVisibility(View.GONE);
				mSurfaceView15.setVisibility(View.GONE);
				mSurfaceView16.setVisibility(View.GONE);

				// Repaint the views
				layoutRowViews1.requestLayout();
				layoutRowViews1.invalidate();

				layoutRowViews2.requestLayout();
				layoutRowViews2.invalidate();

				layoutRowViews3.requestLayout();
				layoutRowViews3.invalidate();

				layoutRowViews4.requestLayout();
				layoutRowViews4.invalidate();

				// Rows three and four are hidden because none of their cells is used in 2x2 mode.
				layoutRowViews1.setVisibility(View.VISIBLE);
				layoutRowViews2.setVisibility(View.VISIBLE);
				layoutRowViews3.setVisibility(View.GONE);
				layoutRowViews4.setVisibility(View.GONE);

				// Reset play button and audio button
				setPB_BtnAudioSize(tViewLayoutWidth, tViewLayoutHeight);
			}
		});
	}

}
