/*
 * Sends one UDP request to a server, carrying a device id, a token and the local IP, and returns
 * the reply text. It returns an empty string on timeout or on any failure. The caller supplies the
 * DatagramSocket and keeps owning it; this class only sets its receive timeout and does not close
 * it.
 */
package com.gartalix.euroeye.util;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class fuho_p2p0 {


    /**
     * Receive timeout in milliseconds for the single reply.
     */
    private final int TIMEOUT = 3000;
    private String server_ip = "";
    private String server_port = "";
    private String device_id = "";
    private String tokenid = "";
    DatagramSocket ds = null;

    public fuho_p2p0(String ip  ,String port ,String deviceID ,String tokenid , DatagramSocket ds){
        server_ip = ip;
        server_port = port;
        device_id = deviceID;
        this.tokenid = tokenid;
        this.ds = ds;
    }


    public String process_p2p0(){

        String  Protocol = "p2p0";
        String cmdstr1 = "";

        byte[] outputBuffer = new byte[1024]; //設定接收資料buffer


        /*
           查詢自己 PUBLIC IP 及 PORT
        */

        String ip = Util.getMyIp();
        // Request fields are joined with Util.VCP_SPLIT_CHAR, and each payload field carries a
        // letter prefix.
        String semi = new String(Util.VCP_SPLIT_CHAR);
        String spipcmdData = "M:"+Protocol+ semi +
                "I:"+device_id+ semi + "K:"+tokenid+ semi+"B:android" + semi + "D:"+ip+":13580";
        // The header is the tag, then "L:" with the payload's length in String characters, then
        // the payload; a 60-character payload gives "L:60".
        String pipcmd = Util.VCP_TAG+semi +"L:"+ spipcmdData.length() + semi + spipcmdData;
          DatagramPacket result_pack = null;

        try {

            //發出UDP指令 取得自己的Full Cone PUBLIC IP & PORT
            InetAddress address = InetAddress.getByName(server_ip);
            // A non-numeric server_port throws here and is caught below, so the method returns "".
            DatagramPacket outputPacket = new DatagramPacket(pipcmd.getBytes(), pipcmd.getBytes().length, address,Integer.valueOf(server_port));

            //設定接收資料buffer
            DatagramPacket inputPacket = new DatagramPacket(outputBuffer, outputBuffer.length);


            //設定timeout 時間
            ds.setSoTimeout(TIMEOUT);

            boolean get_result = false;
            int limit = 0;

            // 取得PUBLIC IP & PORT
            while(!get_result){

                // With limit starting at 0, the loop makes exactly one send-and-receive attempt.
                if(limit >= 1) break;
                ds.send(outputPacket);
                //接收 VCP 資料
                try{
                    // Blocks for up to TIMEOUT; a timeout is swallowed and leaves get_result
                    // false.
                    ds.receive(inputPacket);
                    result_pack = inputPacket;
                    Log.i("TAG","003 process_p2p0 receive IP:"+result_pack.getAddress().getHostAddress()+","+String.valueOf(result_pack.getPort()));
                    get_result = true;
                }catch(Exception e){
                }
                limit++;
            }
            // 若超過次數則不回傳資料
            if(get_result){
                // Only getLength() bytes are decoded, because the 1024-byte buffer may be only
                // partly filled.
                cmdstr1= new String(result_pack.getData(), 0 ,result_pack.getLength());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmdstr1;
    }


}
