/*
 * Lists the devices saved in the app's files directory and sends a tapped device either to the
 * control screen or back to the calling screen as a result. onCreate reads the launch extras: BACK
 * sets picker mode, and push fields go to setFCM, which may raise a notification and close this
 * screen. onResume rebuilds aList from the saved device files through SettingsInfo and refreshes
 * the adapter that shares that list. Permission request 101 and onStart both start a version check
 * whose reply reaches Msg01Handler and can show a blocking dialog. Static fields in Util record
 * which screen is in front and are shared with other launches.
 */
package com.gartalix.euroeye;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.gartalix.euroeye.util.FCMTask;
import com.gartalix.euroeye.util.SettingsInfo;
import com.gartalix.euroeye.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class DeviceListActivity extends Activity {
	
	private ImageButton ibAdd = null;
	private ImageButton ibBack = null;
	private ImageButton ibDownload = null;
	private ListView lvDeviceList;
	
	/**
	 * adapter wraps the same list object as aList, so clearing and refilling aList in
	 * initDeviceListData changes what the adapter shows; notifyDataSetChanged must follow each
	 * refill.
	 */
	ListAdapter adapter = null;
	List<HashMap<String, String>> aList = null;
	

	/**
	 * Static reference that onCreate sets to the newest instance of this screen.
	 */
	public static Activity mainActivity = null;
	private int selectItem = -1;
	/**
	 * Picker mode: true when the launch extra BACK is "Y", or when setFCM restores it from
	 * Util.IsShowBackForALIST. It shows the back button and makes a row tap finish this screen
	 * instead of opening the control screen.
	 */
	public boolean isShowBack = false;
	Bundle bundle;
	/**
	 * "Y" once a push payload is accepted, otherwise "N". In picker mode it decides whether a tap
	 * updates the running control screen directly or returns the device as a result.
	 */
	String isPush = "";
    SettingsInfo settingsInfo;
    private String currFileName;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		try {
			bundle = this.getIntent().getExtras();
			if (bundle != null) {
				
				// A missing ISPUSH extra defaults to "N"; setFCM may overwrite this value
				// afterwards.
				isPush = (String) bundle.getSerializable("ISPUSH");//收到推播

				if (isPush == null)
					isPush = "N";

				// Logging is turned off unless BACK is exactly "Y"; it is also turned off when
				// there are no extras at all.
				String val = bundle.getString("BACK");
				if (val != null && val.equals("Y"))
					isShowBack = true;
				else
					Util.isShowLog = false;
			} else {
				Util.isShowLog = false;
			}
		} catch (Exception e) {
		}
		ibAdd = findViewById(R.id.ibAdd);
		ibBack = findViewById(R.id.ibBack);
		ibDownload = findViewById(R.id.ibDownload);
		lvDeviceList = findViewById(R.id.lvDeviceList);

		mainActivity = this;


		// setFCM runs before initUI because it can set isShowBack, and initUI reads that flag to
		// decide whether the back button is visible. With no extras the bundle is null, the first
		// access inside setFCM throws, and its catch sets isPush to "N".
		setFCM(bundle);
		initUI();
		initListener();
		// Answered in onRequestPermissionsResult (request 101), which registers the push token.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 101);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible; the result arrives as a Message with what ==
		// 1 on Msg01Handler.
		Util.versionCheckToServer(this, Msg01Handler);
	}

	@Override
	protected void onStop() 
	{
        super.onStop();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Stores picker mode so that a later setFCM call in a new instance can restore the back
		// button.
		Util.IsShowBackForALIST = isShowBack;
		// Cleared so that setFCM in a later launch sees no screen in front and shows the
		// notification itself.
		Util.CurrentActivity = null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Marks this screen as the front list screen; setFCM checks this type and the isShowBack
		// flag of the instance.
		Util.CurrentActivityType = Util.ACTIVITY_TYPE_LIST;
		Util.CurrentActivity = this;
		lvDeviceList.setAdapter(adapter);
		// The list is read again from disk on every resume, so devices added or edited in
		// DeviceAddActivity appear when the user returns here.
		initDeviceListData(aList);
		adapter.notifyDataSetChanged();
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 101)
		{
			try
			{
				// All three requested permissions must be granted. If any is refused, the screen
				// finishes and no push token is registered.
				if (grantResults.length > 0	&& 
					grantResults[0] == PackageManager.PERMISSION_GRANTED &&
					grantResults[1] == PackageManager.PERMISSION_GRANTED &&
					grantResults[2] == PackageManager.PERMISSION_GRANTED
				)
				{
					// The device ID must be fetched before FCMTask starts, because the task needs
					// it.
					Util.getDeviceID(this);// 做FCM前，必要的資訊。
					FCMTask task = new FCMTask(this);
					task.start();
					Util.versionCheckToServer(this, Msg01Handler);
				}
				else
				{
					finish();
				}
			}
			catch (Exception e)
			{
				
			}
		}
	}

	public void initUI()
	{

		if (isShowBack)
			ibBack.setVisibility(View.VISIBLE);
		else
			ibBack.setVisibility(View.INVISIBLE);

		ibDownload.setVisibility(View.INVISIBLE);
		
		lvDeviceList.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
		lvDeviceList.setDividerHeight(2);
		// Both aList and adapter must exist before onResume, which sets the adapter on the list
		// and fills aList.
		aList = new ArrayList<HashMap<String, String>>();
		adapter = new ListAdapter(this, aList);
		
	}

	public void initListener() {

		ibAdd.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(DeviceListActivity.this, DeviceAddActivity.class);
				DeviceListActivity.this.startActivity(intent);
			}
		});
		
		ibBack.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				finish();	
			}
		});
	}
	
	/**
	 * For List
	 *
	 */
	public class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		int vWidth,vHeight;
		List<HashMap<String, String>> mItemList;
	 
	 
		/**
		 * Captures the screen width and height in pixels; the width is later used to size each
		 * row's name text.
		 */
		public ListAdapter(Context context,List<HashMap<String, String>> ItemList) {
			/***** Layout inflater to call external xml layout () *****/
			mInflater = (LayoutInflater) context.getSystemService(Context.
					LAYOUT_INFLATER_SERVICE);
			this.mItemList = ItemList;
			
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		    
		    vWidth = outMetrics.widthPixels;
		    vHeight = outMetrics.heightPixels;
		}
	 	 
		@Override
		public int getCount() {
			return mItemList.size();
		}
	 
		@Override
		public Object getItem(int position) {
			// Returns the position rather than the map; click handlers read the data straight from
			// aList.
			return position;
		}
	 
		@Override
		public long getItemId(int position) {
			return position;
		}
	 
		@Override
		public View getView(final int m_position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// ViewHolder is stored as the tag so reused rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.device_list_file_child, null);
				holder.hScrollView = convertView.findViewById(R.id.hScrollView);
				holder.sFileName = convertView.findViewById(R.id.tv_filename);
				holder.btn_edit = convertView.findViewById(R.id.btn_edit);
				convertView.setTag(holder);
				holder.sFileName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				holder.sFileName.setWidth(vWidth);
				holder.sFileName.setFocusable(false);
				holder.sFileName.setFocusableInTouchMode(false);
	
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	 
			String device_name = mItemList.get(m_position).get("device_name");

			holder.sFileName.setText(device_name);
			// The listener is attached again on every getView call, because a recycled row now
			// stands for a different m_position.
			holder.sFileName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0)
				{
					// ListView children hold only the visible rows, so the child index is the
					// position minus the first visible position. For example, position 7 with
					// first visible position 5 gives child 2, which is the row to highlight.
					int firstPos = lvDeviceList.getFirstVisiblePosition();
					View v = lvDeviceList.getChildAt(m_position - firstPos);
					ViewHolder holder = (ViewHolder) v.getTag();
					
					holder.hScrollView.setBackgroundResource(R.color.list_click_color);

					String device_name = aList.get(m_position).get("device_name");
					String device_type = aList.get(m_position).get("device_Type");
					String device_address = aList.get(m_position).get("device_address");
					String stream_port = aList.get(m_position).get("stream_port");
					String device_acc = aList.get(m_position).get("device_ACC");
					String device_pwd = aList.get(m_position).get("device_PWD");
					String device_CH = aList.get(m_position).get("device_CH");
					
					// Picker mode ends this screen after a tap. A push-driven pick updates the
					// running control screen, and any other pick returns the device data as an
					// RESULT_OK result.
					if (isShowBack)
					{
						if(isPush.equals("Y"))
						{
							// The running control screen receives only name, type, address, port,
							// account and password; if it is not running, nothing is passed and
							// the screen still finishes.
							if (Util.CheckActivityExist(DeviceListActivity.this, "com.gartalix.euroeye", DeviceControlActivity.class.getName())) {
								try {
									((DeviceControlActivity) DeviceControlActivity.controlActivity).setDeviceData(device_name, device_type, device_address, stream_port, device_acc, device_pwd);
								} catch (Exception e) {
								}
							}
						}
						else 
						{
					        Intent intent = new Intent();
					        intent.putExtra("Name",device_name);
							intent.putExtra("Type", device_type);
							intent.putExtra("IP", device_address);
							intent.putExtra("Port",stream_port);
							intent.putExtra("ACC", device_acc);
							intent.putExtra("PWD", device_pwd);
							intent.putExtra("allCH",device_CH );
					        setResult(RESULT_OK, intent);
						}
				        finish();
					}										
					else
					{
						// Name and Type travel in a Bundle while the other values are put directly
						// on the intent; putExtras merges them, so the receiver finds all of them
						// as plain extras. The list then finishes, so it does not stay under the
						// control screen.
						Intent intent = new Intent(DeviceListActivity.this, DeviceControlActivity.class);
						Bundle bundle = new Bundle();
	
						bundle.putString("Name", device_name);
						bundle.putString("Type", device_type);
						intent.putExtra("IP", device_address);
						intent.putExtra("Port", stream_port);
						intent.putExtra("ACC", device_acc);
						intent.putExtra("PWD", device_pwd);
						intent.putExtra("allCH", device_CH);
						intent.putExtras(bundle);
						DeviceListActivity.this.startActivity(intent);
						finish();
					}
						
				}
	
			});

			// Opens the add screen with only the device name, so it can load and edit the existing
			// entry.
			holder.btn_edit.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
	
					String device_name = aList.get(m_position).get("device_name");
					Intent intent = new Intent(DeviceListActivity.this, DeviceAddActivity.class);
					Bundle bundle = new Bundle();

					bundle.putString("Name", device_name);
					intent.putExtras(bundle);
					DeviceListActivity.this.startActivity(intent);

				}
	
			});
	 
			return convertView;
		}

	}

	public final class ViewHolder {
		public HorizontalScrollView hScrollView;
		public TextView sFileName;
		public Button btn_edit;
		
	}

	private void initDeviceListData(List<HashMap<String,String>> myList) {
		try {
			// Clears the list first so that repeated resumes do not duplicate entries. An
			// exception stops the scan and keeps whatever entries were already added.
			myList.clear();

			File wDir = getApplicationContext().getFilesDir();

			for (File file : wDir.listFiles()) {
				if (file.isFile()) {
					boolean isDevice = false;
					String fileName = file.getName();

					// Only files whose names contain both "Dev_" and "_IP" are treated as device
					// entries.
					if (fileName.contains("Dev_") && fileName.contains("_IP"))
						isDevice = true;

					if (isDevice) {
							// The device name is the text between index 4 and "_IP". For example,
							// "Dev_Cam1_IP" gives "Cam1", which is then used to load that device's
							// SettingsInfo.
							String Name = fileName.substring(4,
									fileName.indexOf("_IP"));
							settingsInfo = new SettingsInfo(Name);

							HashMap<String, String> map = new HashMap<String, String>();

							map.put("device_name", Name);
							String sIPorUID = "";
							// The address shown prefers the IP, falls back to the UID, and is ""
							// when both are null or empty.
							if (settingsInfo.getIP() != null
									&& !settingsInfo.getIP().equals(""))
								sIPorUID = settingsInfo.getIP();
							else if (settingsInfo.getUID() != null
									&& !settingsInfo.getUID().equals(""))
								sIPorUID = settingsInfo.getUID();

							map.put("device_address", sIPorUID);

							// When the port is null, the stream_port key is left out, so readers
							// get null for it.
							if (settingsInfo.getPort() != null)
								map.put("stream_port", settingsInfo.getPort());

							String dev_type = settingsInfo.getType();
							if (dev_type != null)
								map.put("device_Type", dev_type);
							else
								map.put("device_Type", "13");
							
							String sAccount = settingsInfo.getUserAccount();
							if (sAccount != null)
								map.put("device_ACC", sAccount);
							else
								map.put("device_ACC", "");
							String sPWD = settingsInfo.getUserPassword();
							if (sPWD != null)
								map.put("device_PWD", sPWD);
							else
								map.put("device_PWD", "");

							String sCH = settingsInfo.getSelectChannel();
							if (sCH != null)
								map.put("device_CH", sCH);
							else
								map.put("device_CH", "");


							myList.add(map);
					}
				}
			}
			
			// Makes sure the remembered current device is still in the list; otherwise the first
			// entry found becomes current. File.listFiles does not guarantee an order, so which
			// device that is can vary.
			boolean hasCurr = false;
			for (HashMap<String,String> Item : myList)
			{
				if (SettingsInfo.getCurrDeviceName() != null && Item.get("device_name").equals(SettingsInfo.getCurrDeviceName()))
				{
					hasCurr = true;
					break;
				}
			}

			if (!hasCurr && myList.size() > 0)
			{
				SettingsInfo.setCurrDeviceName(myList.get(0).get("device_name"));
			}
			
			Log.d("TAG", "");
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the push data from the launch bundle and passes it on to Util.generateNotification.
	 */
	private void setFCM(Bundle myBundle)
	{
		try 
		{
			String devicesType = "";
			String event = "";
			String reason = "";
			String channel = "";
			String time = "";
			String address = "";
			String stream_port = "";
			String account = "";
			String password = "";
			String Device_ID = "";
			String alarmAccount = "";
			String location = "";
			String data = "";

			// A non-empty collapse_key marks the extras as a push payload; without it the screen
			// is not treated as opened by a push.
			if (myBundle.getSerializable("collapse_key") != null)
				data = (String) myBundle.getSerializable("collapse_key");
			
			if (data == null || data.equals("")) {
				isPush = "N";
				return;
			}
			if (myBundle.getSerializable("EVENT") != null)
				event = (String) myBundle.getSerializable("EVENT");
			if (myBundle.getSerializable("REASON") != null)
				reason = (String) myBundle.getSerializable("REASON");
			if (myBundle.getSerializable("CHANNEL") != null)
				channel = (String) myBundle.getSerializable("CHANNEL");
			if (myBundle.getSerializable("TIME") != null)
				time = (String) myBundle.getSerializable("TIME");
			if (myBundle.getSerializable("ADDRESS") != null)
				address = (String) myBundle.getSerializable("ADDRESS");
			if (myBundle.getSerializable("DEVICE_TYPE") != null)
				devicesType = (String) myBundle.getSerializable("DEVICE_TYPE");
			if (myBundle.getSerializable("STREAMPORT") != null)
				stream_port = (String) myBundle.getSerializable("STREAMPORT");
			if (myBundle.getSerializable("ACCOUNT") != null)
				account = (String) myBundle.getSerializable("ACCOUNT");
			if (myBundle.getSerializable("PASSWORD") != null)
				password = (String) myBundle.getSerializable("PASSWORD");
			if (myBundle.getSerializable("DEVICE_ID") != null)
				Device_ID = (String) myBundle.getSerializable("DEVICE_ID");
			if (myBundle.getSerializable("ALARM_ACCOUNT") != null)
				alarmAccount = (String) myBundle.getSerializable("ALARM_ACCOUNT");
			if (myBundle.getSerializable("LOCATION") != null)
				location = (String) myBundle.getSerializable("LOCATION");

			// The device type and, for type 13, the channel must be numeric. A parse failure
			// throws, and the catch sets isPush to "N".
			int idevType = Integer.valueOf(devicesType);
			
			if (idevType == 13) {
				// Type 13 channels arrive zero-based and are shifted by one, so "0" becomes "1".
				channel = String.valueOf(Integer.valueOf(channel) + 1);
			}
			// Event, time and address are all required; returning here keeps the isPush value that
			// onCreate set.
			if(event.equals("") || time.equals("")|| address.equals("")) {
				return;
			}

			isPush = "Y";
			
			Log.i("FCM", "VacronViewerActivity Message data payload: "+"DEVICE_TYPE:"+ devicesType +
														    ",EVENT:" + event +
														  ",REASON:" + reason +
														 ",CHANNEL:" + channel +
															",TIME:" + time +
														 ",ADDRESS:" + address +
													",STREAMPORT:" + stream_port +
														 ",ACCOUNT:" + account +
														",PASSWORD:***" +
													",Device_ID:" + Device_ID);
			
			// Picks who shows the notification. If no screen is in front, or the front screen is a
			// list not in picker mode, this screen shows it; otherwise this screen finishes and
			// the front screen's context is used.
			if (Util.CurrentActivity == null || (Util.CurrentActivityType.equals(Util.ACTIVITY_TYPE_LIST) && 
												!((DeviceListActivity) Util.CurrentActivity).isShowBack)) {
				// A list that was in picker mode when destroyed gets picker mode back on a push
				// relaunch.
				if (Util.IsShowBackForALIST)
					isShowBack = true;
												
				Util.generateNotification(this, event, reason, channel, time, address, devicesType, stream_port, account, password, Device_ID, alarmAccount, location);
								
			} else if (Util.CurrentActivityType.equals(Util.ACTIVITY_TYPE_CONTROL)) {
				finish();
				Util.generateNotification(Util.CurrentActivity, event, reason, channel, time, address, devicesType, stream_port, account, password, Device_ID, alarmAccount, location);
				
			} else {
				finish();
				Util.generateNotification(Util.CurrentActivity, event, reason, channel, time, address, devicesType, stream_port, account, password, Device_ID, alarmAccount, location);
			}
			isPush = "Y";
			
		} catch (Exception e) {
			isPush = "N";
		}
	}

	private Handler Msg01Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 carries the version check result, in msg.obj.
			if (msg.what == 1) {
				
				String sCurrVersion = "";
				try {
					sCurrVersion = getPackageManager().getPackageInfo(DeviceListActivity.this.getPackageName(),0).versionName;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					Object[] myServerData = (Object[]) msg.obj;
					boolean isShowMsg = false;

					// A seven-element reply with "N" in element 0 always triggers the dialog.
					// Otherwise, when element 2 is "N", the server version stored in the file is
					// compared with the installed version, and versionCompare returning "N"
					// triggers it.
					if (myServerData != null && myServerData.length == 7) {
						if (!((String) myServerData[0]).equals("N")) {
							if (((String) myServerData[2]).equals("N") && sCurrVersion != null && !sCurrVersion.equals("")) {
								String sServerVersionNum = Util.ReadStringFromFile(Util.ServerVersionFileName, DeviceListActivity.this);
								if (sServerVersionNum != null && !sServerVersionNum.equals("") && Util.versionCompare(sCurrVersion, sServerVersionNum).equals("N")) {
									isShowMsg = true;
								}
							}
						} else {
							isShowMsg = true;
						}
					}
					else {
						// Replies of any other shape still compare the stored server version
						// against the installed version.
						String sServerVersionNum = Util.ReadStringFromFile(Util.ServerVersionFileName, DeviceListActivity.this);
						if (sServerVersionNum != null && !sServerVersionNum.equals("") && 
							sCurrVersion != null && !sCurrVersion.equals("") && Util.versionCompare(sCurrVersion, sServerVersionNum).equals("N")) {
							isShowMsg = true;
						}
					}

					if (isShowMsg) {
						// The dialog cannot be dismissed; confirming it closes this screen.
						new AlertDialog.Builder(DeviceListActivity.this)
								.setCancelable(false)
								.setTitle(getResources().getString(R.string.Alert_Title_Msg))
								.setMessage(getResources().getString(R.string.VersionCheckMsg))
								.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							
									public void onClick(DialogInterface dialog, int which) {
										DeviceListActivity.this.finish();
									}
								}).show();
					}
				} catch (Exception e) {
					Log.d("TAG", "V Show err");
				}

			}
		}
	};
}
