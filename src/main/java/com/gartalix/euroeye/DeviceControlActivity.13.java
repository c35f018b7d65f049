package com.gartalix.euroeye;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.SettingsInfo;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlActivity extends Activity
{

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

    RelativeLayout layoutImageView1;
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

    RelativeLayout layoutRowViews1;
    RelativeLayout layoutRowViews2;
    RelativeLayout layoutRowViews3;
    RelativeLayout layoutRowViews4;

    ImageButton ibSnapshot;
    SettingsInfo			settingsInfo1;

    private Timer			m_videoTimer1		= null;

    private TimerTask mAutoReconnectTask= null; // 自動重連 Timer
    private Timer mAutoReconnectTimer   = null;

    /**
     * Channel-type code parsed as an int for GetVideoThread. It also picks the window count for
     * P2P playback.
     */
    String					m_strChannelType	= "401";
    public String 			dType="";
    public String 			dIP="";
    public String 			dPort="";
    public String 			dAcc="";
    public String 			dPwd="";
    private GetVideoThread	m_videoThread1		= null;
    /**
     * One slot per possible window, for 16 in all.
     */
    private GetDKPlayBackThread [] m_DKRvideoThread = new GetDKPlayBackThread[16];
    boolean isLiveVideo;
    private String playBack_StartTime;

    private String playBack_EndTime;
    private String recordType;
    private String playType;
    private boolean bIsP2P;
    private String isAudio;
    private String currPlayTime;

    /**
     * Gates the automatic reconnect timer in playVideo1; the timer task resets it to false.
     */
    boolean isRunRelay 					= false;
    private Handler Msg01Handler;
    private Handler Msg01HandlerPB;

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
                                account = "admin";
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
                            if (m_strChannelType.equals("160"))
                                windowCount = 16;
                            else if (m_strChannelType.equals("91") || m_strChannelType.equals("92"))
                                windowCount = 9;
                            else if (m_strChannelType.equals("401") || m_strChannelType.equals("402") || m_strChannelType.equals("403") || m_strChannelType.equals("404"))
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

}
