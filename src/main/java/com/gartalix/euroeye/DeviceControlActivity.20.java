package com.gartalix.euroeye;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Activity that holds up to sixteen video windows. Each window has its channel, an ImageView, a
 * live video thread and a playback slot, and all four are tied together by the window number.
 */
public class DeviceControlActivity extends Activity {

	private boolean bIsP2P;
	/**
	 * Parsed as an integer by snapshot(), so it must always hold digits. The initial value selects
	 * the four-window case there.
	 */
	String m_strChannelType = "401";

	// Channel shown in each window
	int mChOfView1 = -1;
	int mChOfView2 = -1;
	int mChOfView3 = -1;
	int mChOfView4 = -1;
	int mChOfView5 = -1;
	int mChOfView6 = -1;
	int mChOfView7 = -1;
	int mChOfView8 = -1;
	int mChOfView9 = -1;
	int mChOfView10 = -1;
	int mChOfView11 = -1;
	int mChOfView12 = -1;
	int mChOfView13 = -1;
	int mChOfView14 = -1;
	int mChOfView15 = -1;
	int mChOfView16 = -1;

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

	/**
	 * Used in place of ivWindow1 when a single window is shown for channel types 1–36.
	 */
	ImageView currImageView;

	private GetVideoThread m_videoThread1 = null;
	private GetVideoThread m_videoThread2 = null;
	private GetVideoThread m_videoThread3 = null;
	private GetVideoThread m_videoThread4 = null;
	private GetVideoThread m_videoThread5 = null;
	private GetVideoThread m_videoThread6 = null;
	private GetVideoThread m_videoThread7 = null;
	private GetVideoThread m_videoThread8 = null;
	private GetVideoThread m_videoThread9 = null;
	private GetVideoThread m_videoThread10 = null;
	private GetVideoThread m_videoThread11 = null;
	private GetVideoThread m_videoThread12 = null;
	private GetVideoThread m_videoThread13 = null;
	private GetVideoThread m_videoThread14 = null;
	private GetVideoThread m_videoThread15 = null;
	private GetVideoThread m_videoThread16 = null;

	/**
	 * Slot k holds the playback thread for window k+1. The snapshot code treats a window as active
	 * if either this slot or the matching m_videoThread is non-null.
	 */
	private GetDKPlayBackThread[] m_DKRvideoThread = new GetDKPlayBackThread[16];

	public String dType = "";
	boolean isLiveVideo;

	/**
	 * Only the value 1 is tested, in snapshot() for channel types 1–36.
	 */
	private int currFilpScreenNum = 3;

