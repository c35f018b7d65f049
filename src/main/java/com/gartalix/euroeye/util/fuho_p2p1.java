/*
 * Receives a device's video and audio over UDP from a relay server and routes them to live view,
 * playback or download. process_p2p3 and process_p2p1 send a text request built from the device id
 * and token, then loop on the shared DatagramSocket. Replies whose first three bytes match
 * Util.VCP_TAG carry the token check and per-channel size and frame rate. Other packets are put
 * together into frames using the sequence number and a frame-start flag. Finished frames go to
 * gt.UpdateFrame_DK_P2P, status goes to the Handler picked in the constructor, and G.711 audio is
 * decoded to an AudioTrack; in download mode process_p2p1 writes H.264 to a file that saveToMP4
 * wraps as MP4. A loop ends on its first receive exception, a token mismatch, closeThread, or when
 * gt stops running or reports a channel change.
 */
package com.gartalix.euroeye.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.fuho.audio.G711UCodec;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.h264.H264TrackImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.jcodec.codecs.h264.H264Utils;

public class fuho_p2p1 {
    /**
     * Receive timeout in milliseconds. Each loop ends on its first receive exception, so 3000 ms
     * without any packet ends a session.
     */
    private final int TIMEOUT = 3000;
    private String server_ip= "";
    private String server_port= "";
    private String device_id= "";
    private String tokenid = "";
    /**
     * Supplies run state, channel selection, handlers and the frame sink; the constructor
     * dereferences it at once, so it must not be null.
     */
    private GetVideoThread gt=null;
    /**
     * Shared socket for requests and replies; both process methods and changeAudio set the same
     * 3000 ms timeout on it.
     */
    DatagramSocket ds=null;
    /**
     * Per-channel flag indexed by the channel byte 0 to 35. It is set once a frame of type 3 or 4
     * is seen and is passed to UpdateFrame_DK_P2P. process_p2p3 clears it on entry, process_p2p1
     * does not.
     */
    private boolean[] isH265 = new boolean[36];
    /**
     * Per-channel flag meaning an I-frame (type 1 or 3) has started since the last sequence gap.
     * An assembled frame is handed out only when its channel's flag is set, which keeps frames
     * that depend on lost data out after a gap.
     */
    boolean []isI = new boolean[36];
    /**
     * Channel number to {width, height} strings parsed from R=WxH in a V: reply; frames of a
     * channel with no entry are assembled but dropped.
     */
    public HashMap<Integer,String[]> aryWH;
    /**
     * Receiver of status messages, picked in the constructor from gt's live, playback or download
     * handler.
     */
    private Handler handler = null;
    boolean isLiveVideo = true;
    boolean isPushVideo = false;
    boolean isDownload = false;
    /**
     * Download only: false until the first IDR frame has been written, so the file begins with a
     * decodable frame; process_p2p3 resets it on entry.
     */
    private boolean haveIFrame = false;
    /**
     * Makes createFile run at most once per object in download mode.
     */
    boolean bIsCreateFile = false;
    /**
     * Stream to the .h264 download file, opened by createFile and closed by saveToMP4.
     */
    FileOutputStream fos = null;
    FileOutputStream fos_Audio = null;
    /**
     * Base name, without extension, of the current .h264 file; saveToMP4 and the timeout cleanup
     * rebuild its path from this value.
     */
    String fileName = "";
    String audioFileName = "";
    /**
     * Frame rate for the MP4 timescale; saveToMP4 overwrites it on each call.
     */
    int iVideoFrameRate = 25;
    GetDownloadSubThread subThread = null;
    long currDateTime=0;                //计算超时-下载时间
    boolean isDual = false;
    /**
     * Prefix of the download file name, built in process_p2p1 from the device name and range
     * start.
     */
    private String saveFileNameLead = "";
    /**
     * Playback range read from gt. Index 0 is the start and index 1 the end, both in
     * yyyy-MM-dd+HH:mm:ss form, as process_p2p1 parses them.
     */
    String[] PBTime_SE;
    /**
     * Makes the MP4 conversion and its 7 or 8 message happen at most once per object.
     */
    boolean isDownloadFinish = false;
    /**
     * Once the first 201 message has been sent this stays true, so later frames from this object
     * do not repeat it.
     */
    boolean isEBtn = false;
    /**
     * The decoder and the player below are created lazily on the first qualifying audio packet and
     * dropped by closeAudio. At 8000 Hz mono 16-bit PCM, one decoded sample comes from each input
     * byte.
     */
    G711UCodec g711u=null;
    AudioTrack audio_track=null;
    int audio_track_size = 0;
    int sampleRate = 8000;
    /**
     * Stop request checked at the top of each loop pass and before changeAudio sends. closeThread
     * sets it, and each process method clears it on entry.
     */
    boolean isStop = false;

    /**
     * Copies the connection data and reads the mode flags from gt once, so later mode changes in
     * gt are not seen by this object. Live view uses gt.getHand(). Otherwise the playback range
     * and push flag are read, and the handler is gt's download handler when isDownload is set,
     * else its playback handler.
     */
    public fuho_p2p1(String server_ip, String server_port, String device_id,String tokenid, GetVideoThread gt, DatagramSocket ds) {
        this.isStop = false;
        this.server_ip = server_ip;
        this.server_port = server_port;
        this.device_id = device_id;
        this.tokenid = tokenid;
        this.gt = gt;
        this.ds = ds;
        Arrays.fill(this.isH265 , Boolean.valueOf(false));
        aryWH = new HashMap<>();

        Arrays.fill(this.isI , Boolean.valueOf(false));

        handler = gt.getHand();
        this.isLiveVideo = gt.getIsLiveVideo() ;
        if (!this.isLiveVideo) {
			this.PBTime_SE = gt.getPBTime_SE();
			this.isPushVideo = gt.getIsPushVideo();
			this.isDownload = gt.getIsDownload();

			if (this.isDownload) {
            	handler = gt.getHandDownload();
            } else {
            	handler = gt.getHandPB();
            }
		}
    }

