/*
 * Screen for adding a new device entry, or editing one when the intent carries a nonempty "Name"
 * extra. The user enters a name, a host (an IP address or a 16-character UID), a port, an account,
 * a password and a channel, or scans a QR code into the host field. Save and Auto first validate
 * with iskeyDataOK, then testLink probes the device on a background thread. Each probe posts a
 * Message: what=1 carries [type, channel] and makes the handler store the entry through saveData
 * and close the screen; what=2 carries [title, message] for an alert. The d* fields and isP2P are
 * shared by the worker thread and the handler.
 */
package com.gartalix.euroeye;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import com.gartalix.euroeye.scan.CaptureActivity;
import com.gartalix.euroeye.util.SettingsInfo;
import com.gartalix.euroeye.util.Util;
import com.gartalix.euroeye.util.fuho_p2p_fleetSrv;

import java.io.File;

/**
 * Holds the form state for one device; the stored values live in settingsInfo and are written only
 * by saveData.
 */
public class DeviceAddActivity extends Activity
{

	private ImageButton ibtnBack, ibtnSave;
	private EditText etName, etHost, etPort, etAcc, etPwd, etCH;
	private Button btnDelete, btnAuto,BtnQRCode;
	private TextView tvPort,tvchannel,tvPush;

	/**
	 * Spinner added over the content by createProgressBar; it is shown when a probe starts and
	 * hidden by the handler.
	 */
	private ProgressBar pbar;
	private SettingsInfo settingsInfo;
	/**
	 * Values that will be saved: testLink fills host, port, account and password, and the handler
	 * fills type, channel and isP2P. In edit mode editSetData preloads them. isP2P "Y" makes
	 * saveData store the host as a UID. name is the device being edited and selects the files that
	 * deleteDeviceData removes.
	 */
	private String isP2P="N",dName="",dHost="",dPort="",dAcc="",dPwd="",dCH="-1",dType="-1",name="";
	
