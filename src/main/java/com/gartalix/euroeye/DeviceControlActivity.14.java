package com.gartalix.euroeye;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Live view and playback screen with up to 16 windows in four rows of four. Each window is a
 * RelativeLayout holding a ScrollView, an ImageView and a SurfaceView, and only one of the two
 * views is given size at a time.
 */
public class DeviceControlActivity extends Activity {
	/**
	 * Static and 1-based, valid range 1..16; being static, the selected window is shared by every
	 * instance of this activity.
	 */
	static int currImageViewIdx = 1;
	ImageView currImageView;
	ImageView ivWindow1;
	ImageView ivWindow10;
	ImageView ivWindow11;
	ImageView ivWindow12;
	ImageView ivWindow13;
	ImageView ivWindow14;
	ImageView ivWindow15;
	ImageView ivWindow16;
	ImageView ivWindow2;
	ImageView ivWindow3;
	ImageView ivWindow4;
	ImageView ivWindow5;
	ImageView ivWindow6;
	ImageView ivWindow7;
	ImageView ivWindow8;
	ImageView ivWindow9;
	RelativeLayout layoutImageView1;
	RelativeLayout layoutImageView10;
	RelativeLayout layoutImageView11;
	RelativeLayout layoutImageView12;
	RelativeLayout layoutImageView13;
	RelativeLayout layoutImageView14;
	RelativeLayout layoutImageView15;
	RelativeLayout layoutImageView16;
	RelativeLayout layoutImageView2;
	RelativeLayout layoutImageView3;
	RelativeLayout layoutImageView4;
	RelativeLayout layoutImageView5;
	RelativeLayout layoutImageView6;
	RelativeLayout layoutImageView7;
	RelativeLayout layoutImageView8;
	RelativeLayout layoutImageView9;
	RelativeLayout layoutRowViews1;
	RelativeLayout layoutRowViews2;
	RelativeLayout layoutRowViews3;
	RelativeLayout layoutRowViews4;
	int mScreenWidth;
	ScrollView scrollView1;
	ScrollView scrollView10;
	ScrollView scrollView11;
	ScrollView scrollView12;
	ScrollView scrollView13;
	ScrollView scrollView14;
	ScrollView scrollView15;
	ScrollView scrollView16;
	ScrollView scrollView2;
	ScrollView scrollView3;
	ScrollView scrollView4;
	ScrollView scrollView5;
	ScrollView scrollView6;
	ScrollView scrollView7;
	ScrollView scrollView8;
	ScrollView scrollView9;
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
	int viewLayoutHeight = 0;
	int viewLayoutWidth = 0;
	/**
	 * Parsed as an int by the click handler; values above 36 disable the double tap that leaves
	 * single view.
	 */
	String m_strChannelType = "401";
	/**
	 * Number of windows in the current layout; the 1x1 reset sets it to 1.
	 */
	private int currFilpScreenNum = 3;
	/**
	 * Time in milliseconds of the last tap on the single-view surface; 0 means no tap yet.
	 */
	long pressedImageViewTime = 0;
	private SurfaceView currmSurfaceView = null;
	private boolean HWDecoder = false;
	boolean isLiveVideo;
	private boolean bIsP2P;
	boolean isMainStream;
	boolean isMainStream_PB;
	String isPush;
	boolean isHQ;
	boolean isHQ_PB;
	boolean isMainStream_Push;

