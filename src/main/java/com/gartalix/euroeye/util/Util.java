/*
 * Static helpers shared across the app: constants and app-wide mutable state, HTTP POST calls to
 * devices with Basic credentials, hex, byte and integer conversions in both byte orders, a fixed
 * 500-byte keep-alive packet, and date-string shifts between a "yyyy-MM-dd'T'HH:mm:ss'Z'" form and
 * a "yyyy-MM-dd+HH:mm:ss" form. Alarm records live in SQLite through DBService.
 * generateNotification stores each new alarm and posts a notification. popupAlarmListData reads
 * the rows whose is_display is 'N', and updateIsDisplayFieldAll then marks them shown. Device
 * settings are found by scanning the app's files directory for names holding "Dev_" and "_IP".
 * Static fields such as TransactionNo and lastReceiveGCMTime carry state between calls from any
 * caller.
 */
package com.gartalix.euroeye.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.gartalix.euroeye.Alarm_Popup;
import com.gartalix.euroeye.DeviceControlActivity;
import com.gartalix.euroeye.DeviceListActivity;
import com.gartalix.euroeye.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bouncycastle.util.Arrays;

/**
 * Every member is static and the class keeps no instance state, so callers use it as
 * Util.method(...); the static fields below are shared by every caller in the process.
 */
public class Util {
    public static int VGA_W = 640;
    /**
     * A one-byte array holding a newline, kept as bytes so it can be compared against or written
     * into raw stream data directly.
     */
    public static final byte VCP_SPLIT_CHAR[] = {(byte) '\n'};
    public static final int P2P_TYPE_NK = 1;
    public final static int P2P_TYPE_IPCam = 2;
    public static final String fuho_P2P_Server_IP = "relay.p2p.example";
    public static final String fuho_P2P_Server_IP_IPCAM = "cam.p2p.example";
    public static final String fuho_P2P_Server_User = "guest", fuho_P2P_Server_Passwd = "guest";
    public static final String fuho_P2P_Port_DK = "24680";
    public final static String VCP_TAG = "VCP";
    public static final int BigStreamLimit = 485;
    public static final String DefaultPort_DK = "80";
    public static final String DefaultCH_DK = "16";
    public static final String DefaultAcc = "admin";
    public static final String DefaultPwd = "admin";
    /**
     * Relative to the external storage root; deleteDownloadTmpFile appends it to that root to find
     * the temporary download files it clears.
     */
    public static final String strDownloadFilePathVideo = "/EuroEye/videos";
    public static final String SNAPSHOTS_PATH = "/EuroEye/snapshots";

    public static final String VERSION_TYPE = "EEA";

    public final static String ACTIVITY_TYPE_LIST = "LIST";
    public final static String ACTIVITY_TYPE_QUERY = "QUERY";
    public final static String ACTIVITY_TYPE_SAVR = "SAVR";
    public final static String ACTIVITY_TYPE_CONTROL = "CONTROL";
    public final static String ACTIVITY_TYPE_ADD = "ADD";
    public final static String ACTIVITY_TYPE_SETTING = "SETTING";
    /**
     * Mutable app-wide marker that starts as LIST; whichever code changes it affects every later
     * reader, since nothing here resets it.
     */
    public static String CurrentActivityType = ACTIVITY_TYPE_LIST;
    public static final String APP_NAME = "EuroEye";

    public static final String ServerVersionFileName = "ServerVersionNum";
    /**
     * Static reference to an Activity, shared by all callers; it stays null until some caller
     * assigns it.
     */
    public static Activity CurrentActivity = null;
    public static boolean IsShowBackForALIST = false;
    public static boolean isShowLog;
    /**
     * Epoch milliseconds of the last alarm that passed the throttle in generateNotification; 0
     * means no alarm has passed yet, and only that method reads or writes it.
     */
    private static long lastReceiveGCMTime = 0;
    public static KeyguardManager.KeyguardLock keyguardLock = null;

