/*
 * Decodes a stream of compressed video frames with the FFmpeg bindings and hands each finished
 * picture to the activity as an RGB bitmap. Callers run initAV to open a decoder, set m_running,
 * then push frames through setFrameData, which queues them and starts one worker thread on the
 * first call. The worker decodes each queued frame in UpdateFrame and, when a framerate is set,
 * posts progress messages to the handler and sleeps to pace playback. UpdateFrame rebuilds the
 * colour converter whenever the decoder reports a new size, and convertFrameToRGBBitmap turns the
 * RGB24 buffer into ARGB pixels. Clearing m_running ends the worker loop, which then frees the
 * decoder and the queue through FreeAV.
 */
package com.gartalix.euroeye.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartalix.euroeye.DeviceControlActivity;
import com.fuho.audio.G711UCodec;
import com.fuho.audio.jni.nativefaadAudio;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.PointerPointer;
import org.bytedeco.javacpp.avcodec;
import org.bytedeco.javacpp.avformat;
import org.bytedeco.javacpp.avutil;
import org.bytedeco.javacpp.swscale;

public class AV_CtrlList {
    int mViewIdx;

    private avformat.AVFormatContext avFormatContext = null;
    private avcodec.AVCodecContext c = null;
    private avutil.AVFrame picture = null;
    private avcodec.AVPicture avPicture = null;
    private swscale.SwsContext img_convert_ctx = null;
    private avcodec.AVCodec codec = null;
    /**
     * Used here only in an error log line; it stays -1 until setChannel is called.
     */
    int channel = -1;
    PointerPointer pic = null;
    PointerPointer apic = null;
    PointerPointer point2 = null;
    /**
     * HW_w and HW_h hold the size the scaler and RGB buffer were built for; UpdateFrame compares
     * them with the decoder's size after each decode call, so 0 forces a rebuild on the first
     * frame.
     */
    int HW_w = 0;
    int HW_h = 0;
    int outputWidth;
    int outputHeight;
    Bitmap m_Bitmap = null;
    DeviceControlActivity m_MainActivity = null;
    /**
     * Set when the worker thread starts and never cleared here, so setFreeAV frees nothing once
     * any frame has been queued.
     */
    boolean isStart = false;
    Thread thread;
    G711UCodec g711u = null;
    nativefaadAudio aacd = null;

    public AV_CtrlList(DeviceControlActivity m_MainActivity){
        this.m_MainActivity=m_MainActivity;
    }


    public boolean isM_running() {
        return m_running;
    }

    public void setM_running(boolean m_running) {
        this.m_running = m_running;
    }

    /**
     * Guards both the worker loop and the decode loop; clearing it stops decoding partway through
     * a packet and makes the worker free the decoder as it exits.
     */
    private boolean m_running = false;

    public int getmViewIdx() {
        return mViewIdx;
    }

    public void setmViewIdx(int mViewIdx) {
        this.mViewIdx = mViewIdx;
    }

    public avformat.AVFormatContext getAvFormatContext() {
        return avFormatContext;
    }

    public void setAvFormatContext(avformat.AVFormatContext avFormatContext) {
        this.avFormatContext = avFormatContext;
    }

    public avcodec.AVCodecContext getC() {
        return c;
    }

    public void setC(avcodec.AVCodecContext c) {
        this.c = c;
    }

    public avutil.AVFrame getPicture() {
        return picture;
    }

    public void setPicture(avutil.AVFrame picture) {
        this.picture = picture;
    }

    public avcodec.AVPicture getAvPicture() {
        return avPicture;
    }

    public void setAvPicture(avcodec.AVPicture avPicture) {
        this.avPicture = avPicture;
    }

    public swscale.SwsContext getImg_convert_ctx() {
        return img_convert_ctx;
    }

    public void setImg_convert_ctx(swscale.SwsContext img_convert_ctx) {
        this.img_convert_ctx = img_convert_ctx;
    }

    public avcodec.AVCodec getCodec() {
        return codec;
    }

