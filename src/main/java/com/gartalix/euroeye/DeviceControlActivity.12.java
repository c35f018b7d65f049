package com.gartalix.euroeye;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.SettingsInfo;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlActivity extends Activity {
    SettingsInfo settingsInfo;
    SettingsInfo settingsInfo1;
    private Timer m_videoTimer1 = null;
	private Timer m_videoTimer2 = null;
	private Timer m_videoTimer5 = null;
	private Timer m_videoTimer6 = null;
    private TimerTask mAutoReconnectTask = null;
    private Timer mAutoReconnectTimer = null;
    /**
     * Device channel-type code. It picks the channel count in playVideo4 and playVideoDK_P2P, and
     * must parse as an integer.
     */
    String m_strChannelType ="401";
 // 設備資料
    public String dName = "";
    public String dType = "";
    public String dIP = "";
    public String dPort = "";
    public String dAcc = "";
    public String dPwd = "";
	
	// 影片轉換緒
	private GetVideoThread m_videoThread1 = null;
	private GetVideoThread m_videoThread2 = null;
	private GetVideoThread m_videoThread5 = null;
	private GetVideoThread m_videoThread6 = null;
	/**
	 * playVideo4 writes indices 0, 1, 4 and 5, one less than the slot numbers 1, 2, 5 and 6.
	 */
	private GetDKPlayBackThread[] m_DKRvideoThread = new GetDKPlayBackThread[16];

 // 標記即時影像or回放影像
    boolean isLiveVideo;   // true = 即時影像, false = 回放影像

    private String playBack_StartTime; // 回放影像開始時間
    private String playBack_EndTime;   // 回放影像結束時間
    private String recordType;
    private String playType;
    private boolean bIsP2P; //  true = P2P, false = IP
    private String isAudio; // 是否開啟音訊;
    private String currPlayTime; // 目前影像播放時間點

    boolean isDownload_Push = false;
    
    boolean isRunRelay = false; // true = 運作在背景, false = 運作在前景

    // 紀錄目前聲音撥放channel
    int selectAudioCh = 0;  // 聲道編號
    private GetVideoThread currAudioThreadRelay = null;
    private Timer m_AudioTimer = null;
	boolean isPlayAudio = false; // 是否撥放音訊
	boolean isDisconnectedP2P = false;
    /**
     * Msg01Handler receives GetVideoThread messages. Msg01HandlerPB receives GetDKPlayBackThread
     * messages.
     */
    private Handler Msg01Handler;
    private Handler Msg01HandlerPB;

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

                                       if(m_strChannelType.equals("160")){
                                           numberOfChane=16;
                                       }
                                       else if(m_strChannelType.equals("91")||m_strChannelType.equals("92")){
                                           numberOfChane=9;
                                       }
                                       else if(m_strChannelType.equals("401")||m_strChannelType.equals("402")||m_strChannelType.equals("403")||m_strChannelType.equals("404")){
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
                                           user = "admin";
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

                                        if(m_strChannelType.equals("160")){
                                            numberOfChane=16;
                                        }
                                        else if(m_strChannelType.equals("91")||m_strChannelType.equals("92")){
                                            numberOfChane=9;
                                        }
                                        else if(m_strChannelType.equals("401")||m_strChannelType.equals("402")||m_strChannelType.equals("403")||m_strChannelType.equals("404")){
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
                                            user = "admin";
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

                                        if(m_strChannelType.equals("160")){
                                            numberOfChane=16;
                                        }
                                        else if(m_strChannelType.equals("91")||m_strChannelType.equals("92")){
                                            numberOfChane=9;
                                        }
                                        else if(m_strChannelType.equals("401")||m_strChannelType.equals("402")||m_strChannelType.equals("403")||m_strChannelType.equals("404")){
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
                                            user = "admin";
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

                                        if(m_strChannelType.equals("160")){
                                            numberOfChane=16;
                                        }
                                        else if(m_strChannelType.equals("91")||m_strChannelType.equals("92")){
                                            numberOfChane=9;
                                        }
                                        else if(m_strChannelType.equals("401")||m_strChannelType.equals("402")||m_strChannelType.equals("403")||m_strChannelType.equals("404")){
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
                                            user = "admin";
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
           if(m_strChannelType.equals("160")||m_strChannelType.equals("161")){
               maximumNumber =16;
           }
           else if(m_strChannelType.equals("91")||m_strChannelType.equals("92")||m_strChannelType.equals("93")||m_strChannelType.equals("94")){
               maximumNumber =9;
           }
           else if(m_strChannelType.equals("401")||m_strChannelType.equals("402")||m_strChannelType.equals("403")||m_strChannelType.equals("404")||m_strChannelType.equals("405")||m_strChannelType.equals("406")||m_strChannelType.equals("407")||m_strChannelType.equals("408")||m_strChannelType.equals("409")){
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
            if(m_videoThread1 != null)
            {
                // The task is scheduled once after 100 ms each time this method runs.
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

}