    /**
     * MODE_PRIVATE replaces any earlier content of the file in the app's private storage. Failures
     * are only printed, so the caller gets no sign that the write did not happen.
     */
    public static void WriteStringToFile(String filename, String str, Context context) {
        try {
            FileOutputStream fout = context.openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fout);
            osw.write(str);
            osw.flush();
            osw.close();
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each version into one integer weighted 10000, 100 and 1 for its first three dotted
     * parts, so "1.2.3" becomes 10203 and "2.10" becomes 21000. It returns "N" only when the app
     * number is lower than the server number, so equal or newer versions give "Y". Parts past the
     * third are ignored. An empty or non-numeric part makes parseInt throw out of this method.
     * Order is kept only while the second and third parts stay below 100.
     */
    public static String versionCompare(String appVersionNum, String serverVersionNum) {
        String versionCheck = "Y";
        String[] Server_versionNumArray = serverVersionNum.split("\\.");
        String[] App_versionNumArray = appVersionNum.split("\\.");
        Integer iServerVersion = 0;
        Integer iAppVersion = 0;

        // The two-digit padding does not change the parsed value ("5" and "05" both give 5). A
        // missing minor or patch part counts as 0, so "3" and "3.0.0" both give 30000.
        if (Server_versionNumArray.length >= 3) {
            Integer V0 = Integer.parseInt((Server_versionNumArray[0].trim().length() == 1 ? "0" + (Server_versionNumArray[0].trim()) : Server_versionNumArray[0].trim()));
            Integer V1 = Integer.parseInt((Server_versionNumArray[1].trim().length() == 1 ? "0" + (Server_versionNumArray[1].trim()) : Server_versionNumArray[1].trim()));
            Integer V2 = Integer.parseInt((Server_versionNumArray[2].trim().length() == 1 ? "0" + (Server_versionNumArray[2].trim()) : Server_versionNumArray[2].trim()));
            iServerVersion = (V0 * 10000) + (V1 * 100) + V2;
        } else if (Server_versionNumArray.length == 2) {
            Integer V0 = Integer.parseInt((Server_versionNumArray[0].trim().length() == 1 ? "0" + (Server_versionNumArray[0].trim()) : Server_versionNumArray[0].trim()));
            Integer V1 = Integer.parseInt((Server_versionNumArray[1].trim().length() == 1 ? "0" + (Server_versionNumArray[1].trim()) : Server_versionNumArray[1].trim()));
            iServerVersion = (V0 * 10000) + (V1 * 100);
        } else if (Server_versionNumArray.length == 1) {
            Integer V0 = Integer.parseInt((Server_versionNumArray[0].trim().length() == 1 ? "0" + (Server_versionNumArray[0].trim()) : Server_versionNumArray[0].trim()));
            iServerVersion = (V0 * 10000);
        }

        if (App_versionNumArray.length >= 3) {
            Integer V0 = Integer.parseInt((App_versionNumArray[0].trim().length() == 1 ? "0" + (App_versionNumArray[0].trim()) : App_versionNumArray[0].trim()));
            Integer V1 = Integer.parseInt((App_versionNumArray[1].trim().length() == 1 ? "0" + (App_versionNumArray[1].trim()) : App_versionNumArray[1].trim()));
            Integer V2 = Integer.parseInt((App_versionNumArray[2].trim().length() == 1 ? "0" + (App_versionNumArray[2].trim()) : App_versionNumArray[2].trim()));
            iAppVersion = (V0 * 10000) + (V1 * 100) + V2;
        } else if (App_versionNumArray.length == 2) {
            Integer V0 = Integer.parseInt((App_versionNumArray[0].trim().length() == 1 ? "0" + (App_versionNumArray[0].trim()) : App_versionNumArray[0].trim()));
            Integer V1 = Integer.parseInt((App_versionNumArray[1].trim().length() == 1 ? "0" + (App_versionNumArray[1].trim()) : App_versionNumArray[1].trim()));
            iAppVersion = (V0 * 10000) + (V1 * 100);
        } else if (App_versionNumArray.length == 1) {
            Integer V0 = Integer.parseInt((App_versionNumArray[0].trim().length() == 1 ? "0" + (App_versionNumArray[0].trim()) : App_versionNumArray[0].trim()));
            iAppVersion = (V0 * 10000);
        }

        Log.i("TAG", "iAppVersion:" + iAppVersion + ",iServerVersion:" + iServerVersion);

        // Strictly lower is the only case that yields "N"; a server string of "2.0" against an app
        // of "2.0.0" gives 20000 on both sides and so "Y".
        if (iAppVersion < iServerVersion) {
            versionCheck = "N";
        }

        return versionCheck;
    }

    /**
     * Posts the body "systemInfo" to /vb.cgi on the given host and port. It returns true only when
     * some non-empty body comes back. vacronCamHttpAction yields "" on a refused connection, a
     * timeout or a non-200 status, so all of those give false.
     */
    public static boolean GetSystemInfo_NVR(String strIP, String strPort, String strUser, String strPassword) {
        boolean result = false;
        try {
            String cmd;
            String data = strUser + ":" + strPassword;
            // Basic credentials are Base64 of "user:password"; NO_WRAP keeps the value on one
            // line, which it must be to go into the Authorization header.
            String BasicAccess = new String(Base64.encode(data.getBytes(), Base64.NO_WRAP));
            cmd = "systemInfo";
            String info = vacronCamHttpAction("http://" + strIP + ":" + strPort + "/vb.cgi", BasicAccess, cmd);
            Log.i("TAG", "info:" + info);
            if (info != null && !info.equals("")) {
                result = true;
            }
        } catch (Exception e) {
            Log.i("TAG", "GetInfo_DeviceTyp err:");
        }

        return result;
    }

    /**
     * Posts the body "DeviceInfo" to /vb.htm and returns the whole response text only when it
     * holds "OK" anywhere, otherwise "". The check is a plain substring search, so "OK" inside any
     * other word also passes.
     */
    public static String GetDeviceInfo_VB(String strIP,String strPort, String strUser,String strPassword) {
        String result = "";
        try {
            String cmd;
            String data = strUser + ":" + strPassword;
            String BasicAccess = new String(Base64.encode(data.getBytes(), Base64.NO_WRAP));
            cmd = "DeviceInfo";
            String info = vacronCamHttpAction("http://" + strIP + ":" + strPort+"/vb.htm", BasicAccess, cmd);
            Log.i("TAG", "info:" + info);
            if (info.indexOf("OK") >= 0) {
                result = info;
            }
        } catch (Exception e) {
            Log.i("TAG", "GetInfo_DeviceTyp err:");
        }

        return result;
    }

    /**
     * Posts an empty body to /DeviceInfo with the same Basic credentials; a response without the
     * marker text, or no response at all, gives "".
     */
    public static String GetDeviceInfo(String strIP,String strPort, String strUser,String strPassword) {
        String result = "";
        try {
            String cmd;
            String data = strUser + ":" + strPassword;
            String BasicAccess = new String(Base64.encode(data.getBytes(), Base64.NO_WRAP));
            cmd="";
            String info = vacronCamHttpAction("http://" + strIP + ":" + strPort+"/DeviceInfo", BasicAccess, cmd);
            Log.i("TAG", "info:" + info);
            //有包含model=xxxx表示正常
            if (info.indexOf("model=") >= 0) {
                result = info;
            }
        } catch (Exception e) {
            Log.i("TAG", "GetInfo_DeviceTyp err:");
        }

        return result;
    }

    /**
     * Posts an empty body to /channel.cgi and passes back any non-empty response as is; any
     * parsing of the channel list is left to the caller.
     */
    public static String GetDeviceAllCH(String strIP,String strPort, String strUser,String strPassword) {
        String result = "";
        try {
            String cmd;
            String data = strUser + ":" + strPassword;
            String BasicAccess = new String(Base64.encode(data.getBytes(), Base64.NO_WRAP));
            cmd="";
            String info = vacronCamHttpAction("http://" + strIP + ":" + strPort+"/channel.cgi", BasicAccess, cmd);
            Log.i("TAG", "info:" + info);

            if (!info.equals("")) {
                result = info;
            }

        } catch (Exception e) {
            Log.i("TAG", "GetInfo_DeviceTyp err:");
        }

        return result;
    }


    /**
     * Sends one POST with the command string as the body and the Basic value in the Authorization
     * header. The connect timeout is 5 seconds and the read timeout keeps the connection default.
     * It returns the response text only on HTTP 200. Any other status or any exception gives "",
     * never null, which is what the callers above test against. writeBytes sends only the low byte
     * of each char, so the command must be plain ASCII to arrive intact.
     */
    public static String vacronCamHttpAction(String sUrl, String sBasicAccess, String command) {
        URL urlGet = null;
        HttpURLConnection conn = null;
        StringBuffer obj = new StringBuffer();
        BufferedReader br = null;
        DataOutputStream out = null;

        try {
            urlGet = new URL(sUrl);
            conn = (HttpURLConnection) urlGet.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
            conn.setRequestProperty("Authorization", "Basic " + sBasicAccess);
            conn.setConnectTimeout(5000);

            conn.setDoOutput(true);
            out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes(command);
            out.flush();
            out.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String readLine = null;
                br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                obj = new StringBuffer();
                while ((readLine = br.readLine()) != null) obj.append(readLine + " ");

                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
                if (br != null) br.close();
            } catch (Exception e) {
            }

        }

        return obj.toString();
    }

    /**
     * Written into every keep-alive packet and then incremented. It is static, so the sequence
     * runs across all sessions and all callers for the life of the process.
     */
    private static int TransactionNo = 0;

    /**
     * Reads pairs of hex digits and stores the bytes in reverse order, so "0A0B0C0D" gives
     * {0x0D,0x0C,0x0B,0x0A}: hex text written most-significant first becomes a little-endian byte
     * array. A trailing odd digit is dropped, because the length is halved with integer division.
     */
    public static byte[] hexToBytes2(String hexString) {
        char[] arrayOfChar = hexString.toCharArray();
        byte[] arrayOfByte = new byte[arrayOfChar.length / 2];
        byte b = 0;
        for (int i = 0; i < arrayOfByte.length; i++) {
            b = (byte) (Character.digit(arrayOfChar[i * 2], 16) << 4 | Character.digit(arrayOfChar[i * 2 + 1], 16));
            b = b > 127 ? (byte) (b - 256) : b;
            arrayOfByte[(arrayOfByte.length - 1 - i)] = b;
        }
        return arrayOfByte;
    }

    /**
     * Decodes the first four bytes as a little-endian int, with bytes[3] as the highest byte, so
     * {0x01,0x00,0x00,0x00} gives 1 and {0xEE,0x03,0,0} gives 1006. Arrays shorter than four bytes
     * throw.
     */
    public static int toInt2(byte[] bytes) {
        int b = 0;
        for (int i = 3; i >= 0; i--) {
            b <<= 8;
            b |= bytes[i] & 0xff;
        }
        return b;
    }

