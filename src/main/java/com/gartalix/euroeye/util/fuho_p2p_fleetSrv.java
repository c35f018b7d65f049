/*
 * Speaks a binary TCP protocol to a fleet server and to its recorders. Request builders lay out
 * fixed-size packets of tags, little-endian ints and zero-padded text slots, and each run method
 * opens a socket, sends one packet and parses what comes back. runVDVR_GetDeviceList collects
 * vehicle-name to device-id pairs. The relay-address calls store a device id, token, relay address
 * and port, which the getters then decode. The list calls return playback entries grouped by
 * summary index or by day. The stream loops (runVDVR, runVDVR_PB, runVDVR_PB_old, runVDVRAudio)
 * scan for the 3GTSV100 frame tag and then pass video to the GetVideoThread, play G.711 audio or
 * write an H.264 file that saveToMP4 wraps as MP4. Every run method shares clientSocket, is and
 * os, and CloseConnection nulls them so the next pass reconnects; the timestamp set by the address
 * and list requests is reused by the stream and stop requests, so one of those must run first on
 * the same instance.
 */
package com.gartalix.euroeye.util;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jcodec.codecs.h264.H264Utils;

/**
 * Holds one connection at a time plus the parsed results of the last exchange, so an instance is
 * meant to run one of its run methods at a time.
 */
public class fuho_p2p_fleetSrv
{

    /**
     * Static, so the port last decoded by getrelayPort is shared by every instance, and
     * getrelayHost overwrites relayHost the same way.
     */
    static int relayPort=8900;
    static String relayHost="";
    static String DeviceId="";
    protected byte[] m_out_bytes;

    /**
     * Every request to the server starts with these 8 bytes; replies are matched against the same
     * tag with either V104 or V105 after it.
     */
    static final String	APP_PACKET_TAG = "3GAP";
    static final String	APP_PACKET_VERSION = "V105";
    /**
     * Widths of the zero-padded text slots: user name, password and token take 32 bytes each, and
     * device ids take 32 or 64 depending on the request.
     */
    static final int	APP_SMALL_TXTSIZ = 32;
    static final int	APP_LARGE_TXTSIZ = 64;

    /**
     * Command codes are written into requests through toByteArray2; APP_Server_ReplyResult is the
     * one value checked in a reply, and APP_DevInfoInte is both sent in the device-list query and
     * used as the record size at which extra bytes are skipped.
     */
    static final int	APP_Start_VideoStream	=1;
    static final int	APP_Client_Stop	=29;
    static final int	APP_Client_Auth	=28;
    static final int	APP_Client_Relay_Auth	=30;
    static final int	APP_Server_ReplyResult	=32769;
    static final int	APP_DevInfoInte	=284;
    static final int	APP_Client_QueryOnlineDeviceInfo	=130;
    static final int	APP_Client_PB_List	=31;
    static final int	APP_Client_PB_RecordSummary	=32;
    static final int	APP_Client_ControlDevice	=134;

    /**
     * Stream requests start with 3GTX plus V100, while frames coming back from the device start
     * with the 8 bytes 3GTSV100.
     */
    private static final String TXSERVICE_TAG 		= "3GTX";
    private static final String TXSERVICE_VERSION 	= "V100";

    private static final int 	TXAudio 		= 32;

    private static final int 	TXSERVICE_SMALL_TXTSIZ 	= 32;
    private static final int 	TXSERVICE_LARGE_TXTSIZ 	= 64;

    /**
     * Frame-type codes read from offset 13 of each frame's 16-byte info block; the loops treat the
     * FULLIVOP codes as frames that can be shown on their own and the PVOP codes as frames that
     * need an unbroken run of serial numbers.
     */
    private static final int 	TXVideo_H264_FULLIVOP 	= 1;
    private static final int 	TXVideo_H264_PVOP 		= 3;
    private static final int 	TXVideo_H265_FULLIVOP 	= 0x10;
    private static final int 	TXVideo_H265_PVOP 		= 0x12;
    /**
     * Service type written right after the 3GTX V100 tag of every stream request.
     */
    private static final int 	TXService_Type_AppLogin = 2;


    /**
     * Maps a device id to {latitude, longitude, GPS field 8}; it is filled only in the mFlag
     * polling mode of runVDVR_GetDeviceList.
     */
    private Map<String, String[]> vGpsMAp = null;
    private Map<String, String[]> vGetGPS = null;
    /**
     * Condition of the runVDVR_GetDeviceList loop; it starts true and nothing in this class clears
     * it, so that loop ends through its return statements.
     */
    private boolean m_running = true;
    /**
     * One socket and stream pair is shared by all run methods; a null clientSocket is the signal
     * for a loop to connect again, and CloseConnection sets all three back to null.
     */
    private Socket clientSocket = null;
    private InputStream is=null;
    private OutputStream os=null;

    /**
     * Holds one single-entry map per device, vehicle name to device id, so two devices with the
     * same name stay as separate entries.
     */
    private List<Map<String,String>> vDvrList=null;

    /**
     * Step of the receive state machine used by every run method; RECONNECT stands for any value
     * the loop does not expect, which makes it close and reconnect.
     */
    int state=0;
    final int FIND_HEADER=201;
    final int RECONNECT=100;
    final int FIND_DATA=202;

    /**
     * In runVDVR_GetDeviceList, true means the list is read again every cycle with GPS fields
     * parsed, and false means one pass fills vDvrList and returns.
     */
    boolean mFlag=false;
    /**
     * User token of the form device_account-dddddddd. Only the three relay-address calls and the
     * two list queries set it, and the stream and stop requests send it as it stands.
     */
    String timestamp;
    String ipaddress="";
    String port="";
    String account="";
    String password="";
    String device_account="";
    String device_password="";
    /**
     * Fields of the record being parsed in runVDVR_GetDeviceList, reset to empty before each
     * record.
     */
    String DeviceID="";
    String VehicleID="";
    String Remote="";

    /**
     * Set when runVDVR_GetDeviceList stops, whether it succeeded or failed, so another thread can
     * poll isGetDeviceListEnd.
     */
    boolean bGetDeviceListEnd=false;

    /**
     * Filled from the 208-byte relay-address reply: the device id from offset 132, token from 196,
     * relay address from 200 and port from 204. The address bytes can also hold an error code,
     * which isGetRelayHost tests.
     */
    byte bAPP_CtrlItem_deviceid[] = new byte[APP_LARGE_TXTSIZ];
    byte bAPP_CtrlItem_ip[] = new byte[4];
    byte bAPP_CtrlItem_port[] = new byte[4];
    byte bAPP_CtrlItem_tokenid[] = new byte[4];

    /**
     * The relay-address builders get this both as a parameter and from the field itself; the
     * callers pass the field, so the command code and the trailing protocol byte agree.
     */
    boolean isRelay=false;


    final int FIND_IPCAM_BOUNDARY_STR=301;
    final int FIND_IPCAM_BOUNDARY=302;
    final int FIND_IPCAM_FRAME_SIZE = 303;
    final int FIND_IPCAM_FRAME = 304;
    final int FIND_NVR_BOUNDARY_STR=401;
    final int FIND_NVR_BOUNDARY=402;
    final int FIND_NVR_FRAME_SIZE = 403;
    final int FIND_NVR_FRAME = 404;
    /**
     * FIND_00dcH264_01dcH264 means the loop is scanning byte by byte for the 3GTSV100 tag.
     * FIND_FRAME_LEN means the tag was found and the serial, time and length fields come next.
     */
    private final int FIND_00dcH264_01dcH264 = 2;
    private final int FIND_FRAME_LEN=101;

    /**
     * Source of the running flag, playback times, audio channel and message handlers, and the
     * receiver of frames. The stream methods use it without a null check, so they need the
     * constructor that sets it.
     */
    private GetVideoThread gt = null;
    /**
     * Used by runVDVR and runVDVR_PB_old; runVDVR_PB keeps a per-channel local array with the same
     * name instead.
     */
    private boolean isH265 = false;

    /**
     * Entry count and byte length of the list that follows a 208-byte list reply, copied from
     * offsets 200 and 204.
     */
    byte bAPP_CtrlItem_List_Count[] = new byte[4];
    byte bAPP_CtrlItem_List_Length[] = new byte[4];

    /**
     * Set only by the list constructor. Both list queries call its isRunning on every attempt, so
     * they need an instance built with it.
     */
    private GetDKP2PList gList=null;
    boolean isGetPBList = false;
    /**
     * Target of the status messages sent by runVDVR_PB and runVDVR_PB_old, taken from gt at the
     * start of each call.
     */
    private Handler handler = null;
    boolean isLiveVideo = true;
    private String saveFileNameLead = "";
    /**
     * Lets a download be saved to MP4 and reported at most once per instance, even if the end is
     * detected both in the loop and on a socket error.
     */
    boolean isDownloadFinish = false;
    /**
     * The .h264 file of a download, open from createFile until saveToMP4; fileName holds its base
     * name without the extension, and saveToMP4 uses it to find the file again.
     */
    FileOutputStream fos = null;
    FileOutputStream fos_Audio = null;
    String fileName = "";
    String audioFileName = "";
    /**
     * Frame rate of the MP4 track; saveToMP4 overwrites it with the channel's rate before building
     * the track.
     */
    int iVideoFrameRate = 25;

    /**
     * Builds an instance for the two playback-list queries. gt stays null, so the stream methods,
     * which use gt, cannot run on it.
     */
    public fuho_p2p_fleetSrv(String ipaddress,String port,String account,String password,String device_account,String device_password, GetDKP2PList gList)
    {
        this.ipaddress=ipaddress;
        this.port=port;
        this.account=account;
        this.password=password;
        this.device_account=device_account;
        this.device_password=device_password;
        this.isGetPBList = true;
        this.gList = gList;
    }


    /**
     * Builds an instance for relay-address lookups and stop requests without a video thread; the
     * request builders then write the value 1 into the audio field.
     */
    public fuho_p2p_fleetSrv(String ipaddress,String port,String account,String password,String device_account,String device_password,boolean isRelay)
    {
        this.ipaddress=ipaddress;
        this.port=port;
        this.account=account;
        this.password=password;
        this.device_account=device_account;
        this.device_password=device_password;
        this.isRelay=isRelay;

    }



    /**
     * Builds an instance with a video thread, which the stream methods need and the relay-address
     * builders read to add the open audio channel.
     */
    public fuho_p2p_fleetSrv(String ipaddress,String port,String account,String password,String device_account,String device_password,boolean isRelay, GetVideoThread gt)
    {
        this.ipaddress=ipaddress;
        this.port=port;
        this.account=account;
        this.password=password;
        this.device_account=device_account;
        this.device_password=device_password;
        this.isRelay=isRelay;
        this.gt = gt;
    }

