package com.gartalix.euroeye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.ViewZoom;

public class DeviceControlActivity extends Activity{

	ProgressDialog progressDialog;
	boolean isPlayAudio;
	boolean isDownload_Push;

	boolean isMainStream;
	boolean isMainStream_PB;

	boolean isSetcurrPlayTime;
	private boolean bIsP2P;

	boolean isOpenAudio;
	boolean isOpenAudioPB;
	boolean isPlayAudioPB;
	int selectAudioCh;
	int selectAudioChPB;

	ImageButton ibBackPB;
	ImageButton ibwindowPB;
	ImageButton ibtnAction;
	ImageButton ibDAudio;
	ImageButton ibDLH_Q;
 	ImageButton ibShDownPush;
	ImageButton ibChangeQ_Push;
	ImageButton ibChangeQ_PB;
	ImageButton ibSnapshot;
	SeekBar seekBar;
	ConstraintLayout clControl;
	ConstraintLayout clControlPB;

	HorizontalScrollView hScrollView1;
	HorizontalScrollView hScrollView2;
	HorizontalScrollView hScrollView3;
	HorizontalScrollView hScrollView4;
	HorizontalScrollView hScrollView5;
	HorizontalScrollView hScrollView6;
	HorizontalScrollView hScrollView7;
	HorizontalScrollView hScrollView8;
	HorizontalScrollView hScrollView9;
	HorizontalScrollView hScrollView10;
	HorizontalScrollView hScrollView11;
	HorizontalScrollView hScrollView12;
	HorizontalScrollView hScrollView13;
	HorizontalScrollView hScrollView14;
	HorizontalScrollView hScrollView15;
	HorizontalScrollView hScrollView16;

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

	/**
	 * Starts at layout 401 with the string and int forms in step. Code that changes one must also
	 * change the other.
	 */
	String m_strChannelType = "401";
	int prevMultiChannelType = 401;
	public String dType = "";

	boolean isLiveVideo;
	String m_strChannelTypeLive;
	int prevMultiChannelTypeLive;

	private String playBack_StartTime;
	private String playBack_EndTime;

 	private String currPlayTime;
	private String btnStatus;
	private boolean isTouchSeekBar;
	boolean isDisconnectedP2P;

	int videoLayputHeight = 0;
	String isPush;
	boolean isHQ;
	boolean isHQ_PB;
	boolean isHQ_Push;

	boolean isMainStream_Push;
	boolean isRunRelay;
	private GetVideoThread  	m_videoThread1   = null;
	boolean isSingleWindow;

	/**
	 * Static, so the selected window index is shared by every instance of this activity. It starts
	 * at 1.
	 */
	static int currImageViewIdx = 1;

