package com.gartalix.euroeye;

import android.app.Activity;
import android.view.View;

/** Device Control Activity */
public class DeviceControlActivity extends Activity {

	/**
	 * Zero-based channel shown in each view cell, or -1 when the cell shows nothing.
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
	 * "160"/"161" are 4x4 pages, "91" to "94" are 3x3 pages and "401" to "409" are 2x2 pages. Any
	 * other value is parsed as a single one-based channel number.
	 */
	String m_strChannelType = "401"; // 顯示的通道
	private int currFilpScreenNum = 3;
	static int currImageViewIdx = 1;
	public String dType = "";
	boolean isSetImageDrawableBlackicon = false;
	boolean isLiveVideo;

	private boolean bIsP2P;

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
		if (m_strChannelType.equals("160")) {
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
		} else if (m_strChannelType.equals("161")) {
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
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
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
		} else if (m_strChannelType.equals("91")) {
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
		} else if (m_strChannelType.equals("92")) {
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
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				// 511 << 9, for channels 9 to 17.
				String clientID = "261632";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(10, 18);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 9);
				}
			}
		} else if (m_strChannelType.equals("93")) {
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
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				// 511 << 18, for channels 18 to 26.
				String clientID = "133955584";
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(19, 27);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 9);
				}
			}
		} else if (m_strChannelType.equals("94")) {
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
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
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
		} else if (m_strChannelType.equals("401")) {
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
		} else if (m_strChannelType.equals("402")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 4;
			mChOfView2 = 5;
			mChOfView5 = 6;
			mChOfView6 = 7;
			setAudioIcon(5, 8);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 4);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(5, 8);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals("403")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 8;
			mChOfView2 = 9;
			mChOfView5 = 10;
			mChOfView6 = 11;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(9, 12);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 8);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(9, 12);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals("404")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 12;
			mChOfView2 = 13;
			mChOfView5 = 14;
			mChOfView6 = 15;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(13, 16);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 12);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(13, 16);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals("405")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 16;
			mChOfView2 = 17;
			mChOfView5 = 18;
			mChOfView6 = 19;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(17, 20);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 16);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(17, 20);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals("406")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 20;
			mChOfView2 = 21;
			mChOfView5 = 22;
			mChOfView6 = 23;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(21, 24);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 20);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(21, 24);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals("407")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 24;
			mChOfView2 = 25;
			mChOfView5 = 26;
			mChOfView6 = 27;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(25, 28);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
				String clientID = String.valueOf(0x00F << 24);
				playVideoDK_P2P(currImageViewIdx, clientID, false);
			} else {
				initShowView(25, 28);
				if ((isLiveVideo == false) && (!isPushVideo())) {
					setBtnAudioPB(Integer.valueOf(m_strChannelType), 4);
				}
			}
		} else if (m_strChannelType.equals("408")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 28;
			mChOfView2 = 29;
			mChOfView5 = 30;
			mChOfView6 = 31;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(29, 32);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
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
		} else if (m_strChannelType.equals("409")) {
			resetLiveViewLayout_2x2();
			mChOfView1 = 32;
			mChOfView2 = 33;
			mChOfView5 = 34;
			mChOfView6 = 35;
			setPB_BtnAudioVisibility(View.GONE);
			setAudioIcon(33, 36);
			if ((Integer.valueOf(dType).valueOf(dType) == 13) && (bIsP2P == true)) {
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
					&& (currFilpScreenNum == 1)) {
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

}