    public void setCodec(avcodec.AVCodec codec) {
        this.codec = codec;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public PointerPointer getPic() {
        return pic;
    }

    public void setPic(PointerPointer pic) {
        this.pic = pic;
    }

    public PointerPointer getApic() {
        return apic;
    }

    public void setApic(PointerPointer apic) {
        this.apic = apic;
    }

    public PointerPointer getPoint2() {
        return point2;
    }

    public void setPoint2(PointerPointer point2) {
        this.point2 = point2;
    }

    /**
     * Opens a decoder: true picks the first id, false the second. It returns false when the
     * decoder, its context or the frame can't be had, but an exception thrown inside is swallowed
     * and still gives true. point2 is passed as the options dictionary and stays null unless
     * setPoint2 was called. The 352x288 size is only a starting value; UpdateFrame replaces it
     * with the size the decoder reports.
     */
    public boolean initAV(boolean flag){



        try {

            // Register all codecs
            avcodec.avcodec_register_all();

            // find the video decoder (174: H.265, 28: H.264)
            if(flag)codec = avcodec.avcodec_find_decoder(174);
            else codec = avcodec.avcodec_find_decoder(28);
            if (codec == null) return false;

            c = avcodec.avcodec_alloc_context3(codec);
            if (c == null) return false;
            // decoder accepts truncated bitstreams
            if ((codec.capabilities() & 8) != 0) {
                c.flags(c.flags() | 0x10000);
            }
            if (avcodec.avcodec_open2(c, codec, point2) < 0) {
                return false;
            }

            c.pix_fmt(avutil.AV_PIX_FMT_YUV420P);

            c.width(352);
            c.height(288);
            picture = avutil.av_frame_alloc();
            avPicture = new avcodec.AVPicture();
            if (picture == null) return false;

            // These wrappers are the source and destination plane lists that sws_scale takes in
            // convertFrameToRGBBitmap.
            pic = new PointerPointer(picture);
            apic = new PointerPointer(avPicture);

        }catch(Exception e){ }

        return true;
    }


    /**
     * Frees only while no worker has been started; once one runs, it frees everything itself as
     * its loop ends.
     */
    public void setFreeAV(){
        if(!isStart ){
            Log.d("TAG\u00a020200423","setFreeAV FreeAV");
            FreeAV();
        }
    }

    /**
     * Releases the decoder context, the frame and the RGB buffer, then empties the queue. Each
     * part is nulled, so a second call skips it. After this, initAV must run again before any more
     * frames are decoded.
     */
    public void FreeAV(){
        try {

            if (c != null) { // closes the decoder and frees its context
                avcodec.avcodec_close(c);
                avutil.av_free(c);
                c = null;
            }
            if (picture != null) { // frees the video frame
                avutil.av_free(picture);
                picture = null;
            }
            if (avPicture != null) {
                avcodec.avpicture_free(avPicture);
                avPicture = null;
                // the next decoded frame allocates the RGB buffer again, whatever its size
                HW_w = 0;
            }
            if(pic!=null){
                pic=null;
            }
            if(apic!=null){
                apic=null;
            }



        }catch(Exception e){ }

        // Dropping frames that were not yet decoded keeps frames from before a reset from being
        // shown afterwards.
        try {
            basket.clear();
        }catch(Exception e){ }

    }

    /**
     * Reopens with the first decoder id in initAV and drops any queued frames. It waits for a
     * decode that is under way, which holds the same lock.
     */
    public synchronized boolean changeAV_265(){
        try {
            FreeAV();
            return initAV(true);
        } catch (Exception e) { return false;  }
    }

    /**
     * Records the new size and rebuilds the converter. Output size equals input size, so frames
     * are only converted and never scaled; for example, a 1280x720 stream gives a 1280x720 RGB24
     * buffer.
     */
    void setAvCodecContextWH(int w,int h){
        HW_w = w;
        HW_h = h;
        c.width(w);
        c.height(h);
        outputWidth = c.width();
        outputHeight = c.height();

        setupScaler();
    }

    private void setupScaler(){
        try{
            // The old buffer and converter are freed before new ones are made at the new size, so
            // each resize replaces the previous allocations.
            if(avPicture!=null)avcodec.avpicture_free(avPicture);
            if(img_convert_ctx!=null)swscale.sws_freeContext(img_convert_ctx);
            avcodec.avpicture_alloc(avPicture, avutil.AV_PIX_FMT_RGB24, outputWidth, outputHeight);
            img_convert_ctx = swscale.sws_getContext(c.width(), c.height(), avutil.AV_PIX_FMT_YUV420P, outputWidth, outputHeight,
                    avutil.AV_PIX_FMT_RGB24, swscale.SWS_FAST_BILINEAR, (swscale.SwsFilter) null, (swscale.SwsFilter) null, (double[]) null);
        }catch(Exception e){ }
    }


    /**
     * Unbounded queue between the caller of setFrameData and the worker. Each entry is [frame
     * bytes, length, time strings] in that order, and the worker reads them by index.
     */
    LinkedBlockingQueue<ArrayList<Object>> basket  = new LinkedBlockingQueue<ArrayList<Object>>();


    ArrayList<Object> getList = new ArrayList<Object>();
    public void setFrameData(final byte[] data , final int dlength , final String[] pt){
       try {
            ArrayList<Object> al = new ArrayList<Object>();
            al.add(data);
            al.add(dlength);
            al.add(pt);
           basket.put(al);

            // Only the first call starts the worker; later calls only enqueue. m_running must
            // already be true, or the thread leaves its loop at once and frees the decoder.
            if (!isStart) {
                isStart = true;
                thread = new Thread(new Runnable() {
                    public void run() {
                        while (m_running) {
                            try {
                                // poll does not block, so an empty queue keeps the loop spinning
                                // until a frame arrives or m_running is cleared.
                                getList = basket.poll();
                                if (getList == null) { continue; }

                                if(m_running)UpdateFrame( (byte[]) getList.get(0), (int) getList.get(1));

                                if(framerate > 0) {
                                    if(handler != null) {
                                        String[] ptime = (String[])getList.get(2);
                                        Message msg = new Message();
                                        // Message 5 is sent when Util.isPlayEnd returns true for
                                        // the two time strings; otherwise message 8 carries them
                                        // as its obj.
                                        if(Util.isPlayEnd(ptime[0],ptime[1],false)){
                                            msg = new Message();
                                            msg.what = 5;
                                            handler.sendMessage(msg);
                                        } else {
                                            msg.what = 8;
                                            msg.obj = ptime;
                                            handler.sendMessage(msg);
                                        }
                                    }

                                    if( (frameUpdateLastTime > 0) && (framerate > 0) ) {
                                        //FPS => (1000 / framerate)

                                        tmpDelayTime = tmpDelayTime + Math.round(1000/framerate) - ((new Date()).getTime() - frameUpdateLastTime);
                                        if ( tmpDelayTime > 0){
                                            Thread.sleep(tmpDelayTime);
                                            tmpDelayTime = 0;
                                        } else {
                                            if(tmpDelayTime < (0 - 1000) ) {
                                                tmpDelayTime = 0;
                                            }
                                        }
                                    }
                                    // Stamped after the sleep, so the next frame's budget counts
                                    // from when this frame was released.
                                    frameUpdateLastTime = (new Date()).getTime();
                                }

                            } catch (Throwable e) {  }
                        }
                        Log.d("TAG\u00a020200423","FreeAV");
                        FreeAV();
                    }
                });
                thread.start();
            }
        } catch (Exception e) {
            Log.d("TAGQueue","thread set err ch ="+channel);
        }
    }


    int framerate=0;
    long tmpDelayTime=0;
    long frameUpdateLastTime=0;

    /**
     * Shares the instance lock with changeAV_265, so the decoder is not swapped while a packet is
     * decoded. Each decode call consumes length bytes, and the data pointer advances by that
     * amount so the rest is fed next; for example, 5000 bytes may be consumed as 3000 and then
     * 2000. Only the frame state after the last call is shown, at most once per packet.
     */
    public synchronized void UpdateFrame(byte[] data, int dlength){
        try {
            BytePointer pData = new BytePointer(data);
            avcodec.AVPacket avPacket = new avcodec.AVPacket();

            avcodec.av_init_packet(avPacket);
            avPacket.data(pData);
            avPacket.size(dlength);
            Bitmap m_Bitmap = null;

            int[] frameFinished	= new int[1];
            int length = 0;
            int fIndex = 0;

            while (avPacket.size() > 0 && m_running)  {

                length =    avcodec.avcodec_decode_video2(c, picture, frameFinished, avPacket);

                // Checked after every decode call because the decoder learns the real size from
                // the stream; the scaler and RGB buffer must match it before conversion.
                if(HW_w != c.width() || HW_h != c.height()){
                    setAvCodecContextWH(c.width(), c.height());
                }

                // A zero or negative return ends the loop, and any remaining bytes of the packet
                // go unused.
                if (length <= 0 || !m_running){break;}

                fIndex =fIndex + length;
                avPacket.size(avPacket.size() - length );
                avPacket.data(pData.position(fIndex)) ;
            }

            if (frameFinished[0] > 0 && m_running) {
                m_Bitmap = convertFrameToRGBBitmap();
                if (m_running) {
                    m_MainActivity.refreshImage(mViewIdx, m_Bitmap);
                }
            } else{
                Log.d("TAG","GG ~~~~~ frameFinished[0]  = "+frameFinished[0]);
            }
            System.gc();
        }catch (Exception e){ Log.d("TAG","UpdateFrame err"); }


    }


    /**
     * Converts the decoded YUV frame into the RGB24 buffer, copies row stride times height bytes
     * out of it and builds the bitmap from them. It returns null if any step throws.
     */
    Bitmap convertFrameToRGBBitmap() {
        Bitmap bitmap = null;
        try {
            int w = c.width();
            int h = c.height();

            swscale.sws_scale(img_convert_ctx, pic, picture.linesize(),
                    0, h, apic, avPicture.linesize());

            int len = avPicture.linesize(0) * h;
            byte[] bytes = new byte[len];
            avPicture.data(0).get(bytes, 0, len);
            MyBitmap mm = new MyBitmap();
            bitmap = mm.createMyBitmap(bytes, w, h);

        }catch(Exception e){ System.gc(); e.getStackTrace();  }
        return bitmap;
    }


    /**
     * 0 turns off both pacing and the handler messages; a positive value is taken as frames per
     * second.
     */
    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    private Handler handler = null;
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Packs RGB24 bytes into ARGB_8888 pixel ints for Bitmap.createBitmap, with the row stride
     * equal to the width.
     */
    private class MyBitmap {

        public Bitmap createMyBitmap(byte[] samples , int width, int height){
            int[] colors = convertByteToColor(samples);
            if(colors==null){
                return null;
            }
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(colors, 0, width, width, height, Bitmap.Config.ARGB_8888);
            } catch (Exception e) { }
            return bitmap;
        }

        /**
         * Every 3 bytes become one opaque pixel, with red in bits 16-23, green in 8-15 and blue in
         * 0-7; for example, bytes 0x12, 0x34, 0x56 give 0xFF123456. Empty input returns null, and
         * a trailing 1 or 2 bytes yield one extra black pixel in place of a partial colour.
         */
        public int[] convertByteToColor(byte[] data){
            int size = data.length;
            if(size == 0){
                return null;
            }

            // int 4bytes, color int 3 byte
            boolean pad = false;
            if(size %3 != 0){
                pad = true;
            }
            int[] result = new int[size/3 + (pad?1:0)];

            // Full alpha, so every pixel is opaque.
            int alpha = 0xFF << 24;
            if(!pad){
                for(int i = 0 ; i < result.length ; ++i) {
                    int index = i * 3;
                    int red = convertByteToInt(data[index]) << 16;
                    int green = convertByteToInt(data[index+1]) << 8;
                    int blue = convertByteToInt(data[index+2]);

                    result[i] = alpha | red | green | blue;
                }
            }else{
                for(int i = 0 ; i < result.length-1 ; ++i) {
                    int index = i * 3;
                    int red = convertByteToInt(data[index]) << 16;
                    int green = convertByteToInt(data[index+1]) << 8;
                    int blue = convertByteToInt(data[index+2]);

                    result[i] = alpha | red | green | blue;
                }
                result[result.length-1] =0xFF000000; // black
            }

            return result;
        }

        /**
         * Reads a signed byte as 0 to 255 by joining its two nibbles; -1 (0xFF) gives 15*16+15 =
         * 255.
         */
        public  int convertByteToInt(byte data){
            int heightBit = (int) ((data>>4) & 0x0F);
            int lowBit = (int) (0x0F & data);

            heightBit = (heightBit) * 16;
            return heightBit + lowBit;
        }

    }
}
