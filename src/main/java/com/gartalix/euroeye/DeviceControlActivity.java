package com.gartalix.euroeye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gartalix.euroeye.util.GetDKDownLoadThread;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.MediaDecoder;
import com.gartalix.euroeye.util.SettingsInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for live view and playback of a device's channels. Its state is held in numbered fields:
 * up to 16 video windows, each with its own surface, channel, timer and thread, and channel
 * numbers from 1 to 36.
 */
public class DeviceControlActivity extends Activity {
	/**
	 * field
	 */
	public static Activity controlActivity;
	/**
	 * The numbered per-window fields run in parallel. mSurfaceViewN, mChOfViewN, m_videoTimerN,
	 * m_videoThreadN and the other views ending in N all belong to window N, for N from 1 to 16.
	 * Keep that numbering aligned when adding or changing one of them.
	 */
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
	 * -1 marks a view with no channel bound. Real channels start at IMINCHANNEL (1), so -1 never
	 * matches one. Code reading these fields needs to check for it before using the value as a
	 * channel.
	 */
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

	private Timer m_videoTimer1 = null;
	private Timer m_videoTimer2 = null;
	private Timer m_videoTimer3 = null;
	private Timer m_videoTimer4 = null;
	private Timer m_videoTimer5 = null;
	private Timer m_videoTimer6 = null;
	private Timer m_videoTimer7 = null;
	private Timer m_videoTimer8 = null;
	private Timer m_videoTimer9 = null;
	private Timer m_videoTimer10 = null;
	private Timer m_videoTimer11 = null;
	private Timer m_videoTimer12 = null;
	private Timer m_videoTimer13 = null;
	private Timer m_videoTimer14 = null;
	private Timer m_videoTimer15 = null;
	private Timer m_videoTimer16 = null;


	private TimerTask mAutoReconnectTask = null;// 自動重連的任務
	private Timer mAutoReconnectTimer = null;// 自動重連的計時器
	ConstraintLayout constraintLayout;
	int viewLayoutHeight = 0;
	int viewLayoutWidth = 0;

	ConstraintLayout clControl, clControlPB, clclVideoTitleTitle, clTitle;

	RelativeLayout layout1, layoutRowViews1, layoutRowViews2, layoutRowViews3, layoutRowViews4,
			layoutImageView1,layoutImageView2,layoutImageView3,layoutImageView4,layoutImageView5,layoutImageView6,layoutImageView7,layoutImageView8,layoutImageView9,layoutImageView10,
			layoutImageView11,layoutImageView12,layoutImageView13, layoutImageView14, layoutImageView15, layoutImageView16;
	ImageView ivWindow1,ivWindow2,ivWindow3,ivWindow4,ivWindow5,ivWindow6,ivWindow7,ivWindow8,ivWindow9,ivWindow10,
			ivWindow11,ivWindow12,ivWindow13, ivWindow14, ivWindow15, ivWindow16;
	LinearLayout llVideoView, llControl, llLine2, llPlayBack;
	ScrollView scrollView1, scrollView2, scrollView3, scrollView4, scrollView5, scrollView6, scrollView7, scrollView8,
			scrollView9, scrollView10, scrollView11, scrollView12, scrollView13, scrollView14, scrollView15, scrollView16;
	HorizontalScrollView hScrollView1, hScrollView2, hScrollView3, hScrollView4, hScrollView5, hScrollView6,
			hScrollView7, hScrollView8, hScrollView9, hScrollView10, hScrollView11, hScrollView12, hScrollView13, hScrollView14,
			hScrollView15, hScrollView16;

	ImageButton pb_btnAudio1,pb_btnAudio2,pb_btnAudio3,pb_btnAudio4,pb_btnAudio5,pb_btnAudio6,pb_btnAudio7,pb_btnAudio8,pb_btnAudio9,pb_btnAudio10,
			pb_btnAudio11,pb_btnAudio12,pb_btnAudio13,pb_btnAudio14,pb_btnAudio15,pb_btnAudio16,ibtnAction;

	TextView tvRec1, tvRec2, tvRec3, tvRec4, tvRec5, tvRec6, tvRec7, tvRec8, tvRec9, tvRec10, tvRec11, tvRec12, tvRec13, tvRec14, tvRec15, tvRec16,
			tvDCH, tvDName,tvProcessStatus,tvTotalTime;
	ImageButton ibSnapshot, ibWindow, ibDControl, ibDList, ibDSetting, ibChangeQ_PB, ibBackPB,ibwindowPB,ibChangeQ_Push,ibShDownPush,
			ibDPTZ,ibDDF,ibDAudio,ibDLH_Q,ibDPB;

	/** Max channel**/
	static final int IMAXCHANNEL = 36;
	/**
	 * This must stay equal to IMAXCHANNEL written as text. The int and string forms are kept side
	 * by side, so changing one alone splits them.
	 */
	static final String SMAXCHANNEL = "36";
	/** Min channel**/
	static final int IMINCHANNEL = 1;
	/**
	 * This must stay equal to IMINCHANNEL written as text.
	 */
	static final String SMINCHANNEL = "1";

