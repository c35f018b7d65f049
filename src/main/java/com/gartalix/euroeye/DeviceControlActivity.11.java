package com.gartalix.euroeye;

import android.app.Activity;
import android.os.Handler;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.SettingsInfo;
import java.util.Timer;

/*
 * playVideo9 starts a live video thread or a playback thread for a
 * channel, depending on the current mode and device type.
 */
public class DeviceControlActivity extends Activity {

	/**
	 * Live fields are numbered 1, 2, 3, 5, 6, 7, 9, 10 and 11, skipping 4 and 8. Pane n uses the
	 * n-th of them.
	 */
	private Timer m_videoTimer1 = null;
	private Timer m_videoTimer2 = null;
	private Timer m_videoTimer3 = null;
	private Timer m_videoTimer5 = null;
	private Timer m_videoTimer6 = null;
	private Timer m_videoTimer7 = null;
	private Timer m_videoTimer9 = null;
	private Timer m_videoTimer10 = null;
	private Timer m_videoTimer11 = null;

	public String dType = "";
	public String dIP = "";
	public String dPort = "";
	public String dAcc = "";
	public String dPwd = "";

	private GetVideoThread m_videoThread1 = null;
	private GetVideoThread m_videoThread2 = null;
	private GetVideoThread m_videoThread3 = null;
	private GetVideoThread m_videoThread5 = null;
	private GetVideoThread m_videoThread6 = null;
	private GetVideoThread m_videoThread7 = null;
	private GetVideoThread m_videoThread9 = null;
	private GetVideoThread m_videoThread10 = null;
	private GetVideoThread m_videoThread11 = null;

	/**
	 * The index is the live field number minus one, so the panes use indices 0-2, 4-6 and 8-10.
	 * Indices 3, 7 and 11-15 are never touched here.
	 */
	private GetDKPlayBackThread m_DKRvideoThread[] = new GetDKPlayBackThread[16];

	boolean isLiveVideo;
	private String playBack_StartTime;
	private String playBack_EndTime;
	private String recordType;
	private String playType;
	private String isAudio;
	private String currPlayTime;
	private Handler Msg01Handler;
	private Handler Msg01HandlerPB;

