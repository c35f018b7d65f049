package com.gartalix.euroeye;

import android.app.Activity;
import android.os.Handler;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.SettingsInfo;
import java.util.Timer;

/**
 * Keeps per-slot state for up to 16 video panes. Each slot has its own live Timer, live task and
 * playback thread, and all share the device connection fields below.
 */
public class DeviceControlActivity extends Activity {

    /**
     * One Timer per live slot from 1 to 16. A non-null Timer also stops a new live task from being
     * built for that slot.
     */
    private Timer m_videoTimer1 = null;				// 影像定時器1
    private Timer m_videoTimer2 = null;				// 影像定時器2
    private Timer m_videoTimer3 = null;				// 影像定時器3
    private Timer m_videoTimer4 = null;				// 影像定時器4
    private Timer m_videoTimer5 = null;				// 影像定時器5
    private Timer m_videoTimer6 = null;				// 影像定時器6
    private Timer m_videoTimer7 = null;				// 影像定時器7
    private Timer m_videoTimer8 = null;				// 影像定時器8
    private Timer m_videoTimer9 = null;				// 影像定時器9
    private Timer m_videoTimer10 = null;				// 影像定時器10
    private Timer m_videoTimer11 = null;				// 影像定時器11
    private Timer m_videoTimer12 = null;				// 影像定時器12
    private Timer m_videoTimer13 = null;				// 影像定時器13
    private Timer m_videoTimer14 = null;				// 影像定時器14
    private Timer m_videoTimer15 = null;				// 影像定時器15
    private Timer m_videoTimer16 = null;				// 影像定時器16

    /**
     * Must parse as an integer whenever playback is asked for. Only 13 starts playback threads in
     * playVideo16.
     */
    public  String  dType = "";							//设备类型
    public  String  dIP = "";							//IP
    public  String  dPort = "";							//端口
    /**
     * For playback, null or "" is sent as "admin".
     */
    public  String  dAcc = "";							//用户名
    /**
     * For playback, null is sent as "".
     */
    public  String  dPwd = "";							//密码

    /**
     * One live task per slot. It is built only while both it and the same slot's Timer are null.
     */
    private GetVideoThread m_videoThread1 = null;	    // 影像取得(1)處理緒
    private GetVideoThread m_videoThread2 = null;	    // 影像取得(2)處理緒
    private GetVideoThread m_videoThread3 = null;	    // 影像取得(3)處理緒
    private GetVideoThread m_videoThread4 = null;	    // 影像取得(4)處理緒
    private GetVideoThread m_videoThread5 = null;	    // 影像取得(5)處理緒
    private GetVideoThread m_videoThread6 = null;	    // 影像取得(6)處理緒
    private GetVideoThread m_videoThread7 = null;	    // 影像取得(7)處理緒
    private GetVideoThread m_videoThread8 = null;	    // 影像取得(8)處理緒
    private GetVideoThread m_videoThread9 = null;	    // 影像取得(9)處理緒
    private GetVideoThread m_videoThread10 = null;	    // 影像取得(10)處理緒
    private GetVideoThread m_videoThread11 = null;	    // 影像取得(11)處理緒
    private GetVideoThread m_videoThread12 = null;	    // 影像取得(12)處理緒
    private GetVideoThread m_videoThread13 = null;	    // 影像取得(13)處理緒
    private GetVideoThread m_videoThread14 = null;	    // 影像取得(14)處理緒
    private GetVideoThread m_videoThread15 = null;	    // 影像取得(15)處理緒
    private GetVideoThread m_videoThread16 = null;	    // 影像取得(16)處理緒
    /**
     * Slot N is at index N-1, so slot 1 is index 0 and slot 16 is index 15. A non-null entry
     * blocks a new playback start for its slot.
     */
    private GetDKPlayBackThread[] m_DKRvideoThread = new GetDKPlayBackThread[16];	    // 回放處理緒(1-16)

    /**
     * True sends every slot down the live branch; false sends every slot down the playback branch.
     */
    boolean isLiveVideo;
    private String playBack_StartTime;
    private String playBack_EndTime;
    private String recordType;
    private String playType;
    /**
     * Only the exact string "Y" turns playback audio on; null makes the playback branch throw.
     */
    private String isAudio;
    /**
     * Empty means playback starts at playBack_StartTime; any other value is used as the start
     * point instead.
     */
    private String currPlayTime;
    /**
     * Live tasks get this handler.
     */
    private Handler Msg01Handler;
    /**
     * Playback threads get this handler, separate from the live one.
     */
    private Handler Msg01HandlerPB;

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
                                            this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                            this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                            this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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
                                    this.dAcc == null || this.dAcc.equals("") ? "admin" : this.dAcc,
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

}