	int mScreenHeight, mScreenWidth;
	Display display;

	String[] audioCHAry;
	ArrayAdapter adapterAudio;
	ListView listviewAudio;// 音頻
	View getlistview_AudioCH;
	ArrayList<HashMap<String, String>> aryPBDate;
	String steatDatePB;
	String endDatePB;
	ImageButton ibDsave;// 抓拍
	/** 抓拍成功應答訊息碼*/
	final int REQUSET;
	/** //是否開啟 HQ 播放流回應*/
	final int REQUSET_QUER;
	SeekBar seekBar;
	////////////////////////// RECORD TIME
	private String playBack_StartTime, playBack_EndTime;// 回放
	private String recordType, playType;//回放
	private boolean bIsP2P;
	private String sUID;
	private String ID;
	private String TZ;
	private String btnStatus;
	private String currPlayTime;
	private MediaDecoder mDecoder;
	private boolean isTouchSeekBar = false;
	private String isAudio;
	boolean isSetcurrPlayTime = false;
	int PBControlLayputH;


	boolean isLiveVideo;//是否正在直播
	String m_strChannelTypeLive;
	int prevMultiChannelTypeLive;
	ProgressDialog progressDialog;
	final int iProgressMax;// 進度時間最大值
	boolean ischangeData;

	public String dName = "";
	public String dType = "";
	public String dIP = "";
	public String dPort = "";
	public String dAcc = "";
	public String dPwd = "";
	public String dCH = "";
	private int currFilpScreenNum = 3;
	boolean isSetImageDrawableBlackicon = false;
	private boolean isPort = true;
	int videoLayputHeight = 0;
	long pressedImageViewTime = 0L;

	private SurfaceView currmSurfaceView = null;
	private boolean HWDecoder = false;
	boolean isSetBitmap = true;
	private GetVideoThread currVideoThread = null;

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

	private GetDKPlayBackThread m_PB_DKThread = null;
	/**
	 * The array lengths 4, 9 and 16 give one playback thread per window in each grid size. 16
	 * matches the sixteen numbered window fields.
	 */
	private GetDKPlayBackThread  [] m_DKRvideoThreadFourWindow = new GetDKPlayBackThread[4];
	private GetDKPlayBackThread  [] m_DKRvideoThreadNineWindow = new GetDKPlayBackThread[9];
	private GetDKPlayBackThread  [] m_DKRvideoThread = new GetDKPlayBackThread[16];
	boolean isMainStream;
	boolean isMainStream_PB;//是否主流
	boolean isMainStream_Push;
	boolean isHQ;
	boolean isHQ_PB;
	boolean isHQ_Push;
	String isPush;
	String pushTime;
	String timezone;
	String eventTime;// 推播回放事件時間
	String reason;// 推播事件原因
	String pushCH;//出現事件的頻道
	boolean isDownload_Push;



	private GetDKDownLoadThread getDKDownLoadThread;
	/**
	 * Each IIMAGE constant has an SIMAGE twin holding the same number as text. Some fields store
	 * the layout as a string and others as an int, so a pair that drifts apart makes those two
	 * views of the layout disagree.
	 */
	static final int IIMAGE401 = 401;
	static final String SIMAGE401 = "401";
	static final int IIMAGE402 = 402;
	static final String SIMAGE402 = "402";
	static final int IIMAGE403 = 403;
	static final String SIMAGE403 = "403";
	static final int IIMAGE404 = 404;
	static final String SIMAGE404 = "404";
	static final int IIMAGE405 = 405;
	static final String SIMAGE405 = "405";
	static final int IIMAGE406 = 406;
	static final String SIMAGE406 = "406";
	static final int IIMAGE407 = 407;
	static final String SIMAGE407 = "407";
	static final int IIMAGE408 = 408;
	static final String SIMAGE408 = "408";
	static final int IIMAGE409 = 409;
	static final String SIMAGE409 = "409";

