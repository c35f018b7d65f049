/*
 * Plays back a recorder channel from a given start time. A connection sends an HTTP-style GET and
 * then reads the reply line by line: a status line, then for each part a line naming the content
 * type, a block of header lines (Content-Length, X-PTS, X-Resolution, X-Time, X-Framerate,
 * X-Codec, X-SampleRate) ended by a blank line, and a binary body. Video bodies go either to a
 * hardware MediaDecoder drawing on a SurfaceView or to an FFmpeg decoder whose frames are scaled
 * to RGB Bitmaps and handed to the activity. G.711 audio bodies are decoded into an AudioTrack.
 * Progress, play times and end of playback are posted to the Handler, while the pause, audio and
 * running flags are set from other threads.
 */
package com.gartalix.euroeye.util;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceView;

import com.gartalix.euroeye.DeviceControlActivity;
import com.fuho.audio.G711ACodec;
import com.fuho.audio.G711UCodec;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.PointerPointer;
import org.bytedeco.javacpp.avcodec;
import org.bytedeco.javacpp.avformat;
import org.bytedeco.javacpp.avutil;
import org.bytedeco.javacpp.swscale;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.NALUnit;
import org.jcodec.codecs.h264.io.model.NALUnitType;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;

public class GetDKPlayBackThread extends Thread{

    /**
     * Read at the top of every loop pass; clearing it from another thread or at end of playback
     * ends the loop after the current step, and the cleanup after the loop then runs.
     */
    private volatile boolean m_running = false;

    //Activity
    private DeviceControlActivity m_Activity =null;


    /**
     * FIND_00dcH264_01dcH264 is only the starting value; every new connection resets the state to
     * FIND_NVR_BOUNDARY_STR. RECONNECT, or any value not matched by a case, falls into the default
     * branch, which closes the socket.
     */
    private final int FIND_00dcH264_01dcH264 = 2; 	//尋找H264 Frame Data
    private final int RECONNECT=100;

    //For NVR
    private final int FIND_NVR_BOUNDARY_STR=401; 	//等待讀取 回應 200 OK
    private final int FIND_NVR_BOUNDARY=402;		//開始找尋Boundary
    private final int FIND_NVR_FRAME_SIZE=403; 	//開始找尋Frame Size
    private final int FIND_NVR_FRAME=404; 		//開始找尋Frame 並收視訊圖像
    private final int FIND_NVR_WAV_FRAME_SIZE=405; 	//開始找尋Frame Size
    private final int FIND_NVR_WAV_FRAME=406; 		//開始找尋Frame 並收聲音

    /**
     * Current parser state; each pass of the run loop handles one step for this state and then
     * picks the next one.
     */
    private int state=FIND_00dcH264_01dcH264;


    /**
     * A null socket at the top of the loop triggers a new connection, so CloseConn1 nulls all
     * three to force a reconnect on the next pass.
     */
    private Socket clientSocket=null;
    private InputStream inputStream=null;
    private OutputStream outputStream=null;

    private boolean initAV=false;
    private boolean haveIFrame=false;

    private avformat.AVFormatContext avFormatContext =null;//影音格式內容


    private String orgPlayBack_StartTime = "";
    private String playBack_EndTime="";
    /**
     * Starts as the requested start time and is replaced by each X-Time header, so a reconnect
     * requests playback from the last reported time rather than from the start.
     */
    private String currPlayDateTime="";
    private String playBack_Channel = "", playBack_IPAddress = "", Stream_Port = "",
            Account = "", Password = "";
    private String currPlayBackFileName = "";
    private String playBack_StartTime;


    private Handler handler = null;
    private boolean isEND = false;

    //依影像高度區分解析度等級
    private final int resolutionLimitL1 = 300, resolutionLimitL2 = 480, resolutionLimitL3 = 550, resolutionLimitL4 = 800;
    /**
     * Level 0 to 4 chosen from the frame height; setupScaler, convertFrameToRGBBitmap and MyBitmap
     * each pick their reduced size from it, so all three must stay in step.
     */
    private int resolutionLevel = 1;
    private String recordType = "";
    private Date startDate = null, endDate = null;
    private long PFrameCount = 0;
    private int PFrame_Gap = 10;

    private String playType = "Start";
    private boolean bSetWH=false;
    private int framerate=23;
    private final String STORAGE_QUERY_PACKET_TAG="STOR";
    private final String STORAGE_QUERY_PACKET_VERSION="V100";

    //Query Playback
    private final int QUERY_PB_GET_SEGMENTS= 3;

    /**
     * Set in the constructor; when true, every video body goes to mDecoder and FFmpeg is used only
     * for H.265 setup.
     */
    private boolean canHWDecode=false;
    private MediaDecoder mDecoder=null;
    /**
     * Volatile because setPause and setReplay are called from other threads while the loop is
     * polling it.
     */
    volatile boolean isPause=false;

    boolean checkIFrame=true;
    boolean canDecode=false;

    int[] wh=null;

    private String sUID="";
    private boolean bIsP2P=false;
    private boolean IsFourWindow=false;
    private boolean IsDisplayProgressMessage=true;
    private int DispNum=0;

    private boolean isAudio=false;
    private AudioTrack m_out_trk=null;
    private G711UCodec G711U=null;
    private G711ACodec G711A=null;

    private boolean isPass=false;
    private String ID="";
    private int TZ=0;

    avcodec.AVCodecContext codecContext=null;
    avutil.AVFrame picture=null;
    PointerPointer picPointer=null, avPicPointer=null, OpenOptions=null;
    avcodec.AVCodec codec=null;
    avcodec.AVPicture avPicture =null;
    swscale.SwsContext img_convert_ctx =null;
    private int outputWidth, outputHeight;


    /**
     * Width, height and a set flag from the first X-Resolution header; the H.265 path takes its
     * size from here because it does not parse an SPS.
     */
    int[] arrayWH=new int[]{0,0,0};
    boolean HWDecoder=false;
    private SurfaceView mSurfaceView=null;
    /**
     * Lets the loop post message 2 once, after the first frame is fed to the hardware decoder.
     */
    boolean clearBlackScreen=true;


    /**
     * When false, the software path decodes only frames that begin with a key-frame start code.
     */
    boolean isDecoderP=true;
    /**
     * Sent as the ismain query value: 1 when the activity's playback quality is 0, otherwise 0.
     */
    int streamType=0;

    private int mCH=0;

    int mViewIdx=0;

    public void setAudio(boolean isAudio){
        this.isAudio=isAudio;
    }

    public int getDispNum(){
        return DispNum;
    }

    public void setPass(boolean isPass){
        this.isPass=isPass;
    }

    public boolean getRunning(){
        return m_running;
    }
    public void setRunning(boolean isRunning){
        this.m_running=isRunning;
    }
    public void setMediaDecoder(MediaDecoder mDecoder){
        this.mDecoder=mDecoder;
    }
    /**
     * While paused the loop sleeps 300 ms per pass and reads nothing, so the socket stays open but
     * unread.
     */
    public void setPause(){
        isPause=true;

    }
    /**
     * Resumes the loop and posts the same progress message (what 1, obj "1") that starts playback.
     */
    public void setReplay(){
        isPause=false;
        if(IsDisplayProgressMessage){
            Message msg = new Message();
            msg.what = 1;
            msg.obj ="1";
            handler.sendMessage(msg);
        }
    }



