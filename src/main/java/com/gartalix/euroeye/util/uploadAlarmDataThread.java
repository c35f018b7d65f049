/*
 * Background thread that runs at most once per 10 seconds, measured from a timestamp stored in
 * SettingsInfo. It collects alarm records not yet uploaded and posts them as JSON to URL. It then
 * writes the server's per-record flags back into the alarm_data table and raises a notification
 * for each alarm the server returns. The timestamp is rewritten after every attempt that passes
 * the time check, even if the upload failed.
 */
package com.gartalix.euroeye.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class uploadAlarmDataThread extends Thread{

	String MAC = "";
	String URL  = "";
	Context context = null;
	
	
	public uploadAlarmDataThread(String MAC  ,String URL,Context context){
		this.MAC = MAC;
		this.URL = URL;
		this.context = context;
	}	
	@Override
	public void run() {

	try {
	    JSONObject cmdObject = new JSONObject();
	    JSONArray devicesObject = new JSONArray();

	    SettingsInfo  settingsInfo =  new SettingsInfo("");
	    String lastConnTime = "";
	    try{
	    	// A missing, empty or unreadable stored time becomes "0", so the first run always
	    	// passes the 10-second check.
	    	lastConnTime = settingsInfo.getFCMConnServerTime();
	    	if(lastConnTime == null) lastConnTime = "0";
	    	else if(lastConnTime.equals("")) lastConnTime = "0";
	    }catch(Exception e){
	    	lastConnTime = "0";
	    }
	    Log.i("TAG","uploadAlarmDataThread lastConnTime:"+lastConnTime);
	    long toTime = 10 * 1000; // 10秒
	    long lastTime = Long.valueOf(lastConnTime);
	    // Example: last run 1,000,000 ms and now 1,012,000 ms gives 12,000 > 10,000, so the upload
	    // proceeds; at 1,008,000 ms the thread ends without touching the timestamp.
	    long currTimeL = new Date().getTime();// 現在時間
	    //若還沒超過十秒則中斷此執行緒
	    if((currTimeL - lastTime) > toTime){

	    Log.d("TAG", "<<uploadAlarmDataThread Start>>");
	    DBService service =null;
	    	try {   

			    // 設定要上傳至SERVER 的 JSON 資訊		    
		        ArrayList<HashMap<String, String>> mItemList = Util.queryAlarmDataNotUpload(context);
		        	
		        // The payload has the shape {"ACTION":"006","MAC":...,"DEVICES":[...]}, with one
		        // entry per unsent record. A key missing from a record's map is put as null, which
		        // org.json drops from that entry.
		        cmdObject.put("ACTION", "006");
		        cmdObject.put("MAC", MAC);
		        
				HashMap<String, String> item;
				for(int i=0;i<mItemList.size();i++){
					item = mItemList.get(i);
					
		        	JSONObject device_objjj = new JSONObject();
		        	
		            device_objjj.put("DEVICE_ADDRESS", item.get("DEVICE_ADDRESS"));
		            device_objjj.put("STREAM_PORT", item.get("STREAM_PORT"));
		            device_objjj.put("CHANNEL", item.get("CHANNEL"));
		            device_objjj.put("EVENT_TIME", item.get("EVENT_TIME"));
		            
		            devicesObject.put(device_objjj);
				}
				
				cmdObject.put("DEVICES", devicesObject);
				
				webConnect wc = new webConnect();
				
				
				// In this line the JSON text is appended to the form string without encoding.
				String postData = "method=pushData&devices=" + cmdObject.toString();
				
				String jsonData =  wc.doPost(URL, postData, null, null, "UTF-8");
				Log.i("TAG","uploadAlarmDataThread ResData length:"+(jsonData == null ? 0 : jsonData.length()));
		
				// An empty reply skips the database update and the notifications, but the
				// timestamp is still advanced below.
				if(jsonData == null || jsonData.equals("")){
					Log.d("TAG", "uploadAlarmDataThread Server 回傳的資料為空值!!");
				} else {
				
				// The reply must be an array of two arrays: per-record results first, then alarms
				// to notify. Any other shape throws a JSONException, which is caught and logged
				// below.
				JSONArray  data = new JSONArray(jsonData);
				JSONArray  resultData = data.getJSONArray(0);
				JSONArray  alarmData = data.getJSONArray(1);
				
				
			    service = new DBService(context);
				for(int i=0;i<resultData.length();i++){

					JSONObject obj = resultData.getJSONObject(i);
					
					String event_time = obj.getString("EVENT_TIME");
					String channel = obj.getString("CHANNEL");
					String device_address = obj.getString("DEVICE_ADDRESS");
					String stream_port = obj.getString("STREAM_PORT");
					String server_update_flag = obj.getString("SERVER_UPDATE_FLAG");
					
			  	 	// Rows are matched on ip_address (the server's DEVICE_ADDRESS), event_time,
			  	 	// channel and stream_port, and marked with the server's SERVER_UPDATE_FLAG.
			  	 	String sql_update = " update alarm_data                   "
						      		   +" set is_send_to_server = ?      "
						      		   +" where ip_address = ?               "
						      		   +" and event_time = ?               "
						      		   +" and channel = ?                  "
						      		   +" and stream_port = ?          ";
			  	 	
			  	 	service.executeUpdate(sql_update, new Object[]{server_update_flag,device_address,event_time,channel,stream_port});
				}
				
				// Setting service to null after closing keeps the finally block from closing it a
				// second time.
				service.close();
				service = null;
				
				for(int j=0;j<alarmData.length();j++){
					JSONObject obj = alarmData.getJSONObject(j);	
					
					
					String EVENT = obj.getString("EVENT");	
					String REASON = obj.getString("REASON");	
					String CHANNEL = obj.getString("CHANNEL");	
					String DEVICE_TYPE = obj.getString("DEVICE_TYPE");	
					String EVENT_TIME = obj.getString("EVENT_TIME");	
					String ADDRESS = obj.getString("ADDRESS");	
					String STREAMPORT = obj.getString("STREAMPORT");	
					String ACCOUNT = obj.getString("ACCOUNT");	
					String PASSWORD = obj.getString("PASSWORD");	
					String DEVICE_ID = obj.getString("DEVICE_ID");	
					
					
					// One notification per returned alarm; the last two arguments are always empty
					// strings here.
					Util.generateNotification(context, EVENT, REASON, CHANNEL, EVENT_TIME, ADDRESS, DEVICE_TYPE, STREAMPORT, ACCOUNT, PASSWORD, DEVICE_ID,"","");	

					
				}
				}
											
			} catch (Exception e) {
			    Log.e("TAG", "uploadAlarmDataThread:" + e.getMessage());
			} finally{
				// Closes the database only if an exception struck between opening it and the
				// normal close.
				if(service != null){
			    	service.close();
			    }
			}		
	      
	    // Stamped after the attempt, so the next upload waits at least another 10 seconds.
	    settingsInfo.setFCMConnServerTime(String.valueOf(new Date().getTime()));

	    Log.d("TAG", "<<uploadAlarmDataThread End>>");
	    }
	    
	    }
	    catch (Throwable t) {
		    throw t;
		}
	}
}
