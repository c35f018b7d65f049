/*
 * Thread that posts the whole device list as JSON in a "devices" form field to URL plus
 * "?method=pushData". It tries up to three times, 300 ms apart, while the reply is empty. A
 * non-empty reply is only parsed and logged.
 */
package com.gartalix.euroeye.util;

import android.util.Log;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class uploadDeviceListDataThread extends Thread{

	String MAC = "";
	/**
	 * Held by reference and read on this thread while run executes.
	 */
	ArrayList<HashMap<String, String>> deviceList = null;
	String URL  = "";
	
	public uploadDeviceListDataThread(String MAC , ArrayList<HashMap<String, String>> deviceList  ,String URL){
		this.MAC = MAC;
		this.deviceList = deviceList;
		this.URL = URL;
	}	
	@Override
	public void run() {

	    // The payload is {"ACTION":"005","MAC":...,"APP_TYPE":"B","DEVICES":[...]}, with one entry
	    // per map in deviceList.
	    JSONObject cmdObject = new JSONObject();
	    JSONArray devicesObject = new JSONArray();

	    try {   
					
		    // 設定要上傳至SERVER 的 JSON 資訊		    
	        
	        cmdObject.put("ACTION", "005");
	        cmdObject.put("MAC", MAC);
	        cmdObject.put("APP_TYPE", "B");
	        
			HashMap<String, String> item;
			for(int i=0;i<deviceList.size();i++){
				item = deviceList.get(i);
				
	        	JSONObject device_objjj = new JSONObject();
	        	
	            device_objjj.put("DEVICE_NAME", item.get("DEVICE_NAME"));
	            device_objjj.put("DEVICE_ADDRESS", item.get("DEVICE_ADDRESS"));
	            device_objjj.put("STREAM_PORT", item.get("STREAM_PORT"));
	            device_objjj.put("DEVICE_TYPE", item.get("DEVICE_TYPE"));
	            device_objjj.put("COM_PORT", item.get("COM_PORT"));
	            device_objjj.put("ACCOUNT", item.get("ACCOUNT"));
	            device_objjj.put("PASSWORD", item.get("PASSWORD"));
	            device_objjj.put("CHANNEL", item.get("CHANNEL"));
	            device_objjj.put("ENABLE", item.get("ENABLE"));
	            device_objjj.put("DXENABLE", item.get("ENABLE"));
	            device_objjj.put("MAC_ADDRESS", item.get("MAC_ADDRESS"));
	            device_objjj.put("NVRCONNECTTYPE", item.get("NVRCONNECTTYPE"));
	            
	            devicesObject.put(device_objjj);
			}
			
			cmdObject.put("DEVICES", devicesObject);
			
			
			
			// Example: three empty replies in a row cost three sleeps of 300 ms, and the loop ends
			// with nothing but "response null" logs.
			for(int i=0;i<3;i++){
				
				String data =  sendDeviceDatatoServer(URL+"?method=pushData",cmdObject.toString());
			
				if(data == null || data.equals("")){
					
					Log.d("TAG", "Server response null!");
					Thread.sleep(300);
					continue;
				}
				
				// A reply that is not a JSON object throws here and ends the loop through the
				// catch below, without a retry.
				JSONObject resData = new JSONObject(data);
				
				Log.d("TAG", "Server response:" + resData.toString());
										
				break;
			}
				
		} catch (Exception e) {
		    Log.e("TAG", e.getMessage());
		}
		
	      
	      
		
	}

	/**
	 * Sends a UTF-8 form-encoded POST and returns the URL-decoded body when the status is 200. It
	 * returns "" for any other status or on an exception. Each call uses a fresh client, which is
	 * shut down in finally.
	 */
	private String sendDeviceDatatoServer(String urlPath ,String deviceData){
		
		
		String result = "";
		// 在下面定義HttpPost對象,並把要處理的對象url傳傳來

		HttpPost httpRequest = new HttpPost(urlPath);
		// Post運作傳送變數用NameValuePair陣列儲存

		List params = new ArrayList();

		//必須保持參數名稱與Server 端的名稱相同
		params.add(new BasicNameValuePair("devices", deviceData));
		DefaultHttpClient httpClient = new DefaultHttpClient();
	
		try {

		// 封裝變數

		   httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

		   // 下面為執行動作

		   HttpResponse httpResponse = httpClient.execute(httpRequest);


		   // 假如執行後回應成功

		   if (httpResponse.getStatusLine().getStatusCode() == 200) {


			   // 將回應的字串指定給result字串
			   result = EntityUtils.toString(httpResponse.getEntity());
			   // If decoding fails on a malformed escape, result keeps the raw body, and that raw
			   // body is returned.
			   if(!result.equals("")){
				   result = URLDecoder.decode(result,"UTF-8");
			   }

		   }

		} catch (Exception e) {
			// Logs the exception; result stays as it was when the exception struck.
			Log.e("TAG", e.toString());
		} finally {
			// closes this attempt's connections, read to the end or not
			httpClient.getConnectionManager().shutdown();
		}
		return result;				
	}		
}
