package com.gartalix.euroeye;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.gartalix.euroeye.util.GetDKPlayBackThread;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**遠端即時影像總頁面 */
public class DeviceControlActivity extends Activity {
	String	m_strChannelType	 		= "401";
	
	public String dName = "";//設備名稱
	public String dType = "";//設備型號
	public String dIP = "";//設備IP
	public String dPort = "";//設備port
	public String dAcc = "";//設備帳號
	public String dPwd = "";//設備密碼
	public String dCH = "";//設備channel數
	private int currFilpScreenNum = 3;

	private GetDKPlayBackThread m_DKRvideoThread[]	= new GetDKPlayBackThread[16];
	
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
	TextView tvTotalTime;
	TextView tvProcessStatus;

	private Handler Msg01Handler;
	private Handler Msg01HandlerPB;
	private Handler Msg01HandlerDown;

	private String currPlayTime;
	boolean isMainStream_Push,isMainStream_PB;//主畫面是否是原始畫面
	
	/**將螢幕畫面截圖儲存 */
	void saveImageViewSnapshot(int CH, ImageView nowView, String pic_title, boolean isLive){
		String folderName = "/SampleCam/snapshots";
		FileOutputStream fos = null;
		try{
			//是noVideo圖片不處理
			if(nowView.getDrawable().getCurrent().getConstantState()
					.equals(getResources().getDrawable(R.drawable.no_video).getConstantState()))
				return;
			
			String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
			File dir = new File(dirName);
			if(!dir.exists()){
				dir.mkdirs();
			}
			
			String fileName = "";
			if (isLive) {
				// The file name is built from the device name, title and channel, e.g. "Cam", "t",
				// 2 gives "Cam_t_ch2_L.png". A second snapshot with the same title and channel
				// overwrites the first.
				fileName = String.format("%s_%s_ch%d_L.png", dName, pic_title, CH);
			}else{
				fileName = String.format("%s_%s_ch%d_PB.png", dName, pic_title, CH);
			}
			File f = new File(dir, fileName);
			fos = new FileOutputStream(f);

			ImageView v = nowView;  
			(	(BitmapDrawable)v.getDrawable()	).
			getBitmap().	compress(Bitmap.CompressFormat.PNG, 100, fos);  
			fos.close();
			Message mg = new Message();
			// Message 100 reports success and 101 reports failure. In both cases obj carries the
			// channel number.
			mg.what = 100;
			mg.obj = CH;
			Msg01Handler.sendMessage(mg);
			
		}catch(Exception e){
			e.printStackTrace();
			Message mg = new Message();
			mg.what = 101;
			mg.obj = CH;
			Msg01Handler.sendMessage(mg);
		}finally{
			// This close also runs when compress or the handler throws before the close in the try
			// block. A second close is ignored.
			if(fos != null){ 
				try{fos.close();}catch(Exception e){}
			}
		}
	}
			
	
	/**顯示回放進度 */
	public void setProcessStatus(String status){
		if(status == null)
			return;
		// Codes 1 to 6 map to status strings. Any other code leaves the current text unchanged.
		if(status.equals("1"))
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction1));
		else if(status.equals("2"))			
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction2));
		else if(status.equals("3"))
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction3));
		else if(status.equals("4"))		
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction4));
		else if(status.equals("5"))
			tvProcessStatus.setText(getResources().getString(R.string.Status_authorityInadequate));//權限不足
		else if(status.equals("6"))
			tvProcessStatus.setText(getResources().getString(R.string.PlayBackAction5));
	}
	/**設定介面時間 */
	public void setcurrPlayTime(String time){
		currPlayTime = time;
	}
	
	/**取得總進度 */
	private int timeToProgress(String beginTime,String endTime,String currntTime){

		SimpleDateFormat formatter = new SimpleDateFormat();
		formatter.applyPattern("yyyy-MM-dd HH:mm:ss");

		Date endDate = null;
		Date beginDate = null;
		Date currDate = null;

		try {
			endDate = formatter.parse(endTime);
			beginDate = formatter.parse(beginTime);
			currDate = formatter.parse(currntTime);
		} catch (Exception e) {
			// If any of the three times does not parse as "yyyy-MM-dd HH:mm:ss", the progress is
			// 0.
			return 0;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(endDate);

		endDate =  calendar.getTime();
		calendar.setTime(beginDate);
		beginDate = calendar.getTime();
		calendar.setTime(currDate);
		currDate = calendar.getTime();

		long diff = endDate.getTime() - beginDate.getTime();
		float currdiff = currDate.getTime() - beginDate.getTime();
		int diffProcess;

		// Progress is the percentage of the span already played. For example, a 600000 ms span
		// with 300000 ms elapsed gives 50.
		diffProcess  = Math.round((float)currdiff/diff*100);	

		return  diffProcess;
	}
	
	
	public void setTotalTime(String beginTime,String endTime){
		try{
			// Index 11 skips the "yyyy-MM-dd " prefix, so only "HH:mm:ss" remains for each end.
			// Shorter strings throw, and the error is only logged.
			String timeFromTo = beginTime.substring(11, beginTime.length()) + "/" + endTime.substring(11, endTime.length());
			tvTotalTime.setText(timeFromTo); 	
		}catch(Exception e){
			Log.e("TAG", "AcmeViewerPlayBack B01:" + e.getMessage());
		}		
	}
	
	/**取得progress的時間 */
	private String progressToTime(String beginTime,String endTime,int progress){
		SimpleDateFormat formatter = new SimpleDateFormat();
		// This method expects '+' between date and time, unlike timeToProgress. The returned time
		// uses the same '+' form.
		formatter.applyPattern("yyyy-MM-dd+HH:mm:ss");

		Date endDate, beginDate,currDate = null;
		try {
			endDate = formatter.parse(endTime);
			beginDate = formatter.parse(beginTime);
		} catch (Exception e) {
			return "";
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(endDate);
		endDate =  calendar.getTime();
		calendar.setTime(beginDate);
		beginDate = calendar.getTime();

		long diff = endDate.getTime() - beginDate.getTime();
		// The offset is computed in milliseconds as a long. For example, 600000 ms at progress 50
		// gives 300000 ms.
		long  currdiff = diff*progress/100;

		// Integer division drops the fractional second before Math.round. In the example above,
		// 300000 ms gives 300 seconds.
		int addSecond = Math.round(currdiff/1000);//計算要加幾秒
		try {
			currDate = formatter.parse(beginTime);
		} catch (Exception e) {
			return "";
		}

		calendar = Calendar.getInstance();
		calendar.setTime(currDate);
		currDate = calendar.getTime();
		calendar.add(Calendar.SECOND, addSecond);
		currDate = calendar.getTime();

		return  new String(formatter.format(currDate));
	}
	


	/**取得現在螢幕類型 */
	public int getCurrWindowType(){
		try{
			// m_strChannelType holds the page code, such as 401. A non-numeric value falls back to
			// 4.
			return Integer.valueOf(m_strChannelType);
		}catch(Exception e){
			return Integer.valueOf( 4 );
		}
	}
	
	/**取得第一通道串流畫質(即時影像) */
	public int getStreamQuilaty(){
		int Quilaty = 1;
		try{		
			// This returns 0 for the main stream and 1 for the sub stream.
			Quilaty = isMainStream? 1^1 : 0^1;
		}catch(Exception e){
		}		
		return Quilaty;//1為副畫面
	}

	/**取得第一通道串流畫質(回放影像) */
	public int getStreamQuilaty_PB(){
		int Quilaty = 1;
		try{
			Quilaty = isMainStream_PB? 1^1 : 0^1;
		}catch(Exception e){
		}
		return Quilaty;//1為副畫面
	}
	
	/**取得回放影像的handler */
	public Handler getHandPB(){
		
		return Msg01HandlerPB;
	}
	
	public boolean getIsDownload_Push(){
		return isDownload_Push;
	}
	
	
	/**設定設備資訊 */
	public void setDeviceData(String name, String deviceType, String ip, String port, String account, String pwd){		
		dName = name;
		dType = deviceType;	//設備型號
		dIP = ip;
		dPort = port;
		dAcc = account;
		dPwd = pwd;
		ischangeData = true;//是否更換設備
	}
	
	/**取現在的下載影像類型為推近或回放 */
	String isPush;

	boolean isDownload_Push;
	
	
	/**取得downloadVideo的handler */
	public Handler getHandDownload(){
		
		return Msg01HandlerDown;
	}
	
	boolean ischangeData;
	
	boolean isLiveVideo;
	
	/**判斷現在顯示的是推近影像 */
	public boolean isPushVideo(){
		// isPush must be set before this call. Only the exact value "Y" counts as push.
		if(isPush.equals("Y"))
			return true;
		else
			return false;
	}
	
	/**取得設備名稱 */
	public String getDeviceName(){
		return dName;
	}
	
	/**目前即時影像第一通道有無開啟聲音 */
	boolean isOpenAudio,isOpenAudioPB;
	
	int selectAudioCh;
	
	int selectAudioChPB;
	
	/**是否正在撥放聲音 */
	boolean isPlayAudio;
	
	boolean isPlayAudioPB;
	
	int offsetCH;
	
	/**目前即時畫面是否開啟聲音 */
	public boolean isAudioOpen(){
		// isLiveVideo chooses between live and playback audio state in these getters.
		if(!isLiveVideo)
			return isOpenAudioPB;
		else
			return isOpenAudio;
	}
	
	/**取目前音訊是第幾通道 */
	public int audioCH(){
		if(!isLiveVideo){
			Log.d("TAG selectAudioChPB", "selectAudioChPB = " + selectAudioChPB);
			return selectAudioChPB;
		}else
			return selectAudioCh;
	}
	
	/**是否正在撥放聲音 */
	public boolean isPlayAudio(){
		if(!isLiveVideo)
			return isPlayAudioPB;
		else
			return isPlayAudio;
	}

	/**取推近影像的串流畫質 */
	public int getStreamQuilaty_push(){
		int Quilaty = 1;
		try{
			Quilaty = isMainStream_Push? 1^1 : 0^1;//不是主畫面就是副畫面
		}catch(Exception e){
		}		
		return Quilaty;
	}
	

	boolean isMainStream;//主畫面是否是原始畫面

	boolean isShowPB_BtnAudio;
	
	/**設定回放影像有聲音的通道設定 */
	public void setPB_BtnAudioVisibility(int visible){
		pb_btnAudio1.setVisibility(visible);
		pb_btnAudio2.setVisibility(visible);
		pb_btnAudio3.setVisibility(visible);
		pb_btnAudio4.setVisibility(visible);
		pb_btnAudio5.setVisibility(visible);
		pb_btnAudio6.setVisibility(visible);
		pb_btnAudio7.setVisibility(visible);
		pb_btnAudio8.setVisibility(visible);
		pb_btnAudio9.setVisibility(visible);
		pb_btnAudio10.setVisibility(visible);
		pb_btnAudio11.setVisibility(visible);
		pb_btnAudio12.setVisibility(visible);
		pb_btnAudio13.setVisibility(visible);
		pb_btnAudio14.setVisibility(visible);
		pb_btnAudio15.setVisibility(visible);
		pb_btnAudio16.setVisibility(visible);
	}
	
	
	/**設定回放影像有聲音的內容 */
	private void setBtnAudioPB(int screenType, int windowNum){
		if(!isShowPB_BtnAudio)
			return;
		int m_nCurView;	
		for(int i = 0; i < windowNum; i++){
			int imageViewIdx;
			// With four windows, buttons 1, 2, 5 and 6 are used, so 3 and 4 are skipped.
			if(windowNum == 4){
				if(i==0)
					imageViewIdx = 1;
				else if (i==1)
					imageViewIdx = 2;
				else if (i==2)
					imageViewIdx = 5;
				else if (i==3)
					imageViewIdx = 6;
				else
					imageViewIdx = i+1;
				
				// Each 401..409 page moves four channels further on. For example, 403 gives offset
				// 8, so window i shows channel 8+i. offsetCH is a field, so an unmatched
				// screenType keeps the previous offset.
				if(screenType == 401)
					offsetCH = 0;
				else if(screenType == 402)
					offsetCH = 4;
				else if(screenType == 403)
					offsetCH = 8;
				else if(screenType == 404)
					offsetCH = 12;
				else if(screenType == 405)
					offsetCH = 16;
				else if(screenType == 406)
					offsetCH = 20;
				else if(screenType == 407)
					offsetCH = 24;
				else if(screenType == 408)
					offsetCH = 28;
				else if(screenType == 409)
					offsetCH = 32;
				
				m_nCurView = i+offsetCH;
				
			}else if(windowNum == 9){
				// With nine windows, buttons 1-3, 5-7 and 9-11 are used.
				if(i==0)
					imageViewIdx = 1;
				else if (i==1)
					imageViewIdx = 2;
				else if (i==2)
					imageViewIdx = 3;
				else if (i==3)
					imageViewIdx = 5;
				else if (i==4)
					imageViewIdx = 6;
				else if (i==5)
					imageViewIdx = 7;
				else if (i==6)
					imageViewIdx = 9;
				else if (i==7)
					imageViewIdx = 10;
				else if (i==8)
					imageViewIdx = 11;
				else
					imageViewIdx = i+1;
				// Each 91..94 page moves nine channels further on. For example, 93 starts at
				// channel 18.
				if(screenType == 91)
					offsetCH = 0;
				else if(screenType == 92)
					offsetCH = 9;
				else if(screenType == 93)
					offsetCH = 18;
				else if(screenType == 94)		
					offsetCH = 27;
				
				m_nCurView = i+offsetCH;		
			}
			else if(windowNum == 16){
				imageViewIdx = i+1;	//	1 2...
				if(screenType == 160)//4*4模式第一頁為0~15通道
					offsetCH = 0;
				else if(screenType == 161)//4*4模式第二頁為16~31通道
					offsetCH = 16;
				m_nCurView = i+offsetCH;	
			}
			else{
				// Any other window count is single view. The button comes from currImageViewIdx
				// and the channel is screenType-1.
				imageViewIdx = -1;//使用目前選取的畫面
				m_nCurView = screenType-1;
			}
						
			// A button is shown only for channels below the smaller of 36 and dCH. dCH must hold a
			// decimal number before this runs, or Integer.valueOf throws.
			int ch = 36;
			if(ch > Integer.valueOf(dCH))
				ch = Integer.valueOf(dCH);
			
			if(ch > m_nCurView){
				showPB_BtnAudioUI(m_nCurView, imageViewIdx);
			}
		}
	}	
	
	/**更換畫面數量時，會reset音訊相關內容 */
	public void showPB_BtnAudioUI(final int currentChWithOffset, int nPos){
		final int currPos;
		// An nPos of -1 selects the currently chosen window.
		if(nPos ==-1)	currPos = currImageViewIdx;
		else		currPos = nPos;
		// Views are changed on the UI thread so that this method may be called from other threads.
		// Positions outside 1..16 change no button, but the audio images are still reset.
		runOnUiThread(new  Runnable() {
			public void run() {
					switch (currPos) {
					case 1:
						pb_btnAudio1.setVisibility(View.VISIBLE);
						pb_btnAudio1.setImageResource(R.drawable.pb_audio_off);
						break;
					case 2:
						pb_btnAudio2.setVisibility(View.VISIBLE);
						pb_btnAudio2.setImageResource(R.drawable.pb_audio_off);
						break;
					case 3:
						pb_btnAudio3.setVisibility(View.VISIBLE);
						pb_btnAudio3.setImageResource(R.drawable.pb_audio_off);
						break;
					case 4:
						pb_btnAudio4.setVisibility(View.VISIBLE);
						pb_btnAudio4.setImageResource(R.drawable.pb_audio_off);
						break;
					case 5:
						pb_btnAudio5.setVisibility(View.VISIBLE);
						pb_btnAudio5.setImageResource(R.drawable.pb_audio_off);
						break;
					case 6:
						pb_btnAudio6.setVisibility(View.VISIBLE);
						pb_btnAudio6.setImageResource(R.drawable.pb_audio_off);
						break;
					case 7:
						pb_btnAudio7.setVisibility(View.VISIBLE);
						pb_btnAudio7.setImageResource(R.drawable.pb_audio_off);
						break;
					case 8:
						pb_btnAudio8.setVisibility(View.VISIBLE);
						pb_btnAudio8.setImageResource(R.drawable.pb_audio_off);
						break;
					case 9:
						pb_btnAudio9.setVisibility(View.VISIBLE);
						pb_btnAudio9.setImageResource(R.drawable.pb_audio_off);
						break;
					case 10:
						pb_btnAudio10.setVisibility(View.VISIBLE);
						pb_btnAudio10.setImageResource(R.drawable.pb_audio_off);
						break;
					case 11:
						pb_btnAudio11.setVisibility(View.VISIBLE);
						pb_btnAudio11.setImageResource(R.drawable.pb_audio_off);
						break;
					case 12:
						pb_btnAudio12.setVisibility(View.VISIBLE);
						pb_btnAudio12.setImageResource(R.drawable.pb_audio_off);
						break;
					case 13:
						pb_btnAudio13.setVisibility(View.VISIBLE);
						pb_btnAudio13.setImageResource(R.drawable.pb_audio_off);
						break;
					case 14:
						pb_btnAudio14.setVisibility(View.VISIBLE);
						pb_btnAudio14.setImageResource(R.drawable.pb_audio_off);
						break;
					case 15:
						pb_btnAudio15.setVisibility(View.VISIBLE);
						pb_btnAudio15.setImageResource(R.drawable.pb_audio_off);
						break;
					case 16:
						pb_btnAudio16.setVisibility(View.VISIBLE);
						pb_btnAudio16.setImageResource(R.drawable.pb_audio_off);
						break;					
					}				
				reSetAudioImage();				
			}
		});		 
	}
	
	/**回放影像的聲音按鈕的大小 */
	public void setPB_BtnAudioSize(int width, int height){
		int size = 50;
		
		// The button edge is a fraction of the width that depends on currFilpScreenNum. For
		// example, width 1000 with a value of 3 gives 200. Any other value keeps 50.
		if(currFilpScreenNum == 1)
			size = width/8;
		else if(currFilpScreenNum == 2)
			size = width/6;
		else if(currFilpScreenNum == 3)
			size = width/5;
		else if(currFilpScreenNum == 4)
			size = width/4;	
			
		pb_btnAudio1.getLayoutParams().width = size;
		pb_btnAudio1.getLayoutParams().height = size;
		pb_btnAudio2.getLayoutParams().width = size;
		pb_btnAudio2.getLayoutParams().height = size;
		pb_btnAudio3.getLayoutParams().width = size;
		pb_btnAudio3.getLayoutParams().height = size;
		pb_btnAudio4.getLayoutParams().width = size;
		pb_btnAudio4.getLayoutParams().height = size;
		pb_btnAudio5.getLayoutParams().width = size;
		pb_btnAudio5.getLayoutParams().height = size;
		pb_btnAudio6.getLayoutParams().width = size;
		pb_btnAudio6.getLayoutParams().height = size;
		pb_btnAudio7.getLayoutParams().width = size;
		pb_btnAudio7.getLayoutParams().height = size;
		pb_btnAudio8.getLayoutParams().width = size;
		pb_btnAudio8.getLayoutParams().height = size;
		pb_btnAudio9.getLayoutParams().width = size;		
		pb_btnAudio9.getLayoutParams().height = size;
		pb_btnAudio10.getLayoutParams().width = size;
		pb_btnAudio10.getLayoutParams().height = size;
		pb_btnAudio11.getLayoutParams().width = size;
		pb_btnAudio11.getLayoutParams().height = size;
		pb_btnAudio12.getLayoutParams().width = size;
		pb_btnAudio12.getLayoutParams().height = size;
		pb_btnAudio13.getLayoutParams().width = size;
		pb_btnAudio13.getLayoutParams().height = size;
		pb_btnAudio14.getLayoutParams().width = size;
		pb_btnAudio14.getLayoutParams().height = size;
		pb_btnAudio15.getLayoutParams().width = size;
		pb_btnAudio15.getLayoutParams().height = size;
		pb_btnAudio16.getLayoutParams().width = size;
		pb_btnAudio16.getLayoutParams().height = size;
	}
	
	/**回放影像的聲音按鈕的功能 */
	public void setPB_BtnAudioListener(){
		pb_btnAudio1.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio2.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio3.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio4.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio5.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio6.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio7.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio8.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio9.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio10.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio11.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio12.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio13.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio14.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio15.setOnClickListener(pb_btnAudioListener);
		pb_btnAudio16.setOnClickListener(pb_btnAudioListener);
	}
	
	
	/**回放影像的聲音按鈕的功能 */
	View.OnClickListener pb_btnAudioListener;
	
	
	/**停止所有通道聲音 */
	public void stopIPAudioPB(){
		try{
			// Empty slots are skipped. Any exception stops the loop silently.
			for(int i=0; i<m_DKRvideoThread.length; i++){
				if(m_DKRvideoThread[i] != null){
					m_DKRvideoThread[i].setAudio(false);
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**撥放通道內容 */
	public void playIPAudioPB(int currentChWithOffset){
		try{
			// An index outside 0..15 throws inside the try, so no audio is started.
			if(m_DKRvideoThread[currentChWithOffset] != null){
				m_DKRvideoThread[currentChWithOffset].setAudio(true);
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * This index is static, so every instance of the activity shares it.
	 */
	static int currImageViewIdx = 1;
}
