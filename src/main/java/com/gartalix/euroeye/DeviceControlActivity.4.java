package com.gartalix.euroeye;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceControlActivity extends Activity {
    ConstraintLayout clControl;
    ConstraintLayout clControlPB;
    ImageButton ibDLH_Q, ibDPTZ, ibDControl, ibDPB, ibDAudio;
    ImageButton ibChangeQ_Push, ibShDownPush;
    ImageButton ibwindowPB, ibChangeQ_PB;
    ImageButton ibtnAction, ibSnapshot;
    TextView tvDName;
    SeekBar seekBar;
    Display display;
    ArrayList<HashMap<String, String>> aryPBDate;
    private String playBack_StartTime, playBack_EndTime, currPlayTime, btnStatus;
    String pushCH, timezone, pushTime, eventTime;
    String isPush, reason;

    String m_strChannelType = "401";
    String m_strChannelTypeLive;
    int m_channelAmt = 36;
    int prevMultiChannelType = 401;
    int prevMultiChannelTypeLive;
    int mScreenWidth;

    public String dName = "", dType = "", dIP = "", dPort = "", dAcc = "", dPwd = "", dCH = "";

    int videoLayputHeight = 0;
    private boolean HWDecoder = false, bIsP2P;
    boolean isLiveVideo, isMainStream, isHQ, isMainStream_PB, isMainStream_Push;
    boolean ischangeData, isDownload_Push, isRunRelay, isOpenAudio, isDisconnectedP2P, isOpenAudioPB, isPlayAudio, isShowPB_BtnAudio, isPlayAudioPB;
    int selectAudioCh, selectAudioChPB;
    String m_currAudioCHType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 returns a newly chosen device. Without data, only the push download button
        // is hidden.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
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
                m_strChannelType = "401";
                m_channelAmt = 36;
                prevMultiChannelType = 401;
                try {
                    isMainStream = false;
                    ibDLH_Q.setImageResource(R.drawable.b_dl_q);
                } catch (Exception ex) {
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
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
                case 91:
                case 160:
                case 401: {
                    m_strChannelType = "1";
                }
                break;
                case 92: {
                    m_strChannelType = "10";
                }
                break;
                case 93: {
                    m_strChannelType = "19";
                }
                break;
                case 94: {
                    m_strChannelType = "28";
                }
                break;
                case 161:
                case 405: {
                    m_strChannelType = "17";
                }
                break;
                case 402: {
                    m_strChannelType = "5";
                }
                break;
                case 403: {
                    m_strChannelType = "9";
                }
                break;
                case 404: {
                    m_strChannelType = "13";
                }
                break;
                case 406: {
                    m_strChannelType = "21";
                }
                break;
                case 407: {
                    m_strChannelType = "25";
                }
                break;
                case 408: {
                    m_strChannelType = "29";
                }
                break;
                case 409: {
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
                m_strChannelType = "401";
                m_channelAmt = 36;
                prevMultiChannelType = 401;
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
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && (defaultDisplay.getWidth() > 485 && defaultDisplay.getHeight() > 485)) {
            HWDecoder = true;
        }
        tvDName.setText(dName);
        mScreenWidth = getWidth(display);

        // 計算layout高度
        videoLayputHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // The video area takes 57% of the display height. For example, 1920 × 0.57 = 1094.4, which
        // truncates to 1094.
        videoLayputHeight = (int) (videoLayputHeight * (57.0 / 100.0));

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

}
