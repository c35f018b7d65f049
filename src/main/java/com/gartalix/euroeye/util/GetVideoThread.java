package com.gartalix.euroeye.util;

import android.os.Handler;

import com.gartalix.euroeye.DeviceControlActivity;

import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.TimerTask;

import org.bytedeco.javacv.FrameRecorder;

/**
 * Stream of a device for the control screen, run once by a Timer until SetRunning(false).
 * <ul>
 * <li>Live view of one window of a device reached by IP: the 3GTX request and 3GTS frames of
 * fuho_p2p_fleetSrv.runVDVR, straight to the device's address and port.</li>
 * <li>Live audio of a relay or IP connection: fuho_p2p_fleetSrv.runVDVRAudio.</li>
 * <li>A device reached by UID, live or playback: the rendezvous lookup of fuho_p2p_fleetSrv, then
 * either the direct P2P session of fuho_p2p0/fuho_p2p1 over UDP or, in relay mode, the relay
 * readers runVDVR and runVDVR_PB.</li>
 * </ul>
 * Each channel's frames go to its own AV_CtrlList, which decodes them and draws them through
 * DeviceControlActivity.refreshImage in the window that shows the channel.
 */
public class GetVideoThread extends TimerTask {
	private final DeviceControlActivity act;
	private int viewIdx;
	private long channel;
	private final SettingsInfo dev;
	private final Handler hand;
	private int chType;
	private boolean isLiveVideo = true;
	private String startTime;
	private String endTime;
	private boolean isRelay;
	private boolean isMultiChannel;
	private final boolean isAudioOnly;
	private final int audioCh;

	private volatile boolean isRunning = false;
	private volatile boolean isChangeCH = false;
	private boolean isDKP2P = false;
	/** Set by the first frame handed on: a playback that falls silent after it has ended, not failed. */
	private volatile boolean anyFrame = false;
	/** Time of the last recorded frame handed on, where a re-targeted playback goes on from. */
	private volatile String playedTime = null;
	/** True when the frames go to a MediaDecoder; this thread always decodes in software. */
	public boolean HWDecoder = false;
	private final AV_CtrlList[] avList = new AV_CtrlList[36];
	private fuho_p2p1 p2p = null;

	/** Live view of one window: channel is 0-based. */
	public GetVideoThread(DeviceControlActivity act, int viewIdx, long channel, SettingsInfo dev, Handler hand, int pos) {
		this.act = act;
		this.viewIdx = viewIdx;
		this.channel = channel;
		this.dev = dev;
		this.hand = hand;
		this.isAudioOnly = false;
		this.audioCh = (int) channel;
	}

	/** Several channels of a device reached by UID: chOrMask is a bitmask of channels. */
	public GetVideoThread(DeviceControlActivity act, int viewIdx, long chOrMask, SettingsInfo dev, Handler hand, int chType, int chCount,
			boolean isLiveVideo, String startTime, String endTime, boolean isRelay) {
		this(act, viewIdx, chOrMask, dev, hand, 0);
		this.chType = chType;
		this.isLiveVideo = isLiveVideo;
		this.startTime = startTime;
		this.endTime = endTime;
		this.isRelay = isRelay;
		this.isMultiChannel = true;
	}

	/** Audio only, of the 0-based channel audioCh. */
	public GetVideoThread(DeviceControlActivity act, int audioCh, SettingsInfo dev) {
		this.act = act;
		this.dev = dev;
		this.hand = null;
		this.isAudioOnly = true;
		this.audioCh = audioCh;
		this.channel = audioCh;
	}

	@Override
	public void run() {
		isRunning = true;
		try {
			// The device as the screen reached it: from the device list, or from a push message.
			String host = act.dIP;
			String acc = act.dAcc == null || act.dAcc.equals("") ? Util.DefaultAcc : act.dAcc;
			String pwd = act.dPwd == null ? "" : act.dPwd;
			if (host.length() == 16 && host.indexOf(".") < 0)
				runUID(host, acc, pwd);
			else
				runIP(host, act.dPort, acc, pwd);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			isRunning = false;
			for (AV_CtrlList av : avList) {
				if (av != null)
					av.setM_running(false);
			}
		}
	}

	private static String userToken(String account) {
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		return account + "-" + time.substring(Math.max(0, time.length() - 8));
	}

