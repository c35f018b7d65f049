/*
 * Holds shared constants: a stream port, timeouts in milliseconds, server endpoints, screen size
 * limits, file and folder names, and the largest size allowed for an encoded frame.
 */
package com.gartalix.euroeye.util;

import android.util.Base64;

import java.util.regex.Pattern;

public class Constants {
    public static final int DEFAULT_CX001_STREAM_PORT = 80;

    /**
     * Both timeouts are in milliseconds: 10 and 20 seconds.
     */
    public static final int DEFAULT_SOCKET_TIMEOUT = 10*1000;
    public static final int CONNECT_SERVER_TIMEOUT = 20*1000;

    public static final String SERVER_URL = "http://cloudapi.vendor.example/cloudWeb/pushAction.do";
    public static final String P2P_SERVER_URL = "http://p2p01.vendor.example/cloudWeb/p2pAction.do";
    /**
     * Built once at class load by Base64-encoding a user:password pair without line breaks.
     */
    public static final String AdminBase64DecodedStr = new String(Base64.encode("admin:admin".getBytes(), Base64.NO_WRAP));

    public static final int SCREEN_HEIGHT_MAX = 640;
    public static final int SCREEN_WIDTH_MAX = 480;
    public static final String default_Folder_Name = "examplecam";
    public static final String SSID_NAME = "SSID";

    /**
     * Splits paths on each slash.
     */
    public static final Pattern DIR_SEPORATOR = Pattern.compile("/");
    public static final String ServerVersionFileName = "ServerVersionNum";
    public static final String ServiceCanRunningFileName = "ServiceCanRunningFlag";

    /**
     * 512 KiB, which is 524288 bytes.
     */
    public static final int ENCODE_FRAME_DATA_MAX_LENGTH = 512 * 1024;
}
