/*
 * Queries a network camera over raw HTTP for its recordings in a time window and posts them to a
 * Handler, grouped by a key from Util.dateAddDate2. run first asks the camera for its timezone
 * through getTimeZone. getRecordList then sends a recordlist request with the start and end
 * shifted by that timezone, reads the JSON reply and fills aryPlayBackDataList. Both requests
 * reuse the clientSocketQuery field, one connection after the other. The map is posted as what=9,
 * or what=20 once stopSearch was called.
 */
package com.gartalix.euroeye.util;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetIPCamRecordListThread extends Thread{
	private Socket clientSocketQuery = null;
	
	private String playBack_StartTime;
	private String playBack_EndTime ="";
	private String playBack_IPAddress="";
	private String Stream_Port ="";
	private String Account ="";
	private String Password ="";
	private Handler handler=null;
	/**
	 * Maps each key returned as the second element of Util.dateAddDate2 to an ArrayList of record
	 * maps holding START_UTC, END_UTC, START, END, ID, TYPE and TIMEZONE.
	 */
	private HashMap<String,Object> aryPlayBackDataList=new HashMap<String, Object>();
	/**
	 * Empty until run reads a timezone reply containing "OK"; it stays empty if that query fails
	 * or answers otherwise.
	 */
	private String timezone="";
	/**
	 * Set by stopSearch from another thread; checked while waiting, reading and parsing, so a stop
	 * ends the query early and makes run send what=20.
	 */
	private boolean isStop =false;
	private String channel="0";

	
	public GetIPCamRecordListThread(String s_PlayBackIP,String s_Stream_Port,String s_Account,String s_Password,String s_StartTime,String s_EndTime,Handler hand,String mCH)
	{
		this.playBack_StartTime=s_StartTime;
		this.playBack_EndTime=s_EndTime;
		Log.i("TAG", "playBack_StartTime :" + playBack_StartTime);
		Log.i("TAG", "playBack_EndTime :" + playBack_EndTime);
		this.playBack_IPAddress=s_PlayBackIP;
		this.Stream_Port=s_Stream_Port;
		this.Account=s_Account;
		this.Password=s_Password;
		this.handler=hand;
		this.channel=mCH;

	}
	public void run()
	{
		
		
		String rtnValue=getTimeZone();
		// getTimeZone returns "0" when nothing was read, which holds no "OK" and leaves timezone
		// empty. The text between the first and second '=' becomes the timezone, e.g. a reply
		// "OK...=5" gives "5".
		if (rtnValue!= null)
		{
			if (rtnValue.indexOf("OK")>=0)
			{
				rtnValue=rtnValue.split("=")[1];
				timezone=rtnValue;
				Log.i("TAG", "rtnValue 101:" + timezone);
			}			
		}
		getRecordList();
		if (!isStop)
		{
			Message msg =new Message();
			msg.what=9;
			msg.obj=aryPlayBackDataList;
			this.handler.sendMessage(msg);
		}
		else
		{
			Message msg =new Message();
			msg.what=20;
			this.handler.sendMessage(msg);
		}
		
	}
	
	private void getRecordList()
	{
		int read = 0;
		OutputStream toServer = null;
		byte[] b = new byte[150*1024];
		InputStream fromserver = null;
		try
		{
			clientSocketQuery = new Socket();
			clientSocketQuery.connect(
					new InetSocketAddress(playBack_IPAddress, Integer.valueOf(Stream_Port)),
					3000);
			// A camera may keep the connection open after the list, so a read waits 3 s at most.
			clientSocketQuery.setSoTimeout(3000);
			fromserver=clientSocketQuery.getInputStream();
	
			toServer = clientSocketQuery.getOutputStream();
			String base64coded = Account+":"+Password;
			String loginString = new String( Base64.encode(base64coded.getBytes(), Base64.NO_WRAP) );
			// Both times pass through Util.dateMinUTCDate with the camera timezone; maxcount is
			// fixed at 9999, and the whole 500-byte zero-padded buffer is written.
			toServer.write(
					InitRequest(playBack_IPAddress,
							loginString,
							Util.dateMinUTCDate(playBack_StartTime,timezone),
							Util.dateMinUTCDate(playBack_EndTime, timezone),
							"9999",
							channel)
			);
			// The first line read is the HTTP status line and the second the next header line; the
			// body is then read raw, without parsing headers such as Content-Length.
			read =SocketRecvLine(fromserver,b, b.length);
			if(read>0)
			{
				read =SocketRecvLine(fromserver,b, b.length);
				if(read>0)
				{
					// After a 500 ms pause, available() is sampled every 200 ms until it stops
					// growing, a stop is requested or 50 samples are taken; e.g. samples of 4000,
					// 9000 and 9000 bytes end the wait with availByte_1 = 9000.
					Thread.sleep(500);
					int availByte =fromserver.available();
					int availByte_0 =0;
					int availByte_1;
					int loopCount =0;
					// wait while the amount of buffered data keeps growing
					while (true)
					{
						if (availByte_0 >= availByte || isStop || loopCount >= 50)
						{
							availByte_1 =availByte;
							break;
						}
						Thread.sleep(200);
						availByte_1 =fromserver.available();
						if (availByte_1 == -1)
						{
							break;
						}
						loopCount++;
						availByte_0=availByte;
						availByte=availByte_1;
					}
					// The buffer only grows: if the last sample exceeds its 150 KB, it is replaced
					// by one 10 KB larger than that sample.
					if (b.length < availByte_1)
					{
						availByte_1+=10240;
						b = new byte[availByte_1];
					}
					int ir =0;
					// loopCount carries on from the polling loop, so sampling and reading together
					// make at most 50 passes. Reading stops on the 3 s socket timeout, end of
					// stream, a stop, or a full buffer, since a read with no room left returns 0
					// and fails the read>0 test.
					for (;loopCount<50;loopCount++)
					{
						if (read >0 && !isStop )
						{							
							try {
								read =fromserver.read(b,ir,b.length -ir);
							} catch (SocketTimeoutException e) {
								break;
							}
							if (read<0)
							{
								break;
							}
							else
							{							
								ir+=read;
								Thread.sleep(200);
							}
						}
						else
						{
							break;
						}
					}
					byte[] dataBuf = new byte[ir];
					System.arraycopy(b, 0, dataBuf, 0, ir);					
					// The bytes are decoded with the platform charset and blanks are removed by
					// Util.replaceBlank. The text must be a JSON object holding a "recordlist"
					// array, else the JSONException is logged by the catch and the map stays
					// empty.
					if (ir>0)
					{
						String data =new String(dataBuf);				
						data = Util.replaceBlank(data);
						JSONObject mData=null;
						mData=new JSONObject(data);
						JSONArray recorelist = mData.getJSONArray("recordlist");
						for (int j=0;j<recorelist.length();j++)
						{
							if (!isStop)
							{
								JSONObject  jsonobj=recorelist.getJSONObject(j);
								ArrayList<HashMap<String,String>> aryRecorList=new ArrayList<HashMap<String,String>>();
								HashMap<String,String> recordMap =new HashMap<String,String>();
								
								String  s_Time = (String) jsonobj.get("start");//2019-08-15T02:54:20Z
								String  e_Time = (String) jsonobj.get("end");

								
								String[] data2 = Util.dateAddDate2(s_Time,this.timezone);
								String netEndTime = Util.dateAddDate(e_Time,this.timezone);
								
								// UTC times keep the camera's form, with T replaced by + and Z
								// dropped, e.g. 2019-08-15T02:54:20Z becomes 2019-08-15+02:54:20.
								recordMap.put("START_UTC", s_Time.replaceAll("T", "+").replaceAll("Z", ""));
								recordMap.put("END_UTC", e_Time.replaceAll("T", "+").replaceAll("Z", ""));								
								recordMap.put("START", data2[0]);
								recordMap.put("END", netEndTime);	
								recordMap.put("ID", (String)jsonobj.get("id"));
																
								// map the camera's record type code to a display type
								if (((String)jsonobj.get("type")).equals("0"))
								{
									// Code 1 becomes M, codes 2 and 4 both become A, and 0 or any
									// unknown code stays 0.
									recordMap.put("TYPE", "0");
								}
								else if(((String)jsonobj.get("type")).equals("1"))
								{
									recordMap.put("TYPE", "M");
								}
								else if(((String)jsonobj.get("type")).equals("2"))
								{
									recordMap.put("TYPE", "A");
								}
								else if(((String)jsonobj.get("type")).equals("4"))
								{
									recordMap.put("TYPE", "A");
								}
								else
								{
									recordMap.put("TYPE", "0");
								}
								recordMap.put("TIMEZONE", this.timezone);
								// The first record for a key creates its list; later ones append
								// to the stored list, which keeps the reply order within each key.
								if (aryPlayBackDataList.get(data2[1])==null)
								{
									aryRecorList.add(recordMap);
									aryPlayBackDataList.put(data2[1], aryRecorList);
								}
								else
								{
									ArrayList<HashMap<String, String>> aryRecorList_1=(ArrayList<HashMap<String,String>>) aryPlayBackDataList.get(data2[1]);
									aryRecorList_1.add(recordMap);
								}
								
								
							}
						}
					}
					
				}
			}
			// On success the streams and socket are closed here, and the finally block then closes
			// whatever is still non-null.
			fromserver.close();
			fromserver = null;
			toServer.close();
			clientSocketQuery.close();
			clientSocketQuery = null;
		}
		catch (Exception localException)
		{
			Log.d("TAG", String.valueOf(localException.getMessage()));

		}
		finally
		{
			try
			{
				if (fromserver != null)
				{
					fromserver.close();
				}
				if (toServer != null)
				{
					toServer.close();
				}
				if (clientSocketQuery != null)
				{
					clientSocketQuery.close();
				}
			}
			catch (Exception localException2)
			{
			}
		}
		try
		{
			if (clientSocketQuery != null){
				clientSocketQuery.close();
			}
			
		}
		catch (Exception localException2)
		{

		}
	}
	/**
	 * Sends a vb.htm timezone request and returns the body read by one read call after a 500 ms
	 * pause, with blanks removed. It returns "0" when the status or second line cannot be read, or
	 * when an exception occurs before the body is read.
	 */
	private String getTimeZone()
	{
		int read = 0;
		OutputStream toServer = null;
		byte[] b = new byte[8*1024];
		
		InputStream fromserver = null;
		String strRecv = "0";
		try
		{
			clientSocketQuery = new Socket();
			clientSocketQuery.connect(
					new InetSocketAddress(playBack_IPAddress, Integer.valueOf(Stream_Port)),
					3000);
			fromserver=clientSocketQuery.getInputStream();

			toServer = clientSocketQuery.getOutputStream();
			String base64coded = Account+":"+Password;
			String loginString = new String( Base64.encode(base64coded.getBytes(), Base64.NO_WRAP) );
			toServer.write(	InitTimeZoneRequest(playBack_IPAddress,loginString));
	
			if (SocketRecvLine(fromserver,b, b.length)>0)//HTTP/1.1 200 Ok
			{
				if (SocketRecvLine(fromserver,b, b.length)>0)
				{
					Thread.sleep(500);
					// Only the bytes that have arrived by this single read are returned, so a
					// reply split across packets may be cut short.
					read =fromserver.read(b,0,b.length);
					byte[] dataBuf2 =new byte[read];
					System.arraycopy(b, 0, dataBuf2, 0, read);
					if (read>0)
					{
						String data =new String(dataBuf2);
						strRecv=Util.replaceBlank(data);
						Log.i("TAG", "data23:" + strRecv);							
					}
				}
			}
			fromserver.close();

			toServer.close();
			clientSocketQuery.close();
			clientSocketQuery = null;
			
		}
		catch (Exception localException)
		{
			Log.d("TAG", String.valueOf(localException.getMessage()));
		}
		finally
		{
			try
			{
				if (fromserver != null)
				{
					fromserver.close();
				}
				if (toServer != null)
				{
					toServer.close();
				}
				if (clientSocketQuery != null)
				{
					clientSocketQuery.close();
				}
			}
			catch (Exception localException2)
			{
			}
		}
		try
		{
			if (clientSocketQuery != null){
				clientSocketQuery.close();
			}
			
		}
		catch (Exception localException2)
		{

		}

		return strRecv;

	}
	/**
	 * Reads one line byte by byte into b after zeroing it: each CR is overwritten by the next
	 * byte, the LF is replaced by 0, and the count of kept bytes is returned. For "HTTP/1.1 200
	 * OK\r\n" it returns 15. It returns -1 on end of stream or an error, and length if no LF
	 * arrives within length bytes.
	 */
	private int SocketRecvLine(InputStream ss_player,byte[] b, int length)
	{
		int iread = 0;
		for (int j = 0; j < length; j++) {
			b[j] = 0;
		}
		int i = 0;
		while (i < length)
		{
			try
			{
				iread = ss_player.read(b, i, 1);
				if (iread <= 0) {
					return -1;
				}
				//0x0a=LF,0x0d=CR
				if (b[i] == 0x0a)
				{
					b[i] = 0;
					return i;
				}
				// a CR is overwritten by the next byte
				if (b[i] !=0x0d)  i++;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return -1;
			}
		}
		return i;
	}
	/**
	 * Builds the recordlist GET with Basic authorization from the already encoded account:password
	 * and copies it into a zero-filled 500-byte array; the text must fit in 500 bytes, else
	 * arraycopy throws IndexOutOfBoundsException.
	 */
	private byte[] InitRequest(String ip, String account,String startTime,String endTime,String maxCount,String mCH ) {
		byte[] src = ("GET /recordlist.cgi?starttime="+ startTime + "&endtime="+ endTime+ "&channel="+mCH+"&maxcount=" + maxCount +" HTTP/1.1\r\nAccept: image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, */*\r\nUser-Agent: CameraViewer for Android\r\nAuthorization: Basic "+ account + "\r\nHost: " + ip +"\r\nConnection: Keep-Alive\r\n\r\n").getBytes();
		byte[] dst = new byte[500];
		for (int i0=0;i0<500;i0++)
			dst[i0]=0;
		System.arraycopy(src, 0, dst, 0, src.length);
		return dst;
	}
	/**
	 * Same framing as InitRequest, but for the timezone query, which carries no times or channel.
	 */
	private byte[] InitTimeZoneRequest(String ip, String account) {
		byte[] src = ("GET /vb.htm?timezone HTTP/1.1\r\nAccept: image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, */*\r\nUser-Agent: CameraViewer for Android\r\nAuthorization: Basic "+ account + "\r\nHost: " + ip +"\r\nConnection: Keep-Alive\r\n\r\n").getBytes();
		byte[] dst = new byte[500];
		for (int i0=0;i0<500;i0++)
			dst[i0]=0;
		System.arraycopy(src, 0, dst, 0, src.length);
		return dst;
	}
	/**
	 * Only sets the flag: getRecordList notices it at its next check, a blocking read still waits
	 * for its timeout, and getTimeZone does not check it.
	 */
	public void stopSearch() {
		isStop =true;
	}

}