	/**
	 * Stays true unless a nonempty Name extra switches the screen to edit mode.
	 */
	private boolean bAdd = true;
	/**
	 * Request code passed to CaptureActivity.
	 */
	private final int ScanActivity = 1;
    String QRCodeValue="";
	/**
	 * bIsScanRtn is set when the scanner is launched or returns, so the next onResume does not
	 * reload stored values over the scanned host. isUID is kept by setUID_UI from the host text
	 * and steers validation and probing.
	 */
	boolean bIsScanRtn=false,isUID=false;
	int P2PType = Util.P2P_TYPE_NK;
	ToggleButton fcmTbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_add);
		ibtnBack = findViewById(R.id.ibBack);
		ibtnSave = findViewById(R.id.ibSave);
		btnDelete = findViewById(R.id.btnDelete);
		btnAuto = findViewById(R.id.btnAuto);
		BtnQRCode = findViewById(R.id.btnQRCode);
		etName = findViewById(R.id.editName);
		etHost = findViewById(R.id.editHost);
		etPort = findViewById(R.id.editPort);
		etAcc =findViewById(R.id.editAcc);
		etPwd = findViewById(R.id.editPwd);
		etCH = findViewById(R.id.editChannel);
		tvPort = findViewById(R.id.tvPort);
		tvchannel = findViewById(R.id.tvchannel);
		fcmTbtn = findViewById(R.id.fcmtbtn);
		tvPush = findViewById(R.id.tvPush);

		

		// A missing or empty "Name" extra keeps add mode; name may be "" or null when it reaches
		// SettingsInfo.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			name = bundle.getString("Name");
			if (name != null && name.length() > 0)
			{
				bAdd = false;
			}
		}

		settingsInfo = new SettingsInfo(name);
		// The listeners only read pbar when a button is clicked, so it is enough that initUI
		// creates it afterwards.
		initListener();
		initUI();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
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
		
		// Records this screen as the current one in Util's static fields on every resume.
		Util.CurrentActivityType = Util.ACTIVITY_TYPE_ADD;
		Util.CurrentActivity = DeviceAddActivity.this;
		// In edit mode the stored values are reloaded on every resume except the one right after a
		// scan. In add mode the push toggle and its label are hidden.
		if (!bAdd)
		{
			if (!bIsScanRtn)
			{
				editSetData();
			}
		}
		else
		{
			if (!bIsScanRtn)
			{
					fcmTbtn.setVisibility(View.INVISIBLE);
				tvPush.setVisibility(View.INVISIBLE);
			}
		}
			
		// Cleared so that later resumes reload normally; the QR button that scanQRCode disabled is
		// enabled again.
		bIsScanRtn = false;
		BtnQRCode.setEnabled(true);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Code 2 matches the camera request in scanQRCode. When the permission is granted the
		// scanner starts the same way scanQRCode starts it; a denial does nothing.
		switch (requestCode)
		{
			case 2:
			{
				if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					BtnQRCode.setEnabled(false);
					Intent i = new Intent(DeviceAddActivity.this,CaptureActivity.class);
					startActivityForResult(i, ScanActivity);
					bIsScanRtn = true;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Only resultCode is checked, so any RESULT_OK result is read as a scan. A null intent or
		// bundle throws and the catch ignores it.
		switch (resultCode)
		{
			case RESULT_OK:
			{
				QRCodeValue = "";
				 try
		    		 {
		    	            Bundle bundle =intent.getExtras();
		    	            // A non-null scan goes into the host field, and afterTextChanged then
		    	            // runs setUID_UI on it. bIsScanRtn stops the following onResume from
		    	            // calling editSetData.
		    	            QRCodeValue = bundle.getString("QRCODE");
		    	            if (QRCodeValue != null)
		    	            {
		    	    			BtnQRCode.setEnabled(true);
			    	        	etHost.setText(QRCodeValue);
	                            bIsScanRtn = true;
	                       }
		    	 }
		    	catch (Exception e)
		    	{
		    	}
			}
		}
	}

	/**
	 * Copies each non-null stored value into its field and its d* copy. Type and channel go only
	 * to dType and dCH; the channel field is filled only for UID devices.
	 */
	private void editSetData()
	{
		try
		{
			String getData = "";
			getData = settingsInfo.getType();
			if (getData != null)
			{
				dType = getData;
			}

			getData = settingsInfo.getName();
			if (getData != null)
			{
				etName.setText(getData);
				dName = getData;
			}
	
			getData = settingsInfo.getIP();
			if (getData != null)
			{
				etHost.setText(getData);
				dHost = getData;
			}

			getData = settingsInfo.getPort();
			if (getData != null)
			{
				etPort.setText(getData);
				dPort = getData;
			}

			getData = settingsInfo.getUserAccount();
			if (getData != null)
			{
				etAcc.setText(getData);
				dAcc = getData;
			}

			getData = settingsInfo.getUserPassword();
			if (getData != null)
			{
				etPwd.setText(getData);
				dPwd = getData;
			}
			
			getData = settingsInfo.getSelectChannel();
			if (getData != null)
			{
				dCH = getData;
			}
	
			getData = settingsInfo.getNVRUIDSelect();
			if (getData != null)
			{
				// Only UID devices, which saveData stores with "0", get the stored channel put
				// back into the field.
				if(getData.equals("0"))
				{
					etCH.setText(dCH);
				}
			}
		}
		catch (Exception e)
		{
			e.getStackTrace();
		}
	}

	private void initListener()
	{
		// Back closes the screen without saving.
		ibtnBack.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				finish();
			}
		});

		// Save rejects a duplicate name in add mode, validates the fields strictly and probes with
		// the NK type first. A successful probe saves through the handler.
		ibtnSave.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				closeKeyboard(DeviceAddActivity.this);
				
				// isRepeatName only reports a duplicate in add mode.
				if(isRepeatName())
				{
					String title = getResources().getString(R.string.info_AlertTitle3);
					String msg = getResources().getString(R.string.info_msg1);
					showAlertBtn1(title, msg);
					return;
				}
				
					if (iskeyDataOK(false))
					{
						/*
						 * 確認是否能連線，成功後存取資料
						 */
						pbar.setVisibility(View.VISIBLE);
						testLink(false,Util.P2P_TYPE_NK);
					}
				
			}
		});
		
		 /**
		  * 1.判斷機型
		  * 2.拿取所有 CH 資訊 
		  */
		btnAuto.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				closeKeyboard(DeviceAddActivity.this);
				
				if(isRepeatName())
				{
					String title = getResources().getString(R.string.info_AlertTitle3);
					String msg = getResources().getString(R.string.info_msg1);
					showAlertBtn1(title, msg);
					return;
				}
				
				if(iskeyDataOK(true))
				{
					pbar.setVisibility(View.VISIBLE);
					testLink(true,Util.P2P_TYPE_NK);
				}
			}
		});
		
		
		
		BtnQRCode.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) 
			{
				closeKeyboard(DeviceAddActivity.this);
				scanQRCode();
			}
		});
		

		btnDelete.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				closeKeyboard(DeviceAddActivity.this);
				deleteDeviceData();
			}
		});	
		
		// Every edit of the host, whether typed or scanned, re-runs setUID_UI. This keeps isUID
		// current for iskeyDataOK and testLink.
		etHost.addTextChangedListener(new TextWatcher() 
		{


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
					
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{

			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				setUID_UI(etHost.getText().toString());
			}

		});
		
	
	}

	/**
	 * Checks the fields in order and shows only the message of the first failure as a Toast. Name,
	 * host and port form one else-if chain, so only one of them is reported. An empty or
	 * non-positive port is accepted in auto or UID mode. A UID needs a channel above 0; for
	 * example channel "0" gives info_msg11. An empty account is accepted only in auto mode, and
	 * the password is not checked. A non-numeric port or channel throws in Integer.valueOf and
	 * returns false with no Toast.
	 */
	private boolean iskeyDataOK(boolean isAuto)
	{
		int chk = 0;
		// Fallback message; every path that raises chk assigns its own message.
		String sMsg = getApplication().getString(R.string.info_msg4);
		
  	    try
  	    {
  	    	
  	    	if(etName.getText().toString().equals(""))
  	    	{
  	    		sMsg = getApplication().getString(R.string.info_msg7);
  	    		chk += 1;
  	    	}
  	    	else if(etHost.getText().toString().equals(""))
  	    	{
  	    		sMsg = getApplication().getString(R.string.info_msg2);
  	    		chk += 1;
  	    	}
  	    	else if(etPort.getText().toString().equals(""))
  	    	{
  	    		if(isAuto || isUID)
  	    		{
  	    		}
  	    		else
  	    		{
  	    			sMsg = getApplication().getString(R.string.info_msg3);
  	    			chk += 1;
  	    		}
  	    	}
  	    	else if(!etPort.getText().toString().equals(""))
  	    	{
  	    		// For example "abc" throws here and validation fails silently.
  	    		int iTmp = Integer.valueOf(etPort.getText().toString());
  	    		if(iTmp <= 0)
  	    		{
  	    			if(isAuto || isUID)
    	    		{
  	    				
    	    		}
  	    			else
  	    			{
  	    				sMsg = getApplication().getString(R.string.info_msg3);
  	    				chk += 1;
  	    			}
  	    		}
  	    	}
  	    	
  	    	// 前面檢查失敗時不再檢查後續欄位
  	    	if(chk == 0 && !etCH.getText().toString().equals(""))
  	    	{
  	    		int iTmp = Integer.valueOf(etCH.getText().toString());
  	    		if(iTmp <= 0)
  	    		{
  	    			if(isUID)
    	    		{
    	    			sMsg = getApplication().getString(R.string.info_msg11);
	    				chk += 1;
    	    		}
  	    			else
  	    			{
  	    				
  	    			}
  	    		}
  	    	}
  	    	else
  	    		if(chk == 0 && isUID && etCH.getText().toString().equals(""))
	    		{
	    			sMsg = getApplication().getString(R.string.info_msg11);
    				chk += 1;
	    		}
  	    	
  	    	// Runs only when every earlier check passed.
  	    	if(chk == 0 && etAcc.getText().toString().equals(""))
  	    	{
  	    		if(isAuto)
  	    		{
  	    			
  	    		}
  	    		else
  	    		{
  	    			sMsg = getApplication().getString(R.string.info_msg8);
	    			chk += 1;
  	    		}
  	    	}
  	    	
  	    		
  	    	
  	    	if(chk == 0)
  	    	{
  	    		return true;
  	    	}
  	    	
  	    	Toast.makeText(this, sMsg, Toast.LENGTH_SHORT).show();
			return false;
  	    }
  	    catch(Exception ex)
  	    {
  	    	return false;
  	    }
		
	}
	
	/**
	 * The delete button is shown only in edit mode.
	 */
	private void initUI()
	{

		createProgressBar(DeviceAddActivity.this);
		
		if (!bAdd)
		{
			btnDelete.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Puts a centered, hidden spinner on the activity's content FrameLayout so it overlays the
	 * form.
	 */
	private void createProgressBar(Activity context)
	{
		FrameLayout.LayoutParams params;

		FrameLayout layout = findViewById(android.R.id.content);
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		pbar = new ProgressBar(context);
		pbar.setLayoutParams(params);
		pbar.setVisibility(View.INVISIBLE);
		layout.addView(pbar);
	}

	/**
	 * Runs the probe on a new thread and reads the EditTexts from it. Auto uses the Util default
	 * port, account and password; manual mode takes them from the fields. A UID always uses the
	 * P2P port. Every probe that succeeds posts what=1 itself, so this method posts only failure
	 * alerts.
	 */
	private void testLink(final boolean isAuto, final int DeviceType)
	{
		new Thread(new Runnable()
		{

			public void run()
			{
				try
				{
					dName = etName.getText().toString();
					dHost = etHost.getText().toString();
					String alertTitle="",alertMsg="";
					//自動連線
					if(isAuto)
					{  	
						if(isUID)
						dPort = Util.fuho_P2P_Port_DK;
						else
						dPort = Util.DefaultPort_DK;
						
						dAcc = Util.DefaultAcc;
						dPwd = Util.DefaultPwd;
					}
					else
					{ 
						if(isUID)
							dPort = Util.fuho_P2P_Port_DK;
						else
						dPort = etPort.getText().toString();
						
						dAcc = etAcc.getText().toString();
						dPwd = etPwd.getText().toString();
						
					}

				// UID path: the P2P probe comes first. A success, or a failure with code 401 or
				// 404, is handled in this branch; other failures fall through to the relay probe.
				if(isUID)
				{
					int iErrCode = 0 ;
					//P2P 連接 (UID)
					String[] arr = isTestP2P_Device(DeviceType);
					// arr is never null here because isTestP2P_Device always returns a two-element
					// array.
					iErrCode = Integer.valueOf(arr[1]);
					if(arr != null && (!arr[0].equals("N") || (iErrCode == 401) || (iErrCode == 404)))
					{ 
						// Reached only on a 401 or 404 failure. In manual mode the NK type is
						// retried as IPCam; that retry starts its own thread and this one returns.
						// In auto mode 401 gives info_msg6, and 404 retries NK as IPCam or else
						// keeps the title2/msg5 alert.
						if(arr == null || arr[0].equals("N"))
						{
							arr = new String[2];
							alertTitle = getApplication().getString(R.string.info_AlertTitle2);
							alertMsg = getApplication().getString(R.string.info_msg5);
							
							if(!isAuto)
							{
								if(DeviceType == Util.P2P_TYPE_NK){
									testLink(isAuto,Util.P2P_TYPE_IPCam);
									return;
								}
								alertTitle = getApplication().getString(R.string.info_AlertTitle1);
								alertMsg = getApplication().getString(R.string.info_msg4);
							}
							else
							if(iErrCode == 401)
							{
								alertMsg = getApplication().getString(R.string.info_msg6);
							}
							else
							{
								if(DeviceType == Util.P2P_TYPE_NK){
									testLink(isAuto,Util.P2P_TYPE_IPCam);
									return;
								}
							}
							
							arr[0] = alertTitle;
							arr[1] = alertMsg;
							Message msg = new Message();
							msg.what = 2;
							msg.obj = arr;
							handler.sendMessage(msg);
						}
					}
					else
					{
						// Relay probe for UIDs whose P2P probe failed with another error code.
						// When it also fails, manual mode shows title1/msg4, while auto mode
						// retries the NK type as IPCam.
						arr = isTestDK_Relay_Device();
						if(arr == null || arr[0].equals("N"))
						{
							arr = new String[2];
							alertTitle = getApplication().getString(R.string.info_AlertTitle2);
							alertMsg = getApplication().getString(R.string.info_msg5);
							
							if(!isAuto)
							{
								alertTitle = getApplication().getString(R.string.info_AlertTitle1);
								alertMsg = getApplication().getString(R.string.info_msg4);
							}
							else
							if(iErrCode == 401)
							{
								alertTitle = getApplication().getString(R.string.info_AlertTitle2);
								alertMsg = getApplication().getString(R.string.info_msg6);
							}
							else
							{
								if(DeviceType == Util.P2P_TYPE_NK){
									testLink(isAuto,Util.P2P_TYPE_IPCam);
									return;
								}
							}
							
							arr[0] = alertTitle;
							arr[1] = alertMsg;
							Message msg = new Message();
							msg.what = 2;
							msg.obj = arr;
							handler.sendMessage(msg);
							return;
						}
					}
				}
				else
				{
					
					//IP 連接
					if(!isNVRIP_Device() && !isIPCamIP_Device())
					{
						Log.d( "TAG",  "not DK");
						String[] arr = new String[2];
						alertTitle = getApplication().getString(R.string.info_AlertTitle2);
						alertMsg = getApplication().getString(R.string.info_msg5);
						
						if(!isAuto)
						{
							alertTitle = getApplication().getString(R.string.info_AlertTitle1);
							alertMsg = getApplication().getString(R.string.info_msg4);
						}
						
						arr[0] = alertTitle;
						arr[1] = alertMsg;
						
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arr;
						handler.sendMessage(msg);
					}
				}	
				}
				catch (Exception e)
				{

				}
			}
		}).start();
	}
	
	/**
	 * Asks the P2P server for the relay address of the UID in the host field. NK uses the relay
	 * server and type "13"; IPCam switches the server and uses type "3". On success it posts
	 * what=1 with [type, channel text] and returns ["Y","0"]. On failure it returns ["N", error
	 * type], and an exception returns ["N","0"].
	 */
	private String[] isTestP2P_Device(int DeviceType)
	{
		fuho_p2p_fleetSrv fleetSrv;
		boolean bTestLink = false;
		String P2P_Server="p2p-relay.example";
		String ConnectType = "13"; //13 VB  3 IPCam
		
		String[] rtnArr = new String[2];
		rtnArr[0] = "N";
		rtnArr[1] = "0";
		try
		{	
			if(DeviceType == Util.P2P_TYPE_IPCam)
			{
				P2P_Server = "p2p-cam.example";
				ConnectType = "3";
			}
			
			String[] val = new String[2];
			val[0] = "-1";
			val[1] = "0";
            fleetSrv = new fuho_p2p_fleetSrv(P2P_Server, Util.fuho_P2P_Port_DK, Util.fuho_P2P_Server_User, Util.fuho_P2P_Server_Passwd, dAcc, dPwd, false);

			long DID = 0;
			byte[] sRLY_HOST = new byte[1];
			sRLY_HOST[0] = 1;
			byte[] sErr = new byte[1];
			sErr[0] = 0;
			
			bTestLink = fleetSrv.runVDVR_GetRelaySrvAddr(etHost.getText().toString(), DID, sRLY_HOST, sErr);

			if(bTestLink &&fleetSrv.isGetRelayHost())
			{
				val[0] = ConnectType; //13 V&B  (D&K)
				val[1] = etCH.getText().toString(); //Channel
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = val;
				handler.sendMessage(msg);
				rtnArr[0] = "Y";
			}
			else
			{
				rtnArr[0] = "N";
				rtnArr[1] = String.valueOf(fleetSrv.getErrType());
			}	
		}
		catch (Exception e)
		{
		}
		
		return rtnArr;
	}
	
	/**
	 * Same relay query as the NK case of isTestP2P_Device, but with the last constructor argument
	 * true. It always reports type "13".
	 */
	private String[] isTestDK_Relay_Device()
	{
		boolean bTestLink = false;
		String[] rtnArr = new String[2];
		rtnArr[0] = "N";
		rtnArr[1] = "0";
		try
		{
			String[] val = new String[2];
			val[0] = "-1";
			val[1] = "0";
			fuho_p2p_fleetSrv fleetSrv = new fuho_p2p_fleetSrv("p2p-relay.example", Util.fuho_P2P_Port_DK, Util.fuho_P2P_Server_User, Util.fuho_P2P_Server_Passwd, dAcc, dPwd, true);
			
			long DID = 0;
			byte[] sRLY_HOST = new byte[1];
			sRLY_HOST[0] = 1;
			byte[] sErr = new byte[1];
			sErr[0] = 0;
			
			bTestLink = fleetSrv.runVDVR_GetRelaySrvAddr(etHost.getText().toString(), DID, sRLY_HOST, sErr);
						
			if(bTestLink && fleetSrv.isGetRelayHost())
			{
				val[0] = "13";
				val[1] = etCH.getText().toString();
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = val;
				handler.sendMessage(msg);
				rtnArr[0] = "Y";
			}
			else
			{
				rtnArr[0] = "N";
				rtnArr[1] = String.valueOf(fleetSrv.getErrType());
			}		
		}
		catch (Exception e)
		{
		}
	
		return rtnArr;
	}
	
	//NVR
	private boolean isNVRIP_Device()
	{
		try
		{

			String[] val = new String[2];
			val[0] = "-1";
			val[1] = "0";
			if(Util.GetSystemInfo_NVR(dHost, dPort, dAcc, dPwd))
			{
				val[0] = "13";
				String sData = Util.GetDeviceAllCH(dHost, dPort, dAcc, dPwd);
				if(!sData.equals(""))
				{

					String[] sCH = sData.split(" ");
					
					for(int i = 0; i < sCH.length; i++)
					{
						String sTmp = i + "=";
						if(sCH[i].contains(sTmp))
						{

							val[1] = String.valueOf(i + 1);
						}	
					}
				}
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = val;
				handler.sendMessage(msg);
				
				return true;
			}	
		}
		catch (Exception e)
		{
		}
		
		return false;
	}
	
	//IPCam
	private boolean isIPCamIP_Device()
	{

		
		try
		{
			String sContent ="";
	
			String[] val = new String[2];
			val[0] = "-1";
			val[1] = "0";
			sContent = Util.GetDeviceInfo_VB(dHost, dPort, dAcc, dPwd);
			if(sContent != null && !sContent.equals(""))
			{
						
				val[0] = "3";
				val[1] = "1";
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = val;
				handler.sendMessage(msg);
				
					return true;
			}

		}
		catch (Exception e)
		{
		}
		
	    
		return false;
	}
	
	/**
	 * Like isNVRIP_Device, but the device-info reply must contain "DVR" or "DK". A null reply
	 * throws and returns false.
	 */
	private boolean isDKIP_Device()
	{
		
		try
		{

			String sContent ="";
			String[] val = new String[2];
			val[0] = "-1";
			val[1] = "0";
			
			sContent = Util.GetDeviceInfo_VB(dHost, dPort, dAcc, dPwd);
			if(!sContent.equals("") &&( sContent.contains("DVR") || sContent.contains("DK")))
			{
				val[0] = "13";
				String sData = Util.GetDeviceAllCH(dHost, dPort, dAcc, dPwd);
				if(!sData.equals(""))
				{

					String[] sCH = sData.split(" ");
					
					for(int i = 0; i < sCH.length; i++)
					{
						String sTmp = i + "=";
						if(sCH[i].contains(sTmp))
						{

							val[1] = String.valueOf(i + 1);
						}	
					}
				}
				
				Message msg = new Message();
				msg.what = 1;
				msg.obj = val;
				handler.sendMessage(msg);
			
				return true;
			}
		}
		catch (Exception e)
		{	
		}
		
		return false;
	}
	
	/**
	 * Built with the no-argument Handler on the main thread, so probe results posted from worker
	 * threads run on the UI thread, where views may be touched.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);
			String title = "";
			String alertMsg = "";
			
			switch (msg.what)
			{
				case 1:
	
	                try
	                {
						// 驗證成功後並存資料
						String[] valArr = (String[])msg.obj;
	
						// Type "13" takes the channel if it is above 0, otherwise
						// Util.DefaultCH_DK. Type "3" falls back to "1". Any other type leaves dCH
						// unchanged.
						dType = valArr[0];
						//判斷裝置類型
						if(dType.equals("13")) //VB(主機)
						{
							// A non-numeric channel, such as the empty text of a blank field,
							// throws. The catch then skips saving, but the spinner is still
							// hidden.
							int iTmp = Integer.valueOf(valArr[1]);
							
							if(iTmp > 0)
							dCH = valArr[1];
							else
							dCH = Util.DefaultCH_DK;
						}
						else
						if(dType.equals("3")) //IPCAM
						{
							int iTmp = Integer.valueOf(valArr[1]);
							if(iTmp > 0)
							dCH = valArr[1];
							else
							dCH = "1";
						}
						
						if(isUID)
				    	{
							isP2P = "Y";
				    	}
				    	else
				    	{
				    		isP2P = "N";
				    	}
						
						// Writes the probed values back to the fields, so an auto run shows the
						// defaults it used.
						etPort.setText(dPort);
						etAcc.setText(dAcc);
						etPwd.setText(dPwd);
						
						
						if(saveData())
						{ 
							Toast.makeText(DeviceAddActivity.this, getApplication().getString(R.string.info_msg9), Toast.LENGTH_SHORT).show();
							finish();
						}
						else
						{
							Toast.makeText(DeviceAddActivity.this, getApplication().getString(R.string.info_msg10), Toast.LENGTH_SHORT).show();
						}
					}
					catch(Exception ex)
					{
						
					}
	                
					pbar.setVisibility(View.INVISIBLE);  	
				break;

				case 2:
					try
					{
						String[] valArr = (String[])msg.obj;
						title = valArr[0];
						alertMsg = valArr[1];
						
						showAlertBtn1(title, alertMsg);
					}
					catch(Exception ex)
					{
						
					}
					pbar.setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	/**
	 * Writes every value through SettingsInfo and returns false only if a setter throws. Push and
	 * audio flags are reset to "N" on every save, including edits.
	 */
	private boolean saveData()
	{
		try
		{
			settingsInfo.setType(dType);
			
			// Names containing "IP" have every "P" lowered; for example "IPCAM" is saved as
			// "IpCAM".
			if(dName.indexOf("IP") >= 0)
			{
				String myString = dName.replace("P", "p");
				settingsInfo.setName(myString.trim());
			}
			else
				settingsInfo.setName(dName.trim());
	
	        // NVRUIDSelect "0" marks a UID device. editSetData fills the channel field only when
	        // this reads back as "0".
	        if(isP2P.equals("Y"))
	        {
	        	settingsInfo.setUID(dHost);
	        	settingsInfo.setNVRUIDSelect("0");

	        }
	        else
	        {
	        	settingsInfo.setUID("");
	        	settingsInfo.setNVRUIDSelect("1");
	        }
	        
	
			// The host is stored as the IP even for UID devices, and the port is stored as the
			// command port too.
			settingsInfo.setIP(dHost);
			settingsInfo.setPort(dPort);
			settingsInfo.setCmdPort(dPort);
			settingsInfo.setUserAccount(dAcc);
			settingsInfo.setUserPassword(dPwd);
			settingsInfo.setSelectChannel(dCH);
			settingsInfo.setIsClickAudio("N");
			settingsInfo.setGcm("N");
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
		
	}

	/**
	 * Single-button alert whose confirm button only dismisses it.
	 */
	private void showAlertBtn1(String Title ,String Msg)
	{
		new AlertDialog.Builder(DeviceAddActivity.this)
				.setTitle(Title)
				.setMessage(Msg)
				.setPositiveButton(R.string.confirm,
				
				new android.content.DialogInterface.OnClickListener()
				{
	
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
	
					}
				}).show();
	}

	/**
	 * Deletes every file in the app files directory that isDeviceFile assigns to the edited name,
	 * then closes the screen.
	 */
	private void deleteDeviceData()
	{
		
		try
		{
			File[] fList = getApplicationContext().getFilesDir().listFiles();
			for (File file : fList)
			{
				// The activity closes even if listing the files fails.
				if (file.isFile() && isDeviceFile(file.getName(), name))
				{
					file.delete();
				}
			}
		}
		catch (Exception ex)
		{
			ex.getStackTrace();
		}
		
		finish();
		
	}
	
	/** A file is the device's when its name is "Dev_" + name + "_" + field; field names hold no "_". */
	private static boolean isDeviceFile(String fileName, String deviceName)
	{
		// For device "Cam", "Dev_Cam_IP" matches: its last "_" is at index 7, the length of
		// "Dev_Cam". "Dev_Cam_2_IP" has its last "_" at 9, so it stays with device "Cam_2".
		return fileName.startsWith("Dev_" + deviceName + "_") && fileName.lastIndexOf("_") == ("Dev_" + deviceName).length();
	}

	/**
	 * Only add mode checks the name against the stored files, so renaming an entry in edit mode is
	 * never reported as a duplicate.
	 */
	private boolean isRepeatName()
	{ 
		boolean bChk = false;
		
		if(bAdd)
		{
			for (File file : getApplicationContext().getFilesDir().listFiles())
			{
				if (file.isFile() && isDeviceFile(file.getName(), etName.getText().toString()))
				{
					bChk =true;
					break;
				}		
			}
		}
		
		return bChk;
	}
	
	/**
	 * Hides the soft keyboard for the whole window; it does nothing if the input service is
	 * unavailable.
	 */
	public static void closeKeyboard(Activity acActivity)
	{
		InputMethodManager imm = (InputMethodManager) acActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm != null)
		{
			imm.hideSoftInputFromWindow(acActivity.getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

	 /**
	   * 開啟QR CODE
	   */
	   private void scanQRCode()
	   {
	           // From API 23 the camera permission must be granted at runtime. If it is missing,
	           // the request uses code 2 and onRequestPermissionsResult starts the scanner. The
	           // button is disabled while the scanner is open and enabled again in onResume or
	           // onActivityResult.
	           if(Build.VERSION.SDK_INT >= 23)
	           {  	
	        	   int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);  
	 	            		
	     			if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
	     			{ 
	     			    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2);
	     			    return;
	     			}
	     			else
	     			{
	    			    BtnQRCode.setEnabled(false);
	                    Intent i = new Intent(DeviceAddActivity.this,CaptureActivity.class);
		                startActivityForResult(i, ScanActivity);
		                bIsScanRtn = true;
	     			}
	           }
	           else
	           {
	                   BtnQRCode.setEnabled(false);
	                   Intent i = new Intent(DeviceAddActivity.this,CaptureActivity.class);
	                   startActivityForResult(i, ScanActivity);
	                   bIsScanRtn = true;
	            }     
	   }
	   
	   /**
	    * 判斷是否輸入標準UID
	    * @param UID
	    */
	  private void setUID_UI(String UID)
	  {
		  try
		  {
			  if(UID.length() == 16 && UID.indexOf(".") < 0)
			  {
				  //P2P_UI
				  etPort.setVisibility(View.INVISIBLE);
				  tvPort.setVisibility(View.INVISIBLE);
				
				  etCH.setVisibility(View.VISIBLE);
				  tvchannel.setVisibility(View.VISIBLE);
				  isUID = true;
				  fcmTbtn.setVisibility(View.INVISIBLE);
				  tvPush.setVisibility(View.INVISIBLE);
				  //新增才需要設定
				  if(bAdd)
				  fcmTbtn.setChecked(false);
			  }
			  else
			  {
				  //IP_UI
				  etPort.setVisibility(View.VISIBLE);
				  tvPort.setVisibility(View.VISIBLE);
				  etCH.setVisibility(View.INVISIBLE);
				  tvchannel.setVisibility(View.INVISIBLE);
				  isUID = false;
				  fcmTbtn.setVisibility(View.INVISIBLE);
				  tvPush.setVisibility(View.INVISIBLE);
			  }
		  }
		  catch(Exception ex)
		  {}
		  
	  }
}