	/**
	 * Switches the live view to a single full-width window for the current channel.
	 * <p>
	 * Hardware-decoded main streams are shown on the channel's SurfaceView; everything
	 * else is shown on its ImageView with the "no video" placeholder.
	 */
	void resetLiveViewLayout_1x1() {
		// Layout params and visibility are changed inside runOnUiThread, so this method may be
		// called from any thread. Fields read inside run() are read when the runnable executes,
		// not when it was posted.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// && binds tighter than ||, so this reads (live and not HQ) or (playback and not
				// HQ_PB), then requires P2P. Example: live with isHQ true disables snapshot even
				// over P2P.
				if ((!isHQ && isLiveVideo || !isHQ_PB && !isLiveVideo) && bIsP2P) {
					setBtnSnapshotEnabled(true);
				} else {
					setBtnSnapshotEnabled(false);
				}
				// Set before resetLiveViewLayout() is called, so that call already sees a count of
				// 1.
				currFilpScreenNum = 1;
				resetLiveViewLayout();
				int width = DeviceControlActivity.this.mScreenWidth;
				// The height is derived from the full screen width, so the window spans the whole
				// width and its height follows from getHeigth.
				int height = getHeigth(width);
				// Kept on the activity so later code can reuse the single-window size without
				// recomputing it.
				viewLayoutHeight = height;
				viewLayoutWidth = width;
				// All three clauses must hold for the SurfaceView path. Live needs HWDecoder with
				// isMainStream, push "Y" needs HWDecoder with isMainStream_Push, and playback (not
				// live, not push) needs HWDecoder with isMainStream_PB. Example: live, push "N",
				// HWDecoder and isMainStream true gives true, true, true, so the SurfaceView is
				// used. Playback with HWDecoder false fails the third clause and falls to the
				// ImageView path.
				if ((HWDecoder && isMainStream || !isLiveVideo)
						&& (HWDecoder && isMainStream_Push || !isPush.equals("Y"))
						&& (HWDecoder && isMainStream_PB || isLiveVideo || isPush.equals("Y"))) {
					// Windows map to rows four at a time: 1-4 use layoutRowViews1, 5-8 row 2, 9-12
					// row 3, 13-16 row 4. Only the selected window and its row are made visible
					// here.
					switch (currImageViewIdx) {
					case 1:
						currmSurfaceView = mSurfaceView1;
						layoutImageView1.getLayoutParams().width = width;
						layoutImageView1.getLayoutParams().height = height;
						mSurfaceView1.setVisibility(View.VISIBLE);
						mSurfaceView1.getLayoutParams().width = width;
						mSurfaceView1.getLayoutParams().height = height;
						// The ImageView stays attached but is collapsed to 0x0 so the SurfaceView
						// alone fills the window.
						ivWindow1.getLayoutParams().width = 0;
						ivWindow1.getLayoutParams().height = 0;
						// The ScrollView gets the same size as the window it wraps, so the content
						// is not scrolled in 1x1 mode.
						scrollView1.getLayoutParams().width = width;
						scrollView1.getLayoutParams().height = height;
						layoutImageView1.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						break;
					case 2:
						currmSurfaceView = mSurfaceView2;
						layoutImageView2.getLayoutParams().width = width;
						layoutImageView2.getLayoutParams().height = height;
						mSurfaceView2.setVisibility(View.VISIBLE);
						mSurfaceView2.getLayoutParams().width = width;
						mSurfaceView2.getLayoutParams().height = height;
						ivWindow2.getLayoutParams().width = 0;
						ivWindow2.getLayoutParams().height = 0;
						scrollView2.getLayoutParams().width = width;
						scrollView2.getLayoutParams().height = height;
						layoutImageView2.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						break;
					case 3:
						currmSurfaceView = mSurfaceView3;
						layoutImageView3.getLayoutParams().width = width;
						layoutImageView3.getLayoutParams().height = height;
						mSurfaceView3.setVisibility(View.VISIBLE);
						mSurfaceView3.getLayoutParams().width = width;
						mSurfaceView3.getLayoutParams().height = height;
						ivWindow3.getLayoutParams().width = 0;
						ivWindow3.getLayoutParams().height = 0;
						scrollView3.getLayoutParams().width = width;
						scrollView3.getLayoutParams().height = height;
						layoutImageView3.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						break;
					case 4:
						currmSurfaceView = mSurfaceView4;
						layoutImageView4.getLayoutParams().width = width;
						layoutImageView4.getLayoutParams().height = height;
						mSurfaceView4.setVisibility(View.VISIBLE);
						mSurfaceView4.getLayoutParams().width = width;
						mSurfaceView4.getLayoutParams().height = height;
						ivWindow4.getLayoutParams().width = 0;
						ivWindow4.getLayoutParams().height = 0;
						scrollView4.getLayoutParams().width = width;
						scrollView4.getLayoutParams().height = height;
						layoutImageView4.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						break;
					case 5:
						currmSurfaceView = mSurfaceView5;
						layoutImageView5.getLayoutParams().width = width;
						layoutImageView5.getLayoutParams().height = height;
						mSurfaceView5.setVisibility(View.VISIBLE);
						mSurfaceView5.getLayoutParams().width = width;
						mSurfaceView5.getLayoutParams().height = height;
						ivWindow5.getLayoutParams().width = 0;
						ivWindow5.getLayoutParams().height = 0;
						scrollView5.getLayoutParams().width = width;
						scrollView5.getLayoutParams().height = height;
						layoutImageView5.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						break;
					case 6:
						currmSurfaceView = mSurfaceView6;
						layoutImageView6.getLayoutParams().width = width;
						layoutImageView6.getLayoutParams().height = height;
						mSurfaceView6.setVisibility(View.VISIBLE);
						mSurfaceView6.getLayoutParams().width = width;
						mSurfaceView6.getLayoutParams().height = height;
						ivWindow6.getLayoutParams().width = 0;
						ivWindow6.getLayoutParams().height = 0;
						scrollView6.getLayoutParams().width = width;
						scrollView6.getLayoutParams().height = height;
						layoutImageView6.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						break;
					case 7:
						currmSurfaceView = mSurfaceView7;
						layoutImageView7.getLayoutParams().width = width;
						layoutImageView7.getLayoutParams().height = height;
						mSurfaceView7.setVisibility(View.VISIBLE);
						mSurfaceView7.getLayoutParams().width = width;
						mSurfaceView7.getLayoutParams().height = height;
						ivWindow7.getLayoutParams().width = 0;
						ivWindow7.getLayoutParams().height = 0;
						scrollView7.getLayoutParams().width = width;
						scrollView7.getLayoutParams().height = height;
						layoutImageView7.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						break;
					case 8:
						currmSurfaceView = mSurfaceView8;
						layoutImageView8.getLayoutParams().width = width;
						layoutImageView8.getLayoutParams().height = height;
						mSurfaceView8.setVisibility(View.VISIBLE);
						mSurfaceView8.getLayoutParams().width = width;
						mSurfaceView8.getLayoutParams().height = height;
						ivWindow8.getLayoutParams().width = 0;
						ivWindow8.getLayoutParams().height = 0;
						scrollView8.getLayoutParams().width = width;
						scrollView8.getLayoutParams().height = height;
						layoutImageView8.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						break;
					case 9:
						currmSurfaceView = mSurfaceView9;
						layoutImageView9.getLayoutParams().width = width;
						layoutImageView9.getLayoutParams().height = height;
						mSurfaceView9.setVisibility(View.VISIBLE);
						mSurfaceView9.getLayoutParams().width = width;
						mSurfaceView9.getLayoutParams().height = height;
						ivWindow9.getLayoutParams().width = 0;
						ivWindow9.getLayoutParams().height = 0;
						scrollView9.getLayoutParams().width = width;
						scrollView9.getLayoutParams().height = height;
						layoutImageView9.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						break;
					case 10:
						currmSurfaceView = mSurfaceView10;
						layoutImageView10.getLayoutParams().width = width;
						layoutImageView10.getLayoutParams().height = height;
						mSurfaceView10.setVisibility(View.VISIBLE);
						mSurfaceView10.getLayoutParams().width = width;
						mSurfaceView10.getLayoutParams().height = height;
						ivWindow10.getLayoutParams().width = 0;
						ivWindow10.getLayoutParams().height = 0;
						scrollView10.getLayoutParams().width = width;
						scrollView10.getLayoutParams().height = height;
						layoutImageView10.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						break;
					case 11:
						currmSurfaceView = mSurfaceView11;
						layoutImageView11.getLayoutParams().width = width;
						layoutImageView11.getLayoutParams().height = height;
						mSurfaceView11.setVisibility(View.VISIBLE);
						mSurfaceView11.getLayoutParams().width = width;
						mSurfaceView11.getLayoutParams().height = height;
						ivWindow11.getLayoutParams().width = 0;
						ivWindow11.getLayoutParams().height = 0;
						scrollView11.getLayoutParams().width = width;
						scrollView11.getLayoutParams().height = height;
						layoutImageView11.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						break;
					case 12:
						currmSurfaceView = mSurfaceView12;
						layoutImageView12.getLayoutParams().width = width;
						layoutImageView12.getLayoutParams().height = height;
						mSurfaceView12.setVisibility(View.VISIBLE);
						mSurfaceView12.getLayoutParams().width = width;
						mSurfaceView12.getLayoutParams().height = height;
						ivWindow12.getLayoutParams().width = 0;
						ivWindow12.getLayoutParams().height = 0;
						scrollView12.getLayoutParams().width = width;
						scrollView12.getLayoutParams().height = height;
						layoutImageView12.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						break;
					case 13:
						currmSurfaceView = mSurfaceView13;
						layoutImageView13.getLayoutParams().width = width;
						layoutImageView13.getLayoutParams().height = height;
						mSurfaceView13.setVisibility(View.VISIBLE);
						mSurfaceView13.getLayoutParams().width = width;
						mSurfaceView13.getLayoutParams().height = height;
						ivWindow13.getLayoutParams().width = 0;
						ivWindow13.getLayoutParams().height = 0;
						scrollView13.getLayoutParams().width = width;
						scrollView13.getLayoutParams().height = height;
						layoutImageView13.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						break;
					case 14:
						currmSurfaceView = mSurfaceView14;
						layoutImageView14.getLayoutParams().width = width;
						layoutImageView14.getLayoutParams().height = height;
						mSurfaceView14.setVisibility(View.VISIBLE);
						mSurfaceView14.getLayoutParams().width = width;
						mSurfaceView14.getLayoutParams().height = height;
						ivWindow14.getLayoutParams().width = 0;
						ivWindow14.getLayoutParams().height = 0;
						scrollView14.getLayoutParams().width = width;
						scrollView14.getLayoutParams().height = height;
						layoutImageView14.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						break;
					case 15:
						currmSurfaceView = mSurfaceView15;
						layoutImageView15.getLayoutParams().width = width;
						layoutImageView15.getLayoutParams().height = height;
						mSurfaceView15.setVisibility(View.VISIBLE);
						mSurfaceView15.getLayoutParams().width = width;
						mSurfaceView15.getLayoutParams().height = height;
						ivWindow15.getLayoutParams().width = 0;
						ivWindow15.getLayoutParams().height = 0;
						scrollView15.getLayoutParams().width = width;
						scrollView15.getLayoutParams().height = height;
						layoutImageView15.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						break;
					case 16:
						currmSurfaceView = mSurfaceView16;
						layoutImageView16.getLayoutParams().width = width;
						layoutImageView16.getLayoutParams().height = height;
						mSurfaceView16.setVisibility(View.VISIBLE);
						mSurfaceView16.getLayoutParams().width = width;
						mSurfaceView16.getLayoutParams().height = height;
						ivWindow16.getLayoutParams().width = 0;
						ivWindow16.getLayoutParams().height = 0;
						scrollView16.getLayoutParams().width = width;
						scrollView16.getLayoutParams().height = height;
						layoutImageView16.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					// The switch does not clear currmSurfaceView. An index outside 1..16 leaves
					// the earlier surface here, and null only if none was ever chosen.
					if (currmSurfaceView != null) {
						// A View holds one click listener, so each 1x1 reset replaces the handler
						// set by the previous one rather than stacking another.
						currmSurfaceView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Wall-clock time; a clock change between taps can make the 500 ms
								// comparison pass or fail spuriously.
								long currentTimeMillis = System.currentTimeMillis();
								// a second tap within 500 ms leaves the single-window view
								if (pressedImageViewTime >= currentTimeMillis - 500L
										&& Integer.valueOf(m_strChannelType).intValue() <= 36) {
									imageOutSingle();
								}
								// Runs on every tap, whether or not the double tap left single
								// view.
								setPostDelayed();
								// The stamp is taken after the check, so each tap is compared with
								// the previous tap. The initial 0 means the very first tap can
								// never count as a double tap.
								pressedImageViewTime = currentTimeMillis;
							}
						});
					}
				} else {
					// Same row mapping as the SurfaceView branch, with the sizes swapped between
					// ImageView and SurfaceView.
					switch (currImageViewIdx) {
					case 1:
						layoutImageView1.getLayoutParams().width = width;
						layoutImageView1.getLayoutParams().height = height;
						ivWindow1.getLayoutParams().width = width;
						ivWindow1.getLayoutParams().height = height;
						// The SurfaceView is both GONE and sized 0x0 so it takes no room while the
						// ImageView fills the window.
						mSurfaceView1.setVisibility(View.GONE);
						mSurfaceView1.getLayoutParams().width = 0;
						mSurfaceView1.getLayoutParams().height = 0;
						scrollView1.getLayoutParams().width = width;
						scrollView1.getLayoutParams().height = height;
						layoutImageView1.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						currImageView = ivWindow1;
						break;
					case 2:
						layoutImageView2.getLayoutParams().width = width;
						layoutImageView2.getLayoutParams().height = height;
						ivWindow2.getLayoutParams().width = width;
						mSurfaceView2.setVisibility(View.GONE);
						mSurfaceView2.getLayoutParams().width = 0;
						mSurfaceView2.getLayoutParams().height = 0;
						ivWindow2.getLayoutParams().height = height;
						scrollView2.getLayoutParams().width = width;
						scrollView2.getLayoutParams().height = height;
						layoutImageView2.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						currImageView = ivWindow2;
						break;
					case 3:
						layoutImageView3.getLayoutParams().width = width;
						layoutImageView3.getLayoutParams().height = height;
						ivWindow3.getLayoutParams().width = width;
						ivWindow3.getLayoutParams().height = height;
						mSurfaceView3.setVisibility(View.GONE);
						mSurfaceView3.getLayoutParams().width = 0;
						mSurfaceView3.getLayoutParams().height = 0;
						scrollView3.getLayoutParams().width = width;
						scrollView3.getLayoutParams().height = height;
						layoutImageView3.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						currImageView = ivWindow3;
						break;
					case 4:
						layoutImageView4.getLayoutParams().width = width;
						layoutImageView4.getLayoutParams().height = height;
						ivWindow4.getLayoutParams().width = width;
						mSurfaceView4.setVisibility(View.GONE);
						mSurfaceView4.getLayoutParams().width = 0;
						mSurfaceView4.getLayoutParams().height = 0;
						ivWindow4.getLayoutParams().height = height;
						scrollView4.getLayoutParams().width = width;
						scrollView4.getLayoutParams().height = height;
						layoutImageView4.setVisibility(View.VISIBLE);
						layoutRowViews1.setVisibility(View.VISIBLE);
						currImageView = ivWindow4;
						break;
					case 5:
						layoutImageView5.getLayoutParams().width = width;
						layoutImageView5.getLayoutParams().height = height;
						ivWindow5.getLayoutParams().width = width;
						ivWindow5.getLayoutParams().height = height;
						mSurfaceView5.setVisibility(View.GONE);
						mSurfaceView5.getLayoutParams().width = 0;
						mSurfaceView5.getLayoutParams().height = 0;
						scrollView5.getLayoutParams().width = width;
						scrollView5.getLayoutParams().height = height;
						layoutImageView5.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						currImageView = ivWindow5;
						break;
					case 6:
						layoutImageView6.getLayoutParams().width = width;
						layoutImageView6.getLayoutParams().height = height;
						ivWindow6.getLayoutParams().width = width;
						ivWindow6.getLayoutParams().height = height;
						mSurfaceView6.setVisibility(View.GONE);
						mSurfaceView6.getLayoutParams().width = 0;
						mSurfaceView6.getLayoutParams().height = 0;
						scrollView6.getLayoutParams().width = width;
						scrollView6.getLayoutParams().height = height;
						layoutImageView6.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						currImageView = ivWindow6;
						break;
					case 7:
						layoutImageView7.getLayoutParams().width = width;
						layoutImageView7.getLayoutParams().height = height;
						ivWindow7.getLayoutParams().width = width;
						ivWindow7.getLayoutParams().height = height;
						mSurfaceView7.setVisibility(View.GONE);
						mSurfaceView7.getLayoutParams().width = 0;
						mSurfaceView7.getLayoutParams().height = 0;
						scrollView7.getLayoutParams().width = width;
						scrollView7.getLayoutParams().height = height;
						layoutImageView7.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						currImageView = ivWindow7;
						break;
					case 8:
						layoutImageView8.getLayoutParams().width = width;
						layoutImageView8.getLayoutParams().height = height;
						ivWindow8.getLayoutParams().width = width;
						ivWindow8.getLayoutParams().height = height;
						mSurfaceView8.setVisibility(View.GONE);
						mSurfaceView8.getLayoutParams().width = 0;
						mSurfaceView8.getLayoutParams().height = 0;
						scrollView8.getLayoutParams().width = width;
						scrollView8.getLayoutParams().height = height;
						layoutImageView8.setVisibility(View.VISIBLE);
						layoutRowViews2.setVisibility(View.VISIBLE);
						currImageView = ivWindow8;
						break;
					case 9:
						layoutImageView9.getLayoutParams().width = width;
						layoutImageView9.getLayoutParams().height = height;
						ivWindow9.getLayoutParams().width = width;
						ivWindow9.getLayoutParams().height = height;
						mSurfaceView9.setVisibility(View.GONE);
						mSurfaceView9.getLayoutParams().width = 0;
						mSurfaceView9.getLayoutParams().height = 0;
						scrollView9.getLayoutParams().width = width;
						scrollView9.getLayoutParams().height = height;
						layoutImageView9.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						currImageView = ivWindow9;
						break;
					case 10:
						layoutImageView10.getLayoutParams().width = width;
						layoutImageView10.getLayoutParams().height = height;
						ivWindow10.getLayoutParams().width = width;
						ivWindow10.getLayoutParams().height = height;
						mSurfaceView10.setVisibility(View.GONE);
						mSurfaceView10.getLayoutParams().width = 0;
						mSurfaceView10.getLayoutParams().height = 0;
						scrollView10.getLayoutParams().width = width;
						scrollView10.getLayoutParams().height = height;
						layoutImageView10.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						currImageView = ivWindow10;
						break;
					case 11:
						layoutImageView11.getLayoutParams().width = width;
						layoutImageView11.getLayoutParams().height = height;
						ivWindow11.getLayoutParams().width = width;
						ivWindow11.getLayoutParams().height = height;
						mSurfaceView11.setVisibility(View.GONE);
						mSurfaceView11.getLayoutParams().width = 0;
						mSurfaceView11.getLayoutParams().height = 0;
						scrollView11.getLayoutParams().width = width;
						scrollView11.getLayoutParams().height = height;
						layoutImageView11.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						currImageView = ivWindow11;
						break;
					case 12:
						layoutImageView12.getLayoutParams().width = width;
						layoutImageView12.getLayoutParams().height = height;
						ivWindow12.getLayoutParams().width = width;
						ivWindow12.getLayoutParams().height = height;
						mSurfaceView12.setVisibility(View.GONE);
						mSurfaceView12.getLayoutParams().width = 0;
						mSurfaceView12.getLayoutParams().height = 0;
						scrollView12.getLayoutParams().width = width;
						scrollView12.getLayoutParams().height = height;
						layoutImageView12.setVisibility(View.VISIBLE);
						layoutRowViews3.setVisibility(View.VISIBLE);
						currImageView = ivWindow12;
						break;
					case 13:
						layoutImageView13.getLayoutParams().width = width;
						layoutImageView13.getLayoutParams().height = height;
						ivWindow13.getLayoutParams().width = width;
						ivWindow13.getLayoutParams().height = height;
						mSurfaceView13.setVisibility(View.GONE);
						mSurfaceView13.getLayoutParams().width = 0;
						mSurfaceView13.getLayoutParams().height = 0;
						scrollView13.getLayoutParams().width = width;
						scrollView13.getLayoutParams().height = height;
						layoutImageView13.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						currImageView = ivWindow13;
						break;
					case 14:
						layoutImageView14.getLayoutParams().width = width;
						layoutImageView14.getLayoutParams().height = height;
						ivWindow14.getLayoutParams().width = width;
						ivWindow14.getLayoutParams().height = height;
						mSurfaceView14.setVisibility(View.GONE);
						mSurfaceView14.getLayoutParams().width = 0;
						mSurfaceView14.getLayoutParams().height = 0;
						scrollView14.getLayoutParams().width = width;
						scrollView14.getLayoutParams().height = height;
						layoutImageView14.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						currImageView = ivWindow14;
						break;
					case 15:
						layoutImageView15.getLayoutParams().width = width;
						layoutImageView15.getLayoutParams().height = height;
						ivWindow15.getLayoutParams().width = width;
						ivWindow15.getLayoutParams().height = height;
						mSurfaceView15.setVisibility(View.GONE);
						mSurfaceView15.getLayoutParams().width = 0;
						mSurfaceView15.getLayoutParams().height = 0;
						scrollView15.getLayoutParams().width = width;
						scrollView15.getLayoutParams().height = height;
						layoutImageView15.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						currImageView = ivWindow15;
						break;
					case 16:
						layoutImageView16.getLayoutParams().width = width;
						layoutImageView16.getLayoutParams().height = height;
						ivWindow16.getLayoutParams().width = width;
						ivWindow16.getLayoutParams().height = height;
						mSurfaceView16.setVisibility(View.GONE);
						mSurfaceView16.getLayoutParams().width = 0;
						mSurfaceView16.getLayoutParams().height = 0;
						scrollView16.getLayoutParams().width = width;
						scrollView16.getLayoutParams().height = height;
						layoutImageView16.setVisibility(View.VISIBLE);
						layoutRowViews4.setVisibility(View.VISIBLE);
						currImageView = ivWindow16;
						break;
					default:
						break;
					}
					// Only reached on the ImageView path. If currImageViewIdx is outside 1..16 the
					// switch leaves currImageView as it was, so the placeholder goes to the
					// previous window, or this throws if no window was ever assigned.
					currImageView.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
				}
				// Called on both paths with the same full-width size.
				setPB_BtnAudioSize(width, height);
			}
		});
	}
}
