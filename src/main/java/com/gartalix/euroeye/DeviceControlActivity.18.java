package com.gartalix.euroeye;

import android.app.Activity;
import android.widget.ImageButton;
import com.gartalix.euroeye.util.GetDKPlayBackThread;
import com.gartalix.euroeye.util.GetVideoThread;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceControlActivity extends Activity {
	/**
	 * Static, so every instance shares it; getCurrCH only trusts values 1..36.
	 */
	static int currImageViewIdx = 1;
	ImageButton ibChangeQ_PB, ibChangeQ_Push, ibDLH_Q;
	int mScreenHeight;		// 螢幕高度
	int mScreenWidth;		// 螢幕寬度
	private Timer m_videoTimer1=null, m_videoTimer2=null, m_videoTimer3=null, m_videoTimer4=null, m_videoTimer5=null, m_videoTimer6=null, m_videoTimer7=null,
			m_videoTimer8=null, m_videoTimer9=null, m_videoTimer10=null, m_videoTimer11=null, m_videoTimer12=null,
	m_videoTimer13=null, m_videoTimer14=null, m_videoTimer15=null, m_videoTimer16=null;
	private TimerTask mAutoReconnectTask = null;
	private Timer mAutoReconnectTimer = null;
	int viewLayoutHeight = 0;
	int viewLayoutWidth = 0;
	/**
	 * Layout code kept as a decimal string and parsed on each use: 1..36, 91..94, 160..161 or
	 * 401..409.
	 */
	String m_strChannelType = "401";
	boolean isSetBitmap = true;
		//獲得channel保存的影像串流
  private GetVideoThread m_videoThread1 = null, m_videoThread2 = null, m_videoThread3 = null, m_videoThread4 = null, 
		  m_videoThread5 = null, m_videoThread6 = null, m_videoThread7 = null, m_videoThread8 = null,
		  m_videoThread9 = null, m_videoThread10 = null, m_videoThread11 = null, m_videoThread12 = null,
		  m_videoThread13 = null, m_videoThread14 = null, m_videoThread15 = null, m_videoThread16 = null;
  //網路攝影機影像串流
  private GetDKPlayBackThread[] m_DKRvideoThread = new GetDKPlayBackThread[16];
	private boolean bIsP2P;
	boolean isMainStream, isMainStream_PB, isDownload_Push, isHQ, isRunRelay;
    private GetVideoThread currAudioThreadRelay;
	private Timer m_AudioTimer;
	boolean isDisconnectedP2P, isHQ_PB, isHQ_Push, isMainStream_Push;

    /**
     * Maps the static currImageViewIdx to a channel number for the current layout code; idx only
     * picks which offset applies, and the channel is always derived from currImageViewIdx. Outside
     * 1..36 it returns 1, and layout codes not listed return currImageViewIdx unchanged.
     */
    int getCurrCH(int idx, int iChannelType ){
    	int showID = 1 ;
    	if (currImageViewIdx > 36 || currImageViewIdx < 1) return showID;
    	showID = currImageViewIdx ;
    	try {
    		switch(iChannelType) {
    		case 161:
    				// Layout 161 shifts the view index by 16 channels; 160 keeps it as is.
    				showID = currImageViewIdx + 16;
    			break;
			case 401: case 402: case 403: case 404: case 405: case 406: case 407: case 408: case 409:
				// 每頁 4 個頻道
				int iPageDiff = iChannelType - 401;
				switch(idx){
				case 1: case 2:
					showID = currImageViewIdx + 4 * iPageDiff;
					break;
				case 5: case 6:
					// Example: layout 403 with currImageViewIdx 5 gives 5 + 4*2 - 2 = 11; with idx
					// 1 and currImageViewIdx 1 it gives 1 + 8 = 9.
					showID = currImageViewIdx + 4 * iPageDiff - 2;
					break;
				}
				break;
			case 91: case 92: case 93: case 94:
				// 每頁 9 個頻道
				int iCHDiff = iChannelType - 91;
				switch(idx){
				case 1: case 2: case 3:
					showID = currImageViewIdx + 9 * iCHDiff;
					break;
				case 5: case 6: case 7:
					// Example: layout 92 with currImageViewIdx 6 gives 6 + 9*1 - 1 = 14; row
					// offsets are -1 for the second row and -2 for the third.
					showID = currImageViewIdx + 9 * iCHDiff - 1;
					break;
				case 9: case 10: case 11:
					showID = currImageViewIdx + 9 * iCHDiff - 2;
					break;
				}
				break;
    		}
    	} catch (Exception e) {
    		showID = currImageViewIdx ;
    	}
    	return showID;
    }
    
    /**
     * Stops video first, then steps the layout code forward: 91..94 and 401..409 cycle with
     * wraparound, 160 and 161 toggle, and 1..36 step by one. resetChannels runs even if stopVideo
     * returned early.
     */
    public void slideToLeft(){
		int iChannelType = Integer.valueOf(m_strChannelType);
		stopVideo(true);
			switch(iChannelType) {
			case 91: m_strChannelType = "92"; break;
			case 92: m_strChannelType = "93"; break;
			case 93: m_strChannelType = "94"; break;
			case 94: m_strChannelType = "91"; break;
			case 160: m_strChannelType = "161"; break;
			case 161: m_strChannelType = "160"; break;
			case 401: m_strChannelType = "402"; break;
			case 402: m_strChannelType = "403"; break;
			case 403: m_strChannelType = "404"; break;
			case 404: m_strChannelType = "405"; break;
			case 405: m_strChannelType = "406"; break;
			case 406: m_strChannelType = "407"; break;
			case 407: m_strChannelType = "408"; break;
			case 408: m_strChannelType = "409"; break;
			case 409: m_strChannelType = "401"; break;
			default:
				// The single-channel view wraps 36 back to 1; codes outside 1..36 keep their value
				// but still reset the quality buttons below.
				if (iChannelType>=1 && iChannelType<36) m_strChannelType = String.valueOf(iChannelType+1);
				else if (iChannelType==36) m_strChannelType = "1";
				if (!bIsP2P) ibDLH_Q.setImageResource(R.drawable.b_dh_q);
				else {//p2p 主串 軟解 開啟與關閉
					isHQ = false; isRunRelay=false; isMainStream = false;
					ibDLH_Q.setImageResource(R.drawable.b_dl_q); ibDLH_Q.setEnabled(true); ibDLH_Q.setAlpha(1.0f);
					isHQ_PB = false; isMainStream_PB = false;
					ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq); ibChangeQ_PB.setEnabled(true); ibChangeQ_PB.setAlpha(1.0f);
						isHQ_Push = false; isMainStream_Push = false;
						ibChangeQ_Push.setImageResource(R.drawable.d_push_lq); 
						ibChangeQ_Push.setEnabled(true); ibChangeQ_Push.setAlpha(1.0f);
				}
				break;
			}
		resetChannels(true);
    }
    
    /**
     * Mirror of slideToLeft, stepping the layout code backward; 401 wraps to 409, 91 to 94, and 1
     * to 36.
     */
    public void slideToRight(){
		int iChannelType = Integer.valueOf(m_strChannelType);
		stopVideo(true);
			switch(iChannelType) {
			case 91: m_strChannelType = "94"; break;
			case 92: m_strChannelType = "91"; break;
			case 93: m_strChannelType = "92"; break;
			case 94: m_strChannelType = "93"; break;
			case 160: m_strChannelType = "161"; break;
			case 161: m_strChannelType = "160"; break;
			case 401: m_strChannelType = "409"; break;
			case 402: m_strChannelType = "401"; break;
			case 403: m_strChannelType = "402"; break;
			case 404: m_strChannelType = "403"; break;
			case 405: m_strChannelType = "404"; break;
			case 406: m_strChannelType = "405"; break;
			case 407: m_strChannelType = "406"; break;
			case 408: m_strChannelType = "407"; break;
			case 409: m_strChannelType = "408"; break;
			default:
				// The single-channel view wraps 1 to 36 in this direction.
				if (iChannelType>1 && iChannelType<=36) m_strChannelType = String.valueOf(iChannelType-1);
				else if (iChannelType==1) m_strChannelType = "36";
				if (!bIsP2P) ibDLH_Q.setImageResource(R.drawable.b_dh_q);
				else {//p2p 主串 軟解 開啟與關閉
					isHQ = false; isRunRelay=false; isMainStream = false;
					ibDLH_Q.setImageResource(R.drawable.b_dl_q); ibDLH_Q.setEnabled(true); ibDLH_Q.setAlpha(1.0f);
					isHQ_PB = false; isMainStream_PB = false;
					ibChangeQ_PB.setImageResource(R.drawable.d_pb_lq); ibChangeQ_PB.setEnabled(true); ibChangeQ_PB.setAlpha(1.0f);
						isHQ_Push = false; isMainStream_Push = false;
						ibChangeQ_Push.setImageResource(R.drawable.d_push_lq); 
						ibChangeQ_Push.setEnabled(true); ibChangeQ_Push.setAlpha(1.0f);
				}
				break;
			}
		resetChannels(true);
    }
    
	// 取得 View Layout 高
	public int getViewLayoutHeight()
	{
		return viewLayoutHeight;
	}
	// 取得 View Layout 寬
	public int getViewLayoutWidth()
	{
		return viewLayoutWidth;
	}
	
	public int getScreenWidth(){
		return mScreenWidth;
	}
	public int getScreenHeigh(){
		return mScreenHeight;
	}
		
	/**
	 * Parses m_strChannelType on each call, so it must stay a decimal string.
	 */
	public int getiChannelType(){
		return Integer.valueOf(m_strChannelType);
	}
	/**
	 * Clears the audio thread's running flag, waits 50 ms so it can see the flag, then cancels it;
	 * an interrupted sleep is printed and the cancel still happens.
	 */
	public void stopAudio(){
		if(currAudioThreadRelay != null){
			currAudioThreadRelay.SetRunning(false);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			currAudioThreadRelay.cancel();		// 取消工作緒
			currAudioThreadRelay = null;
		}
		//audio timer
		if( m_AudioTimer != null){
			if( m_AudioTimer == null ){
				m_AudioTimer.cancel();		// 取消 Timer
				m_AudioTimer = null;
			}
		}
	}
	/**
	 * Tears down audio, the reconnect timer, all 16 video threads, their timers and the playback
	 * threads, then calls isScreenClear. Each live thread adds a 50 ms sleep on the caller's
	 * thread, up to 800 ms in total.
	 */
	public void stopVideo(boolean clearScreen){
		// In P2P mode with a live first stream, no relay, no disconnect and no push download, the
		// streams keep running and only bitmap updates stop; threads, timers and audio are left as
		// they are.
		if(bIsP2P && !isRunRelay && !isDisconnectedP2P && m_videoThread1!= null && !isDownload_Push) {isSetBitmap=false; return;}
		try{
			stopAudio();
			
			if( mAutoReconnectTimer != null ){
				mAutoReconnectTimer.cancel();		// 取消 Timer
				mAutoReconnectTimer = null;
			}
			
			// 停止影像畫面接收	
			if( m_videoThread1 != null ){
				// The running flag is cleared before the pause and cancel, matching the order used
				// for audio.
				m_videoThread1.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread1.cancel();		// 取消工作緒
				m_videoThread1 = null;
			}
			if( m_videoThread2 != null ){
				m_videoThread2.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread2.cancel();		// 取消工作緒
				m_videoThread2 = null;
			}
			if( m_videoThread3 != null ){
				m_videoThread3.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread3.cancel();		// 取消工作緒
				m_videoThread3 = null;
			}
			if( m_videoThread4 != null ){
				m_videoThread4.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread4.cancel();		// 取消工作緒
				m_videoThread4 = null;
			}
			if (m_videoThread5 != null) {
				m_videoThread5.SetRunning(false);
				try {Thread.sleep(50);} catch (InterruptedException e) { e.printStackTrace();}
				m_videoThread5.cancel();		// 取消工作緒
				m_videoThread5 = null;
			}
			
			
			if( m_videoThread6 != null ){
				m_videoThread6.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread6.cancel();		// 取消工作緒
				m_videoThread6 = null;
			}
			if( m_videoThread7 != null ){
				m_videoThread7.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread7.cancel();		// 取消工作緒
				m_videoThread7 = null;
			}
			if( m_videoThread8 != null ){
				m_videoThread8.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread8.cancel();		// 取消工作緒
				m_videoThread8 = null;
			}
			if( m_videoThread9 != null ){
				m_videoThread9.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread9.cancel();		// 取消工作緒
				m_videoThread9 = null;
			}
			if( m_videoThread10 != null ){
				m_videoThread10.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread10.cancel();		// 取消工作緒
				m_videoThread10 = null;
			}
			if( m_videoThread11 != null ){
				m_videoThread11.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread11.cancel();		// 取消工作緒
				m_videoThread11 = null;
			}
			if( m_videoThread12 != null ){
				m_videoThread12.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread12.cancel();		// 取消工作緒
				m_videoThread12 = null;
			}
			if( m_videoThread13 != null ){
				m_videoThread13.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread13.cancel();		// 取消工作緒
				m_videoThread13 = null;
			}
			if( m_videoThread14 != null ){
				m_videoThread14.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread14.cancel();		// 取消工作緒
				m_videoThread14 = null;
			}
			if( m_videoThread15 != null ){
				m_videoThread15.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread15.cancel();		// 取消工作緒
				m_videoThread15 = null;
			}
			if( m_videoThread16 != null ){
				m_videoThread16.SetRunning(false);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m_videoThread16.cancel();		// 取消工作緒
				m_videoThread16 = null;
			}
			
			if( mAutoReconnectTask != null )
			{
				mAutoReconnectTask.cancel();
				mAutoReconnectTask = null;
			}

			// This must stay after the thread shutdown: each timer is cancelled only when its
			// thread slot is already null, which the shutdown above just did.
			if( m_videoTimer1 != null )
				if( m_videoThread1== null  )
				{
					//Stopping myTimer.
					m_videoTimer1.cancel();		// 取消 Timer
					m_videoTimer1 = null;
				}
			if( m_videoTimer2 != null )
				if( m_videoThread2== null  )
				{
					//Stopping myTimer.
					m_videoTimer2.cancel();		// 取消 Timer
					m_videoTimer2 = null;
				}
			if( m_videoTimer3 != null )
				if( m_videoThread3== null  )
				{
					//Stopping myTimer.
					m_videoTimer3.cancel();		// 取消 Timer
					m_videoTimer3 = null;
				}
			if( m_videoTimer4 != null )
				if( m_videoThread4== null  )
				{
					//Stopping myTimer.
					m_videoTimer4.cancel();		// 取消 Timer
					m_videoTimer4 = null;
				}
			if( m_videoTimer5 != null )
				if( m_videoThread5== null  )
				{
					//Stopping myTimer.
					m_videoTimer5.cancel();		// 取消 Timer
					m_videoTimer5 = null;
				}
			if( m_videoTimer6 != null )
				if( m_videoThread6== null  )
				{
					//Stopping myTimer.
					m_videoTimer6.cancel();		// 取消 Timer
					m_videoTimer6 = null;
				}
			if( m_videoTimer7 != null )
				if( m_videoThread7== null  )
				{
					//Stopping myTimer.
					m_videoTimer7.cancel();		// 取消 Timer
					m_videoTimer7 = null;
				}
			if( m_videoTimer8 != null )
				if( m_videoThread8== null  )
				{
					//Stopping myTimer.
					m_videoTimer8.cancel();		// 取消 Timer
					m_videoTimer8 = null;
				}
			if( m_videoTimer9 != null )
				if( m_videoThread9== null  )
				{
					//Stopping myTimer.
					m_videoTimer9.cancel();		// 取消 Timer
					m_videoTimer9 = null;
				}
			if( m_videoTimer10 != null )
				if( m_videoThread10== null  )
				{
					//Stopping myTimer.
					m_videoTimer10.cancel();		// 取消 Timer
					m_videoTimer10 = null;
				}
			if( m_videoTimer11 != null )
				if( m_videoThread11== null  )
				{
					//Stopping myTimer.
					m_videoTimer11.cancel();		// 取消 Timer
					m_videoTimer11 = null;
				}
			if( m_videoTimer12 != null )
				if( m_videoThread12== null  )
				{
					//Stopping myTimer.
					m_videoTimer12.cancel();		// 取消 Timer
					m_videoTimer12 = null;
				}
			if( m_videoTimer13 != null )
				if( m_videoThread13== null  )
				{
					//Stopping myTimer.
					m_videoTimer13.cancel();		// 取消 Timer
					m_videoTimer13 = null;
				}
			if( m_videoTimer14 != null )
				if( m_videoThread14== null  )
				{
					//Stopping myTimer.
					m_videoTimer14.cancel();		// 取消 Timer
					m_videoTimer14 = null;
				}
			if( m_videoTimer15 != null )
				if( m_videoThread15== null  )
				{
					//Stopping myTimer.
					m_videoTimer15.cancel();		// 取消 Timer
					m_videoTimer15 = null;
				}
			if( m_videoTimer16 != null )
				if( m_videoThread16== null  )
				{
					//Stopping myTimer.
					m_videoTimer16.cancel();		// 取消 Timer
					m_videoTimer16 = null;
				}
			
			//網路攝影機 影像串流
			for (int i = 0; i < m_DKRvideoThread.length; i++) {
				if (m_DKRvideoThread[i] != null) {
					try {
						m_DKRvideoThread[i].setRunning(false);
						m_DKRvideoThread[i] = null;
					} catch (Exception e) {}
				}
			}
			
		} catch (Exception e) { }  
		
		isScreenClear(clearScreen);
	}

}
