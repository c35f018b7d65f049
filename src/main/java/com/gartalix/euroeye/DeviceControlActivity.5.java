package com.gartalix.euroeye;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import androidx.core.app.ActivityCompat;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.SettingsInfo;

/*
 * Device control screen. Wires the click listeners of the control buttons (high/low quality,
 * device list, snapshot, audio, window layout, playback, save and settings) and holds the
 * state fields those listeners read and write.
 */

public class DeviceControlActivity extends Activity {
    int mChOfView1 = -1;
    /**
     * Kept as a string but always parsed with Integer.valueOf, so it must hold a decimal code.
     * prevMultiChannelType stores the last code the window button picked.
     */
    String m_strChannelType = "401";
    int prevMultiChannelType = 401;

    ImageButton ibDLH_Q; // 4. 切換高低畫質
    ImageButton ibDList; // 5. 列表
    ImageButton ibSnapshot; // 6. 拍照
    ImageButton ibDControl; // 7. 串口控制
    ImageButton ibDPTZ; // 8. PTZ
    ImageButton ibDAudio; // 9. 音頻
    ImageButton ibWindow; // 10. 左右滑動畫面
    ImageButton ibDPB; // 11. 搜尋影像
    ImageButton ibDsave; // 12. 儲存
    ImageButton ibDSetting; // 13. 設定
    ImageButton ibDDF; // 20.

    // -----------------------------------Parameter of
    // Device---------------------------------//
    public String dName = "";
    public String dType = "";
    public String dIP = "";
    public String dPort = "";
    public String dAcc = "";
    public String dPwd = "";
    public String dCH = "";
    int videoLayputHeight = 0;
    // -----------------------------------------------------------------------------------//

    private GetVideoThread m_videoThread1 = null; // Channel 1 Video Thread
    private boolean bIsP2P;
    boolean isMainStream;
    boolean isHQ;

    boolean isRunRelay;

    boolean isSingleWindow;
    // --------------Audio--------------------------------------------//
    boolean isOpenAudio;
    int selectAudioCh;
    SettingsInfo settingsInfo;
    String m_currAudioCHType;
    boolean isPlayAudio;
    boolean isDisconnectedP2P;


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
                startActivityForResult(intent, 1000);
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
                            if (Integer.valueOf(m_strChannelType) >= 91) {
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
                        if (Integer.valueOf(m_strChannelType) >= 91) {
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
                    if (videoLayputHeight > 0) {
                        // Each click moves to the next layout code in a cycle: 91–94 become 160,
                        // 160–161 become 401, 401–409 become 91. Any other code, such as a single
                        // channel 1–36, goes back to the last code stored in prevMultiChannelType.
                        // For example, 92 gives "160", the next click gives "401", then "91".
                        switch (Integer.valueOf(m_strChannelType)) {
                            case 91:
                            case 92:
                            case 93:
                            case 94:
                                m_strChannelType = "160";
                                prevMultiChannelType = 160;
                                break;
                            case 160:
                            case 161:
                                m_strChannelType = "401";
                                prevMultiChannelType = 401;
                                break;
                            case 401:
                            case 402:
                            case 403:
                            case 404:
                            case 405:
                            case 406:
                            case 407:
                            case 408:
                            case 409:
                                m_strChannelType = "91";
                                prevMultiChannelType = 91;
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
                startActivityForResult(intent, 1001);// Open PlayBackQueryActivity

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
}// END Class
