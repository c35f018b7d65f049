package com.gartalix.euroeye;

import android.app.Activity;
import com.gartalix.euroeye.util.SettingsInfo;

/**
 * Starts audio and video playback for a range of view indices. Which indices actually play depends
 * on the layout code in m_strChannelType and the range passed to initShowView.
 */
public class DeviceControlActivity extends Activity {

    /**
     * Channel shown at each of sixteen view positions. Each is -1 until set, and an unset one
     * reaches setShowChannel as the string "-1". The 4-view and 9-view layouts read only some of
     * these fields.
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

    /**
     * Layout code, parsed again on every loop pass. 1..36 plays one view; 401..409, 160/161 and
     * 91..94 each serve a fixed group of indices; any other number plays nothing. The default 401
     * lets only indices 1..4 play.
     */
    String m_strChannelType = "401";
    /**
     * Static, so every instance of this activity shares it. Only the single-view branch reads it.
     */
    static int currImageViewIdx = 1;
    /**
     * Name handed to the SettingsInfo built at the start of initShowView.
     */
    public String dName = "";

    // Settings
    SettingsInfo settingsInfo;
    /**
     * One slot per index 1..36. initShowView points each slot it reaches at the same settingsInfo
     * object, so the slots are aliases, not separate settings. A setShowChannel call through any
     * one of them is seen through all of them.
     */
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
                                case 401:
                                    settingsInfo1.setShowChannel(String.valueOf(mChOfView1));
                                    // ii is passed as the view index, so the loop index picks both
                                    // the case and the target view.
                                    playVideo4(settingsInfo1, ii);
                                    break;
                                // 16-view codes: 160 serves 1..16 and 161 serves 17..32. Indices
                                // 33..36 have no 16-view case.
                                case 160:
                                    settingsInfo1.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo16(settingsInfo1, ii);
                                    break;
                                // 9-view codes: 91 serves 1..9, 92 serves 10..18, 93 serves 19..27
                                // and 94 serves 28..36.
                                case 91:
                                    settingsInfo1.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo9(settingsInfo1, ii);
                                    break;
                            }
                            break;
                        case 2:
                            settingsInfo2 = settingsInfo;
                            switch (nViewNumber) {
                                case 401:
                                    settingsInfo2.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo2, ii);
                                    break;
                                case 160:
                                    settingsInfo2.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo16(settingsInfo2, ii);
                                    break;
                                case 91:
                                    settingsInfo2.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo2, ii);
                                    break;
                            }
                            break;
                        case 3:
                            settingsInfo3 = settingsInfo;
                            switch (nViewNumber) {
                                case 401:
                                    // In 4-view, the four positions of a group read mChOfView1, 2,
                                    // 5 and 6, not 1..4. Read as four rows of four, that is the
                                    // top-left two-by-two block.
                                    settingsInfo3.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo3, ii);
                                    break;
                                case 160:
                                    settingsInfo3.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo16(settingsInfo3, ii);
                                    break;
                                case 91:
                                    settingsInfo3.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo3, ii);
                                    break;
                            }
                            break;
                        case 4:
                            settingsInfo4 = settingsInfo;
                            switch (nViewNumber) {
                                case 401:
                                    settingsInfo4.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo4, ii);
                                    break;
                                case 160:
                                    settingsInfo4.setShowChannel(String.valueOf(mChOfView4));
                                    playVideo16(settingsInfo4, ii);
                                    break;
                                case 91:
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
                                case 402:
                                    // Every 4-view group reuses the same four fields. Index 5
                                    // under 402 shows the channel index 1 shows under 401; only
                                    // the ii passed to playVideo4 differs.
                                    settingsInfo5.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo5, ii);
                                    break;
                                case 160:
                                    settingsInfo5.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo16(settingsInfo5, ii);
                                    break;
                                case 91:
                                    settingsInfo5.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo9(settingsInfo5, ii);
                                    break;
                            }
                            break;
                        case 6:
                            settingsInfo6 = settingsInfo;
                            switch (nViewNumber) {
                                case 402:
                                    settingsInfo6.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo6, ii);
                                    break;
                                case 160:
                                    settingsInfo6.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo16(settingsInfo6, ii);
                                    break;
                                case 91:
                                    settingsInfo6.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo6, ii);
                                    break;
                            }
                            break;
                        case 7:
                            settingsInfo7 = settingsInfo;
                            switch (nViewNumber) {
                                case 402:
                                    settingsInfo7.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo7, ii);
                                    break;
                                case 160:
                                    settingsInfo7.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo16(settingsInfo7, ii);
                                    break;
                                case 91:
                                    settingsInfo7.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo7, ii);
                                    break;
                            }
                            break;
                        case 8:
                            settingsInfo8 = settingsInfo;
                            switch (nViewNumber) {
                                case 402:
                                    settingsInfo8.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo8, ii);
                                    break;
                                case 160:
                                    settingsInfo8.setShowChannel(String.valueOf(mChOfView8));
                                    playVideo16(settingsInfo8, ii);
                                    break;
                                case 91:
                                    settingsInfo8.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo8, ii);
                                    break;
                            }
                            break;
                        case 9:
                            settingsInfo9 = settingsInfo;
                            switch (nViewNumber) {
                                case 403:
                                    settingsInfo9.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo9, ii);
                                    break;
                                case 160:
                                    settingsInfo9.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo16(settingsInfo9, ii);
                                    break;
                                case 91:
                                    settingsInfo9.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo9(settingsInfo9, ii);
                                    break;
                            }
                            break;
                        case 10:
                            settingsInfo10 = settingsInfo;
                            switch (nViewNumber) {
                                case 403:
                                    settingsInfo10.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo10, ii);
                                    break;
                                case 160:
                                    settingsInfo10.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo16(settingsInfo10, ii);
                                    break;
                                case 92:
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
                                case 403:
                                    settingsInfo11.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo11, ii);
                                    break;
                                case 160:
                                    settingsInfo11.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo16(settingsInfo11, ii);
                                    break;
                                case 92:
                                    settingsInfo11.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo11, ii);
                                    break;
                            }
                            break;
                        case 12:
                            settingsInfo12 = settingsInfo;
                            switch (nViewNumber) {
                                case 403:
                                    settingsInfo12.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo12, ii);
                                    break;
                                case 160:
                                    settingsInfo12.setShowChannel(String.valueOf(mChOfView12));
                                    playVideo16(settingsInfo12, ii);
                                    break;
                                case 92:
                                    settingsInfo12.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo12, ii);
                                    break;
                            }
                            break;
                        case 13:
                            settingsInfo13 = settingsInfo;
                            switch (nViewNumber) {
                                case 404:
                                    settingsInfo13.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo13, ii);
                                    break;
                                case 160:
                                    settingsInfo13.setShowChannel(String.valueOf(mChOfView13));
                                    playVideo16(settingsInfo13, ii);
                                    break;
                                case 92:
                                    settingsInfo13.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo9(settingsInfo13, ii);
                                    break;
                            }
                            break;
                        case 14:
                            settingsInfo14 = settingsInfo;
                            switch (nViewNumber) {
                                case 404:
                                    settingsInfo14.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo14, ii);
                                    break;
                                case 160:
                                    settingsInfo14.setShowChannel(String.valueOf(mChOfView14));
                                    playVideo16(settingsInfo14, ii);
                                    break;
                                case 92:
                                    settingsInfo14.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo9(settingsInfo14, ii);
                                    break;
                            }
                            break;
                        case 15:
                            settingsInfo15 = settingsInfo;
                            switch (nViewNumber) {
                                case 404:
                                    settingsInfo15.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo15, ii);
                                    break;
                                case 160:
                                    settingsInfo15.setShowChannel(String.valueOf(mChOfView15));
                                    playVideo16(settingsInfo15, ii);
                                    break;
                                case 92:
                                    settingsInfo15.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo15, ii);
                                    break;
                            }
                            break;
                        case 16:
                            settingsInfo16 = settingsInfo;
                            switch (nViewNumber) {
                                case 404:
                                    settingsInfo16.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo16, ii);
                                    break;
                                case 160:
                                    settingsInfo16.setShowChannel(String.valueOf(mChOfView16));
                                    playVideo16(settingsInfo16, ii);
                                    break;
                                case 92:
                                    settingsInfo16.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo16, ii);
                                    break;
                            }
                            break;
                        case 17:
                            settingsInfo17 = settingsInfo;
                            switch (nViewNumber) {
                                case 405:
                                    settingsInfo17.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo17, ii);
                                    break;
                                case 161:
                                    // The second 16-view group restarts at mChOfView1. Index 17
                                    // under 161 shows what index 1 shows under 160.
                                    settingsInfo17.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo16(settingsInfo17, ii);
                                    break;
                                case 92:
                                    settingsInfo17.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo17, ii);
                                    break;
                            }
                            break;
                        case 18:
                            settingsInfo18 = settingsInfo;
                            switch (nViewNumber) {
                                case 405:
                                    settingsInfo18.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo18, ii);
                                    break;
                                case 161:
                                    settingsInfo18.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo16(settingsInfo18, ii);
                                    break;
                                case 92:
                                    settingsInfo18.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo9(settingsInfo18, ii);
                                    break;
                            }
                            break;
                        case 19:
                            settingsInfo19 = settingsInfo;
                            switch (nViewNumber) {
                                case 405:
                                    settingsInfo19.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo19, ii);
                                    break;
                                case 161:
                                    settingsInfo19.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo16(settingsInfo19, ii);
                                    break;
                                case 93:
                                    settingsInfo19.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo9(settingsInfo19, ii);
                                    break;
                            }
                            break;
                        case 20:
                            settingsInfo20 = settingsInfo;
                            switch (nViewNumber) {
                                case 405:
                                    settingsInfo20.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo20, ii);
                                    break;
                                case 161:
                                    settingsInfo20.setShowChannel(String.valueOf(mChOfView4));
                                    playVideo16(settingsInfo20, ii);
                                    break;
                                case 93:
                                    settingsInfo20.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo20, ii);
                                    break;
                            }
                            break;
                        case 21:
                            settingsInfo21 = settingsInfo;
                            switch (nViewNumber) {
                                case 406:
                                    settingsInfo21.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo21, ii);
                                    break;
                                case 161:
                                    settingsInfo21.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo16(settingsInfo21, ii);
                                    break;
                                case 93:
                                    settingsInfo21.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo21, ii);
                                    break;
                            }
                            break;
                        case 22:
                            settingsInfo22 = settingsInfo;
                            switch (nViewNumber) {
                                case 406:
                                    settingsInfo22.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo22, ii);
                                    break;
                                case 161:
                                    settingsInfo22.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo16(settingsInfo22, ii);
                                    break;
                                case 93:
                                    settingsInfo22.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo9(settingsInfo22, ii);
                                    break;
                            }
                            break;
                        case 23:
                            settingsInfo23 = settingsInfo;
                            switch (nViewNumber) {
                                case 406:
                                    settingsInfo23.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo23, ii);
                                    break;
                                case 161:
                                    settingsInfo23.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo16(settingsInfo23, ii);
                                    break;
                                case 93:
                                    settingsInfo23.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo9(settingsInfo23, ii);
                                    break;
                            }
                            break;
                        case 24:
                            settingsInfo24 = settingsInfo;
                            switch (nViewNumber) {
                                case 406:
                                    settingsInfo24.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo24, ii);
                                    break;
                                case 161:
                                    settingsInfo24.setShowChannel(String.valueOf(mChOfView8));
                                    playVideo16(settingsInfo24, ii);
                                    break;
                                case 93:
                                    settingsInfo24.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo24, ii);
                                    break;
                            }
                            break;
                        case 25:
                            settingsInfo25 = settingsInfo;
                            switch (nViewNumber) {
                                case 407:
                                    settingsInfo25.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo25, ii);
                                    break;
                                case 161:
                                    settingsInfo25.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo16(settingsInfo25, ii);
                                    break;
                                case 93:
                                    settingsInfo25.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo25, ii);
                                    break;
                            }
                            break;
                        case 26:
                            settingsInfo26 = settingsInfo;
                            switch (nViewNumber) {
                                case 407:
                                    settingsInfo26.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo26, ii);
                                    break;
                                case 161:
                                    settingsInfo26.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo16(settingsInfo26, ii);
                                    break;
                                case 93:
                                    settingsInfo26.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo26, ii);
                                    break;
                            }
                            break;
                        case 27:
                            settingsInfo27 = settingsInfo;
                            switch (nViewNumber) {
                                case 407:
                                    settingsInfo27.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo27, ii);
                                    break;
                                case 161:
                                    settingsInfo27.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo16(settingsInfo27, ii);
                                    break;
                                case 93:
                                    settingsInfo27.setShowChannel(String.valueOf(mChOfView11));
                                    playVideo9(settingsInfo27, ii);
                                    break;
                            }
                            break;
                        case 28:
                            settingsInfo28 = settingsInfo;
                            switch (nViewNumber) {
                                case 407:
                                    settingsInfo28.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo28, ii);
                                    break;
                                case 161:
                                    settingsInfo28.setShowChannel(String.valueOf(mChOfView12));
                                    playVideo16(settingsInfo28, ii);
                                    break;
                                case 94:
                                    settingsInfo28.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo9(settingsInfo28, ii);
                                    break;
                            }
                            break;
                        case 29:
                            settingsInfo29 = settingsInfo;
                            switch (nViewNumber) {
                                case 408:
                                    settingsInfo29.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo29, ii);
                                    break;
                                case 161:
                                    settingsInfo29.setShowChannel(String.valueOf(mChOfView13));
                                    playVideo16(settingsInfo29, ii);
                                    break;
                                case 94:
                                    settingsInfo29.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo9(settingsInfo29, ii);
                                    break;
                            }
                            break;
                        case 30:
                            settingsInfo30 = settingsInfo;
                            switch (nViewNumber) {
                                case 408:
                                    settingsInfo30.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo30, ii);
                                    break;
                                case 161:
                                    settingsInfo30.setShowChannel(String.valueOf(mChOfView14));
                                    playVideo16(settingsInfo30, ii);
                                    break;
                                case 94:
                                    settingsInfo30.setShowChannel(String.valueOf(mChOfView3));
                                    playVideo9(settingsInfo30, ii);
                                    break;
                            }
                            break;
                        case 31:
                            settingsInfo31 = settingsInfo;
                            switch (nViewNumber) {
                                case 408:
                                    settingsInfo31.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo31, ii);
                                    break;
                                case 161:
                                    settingsInfo31.setShowChannel(String.valueOf(mChOfView15));
                                    playVideo16(settingsInfo31, ii);
                                    break;
                                case 94:
                                    settingsInfo31.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo9(settingsInfo31, ii);
                                    break;
                            }
                            break;
                        case 32:
                            settingsInfo32 = settingsInfo;
                            switch (nViewNumber) {
                                case 408:
                                    settingsInfo32.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo32, ii);
                                    break;
                                case 161:
                                    settingsInfo32.setShowChannel(String.valueOf(mChOfView16));
                                    playVideo16(settingsInfo32, ii);
                                    break;
                                case 94:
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
                                case 409:
                                    settingsInfo33.setShowChannel(String.valueOf(mChOfView1));
                                    playVideo4(settingsInfo33, ii);
                                    break;
                                case 94:
                                    settingsInfo33.setShowChannel(String.valueOf(mChOfView7));
                                    playVideo9(settingsInfo33, ii);
                                    break;
                            }
                            break;
                        case 34:
                            settingsInfo34 = settingsInfo;
                            switch (nViewNumber) {
                                case 409:
                                    settingsInfo34.setShowChannel(String.valueOf(mChOfView2));
                                    playVideo4(settingsInfo34, ii);
                                    break;
                                case 94:
                                    settingsInfo34.setShowChannel(String.valueOf(mChOfView9));
                                    playVideo9(settingsInfo34, ii);
                                    break;
                            }
                            break;
                        case 35:
                            settingsInfo35 = settingsInfo;
                            switch (nViewNumber) {
                                case 409:
                                    settingsInfo35.setShowChannel(String.valueOf(mChOfView5));
                                    playVideo4(settingsInfo35, ii);
                                    break;
                                case 94:
                                    settingsInfo35.setShowChannel(String.valueOf(mChOfView10));
                                    playVideo9(settingsInfo35, ii);
                                    break;
                            }
                            break;
                        case 36:
                            settingsInfo36 = settingsInfo;
                            switch (nViewNumber) {
                                case 409:
                                    settingsInfo36.setShowChannel(String.valueOf(mChOfView6));
                                    playVideo4(settingsInfo36, ii);
                                    break;
                                case 94:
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

}
