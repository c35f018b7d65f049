package com.gartalix.euroeye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gartalix.euroeye.util.Util;

/**
 * Control screen for one device: sixteen parallel sets of per-window views (scroll views, image,
 * surface, recording label, playback audio button), numbered 1 to 16 and grouped under four row
 * layouts.
 */
public class DeviceControlActivity extends Activity
{
    /**
     * Reassigned on every onCreate, so it refers to the most recently created instance.
     */
    public static Activity controlActivity;
    // constraintLayout
    ConstraintLayout constraintLayout,clControl, clControlPB, clTitle, clclVideoTitleTitle;
    private Handler clickHandler;

    ImageButton ibSnapshot, ibShDownPush, ibtnAction, ibBackPB, ibwindowPB, ibChangeQ_PB, ibChangeQ_Push, ibWindow,
    ibDPB,ibDLH_Q,ibDAudio,ibDPTZ,ibDControl,ibDList,ibDDF,ibDSetting,ibDsave;
    // Playback
    LinearLayout llVideoView , llControl, llPlayBack,llLine2;

    TextView tvDName, tvDCH, tvProcessStatus,tvTotalTime;

    ScrollView scrollView1,scrollView2,scrollView3,scrollView4,
            scrollView5,scrollView6,scrollView7,scrollView8,
            scrollView9,scrollView10,scrollView11,scrollView12,
            scrollView13,scrollView14,scrollView15,scrollView16;
    HorizontalScrollView hScrollView1,hScrollView2,hScrollView3,hScrollView4,
            hScrollView5,hScrollView6,hScrollView7,hScrollView8,
            hScrollView9,hScrollView10,hScrollView11,hScrollView12,
            hScrollView13,hScrollView14,hScrollView15,hScrollView16;
    ImageView ivWindow1,ivWindow2,ivWindow3,ivWindow4,
            ivWindow5,ivWindow6,ivWindow7,ivWindow8,
            ivWindow9,ivWindow10,ivWindow11,ivWindow12,
            ivWindow13,ivWindow14,ivWindow15,ivWindow16;
    RelativeLayout layoutRowViews1,layoutRowViews2,layoutRowViews3,layoutRowViews4,
            layoutImageView1,layoutImageView2,layoutImageView3,layoutImageView4,
            layoutImageView5,layoutImageView6,layoutImageView7,layoutImageView8,
            layoutImageView9,layoutImageView10,layoutImageView11,layoutImageView12,
            layoutImageView13,layoutImageView14,layoutImageView15,layoutImageView16;
    TextView tvRec1,tvRec2,tvRec3,tvRec4,
            tvRec5,tvRec6,tvRec7,tvRec8,
            tvRec9,tvRec10,tvRec11,tvRec12,
            tvRec13,tvRec14,tvRec15,tvRec16;
    ImageButton pb_btnAudio1,pb_btnAudio2,pb_btnAudio3,pb_btnAudio4,
            pb_btnAudio5,pb_btnAudio6,pb_btnAudio7,pb_btnAudio8,
            pb_btnAudio9,pb_btnAudio10,pb_btnAudio11,pb_btnAudio12,
            pb_btnAudio13,pb_btnAudio14,pb_btnAudio15,pb_btnAudio16;

    private SurfaceView mSurfaceView1 = null;
    SeekBar seekBar;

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
        clclVideoTitleTitle = findViewById(R.id.clVideoTitle);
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
            videoLayputHeight = llVideoView.getHeight();
            PBControlLayputH = clControlPB.getHeight();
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
        Util.CurrentActivityType = "CONTROL";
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

}
