package com.gartalix.euroeye;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.gartalix.euroeye.util.GetVideoThread;
import com.gartalix.euroeye.util.SettingsInfo;

import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.Frame;

public class DeviceControlActivity extends Activity {
	//region Layout
	ConstraintLayout constraintLayout;
	ImageButton ibDAudio;
	ImageView currImageView;
	View getlistview_AudioCH;
	ListView listviewAudio;
	//endregion


	ImageView ivWindow1, ivWindow2, ivWindow3, ivWindow4, ivWindow5, ivWindow6, ivWindow7, ivWindow8, ivWindow9,
	ivWindow10, ivWindow11, ivWindow12, ivWindow13, ivWindow14, ivWindow15, ivWindow16;

	private SurfaceView mSurfaceView1= null, mSurfaceView2= null, mSurfaceView3= null, mSurfaceView4= null;
	private SurfaceView mSurfaceView5= null, mSurfaceView6= null, mSurfaceView7= null, mSurfaceView8= null;
	private SurfaceView mSurfaceView9= null, mSurfaceView10= null, mSurfaceView11= null, mSurfaceView12= null;
	private SurfaceView mSurfaceView13= null, mSurfaceView14= null, mSurfaceView15= null, mSurfaceView16= null;

	String m_strChannelType = "401";	//default
	public String dName = "", dCH = "";

	String[] audioCHAry;
	SettingsInfo settingsInfo;

	/**
	 * This field is static, so all instances of this activity share it.
	 */
	static int currImageViewIdx = 1;
	private SurfaceView currmSurfaceView = null;

	private boolean HWDecoder = false;

	private GetVideoThread currVideoThread = null;
	private GetVideoThread m_videoThread1 = null;

	boolean isLiveVideo;
	private boolean bIsP2P;
	boolean isMainStream;
	boolean isMainStream_PB;
	boolean isMainStream_Push;
	boolean isRunRelay;
	boolean isOpenAudio;
	boolean isPlayAudio;
	int selectAudioCh;
	int selectAudioPosition;
	int offsetCH;
	String m_currAudioCHType;

	boolean isSetBitmap = true;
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
			if (m_strChannelType.equals("160")) {
				intAudioCHSize = 16;
			}
			else if (m_strChannelType.equals("161")) {
				offsetCH = 16;
				intAudioCHSize = 16;
			}
			else if (m_strChannelType.equals("91")) {
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals("92")) {
				offsetCH = 9;
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals("93")) {
				offsetCH = 18;
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals("94")) {
				offsetCH = 27;
				intAudioCHSize = 9;
			}
			else if (m_strChannelType.equals("401")) {
				intAudioCHSize = 4;
			}
			else if (m_strChannelType.equals("402")) {
				offsetCH = 4;
			}
			else if (m_strChannelType.equals("403")) {
				offsetCH = 8;
			}
			else if (m_strChannelType.equals("404")) {
				offsetCH = 12;
			}
			else if (m_strChannelType.equals("405")) {
				offsetCH = 16;
			}
			else if (m_strChannelType.equals("406")) {
				offsetCH = 20;
			}
			else if (m_strChannelType.equals("407")) {
				offsetCH = 24;
			}
			else if (m_strChannelType.equals("408")) {
				offsetCH = 28;
			}
			else if (m_strChannelType.equals("409")) {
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

}