    /**
     * True only when an active network exists and reports both connected and available. This
     * reflects the local link state, not whether any remote host answers.
     */
    public static boolean haveInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean result = true;
        if (info == null || !info.isConnected() || !info.isAvailable()) {
            result = false;
        }
        return result;
    }

    /**
     * Two uppercase hex digits per byte, in array order; masking with 0xFF keeps negative bytes
     * unsigned, so {0x0A,(byte)0xFF} gives "0AFF". An empty array gives "".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }



    /**
     * Polls the stream every 100 ms until the buffer is full, the deadline passes or the stream
     * ends. The timeout is in milliseconds. Once some data has arrived and the deadline has
     * passed, the deadline is pushed back by 1 second, at most three times, so a slow sender gets
     * up to 3 extra seconds. It returns the byte count, or -1 when nothing was read or an
     * exception occurred.
     */
    public static int readInputDataWithTimeout(InputStream in,byte[] bytes, int timeout) {
        // 設定逾時時間
        long endTime = System.currentTimeMillis() + timeout;
        int bytesReadTotal = 0;
        int retry = 0;
        while (true) {
            try {
                // 檢查是否逾時
                if (System.currentTimeMillis() >= endTime || bytesReadTotal >= bytes.length) {
                    break;
                }
                // available() caps each read at what can be read without blocking, and the clamp
                // keeps the read inside the space left in the buffer.
                int availableBytes = in.available();
                if(availableBytes > bytes.length-bytesReadTotal)
                    availableBytes = bytes.length-bytesReadTotal;
                // 嘗試讀取數據
                int bytesRead = in.read(bytes, bytesReadTotal, availableBytes);
                if (bytesRead != -1) {
                    // 更新已讀取的字節數
                    bytesReadTotal += bytesRead;

                    // 進行延長等待時間
                    if (bytesReadTotal > 0 && System.currentTimeMillis() >= endTime && retry < 3) {
                        endTime += 1000; // 延長 1 秒
                        retry++;
                    }
                } else {
                    // end of stream
                    break;
                }
                // 等待一段時間，避免 CPU 佔用過高
                Thread.sleep(100);
            } catch (Exception e) {
                // 處理例外
                e.printStackTrace();
                Log.e("TAG",e.getMessage());
                return -1;
            }
        }
        // A timeout with no data and a failure both come back as -1, so callers cannot tell the
        // two apart.
        return bytesReadTotal > 0 ? bytesReadTotal : -1;
    }

    /**
     * Little-endian encoding: each pass takes the current top byte and moves to the next lower
     * slot, so 1006 (0x03EE) gives {0xEE,0x03,0x00,0x00}. This matches toInt2, which decodes it
     * back.
     */
    public static byte[] toByteArray2(int iSource) {
        byte[] bResult = new byte[4];
        for (int i = 3; i >= 0; i--) {
            bResult[i] = (new Integer(iSource >>> 24)).byteValue();
            iSource <<= 8;
        }
        return bResult;
    }

    /**
     * Builds a fixed 500-byte packet with byte 0 set to 0xFF, byte 1 set to 0x01, bytes 4 to 7 set
     * to the session id, bytes 8 to 11 set to TransactionNo and bytes 14 to 15 set to MID. Bytes
     * 16 to 19 hold the body length and the JSON text starts at byte 20. Multi-byte fields are
     * little-endian. Bytes 2 to 3, 12 to 13 and everything after the text stay zero. The JSON must
     * fit in the 480 bytes after offset 20.
     */
    public static byte[] InitRequestXM_KeepAlive(String ssid) {
        byte[] KAReq = new byte[500];
        for (int i = 0; i < 500; i++) {
            KAReq[i] = (byte) 0;
        }
        // Only the first byte of this 4-byte buffer is copied; the rest of the allocation is
        // unused.
        byte[] SOP = ByteBuffer.allocate(4).put((byte) 0xff).array();
        System.arraycopy(SOP, 0, KAReq, 0, 1);
        byte[] PV = ByteBuffer.allocate(4).put((byte) 0x01).array();
        System.arraycopy(PV, 0, KAReq, 1, 1);
        String strSessionID = ssid;
        strSessionID = strSessionID.replace("0x", "");
        // After the "0x" prefix is removed, the id must hold at least 8 hex digits. Fewer give an
        // array shorter than 4 and the copy below throws. The reversal in hexToBytes2 stores
        // "0000ABCD" as {0xCD,0xAB,0x00,0x00}.
        byte[] SSID = hexToBytes2(strSessionID);
        System.arraycopy(SSID, 0, KAReq, 4, 4);
        byte[] TNO = toByteArray2(TransactionNo);
        System.arraycopy(TNO, 0, KAReq, 8, 4);
        // Incremented after use, so the first packet carries 0 and each later packet one more.
        TransactionNo++;
        byte[] MID = toByteArray2(1006);
        // Only the low two bytes of the little-endian 1006 ({0xEE,0x03}) are copied, into offsets
        // 14 and 15.
        System.arraycopy(MID, 0, KAReq, 12 + 2, 2);
        // The session id goes into the text with "0x" restored. For "0000ABCD" the body is {
        // "Name" : "KeepAlive", "SessionID" : "0x0000ABCD"}, and its byte length goes into the
        // length field.
        String strContent = String.format("%s%s%s%s%s%s", "{", " \"Name\" : \"KeepAlive\",", " \"SessionID\" : \"0x", strSessionID, "\"", "}");
        byte[] MBL = toByteArray2(strContent.getBytes().length);
        System.arraycopy(MBL, 0, KAReq, 12 + 4, 4);
        byte[] Content = strContent.getBytes();
        System.arraycopy(Content, 0, KAReq, 12 + 8, Content.length);
        return KAReq;
    }

    /**
     * Uses the current year from Calendar.getInstance, so "2" gives 28 or 29 depending on the year
     * the code runs in. A non-numeric month leaves the default of 31. Out-of-range months roll
     * over under the lenient Calendar, so "13" reads as January of the next year and gives 31.
     */
    public static int getDayForMonth(String sMonth) {
        int day = 31;
        try {
            Calendar calendar = Calendar.getInstance();
            // from the first day, so that a shorter month is not rolled over into the next one
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            // set the month
            calendar.set(Calendar.MONTH, Integer.parseInt(sMonth) - 1);
            // get the number of days in that month
            day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
        }

        return day;
    }

    /**
     * Adds the given minutes to a "T...Z" time and returns the "+" form in slot 0 and the
     * two-digit day of month in slot 1. Both the parser and the formatter use the device's default
     * zone, so the 'Z' is only a literal and wall time is just shifted: 23:30 plus "60" gives
     * 00:30 of the next day and a day one higher. If parsing fails, slot 0 keeps the input and
     * slot 1 stays "-1".
     */
    public static String[] dateAddDate2(String dateString, String addMinutes) {
        String newDate[] = new String[2];

        newDate[0] = dateString;
        newDate[1] = "-1";

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); //2018-01-01T03:00:00Z
            final Date date = df.parse(newDate[0]);

            Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cl.setTime(date);
            cl.add(Calendar.MINUTE, Integer.valueOf(addMinutes));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            SimpleDateFormat simpleDayFormat = new SimpleDateFormat("dd");

            newDate[0] = simpleDateFormat.format(cl.getTime());
            newDate[1] = simpleDayFormat.format(cl.getTime());
        } catch (Exception e) {
            Log.e("TAG", "dateAddDate err :" + e.getMessage());
        }

        return newDate;
    }

    /**
     * Same shift as dateAddDate2 without the day slot. A non-numeric minute count or an
     * unparseable date returns the input string unchanged, so callers cannot detect the failure
     * from the result.
     */
    public static String dateAddDate(String dateString, String addMinutes) {
        String newDate = dateString;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); //2018-01-01T03:00:00Z
            final Date date = df.parse(newDate);

            Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cl.setTime(date);

            cl.add(Calendar.MINUTE, Integer.valueOf(addMinutes));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            newDate = simpleDateFormat.format(cl.getTime());
        } catch (Exception e) {
            Log.e("TAG", "dateAddDate err :" + e.getMessage());
        }

        return newDate;
    }

    /**
     * The reverse of dateAddDate: it parses the "+" form, subtracts Minus minutes and writes the
     * "T...Z" form, so 08:00:00 with "480" gives 00:00:00 on the same day. Parsing and formatting
     * both use the default zone, so the subtraction alone decides the offset.
     */
    public static String dateMinUTCDate(String dateString, String Minus) {
        String newDate = dateString;
        try {
            Log.d("TAG", "3 " + dateString);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            final Date date = df.parse(dateString);

            Calendar cl = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cl.setTime(date);
            cl.add(Calendar.MINUTE, Integer.valueOf(Minus) * -1);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");//UTC Format
            newDate = simpleDateFormat.format(cl.getTime());
        } catch (Exception e) {
            Log.e("TAG", "dateToUTCDate err :" + e.getMessage());
        }

        return newDate;
    }


    /**
     * Removes only carriage returns and line feeds; spaces and tabs stay. A null input gives ""
     * rather than null.
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Adds SegmentTime seconds to a "+" form time and returns null if it cannot be parsed.
     * SegmentTime times 1000 is computed in int, so SegmentTime must stay below 2147484 to avoid
     * wrapping; 30 turns 10:00:00 into 10:00:30.
     */
    public static String getPlayEndDate(String dateString, int SegmentTime) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            long time = df.parse(dateString).getTime();

            dateString = df.format(time + (SegmentTime * 1000));
        } catch (Exception e) {
            Log.e("Tag", "dateToUTCDate err :" + e.getMessage());
            return null;
        }

        return dateString;
    }

    /**
     * Mirror of getPlayEndDate that subtracts SegmentTime seconds, with the same null on a parse
     * failure and the same int range; 30 turns 10:00:00 into 09:59:30.
     */
    public static String getSearchDate(String dateString, int SegmentTime) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            long time = df.parse(dateString).getTime();

            dateString = df.format(time - (SegmentTime * 1000));
        } catch (Exception e) {
            Log.e("Tag", "dateToUTCDate err :" + e.getMessage());
            return null;
        }

        return dateString;
    }

    /**
     * Reads a space-separated time as UTC and writes it in the device's default zone with '+' as
     * the separator. On a UTC+8 device 00:00:00 becomes 08:00:00. An unparseable input comes back
     * unchanged.
     */
    public static String UTCdateToDate(String dateString) {
        String NewDate = dateString;

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse(dateString);

            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            NewDate = df2.format(date);

        } catch (Exception e) {
            Log.e("TAG", "dateToUTCDate err :" + e.getMessage());
        }

        return NewDate;
    }

    /**
     * True only when time is strictly later than datetime. Equal times, or either string failing
     * to parse, give false.
     */
    public static boolean compare(String time, String datetime) {
        boolean b = false;

        long longtime;
        long datalongtime;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            Date date;

            date = dateFormat.parse(time);
            Date data = dateFormat.parse(datetime);
            longtime = date.getTime();
            datalongtime = data.getTime();
            if ((longtime - datalongtime) > 0) {
                b = true;
            }
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    /**
     * The check runs only when getMyIp finds a non-loopback IPv4 address and the package
     * versionName can be read. In that case a versionCheckThread is started and this method
     * returns at once without waiting. Otherwise the handler gets the default message right away.
     * The handler therefore gets this method's default message only on the skip path.
     */
    public static void versionCheckToServer(Context context, final Handler pHandler) {
        String BuildNo = "";
        String myIP = "";

        Boolean isThreadStart = true;

        try {
            myIP = Util.getMyIp();

            //若無法取得IP不執行版本確認流程
            if (myIP.equals("") || myIP.equals("127.0.0.1")) {
                isThreadStart = false;
            }

            if (isThreadStart) {
                // --- 取得版本資訊 ----
                try {
                    BuildNo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //若無法取得BuildNo不執行版本確認流程
                if (BuildNo == null || BuildNo.equals("")) {
                    isThreadStart = false;
                }

                if (isThreadStart) {
                    // The thread receives SERVER_URL, the handler, the versionName and the
                    // context; anything it reports reaches the handler from that thread, not from
                    // this method.
                    versionCheckThread pthread = new versionCheckThread(Util.SERVER_URL, pHandler, BuildNo, context);
                    pthread.start();
                }
            }
        } catch (Exception e) {
            isThreadStart = false;
        }

        // no version check started: report a default result to the handler
        if (!isThreadStart) {
            // The seven slots are read by position by whoever handles what = 1, so their order and
            // count have to match what the thread path delivers.
            Object[] object = new Object[7];
            object[0] = "Y";
            object[1] = "";
            object[2] = "N";
            object[3] = "N";
            object[4] = "-1";
            object[5] = null;
            object[6] = "N";

            Message objM = new Message();
            objM.what = 1;
            objM.obj = object;

            pHandler.sendMessage(objM);
        }
    }


    /**
     * Reads the file from the app's files directory with one read call into a 4096-char buffer, so
     * content past 4096 chars is never read. The result keeps as many leading chars as there are
     * non-zero chars in the buffer, which equals the chars read unless the file holds NUL chars.
     * It returns null when the file is missing or reading fails.
     */
    public static String ReadStringFromFile(String filename, Context context) {
        String str = null;
        try {
            char[] byteData = new char[4096];

            File file = new File(context.getFilesDir(), filename);
            if (file.exists() == false) {
                str = null;
            } else {
                FileInputStream fin = context.openFileInput(filename);
                InputStreamReader insr = new InputStreamReader(fin);

                insr.read(byteData);
                int trimLen = 0;
                for (int i = 0; i < byteData.length; i++) {
                    if (byteData[i] != 0)
                        trimLen++;
                }
                str = String.copyValueOf(byteData, 0, trimLen);
                insr.close();
                fin.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static final String SERVER_URL = "http://cloud.example/cloudWeb/cloudAPIsAction.do";

    /**
     * Walks every interface and address and keeps overwriting the result, so it returns the last
     * non-loopback IPv4 address in enumeration order. IPv6 addresses are skipped. It returns ""
     * when none exists. Any other Throwable is swallowed, leaving whatever was found before it.
     */
    public static String getMyIp() {
        String address = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        address = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("TAG", "Err. 無法取得本機端 IP !!" + ex.toString());
        } catch (Throwable e) {
        }
        return address;
    }

    /**
     * Epoch milliseconds of a "+" form time read in the device's default zone; -1 means it could
     * not be parsed, so a real time of exactly -1 ms cannot be told apart.
     */
    public static long dateToLong(String dateString) {//转化为时间戳
        long time = -1;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            Date date = formatter.parse(dateString);

            time = date.getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Keeps the low 32 bits of i in little-endian order: 0x01020304 gives {0x04,0x03,0x02,0x01},
     * and bits above 32 are dropped. The big-endian long is written first, its last four bytes
     * taken, then reversed.
     */
    public static byte[] fromUnsignedInt(long i) {
        byte[] bytes = new byte[4];
        try {
            bytes = new byte[8];
            ByteBuffer.wrap(bytes).putLong(i);
            bytes = Arrays.copyOfRange(bytes, 4, 8);
            bytes = new byte[]{bytes[3], bytes[2], bytes[1], bytes[0]};
        } catch (Exception e) {
            bytes = null;
        }
        return bytes;
    }

    /**
     * ByteBuffer's default order is big-endian, so 1 gives seven zero bytes followed by 0x01.
     */
    public static byte[] longToBytes1(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * Copies the big-endian buffer backwards, giving little-endian: 1 gives {0x01, then seven
     * zeros}.
     */
    public static byte[] longToBytes(long x) {
        byte[] bytes = new byte[8];
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        int pos = 0;
        for (int i = 7; i >= 0; i--) {

            bytes[i] = buffer.array()[pos];
            pos++;
        }

        return bytes;
    }

    /**
     * Big-endian low 32 bits, the opposite order to fromUnsignedInt: 0x01020304 gives
     * {0x01,0x02,0x03,0x04}.
     */
    public static byte[] fromUnsignedInt2(long i) {
        byte[] bytes = null;
        bytes = new byte[4];
        ByteBuffer.wrap(bytes).putInt((int) i);

        return bytes;
    }

    /**
     * Treats lo as seconds since the epoch; the multiplication is in long, so it cannot wrap for
     * realistic values. It returns the "+" form in the default zone and the two-digit day of
     * month, or "" and "-1" if formatting throws.
     */
    public static String[] longToDate(long lo) {
        String timestamp = "";
        String sResult[] = new String[2];
        sResult[0] = "";
        sResult[1] = "-1";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");

            Date date = new Date(lo * 1000);
            timestamp = formatter.format(date);

            SimpleDateFormat formatterDay = new SimpleDateFormat("dd");
            sResult[0] = timestamp;
            sResult[1] = formatterDay.format(date);
        } catch (
                Exception e)

        {
        }

        return sResult;
    }


    /**
     * Expects eight hex digits holding seconds with the most significant digit first. Eight zeros
     * are prepended to reach 16 digits. hexToBytes2 reverses the bytes and the buffer then reads
     * little-endian, so the two reversals cancel: "12345678" yields 0x12345678 seconds. Fewer than
     * eight digits leave under 8 bytes, getLong throws, and the default "" and "-1" come back.
     */
    public static String[] byteAryToDate(String byteAry) {
        String sResult[] = new String[2];
        sResult[0] = "";
        sResult[1] = "-1";

        try {

            byteAry = "00000000" + byteAry;
            ByteBuffer buf = ByteBuffer.wrap(hexToBytes2(byteAry));

            buf.order(ByteOrder.LITTLE_ENDIAN);
            return longToDate(buf.getLong());
        } catch (Exception e) {
        }

        return sResult;
    }

    // little-endian 4 bytes to a number
    public static long byte4ToLong(byte[] bytes) {
        int low;
        byte high;
        try {
            low = (bytes[0] & 0xff) << 0 | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16;
            high = bytes[3];
        } catch (Exception e) {
            return 0L;
        }
        return (high & 0xff) << 24 | low;
    }


    /**
     * Masking after the shift makes the sign bit irrelevant, so (byte)-1 gives "FF" and 0x0A gives
     * "0A".
     */
    public static String toHex(byte b) {
        //查表
        String e = "";
        String h = "0123456789ABCDEF";
        e += h.charAt((b >> 4) & 0x0f);
        e += h.charAt(b & 0x0f);
        return e;
    }

    /**
     * Seconds since the epoch to the "+" form in the default zone; it returns "" if formatting
     * fails.
     */
    public static String longToDate2(long lo) {
        String timestamp = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");

            Date date = new Date(lo * 1000);
            timestamp = formatter.format(date);
        } catch (Exception e) {
        }
        return timestamp;
    }

    /**
     * The one-second padding for video makes playback count as ended one second early. For video,
     * time 10:00:09 against end 10:00:10 gives true; without video it needs 10:00:10. A parse
     * failure gives false.
     */
    public static boolean isPlayEnd(String time, String datetime, boolean isVideo) {

        boolean b = false;
        //時間戳計算
        long longtime;
        long datalongtime;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            Date date;

            date = dateFormat.parse(time);
            Date data = dateFormat.parse(datetime);
            longtime = date.getTime();
            if (isVideo) {
                longtime += 1000; //record buffer 1s
            }
            datalongtime = data.getTime();
            // 當前時間>=結束時間 = 播放結束
            if ((longtime - datalongtime) >= 0) {
                b = true;
            }
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    /**
     * offsetMSec moves the end mark, so a negative offset ends early. With -2000, time 10:00:08
     * against end 10:00:10 gives true. A parse failure gives false.
     */
    public static boolean isPlayEnd2(String time, String datetime, int offsetMSec) {

        boolean b = false;
        //時間戳計算
        long longtime;
        long datalongtime;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            Date date;

            date = dateFormat.parse(time);
            Date data = dateFormat.parse(datetime);
            longtime = date.getTime();
            datalongtime = data.getTime();
            datalongtime = datalongtime+offsetMSec;
            // 當前時間>=結束時間 = 播放結束
            if (longtime >= datalongtime) {
                b = true;
            }
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    /**
     * Only reads the id already stored in SQLite and returns "" if none is stored. Storing it is
     * done by getDeviceID.
     */
    public static String getDeviceID_New(Context context) {

        String deviceId = "";
        deviceId = Util.getSQLiteDeviceID(context);

        return deviceId;
    }

    /**
     * Returns the imei column of the first row the query yields, or "" when the table is empty or
     * the query fails. getDeviceID inserts a row on every successful call and the query has no
     * ORDER BY, so which row comes first is up to SQLite.
     */
    public static String getSQLiteDeviceID(Context context) {

        DBService db = null;
        Cursor cursor = null;
        String returnUID = "";

        try {
            try {
                db = new DBService(context);

                cursor = db.executeQuery(" select imei from imei_data ", new String[0]);

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    returnUID = cursor.getString(cursor.getColumnIndex("imei"));
                }

                cursor.close();
                cursor = null;
            } catch (Exception e) {
                e.getStackTrace();
                Log.e("TAG", "getSQLiteIMEI:" + e.getMessage());
            }
        } finally {
            if (cursor != null)
                cursor.close();

            if (db != null)
                db.close();
        }

        return returnUID;
    }

    /**
     * When time and ipAddress are given, the alarm is looked up by event time, channel, stream
     * port, address and device id and inserted only if new. A throttle then drops alarms within 3
     * seconds of the last one shown, and the device name is resolved. Type "13" opens
     * DeviceControlActivity with a playback window; other types open DeviceListActivity. After the
     * notification is posted, Alarm_Popup is started directly.
     */
    public static void generateNotification(Context context, String event_num, String event_reason, String channel,
                                            String time, String ipAddress, String deviceType, String streamPort,
                                            String account, String password, String deviceUID, String timeZone,
                                            String deviceLocation) {

        boolean isExist = false;
        boolean isAlarm = true;
        String deviceName = "";
        String eventTime = time;

        long timePush = System.currentTimeMillis();

        // Parses and formats in the device's default zone; it is used only for the playback window
        // below.
        SimpleDateFormat formatTmp1 = new SimpleDateFormat();
        formatTmp1.applyPattern("yyyy-MM-dd HH:mm:ss");

        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Log.i("FCM", "generateNotification Start~~");

        if (time != null && !time.equals("") && ipAddress != null && !ipAddress.equals("")) {
            DBService dbS = new DBService(context);
            Cursor cAc = null;
            Log.i("FCM", "Time:" + time + ",Address:" + ipAddress);
            try {
                String sql = " select * from alarm_data " +
                        "   where event_time= ? " +
                        "     and channel = ? " +
                        "     and stream_port = ? " +
                        "     and ip_address = ? " +
                        "     and device_id = ? ";

                cAc = dbS.executeQuery(sql, new String[]{time, channel, streamPort, ipAddress, deviceUID});

                // Duplicates are detected by the five WHERE columns; a new row gets is_read 'N'.
                // is_display and is_send_to_server are not set here, so their values come from the
                // table definition.
                if (cAc.getCount() == 0) {
                    //Insert AlarmData
                    String sql2 = " insert into alarm_data(ip_address, event_time, device_type, channel, event_num, reason, " +
                            "stream_port, account, password, is_read, device_id, location) " +
                            " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

                    dbS.executeUpdate(sql2, new Object[]{ipAddress, time, deviceType, channel, event_num,
                            event_reason, streamPort, account, password, 'N', deviceUID, deviceLocation});
                } else {
                    isExist = true;
                }

                cAc.close();
                cAc = null;

                dbS.close();
                dbS = null;

                // The throttle runs after the insert, so an alarm it suppresses is still stored
                // and can still appear in popupAlarmListData.
                Date dateTmp1 = new Date();

                // alarms arriving within 3 seconds of the previous one are not shown
                if (Util.lastReceiveGCMTime == 0) {
                    Util.lastReceiveGCMTime = dateTmp1.getTime();
                    isAlarm = true;
                } else if (Math.abs(dateTmp1.getTime() - Util.lastReceiveGCMTime) > 3000) {
                    Util.lastReceiveGCMTime = dateTmp1.getTime();
                    isAlarm = true;
                } else {
                    isAlarm = false;
                }

                Log.i("FCM", "ADDRESS:" + ipAddress + ",Stream_Port:" + streamPort);
                deviceName = Util.searchDeviceNameFromGCM(context, ipAddress, streamPort);
            } catch (Exception e) {
                Log.e("FCM", "Util.generateNotification A001:" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (cAc != null)
                    cAc.close();

                if (dbS != null)
                    dbS.close();
            }
        } else {
            Log.i("FCM", "<<Data is NULL>>");
        }

        // When time or ipAddress is empty, both flags keep their defaults and a notification is
        // still posted, with an empty device name.
        if (isExist || !isAlarm) {
            Log.i("FCM", "<<No Notification>> isExist:" + isExist + ",isAlarm:" + isAlarm);
            return;
        } else {
            Log.i("FCM", "<<Notification>>");
        }


        Notification.Builder mBuilder = new Notification.Builder(context);

        String CONTENT_TITLE = context.getString(R.string.app_name);

        Intent intent = null;

        if (checkPushVideoPlayBack(deviceType, event_num)) {
            String startTime = "";
            String endTime = "";
            String timezone = "";

            // The first 19 chars are the local time and anything after is kept as the zone, so
            // "yyyy-MM-dd HH:mm:ss+08:00" splits into the time and "+08:00". Shorter strings get
            // "+00:00".
            if (time.length() >= 20) {
                timezone = time.substring(19, time.length());
                eventTime = time.substring(0, 19);
            } else {
                timezone = "+00:00";
            }

            try {
                // The window runs from 5 seconds before to 25 seconds after the event, so 10:00:00
                // gives 09:59:55 to 10:00:25. The space becomes '+' to match the "+" form used by
                // the date helpers above. If parsing fails, both ends stay "" and are still put
                // into the intent.
                Date dateTmp = formatTmp1.parse(eventTime);
                Calendar calTmp = Calendar.getInstance();
                calTmp.setTime(dateTmp);

                calTmp.add(Calendar.SECOND, (-5));
                Date dateRet = calTmp.getTime();
                startTime = formatTmp1.format(dateRet).replace(' ', '+');

                dateTmp = formatTmp1.parse(eventTime);
                calTmp = Calendar.getInstance();
                calTmp.setTime(dateTmp);
                calTmp.add(Calendar.SECOND, (30 - 5));

                dateRet = calTmp.getTime();
                endTime = formatTmp1.format(dateRet).replace(' ', '+');
            } catch (Exception e) {
                Log.e("FCM", "01 generateNotification:" + e.getMessage());
            }

            intent = new Intent(context, DeviceControlActivity.class);
            intent.putExtra("ISPUSH", "Y");
            intent.putExtra("TIME", time);
            intent.putExtra("StartDatTime", startTime);
            intent.putExtra("EndDatTime", endTime);
            intent.putExtra("IPAddress", ipAddress);
            intent.putExtra("Stream_Port", streamPort);
            intent.putExtra("Account", account);
            intent.putExtra("Password", password);
            intent.putExtra("Channel", channel);
            intent.putExtra("deviceName", "");
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("eventTime", eventTime);
            intent.putExtra("timezone", timezone);
            // A stream port of "0" marks a P2P device, in which case the address field holds the
            // UID.
            if (streamPort.equals("0")) {
                intent.putExtra("UID", ipAddress);
                intent.putExtra("ISP2P", "Y");
            } else {
                intent.putExtra("UID", "");
                intent.putExtra("ISP2P", "N");
            }

        } else {
            intent = new Intent(context, DeviceListActivity.class);
            intent.putExtra("ISPUSH", "Y");
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The current time as the request code gives each alarm its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification still on
        // screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentTitle(CONTENT_TITLE);

        mBuilder.setContentText(
                context.getResources().getString(R.string.host) + ":" + deviceName + ",CH " +
                        channel + "," + event_reason);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // Notification channels exist from API 26; registering the same "alarm" id on each call
        // reuses it, and the user's settings for an existing channel stay as they are.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("alarm", CONTENT_TITLE, NotificationManager.IMPORTANCE_HIGH));
            mBuilder.setChannelId("alarm");
        }

        Notification n = mBuilder.build();

        n.flags |= Notification.FLAG_AUTO_CANCEL;

        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;

        String str = deviceName;
        int notifyId = 0;

        // The id is the sum of the unsigned byte values of the name plus the channel read as hex.
        // Name "AB" with channel "1" gives 65 + 66 + 1 = 132, and channel "10" adds 16. The same
        // device and channel get the same id, so a newer alarm replaces the older notification. A
        // channel that is not hex text throws out of this method.
        if (!str.equals("")) {
            byte[] nameBytes = str.getBytes();
            for (int i = 0; i < nameBytes.length; i++) {
                notifyId += Integer.parseInt(Util.toHex(nameBytes[i]), 16);
            }

            if (!channel.equals(""))
                notifyId += Integer.parseInt(channel, 16);
        }
        // With no resolved name the id falls back to event_num parsed as decimal.
        if (notifyId == 0)
            notifyId = Integer.valueOf(event_num);
        nm.notify(notifyId, n);

        // NEW_TASK is needed because the context may not be an Activity; the popup is started for
        // every alarm that reaches this point.
        Intent intentAlarm = new Intent(context, Alarm_Popup.class);
        intentAlarm.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
        );
        context.startActivity(intentAlarm);
        Log.i("FCM", "Alarm_Popup00");

    }

    /**
     * Each file whose name holds "Dev_" and "_IP" yields a device name taken from index 4 up to
     * "_IP", so "Dev_Home_IP.dat" gives "Home". A device matches when its stored IP and port equal
     * the push address and port, or its stored UID equals the push address. Either way its
     * PushCheck value must be "Y". The first match in listFiles order wins, and "" means none.
     */
    public static String searchDeviceNameFromGCM(Context context, String pushAddress, String streamport) {
        String returnDeviceName = "";

        File file = context.getApplicationContext().getFilesDir();
        for (File f : file.listFiles()) {
            if (f.isFile()) {
                String name = f.getName();
                if (name.contains("Dev_") && name.contains("_IP")) {
                    String deviceNameTmp = name.substring(4, name.indexOf("_IP"));

                    if (
                            (SettingsInfo.ReadStringFromFile("Dev_" + deviceNameTmp + "_IP.dat", context).equals(pushAddress) &&
                                    SettingsInfo.ReadStringFromFile("Dev_" + deviceNameTmp + "_Port.dat", context).equals(streamport) &&
                                    SettingsInfo.ReadStringFromFile("Dev_" + deviceNameTmp + "_PushCheck.dat", context).equals("Y")
                            ) ||
                                    (SettingsInfo.ReadStringFromFile("Dev_" + deviceNameTmp + "_UID.dat", context) != null &&
                                            SettingsInfo.ReadStringFromFile("Dev_" + deviceNameTmp + "_UID.dat", context).equals(pushAddress) &&
                                            SettingsInfo.ReadStringFromFile("Dev_" + deviceNameTmp + "_PushCheck.dat", context).equals("Y")
                                    )
                    ) {
                        return deviceNameTmp;
                    }
                }
            }
        }

        return returnDeviceName;
    }

    /**
     * Only device type "13" gets video playback from a push; every other type returns false
     * whatever the event number.
     */
    public static boolean checkPushVideoPlayBack(String deviceType, String event_num) {
        String isNVR13 = String.valueOf(13);

        if (deviceType.equals(isNVR13)) {
            return true;
        }

        return false;
    }

    /**
     * Reads every alarm oldest first and, beyond 100 rows, deletes the surplus from the front: 130
     * rows remove the first 30. Rows are deleted by matching five columns, so any other row
     * sharing those values is removed too. event_time is sorted as text, which is chronological
     * only while all times share one format.
     */
    public static void deleteAlarmData(Context context) {
        Cursor cAc = null;
        DBService dbS = null;
        ArrayList<HashMap<String, String>> devices = new ArrayList<HashMap<String, String>>();

        String sql;

        try {
            dbS = new DBService(context);

            // keep only the newest 100 alarm records
            sql = " select ip_address, event_time, device_type, channel, event_num, stream_port " +
                    "   from alarm_data   order by event_time";

            cAc = dbS.executeQuery(sql, new String[0]);

            if (cAc.getCount() > 100) {
                int deleteCount = (cAc.getCount() - 100);
                cAc.moveToFirst();

                while (!cAc.isAfterLast() && deleteCount > 0) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("ip_address", cAc.getString(cAc.getColumnIndex("ip_address")));
                    map.put("event_time", cAc.getString(cAc.getColumnIndex("event_time")));
                    map.put("device_type", cAc.getString(cAc.getColumnIndex("device_type")));
                    map.put("channel", cAc.getString(cAc.getColumnIndex("channel")));
                    map.put("stream_port", cAc.getString(cAc.getColumnIndex("stream_port")));

                    devices.add(map);
                    cAc.moveToNext();
                    deleteCount--;
                }

                if (devices.size() > 0) {
                    for (int i = 0; i < devices.size(); i++) {
                        HashMap<String, String> item = devices.get(i);

                        String sql2 = " delete from alarm_data " +
                                "      where ip_address = ? " +
                                "        and event_time =? " +
                                "        and device_type = ? " +
                                "        and channel = ? " +
                                "        and stream_port = ? ";

                        dbS.executeUpdate(sql2, new Object[]{item.get("ip_address"),
                                item.get("event_time"), item.get("device_type"),
                                item.get("channel"), item.get("stream_port")});
                    }
                }
            }
            cAc.close();
            cAc = null;
        } catch (Exception e) {
            Log.e("TAG", "deleteAlarmData:" + e.getMessage());
        } finally {
            if (cAc != null)
                cAc.close();

            if (dbS != null)
                dbS.close();
        }
    }

    /**
     * Same as the three-argument form with "N", so it returns the not-yet-displayed alarms.
     */
    public static ArrayList<HashMap<String, String>> popupAlarmListData(Context context, int displayCount) {
        return popupAlarmListData(context, displayCount, "N");
    }

    /**
     * "Y" returns just the newest alarm whether or not it was shown; anything else returns rows
     * with is_display 'N', newest first. The count check runs after each row is added, so
     * displayCount of 0 or less still returns one row when any exist. Errors return the rows
     * collected so far.
     */
    public static ArrayList<HashMap<String, String>> popupAlarmListData(Context context, int displayCount, String isNewEvent) {
        ArrayList<HashMap<String, String>> alarmList = new ArrayList<HashMap<String, String>>();

        Cursor cAc = null;
        DBService dbS = null;

        try {
            dbS = new DBService(context);

            String sql = " select ip_address, event_time, device_type, channel, event_num, reason, stream_port, account, password, device_id, location " +
                    "   from alarm_data   ";

            if (isNewEvent.equals("Y")) {
                sql += " order by event_time desc limit 1";
            } else {
                sql += " where is_display = 'N' " +
                        "   order by event_time desc";
            }

            cAc = dbS.executeQuery(sql, new String[0]);

            int rowCount = 0;

            if (cAc.getCount() > 0) {
                cAc.moveToFirst();

                while (!cAc.isAfterLast()) {
                    String eventReason = cAc.getString(cAc.getColumnIndex("reason"));
                    String channel = cAc.getString(cAc.getColumnIndex("channel"));
                    String time = cAc.getString(cAc.getColumnIndex("event_time"));

                    String ipAddress = cAc.getString(cAc.getColumnIndex("ip_address"));
                    String deviceType = cAc.getString(cAc.getColumnIndex("device_type"));
                    String streamPort = cAc.getString(cAc.getColumnIndex("stream_port"));
                    String account = cAc.getString(cAc.getColumnIndex("account"));
                    String password = cAc.getString(cAc.getColumnIndex("password"));
                    String event_num = cAc.getString(cAc.getColumnIndex("event_num"));
                    String device_id = cAc.getString(cAc.getColumnIndex("device_id"));
                    String device_location = cAc.getString(cAc.getColumnIndex("location"));
                    String deviceName = "";
                    try {
                        // The name comes from SettingsInfo through searchDeviceName, and a failure
                        // there leaves it "".
                        deviceName = Util.searchDeviceName(context, ipAddress, streamPort);
                    } catch (Exception e) {
                    }

                    String timezone = "+00:00";
                    String eventDate = "";

                    if (time.length() >= 20) {
                        timezone = time.substring(19, time.length());
                        eventDate = time.substring(0, 19);
                    } else {
                        eventDate = time;
                    }

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("ADDRESS", ipAddress);
                    map.put("REASON", eventReason);
                    map.put("CHANNEL", channel);
                    map.put("TIME", time);
                    map.put("DEVICE_TYPE", deviceType);
                    map.put("STREAMPORT", streamPort);
                    map.put("ACCOUNT", account);
                    map.put("PASSWORD", password);
                    map.put("NAME", deviceName);
                    map.put("EVENTNUM", event_num);
                    map.put("DEVICE_ID", device_id);
                    map.put("LOCATION", device_location);
                    map.put("eventTime", eventDate);
                    map.put("timezone", timezone);

                    alarmList.add(map);
                    cAc.moveToNext();
                    rowCount++;
                    if (rowCount >= displayCount)
                        break;
                }
            }
            cAc.close();
            cAc = null;
        } catch (Exception e) {
            Log.e("TAG", "initAlarmListData 01A:" + e.getMessage());
        } finally {
            if (cAc != null)
                cAc.close();

            if (dbS != null)
                dbS.close();
        }

        return alarmList;
    }

    /**
     * Same file scan and match rules as searchDeviceNameFromGCM, but the values come from
     * SettingsInfo getters, with getGcm standing in for the PushCheck file.
     */
    public static String searchDeviceName(Context context, String pushAddress, String streamport) {
        String returnDeviceName = "";

        File file = context.getApplicationContext().getFilesDir();
        for (File f : file.listFiles()) {
            if (f.isFile()) {
                String name = f.getName();
                if (name.contains("Dev_") && name.contains("_IP")) {
                    String deviceNameTmp = name.substring(4, name.indexOf("_IP"));

                    SettingsInfo sT = new SettingsInfo(deviceNameTmp);
                    if (
                            (sT.getIP().equals(pushAddress) &&
                                    sT.getPort().equals(streamport) &&
                                    sT.getGcm().equals("Y")
                            ) ||
                                    (sT.getUID() != null &&
                                            sT.getUID().equals(pushAddress) &&
                                            sT.getGcm().equals("Y")
                                    ))
                        return deviceNameTmp;
                }
            }
        }

        return returnDeviceName;
    }

    /**
     * Sets is_display to 'Y' for each listed alarm using time, address, stream port and channel.
     * device_id is not part of the match, so a row from another device with the same four values
     * is marked too. Errors are swallowed, and the connection is closed in every case.
     */
    public static void updateIsDisplayFieldAll(Context context, ArrayList<HashMap<String, String>> alarmList) {
        DBService dbS = new DBService(context);
        String sql = "";

        try {
            for (int i = 0; i < alarmList.size(); i++) {
                HashMap<String, String> item = alarmList.get(i);

                String eventTime = item.get("TIME");
                String ipAddress = item.get("ADDRESS");
                String channel = item.get("CHANNEL");
                String streamPort = item.get("STREAMPORT");

                sql = " update alarm_data " +
                        "           set is_display = 'Y' " +
                        "   where event_time = ? " +
                        "       and ip_address = ? " +
                        "       and stream_port = ? " +
                        "       and channel = ? ";

                dbS.executeUpdate(sql,
                        new Object[]{eventTime, ipAddress, streamPort, channel});
            }
        } catch (Exception e) {
        } finally {
            dbS.close();
        }
    }

    /**
     * Builds one map per "Dev_..._IP" settings file. A type "13" device whose NVRUIDSelect is "0"
     * is listed by UID with NVRCONNECTTYPE "0"; every other device is listed by IP with "1". An
     * empty or null command port becomes "-1" and a null push flag becomes "N". Any exception ends
     * the scan and returns the entries built so far.
     */
    public static ArrayList<HashMap<String, String>> getDeviceListData(Context context) {
        ArrayList<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>();

        try {
            File file = context.getApplicationContext().getFilesDir();
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    String name = f.getName();
                    if (name.contains("Dev_") && name.contains("_IP")) {
                        String deviceName = name.substring(4, name.indexOf("_IP"));

                        SettingsInfo sT = new SettingsInfo(deviceName);
                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("DEVICE_TYPE", sT.getType());
                        map.put("DEVICE_NAME", sT.getName());
                        if ((sT.getType().equals(String.valueOf(13)))
                                && sT.getNVRUIDSelect() != null && sT.getNVRUIDSelect().equals("0")
                        ) { // NVR connected by UID
                            map.put("DEVICE_ADDRESS", sT.getUID());
                            map.put("NVRCONNECTTYPE", "0");
                            map.put("STREAM_PORT", "-1");
                        } else {
                            map.put("DEVICE_ADDRESS", sT.getIP());
                            map.put("NVRCONNECTTYPE", "1");
                        }
                        map.put("STREAM_PORT", "0");
                        map.put("COM_PORT", (sT.getCmdPort() != null && !sT.getCmdPort().equals("") ? sT.getCmdPort() : "-1"));
                        map.put("ACCOUNT", sT.getUserAccount());
                        map.put("PASSWORD", sT.getUserPassword());
                        map.put("CHANNEL", sT.getSelectChannel());
                        map.put("ENABLE", (sT.getGcm() == null ? "N" : sT.getGcm()));
                        map.put("MAC_ADDRESS", sT.getNVRMACAddress() == null ? "" : sT.getNVRMACAddress());

                        deviceList.add(map);
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

        return deviceList;
    }

    /**
     * On API 23 and up, without READ_PHONE_STATE this returns "" and stores nothing. Otherwise it
     * tries the telephony device id, then falls back to ANDROID_ID if that is empty or throws. A
     * non-empty result is inserted into imei_data on every call.
     */
    public static String getDeviceID(Context context) {
        String imeiID = "";

        boolean isPermissionGranted = true;

        if (Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
            }
        }

        if (isPermissionGranted) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                imeiID = telephonyManager.getDeviceId();
            } catch (Exception e) {
            }

            if (imeiID == null || imeiID.equals("")) {

                try {
                    if (imeiID == null || imeiID.equals("")) {
                        imeiID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                } catch (Exception e) {
                }
            }

            if (imeiID != null && !imeiID.equals("")) {
                insertIMEIToSQLite(context, imeiID);
            }
        }

        return imeiID;
    }

    /**
     * Returns true unless executeUpdate throws; the connection is closed on both paths.
     */
    public static boolean insertIMEIToSQLite(Context context, String imei) {
        DBService dbS = new DBService(context);

        try {
            String sql = " insert into imei_data(imei) values(?)";

            dbS.executeUpdate(sql, new Object[]{imei});
        } catch (Exception e) {
            Log.e("TAG", "insertIMEIToSQLite:" + e.getMessage());
            return false;
        } finally {
            dbS.close();
        }

        return true;
    }

    /**
     * Matches on the full class name of each running service. On API 26 and up, getRunningServices
     * lists only the caller's own services, so other apps' services are never found.
     */
    public static boolean isServiceRunning(String serviceName, Context mContext) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServcieInfo : services) {

            if (runningServcieInfo.service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * Slash-separated local time in the device's default zone, unlike the '+' form used by the
     * other date helpers.
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * Request codes for permission callbacks; each needs a distinct value so
     * onRequestPermissionsResult can tell which request is answering.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 101;
    public static final int REQUEST_CAMERA = 2;
    public static final int MY_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 102;
    public static int TEST_COUNT = 0;

    /**
     * Collects address, time, channel and stream port of every alarm whose is_send_to_server is
     * 'N', in the order SQLite returns them.
     */
    public static ArrayList<HashMap<String, String>> queryAlarmDataNotUpload(Context context) {
        ArrayList<HashMap<String, String>> alarmList = new ArrayList<HashMap<String, String>>();
        Cursor cAc = null;
        DBService dbS = null;

        try {
            dbS = new DBService(context);

            String sql = " select ip_address, event_time, channel, stream_port " +
                    "   from alarm_data   " +
                    "   where is_send_to_server = 'N' ";

            cAc = dbS.executeQuery(sql, new String[0]);

            if (cAc.getCount() > 0) {
                cAc.moveToFirst();
                while (!cAc.isAfterLast()) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("DEVICE_ADDRESS", cAc.getString(cAc.getColumnIndex("ip_address")));
                    map.put("EVENT_TIME", cAc.getString(cAc.getColumnIndex("event_time")));
                    map.put("CHANNEL", cAc.getString(cAc.getColumnIndex("channel")));
                    map.put("STREAM_PORT", cAc.getString(cAc.getColumnIndex("stream_port")));

                    alarmList.add(map);
                    cAc.moveToNext();
                }
            }

            cAc.close();
            cAc = null;
        } catch (Exception e) {
            Log.e("TAG", "queryAlarmDataNotUpload:" + e.getMessage());
        } finally {
            if (cAc != null)
                cAc.close();

            if (dbS != null)
                dbS.close();

            // any error still yields the rows collected so far
            return alarmList;
        }
    }

    /**
     * True when the package manager can resolve the explicit package and class pair to an
     * activity.
     */
    public static boolean CheckActivityExist(Context context, String packageName, String activityName) {
        boolean flag = false;
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            flag = true;
        }
        return flag;
    }

    /**
     * Deletes files in the external videos folder whose names end in .h264, .audio, .aac or .h265,
     * ignoring case. A name shorter than a suffix being checked makes substring throw, and that
     * file is kept. A missing folder makes listFiles return null and nothing is deleted. The
     * results of delete are not checked.
     */
    public static void deleteDownloadTmpFile() {
        File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo);

        FileFilter filter = new FileFilter() {
            public boolean accept(File file) {
                boolean returnB = false;

                try {
                    if (file.isFile()) {
                        String filename = file.getName();
                        if (
                                filename.substring(filename.length() - 5, filename.length()).equalsIgnoreCase(".h264") ||
                                        filename.substring(filename.length() - 6, filename.length()).equalsIgnoreCase(".audio") ||
                                        filename.substring(filename.length() - 4, filename.length()).equalsIgnoreCase(".aac") ||
                                        filename.substring(filename.length() - 5, filename.length()).equalsIgnoreCase(".h265")
                        )
                            returnB = true;
                    }
                } catch (Exception e) {
                }
                return returnB;
            }
        };

        File[] file = filePath.listFiles(filter);
        if (file != null && file.length > 0) {
            for (int j = 0; j < file.length; j++)
                file[j].delete();
        }
    }


    /**
     * Moves the date forward (iAction 1) or back, keeping it within the day sDate.
     *
     * @param dateString date in yyyy-MM-dd+HH:mm:ss
     * @param sDate      day in yyyy-MM-dd
     * @param iAction    1 = forward, 2 = back
     * @return the new date, or null if dateString cannot be parsed
     */
    public static String getResetDate(String dateString, String sDate, int iAction) {
        // Forward adds 360000 ms (6 minutes); any other action subtracts 60000 ms (1 minute). If
        // the new time leaves the day sDate, it is clamped to that day's 23:59:59 for action 1 or
        // 00:00:00 for action 2. From 23:58:00 forward, 00:04:00 falls on the next day and becomes
        // sDate+"+23:59:59". An action other than 1 or 2 subtracts a minute with no clamp.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
            long time = df.parse(dateString).getTime();
            if (iAction == 1)
                time += 360000;
            else
                time -= 60000;

            //Date Check
            dateString = new SimpleDateFormat("yyyy-MM-dd").format(time);
            if (iAction == 1) //Next Day
            {
                if (!Util.compareIsEqual(dateString, sDate))
                    dateString = sDate + "+23:59:59";
                else
                    dateString = df.format(time);
            } else if (iAction == 2) //Last Day
            {
                if (!Util.compareIsEqual(dateString, sDate))
                    dateString = sDate + "+00:00:00";
                else
                    dateString = df.format(time);
            } else
                dateString = df.format(time);

        } catch (Exception e) {
            Log.e("Tag", "dateToUTCDate err :" + e.getMessage());
            return null;
        }
        return dateString;
    }


    /**
     * Each string's leading "yyyy-MM-dd" is parsed and any trailing text ignored, so a full "+"
     * form time also works. It is true only when both fall on the same calendar day, and a parse
     * failure gives false.
     */
    public static boolean compareIsEqual(String time, String datetime) {
        boolean b = false;

        long longtime;
        long datalongtime;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date;

            date = dateFormat.parse(time);
            Date data = dateFormat.parse(datetime);
            longtime = date.getTime();
            datalongtime = data.getTime();
            // Compare Date
            if (longtime == datalongtime)
                b = true;
        } catch (Exception e) {
            b = false;
        }

        return b;
    }

    /**
     * Pads on the left to iTextLength using cAppend, so "7" with 3 and '0' gives "007"; longer
     * text is returned as is, and null counts as "". The padding is done by replacing spaces, so a
     * space inside sText also becomes cAppend: "a b" with 5 and '0' gives "00a0b".
     */
    public static String leftPadding(String sText, int iTextLength, char cAppend) {
        if (sText == null) sText = "";
        if (sText.length() > iTextLength)
            return sText;
        else
            return String.format("%" + iTextLength + "s", sText).replace(' ', cAppend);
    }
}
