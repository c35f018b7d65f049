/*
 * Shows a full-screen popup that can appear over the lock screen and pages through pending alarm
 * records. The user can open playback, or the device list, for the record in view. onCreate turns
 * the screen on, builds a wake lock and registers a broadcast receiver. onResume and every
 * matching broadcast call refreshDatas, which reloads up to 50 records into alarmDatas and
 * rebuilds one text page per record in the custom ScrollView. The wake lock is held until
 * WakeLockCheck runs 30 seconds later or the activity pauses. The keyguard disabled in
 * refreshDatas is re-enabled on pause unless the display button handed off to another activity.
 */
package com.gartalix.euroeye;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartalix.euroeye.util.ScrollView;
import com.gartalix.euroeye.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Alarm_Popup extends Activity {

    Button btnClose,btnDisplay;
    KeyguardManager keyguardManager;
    ProgressDialog progdialog = null;
    /**
     * Cleared by the display button just before it finishes this activity, so onPause leaves the
     * keyguard disabled while the launched screen is shown; the close button leaves it true.
     */
    boolean isReEnableKeyguard = true;
    LinearLayout llAlarm_popup;
    WindowManager.LayoutParams params;
    ImageView ivLeft, ivRight;
    TextView tvTitle;
    AlarmMsgBroadcastReceiver alarmReceive;
    /**
     * Records currently shown, one ScrollView page per entry in the same order, so a page index
     * from the ScrollView is also an index into this list; refreshDatas replaces the whole list
     * object.
     */
    ArrayList<HashMap<String, String>> alarmDatas = new ArrayList<HashMap<String, String>>();
    ScrollView mAlarmScrollView;
    PowerManager mPowerManager;
    android.os.PowerManager.WakeLock mWakeLock;
    /**
     * Non-null only while a WakeLockCheck timeout is pending; used as the flag that stops a second
     * timeout being scheduled.
     */
    Handler wakeLockHandler=null;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全螢幕
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        // Util.keyguardLock is static, so it is created once and shared by every instance of this
        // popup; the disable call in refreshDatas and the reenable call in onPause act on the same
        // lock.
        if(Util.keyguardLock==null)
            Util.keyguardLock = keyguardManager.newKeyguardLock("SCREENLOCK");

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        mPowerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, which happens in
        // refreshDatas rather than here; ON_AFTER_RELEASE keeps the screen on briefly after
        // release.
        mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE,
                    "MyWakeLock");

        // 取消標題
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.alarm_popup);

        mAlarmScrollView = findViewById(R.id.svOrderList);
        tvTitle = findViewById(R.id.tvPopupTitle);
        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        llAlarm_popup = findViewById(R.id.llAlarm_Popup);
        btnClose = findViewById(R.id.btnPopupClose);
        btnDisplay = findViewById(R.id.btnPopupDisplay);

        // Needs tvTitle and llAlarm_popup, so it must follow the view lookups above.
        LayoutSetting();

        componentSetting();

        // Every broadcast with this action reloads the list; the receiver stays registered while
        // paused and is only unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.fuho.fuhoviewer.Alarm_Popup");
        alarmReceive = new AlarmMsgBroadcastReceiver();
        registerReceiver(alarmReceive, filter);
    }

    private void setUnlocked() {
        Window window = Alarm_Popup.this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags = params.flags
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        window.setAttributes(params);
    }

    @Override
    protected void onPause() {
        try
        {
            // Any exception from the release is swallowed so the keyguard and handler cleanup
            // below still run.
            if(mWakeLock.isHeld())
                mWakeLock.release();
        }
        catch (Exception e)
        {

        }

        if(isReEnableKeyguard)
            Util.keyguardLock.reenableKeyguard();
        if(wakeLockHandler!=null)
        {
            // Cancels the pending timeout so the next onResume or broadcast starts a fresh
            // 30-second window.
            wakeLockHandler.removeCallbacks(WakeLockCheck);
            wakeLockHandler=null;
        }

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the keyguard is disabled and the wake lock
        // acquired again after every pause.
        refreshDatas();
        // Only one wake-lock timeout is pending at a time; WakeLockCheck and onPause clear
        // wakeLockHandler so a later resume or broadcast can schedule it again.
        if (wakeLockHandler == null) {
            wakeLockHandler = new Handler();
            wakeLockHandler.postDelayed(WakeLockCheck, 30000);
        }

        // onResume already runs on the UI thread, so this runs at once, after refreshDatas has
        // read the records it removes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.deleteAlarmData(Alarm_Popup.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(alarmReceive);
        // Passes the records shown in this session to Util before the activity goes away; skipped
        // when nothing was loaded.
        if(alarmDatas.size()>0)
            Util.updateIsDisplayFieldAll(Alarm_Popup.this,alarmDatas);
        progdialog = null;

        wakeLockHandler=null;
        super.onDestroy();
    }

    private void LayoutSetting() {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        int screenWidth = displaysMetrics.widthPixels;

        // Width is five sixths of the screen using integer division before rounding, e.g. 1080 px
        // gives 900 and 1000 px gives 833.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Math.round(screenWidth * 5 / 6),
                LinearLayout.LayoutParams.MATCH_PARENT);


        tvTitle.setTextSize(18f);

        llAlarm_popup.setLayoutParams(lparams);
    }

    private void componentSetting() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here leaves isReEnableKeyguard true, so onPause restores the keyguard.
                Alarm_Popup.this.finish();
            }
        });

        btnDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(alarmDatas.size()>0)
                {
                    // The visible page number picks the record, which relies on pages being added
                    // in list order in refreshDatas.
                    HashMap<String,String> item =  alarmDatas.get(mAlarmScrollView.getCurScreenNum());
                    String ipaddress = item.get("ADDRESS");
                    String channel = item.get("CHANNEL");
                    String time = item.get("TIME");
                    String timezone = item.get("timezone");
					String eventTime = item.get("eventTime");
					String streamport = item.get("STREAMPORT");
					String account = item.get("ACCOUNT");
					String password = item.get("PASSWORD");
					String devicename = item.get("NAME");
                    String eventnum = item.get("EVENTNUM");
					String deviceType = item.get("DEVICE_TYPE");
					String vehicleId = item.get("DEVICE_ID");
                    String reason = item.get("REASON");



                    Intent intent;
                    // Util decides from the device type and event number whether the event has
                    // playable video; if not, only the device list is opened.
                    if(Util.checkPushVideoPlayBack(deviceType,eventnum))
                    {
                        Date dat = null;
                        String startdatetime="";
                        String enddatetime="";
                        SimpleDateFormat sdf = new SimpleDateFormat();
                        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
                        // Times are read in the stored "yyyy-MM-dd HH:mm:ss" form and passed on
                        // with '+' between date and time.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss");
                        try
                        {
							// For type "4" the start is five seconds before the event, rounded
							// down to the minute: 10:20:03 gives 10:19:58, then 10:19:00; other
							// types keep the seconds, giving 10:19:58.
							if(deviceType.equals("4"))
                            {
                                dat = sdf.parse(eventTime);
                                Calendar gc = Calendar.getInstance();
                                gc.setTime(dat);
                                gc.add(Calendar.SECOND,-5);
                                gc.set(Calendar.SECOND,00);
                                dat = gc.getTime();
                                startdatetime = formatter.format(dat);
                            }
                            else
                            {
                                dat = sdf.parse(eventTime);
                                Calendar gc = Calendar.getInstance();
                                gc.setTime(dat);
                                gc.add(Calendar.SECOND,-5);
                                dat = gc.getTime();
                                startdatetime = formatter.format(dat);
                            }

                            dat = sdf.parse(time);
                            Calendar gc = Calendar.getInstance();
                            gc.setTime(dat);
                            // The end is 25 seconds after TIME, e.g. 10:20:10 gives 10:20:35.
                            gc.add(Calendar.SECOND,25);
                            dat = gc.getTime();
                            enddatetime = formatter.format(dat);

                        }catch (Exception ex)
                        {
                            // On a parse failure the intent is still sent; whichever of start and
                            // end were not yet computed stay empty strings.
                            Log.e("TAG","01 Alarm_Popup01:" + ex.getMessage());
                        }
                        intent = new Intent(Alarm_Popup.this,DeviceControlActivity.class);
                        intent.putExtra("TIME",time);
                        intent.putExtra("StartDatTime",startdatetime);
                        intent.putExtra("EndDatTime",enddatetime);

						intent.putExtra("IPAddress", ipaddress);
						intent.putExtra("Account", account);
						intent.putExtra("Password", password);
						intent.putExtra("Channel", channel);
						intent.putExtra("deviceName", Util.searchDeviceNameFromGCM(Alarm_Popup.this,ipaddress,streamport));
						intent.putExtra("ISPUSH", "Y");
						intent.putExtra("eventTime", eventTime);
                        intent.putExtra("timezone", timezone);
						// Type "3" is forwarded as "9" and marked with IPCAMPUSH.
						if(deviceType.equals("3"))
						{
							deviceType = "9";
                            intent.putExtra("IPCAMPUSH", "Y");
						}
						intent.putExtra("deviceType", deviceType);
						intent.putExtra("VehicleID", vehicleId);
						// A stream port of "0" means the address field holds a P2P UID, which is
						// sent as UID; otherwise UID is empty.
						if(streamport.equals("0"))//這設備是P2P device
						{
							intent.putExtra("UID", ipaddress);
							intent.putExtra("ISP2P", "Y");
						}else//這設備是domainName or IP address
						{
							intent.putExtra("UID", "");
							intent.putExtra("ISP2P", "N");
						}
						intent.putExtra("REASON", reason);
						intent.putExtra("Stream_Port", streamport);
                    }
                    else
                    {
                        intent = new Intent(Alarm_Popup.this,DeviceListActivity.class);
                        intent.putExtra("ISPUSH","Y");
                    }
                    startActivity(intent);
                    // Set before finish so onPause keeps the keyguard disabled for the activity
                    // just started.
                    isReEnableKeyguard=false;
                    try
                    {
                        // Notification id is the sum of the device name bytes plus the channel (when there is
                        // one), or the event number, as Util.generateNotification posts it
                        int notifyId = 0;

                        String calprekey ="";
						String deviceNameKey = Util.searchDeviceNameFromGCM(Alarm_Popup.this,ipaddress,streamport);
						if(!deviceNameKey.equals(""))
						{
							byte[] byKey = deviceNameKey.getBytes();
							// Each byte of the name is turned into text by Util.toHex, read back
							// as base 16 and added to the running total.
							for(int i=0;i<byKey.length;i++)
							{
								calprekey = Util.toHex(byKey[i]);
								notifyId += Integer.parseInt(calprekey,16);
							}
							if(!channel.equals(""))
								notifyId += Integer.parseInt(channel,16);
						}

                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        if (notifyId == 0)
                            notifyId = Integer.valueOf(eventnum);
                        notificationManager.cancel(notifyId);

                        // Holds the UI thread for half a second before closing the popup.
                        Thread.sleep(500);
						Alarm_Popup.this.finish();
                    }
                    catch (Exception ex)
                    {

                    }

                }
                else
                {
                    Toast.makeText(Alarm_Popup.this,"No Datas!",Toast.LENGTH_LONG).show();
                }

            }
        });

        mAlarmScrollView.setOnScreenChangeListener(new ScrollView.OnScreenChangeListener() {
            @Override
            public void onScreenChange(int currentIndex) {
                // Arrows show whether a neighbouring page exists; on page 0 of a single record
                // both are dimmed.
                if (currentIndex <= 0) {
                    ivLeft.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left1none));
                    if (alarmDatas.size() == 1)
                        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right1none));
                    else
                        ivRight.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right1));
                } else if (currentIndex >= alarmDatas.size() - 1) {
                    ivLeft.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left1));
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right1none));

                } else {
                    ivLeft.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left1));
                    ivRight.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right1));
                }
                // The title is 1-based and clamped to the list size, e.g. index 2 of 5 records
                // shows "(3/5)".
                currentIndex+=1;
                if(currentIndex > alarmDatas.size())
                    currentIndex = alarmDatas.size();
                tvTitle.setText(getResources().getString(R.string.Alarm_popup_Title)+" ("+currentIndex+"/"+alarmDatas.size()+")");
                tvTitle.postInvalidate();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the five-sixths width for the new screen width after rotation.
        LayoutSetting();
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {

        }
    }


    public void refreshDatas()
    {
        // Paired with reenableKeyguard in onPause; each refresh disables the keyguard again.
        Util.keyguardLock.disableKeyguard();

        try
        {
            Thread.sleep(100);
            // The acquire is skipped if the lock is already held; any failure here is ignored and
            // loading still proceeds.
            if(!mWakeLock.isHeld())
                mWakeLock.acquire();

        }
        catch (Exception ex)
        {

        }
        mAlarmScrollView.setEnabled(false);
        // Polls up to five times, 500 ms apart, so this can block the UI thread for about two
        // seconds while waiting for records to appear.
        for(int i=0;i<5;i++)
        {
            // Clears the previous list object, which is then replaced by the one Util returns.
            alarmDatas.clear();
            alarmDatas = Util.popupAlarmListData(Alarm_Popup.this, 50);
            if(alarmDatas.size()>0)
                break;
            else
            {
                try
                {
                    Thread.sleep(500);
                }catch (Exception ex)
                {

                }
            }
        }


		if(alarmDatas.size()==0)
			alarmDatas = Util.popupAlarmListData(Alarm_Popup.this,50,"Y");

        LinearLayout.LayoutParams vlparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        vlparams.bottomMargin = 3;
        vlparams.leftMargin = 5;
        vlparams.rightMargin = 5;
        vlparams.topMargin = 3;
        // Pages are rebuilt from scratch in list order, all sharing the same layout parameters.
        mAlarmScrollView.removeAllViews();
        for (int i=0;i<alarmDatas.size();i++)
        {
            HashMap<String,String> item = alarmDatas.get(i);
            String ipAddress = item.get("ADDRESS");
            String reason = item.get("REASON");
            String channel = item.get("CHANNEL");
            String time = item.get("TIME");
            String name = item.get("NAME");
			String vehicleNum = item.get("DEVICE_ID");
			String location = item.get("LOCATION");
			String deviceType = item.get("DEVICE_TYPE");
            String eventId = item.get("EVENTNUM");

            TextView tv = new TextView(this);
            tv.setTextSize(14);
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setTag(item);
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.PlayBackAlarmEventTimeTitle)+" "+time).append("\n");
            sb.append(getResources().getString(R.string.host)+": ");
            // The device name is shown in place of the address when present, and an empty channel
            // is displayed as "1"; the record itself is not changed.
            if(!name.equals("")) ipAddress = name;
            sb.append(ipAddress).append("\n");
            sb.append("CH: ");
            if(channel.equals("")) channel = "1";
            sb.append(channel).append(" \n");
            sb.append(getResources().getString(R.string.PlayBackAlarmReasonTitle)+" "+reason);
            tv.setText(sb.toString());
            tv.setLines(6);

            tv.setLayoutParams(vlparams);
            mAlarmScrollView.addView(tv);

        }
        mAlarmScrollView.postInvalidate();
        mAlarmScrollView.setEnabled(true);
        // The view returns to the first page, so the title and right arrow are reset to match page
        // 1.
        mAlarmScrollView.setToScreen(0);
        if(alarmDatas.size()==1)
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right1none));
        else
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right1));
        tvTitle.setText(getResources().getString(R.string.Alarm_popup_Title)+" (1/"+alarmDatas.size()+")");

    }

    public class AlarmMsgBroadcastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast reloads the list even while the popup is already showing; the timeout is
            // scheduled only if none is pending.
            refreshDatas();
            if (wakeLockHandler == null) {
                wakeLockHandler = new Handler();
                wakeLockHandler.postDelayed(WakeLockCheck, 30000);
            }
        }

    }

    private Runnable WakeLockCheck = new Runnable() {
        public void run() {
            try
            {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                // Clearing the handler lets a later onResume or broadcast schedule the next
                // timeout; the wake lock is reacquired only by refreshDatas.
                wakeLockHandler = null;
            }
            catch (Exception ex)
            {

            }
        }
    };

    // Back key is ignored
    @Override
    public void onBackPressed() {
    }

}