    /**
     * Runs on the caller's thread, so the DispNum*250 ms sleep below delays the caller before
     * start(); this staggers several views started one after another. Hardware decoding is also
     * chosen here.
     */
    public GetDKPlayBackThread( DeviceControlActivity pActivity, String ipAddress,
                                String port, String account, String password, String strCH,
                                String stime, String ftime,  Handler handler,
                                String orgPlayBack_StartTime, String recordType, String playType,boolean IsDisplayProgressMessage
            ,int DispNum,boolean isAudio,int mViewIdx)
    {

        this.m_Activity = pActivity;

        //此視窗類型只解碼 I-Frame
        if(m_Activity.getCurrWindowType()==160){
            isDecoderP=false;
        }

        // A value other than 0 leaves streamType at 0.
        if(m_Activity.getStreamQuality_PB()==0){
            streamType=1;
        }

        // strCH must be a decimal integer, or Integer.valueOf throws NumberFormatException out of
        // the constructor.
        this.mCH=Integer.valueOf(strCH);
        this.playBack_StartTime = stime;
        this.currPlayDateTime = stime;

        this.playBack_EndTime = ftime;

        Log.i("TAG", "currPlayDateTime :" + currPlayDateTime);
        Log.i("TAG", "playBack_EndTime :"+playBack_EndTime);
        this.orgPlayBack_StartTime = orgPlayBack_StartTime;
        this.playBack_IPAddress = ipAddress;
        this.Stream_Port = port;
        this.Account = account;
        this.Password = password;

        this.handler = handler;

        this.recordType = recordType;
        this.playType = playType;


        this.IsDisplayProgressMessage=IsDisplayProgressMessage;
        this.DispNum=DispNum;

        this.isAudio=isAudio;

        // Audio playback starts off whatever the argument was; setAudio(true) turns it on, and the
        // AudioTrack is then created when the next audio body arrives.
        this.isAudio=false;

        this.mViewIdx=mViewIdx;


        try {
            Thread.sleep(DispNum*250);
        }catch(Exception e){

        }


        // The MediaDecoder is built with a size of 0 by 0; the real size is given later through
        // createDecoder or createDecoderH265 once the first key frame is parsed.
        if( m_Activity.checkSingleVideoAndAndroid41()) {
            canHWDecode=true;
            mSurfaceView = m_Activity.initSingleHWMediaDecoder(this.mViewIdx);
            mDecoder=new MediaDecoder(mSurfaceView.getHolder(),0,0);
        }



    }


    /**
     * Builds the FFmpeg software decoder for H.264, or for H.265 when asked. Returns false at the
     * first failed step, and any objects already allocated stay in the fields for FreeAV to
     * release.
     */
    private boolean initAV(boolean isH265)
    {

        avcodec.avcodec_register_all();

        int res=0;


        if(isH265){
            codec = avcodec.avcodec_find_decoder(174);//查找H265(HEVC)解碼器
        }else{
            codec = avcodec.avcodec_find_decoder(avcodec.AV_CODEC_ID_H264);//查找H264解碼器

        }

        if (codec == null)
        {
            return false;
        }

        // The context is allocated for the chosen codec, and avcodec_open2 below needs that same
        // codec.
        codecContext = avcodec.avcodec_alloc_context3(codec);

        if (codecContext == null)
        {
            return false;
        }

        // With the truncated flag the decoder accepts packets that do not end on a frame boundary.
        if((codec.capabilities() & avcodec.CODEC_CAP_TRUNCATED) != 0)
            codecContext.flags(codecContext.flags() | avcodec.CODEC_FLAG_TRUNCATED);


        res = avcodec.avcodec_open2(codecContext, codec, OpenOptions);

        if (res< 0)
        {
            return false;
        }



        // 352 by 288 is only a placeholder; setAvCodecContextWH overwrites it once the real size
        // is known, and getRecorderFrameWidth reports it until then.
        codecContext.pix_fmt(avutil.AV_PIX_FMT_YUV420P);
        codecContext.width(352);
        codecContext.height(288);
        picture  = avutil.av_frame_alloc();//建立avframe
        avPicture = new avcodec.AVPicture();




        if (picture == null)
            return false;

        // sws_scale takes arrays of plane pointers, so the frame and the RGB picture are wrapped
        // once here and reused by every conversion.
        picPointer = new PointerPointer(picture);
        avPicPointer = new PointerPointer(avPicture);



        return true;
    }


    /**
     * The mask turns the signed byte into 0 to 255, so (byte)0xF0 gives 240, not -16.
     */
    public int byteToInt(byte b)
    {
        return (b & 0xFF) | 0x00;
    }


    /**
     * Reads the first four bytes as a little-endian int: {0x01, 0x02, 0x00, 0x00} gives 0x0201 =
     * 513. Fewer than four bytes throws ArrayIndexOutOfBoundsException.
     */
    public static int toInt2(byte[] b) {
        int r = 0;
        for (int i = 3; i >= 0; i--) {
            r <<= 8;
            r |= (b[i] & 0x000000FF);
        }
        return r;
    }


    /**
     * Prepares an H.264 software decoder first, then runs the receive loop until m_running is
     * cleared. Throwable is caught because a missing native library fails with an Error, not an
     * Exception.
     */
    @Override
    public void run() {


        // Without FFmpeg's native library (it exists for x86-64 only) the stream is still read,
        // for the hardware decoder and the time reports.
        try {
            this.initAV=initAV(false);
        } catch (Throwable e) {
            this.initAV=false;
        }

        runNVR_PlayBack();
    }