	void PBListener(){
		ibBackPB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isDisconnectedP2P = true;
				ibShDownPush.setVisibility(View.GONE);
 
				// "Y" closes the activity outright. Any other value returns to live view using the
				// channel layout saved for live.
				if( isPush.equals("Y")) {
					ibwindowPB.setVisibility(View.VISIBLE);
					ibSnapshot.setVisibility(View.VISIBLE);
					isDownload_Push = false;
					finish();
				} else {
					currPlayTime = "";
					stopVideo(true);
					// The live layout is restored before resetChannels so the restart uses it.
					m_strChannelType = m_strChannelTypeLive;
					prevMultiChannelType = prevMultiChannelTypeLive;

					clControlPB.setVisibility(View.GONE);
					clControl.setVisibility(View.VISIBLE);
					isLiveVideo = true;
					setPB_BtnAudioVisibility(View.GONE);
					ibChangeQ_PB.setVisibility(View.INVISIBLE);

					if (bIsP2P) {
						isRunRelay = false;
						isHQ = false;
						// Values up to 36 enable the quality toggle. Every multi-window layout
						// code used in this class (91-94, 160, 161, 401-409) is above 36, so the
						// toggle stays dimmed for those layouts.
						if (Integer.valueOf(m_strChannelType) <= 36) {
							ibDLH_Q.setEnabled(true);
							ibDLH_Q.setAlpha(1.0f);
						} else {
							ibDLH_Q.setEnabled(false);
							ibDLH_Q.setAlpha(0.5f);
						}
					}
					resetChannels( true );
				}
			}
		});

		ibtnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "P" means playing and shows the stop icon, with process status 1. "S" means
				// stopped and shows the play icon, with status 4.
				if (btnStatus.equals("P")) {
					btnStatus = "S";
					ibtnAction.setImageDrawable(getResources().getDrawable(R.drawable.playback_play));
					isDisconnectedP2P = true;
					stopVideo(false);
					setProcessStatus("4");
				} else {
					btnStatus = "P";
					setProcessStatus("1");
					ibtnAction.setImageDrawable(getResources().getDrawable(R.drawable.playback_stop));
					resetChannels( false );
				}
			}
		});

		ibwindowPB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					setPB_BtnAudioVisibility(View.GONE);

					if (videoLayputHeight > 0) {
						// Cycles the layout on each tap: 401-404 go to 91, 91 and 92 go to 160,
						// and 160 goes to 401. Any other code, such as a single channel or 93, 94,
						// 161 or 405-409, falls back to the saved multi-window layout. A
						// non-numeric type throws here and is swallowed by the catch.
						switch (Integer.valueOf(m_strChannelType)) {
							case 91:
							case 92:
								m_strChannelType = "160";
								prevMultiChannelType = 160;
								break;
							case 160:
								m_strChannelType = "401";
								prevMultiChannelType = 401;
								break;
							case 401:
							case 402:
							case 403:
							case 404:
								m_strChannelType = "91";
								prevMultiChannelType = 91;
								break;
							default:
								m_strChannelType = String.valueOf( prevMultiChannelType );
								break;
						}

						isHQ_PB = false;
						ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq);
						ibChangeQ_PB.setEnabled(true);
						ibChangeQ_PB.setAlpha(1.0f);

						// Quality is reset to low and the button is left enabled, but it stays
						// hidden in multi-window playback.
						ibChangeQ_PB.setVisibility(View.INVISIBLE);
						isMainStream_PB = false;
						isRunRelay = false;
						resetChannels(true );
					}
				} catch (Exception ignored) {}
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (isTouchSeekBar) {
					// Only type 13 tracks the time while dragging. setTotalTime receives
					// currPlayTime before it is recomputed from this progress.
					if (Integer.valueOf(dType) == 13) {
						setTotalTime(currPlayTime, playBack_EndTime);
						currPlayTime = progressToTime(playBack_StartTime, playBack_EndTime, progress);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging stops playback. It restarts only when the touch is released.
				isTouchSeekBar = true;
				isDisconnectedP2P = true;
				stopVideo(false);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isTouchSeekBar = false;
				// Releasing the bar always restarts through resetChannels(false). A stopped state
				// is first flipped back to playing so the button icon matches.
				isSetcurrPlayTime = true;
				if (btnStatus.equals("S")) {
					btnStatus = "P";
					setProcessStatus("1");
					ibtnAction.setImageDrawable(getResources().getDrawable(R.drawable.playback_stop));
				}
				resetChannels( false );
			}
		});

		ibShDownPush.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					isDisconnectedP2P = true;
					// The flag is set before resetChannels, and the cancel button clears it again.
					isDownload_Push = true;
					resetChannels( false );

					progressDialog = new ProgressDialog(DeviceControlActivity.this);
					progressDialog.setMax(100);
					// The dialog cannot be dismissed with back, so the cancel button is the only
					// way to stop the download from here.
					progressDialog.setCancelable(false);
					progressDialog.setIcon(null);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setTitle(getResources().getString(R.string.Download03));

					progressDialog.setButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							stopVideo(false);
							isDownload_Push = false;
						}
					});

					progressDialog.show();
					progressDialog.setProgress(0);

					// Starting a download puts the play button into the stopped state.
					if (btnStatus.equals("P")) {
						ibtnAction.setImageDrawable(getResources().getDrawable(R.drawable.playback_play));
						btnStatus = "S";
						setProcessStatus("4");
					}
				} catch (Exception ignored) {}
			}
		});

		ibChangeQ_Push.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A direct P2P session with a running video thread leaves isDisconnectedP2P
				// untouched while the quality is switched. Otherwise the flag is raised before the
				// restart.
				if (!bIsP2P || isRunRelay || m_videoThread1 == null) {
					isDisconnectedP2P = true;
				}

				if (!isHQ_Push) {
					isHQ_Push = true;
					isMainStream_Push = true;
					ibChangeQ_Push.setImageResource(R.drawable.d_push_hq);
				} else {
					isHQ_Push = false;
					isMainStream_Push = false;
					ibChangeQ_Push.setImageResource(R.drawable.d_push_lq);
				}
				isRunRelay = false;
				resetChannels( true );
			}
		});

		ibChangeQ_PB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!bIsP2P || isRunRelay || m_videoThread1 == null) {
					isDisconnectedP2P = true;
				}

				if (!isHQ_PB) {
					isHQ_PB = true;
					isMainStream_PB = true;
					ibChangeQ_PB.setImageResource(R.drawable.d_pb_hq);
				} else {
					isHQ_PB = false;
					isMainStream_PB = false;
					ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq);
				}
 
				isRunRelay = false;
				resetChannels( true );
			}
		});
	}

	/**
	 * Each surface gets its own zoom handler, bound to the scroll views with the same index.
	 */
	void iSurfaceViewListener(){
		mSurfaceView1.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView1, scrollView1, hScrollView1));
		mSurfaceView2.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView2, scrollView2, hScrollView2));
		mSurfaceView3.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView3, scrollView3, hScrollView3));
		mSurfaceView4.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView4, scrollView4, hScrollView4));
		mSurfaceView5.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView5, scrollView5, hScrollView5));
		mSurfaceView6.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView6, scrollView6, hScrollView6));
		mSurfaceView7.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView7, scrollView7, hScrollView7));
		mSurfaceView8.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView8, scrollView8, hScrollView8));
		mSurfaceView9.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView9, scrollView9, hScrollView9));
		mSurfaceView10.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView10, scrollView10, hScrollView10));
		mSurfaceView11.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView11, scrollView11, hScrollView11));
		mSurfaceView12.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView12, scrollView12, hScrollView12));
		mSurfaceView13.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView13, scrollView13, hScrollView13));
		mSurfaceView14.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView14, scrollView14, hScrollView14));
		mSurfaceView15.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView15, scrollView15, hScrollView15));
		mSurfaceView16.setOnTouchListener(new ViewZoom(DeviceControlActivity.this, mSurfaceView16, scrollView16, hScrollView16));
	}

	private void imageOutSingle() {

		// Restores the saved layout from prevMultiChannelType. A code not listed here leaves
		// m_strChannelType unchanged.
		switch (prevMultiChannelType) {
			case 160:
				m_strChannelType = "160";
				prevMultiChannelType = 160;
				break;
			case 91:
				m_strChannelType = "91";
				prevMultiChannelType = 91;
				break;
			case 92:
				m_strChannelType = "92";
				prevMultiChannelType = 92;
				break;
			case 93:
				m_strChannelType = "93";
				prevMultiChannelType = 93;
				break;
			case 94:
				m_strChannelType = "94";
				prevMultiChannelType = 94;
				break;
			case 401:
				m_strChannelType = "401";
				prevMultiChannelType = 401;
				break;
			case 161:
				m_strChannelType = "161";
				prevMultiChannelType = 161;
				break;
			case 402:
				m_strChannelType = "402";
				prevMultiChannelType = 402;
				break;
			case 403:
				m_strChannelType = "403";
				prevMultiChannelType = 403;
				break;
			case 404:
				m_strChannelType = "404";
				prevMultiChannelType = 404;
				break;
			case 405:
				m_strChannelType = "405";
				prevMultiChannelType = 405;
				break;
			case 406:
				m_strChannelType = "406";
				prevMultiChannelType = 406;
				break;
			case 407:
				m_strChannelType = "407";
				prevMultiChannelType = 407;
				break;
			case 408:
				m_strChannelType = "408";
				prevMultiChannelType = 408;
				break;
			case 409:
				m_strChannelType = "409";
				prevMultiChannelType = 409;
				break;
		}
		try {
			if (isLiveVideo) {
				isSingleWindow = false;
				isMainStream = false;
				isHQ = false;
				isRunRelay = false;
				ibDLH_Q.setImageResource(R.drawable.b_dl_q);
				ibDLH_Q.setEnabled(false);
				ibDLH_Q.setAlpha(0.5f);
			}else{
				isMainStream_PB = false;
				isHQ_PB = false;
				ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq);
				ibChangeQ_PB.setEnabled(true);
				ibChangeQ_PB.setAlpha(1.0f);
				ibChangeQ_PB.setVisibility(View.INVISIBLE);
			}
			ibDLH_Q.setImageResource(R.drawable.b_dl_q);
		} catch (Exception ignored) {}
		resetChannels( true );
	}

	private void imageIntoSingle() {
		try {
			if (isLiveVideo) {
				isSingleWindow = true;
				if (bIsP2P) {
					isHQ = false;
					isRunRelay = false;
					isMainStream = false;
					ibDLH_Q.setImageResource(R.drawable.b_dl_q);
					ibDLH_Q.setEnabled(true);
					ibDLH_Q.setAlpha(1.0f);
				} else {
					// Without P2P, live single view always uses the main stream and shows the
					// high-quality icon.
					isMainStream = true;
					ibDLH_Q.setImageResource(R.drawable.b_dh_q);
				}
			} else {
				isHQ_PB = false;
				ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq);
				ibChangeQ_PB.setEnabled(true);
				ibChangeQ_PB.setAlpha(1.0f);
				if (bIsP2P) {
					isMainStream_PB = false;
					// Playback shows the quality toggle only over P2P. Otherwise the main stream
					// is forced on.
					ibChangeQ_PB.setVisibility(View.VISIBLE);
				} else {
					isMainStream_PB = true;
				}
			}
		} catch (Exception ignored) {}

		// Saves the current layout before it is replaced by a single channel, so imageOutSingle
		// can restore it. This parse is outside the try, so a non-numeric type propagates.
		prevMultiChannelType = Integer.valueOf(m_strChannelType);
		m_strChannelType = String.valueOf( getCurrCH(currImageViewIdx, prevMultiChannelType) );
		resetChannels( true );
	}

	void setAudioIcon(int chStart, int chEnd) {
		try {
			// Type 3 returns before any audio state or icon is touched.
			if (Integer.valueOf(dType) == 3) {
				return;
			}

			if(isLiveVideo) {
				ibDAudio.setAlpha(1.0f);
				ibDAudio.setEnabled(true);

				boolean isPlay = false;
				// For one channel, selectAudioCh must equal chStart itself. For a range it is
				// compared against chStart-1 to chEnd-1. For example, chStart 1 and chEnd 4 accept
				// selectAudioCh 0 to 3.
				if (chStart == chEnd) {
					if(isOpenAudio && selectAudioCh == chStart)
						isPlay = true;
				} else {
					if ( (isOpenAudio && selectAudioCh >= (chStart - 1) && selectAudioCh <= (chEnd - 1)))
						isPlay = true ;
				}

				if (isPlay) {
					ibDAudio.setImageResource(R.drawable.b_daudio_open);
					isPlayAudio = true;
				} else {
					ibDAudio.setImageResource(R.drawable.b_daudio_close);
					isPlayAudio = false;
				}
			} else {
				boolean isPlay = false;
				if (chStart == chEnd) {
					if(isOpenAudioPB && selectAudioChPB == chStart)
						isPlay = true;
				} else {
					if ( (isOpenAudioPB && selectAudioChPB >= (chStart - 1) && selectAudioChPB <= (chEnd - 1)))
						isPlay = true ;
				}

				if (isPlay) {
					isPlayAudioPB = true;
				} else {
					isPlayAudioPB = false;
				}
			}
		} catch (Exception ignored) {}
	}

	/**
	 * Only live view disables the audio button. Playback state is left unchanged.
	 */
	void setAudioNoEnabled() {
		if(isLiveVideo) {
			ibDAudio.setAlpha(0.5f);
			ibDAudio.setEnabled(false);
			ibDAudio.setImageResource(R.drawable.b_daudio_close);
			isPlayAudio = false;
		}
	}

}