	// Saves the images of the video windows to the SD card, choosing the
	// windows by channel type.
	void snapshot() {
		// Nothing is captured without mounted external storage. The user is only told to insert
		// the SD card.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(
					DeviceControlActivity.this,
					"Please insert the SD card!",
					Toast.LENGTH_LONG).show();
		} else {

			Calendar c = Calendar.getInstance();
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			// The time is taken once and declared final so the anonymous runnables can capture it.
			// Every window saved by this call shares the same timestamp.
			final String nowTime = s.format(c.getTime());
			switch (Integer.valueOf(m_strChannelType)) {
			case 91:
			case 92:
			case 93:
			case 94:
				// dType must parse as an integer here, or Integer.valueOf throws
				// NumberFormatException before anything is saved. The same holds in the 160/161
				// and 401–409 cases.
				int deviceType = Integer.valueOf(dType);
				// This P2P path saves every listed window without checking that it has a live or
				// playback thread. The per-window loops below skip windows with neither.
				if ((deviceType == 13 || deviceType == 3) && bIsP2P
						&& m_videoThread1 != null
						&& m_videoThread1.isDK_P2P()) {
					new Thread(new Runnable() {
						public void run() {
							// Channel numbers are passed one-based. A window still at its initial
							// -1 is passed as 0.
							saveImageViewSnapshot(mChOfView1 + 1,
									ivWindow1, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView2 + 1,
									ivWindow2, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView3 + 1,
									ivWindow3, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView5 + 1,
									ivWindow5, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView6 + 1,
									ivWindow6, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView7 + 1,
									ivWindow7, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView9 + 1,
									ivWindow9, nowTime, isLiveVideo);
							// Only type 91 adds windows 10 and 11. Types 92–94 save seven windows
							// on this path, while their non-P2P loop below saves nine.
							if (Integer.valueOf(m_strChannelType) == 91) {
								saveImageViewSnapshot(mChOfView10 + 1,
										ivWindow10, nowTime, isLiveVideo);
								saveImageViewSnapshot(mChOfView11 + 1,
										ivWindow11, nowTime, isLiveVideo);
							}
						}
					}).start();
				} else {
					// Loop index i is not the window number, because windows 4 and 8 are skipped.
					// For example, i=3 is window 5, checked against m_videoThread5 and
					// m_DKRvideoThread[4]. The playback array index is always the window number
					// minus one.
					for (int i = 0; i < 9; i++) {
						switch (i) {
						case 0:
							// Each window is saved on its own thread, so the saves can finish in
							// any order. A failure in one does not stop the others.
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread1 != null
											|| m_DKRvideoThread[0] != null) {
										saveImageViewSnapshot(mChOfView1 + 1,
												ivWindow1, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 1:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread2 != null
											|| m_DKRvideoThread[1] != null) {
										saveImageViewSnapshot(mChOfView2 + 1,
												ivWindow2, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 2:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread3 != null
											|| m_DKRvideoThread[2] != null) {
										saveImageViewSnapshot(mChOfView3 + 1,
												ivWindow3, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 3:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread5 != null
											|| m_DKRvideoThread[4] != null) {
										saveImageViewSnapshot(mChOfView5 + 1,
												ivWindow5, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 4:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread6 != null
											|| m_DKRvideoThread[5] != null) {
										saveImageViewSnapshot(mChOfView6 + 1,
												ivWindow6, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 5:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread7 != null
											|| m_DKRvideoThread[6] != null) {
										saveImageViewSnapshot(mChOfView7 + 1,
												ivWindow7, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 6:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread9 != null
											|| m_DKRvideoThread[8] != null) {
										saveImageViewSnapshot(mChOfView9 + 1,
												ivWindow9, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 7:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread10 != null
											|| m_DKRvideoThread[9] != null) {
										saveImageViewSnapshot(mChOfView10 + 1,
												ivWindow10, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						case 8:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread11 != null
											|| m_DKRvideoThread[10] != null) {
										saveImageViewSnapshot(mChOfView11 + 1,
												ivWindow11, nowTime,
												isLiveVideo);
									}
								}
							}).start();
							break;
						}
					}
				}
				break;
			// The sixteen-window layout: all windows 1–16 map directly, so loop index i is window
			// i+1.
			case 160:
			case 161:
				int deviceType1 = Integer.valueOf(dType);
				if ((deviceType1 == 13 || deviceType1 == 3) && bIsP2P
						&& m_videoThread1 != null
						&& m_videoThread1.isDK_P2P()) {
					new Thread(new Runnable() {
						public void run() {
							saveImageViewSnapshot(mChOfView1 + 1,
									ivWindow1, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView2 + 1,
									ivWindow2, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView3 + 1,
									ivWindow3, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView4 + 1,
									ivWindow4, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView5 + 1,
									ivWindow5, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView6 + 1,
									ivWindow6, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView7 + 1,
									ivWindow7, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView8 + 1,
									ivWindow8, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView9 + 1,
									ivWindow9, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView10 + 1,
									ivWindow10, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView11 + 1,
									ivWindow11, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView12 + 1,
									ivWindow12, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView13 + 1,
									ivWindow13, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView14 + 1,
									ivWindow14, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView15 + 1,
									ivWindow15, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView16 + 1,
									ivWindow16, nowTime, isLiveVideo);
						}
					}).start();
				} else {
					for (int i = 0; i < 16; i++) {

						switch (i) {
						case 0:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread1 != null
											|| m_DKRvideoThread[0] != null) {
										saveImageViewSnapshot(mChOfView1 + 1,
												ivWindow1, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 1:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread2 != null
											|| m_DKRvideoThread[1] != null) {
										saveImageViewSnapshot(mChOfView2 + 1,
												ivWindow2, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 2:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread3 != null
											|| m_DKRvideoThread[2] != null) {
										saveImageViewSnapshot(mChOfView3 + 1,
												ivWindow3, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 3:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread4 != null
											|| m_DKRvideoThread[3] != null) {
										saveImageViewSnapshot(mChOfView4 + 1,
												ivWindow4, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 4:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread5 != null
											|| m_DKRvideoThread[4] != null) {
										saveImageViewSnapshot(mChOfView5 + 1,
												ivWindow5, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 5:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread6 != null
											|| m_DKRvideoThread[5] != null) {
										saveImageViewSnapshot(mChOfView6 + 1,
												ivWindow6, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 6:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread7 != null
											|| m_DKRvideoThread[6] != null) {
										saveImageViewSnapshot(mChOfView7 + 1,
												ivWindow7, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 7:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread8 != null
											|| m_DKRvideoThread[7] != null) {
										saveImageViewSnapshot(mChOfView8 + 1,
												ivWindow8, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 8:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread9 != null
											|| m_DKRvideoThread[8] != null) {
										saveImageViewSnapshot(mChOfView9+1,
												ivWindow9, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 9:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread10 != null
											|| m_DKRvideoThread[9] != null) {
										saveImageViewSnapshot(mChOfView10 + 1,
												ivWindow10, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 10:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread11 != null
											|| m_DKRvideoThread[10] != null) {
										saveImageViewSnapshot(mChOfView11 + 1,
												ivWindow11, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 11:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread12 != null
											|| m_DKRvideoThread[11] != null) {
										saveImageViewSnapshot(mChOfView12 + 1,
												ivWindow12, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 12:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread13 != null
											|| m_DKRvideoThread[12] != null) {
										saveImageViewSnapshot(mChOfView13 + 1,
												ivWindow13, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 13:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread14 != null
											|| m_DKRvideoThread[13] != null) {
										saveImageViewSnapshot(mChOfView14 + 1,
												ivWindow14, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 14:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread15 != null
											|| m_DKRvideoThread[14] != null) {
										saveImageViewSnapshot(mChOfView15 + 1,
												ivWindow15, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 15:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread16 != null
											|| m_DKRvideoThread[15] != null) {
										saveImageViewSnapshot(mChOfView16+1,
												ivWindow16, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						}
					}
				}
						
				break;
			// The four-window layout uses windows 1, 2, 5 and 6, not 1–4.
			case 401:
			case 402:
			case 403:
			case 404:
			case 405:
			case 406:
			case 407:
			case 408:
			case 409:
				int deviceType2 = Integer.valueOf(dType);
				// Unlike the 91–94 and 160/161 cases, this test does not call isDK_P2P(), so a
				// non-null m_videoThread1 is enough.
				if ((deviceType2 == 13 || deviceType2 == 3) && bIsP2P
						&& m_videoThread1 != null) {
					new Thread(new Runnable() {
						public void run() {
							saveImageViewSnapshot(mChOfView1 + 1,
									ivWindow1, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView2 + 1,
									ivWindow2, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView5 + 1,
									ivWindow5, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView6 + 1,
									ivWindow6, nowTime, isLiveVideo);
						}
					}).start();
				} else {
					// Loop index i maps to windows 1, 2, 5 and 6, checked against playback slots
					// 0, 1, 4 and 5.
					for (int i = 0; i < 4; i++) {

						switch (i) {
						case 0:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread1 != null
											|| m_DKRvideoThread[0] != null) {
										saveImageViewSnapshot(mChOfView1 + 1,
												ivWindow1, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 1:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread2 != null
											|| m_DKRvideoThread[1] != null) {
										saveImageViewSnapshot(mChOfView2 + 1,
												ivWindow2, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 2:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread5 != null
											|| m_DKRvideoThread[4] != null) {
										saveImageViewSnapshot(mChOfView5 + 1,
												ivWindow5, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						case 3:
							new Thread(new Runnable() {
								public void run() {
									if (m_videoThread6 != null
											|| m_DKRvideoThread[5] != null) {
										saveImageViewSnapshot(mChOfView6 + 1,
												ivWindow6, nowTime,isLiveVideo);
									}
								}
							}).start();
							break;
						}
					}
				}
				break;
			default:
				// Types 1–36 are saved only when a single window is shown, dType is 13 or 3, the
				// link is P2P and m_videoThread1 exists. In every other case nothing is written
				// and no message is shown.
				if (Integer.valueOf(m_strChannelType) >= 1
						&& Integer.valueOf(m_strChannelType) <= 36) {
					if (currFilpScreenNum == 1) {
						if (Integer.valueOf(dType) == 13
								|| Integer.valueOf(dType) == 3) {
							if (bIsP2P) {
								if (m_videoThread1 != null) {
									new Thread(new Runnable() {
										public void run() {
											// The channel comes from window 1, but the image comes
											// from currImageView. The two must refer to the same
											// view for the file to match its channel.
											saveImageViewSnapshot(mChOfView1 + 1,
													currImageView, nowTime,isLiveVideo);
										}
									}).start();
								}
							}
						}
					}
				}
				break;
			}

		}
	}
}
