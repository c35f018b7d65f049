package com.gartalix.euroeye;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.MediaDecoder;
import com.gartalix.euroeye.util.Util;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlActivity extends Activity {

    /**
     * Static, so the selected view index is shared by all instances and kept while the process
     * lives.
     */
    static int currImageViewIdx = 1;// 當前選中的 View 索引

    //全螢幕對應view id
    int mChOfView1 = -1, mChOfView2 = -1, mChOfView3 = -1, mChOfView4 = -1,
            mChOfView5 = -1, mChOfView6 = -1, mChOfView7 = -1, mChOfView8 = -1,
            mChOfView9 = -1, mChOfView10 = -1, mChOfView11 = -1,
            mChOfView12 = -1, mChOfView13 = -1, mChOfView14 = -1,
            mChOfView15 = -1, mChOfView16 = -1;

    private Timer m_videoTimer1 = null;
    private TimerTask mAutoReconnectTask = null;
    private Timer mAutoReconnectTimer = null;

    //播放對應分隔畫面
    String m_strChannelType = "401";//現在播放的解析度
    private int currFilpScreenNum = 3;// 當前播放的分隔畫面

    private SurfaceView currmSurfaceView = null;
    private boolean HWDecoder = false;
    boolean isSetBitmap =true;

    private GetVideoThread m_videoThread1 = null;

    final int REQUSET = 1000;
    final int REQUSET_QUER = 1001;

    TextView tvProcessStatus;

    //plSeek
    SeekBar seekBar = null;

    //直播畫面
    boolean isLiveVideo = true;
    String m_strChannelTypeLive = "401";//現在播放的解析度
    int prevMultiChannelTypeLive = 401;

    //回放時間
    String steatDatePB = "";
    String endDatePB = "";

    //播放開始時間
    private String playBack_StartTime = "";
    //播放結束時間
    private String playBack_EndTime = "";

    //錄像類型
    private String recordType = "";
    //播放類型
    private String playType = "Start";

    //是否為P2P連結
    private boolean bIsP2P = false;

    //播放設備uid
    private String sUID = "";


    //是開啟影像音訊
    private String isAudio = "N";

    //設備時區
    private String TZ = ""; //+00:00

    private String ID = "";

    //目前播放時間點
    private String currPlayTime = "";

    private MediaDecoder mDecoder = null;

    //btn狀態
    private String btnStatus = "P";

    ImageButton ibtnAction;
    ImageButton ibShDownPush;

    //判断是否触碰设备
    private boolean isTouchSeekBar = false;
    boolean isSetcurrPlayTime = true;

    int PBControlLayputH = 0;//playBackControlLayout原始高

    boolean isMainStream = false;// 預設不是主畫面
    ImageButton ibChangeQ_PB ;
    ImageButton ibDLH_Q ;

    boolean isMainStream_PB = false;// 預設不是主畫面
    String isPush = "N";

    /*    new push  */
    String reason = "";
    String pushCH = "0";
    /**
     * While true, playback status text updates are suppressed and a relay switch resets the
     * download progress to 0.
     */
    boolean isDownload_Push = false;//控制下載

    //下載進度條
    ProgressDialog progressDialog = null;
    final int iProgressMax = 100;

    boolean ischangeData = false;
    String pushTime = "";
    String eventTime = "";
    String timezone = "+00:00";

    /*   new P2P   */
    boolean isHQ = false;//RELAY HQ
    boolean isRunRelay = false;//是否是中繼模式
    boolean isSingleWindow = false;

    //啟動影像音訊
    boolean isOpenAudio = false;
    int selectAudioCh = -1;
    int selectAudioPosition = -1;

    //(中繼音訊) 偏移計算
    int offsetCH = 0;

    //當前啟動的音訊畫面 (400,401,402...)
    String m_currAudioCHType = "";
    private GetVideoThread currAudioThreadRelay = null;//即時影像
    private Timer m_AudioTimer = null;

    //啟動影像音訊
    boolean isPlayAudio = false;
    boolean isDisconnectedP2P = false;//強制斷線


    boolean isHQ_PB = false;//PB
    boolean isHQ_Push = false;//Push
    boolean isMainStream_Push = false;

    ImageButton ibChangeQ_Push;

    /*  PB 音訊*/
    ImageButton pb_btnAudio1;
    ImageButton pb_btnAudio2;
    ImageButton pb_btnAudio3;
    ImageButton pb_btnAudio4;
    ImageButton pb_btnAudio5;
    ImageButton pb_btnAudio6;
    ImageButton pb_btnAudio7;
    ImageButton pb_btnAudio8;
    ImageButton pb_btnAudio9;
    ImageButton pb_btnAudio10;
    ImageButton pb_btnAudio11;
    ImageButton pb_btnAudio12;
    ImageButton pb_btnAudio13;
    ImageButton pb_btnAudio14;
    ImageButton pb_btnAudio15;
    ImageButton pb_btnAudio16;

    boolean isOpenAudioPB = false;
    /**
     * -2 means no PB audio selection. It is kept apart from -1, which marks a view with no
     * channel.
     */
    int selectAudioChPB = -2;
    boolean isShowPB_BtnAudio = true;


    private int clickCount = 0;
    boolean isPlayAudioPB = false;


    //手指左右滑動 關閉顯示音訊
    boolean isSlideToLR = false;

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
                            case 91:
                                if (isLiveVideo) {
                                    setAudioIcon(1, 9);//IP cam 1 ~36ch
                                    initShowView(1, 9);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "511", true);
                                break;
                            case 92:
                                if (isLiveVideo) {
                                    setAudioIcon(10, 18);//IP cam 1 ~36ch
                                    initShowView(10, 18);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "261632", true);
                                break;
                            case 93:
                                if (isLiveVideo) {
                                    setAudioIcon(19, 27);//IP cam 1 ~36ch
                                    initShowView(19, 27);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "133955584", true);
                                break;
                            case 94:
                                if (isLiveVideo) {
                                    setAudioIcon(28, 36);//IP cam 1 ~36ch
                                    initShowView(28, 36);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "68585259008", true);
                                break;
                            case 160:
                                if (isLiveVideo) {
                                    setAudioIcon(1, 16);//IP cam 1 ~36ch
                                    initShowView(1, 16);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "65535", true);
                                break;
                            case 161:
                                if (isLiveVideo) {
                                    setAudioIcon(17, 32);//IP cam 1 ~36ch
                                    initShowView(17, 32);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "4294901760", true);
                                break;

                            case 401:
                                if (isLiveVideo) {
                                    setAudioIcon(1, 4);//IP cam 1 ~36ch
                                    initShowView(1, 4);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "15", true);
                                break;
                            case 402:
                                if (isLiveVideo) {
                                    setAudioIcon(5, 8);//IP cam 1 ~36ch
                                    initShowView(5, 8);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "240", true);
                                break;
                            case 403:
                                if (isLiveVideo) {
                                    setAudioIcon(9, 12);//IP cam 1 ~36ch
                                    initShowView(9, 12);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "3840", true);
                                break;
                            case 404:
                                if (isLiveVideo) {
                                    setAudioIcon(13, 16);//IP cam 1 ~36ch
                                    initShowView(13, 16);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "61440", true);
                                break;
                            case 405:
                                if (isLiveVideo) {
                                    setAudioIcon(17, 20);//IP cam 1 ~36ch
                                    initShowView(17, 20);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "983040", true);
                                break;
                            case 406:
                                if (isLiveVideo) {
                                    setAudioIcon(21, 24);//IP cam 1 ~36ch
                                    initShowView(21, 24);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "15728640", true);
                                break;
                            case 407:
                                if (isLiveVideo) {

                                    setAudioIcon(25, 28);//IP cam 1 ~36ch
                                    initShowView(25, 28);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "251658240", true);
                                break;
                            case 408:
                                if (isLiveVideo) {
                                    setAudioIcon(29, 32);//IP cam 1 ~36ch
                                    initShowView(29, 32);
                                } else
                                    playVideoDK_P2P(currImageViewIdx, "4026531840", true);
                                break;
                            case 409:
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
                    // msg.obj must be an Integer channel number. Cases 100 and 101 differ only in
                    // toast length.
                    String str01IdxMsgEn = "CH"
                            + ((Integer) msg.obj).intValue()
                            + getResources().getString(R.string.snapshot_saved_succeed);
                    Toast.makeText(DeviceControlActivity.this, str01IdxMsgEn, Toast.LENGTH_SHORT)
                            .show();

                    break;
                case 101:
                    String IdxMsgEn = "CH"
                            + ((Integer) msg.obj).intValue()
                            + getResources().getString(R.string.snapshot_saved_succeed);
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
                    seekBar.setProgress(100);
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
                if (currFilpScreenNum == 1) {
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
                // channel). playIPAudioPB takes the zero-based view index.
                if (isOpenAudioPB && isPlayAudioPB && selectAudioChPB >= 0) {

                    playIPAudioPB(index - 1);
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
            setlideToLR(false);
        }
    };

}