	/**
	 * View runs from 1 to 36 and wraps every 9, so 1, 10, 19 and 28 all drive the first pane. Any
	 * exception, such as a non-numeric dType or channel, is absorbed by the catch below, and that
	 * pane gets no video.
	 */
	void playVideo9(SettingsInfo settings, int View) {
		try {
			switch (View) {
			case 1:
			case 10:
			case 19:
			case 28:
				if (isLiveVideo) {
					// A live thread is built only when this pane has neither a thread nor a timer
					// and the channel is zero or more.
					if (m_videoThread1 == null && m_videoTimer1 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						// The second argument is the field number and the last is the pane number
						// 1..9. They match only for panes 1-3.
						m_videoThread1 = new GetVideoThread(this, 1,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 1);
					}
					// The timer is created and scheduled even when the check above built no
					// thread. Timer.schedule throws on a null task or an already scheduled task,
					// and the catch absorbs it.
					m_videoTimer1 = new Timer("VideoTimer1");
					// The task runs once, 100 ms after scheduling.
					m_videoTimer1.schedule(m_videoThread1, 100);
				} else {
					// Playback runs only for device type 13. dType must parse as an integer, so
					// with the empty default this throws and nothing starts.
					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[0] == null
							&& m_DKRvideoThread[0] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[0] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														1);
						// Playback starts at once, without the 100 ms delay used in live mode.
						m_DKRvideoThread[0].start();
					}

				}
				break;
			case 2:
			case 11:
			case 20:
			case 29:
				if (isLiveVideo) {

					if (m_videoThread2 == null && m_videoTimer2 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_videoThread2 = new GetVideoThread(this, 2,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 2);
					}
					m_videoTimer2 = new Timer("VideoTimer2");
					m_videoTimer2.schedule(m_videoThread2, 100);
				} else {

					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[1] == null
							&& m_DKRvideoThread[1] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[1] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														2);
						m_DKRvideoThread[1].start();
					}

				}

				break;
			case 3:
			case 12:
			case 21:
			case 30:

				if (isLiveVideo) {
					if (m_videoThread3 == null && m_videoTimer3 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_videoThread3 = new GetVideoThread(this, 3,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 3);
					}
					m_videoTimer3 = new Timer("VideoTimer3");
					m_videoTimer3.schedule(m_videoThread3, 100);
				} else {

					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[2] == null
							&& m_DKRvideoThread[2] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[2] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														3);
						m_DKRvideoThread[2].start();
					}
				}
				break;

			case 4:
			case 13:
			case 22:
			case 31:

				if (isLiveVideo) {
					if (m_videoThread5 == null && m_videoTimer5 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						// Pane 4 passes field number 5 but pane number 4, because field 4 is
						// skipped.
						m_videoThread5 = new GetVideoThread(this, 5,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 4);
					}
					m_videoTimer5 = new Timer("VideoTimer5");
					m_videoTimer5.schedule(m_videoThread5, 100);
				} else {
					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[4] == null
							&& m_DKRvideoThread[4] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						// The fourth pane uses index 4 and trailing number 5, matching live field
						// 5.
						m_DKRvideoThread[4] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														5);
						m_DKRvideoThread[4].start();
					}
				}

				break;

			case 5:
			case 14:
			case 23:
			case 32:
				if (isLiveVideo) {
					if (m_videoThread6 == null && m_videoTimer6 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_videoThread6 = new GetVideoThread(this, 6,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 5);
					}
					m_videoTimer6 = new Timer("VideoTimer6");
					m_videoTimer6.schedule(m_videoThread6, 100);
				} else {
					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[5] == null
							&& m_DKRvideoThread[5] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[5] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														6);
						m_DKRvideoThread[5].start();
					}
				}
				break;

			case 6:
			case 15:
			case 24:
			case 33:
				if (isLiveVideo) {
					if (m_videoThread7 == null && m_videoTimer7 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_videoThread7 = new GetVideoThread(this, 7,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 6);
					}
					m_videoTimer7 = new Timer("VideoTimer7");
					m_videoTimer7.schedule(m_videoThread7, 100);
				} else {
					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[6] == null
							&& m_DKRvideoThread[6] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[6] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														7);
						m_DKRvideoThread[6].start();
					}
				}
				break;

			case 7:
			case 16:
			case 25:
			case 34:
				if (isLiveVideo) {

					if (m_videoThread9 == null && m_videoTimer9 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						// Pane 7 passes field number 9 but pane number 7, because field 8 is
						// skipped too.
						m_videoThread9 = new GetVideoThread(this, 9,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 7);
					}
					m_videoTimer9 = new Timer("VideoTimer9");
					m_videoTimer9.schedule(m_videoThread9, 100);
				} else {
					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[8] == null
							&& m_DKRvideoThread[8] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[8] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														9);
						m_DKRvideoThread[8].start();
					}

				}
				break;

			case 8:
			case 17:
			case 26:
			case 35:
				if (isLiveVideo) {
					if (m_videoThread10 == null && m_videoTimer10 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_videoThread10 = new GetVideoThread(this, 10,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 8);
					}
					m_videoTimer10 = new Timer("VideoTimer10");
					m_videoTimer10.schedule(m_videoThread10, 100);
				} else {
					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[9] == null
							&& m_DKRvideoThread[9] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[9] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														10);
						m_DKRvideoThread[9].start();
					}
				}

				break;
			case 9:
			case 18:
			case 27:
			case 36:
				if (isLiveVideo) {
					if (m_videoThread11 == null && m_videoTimer11 == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_videoThread11 = new GetVideoThread(this, 11,
								Integer.valueOf(settings.getShowChannel())
								.intValue(), settings, Msg01Handler, 9);
					}
					m_videoTimer11 = new Timer("VideoTimer11");
					m_videoTimer11.schedule(m_videoThread11, 100);
				} else {
					if (Integer.valueOf(dType).intValue() == 13
							&& m_DKRvideoThread[10] == null
							&& m_DKRvideoThread[10] == null
							&& Integer.valueOf(settings.getShowChannel())
							.intValue() >= 0) {
						m_DKRvideoThread[10] = new GetDKPlayBackThread(this,
								dIP,
								dPort,
								(dAcc != null && !dAcc.equals("")) ? dAcc
										: "admin",
										(dPwd == null) ? "" : dPwd,
										settings.getShowChannel(),
										currPlayTime.equals("") ? playBack_StartTime
												: currPlayTime, playBack_EndTime,
												Msg01HandlerPB, playBack_StartTime,
												recordType, playType, true, 0,
												isAudio.equals("Y") ? true : false,
														11);
						m_DKRvideoThread[10].start();
					}
				}

				break;
			}
		} catch (Exception e) {
		}
	}
}
