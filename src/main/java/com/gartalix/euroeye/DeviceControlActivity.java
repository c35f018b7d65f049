package com.gartalix.euroeye;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gartalix.euroeye.util.GetDKDownLoadThread;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.MediaDecoder;
import com.gartalix.euroeye.util.SettingsInfo;
import com.gartalix.euroeye.util.Util;
import com.gartalix.euroeye.util.ViewZoom;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.Frame;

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

	ConstraintLayout clControl, clControlPB, clVideoTitle, clTitle;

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
	//回放時間
	String startDatePB = "";
	String endDatePB = "";
	ImageButton ibDsave;// 抓拍
	/** 抓拍成功應答訊息碼*/
	final int REQUEST = 1000;
	/** //是否開啟 HQ 播放流回應*/
	final int REQUEST_QUERY = 1001;
	//plSeek
	SeekBar seekBar = null;
	////////////////////////// RECORD TIME
	// 回放
	//播放開始時間
	private String playBack_StartTime = "";
	//播放結束時間
	private String playBack_EndTime = "";
	//回放
	//錄像類型
	private String recordType = "";
	//播放類型
	private String playType = "Start";
	//是否為P2P連結
	private boolean bIsP2P = false;
	//播放設備uid
	private String sUID = "";
	//+00:00
	private String ID = "";
	//設備時區
	private String TZ = "";
	//btn狀態
	private String btnStatus = "P";
	//目前播放時間點
	private String currPlayTime = "";
	private MediaDecoder mDecoder = null;
	private boolean isTouchSeekBar = false;
	//是開啟影像音訊
	private String isAudio = "N";
	boolean isSetcurrPlayTime = true;
	int PBControlLayoutH = 0;


	//直播畫面
	boolean isLiveVideo = true;//是否正在直播
	String m_strChannelTypeLive = SIMAGE401;
	//現在播放的解析度
	int prevMultiChannelTypeLive = IIMAGE401;
	//控制下載
	//下載進度條
	ProgressDialog progressDialog = null;
	final int iProgressMax = 100;// 進度時間最大值
	boolean ischangeData = false;

	public String dName = "";
	public String dType = "";
	public String dIP = "";
	public String dPort = "";
	public String dAcc = "";
	public String dPwd = "";
	public String dCH = "";
	private int currFlipScreenNum = 3;
	boolean isSetImageDrawableBlackicon = false;
	private boolean isPort = true;
	int videoLayoutHeight = 0;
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
	//playBackControlLayout原始高
	boolean isMainStream = false;
	boolean isMainStream_PB = false;//是否主流
	//Push
	boolean isMainStream_Push = false;
	/*   new P2P   */
	boolean isHQ = false;
	//強制斷線
	boolean isHQ_PB = false;
	//PB
	boolean isHQ_Push = false;
	// 預設不是主畫面
	String isPush = "N";
	String pushTime = "";
	String timezone = "+00:00";
	String eventTime = "";// 推播回放事件時間
	/*    new push  */
	String reason = "";// 推播事件原因
	String pushCH = "0";//出現事件的頻道
	/**
	* While true, playback status text updates are suppressed and a relay switch resets the
	* download progress to 0.
	*/
	boolean isDownload_Push = false;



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
	/**
	* Built on the main thread with no Looper argument, so every message is handled on the UI
	* thread. The sleeps in these handlers stall the UI.
	*/
	private Handler Msg01Handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 200://中繼
                    try {
                        if (isDownload_Push && progressDialog != null) {
                            progressDialog.setProgress(0);
                        }

                        //直播 無HQ
                        if (isLiveVideo) {
                            // Live view in relay mode has no HQ stream. The quality flags are
                            // reset and the download-quality button is disabled and dimmed until
                            // case 201 re-enables it.
                            isRunRelay = true;
                            isHQ = false;//Run Relay
                            isMainStream = false;//歸零

                            ibDLH_Q.setEnabled(false);
                            ibDLH_Q.setAlpha(0.5f);
                            ibDLH_Q.setImageResource(R.drawable.b_dl_q);
                        } else {
                            // Push and playback keep separate quality flags and buttons, and only
                            // the one in use is reset. Msg01HandlerPB case 201 re-enables the
                            // button.
                            if (isPush.equals("Y")) {
                                isHQ_Push = false;//Run Relay
                                isMainStream_Push = false;//歸零

                                ibChangeQ_Push.setImageResource(R.drawable.d_push_lq);
                                ibChangeQ_Push.setEnabled(false);
                                ibChangeQ_Push.setAlpha(0.5f);

                            } else {
                                isHQ_PB = false;//Run Relay
                                isMainStream_PB = false;//歸零

                                ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq);
                                ibChangeQ_PB.setEnabled(false);
                                ibChangeQ_PB.setAlpha(0.5f);
                            }
                        }

                        if (Util.isShowLog)
                            Toast.makeText(DeviceControlActivity.this, "run relay", Toast.LENGTH_SHORT).show();


                        if (mAutoReconnectTimer != null) {
                            mAutoReconnectTimer.cancel();
                            mAutoReconnectTimer = null;
                        }

                        if (m_videoThread1 != null) {
                            // Clears the running flag and gives the thread 50 ms to see it before
                            // cancelling. The sleep runs on the main thread and blocks the UI for
                            // that time.
                            m_videoThread1.SetRunning(false);
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            m_videoThread1.cancel();
                            m_videoThread1 = null;
                        }


                        // m_videoThread1 is always null at this point, so this cancels the timer
                        // whenever one exists.
                        if (m_videoTimer1 != null && m_videoThread1 == null) {
                            m_videoTimer1.cancel();
                            m_videoTimer1 = null;
                        }

                        if (mAutoReconnectTask != null) {
                            mAutoReconnectTask.cancel();
                            mAutoReconnectTask = null;
                        }

                        // Set before stopVideo(false) so the flag is already true while it runs.
                        isDisconnectedP2P = true;//強制斷線
                        stopVideo(false);//release IP
                        isScreenClear(true);//清除畫面

                        // A non-numeric m_strChannelType throws here. The empty catch swallows it,
                        // leaving the old stream stopped and the screen cleared with no view
                        // restarted.
                        int iType = Integer.valueOf(m_strChannelType);
                        // Codes 401 to 409 are groups of four channels, 91 to 94 groups of nine,
                        // and 160 and 161 groups of sixteen; any other value is one channel
                        // number. Each playback mask sets bits start-1 through end-1 of the
                        // matching live range. For example, 401 covers channels 1..4 and "15" is
                        // binary 1111; 92 covers 10..18 and "261632" is 511 shifted left by 9.
                        // Masks past bit 31 do not fit in an int.
                        switch (iType) {
                            case IIMAGE91:
                                if (isLiveVideo) {
                                    setAudioIcon(1, 9);//IP cam 1 ~36ch
                                    initShowView(1, 9);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "511", true);
                                break;
                            case IIMAGE92:
                                if (isLiveVideo) {
                                    setAudioIcon(10, 18);//IP cam 1 ~36ch
                                    initShowView(10, 18);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "261632", true);
                                break;
                            case IIMAGE93:
                                if (isLiveVideo) {
                                    setAudioIcon(19, 27);//IP cam 1 ~36ch
                                    initShowView(19, 27);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "133955584", true);
                                break;
                            case IIMAGE94:
                                if (isLiveVideo) {
                                    setAudioIcon(28, 36);//IP cam 1 ~36ch
                                    initShowView(28, 36);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "68585259008", true);
                                break;
                            case IIMAGE16:
                                if (isLiveVideo) {
                                    setAudioIcon(1, 16);//IP cam 1 ~36ch
                                    initShowView(1, 16);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "65535", true);
                                break;
                            case IIMAGE161:
                                if (isLiveVideo) {
                                    setAudioIcon(17, 32);//IP cam 1 ~36ch
                                    initShowView(17, 32);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "4294901760", true);
                                break;

                            case IIMAGE401:
                                if (isLiveVideo) {
                                    setAudioIcon(1, 4);//IP cam 1 ~36ch
                                    initShowView(1, 4);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "15", true);
                                break;
                            case IIMAGE402:
                                if (isLiveVideo) {
                                    setAudioIcon(5, 8);//IP cam 1 ~36ch
                                    initShowView(5, 8);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "240", true);
                                break;
                            case IIMAGE403:
                                if (isLiveVideo) {
                                    setAudioIcon(9, 12);//IP cam 1 ~36ch
                                    initShowView(9, 12);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "3840", true);
                                break;
                            case IIMAGE404:
                                if (isLiveVideo) {
                                    setAudioIcon(13, 16);//IP cam 1 ~36ch
                                    initShowView(13, 16);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "61440", true);
                                break;
                            case IIMAGE405:
                                if (isLiveVideo) {
                                    setAudioIcon(17, 20);//IP cam 1 ~36ch
                                    initShowView(17, 20);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "983040", true);
                                break;
                            case IIMAGE406:
                                if (isLiveVideo) {
                                    setAudioIcon(21, 24);//IP cam 1 ~36ch
                                    initShowView(21, 24);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "15728640", true);
                                break;
                            case IIMAGE407:
                                if (isLiveVideo) {

                                    setAudioIcon(25, 28);//IP cam 1 ~36ch
                                    initShowView(25, 28);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "251658240", true);
                                break;
                            case IIMAGE408:
                                if (isLiveVideo) {
                                    setAudioIcon(29, 32);//IP cam 1 ~36ch
                                    initShowView(29, 32);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "4026531840", true);
                                break;
                            case IIMAGE409:
                                if (isLiveVideo) {

                                    setAudioIcon(33, 36);//IP cam 1 ~36ch
                                    initShowView(33, 36);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "64424509440", true);
                                break;
                            default:
                                resetLiveViewLayout_1x1();

                                if (isLiveVideo) {
                                    int start = 0;
                                    int end = 0;
                                    if ((Integer.valueOf(m_strChannelType) - 1) >= 36) {
                                        setAudioNoEnabled();
                                    } else {
                                        start = (Integer.valueOf(m_strChannelType) - 1);
                                        end = (Integer.valueOf(m_strChannelType) - 1);
                                        setAudioIcon(start, end);//IP cam 1 ~36ch
                                    }
                                    initShowView(Integer.valueOf(m_strChannelType), Integer.valueOf(m_strChannelType));
                                } else {
                                    // Builds the playback channel bitmask. It takes 35 zeros and
                                    // inserts a "1" so that it lands at bit (channel - 1). Channel
                                    // 1 inserts at index 35, giving binary ...0001 = 1. Channel 5
                                    // inserts at index 31, giving 1 followed by four zeros = 16.
                                    // Channel 36 gives 2^35. Only channels 1 to 36 give an insert
                                    // index inside 0..35; any other value throws, the empty catch
                                    // below swallows it, and nothing is played.
                                    String num = "00000000000000000000000000000000000";
                                    StringBuilder stringBuilder = new StringBuilder(num);
                                    // 在對應通道的位元位置插入 1
                                    stringBuilder.insert(stringBuilder.length() - (Integer.valueOf(m_strChannelType) - 1), "1");
                                    // 將字串轉換為整數
                                    long decimalValue = Long.parseLong(stringBuilder.toString(), 2);

                                    playVideoDK_P2P(currImageViewIdx, String.valueOf(decimalValue), true);
                                }

                                break;

                        }
                    } catch (Exception e) {

                    }


                    break;
                case 201://end 中繼
                    if (bIsP2P) {
                        // Every group code (91 and up) is above 36, so the HQ button comes back
                        // only for a single channel. This parse is not inside a try, so
                        // m_strChannelType must be numeric here.
                        if (Integer.valueOf(m_strChannelType) <= 36) {
                            //HQ
                            ibDLH_Q.setEnabled(true);
                            ibDLH_Q.setAlpha(1.0f);
                        }
                    }
                    break;
                case 202:
                    isSetBitmap = true;
                    break;
                case 1:
                    if (HWDecoder) {
                        currmSurfaceView.setBackground(getResources()
                                .getDrawable(R.drawable.imageview_background_highlight_surface_black));
                    }
                    break;
                case 2:
                    try {
                        // Waits 300 ms, blocking the main thread, before restoring the normal
                        // highlight. This keeps a black highlight set just before by case 1
                        // visible for that long.
                        Thread.sleep(300);

                    } catch (Exception e) {
                    }
                    if (HWDecoder) {
                        currmSurfaceView.setBackground(getResources()
                                .getDrawable(R.drawable.imageview_background_highlight_surface));
                    }
                    break;
                case 100:
                    // msg.obj must be an Integer channel number: 100 reports a saved snapshot,
                    // 101 a failed one.
                    String str01IdxMsgEn = "CH"
                            + ((Integer) msg.obj).intValue()
                            + getResources().getString(R.string.snapshot_saved_succeed);
                    Toast.makeText(DeviceControlActivity.this, str01IdxMsgEn, Toast.LENGTH_SHORT)
                            .show();

                    break;
                case 101:
                    String IdxMsgEn = "CH"
                            + ((Integer) msg.obj).intValue()
                            + getResources().getString(R.string.snapshot_failed);
                    Toast.makeText(DeviceControlActivity.this, IdxMsgEn, Toast.LENGTH_LONG)
                            .show();

                    break;
            }
        }

    };
	private Handler Msg01HandlerPB = new Handler() {//回放
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 8:
                    // msg.obj must be a String[] of at least three elements. A shorter array
                    // throws inside the try and is only logged; a non-array obj throws on this
                    // cast.
                    String[] arrtime = (String[]) msg.obj;

                    try {

                        String[] TIME = new String[3];
                        TIME[0] = arrtime[0];
                        TIME[1] = arrtime[1];
                        TIME[2] = arrtime[2];

                        if (bIsP2P) {

                            // P2P time updates are ignored while the status text is
                            // PlayBackAction5.
                            if (!tvProcessStatus.getText().toString().equals(getResources()
                                    .getString(R.string.PlayBackAction5))) {

                                // Updates only when Util.compare accepts the new time, when
                                // nothing has been shown yet, or when an update is forced. The
                                // force flag is cleared after one use.
                                if (Util.compare(TIME[0], currPlayTime) || currPlayTime.equals("") || isSetcurrPlayTime) {
                                    setTotalTime(TIME[0], TIME[1]);
                                    // Each timestamp needs at least 19 chars. The char at index 10
                                    // is dropped and replaced by a space, so "yyyy-MM-ddTHH:mm:ss"
                                    // becomes "yyyy-MM-dd HH:mm:ss". Shorter strings throw, and
                                    // the catch only logs them.
                                    seekBar.setProgress(timeToProgress(
                                            playBack_StartTime.substring(0, 10) + " " + playBack_StartTime.substring(11, 19),
                                            playBack_EndTime.substring(0, 10) + " " + playBack_EndTime.substring(11, 19),
                                            TIME[0].substring(0, 10) + " " + TIME[0].substring(11, 19)
                                    ));

                                    setcurrPlayTime(TIME[0]);
                                    isSetcurrPlayTime = false;
                                }

                                // During a push download the status is left alone. The P2P branch
                                // also requires btnStatus "P", which the non-P2P branch does not
                                // check.
                                if (!isDownload_Push && btnStatus.equals("P")) {
                                    setProcessStatus("3");
                                }
                            } else {
                                Log.d("TAG", "");
                            }
                        } else {

                            if (Util.compare(TIME[0], currPlayTime) || currPlayTime.equals("") || isSetcurrPlayTime) {
                                setTotalTime(TIME[0], TIME[1]);

                                seekBar.setProgress(timeToProgress(
                                        playBack_StartTime.substring(0, 10) + " " + playBack_StartTime.substring(11, 19),
                                        playBack_EndTime.substring(0, 10) + " " + playBack_EndTime.substring(11, 19),
                                        TIME[0].substring(0, 10) + " " + TIME[0].substring(11, 19)
                                ));

                                setcurrPlayTime(TIME[0]);
                                isSetcurrPlayTime = false;
                            }
                            if (!isDownload_Push) {
                                setProcessStatus("3");
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 5:
                    // End of playback: progress is pinned at 100, the button shows play with
                    // btnStatus "S", and currPlayTime is rewound to playBack_StartTime.
                    seekBar.setProgress(iProgressMax);
                    setProcessStatus("6");
                    setTotalTime(playBack_EndTime, playBack_EndTime);
                    btnStatus = "S";
                    ibtnAction.setImageDrawable(getResources()
                            .getDrawable(R.drawable.playback_play));

                    isDisconnectedP2P = true;//強制斷線
                    stopVideo(false);//release IP

                    currPlayTime = playBack_StartTime;
                    break;
                case 3:

                    if (isPush.equals("Y")) {
                        ibShDownPush.setVisibility(View.VISIBLE);
                    } else {
                        ibShDownPush.setVisibility(View.INVISIBLE);
                    }
                    break;


                case 1:
                    String status = (String) msg.obj;

                    // Status "4" means playback finished. The status text is still suppressed
                    // during a push download, but the stop below runs either way.
                    if (!isDownload_Push) {
                        setProcessStatus(status);
                    }

                    if (status.equals("4")) {//播放完
                        ibtnAction.setImageDrawable(getResources()
                                .getDrawable(R.drawable.playback_play));
                        btnStatus = "S";

                        stopVideo(false);


                    }
                    break;
                case 2:
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {

                    }
                    if (HWDecoder) {
                        currmSurfaceView.setBackground(getResources()
                                .getDrawable(R.drawable.imageview_background_highlight_surface));
                    }
                    break;
                case 201://中繼/一般
                    if (isPush.equals("Y")) {
                        ibChangeQ_Push.setEnabled(true);
                        ibChangeQ_Push.setAlpha(1.0f);
                    } else {

                        ibChangeQ_PB.setEnabled(true);
                        ibChangeQ_PB.setAlpha(1.0f);
                    }

                    break;

            }
        }

        ;
    };
	private Handler Msg01HandlerDown = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 3:
                    if (progressDialog != null) {
                        // msg.obj is a decimal step count. Each step adds 1, ProgressBar clamps at
                        // its max, and a count of 0 or less changes nothing. The parse is outside
                        // any try, so non-numeric text throws.
                        int iPosition = Integer.parseInt((String) msg.obj);
                        for (int i = 0; i < iPosition; i++) {
                            progressDialog.incrementProgressBy(1);

                        }
                    }


                    break;
                case 6://狀態 設為0 task run
                    if (progressDialog != null) {
                        progressDialog.setProgress(0);
                    }
                    break;
                case 4://下載完成
                    if (progressDialog != null) {
                        // Nulled after dismiss so the null checks in the other cases skip it.
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    isDownload_Push = false;

                    break;

                case 5://中斷
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    stopVideo(false);
                    String msgS1 = getResources()
                            .getString(R.string.PlayBackPlayProgressMsg02);
                    Toast.makeText(DeviceControlActivity.this, msgS1, Toast.LENGTH_LONG).show();
                    isDownload_Push = false;

                    break;
                case 7:
                    //中斷

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    stopVideo(false);


                    isDownload_Push = false;

                    // Not cancelable, so the user must press OK, which only closes the dialog.
                    // Case 8 repeats this with a different message.
                    new AlertDialog.Builder(DeviceControlActivity.this)
                            .setCancelable(false)
                            .setTitle(getResources().getString(R.string.Alert_Title_Msg))
                            .setMessage(getResources().getString(R.string.Download07))
                            .setPositiveButton(
                                    getResources()
                                            .getString(R.string.about_confirm),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }).show();
                    break;
                case 8:
                    //中斷

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    stopVideo(false);


                    isDownload_Push = false;

                    new AlertDialog.Builder(DeviceControlActivity.this)
                            .setCancelable(false)
                            .setTitle(getResources().getString(R.string.Alert_Title_Msg))
                            .setMessage(getResources().getString(R.string.Download08))
                            .setPositiveButton(
                                    getResources()
                                            .getString(R.string.about_confirm),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                        }
                                    }).show();
                    break;

            }
        }

        ;
    };
	private Handler clickHandler;
	/**
	 * This starts in the same layout as prevMultiChannelType (401 as text and as int). Keep the
	 * two starting values matching.
	 */
	//播放對應分隔畫面
	String m_strChannelType = SIMAGE401;
	/**
	 * This starts at the upper bound, 36, until the real channel count is known. Code that loops
	 * up to it before then sees every possible channel.
	 */
	int m_channelAmt = IMAXCHANNEL;// 實際頻道數
	int prevMultiChannelType = IIMAGE401;

	//RELAY HQ
	boolean isRunRelay = false;
	//是否是中繼模式
	boolean isSingleWindow = false;
	//手指左右滑動 關閉顯示音訊
	boolean isSlideToLR = false;

	// live audio
	//啟動影像音訊
	boolean isOpenAudio = false;
	int selectAudioCh = -1;
	int selectAudioPosition = -1;
	//(中繼音訊) 偏移計算
	int offsetCH = 0;
	//當前啟動的音訊畫面 (400,401,402...)
	String m_currAudioCHType = "";
	private GetVideoThread currAudioThreadRelay = null;
	//即時影像
	private Timer m_AudioTimer = null;
	//啟動影像音訊
	boolean isPlayAudio = false;
	boolean isDisconnectedP2P = false;

	// playback audio
	boolean isOpenAudioPB = false;
	/**
	* -2 means no PB audio selection. It is kept apart from -1, which marks a view with no
	* channel.
	*/
	int selectAudioChPB = -2;
	boolean isShowPB_BtnAudio = true;
	boolean isPlayAudioPB = false;
	View.OnClickListener pb_btnAudioListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {


            int id = view.getId();
            int index = -1;
            // Maps each of the 16 buttons to its view index and that view's channel. An unmatched
            // id leaves index at -1 and selectAudioChPB unchanged.
            switch (id) {

                case R.id.pb_btnAudio1:
                    index = 1;
                    setPB_BtnAudioImage(1, mChOfView1);
                    selectAudioChPB = mChOfView1;
                    break;

                case R.id.pb_btnAudio2:
                    index = 2;
                    setPB_BtnAudioImage(2, mChOfView2);
                    selectAudioChPB = mChOfView2;
                    break;


                case R.id.pb_btnAudio3:
                    index = 3;
                    setPB_BtnAudioImage(3, mChOfView3);
                    selectAudioChPB = mChOfView3;
                    break;


                case R.id.pb_btnAudio4:
                    index = 4;
                    setPB_BtnAudioImage(4, mChOfView4);
                    selectAudioChPB = mChOfView4;
                    break;


                case R.id.pb_btnAudio5:
                    index = 5;
                    setPB_BtnAudioImage(5, mChOfView5);
                    selectAudioChPB = mChOfView5;
                    break;


                case R.id.pb_btnAudio6:
                    index = 6;
                    setPB_BtnAudioImage(6, mChOfView6);
                    selectAudioChPB = mChOfView6;
                    break;


                case R.id.pb_btnAudio7:
                    index = 7;
                    setPB_BtnAudioImage(7, mChOfView7);
                    selectAudioChPB = mChOfView7;
                    break;


                case R.id.pb_btnAudio8:
                    index = 8;
                    setPB_BtnAudioImage(8, mChOfView8);
                    selectAudioChPB = mChOfView8;
                    break;


                case R.id.pb_btnAudio9:
                    index = 9;
                    setPB_BtnAudioImage(9, mChOfView9);
                    selectAudioChPB = mChOfView9;
                    break;


                case R.id.pb_btnAudio10:
                    index = 10;
                    setPB_BtnAudioImage(10, mChOfView10);
                    selectAudioChPB = mChOfView10;
                    break;

                case R.id.pb_btnAudio11:
                    index = 11;
                    setPB_BtnAudioImage(11, mChOfView11);
                    selectAudioChPB = mChOfView11;
                    break;


                case R.id.pb_btnAudio12:
                    index = 12;
                    setPB_BtnAudioImage(12, mChOfView12);
                    selectAudioChPB = mChOfView12;
                    break;


                case R.id.pb_btnAudio13:
                    index = 13;
                    setPB_BtnAudioImage(13, mChOfView13);
                    selectAudioChPB = mChOfView13;
                    break;


                case R.id.pb_btnAudio14:
                    index = 14;
                    setPB_BtnAudioImage(14, mChOfView14);
                    selectAudioChPB = mChOfView14;
                    break;


                case R.id.pb_btnAudio15:
                    index = 15;
                    setPB_BtnAudioImage(15, mChOfView15);
                    selectAudioChPB = mChOfView15;
                    break;


                case R.id.pb_btnAudio16:
                    index = 16;
                    setPB_BtnAudioImage(16, mChOfView16);
                    selectAudioChPB = mChOfView16;
                    break;


            }
            // The selection is kept only when PB audio is on and a button has been chosen. In full
            // screen the channel of view 1 is used whichever button was tapped. Otherwise -2 marks
            // no selection.
            if (isOpenAudioPB && isPlayAudioPB) {//啟動聲音 且選過按鈕
                //選全螢幕
                if (currFlipScreenNum == 1) {
                    selectAudioChPB = mChOfView1;
                }
            } else
                selectAudioChPB = -2;


            // A direct P2P session switches audio on the running thread. Relay or non-P2P playback
            // stops the current audio and starts a new stream.
            if (bIsP2P && m_videoThread1 != null && !isRunRelay) {
                m_videoThread1.changeAudio();
            } else {

                stopIPAudioPB();

                // selectAudioChPB >= 0 rejects both -2 (no selection) and -1 (a view with no
                // channel). playIPAudioPB takes the zero-based view index; a single view keeps
                // its thread in slot 0.
                if (isOpenAudioPB && isPlayAudioPB && selectAudioChPB >= 0) {

                    playIPAudioPB(currFlipScreenNum == 1 ? 0 : index - 1);
                }
            }

        }
    };
	// 單擊且未左右滑動時切換音訊按鈕的顯示
	Runnable samRun = new Runnable() {
        @Override
        public void run() {
            // Only a single tap that was not a left/right swipe toggles the audio buttons. The
            // counter and swipe flag are reset on every run.
            if (clickCount == 1 && !isSlideToLR) {
                setIsShowPB_BtnAudio();
            }
            clickCount = 0;
            setSlideToLR(false);
        }
    };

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

    /**
     * Looks up every view first, then hides the playback audio buttons and applies the intent
     * data, then resets the state flags, and finally wires the listeners.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.device_control);
        controlActivity = this;
        constraintLayout = findViewById(R.id.constraintLayout);
        clTitle = findViewById(R.id.clTitle);
        clVideoTitle = findViewById(R.id.clVideoTitle);
        ibSnapshot = findViewById(R.id.ibShoot);
        tvDName = findViewById(R.id.tvDName);
        tvDCH = findViewById(R.id.tvDCH);
        llVideoView = findViewById(R.id.llVideoView);
        layoutRowViews1 = findViewById(R.id.layoutRowViews1);
        layoutRowViews2 = findViewById(R.id.layoutRowViews2);
        layoutRowViews3 = findViewById(R.id.layoutRowViews3);
        layoutRowViews4 = findViewById(R.id.layoutRowViews4);
        layoutImageView1 = findViewById(R.id.layoutImageView1);
        layoutImageView2 = findViewById(R.id.layoutImageView2);
        layoutImageView3 = findViewById(R.id.layoutImageView3);
        layoutImageView4 = findViewById(R.id.layoutImageView4);
        layoutImageView5 = findViewById(R.id.layoutImageView5);
        layoutImageView6 = findViewById(R.id.layoutImageView6);
        layoutImageView7 = findViewById(R.id.layoutImageView7);
        layoutImageView8 = findViewById(R.id.layoutImageView8);
        layoutImageView9 = findViewById(R.id.layoutImageView9);
        layoutImageView10 = findViewById(R.id.layoutImageView10);
        layoutImageView11 = findViewById(R.id.layoutImageView11);
        layoutImageView12 = findViewById(R.id.layoutImageView12);
        layoutImageView13 = findViewById(R.id.layoutImageView13);
        layoutImageView14 = findViewById(R.id.layoutImageView14);
        layoutImageView15 = findViewById(R.id.layoutImageView15);
        layoutImageView16 = findViewById(R.id.layoutImageView16);
        scrollView1 = findViewById(R.id.scrollView1);
        scrollView2 = findViewById(R.id.scrollView2);
        scrollView3 = findViewById(R.id.scrollView3);
        scrollView4 = findViewById(R.id.scrollView4);
        scrollView5 = findViewById(R.id.scrollView5);
        scrollView6 = findViewById(R.id.scrollView6);
        scrollView7 = findViewById(R.id.scrollView7);
        scrollView8 = findViewById(R.id.scrollView8);
        scrollView9 = findViewById(R.id.scrollView9);
        scrollView10 = findViewById(R.id.scrollView10);
        scrollView11 = findViewById(R.id.scrollView11);
        scrollView12 = findViewById(R.id.scrollView12);
        scrollView13 = findViewById(R.id.scrollView13);
        scrollView14 = findViewById(R.id.scrollView14);
        scrollView15 = findViewById(R.id.scrollView15);
        scrollView16 = findViewById(R.id.scrollView16);
        hScrollView1 = findViewById(R.id.horizontalScrollView1);
        hScrollView2 = findViewById(R.id.horizontalScrollView2);
        hScrollView3 = findViewById(R.id.horizontalScrollView3);
        hScrollView4 = findViewById(R.id.horizontalScrollView4);
        hScrollView5 = findViewById(R.id.horizontalScrollView5);
        hScrollView6 = findViewById(R.id.horizontalScrollView6);
        hScrollView7 = findViewById(R.id.horizontalScrollView7);
        hScrollView8 = findViewById(R.id.horizontalScrollView8);
        hScrollView9 = findViewById(R.id.horizontalScrollView9);
        hScrollView10 = findViewById(R.id.horizontalScrollView10);
        hScrollView11 = findViewById(R.id.horizontalScrollView11);
        hScrollView12 = findViewById(R.id.horizontalScrollView12);
        hScrollView13 = findViewById(R.id.horizontalScrollView13);
        hScrollView14 = findViewById(R.id.horizontalScrollView14);
        hScrollView15 = findViewById(R.id.horizontalScrollView15);
        hScrollView16 = findViewById(R.id.horizontalScrollView16);
        ivWindow1 = findViewById(R.id.ivWindow1);
        ivWindow2 = findViewById(R.id.ivWindow2);
        ivWindow3 = findViewById(R.id.ivWindow3);
        ivWindow4 = findViewById(R.id.ivWindow4);
        ivWindow5 = findViewById(R.id.ivWindow5);
        ivWindow6 = findViewById(R.id.ivWindow6);
        ivWindow7 = findViewById(R.id.ivWindow7);
        ivWindow8 = findViewById(R.id.ivWindow8);
        ivWindow9 = findViewById(R.id.ivWindow9);
        ivWindow10 = findViewById(R.id.ivWindow10);
        ivWindow11 = findViewById(R.id.ivWindow11);
        ivWindow12 = findViewById(R.id.ivWindow12);
        ivWindow13 = findViewById(R.id.ivWindow13);
        ivWindow14 = findViewById(R.id.ivWindow14);
        ivWindow15 = findViewById(R.id.ivWindow15);
        ivWindow16 = findViewById(R.id.ivWindow16);
        mSurfaceView1 = findViewById(R.id.surfaceView1);
        mSurfaceView2 = findViewById(R.id.surfaceView2);
        mSurfaceView3 = findViewById(R.id.surfaceView3);
        mSurfaceView4 = findViewById(R.id.surfaceView4);
        mSurfaceView5 = findViewById(R.id.surfaceView5);
        mSurfaceView6 = findViewById(R.id.surfaceView6);
        // Slots 7 and 11 are bound to surfaceView22 and surfaceView21, so a slot number does not
        // always match its view id number; keep this in mind when renaming ids.
        mSurfaceView7 = findViewById(R.id.surfaceView22);
        mSurfaceView8 = findViewById(R.id.surfaceView8);
        mSurfaceView9 = findViewById(R.id.surfaceView9);
        mSurfaceView10 = findViewById(R.id.surfaceView10);
        mSurfaceView11 = findViewById(R.id.surfaceView21);
        mSurfaceView12 = findViewById(R.id.surfaceView12);
        mSurfaceView13 = findViewById(R.id.surfaceView13);
        mSurfaceView14 = findViewById(R.id.surfaceView14);
        mSurfaceView15 = findViewById(R.id.surfaceView15);
        mSurfaceView16 = findViewById(R.id.surfaceView16);
        tvRec1 = findViewById(R.id.textRec1);
        tvRec2 = findViewById(R.id.textRec2);
        tvRec3 = findViewById(R.id.textRec3);
        tvRec4 = findViewById(R.id.textRec4);
        tvRec5 = findViewById(R.id.textRec5);
        tvRec6 = findViewById(R.id.textRec6);
        tvRec7 = findViewById(R.id.textRec7);
        tvRec8 = findViewById(R.id.textRec8);
        tvRec9 = findViewById(R.id.textRec9);
        tvRec10 = findViewById(R.id.textRec10);
        tvRec11 = findViewById(R.id.textRec11);
        tvRec12 = findViewById(R.id.textRec12);
        tvRec13 = findViewById(R.id.textRec13);
        tvRec14 = findViewById(R.id.textRec14);
        tvRec15 = findViewById(R.id.textRec15);
        tvRec16 = findViewById(R.id.textRec16);
        llLine2 = findViewById(R.id.llLine2);
        clControl = findViewById(R.id.clControl);
        llControl = findViewById(R.id.llControl);
        ibDList = findViewById(R.id.ibDList);
        ibDControl = findViewById(R.id.ibDControl);
        ibDPTZ = findViewById(R.id.ibDPTZ);
        ibDAudio = findViewById(R.id.ibDAudio);
        ibWindow = findViewById(R.id.ibWindow);
        ibDLH_Q = findViewById(R.id.ibDL_Q);
        ibDPB = findViewById(R.id.ibDPB);
        ibDsave = findViewById(R.id.ibDsave);
        ibDSetting = findViewById(R.id.ibDSetting);
        ibDDF = findViewById(R.id.ibDDF);
        clControlPB = findViewById(R.id.clControlPB);
        llPlayBack = findViewById(R.id.llPlayBack);
        tvProcessStatus = findViewById(R.id.tvProcessStatus);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        seekBar = findViewById(R.id.seekBar1);
        ibBackPB = findViewById(R.id.ibBackPB);
        ibtnAction = findViewById(R.id.ibPlayStop);
        ibwindowPB = findViewById(R.id.ibwindowPB);
        ibShDownPush = findViewById(R.id.ibShDownPush);
        ibChangeQ_PB = findViewById(R.id.ibPBChangeQ);
        ibChangeQ_Push = findViewById(R.id.ibPushChangeQ);
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        ibChangeQ_Push.setVisibility(View.INVISIBLE);
        // the tag remembers which quality icon is shown
        ibDLH_Q.setTag(R.drawable.b_dl_q);
        pb_btnAudio1 = findViewById(R.id.pb_btnAudio1);
        pb_btnAudio2 = findViewById(R.id.pb_btnAudio2);
        pb_btnAudio3 = findViewById(R.id.pb_btnAudio3);
        pb_btnAudio4 = findViewById(R.id.pb_btnAudio4);
        pb_btnAudio5 = findViewById(R.id.pb_btnAudio5);
        pb_btnAudio6 = findViewById(R.id.pb_btnAudio6);
        pb_btnAudio7 = findViewById(R.id.pb_btnAudio7);
        pb_btnAudio8 = findViewById(R.id.pb_btnAudio8);
        pb_btnAudio9 = findViewById(R.id.pb_btnAudio9);
        pb_btnAudio10 = findViewById(R.id.pb_btnAudio10);
        pb_btnAudio11 = findViewById(R.id.pb_btnAudio11);
        pb_btnAudio12 = findViewById(R.id.pb_btnAudio12);
        pb_btnAudio13 = findViewById(R.id.pb_btnAudio13);
        pb_btnAudio14 = findViewById(R.id.pb_btnAudio14);
        pb_btnAudio15 = findViewById(R.id.pb_btnAudio15);
        pb_btnAudio16 = findViewById(R.id.pb_btnAudio16);
        // Must run after all sixteen audio buttons above are looked up.
        setPB_BtnAudioVisibility(View.GONE);
        // getExtras() returns null when the launching intent carries no extras, so setPushData
        // receives null in that case.
        setPushData(getIntent().getExtras());
        // Hidden after setPushData, so this button starts hidden whatever that call did.
        ibShDownPush.setVisibility(View.GONE);
        // The quality button starts disabled, with the icon whose id is stored in its tag.
        ibDLH_Q.setEnabled(false);
        // These resets run after setPushData, so they override any value that call gave these
        // flags.
        isHQ = false;
        isRunRelay = false;
        isOpenAudio = false;
        m_currAudioCHType = "";
        isPlayAudio = false;
        isDisconnectedP2P = false;
        isHQ_PB = false;
        isHQ_Push = false;
        isOpenAudioPB = false;
        initListener();
        // The no-argument Handler binds to the current thread's Looper, which is the main thread
        // in onCreate, so posted work runs on the UI thread.
        clickHandler = new Handler();
        isPlayAudioPB = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs each time the window regains focus, such as after a dialog closes, so the
        // heights are re-read and the channels are reset again each time.
        if (hasFocus) {
            // layout heights are only known once the window has focus
            videoLayoutHeight = llVideoView.getHeight();
            PBControlLayoutH = clControlPB.getHeight();
            // Short-circuit: btnStatus is only compared when the view is not live video.
            if (isLiveVideo || btnStatus.equals("P")) {
                // Only a live P2P session has its relay flag cleared before the channels are
                // reset.
                if (isLiveVideo && bIsP2P) {
                    isRunRelay = false;
                }
                // Passes true here, while onResume passes false for the download-push case.
                resetChannels(true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the shared reference follows whichever screen was resumed most
        // recently.
        Util.CurrentActivityType = Util.ACTIVITY_TYPE_CONTROL;
        Util.CurrentActivity = this;
        // Reloads data on every resume, and this happens before any channel reset below.
        initData();
        if (isDownload_Push) {
            resetChannels(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is set before stopVideo runs; among the lifecycle methods here, only onCreate
        // sets it back to false.
        isDisconnectedP2P = true;
        stopVideo(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here and not in onPause, so the shared reference still points to this activity
        // while it is paused or stopped.
        Util.CurrentActivity = null;
        Util.IsShowBackForALIST = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 returns a newly chosen device. Without data, only the push download button
        // is hidden.
        if (requestCode == REQUEST && resultCode == RESULT_OK) {
            ibShDownPush.setVisibility(View.GONE);
            if (null != data) {
                isPlayAudioPB = false;
                isOpenAudioPB = false;
                selectAudioChPB = -1;
                isOpenAudio = false;
                isPlayAudio = false;
                selectAudioCh = -1;
                m_currAudioCHType = "";
                dName = data.getStringExtra("Name");
                dType = data.getStringExtra("Type");
                dIP = data.getStringExtra("IP");
                dPort = data.getStringExtra("Port");
                dAcc = data.getStringExtra("ACC");
                dPwd = data.getStringExtra("PWD");
                dCH = data.getStringExtra("allCH");

                // A new device always restarts at layout 401 with 36 channels and the sub-stream
                // quality icon.
                m_strChannelType = SIMAGE401;
                m_channelAmt = 36;
                prevMultiChannelType = IIMAGE401;
                try {
                    isMainStream = false;
                    ibDLH_Q.setImageResource(R.drawable.b_dl_q);
                } catch (Exception ex) {
                }
            }
        } else if (requestCode == REQUEST_QUERY && resultCode == RESULT_OK) {
            isPlayAudioPB = false;
            isOpenAudioPB = false;
            selectAudioChPB = -1;
            isShowPB_BtnAudio = true;
            ibwindowPB.setVisibility(View.VISIBLE);
            ibSnapshot.setVisibility(View.VISIBLE);
            isDownload_Push = false;
            ibShDownPush.setVisibility(View.GONE);
            btnStatus = "P";
            seekBar.setProgress(0);
            currPlayTime = "";

            this.getIntent().getExtras();
            aryPBDate = (ArrayList<HashMap<String, String>>) data.getSerializableExtra("DateList");
            playBack_EndTime = data.getStringExtra("EndTime");
            playBack_StartTime = data.getStringExtra("StartTime");

            // 備份做完後的 ChannelType
            m_strChannelTypeLive = m_strChannelType;
            prevMultiChannelTypeLive = prevMultiChannelType;

            // m_strChannelType must hold a decimal integer string, or Integer.valueOf throws
            // NumberFormatException. Values above 36 are saved as the multi-view code to restore
            // after playback.
            if (Integer.valueOf(m_strChannelType) > 36) {
                prevMultiChannelType = Integer.valueOf(m_strChannelTypeLive);
            }

            // Maps each multi-view code to the first channel shown in that layout. For example,
            // 402 becomes "5" and 406 becomes "21", while 91, 160 and 401 all become "1". Values
            // not listed, including single channels, are kept unchanged.
            switch (Integer.valueOf(m_strChannelType)) {
                case IIMAGE91:
                case IIMAGE16:
                case IIMAGE401: {
                    m_strChannelType = "1";
                }
                break;
                case IIMAGE92: {
                    m_strChannelType = "10";
                }
                break;
                case IIMAGE93: {
                    m_strChannelType = "19";
                }
                break;
                case IIMAGE94: {
                    m_strChannelType = "28";
                }
                break;
                case IIMAGE161:
                case IIMAGE405: {
                    m_strChannelType = "17";
                }
                break;
                case IIMAGE402: {
                    m_strChannelType = "5";
                }
                break;
                case IIMAGE403: {
                    m_strChannelType = "9";
                }
                break;
                case IIMAGE404: {
                    m_strChannelType = "13";
                }
                break;
                case IIMAGE406: {
                    m_strChannelType = "21";
                }
                break;
                case IIMAGE407: {
                    m_strChannelType = "25";
                }
                break;
                case IIMAGE408: {
                    m_strChannelType = "29";
                }
                break;
                case IIMAGE409: {
                    m_strChannelType = "33";
                }
                break;
            }

            // P2P playback starts on the sub stream with the quality button shown. Otherwise it
            // uses the main stream and the button is left as it was.
            if (bIsP2P) {
                ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq);
                ibChangeQ_PB.setEnabled(true);
                ibChangeQ_PB.setAlpha(1f);
                ibChangeQ_PB.setVisibility(View.VISIBLE);
                isMainStream_PB = false;
            } else {
                isMainStream_PB = true;
            }
            // Swaps the live control panel for the playback panel, and the live audio button is
            // hidden.
            clControlPB.setVisibility(View.VISIBLE);
            clControl.setVisibility(View.GONE);

            isLiveVideo = false;
            setPB_BtnAudioVisibility(View.GONE);
            setTotalTime(playBack_StartTime, playBack_EndTime);
            ibtnAction.setImageDrawable(getResources().getDrawable(R.drawable.playback_stop));
        } else {
            // Any other result, including a cancelled 1000 or 1001, resets the layout only when
            // ischangeData is set. The flag is then cleared so the reset runs once.
            if (ischangeData) {
                ibShDownPush.setVisibility(View.GONE);
                m_strChannelType = SIMAGE401;
                m_channelAmt = 36;
                prevMultiChannelType = IIMAGE401;
                try {
                    isMainStream = false;
                    ibDLH_Q.setImageResource(R.drawable.b_dl_q);
                } catch (Exception ex) {
                }
                ischangeData = false;
            }
        }
    }

    private void setPushData(Bundle bundle) {
        try {
            // Missing keys become "" so equals never sees null. A non-String value throws
            // ClassCastException, which the empty catch swallows, leaving every later field
            // unassigned.
            isPush = bundle.getSerializable("ISPUSH") == null ? "" : (String) bundle.getSerializable("ISPUSH");
            if (isPush.equals("Y")) {
                isMainStream_Push = false;
                playBack_StartTime = bundle.getSerializable("StartDatTime") == null ? "" : (String) bundle.getSerializable("StartDatTime");
                this.playBack_EndTime = bundle.getSerializable("EndDatTime") == null ? "" : (String) bundle.getSerializable("EndDatTime");

                String isP2P = bundle.getSerializable("ISP2P") == null ? "" : (String) bundle.getSerializable("ISP2P");
                if (isP2P.equals("Y")) {
                    this.bIsP2P = true;
                    ibChangeQ_Push.setVisibility(View.VISIBLE);
                    isMainStream_Push = false;
                } else {
                    this.bIsP2P = false;
                    isMainStream_Push = true;
                }

                reason = bundle.getSerializable("REASON") == null ? "" : (String) bundle.getSerializable("REASON");
                dName = bundle.getSerializable("deviceName") == null ? "" : (String) bundle.getSerializable("deviceName");
                dType = bundle.getSerializable("deviceType") == null ? "" : (String) bundle.getSerializable("deviceType");
                dIP = bundle.getSerializable("IPAddress") == null ? "" : (String) bundle.getSerializable("IPAddress");
                dPort = bundle.getSerializable("Stream_Port") == null ? "" : (String) bundle.getSerializable("Stream_Port");
                dAcc = bundle.getSerializable("Account") == null ? "" : (String) bundle.getSerializable("Account");
                dPwd = bundle.getSerializable("Password") == null ? "" : (String) bundle.getSerializable("Password");
                pushCH = bundle.getSerializable("Channel") == null ? "" : (String) bundle.getSerializable("Channel");
                pushTime = bundle.getSerializable("TIME") == null ? "" : (String) bundle.getSerializable("TIME");
                eventTime = bundle.getSerializable("eventTime") == null ? "" : (String) bundle.getSerializable("eventTime");
                // Without a timezone extra the offset defaults to "+00:00".
                timezone = bundle.getSerializable("timezone") == null ? "+00:00" : (String) bundle.getSerializable("timezone");

                btnStatus = "P";
                seekBar.setProgress(0);
                currPlayTime = "";

                Intent intent = this.getIntent();
                // Push mode takes the channel straight from the "Channel" extra, without the
                // layout mapping used for request 1001.
                m_strChannelType = pushCH;

                clControlPB.setVisibility(View.VISIBLE);
                clControl.setVisibility(View.GONE);

                isLiveVideo = false;
                setPB_BtnAudioVisibility(View.GONE);
                setTotalTime(playBack_StartTime, playBack_EndTime);
                ibtnAction.setImageDrawable(getResources().getDrawable(R.drawable.playback_stop));

                // Window switching and snapshot are hidden for push playback but shown again by
                // request 1001.
                ibwindowPB.setVisibility(View.GONE);
                ibSnapshot.setVisibility(View.GONE);
            } else {
                // Missing extras are read as null here, unlike the push branch, which substitutes
                // "".
                Intent intent = this.getIntent();
                dName = intent.getStringExtra("Name");
                dType = intent.getStringExtra("Type");
                dIP = intent.getStringExtra("IP");
                dPort = intent.getStringExtra("Port");
                dAcc = intent.getStringExtra("ACC");
                dPwd = intent.getStringExtra("PWD");
                dCH = intent.getStringExtra("allCH");
            }
        } catch (Exception ex) {
        }
    }

    private void initData(){
        Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        // Hardware decoding needs API 16 or later and both display sides over 485 pixels.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && (defaultDisplay.getWidth() > Util.BigStreamLimit && defaultDisplay.getHeight() > Util.BigStreamLimit)) {
            HWDecoder = true;
        }
        tvDName.setText(dName);
        mScreenWidth = getWidth(display);

        // 計算layout高度
        videoLayoutHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // The video area takes 57% of the display height. For example, 1920 × 0.57 = 1094.4, which
        // truncates to 1094.
        videoLayoutHeight = (int) (videoLayoutHeight * (57.0 / 100.0));

        resetLiveViewLayout_2x2();


        // Only types 13 and 3 enter this branch. All five buttons are disabled and dimmed first,
        // then selectively re-enabled, while other types keep their current button state. dType
        // must be numeric, and a null value throws NumberFormatException.
        if (Integer.valueOf(dType) == 13 || Integer.valueOf(dType) == 3) {
            ibDAudio.setEnabled(false);
            ibDControl.setEnabled(false);
            ibDPTZ.setEnabled(false);
            ibDLH_Q.setEnabled(false);
            ibDPB.setEnabled(false);
            ibDAudio.setAlpha(0.5f);
            ibDControl.setAlpha(0.5f);
            ibDPTZ.setAlpha(0.5f);
            ibDLH_Q.setAlpha(0.5f);
            ibDPB.setAlpha(0.5f);

            // 確認是否為p2p
            if (dIP.length() == 16 && dIP.indexOf(".") < 0) {
                // Reached only when dIP is exactly 16 characters with no dot, so a dotted IPv4
                // address never counts as P2P. Relay, HQ and main-stream flags return to their
                // defaults.
                isDisconnectedP2P = false;
                bIsP2P = true;
                isRunRelay = false;
                isHQ = false;
                isMainStream = false;
                ibDLH_Q.setImageResource(R.drawable.b_dl_q);

                // The quality toggle is re-enabled only for a single channel (value at most 36)
                // during live view.
                if (Integer.valueOf(m_strChannelType) <= 36 && isLiveVideo) {
                    ibDLH_Q.setEnabled(true);
                    ibDLH_Q.setAlpha(1f);
                }

                // The open icon shows only if audio was opened on the same channel type now
                // selected.
                if (isOpenAudio && m_strChannelType.equals(m_currAudioCHType)) {
                    ibDAudio.setImageResource(R.drawable.b_daudio_open);
                } else {
                    ibDAudio.setImageResource(R.drawable.b_daudio_close);
                }

                if (Integer.valueOf(dType) == 13) {
                    ibDPB.setEnabled(true);
                    ibDPB.setAlpha(1f);
                }
            } else {
                ibDAudio.setImageResource(R.drawable.b_daudio_close);
                bIsP2P = false;
            }

            // This overrides the audio state set above, even for non-P2P devices: type 3 always
            // ends with audio disabled and type 13 with it enabled.
            if (Integer.valueOf(dType) == 3) {
                ibDAudio.setEnabled(false);
                ibDAudio.setAlpha(0.5f);
            } else {
                ibDAudio.setEnabled(true);
                ibDAudio.setAlpha(1f);
            }
        }
    }

    private void initListener() {
        controlBtnListener();
        iWindowListener();
        iSurfaceViewListener();
        PBListener();
        setPB_BtnAudioListener();
    }


    // -------------Initial Control Button Click Listener------------//
    void controlBtnListener() {
        // --4. 切換高低畫質--//

        ibDLH_Q.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unless this is a direct P2P link (not relay) with a live video thread, the
                // connection is marked disconnected before channels are reset.
                if (bIsP2P && !isRunRelay && m_videoThread1 != null) {

                } else {
                    isDisconnectedP2P = true;
                }
                // HQ and main stream always flip together, and the button icon follows them.
                if (!isHQ) {
                    isHQ = true;
                    isMainStream = true;
                    ibDLH_Q.setImageResource(R.drawable.b_dh_q);
                } else {
                    isHQ = false;
                    isMainStream = false;
                    ibDLH_Q.setImageResource(R.drawable.b_dl_q);
                }
                // Relay is cleared so resetChannels(true) reconnects with the newly chosen stream.
                isRunRelay = false;
                resetChannels(true);

            }
        });
        // --5. 列表--//
        ibDList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaving for the list marks P2P disconnected and clears HQ. Request code 1000
                // identifies this result, and "BACK"="Y" tells the list it was opened from here.
                isDisconnectedP2P = true;
                isHQ = false;
                Intent intent = new Intent(DeviceControlActivity.this, DeviceListActivity.class);
                Bundle bundleRet = new Bundle();
                bundleRet.putString("BACK", "Y");// 向ListActivity 传递一个数据字符串Y
                intent.putExtras(bundleRet);
                startActivityForResult(intent, REQUEST);
            }
        });

        // --6. 拍照--//
        ibSnapshot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // From API 23 storage permission must be granted at run time. When it is missing,
                // this click only requests it with code 102 and takes no snapshot.
                if (Build.VERSION.SDK_INT >= 23) {

                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DeviceControlActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    } else {
                        // The user has already allowed writing to external storage.
                        snapshot();
                    }
                } else {
                    // SDK < 23
                    snapshot();
                }

            }
        });
        // --7. 控制端口--//
        ibDControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        // -- 8. PTZ--//
        ibDPTZ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


            }
        });

        // --9. 音頻--//
        ibDAudio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Three states. If open and playing, the click closes audio completely. If open
                // but not playing, it switches channel. If closed, it opens audio on the current
                // channel.
                if (isOpenAudio) {
                    if (isPlayAudio) {
                        m_currAudioCHType = "";
                        selectAudioCh = -1;
                        isOpenAudio = false;
                        isPlayAudio = false;
                        ibDAudio.setImageResource(R.drawable.b_daudio_close);
                        stopAudio();
                    } else {
                        // Only codes 1 to 36 map to an audio channel, counted from zero: code 5
                        // selects channel 4. Codes 91 and above open a dialog instead; codes 37 to
                        // 90 do nothing.
                        if (Integer.valueOf(m_strChannelType) >= 1 && Integer.valueOf(m_strChannelType) <= 36) {
                            // Selecting the channel that is already selected does nothing.
                            // stopAudio runs before the new stream so the previous one ends first.
                            if (selectAudioCh != Integer.valueOf(m_strChannelType) - 1) {
                                stopAudio();
                                isOpenAudio = true;
                                isPlayAudio = true;
                                ibDAudio.setImageResource(R.drawable.b_daudio_open);
                                selectAudioCh = Integer.valueOf(m_strChannelType) - 1;
                                m_currAudioCHType = m_strChannelType;
                                try {
                                    // A channel index that is not below the device channel count
                                    // becomes -1. For example, with dCH "4", code 5 gives index 4,
                                    // so it becomes -1. If dCH does not parse, the catch keeps the
                                    // index unchanged.
                                    if (selectAudioCh >= Integer.valueOf(dCH)) {
                                        selectAudioCh = -1;
                                    }
                                } catch (Exception e) {

                                }

                                // Relay and non-P2P connections play audio from a SettingsInfo
                                // built from dName. A direct P2P connection reuses the running
                                // video thread, and without that thread no audio starts.
                                if (bIsP2P) {
                                    if (isRunRelay) {
                                        settingsInfo = new SettingsInfo(dName);
                                        playAudio(settingsInfo);
                                    } else if (bIsP2P) {
                                        if (m_videoThread1 != null) {
                                            m_videoThread1.changeAudio();
                                        }
                                    }

                                } else {
                                    settingsInfo = new SettingsInfo(dName);
                                    playAudio(settingsInfo);
                                }

                            }
                        } else {
                            if (Integer.valueOf(m_strChannelType) >= IIMAGE91) {
                                CreateDialog();
                            }
                        }
                    }
                } else {

                    // Same channel mapping, bounds check and audio path as the switch branch
                    // above, without the stopAudio call.
                    if (Integer.valueOf(m_strChannelType) >= 1 && Integer.valueOf(m_strChannelType) <= 36) {
                        isOpenAudio = true;
                        isPlayAudio = true;
                        ibDAudio.setImageResource(R.drawable.b_daudio_open);
                        selectAudioCh = Integer.valueOf(m_strChannelType) - 1;
                        m_currAudioCHType = m_strChannelType;

                        try {
                            if (selectAudioCh >= Integer.valueOf(dCH)) {
                                selectAudioCh = -1;
                            }
                        } catch (Exception e) {

                        }
                        if (bIsP2P) {
                            if (isRunRelay) {
                                settingsInfo = new SettingsInfo(dName);
                                playAudio(settingsInfo);
                            } else if (bIsP2P) {
                                if (m_videoThread1 != null) {
                                    m_videoThread1.changeAudio();
                                }
                            }
                        } else {
                            settingsInfo = new SettingsInfo(dName);
                            playAudio(settingsInfo);
                        }
                    } else {
                        if (Integer.valueOf(m_strChannelType) >= IIMAGE91) {
                            CreateDialog();
                        }
                    }
                }
            }
        });



        // -- 10. 左右滑動畫面--//
        ibWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    isHQ = false;
                    // The click only acts once the video layout has a positive height. If
                    // m_strChannelType does not parse as a number, the outer catch drops the
                    // click.
                    if (videoLayoutHeight > 0) {
                        // Each click moves to the next layout code in a cycle: 91–94 become 160,
                        // 160–161 become 401, 401–409 become 91. Any other code, such as a single
                        // channel 1–36, goes back to the last code stored in prevMultiChannelType.
                        // For example, 92 gives "160", the next click gives "401", then "91".
                        switch (Integer.valueOf(m_strChannelType)) {
                            case IIMAGE91:
                            case IIMAGE92:
                            case IIMAGE93:
                            case IIMAGE94:
                                m_strChannelType = SIMAGE16;
                                prevMultiChannelType = IIMAGE16;
                                break;
                            case IIMAGE16:
                            case IIMAGE161:
                                m_strChannelType = SIMAGE401;
                                prevMultiChannelType = IIMAGE401;
                                break;
                            case IIMAGE401:
                            case IIMAGE402:
                            case IIMAGE403:
                            case IIMAGE404:
                            case IIMAGE405:
                            case IIMAGE406:
                            case IIMAGE407:
                            case IIMAGE408:
                            case IIMAGE409:
                                m_strChannelType = SIMAGE91;
                                prevMultiChannelType = IIMAGE91;
                                break;
                            default:
                                m_strChannelType = String.valueOf(prevMultiChannelType);
                                break;
                        }
                        // Any layout change turns off main stream and HQ. It also disables the
                        // quality button and dims it to half alpha, and clears relay before
                        // resetChannels rebuilds the views.
                        isSingleWindow = false;
                        try {
                            isMainStream = false;
                            ibDLH_Q.setImageResource(R.drawable.b_dl_q);
                            isHQ = false;
                            ibDLH_Q.setEnabled(false);
                            ibDLH_Q.setAlpha(0.5f);
                            isRunRelay = false;

                        } catch (Exception e) {

                        }

                        resetChannels(true);
                    }
                } catch (Exception e) {

                }

            }
        });
        // -- 11. 搜尋影像--//
        ibDPB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isDisconnectedP2P = true;
                isHQ = false;
                Intent intent = new Intent(DeviceControlActivity.this, PlayBackQueryActivity.class);// 创建PlayBackQueryActivity
                Bundle bundle = new Bundle();// Send Device data to PlayBackQueryActivity
                bundle.putString("Name", dName);
                bundle.putString("Type", dType);
                bundle.putString("IP", dIP);
                bundle.putString("Port", dPort);
                bundle.putString("ACC", dAcc);
                bundle.putString("PWD", dPwd);
                bundle.putString("allCH", dCH);

                // mChOfView1 starts at -1, and any negative value is sent as search channel "0".
                bundle.putString("SearchCH", mChOfView1 >= 0 ? String.valueOf(mChOfView1) : "0");

                // The playback screen receives the P2P flag as "Y" or "N". Request code 1001
                // identifies its result.
                if (bIsP2P) {
                    bundle.putString("ISP2P", "Y");
                } else {
                    bundle.putString("ISP2P", "N");
                }

                intent.putExtras(bundle);// Send device data to PlayBackQueryActivity
                startActivityForResult(intent, REQUEST_QUERY);// Open PlayBackQueryActivity

            }
        });
        // -- 12. 儲存--//
        ibDsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Like the list and playback buttons, this marks P2P disconnected and clears HQ
                // before leaving. It is started without a request code, so no result comes back.
                isDisconnectedP2P = true;
                isHQ = false;
                // Intent是 Activity&Activity之間，传输資料使用
                Intent intent = new Intent(DeviceControlActivity.this, DeviceSaveActivity.class);// 创建DeviceSaveActivity
                startActivity(intent);
            }
        });
        // -- 13. 設定--//
        ibDSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same as save: P2P marked disconnected, HQ cleared, screen started without a
                // result.
                isDisconnectedP2P = true;
                isHQ = false;
                // Intent是 Activity&Activity之間，传输資料使用
                Intent intent = new Intent(DeviceControlActivity.this, DeviceSettingActivity.class);// 创建DeviceSettingActivity
                startActivity(intent);
            }
        });


        // --20.--//
        ibDDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.currentTimeMillis();


            }
        });
    }
    /**
     * Call this only after all sixteen ivWindow, scrollView and hScrollView fields are assigned; a
     * null ImageView throws NullPointerException when its listener is set. Calling it again
     * replaces the click and touch listeners on every window.
     */
    void iWindowListener(){
        // A plain click selects this window by setting currImageViewIdx. A double click leaves the
        // index as the first click of the pair set it and calls imageOutSingle or imageIntoSingle
        // instead.
        ivWindow1 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click is a double click only when it hits the same ImageView as the previous
                // click and that click came at most 500 ms earlier. Example: a previous click at
                // 10000 ms and this one at 10500 ms gives 10000 >= 10000, a double click; at 10501
                // ms it is a plain click.
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    // The channel type is parsed again on every double click, and a value that is
                    // not a decimal integer throws NumberFormatException here. Types up to 36 go
                    // to imageOutSingle; larger ones, such as the default 401, go to
                    // imageIntoSingle.
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 1;

                setPostDelayed();
                // These are recorded on every click, including the second of a double click. So a
                // third click within 500 ms of the second counts as another double click.
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        // This is the same handling as window 1. Only the index stored on a plain click differs,
        // and it must equal the window's number, here 2.
        ivWindow2 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 2;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow3 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 3;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow4 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 4;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow5 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 5;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow6 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 6;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow7 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 7;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow8 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 8;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow9 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 9;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow10 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 10;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow11 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 11;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow12 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 12;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow13 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 13;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow14 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 14;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow15 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 15;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow16 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 16;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });

        // The click listeners above fire only when ViewZoom's onTouch returns false for the
        // gesture. Android skips a view's own click handling once a touch listener consumes the
        // event. Each window gets its own scroll pair, vertical first and horizontal second.
        ivWindow1.setOnTouchListener(new ViewZoom( this ,ivWindow1,scrollView1,hScrollView1));
        ivWindow2.setOnTouchListener(new ViewZoom( this ,ivWindow2,scrollView2,hScrollView2));
        ivWindow3.setOnTouchListener(new ViewZoom( this ,ivWindow3,scrollView3,hScrollView3));
        ivWindow4.setOnTouchListener(new ViewZoom( this ,ivWindow4,scrollView4,hScrollView4));
        ivWindow5.setOnTouchListener(new ViewZoom( this ,ivWindow5,scrollView5,hScrollView5));
        ivWindow6.setOnTouchListener(new ViewZoom( this ,ivWindow6,scrollView6,hScrollView6));
        ivWindow7.setOnTouchListener(new ViewZoom( this ,ivWindow7,scrollView7,hScrollView7));
        ivWindow8.setOnTouchListener(new ViewZoom( this ,ivWindow8,scrollView8,hScrollView8));
        ivWindow9.setOnTouchListener(new ViewZoom( this ,ivWindow9,scrollView9,hScrollView9));
        ivWindow10.setOnTouchListener(new ViewZoom( this ,ivWindow10,scrollView10,hScrollView10));
        ivWindow11.setOnTouchListener(new ViewZoom( this ,ivWindow11,scrollView11,hScrollView11));
        ivWindow12.setOnTouchListener(new ViewZoom( this ,ivWindow12,scrollView12,hScrollView12));
        ivWindow13.setOnTouchListener(new ViewZoom( this ,ivWindow13,scrollView13,hScrollView13));
        ivWindow14.setOnTouchListener(new ViewZoom( this ,ivWindow14,scrollView14,hScrollView14));
        ivWindow15.setOnTouchListener(new ViewZoom( this ,ivWindow15,scrollView15,hScrollView15));
        ivWindow16.setOnTouchListener(new ViewZoom( this ,ivWindow16,scrollView16,hScrollView16));

    }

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

					if (videoLayoutHeight > 0) {
						// Cycles the layout on each tap: 401-409 go to 91, 91-94 go to 160, and
						// 160 and 161 go to 401. A single channel falls back to the saved
						// multi-window layout. A non-numeric type throws here and is swallowed by
						// the catch.
						switch (Integer.valueOf(m_strChannelType)) {
							case IIMAGE91:
							case IIMAGE92:
							case IIMAGE93:
							case IIMAGE94:
								m_strChannelType = SIMAGE16;
								prevMultiChannelType = IIMAGE16;
								break;
							case IIMAGE16:
							case IIMAGE161:
								m_strChannelType = SIMAGE401;
								prevMultiChannelType = IIMAGE401;
								break;
							case IIMAGE401:
							case IIMAGE402:
							case IIMAGE403:
							case IIMAGE404:
							case IIMAGE405:
							case IIMAGE406:
							case IIMAGE407:
							case IIMAGE408:
							case IIMAGE409:
								m_strChannelType = SIMAGE91;
								prevMultiChannelType = IIMAGE91;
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
					// Only type 13 tracks the time while dragging; the label shows the time of
					// this progress.
					if (Integer.valueOf(dType) == 13) {
						currPlayTime = progressToTime(playBack_StartTime, playBack_EndTime, progress);
						setTotalTime(currPlayTime, playBack_EndTime);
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
					progressDialog.setMax(iProgressMax);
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
			case IIMAGE16:
				m_strChannelType = SIMAGE16;
				prevMultiChannelType = IIMAGE16;
				break;
			case IIMAGE91:
				m_strChannelType = SIMAGE91;
				prevMultiChannelType = IIMAGE91;
				break;
			case IIMAGE92:
				m_strChannelType = SIMAGE92;
				prevMultiChannelType = IIMAGE92;
				break;
			case IIMAGE93:
				m_strChannelType = SIMAGE93;
				prevMultiChannelType = IIMAGE93;
				break;
			case IIMAGE94:
				m_strChannelType = SIMAGE94;
				prevMultiChannelType = IIMAGE94;
				break;
			case IIMAGE401:
				m_strChannelType = SIMAGE401;
				prevMultiChannelType = IIMAGE401;
				break;
			case IIMAGE161:
				m_strChannelType = SIMAGE161;
				prevMultiChannelType = IIMAGE161;
				break;
			case IIMAGE402:
				m_strChannelType = SIMAGE402;
				prevMultiChannelType = IIMAGE402;
				break;
			case IIMAGE403:
				m_strChannelType = SIMAGE403;
				prevMultiChannelType = IIMAGE403;
				break;
			case IIMAGE404:
				m_strChannelType = SIMAGE404;
				prevMultiChannelType = IIMAGE404;
				break;
			case IIMAGE405:
				m_strChannelType = SIMAGE405;
				prevMultiChannelType = IIMAGE405;
				break;
			case IIMAGE406:
				m_strChannelType = SIMAGE406;
				prevMultiChannelType = IIMAGE406;
				break;
			case IIMAGE407:
				m_strChannelType = SIMAGE407;
				prevMultiChannelType = IIMAGE407;
				break;
			case IIMAGE408:
				m_strChannelType = SIMAGE408;
				prevMultiChannelType = IIMAGE408;
				break;
			case IIMAGE409:
				m_strChannelType = SIMAGE409;
				prevMultiChannelType = IIMAGE409;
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

	/**
	 * Clears all sixteen view cells, then maps channels to cells for the layout selected by
	 * m_strChannelType and starts video: over P2P when bIsP2P and dType allow it, otherwise
	 * through initShowView. dType must hold a decimal integer before this runs for any grouped
	 * page, because the default empty string makes Integer.valueOf throw NumberFormatException.
	 */
	void resetChannels(boolean isSetImageDrawableBlackicon) {
		this.isSetImageDrawableBlackicon = isSetImageDrawableBlackicon;
		// Runs before the fields below are cleared, so it still sees the previous mapping.
		stopVideo(isSetImageDrawableBlackicon);
		// Every cell is cleared first so cells a layout leaves unused keep no stale channel, e.g.
		// views 4, 8 and 12 in 3x3.
		mChOfView1 = -1;
		mChOfView2 = -1;
		mChOfView3 = -1;
		mChOfView4 = -1;
		mChOfView5 = -1;
		mChOfView6 = -1;
		mChOfView7 = -1;
		mChOfView8 = -1;
		mChOfView9 = -1;
		mChOfView10 = -1;
		mChOfView11 = -1;
		mChOfView12 = -1;
		mChOfView13 = -1;
		mChOfView14 = -1;
		mChOfView15 = -1;
		mChOfView16 = -1;
		if (m_strChannelType.equals(SIMAGE16)) {
			resetLiveViewLayout_4x4();
			mChOfView1 = 0;
			mChOfView2 = 1;
			mChOfView3 = 2;
			mChOfView4 = 3;
			mChOfView5 = 4;
			mChOfView6 = 5;
			mChOfView7 = 6;
			mChOfView8 = 7;
			mChOfView9 = 8;
			mChOfView10 = 9;
			mChOfView11 = 10;
			mChOfView12 = 11;
			mChOfView13 = 12;
			mChOfView14 = 13;
			mChOfView15 = 14;
			mChOfView16 = 15;
			setAudioIcon(1, 16);
			if ((Integer.valueOf(dType).intValue() == 13 || (Integer.valueOf(dType).intValue() == 3))
					&& (bIsP2P == true)) {
				String clientID;
				if (Integer.valueOf(dType).intValue() == 3) {
					clientID = "1";
				} else {
					// The P2P client ID is a channel bit mask with bit n for channel n. 0xFFFF
					// sets bits 0 to 15, matching mChOfView1..16 = 0..15.
					clientID = String.valueOf(0xFFFF);
				}
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(1, 16);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					// The second argument is the cell count of the layout: 16, 9, 4 or 1.
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 16);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE161)) {
			resetLiveViewLayout_4x4();
			mChOfView1 = 16;
			mChOfView2 = 17;
			mChOfView3 = 18;
			mChOfView4 = 19;
			mChOfView5 = 20;
			mChOfView6 = 21;
			mChOfView7 = 22;
			mChOfView8 = 23;
			mChOfView9 = 24;
			mChOfView10 = 25;
			mChOfView11 = 26;
			mChOfView12 = 27;
			mChOfView13 = 28;
			mChOfView14 = 29;
			mChOfView15 = 30;
			mChOfView16 = 31;
			// On every page except the first of a layout, this button is hidden.
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(17, 32);
			// Only dType 13 takes the P2P path on later pages; dType 3 uses it only on the first
			// page.
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				// 0xFFFF << 16, for channels 16 to 31. It is written as a literal because the
				// value exceeds Integer.MAX_VALUE.
				String clientID = "4294901760";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(17, 32);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 16);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE91)) {
			resetLiveViewLayout_3x3();
			mChOfView1 = 0;
			mChOfView2 = 1;
			mChOfView3 = 2;
			// The 3x3 pages fill views 1-3, 5-7 and 9-11, skipping every fourth view.
			mChOfView5 = 3;
			mChOfView6 = 4;
			mChOfView7 = 5;
			mChOfView9 = 6;
			mChOfView10 = 7;
			mChOfView11 = 8;
			setAudioIcon(1, 9);
			if ((Integer.valueOf(dType).intValue() == 13 || (Integer.valueOf(dType).intValue() == 3))
					&& (bIsP2P == true)) {
				String clientID;
				if (Integer.valueOf(dType).intValue() == 3) {
					clientID = "1";
				} else {
					// 511 is 0x1FF, nine bits for channels 0 to 8.
					clientID = String.valueOf(511);
				}
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(1, 9);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 9);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE92)) {
			resetLiveViewLayout_3x3();
			mChOfView1 = 9;
			mChOfView2 = 10;
			mChOfView3 = 11;
			mChOfView5 = 12;
			mChOfView6 = 13;
			mChOfView7 = 14;
			mChOfView9 = 15;
			mChOfView10 = 16;
			mChOfView11 = 17;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(10, 18);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				// 511 << 9, for channels 9 to 17.
				String clientID = "261632";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(10, 18);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 9);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE93)) {
			resetLiveViewLayout_3x3();
			mChOfView1 = 18;
			mChOfView2 = 19;
			mChOfView3 = 20;
			mChOfView5 = 21;
			mChOfView6 = 22;
			mChOfView7 = 23;
			mChOfView9 = 24;
			mChOfView10 = 25;
			mChOfView11 = 26;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(19, 27);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				// 511 << 18, for channels 18 to 26.
				String clientID = "133955584";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(19, 27);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 9);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE94)) {
			resetLiveViewLayout_3x3();
			mChOfView1 = 27;
			mChOfView2 = 28;
			mChOfView3 = 29;
			mChOfView5 = 30;
			mChOfView6 = 31;
			mChOfView7 = 32;
			mChOfView9 = 33;
			mChOfView10 = 34;
			mChOfView11 = 35;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(28, 36);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				// 511 << 27, for channels 27 to 35. This is beyond the int range, so it is kept as
				// a string.
				String clientID = "68585259008";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(28, 36);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 9);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE401)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 0;
			mChOfView2 = 1;
			// The 2x2 pages use views 1, 2, 5 and 6.
			mChOfView5 = 2;
			mChOfView6 = 3;
			setAudioIcon(1, 4);
			if ((Integer.valueOf(dType).intValue() == 13 || (Integer.valueOf(dType).intValue() == 3))
					&& (bIsP2P == true)) {
				String clientID;
				if (Integer.valueOf(dType).intValue() == 3) {
					clientID = "1";
				} else {
					// 0x00F sets bits 0 to 3 for channels 0 to 3. Each later page shifts this by
					// four more bits.
					clientID = String.valueOf(0x00F);
				}
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(1, 4);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE402)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 4;
			mChOfView2 = 5;
			mChOfView5 = 6;
			mChOfView6 = 7;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(5, 8);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 4);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(5, 8);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE403)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 8;
			mChOfView2 = 9;
			mChOfView5 = 10;
			mChOfView6 = 11;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(9, 12);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 8);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(9, 12);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE404)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 12;
			mChOfView2 = 13;
			mChOfView5 = 14;
			mChOfView6 = 15;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(13, 16);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 12);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(13, 16);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE405)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 16;
			mChOfView2 = 17;
			mChOfView5 = 18;
			mChOfView6 = 19;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(17, 20);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 16);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(17, 20);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE406)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 20;
			mChOfView2 = 21;
			mChOfView5 = 22;
			mChOfView6 = 23;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(21, 24);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 20);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(21, 24);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE407)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 24;
			mChOfView2 = 25;
			mChOfView5 = 26;
			mChOfView6 = 27;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(25, 28);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 24);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(25, 28);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE408)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 28;
			mChOfView2 = 29;
			mChOfView5 = 30;
			mChOfView6 = 31;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(29, 32);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				// 0xF << 28, for channels 28 to 31. This literal is needed because the shift in
				// int would give a negative number.
				String clientID = "4026531840";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(29, 32);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals(SIMAGE409)) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 32;
			mChOfView2 = 33;
			mChOfView5 = 34;
			mChOfView6 = 35;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(33, 36);
			if ((Integer.valueOf(dType) == 13) && (bIsP2P == true)) {
				// 0xF << 32, for channels 32 to 35.
				String clientID = "64424509440";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(33, 36);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else {
			if ((Integer.valueOf(m_strChannelType).intValue() >= 1)
					&& (Integer.valueOf(m_strChannelType).intValue() <= 36)
					&& (currFlipScreenNum == 1)) {
				// The one-based channel number becomes the zero-based cell channel, e.g. "5" gives
				// 4.
				mChOfView1 = Integer.valueOf(m_strChannelType).intValue() - 1;
			} else {
				mChOfView1 = Integer.valueOf(m_strChannelType).intValue() - 1;
				resetLiveViewLayout_1x1();
			}
			resetLiveViewLayout_1x1();
			setPB_BtnAudioVisibility(View.GONE);
			if (Integer.valueOf(m_strChannelType).intValue() - 1 >= 36) {
				setAudioNoEnabled();
			} else {
				setAudioIcon(Integer.valueOf(m_strChannelType).intValue() - 1,
						Integer.valueOf(m_strChannelType).intValue() - 1);
			}
			if ((Integer.valueOf(dType).intValue() == 13 || (Integer.valueOf(dType).intValue() == 3
					&& Integer.valueOf(m_strChannelType).intValue() == 1)) && (bIsP2P == true)) {
				try {
					// Bit mask with only the bit of the selected channel set
					StringBuilder clientIDStrBuilder = new StringBuilder(
							"00000000000000000000000000000000000");
					// With 35 zeros, inserting "1" at length - (n - 1) leaves n - 1 zeros after
					// it, so the mask is 1 << (n - 1). For example, channel 3 gives binary 100 =
					// 4, and channel 36 gives 2^35. Only channels 1 to 36 produce a valid insert
					// index.
					clientIDStrBuilder.insert(
							clientIDStrBuilder.length()
									- (Integer.valueOf(m_strChannelType).intValue() - 1),
							"1");
					// Parsed as long because channels above 31 need bits beyond int.
					long clientID_temp = java.lang.Long.parseLong(clientIDStrBuilder.toString(),
							2);
					String clientID = String.valueOf(clientID_temp);
					playVideoDK_P2P(currImageViewIdx, clientID, false);
				} catch (Exception e) {
				}
			} else {
				initShowView(Integer.valueOf(m_strChannelType), Integer.valueOf(m_strChannelType));
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 1);
				}
			}
		}
		setDCHmsg();
	}


    /**
     * Starts audio once, then video for each index from nCurIdx to _selectIdx inclusive, capped by
     * the channel count from the settings. Example: nCurIdx 1, _selectIdx 8, select channel "6"
     * and code 401 give indices 1..6 in the loop. Only 1..4 play, because 401 serves only those
     * and 5..6 belong to 402. If nCurIdx is greater than _selectIdx, audio still starts but no
     * video does.
     */
    void initShowView(int nCurIdx, int _selectIdx) {
        // Cap used when the settings give no select channel, an empty one or "0". It equals the
        // highest index any case handles.
        int nChannelNumber = 36;
        String strSelectCH;

        // A new SettingsInfo is built on every call, and every slot assigned below refers to this
        // one object.
        settingsInfo = new SettingsInfo(dName);
        strSelectCH = settingsInfo.getSelectChannel();
        if( strSelectCH != null && !strSelectCH.equals("") && !strSelectCH.equals("0")) {
            // This parse sits outside the try below. A non-numeric value throws out of the method
            // before playAudio, so neither audio nor video starts. A negative value leaves the
            // loop with no passes.
            nChannelNumber = Integer.valueOf(strSelectCH);
        }
        // Runs before the loop and whatever the range, even when no index ends up playing.
        playAudio(settingsInfo);
        // Only views up to the selected channel count are started
        for(int ii = nCurIdx; ii <= _selectIdx && nChannelNumber >= ii; ii++) {
            // Any exception for one index is swallowed, and the loop goes on with the next index,
            // so one failing view does not stop the rest.
            try{
                // Parsed on each pass. A non-numeric code throws here and is caught, so every
                // index is skipped while audio keeps its earlier start.
                int nViewNumber = Integer.valueOf(m_strChannelType);
                // Codes 1..36 ignore ii. Each pass replays mChOfView1 into the view at
                // currImageViewIdx, so a range of n indices makes n identical calls.
                if( nViewNumber >= 1 && nViewNumber <= 36) { // single view
                    settingsInfo1 = settingsInfo;
                    settingsInfo1.setShowChannel(String.valueOf(mChOfView1));
                    playVideo1(settingsInfo1,currImageViewIdx);

                }else{
                    // An index plays only when the code belongs to its group. For any other code
                    // the slot is still pointed at settingsInfo, but nothing is played. Indices
                    // outside 1..36 match no case and are passed over.
                    switch (ii) {
                        case 1:
                            settingsInfo1 = settingsInfo;
                            switch (nViewNumber) {
                                // 4-view codes serve groups of four indices: 401 for 1..4, 402 for
                                // 5..8, and so on up to 409 for 33..36.
                                case IIMAGE401:
                                    settingsInfo1.setShowChannel(String.valueOf(mChOfView1));
                                    // ii is passed as the view index, so the loop index picks both
                                    // the case and the target view.
                                    playVideo4(settingsInfo1, ii);
                                    break;
                                // 16-view codes: 160 serves 1..16 and 161 serves 17..32. Indices
                                // 33..36 have no 16-view case.
                                case IIMAGE16:
                                    settingsInfo1.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo16(settingsInfo1, ii);
                                    break;
                                // 9-view codes: 91 serves 1..9, 92 serves 10..18, 93 serves 19..27
                                // and 94 serves 28..36.
                                case IIMAGE91:
                                    settingsInfo1.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo9(settingsInfo1, ii);
                                    break;
                            }
                            break;
                        case 2:
                            settingsInfo2 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE401:
                                    settingsInfo2.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo2, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo2.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo16(settingsInfo2, ii);
                                    break;
                                case IIMAGE91:
                                    settingsInfo2.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo2, ii);
                                    break;
                            }
                            break;
                        case 3:
                            settingsInfo3 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE401:
                                    // In 4-view, the four positions of a group read mChOfView1, 2,
                                    // 5 and 6, not 1..4. Read as four rows of four, that is the
                                    // top-left two-by-two block.
                                    settingsInfo3.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo3, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo3.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo16(settingsInfo3, ii);
                                    break;
                                case IIMAGE91:
                                    settingsInfo3.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo3, ii);
                                    break;
                            }
                            break;
                        case 4:
                            settingsInfo4 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE401:
                                    settingsInfo4.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo4, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo4.setShowChannel(String.valueOf(mChOfView4));
                                    playVideo16(settingsInfo4, ii);
                                    break;
                                case IIMAGE91:
                                    // In 9-view, the nine positions read mChOfView1, 2, 3, 5, 6,
                                    // 7, 9, 10 and 11, which is the top-left three-by-three block
                                    // in the same four-per-row reading. mChOfView4 is never read,
                                    // so position 4 shows mChOfView5.
                                    settingsInfo4.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo9(settingsInfo4, ii);
                                    break;
                            }
                            break;
                        case 5:
                            settingsInfo5 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE402:
                                    // Every 4-view group reuses the same four fields. Index 5
                                    // under 402 shows the channel index 1 shows under 401; only
                                    // the ii passed to playVideo4 differs.
                                    settingsInfo5.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo5, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo5.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo16(settingsInfo5, ii);
                                    break;
                                case IIMAGE91:
                                    settingsInfo5.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo9(settingsInfo5, ii);
                                    break;
                            }
                            break;
                        case 6:
                            settingsInfo6 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE402:
                                    settingsInfo6.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo6, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo6.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo16(settingsInfo6, ii);
                                    break;
                                case IIMAGE91:
                                    settingsInfo6.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo6, ii);
                                    break;
                            }
                            break;
                        case 7:
                            settingsInfo7 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE402:
                                    settingsInfo7.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo7, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo7.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo16(settingsInfo7, ii);
                                    break;
                                case IIMAGE91:
                                    settingsInfo7.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo7, ii);
                                    break;
                            }
                            break;
                        case 8:
                            settingsInfo8 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE402:
                                    settingsInfo8.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo8, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo8.setShowChannel(String.valueOf(mChOfView8));
                                    playVideo16(settingsInfo8, ii);
                                    break;
                                case IIMAGE91:
                                    settingsInfo8.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo8, ii);
                                    break;
                            }
                            break;
                        case 9:
                            settingsInfo9 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE403:
                                    settingsInfo9.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo9, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo9.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo16(settingsInfo9, ii);
                                    break;
                                case IIMAGE91:
                                    settingsInfo9.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo9(settingsInfo9, ii);
                                    break;
                            }
                            break;
                        case 10:
                            settingsInfo10 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE403:
                                    settingsInfo10.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo10, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo10.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo16(settingsInfo10, ii);
                                    break;
                                case IIMAGE92:
                                    // Each 9-view group restarts at mChOfView1. Index 10 under 92
                                    // takes the channel index 1 takes under 91.
                                    settingsInfo10.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo9(settingsInfo10, ii);
                                    break;
                            }
                            break;
                        case 11:
                            settingsInfo11 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE403:
                                    settingsInfo11.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo11, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo11.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo16(settingsInfo11, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo11.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo11, ii);
                                    break;
                            }
                            break;
                        case 12:
                            settingsInfo12 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE403:
                                    settingsInfo12.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo12, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo12.setShowChannel(String.valueOf(mChOfView12));
                                    playVideo16(settingsInfo12, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo12.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo12, ii);
                                    break;
                            }
                            break;
                        case 13:
                            settingsInfo13 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE404:
                                    settingsInfo13.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo13, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo13.setShowChannel(String.valueOf(mChOfView13));
                                    playVideo16(settingsInfo13, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo13.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo9(settingsInfo13, ii);
                                    break;
                            }
                            break;
                        case 14:
                            settingsInfo14 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE404:
                                    settingsInfo14.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo14, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo14.setShowChannel(String.valueOf(mChOfView14));
                                    playVideo16(settingsInfo14, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo14.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo9(settingsInfo14, ii);
                                    break;
                            }
                            break;
                        case 15:
                            settingsInfo15 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE404:
                                    settingsInfo15.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo15, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo15.setShowChannel(String.valueOf(mChOfView15));
                                    playVideo16(settingsInfo15, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo15.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo15, ii);
                                    break;
                            }
                            break;
                        case 16:
                            settingsInfo16 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE404:
                                    settingsInfo16.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo16, ii);
                                    break;
                                case IIMAGE16:
                                    settingsInfo16.setShowChannel(String.valueOf(mChOfView16));
                                    playVideo16(settingsInfo16, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo16.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo16, ii);
                                    break;
                            }
                            break;
                        case 17:
                            settingsInfo17 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE405:
                                    settingsInfo17.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo17, ii);
                                    break;
                                case IIMAGE161:
                                    // The second 16-view group restarts at mChOfView1. Index 17
                                    // under 161 shows what index 1 shows under 160.
                                    settingsInfo17.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo16(settingsInfo17, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo17.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo17, ii);
                                    break;
                            }
                            break;
                        case 18:
                            settingsInfo18 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE405:
                                    settingsInfo18.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo18, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo18.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo16(settingsInfo18, ii);
                                    break;
                                case IIMAGE92:
                                    settingsInfo18.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo9(settingsInfo18, ii);
                                    break;
                            }
                            break;
                        case 19:
                            settingsInfo19 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE405:
                                    settingsInfo19.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo19, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo19.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo16(settingsInfo19, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo19.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo9(settingsInfo19, ii);
                                    break;
                            }
                            break;
                        case 20:
                            settingsInfo20 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE405:
                                    settingsInfo20.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo20, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo20.setShowChannel(String.valueOf(mChOfView4));
                                    playVideo16(settingsInfo20, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo20.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo20, ii);
                                    break;
                            }
                            break;
                        case 21:
                            settingsInfo21 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE406:
                                    settingsInfo21.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo21, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo21.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo16(settingsInfo21, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo21.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo21, ii);
                                    break;
                            }
                            break;
                        case 22:
                            settingsInfo22 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE406:
                                    settingsInfo22.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo22, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo22.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo16(settingsInfo22, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo22.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo9(settingsInfo22, ii);
                                    break;
                            }
                            break;
                        case 23:
                            settingsInfo23 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE406:
                                    settingsInfo23.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo23, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo23.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo16(settingsInfo23, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo23.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo9(settingsInfo23, ii);
                                    break;
                            }
                            break;
                        case 24:
                            settingsInfo24 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE406:
                                    settingsInfo24.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo24, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo24.setShowChannel(String.valueOf(mChOfView8));
                                    playVideo16(settingsInfo24, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo24.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo24, ii);
                                    break;
                            }
                            break;
                        case 25:
                            settingsInfo25 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE407:
                                    settingsInfo25.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo25, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo25.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo16(settingsInfo25, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo25.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo25, ii);
                                    break;
                            }
                            break;
                        case 26:
                            settingsInfo26 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE407:
                                    settingsInfo26.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo26, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo26.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo16(settingsInfo26, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo26.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo26, ii);
                                    break;
                            }
                            break;
                        case 27:
                            settingsInfo27 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE407:
                                    settingsInfo27.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo27, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo27.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo16(settingsInfo27, ii);
                                    break;
                                case IIMAGE93:
                                    settingsInfo27.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo9(settingsInfo27, ii);
                                    break;
                            }
                            break;
                        case 28:
                            settingsInfo28 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE407:
                                    settingsInfo28.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo28, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo28.setShowChannel(String.valueOf(mChOfView12));
                                    playVideo16(settingsInfo28, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo28.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo9(settingsInfo28, ii);
                                    break;
                            }
                            break;
                        case 29:
                            settingsInfo29 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE408:
                                    settingsInfo29.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo29, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo29.setShowChannel(String.valueOf(mChOfView13));
                                    playVideo16(settingsInfo29, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo29.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo29, ii);
                                    break;
                            }
                            break;
                        case 30:
                            settingsInfo30 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE408:
                                    settingsInfo30.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo30, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo30.setShowChannel(String.valueOf(mChOfView14));
                                    playVideo16(settingsInfo30, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo30.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo30, ii);
                                    break;
                            }
                            break;
                        case 31:
                            settingsInfo31 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE408:
                                    settingsInfo31.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo31, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo31.setShowChannel(String.valueOf(mChOfView15));
                                    playVideo16(settingsInfo31, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo31.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo9(settingsInfo31, ii);
                                    break;
                            }
                            break;
                        case 32:
                            settingsInfo32 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE408:
                                    settingsInfo32.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo32, ii);
                                    break;
                                case IIMAGE161:
                                    settingsInfo32.setShowChannel(String.valueOf(mChOfView16));
                                    playVideo16(settingsInfo32, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo32.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo9(settingsInfo32, ii);
                                    break;
                            }
                            break;
                        case 33:
                            // There is no 16-view branch from here on, because 160 and 161 stop at
                            // index 32. Under a 16-view code these indices play nothing.
                            settingsInfo33 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE409:
                                    settingsInfo33.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo33, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo33.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo33, ii);
                                    break;
                            }
                            break;
                        case 34:
                            settingsInfo34 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE409:
                                    settingsInfo34.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo34, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo34.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo34, ii);
                                    break;
                            }
                            break;
                        case 35:
                            settingsInfo35 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE409:
                                    settingsInfo35.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo35, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo35.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo35, ii);
                                    break;
                            }
                            break;
                        case 36:
                            settingsInfo36 = settingsInfo;
                            switch (nViewNumber) {
                                case IIMAGE409:
                                    settingsInfo36.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo36, ii);
                                    break;
                                case IIMAGE94:
                                    settingsInfo36.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo9(settingsInfo36, ii);
                                    break;
                            }
                            break;
                    }
                }
            }catch (Exception exe){
            }
        }
    }

    /**
     * Starts the stream for one of 16 view slots. doSwitch values n and n+16 go to the same slot,
     * so 1 and 17 both drive slot 1, and 16 and 32 both drive slot 16. Any other value does
     * nothing. isLiveVideo chooses live streaming over playback. Any exception ends the call
     * silently in the catch at the bottom, and fields assigned before the throw keep their new
     * values. This includes a dType or channel string that is not a number.
     */
    void playVideo16(SettingsInfo oneDevice, int doSwitch) {

        try {
            switch (doSwitch) {
                case 1:
                case 17:
                    // The live task is built only when both slot-1 fields are still null and the
                    // channel parses to zero or more. A negative channel leaves m_videoThread1
                    // null, so the schedule call below throws.
                    if (isLiveVideo) {
                        if (m_videoThread1 == null && m_videoTimer1 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread1 = new GetVideoThread(this, 1, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 1);

                        // Every live call makes a new Timer, and with it a new background thread
                        // named after the slot. The previous Timer in the field is replaced, not
                        // cancelled.
                        m_videoTimer1 = new Timer("VideoTimer1");
                        // Runs the task once after a 100 ms delay on the Timer's own thread, not
                        // the UI thread. If the field is null, or the task was already scheduled
                        // by an earlier call, Timer throws and the catch swallows it.
                        m_videoTimer1.schedule(m_videoThread1, 100);
                    } else {
                        //回放
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[0] == null
                                && m_DKRvideoThread[0] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            // An account that is null or "" is sent as "admin", and a null
                            // password is sent as "". An empty currPlayTime starts at
                            // playBack_StartTime; otherwise playback resumes from currPlayTime.
                            // playBack_StartTime is also passed on its own as the range start.
                            // Audio is on only when isAudio is exactly "Y". The last argument is
                            // the 1-based slot number, one more than the array index. A null
                            // currPlayTime or isAudio throws here, and no thread is stored.
                            m_DKRvideoThread[0] =
                                    new GetDKPlayBackThread(this, dIP, dPort,
                                            this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                            this.dPwd == null ? "" : this.dPwd,
                                            oneDevice.getShowChannel(),
                                            this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                            this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                            this.recordType,
                                            this.playType,
                                            true,
                                            0,
                                            this.isAudio.equals("Y"),
                                            1);
                            // The entry keeps this reference after start, so later calls for slot
                            // 1 skip playback while it stays non-null.
                            m_DKRvideoThread[0].start();
                        }

                    }
                    break;
                // Slot 2, reached by 2 or 18. Same rules as slot 1; the playback entry is index 1.
                case 2:
                case 18:
                    if (isLiveVideo) {
                        if (m_videoThread2 == null && m_videoTimer2 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread2 = new GetVideoThread(this, 2, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 2);

                        m_videoTimer2 = new Timer("VideoTimer2");
                        m_videoTimer2.schedule(m_videoThread2, 100);

                    } else {

                        //回放
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[1] == null
                                && m_DKRvideoThread[1] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            // The slot number 2 passed last is one more than index 1 used for the
                            // array.
                            m_DKRvideoThread[1] =
                                    new GetDKPlayBackThread(this, dIP, dPort,
                                            this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                            this.dPwd == null ? "" : this.dPwd,
                                            oneDevice.getShowChannel(),
                                            this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                            this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                            this.recordType,
                                            this.playType,
                                            true,
                                            0,
                                            this.isAudio.equals("Y"),
                                            2);
                            m_DKRvideoThread[1].start();
                        }


                    }
                    break;
                // Slot 3, reached by 3 or 19; playback index 2.
                case 3:
                case 19:
                    if (isLiveVideo) {
                        if (m_videoThread3 == null && m_videoTimer3 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread3 = new GetVideoThread(this, 3, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 3);

                        m_videoTimer3 = new Timer("VideoTimer3");
                        m_videoTimer3.schedule(m_videoThread3, 100);
                    } else {
                        //回放
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[2] == null
                                && m_DKRvideoThread[2] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[2] = new GetDKPlayBackThread(this,dIP, dPort,
                                            this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                            this.dPwd == null ? "" : this.dPwd,
                                            oneDevice.getShowChannel(),
                                            this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                            this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                            this.recordType,
                                            this.playType,
                                            true,
                                            0,
                                            this.isAudio.equals("Y"),
                                            3);
                            m_DKRvideoThread[2].start();
                        }
                    }

                    break;
                // Slot 4, reached by 4 or 20; playback index 3.
                case 4:
                case 20:
                    if (isLiveVideo) {
                        if (m_videoThread4 == null && m_videoTimer4 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread4 = new GetVideoThread(this, 4, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 4);

                        m_videoTimer4 = new Timer("VideoTimer4");
                        m_videoTimer4.schedule(m_videoThread4, 100);
                    } else {

                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[3] == null
                                && m_DKRvideoThread[3] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[3] = new GetDKPlayBackThread(this,dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    4);
                            m_DKRvideoThread[3].start();
                        }
                    }
                    break;
                // Slot 5, reached by 5 or 21; playback index 4.
                case 5:
                case 21:
                    if (isLiveVideo) {
                        if (m_videoThread5 == null && m_videoTimer5 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread5 = new GetVideoThread(this, 5, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 5);

                        m_videoTimer5 = new Timer("VideoTimer5");
                        m_videoTimer5.schedule(m_videoThread5, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[4] == null
                                && m_DKRvideoThread[4] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            m_DKRvideoThread[4] = new GetDKPlayBackThread(this,dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    5);
                            m_DKRvideoThread[4].start();

                        }
                    }
                    break;
                // Slot 6, reached by 6 or 22; playback index 5.
                case 6:
                case 22:
                    if (isLiveVideo) {
                        if (m_videoThread6 == null && m_videoTimer6 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread6 = new GetVideoThread(this, 6, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 6);

                        m_videoTimer6 = new Timer("VideoTimer6");
                        m_videoTimer6.schedule(m_videoThread6, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[5] == null
                                && m_DKRvideoThread[5] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[5] = new GetDKPlayBackThread(this,
                                    this.dIP, this.dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    6);
                            m_DKRvideoThread[5].start();

                        }
                    }
                    break;
                // Slot 7, reached by 7 or 23; playback index 6.
                case 7:
                case 23:
                    if (isLiveVideo) {
                        if (m_videoThread7 == null && m_videoTimer7 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread7 = new GetVideoThread(this, 7, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 7);

                        m_videoTimer7 = new Timer("VideoTimer7");
                        m_videoTimer7.schedule(m_videoThread7, 100);
                    } else {
                        //回放
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[6] == null
                                && m_DKRvideoThread[6] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[6] = new GetDKPlayBackThread(this, dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    7);
                            m_DKRvideoThread[6].start();

                        }
                    }

                    break;
                // Slot 8, reached by 8 or 24; playback index 7.
                case 8:
                case 24:
                    if (isLiveVideo) {
                        if (m_videoThread8 == null && m_videoTimer8 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread8 = new GetVideoThread(this, 8, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 8);

                        m_videoTimer8 = new Timer("VideoTimer8");
                        m_videoTimer8.schedule(m_videoThread8, 100);
                    } else {

                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[7] == null
                                && m_DKRvideoThread[7] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[7] = new GetDKPlayBackThread(this,dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    8);
                            m_DKRvideoThread[7].start();

                        }
                    }
                    break;
                // Slot 9, reached by 9 or 25; playback index 8.
                case 9:
                case 25:
                    if (isLiveVideo) {
                        if (m_videoThread9 == null && m_videoTimer9 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread9 = new GetVideoThread(this, 9, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 9);

                        m_videoTimer9 = new Timer("VideoTimer9");

                        m_videoTimer9.schedule(m_videoThread9, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[8] == null
                                && m_DKRvideoThread[8] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[8] = new GetDKPlayBackThread(this, dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    9);
                            m_DKRvideoThread[8].start();

                        }
                    }
                    break;
                // Slot 10, reached by 10 or 26; playback index 9.
                case 10:
                case 26:
                    if (isLiveVideo) {
                        if (m_videoThread10 == null && m_videoTimer10 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread10 = new GetVideoThread(this, 10, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 10);

                        m_videoTimer10 = new Timer("VideoTimer10");
                        m_videoTimer10.schedule(m_videoThread10, 100);
                    } else {
                        //回放
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[9] == null
                                && m_DKRvideoThread[9] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            m_DKRvideoThread[9] = new GetDKPlayBackThread(this,dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    10);
                            m_DKRvideoThread[9].start();

                        }
                    }

                    break;
                // Slot 11, reached by 11 or 27; playback index 10.
                case 11:
                case 27:
                    if (isLiveVideo) {
                        if (m_videoThread11 == null && m_videoTimer11 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread11 = new GetVideoThread(this, 11, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 11);

                        m_videoTimer11 = new Timer("VideoTimer11");

                        m_videoTimer11.schedule(m_videoThread11, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[10] == null
                                && m_DKRvideoThread[10] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            m_DKRvideoThread[10] = new GetDKPlayBackThread(this, dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    11);
                            m_DKRvideoThread[10].start();
                        }
                    }
                    break;
                // Slot 12, reached by 12 or 28; playback index 11.
                case 12:
                case 28:
                    if (isLiveVideo) {
                        if (m_videoThread12 == null && m_videoTimer12 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread12 = new GetVideoThread(this, 12, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 12);

                        m_videoTimer12 = new Timer("VideoTimer12");
                        m_videoTimer12.schedule(m_videoThread12, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[11] == null
                                && m_DKRvideoThread[11] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            m_DKRvideoThread[11] = new GetDKPlayBackThread(this, dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    12);
                            m_DKRvideoThread[11].start();

                        }
                    }
                    break;
                // Slot 13, reached by 13 or 29; playback index 12. The 13 here is a slot number,
                // unrelated to the dType check.
                case 13:
                case 29:
                    if (isLiveVideo) {
                        if (m_videoThread13 == null && m_videoTimer13 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread13 = new GetVideoThread(this, 13, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 13);

                        m_videoTimer13 = new Timer("VideoTimer13");

                        m_videoTimer13.schedule(m_videoThread13, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[12] == null
                                && m_DKRvideoThread[12] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            m_DKRvideoThread[12] = new GetDKPlayBackThread(this, dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    13);
                            m_DKRvideoThread[12].start();

                        }
                    }
                    break;
                // Slot 14, reached by 14 or 30; playback index 13.
                case 14:
                case 30:
                    if (isLiveVideo) {
                        if (m_videoThread14 == null && m_videoTimer14 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread14 = new GetVideoThread(this, 14, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 14);

                        m_videoTimer14 = new Timer("VideoTimer14");
                        m_videoTimer14.schedule(m_videoThread14, 100);
                    } else {
                        ////回放
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[13] == null
                                && m_DKRvideoThread[13] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[13] = new  GetDKPlayBackThread(this,dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    14);
                            m_DKRvideoThread[13].start();
                        }
                    }
                    break;
                // Slot 15, reached by 15 or 31; playback index 14.
                case 15:
                case 31:
                    if (isLiveVideo) {
                        if (m_videoThread15 == null && m_videoTimer15 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread15 = new GetVideoThread(this, 15, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 15);

                        m_videoTimer15 = new Timer("VideoTimer15");
                        m_videoTimer15.schedule(m_videoThread15, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[14] == null
                                && m_DKRvideoThread[14] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){

                            m_DKRvideoThread[14] = new  GetDKPlayBackThread(this,dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    15);
                            m_DKRvideoThread[14].start();
                        }
                    }
                    break;
                // Slot 16, reached by 16 or 32; playback index 15, the last array entry.
                case 16:
                case 32:

                    if (isLiveVideo) {
                        if (m_videoThread16 == null && m_videoTimer16 == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0)
                            m_videoThread16 = new GetVideoThread(this, 16, Integer.valueOf(oneDevice.getShowChannel()), oneDevice, Msg01Handler, 16);

                        // As in every slot, a new Timer is made even when the task above was not
                        // built.
                        m_videoTimer16 = new Timer("VideoTimer16");
                        m_videoTimer16.schedule(m_videoThread16, 100);
                    } else {
                        if(Integer.valueOf(dType) == 13 && m_DKRvideoThread[15] == null
                                && m_DKRvideoThread[15] == null
                                && Integer.valueOf(oneDevice.getShowChannel()) >= 0){
                            m_DKRvideoThread[15] = new  GetDKPlayBackThread(this,dIP, dPort,
                                    this.dAcc == null || this.dAcc.equals("") ? Util.DefaultAcc : this.dAcc,
                                    this.dPwd == null ? "" : this.dPwd,
                                    oneDevice.getShowChannel(),
                                    this.currPlayTime.equals("") ? this.playBack_StartTime : this.currPlayTime,
                                    this.playBack_EndTime, Msg01HandlerPB,this.playBack_StartTime,
                                    this.recordType,
                                    this.playType,
                                    true,
                                    0,
                                    this.isAudio.equals("Y"),
                                    16);
                            m_DKRvideoThread[15].start();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }

    }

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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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
										: Util.DefaultAcc,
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

    /**
     * Starts live or playback video for one of four display slots chosen from iCH. All exceptions
     * are swallowed, so a non-numeric show channel, dType or channel type, or a null currPlayTime,
     * leaves the slot unstarted with no report.
     */
    void playVideo4(SettingsInfo sInfo , int iCH)
    {
        try
        {
            // The slot is chosen by (iCH - 1) % 4. For example, iCH 10 gives 9 % 4 = 1, the second
            // group, so it uses m_videoThread2 and m_DKRvideoThread[1]. Values outside 1 to 36
            // reach default and start nothing.
            switch(iCH)
            {
                case 1:
                case 5:
                case 9:
                case 13:
                case 17:
                case 21:
                case 25:
                case 29:
                case 33:
                    // 即時影像
                    if(isLiveVideo)
                    {
                        // A new thread is built only when neither the thread nor the timer of this
                        // slot exists. Otherwise the existing thread is scheduled again.
                        if( m_videoThread1 == null && m_videoTimer1 == null)
                        {
                            if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                            {
                                // The second argument is the slot number (1, 2, 5, 6). The last is
                                // the group position (1 to 4).
                                m_videoThread1 = new GetVideoThread(this, 1 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,1);
                            }
                        }
                        m_videoTimer1 = new Timer("VideoTimer1");
                        // The task runs once, 100 ms later, on the timer's thread rather than the
                        // caller's.
                        m_videoTimer1.schedule(m_videoThread1,100);
                    }
                    else {
                        // 回放影像 + DK/DR
                        if(Integer.valueOf(dType)==13) // 先取出設備抓出類型
                        {
                           if(bIsP2P==true) {
                               if( m_videoThread1 == null && m_videoTimer1 == null)
                               {
                                   if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                   {
                                       // Channel count comes from m_strChannelType: "160" gives
                                       // 16, "91" or "92" gives 9, "401" to "404" gives 4, and
                                       // anything else gives 1. The table in playVideoDK_P2P also
                                       // accepts "161", "93", "94" and "405" to "409".
                                       int numberOfChane =0;

                                       if(m_strChannelType.equals(SIMAGE16)){
                                           numberOfChane=16;
                                       }
                                       else if(m_strChannelType.equals(SIMAGE91)||m_strChannelType.equals(SIMAGE92)){
                                           numberOfChane=9;
                                       }
                                       else if(m_strChannelType.equals(SIMAGE401)||m_strChannelType.equals(SIMAGE402)||m_strChannelType.equals(SIMAGE403)||m_strChannelType.equals(SIMAGE404)){
                                           numberOfChane=4;
                                       }
                                       else {
                                           numberOfChane=1;
                                       }

                                       // Playback resumes from currPlayTime when it is non-empty,
                                       // else from playBack_StartTime. currPlayTime must not be
                                       // null.
                                       m_videoThread1 = new GetVideoThread(this, 1 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,Integer.valueOf(m_strChannelType),numberOfChane,isLiveVideo,(currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime,true);
                                       m_videoThread1.isNumberChannel(false);
                                   }
                               }
                               m_videoTimer1 = new Timer("VideoTimer1");
                               m_videoTimer1.schedule(m_videoThread1,100);

                           }
                            else

                           {
                               // The DK/DR path stores the thread at slot number minus one and
                               // starts it at once with start(), without a timer delay.
                               if(m_DKRvideoThread[0] == null && m_DKRvideoThread[0] == null)
                               {
                                   if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                   {
                                       // A null or empty account falls back to "admin". A null
                                       // password becomes an empty string.
                                       String user = dAcc;
                                       if (user == null || user.equals(""))
                                           user = Util.DefaultAcc;
                                       String pass = dPwd;
                                       if (pass == null)
                                           pass = "";
                                       // Audio is on only when isAudio equals "Y" exactly. The
                                       // last argument is the slot number.
                                       m_DKRvideoThread[0] = new GetDKPlayBackThread(this, dIP, dPort, user, pass, sInfo.getShowChannel(), (currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime, Msg01HandlerPB, playBack_StartTime, recordType, playType,true,0,(isAudio.equals("Y"))?true:false,1);
                                       m_DKRvideoThread[0].start();
                                   }
                               }

                           }

                        }


                     }

                    break;
                case 2:
                case 6:
                case 10:
                case 14:
                case 18:
                case 22:
                case 26:
                case 30:
                case 34:
                    // 即時影像
                    if(isLiveVideo)
                    {
                        if( m_videoThread2 == null && m_videoTimer2 == null)
                        {
                            if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                            {
                                m_videoThread2 = new GetVideoThread(this, 2 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,2);
                            }
                        }
                        m_videoTimer2 = new Timer("VideoTimer2");
                        m_videoTimer2.schedule(m_videoThread2,100);

                    }
                    else {
                        // 回放影像 + DK/DR
                        if(Integer.valueOf(dType)==13) // 先取出設備抓出類型
                        {
                            if(bIsP2P==true) {
                                if( m_videoThread2 == null && m_videoTimer2 == null)
                                {
                                    if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                    {
                                        int numberOfChane =0;

                                        if(m_strChannelType.equals(SIMAGE16)){
                                            numberOfChane=16;
                                        }
                                        else if(m_strChannelType.equals(SIMAGE91)||m_strChannelType.equals(SIMAGE92)){
                                            numberOfChane=9;
                                        }
                                        else if(m_strChannelType.equals(SIMAGE401)||m_strChannelType.equals(SIMAGE402)||m_strChannelType.equals(SIMAGE403)||m_strChannelType.equals(SIMAGE404)){
                                            numberOfChane=4;
                                        }
                                        else {
                                            numberOfChane=1;
                                        }
                                       m_videoThread2 = new GetVideoThread(this, 2 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,Integer.valueOf(m_strChannelType),numberOfChane,isLiveVideo,(currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime,true);
                                        m_videoThread2.isNumberChannel(false);
                                    }
                                }
                                m_videoTimer2 = new Timer("VideoTimer2");
                                m_videoTimer2.schedule(m_videoThread2,100);

                            }
                            else

                            {
                                if(m_DKRvideoThread[1] == null && m_DKRvideoThread[1] == null)
                                {
                                    if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                    {
                                        String user = dAcc;
                                        if (user == null || user.equals(""))
                                            user = Util.DefaultAcc;
                                        String pass = dPwd;
                                        if (pass == null)
                                            pass = "";
                                        m_DKRvideoThread[1] = new GetDKPlayBackThread(this, dIP, dPort, user, pass, sInfo.getShowChannel(), (currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime, Msg01HandlerPB, playBack_StartTime, recordType, playType,true,0,(isAudio.equals("Y"))?true:false,2);
                                        m_DKRvideoThread[1].start();
                                    }
                                }

                            }

                        }


                    }

                    break;
                case 3:
                case 7:
                case 11:
                case 15:
                case 19:
                case 23:
                case 27:
                case 31:
                case 35:
                    // 即時影像
                    if(isLiveVideo)
                    {
                        if( m_videoThread5 == null && m_videoTimer5 == null)
                        {
                            if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                            {
                                m_videoThread5 = new GetVideoThread(this, 5 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,3);
                            }
                        }
                        m_videoTimer5 = new Timer("VideoTimer5");
                        m_videoTimer5.schedule(m_videoThread5,100);

                    }
                    else {
                        // 回放影像 + DK/DR
                        if(Integer.valueOf(dType)==13) // 先取出設備抓出類型
                        {
                            if(bIsP2P==true) {
                                if( m_videoThread5 == null && m_videoTimer5 == null)
                                {
                                    if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                    {
                                        int numberOfChane =0;

                                        if(m_strChannelType.equals(SIMAGE16)){
                                            numberOfChane=16;
                                        }
                                        else if(m_strChannelType.equals(SIMAGE91)||m_strChannelType.equals(SIMAGE92)){
                                            numberOfChane=9;
                                        }
                                        else if(m_strChannelType.equals(SIMAGE401)||m_strChannelType.equals(SIMAGE402)||m_strChannelType.equals(SIMAGE403)||m_strChannelType.equals(SIMAGE404)){
                                            numberOfChane=4;
                                        }
                                        else {
                                            numberOfChane=1;
                                        }
                                       m_videoThread5 = new GetVideoThread(this, 5 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,Integer.valueOf(m_strChannelType),numberOfChane,isLiveVideo,(currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime,true);
                                        m_videoThread5.isNumberChannel(false);
                                    }
                                }
                                m_videoTimer5 = new Timer("VideoTimer5");
                                m_videoTimer5.schedule(m_videoThread5,100);

                            }
                            else

                            {
                                if(m_DKRvideoThread[4] == null && m_DKRvideoThread[4] == null)
                                {
                                    if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                    {
                                        String user = dAcc;
                                        if (user == null || user.equals(""))
                                            user = Util.DefaultAcc;
                                        String pass = dPwd;
                                        if (pass == null)
                                            pass = "";
                                        m_DKRvideoThread[4] = new GetDKPlayBackThread(this, dIP, dPort, user, pass, sInfo.getShowChannel(), (currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime, Msg01HandlerPB, playBack_StartTime, recordType, playType,true,0,(isAudio.equals("Y"))?true:false,5);
                                        m_DKRvideoThread[4].start();
                                    }
                                }

                            }

                        }


                    }

                    break;
                case 4:
                case 8:
                case 12:
                case 16:
                case 20:
                case 24:
                case 28:
                case 32:
                case 36:
                    // 即時影像
                    if(isLiveVideo)
                    {
                        if( m_videoThread6 == null && m_videoTimer6 == null)
                        {
                            if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                            {
                                m_videoThread6 = new GetVideoThread(this, 6 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,4);
                            }
                        }
                        m_videoTimer6 = new Timer("VideoTimer6");
                        m_videoTimer6.schedule(m_videoThread6,100);

                    }
                    else {
                        // 回放影像 + DK/DR
                        if(Integer.valueOf(dType)==13) // 先取出設備抓出類型
                        {
                            if(bIsP2P==true) {
                                if( m_videoThread6 == null && m_videoTimer6 == null)
                                {
                                    if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                    {
                                        int numberOfChane =0;

                                        if(m_strChannelType.equals(SIMAGE16)){
                                            numberOfChane=16;
                                        }
                                        else if(m_strChannelType.equals(SIMAGE91)||m_strChannelType.equals(SIMAGE92)){
                                            numberOfChane=9;
                                        }
                                        else if(m_strChannelType.equals(SIMAGE401)||m_strChannelType.equals(SIMAGE402)||m_strChannelType.equals(SIMAGE403)||m_strChannelType.equals(SIMAGE404)){
                                            numberOfChane=4;
                                        }
                                        else {
                                            numberOfChane=1;
                                        }
                                       m_videoThread6 = new GetVideoThread(this, 6 , Integer.valueOf(sInfo.getShowChannel()), sInfo, Msg01Handler,Integer.valueOf(m_strChannelType),numberOfChane,isLiveVideo,(currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime,true);
                                        m_videoThread6.isNumberChannel(false);
                                    }
                                }
                                m_videoTimer6 = new Timer("VideoTimer6");
                                m_videoTimer6.schedule(m_videoThread6,100);

                            }
                            else

                            {
                                if(m_DKRvideoThread[5] == null && m_DKRvideoThread[5] == null)
                                {
                                    if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                                    {
                                        String user = dAcc;
                                        if (user == null || user.equals(""))
                                            user = Util.DefaultAcc;
                                        String pass = dPwd;
                                        if (pass == null)
                                            pass = "";
                                        m_DKRvideoThread[5] = new GetDKPlayBackThread(this, dIP, dPort, user, pass, sInfo.getShowChannel(), (currPlayTime.equals(""))?playBack_StartTime:currPlayTime, playBack_EndTime, Msg01HandlerPB, playBack_StartTime, recordType, playType,true,0,(isAudio.equals("Y"))?true:false,6);
                                        m_DKRvideoThread[5].start();
                                    }
                                }

                            }

                        }


                    }

                    break;
              default:
        }}
        catch (Exception e){}

    }

    // P2P 播放; isRelay = true 表示運作在背景
    void playVideoDK_P2P(int iNumberChannel , String chNo , boolean isRelay)
    {
        // Always uses slot 1. The first call builds the thread, and later calls switch its channel
        // with changeCH_P2P.
        try
       {
            isRunRelay = isRelay;
            settingsInfo = new SettingsInfo(dName);
            settingsInfo.getSelectChannel();
            // settingsInfo1 and settingsInfo are the same object, so setShowChannel below changes
            // what both fields see.
            settingsInfo1 = settingsInfo;
            settingsInfo1.setShowChannel(chNo);
            int maximumNumber = 0;

           // Channel count table: "160" or "161" gives 16, "91" to "94" gives 9, "401" to "409"
           // gives 4, and anything else gives 1. The default "401" therefore gives 4.
           if(m_strChannelType.equals(SIMAGE16)||m_strChannelType.equals(SIMAGE161)){
               maximumNumber =16;
           }
           else if(m_strChannelType.equals(SIMAGE91)||m_strChannelType.equals(SIMAGE92)||m_strChannelType.equals(SIMAGE93)||m_strChannelType.equals(SIMAGE94)){
               maximumNumber =9;
           }
           else if(m_strChannelType.equals(SIMAGE401)||m_strChannelType.equals(SIMAGE402)||m_strChannelType.equals(SIMAGE403)||m_strChannelType.equals(SIMAGE404)||m_strChannelType.equals(SIMAGE405)||m_strChannelType.equals(SIMAGE406)||m_strChannelType.equals(SIMAGE407)||m_strChannelType.equals(SIMAGE408)||m_strChannelType.equals(SIMAGE409)){
               maximumNumber =4;
           }
           else {
               maximumNumber =1;
           }


        // A negative channel skips only the create or switch step. The timer start and the
        // auto-reconnect below still run.
        if( (Long.valueOf(settingsInfo1.getShowChannel()) >= 0) )
        {
            // The playback audio button is set only for playback that is not push video.
            if(isLiveVideo == false && isPushVideo() == false) // 控制聲音Button
            {
                setBtnAudioPB(Integer.valueOf(m_strChannelType),maximumNumber);
            }
            // isDisconnectedP2P follows isRelay only when a new thread is built here.
            if( m_videoThread1 == null && m_videoTimer1 == null)
            {
                   // 判斷是否在後台
               if(isRelay)
                    isDisconnectedP2P = true; // 背景為True 前景就False
                else
                    isDisconnectedP2P = false; // 背景為True 前景就False

                // With isDownload_Push set, playback always starts at playBack_StartTime.
                // Otherwise it resumes from currPlayTime when that is non-empty.
                m_videoThread1 = new GetVideoThread(this, iNumberChannel , Long.valueOf(settingsInfo1.getShowChannel()), settingsInfo1, Msg01Handler,Integer.valueOf(m_strChannelType),maximumNumber,isLiveVideo,(!isDownload_Push)?((currPlayTime.equals(""))?playBack_StartTime:currPlayTime):playBack_StartTime, playBack_EndTime,isRelay);
                m_videoThread1.isNumberChannel(false);
               }
               else
               {
                   // An existing slot-1 thread is switched to the new channel in place rather than
                   // rebuilt. isDisconnectedP2P is then left as it was.
                   m_videoThread1.changeCH_P2P(Long.valueOf(settingsInfo1.getShowChannel()) , Integer.valueOf(m_strChannelType),maximumNumber,iNumberChannel);
               }

            }

            // 啟動影像 Start
            if(m_videoThread1 != null && m_videoTimer1 == null)
            {
                // The task is scheduled once, 100 ms after it is made; a running task is
                // re-targeted above instead.
                m_videoTimer1 = new Timer("VideoTimer1");
                m_videoTimer1.schedule(m_videoThread1,100);
            }

            // 五分鐘後重新連線
           if(mAutoReconnectTimer==null)
            {
                // Armed only while mAutoReconnectTimer is null. Later calls do not re-arm it, so
                // one reconnect fires per timer.
                mAutoReconnectTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so resetChannels is posted to
                        // the UI thread. Its exceptions are dropped there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try
                                {
                                    Log.d("TAG","Reconnect~~~~~~~~~~~~~~~~~");
                                    resetChannels(false);

                                }
                                catch ( Exception e) {}
                            }
                        });
                    }
                };
                mAutoReconnectTimer = new Timer("AutoReconnectTimer");
                // 5 * 60 * 1000 = 300000 ms, five minutes. schedule with a single delay runs the
                // task once, not repeatedly.
                mAutoReconnectTimer.schedule(mAutoReconnectTask,5*60*1000);

            }



}catch (Exception e)
    {

        // Any exception ends the call here with an empty log message.
        Log.d("TAG","");
    }
    }
    // ----------------------------------------------------------------------------
    //  聲音設定
    // ----------------------------------------------------------------------------
    void playAudio(SettingsInfo sInfo )
    {
            // 先異動為起始設定
            stopAudio();
           // stopAudio runs before the checks, so even a rejected call leaves audio stopped. Audio
           // restarts only for live video with a non-null sInfo and isPlayAudio set.
           if( isLiveVideo == false || sInfo == null || isPlayAudio == false )
                return;
            // The relay audio thread is used only in the background or in DK/DR (non-P2P) mode. A
            // foreground P2P call does nothing more.
            if( isRunRelay   // 運作在背景 isRelay = true
                    || bIsP2P ==false )   // 走DK/DR模式 不需要此項判斷
            {
                if( currAudioThreadRelay == null && currAudioThreadRelay == null)
                {
                    // There is no catch in this method, so a non-numeric show channel throws to
                    // the caller.
                    if(Integer.valueOf(sInfo.getShowChannel()) >=0)
                    {
                        // The relay audio thread plays channel selectAudioCh.
                        currAudioThreadRelay = new GetVideoThread(this , selectAudioCh , sInfo);
                        currAudioThreadRelay.isNumberChannel(false);

                    }
                }
                m_AudioTimer = new Timer("AudioTimer");
                m_AudioTimer.schedule(currAudioThreadRelay,100);
            }


    }

    /**
     * Starts one channel. Live view uses GetVideoThread. Playback with dType 13 uses
     * GetDKPlayBackThread directly, or GetVideoThread in P2P mode. Integer.valueOf throws
     * NumberFormatException if dType, m_strChannelType or the show channel is not numeric. In
     * playback mode currPlayTime must not be null; an empty string means start at
     * playBack_StartTime.
     */
    @SuppressWarnings("deprecation")
    void playVideo1(SettingsInfo settingsInfo1, int showPosition)
    {
        if(isLiveVideo){
            if (m_videoThread1 == null && m_videoTimer1 == null)
            {
                if( Integer.valueOf(settingsInfo1.getShowChannel()) >=0 )
                {
                    m_videoThread1 = new GetVideoThread(this, showPosition ,Integer
                            .valueOf(settingsInfo1.getShowChannel()), settingsInfo1, Msg01Handler, Integer
                            .valueOf(m_strChannelType));
                    m_videoThread1.isNumberChannel(false);
                }
            }
            m_videoTimer1 = new Timer("VideoTimer1");
            // Thread creation is guarded, but a new timer is made on every call, and this
            // schedules the task after 100 ms.
            m_videoTimer1.schedule(m_videoThread1, 100);
            ////////////////////// 開啟自動重連Timer ////////////////////////////////////////
            if(isRunRelay && mAutoReconnectTimer == null ) {
                mAutoReconnectTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Moved onto the UI thread because the Timer thread runs the task and
                        // resetChannels may touch views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.d("TAG", "delay~~~~~~");
                                    // Cleared before resetChannels so a call back into playVideo1
                                    // does not arm another reconnect timer.
                                    isRunRelay = false;
                                    resetChannels(false);
                                } catch (Exception e) { }
                            }
                        });
                    }
                };
                mAutoReconnectTimer = new Timer("AutoReconnectTimer");
                // One-shot delay of 300000 ms (5 minutes). It is created only while isRunRelay is
                // set and no reconnect timer exists yet, so repeated calls do not stack timers.
                mAutoReconnectTimer.schedule(mAutoReconnectTask, 300000);
            }
        }else {
            // Type 13 is the only device type handled in playback; other types start nothing.
            if (Integer.valueOf(dType) == 13) {
                if(!bIsP2P) {
                    int iChannel = 0;
                    // Non-P2P playback always uses slot 0 of the 16-slot array.
                    if( m_DKRvideoThread[iChannel] == null && m_DKRvideoThread[iChannel] == null)
                    {
                        if( Integer.valueOf(settingsInfo1.getShowChannel())>=0 )
                        {
                            String account = "";
                            // A null or empty account falls back to "admin"; a null password
                            // becomes an empty string.
                            if (dAcc!=null && !dAcc.equals("")) {
                                account = dAcc;
                            }else{
                                account = Util.DefaultAcc;
                            }
                            String passwd = "";
                            if (dPwd!=null) {
                                passwd = dPwd;
                            }
                            // Resumes from currPlayTime when one is stored. playBack_StartTime is
                            // still passed as the separate base argument in both calls.
                            if(currPlayTime.equals(""))
                            {
                                // Audio is on only when isAudio is exactly "Y"; any other value,
                                // including empty, means silent.
                                m_DKRvideoThread[iChannel] = new GetDKPlayBackThread(this, dIP, dPort, account, passwd,settingsInfo1.getShowChannel(), playBack_StartTime,playBack_EndTime, Msg01HandlerPB, playBack_StartTime, recordType, playType, true, 0,(isAudio.equals("Y")),showPosition);
                            }
                            else
                            {
                                m_DKRvideoThread[iChannel] = new GetDKPlayBackThread(this, dIP, dPort, account, passwd,settingsInfo1.getShowChannel(), currPlayTime,playBack_EndTime, Msg01HandlerPB, playBack_StartTime, recordType, playType, true, 0,(isAudio.equals("Y")),showPosition);
                            }

                            m_DKRvideoThread[iChannel].start();
                        }
                    }
                }else {
                    if (m_videoThread1 == null && m_videoTimer1 == null) {
                        if (Integer.valueOf(settingsInfo1.getShowChannel()) >= 0) {
                            // Window count follows the channel-type code: "160" gives 16, "91" or
                            // "92" gives 9, "401" to "404" give 4, anything else gives 1. With the
                            // default "401" this is 4.
                            int windowCount = 1;
                            if (m_strChannelType.equals(SIMAGE16))
                                windowCount = 16;
                            else if (m_strChannelType.equals(SIMAGE91) || m_strChannelType.equals(SIMAGE92))
                                windowCount = 9;
                            else if (m_strChannelType.equals(SIMAGE401) || m_strChannelType.equals(SIMAGE402) || m_strChannelType.equals(SIMAGE403) || m_strChannelType.equals(SIMAGE404))
                                windowCount = 4;
                            else
                                windowCount = 1;

                            // This call reads the field this.settingsInfo1, not the parameter of
                            // the same name that the guard above checked.
                            m_videoThread1 = new GetVideoThread(this, showPosition, Integer.valueOf(this.settingsInfo1.getShowChannel()), this.settingsInfo1, Msg01Handler, Integer.valueOf(m_strChannelType), windowCount, isLiveVideo, currPlayTime.equals("") ? playBack_StartTime : currPlayTime, playBack_EndTime, true);
                            m_videoThread1.isNumberChannel(false);
                        }
                    }
                    m_videoTimer1 = new Timer("VideoTimer1");
                    m_videoTimer1.schedule(m_videoThread1, 100);
                }
            }
        }
    }

    /**
     * Collapses the whole 16-window grid. Every cell, scroll view and row is hidden, and the sizes
     * are set to 0 x 0. Callers must set the sizes and visibility again for the windows they show.
     * All view fields must be bound first, or this throws NullPointerException.
     */
    void resetLiveViewLayout()
    {
        layoutImageView1.setVisibility(View.GONE);
        layoutImageView2.setVisibility(View.GONE);
        layoutImageView3.setVisibility(View.GONE);
        layoutImageView4.setVisibility(View.GONE);

        layoutImageView5.setVisibility(View.GONE);
        layoutImageView6.setVisibility(View.GONE);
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

        // Only the LayoutParams objects are changed here; the new sizes take effect on the next
        // layout pass.
        scrollView1.getLayoutParams().width = 0;
        scrollView1.getLayoutParams().height = 0;
        scrollView2.getLayoutParams().width = 0;
        scrollView2.getLayoutParams().height = 0;
        scrollView3.getLayoutParams().width = 0;
        scrollView3.getLayoutParams().height = 0;
        scrollView4.getLayoutParams().width = 0;
        scrollView4.getLayoutParams().height = 0;

        scrollView5.getLayoutParams().width = 0;
        scrollView5.getLayoutParams().height = 0;
        scrollView6.getLayoutParams().width = 0;
        scrollView6.getLayoutParams().height = 0;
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

        ivWindow1.getLayoutParams().width = 0;
        ivWindow1.getLayoutParams().height = 0;
        ivWindow2.getLayoutParams().width = 0;
        ivWindow2.getLayoutParams().height = 0;
        ivWindow3.getLayoutParams().width = 0;
        ivWindow3.getLayoutParams().height = 0;
        ivWindow4.getLayoutParams().width = 0;
        ivWindow4.getLayoutParams().height = 0;

        ivWindow5.getLayoutParams().width = 0;
        ivWindow5.getLayoutParams().height = 0;
        ivWindow6.getLayoutParams().width = 0;
        ivWindow6.getLayoutParams().height = 0;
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

        layoutRowViews1.setVisibility(View.GONE);
        layoutRowViews2.setVisibility(View.GONE);
        layoutRowViews3.setVisibility(View.GONE);
        layoutRowViews4.setVisibility(View.GONE);
    }

    /**
     * Disabling also dims the button to 30 % opacity, so the state is visible as well as enforced.
     */
    void setBtnSnapshotEnabled(boolean enable){
        ibSnapshot.setEnabled(enable);

        if(enable){
            ibSnapshot.setAlpha(1.0f);
        }else{
            ibSnapshot.setAlpha(0.3f);
        }

    }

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
				currFlipScreenNum = 1;
				resetLiveViewLayout();
				int width = DeviceControlActivity.this.mScreenWidth;
				// The height is derived from the full screen width, so the window spans the whole
				// width and its height follows from getHeight.
				int height = getHeight(width);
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
				currFlipScreenNum = 2;
				// Calculate the width and Height
				int tViewLayoutWidth = (getWidth(display) / currFlipScreenNum);
				int tViewLayoutHeight = getHeight(tViewLayoutWidth);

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

    /**
     * 设置3x3模式的预览画面
     */
    void resetLiveViewLayout_3x3() {
        // Views may only be changed on the UI thread, so the whole relayout is posted there and
        // this method can be called from any thread. It returns before the layout has actually
        // changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBtnSnapshotEnabled(true);
                // This must be set before w is computed because it is the divisor. It also records
                // the current mode as 3 for the rest of the activity.
                currFlipScreenNum = 3;
                // Integer division drops the remainder. With a width of 1080, w = 360. With 1081,
                // w is still 360 and one pixel stays unused at the row end.
                int w = getWidth(display) / currFlipScreenNum;
                int h = getHeight(w);
                // The cell size of the current mode is cached here. setPB_BtnAudioSize() also
                // receives this same w and h.
                viewLayoutHeight = h;
                viewLayoutWidth = w;

                // The layout params below are edited in place rather than passed through
                // setLayoutParams(). The new sizes only take effect because of the requestLayout()
                // calls on the rows further down, so those calls must stay after every size
                // change.
                layoutImageView1.setVisibility(View.VISIBLE);
                layoutImageView2.setVisibility(View.VISIBLE);
                layoutImageView3.setVisibility(View.VISIBLE);
                layoutImageView4.setVisibility(View.GONE);
                layoutImageView5.setVisibility(View.VISIBLE);
                layoutImageView6.setVisibility(View.VISIBLE);
                layoutImageView7.setVisibility(View.VISIBLE);
                layoutImageView8.setVisibility(View.GONE);
                layoutImageView9.setVisibility(View.VISIBLE);
                layoutImageView10.setVisibility(View.VISIBLE);
                layoutImageView11.setVisibility(View.VISIBLE);
                layoutImageView12.setVisibility(View.GONE);
                layoutImageView13.setVisibility(View.GONE);
                layoutImageView14.setVisibility(View.GONE);
                layoutImageView15.setVisibility(View.GONE);
                layoutImageView16.setVisibility(View.GONE);

                //layoutImageView
                layoutImageView1.getLayoutParams().width = w;
                layoutImageView1.getLayoutParams().height = h;
                layoutImageView2.getLayoutParams().width = w;
                layoutImageView2.getLayoutParams().height = h;

                layoutImageView3.getLayoutParams().width = w;
                layoutImageView3.getLayoutParams().height = h;

                // Hidden slots are sized 0x0 as well as set to GONE. If other code makes one of
                // them visible again without resizing it, it takes no space instead of keeping a
                // size from an earlier mode.
                layoutImageView4.getLayoutParams().width = 0;
                layoutImageView4.getLayoutParams().height = 0;

                layoutImageView5.getLayoutParams().width = w;
                layoutImageView5.getLayoutParams().height = h;

                layoutImageView6.getLayoutParams().width = w;
                layoutImageView6.getLayoutParams().height = h;

                layoutImageView7.getLayoutParams().width = w;
                layoutImageView7.getLayoutParams().height = h;

                layoutImageView8.getLayoutParams().width = 0;
                layoutImageView8.getLayoutParams().height = 0;

                layoutImageView9.getLayoutParams().width = w;
                layoutImageView9.getLayoutParams().height = h;

                layoutImageView10.getLayoutParams().width = w;
                layoutImageView10.getLayoutParams().height = h;

                layoutImageView11.getLayoutParams().width = w;
                layoutImageView11.getLayoutParams().height = h;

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


                //ivWindow
                ivWindow1.getLayoutParams().width = w;
                ivWindow1.getLayoutParams().height = h;
                ivWindow2.getLayoutParams().width = w;
                ivWindow2.getLayoutParams().height = h;

                ivWindow3.getLayoutParams().width = w;
                ivWindow3.getLayoutParams().height = h;

                ivWindow4.getLayoutParams().width = 0;
                ivWindow4.getLayoutParams().height = 0;

                ivWindow5.getLayoutParams().width = w;
                ivWindow5.getLayoutParams().height = h;

                ivWindow6.getLayoutParams().width = w;
                ivWindow6.getLayoutParams().height = h;

                ivWindow7.getLayoutParams().width = w;
                ivWindow7.getLayoutParams().height = h;

                ivWindow8.getLayoutParams().width = 0;
                ivWindow8.getLayoutParams().height = 0;

                ivWindow9.getLayoutParams().width = w;
                ivWindow9.getLayoutParams().height = h;

                ivWindow10.getLayoutParams().width = w;
                ivWindow10.getLayoutParams().height = h;

                ivWindow11.getLayoutParams().width = w;
                ivWindow11.getLayoutParams().height = h;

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

                //scrollView
                scrollView1.getLayoutParams().width = w;
                scrollView1.getLayoutParams().height = h;
                scrollView2.getLayoutParams().width = w;
                scrollView2.getLayoutParams().height = h;

                scrollView3.getLayoutParams().width = w;
                scrollView3.getLayoutParams().height = h;

                scrollView4.getLayoutParams().width = 0;
                scrollView4.getLayoutParams().height = 0;

                scrollView5.getLayoutParams().width = w;
                scrollView5.getLayoutParams().height = h;

                scrollView6.getLayoutParams().width = w;
                scrollView6.getLayoutParams().height = h;

                scrollView7.getLayoutParams().width = w;
                scrollView7.getLayoutParams().height = h;

                scrollView8.getLayoutParams().width = 0;
                scrollView8.getLayoutParams().height = 0;

                scrollView9.getLayoutParams().width = w;
                scrollView9.getLayoutParams().height = h;

                scrollView10.getLayoutParams().width = w;
                scrollView10.getLayoutParams().height = h;

                scrollView11.getLayoutParams().width = w;
                scrollView11.getLayoutParams().height = h;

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

                /**
                 * 重新设置imageDrawable
                 */
                if (isSetImageDrawableBlackicon) {//如果已经设置过选中图,就把可见窗口还原为 no_video 图标
                    ivWindow1.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow2.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow3.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow5.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow6.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow7.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow9.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow10.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow11.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                }
                // The flag is cleared even when it was already false. A second call in a row
                // therefore skips the drawable reset.
                isSetImageDrawableBlackicon = false;

                //进行surfaceview统一设非显示。等待刷新。减少影响.
                mSurfaceView1.setVisibility(View.GONE);
                // All sixteen surface views are hidden, including those over visible slots. After
                // this method they all stay GONE until other code shows them again.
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

                //重新布局并重绘各行
                layoutRowViews1.requestLayout();
                // This pairs with the requestLayout() just above it. Those calls apply the width
                // and height values written directly into the params of the cells, images and
                // scroll views in every row.
                layoutRowViews1.invalidate();
                layoutRowViews2.requestLayout();
                layoutRowViews2.invalidate();
                layoutRowViews3.requestLayout();
                layoutRowViews3.invalidate();
                layoutRowViews4.requestLayout();
                layoutRowViews4.invalidate();


                // Only three rows are used in this mode, so row 4 is GONE along with its slots
                // 13-16.
                layoutRowViews1.setVisibility(View.VISIBLE);
                layoutRowViews2.setVisibility(View.VISIBLE);
                layoutRowViews3.setVisibility(View.VISIBLE);
                layoutRowViews4.setVisibility(View.GONE);

                //只要重新布局,设置  音频喇叭btn的尺寸
                setPB_BtnAudioSize(w, h);


            }
        });

    }
    //--------------------------------------------------------
    
    void resetLiveViewLayout_4x4()
    {
        // All view changes are posted to the UI thread so this can be called from any thread. The
        // work may therefore run after this method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBtnSnapshotEnabled(true);
                // This must be set before getHeight runs, because in portrait the cell height is
                // divided by this count.
                currFlipScreenNum = 4;
                // Integer division: a 1080-pixel-wide screen gives 270-pixel cells, and remainder
                // pixels are left unused, so 1081 also gives 270.
                int layoutWidth = getWidth(display) / currFlipScreenNum;
                int layoutHeight = getHeight(layoutWidth);
                viewLayoutHeight = layoutHeight;
                viewLayoutWidth = layoutWidth;
                layoutImageView1.setVisibility(View.VISIBLE);
                layoutImageView2.setVisibility(View.VISIBLE);
                layoutImageView3.setVisibility(View.VISIBLE);
                layoutImageView4.setVisibility(View.VISIBLE);
                layoutImageView5.setVisibility(View.VISIBLE);
                layoutImageView6.setVisibility(View.VISIBLE);
                layoutImageView7.setVisibility(View.VISIBLE);
                layoutImageView8.setVisibility(View.VISIBLE);
                layoutImageView9.setVisibility(View.VISIBLE);
                layoutImageView10.setVisibility(View.VISIBLE);
                layoutImageView11.setVisibility(View.VISIBLE);
                layoutImageView12.setVisibility(View.VISIBLE);
                layoutImageView13.setVisibility(View.VISIBLE);
                layoutImageView14.setVisibility(View.VISIBLE);
                layoutImageView15.setVisibility(View.VISIBLE);
                layoutImageView16.setVisibility(View.VISIBLE);
                layoutImageView1.getLayoutParams().width = layoutWidth;
                layoutImageView1.getLayoutParams().height = layoutHeight;
                layoutImageView2.getLayoutParams().width = layoutWidth;
                layoutImageView2.getLayoutParams().height = layoutHeight;
                layoutImageView3.getLayoutParams().width = layoutWidth;
                layoutImageView3.getLayoutParams().height = layoutHeight;
                layoutImageView4.getLayoutParams().width = layoutWidth;
                layoutImageView4.getLayoutParams().height = layoutHeight;
                layoutImageView5.getLayoutParams().width = layoutWidth;
                layoutImageView5.getLayoutParams().height = layoutHeight;
                layoutImageView6.getLayoutParams().width = layoutWidth;
                layoutImageView6.getLayoutParams().height = layoutHeight;
                layoutImageView7.getLayoutParams().width = layoutWidth;
                layoutImageView7.getLayoutParams().height = layoutHeight;
                layoutImageView8.getLayoutParams().width = layoutWidth;
                layoutImageView8.getLayoutParams().height = layoutHeight;
                layoutImageView9.getLayoutParams().width = layoutWidth;
                layoutImageView9.getLayoutParams().height = layoutHeight;
                layoutImageView10.getLayoutParams().width = layoutWidth;
                layoutImageView10.getLayoutParams().height = layoutHeight;
                layoutImageView11.getLayoutParams().width = layoutWidth;
                layoutImageView11.getLayoutParams().height = layoutHeight;
                layoutImageView12.getLayoutParams().width = layoutWidth;
                layoutImageView12.getLayoutParams().height = layoutHeight;
                layoutImageView13.getLayoutParams().width = layoutWidth;
                layoutImageView13.getLayoutParams().height = layoutHeight;
                layoutImageView14.getLayoutParams().width = layoutWidth;
                layoutImageView14.getLayoutParams().height = layoutHeight;
                layoutImageView15.getLayoutParams().width = layoutWidth;
                layoutImageView15.getLayoutParams().height = layoutHeight;
                layoutImageView16.getLayoutParams().width = layoutWidth;
                layoutImageView16.getLayoutParams().height = layoutHeight;
                ivWindow1.getLayoutParams().width = layoutWidth;
                ivWindow1.getLayoutParams().height = layoutHeight;
                ivWindow2.getLayoutParams().width = layoutWidth;
                ivWindow2.getLayoutParams().height = layoutHeight;
                ivWindow3.getLayoutParams().width = layoutWidth;
                ivWindow3.getLayoutParams().height = layoutHeight;
                ivWindow4.getLayoutParams().width = layoutWidth;
                ivWindow4.getLayoutParams().height = layoutHeight;
                ivWindow5.getLayoutParams().width = layoutWidth;
                ivWindow5.getLayoutParams().height = layoutHeight;
                ivWindow6.getLayoutParams().width = layoutWidth;
                ivWindow6.getLayoutParams().height = layoutHeight;
                ivWindow7.getLayoutParams().width = layoutWidth;
                ivWindow7.getLayoutParams().height = layoutHeight;
                ivWindow8.getLayoutParams().width = layoutWidth;
                ivWindow8.getLayoutParams().height = layoutHeight;
                ivWindow9.getLayoutParams().width = layoutWidth;
                ivWindow9.getLayoutParams().height = layoutHeight;
                ivWindow10.getLayoutParams().width = layoutWidth;
                ivWindow10.getLayoutParams().height = layoutHeight;
                ivWindow11.getLayoutParams().width = layoutWidth;
                ivWindow11.getLayoutParams().height = layoutHeight;
                ivWindow12.getLayoutParams().width = layoutWidth;
                ivWindow12.getLayoutParams().height = layoutHeight;
                ivWindow13.getLayoutParams().width = layoutWidth;
                ivWindow13.getLayoutParams().height = layoutHeight;
                ivWindow14.getLayoutParams().width = layoutWidth;
                ivWindow14.getLayoutParams().height = layoutHeight;
                ivWindow15.getLayoutParams().width = layoutWidth;
                ivWindow15.getLayoutParams().height = layoutHeight;
                ivWindow16.getLayoutParams().width = layoutWidth;
                ivWindow16.getLayoutParams().height = layoutHeight;
                scrollView1.getLayoutParams().width = layoutWidth;
                scrollView1.getLayoutParams().height = layoutHeight;
                scrollView2.getLayoutParams().width = layoutWidth;
                scrollView2.getLayoutParams().height = layoutHeight;
                scrollView3.getLayoutParams().width = layoutWidth;
                scrollView3.getLayoutParams().height = layoutHeight;
                scrollView4.getLayoutParams().width = layoutWidth;
                scrollView4.getLayoutParams().height = layoutHeight;
                scrollView5.getLayoutParams().width = layoutWidth;
                scrollView5.getLayoutParams().height = layoutHeight;
                scrollView6.getLayoutParams().width = layoutWidth;
                scrollView6.getLayoutParams().height = layoutHeight;
                scrollView7.getLayoutParams().width = layoutWidth;
                scrollView7.getLayoutParams().height = layoutHeight;
                scrollView8.getLayoutParams().width = layoutWidth;
                scrollView8.getLayoutParams().height = layoutHeight;
                scrollView9.getLayoutParams().width = layoutWidth;
                scrollView9.getLayoutParams().height = layoutHeight;
                scrollView10.getLayoutParams().width = layoutWidth;
                scrollView10.getLayoutParams().height = layoutHeight;
                scrollView11.getLayoutParams().width = layoutWidth;
                scrollView11.getLayoutParams().height = layoutHeight;
                scrollView12.getLayoutParams().width = layoutWidth;
                scrollView12.getLayoutParams().height = layoutHeight;
                scrollView13.getLayoutParams().width = layoutWidth;
                scrollView13.getLayoutParams().height = layoutHeight;
                scrollView14.getLayoutParams().width = layoutWidth;
                scrollView14.getLayoutParams().height = layoutHeight;
                scrollView15.getLayoutParams().width = layoutWidth;
                scrollView15.getLayoutParams().height = layoutHeight;
                scrollView16.getLayoutParams().width = layoutWidth;
                scrollView16.getLayoutParams().height = layoutHeight;
                // The placeholder image is one-shot. It is drawn only when the flag was set
                // beforehand, and the flag is cleared below so later resets keep whatever the
                // windows show.
                if (isSetImageDrawableBlackicon) {
                    ivWindow1.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow2.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow3.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow4.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow5.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow6.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow7.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow8.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow9.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow10.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow11.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow12.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow13.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow14.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow15.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow16.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                }
                isSetImageDrawableBlackicon = false;

                // In this layout every cell shows its ImageView, and all sixteen SurfaceViews are
                // hidden.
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

                // Layout params were edited in place rather than through setLayoutParams, so the
                // new sizes apply only once a layout pass is requested on each row.
                layoutRowViews1.requestLayout();
                layoutRowViews1.invalidate();

                layoutRowViews2.requestLayout();
                layoutRowViews2.invalidate();

                layoutRowViews3.requestLayout();
                layoutRowViews3.invalidate();

                layoutRowViews4.requestLayout();
                layoutRowViews4.invalidate();

                layoutRowViews1.setVisibility(View.VISIBLE);
                layoutRowViews2.setVisibility(View.VISIBLE);
                layoutRowViews3.setVisibility(View.VISIBLE);
                layoutRowViews4.setVisibility(View.VISIBLE);
                // This receives the final cell size, so it must stay after the sizes above are
                // computed.
                setPB_BtnAudioSize(layoutWidth, layoutHeight);
            }
        });
    }
    private int getWidth(Display display){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The width is read from the window manager on every call, so it follows the current
        // rotation.
        return wm.getDefaultDisplay().getWidth();
    }

    // Height of one video cell: in portrait the video area is split evenly,
    // in landscape the screen height is divided by the number of rows for the channel type.
    private int getHeight(int layoutWidth) {
        int desiredHeight=0;
        // Besides returning the cell height, this also resizes llVideoView: to videoLayoutHeight
        // in portrait, and to the full display height in landscape. In portrait, a
        // videoLayoutHeight of 1200 with currFlipScreenNum 4 gives 300-pixel cells.
        if(isPort)
        {
            desiredHeight = videoLayoutHeight / currFlipScreenNum;
            llVideoView.getLayoutParams().height = videoLayoutHeight;

        }
        else
        {
            // This relies on display having been assigned. onConfigurationChanged refreshes it
            // before calling resetWH.
            llVideoView.getLayoutParams().height = display.getHeight();
            // m_strChannelType is parsed as decimal, so these hex labels match the same codes
            // resetWH compares: 0x5B to 0x5E are 91 to 94, 0x191 to 0x199 are 401 to 409, and
            // 0xA0 and 0xA1 are 160 and 161. A non-numeric value throws NumberFormatException here.
            int ChannelType=(Integer.valueOf(m_strChannelType));
            switch (ChannelType)
            {
                // Each row divisor must match the grid resetWH picks for the same code: 3 rows for
                // 91-94, 2 for 401-409 and 4 for 160/161. A 1080-pixel-high display with type
                // "401" gives 540-pixel cells. Single channels fall to default and get the full
                // height, matching the single-cell layout.
                case 0x5B:
                case 0x5C:
                case 0x5D:
                case 0x5E:
                    desiredHeight = display.getHeight()/3;
                    break;
                case 0x191:
                case 0x192:
                case 0x193:
                case 0x194:
                case 0x195:
                case 0x196:
                case 0x197:
                case 0x198:
                case 0x199:
                    desiredHeight = display.getHeight()/2;
                    break;
                case 0xA0:
                case 0xA1:
                    desiredHeight = display.getHeight()/4;
                    break;
                default:
                    desiredHeight = display.getHeight();
                    break;
            }
        }
        return desiredHeight;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The display is refreshed first because getHeight reads its height in landscape, and the
        // dimensions change with rotation.
        display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // This guard skips the rebuild when a configuration change arrives without a switch
            // from landscape.
            if (!isPort)
            {
                // isPort has to be updated before resetWH, since getHeight chooses its formula
                // from it.
                isPort = true;
                mScreenWidth = getWidth(display);
                clTitle.setVisibility(View.VISIBLE);
                clVideoTitle.setVisibility(View.VISIBLE);
                llControl.setOrientation(LinearLayout.VERTICAL);
                llLine2.setVisibility(View.VISIBLE);
                clControl.setBackground(getResources().getDrawable(R.drawable.image_tool2_bg));
                clControlPB.setBackgroundResource(R.color.deviceList_list);
                resetWH();
            }
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Same guard as the portrait branch. Orientations that are neither portrait nor
            // landscape change nothing.
            if (isPort)
            {
                isPort = false;
                mScreenWidth = getWidth(display);
                clTitle.setVisibility(View.GONE);
                clVideoTitle.setVisibility(View.GONE);
                llLine2.setVisibility(View.GONE);
                llControl.setOrientation(LinearLayout.HORIZONTAL);
                // 0x00000000 is fully transparent ARGB, so in landscape the control bars draw with
                // no background over the video.
                clControl.setBackgroundColor(0x00000000);
                clControlPB.getLayoutParams().height =  PBControlLayoutH;
                clControlPB.setBackgroundColor(0x00000000);
                resetWH();
                Log.i("2MobileView", "PORT -> LAND");
            }
        }//end landscape
    }
    /**
     * Picks the grid by exact string match, so the codes here must stay in step with the numeric
     * switch in getHeight. Every unlisted code, a single channel, gets the single-cell layout.
     */
    void resetWH()
    {
        if(m_strChannelType.equals(SIMAGE16) || m_strChannelType.equals(SIMAGE161))
        {
            resetLiveViewLayout_4x4();
        }
        else if(m_strChannelType.equals(SIMAGE91) || m_strChannelType.equals(SIMAGE92)
                        || m_strChannelType.equals(SIMAGE93) || m_strChannelType.equals(SIMAGE94))
        {
            resetLiveViewLayout_3x3();
        }
        else if (m_strChannelType.equals(SIMAGE401) || m_strChannelType.equals(SIMAGE402)
                        || m_strChannelType.equals(SIMAGE403) || m_strChannelType.equals(SIMAGE404)
                        || m_strChannelType.equals(SIMAGE405) || m_strChannelType.equals(SIMAGE406)
                        || m_strChannelType.equals(SIMAGE407) || m_strChannelType.equals(SIMAGE408)
                        || m_strChannelType.equals(SIMAGE409))
        {
            resetLiveViewLayout_2x2();
        }
        else
        {
            resetLiveViewLayout_1x1();
        }
    }
    /**
     * Shows in tvDCH which channel range the current code covers.
     */
    void setDCHmsg()
    {

        String strDCH="";
        // This is the same text as m_strChannelType and is used only for the fallback label.
        String sChannelType = String.valueOf(m_strChannelType);
        switch (Integer.valueOf(m_strChannelType))
        {
            case IIMAGE91:
                strDCH = "CH1 - CH9";
                break;
            case IIMAGE92:
                strDCH = "CH10 - CH18";
                break;
            case IIMAGE93:
                strDCH = "CH19 - CH27";
                break;
            case IIMAGE94:
                strDCH = "CH28 - CH36";
                break;
            case IIMAGE16:
                strDCH = "CH1 - CH16";
                break;
            case IIMAGE161:
                strDCH = "CH17 - CH32";
                break;

            // These labels are hex, unlike the decimal ones above. 0x191 through 0x199 are 401
            // through 409, and each one names a block of four channels.
            case 0x191:
                strDCH = "CH1 - CH4";
                break;
            case 0x192:
                strDCH = "CH5 - CH8";
                break;
            case 0x193:
                strDCH = "CH9 - CH12";
                break;
            case 0x194:
                strDCH = "CH13 - CH16";
                break;
            case 0x195:
                strDCH = "CH17 - CH20";
                break;
            case 0x196:
                strDCH = "CH21 - CH24";
                break;
            case 0x197:
                strDCH = "CH25 - CH28";
                break;
            case 0x198:
                strDCH = "CH29 - CH32";
                break;
            case 0x199:
                strDCH = "CH33 - CH36";
                break;
            default:
                // Any code not listed shows its raw value, for example "CH7".
                strDCH = "CH" + sChannelType;
                break;
        }

        tvDCH.setText(strDCH);
    }

    /**
     * Maps the static currImageViewIdx to a channel number for the current layout code; idx only
     * picks which offset applies, and the channel is always derived from currImageViewIdx. Outside
     * 1..36 it returns 1, and layout codes not listed return currImageViewIdx unchanged.
     */
    int getCurrCH(int idx, int iChannelType ){
    	int showID = 1 ;
    	if (currImageViewIdx > 36 || currImageViewIdx < 1) return showID;
    	showID = currImageViewIdx ;
    	try {
    		switch(iChannelType) {
    		case IIMAGE161:
    				// Layout 161 shifts the view index by 16 channels; 160 keeps it as is.
    				showID = currImageViewIdx + 16;
    			break;
			case IIMAGE401: case IIMAGE402: case IIMAGE403: case IIMAGE404: case IIMAGE405: case IIMAGE406: case IIMAGE407: case IIMAGE408: case IIMAGE409:
				// 每頁 4 個頻道
				int iPageDiff = iChannelType - IIMAGE401;
				switch(idx){
				case 1: case 2:
					showID = currImageViewIdx + 4 * iPageDiff;
					break;
				case 5: case 6:
					// Example: layout 403 with currImageViewIdx 5 gives 5 + 4*2 - 2 = 11; with idx
					// 1 and currImageViewIdx 1 it gives 1 + 8 = 9.
					showID = currImageViewIdx + 4 * iPageDiff - 2;
					break;
				}
				break;
			case IIMAGE91: case IIMAGE92: case IIMAGE93: case IIMAGE94:
				// 每頁 9 個頻道
				int iCHDiff = iChannelType - IIMAGE91;
				switch(idx){
				case 1: case 2: case 3:
					showID = currImageViewIdx + 9 * iCHDiff;
					break;
				case 5: case 6: case 7:
					// Example: layout 92 with currImageViewIdx 6 gives 6 + 9*1 - 1 = 14; row
					// offsets are -1 for the second row and -2 for the third.
					showID = currImageViewIdx + 9 * iCHDiff - 1;
					break;
				case 9: case 10: case 11:
					showID = currImageViewIdx + 9 * iCHDiff - 2;
					break;
				}
				break;
    		}
    	} catch (Exception e) {
    		showID = currImageViewIdx ;
    	}
    	return showID;
    }
    
    /**
     * Stops video first, then steps the layout code forward: 91..94 and 401..409 cycle with
     * wraparound, 160 and 161 toggle, and 1..36 step by one. resetChannels runs even if stopVideo
     * returned early.
     */
    public void slideToLeft(){
		int iChannelType = Integer.valueOf(m_strChannelType);
		stopVideo(true);
			switch(iChannelType) {
			case IIMAGE91: m_strChannelType = SIMAGE92; break;
			case IIMAGE92: m_strChannelType = SIMAGE93; break;
			case IIMAGE93: m_strChannelType = SIMAGE94; break;
			case IIMAGE94: m_strChannelType = SIMAGE91; break;
			case IIMAGE16: m_strChannelType = SIMAGE161; break;
			case IIMAGE161: m_strChannelType = SIMAGE16; break;
			case IIMAGE401: m_strChannelType = SIMAGE402; break;
			case IIMAGE402: m_strChannelType = SIMAGE403; break;
			case IIMAGE403: m_strChannelType = SIMAGE404; break;
			case IIMAGE404: m_strChannelType = SIMAGE405; break;
			case IIMAGE405: m_strChannelType = SIMAGE406; break;
			case IIMAGE406: m_strChannelType = SIMAGE407; break;
			case IIMAGE407: m_strChannelType = SIMAGE408; break;
			case IIMAGE408: m_strChannelType = SIMAGE409; break;
			case IIMAGE409: m_strChannelType = SIMAGE401; break;
			default:
				// The single-channel view wraps 36 back to 1; codes outside 1..36 keep their value
				// but still reset the quality buttons below.
				if (iChannelType>=1 && iChannelType<36) m_strChannelType = String.valueOf(iChannelType+1);
				else if (iChannelType==36) m_strChannelType = "1";
				if (!bIsP2P) ibDLH_Q.setImageResource(R.drawable.b_dh_q);
				else {//p2p 主串 軟解 開啟與關閉
					isHQ = false; isRunRelay=false; isMainStream = false;
					ibDLH_Q.setImageResource(R.drawable.b_dl_q); ibDLH_Q.setEnabled(true); ibDLH_Q.setAlpha(1.0f);
					isHQ_PB = false; isMainStream_PB = false;
					ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq); ibChangeQ_PB.setEnabled(true); ibChangeQ_PB.setAlpha(1.0f);
						isHQ_Push = false; isMainStream_Push = false;
						ibChangeQ_Push.setImageResource(R.drawable.d_push_lq); 
						ibChangeQ_Push.setEnabled(true); ibChangeQ_Push.setAlpha(1.0f);
				}
				break;
			}
		resetChannels(true);
    }
    
    /**
     * Mirror of slideToLeft, stepping the layout code backward; 401 wraps to 409, 91 to 94, and 1
     * to 36.
     */
    public void slideToRight(){
		int iChannelType = Integer.valueOf(m_strChannelType);
		stopVideo(true);
			switch(iChannelType) {
			case IIMAGE91: m_strChannelType = SIMAGE94; break;
			case IIMAGE92: m_strChannelType = SIMAGE91; break;
			case IIMAGE93: m_strChannelType = SIMAGE92; break;
			case IIMAGE94: m_strChannelType = SIMAGE93; break;
			case IIMAGE16: m_strChannelType = SIMAGE161; break;
			case IIMAGE161: m_strChannelType = SIMAGE16; break;
			case IIMAGE401: m_strChannelType = SIMAGE409; break;
			case IIMAGE402: m_strChannelType = SIMAGE401; break;
			case IIMAGE403: m_strChannelType = SIMAGE402; break;
			case IIMAGE404: m_strChannelType = SIMAGE403; break;
			case IIMAGE405: m_strChannelType = SIMAGE404; break;
			case IIMAGE406: m_strChannelType = SIMAGE405; break;
			case IIMAGE407: m_strChannelType = SIMAGE406; break;
			case IIMAGE408: m_strChannelType = SIMAGE407; break;
			case IIMAGE409: m_strChannelType = SIMAGE408; break;
			default:
				// The single-channel view wraps 1 to 36 in this direction.
				if (iChannelType>1 && iChannelType<=36) m_strChannelType = String.valueOf(iChannelType-1);
				else if (iChannelType==1) m_strChannelType = "36";
				if (!bIsP2P) ibDLH_Q.setImageResource(R.drawable.b_dh_q);
				else {//p2p 主串 軟解 開啟與關閉
					isHQ = false; isRunRelay=false; isMainStream = false;
					ibDLH_Q.setImageResource(R.drawable.b_dl_q); ibDLH_Q.setEnabled(true); ibDLH_Q.setAlpha(1.0f);
					isHQ_PB = false; isMainStream_PB = false;
					ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq); ibChangeQ_PB.setEnabled(true); ibChangeQ_PB.setAlpha(1.0f);
						isHQ_Push = false; isMainStream_Push = false;
						ibChangeQ_Push.setImageResource(R.drawable.d_push_lq); 
						ibChangeQ_Push.setEnabled(true); ibChangeQ_Push.setAlpha(1.0f);
				}
				break;
			}
		resetChannels(true);
    }
    
	// 取得 View Layout 高
	public int getViewLayoutHeight()
	{
		return viewLayoutHeight;
	}
	// 取得 View Layout 寬
	public int getViewLayoutWidth()
	{
		return viewLayoutWidth;
	}
	
	public int getScreenWidth(){
		return mScreenWidth;
	}
	public int getScreenHeight(){
		return mScreenHeight;
	}
		
	/**
	 * Parses m_strChannelType on each call, so it must stay a decimal string.
	 */
	public int getiChannelType(){
		return Integer.valueOf(m_strChannelType);
	}
	/**
	 * Clears the audio thread's running flag, waits 50 ms so it can see the flag, then cancels it;
	 * an interrupted sleep is printed and the cancel still happens.
	 */
	public void stopAudio(){
		if(currAudioThreadRelay != null){
			currAudioThreadRelay.SetRunning(false);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			currAudioThreadRelay.cancel();		// 取消工作緒
			currAudioThreadRelay = null;
		}
		//audio timer
		if( m_AudioTimer != null){
			if( m_AudioTimer != null ){
				m_AudioTimer.cancel();		// 取消 Timer
				m_AudioTimer = null;
			}
		}
	}
	/**
	 * Tears down audio, the reconnect timer, all 16 video threads, their timers and the playback
	 * threads, then calls isScreenClear. Each live thread adds a 50 ms sleep on the caller's
	 * thread, up to 800 ms in total.
	 */
	public void stopVideo(boolean clearScreen){
		// In P2P mode with a live first stream, no relay, no disconnect and no push download, the
		// streams keep running and only bitmap updates stop; threads, timers and audio are left as
		// they are.
		if(bIsP2P && !isRunRelay && !isDisconnectedP2P && m_videoThread1!= null && !isDownload_Push) {isSetBitmap=false; return;}
		try{
			stopAudio();
			
			if( mAutoReconnectTimer != null ){
				mAutoReconnectTimer.cancel();		// 取消 Timer
				mAutoReconnectTimer = null;
			}
			
			// 停止影像畫面接收	
			if( m_videoThread1 != null ){
				// The running flag is cleared before the pause and cancel, matching the order used
				// for audio.
				m_videoThread1.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread1.cancel();		// 取消工作緒
				m_videoThread1 = null;
			}
			if( m_videoThread2 != null ){
				m_videoThread2.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread2.cancel();		// 取消工作緒
				m_videoThread2 = null;
			}
			if( m_videoThread3 != null ){
				m_videoThread3.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread3.cancel();		// 取消工作緒
				m_videoThread3 = null;
			}
			if( m_videoThread4 != null ){
				m_videoThread4.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread4.cancel();		// 取消工作緒
				m_videoThread4 = null;
			}
			if (m_videoThread5 != null) {
				m_videoThread5.SetRunning(false);
				try {Thread.sleep(50);} catch (InterruptedException e) { e.printStackTrace();}
				m_videoThread5.cancel();		// 取消工作緒
				m_videoThread5 = null;
			}
			
			
			if( m_videoThread6 != null ){
				m_videoThread6.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread6.cancel();		// 取消工作緒
				m_videoThread6 = null;
			}
			if( m_videoThread7 != null ){
				m_videoThread7.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread7.cancel();		// 取消工作緒
				m_videoThread7 = null;
			}
			if( m_videoThread8 != null ){
				m_videoThread8.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread8.cancel();		// 取消工作緒
				m_videoThread8 = null;
			}
			if( m_videoThread9 != null ){
				m_videoThread9.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread9.cancel();		// 取消工作緒
				m_videoThread9 = null;
			}
			if( m_videoThread10 != null ){
				m_videoThread10.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread10.cancel();		// 取消工作緒
				m_videoThread10 = null;
			}
			if( m_videoThread11 != null ){
				m_videoThread11.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread11.cancel();		// 取消工作緒
				m_videoThread11 = null;
			}
			if( m_videoThread12 != null ){
				m_videoThread12.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread12.cancel();		// 取消工作緒
				m_videoThread12 = null;
			}
			if( m_videoThread13 != null ){
				m_videoThread13.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread13.cancel();		// 取消工作緒
				m_videoThread13 = null;
			}
			if( m_videoThread14 != null ){
				m_videoThread14.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread14.cancel();		// 取消工作緒
				m_videoThread14 = null;
			}
			if( m_videoThread15 != null ){
				m_videoThread15.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread15.cancel();		// 取消工作緒
				m_videoThread15 = null;
			}
			if( m_videoThread16 != null ){
				m_videoThread16.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread16.cancel();		// 取消工作緒
				m_videoThread16 = null;
			}
			
			if( mAutoReconnectTask != null )
			{
				mAutoReconnectTask.cancel();
				mAutoReconnectTask = null;
			}

			// This must stay after the thread shutdown: each timer is cancelled only when its
			// thread slot is already null, which the shutdown above just did.
			if( m_videoTimer1 != null )
				if( m_videoThread1== null  )
				{
					//Stopping myTimer.
					m_videoTimer1.cancel();		// 取消 Timer
					m_videoTimer1 = null;
				}
			if( m_videoTimer2 != null )
				if( m_videoThread2== null  )
				{
					//Stopping myTimer.
					m_videoTimer2.cancel();		// 取消 Timer
					m_videoTimer2 = null;
				}
			if( m_videoTimer3 != null )
				if( m_videoThread3== null  )
				{
					//Stopping myTimer.
					m_videoTimer3.cancel();		// 取消 Timer
					m_videoTimer3 = null;
				}
			if( m_videoTimer4 != null )
				if( m_videoThread4== null  )
				{
					//Stopping myTimer.
					m_videoTimer4.cancel();		// 取消 Timer
					m_videoTimer4 = null;
				}
			if( m_videoTimer5 != null )
				if( m_videoThread5== null  )
				{
					//Stopping myTimer.
					m_videoTimer5.cancel();		// 取消 Timer
					m_videoTimer5 = null;
				}
			if( m_videoTimer6 != null )
				if( m_videoThread6== null  )
				{
					//Stopping myTimer.
					m_videoTimer6.cancel();		// 取消 Timer
					m_videoTimer6 = null;
				}
			if( m_videoTimer7 != null )
				if( m_videoThread7== null  )
				{
					//Stopping myTimer.
					m_videoTimer7.cancel();		// 取消 Timer
					m_videoTimer7 = null;
				}
			if( m_videoTimer8 != null )
				if( m_videoThread8== null  )
				{
					//Stopping myTimer.
					m_videoTimer8.cancel();		// 取消 Timer
					m_videoTimer8 = null;
				}
			if( m_videoTimer9 != null )
				if( m_videoThread9== null  )
				{
					//Stopping myTimer.
					m_videoTimer9.cancel();		// 取消 Timer
					m_videoTimer9 = null;
				}
			if( m_videoTimer10 != null )
				if( m_videoThread10== null  )
				{
					//Stopping myTimer.
					m_videoTimer10.cancel();		// 取消 Timer
					m_videoTimer10 = null;
				}
			if( m_videoTimer11 != null )
				if( m_videoThread11== null  )
				{
					//Stopping myTimer.
					m_videoTimer11.cancel();		// 取消 Timer
					m_videoTimer11 = null;
				}
			if( m_videoTimer12 != null )
				if( m_videoThread12== null  )
				{
					//Stopping myTimer.
					m_videoTimer12.cancel();		// 取消 Timer
					m_videoTimer12 = null;
				}
			if( m_videoTimer13 != null )
				if( m_videoThread13== null  )
				{
					//Stopping myTimer.
					m_videoTimer13.cancel();		// 取消 Timer
					m_videoTimer13 = null;
				}
			if( m_videoTimer14 != null )
				if( m_videoThread14== null  )
				{
					//Stopping myTimer.
					m_videoTimer14.cancel();		// 取消 Timer
					m_videoTimer14 = null;
				}
			if( m_videoTimer15 != null )
				if( m_videoThread15== null  )
				{
					//Stopping myTimer.
					m_videoTimer15.cancel();		// 取消 Timer
					m_videoTimer15 = null;
				}
			if( m_videoTimer16 != null )
				if( m_videoThread16== null  )
				{
					//Stopping myTimer.
					m_videoTimer16.cancel();		// 取消 Timer
					m_videoTimer16 = null;
				}
			
			//網路攝影機 影像串流
			for (int i = 0; i < m_DKRvideoThread.length; i++) {
				if (m_DKRvideoThread[i] != null) {
					try {
						m_DKRvideoThread[i].setRunning(false);
						m_DKRvideoThread[i] = null;
					} catch (Exception e) {}
				}
			}
			
		} catch (Exception e) { }  
		
		isScreenClear(clearScreen);
	}
	public void isScreenClear(boolean isClear) {
		if(isClear) {
			// This blocks incoming frames before the placeholders are set, and a background thread
			// allows them again about one second later.
			isSetBitmap = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
						isSetBitmap = true;
					} catch (Exception e){
					}
				}
			}).start();


			ivWindow1.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow2.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow3.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow4.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow5.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow6.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow7.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow8.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow9.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow10.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow11.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow12.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow13.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow14.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow15.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );
			ivWindow16.setImageDrawable( getResources().getDrawable(R.drawable.no_video) );

			mSurfaceView1.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView2.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView3.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView4.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView5.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView6.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView7.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView8.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView9.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView10.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView11.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView12.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView13.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView14.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView15.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );
			mSurfaceView16.setBackground ( getResources().getDrawable(R.drawable.imageview_background_highlight_surface_black) );

		}
	}

	public boolean checkSingleVideoAndAndroid41() {
		// Integer.valueOf throws on a non-numeric channel type. Every type that CreateDialog knows
		// is above 36 (for example, "401" gives 401 > 36), so those types always return false.
		if ((HWDecoder == true) &&
				(Integer.valueOf(m_strChannelType) <= 36)  &&
				((isLiveVideo == true && isMainStream == true) ||
						(isLiveVideo == false &&
								isMainStream_PB == true &&
								isPushVideo() == false) ||
						(isPushVideo() == true &&
								isMainStream_Push == true)
				)
		) {
			return true;
		}
		return false;
	}

	//region 取出要解碼的SurfaceView
	public SurfaceView initSingleHWMediaDecoder(int i) {
		// The chosen view is also stored in currmSurfaceView. Numbers outside 1 to 16 store and
		// return null.
		switch (i) {
			case 1:
				currmSurfaceView = mSurfaceView1;
				break;
			case 2:
				currmSurfaceView = mSurfaceView2;
				break;
			case 3:
				currmSurfaceView = mSurfaceView3;
				break;
			case 4:
				currmSurfaceView = mSurfaceView4;
				break;
			case 5:
				currmSurfaceView = mSurfaceView5;
				break;
			case 6:
				currmSurfaceView = mSurfaceView6;
				break;
			case 7:
				currmSurfaceView = mSurfaceView7;
				break;
			case 8:
				currmSurfaceView = mSurfaceView8;
				break;
			case 9:
				currmSurfaceView = mSurfaceView9;
				break;
			case 10:
				currmSurfaceView = mSurfaceView10;
				break;
			case 11:
				currmSurfaceView = mSurfaceView11;
				break;
			case 12:
				currmSurfaceView = mSurfaceView12;
				break;
			case 13:
				currmSurfaceView = mSurfaceView13;
				break;
			case 14:
				currmSurfaceView = mSurfaceView14;
				break;
			case 15:
				currmSurfaceView = mSurfaceView15;
				break;
			case 16:
				currmSurfaceView = mSurfaceView16;
				break;
			default:
				currmSurfaceView = null;
		}
		return currmSurfaceView;
	}
	//endregion


	//region 更新影像
	public void refreshImage(final int index, final Bitmap bitmap) {
		runOnUiThread(new Runnable() {
			ImageView iwindow;

			@Override
			public void run() {
				// Index -1 draws to currImageView. Any other value outside 1 to 16 leaves iwindow
				// null, so nothing is drawn.
				if(index != -1) {
					switch (index) {
						case 1:
							iwindow = ivWindow1;
							break;
						case 2:
							iwindow = ivWindow2;
							break;
						case 3:
							iwindow = ivWindow3;
							break;
						case 4:
							iwindow = ivWindow4;
							break;
						case 5:
							iwindow = ivWindow5;
							break;
						case 6:
							iwindow = ivWindow6;
							break;
						case 7:
							iwindow = ivWindow7;
							break;
						case 8:
							iwindow = ivWindow8;
							break;
						case 9:
							iwindow = ivWindow9;
							break;
						case 10:
							iwindow = ivWindow10;
							break;
						case 11:
							iwindow = ivWindow11;
							break;
						case 12:
							iwindow = ivWindow12;
							break;
						case 13:
							iwindow = ivWindow13;
							break;
						case 14:
							iwindow = ivWindow14;
							break;
						case 15:
							iwindow = ivWindow15;
							break;
						case 16:
							iwindow = ivWindow16;
							break;
					}
				}
				else {
					iwindow = currImageView;
				}

				// isSetBitmap is false for about a second after isScreenClear, so frames arriving
				// then do not overwrite the placeholder.
				if (iwindow != null && isSetBitmap == true) {
					iwindow.setImageBitmap(bitmap);

				}

			}
		});

		try{
			// 録影
			if(currVideoThread != null && currVideoThread.isRecording() == true && index == currImageViewIdx) {
				Frame recFrame = new AndroidFrameConverter().convert(bitmap);
				currVideoThread.getRecorder().record(recFrame);
			}
		}catch (Exception e) {
			// A recording failure is logged and skipped, so display of the next frames continues.
			e.printStackTrace();
		}

	}
	//endregion

	public static void recycleImageView(View view) {
		if (view == null) {
			return;
		}
		try {
			if (view instanceof ImageView) {
				Drawable bg = ((ImageView)view).getDrawable();
				if (bg instanceof BitmapDrawable) {
					Bitmap bitmap = ((BitmapDrawable) bg).getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						((ImageView) view).setImageBitmap(null);
						bitmap.recycle();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	//region 點下D聲道的View
	public void CreateDialog() {
		try {
			// The position is reset to -1 so that OK ignores the press until a row is tapped.
			selectAudioPosition = -1;

			// Each call inflates a new overlay and replaces the previous reference.
			getlistview_AudioCH = LayoutInflater.from(this).inflate(R.layout.audio_list, null);
			settingsInfo = new SettingsInfo(dName);

			offsetCH = 0;
			int intAudioCHSize = 4;

			// Each type sets the first channel number (offsetCH) and how many channels are listed.
			// Unknown types keep offset 0 and size 4. "402" to "409" keep size 4 and shift by 4
			// each, so "403" lists CH9 to CH12, and "93" lists CH19 to CH27.
			if (m_strChannelType.equals(SIMAGE16)) {
				intAudioCHSize = 16;
			}
			else if (m_strChannelType.equals(SIMAGE161)) {
				offsetCH = 16;
				intAudioCHSize = 16;
			}
			else if (m_strChannelType.equals(SIMAGE91)) {
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals(SIMAGE92)) {
				offsetCH = 9;
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals(SIMAGE93)) {
				offsetCH = 18;
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals(SIMAGE94)) {
				offsetCH = 27;
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals(SIMAGE401)) {
				intAudioCHSize = 4;
			}
			else if (m_strChannelType.equals(SIMAGE402)) {
				offsetCH = 4;
			}
			else if (m_strChannelType.equals(SIMAGE403)) {
				offsetCH = 8;
			}
			else if (m_strChannelType.equals(SIMAGE404)) {
				offsetCH = 12;
			}
			else if (m_strChannelType.equals(SIMAGE405)) {
				offsetCH = 16;
			}
			else if (m_strChannelType.equals(SIMAGE406)) {
				offsetCH = 20;
			}
			else if (m_strChannelType.equals(SIMAGE407)) {
				offsetCH = 24;
			}
			else if (m_strChannelType.equals(SIMAGE408)) {
				offsetCH = 28;
			}
			else if (m_strChannelType.equals(SIMAGE409)) {
				offsetCH = 32;
			}

			audioCHAry = new String[intAudioCHSize];
			for (int i = 0; i < intAudioCHSize; i++) {
				audioCHAry[i] = getResources().getString(R.string.info_ch) + String.valueOf(i + 1 + offsetCH);
			}

			if (listviewAudio != null) {
				listviewAudio = null;
			}

			listviewAudio = (ListView) getlistview_AudioCH.findViewById(R.id.lv_audio);

			Button ok = (Button) getlistview_AudioCH.findViewById(R.id.btn_ok);
			Button cancel = (Button) getlistview_AudioCH.findViewById(R.id.btn_cancel);

			//region ok，取得要播放的音訊CH
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The open-audio icon is set before the checks, so it changes even when no
						// row has been chosen.
						isOpenAudio = true;
						ibDAudio.setImageResource(R.drawable.b_daudio_open);

						if (getlistview_AudioCH == null) {
							return;
						}

						if (selectAudioPosition < 0) {
							return;
						}

						if (selectAudioPosition >= 0) {
							constraintLayout.removeView(getlistview_AudioCH);
							// offsetCH is read at click time, so it holds the value from the most
							// recent CreateDialog call.
							selectAudioCh = selectAudioPosition + offsetCH;

							try {
								// A non-numeric dCH throws here and is ignored, so the unchecked
								// channel is kept. For example, type "92" with row 2 selected
								// gives 2 + 9 = 11; if dCH is "8", it becomes -1.
								if (selectAudioCh >= Integer.valueOf(dCH)) {
									selectAudioCh = -1;
								}
							}
							catch (Exception e) {
							}

							m_currAudioCHType = m_strChannelType;
							isPlayAudio = true;

							// Relay and non-P2P connections restart audio with fresh settings.
							// Plain P2P only switches the channel on the running video thread, and
							// does nothing when there is none.
							if (bIsP2P == true) {
								if (isRunRelay == true) {
									settingsInfo = new SettingsInfo(dName);
									playAudio(settingsInfo);
									Log.d("TAG", "Relay selectAudioCh =" + selectAudioCh);
								}
								else if (bIsP2P == true) {
									if (m_videoThread1 != null)
									{
										m_videoThread1.changeAudio();
										Log.d("TAG", "P2P changeselectAudioCh =" + selectAudioCh);
									}
								}
							}
							else {
								settingsInfo = new SettingsInfo(dName);
								playAudio(settingsInfo);
								Log.d("TAG", "IP selectAudioCh =" + selectAudioCh);
							}
						}
					} catch (Exception e) {
					}
				}
			});
			//endregion

			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (getlistview_AudioCH != null) {
							// This only closes the overlay; the audio state stays unchanged.
							constraintLayout.removeView(getlistview_AudioCH);
						}
					} catch (Exception e) {
					}
				}
			});

			ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, audioCHAry);
			listviewAudio.setAdapter(adapter);
			listviewAudio.setOnItemClickListener(new ItemOnClick());
			listviewAudio.setOnScrollListener(new ListScroll());

			getlistview_AudioCH.bringToFront();
			// Added as the last child, so it draws above the video windows.
			constraintLayout.addView(getlistview_AudioCH);

		} catch (Exception e) {
		}
	}

	class ItemOnClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			Log.d("TAG", "");
			try {
				if (listviewAudio != null) {
					for (int j = 0; j < audioCHAry.length; j++) {
						// Clears every row's highlight before the tapped row is marked, so only
						// one row looks selected.
						getViewByPosition(j, listviewAudio).setBackgroundColor(0);
					}
				}
				// This is the row index within the list. OK adds offsetCH to turn it into a device
				// channel.
				selectAudioPosition = i;

				view.setBackgroundColor(getResources().getColor(R.color.white));
			} catch (Exception e) {
			}
		}
	}

	private View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		// Rows outside the visible range come from the adapter as new, detached views, so changes
		// to them do not appear on screen. With the first visible row at 3 and 5 children,
		// positions 3 to 7 are live, and pos 5 maps to child 2.
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
	//endregion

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
			case IIMAGE91:
			case IIMAGE92:
			case IIMAGE93:
			case IIMAGE94:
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
							saveImageViewSnapshot(mChOfView10 + 1,
									ivWindow10, nowTime, isLiveVideo);
							saveImageViewSnapshot(mChOfView11 + 1,
									ivWindow11, nowTime, isLiveVideo);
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
			case IIMAGE16:
			case IIMAGE161:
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
			case IIMAGE401:
			case IIMAGE402:
			case IIMAGE403:
			case IIMAGE404:
			case IIMAGE405:
			case IIMAGE406:
			case IIMAGE407:
			case IIMAGE408:
			case IIMAGE409:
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
					if (currFlipScreenNum == 1) {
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
	}//主畫面是否是原始畫面
	
	/**將螢幕畫面截圖儲存 */
	void saveImageViewSnapshot(int CH, ImageView nowView, String pic_title, boolean isLive){
		String folderName = Util.SNAPSHOTS_PATH;
		FileOutputStream fos = null;
		try{
			//是noVideo圖片不處理
			if(nowView.getDrawable().getCurrent().getConstantState()
					.equals(getResources().getDrawable(R.drawable.no_video).getConstantState()))
				return;
			
			String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
			File dir = new File(dirName);
			if(!dir.exists()){
				dir.mkdirs();
			}
			
			String fileName = "";
			if (isLive) {
				// The file name is built from the device name, title and channel, e.g. "Cam", "t",
				// 2 gives "Cam_t_ch2_L.png". A second snapshot with the same title and channel
				// overwrites the first.
				fileName = String.format("%s_%s_ch%d_L.png", dName, pic_title, CH);
			}else{
				fileName = String.format("%s_%s_ch%d_PB.png", dName, pic_title, CH);
			}
			File f = new File(dir, fileName);
			fos = new FileOutputStream(f);

			ImageView v = nowView;  
			(	(BitmapDrawable)v.getDrawable()	).
			getBitmap().	compress(Bitmap.CompressFormat.PNG, 100, fos);  
			fos.close();
			Message mg = new Message();
			// Message 100 reports success and 101 reports failure. In both cases obj carries the
			// channel number.
			mg.what = 100;
			mg.obj = CH;
			Msg01Handler.sendMessage(mg);
			
		}catch(Exception e){
			e.printStackTrace();
			Message mg = new Message();
			mg.what = 101;
			mg.obj = CH;
			Msg01Handler.sendMessage(mg);
		}finally{
			// This close also runs when compress or the handler throws before the close in the try
			// block. A second close is ignored.
			if(fos != null){ 
				try{fos.close();}catch(Exception e){}
			}
		}
	}
			
	
	/**顯示回放進度 */
	public void setProcessStatus(String status){
		if(status == null)
			return;
		// Codes 1 to 6 map to status strings. Any other code leaves the current text unchanged.
		if(status.equals("1"))
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction1));
		else if(status.equals("2"))			
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction2));
		else if(status.equals("3"))
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction3));
		else if(status.equals("4"))		
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction4));
		else if(status.equals("5"))
			tvProcessStatus.setText(getResources().getString(R.string.Status_authorityInadequate));//權限不足
		else if(status.equals("6"))
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction5));
	}
	/**設定介面時間 */
	public void setcurrPlayTime(String time){
		currPlayTime = time;
	}
	
	/**取得總進度 */
	private int timeToProgress(String beginTime,String endTime,String currntTime){

		SimpleDateFormat formatter = new SimpleDateFormat();
		formatter.applyPattern("yyyy-MM-dd HH:mm:ss");

		Date endDate = null;
		Date beginDate = null;
		Date currDate = null;

		try {
			endDate = formatter.parse(endTime);
			beginDate = formatter.parse(beginTime);
			currDate = formatter.parse(currntTime);
		} catch (Exception e) {
			// If any of the three times does not parse as "yyyy-MM-dd HH:mm:ss", the progress is
			// 0.
			return 0;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(endDate);

		endDate =  calendar.getTime();
		calendar.setTime(beginDate);
		beginDate = calendar.getTime();
		calendar.setTime(currDate);
		currDate = calendar.getTime();

		long diff = endDate.getTime() - beginDate.getTime();
		float currdiff = currDate.getTime() - beginDate.getTime();
		int diffProcess;

		// Progress is the percentage of the span already played. For example, a 600000 ms span
		// with 300000 ms elapsed gives 50.
		diffProcess  = Math.round((float)currdiff/diff*iProgressMax);	

		return  diffProcess;
	}
	
	
	public void setTotalTime(String beginTime,String endTime){
		try{
			// Index 11 skips the "yyyy-MM-dd " prefix, so only "HH:mm:ss" remains for each end.
			// Shorter strings throw, and the error is only logged.
			String timeFromTo = beginTime.substring(11, beginTime.length()) + "/" + endTime.substring(11, endTime.length());
			tvTotalTime.setText(timeFromTo); 	
		}catch(Exception e){
			Log.e("TAG", "AcmeViewerPlayBack B01:" + e.getMessage());
		}		
	}
	
	/**取得progress的時間 */
	private String progressToTime(String beginTime,String endTime,int progress){
		SimpleDateFormat formatter = new SimpleDateFormat();
		// This method expects '+' between date and time, unlike timeToProgress. The returned time
		// uses the same '+' form.
		formatter.applyPattern("yyyy-MM-dd+HH:mm:ss");

		Date endDate, beginDate,currDate = null;
		try {
			endDate = formatter.parse(endTime);
			beginDate = formatter.parse(beginTime);
		} catch (Exception e) {
			return "";
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(endDate);
		endDate =  calendar.getTime();
		calendar.setTime(beginDate);
		beginDate = calendar.getTime();

		long diff = endDate.getTime() - beginDate.getTime();
		// The offset is computed in milliseconds as a long. For example, 600000 ms at progress 50
		// gives 300000 ms.
		long  currdiff = diff*progress/iProgressMax;

		// Integer division drops the fractional second before Math.round. In the example above,
		// 300000 ms gives 300 seconds.
		int addSecond = Math.round(currdiff/1000);//計算要加幾秒
		try {
			currDate = formatter.parse(beginTime);
		} catch (Exception e) {
			return "";
		}

		calendar = Calendar.getInstance();
		calendar.setTime(currDate);
		currDate = calendar.getTime();
		calendar.add(Calendar.SECOND, addSecond);
		currDate = calendar.getTime();

		return  formatter.format(currDate);
	}
	


	/**取得現在螢幕類型 */
	public int getCurrWindowType(){
		try{
			// m_strChannelType holds the page code, such as 401. A non-numeric value falls back to
			// 4.
			return Integer.valueOf(m_strChannelType);
		}catch(Exception e){
			return Integer.valueOf( 4 );
		}
	}
	
	/**取得第一通道串流畫質(即時影像) */
	public int getStreamQuality(){
		int Quilaty = 1;
		try{		
			// This returns 0 for the main stream and 1 for the sub stream.
			Quilaty = isMainStream? 1^1 : 0^1;
		}catch(Exception e){
		}		
		return Quilaty;//1為副畫面
	}

	/**取得第一通道串流畫質(回放影像) */
	public int getStreamQuality_PB(){
		int Quilaty = 1;
		try{
			Quilaty = isMainStream_PB? 1^1 : 0^1;
		}catch(Exception e){
		}
		return Quilaty;//1為副畫面
	}
	
	/**取得回放影像的handler */
	public Handler getHandPB(){
		
		return Msg01HandlerPB;
	}
	
	public boolean getIsDownload_Push(){
		return isDownload_Push;
	}
	
	
	/**設定設備資訊 */
	public void setDeviceData(String name, String deviceType, String ip, String port, String account, String pwd){		
		dName = name;
		dType = deviceType;	//設備型號
		dIP = ip;
		dPort = port;
		dAcc = account;
		dPwd = pwd;
		ischangeData = true;//是否更換設備
	}
	
	
	/**取得downloadVideo的handler */
	public Handler getHandDownload(){
		
		return Msg01HandlerDown;
	}
	
	/**判斷現在顯示的是推近影像 */
	public boolean isPushVideo(){
		// isPush must be set before this call. Only the exact value "Y" counts as push.
		if(isPush.equals("Y"))
			return true;
		else
			return false;
	}
	
	/**取得設備名稱 */
	public String getDeviceName(){
		return dName;
	}
	
	/**目前即時畫面是否開啟聲音 */
	public boolean isAudioOpen(){
		// isLiveVideo chooses between live and playback audio state in these getters.
		if(!isLiveVideo)
			return isOpenAudioPB;
		else
			return isOpenAudio;
	}
	
	/**取目前音訊是第幾通道 */
	public int audioCH(){
		if(!isLiveVideo){
			Log.d("TAG selectAudioChPB", "selectAudioChPB = " + selectAudioChPB);
			return selectAudioChPB;
		}else
			return selectAudioCh;
	}
	
	/**是否正在撥放聲音 */
	public boolean isPlayAudio(){
		if(!isLiveVideo)
			return isPlayAudioPB;
		else
			return isPlayAudio;
	}

	/**取推近影像的串流畫質 */
	public int getStreamQuality_push(){
		int Quilaty = 1;
		try{
			Quilaty = isMainStream_Push? 1^1 : 0^1;//不是主畫面就是副畫面
		}catch(Exception e){
		}		
		return Quilaty;
	}
	
	/**設定回放影像有聲音的通道設定 */
	public void setPB_BtnAudioVisibility(int visible){
		pb_btnAudio1.setVisibility(visible);
		pb_btnAudio2.setVisibility(visible);
		pb_btnAudio3.setVisibility(visible);
		pb_btnAudio4.setVisibility(visible);
		pb_btnAudio5.setVisibility(visible);
		pb_btnAudio6.setVisibility(visible);
		pb_btnAudio7.setVisibility(visible);
		pb_btnAudio8.setVisibility(visible);
		pb_btnAudio9.setVisibility(visible);
		pb_btnAudio10.setVisibility(visible);
		pb_btnAudio11.setVisibility(visible);
		pb_btnAudio12.setVisibility(visible);
		pb_btnAudio13.setVisibility(visible);
		pb_btnAudio14.setVisibility(visible);
		pb_btnAudio15.setVisibility(visible);
		pb_btnAudio16.setVisibility(visible);
	}
	
	
	/**設定回放影像有聲音的內容 */
	private void setBtnAudioPB(int screenType, int windowNum){
		if(!isShowPB_BtnAudio)
			return;
		int m_nCurView;	
		for(int i = 0; i < windowNum; i++){
			int imageViewIdx;
			// With four windows, buttons 1, 2, 5 and 6 are used, so 3 and 4 are skipped.
			if(windowNum == 4){
				if(i==0)
					imageViewIdx = 1;
				else if (i==1)
					imageViewIdx = 2;
				else if (i==2)
					imageViewIdx = 5;
				else if (i==3)
					imageViewIdx = 6;
				else
					imageViewIdx = i+1;
				
				// Each 401..409 page moves four channels further on. For example, 403 gives offset
				// 8, so window i shows channel 8+i. offsetCH is a field, so an unmatched
				// screenType keeps the previous offset.
				if(screenType == IIMAGE401)
					offsetCH = 0;
				else if(screenType == IIMAGE402)
					offsetCH = 4;
				else if(screenType == IIMAGE403)
					offsetCH = 8;
				else if(screenType == IIMAGE404)
					offsetCH = 12;
				else if(screenType == IIMAGE405)
					offsetCH = 16;
				else if(screenType == IIMAGE406)
					offsetCH = 20;
				else if(screenType == IIMAGE407)
					offsetCH = 24;
				else if(screenType == IIMAGE408)
					offsetCH = 28;
				else if(screenType == IIMAGE409)
					offsetCH = 32;
				
				m_nCurView = i+offsetCH;
				
			}else if(windowNum == 9){
				// With nine windows, buttons 1-3, 5-7 and 9-11 are used.
				if(i==0)
					imageViewIdx = 1;
				else if (i==1)
					imageViewIdx = 2;
				else if (i==2)
					imageViewIdx = 3;
				else if (i==3)
					imageViewIdx = 5;
				else if (i==4)
					imageViewIdx = 6;
				else if (i==5)
					imageViewIdx = 7;
				else if (i==6)
					imageViewIdx = 9;
				else if (i==7)
					imageViewIdx = 10;
				else if (i==8)
					imageViewIdx = 11;
				else
					imageViewIdx = i+1;
				// Each 91..94 page moves nine channels further on. For example, 93 starts at
				// channel 18.
				if(screenType == IIMAGE91)
					offsetCH = 0;
				else if(screenType == IIMAGE92)
					offsetCH = 9;
				else if(screenType == IIMAGE93)
					offsetCH = 18;
				else if(screenType == IIMAGE94)		
					offsetCH = 27;
				
				m_nCurView = i+offsetCH;		
			}
			else if(windowNum == 16){
				imageViewIdx = i+1;	//	1 2...
				if(screenType == IIMAGE16)//4*4模式第一頁為0~15通道
					offsetCH = 0;
				else if(screenType == IIMAGE161)//4*4模式第二頁為16~31通道
					offsetCH = 16;
				m_nCurView = i+offsetCH;	
			}
			else{
				// Any other window count is single view. The button comes from currImageViewIdx
				// and the channel is screenType-1.
				imageViewIdx = -1;//使用目前選取的畫面
				m_nCurView = screenType-1;
			}
						
			// A button is shown only for channels below the smaller of 36 and dCH. dCH must hold a
			// decimal number before this runs, or Integer.valueOf throws.
			int ch = 36;
			if(ch > Integer.valueOf(dCH))
				ch = Integer.valueOf(dCH);
			
			if(ch > m_nCurView){
				showPB_BtnAudioUI(m_nCurView, imageViewIdx);
			}
		}
	}	
	
	/**更換畫面數量時，會reset音訊相關內容 */
	public void showPB_BtnAudioUI(final int currentChWithOffset, int nPos){
		final int currPos;
		// An nPos of -1 selects the currently chosen window.
		if(nPos ==-1)	currPos = currImageViewIdx;
		else		currPos = nPos;
		// Views are changed on the UI thread so that this method may be called from other threads.
		// Positions outside 1..16 change no button, but the audio images are still reset.
		runOnUiThread(new  Runnable() {
			public void run() {
					switch (currPos) {
					case 1:
						pb_btnAudio1.setVisibility(View.VISIBLE);
						pb_btnAudio1.setImageResource(R.drawable.pb_audio_off);
						break;
					case 2:
						pb_btnAudio2.setVisibility(View.VISIBLE);
						pb_btnAudio2.setImageResource(R.drawable.pb_audio_off);
						break;
					case 3:
						pb_btnAudio3.setVisibility(View.VISIBLE);
						pb_btnAudio3.setImageResource(R.drawable.pb_audio_off);
						break;
					case 4:
						pb_btnAudio4.setVisibility(View.VISIBLE);
						pb_btnAudio4.setImageResource(R.drawable.pb_audio_off);
						break;
					case 5:
						pb_btnAudio5.setVisibility(View.VISIBLE);
						pb_btnAudio5.setImageResource(R.drawable.pb_audio_off);
						break;
					case 6:
						pb_btnAudio6.setVisibility(View.VISIBLE);
						pb_btnAudio6.setImageResource(R.drawable.pb_audio_off);
						break;
					case 7:
						pb_btnAudio7.setVisibility(View.VISIBLE);
						pb_btnAudio7.setImageResource(R.drawable.pb_audio_off);
						break;
					case 8:
						pb_btnAudio8.setVisibility(View.VISIBLE);
						pb_btnAudio8.setImageResource(R.drawable.pb_audio_off);
						break;
					case 9:
						pb_btnAudio9.setVisibility(View.VISIBLE);
						pb_btnAudio9.setImageResource(R.drawable.pb_audio_off);
						break;
					case 10:
						pb_btnAudio10.setVisibility(View.VISIBLE);
						pb_btnAudio10.setImageResource(R.drawable.pb_audio_off);
						break;
					case 11:
						pb_btnAudio11.setVisibility(View.VISIBLE);
						pb_btnAudio11.setImageResource(R.drawable.pb_audio_off);
						break;
					case 12:
						pb_btnAudio12.setVisibility(View.VISIBLE);
						pb_btnAudio12.setImageResource(R.drawable.pb_audio_off);
						break;
					case 13:
						pb_btnAudio13.setVisibility(View.VISIBLE);
						pb_btnAudio13.setImageResource(R.drawable.pb_audio_off);
						break;
					case 14:
						pb_btnAudio14.setVisibility(View.VISIBLE);
						pb_btnAudio14.setImageResource(R.drawable.pb_audio_off);
						break;
					case 15:
						pb_btnAudio15.setVisibility(View.VISIBLE);
						pb_btnAudio15.setImageResource(R.drawable.pb_audio_off);
						break;
					case 16:
						pb_btnAudio16.setVisibility(View.VISIBLE);
						pb_btnAudio16.setImageResource(R.drawable.pb_audio_off);
						break;					
					}				
				reSetAudioImage();				
			}
		});		 
	}
	
	/**回放影像的聲音按鈕的大小 */
	public void setPB_BtnAudioSize(int width, int height){
		int size = 50;
		
		// The button edge is a fraction of the width that depends on currFlipScreenNum. For
		// example, width 1000 with a value of 3 gives 200. Any other value keeps 50.
		if(currFlipScreenNum == 1)
			size = width/8;
		else if(currFlipScreenNum == 2)
			size = width/6;
		else if(currFlipScreenNum == 3)
			size = width/5;
		else if(currFlipScreenNum == 4)
			size = width/4;	
			
		pb_btnAudio1.getLayoutParams().width = size;
		pb_btnAudio1.getLayoutParams().height = size;
		pb_btnAudio2.getLayoutParams().width = size;
		pb_btnAudio2.getLayoutParams().height = size;
		pb_btnAudio3.getLayoutParams().width = size;
		pb_btnAudio3.getLayoutParams().height = size;
		pb_btnAudio4.getLayoutParams().width = size;
		pb_btnAudio4.getLayoutParams().height = size;
		pb_btnAudio5.getLayoutParams().width = size;
		pb_btnAudio5.getLayoutParams().height = size;
		pb_btnAudio6.getLayoutParams().width = size;
		pb_btnAudio6.getLayoutParams().height = size;
		pb_btnAudio7.getLayoutParams().width = size;
		pb_btnAudio7.getLayoutParams().height = size;
		pb_btnAudio8.getLayoutParams().width = size;
		pb_btnAudio8.getLayoutParams().height = size;
		pb_btnAudio9.getLayoutParams().width = size;		
		pb_btnAudio9.getLayoutParams().height = size;
		pb_btnAudio10.getLayoutParams().width = size;
		pb_btnAudio10.getLayoutParams().height = size;
		pb_btnAudio11.getLayoutParams().width = size;
		pb_btnAudio11.getLayoutParams().height = size;
		pb_btnAudio12.getLayoutParams().width = size;
		pb_btnAudio12.getLayoutParams().height = size;
		pb_btnAudio13.getLayoutParams().width = size;
		pb_btnAudio13.getLayoutParams().height = size;
		pb_btnAudio14.getLayoutParams().width = size;
		pb_btnAudio14.getLayoutParams().height = size;
		pb_btnAudio15.getLayoutParams().width = size;
		pb_btnAudio15.getLayoutParams().height = size;
		pb_btnAudio16.getLayoutParams().width = size;
		pb_btnAudio16.getLayoutParams().height = size;
	}
	
	/**回放影像的聲音按鈕的功能 */
	public void setPB_BtnAudioListener(){
		pb_btnAudio1.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio2.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio3.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio4.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio5.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio6.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio7.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio8.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio9.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio10.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio11.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio12.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio13.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio14.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio15.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio16.setOnClickListener(pb_btnAudioListener);
	}
	
	
	/**停止所有通道聲音 */
	public void stopIPAudioPB(){
		try{
			// Empty slots are skipped. Any exception stops the loop silently.
			for(int i=0; i<m_DKRvideoThread.length; i++){
				if(m_DKRvideoThread[i] != null){
					m_DKRvideoThread[i].setAudio(false);
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**撥放通道內容 */
	public void playIPAudioPB(int currentChWithOffset){
		try{
			// An index outside 0..15 throws inside the try, so no audio is started.
			if(m_DKRvideoThread[currentChWithOffset] != null){
				m_DKRvideoThread[currentChWithOffset].setAudio(true);
			}
		}catch(Exception e){
			
		}
	}





    class DialogOnClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    }








    /**
     * 重新设定PlayBack Button Audio 圖標
     */
    public void reSetAudioImage() {
        int imageViewIdx = -1;

        // In single view the button index comes from currImageViewIdx, but only when slot 1 holds
        // the selected channel.
        if(currFlipScreenNum == 1){
            if(selectAudioChPB ==  mChOfView1){
                imageViewIdx = currImageViewIdx;
            }
        }else {
            if (selectAudioChPB == mChOfView1) {
                imageViewIdx = 1;
            } else if (selectAudioChPB == mChOfView2) {
                imageViewIdx = 2;
            } else if (selectAudioChPB == mChOfView3) {
                imageViewIdx = 3;
            } else if (selectAudioChPB == mChOfView4) {
                imageViewIdx = 4;
            } else if (selectAudioChPB == mChOfView5) {
                imageViewIdx = 5;
            } else if (selectAudioChPB == mChOfView6) {
                imageViewIdx = 6;
            } else if (selectAudioChPB == mChOfView7) {
                imageViewIdx = 7;
            } else if (selectAudioChPB == mChOfView8) {
                imageViewIdx = 8;
            } else if (selectAudioChPB == mChOfView9) {
                imageViewIdx = 9;
            } else if (selectAudioChPB == mChOfView10) {
                imageViewIdx = 10;
            } else if (selectAudioChPB == mChOfView11) {
                imageViewIdx = 11;
            } else if (selectAudioChPB == mChOfView12) {
                imageViewIdx = 12;
            } else if (selectAudioChPB == mChOfView13) {
                imageViewIdx = 13;
            } else if (selectAudioChPB == mChOfView14) {
                imageViewIdx = 14;
            } else if (selectAudioChPB == mChOfView15) {
                imageViewIdx = 15;
            } else if (selectAudioChPB == mChOfView16) {
                imageViewIdx = 16;
            }
        }

        // If no view matched, the index stays -1, so no icon changes and no audio is played.
        switch (imageViewIdx) {
            case 1:
                pb_btnAudio1.setImageResource(R.drawable.pb_audio_on);
                break;
            case 2:
                pb_btnAudio2.setImageResource(R.drawable.pb_audio_on);
                break;
            case 3:
                pb_btnAudio3.setImageResource(R.drawable.pb_audio_on);
                break;
            case 4:
                pb_btnAudio4.setImageResource(R.drawable.pb_audio_on);
                break;
            case 5:
                pb_btnAudio5.setImageResource(R.drawable.pb_audio_on);
                break;
            case 6:
                pb_btnAudio6.setImageResource(R.drawable.pb_audio_on);
                break;
            case 7:
                pb_btnAudio7.setImageResource(R.drawable.pb_audio_on);
                break;
            case 8:
                pb_btnAudio8.setImageResource(R.drawable.pb_audio_on);
                break;
            case 9:
                pb_btnAudio9.setImageResource(R.drawable.pb_audio_on);
                break;
            case 10:
                pb_btnAudio10.setImageResource(R.drawable.pb_audio_on);
                break;
            case 11:
                pb_btnAudio11.setImageResource(R.drawable.pb_audio_on);
                break;
            case 12:
                pb_btnAudio12.setImageResource(R.drawable.pb_audio_on);
                break;
            case 13:
                pb_btnAudio13.setImageResource(R.drawable.pb_audio_on);
                break;
            case 14:
                pb_btnAudio14.setImageResource(R.drawable.pb_audio_on);
                break;
            case 15:
                pb_btnAudio15.setImageResource(R.drawable.pb_audio_on);
                break;
            case 16:
                pb_btnAudio16.setImageResource(R.drawable.pb_audio_on);
                break;

            default:
                break;
        }





            // Audio is replayed only for plain playback, and only while it is both open and
            // playing.
            if (!bIsP2P && !isLiveVideo && !isPushVideo() && !isRunRelay) {
                if (isPlayAudioPB && isOpenAudioPB) {
                    if(imageViewIdx > 0) {
                        if(currFlipScreenNum == 1) {
                            // Single view always plays stream 0, whatever currImageViewIdx is.
                            playIPAudioPB(0);
                        }else{
                            // The view index is 1-based and the stream index 0-based, so a channel
                            // in view 3 plays stream 2.
                            playIPAudioPB(imageViewIdx - 1);
                        }
                    }
                }

            }

    }

    public void setPB_BtnAudioImage(int id, int channel) {

        // Every icon is cleared first, so at most one button is "on" when this returns.
        pb_btnAudio1.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio2.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio3.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio4.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio5.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio6.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio7.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio8.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio9.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio10.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio11.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio12.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio13.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio14.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio15.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio16.setImageResource(R.drawable.pb_audio_off);

        if(currFlipScreenNum == 1){
            // In single view the passed channel is ignored and the channel of slot 1 is used.
            channel = mChOfView1;
        }

        if (isOpenAudioPB) {
            // Tapping the already selected channel closes audio. The early return leaves all icons
            // off and skips setting the flags to true.
            if (channel == selectAudioChPB) {
                isOpenAudioPB = false;
                isPlayAudioPB = false;
                // This method never sets selectAudioChPB to anything except -2.
                selectAudioChPB = -2;
                return;
            } else {
                // When switching channels, the id comes from the channel's slot. If no slot
                // matches, the id passed in is kept.
                if(currFlipScreenNum != 1){
                    if (channel == mChOfView1) {
                        id = 1;
                    } else if (channel == mChOfView2) {
                        id = 2;
                    } else if (channel == mChOfView3) {
                        id = 3;
                    } else if (channel == mChOfView4) {
                        id = 4;
                    } else if (channel == mChOfView5) {
                        id = 5;
                    } else if (channel == mChOfView6) {
                        id = 6;
                    } else if (channel == mChOfView7) {
                        id = 7;
                    } else if (channel == mChOfView8) {
                        id = 8;
                    } else if (channel == mChOfView9) {
                        id = 9;
                    } else if (channel == mChOfView10) {
                        id = 10;
                    } else if (channel == mChOfView11) {
                        id = 11;
                    } else if (channel == mChOfView12) {
                        id = 12;
                    } else if (channel == mChOfView13) {
                        id = 13;
                    } else if (channel == mChOfView14) {
                        id = 14;
                    } else if (channel == mChOfView15) {
                        id = 15;
                    } else if (channel == mChOfView16) {
                        id = 16;
                    }
                }
            }
        }

        // An id outside 1..16 lights no icon, but the flags below are still set to open.
        switch (id) {
            case 1:
                pb_btnAudio1.setImageResource(R.drawable.pb_audio_on);
                break;
            case 2:
                pb_btnAudio2.setImageResource(R.drawable.pb_audio_on);
                break;
            case 3:
                pb_btnAudio3.setImageResource(R.drawable.pb_audio_on);
                break;
            case 4:
                pb_btnAudio4.setImageResource(R.drawable.pb_audio_on);
                break;
            case 5:
                pb_btnAudio5.setImageResource(R.drawable.pb_audio_on);
                break;
            case 6:
                pb_btnAudio6.setImageResource(R.drawable.pb_audio_on);
                break;
            case 7:
                pb_btnAudio7.setImageResource(R.drawable.pb_audio_on);
                break;
            case 8:
                pb_btnAudio8.setImageResource(R.drawable.pb_audio_on);
                break;
            case 9:
                pb_btnAudio9.setImageResource(R.drawable.pb_audio_on);
                break;
            case 10:
                pb_btnAudio10.setImageResource(R.drawable.pb_audio_on);
                break;
            case 11:
                pb_btnAudio11.setImageResource(R.drawable.pb_audio_on);
                break;
            case 12:
                pb_btnAudio12.setImageResource(R.drawable.pb_audio_on);
                break;
            case 13:
                pb_btnAudio13.setImageResource(R.drawable.pb_audio_on);
                break;
            case 14:
                pb_btnAudio14.setImageResource(R.drawable.pb_audio_on);
                break;
            case 15:
                pb_btnAudio15.setImageResource(R.drawable.pb_audio_on);
                break;
            case 16:
                pb_btnAudio16.setImageResource(R.drawable.pb_audio_on);
                break;

            default:
                break;
        }
        isOpenAudioPB = true;
        isPlayAudioPB = true;
    }

    /**
     * Only in playback does this toggle the audio buttons. Live and push video leave the state
     * unchanged.
     */
    private void setIsShowPB_BtnAudio(){
        if(!isLiveVideo && !isPushVideo()){
            isShowPB_BtnAudio = !isShowPB_BtnAudio;

            if(isShowPB_BtnAudio) {

                // Unlisted channel types fall back to 1 button. The default "401" gives code 4, so
                // setBtnAudioPB(401, 4) is called.
                int code = 1;

                //16-Ch
                if (m_strChannelType.equals(SIMAGE16) || m_strChannelType.equals(SIMAGE161)) {
                    code = 16;
                }
                //9-Ch
                else if (m_strChannelType.equals(SIMAGE91) || m_strChannelType.equals(SIMAGE92) || m_strChannelType.equals(SIMAGE93) || m_strChannelType.equals(SIMAGE94)) {
                    code = 9;
                }
                //4-Ch
                else if (m_strChannelType.equals(SIMAGE401) || m_strChannelType.equals(SIMAGE402) ||
                        m_strChannelType.equals(SIMAGE403) || m_strChannelType.equals(SIMAGE404) ||
                        m_strChannelType.equals(SIMAGE405) || m_strChannelType.equals(SIMAGE406) ||
                        m_strChannelType.equals(SIMAGE407) || m_strChannelType.equals(SIMAGE408) ||
                        m_strChannelType.equals(SIMAGE409)) {
                    code = 4;
                }

                // Integer.valueOf throws NumberFormatException if m_strChannelType is not numeric.
                // That exception is not caught here.
                setBtnAudioPB(Integer.valueOf(m_strChannelType), code);
            }else{
                setPB_BtnAudioVisibility(View.GONE);
            }

        }
    }
    void setPostDelayed() {
        try{
            //Playback
            if(!isLiveVideo && !isPushVideo()){
                // Each call posts its own samRun 500 ms later, so two taps within that time queue
                // two runs. If posting throws, clickCount has still been incremented.
                clickCount++;
                clickHandler.postDelayed(samRun, 500);
            }
        }catch(Exception e){

        }


    }
    public void setSlideToLR(boolean isSlideToLR){
        this.isSlideToLR = isSlideToLR;
    }

    class ListScroll implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState){
            if(listviewAudio.getLastVisiblePosition() < listviewAudio.getCount()-1){
                Log.d("TAa", "到了最底部～～～～" + scrollState);
            }

        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount){
            // ListView reuses row views while scrolling, so the highlight is reapplied on every
            // scroll to match selectAudioPosition. Each row has its own try, so one failure does
            // not stop the others.
            for(int i=0;i<audioCHAry.length;i++){
                try{
                    if (selectAudioPosition == i){
                        View v = getViewByPosition(i, listviewAudio);
                        v.setBackgroundColor(getResources().getColor(R.color.white));
                    }else {
                        View v = getViewByPosition(i, listviewAudio);
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }catch (Exception e){

                }
            }

        }
    }
}