	/** Straight to the device's own address and port. */
	private void runIP(String host, String portText, String acc, String pwd) {
		int port = Integer.valueOf(portText);
		fuho_p2p_fleetSrv fs = new fuho_p2p_fleetSrv(host, portText, acc, pwd, acc, pwd, false, this);
		fs.timestamp = userToken(acc);
		if (isAudioOnly)
			fs.runVDVRAudio(host, port, "", acc, pwd, audioCh);
		else
			fs.runVDVR(host, port, "", acc, pwd, (int) channel, true);
	}

	/** Through the rendezvous server, then over the direct P2P path or the relay. */
	private void runUID(String uid, String acc, String pwd) throws Exception {
		String server = "3".equals(act.dType) ? Util.fuho_P2P_Server_IP_IPCAM : Util.fuho_P2P_Server_IP;
		if (!isMultiChannel)
			isRelay = true;
		fuho_p2p_fleetSrv fs = new fuho_p2p_fleetSrv(server, Util.fuho_P2P_Port_DK, Util.fuho_P2P_Server_User,
				Util.fuho_P2P_Server_Passwd, acc, pwd, isRelay, this);
		byte[] proRelay = {1};
		byte[] proDirect = {(byte) (isRelay ? 1 : 0)};
		// The relay carries one channel per connection: a window's, the sound's, or the lowest of a mask.
		long relayCh = !isMultiChannel ? channel : isRelay && isLiveVideo ? Long.numberOfTrailingZeros(channel) : channel;
		boolean found = isLiveVideo ? fs.runVDVR_GetRelaySrvAddr(uid, relayCh, proRelay, proDirect)
				: fs.runVDVR_GetRelaySrvAddr_PB(uid, channel, proRelay, proDirect, startTime, endTime);
		if (!found || !fs.isGetRelayHost()) {
			if (!isRelay)
				sendMessage(hand, 200);
			return;
		}
		String host = fs.getrelayHost();
		int port = fs.getrelayPort();
		String deviceId = new String(fs.getrelayDeviceId()).trim();
		if (isAudioOnly) {
			fs.runVDVRAudio(host, port, deviceId, acc, pwd, audioCh);
			return;
		}
		if (isRelay) {
			if (isLiveVideo)
				fs.runVDVR(host, port, deviceId, acc, pwd, (int) relayCh, true);
			else
				fs.runVDVR_PB(host, port, deviceId, acc, pwd, channel, true);
			return;
		}
		isDKP2P = true;
		DatagramSocket ds = new DatagramSocket();
		try {
			String token = String.valueOf(fs.getTokenID());
			new fuho_p2p0(host, String.valueOf(port), deviceId, token, ds).process_p2p0();
			p2p = new fuho_p2p1(host, String.valueOf(port), deviceId, token, this, ds);
			while (isRunning) {
				// A download takes the range of the playback lookup and records it (process_p2p1).
				String result = !isLiveVideo && getIsDownload() ? p2p.process_p2p1(true) : p2p.process_p2p3(true, videoInfo(), String.valueOf(getAudioCH()));
				if (isChangeCH) {
					isChangeCH = false;
					sendMessage(hand, 202);
				} else if (isRunning && "999".equals(result) && (isLiveVideo || !anyFrame)) {
					sendMessage(hand, 200);
					break;
				} else if (!isLiveVideo) {
					break;
				}
			}
		} finally {
			ds.close();
		}
	}

	/** What the p2p3 request asks for: channel mask, stream (1 main, 0 sub), and the range. */
	private String videoInfo() {
		return channel + "," + (getIsMainStream() ? 1 : 0) + (isLiveVideo ? "" : "," + (playedTime != null ? playedTime : startTime) + "," + endTime);
	}

	private static void sendMessage(Handler h, int what) {
		if (h != null)
			h.sendEmptyMessage(what);
	}

	/**
	 * The window that shows channel ch (0-based), after the control screen's rules: 2x2 pages use
	 * windows 1, 2, 5, 6, 3x3 pages windows 1-3, 5-7, 9-11, 4x4 pages all sixteen, and a single
	 * channel is drawn in the current window (-1). 0 when no window shows it.
	 */
	int windowOfChannel(int ch) {
		if (!isMultiChannel)
			return ch == channel ? viewIdx : 0;
		int[] windows;
		int offset;
		if (chType >= 401 && chType <= 409) {
			windows = new int[]{1, 2, 5, 6};
			offset = (chType - 401) * 4;
		} else if (chType >= 91 && chType <= 94) {
			windows = new int[]{1, 2, 3, 5, 6, 7, 9, 10, 11};
			offset = (chType - 91) * 9;
		} else if (chType == 160 || chType == 161) {
			windows = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
			offset = (chType - 160) * 16;
		} else {
			return ch == chType - 1 ? -1 : 0;
		}
		int i = ch - offset;
		return i >= 0 && i < windows.length ? windows[i] : 0;
	}