    /**
     * Sends the online-device query and reads records until one list is complete (returns true) or
     * an error occurs (returns false). In mFlag mode it keeps polling and parsing GPS fields
     * instead. Bytes are read straight from the socket with a single read call per field. A short
     * count on any field switches to RECONNECT, and the default branch then closes the connection
     * and either waits or ends the call.
     */
    public boolean runVDVR_GetDeviceList()
    {
        byte header_frame[]=new byte[8];
        byte byData[]=new byte[1];
        byte byLength[]=new byte[4];
        byte _200btyes[]=new byte[200];
        // Both GPS maps are replaced on each call, so results from an earlier call on this
        // instance are dropped.
        vGpsMAp=new HashMap<String, String[]>();
        vGetGPS=new HashMap<String, String[]>();
        int count=0;
        int record_length=0;
        while(m_running)
        {
            try
            {
                // The first pass, and every pass after CloseConnection, creates a fresh list,
                // resets the state machine and sends a new query.
                if(clientSocket==null)
                {
                    vDvrList=new ArrayList<Map<String,String>>();
                    state=FIND_HEADER;
                    clientSocket = new Socket();
                    // The connect timeout is 5000 ms in polling mode and 3000 ms otherwise. If
                    // port does not parse as an int, the NumberFormatException goes to the outer
                    // catch and the call ends.
                    if(mFlag)clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),5000);
                    else clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),3000);
                    is=clientSocket.getInputStream();
                    os=clientSocket.getOutputStream();
                    // The token uses the last eight digits of the current epoch seconds, so a
                    // ten-digit value keeps only its last eight and the token reads
                    // account-dddddddd.
                    String user_token = String.valueOf(System.currentTimeMillis()/1000);
                    if(user_token.length()>8) user_token = user_token.substring(user_token.length()-8);
                    user_token = account+"-"+user_token;
                    // Waits 200 ms after connecting before the query is written.
                    Thread.sleep(200);
                    byte msg[] = InitRequest_VDVR_GetDeviceList(account,password,user_token);
                    os.write(msg);
                    os.flush();
                }
                switch(state)
                {

                    case FIND_HEADER:
                        int len=is.read(byData,0, 1);
                        if(len==1)
                        {
                            // slide the 8-byte window until the packet tag shows up
                            for(int j=0;j<header_frame.length-1;j++)
                            {
                                header_frame[j]=header_frame[j+1];
                            }
                            header_frame[header_frame.length-1]=byData[0];
                            // The reply may be tagged V104 or V105, although the query is always
                            // sent as V105; the second test runs only when the first fails.
                            boolean bIsV104=Arrays.equals(header_frame,(APP_PACKET_TAG+"V104").getBytes());
                            boolean bIsV105=!bIsV104 && Arrays.equals(header_frame,(APP_PACKET_TAG+"V105").getBytes());

                            if(bIsV104||bIsV105)
                            {
                                // These four bytes are read and dropped; only their count is
                                // checked.
                                len=is.read(_200btyes,0, 4);

                                if(len<4)
                                {
                                    state=RECONNECT;
                                }
                                else
                                {
                                    len=is.read(byLength,0, 4);
                                    if(len<4)
                                    {
                                        state=RECONNECT;
                                    }
                                    else
                                    {
                                        // The command field must equal APP_Server_ReplyResult
                                        // (32769), or the reply is rejected.
                                        if(Util.toInt2(byLength)!=APP_Server_ReplyResult)
                                        {state=RECONNECT;}
                                        else
                                        {
                                            len=is.read(byLength,0, 4);

                                            if(len< 4)
                                            {state=RECONNECT;}
                                            else
                                            {
                                                // A value below 8 in this field rejects the reply;
                                                // the value is not used otherwise.
                                                if((Util.toInt2(byLength))<8)
                                                {state=RECONNECT;}
                                                else
                                                {
                                                    // Skips 100 bytes of reply body to reach the
                                                    // four-byte record count.
                                                    len=is.read(_200btyes,0, 100);

                                                    if(len<100)
                                                    {state=RECONNECT;}
                                                    else
                                                    {
                                                        len=is.read(byLength,0, 4);

                                                        if(len<4)
                                                        {state=RECONNECT;}
                                                        else
                                                        {
                                                            // count is the number of device records FIND_DATA
                                                            // then reads; zero gives an empty list and a
                                                            // successful return.
                                                            count=Util.toInt2(byLength);
                                                            state=FIND_DATA;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        else if(len<0)
                        {
                            state=RECONNECT;
                        }
                        break;

                    case FIND_DATA:
                        // The lists are cleared at the start of each pass, so a polling pass
                        // replaces the previous result instead of adding to it.
                        vDvrList.clear();
                        vGpsMAp.clear();
                        for(int i=0;i<count;i++)
                        {
                            DeviceID="";
                            VehicleID="";
                            Remote="";
                            // Waits 30 ms per record and then needs at least four bytes already
                            // buffered. With fewer it switches to RECONNECT, and the break leaves
                            // only the for loop, not the switch.
                            Thread.sleep(30);
                            len=is.available();
                            if(len<4)
                            {state=RECONNECT;break;}
                            len=is.read(byLength,0, 4);
                            // The record length counts its own four bytes plus the fields that
                            // follow, as the skip arithmetic below shows.
                            record_length=Util.toInt2(byLength);// device_length  4-byte
                            // The buffer is zeroed before each text read, so a short name still
                            // ends in a zero byte for the scan below.
                            for(int _i=0;_i<_200btyes.length;_i++)_200btyes[_i]=(byte)0;
                            len=is.read(_200btyes,0, 64);
                            if(len<64)
                            {state=RECONNECT;break;}// device_account 64-btye
                            int length=0;
                            // The id ends at the first zero byte; a 64-byte id with no zero stops
                            // at the zeros left in the larger buffer.
                            for(length=0;length<_200btyes.length;length++)
                            {if(_200btyes[length]==(byte)0)break;}
                            DeviceID=new String(_200btyes,0,length,"UTF-8");
                            for(int _i=0;_i<_200btyes.length;_i++)_200btyes[_i]=(byte)0;
                            len=is.read(_200btyes,0, 32);
                            if(len<32)
                            {state=RECONNECT;break;}// device_name 32-btye
                            for(length=0;length<_200btyes.length;length++)
                            {if(_200btyes[length]==(byte)0)break;}
                            VehicleID=new String(_200btyes,0,length,"UTF-8");

                            // Outside polling mode, the rest of the record after the 4 + 64 + 32
                            // bytes already read is dropped; a 284-byte record leaves 184 bytes.
                            if(mFlag==false)
                            {
                                len=is.read(_200btyes,0, record_length-100);// skip other info
                                if(len<record_length-100){state=RECONNECT;break;}
                            }

                            if(mFlag)
                            {
                                // Polling mode drops 40 and then 12 bytes before the 128-byte GPS
                                // text.
                                len=is.read(_200btyes,0, 40);
                                if(len<40)
                                {state=RECONNECT;break;}// skip other info
                                len=is.read(_200btyes,0, 12);
                                if(len<12)
                                {state=RECONNECT;break;}// skip other info
                                //---- gps info----------------
                                for(int _i=0;_i<_200btyes.length;_i++)_200btyes[_i]=(byte)0;
                                len=is.read(_200btyes,0, 128);
                                if(len<128)
                                {state=RECONNECT;break;}// gps info 128-btye
                                for(length=0;length<_200btyes.length;length++)
                                {if(_200btyes[length]==(byte)0)break;}
                                // The GPS text is split on commas. Fields 3 and 5 are turned from
                                // degree-minute form into decimal degrees, and field 8 is kept as
                                // text.
                                String Gps[]= new String(_200btyes,0,length,"UTF-8").split(",");
                                if(Gps.length>=5)
                                {
                                    String[] g={Gps[3],Gps[5],Gps[8]};
                                    // Latitude ddmm.mmmm with the point at index 4: "4530.0000"
                                    // gives 45 + 30.0000/60 = 45.5. Other forms are kept
                                    // unchanged.
                                    if(g[0].indexOf(".")==4)
                                    {
                                        g[0]=String.valueOf(Double.parseDouble(g[0].substring(0,2))+Double.parseDouble(g[0].substring(2))/60);
                                    }
                                    // Longitude dddmm.mmmm with the point at index 5: "01015.0000"
                                    // gives 10 + 15.0000/60 = 10.25.
                                    if(g[1].indexOf(".")==5)
                                    {
                                        g[1]=String.valueOf(Double.parseDouble(g[1].substring(0,3))+Double.parseDouble(g[1].substring(3))/60);
                                    }
                                    vGpsMAp.put(DeviceID,g);
                                }
                                //------------------------------
                                if(len<12)
                                {state=RECONNECT;break;}
                                else if(record_length>=APP_DevInfoInte)
                                {
                                    // Records of at least 284 bytes carry record_length - 280
                                    // further bytes; a 284-byte record leaves exactly 4, which fit
                                    // byLength.
                                    record_length = record_length-280;// skip other info
                                    len=is.read(byLength,0, record_length);
                                    if(len<record_length)
                                    {state=RECONNECT;break;}
                                }
                            }
                            else
                            {
                                // Each record becomes its own map of vehicle name to device id,
                                // appended in the order received.
                                Map<String,String> dvr=new HashMap<String,String>();
                                dvr.put(VehicleID,DeviceID);
                                vDvrList.add(dvr);
                            }
                        }
                        // Polling mode always switches to RECONNECT here, and that branch closes,
                        // waits 2940 ms and queries again on the next pass.
                        if(mFlag)state=RECONNECT;
                        else if(state!=RECONNECT)// a short read above leaves the list unfinished
                        {
                            bGetDeviceListEnd=true;
                            CloseConnection();
                            return true;
                        }
                        break;
                    // RECONNECT and any unexpected state land here: polling mode closes and waits
                    // before the next pass reconnects, and the other mode ends with false.
                    default:
                        try
                        {
                            if(mFlag)
                            {
                                CloseConnection();
                                Thread.sleep(2940);
                            }
                            else
                            {
                                CloseConnection();
                                bGetDeviceListEnd=true;
                                return false;
                            }
                        }
                        catch(Exception e1)
                        {
                            e1.printStackTrace();
                        }
                        break;
                }
            }
            catch(Exception e)
            {
                // Connect failures, timeouts and parse errors all end here; in polling mode the
                // loop retries after 2 s, and otherwise the call returns false.
                bGetDeviceListEnd=true;
                e.printStackTrace();
                CloseConnection();
                if(mFlag)
                {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                else
                {
                    return false;
                }
            }
        }
        bGetDeviceListEnd=true;
        CloseConnection();
        return false;
    }



    /**
     * Returns the list object itself, which the next pass clears and refills; it stays null until
     * a connection has been made.
     */
    public List<Map<String,String>> getvDvrList() {return vDvrList;}

    /**
     * Writes an int little-endian. Each pass stores the current top byte at the next lower index
     * and then shifts left, so 284 (0x11C) becomes {0x1C, 0x01, 0x00, 0x00}.
     */
    private byte[] toByteArray2(int iSource) {
        byte bLocalArr[] = new byte[4];
        for (int i = 3; i >= 0; i--) {
            bLocalArr[i] = Integer.valueOf(iSource >>> 24).byteValue();
            iSource <<= 8;
        }
        return bLocalArr;
    }

    /**
     * Prints each byte of the text's default-charset encoding to standard error and returns the
     * bits of every byte, highest first, each byte followed by a space; "A" gives "01000001 ".
     */
    private static String toBinary(String str) {
        byte[] bytes = str.getBytes();
        System.err.println("byte[] bytes = ");
        for (byte b : bytes) {
            System.err.println(b);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            int bt = b;
            for (int i = 0; i < 8; i++) {
                sb.append((bt & 0x80) == 0 ? 0 : 1);
                bt = bt << 1;
            }
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Packet of 500 bytes: "3GAP" at 0, "V105" at 4, the int 1 at 8, command 130 at 12, 284 at 16,
     * user name at 20, password at 52, token at 84 and a zero int at 116. All bytes after that
     * stay zero, and the whole buffer is sent.
     */
    private byte[] InitRequest_VDVR_GetDeviceList(String username,String password,String user_token) {

        byte [] msg_bytes = new byte[500];
        int startPos1 = 0;

        for (int i = 0; i < 500; i++)
            msg_bytes[i] = (byte) 0;

        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_QueryOnlineDeviceInfo), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_DevInfoInte), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        // Each text is copied at its full length but the position moves by 32, so each text must
        // fit its 32-byte slot; a longer one would run into the next slot and be written over.
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1, username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,user_token.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(toByteArray2(0), 0, msg_bytes, startPos1, 4);

        return msg_bytes;
    }


    /**
     * Closes output, input and socket in that order and nulls each reference, so a second call
     * does nothing and the next loop pass sees a null socket and reconnects.
     */
    private void CloseConnection() {
        try
        {
            if(os != null) {os.close();os=null;}
            if(is != null) {is.close();is=null;}
            if(clientSocket != null) {
                if(clientSocket.isClosed()==false)
                {clientSocket.close();}
                clientSocket=null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Stays false while runVDVR_GetDeviceList is still working, and is set true on each of its
     * exits.
     */
    public boolean isGetDeviceListEnd(){return bGetDeviceListEnd;}

    /**
     * Reads exactly length bytes in pieces of at most 65536 through Util.readInputDataWithTimeout.
     * It returns null if length is negative or any piece comes back short, and an empty array for
     * length 0. For example, 150000 bytes are read as 65536 + 65536 + 18928.
     */
    private byte[] readListData(int length, int timeout) throws Exception
    {
        if(length < 0) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while(out.size() < length)
        {
            byte part[] = new byte[Math.min(length - out.size(), 65536)];
            if(Util.readInputDataWithTimeout(is, part, timeout) != part.length) return null;
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Gives two upper-case hex digits per byte, high nibble first; {0x0A, 0xFF} gives "0AFF". The
     * & 0xFF keeps negative bytes from indexing below zero.
     */
    private String byteArrayToHexString(byte[] b) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
        };
        char[] out = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            int c = b[i] & 0xFF;
            out[i * 2] = hexDigit[c >>> 4];
            out[i * 2 + 1] = hexDigit[c & 0xF];
        }
        return new String(out);
    }





    /**
     * Makes one attempt to get relay or direct connection details for a device channel. It sends
     * the request from InitRequest_VDVR_GetRelaySrvAddr and copies the device id, token, address
     * and port out of a 208-byte reply into the bAPP_CtrlItem arrays. It returns true only if the
     * full reply arrived, and it also sets the timestamp that the stream methods later send.
     */
    public boolean runVDVR_GetRelaySrvAddr(String remoteDeviceId,long channel ,byte[] proID_Relay,byte[] proID_direct)
    {
        byte header_bytes[] = new byte[208];
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-0");
        boolean bresult = Boolean.valueOf(false);
        for(int count=0;count<1;count++)
        {
            try
            {
                if(clientSocket == null)
                {
                    clientSocket = new Socket();
                    // A 1024-byte receive buffer, a 1500 ms read timeout and a connect timeout of
                    // at most 2000 ms.
                    clientSocket.setReceiveBufferSize(1024);
                    clientSocket.setSoTimeout(1500);
                    clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),2000);
                    this.is=clientSocket.getInputStream();
                    this.os=clientSocket.getOutputStream();
                    // Unlike the device-list token, this one is built from device_account, and it
                    // is kept in the timestamp field for later requests.
                    timestamp = String.valueOf(System.currentTimeMillis()/1000);
                    if(timestamp.length()>8) timestamp = timestamp.substring(timestamp.length()-8);
                    timestamp = device_account+"-"+timestamp;
                    byte msg[] = InitRequest_VDVR_GetRelaySrvAddr(channel,account,password,remoteDeviceId,timestamp,device_account,device_password,isRelay,proID_Relay,proID_direct);
                    os.write(msg);
                }
                // Waits up to 1000 ms for the 208 bytes. A result of 124 only closes the
                // connection, any other result ends the attempt, and only a full 208 bytes counts
                // as success.
                int nSocketResult = Util.readInputDataWithTimeout(is, header_bytes,1000);
                if(nSocketResult != 124)
                {
                    if(nSocketResult == header_bytes.length)
                    {
                        // Offsets in the reply: device id 132 to 195, token 196 to 199, address
                        // 200 to 203 and port 204 to 207.
                        System.arraycopy(header_bytes,132, bAPP_CtrlItem_deviceid, 0, bAPP_CtrlItem_deviceid.length);
                        System.arraycopy(header_bytes,196, bAPP_CtrlItem_tokenid, 0, bAPP_CtrlItem_tokenid.length);
                        System.arraycopy(header_bytes,200, bAPP_CtrlItem_ip, 0, bAPP_CtrlItem_ip.length);
                        System.arraycopy(header_bytes,204, bAPP_CtrlItem_port, 0, bAPP_CtrlItem_port.length);
                        bresult=true;
                    }
                    // Setting count to 10 leaves the loop; the finally block then closes again,
                    // which does nothing because CloseConnection already nulled the references.
                    count=10;
                    CloseConnection();
                }
                else
                {
                    CloseConnection();
                }
            }
            catch(Exception e)
            {
                Log.i("TAG","runVDVR_GetRelaySrvAddr 001-2:"+e.getMessage());
                e.printStackTrace();
                CloseConnection();
                count=10;
            }
            finally
            {
                CloseConnection();
            }
        }
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-1");
        return bresult;
    }
    /**
     * Same exchange and reply parsing as runVDVR_GetRelaySrvAddr, but the request comes from
     * InitRequest_VDVR_GetRelaySrvAddr_IPCam, which uses a 64-byte device id and a 4-byte channel.
     */
    public boolean runVDVR_GetRelaySrvAddr_IPCam(String remoteDeviceId,long channel ,byte[] proID_Relay,byte[] proID_direct)
    {
        byte header_bytes[] = new byte[208];
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-0");
        boolean bresult = Boolean.valueOf(false);
        for(int count=0;count<1;count++)
        {
            try
            {
                if(clientSocket == null)
                {
                    clientSocket = new Socket();
                    clientSocket.setReceiveBufferSize(1024);
                    clientSocket.setSoTimeout(1500);
                    clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),2000);
                    this.is=clientSocket.getInputStream();
                    this.os=clientSocket.getOutputStream();
                    timestamp = String.valueOf(System.currentTimeMillis()/1000);
                    if(timestamp.length()>8) timestamp = timestamp.substring(timestamp.length()-8);
                    timestamp = device_account+"-"+timestamp;
                    byte msg[] = InitRequest_VDVR_GetRelaySrvAddr_IPCam(channel,account,password,remoteDeviceId,timestamp,device_account,device_password,isRelay,proID_Relay,proID_direct);
                    os.write(msg);
                }
                int nSocketResult = Util.readInputDataWithTimeout(is, header_bytes,1000);
                if(nSocketResult != 124)
                {
                    if(nSocketResult == header_bytes.length)
                    {
                        System.arraycopy(header_bytes,132, bAPP_CtrlItem_deviceid, 0, bAPP_CtrlItem_deviceid.length);
                        System.arraycopy(header_bytes,196, bAPP_CtrlItem_tokenid, 0, bAPP_CtrlItem_tokenid.length);
                        System.arraycopy(header_bytes,200, bAPP_CtrlItem_ip, 0, bAPP_CtrlItem_ip.length);
                        System.arraycopy(header_bytes,204, bAPP_CtrlItem_port, 0, bAPP_CtrlItem_port.length);
                        bresult=true;
                    }
                    count=10;
                    CloseConnection();
                }
                else
                {
                    CloseConnection();
                }
            }
            catch(Exception e)
            {
                Log.i("TAG","runVDVR_GetRelaySrvAddr 001-2:"+e.getMessage());
                e.printStackTrace();
                CloseConnection();
                count=10;
            }
            finally
            {
                CloseConnection();
            }
        }
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-1");
        return bresult;
    }
    /**
     * Same exchange and reply parsing as runVDVR_GetRelaySrvAddr, with a request that also carries
     * the playback start and end times, converted to seconds through Util.dateToLong.
     */
    public boolean runVDVR_GetRelaySrvAddr_PB(String remoteDeviceId,long channel ,byte[] proID_Relay,byte[] proID_direct, String PBtimeS, String PBtimeE)
    {
        byte header_bytes[] = new byte[208];
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-0");
        boolean bresult = Boolean.valueOf(false);
        for(int count=0;count<1;count++)
        {
            try
            {
                if(clientSocket == null)
                {
                    clientSocket = new Socket();
                    clientSocket.setReceiveBufferSize(1024);
                    clientSocket.setSoTimeout(1500);
                    clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),2000);
                    this.is=clientSocket.getInputStream();
                    this.os=clientSocket.getOutputStream();
                    timestamp = String.valueOf(System.currentTimeMillis()/1000);
                    if(timestamp.length()>8) timestamp = timestamp.substring(timestamp.length()-8);
                    timestamp = device_account+"-"+timestamp;
                    byte msg[] = InitRequest_VDVR_GetRelaySrvAddr_PB(channel,account,password,remoteDeviceId,timestamp,device_account,device_password,isRelay,proID_Relay,proID_direct, PBtimeS, PBtimeE);
                    os.write(msg);
                }
                int nSocketResult = Util.readInputDataWithTimeout(is, header_bytes,1000);
                if(nSocketResult != 124)
                {
                    if(nSocketResult == header_bytes.length)
                    {
                        System.arraycopy(header_bytes,132, bAPP_CtrlItem_deviceid, 0, bAPP_CtrlItem_deviceid.length);
                        System.arraycopy(header_bytes,196, bAPP_CtrlItem_tokenid, 0, bAPP_CtrlItem_tokenid.length);
                        System.arraycopy(header_bytes,200, bAPP_CtrlItem_ip, 0, bAPP_CtrlItem_ip.length);
                        System.arraycopy(header_bytes,204, bAPP_CtrlItem_port, 0, bAPP_CtrlItem_port.length);
                        bresult=true;
                    }
                    count=10;
                    CloseConnection();
                }
                else
                {
                    CloseConnection();
                }
            }
            catch(Exception e)
            {
                Log.i("TAG","runVDVR_GetRelaySrvAddr 001-2:"+e.getMessage());
                e.printStackTrace();
                CloseConnection();
                count=10;
            }
            finally
            {
                CloseConnection();
            }
        }
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-1");
        return bresult;
    }

    /**
     * Fetches the recording summary list for a device and channel. It makes up to two attempts
     * while gList is running: it reads a 208-byte reply header, then the list bytes whose length
     * the header gives, and splits them on commas. Entries go into the map under "1", "2" and so
     * on, each holding IS_SUMMARY and RECORD_SUMMARY. On any failure the map is returned empty.
     */
    public HashMap<String, Object> runVDVR_GetP2P_Record_Summary(String remoteDeviceId,int channel,String PBtimeS,int BYTES_END)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        byte header_bytes[] = new byte[208];
        // The second attempt only happens when the first read returned 124, because every other
        // outcome sets count to 10.
        for(int count=0;count<2&&gList.isRunning();count++)
        {
            try
            {
                if(clientSocket == null)
                {
                    clientSocket = new Socket();
                    clientSocket.setReceiveBufferSize(1024);
                    clientSocket.setSoTimeout(1500);
                    clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),3000);
                    this.is=clientSocket.getInputStream();
                    this.os=clientSocket.getOutputStream();
                    timestamp = String.valueOf(System.currentTimeMillis()/1000);
                    if(timestamp.length()>8) timestamp = timestamp.substring(timestamp.length()-8);
                    timestamp = device_account+"-"+timestamp;
                    byte msg[] = InitRequest_VDVR_GetP2P_Record_Summary(channel,account,password,remoteDeviceId,timestamp,device_account,device_password, PBtimeS, BYTES_END);
                    os.write(msg);
                }
                int nSocketResult = Util.readInputDataWithTimeout(is, header_bytes,2000);
                String tag = new String(header_bytes);
                if(nSocketResult != 124)
                {
                    if(nSocketResult == header_bytes.length)
                    {
                        System.arraycopy(header_bytes,200, bAPP_CtrlItem_List_Count, 0, bAPP_CtrlItem_List_Count.length);
                        System.arraycopy(header_bytes,204, bAPP_CtrlItem_List_Length, 0, bAPP_CtrlItem_List_Length.length);
                        // Only listlength drives the read; listcount is only logged.
                        int listcount =Util.toInt2(bAPP_CtrlItem_List_Count);
                        int listlength =Util.toInt2(bAPP_CtrlItem_List_Length);
                        Log.d("TAG","listcount = "+listcount+"   listlength = "+listlength);
                        // readListData returns null if the list arrives short within its 1000 ms
                        // per-piece limit, and the map then stays empty.
                        byte PBlist[] = readListData(listlength, 1000);
                        if(PBlist != null&&gList.isRunning())
                        {
                            // "000000,123456" gives "1" with IS_SUMMARY N and "2" with IS_SUMMARY
                            // Y; an entry of exactly "000000" is the one case marked N.
                            String R_Summary[] = (new String(PBlist)).split(",");
                            for(int i = 0;i<R_Summary.length;i++)
                            {
                                HashMap<String, Object> pblistmap = new HashMap<String, Object>();
                                pblistmap.put("IS_SUMMARY",R_Summary[i].equals("000000")?"N":"Y");
                                pblistmap.put("RECORD_SUMMARY",R_Summary[i]);
                                map.put(String.valueOf((i+1)), pblistmap);
                            }
                            Log.d("TAG","");
                        }
                    }
                    count=10;
                    CloseConnection();
                }
                else
                {
                    CloseConnection();
                }
            }
            catch(Exception e)
            {
                Log.i("TAG","runVDVR_GetP2PPBList 001-2:"+e.getMessage());
                e.printStackTrace();
                CloseConnection();
                count=10;
            }
            finally
            {
                CloseConnection();
            }
        }
        Log.i("TAG","runVDVR_GetP2PPBList 001-1");
        return map;
    }
    /**
     * Fetches the playback list between PBtimeS and PBtimeE. It reads a 208-byte header and the
     * list bytes, splits them into lines and each line into comma fields. It keeps the lines whose
     * start day equals PBday or whose span covers PBtime by the two Util.compare checks. All kept
     * lines go into one list stored under the two-digit day key.
     */
    public HashMap<String, Object> runVDVR_GetP2PPBList(String remoteDeviceId,int channel,String PBtime,String PBtimeE,String PBday,String PBtimeS)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Log.i("TAG","runVDVR_GetP2PPBList 001-0");
        byte header_bytes[] = new byte[208];
        for(int count=0;count<2&&gList.isRunning();count++)
        {
            try
            {
                if(clientSocket == null)
                {
                    clientSocket = new Socket();
                    clientSocket.setReceiveBufferSize(1024);
                    clientSocket.setSoTimeout(1500);
                    clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),3000);
                    this.is=clientSocket.getInputStream();
                    this.os=clientSocket.getOutputStream();
                    timestamp = String.valueOf(System.currentTimeMillis()/1000);
                    if(timestamp.length()>8) timestamp = timestamp.substring(timestamp.length()-8);
                    timestamp = device_account+"-"+timestamp;
                    // The request carries only PBtimeS and PBtimeE; PBtime and PBday are used only
                    // to filter the lines that come back.
                    byte msg[] = InitRequest_VDVR_getP2P_PBList(channel,account,password,remoteDeviceId,timestamp,device_account,device_password, PBtimeS, PBtimeE);
                    os.write(msg);
                }
                int nSocketResult = Util.readInputDataWithTimeout(is, header_bytes,2000);
                String tag = new String(header_bytes);
                if(nSocketResult != 124)
                {
                    if(nSocketResult == header_bytes.length)
                    {
                        System.arraycopy(header_bytes,200, bAPP_CtrlItem_List_Count, 0, bAPP_CtrlItem_List_Count.length);
                        System.arraycopy(header_bytes,204, bAPP_CtrlItem_List_Length, 0, bAPP_CtrlItem_List_Length.length);
                        int listcount =Util.toInt2(bAPP_CtrlItem_List_Count);
                        int listlength =Util.toInt2(bAPP_CtrlItem_List_Length);
                        Log.d("TAG","listcount = "+listcount+"   listlength = "+listlength);
                        // The list body gets 3000 ms per piece, against 1000 ms for the summary
                        // list.
                        byte PBlist[] = readListData(listlength, 3000);
                        if(PBlist != null&&gList.isRunning())
                        {
                            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                            String R_Summary[] = (new String(PBlist)).split("\n");
                            for(int i = 0;i<R_Summary.length;i++)
                            {
                                HashMap<String, Object> pblistmap = new HashMap<String, Object>();
                                String s[] = R_Summary[i].split(",");
                                // Lines with fewer than three fields, including the empty piece
                                // after a final newline, are skipped.
                                if(s.length<3)continue;
                                // Util.byteAryToDate gives a pair whose [0] is the display time
                                // stored under START or END and whose [1] is the day number
                                // compared with PBday.
                                String pbtimes = Util.byteAryToDate(s[0])[0];
                                String pbtimee = Util.byteAryToDate(s[1])[0];

                                // A line is kept if its start day equals PBday, or if both
                                // Util.compare(PBtime, start) and Util.compare(end, PBtime) hold.
                                if(Integer.valueOf(PBday).equals(Integer.valueOf(Util.byteAryToDate(s[0])[1])) || Util.compare(PBtime, pbtimes)&&Util.compare(pbtimee, PBtime))
                                {
                                    pblistmap.put("BYTE_START",s[0]);
                                    pblistmap.put("START",pbtimes);
                                    pblistmap.put("BYTE_END",s[1]);
                                    pblistmap.put("END",pbtimee);
                                    pblistmap.put("RESERVER",s[2]);
                                    Log.d("TAG","START:"+Util.byteAryToDate(s[0])[0]+" ~~~ END:"+Util.byteAryToDate(s[1])[0]);
                                    Log.d("TAG","BYTE_START:"+s[0]+" ~~~ BYTE_END:"+s[1]);
                                    // The key pads the day to two digits, so PBday "7" is stored
                                    // under "07". The first match stores the local list and later
                                    // matches are added to that same list.
                                    if(map.get(String.format("%02d",Integer.valueOf(PBday))) == null)
                                    {
                                        list.add(pblistmap);
                                        map.put(String.format("%02d", Integer.valueOf(PBday)), list);
                                    }
                                    else
                                    {
                                        ((ArrayList<HashMap<String, Object>>) map.get(String.format("%02d", Integer.valueOf(PBday)))).add(pblistmap);
                                    }
                                }

                            }

                            Log.d("TAG","");
                        }
                    }
                    count=10;
                    CloseConnection();
                }
                else
                {
                    CloseConnection();
                }
            }
            catch(Exception e)
            {
                Log.i("TAG","runVDVR_GetP2PPBList 001-2:"+e.getMessage());
                e.printStackTrace();
                CloseConnection();
                count=10;
            }
            finally
            {
                CloseConnection();
            }
        }
        Log.i("TAG","runVDVR_GetP2PPBList 001-1");
        return map;
    }




    /**
     * Sends the stop request for a device channel once and closes at once without reading any
     * reply. The result variable is never set to true, so the method always returns false. The
     * request reuses the timestamp field left by an earlier address or list call.
     */
    public boolean runVDVR_SetP2PStop(String remoteDeviceId,int channel,byte[] proID_Relay,byte[] proID_direct)
    {
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-0");
        boolean bresult = Boolean.valueOf(false);
        // a single attempt
        for(int count=0;count<2;count=10)
        {
            try
            {
                if(clientSocket == null)
                {
                    clientSocket = new Socket();
                    clientSocket.setReceiveBufferSize(1024);
                    clientSocket.setSoTimeout(1500);
                    clientSocket.connect(new InetSocketAddress(ipaddress, Integer.valueOf(port).intValue()),2000);
                    this.is=clientSocket.getInputStream();
                    this.os=clientSocket.getOutputStream();

                    byte msg[] = InitRequest_VDVR_SetP2PStop(channel,account,password,remoteDeviceId,timestamp,device_account,device_password,proID_Relay,proID_direct);
                    os.write(msg);
                }
                // Closing right after the write means no reply is read, and a write error goes to
                // the catch, which only logs it.
                CloseConnection();
            }

            catch(Exception e)
            {
                Log.i("TAG","runVDVR_GetRelaySrvAddr 001-2:"+e.getMessage());
                e.printStackTrace();
                CloseConnection();
            }
            finally
            {
                CloseConnection();
            }
        }
        Log.i("TAG","runVDVR_GetRelaySrvAddr 001-1");
        return bresult;
    }


    /**
     * Reads the four address bytes as one int through Util.toInt2; 401 or 404 there is treated as
     * an error code rather than an address, and any other value counts as a host.
     */
    public boolean isGetRelayHost()
    {
        int iErr_Tag = Util.toInt2(bAPP_CtrlItem_ip);
        if((iErr_Tag == 401)||(iErr_Tag == 404))
            return false;
        else
            return true;
    }
    /**
     * Returns the same int that isGetRelayHost tests, so callers can tell 401 from 404.
     */
    public int getErrType()
    {
        return Util.toInt2(bAPP_CtrlItem_ip);
    }
    /**
     * Gives the error code as text for 401 or 404, and otherwise a dotted quad with each byte
     * masked by 0xFF, so a byte of -1 prints as 255. It also overwrites the static relayHost.
     */
    public String getrelayHost()
    {
        int iErr_Tag = Util.toInt2(bAPP_CtrlItem_ip);
        if((iErr_Tag == 401)||(iErr_Tag == 404))
        {
            relayHost = String.valueOf(Util.toInt2(bAPP_CtrlItem_ip));
        }
        else
        {
            relayHost = String.format("%d.%d.%d.%d", (int)bAPP_CtrlItem_ip[0]&0xFF,(int)bAPP_CtrlItem_ip[1]&0xFF,(int)bAPP_CtrlItem_ip[2]&0xFF,(int)bAPP_CtrlItem_ip[3]&0xFF);
        }
        return relayHost;
    }

    /**
     * Decodes the port bytes with Util.toInt2 and also stores the result in the static relayPort.
     */
    public int getrelayPort()
    {
        relayPort = Util.toInt2(bAPP_CtrlItem_port);
        return relayPort;
    }

    public int getTokenID()
    {
        return Util.toInt2(bAPP_CtrlItem_tokenid);
    }
    /**
     * Copies the device id up to its first zero byte. The existing rule means a 64-byte id that
     * fills the whole array comes back as an empty array, not a full one.
     */
    public byte[] getrelayDeviceId()
    {
        int count=0;
        for(count=0;count<bAPP_CtrlItem_deviceid.length;count++)
            if(bAPP_CtrlItem_deviceid[count]==(byte)0)
                break;
        // without a terminating zero the id is treated as empty
        if(count>=bAPP_CtrlItem_deviceid.length)
            count=0;
        byte[] t=new byte[count];
        for(int i=0;i<t.length;i++)
            t[i]=bAPP_CtrlItem_deviceid[i];
        Log.i("TAG","id length:"+t.length+","+Util.byteArrayToHexString(t));
        return t;
    }

    /**
     * Builds a 300-byte request. It holds "3GAP", "V105", 1, command 134 and 144 in its first 20
     * bytes, then user name at 20, password at 52 and token at 84. After those come 1 at 116, 144
     * at 120, command 32 at 124, device id at 128, start seconds at 160 and BYTES_END at 164.
     * Bytes 168 to 195 stay zero, device_account sits at 196 and device_password at 228.
     */
    private byte[] InitRequest_VDVR_GetP2P_Record_Summary(int channel,String username,String password,String device_id,String user_token,String device_account,String device_password,String PBtimeS,int BYTES_END) {

        byte [] msg_bytes = new byte[300];
        int startPos1 = 0;
        for(int i = 0 ; i < msg_bytes.length ; i++) msg_bytes[i] = (byte) 0;

        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,
                APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,
                startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_ControlDevice), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        // The constant 144 is written here and again at offset 120; the reply does not reflect it
        // back.
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,
                user_token.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        //*****************************
        System.arraycopy(toByteArray2(APP_Client_PB_RecordSummary), 0,
                msg_bytes, startPos1, 4);
        startPos1 += 4;
        //***********************************
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        // **************************************
        System.arraycopy(Util.fromUnsignedInt(Util.dateToLong(PBtimeS)/1000), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        // BYTES_END goes in as given, with no time conversion, in the slot where the list request
        // puts the end time.
        System.arraycopy(Util.fromUnsignedInt(BYTES_END), 0, msg_bytes, startPos1, 4);
        // Moves 32 bytes past the start of the BYTES_END field, leaving 28 zero bytes before the
        // device account.
        startPos1 = (startPos1 + (4+24+4));

        //*************************************
        System.arraycopy(device_account.getBytes(), 0, msg_bytes, startPos1,device_account.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(device_password.getBytes(), 0, msg_bytes, startPos1,device_password.getBytes().length);
        return msg_bytes;
    }

    /**
     * Same layout as the summary request, with command 31 (APP_Client_PB_List) at 124 and the end
     * time, converted to seconds like the start, at 164.
     */
    private byte[] InitRequest_VDVR_getP2P_PBList(int channel,String username,String password,String device_id,String user_token,String device_account,String device_password,String PBtimeS,String PBtimeE) {

        byte [] msg_bytes = new byte[300];
        int startPos1 = 0;
        for(int i = 0 ; i < msg_bytes.length ; i++) msg_bytes[i] = (byte) 0;

        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,
                APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,
                startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_ControlDevice), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,
                user_token.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        //*****************************
        System.arraycopy(toByteArray2(APP_Client_PB_List), 0,
                msg_bytes, startPos1, 4);
        startPos1 += 4;
        //***********************************
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        // **************************************
        System.arraycopy(Util.fromUnsignedInt(Util.dateToLong(PBtimeS)/1000), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(Util.fromUnsignedInt(Util.dateToLong(PBtimeE)/1000), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + (4+24+4));

        //*************************************
        System.arraycopy(device_account.getBytes(), 0, msg_bytes, startPos1,device_account.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(device_password.getBytes(), 0, msg_bytes, startPos1,device_password.getBytes().length);
        return msg_bytes;
    }

    /**
     * Same layout and time fields as the list request, but with command 32 at 124.
     */
    private byte[] InitRequest_VDVR_getP2P_RecordSummary(int channel,String username,String password,String device_id,String user_token,String device_account,String device_password,String PBtimeS,String PBtimeE) {

        byte [] msg_bytes = new byte[300];
        int startPos1 = 0;
        for(int i = 0 ; i < msg_bytes.length ; i++) msg_bytes[i] = (byte) 0;

        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,
                APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,
                startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_ControlDevice), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,
                user_token.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        //*****************************
        System.arraycopy(toByteArray2(APP_Client_PB_RecordSummary), 0,
                msg_bytes, startPos1, 4);
        startPos1 += 4;
        //***********************************
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        // **************************************
        System.arraycopy(Util.fromUnsignedInt(Util.dateToLong(PBtimeS)/1000), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(Util.fromUnsignedInt(Util.dateToLong(PBtimeE)/1000), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + (4+24+4));

        //*************************************
        System.arraycopy(device_account.getBytes(), 0, msg_bytes, startPos1,device_account.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(device_password.getBytes(), 0, msg_bytes, startPos1,device_password.getBytes().length);
        return msg_bytes;
    }

    /**
     * Builds a 264-byte address request for playback, with the same first 128 bytes as the list
     * requests except the command at 124 (30 for relay, 28 for direct). Device id follows at 128,
     * start seconds at 160, end seconds at 164, the audio field, the 8-byte channel at 184,
     * account at 196, password at 228, then the protocol bytes at 260 and 261 and zeros at 262 and
     * 263.
     */
    private byte[] InitRequest_VDVR_GetRelaySrvAddr_PB(long channel,String username,String password,String device_id,String user_token,String device_account,String device_password,boolean isRelay,byte[] proID_Relay,byte[] proID_direct, String PBtimeS,String PBtimeE) {

        byte [] msg_bytes = new byte[264];
        int startPos1 = 0;
        for(int i = 0 ; i < msg_bytes.length ; i++) msg_bytes[i] = (byte) 0;
        byte []rr = new byte[1];
        rr[0] = 0;
        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,
                APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,
                startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_ControlDevice), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,
                user_token.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        //*****************************
        System.arraycopy(toByteArray2(isRelay?APP_Client_Relay_Auth:APP_Client_Auth), 0,
                msg_bytes, startPos1, 4);
        startPos1 += 4;
        //***********************************
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        // **************************************
        System.arraycopy(Util.fromUnsignedInt(Util.dateToLong(PBtimeS)/1000), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(Util.fromUnsignedInt(Util.dateToLong(PBtimeE)/1000), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        // Relay requests leave bytes 168 to 183 zero. Direct requests leave 168 to 175 zero and
        // put the 8-byte audio field at 176.
        if(isRelay)
        {
            startPos1 = startPos1 + 16;
        }
        else
        {
            startPos1 = startPos1 + 8;
            // audio channel bitmap
            if(gt!=null && gt.getIsOpenAudio())
            {
                // Inserting "1" at length minus the channel gives the value 1 << channel: channel
                // 3 puts it at index 32 of 35, which reads as binary 1000, or 8. The channel must
                // be 0 to 35 for the insert index to be valid.
                StringBuilder audioCH = new StringBuilder("00000000000000000000000000000000000");
                audioCH.insert(audioCH.length()-Integer.valueOf(gt.getAudioCH()), "1");
                System.arraycopy(Util.longToBytes( Long.parseLong(audioCH.toString(), 2)), 0, msg_bytes, startPos1,8);
            }
            else
            {
                // With no open audio the field holds 1, the same value the bitmap gives for
                // channel 0.
                System.arraycopy(Util.longToBytes( 1 ), 0, msg_bytes, startPos1,8);
            }
            startPos1 += 8;
        }

        // **************************************
        System.arraycopy(Util.longToBytes( channel ), 0, msg_bytes, startPos1,8);
        // Moves past the 8 channel bytes and 4 zero bytes to offset 196.
        startPos1 = (startPos1 + 8 + 4);

        //*************************************
        System.arraycopy(device_account.getBytes(), 0, msg_bytes, startPos1,
                device_account.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(device_password.getBytes(), 0, msg_bytes,
                startPos1, device_password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        // **************************************
        System.arraycopy(proID_Relay, 0, msg_bytes,startPos1, 1);
        startPos1=startPos1+1;

        // The command above follows the parameter, while this byte follows the field; when they
        // differ, byte 261 stays zero.
        if(this.isRelay)
        {
            System.arraycopy(proID_direct, 0, msg_bytes,startPos1, 1);
        }
        startPos1=startPos1+1;
        // **************************************
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);
        startPos1=startPos1+rr.length;
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);

        return msg_bytes;
    }


    /**
     * Builds a 264-byte live-view address request with the same first 128 bytes as the playback
     * variant. After the device id at 128 it writes either a relay channel bitmap or a direct
     * audio field, then the channel at 184, account at 196, password at 228 and the protocol bytes
     * at 260 and 261.
     */
    private byte[] InitRequest_VDVR_GetRelaySrvAddr(long channel,String username,String password,String device_id,String user_token,String device_account,String device_password,boolean isRelay,byte[] proID_Relay,byte[] proID_direct) {

        byte [] msg_bytes = new byte[264];
        int startPos1 = 0;
        long l_channel=channel;
        for(int i = 0 ; i < msg_bytes.length ; i++) msg_bytes[i] = (byte) 0;
        byte []rr = new byte[1];
        rr[0] = 0;
        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,
                APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,
                startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_ControlDevice), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,
                user_token.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        //*****************************
        System.arraycopy(toByteArray2(isRelay?APP_Client_Relay_Auth:APP_Client_Auth), 0,
                msg_bytes, startPos1, 4);
        startPos1 += 4;

        //***********************************
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);

        if(isRelay)
        {
            // Relay requests keep bytes 160 to 183 zero and put the channel field at 184.
            startPos1 = startPos1 + 56;
            // turn the channel number into a channel bitmap
            StringBuilder channelBitdata = new StringBuilder("00000000000000000000000000000000000");
            // The channel becomes 1 << channel, and the write below adds one, so channel 2 is sent
            // as 4 + 1 = 5. The channel must be 0 to 35 for the insert to succeed.
            channelBitdata.insert(channelBitdata.length()-(int)l_channel, "1");
            l_channel = Long.parseLong(channelBitdata.toString(), 2);

            Log.d("TAG","channel = "+l_channel);
        }
        else
        {
            // Direct requests keep bytes 160 to 175 zero and put the audio field at 176, ahead of
            // the channel at 184.
            startPos1 = startPos1 + 48;

            // audio channel bitmap
            if(gt!=null && gt.getIsOpenAudio())
            {
                StringBuilder audioCH = new StringBuilder("00000000000000000000000000000000000");
                audioCH.insert(audioCH.length()-Integer.valueOf(gt.getAudioCH()), "1");
                System.arraycopy(Util.longToBytes( Long.parseLong(audioCH.toString(), 2)), 0, msg_bytes, startPos1,8);
            }
            else
            {
                System.arraycopy(Util.longToBytes( 1 ), 0, msg_bytes, startPos1,8);
            }
            startPos1 += 8;
        }

        // **************************************
        System.arraycopy(Util.longToBytes( isRelay?(l_channel+1):l_channel ), 0, msg_bytes, startPos1,8);// 8byte
        startPos1 = (startPos1 + 8 + 4);

        //*************************************
        System.arraycopy(device_account.getBytes(), 0, msg_bytes, startPos1,
                device_account.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(device_password.getBytes(), 0, msg_bytes, startPos1,
                device_password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);

        System.arraycopy(proID_Relay, 0, msg_bytes,startPos1, 1);
        startPos1=startPos1+1;

        if(this.isRelay)
        {
            System.arraycopy(proID_direct, 0, msg_bytes,startPos1, 1);
        }
        startPos1=startPos1+1;
        // **************************************
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);
        startPos1=startPos1+rr.length;
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);

        return msg_bytes;
    }

    /**
     * Builds a 264-byte address request for a camera. It uses a 64-byte device id slot from 128
     * and a four-byte channel at 192, which is channel + 1 for relay. Account follows at 196,
     * password at 228 and the protocol byte at 260. Byte 261 carries either proID_direct or one
     * byte of audio channel bits.
     */
    private byte[] InitRequest_VDVR_GetRelaySrvAddr_IPCam(long channel,String username,String password,String device_id,String user_token,String device_account,String device_password,boolean isRelay,byte[] proID_Relay,byte[] proID_direct) {

        byte [] msg_bytes = new byte[264];
        int startPos1 = 0;

        for(int i = 0 ; i < msg_bytes.length ; i++) msg_bytes[i] = (byte) 0;
        byte []rr = new byte[1];
        rr[0] = 0;
        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,
                APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,
                startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_ControlDevice), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,
                user_token.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        //*****************************
        System.arraycopy(toByteArray2(isRelay?APP_Client_Relay_Auth:APP_Client_Auth), 0,
                msg_bytes, startPos1, 4);
        startPos1 += 4;

        //***********************************
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + APP_LARGE_TXTSIZ;

        // **************************************
        System.arraycopy(Util.fromUnsignedInt(isRelay?(channel+1):channel), 0, msg_bytes, startPos1, 4);// 4byte
        startPos1 = (startPos1 + 4);

        //*************************************
        System.arraycopy(device_account.getBytes(), 0, msg_bytes, startPos1,
                device_account.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(device_password.getBytes(), 0, msg_bytes, startPos1,
                device_password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);

        System.arraycopy(proID_Relay, 0, msg_bytes,startPos1, 1);
        startPos1=startPos1+1;

        if(this.isRelay)
        {
            System.arraycopy(proID_direct, 0, msg_bytes,startPos1, 1);
        }
        else if(gt!=null && gt.getIsOpenAudio())
        {
            // audio channel bitmap, low byte only
            StringBuilder audioCH = new StringBuilder("0000000000000000");
            // Gives 1 << channel, and only the lowest byte of the little-endian encoding is
            // copied, so channel 2 sends 0x04. Channels 8 to 16 leave the byte zero, since their
            // bit is in a higher byte.
            audioCH.insert(audioCH.length()-Integer.valueOf(gt.getAudioCH()), "1");
            System.arraycopy(toByteArray2( Integer.parseInt(audioCH.toString(), 2)), 0, msg_bytes, startPos1,1);
        }
        else
        {
            // With no open audio the byte is 1, the same as the bitmap for channel 0.
            System.arraycopy(toByteArray2( 1 ), 0, msg_bytes, startPos1,1);
        }

        startPos1=startPos1+1;
        // **************************************
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);
        startPos1=startPos1+rr.length;
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);

        return msg_bytes;
    }

    /**
     * Builds the 264-byte stop request: command 29 at 124, a 64-byte device id slot from 128, the
     * channel as a four-byte little-endian int at 192, account at 196, password at 228, then both
     * protocol bytes at 260 and 261 and two zero bytes.
     */
    private byte[] InitRequest_VDVR_SetP2PStop(int channel,String username,String password,String device_id,String user_token,String device_account,String device_password,byte[] proID_Relay,byte[] proID_direct) {

        byte [] msg_bytes = new byte[264];
        int startPos1 = 0;

        for(int i = 0 ; i < msg_bytes.length ; i++) msg_bytes[i] = (byte) 0;
        byte []rr = new byte[1];
        rr[0] = 0;
        System.arraycopy(APP_PACKET_TAG.getBytes(), 0, msg_bytes, 0,
                APP_PACKET_TAG.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_TAG.getBytes().length);
        System.arraycopy(APP_PACKET_VERSION.getBytes(), 0, msg_bytes,
                startPos1, APP_PACKET_VERSION.getBytes().length);
        startPos1 = (startPos1 + APP_PACKET_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(APP_Client_ControlDevice), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,
                user_token.getBytes().length);
        startPos1 = startPos1 + APP_SMALL_TXTSIZ;
        System.arraycopy(toByteArray2(1), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;
        System.arraycopy(toByteArray2(144), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);

        //*****************************
        System.arraycopy(toByteArray2(APP_Client_Stop), 0,
                msg_bytes, startPos1, 4);
        startPos1 += 4;

        //***********************************
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + APP_LARGE_TXTSIZ;

        // **************************************
        System.arraycopy(toByteArray2( channel), 0, msg_bytes, startPos1, 4);// 4byte
        startPos1 = (startPos1 + 4);

        //*************************************
        System.arraycopy(device_account.getBytes(), 0, msg_bytes, startPos1,
                device_account.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        System.arraycopy(device_password.getBytes(), 0, msg_bytes, startPos1,
                device_password.getBytes().length);
        startPos1 = (startPos1 + APP_SMALL_TXTSIZ);
        // **************************************
        System.arraycopy(proID_Relay, 0, msg_bytes,startPos1, 1);
        startPos1=startPos1+1;

        // Unlike the address builders, both protocol bytes are written whatever isRelay holds.
        System.arraycopy(proID_direct, 0, msg_bytes,startPos1, 1);
        startPos1=startPos1+1;

        // **************************************
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);
        startPos1=startPos1+rr.length;
        System.arraycopy(rr, 0, msg_bytes,startPos1, rr.length);

        return msg_bytes;
    }


    /**
     * Plays back or downloads recorded video from a relay or direct host until gt stops it. It
     * asks for frames from startTime, scans for each 3GTSV100 tag, reads a 12-byte header and a
     * 16-byte info block, then the payload. Depending on frame type and mode, the payload is
     * played as G.711 audio, written to the download file, or handed to gt with pacing and status
     * messages. startTime moves forward as frames arrive, so each reconnect asks to resume from
     * the last frame seen.
     */
    public void runVDVR_PB(String remotehost,int remoteport,String remoteDeviceId,String username,String password,long pos ,boolean isNVR)
    {
        byte byArray[]=new byte[131072];
        byte byHeader_frame[]=new byte[8];
        byte _1btye[]=new byte[1];
        byte _4btyes[]=new byte[4];
        byte temp_btyes[]=new byte[50];
        is = null;
        os = null;
        // Taken once per call, so a change in gt during the call is seen only through the
        // SocketException branch.
        isLiveVideo = gt.getIsLiveVideo();
        String sendTemp[] = new String[3];
        String newTemp[] = new String[3];
        SimpleDateFormat ndf = new SimpleDateFormat();
        ndf.applyPattern("yyyy-MM-dd+HH:mm:ss");
        // Per-channel state for up to 36 channels, indexed by the channel byte minus one.
        int numOfAVChannel = 36;
        boolean changeAV[] = new boolean[numOfAVChannel];
        // changeAV starts true so the first frame of each channel is flagged to gt, and the H.265
        // switch can happen only before that frame.
        Arrays.fill(changeAV, Boolean.valueOf(true));
        boolean isH265[] = new boolean[numOfAVChannel];
        boolean pushFirstFrame[] = new boolean[numOfAVChannel];
        int framerate[] = new int[numOfAVChannel];
        double totalTime = 0;
        Date startDate = null;
        boolean isPushVideo = false;
        boolean isDownload = false;
        String startTime = "0000-00-00+00:00:00";

        try
        {
            // newTemp is [start, end] of the playback range. sendTemp becomes {current frame time,
            // end, start} and is sent with the status messages.
            newTemp = gt.getPBTime_SE();
            isPushVideo = gt.getIsPushVideo();
            isDownload = gt.getIsDownload();
            if(isDownload)
            {
                handler = gt.getHandDownload();
            }
            else
            {
                handler = gt.getHandPB();
            }
            sendTemp[0] = "0000-00-00+00:00:00";
            if(newTemp != null)
            {
                sendTemp[1] = newTemp[1];
                sendTemp[2] = newTemp[0];
                startTime = newTemp[0];
            }
            else
            {
                sendTemp[1] = "0000-00-00+00:00:00";
                sendTemp[2] = "0000-00-00+00:00:00";
                startTime = "0000-00-00+00:00:00";
            }

            if(isDownload)
            {
                try
                {
                    // Any failure here, such as a null range or an unparsable time, leaves
                    // startDate null; totalTime is the range length in milliseconds.
                    saveFileNameLead = gt.getDeviceName() + "_" + newTemp[0].replace("+", " ");
                    Date endDate = ndf.parse(newTemp[1]);
                    startDate = ndf.parse(newTemp[0]);
                    totalTime = endDate.getTime() - startDate.getTime();
                }
                catch(Exception e)
                {
                    startDate = null;
                }
            }
        }
        catch(Exception e)
        {
        }

        long lastPercent = 0;
        long fpsDiff = 0;
        long lastFrameTime = 0;
        int lastSerialNo = 0;
        int CH = -1;
        boolean isPlaying = true;
        G711UCodec objG711Codec = null;
        AudioTrack track = null;
        boolean isWriting = false;
        boolean isFileCreated = false;
        boolean isPushMsgSent = false;
        byte codec_id = 0;

        while(gt.getIsRunning())
        {
            try
            {
                if(!isPlaying)
                {
                    // playback reached the end, idle until stopped
                    Thread.sleep(500);
                    continue;
                }
                if(clientSocket == null)
                {
                    // A new connection resets the first-frame flags of all channels, so P-frames
                    // of NVR channels wait for a fresh I-frame.
                    Log.i("TAG counntion"," 連線！！！！！！");
                    Arrays.fill(pushFirstFrame, Boolean.valueOf(false));
                    state=FIND_00dcH264_01dcH264;
                    clientSocket = new Socket(remotehost,remoteport);
                    // A 10 s read timeout on the stream socket.
                    clientSocket.setSoTimeout(10000);
                    is=clientSocket.getInputStream();
                    os=clientSocket.getOutputStream();
                    // The request uses the timestamp field left by an earlier address call, the
                    // start time and the suffix "300_2". A ParseException from the start time goes
                    // to the generic catch, which waits 1 s and retries.
                    byte msg[] = InitRequest_VDVR_PB(pos,device_account,device_password,remoteDeviceId,timestamp,startTime,"300_2");
                    os.write(msg);
                }
                if(state==FIND_00dcH264_01dcH264)
                {
                    int len=is.read(_1btye,0, 1);
                    if(len==1)
                    {
                        for(int j=0;j<byHeader_frame.length-1;j++) byHeader_frame[j]=byHeader_frame[j+1];
                        byHeader_frame[byHeader_frame.length-1]=_1btye[0];
                        if(Arrays.equals(byHeader_frame,"3GTSV100".getBytes()))
                        {
                            state=FIND_FRAME_LEN;
                        }
                    }
                    else if(len<0){state=RECONNECT;}
                    continue;
                }
                // RECONNECT and any other state land here. Closing and sleeping 1 s makes the next
                // pass open a new connection that resumes from startTime.
                if(state!=FIND_FRAME_LEN)
                {
                    CloseConnection();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e1) {
                    }
                    continue;
                }

                // Each read checks only for end of stream; the three fields are the frame serial
                // number, the frame time and the payload length.
                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                int frameId = Util.toInt2(_4btyes);
                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                // The frame time, as text from Util.longToDate2, becomes the current position used
                // for progress, pacing and the end-of-play tests.
                sendTemp[0] = Util.longToDate2(Util.byte4ToLong(_4btyes));
                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                int count=Util.toInt2(_4btyes);

                // The info block is read as 16 bytes; offsets used: 1 audio type, 2 channel from
                // 1, 5 codec id, 6 frame rate, 13 frame type.
                int length=is.read(temp_btyes,0, 16);
                if(length<0){state=RECONNECT; continue;}

                byte audio_type = temp_btyes[1];
                CH = temp_btyes[2] - 1;
                byte nowframeRate = temp_btyes[6];

                // Channel byte 0 gives -1, and the frame is dropped by resetting all first-frame
                // flags and scanning for the next tag without reading its payload.
                if(CH < 0)
                {
                    Arrays.fill(pushFirstFrame, Boolean.valueOf(false));
                    state=FIND_00dcH264_01dcH264;
                    continue;
                }

                byte f = temp_btyes[5];
                if(codec_id != f)
                {
                    codec_id = f;
                }
                byte frame_type=temp_btyes[13];

                // The first H.265 frame of a channel switches gt's decoder for that channel, but
                // only while changeAV is still true, that is before its first frame was passed on.
                if((frame_type == TXVideo_H265_PVOP||frame_type == TXVideo_H265_FULLIVOP)&& isH265[CH] == false)
                {
                    if(changeAV[CH])
                    {
                        gt.changeAV_265_P2P(CH);
                        isH265[CH] = true;
                    }
                }

                if(frame_type == TXVideo_H265_PVOP ||frame_type == TXVideo_H265_FULLIVOP||frame_type == TXVideo_H264_PVOP ||frame_type == TXVideo_H264_FULLIVOP)
                {

                    Log.i("TAG framerate"," nowCH = "+ (CH)+"    nowFramerate="+nowframeRate);
                    // A channel's rate is fixed by its first video frame: non-NVR devices get 1,
                    // and NVR channels take the header rate. A header rate of 0 leaves it unset
                    // until a later frame.
                    if(framerate[CH] <= 0)
                    {
                        if(!isNVR)
                        {
                            framerate[CH] = 1;
                        }
                        else
                        {
                            framerate[CH] = nowframeRate;
                        }
                    }

                    // An I-frame makes later P-frames of its channel eligible for display on an
                    // NVR.
                    if(!pushFirstFrame[CH] && (frame_type == TXVideo_H265_FULLIVOP ||frame_type == TXVideo_H264_FULLIVOP))
                    {
                        pushFirstFrame[CH] = true;
                    }
                    if(frame_type == TXVideo_H264_PVOP || frame_type == TXVideo_H265_PVOP)
                    {
                        // A P-frame whose serial is not one above the previous video frame clears
                        // the first-frame flags of every channel. Video then resumes at each
                        // channel's next I-frame, while serials keep being tracked.
                        if(frameId != lastSerialNo+1)
                        {
                            Arrays.fill(pushFirstFrame, Boolean.valueOf(false));
                            Log.d("TAGserialNo","serialNo "+frameId+"  lastSerialNo"+(lastSerialNo+1));
                        }
                    }
                    lastSerialNo = frameId;
                }

                int remain = count;
                int rec_length=0;
                boolean isAbnormal = false;
                // Reads until the payload is complete or the stream ends. A payload larger than
                // the 131072-byte buffer is not read; it is left in the stream, and the tag scan
                // later steps past it.
                while(remain>0 && length>=0)
                {
                    if(remain<=byArray.length)
                    {
                        length=is.read(byArray,rec_length, remain);
                        remain-=length;
                        rec_length+=length;
                    }
                    else
                    {
                        Log.d("TAG","資料長度異常!!  dataLength = "+count);
                        isAbnormal=true;
                        length=-1;
                    }
                }
                // An oversized frame only resyncs on the same connection, while end of stream goes
                // to RECONNECT.
                if(length<0)
                {
                    if(isAbnormal)
                    {
                        Arrays.fill(pushFirstFrame, Boolean.valueOf(false));
                        state=FIND_00dcH264_01dcH264;
                    }
                    else
                    {
                        state=RECONNECT;
                    }
                    continue;
                }

                if((rec_length>0) && (rec_length==count))
                {
                    if(changeAV[CH])
                    {
                        Log.i("CCC", "IPCAM Run Relay device_id:" + remoteDeviceId);
                    }

                    // Video is passed on for any I-frame, and for a P-frame only on an NVR after
                    // that channel's I-frame. Everything else, P-frames of non-NVR devices
                    // included, is dropped unless the audio test below matches.
                    boolean isVideoFrame = frame_type == TXVideo_H264_FULLIVOP || frame_type == TXVideo_H265_FULLIVOP
                            || (isNVR && (frame_type == TXVideo_H264_PVOP || frame_type == TXVideo_H265_PVOP) && pushFirstFrame[CH]);
                    if(!isVideoFrame)
                    {
                        // Audio is played only for frame type 0 on the channel gt names as the
                        // audio channel, with audio type 2.
                        if(frame_type == 0 && CH == gt.getAudioCH() && audio_type == 2)
                        {
                            if(objG711Codec == null)
                            {
                                objG711Codec = new G711UCodec();
                            }
                            if(track == null)
                            {
                                // Uses the platform values 3 (STREAM_MUSIC), mono, 16-bit PCM and
                                // 1 (MODE_STREAM) at 8000 Hz, with six times the minimum buffer.
                                // The volume of 3 is applied to both sides.
                                int audioBufferSize = AudioTrack.getMinBufferSize(8000, 2, 2);
                                track = new AudioTrack(3, 8000, 2, 2, audioBufferSize*6, 1);
                                track.setStereoVolume(3f, 3f);
                                track.play();
                            }
                            if(objG711Codec != null)
                            {
                                // G.711 gives one 16-bit sample per byte, so the sample array has
                                // one entry per received byte.
                                short lin[] = new short[rec_length];
                                objG711Codec.decode(lin, byArray, rec_length, 0);
                                track.write(lin, 0, lin.length);
                            }
                        }
                    }
                    else if(isDownload)
                    {
                        Log.d("TAGTime","isDownload");
                        if(gt.getIsRunning())
                        {
                            // startTime only moves forward, to the latest frame time that
                            // Util.compare accepts, so progress never steps back.
                            if(Util.compare(sendTemp[0], startTime))
                            {
                                startTime = sendTemp[0];
                            }
                        }
                        // Progress is the time since startDate over totalTime. With a 600000 ms
                        // range and 150000 ms done it is 25; if 20 was last reported, the message
                        // carries "5", the increase since the last report.
                        double d = ndf.parse(startTime).getTime()-startDate.getTime();
                        double p = d /  totalTime * 100 ;
                        long dPercent = Math.round(p);
                        if(lastPercent < dPercent)
                        {
                            Message m2 = new Message();
                            m2.what = 3;
                            m2.obj = String.valueOf(dPercent-lastPercent);
                            handler.sendMessage(m2);
                            lastPercent = dPercent;
                        }
                        // recording starts at the first IDR slice
                        if(isWriting)
                        {
                            writeToFile(byArray, rec_length);
                        }
                        else if(H264Utils.idrSlice(ByteBuffer.wrap(byArray)))
                        {
                            // The file is created at most once per call, named after the channel
                            // of the first IDR frame.
                            if(!isFileCreated)
                            {
                                createFile(isH265[CH], (CH));
                                isFileCreated = true;
                            }
                            writeToFile(byArray, rec_length);
                            isWriting = true;
                        }

                        // When the frame time reaches the range end, the file is converted;
                        // message 7 reports success and 8 reports failure, once per instance.
                        if(Util.isPlayEnd(sendTemp[0], newTemp[1], false) && !isDownloadFinish)
                        {
                            Message msg = new Message();
                            if(saveToMP4(false, framerate[CH]))
                            {
                                msg.what = 7;
                            }
                            else
                            {
                                msg.what = 8;
                            }
                            handler.sendMessage(msg);
                            isDownloadFinish = true;
                        }
                    }
                    else
                    {
                        // The width and height passed to gt are guessed from the codec id;
                        // changeAV is cleared right after, so only the first frame of a channel is
                        // flagged.
                        gt.UpdateFrame_DK_P2P(byArray, rec_length, changeAV[CH], isH265[CH], getAvCodecContextWHForDK(codec_id), CH, true, framerate[CH], sendTemp);
                        changeAV[CH] = false;
                        if(gt.getIsRunning())
                        {
                            if(Util.compare(sendTemp[0], startTime))
                            {
                                startTime = sendTemp[0];
                            }
                        }

                        // Only the main stream sends status messages and is paced; any other
                        // stream plays as fast as frames arrive and stops at the end.
                        if(gt.getIsMainStream())
                        {
                            // While inside the range each frame sends message 8 with sendTemp;
                            // once past the end, message 5 is sent instead.
                            if(!Util.isPlayEnd(sendTemp[0], newTemp[1], false))
                            {
                                Message msg = new Message();
                                msg.what = 8;
                                msg.obj = sendTemp;
                                handler.sendMessage(msg);
                                // The one-time message 3 is sent only for push video on an H.264
                                // channel.
                                if(isPushVideo && !isPushMsgSent && !isH265[CH] && gt.getIsRunning())
                                {
                                    Message m2 = new Message();
                                    m2.what = 3;
                                    handler.sendMessage(m2);
                                    isPushMsgSent = true;
                                }
                            }
                            else
                            {
                                Message msgPlay = new Message();
                                msgPlay.what = 5;
                                handler.sendMessage(msgPlay);
                            }

                            // pace playback to the frame rate
                            if(lastFrameTime > 0 && framerate[CH] > 0)
                            {
                                // fpsDiff keeps the gap between the target interval and the real
                                // one. At rate 25 the target is 40 ms; if 15 ms passed since the
                                // last frame, it sleeps 25 ms. More than 1 s behind resets the
                                // debt instead of rushing. 1000 / rate is integer division, so 30
                                // gives 33.
                                fpsDiff = fpsDiff + Math.round(1000 / framerate[CH]) - (new Date().getTime() - lastFrameTime);
                                if(fpsDiff > 0)
                                {
                                    Thread.sleep(fpsDiff);
                                    fpsDiff = 0;
                                }
                                else if(fpsDiff < -1000)
                                {
                                    fpsDiff = 0;
                                }
                            }
                            lastFrameTime = new Date().getTime();
                        }
                        else if(Util.isPlayEnd2(sendTemp[0], newTemp[1], 1000))
                        {
                            // A non-main stream that reaches the end idles through the check at
                            // the top of the loop until gt stops.
                            isPlaying = false;
                            Log.d("TAG", "isPlayEnd Tdata1[0] = " + sendTemp[0]);
                            continue;
                        }
                    }
                }
                // Each complete frame, shown or not, returns the loop to the tag scan.
                state=FIND_00dcH264_01dcH264;
            }
            catch(SocketException e)
            {
                // On a socket error during playback it checks whether the range was already
                // finished. Playback sends message 5 if a real frame time passed the end, and a
                // download is converted if it reached the end. Otherwise the partial .h264 file is
                // deleted. The loop reconnects on its next pass without waiting.
                try
                {
                    if(!isLiveVideo && gt.getIsRunning())
                    {
                        if(!isDownload)
                        {
                            if(!sendTemp[0].equals("0000-00-00+00:00:00") && Util.isPlayEnd(sendTemp[0], newTemp[1], true))
                            {
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                            }
                        }
                        else if(Util.isPlayEnd(sendTemp[0], newTemp[1], true) && !isDownloadFinish)
                        {
                            Message msg = new Message();
                            if(saveToMP4(false, framerate[CH]))
                            {
                                msg.what = 7;
                            }
                            else
                            {
                                msg.what = 8;
                            }
                            handler.sendMessage(msg);
                            isDownloadFinish = true;
                        }
                        else
                        {
                            // Deletes the partial .h264 file from the download folder when the
                            // socket fails before the range end.
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo);
                            new File(dir, fileName + ".h264").delete();
                        }
                    }
                }
                catch(Exception e2){}
                e.printStackTrace();
                CloseConnection();
            }
            catch(Exception e)
            {
                // Other failures wait 1 s before the next pass reconnects.
                e.printStackTrace();
                CloseConnection();
                try {
                    Thread.sleep(1000);
                } catch (Exception e1) {
                }
            }
        }
        CloseConnection();
    }

    /**
     * Single-channel playback loop. It has the same tag scan and header reads as runVDVR_PB, but
     * no download, audio or per-channel state. Each reconnect asks again from the original start
     * time in sendTemp[2]. Frames are paced by the rate in each frame's header, and playback
     * status goes to the playback handler.
     */
    public void runVDVR_PB_old(String remotehost,int remoteport,String remoteDeviceId,String username,String password,int pos, boolean isNVR, int ch)
    {
        byte byArray[]=new byte[131072];
        byte byHeader_frame[]=new byte[8];
        byte _1btye[]=new byte[1];
        byte _4btyes[]=new byte[4];
        byte temp_btyes[]=new byte[50];
        is = null;
        os = null;
        isLiveVideo = gt.getIsLiveVideo();
        String sendTemp[] = new String[3];
        String newTemp[] = new String[3];
        // The channel passed in is counted from 1, while gt gets it counted from 0.
        int CH = ch - 1;
        try
        {
            newTemp = gt.getPBTime_SE();
            handler = gt.getHandPB();
            sendTemp[0] = "0000-00-00+00:00:00";
            if(newTemp != null)
            {
                sendTemp[1] = newTemp[1];
                sendTemp[2] = newTemp[0];
            }
            else
            {
                sendTemp[1] = "0000-00-00+00:00:00";
                sendTemp[2] = "0000-00-00+00:00:00";
            }
        }
        catch(Exception e)
        {
        }
        long fpsDiff = 0;
        long lastFrameTime = 0;
        byte codec_id = 0;
        int lastSerialNo = 0;
        boolean isFirstFrame = true;
        while(gt.getIsRunning())
        {
            try
            {
                if(clientSocket == null)
                {
                    state=FIND_00dcH264_01dcH264;
                    clientSocket = new Socket(remotehost,remoteport);
                    clientSocket.setSoTimeout(10000);
                    is=clientSocket.getInputStream();
                    os=clientSocket.getOutputStream();
                    // sendTemp[2] never changes, so after a reconnect the stream starts again from
                    // the beginning of the range.
                    byte msg[] = InitRequest_VDVR_PB(pos,device_account,device_password,remoteDeviceId,timestamp,sendTemp[2],"300_2");
                    os.write(msg);
                }
                if(state==FIND_00dcH264_01dcH264)
                {
                    int len=is.read(_1btye,0, 1);
                    if(len==1)
                    {
                        for(int j=0;j<byHeader_frame.length-1;j++) byHeader_frame[j]=byHeader_frame[j+1];
                        byHeader_frame[byHeader_frame.length-1]=_1btye[0];
                        if(Arrays.equals(byHeader_frame,"3GTSV100".getBytes()))
                        {
                            state=FIND_FRAME_LEN;
                        }
                    }
                    else if(len<0){state=RECONNECT;}
                    continue;
                }
                if(state!=FIND_FRAME_LEN)
                {
                    CloseConnection();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e1) {
                    }
                    continue;
                }

                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                int frameId = Util.toInt2(_4btyes);
                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                sendTemp[0] = Util.longToDate2(Util.byte4ToLong(_4btyes));
                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                int count=Util.toInt2(_4btyes);

                int length=is.read(temp_btyes,0, 16);
                if(length<0){state=RECONNECT; continue;}

                byte nowframeRate = temp_btyes[6];
                byte f = temp_btyes[5];
                if(codec_id != f)
                {
                    codec_id = f;
                }
                byte frame_type=temp_btyes[13];

                // The H.265 switch happens only before the first frame is shown, and it sets the
                // shared isH265 field used for every later frame.
                if((frame_type == TXVideo_H265_PVOP||frame_type == TXVideo_H265_FULLIVOP) && !isH265 && isFirstFrame)
                {
                    gt.changeAV_265();
                    isH265 = true;
                }

                if(frame_type == TXVideo_H265_PVOP ||frame_type == TXVideo_H265_FULLIVOP ||frame_type == TXVideo_H264_PVOP ||frame_type == TXVideo_H264_FULLIVOP)
                {
                    // a gap in the serial numbers drops the P-frame and resyncs
                    if((frame_type == TXVideo_H264_PVOP || frame_type == TXVideo_H265_PVOP) && frameId != lastSerialNo+1)
                    {
                        state=FIND_00dcH264_01dcH264;
                        continue;
                    }
                    lastSerialNo = frameId;
                }

                // a frame larger than the buffer gets a buffer of its size
                if(count > byArray.length) byArray = new byte[count];
                // Unlike runVDVR_PB, a large frame grows the buffer instead of being dropped.
                int remain = count;
                int rec_length=0;
                while(remain>0 && length>=0)
                {
                    length=is.read(byArray,rec_length, remain);
                    remain-=length;
                    rec_length+=length;
                }
                if(length<0)
                {
                    state=RECONNECT;
                    continue;
                }

                if((rec_length>0) && (rec_length==count))
                {
                    if(isFirstFrame)
                    {
                        Log.i("CCC", "IPCAM Run Relay device_id:" + remoteDeviceId);
                    }
                    // I-frames are always shown; P-frames are shown only for an NVR, and gaps were
                    // already dropped above.
                    if(frame_type == TXVideo_H264_FULLIVOP || frame_type == TXVideo_H265_FULLIVOP
                            || isNVR && (frame_type == TXVideo_H264_PVOP || frame_type == TXVideo_H265_PVOP))
                    {
                        // The frame rate argument is 0 here; pacing below uses the rate from the
                        // frame header instead.
                        gt.UpdateFrame_DK_P2P(byArray, rec_length, isFirstFrame, isH265, getAvCodecContextWHForDK(codec_id), CH, true, 0, sendTemp);
                        try
                        {
                            if(gt.getIsRunning())
                            {
                                if(!Util.isPlayEnd(sendTemp[0], newTemp[1], false))
                                {
                                    Message msg = new Message();
                                    msg.what = 8;
                                    msg.obj = sendTemp;
                                    handler.sendMessage(msg);
                                }
                                else
                                {
                                    Message msgPlay = new Message();
                                    msgPlay.what = 5;
                                    handler.sendMessage(msgPlay);
                                }
                            }
                            // pace playback to the frame rate
                            if(lastFrameTime > 0 && nowframeRate > 0)
                            {
                                // The target interval comes from the header rate of this frame, so
                                // the pace follows rate changes within the stream.
                                fpsDiff = fpsDiff + Math.round(1000 / nowframeRate) - (new Date().getTime() - lastFrameTime);
                                if(fpsDiff > 0)
                                {
                                    Thread.sleep(fpsDiff);
                                    fpsDiff = 0;
                                }
                                else if(fpsDiff < -1000)
                                {
                                    fpsDiff = 0;
                                }
                            }
                            lastFrameTime = new Date().getTime();
                        }
                        finally
                        {
                            // Clearing the flag in finally makes sure only the first shown frame
                            // is flagged, even if the status message or sleep throws.
                            isFirstFrame = false;
                        }
                    }
                }
                state=FIND_00dcH264_01dcH264;
            }
            catch(SocketException e)
            {
                try
                {
                    // Message 5 is sent only when a real frame time has passed the end of the
                    // range.
                    if(!isLiveVideo && gt.getIsRunning() && !sendTemp[0].equals("0000-00-00+00:00:00") && Util.isPlayEnd(sendTemp[0], newTemp[1], true))
                    {
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                }
                catch(Exception e2){}
                e.printStackTrace();
                CloseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                CloseConnection();
                try {
                    Thread.sleep(1000);
                } catch (Exception e1) {
                }
            }
        }
        CloseConnection();
    }

    /**
     * Receives a device's audio stream on the alternate stream selector and plays G.711 samples
     * until gt stops it. Each unit is a 36-byte header with the tag, serial, time, length, type
     * byte and format byte, followed by the payload when the type is "A". The decoder and audio
     * track are set up on the first tagged header with format 5 and released when the loop ends.
     */
    public void runVDVRAudio(String remotehost,int remoteport,String remoteDeviceId,String username,String password,int ch)
    {
        is = null;
        os = null;
        byte byHeader[]=new byte[36];
        byte byTag[]=new byte[8];
        byte bySerial[]=new byte[4];
        byte byTime[]=new byte[4];
        byte byLength[]=new byte[4];
        byte byType[]=new byte[1];
        byte byFormat[]=new byte[1];
        byte byPCM[]=new byte[960];
        byte byAudio[]=new byte[1];
        AudioTrack track = null;
        G711UCodec objG711Codec = null;
        boolean isAudioInit = false;
        int len = -1;
        int dataLength = 0;
        int audioFormat = 0;
        while(gt.getIsRunning())
        {
            try
            {
                if(clientSocket == null)
                {
                    state=FIND_00dcH264_01dcH264;
                    clientSocket = new Socket(remotehost,remoteport);
                    clientSocket.setSoTimeout(10000);
                    is=clientSocket.getInputStream();
                    os=clientSocket.getOutputStream();
                    // true selects the alternate stream value 2 in InitRequest_VDVR; the request
                    // also needs the timestamp field left by an earlier address call.
                    byte msg[] = InitRequest_VDVR(ch,device_account,device_password,remoteDeviceId,timestamp,true);
                    os.write(msg);
                    // The first reply bytes, up to 16, are read and dropped before audio units
                    // arrive.
                    byte reply[] = new byte[16];
                    len = is.read(reply);
                }
                if(state==FIND_00dcH264_01dcH264)
                {
                    // The whole 36-byte header is read in one call; tag 0 to 7, serial 8 to 11,
                    // time 12 to 15, length 16 to 19, type 24, format 25.
                    len = is.read(byHeader, 0, 36);
                    for(int i=0;i<8;i++) byTag[i]=byHeader[i];
                    for(int i=0;i<4;i++) bySerial[i]=byHeader[i+8];
                    for(int i=0;i<4;i++) byTime[i]=byHeader[i+12];
                    for(int i=0;i<4;i++) byLength[i]=byHeader[i+16];
                    Util.toInt2(bySerial);
                    dataLength = Util.toInt2(byLength);
                    byType[0] = byHeader[24];
                    byFormat[0] = byHeader[25];
                    // A header shorter than 36 bytes sets RECONNECT, and the next pass closes and
                    // waits 100 ms before reconnecting.
                    if(len != 36)
                    {
                        state=RECONNECT;
                        Log.i("TAG", "AAA103~~");
                    }
                    else if(new String(byTag).equals("3GTSV100"))
                    {
                        state=FIND_FRAME_LEN;
                        // format 5 is G.711 u-law
                        if(!isAudioInit && byFormat[0] == 5)
                        {
                            audioFormat = 5;
                            if(objG711Codec == null)
                            {
                                objG711Codec = new G711UCodec();
                                Log.i("TAG", "002 init G711-Ulaw");
                            }
                            if(track == null)
                            {
                                int audioBufferSize = AudioTrack.getMinBufferSize(8000, 2, 2);
                                // Same audio settings as playback, but with twice the minimum
                                // buffer and volume 1.
                                track = new AudioTrack(3, 8000, 2, 2, audioBufferSize*2, 1);
                                track.setStereoVolume(1f, 1f);
                                track.play();
                                Log.i("TAG", "004 audio_track_size:" + audioBufferSize);
                            }
                            isAudioInit = true;
                        }
                    }
                }
                else if(state!=FIND_FRAME_LEN)
                {
                    CloseConnection();
                    try {
                        Thread.sleep(100);
                    } catch (Exception e1) {
                    }
                    continue;
                }

                int frameLength = dataLength;
                try
                {
                    // Only units whose type byte is "A" and whose length is positive have a
                    // payload read.
                    if(frameLength > 0 && new String(byType).equals("A"))
                    {
                        int remain = frameLength;
                        int rec_length = 0;
                        while(remain > 0 && len >= 0)
                        {
                            if(rec_length == byAudio.length)
                            {
                                // The buffer grows only when it is full: it starts at 1 byte, so a
                                // 996-byte unit reads 1 byte, grows to min(996, max(2, 1024)) =
                                // 996 and reads the rest. A later 1200-byte unit grows it to
                                // min(1200, 1992) = 1200.
                                byAudio = Arrays.copyOf(byAudio, Math.min(frameLength, Math.max(byAudio.length * 2, 1024)));
                            }
                            len = is.read(byAudio, rec_length, Math.min(remain, byAudio.length - rec_length));
                            remain -= len;
                            rec_length += len;
                        }
                        // End of stream while reading a payload leads to a reconnect.
                        if(len < 0)
                        {
                            state=RECONNECT;
                        }
                        else
                        {
                            m_out_bytes = new byte[frameLength];
                            if(isAudioInit && rec_length > 0 && rec_length == frameLength)
                            {
                                // A 996-byte payload gives 960 PCM bytes from two 480-byte runs,
                                // at offsets 4 and 500; any other length is decoded whole.
                                if(frameLength == 996)
                                {
                                    System.arraycopy(byAudio, 4, byPCM, 0, 480);
                                    System.arraycopy(byAudio, 500, byPCM, 480, 480);
                                }
                                else
                                {
                                    // byPCM takes the size of this payload, so the next 996-byte
                                    // unit copies into that array.
                                    byPCM = new byte[frameLength];
                                    System.arraycopy(byAudio, 0, byPCM, 0, frameLength);
                                }
                                // Samples are played only after format 5 has set up both the
                                // decoder and the track.
                                if(track != null && audioFormat == 5 && objG711Codec != null)
                                {
                                    short lin[] = new short[byPCM.length];
                                    objG711Codec.decode(lin, byPCM, byPCM.length, 0);
                                    track.write(lin, 0, lin.length);
                                }
                            }
                            state=FIND_00dcH264_01dcH264;
                        }
                    }
                    else
                    {
                        state=FIND_00dcH264_01dcH264;
                    }
                }
                catch(Exception e)
                {
                    // A failure inside a unit is logged and the loop goes on with the next header
                    // on the same connection.
                    Log.d("TAG", e.getMessage());
                }
                // The length is cleared so that a pass without a new header does not read a
                // payload again.
                dataLength = 0;
            }
            catch(SocketException e)
            {
                e.printStackTrace();
                CloseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                CloseConnection();
                try {
                    Thread.sleep(100);
                } catch (Exception e1) {
                }
            }
        }
        // When gt stops, the track is flushed, stopped and released, and any open download file is
        // closed.
        CloseConnection();
        if(track != null)
        {
            track.flush();
            track.stop();
            track.release();
        }
        if(fos != null)
        {
            try
            {
                fos.close();
                fos = null;
            }
            catch(Exception e){}
        }
    }

    /**
     * Live view of one channel until gt stops it. It requests the main stream, scans for 3GTSV100,
     * reads the serial, time and length headers and the 16-byte info block, then the payload.
     * I-frames are passed to gt, and on an NVR every complete frame is passed. A P-frame with a
     * serial gap is dropped and the loop resyncs on the same connection.
     */
    public void runVDVR(String remotehost,int remoteport,String remoteDeviceId,String username,String password,int ch,boolean isNVR)
    {
        byte byArray[]=new byte[131072];
        byte byHeader_frame[]=new byte[8];
        byte _1btye[]=new byte[1];
        byte _4btyes[]=new byte[4];
        byte temp_btyes[]=new byte[50];
        is = null;
        os = null;
        int lastSerialNo = 0;
        boolean isFirstFrame = true;
        while(gt.getIsRunning())
        {
            try
            {
                if(clientSocket == null)
                {
                    state=FIND_00dcH264_01dcH264;
                    clientSocket = new Socket(remotehost,remoteport);
                    clientSocket.setSoTimeout(10000);
                    is=clientSocket.getInputStream();
                    os=clientSocket.getOutputStream();
                    // false selects the main stream value 1; the request also needs the timestamp
                    // field left by an earlier address call.
                    byte msg[] = InitRequest_VDVR(ch,device_account,device_password,remoteDeviceId,timestamp,false);
                    os.write(msg);
                }
                if(state==FIND_00dcH264_01dcH264)
                {
                    int len=is.read(_1btye,0, 1);
                    if(len==1)
                    {
                        for(int j=0;j<byHeader_frame.length-1;j++) byHeader_frame[j]=byHeader_frame[j+1];
                        byHeader_frame[byHeader_frame.length-1]=_1btye[0];
                        if(Arrays.equals(byHeader_frame,"3GTSV100".getBytes()))
                        {
                            state=FIND_FRAME_LEN;
                        }
                    }
                    else if(len<0){state=RECONNECT;}
                    continue;
                }
                if(state!=FIND_FRAME_LEN)
                {
                    CloseConnection();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e1) {
                    }
                    continue;
                }

                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                int frameId = Util.toInt2(_4btyes);
                // The time field is read and dropped; live view sends gt an empty time array.
                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                if(is.read(_4btyes,0, 4)<0){state=RECONNECT; continue;}
                int count=Util.toInt2(_4btyes);

                int length=is.read(temp_btyes,0, 16);
                if(length<0){state=RECONNECT; continue;}

                // Only the codec id and the frame type are used from the info block.
                byte codec_id = temp_btyes[5];
                byte frame_type=temp_btyes[13];

                if((frame_type == TXVideo_H265_PVOP||frame_type == TXVideo_H265_FULLIVOP) && !isH265 && isFirstFrame)
                {
                    gt.changeAV_265();
                    isH265 = true;
                }

                // a gap in the serial numbers drops the P-frame and resyncs
                if((frame_type == TXVideo_H264_PVOP || frame_type == TXVideo_H265_PVOP) && frameId != lastSerialNo+1)
                {
                    state=FIND_00dcH264_01dcH264;
                    continue;
                }
                lastSerialNo = frameId;

                // a frame larger than the buffer gets a buffer of its size
                if(count > byArray.length) byArray = new byte[count];
                int remain = count;
                int rec_length=0;
                while(remain>0 && length>=0)
                {
                    length=is.read(byArray,rec_length, remain);
                    remain-=length;
                    rec_length+=length;
                }
                if(length>=0)
                {
                    if((rec_length>0) && (rec_length==count))
                    {
                        if(isFirstFrame)
                        {
                            Log.i("CCC", "IPCAM Run Relay device_id:" + remoteDeviceId);
                        }
                        // For an NVR every complete frame passes this test, whatever its type.
                        if(frame_type == TXVideo_H264_FULLIVOP || frame_type == TXVideo_H265_FULLIVOP || isNVR)
                        {
                            // The channel is passed to gt as given, unlike runVDVR_PB_old, which
                            // subtracts one.
                            gt.UpdateFrame_DK_P2P(byArray, rec_length, isFirstFrame, isH265, getAvCodecContextWHForDK(codec_id), ch, true, 0, new String[3]);
                            isFirstFrame = false;
                        }
                    }
                    state=FIND_00dcH264_01dcH264;
                }
                else
                {
                    state=RECONNECT;
                }
            }
            catch(SocketException e)
            {
                e.printStackTrace();
                CloseConnection();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                CloseConnection();
                try {
                    Thread.sleep(1000);
                } catch (Exception e1) {
                }
            }
        }
        CloseConnection();
    }

    /**
     * Builds the 500-byte playback request. It holds "3GTX", "V100", service type 2, the constant
     * 176, user name at 16, password at 48, token at 80 and device id at 112. The start time in
     * seconds with the suffix goes at 144, the byte 1 at 177 and the 8-byte channel at 184.
     */
    private byte[] InitRequest_VDVR_PB(long channel,String username,String password,String device_id,String user_token,String PBtime,String suffix) throws ParseException {

        byte [] msg_bytes = new byte[500];
        int startPos1 = 0;

        for(int i = 0 ; i < 500 ; i++) msg_bytes[i] = (byte) 0;

        System.arraycopy(TXSERVICE_TAG.getBytes(), 0, msg_bytes, 0,
                TXSERVICE_TAG.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_TAG.getBytes().length);
        System.arraycopy(TXSERVICE_VERSION.getBytes(), 0, msg_bytes,
                startPos1, TXSERVICE_VERSION.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(TXService_Type_AppLogin), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(176), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;

        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,user_token.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + TXSERVICE_SMALL_TXTSIZ;

        // start time in seconds followed by the request suffix
        String date = String.valueOf(new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss").parse(PBtime).getTime()/1000)+"_"+suffix;
        System.arraycopy(date.getBytes(), 0, msg_bytes, startPos1,date.getBytes().length);
        // Skips the 32-byte slot and one more byte, so the flag byte lands at 177.
        startPos1 = startPos1 + TXSERVICE_SMALL_TXTSIZ + 1;

        System.arraycopy(ByteBuffer.allocate(1).put((byte) 1).array(), 0, msg_bytes, startPos1,1);
        // Skips the flag byte plus 6 zero bytes to put the channel at 184.
        startPos1 = startPos1 + 1 + 2 + 4;
        System.arraycopy(Util.longToBytes( channel ), 0, msg_bytes, startPos1,8);

        return msg_bytes;
    }
    /**
     * Older playback request with the constant 164. It sends the start time as 19 characters of
     * text at 144, then "_" at 163 and the suffix at 164. The byte 1 goes at 177 and the channel
     * as a 4-byte little-endian int at 178.
     */
    private byte[] InitRequest_VDVR_PB_old(int channel,String username,String password,String device_id,String user_token,String PBtime,String suffix) {

        byte [] msg_bytes = new byte[500];
        int startPos1 = 0;

        for(int i = 0 ; i < 500 ; i++) msg_bytes[i] = (byte) 0;

        System.arraycopy(TXSERVICE_TAG.getBytes(), 0, msg_bytes, 0,
                TXSERVICE_TAG.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_TAG.getBytes().length);
        System.arraycopy(TXSERVICE_VERSION.getBytes(), 0, msg_bytes,
                startPos1, TXSERVICE_VERSION.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(TXService_Type_AppLogin), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(164), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;

        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,user_token.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + TXSERVICE_SMALL_TXTSIZ;
        // PBtime must be exactly 19 bytes for "_" to follow it; a longer one is overwritten from
        // offset 163.
        System.arraycopy(PBtime.getBytes(), 0, msg_bytes, startPos1,PBtime.getBytes().length);
        startPos1 = (startPos1 + 19);
        System.arraycopy("_".getBytes(), 0, msg_bytes, startPos1,1);
        startPos1 = startPos1 + 1;
        System.arraycopy(suffix.getBytes(), 0, msg_bytes, startPos1,suffix.getBytes().length);
        startPos1 = startPos1 + 12 + 1;

        System.arraycopy(ByteBuffer.allocate(1).put((byte) 1).array(), 0, msg_bytes, startPos1,1);
        startPos1 = startPos1 + 1;
        System.arraycopy(toByteArray2(channel), 0, msg_bytes, startPos1,4);

        return msg_bytes;
    }

    /**
     * Builds the 500-byte live request with the constant 164. User name is at 16, password at 48,
     * token at 80 and a 64-byte device id at 112. The byte 2 goes at 176, the stream selector at
     * 177, the channel plus one at 178 and a zero at 179.
     */
    private byte[] InitRequest_VDVR(int channel,String username,String password,String device_id,String user_token,boolean altstream) {

        byte [] msg_bytes = new byte[500];
        int startPos1 = 0;

        for(int i = 0 ; i < 500 ; i++) msg_bytes[i] = (byte) 0;

        System.arraycopy(TXSERVICE_TAG.getBytes(), 0, msg_bytes, 0,
                TXSERVICE_TAG.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_TAG.getBytes().length);
        System.arraycopy(TXSERVICE_VERSION.getBytes(), 0, msg_bytes,
                startPos1, TXSERVICE_VERSION.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_VERSION.getBytes().length);
        System.arraycopy(toByteArray2(TXService_Type_AppLogin), 0, msg_bytes, startPos1, 4);
        startPos1 = (startPos1 + 4);
        System.arraycopy(toByteArray2(164), 0, msg_bytes, startPos1, 4);
        startPos1 = startPos1 + 4;

        System.arraycopy(username.getBytes(), 0, msg_bytes, startPos1,
                username.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(password.getBytes(), 0, msg_bytes, startPos1,
                password.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(user_token.getBytes(), 0, msg_bytes, startPos1,user_token.getBytes().length);
        startPos1 = (startPos1 + TXSERVICE_SMALL_TXTSIZ);
        System.arraycopy(device_id.getBytes(), 0, msg_bytes, startPos1,device_id.getBytes().length);
        startPos1 = startPos1 + TXSERVICE_LARGE_TXTSIZ;

        //----------------------------
        System.arraycopy(ByteBuffer.allocate(1).put((byte) 2).array(), 0, msg_bytes, startPos1,1);
        startPos1 = startPos1 + 1;
        // The stream selector is 2 for the alternate stream, which runVDVRAudio uses, and 1 for
        // the main stream, which runVDVR uses.
        if(altstream)
        {
            System.arraycopy(ByteBuffer.allocate(1).put((byte) 2).array(), 0, msg_bytes, startPos1,1);
        }
        else
        {
            System.arraycopy(ByteBuffer.allocate(1).put((byte) 1).array(), 0, msg_bytes, startPos1,1);
        }
        startPos1 = startPos1 + 1;

        // The channel is sent counted from 1, so channel 0 goes out as 1; values above 254 wrap in
        // the byte cast.
        System.arraycopy(ByteBuffer.allocate(1).put((byte) (channel+1)).array(), 0, msg_bytes, startPos1,1);
        startPos1 = startPos1 + 1;
        System.arraycopy(ByteBuffer.allocate(1).put((byte) 0).array(), 0, msg_bytes, startPos1,1);

        return msg_bytes;
    }

    /**
     * Maps a codec id from the frame info block to a width and height as text, for example 5 gives
     * 1280 and 720. Every branch sets both values, and an unknown id gives 320 by 240.
     */
    String[] getAvCodecContextWHForDK(int codec)
    {
        String[] wh = {"352", "288"};
        try
        {
            switch(codec)
            {
                case 13:
                    wh[0] = "480";
                    wh[1] = "270";
                    break;
                case 19:
                    wh[0] = "640";
                    wh[1] = "360";
                    break;
                case 1:
                    wh[0] = "352";
                    wh[1] = "240";
                    break;
                case 2:
                    wh[0] = "352";
                    wh[1] = "288";
                    break;
                case 3:
                    wh[0] = "640";
                    wh[1] = "480";
                    break;
                case 4:
                    wh[0] = "720";
                    wh[1] = "480";
                    break;
                case 5:
                    wh[0] = "1280";
                    wh[1] = "720";
                    break;
                default:
                    wh[0] = "320";
                    wh[1] = "240";
                    break;
            }
        }
        catch(Exception e)
        {
            e.getStackTrace();
            Log.i("Err", "SetAvCodecContextWHForVDVR err");
        }
        return wh;
    }

    /**
     * Makes the download folder under external storage if needed, closes any open file, then opens
     * a new file named from the lead, channel number and "_D". Channel 0 gives
     * "<lead>_ch1_D.h264". If the open fails, fos stays null and writeToFile then writes nothing.
     */
    private void createFile(boolean isCH, int num)
    {
        String p = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
        File dir = new File(p);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        try
        {
            if(fos != null)
            {
                fos.close();
                fos = null;
            }
        }
        catch (Exception e)
        {
        }
        String name = saveFileNameLead+"_ch"+(num+1)+"_D";
        File h264File = new File(dir, name + ".h264");
        if(fos == null)
        {
            fileName = name;
            Log.i("TAG", "Create H264 File:"+fileName + ".h264 265");
            try
            {
                if(fos != null)
                {
                    fos.close();
                    fos = null;
                }
                fos = new FileOutputStream(h264File);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    /**
     * Writes and flushes each frame so the file on disk is complete up to the last frame. A write
     * error is only logged, and the download goes on with the next frame.
     */
    private void writeToFile(byte[] byData,int lenSize)
    {
        try
        {
            if(fos != null)
            {
                fos.write(byData, 0, lenSize);
                fos.flush();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("TAG", "writeToFile:"+e.getMessage());
        }
    }

    /**
     * Closes the open files, then wraps the .h264 file as an H.264 track and writes it as
     * <fileName>.mp4 in the same folder. It returns true only when that write completes. The .h264
     * file is deleted in every case, and a missing file returns false.
     */
    private boolean saveToMP4(boolean del, int framerate)
    {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
        File dir = new File(path);
        File h264File = new File(dir, fileName + ".h264");
        Log.i("TAG", "saveToMP4 002:"+fileName);
        Log.i("TAG", "saveToMP4 004:"+path);
        boolean isOK = false;
        try
        {
            if(fos != null)
            {
                fos.flush();
                fos.close();
                fos = null;
            }
            if(fos_Audio != null)
            {
                fos_Audio.flush();
                fos_Audio.close();
                fos_Audio = null;
            }
            if(h264File.exists())
            {
                FileDataSourceImpl h264_ = new FileDataSourceImpl(h264File);
                Log.i("TAG", "iVideoFrameRate:"+iVideoFrameRate);
                // Rates below 5, including the 1 that non-NVR channels are given, are replaced by
                // 15.
                iVideoFrameRate = framerate;
                if(iVideoFrameRate <5)
                {
                    iVideoFrameRate = 15;
                }
                double d = iVideoFrameRate*1000;
                long dTmpA1 = (long)d;
                Log.i("TAG","dTmpA1:"+dTmpA1);
                // The track gets a timescale of rate x 1000 and a frame duration of 1000, so 25
                // fps gives 25000 / 1000 = 25 frames per second.
                H264TrackImpl h264Track = new H264TrackImpl(h264_, "eng", dTmpA1, 1000);
                Log.i("TAG","fileName:"+path+"/"+fileName + ".h264 265");
                Movie h264mp4 = new Movie();
                h264mp4.addTrack(h264Track);
                Container h264out = new DefaultMp4Builder().build(h264mp4);
                Log.i("TAG", "mp4FileName:"+path+"/"+fileName + ".mp4");

                File mp4File_h264 = new File(path+"/" + fileName + ".mp4");
                FileOutputStream mp4Stream = new FileOutputStream(mp4File_h264);
                h264out.writeContainer(mp4Stream.getChannel());
                mp4Stream.close();
                h264_.close();
                h264File.delete();

                isOK = true;
                Log.i("TAG", "saveToMP4 Success!!");
            }
            else
            {
                Log.i("TAG", "saveToMP4 filename:"+fileName + ".264 265 Not Found!!");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e("TAG", "saveToMP4:"+e.getMessage());
            // On failure it waits 500 ms and returns false; the finally block still deletes the
            // .h264 file.
            try {Thread.sleep(500);}catch(Exception e1){}
        }
        finally
        {
            h264File.delete();
        }
        return isOK;
    }
}