	static final int IIMAGE94 = 94;
	static final String SIMAGE94 = "94";
	/**
	 * The value is 160, not 16, and SIMAGE16 holds the same "160", so any code matching on the
	 * name would get 160. Change both together.
	 */
	static final int IIMAGE16 = 160;
	static final String SIMAGE16 = "160";
	static final int IIMAGE161 = 161;
	static final String SIMAGE161 = "161";
	static final int IIMAGE93 = 93;
	static final String SIMAGE93 = "93";
	static final int IIMAGE92 = 92;
	static final String SIMAGE92 = "92";
	static final int IIMAGE91 = 91;
	static final String SIMAGE91 = "91";
	/**
	 * These indexes cover 1 to 36, matching IMINCHANNEL to IMAXCHANNEL. There is no index 0.
	 */
	static final int IMAGEVIEW1 = 1;
	static final int IMAGEVIEW2 = 2;
	static final int IMAGEVIEW3 = 3;
	static final int IMAGEVIEW4 = 4;
	static final int IMAGEVIEW5 = 5;
	static final int IMAGEVIEW6 = 6;
	static final int IMAGEVIEW7 = 7;
	static final int IMAGEVIEW8 = 8;
	static final int IMAGEVIEW9 = 9;
	static final int IMAGEVIEW10 = 10;
	static final int IMAGEVIEW11 = 11;
	static final int IMAGEVIEW12 = 12;
	static final int IMAGEVIEW13 = 13;
	static final int IMAGEVIEW14 = 14;
	static final int IMAGEVIEW15 = 15;
	static final int IMAGEVIEW16 = 16;
	static final int IMAGEVIEW17 = 17;
	static final int IMAGEVIEW18 = 18;
	static final int IMAGEVIEW19 = 19;
	static final int IMAGEVIEW20 = 20;
	static final int IMAGEVIEW21 = 21;
	static final int IMAGEVIEW22 = 22;
	static final int IMAGEVIEW23 = 23;
	static final int IMAGEVIEW24 = 24;
	static final int IMAGEVIEW25 = 25;
	static final int IMAGEVIEW26 = 26;
	static final int IMAGEVIEW27 = 27;
	static final int IMAGEVIEW28 = 28;
	static final int IMAGEVIEW29 = 29;
	static final int IMAGEVIEW30 = 30;
	static final int IMAGEVIEW31 = 31;
	static final int IMAGEVIEW32 = 32;
	static final int IMAGEVIEW33 = 33;
	static final int IMAGEVIEW34 = 34;
	static final int IMAGEVIEW35 = 35;
	static final int IMAGEVIEW36 = 36;

	/**
	 * Because this field is static, every instance of the activity shares it and it keeps its
	 * value when the activity is recreated. It starts at 1, the first valid image-view index.
	 */
	static int currImageViewIdx = 1;
	private int clickCount = 0;
	ImageView currImageView, pressedImageView;
	private Handler Msg01Handler;
	private Handler Msg01HandlerPB;
	private Handler Msg01HandlerDown;
	private Handler clickHandler;
	/**
	 * This starts in the same layout as prevMultiChannelType (401 as text and as int). Keep the
	 * two starting values matching.
	 */
	String m_strChannelType = SIMAGE401;
	/**
	 * This starts at the upper bound, 36, until the real channel count is known. Code that loops
	 * up to it before then sees every possible channel.
	 */
	int m_channelAmt = IMAXCHANNEL;// 實際頻道數
	int prevMultiChannelType = IIMAGE401;

	boolean isRunRelay;
	boolean isSingleWindow;
	boolean isSlideToLR;

	// live audio
	boolean isOpenAudio;
	int selectAudioCh;
	int selectAudioPosition;
	int offsetCH;
	String m_currAudioCHType;
	private GetVideoThread currAudioThreadRelay;
	private Timer m_AudioTimer;
	boolean isPlayAudio;
	boolean isDisconnectedP2P;

	// playback audio
	boolean isOpenAudioPB;
	int selectAudioChPB;
	boolean isShowPB_BtnAudio;
	boolean isPlayAudioPB;
	View.OnClickListener pb_btnAudioListener;
	Runnable samRun;

	/**
	 * Apart from this unnumbered field, settingsInfo1 to settingsInfo36 give one entry per channel
	 * up to IMAXCHANNEL.
	 */
	SettingsInfo settingsInfo;
	SettingsInfo settingsInfo1;
	SettingsInfo settingsInfo2;
	SettingsInfo settingsInfo3;
	SettingsInfo settingsInfo4;
	SettingsInfo settingsInfo5;
	SettingsInfo settingsInfo6;
	SettingsInfo settingsInfo7;
	SettingsInfo settingsInfo8;
	SettingsInfo settingsInfo9;
	SettingsInfo settingsInfo10;
	SettingsInfo settingsInfo11;
	SettingsInfo settingsInfo12;
	SettingsInfo settingsInfo13;
	SettingsInfo settingsInfo14;
	SettingsInfo settingsInfo15;
	SettingsInfo settingsInfo16;
	SettingsInfo settingsInfo17;
	SettingsInfo settingsInfo18;
	SettingsInfo settingsInfo19;
	SettingsInfo settingsInfo20;
	SettingsInfo settingsInfo21;
	SettingsInfo settingsInfo22;
	SettingsInfo settingsInfo23;
	SettingsInfo settingsInfo24;
	SettingsInfo settingsInfo25;
	SettingsInfo settingsInfo26;
	SettingsInfo settingsInfo27;
	SettingsInfo settingsInfo28;
	SettingsInfo settingsInfo29;
	SettingsInfo settingsInfo30;
	SettingsInfo settingsInfo31;
	SettingsInfo settingsInfo32;
	SettingsInfo settingsInfo33;
	SettingsInfo settingsInfo34;
	SettingsInfo settingsInfo35;
	SettingsInfo settingsInfo36;
}