	/**
	 * Frame sink of the readers: hands the frame of channel ch to that channel's decoder, made
	 * anew on the channel's first frame.
	 */
	public void UpdateFrame_DK_P2P(byte[] data, int len, boolean first, boolean isH265, String[] wh, int ch, boolean fromRelay, int fps,
			String[] pbTime) {
		if (!isRunning || ch < 0 || ch >= avList.length)
			return;
		int window = windowOfChannel(ch);
		if (window == 0)
			return;
		anyFrame = true;
		if (!isLiveVideo && pbTime != null && pbTime[0] != null && !pbTime[0].startsWith("0000"))
			playedTime = pbTime[0];
		AV_CtrlList av = avList[ch];
		if (av == null || first) {
			if (av != null)
				av.setM_running(false);
			av = new AV_CtrlList(act);
			av.setChannel(ch);
			av.setHandler(isLiveVideo ? null : getHandPB());
			av.setFramerate(isLiveVideo ? 0 : fps);
			av.setM_running(true);
			initDecoder(av, isH265);
			avList[ch] = av;
		}
		av.setmViewIdx(window);
		av.setFrameData(Arrays.copyOf(data, len), len, pbTime);
	}

	/** The decoder's native library exists for x86-64 only; elsewhere frames stay undecoded. */
	private static void initDecoder(AV_CtrlList av, boolean isH265) {
		try {
			av.initAV(isH265);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/** Channel ch became H.265: its decoder is made again for it. */
	public void changeAV_265_P2P(int ch) {
		if (ch >= 0 && ch < avList.length && avList[ch] != null)
			changeAV_265(avList[ch]);
	}

	/** The single stream became H.265. */
	public void changeAV_265() {
		for (AV_CtrlList av : avList) {
			if (av != null)
				changeAV_265(av);
		}
	}

	private static void changeAV_265(AV_CtrlList av) {
		try {
			av.changeAV_265();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/** Re-targets the running P2P session to other channels. */
	public void changeCH_P2P(long chMask, int chType, int chCount, int viewIdx) {
		this.channel = chMask;
		this.chType = chType;
		this.viewIdx = viewIdx;
		for (int ch = 0; ch < avList.length; ch++) {
			if (avList[ch] != null)
				avList[ch].setM_running(false);
			avList[ch] = null;
		}
		isChangeCH = true;
	}

	/** Switches the sound of the running P2P session to the channel the screen chose. */
	public void changeAudio() {
		if (p2p != null)
			p2p.changeAudio(String.valueOf(getIsOpenAudio() ? getAudioCH() : -1));
	}

	public void SetRunning(boolean running) { isRunning = running; }
	public boolean getIsRunning() { return isRunning; }
	public boolean getisChangeCH() { return isChangeCH; }
	public void isNumberChannel(boolean isNumber) { }
	public boolean isDK_P2P() { return isDKP2P; }
	public boolean isRecording() { return false; }
	public FrameRecorder getRecorder() { return null; }
	public Handler getHand() { return hand; }
	public Handler getHandPB() { return act.getHandPB(); }
	public Handler getHandDownload() { return act.getHandDownload(); }
	public boolean getIsLiveVideo() { return isLiveVideo; }
	public String[] getPBTime_SE() { return new String[]{startTime, endTime}; }
	public boolean getIsPushVideo() { return act.isPushVideo(); }
	public boolean getIsDownload() { return act.getIsDownload_Push(); }
	public String getDeviceName() { return act.getDeviceName(); }
	public boolean getIsOpenAudio() { return isAudioOnly || act.isAudioOpen(); }
	public int getAudioCH() { return isAudioOnly ? audioCh : act.audioCH(); }
	public boolean getIsPlayAudio() { return act.isPlayAudio(); }
	public int getDeviceCH() {
		String ch = dev.getSelectChannel();
		return ch == null || ch.equals("") || ch.equals("0") ? 36 : Integer.valueOf(ch);
	}
	public int getIsPlaymCH() { return chType >= 1 && chType <= 36 ? chType - 1 : (int) channel; }

	public boolean getIsMainStream() {
		if (isLiveVideo)
			return act.getStreamQuality() == 0;
		return (act.isPushVideo() ? act.getStreamQuality_push() : act.getStreamQuality_PB()) == 0;
	}
}