    /**
     * The receive state machine. Any exception closes the connection and waits one second, and
     * because clientSocket is then null the next pass reconnects and resumes from
     * currPlayDateTime. isDecoderReady survives reconnects, so the decoder is set up only once per
     * thread.
     */
    private void runNVR_PlayBack() {
        int isH265=0;

        // image_pkt starts at 256 KB and is replaced by a larger array when a frame's
        // Content-Length exceeds bufSize.
        int bufSize=1024 * 256;
        byte[] image_pkt = new byte[bufSize];
        byte[] snd_pkt = new byte[1024];
        byte[] queryBuffer=new byte[1024];


        // These are compared with the first five bytes of each video body; a match with startCode1
        // or startCode2 marks the frame as a key frame.
        byte[] startCode1={0x00,0x00,0x00,0x01,0x67};
        byte[] startCode2={0x00,0x00,0x00,0x01,0x40};
        byte[] startCode3={0x00,0x00,0x00,0x01,0x02};


        byte[] oneData = new byte[5];
        long playSpeed=0;

        Date d;
        SimpleDateFormat formatterForPlayBack = new SimpleDateFormat();
        formatterForPlayBack.applyPattern("yyyy-MM-dd HH:mm:ss");
        formatterForPlayBack.setTimeZone(TimeZone.getTimeZone("UTC"));

        m_running = true;

        // Milliseconds per frame used for pacing: the default framerate 23 gives 1000/23 = 43 by
        // integer division.
        playSpeed=Math.round(1000/framerate);

        byte[] b=null;
        Message msg = new Message();
        //收到 I-Frame 起始碼後才初始化解碼器, 每次連線重設
        boolean bKeyFrame=false;

        int length=-1;

        //連線後不重設
        boolean isDecoderReady=false;

        // Set when the status line cannot be read, so the next RECONNECT waits 100 ms instead of
        // 1000 ms.
        boolean sleep100Mill=false;

        String audioCodec="";
        long lastTime = 0;
        String curr_play__time = "";
        int size=0;
        int sampleRate=8000;
        // Current length of snd_pkt; the array is only replaced when an audio body is larger.
        int p_buffer_len = 1024;

        int width=0, height=0;

        // Message 1 with "1" tells the handler that playback is starting; setReplay sends the same
        // message.
        if (IsDisplayProgressMessage) {
            msg = new Message();
            msg.what = 1;
            msg.obj = "1";
            handler.sendMessage(msg);
        }



        Log.i("TAG", "NVR PlayBack Start "+DispNum+","+playBack_IPAddress+","+Stream_Port);

        while(m_running) {
            try {
                if(isPause){
                    Thread.sleep(300);
                    if(m_running==false){
                        break;
                    }else{
                        continue;
                    }
                }

                if(m_running){

                    // A new connection restarts parsing at the status line and forgets the key
                    // frame seen, so decoding waits for the next one.
                    if(clientSocket==null) {
                        try {
                            Log.i("TAG","" +
                                    "連線 CH = " + mCH);
                            state = FIND_NVR_BOUNDARY_STR;
                            bKeyFrame=false;
                            clientSocket = new Socket();
                            clientSocket.setReceiveBufferSize(1024*200);
                            // The connect times out after 5000 ms, and the port string must parse
                            // as an integer.
                            clientSocket.connect(new InetSocketAddress(playBack_IPAddress, Integer.valueOf(Stream_Port)), 5000);
                            inputStream = clientSocket.getInputStream();
                            outputStream = clientSocket.getOutputStream();

                            // NO_WRAP keeps the Base64 credentials on one line, as the
                            // Authorization header needs.
                            String usernamePassword = Account + ":" + Password;
                            b = Base64.encode(usernamePassword.getBytes(), Base64.NO_WRAP);
                            String encoding = new String(b);

                            // The request uses currPlayDateTime, not the original start time, so a
                            // reconnect resumes where the last X-Time header left off.
                            b = InitRequest_NVRTI(playBack_IPAddress, encoding, currPlayDateTime, mCH,streamType);

                            outputStream.write(b);
                            outputStream.flush();
                        }catch (Exception e){
                            // The outer catch closes whatever was opened and waits one second
                            // before the next attempt.
                            throw e;
                        }
                    }

                    switch (state){
                        case FIND_NVR_BOUNDARY_STR:
                            // Reads the status line; any status without "200 OK" goes to
                            // RECONNECT. SocketRecvLine zero-fills queryBuffer, so new
                            // String(queryBuffer) carries trailing NUL characters, which indexOf
                            // ignores.
                            length=SocketRecvLine(inputStream,queryBuffer,queryBuffer.length);
                            if(length>0){
                                String str= new String(queryBuffer);

                                if (str.indexOf("200 OK")>=0) {
                                    state=FIND_NVR_BOUNDARY;
                                    break;
                                } else {
                                    state=RECONNECT;
                                    break;
                                }
                            }else if(length<=0){
                                // An empty line (0) or a read failure (-1) here is treated alike:
                                // reconnect after the short 100 ms wait.
                                Log.i("TAG","runNVR_PlayBack 003, CH:"+mCH);
                                state = RECONNECT;
                                sleep100Mill=true;
                                break;
                            }
                            break;

                        case FIND_NVR_BOUNDARY:
                            // Skips lines until one names a content type; blank lines and other
                            // headers keep this state, and only a read failure reconnects.
                            length=SocketRecvLine(inputStream,queryBuffer,queryBuffer.length);
                            if(length>0){
                                String str= new String(queryBuffer);
                                // The H.265 flag is kept for later bodies, so each part's type
                                // line decides how the next key frame is set up.
                                if (str.indexOf("video/h264")>=0) {
                                    isH265=0;
                                    state=FIND_NVR_FRAME_SIZE;
                                    break;
                                } else if (str.indexOf("video/h265")>=0) {
                                    isH265=1;
                                    state=FIND_NVR_FRAME_SIZE;
                                    break;
                                } else if (str.indexOf("audio/x-wav")>=0) {
                                    state=FIND_NVR_WAV_FRAME_SIZE;
                                    break;
                                } else{
                                    break;
                                }
                            }else if(length<0){
                                state=RECONNECT;
                                break;
                            }
                            break;
                        case FIND_NVR_FRAME_SIZE:
                            // havePts and size are reset for every part, so values from an earlier
                            // header block cannot leak into this one.
                            boolean havePts=false;
                            size=0;

                            // Reads header lines until a blank line (0) or a read failure (-1);
                            // both end the block. A failure leaves length at -1, which the body
                            // step turns into RECONNECT.
                            while(true) {
                                length = SocketRecvLine(inputStream, queryBuffer, queryBuffer.length);
                                if(length>0){
                                    String str = new String(queryBuffer);

                                    // The frame rate is taken only before the decoder is ready:
                                    // "X-Framerate: 30" splits on ':' into " 30", giving 30 and a
                                    // playSpeed of 33 ms.
                                    if(!isDecoderReady) {
                                        if ((str.indexOf("X-Framerate: ")) >= 0) {
                                            String[] strArray = str.substring(0, length).split(":");
                                            framerate = Integer.parseInt(strArray[1].trim());
                                            playSpeed = Math.round(1000 / framerate);
                                        }
                                    }

                                    // A body is only treated as a video frame when an X-PTS line
                                    // appeared in its header block.
                                    if(((str.indexOf("X-PTS:"))>=0)){
                                        havePts=true;
                                    }else if((str.indexOf("X-Resolution: "))>=0){
                                        int[] resolution=AvCodecContextWH(str);
                                        //只保留第一次解析到的解析度
                                        if(resolution!=null){
                                            arrayWH=resolution;
                                        }
                                    }

                                    // X-Time carries seconds, scaled to milliseconds and formatted
                                    // in UTC as yyyy-MM-dd HH:mm:ss, e.g. "X-Time: 60" becomes
                                    // 60000 ms. Util.UTCdateToDate's result becomes the reported
                                    // time and the resume point.
                                    if ((str.indexOf("X-Time:"))>=0) {
                                        String[] resultStr = str.substring(0, length).split(":");
                                        long timeTicks = Long.parseLong(resultStr[1].trim()) * 1000;
                                        Calendar calender = Calendar.getInstance();
                                        calender.setTimeInMillis(timeTicks);
                                        d = calender.getTime();
                                        curr_play__time = formatterForPlayBack.format(d);
                                        currPlayDateTime = Util.UTCdateToDate(curr_play__time);
                                    }

                                    int size_index = 0;
                                    // trim removes the NUL padding after the number, so the parse
                                    // works on the whole rest of the buffer.
                                    if((size_index = str.indexOf("Content-Length: "))>=0){
                                        size=Integer.parseInt(str.substring(size_index+"Content-Length: ".length()).trim());
                                    }
                                }  else{
                                    break;
                                }
                            }

                            // Checked once per header block; on reaching the end it posts message
                            // 5 and clears m_running, so the loop stops before this part's body is
                            // decoded.
                            if (isPlayEnd(currPlayDateTime, playBack_EndTime)) {
                                msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                                m_running = false;
                            }
                            // Without both a size and an X-PTS line the body is not read as a
                            // frame, and parsing returns to scanning lines for a content type.
                            if(size>0 && havePts){
                                state=FIND_NVR_FRAME;
                            }else{
                                state=FIND_NVR_BOUNDARY;
                            }

                            break;
                        case FIND_NVR_FRAME:
                            //增加緩衝區，以避免從IP Camera傳送訊號過來時,沒法一次抓完的問題

                            if(size>bufSize) image_pkt=new byte[size];

                            // Reads until size bytes have arrived or read returns -1; a read of 0
                            // just loops again.
                            int total=0;
                            int len=size;

                            while (((len)>0) && length >=0){
                                if((length= inputStream.read(image_pkt, total, (len))) > 0)
                                {
                                    total += length;
                                    len -= length;
                                }
                            }

                            // The first five bytes are kept for the start-code test; with a body
                            // shorter than five bytes the tail holds bytes from an earlier frame.
                            for(int i=0;i<oneData.length;i++){
                                oneData[i]=image_pkt[i];
                            }


                            if(length>=0) {

                                // A short body (total below size) is only logged, and parsing
                                // moves on to the next part.
                                if (total > 0 && (total == size)) {

                                    // Message 8 carries the current, end and start times for each
                                    // complete frame, in that order.
                                    String[] times={currPlayDateTime,playBack_EndTime,playBack_StartTime};
                                    msg = new Message();
                                    msg.what = 8;
                                    msg.obj = times;
                                    handler.sendMessage(msg);

                                    // bKeyFrame stays true until the next reconnect, so later
                                    // frames skip this test.
                                    if(Arrays.equals(startCode1,oneData) || Arrays.equals(startCode2,oneData) ){
                                        bKeyFrame=true;
                                    }

                                    // Runs once, on the first key frame after the thread starts:
                                    // it finds the picture size and builds the decoder.
                                    if((!isDecoderReady) && (bKeyFrame)){
                                        // For H.264 the size comes from the SPS:
                                        // pic_width_in_mbs_minus1 = 119 gives (119+1)<<4 = 1920,
                                        // and pic_height_in_map_units_minus1 = 67 gives 68<<4 =
                                        // 1088.
                                        ByteBuffer buffer = H264Utils.nextNALUnit(ByteBuffer.wrap(image_pkt));

                                        if(isH265==0){
                                            if (buffer != null && NALUnit.read(buffer).type == NALUnitType.SPS){

                                                SeqParameterSet s = SeqParameterSet.read(buffer);


                                                width=((s.pic_width_in_mbs_minus1+1)<<4);
                                                height=((s.pic_height_in_map_units_minus1+1)<<4);

                                                // A zero size drops the connection, and with it the
                                                // key-frame flag, so setup is retried on a fresh
                                                // stream.
                                                if(width==0 || height==0){
                                                    state=RECONNECT;
                                                    break;
                                                }
                                            }
                                        }else {
                                            // The software decoder is rebuilt for H.265 whether or
                                            // not hardware decoding is on, and the size comes from
                                            // the X-Resolution header because no SPS is parsed on
                                            // this path.
                                            FreeAV();
                                            initAV=initAV(true);
                                            if(!initAV) Log.d("TAG", "initAV err");
                                            Log.d("TAG", "h265");
                                            width = arrayWH[0];
                                            height = arrayWH[1];
                                        }



                                        // Without a usable size, setup is retried on the next key
                                        // frame; isDecoderReady stays false until it succeeds.
                                        if(canHWDecode ) {
                                            if (!(width > 0 && height > 0)) {
                                                state=FIND_NVR_BOUNDARY;
                                                break;
                                            }

                                            wh = new int[3];
                                            wh[0] = width;
                                            wh[1] = height;
                                            wh[2] = DispNum;

                                            if (isH265 != 0){
                                                mDecoder.createDecoderH265(width, height);
                                            }else{
                                                mDecoder.createDecoder(width, height);
                                            }
                                            // The thread pauses 1.7 s after creating the hardware
                                            // decoder, before the first frame is fed to it.
                                            Thread.sleep(1700);
                                        }else{
                                            if (!(width > 0 && height > 0)) {
                                                state=FIND_NVR_BOUNDARY;
                                                break;
                                            }

                                            // Height picks the level, e.g. 1080 gives 4, 720 gives
                                            // 3, 500 gives 2, 360 gives 1 and 240 gives 0. A frame
                                            // rate of 25 or more is capped to 20, so PFrame_Gap
                                            // becomes 20/4 = 5 at level 3 or above and 20/2 = 10
                                            // at level 2.
                                            if (!IsFourWindow) {
                                                if (height >= resolutionLimitL4)
                                                    resolutionLevel = 4;
                                                else if (height < resolutionLimitL4 && height >= resolutionLimitL3)
                                                    resolutionLevel = 3;
                                                else if (height < resolutionLimitL3 && height >= resolutionLimitL2)
                                                    resolutionLevel = 2;
                                                else if (height < resolutionLimitL2 && height >= resolutionLimitL1)
                                                    resolutionLevel = 1;
                                                else
                                                    resolutionLevel = 0;

                                                if (framerate >= 25) {
                                                    framerate = 20;
                                                }


                                                if (resolutionLevel >= 3) {
                                                    PFrame_Gap = Math.round(framerate / 4);
                                                } else if (resolutionLevel >= 2) {
                                                    PFrame_Gap = Math.round(framerate / 2);
                                                }
                                            }

                                            // Stores the size in the codec context and rebuilds
                                            // the scaler for the level just chosen, so the level
                                            // must be set first.
                                            setAvCodecContextWH(width, height);

                                        }

                                        isDecoderReady=true;
                                    }else{
                                        // Frames that arrive before the decoder is ready are
                                        // dropped; continue restarts the outer loop and goes back
                                        // to scanning lines.
                                        if(!isDecoderReady){

                                            state=FIND_NVR_BOUNDARY;
                                            continue;
                                        }
                                    }


                                    // The hardware path feeds every frame, key frame or not.
                                    if(canHWDecode) {
                                        mDecoder.doDecode(image_pkt, total);
                                        if(clearBlackScreen){
                                            msg = new Message();
                                            msg.what = 2;
                                            handler.sendMessage(msg);
                                            clearBlackScreen=false;
                                        }

                                    }else {
                                        // The software path always decodes key frames, and other
                                        // frames only when isDecoderP allows it.
                                        if(Arrays.equals(startCode1,oneData) || Arrays.equals(startCode2,oneData) || isDecoderP) {
                                            UpdateFrame(image_pkt, total, "I");
                                        }
                                    }

                                    // Sleeps for whatever is left of playSpeed since the last
                                    // frame: with 43 ms and 10 ms already gone it sleeps 33 ms. On
                                    // the first frame lastTime is 0, so no sleep.
                                    long diff=(new Date().getTime())-lastTime;
                                    long sleep=playSpeed-diff;
                                    if(sleep>0){
                                        Thread.sleep(sleep);

                                    }
                                    lastTime=(new Date().getTime());

                                } else {
                                    Log.i("TAG","Frame ...");
                                }

                                // Whether or not the frame was complete, the next part starts with
                                // its content-type line.
                                state = FIND_NVR_BOUNDARY;
                            } else {
                                state = RECONNECT;
                            }
                            break;
                        case FIND_NVR_WAV_FRAME_SIZE:
                            // Audio header block, read until a blank line or a read failure; codec
                            // and sample rate keep their last values across parts.
                            size=0;
                            while(true) {
                                length = SocketRecvLine(inputStream, queryBuffer, queryBuffer.length);
                                if (length > 0) {
                                    String str1 = new String(queryBuffer);

                                    // The codec name is the text after the first ':', trimmed,
                                    // e.g. "U-LAW".
                                    if((str1.indexOf("X-Codec: "))>=0){
                                        String[] strArray = str1.substring(0, length).split(":");
                                        audioCodec = strArray[1].trim();
                                    }

                                    if((str1.indexOf("X-SampleRate: "))>=0){
                                        String[] strArray = str1.substring(0, length).split(":");
                                        String sampleRateStr=strArray[1];
                                        sampleRate = Integer.parseInt(sampleRateStr.trim());
                                    }

                                    // As with video, trim strips the NUL padding after the number.
                                    int content_length_index = str1.indexOf("Content-Length: ");
                                    if(content_length_index >= 0){
                                        String f=str1.substring(content_length_index+"Content-Length: ".length()).trim();

                                        size = Integer.parseInt(f);
                                    }
                                }else{
                                    break;
                                }
                            }

                            // An audio part without a positive size has no body to read.
                            if(size>0) {
                                state = FIND_NVR_WAV_FRAME;
                            }else {
                                state = FIND_NVR_BOUNDARY;
                            }
                            break;
                        case FIND_NVR_WAV_FRAME:
                            //增加緩衝區，以避免從IP Camera傳送訊號過來時,沒法一次抓完的問題

                            if(size>p_buffer_len) {
                                // snd_pkt only grows, and p_buffer_len tracks its length so
                                // smaller parts reuse it.
                                snd_pkt = new byte[size];
                                p_buffer_len=size;
                            }

                            total=0;
                            len=size;

                            // Same fill loop as for video: it stops at size bytes or on -1.
                            while (((len)>0) && length >=0){
                                if((length= inputStream.read(snd_pkt, total, (len))) > 0)
                                {
                                    total += length;
                                    len -= length;
                                }
                            }

                            if(length>=0) {
                                if (total > 0 && (total == size)) {

                                    // The track is created when the first audio body arrives:
                                    // mono, 16-bit PCM, at the header's sample rate, with twice
                                    // the minimum buffer size. When audio is off, an existing
                                    // track is stopped and released on the next audio body.
                                    if(isAudio) {
                                        if (((m_out_trk == null) && sampleRate > 0)) {
                                            int intSize = AudioTrack.getMinBufferSize(
                                                    sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
                                            m_out_trk = new AudioTrack(
                                                    AudioManager.STREAM_MUSIC, sampleRate,
                                                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                                                    AudioFormat.ENCODING_PCM_16BIT, intSize, AudioTrack.MODE_STREAM);
                                            m_out_trk.setStereoVolume(3.5f,3.5f);

                                            m_out_trk.play();
                                        }

                                        if (m_out_trk != null) {
                                            // "U-LAW" in any case selects μ-law decoding; any
                                            // other codec name selects A-law.
                                            processAudioBufferNVR(snd_pkt, size, audioCodec.equalsIgnoreCase("U-LAW") ? "U" : "A" );
                                            Log.i("TAG", "wav ~~");
                                        }



                                    }else{
                                        if (m_out_trk != null) {
                                            m_out_trk.flush();
                                            m_out_trk.stop();
                                            m_out_trk.release();
                                            m_out_trk = null;
                                        }
                                    }
                                }

                                state=FIND_NVR_BOUNDARY;
                            } else {
                                state=RECONNECT;
                            }
                            break;
                        default:
                            // RECONNECT and any unknown state land here: the socket is closed, so
                            // the next pass opens a new connection after 100 ms or 1000 ms.
                            CloseConn1();

                            try {
                                if (sleep100Mill) {

                                    Thread.sleep(100);
                                    sleep100Mill=false;
                                } else {

                                    Thread.sleep(1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                }
            }
            catch(Exception e)
            {
                // Any exception in a pass, including a failed connect or a parse error, closes the
                // connection and waits a second; the loop keeps going while m_running stays set.
                e.printStackTrace();
                CloseConn1();
                try {
                    Thread.sleep(1000);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }


        // Cleanup runs only once the loop has ended, in this order: hardware decoder, socket,
        // FFmpeg objects, then the audio track.
        if(mDecoder!=null) {
            mDecoder.release();
            mDecoder=null;
        }

        CloseConn1();

        FreeAV();
        try{
            if (m_out_trk != null) {
                m_out_trk.flush();
                m_out_trk.stop();
                m_out_trk.release();
                m_out_trk = null;
            }
        } catch (Exception e) {
            Log.e("TAG",e.getMessage());
            e.printStackTrace();
        }

    }


    //解碼 G.711 (U-Law or A-Law) Audio Frame 並播放
    private void processAudioBufferNVR(byte[] audioBuffer, int audioBufferLength, String audioCodec) {
        // G.711 yields one 16-bit sample per input byte, so a 160-byte body becomes 160 samples. A
        // codec string other than "U" or "A" writes nothing, and decode or write errors are only
        // logged.
        try {
            if (audioCodec.equalsIgnoreCase("U")){

                if (G711U == null)
                    G711U = new G711UCodec();


                if (G711U != null) {
                    // lin2 is allocated per call and sized to the byte count.
                    short[] lin2 = new short[audioBufferLength];
                    G711U.decode(lin2, audioBuffer, audioBufferLength, 0);

                    m_out_trk.write(lin2, 0, lin2.length);
                }
            }

            if (audioCodec.equalsIgnoreCase("A")){

                if (G711A == null)
                    G711A = new G711ACodec();

                if (G711A != null) {
                    short[] lin2 = new short[audioBufferLength];
                    G711A.decode(lin2, audioBuffer, audioBufferLength, 0);
                    m_out_trk.write(lin2, 0, lin2.length);
                }

            }


        } catch (Exception e) {
            Log.i("TAG", "processAudioBufferNVR:" + e.getMessage());
        }
    }


    public int byteToInt(byte[] b)
    {
        // Little-endian over the whole array: {0x10, 0x00} gives 16. With more than four bytes,
        // the last ones are shifted out and only the first four remain.
        int value=0;
        for (int i = b.length - 1; i >= 0; i--) {
            value <<= 8;
            value |= (b[i] & 0x000000FF);
        }

        return value;
    }






    /**
     * Closes the input stream, the output stream and then the socket, nulling each one. The null
     * clientSocket is what makes the run loop reconnect.
     */
    private void CloseConn1(){

        try
        {
            if(inputStream != null)
            {
                inputStream.close();
                inputStream=null;
            }

            if(outputStream != null)
            {
                outputStream.close();
                outputStream=null;
            }

            if(clientSocket != null)
            {
                clientSocket.close();
                clientSocket=null;
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Frees the FFmpeg decoder objects and nulls each field, so it can be called again without
     * freeing the same object twice; the run loop calls it before rebuilding for H.265 and at
     * exit.
     */
    private void FreeAV()
    {

        if(codecContext!=null) {
            avcodec.avcodec_close(codecContext);
            avutil.av_free(codecContext);
            codecContext=null;
        }

        if(picture!=null) {
            avutil.av_free(picture);
            picture = null;
        }



        if(avPicture!=null) {
            avcodec.avpicture_free(avPicture);//avcodec.AVPicture
            avPicture = null;
        }

        if(picPointer!=null) {
            picPointer = null;
        }
        if(avPicPointer!=null) {
            avPicPointer = null;
        }

    }

    /**
     * Rebuilds the RGB24 buffer at full output size and the scaler from YUV420P to a smaller size
     * set by resolutionLevel: level 4 divides by 3.5 (1920x1080 becomes 549x309), level 3 by 3,
     * level 2 by 2, level 1 keeps two thirds and level 0 keeps full size.
     */
    private void setupScaler()
    {

        if (avPicture != null) {
            avcodec.avpicture_free(avPicture);//avcodec.AVPicture
        }

        if (img_convert_ctx != null) {
            swscale.sws_freeContext(img_convert_ctx);
        }

        // The buffer is full size even when the scaler writes a smaller image, so every level fits
        // in it.
        avcodec.avpicture_alloc(avPicture, avutil.AV_PIX_FMT_RGB24, outputWidth, outputHeight);

        if (!IsFourWindow) {
            if (resolutionLevel == 4){
                img_convert_ctx = swscale.sws_getContext(
                        codecContext.width(), codecContext.height(), avutil.AV_PIX_FMT_YUV420P,
                        Math.round(outputWidth / 3.5f), Math.round(outputHeight / 3.5f), avutil.AV_PIX_FMT_RGB24, swscale.SWS_FAST_BILINEAR, null, null, (double[])null);
            }else if (resolutionLevel == 3) {
                img_convert_ctx = swscale.sws_getContext(
                        codecContext.width(), codecContext.height(), avutil.AV_PIX_FMT_YUV420P,
                        Math.round(outputWidth / 3f), Math.round(outputHeight / 3f), avutil.AV_PIX_FMT_RGB24, swscale.SWS_FAST_BILINEAR, null, null, (double[])null);
            } else if (resolutionLevel == 2){
                img_convert_ctx = swscale.sws_getContext(
                        codecContext.width(), codecContext.height(), avutil.AV_PIX_FMT_YUV420P,
                        Math.round(outputWidth / 2f), Math.round(outputHeight / 2f), avutil.AV_PIX_FMT_RGB24, swscale.SWS_FAST_BILINEAR, null, null, (double[])null);
            } else if(resolutionLevel == 1){
                img_convert_ctx = swscale.sws_getContext(codecContext.width(), codecContext.height(), avutil.AV_PIX_FMT_YUV420P, Math.round(outputWidth / 3f * 2f),
                        Math.round(outputHeight / 3f * 2f), avutil.AV_PIX_FMT_RGB24, swscale.SWS_FAST_BILINEAR, null, null, (double[])null);
            }else {
                img_convert_ctx = swscale.sws_getContext(codecContext.width(), codecContext.height(), avutil.AV_PIX_FMT_YUV420P,
                        outputWidth, outputHeight, avutil.AV_PIX_FMT_RGB24, swscale.SWS_FAST_BILINEAR, null, null, (double[])null);
            }
        } else {
            img_convert_ctx = swscale.sws_getContext(codecContext.width(), codecContext.height(),
                    avutil.AV_PIX_FMT_YUV420P, outputWidth, outputHeight, avutil.AV_PIX_FMT_RGB24, swscale.SWS_FAST_BILINEAR, null, null, (double[])null);
        }
    }


    /**
     * Decodes one frame with FFmpeg, then converts and shows it. The packet is moved forward by
     * the bytes consumed in each call until it is used up or the decoder returns 0 or an error.
     */
    private void UpdateFrame(byte[] buf, int size,String FrameType)
    {
        BytePointer frameData = new BytePointer(buf);

        avcodec.AVPacket pkt = new avcodec.AVPacket();
        avcodec.av_init_packet(pkt);
        pkt.data(frameData);
        pkt.size(size);

        int[] got_picture = new int[1];
        got_picture[0] = 0;
        int offset = 0;

        while (pkt.size() > 0) {
            int decoded = avcodec.avcodec_decode_video2(codecContext, picture, got_picture, pkt);//解碼器

            if (decoded <= 0) {
                break;
            }
            offset += decoded;
            pkt.size((pkt.size() - decoded));
            frameData.position(offset);
            pkt.data(frameData);

        }

        // The conversion runs even if no picture was produced, and then shows the frame data
        // already held.
        Bitmap bitmap_rgb = convertFrameToRGBBitmap();

        if (bitmap_rgb != null) {
            m_Activity.refreshImage(mViewIdx, bitmap_rgb);
        }

    }


    private Bitmap convertFrameToRGBBitmap(){
        // Scales the decoded frame into avPicture and copies out the rows the scaler wrote. The
        // byte count is linesize(0) times the reduced height for the current level: at level 2
        // with a 480-line source it is linesize(0) × 240. Any exception returns null.
        try {
            Bitmap result = null;
            int horizontalSize = 0;
            int verticalSize = codecContext.height();

            int video_width= codecContext.width();
            int video_height= codecContext.height();




            // All source rows are scaled; the output size was fixed in setupScaler.
            swscale.sws_scale(img_convert_ctx, picPointer, picture.linesize(), 0, video_height , avPicPointer,avPicture.linesize());


            if (!IsFourWindow) {
                if (resolutionLevel == 4) {
                    horizontalSize = avPicture.linesize(0) * Math.round(video_height / 3.5f);
                } else if (resolutionLevel == 3) {
                    horizontalSize = avPicture.linesize(0) * Math.round(video_height / 3);
                } else if (resolutionLevel == 2) {
                    horizontalSize = avPicture.linesize(0) * Math.round(video_height / 2);
                } else if (resolutionLevel == 1) {
                    horizontalSize = avPicture.linesize(0) * Math.round(video_height / 3 * 2);
                } else
                    horizontalSize = avPicture.linesize(0) * verticalSize;
            } else
                horizontalSize = avPicture.linesize(0) * verticalSize;


            // The copy length must match the reduced image, or MyBitmap would read the wrong rows.
            byte[] data = new byte[horizontalSize];

            avPicture.data(0).get(data,0,horizontalSize);


            // The full source width and height are passed on, and MyBitmap works out the reduced
            // size from them again.
            result=new MyBitmap().createMyBitmap(data,video_width,video_height);


            return result;


        }catch(Exception e){
            e.getStackTrace();
        }

        return null;

    }



    /**
     * 0 before initAV succeeds or after FreeAV; otherwise the last size set, which is 352 by 288
     * until a real size arrives.
     */
    public int getRecorderFrameWidth() {
        if (codecContext != null) {
            return codecContext.width();
        } else {
            return 0;
        }
    }

    /**
     * Same rule as the width getter.
     */
    public int getRecorderFrameHeight() {
        if (codecContext != null) {
            return codecContext.height();
        } else {
            return 0;
        }
    }


    /**
     * Reports whether playback has reached the end time, with 500 ms of slack: a current time
     * equal to the end gives 0 + 500 >= 0, so true, and one second earlier gives -500, so false.
     * Either string failing to parse gives false.
     */
    private boolean isPlayEnd(String curr_play_date_time, String file_end_time) {
        boolean bRet = false;
        long file_play_time_l = 0;
        long file_end_time_l = 0;
        try {
            // The '+' is a literal in the pattern, so both times must use '+' between date and
            // time.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            Date file_play_time = sf.parse(curr_play_date_time);
            Date file_end_time2 = sf.parse(file_end_time);
            file_play_time_l = file_play_time.getTime() + 500;
            file_end_time_l = file_end_time2.getTime();
            if (file_play_time_l >= file_end_time_l) {
                bRet = true;
            }
        } catch (Exception e) {

        }
        return bRet;
    }

    /**
     * Needs codecContext from a successful initAV, or it throws NullPointerException; it also sets
     * the output size that setupScaler uses.
     */
    private void setAvCodecContextWH(int src_width,int src_height){
        codecContext.width(src_width);
        codecContext.height(src_height);
        outputWidth=codecContext.width();
        outputHeight=codecContext.height();

        setupScaler();
    }


    //將byte陣列轉成16進位字串
    public static String bytesToHexString(byte[] src){
        // Two lowercase hex digits per byte, so {0x0A, (byte)0xFF} gives "0aff". A null or empty
        // array returns null.
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    //將16進位字串轉成byte陣列
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null. With an odd length the last character is ignored.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Example: "0aff" becomes {0x0A, (byte)0xFF}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }
    //16進位字元轉數值 輔助
    private static byte charToByte(char c) {
        // Uppercase hex digits map to 0 to 15; any other character gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }




    /**
     * Builds a playback GET for an id between two times, each reformatted from "yyyy-MM-dd
     * HH:mm:ss" into yyyy-MM-ddTHH:mm:ssZ using characters 0–9 and 11–18. Times shorter than 19
     * characters throw StringIndexOutOfBoundsException.
     */
    private byte[] InitRequest_NVRTI(String IPAddress,String base64Auth,String startTime,String endTime,String id) {
        byte[] byteUTF8 = null;

        String strCM = "GET /playback.m4v?id="+id+"&starttime="+startTime.substring(0,10)+"T"+startTime.substring(11,19)+"Z"+"&endtime="+endTime.substring(0,10)+"T"+endTime.substring(11,19)+"Z"+" HTTP/1.1\r\n"+
                "Accept: image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, */*\r\n"+
                "User-Agent: VacronDVR for Android\r\n"+
                "Authorization: Basic "+
                base64Auth+
                "\r\n"+
                "Host: "+IPAddress+"\r\n"+
                "Connection: Keep-Alive\r\n"+
                "\r\n";

        //只記錄請求行, 不記錄帳號密碼
        Log.i("TAG","request:"+strCM.substring(0, strCM.indexOf("\r\n")));

        // The request is copied into a zero-filled 500-byte array, and a request longer than 500
        // bytes throws.
        byteUTF8 = new byte[500];
        for (int i = 0; i < byteUTF8.length; i++)
        {
            byteUTF8[i] = 0;
        }
        // getBytes uses the platform default charset.
        System.arraycopy(strCM.getBytes(), 0, byteUTF8, 0, strCM.getBytes().length);

        return byteUTF8;
    }

    //依頻道與開始時間要求回放
    private byte[] InitRequest_NVRTI(String IPAddress,String base64Auth,String startTime,int mCH,int streamType) {
        // The start time goes into the query exactly as stored, so the format in currPlayDateTime
        // is what the server receives.
        byte[] byteUTF8 = null;
        String strCM = "GET /playback.m4v?channel="+mCH+"&ismain="+streamType+"&speed=1&stime="+startTime+" HTTP/1.1\r\n"
                +"Accept: image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, */*\r\n"
                +"User-Agent: VacronDVR for Android\r\n"+"Authorization: Basic "
                +base64Auth
                +"\r\n"
                +"Host: "
                +IPAddress
                +"\r\n"
                +"Connection: Keep-Alive\r\n"
                +"\r\n";

        // The whole 500-byte array is written, so the request is followed by zero bytes up to that
        // length.
        byteUTF8 = new byte[500];
        for (int i = 0; i < byteUTF8.length; i++)
        {
            byteUTF8[i] = 0;
        }
        System.arraycopy(strCM.getBytes(), 0, byteUTF8, 0,	strCM.getBytes().length);

        return byteUTF8;
    }


    //讀取一行, '\r' 不計入, 回傳長度; 讀取失敗回傳 -1
    private int SocketRecvLine(InputStream inputStream,byte[] inData,int len)
    {
        int i = 0;
        // Zero-filling lets callers turn the whole buffer into a String and get NUL padding after
        // the line.
        for(int j=0;j<len;j++) inData[j]=0;
        try {

            while (i < len)
            {
                // Closing the socket from another thread makes this read throw, which returns -1
                // below.
                int iread = inputStream.read(inData, i, 1);
                if (iread > 0) {
                    // The newline becomes a NUL so the line ends there in the buffer.
                    if (inData[i] == '\n') {
                        inData[i] = '\0';
                        break;
                    } else if (inData[i] != '\r') {
                        i++;
                    }

                } else {

                    // End of stream is reported like an error, as -1.
                    i = -1;
                    break;
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG","SocketRecvLine:"+e.getMessage());
            i = -1;
        }

        return i;
    }



    /**
     * Reads the first X-Resolution header and resizes the software decoder to it. Only the first
     * call with a '*' in the window returns a filled {width, height, 1}. Later calls, or any
     * exception, return null, so the caller keeps the first size.
     */
    private int[] AvCodecContextWH(String str){
        int[] wh=new int[]{0,0,0};
        int index=0;

        try {

            int video_width=352,video_height=288;

            // A window with no '*' applies 352 by 288 and returns {0, 0, 0}, and bSetWH stays
            // false, so a later header can still set the size.
            if(!bSetWH){
                if((index=str.indexOf("X-Resolution: "))>=0){
                    // The end index is fixed at 14 + 9 = 23, assuming the header starts the line.
                    // "X-Resolution: 640*480" still works because the NUL padding fills the
                    // window, and trim removes it.
                    String widthAndHeight = str.substring(index + "X-Resolution: ".length(), "X-Resolution: ".length() + 9);
                    widthAndHeight=widthAndHeight.trim();

                    Log.i("TAG","Resolution:"+widthAndHeight);
                    // "1920*1080" splits on '*' into 1920 and 1080.
                    String[] a=widthAndHeight.split("\\*");

                    if(a.length>=2){
                        video_width = Integer.valueOf(a[0]);
                        video_height = Integer.valueOf(a[1]);
                        bSetWH=true;


                        wh[0]=video_width;
                        wh[1]=video_height;
                        wh[2]=1;


                    }
                    else{
                        video_width = 352;
                        video_height = 288;
                    }
                }else{
                    video_width = 352;
                    video_height = 288;
                }

                // setAvCodecContextWH dereferences codecContext, so without a decoder this throws,
                // and the catch returns null.
                setAvCodecContextWH(video_width, video_height);
                return wh;
            }

        } catch (Exception e){
            e.getStackTrace();
            Log.i("Err","AvCodecContextWH err");
        }

        return null;
    }




    /**
     * Builds a 32-byte zero-filled query: the four-byte tag, then the play time's bytes, then the
     * four bytes of Util.toByteArray2(3). A time longer than 24 bytes does not fit and throws.
     */
    private byte[] PB_GET_SEGMENTS(String playTime){
        byte[] byteUTF8 = new byte[32];

        //= STOR+時間+int(3)
        for (int i = 0; i < byteUTF8.length; i++)
        {
            byteUTF8[i] = 0;
        }

        //STOR
        System.arraycopy(STORAGE_QUERY_PACKET_TAG.getBytes(), 0, byteUTF8, 0,	STORAGE_QUERY_PACKET_TAG.getBytes().length);
        // index points just past the tag.
        int index=0+STORAGE_QUERY_PACKET_TAG.getBytes().length;

        //時間
        System.arraycopy(playTime.getBytes(), 0, byteUTF8, index,	playTime.getBytes().length);
        // The query code starts right after the time's bytes, so its offset depends on the length
        // of the time string.
        index+=playTime.getBytes().length;

        //int(3)
        System.arraycopy(Util.toByteArray2(QUERY_PB_GET_SEGMENTS), 0, byteUTF8, index,	4);


        return byteUTF8;
    }


    /**
     * A new instance is made for every frame, so mBitmap is null on each call and a failed
     * createBitmap yields null.
     */
    private class MyBitmap{
        private Bitmap mBitmap;

        /**
         * Turns packed RGB bytes into an ARGB_8888 Bitmap at the size for the current level, such
         * as width/2 by height/2 at level 2. The full source width is used as the row stride, and
         * creation errors are only logged.
         */
        public Bitmap createMyBitmap(byte[] rgb_src,int width, int height){

            // An empty byte array gives null here and therefore no bitmap.
            int[] rgbs = convertByteToColor(rgb_src);

            if (rgbs == null) {
                return null;
            }




            try {

                // These sizes must match the scaler output for the same level, since the pixel
                // array holds only that many rows.
                if (!IsFourWindow) {
                    if (resolutionLevel == 4)
                        mBitmap = Bitmap.createBitmap(rgbs, 0, width, Math.round(width / 3.5f), Math.round(height / 3.5f), Bitmap.Config.ARGB_8888);//w,h ,是表示圖片大小
                    else if (resolutionLevel == 3)
                        mBitmap = Bitmap.createBitmap(rgbs, 0, width, Math.round(width / 3), Math.round(height / 3), Bitmap.Config.ARGB_8888);//w,h ,是表示圖片大小
                    else if (resolutionLevel == 2)
                        mBitmap = Bitmap.createBitmap(rgbs, 0, width, Math.round(width / 2), Math.round(height / 2), Bitmap.Config.ARGB_8888);//w,h ,是表示圖片大小
                    else if (resolutionLevel == 1)
                        mBitmap = Bitmap.createBitmap(rgbs, 0, width, Math.round(width / 3 * 2), Math.round(height / 3 * 2), Bitmap.Config.ARGB_8888);//w,h ,是表示圖片大小
                    else
                        mBitmap = Bitmap.createBitmap(rgbs, 0, width, width, height, Bitmap.Config.ARGB_8888);
                } else
                    mBitmap = Bitmap.createBitmap(rgbs, 0, width, width, height, Bitmap.Config.ARGB_8888);
            }
            catch(Exception e){
                Log.e("TAG", e.getMessage());
            }

            return mBitmap;
        }




        /**
         * Packs each three bytes as red, green and blue into one opaque pixel: {0x12, 0x34, 0x56}
         * gives 0xFF123456. A leftover one or two bytes become one extra opaque black pixel.
         */
        public int[] convertByteToColor(byte[] data){
            int size=data.length;
            if(size==0){
                return null;
            }

            // 判斷bitmap的色彩資料是否不是3的倍數
            boolean arryLenIsOdd = size % 3 != 0;

            // 初始色彩陣列大小，不是3的倍數時，補上一個元素
            int len = size / 3 + (arryLenIsOdd ? 1 : 0);

            // 建立色彩陣列
            int[] color = new int[len];

            int red, green, blue;

            if (!arryLenIsOdd) {
                // 計算色彩
                for (int i = 0; i < color.length; ++i) {
                    red = (data[i * 3] & 0x000000FF) << 16;	// 取紅色位元組的值
                    green = (data[i * 3 + 1] & 0x000000FF) << 8;// 取綠色位元組的值
                    blue = data[i * 3 + 2] & 0x000000FF;	// 取藍色位元組的值



                    // 這裏把RGB再或上0xFF000000是把alpha值設爲255, 即不透明,
                    // 否則生成的alpha爲0,整幅圖片是透明的,所以一定要設Alpha值
                    color[i] = red | green | blue | 0xFF000000;
                }
            } else {
                // 計算色彩
                for (int i = 0; i < color.length - 1; ++i) {
                    red = (data[i * 3] & 0x000000FF) << 16;	// 取紅色位元組的值
                    green = (data[i * 3 + 1] & 0x000000FF) << 8;// 取綠色位元組的值
                    blue = data[i * 3 + 2] & 0x000000FF;	// 取藍色位元組的值

                    color[i] = red | green | blue | 0xFF000000;
                }
                // The last entry stands for the leftover bytes and is filled as opaque black.
                color[color.length - 1] = 0xFF000000;
            }

            return color;

        }



        /**
         * Returns the byte as 0 to 255 by recombining its two nibbles: (byte)0xAB gives 10×16 + 11
         * = 171.
         */
        public int convertByteToInt(byte data){

            int heightBit = (int) ((data >> 4) & 0x0F);
            int lowBit = (int) (0x0F & data);

            return heightBit * 16 + lowBit;
        }
    }

}