    /**
     * Sends a single p2p3 request carrying an A: field on a new thread, so the caller does not
     * block on name lookup or send. Nothing waits for a reply here; any answer arrives on the
     * shared socket and is read by whichever process loop is running. Exceptions are swallowed.
     */
    public void changeAudio(final String audio){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buf = new byte[10 * 1024];
                    String split = new String(Util.VCP_SPLIT_CHAR);
                    // The body lists method, device id, token and audio value, joined by
                    // Util.VCP_SPLIT_CHAR. The frame puts Util.VCP_TAG and L: with the body's
                    // character count in front of it; a 40-character body gives L:40.
                    String tk = "M:p2p3" + split + "I:" + device_id + split + "K:" + tokenid + split + "A:"+audio;
                    String tmp = Util.VCP_TAG + split + "L:" + tk.length() + split + tk;
                    InetAddress ip = InetAddress.getByName(server_ip);
                    DatagramPacket dp_p2p3 = new DatagramPacket(tmp.getBytes(), tmp.getBytes().length, ip, Integer.valueOf(server_port));
                    DatagramPacket dp = new DatagramPacket(buf, buf.length);
                    ds.setSoTimeout(TIMEOUT);
                    // The send is skipped once gt stops running, a channel change is pending, or
                    // closeThread has been called.
                    if(gt.getIsRunning() && !gt.getisChangeCH() && !isStop) {
                        ds.send(dp_p2p3);
                    }
                }catch (Exception e){
                    Log.d("TAG","");
                }
            }
        }).start();
    }

    /**
     * Runs a p2p3 session on the calling thread until it ends, then returns "" or "999". It resets
     * per-channel state and sends the p2p3 request with videoInfo as V:, then receives. Text
     * replies update the token status and the channel sizes and frame rates, and switch on the
     * p2p2 heartbeat. Media packets are collected per frame, and each frame is handed out when the
     * next frame starts. isPlay lets non-I frames pass the delivery check.
     */
    public String process_p2p3(boolean isPlay,String videoInfo,String audio) {
        this.haveIFrame = false;
        this.isStop = false;
        if(isH265 != null) {
            Arrays.fill(isH265, Boolean.valueOf(false));
        }
        if(isI != null){
            Arrays.fill(isI, Boolean.valueOf(false));
        }
        // Sizes from an earlier session are dropped, so no frame is delivered until this session's
        // V: reply arrives.
        aryWH.clear();
        byte[] buf = new byte[10 * 1024];
        // Payload chunks of the frame being received, in arrival order; byteLen holds their total
        // length.
        ArrayList<byte[]> frames = new ArrayList<byte[]>();
        // Frame rate per channel from F= fields. It is 0 until set, which turns pacing off for
        // that channel.
        int[] frameArray = new int[36];

        SimpleDateFormat format=new SimpleDateFormat();
        SimpleDateFormat format2=new SimpleDateFormat();
        format.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
        format2.applyPattern("yyyy-MM-dd+HH:mm:ss");

        // Local time array passed with each playback frame. Index 0 is the time of the last
        // delivered frame and starts as the zero timestamp string that the timeout handler checks
        // for. Index 1 is the range end and index 2 the range start, swapped against the field,
        // where index 0 is the start. In live view all three stay null.
        String[] PBTime_SE= new String[3];
        if (!this.isLiveVideo) {
            PBTime_SE[0] = "0000-00-00+00:00:00";
            if (this.PBTime_SE != null) {
                PBTime_SE[1] = this.PBTime_SE[1];
                PBTime_SE[2] = this.PBTime_SE[0];
            } else {
                PBTime_SE[1] = "0000-00-00+00:00:00";
                PBTime_SE[2] = "0000-00-00+00:00:00";
            }
        }
        String split = new String(Util.VCP_SPLIT_CHAR);
        // tk requests the stream described by videoInfo; tk2 is the p2p2 heartbeat, which carries
        // only the device id and token.
        String tk = "M:p2p3" + split + "I:" + this.device_id + split + "K:" + this.tokenid + split + "V:" + videoInfo;
        String tmp = Util.VCP_TAG + split + "L:" + tk.length() + split + tk;
        String tk2 = "M:p2p2" + split + "I:" + this.device_id + split + "K:" + this.tokenid;
        String tmp2 = Util.VCP_TAG + split + "L:" + tk2.length() + split + tk2;
        String msg = "";

        try {
            Log.i("TAG", "VCP 001 process_p2p3 server_ip: " + this.server_ip + ",port:" + this.server_port);
            InetAddress address = InetAddress.getByName(this.server_ip);
            // p2p3 request until the server answers, p2p2 heartbeat afterwards
            DatagramPacket dp_send = new DatagramPacket(tmp.getBytes(), tmp.getBytes().length, address, Integer.valueOf(this.server_port).intValue());
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            this.ds.setSoTimeout(TIMEOUT);
            // For the main stream the OS is asked for about 1 MB of receive buffer to hold bursts
            // of large frames between receives; the OS may grant less.
            if (this.gt.getIsMainStream()) {
                this.ds.setReceiveBufferSize(1024000);
            }
            this.ds.getReceiveBufferSize();

            // A channel's entry stays true until that channel's first frame reaches
            // UpdateFrame_DK_P2P, and it is passed there as a flag.
            boolean[] pendingUpdate = new boolean[36];
            Arrays.fill(pendingUpdate, Boolean.valueOf(true));

            this.ds.send(dp_send);
            long lastSend = new Date().getTime();

            // State of the frame being assembled: ch is its channel, lastFrameTm its timestamp,
            // and oldType its type, or 255 while packets are being skipped. forward and last_tm
            // drive pacing.
            byte ch = 0;
            long lastFrameTm = 0L;
            long forward = 0L;
            long last_tm = 0L;
            // Every exception in a receive pass increments this, and the loop needs it below 1, so
            // the first timeout or parse error ends the session.
            int p2pTimeout = 0;
            int numTokenSuccess = 1;
            // Stays 0 until a reply with M:p2p3 arrives; frames are delivered only once it is 1.
            int HeartBeat = 0;
            int chchange = 0;
            int FrameSeq = 0;
            int byteLen = 0;
            int oldType = 255;
            int Type32 = 255;
            boolean isIFrame = false;
            boolean IsPushEnd = false;

            while (this.gt.getIsRunning() && p2pTimeout < 1 && numTokenSuccess == 1 && !this.gt.getisChangeCH() && !isStop) {
                long lastTM = new Date().getTime();
                // After the server has answered, a packet is sent every 1000 ms. The first time,
                // chchange swaps it from the p2p3 request to the p2p2 heartbeat, and it stays the
                // heartbeat after that.
                if (HeartBeat != 0 && lastTM > lastSend + 1000L) {
                    if (chchange == 0) {
                        dp_send = new DatagramPacket(tmp2.getBytes(), tmp2.getBytes().length, address, Integer.valueOf(this.server_port).intValue());
                        chchange = 1;
                    }
                    this.ds.send(dp_send);
                    lastSend = lastTM;
                }
                // Before any answer, the p2p3 request is repeated every 3000 ms. Sends happen only
                // between receives, and each receive waits at most TIMEOUT.
                if (HeartBeat == 0 && lastTM > lastSend + 3000L) {
                    this.ds.send(dp_send);
                    lastSend = lastTM;
                }

                try {
                    // Blocks for up to TIMEOUT; a timeout exception goes to the catch below, which
                    // ends the loop.
                    this.ds.receive(dp);
                    byte[] packet = dp.getData();
                    int Leg = dp.getLength();
                    byte[] header = new byte[12];
                    byte[] midByte = new byte[3];
                    byte[] MarkByte = new byte[5];
                    byte[] TypeByte = new byte[1];
                    msg = "";
                    byte[] TimeLong = new byte[4];
                    // getData returns the whole 10 KB buffer, so these copies never run past it.
                    // For a short packet the tail still holds bytes from earlier packets; only the
                    // first Leg bytes are current.
                    System.arraycopy(packet, 0, header, 0, header.length);
                    System.arraycopy(packet, 0, midByte, 0, midByte.length);
                    System.arraycopy(packet, 12, MarkByte, 0, MarkByte.length);
                    String midValue = new String(midByte);

                    // A packet whose first three bytes spell Util.VCP_TAG is a text reply; any
                    // other packet is media.
                    if (midValue.equals(Util.VCP_TAG)) {
                        // Only getLength bytes are decoded, so stale buffer bytes do not reach the
                        // fields.
                        String[] values = (new String(dp.getData(), 0, dp.getLength())).split(new String(Util.VCP_SPLIT_CHAR));
                        if (values.length > 0) {
                            for (int i = 0; i < values.length; ++i) {
                                // K: echoes the token. A match keeps the session going; a mismatch
                                // sets 999, and the loop ends at its next check.
                                if (values[i].startsWith("K:")) {
                                    String strTokenResult = values[i].substring(2, values[i].length()).trim();
                                    Log.i("TAG", "p2p3 tokenid received");
                                    if (strTokenResult.equals(this.tokenid)) {
                                        Log.i("TAG", "p2p3 tokenid Match!!");
                                        numTokenSuccess = 1;
                                    } else {
                                        Log.i("TAG", "p2p3 tokenid Not Match!!");
                                        msg = "999";
                                        numTokenSuccess = 0;
                                    }
                                }

                                if (values[i].startsWith("V:")) {
                                    // V: holds a comma list whose first item is the channel
                                    // number. "0,R=1920x1080,F=25" stores {"1920","1080"} and
                                    // frame rate 25 for channel 0. A non-numeric first item
                                    // throws, and the catch then ends the loop.
                                    String[] pbs = values[i].substring(2, values[i].length()).split(",");
                                    for (int ii = 0; ii < pbs.length; ++ii) {
                                        if (pbs[ii].startsWith("R=")) {
                                            String tmps = pbs[ii].substring(2, pbs[ii].length());
                                            String[] s9 = tmps.split("x");
                                            aryWH.put(Integer.valueOf(pbs[0]), s9);
                                        }
                                        if (pbs[ii].startsWith("F=")) {
                                            String tmps2 = pbs[ii].substring(2, pbs[ii].length());
                                            int iF = Integer.valueOf(tmps2);
                                            int vch = Integer.valueOf(pbs[0]);
                                            // Frame rates are stored only for channels 0 to 35,
                                            // while aryWH accepts any channel number.
                                            if (vch >= 0 && vch < frameArray.length) {
                                                frameArray[vch] = iF;
                                            }
                                        }
                                    }
                                }

                                // The server's p2p3 reply turns on heartbeats and frame delivery.
                                if (values[i].startsWith("M:") && values[i].substring(2, values[i].length()).equals("p2p3")) {
                                    HeartBeat = 1;
                                }
                            }
                        }
                        // Text replies carry no media, so the rest of the pass is skipped.
                        continue;
                    }

                    TypeByte[0] = header[3];
                    // Bytes 0 and 1 form a 16-bit little-endian sequence number; bytes 0x34, 0x12
                    // give 0x1234.
                    int seq = (header[1] & 255) << 8 | header[0] & 255;
                    // Any seq other than the previous seq plus 1 counts as a loss. That includes
                    // the first packet when it is not 1, and the step from 65535 to 0, because
                    // FrameSeq + 1 is then 65536.
                    if (FrameSeq + 1 != seq) {
                        // packet lost: wait for the next I-frame
                        for (int i = 0; i < this.isI.length; ++i) {
                            this.isI[i] = false;
                        }
                        // With oldType at 255, packets are skipped until a frame start of type 1
                        // or 3. Chunks already collected are thrown away at the next frame start
                        // because isI is then false.
                        oldType = 255;
                    }
                    FrameSeq = seq;

                    // Continuation packets carry payload from byte 3; frame-start packets carry it
                    // from byte 12.
                    int byteStart = 3;
                    // Stays -1 on continuation packets, which do not carry the channel byte.
                    byte newCh = -1;
                    // bit 0x80 marks the first packet of a frame, carrying type, channel and timestamp
                    if ((header[2] & 0x80) != 0) {
                        // Bytes 4 to 7 hold the frame timestamp, decoded by Util.byte4ToLong.
                        System.arraycopy(header, 4, TimeLong, 0, TimeLong.length);
                        long frameTm = Util.byte4ToLong(TimeLong);
                        newCh = header[3];
                        // The new frame start closes the previous frame: its chunks are joined and
                        // delivered for the old ch, and only afterwards does ch switch to newCh.
                        // Delivery needs chunks, an I-frame seen on that channel since the last
                        // gap, and ch below gt.getDeviceCH().
                        if (frames.size() > 0 && this.isI[ch] && ch < this.gt.getDeviceCH()) {
                            // byteLen is the sum of all chunk lengths, so the join fills frame
                            // exactly.
                            byte[] frame = new byte[byteLen];
                            int il = 0;
                            for (int idx = 0; idx < frames.size(); ++idx) {
                                byte[] part = frames.get(idx);
                                System.arraycopy(part, 0, frame, il, part.length);
                                il += part.length;
                            }

                            // pendingUpdate stays true until the channel's first frame is passed
                            // to UpdateFrame_DK_P2P, and is cleared right after.
                            if (pendingUpdate[ch]) {
                                Log.i("TAG", "UpdatFrame_IPCAM_P2P:" + frame.length + "," + byteLen + ", device_id:" + this.device_id);
                                Log.i("CCC", "IPCAM Run P2P device_id:" + this.device_id);
                            }

                            String[] wh = aryWH.get((int) ch);
                            // Delivery also needs a known size for the channel, no pending channel
                            // change, the heartbeat phase, and either an I-frame or isPlay.
                            if (wh != null && !this.gt.getisChangeCH() && HeartBeat != 0 && (isIFrame || isPlay)) {
                                // In live view, or when gt is no longer running, frames go out
                                // with frame rate 0 and a fresh empty time array, and no pacing is
                                // done.
                                if (this.isLiveVideo || !this.gt.getIsRunning()) {
                                    // Message 201 is sent before the first live frame and never
                                    // again from this object.
                                    if (this.isLiveVideo && !isEBtn) {
                                        Message msg2 = new Message();
                                        msg2.what = 201;
                                        this.handler.sendMessage(msg2);
                                        isEBtn = true;
                                    }
                                    this.gt.UpdateFrame_DK_P2P(frame, frame.length, pendingUpdate[ch], isH265[ch], wh, ch, false, 0, new String[3]);
                                    pendingUpdate[ch] = false;
                                } else if (this.gt.HWDecoder && this.gt.getIsPlaymCH() != ch) {
                                    // hardware decoder: frames of channels not being played are
                                    // not delivered; the buffer is still cleared below
                                } else {
                                    if (!isEBtn) {
                                        Message msg2 = new Message();
                                        msg2.what = 201;
                                        this.handler.sendMessage(msg2);
                                        isEBtn = true;
                                    }
                                    // Playback: the frame goes out with the channel's frame rate
                                    // and the local time array, which still holds the previous
                                    // frame's time, because index 0 is updated only after the
                                    // call.
                                    this.gt.UpdateFrame_DK_P2P(frame, frame.length, pendingUpdate[ch], isH265[ch], wh, ch, false, frameArray[ch], PBTime_SE);
                                    pendingUpdate[ch] = false;
                                    // lastFrameTm was set when this frame started, so index 0
                                    // becomes the time of the frame just delivered.
                                    PBTime_SE[0] = Util.longToDate(lastFrameTm)[0];
                                    // Message 3 is sent once, on the first delivered frame that is
                                    // not H.265, while push video is active.
                                    if (this.isPushVideo && !IsPushEnd && !this.isH265[ch] && this.gt.getIsRunning()) {
                                        Message msg2 = new Message();
                                        msg2.what = 3;
                                        this.handler.sendMessage(msg2);
                                        IsPushEnd = true;
                                    }
                                    if (this.gt.getIsMainStream()) {
                                        Message msg11 = new Message();
                                        Log.d("TAGTime", PBTime_SE[0]);
                                        // Until Util.isPlayEnd reports the range end, each
                                        // main-stream frame sends message 8 with the time array as
                                        // obj. The handler receives the same array object each
                                        // time, and this loop keeps changing it.
                                        if (Util.isPlayEnd(PBTime_SE[0], this.PBTime_SE[1], false)) {
                                            Message endMsg = new Message();
                                            endMsg.what = 5;
                                        } else {
                                            msg11.what = 8;
                                            msg11.obj = PBTime_SE;
                                            this.handler.sendMessage(msg11);
                                            if (this.isPushVideo && !IsPushEnd && !this.isH265[ch] && this.gt.getIsRunning()) {
                                                Message msg2 = new Message();
                                                msg2.what = 3;
                                                this.handler.sendMessage(msg2);
                                                IsPushEnd = true;
                                            }
                                        }

                                        // pace playback to the frame rate
                                        if (last_tm > 0L && frameArray[ch] > 0) {
                                            // forward carries the timing error from frame to
                                            // frame. At 25 fps the target is 1000/25 = 40 ms, so
                                            // if 30 ms have passed since last_tm, forward grows by
                                            // 10 and the loop sleeps 10 ms. Integer division
                                            // rounds down, so 30 fps gives 33 ms. A lag of more
                                            // than 1000 ms is dropped rather than made up.
                                            forward = forward + Math.round(1000 / frameArray[ch]) - (new Date().getTime() - last_tm);
                                            if (forward > 0L) {
                                                Thread.sleep(forward);
                                                forward = 0L;
                                            } else if (forward < -1000L) {
                                                forward = 0L;
                                            }
                                        }
                                        // Taken after the sleep, so the next frame's delay is
                                        // measured from the moment this frame was released.
                                        last_tm = new Date().getTime();
                                    }
                                }
                            }
                        }
                        // Chunks are cleared even when the frame was not delivered, so a dropped
                        // frame never merges into the next one.
                        frames.clear();

                        // The low 7 bits of byte 2 give the frame type. As the branches below
                        // treat them, 1 and 3 are I-frames, 2 and 4 are other video, 3 and 4 are
                        // H.265, and 32 is audio.
                        int MainType = header[2] & 0x7f;
                        // From here on, ch, lastFrameTm and byteLen describe the frame that starts
                        // with this packet.
                        ch = newCh;
                        lastFrameTm = frameTm;
                        byteLen = 0;
                        // The channel byte is signed, so values 128 to 255 arrive negative. Such
                        // channels, and channels from 36 up, reset the type and their packets are
                        // skipped.
                        if (newCh < 0 || newCh >= 36) {
                            oldType = 255;
                            isIFrame = false;
                            continue;
                        }
                        // The first H.265 frame on a channel is reported to gt once through
                        // changeAV_265_P2P; this code never clears the flag.
                        if ((MainType == 3 || MainType == 4) && !this.isH265[ch]) {
                            this.gt.changeAV_265_P2P(ch);
                            this.isH265[ch] = true;
                        }
                        // An I-frame opens the channel for delivery and sets the type used for its
                        // continuation packets.
                        if (MainType == 1 || MainType == 3) {
                            this.isI[ch] = true;
                            oldType = MainType;
                            isIFrame = true;
                        } else {
                            // Non-I types are followed only after an I-frame has set oldType.
                            // While oldType is 255, a type-32 start sets Type32 so that one audio
                            // packet still passes the skip check below.
                            if (oldType != 255) {
                                oldType = MainType;
                            } else if (MainType == 32) {
                                Type32 = 32;
                            }
                            isIFrame = false;
                        }
                        // The payload of a frame-start packet begins after the 12-byte header.
                        byteStart = header.length;
                    }

                    // Packets are skipped while waiting for an I-frame, except for an audio packet
                    // that was just flagged.
                    if (oldType == 255 && Type32 != 32) {
                        continue;
                    }
                    // Leg is the datagram length, so dataLen counts only this packet's payload.
                    int dataLen = Leg - byteStart;
                    byteLen += dataLen;
                    // 帧类型
                    if (oldType == 1 || oldType == 2 || oldType == 3 || oldType == 4) {
                        byte[] midb = new byte[dataLen];
                        System.arraycopy(packet, byteStart, midb, 0, midb.length);
                        // Video chunks are copied because the next receive reuses dp's buffer.
                        frames.add(midb);
                    } else if ((oldType == 32 || Type32 == 32) && !this.isDownload) {
                        // 音频帧
                        Log.i("TAG", "P2P3 Have Audio ch = " + (int) newCh);
                        // Audio plays only when gt has audio open, selects this channel, and is
                        // playing. newCh is set only by a frame-start packet and is -1 on others.
                        if (this.gt.getIsOpenAudio() && this.gt.getAudioCH() == newCh && this.gt.getIsPlayAudio()) {
                            byte[] alaw = new byte[dataLen];
                            System.arraycopy(packet, byteStart, alaw, 0, alaw.length);

                            if (g711u == null) {
                                g711u = new G711UCodec();
                            }
                            if(audio_track == null){
                                // The AudioTrack is built once, at 8000 Hz mono 16-bit, with six
                                // times the minimum buffer size, and starts playing at once.
                                audio_track_size=AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                                audio_track= new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, audio_track_size*6, AudioTrack.MODE_STREAM);
                                audio_track.setStereoVolume(3, 3);
                                audio_track.play();
                            }
                            if(g711u!=null) {
                                // Each input byte decodes to one 16-bit sample, so lin16 is as
                                // long as the input; 160 bytes give 160 samples, which is 20 ms at
                                // 8000 Hz.
                                short[] lin16= new short[alaw.length];
                                g711u.decode(lin16, alaw, alaw.length, 0);
                                audio_track.write(lin16, 0, lin16.length);
                            }
                        } else if (!this.gt.getIsOpenAudio()) {
                            // closeAudio releases the track and the decoder; both are built again
                            // on the next qualifying audio packet.
                            closeAudio();
                        }
                        // Clearing Type32 here means it lets through exactly one packet.
                        Type32 = 255;
                    }
                } catch (Exception ex1) {
                    // Every exception lands here, whether a timeout or a bad V: field, and the
                    // loop ends at its next check with 999 returned.
                    ++p2pTimeout;
                    Log.i("TAG", "Time out," + String.valueOf(1 - p2pTimeout) + " more tries...");
                    msg = "999";
                    // Live view just ends. Playback sends message 5 when a frame time was recorded
                    // and Util.isPlayEnd, called with true as its last argument, reports the end.
                    if (!this.isLiveVideo) {
                        if (!this.isDownload) {
                            Message playFinishMsg = new Message();
                            if (!PBTime_SE[0].equals("0000-00-00+00:00:00")) {
                                if (Util.isPlayEnd(PBTime_SE[0], this.PBTime_SE[1], true)) {
                                    Message msg2 = new Message();
                                    msg2.what = 5;
                                    this.handler.sendMessage(msg2);
                                }
                            }
                        } else if (Util.isPlayEnd(PBTime_SE[0], this.PBTime_SE[1], true) && !this.isDownloadFinish) {
                            Message playFinishMsg = new Message();
                            Message msg2 = new Message();
                            if (this.saveToMP4(false, frameArray[ch])) {
                                msg2.what = 7;
                            } else {
                                msg2.what = 8;
                            }
                            this.handler.sendMessage(msg2);
                            this.isDownloadFinish = true;
                        } else {
                            try {
                                String oldName = this.saveFileNameLead + "_ch" + (ch + 1) + "_D";
                                String v264 = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
                                File f = new File(v264);
                                File oldFile = new File(f, this.fileName + ".h264");
                                oldFile.delete();
                            } catch (Exception err4) {
                            }
                        }
                    }
                }
            }
            // Audio is released on every normal loop exit; an exception in the setup before the
            // loop skips this.
            closeAudio();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return msg;
    }

    /**
     * Runs the same receive loop as process_p2p3, but for the p2p1 request. The request is re-sent
     * every 1000 ms for the whole session, and frames go out without waiting for a server reply.
     * Unlike process_p2p3, it does not clear per-channel flags or sizes on entry. In download mode
     * it also reports progress and writes frames to a .h264 file, which it converts to MP4 once
     * the range end is reached. Returns "" or "999".
     */
    public String process_p2p1(boolean isPlay) {
        this.isStop = false;
        byte[] buf = new byte[10 * 1024];
        ArrayList<byte[]> frames = new ArrayList<>();
        int[] frameRates = new int[36];

        SimpleDateFormat format=new SimpleDateFormat();
        SimpleDateFormat format2=new SimpleDateFormat();
        format.applyPattern("yyyy-MM-dd HH:mm:ss.SSS");
        format2.applyPattern("yyyy-MM-dd+HH:mm:ss");

        String[] play_array = new String[3];
        double duration = 0.0D;
        Date date=null;

        if (!this.isLiveVideo) {
            play_array[0] = "0000-00-00+00:00:00";
            if (PBTime_SE != null) {
                play_array[1] = PBTime_SE[1];
                play_array[2] = PBTime_SE[0];
            } else {
                play_array[1] = "0000-00-00+00:00:00";
                play_array[2] = "0000-00-00+00:00:00";
            }
            // The download file prefix is the device name plus the start time with + replaced by _
            // and : by -, so yyyy-MM-dd+HH:mm:ss becomes yyyy-MM-dd_HH-mm-ss. duration is end
            // minus start in milliseconds and is 0 when parsing fails.
            if (this.isDownload) {
                try {
                    this.saveFileNameLead = this.gt.getDeviceName() + "_" + PBTime_SE[0].replace("+", "_");
                    this.saveFileNameLead = this.saveFileNameLead.replace(":", "-");
                    Date date1 = format2.parse(PBTime_SE[1]);
                    date = format2.parse(PBTime_SE[0]);
                    duration = (date1.getTime() - date.getTime());
                } catch (Exception exp) {
                    duration = 0.0D;
                }
            }
        }

        String split = new String(Util.VCP_SPLIT_CHAR);
        String p2pm = "M:p2p1" + split + "I:" + this.device_id + split + "K:" + this.tokenid;
        String p2pm_data = Util.VCP_TAG + split + "L:" + p2pm.length() + split + p2pm;

        String VCP_Head = "M:p2p2" + split + "I:" + this.device_id + split + "K:" + this.tokenid;
        String VCP_Head_data = Util.VCP_TAG + split + "L:" + VCP_Head.length() + split + VCP_Head;
        String msg = "";

        try {
            InetAddress address = InetAddress.getByName(this.server_ip);
            DatagramPacket dp_p2vp = new DatagramPacket(p2pm_data.getBytes(), p2pm_data.getBytes().length, address,
                    Integer.valueOf(this.server_port).intValue());
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            this.ds.setSoTimeout(TIMEOUT);
            if (this.gt.getIsMainStream()) {
                this.ds.setReceiveBufferSize(1024000);
            }
            this.ds.getReceiveBufferSize();
            // Same role as pendingUpdate in process_p2p3: true until the channel's first frame has
            // been delivered.
            boolean[] numL_R = new boolean[36];
            Arrays.fill(numL_R, Boolean.valueOf(true));

            // last_s_tm times the request resend, last_progress holds the last percentage sent,
            // and lastTM_V is the timestamp of the frame being assembled.
            long last_s_tm = 0;
            long last_progress = 0;
            long lastTM_V = 0;
            long forward = 0;
            long last_tm = 0;
            // The loop needs this below 1, so the first receive exception ends the session.
            int timeoutCount = 0; // 超时次数
            int numTokenSuccess = 1;
            int numfull = 0;
            byte numCh = 0;
            int byteLen = 0;
            int IType = 255;
            int TmType=255;
            boolean isIFrame = false;
            boolean isPushEnd_1 = false;
            while (this.gt.getIsRunning() && timeoutCount < 1 && numTokenSuccess == 1 && !this.gt.getisChangeCH() && !isStop) {
                long lastTM = (new Date()).getTime();
                // The same request is re-sent every second for the whole session; this loop has no
                // separate heartbeat phase.
                if (lastTM > last_s_tm + 1000){
                    this.ds.send(dp_p2vp);
                    last_s_tm = lastTM;
                }
                try {
                    this.ds.receive(dp);
                    msg = "";
                    byte[] packet = dp.getData();
                    int Leg = dp.getLength();
                    byte[] header = new byte[12];
                    byte[] midByte = new byte[3];
                    byte[] MarkByte = new byte[5];
                    byte[] TypeByte = new byte[1];
                    byte[] TimeLong = new byte[4];
                    System.arraycopy(packet, 0, header, 0, header.length);
                    System.arraycopy(packet, 0, midByte, 0, midByte.length);
                    System.arraycopy(packet, 12, MarkByte, 0, MarkByte.length);
                    String midValue = new String(midByte);

                    // Same text handling as process_p2p3, except that no M: field is checked.
                    if (midValue.equals(Util.VCP_TAG)) {
                        String VCP_Body = new String(dp.getData(), 0, dp.getLength());
                        Log.i("TAG", "VCP Receive");
                        String[] lvalue = VCP_Body.split(new String(Util.VCP_SPLIT_CHAR));
                        if (lvalue.length > 0) {
                            for (int i1 = 0; i1 < lvalue.length; ++i1) {
                                if (lvalue[i1].startsWith("K:")) {
                                    String strTokenResult = lvalue[i1].substring(2, lvalue[i1].length()).trim();
                                    if (strTokenResult.equals(this.tokenid)) {
                                        Log.i("TAG", "p2p1 tokenid Match!!");
                                        numTokenSuccess = 1;
                                    } else {
                                        Log.i("TAG", "p2p1 tokenid Not Match!!");
                                        msg = "999";
                                        numTokenSuccess = 0;
                                    }
                                }
                                if (lvalue[i1].startsWith("V:")) {
                                    String[] pbs = lvalue[i1].substring(2, lvalue[i1].length()).split(",");
                                    for (int idx = 0; idx < pbs.length; ++idx) {
                                        if (pbs[idx].startsWith("R=")) {
                                            String tmps = pbs[idx].substring(2, pbs[idx].length());
                                            String[] s9 = tmps.split("x");
                                            aryWH.put(Integer.valueOf(pbs[0]), s9);
                                        }
                                        if (pbs[idx].startsWith("F=")) {
                                            String tmps2 = pbs[idx].substring(2, pbs[idx].length());
                                            int iF = Integer.valueOf(tmps2);
                                            int vch = Integer.valueOf(pbs[0]);
                                            if (vch >= 0 && vch < frameRates.length) {
                                                frameRates[vch] = iF;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        continue;
                    }

                    TypeByte[0] = header[3];
                    // Bytes 0 and 1 are the little-endian sequence number, compared with numfull,
                    // which holds the previous one.
                    int FrameTime = ((header[1] & 255) << 8 | header[0] & 255);
                    if (numfull + 1 != FrameTime) {
                        // packet lost: wait for the next I-frame
                        for (int i1 = 0; i1 < isI.length; ++i1) {
                            isI[i1] = false;
                        }
                        IType = 255;
                    }
                    numfull = FrameTime;

                    int byteStart = 3;
                    // Stays 0 on continuation packets, where process_p2p3 uses -1.
                    byte iCH = 0;
                    // bit 0x80 marks the first packet of a frame, carrying type, channel and timestamp
                    if (0x0 != (header[2] & 0x80)) {
                        System.arraycopy(header, 4, TimeLong, 0, TimeLong.length);
                        long frameTm = Util.byte4ToLong(TimeLong);
                        iCH = header[3];
                        // The previous frame is joined and delivered for numCh before numCh
                        // switches to the new channel, under the same conditions as in
                        // process_p2p3.
                        if (frames.size() > 0 && isI[numCh] && numCh < this.gt.getDeviceCH()) {
                            byte[] b = new byte[byteLen];
                            int il = 0;
                            for (int idx = 0; idx < frames.size(); ++idx) {
                                byte[] part = frames.get(idx);
                                System.arraycopy(part, 0, b, il, part.length);
                                il += part.length;
                            }
                            if (numL_R[numCh]) {
                                Log.i("TAG", "UpdatFrame_IPCAM_P2P:" + b.length + "," + byteLen + ", device_id:" + this.device_id);
                                Log.i("CCC", "IPCAM Run P2P device_id:" + this.device_id);
                            }

                            String[] ss = aryWH.get((int) numCh);
                            // No server reply is needed here; isPlay on its own lets frames
                            // through only while no channel change is pending.
                            if (ss != null && (isIFrame || (isPlay && !this.gt.getisChangeCH()))) {
                                if (this.isLiveVideo || !this.gt.getIsRunning()) {
                                    if (this.isLiveVideo && !isEBtn) {
                                        Message msg2 = new Message();
                                        msg2.what = 201;
                                        handler.sendMessage(msg2);
                                        isEBtn = true;
                                    }
                                    this.gt.UpdateFrame_DK_P2P(b, b.length, numL_R[numCh], isH265[numCh],
                                            ss, numCh, false, 0, new String[3]);
                                    numL_R[numCh] = false;
                                } else if (!this.isDownload) {
                                    if (!isEBtn) {
                                        Message msg2 = new Message();
                                        msg2.what = 201;
                                        handler.sendMessage(msg2);
                                        isEBtn = true;
                                    }
                                    this.gt.UpdateFrame_DK_P2P(b, b.length, numL_R[numCh],
                                            isH265[numCh],
                                            ss,
                                            numCh,
                                            false,
                                            frameRates[numCh],
                                            play_array);
                                    numL_R[numCh] = false;
                                    play_array[0] = Util.longToDate(lastTM_V)[0];
                                    if (this.isPushVideo && !isPushEnd_1 && !this.isH265[numCh]
                                            && this.gt.getIsRunning()) {
                                        Message msg1 = new Message();
                                        msg1.what = 3;
                                        this.handler.sendMessage(msg1);
                                        isPushEnd_1 = true;
                                    }
                                    if (this.gt.getIsMainStream()) {
                                        Message msg11 = new Message();
                                        Log.d("TAGTime", play_array[0]);
                                        if (Util.isPlayEnd(play_array[0], this.PBTime_SE[1], false)) {
                                            Message endMsg = new Message();
                                            endMsg.what = 5;
                                        } else {
                                            msg11.what = 8;
                                            msg11.obj = play_array;
                                            this.handler.sendMessage(msg11);
                                            if (this.isPushVideo && !isPushEnd_1 && !this.isH265[numCh]
                                                    && this.gt.getIsRunning()) {
                                                Message msg1 = new Message();
                                                msg1.what = 3;
                                                this.handler.sendMessage(msg1);
                                                isPushEnd_1 = true;
                                            }
                                        }

                                        // pace playback to the frame rate
                                        if (last_tm > 0 && frameRates[numCh] > 0) {
                                            forward = forward + Math.round(1000 / frameRates[numCh])
                                                    - (new Date().getTime() - last_tm);
                                            if (forward > 0) {
                                                Thread.sleep(forward);
                                                forward = 0;
                                            } else if (forward < -1000) {
                                                forward = 0;
                                            }
                                        }
                                        last_tm = new Date().getTime();
                                    }
                                } else {
                                    Log.d("TAGTime", "isDownload");
                                    play_array[0] = Util.longToDate(lastTM_V)[0];
                                    // Progress is the elapsed time over the requested range, both
                                    // parsed at second resolution by format2. With a 600000 ms
                                    // range and a frame 180000 ms after the start, progress is 30.
                                    // Only the increase over the previous value is sent, so the
                                    // values sent add up to the current percentage.
                                    double elapsedMs = format2.parse(play_array[0]).getTime() - date.getTime();
                                    // download progress in percent
                                    long progress = Math.round(elapsedMs / duration * 100.0D);
                                    if (last_progress < progress) {
                                        Message msg2 = new Message();
                                        msg2.what = 3;
                                        msg2.obj = String.valueOf(progress - last_progress);
                                        handler.sendMessage(msg2);
                                    } else {
                                        progress = last_progress;
                                    }
                                    // Frames before the first IDR slice, as judged by
                                    // H264Utils.idrSlice on the assembled buffer, are dropped.
                                    // createFile runs only once, so the file is named for the
                                    // channel of that first IDR frame.
                                    if (haveIFrame) {
                                        writeToFile(b, b.length);
                                    } else {
                                        ByteBuffer bbuf = ByteBuffer.wrap(b);
                                        if (H264Utils.idrSlice(bbuf)) {
                                            if (!bIsCreateFile) {
                                                createFile(isH265[numCh],numCh);
                                                bIsCreateFile = true;
                                            }
                                            writeToFile(b, b.length);
                                            haveIFrame = true;
                                        }
                                    }
                                    // Reaching the range end converts to MP4 once;
                                    // isDownloadFinish stops later frames from doing it again.
                                    if (Util.isPlayEnd(play_array[0], this.PBTime_SE[1], false)
                                            && !this.isDownloadFinish) {
                                        Message playFinishMsg = new Message();
                                        Message msg2 = new Message();
                                        if (this.saveToMP4(false, frameRates[numCh]) && !this.isDownloadFinish) {
                                            msg2.what = 7;
                                        } else {
                                            msg2.what = 8;
                                        }
                                        handler.sendMessage(msg2);
                                        this.isDownloadFinish = true;
                                    }
                                    // Holds the highest percentage reached, so a frame time that
                                    // steps back does not send progress again.
                                    last_progress = progress;
                                }
                            }
                        }
                        // Chunks are cleared whether or not the frame was used.
                        frames.clear();

                        int iTimeS = header[2] & 0x7f;
                        numCh = iCH;
                        lastTM_V = frameTm;
                        byteLen = 0;
                        // Signed channel bytes and channels from 36 up are skipped, as in
                        // process_p2p3.
                        if (iCH < 0 || iCH >= 36) {
                            IType = 255;
                            isIFrame = false;
                            continue;
                        }
                        if ((iTimeS == 3 || iTimeS == 4) && !this.isH265[numCh]) {
                            this.gt.changeAV_265_P2P(numCh);
                            this.isH265[numCh] = true;
                        }
                        if (iTimeS == 1 || iTimeS == 3) {
                            isI[numCh] = true;
                            IType = iTimeS;
                            isIFrame = true;
                        } else {
                            if (IType != 255) {
                                IType = iTimeS;
                            } else if (iTimeS == 32) {
                                TmType = 32;
                            }
                            isIFrame = false;
                        }
                        byteStart = header.length;
                    }

                    if (IType == 255 && TmType != 32) {
                        continue;
                    }
                    int dataLen = Leg - byteStart;
                    byteLen += dataLen;
                    // 帧类型
                    if (IType == 1 || IType == 2 || IType == 3 || IType == 4) {
                        byte[] midb = new byte[dataLen];
                        System.arraycopy(packet, byteStart, midb, 0, midb.length);
                        frames.add(midb);
                    } else if ((IType == 32 || TmType == 32) && !isDownload) {
                        // 音频帧
                        TmType = 255;
                        Log.i("TAG", "P2P1 Have Audio ch = " + (int) iCH);
                        if (this.gt.getIsOpenAudio() && this.gt.getAudioCH() == iCH
                                && this.gt.getIsPlayAudio()) {
                            byte[] alaw = new byte[dataLen];
                            System.arraycopy(packet, byteStart, alaw, 0, alaw.length);
                            if (g711u == null) {
                                g711u = new G711UCodec();
                            }
                            if(audio_track == null){
                                audio_track_size=AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                                audio_track= new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, audio_track_size*6, AudioTrack.MODE_STREAM);
                                audio_track.setStereoVolume(3, 3);
                                audio_track.play();
                            }
                            if(g711u!=null) {
                                short[] lin16= new short[alaw.length];
                                g711u.decode(lin16, alaw, alaw.length, 0);
                                audio_track.write(lin16, 0, lin16.length);
                            }
                        } else if (!this.gt.getIsOpenAudio()) {
                            closeAudio();
                        }
                        TmType = 255;
                    }
                } catch (Exception ex1) {
                    // Ends the loop as in process_p2p3; frameRates[numCh] gives the frame rate for
                    // the MP4.
                    ++timeoutCount;
                    msg = "999";
                    if (!this.isLiveVideo) {
                        if (!this.isDownload) {
                            Message playFinishMsg = new Message();
                            if (!play_array[0].equals("0000-00-00+00:00:00")) {
                                if (Util.isPlayEnd(play_array[0], this.PBTime_SE[1], true)) {
                                    Message msg2 = new Message();
                                    msg2.what = 5;
                                    this.handler.sendMessage(msg2);
                                }
                            }
                        } else if (Util.isPlayEnd(play_array[0], this.PBTime_SE[1], true) && !this.isDownloadFinish) {
                            Message playFinishMsg = new Message();
                            Message msg2 = new Message();
                            if (this.saveToMP4(false, frameRates[numCh])) {
                                msg2.what = 7;
                            } else {
                                msg2.what = 8;
                            }
                            this.handler.sendMessage(msg2);
                            this.isDownloadFinish = true;
                        } else {
                            try {
                                String oldName = this.saveFileNameLead + "_ch" + (numCh + 1) + "_D";
                                String v264 = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
                                File f = new File(v264);
                                File oldFile = new File(f, this.fileName + ".h264");
                                oldFile.delete();
                            } catch (Exception err4) {
                            }
                        }
                    }
                }
            }
            closeAudio();
        } catch (Exception err) {
            err.printStackTrace();
        }
        return msg;
    }

    /**
     * Opens a fresh .h264 file for download writes, named from saveFileNameLead and the 1-based
     * channel, so channel 0 gives a name ending in _ch1_D.h264 under Util.strDownloadFilePathVideo
     * on external storage. Any open stream is closed first, and an existing file with the same
     * name is overwritten. If opening fails, fos stays null and writeToFile writes nothing.
     */
    private void createFile(boolean isH265 ,int numberCh) {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        try {
            if (fos != null) {
                fos.close();
                fos = null;
            }
        } catch (Exception e) {
        }
        String filename = saveFileNameLead + "_ch" + (numberCh + 1) + "_D";
        File fFile = new File(f, filename + ".h264");
        // If closing the old stream threw, fos is still set and no new file is opened.
        if (fos == null) {
            // fileName is set before the open, so saveToMP4 and the cleanup look for this name
            // even if opening fails.
            fileName = filename;
            Log.i("TAG", "Create H264 File:" + fileName + ".h264 265");
            try {
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
                fos = new FileOutputStream(fFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes and flushes each frame, so the file holds every frame written so far if the session
     * ends suddenly. Does nothing while fos is null, as before the first IDR frame or after a
     * failed open.
     */
    private void writeToFile(byte[] b, int length) {
        try {
            if (fos != null) {
                fos.write(b, 0, length);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "writeToFile:" + e.getMessage());
        }
    }

    /**
     * Closes the streams, then wraps the raw .h264 file as an MP4 track and writes fileName.mp4 in
     * the same folder. Returns true only once the MP4 has been written. The finally block deletes
     * the .h264 file in every case, so a failed conversion leaves no raw file behind.
     */
    private boolean saveToMP4(boolean sync, int videoFrameRate) {
        boolean isSuccess = false;
        String filename = fileName;
        String v264 = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
        File f = new File(v264);
        File oldFile = new File(f, filename + ".h264");

        Log.i("TAG", "saveToMP4 002:" + filename);
        Log.i("TAG", "saveToMP4 004:" + v264);

        try {
            if (fos != null) {
                fos.flush();
                fos.close();
                fos = null;
            }
            if (fos_Audio != null) {
                fos_Audio.flush();
                fos_Audio.close();
                fos_Audio = null;
            }
            if (oldFile.exists()) {
                H264TrackImpl h264Track;
                FileDataSourceImpl d;

                d = new FileDataSourceImpl(oldFile);
                Log.i("TAG", "iVideoFrameRate:" + iVideoFrameRate);
                // Rates below 5, including 0 when no F= value arrived, fall back to 15.
                iVideoFrameRate = videoFrameRate;
                if (iVideoFrameRate < 5) {
                    iVideoFrameRate = 15;
                }
                // The timescale is 1000 times the rate and each sample lasts 1000 ticks, so each
                // frame lasts 1/rate of a second; at 25 fps the timescale is 25000 and 25 samples
                // span one second.
                double dTmpA1 = 1000*iVideoFrameRate;
                Log.i("TAG", "dTmpA1:" + (long) dTmpA1);
                h264Track = new H264TrackImpl(d, "eng", (long) dTmpA1, 1000);
                Log.i("TAG", "fileName:" + v264 + "/" + filename + ".h264 265");

                Movie movie = new Movie();
                movie.addTrack(h264Track);
                Container mp4file = new DefaultMp4Builder()
                        .build(movie);

                Log.i("TAG", "mp4FileName:" + v264 + "/" + filename + ".mp4");
                // This local stream shadows the field, which was already closed above.
                FileOutputStream fos = new FileOutputStream(new File(
                        v264 + "/" + filename + ".mp4"));
                mp4file.writeContainer(fos.getChannel());
                fos.close();
                d.close();
                oldFile.delete();
                isSuccess=true;
                Log.i("TAG", "saveToMP4 Success!!");
            } else {
                Log.i("TAG", "saveToMP4 filename:" + filename + ".264 265" + " Not Found!!");
            }
        } catch (Exception err) {
            err.printStackTrace();
            Log.e("TAG", "saveToMP4:" + err.getMessage());
            try {
                Thread.sleep(500);
            } catch (Exception e) {
            }
        } finally {
            oldFile.delete();
        }
        return isSuccess;
    }

    /**
     * Releases the AudioTrack and drops the decoder, so the next qualifying audio packet builds
     * fresh ones. Errors are ignored, and audio_track stays set if flush, stop or release throws.
     */
    public void closeAudio(){
        if (audio_track != null) {
            try {
                audio_track.flush();
                audio_track.stop();
                audio_track.release();
                audio_track=null;
            } catch (Exception ex) {
            }
        }
        if(g711u!=null){
            g711u = null;
        }
    }

    /**
     * Only sets a flag. A running loop sees it at its next pass, which can take up to TIMEOUT
     * while receive blocks; changeAudio checks the flag before sending.
     */
    public void closeThread(){
        this.isStop = true;
    }

    /**
     * Polls once a second while gt is running and logs when currDateTime is set and more than
     * 20000 ms old; it changes no state.
     */
    public class GetDownloadSubThread extends Thread {
        public GetDownloadSubThread() {
        }

        public void run() {
            while (gt.getIsRunning()) {
                try {
                    if ((currDateTime > 0) &&
                            (new Date().getTime() - currDateTime > 20000)) {//超时20秒
                        Log.i("TAG", "SubThread");
                    }
                    sleep(1000);
                } catch (Exception e) {
                }
            }
        }
    }
}
