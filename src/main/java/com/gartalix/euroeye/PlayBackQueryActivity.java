/*
 * Lets the user pick a day and time for recorded-video playback from a device whose connection
 * details arrive as intent extras, then returns the matching recording segments to the calling
 * screen. On each resume, and each time the calendar moves to another month, a background list
 * thread is started. Its replies come back on Msg01Handler, which marks the days that have
 * recordings in the calendar. A search filters the loaded per-day segment lists around the chosen
 * date and time, or in P2P mode first runs a narrower query. It then computes the play end time
 * and time zone and finishes with RESULT_OK. The listeners, the handler and the lifecycle methods
 * share the progress dialog, the query threads and the search date fields.
 */
package com.gartalix.euroeye;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.gartalix.euroeye.calendar.MyCalendarBean;
import com.gartalix.euroeye.calendar.SimpleCalendarView;
import com.gartalix.euroeye.util.GetDKP2PList;
import com.gartalix.euroeye.util.GetIPCamRecordListThread;
import com.gartalix.euroeye.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class PlayBackQueryActivity extends Activity {

    ImageButton ibBack;
    Button btnSearch;
    RelativeLayout rlPlayBackQuery;
    TimePicker timePicker;
    SimpleCalendarView calendarView;

    //定義傳遞資訊
    ProgressDialog progdialog = null;
    /**
     * Connection details copied from the starting intent in onCreate. When the list threads are
     * built, an empty or null dAcc falls back to Util.DefaultAcc and a null dPwd becomes an empty
     * string.
     */
    String dName = "";
    String dType = "";
    String dIP = "";
    String dPort = "";
    String dAcc = "";
    String dPwd = "";
    /**
     * Channel to query. The "0" default is replaced in onCreate by the SearchCH extra, which P2P
     * queries parse with Integer.valueOf.
     */
    String searchCH = "0";
    String timezone = "";//存放回傳的時區資訊

    GetIPCamRecordListThread loadDKDocThread = null;//取得可播放清單資訊
    /**
     * Keys are two-digit day strings such as "05". Each value is read as an ArrayList of record
     * maps with START, END and TIMEZONE entries. Each handler message with what 9 or 2 replaces
     * the whole map.
     */
    private HashMap<String, Object> playBackDataList = new HashMap<String, Object>();//查詢後回傳可播放資訊
    /**
     * Keyed by day like playBackDataList. Each value is a map whose IS_SUMMARY entry tells whether
     * that day has recordings.
     */
    private HashMap<String, Object> playBackRecordSummary = new HashMap<String, Object>();//查詢後回傳可播放資訊

    /**
     * Set true once a list thread has been started, and cleared when the month changes or the back
     * key stops the threads.
     */
    boolean isExistThread = false;//是不是有開始在取得清單資訊
    boolean isListPic = false;
    String selectDateS = "";//選擇開始播放時間
    String selectDateE = "";
    /**
     * End of the playback window, sent back as EndTime. setPlayDate or setPlayDate_DKP2P computes
     * it.
     */
    String playDateEnd = "";//可播放的結束時間

    /**
     * Compared with "Y" to choose the P2P path; any other value takes the direct IP path.
     */
    String isP2PType = "N";//判斷是否為P2P的播放

    GetDKP2PList loadDKP2PDocThread = null;//取得P2P可播放清單資訊
    GetDKP2PList loadDKP2PDocThread2 = null;
    GetDKP2PList loadDKP2PDocThread3 = null;
    /**
     * setDaysAry fills these three lists, dealing day numbers across them in turn.
     */
    ArrayList t1List = new ArrayList();
    ArrayList t2List = new ArrayList();
    ArrayList t3List = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_query);

        //讀前一頁的值
        Intent beforeIntent = getIntent();
        dName = beforeIntent.getStringExtra("Name");
        dType = beforeIntent.getStringExtra("Type");
        dIP = beforeIntent.getStringExtra("IP");
        dPort = beforeIntent.getStringExtra("Port");
        dAcc = beforeIntent.getStringExtra("ACC");
        dPwd = beforeIntent.getStringExtra("PWD");
        searchCH = beforeIntent.getStringExtra("SearchCH");
        isP2PType = beforeIntent.getStringExtra("ISP2P");

        calendarView = this.findViewById(R.id.calendarView);
        ibBack = this.findViewById(R.id.ibBack);
        rlPlayBackQuery = this.findViewById(R.id.rlPlayBackQuery);
        timePicker = this.findViewById(R.id.timePicker);
        btnSearch = this.findViewById(R.id.btnSearch);

        // Listeners are attached before initdata fills the date fields. The first query itself
        // waits for onResume.
        initListener();
        initdata();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Publishes this screen as the current one in Util's static fields, then reloads the
        // month's recording list. This runs on every resume, not only the first, so returning to
        // the screen queries again.
        Util.CurrentActivityType = Util.ACTIVITY_TYPE_QUERY;
        Util.CurrentActivity = this;
        getListData(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //當Activity停止時強制結束所有查詢
        if (loadDKDocThread != null && loadDKDocThread.isAlive()) {
            loadDKDocThread.stopSearch();
        }
        if (loadDKP2PDocThread != null && loadDKP2PDocThread.isAlive()) {
            loadDKP2PDocThread.stopSearch();
        }
        if (loadDKP2PDocThread2 != null && loadDKP2PDocThread2.isAlive()) {
            loadDKP2PDocThread2.stopSearch();
        }
        if (loadDKP2PDocThread3 != null && loadDKP2PDocThread3.isAlive()) {
            loadDKP2PDocThread3.stopSearch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void initListener() {
        //初始化事件
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // For direct IP devices the month list is already loaded, so the search filters it locally
        // and returns at once. For P2P devices a narrower query is started, and its result arrives
        // later through Msg01Handler.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isP2PType.equals("Y")) {
                    getListData(false);
                } else {
                    // An empty list means no record covers the chosen time, so the user gets a
                    // toast and stays on the screen.
                    ArrayList<HashMap<String, String>> DateList = getSelectPBListData();
                    if (DateList != null && DateList.size() > 0) {
                        if (isP2PType.equals("Y"))//P2P
                        {
                            setPlayDate_DKP2P(DateList);
                        } else {
                            setPlayDate(DateList);
                        }
                        //查詢可播放列表回去
                        Intent intent = new Intent();
                        // The caller receives the matching records, the chosen start as
                        // yyyy-MM-dd+HH:mm:00, the computed end and the time zone.
                        intent.putExtra("DateList", DateList);
                        intent.putExtra("EndTime", playDateEnd);
                        intent.putExtra("StartTime", selectDateS);
                        intent.putExtra("TIMEZONE", timezone);
                        PlayBackQueryActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(PlayBackQueryActivity.this, getResources().getString(R.string.PlayBackPlayProgressMsg02), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        calendarView.setOnDatePickListener(new SimpleCalendarView.OnDatePickListener() {

            @Override
            public void onDatePick(MyCalendarBean bean) {
                // searchdd keeps the day unpadded, e.g. "7", and getSelectPBListData pads it to
                // "07" for the map lookup. selectDate gets the padded yyyy-MM-dd form.
                searchdd = String.valueOf(bean.getDay());
                selectDate = String.format("%d-%02d-%02d", bean.getYear(), bean.getMonth(), bean.getDay());
            }
        });
        calendarView.setOnChangeDateListener(new SimpleCalendarView.OnChangeDateListener() {
            @Override
            public void onDateChange(String date) {
                // Any exception, such as a date string without a comma or with a non-numeric part,
                // is swallowed, and no new query is started.
                try {
                    isExistThread = false;
                    // The date arrives as "M,YYYY": the first part becomes searchmm and the second
                    // becomes searchYYYY.
                    String[] DD = date.split(",");
                    searchYYYY = DD[1];
                    searchmm = DD[0];

                    // A dialog is created only when the field is null. The handler dismisses it
                    // and sets the field back to null when a reply arrives.
                    if (progdialog == null) {
                        progdialog = new ProgressDialog(PlayBackQueryActivity.this);
                        progdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progdialog.setMessage(getResources().getText(R.string.PlayBackPlayProgressMsg).toString());
                        progdialog.setCanceledOnTouchOutside(false);
                        progdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back stops every running list thread. Returning false leaves the
                                // key unconsumed, so the dialog's own back handling still runs.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (loadDKDocThread != null && loadDKDocThread.isAlive()) {
                                        loadDKDocThread.stopSearch();
                                    }
                                    isExistThread = false;
                                    if (loadDKP2PDocThread != null && loadDKP2PDocThread.isAlive()) {
                                        loadDKP2PDocThread.stopSearch();
                                    }
                                    if (loadDKP2PDocThread2 != null && loadDKP2PDocThread2.isAlive()) {
                                        loadDKP2PDocThread2.stopSearch();
                                    }
                                    if (loadDKP2PDocThread3 != null && loadDKP2PDocThread3.isAlive()) {
                                        loadDKP2PDocThread3.stopSearch();
                                    }
                                }
                                return false;
                            }
                        });
                        progdialog.show();
                    }
                    // The query starts on day 1 of the shown month; e.g. month "3" gives "-03-01"
                    // after the year.
                    searchSDate = String.format("%d-%02d-01", Integer.valueOf(searchYYYY), Integer.valueOf(searchmm));

                    // For the current month the range ends today and daynum is today's day. For
                    // other months it ends on the day count from Util.getDayForMonth, which is
                    // given the month only.
                    int daynum = nowdd;
                    if (Integer.valueOf(searchYYYY) == nowYYYY && Integer.valueOf(searchmm) == nowmm) {
                        searchEDate = String.format("%d-%02d-%02d", nowYYYY, nowmm, nowdd);
                    } else {
                        daynum = Util.getDayForMonth(searchmm);
                        searchEDate = String.format("%d-%02d-%02d", Integer.valueOf(searchYYYY), Integer.valueOf(searchmm), Util.getDayForMonth(searchmm));
                    }

                    // The previous month's query is stopped, so its late reply marks nothing.
                    if (loadDKDocThread != null) {
                        loadDKDocThread.stopSearch();
                    }
                    if (loadDKP2PDocThread != null) {
                        loadDKP2PDocThread.stopSearch();
                    }
                    //查詢清單
                    if (isP2PType.equals("Y"))//P2P
                    {
                        loadDKP2PDocThread = new GetDKP2PList(dIP, Integer.valueOf(searchCH), (dAcc != null && !dAcc.equals("") ? dAcc : Util.DefaultAcc), (dPwd == null ? "" : dPwd), Msg01Handler, searchSDate + "+00:00:00", daynum);
                        loadDKP2PDocThread.start();
                    } else {
                        loadDKDocThread = new GetIPCamRecordListThread(dIP, dPort, (dAcc != null && !dAcc.equals("") ? dAcc : Util.DefaultAcc), (dPwd == null ? "" : dPwd), searchSDate + "+00:00:00", searchEDate + "+23:59:59", Msg01Handler, searchCH);
                        loadDKDocThread.start();
                    }
                    isExistThread = true;
                } catch (Exception ex) {

                }

            }


        });
    }

    void initdata() {
        // 24-hour mode shows hours the way they go into the HH:mm stamps. The two reflection
        // helpers restyle the picker, and setDate fills the initial dates.
        timePicker.setIs24HourView(true);
        setTimePickerDividerColor(timePicker);
        getNumberPicker(timePicker);
        setDate();
    }

    //目前日期
    private int nowYYYY;
    private int nowmm;
    private int nowdd;

    //選擇的查詢日期
    private String searchYYYY;
    private String searchmm;
    private String searchdd;
    /**
     * yyyy-MM-dd bounds of the month query. The day part of searchEDate also caps which days the
     * handler marks.
     */
    private String searchSDate;//查詢日期起始
    private String searchEDate;//查詢日期結束

    //選擇播放日期時間
    private String selectDate;
    private String selectTime;
    private int selectHour;
    private int selectMinute;

    void setDate() {
        Calendar ca = Calendar.getInstance();//得到一個Calendar的實例
        nowYYYY = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1.
        nowmm = ca.get(Calendar.MONTH) + 1;
        nowdd = ca.get(Calendar.DATE);


        // Until the calendar changes month, the query covers day 1 through today, and today is
        // also the default selected date.
        searchSDate = String.format("%d-%02d-01", nowYYYY, nowmm);
        searchEDate = String.format("%d-%02d-%02d", nowYYYY, nowmm, nowdd);
        selectDate = searchEDate;
        searchdd = String.valueOf(nowdd);
    }


    /**
     * Starts the list query for the current search fields. With isInit true it loads the shown
     * month to mark the calendar; with false (P2P search only) it queries around the chosen date
     * and time. Any previous thread of the same kind is stopped first. Only device type 13 runs a
     * query, and a null or non-numeric type throws and is caught silently.
     */
    void getListData(boolean isInit) {
        try {
            if (progdialog == null) {
                progdialog = new ProgressDialog(this);
                progdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progdialog.setMessage(getResources().getText(R.string.PlayBackPlayProgressMsg).toString());
                progdialog.setCanceledOnTouchOutside(false);
                progdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (loadDKDocThread != null && loadDKDocThread.isAlive()) {
                                loadDKDocThread.stopSearch();
                            }
                            isExistThread = false;
                            if (loadDKP2PDocThread != null && loadDKP2PDocThread.isAlive()) {
                                loadDKP2PDocThread.stopSearch();
                            }
                            if (loadDKP2PDocThread2 != null && loadDKP2PDocThread2.isAlive()) {
                                loadDKP2PDocThread2.stopSearch();
                            }
                            if (loadDKP2PDocThread3 != null && loadDKP2PDocThread3.isAlive()) {
                                loadDKP2PDocThread3.stopSearch();
                            }
                        }
                        return false;
                    }
                });
                progdialog.show();
            }
            if (Integer.valueOf(dType) == 13) {
                if (isP2PType.equals("Y"))//P2P
                {
                    //P2P播放
                    if (loadDKP2PDocThread != null) {
                        loadDKP2PDocThread.stopSearch();
                    }
                    if (loadDKP2PDocThread2 != null) {
                        loadDKP2PDocThread2.stopSearch();
                    }
                    if (loadDKP2PDocThread3 != null) {
                        loadDKP2PDocThread3.stopSearch();
                    }

                    // The first load asks for the shown month from day 1 through its end day (today
                    // in the current month), to mark the calendar. A manual search asks only
                    // around the chosen date and time.
                    if (isInit) {
                        // The day count is the day part of searchEDate, characters 8 and 9 of
                        // yyyy-MM-dd; e.g. "15" passes 15.
                        loadDKP2PDocThread = new GetDKP2PList(dIP, Integer.valueOf(searchCH), (dAcc != null && !dAcc.equals("") ? dAcc : Util.DefaultAcc), (dPwd == null ? "" : dPwd), Msg01Handler, searchSDate + "+00:00:00", Integer.valueOf(searchEDate.substring(8, 10)));
                        loadDKP2PDocThread.start();
                    } else {
                        //選定的時間
                        String StartDateTime = String.format("%s+%02d:%02d:00", selectDate.substring(0, 10), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        String Last2Date = Util.getResetDate(StartDateTime, selectDate.substring(0, 10), 2);
                        String Last1Date = Util.getResetDate(StartDateTime, selectDate.substring(0, 10), 1);
                        //依選定時間查詢可播放清單
                        loadDKP2PDocThread = new GetDKP2PList(dIP, Integer.valueOf(searchCH), (dAcc != null && !dAcc.equals("") ? dAcc : Util.DefaultAcc), (dPwd == null ? "" : dPwd), Msg01Handler, Last2Date, Last1Date, searchdd);
                        loadDKP2PDocThread.start();
                    }

                } else {
                    //一般類比的播放
                    if (loadDKDocThread != null) {
                        loadDKDocThread.stopSearch();
                    }
                    // The IP path loads the whole month range whatever isInit is, so a later
                    // search can filter it locally.
                    loadDKDocThread = new GetIPCamRecordListThread(dIP, dPort, (dAcc != null && !dAcc.equals("") ? dAcc : Util.DefaultAcc), (dPwd == null ? "" : dPwd), searchSDate + "+00:00:00", searchEDate + "+23:59:59", Msg01Handler, searchCH);
                    loadDKDocThread.start();
                }
                isExistThread = true;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Recolors the divider lines by reflecting into the picker's layout and NumberPicker's private
     * mSelectionDivider field. It expects child 0 to be a LinearLayout whose child 1 is a
     * LinearLayout of pickers. Any other layout throws a cast or null error, which the outer catch
     * only prints.
     */
    public static void setTimePickerDividerColor(TimePicker timePicker) {
        try {
            LinearLayout llFirst = (LinearLayout) timePicker.getChildAt(0);
            LinearLayout mSlideP = (LinearLayout) llFirst.getChildAt(1);

            // 得到timepicker内的每个子节点对象然后取其parent即每一部分
            for (int i = 0; i < mSlideP.getChildCount(); i++) {
                if (mSlideP.getChildAt(i) instanceof NumberPicker) {
                    Field[] selectionDividerField = NumberPicker.class
                            .getDeclaredFields();

                    // Scans all declared fields by name, and break stops after the one match for
                    // this picker.
                    for (Field f : selectionDividerField) {
                        // 根据属性名找到 mSelectionDivider 属性
                        if (f.getName().equals("mSelectionDivider")) {
                            f.setAccessible(true);
                            try {
                                // 设置 mSelectionDivider 的颜色
                                f.set(mSlideP.getChildAt(i),
                                        new ColorDrawable(Color
                                                .parseColor("#00ffff")));
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the platform's internal id named divider by reflection, finds that view inside the
     * picker and sets its text color to R.color.white. If the class, field or view is missing, the
     * exception is printed and the separator keeps its default look.
     */
    public void getNumberPicker(TimePicker timePicker) {
        int res = 0;
        try {
            Class<?> clz1 = Class.forName("com.android.internal.R$id");
            Field dr = clz1.getField("divider");
            dr.setAccessible(true);
            res = dr.getInt(null);
            TextView tv = timePicker.findViewById(res);
            tv.setTextColor(getResources().getColor(R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives list thread replies on the thread that built the activity, switching on the what
     * code. Codes 9 and 1 mark days on the calendar, 2 returns a search result to the caller, and
     * 20 only closes the dialog. Each of these cases also sets the dialog field to null, so the
     * next query builds a fresh dialog.
     */
    private Handler Msg01Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9://回傳有錄影資料的日期
                    if (progdialog != null) {
                        progdialog.dismiss();
                        progdialog = null;
                    }

                    if (playBackDataList != null) {
                        playBackDataList.clear();
                    }

                    // The message object becomes the new day map, and its keys are parsed as day
                    // numbers.
                    playBackDataList = (HashMap<String, Object>) msg.obj;
                    if (playBackDataList != null && playBackDataList.size() > 0) {
                        try {
                            // Builds one flag per day as 32 zeros, and sets a 1 at index day-1 for
                            // each day up to the day part of searchEDate. E.g. keys "01" and "05"
                            // with end day 10 give "1000100" followed by zeros, and a key "12"
                            // would be skipped. A bad key throws and is printed, leaving the
                            // calendar unmarked.
                            String selectDay = searchEDate.substring(8, 10);
                            StringBuilder sb = new StringBuilder("00000000000000000000000000000000");

                            Set set = playBackDataList.keySet(); //透過Map.keySet得到key的set
                            Iterator iterator = set.iterator();
                            while (iterator.hasNext()) { //透過while迴圈走訪set
                                Object key = iterator.next();

                                if (Integer.valueOf(key.toString()) > Integer.valueOf(selectDay)) {
                                    continue;
                                }

                                sb.setCharAt(Integer.valueOf(key.toString()) - 1, '1');
                            }
                            String sTmp = sb.toString();
                            calendarView.reUpdateDate(sTmp);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(PlayBackQueryActivity.this, getResources().getString(R.string.PlayBackPlayProgressMsg02), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2://回傳可播放清單
                    if (progdialog != null) {
                        progdialog.dismiss();
                        progdialog = null;
                    }

                    if (playBackDataList != null) {
                        playBackDataList.clear();
                    }

                    // Same map as case 9, but here it feeds the search filter directly. If any
                    // record matches, the activity finishes with the result just as the direct IP
                    // search button does.
                    playBackDataList = (HashMap<String, Object>) msg.obj;
                    ArrayList<HashMap<String, String>> DateList = getSelectPBListData();
                    if (DateList != null && DateList.size() > 0) {
                        if (isP2PType.equals("Y"))//P2P
                        {
                            setPlayDate_DKP2P(DateList);
                        } else {
                            setPlayDate(DateList);
                        }
                        //查詢可播放列表回去
                        Intent intent = new Intent();
                        intent.putExtra("DateList", DateList);
                        intent.putExtra("EndTime", playDateEnd);
                        intent.putExtra("StartTime", selectDateS);
                        intent.putExtra("TIMEZONE", timezone);
                        PlayBackQueryActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(PlayBackQueryActivity.this, getResources().getString(R.string.PlayBackPlayProgressMsg02), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 20://只關閉進度視窗
                    if (progdialog != null) {
                        progdialog.dismiss();
                        progdialog = null;
                    }
                    break;
                case 1://取得總表
                    if (progdialog != null) {
                        progdialog.dismiss();
                        progdialog = null;
                    }

                    if (playBackRecordSummary != null) {
                        playBackRecordSummary.clear();
                    }

                    playBackRecordSummary = (HashMap<String, Object>) msg.obj;
                    if (playBackRecordSummary != null && playBackRecordSummary.size() > 0) {
                        try {
                            // Same 32-flag string as case 9, but a day is marked only when its
                            // summary map has an IS_SUMMARY other than "N".
                            String selectDay = searchEDate.substring(8, 10);
                            StringBuilder sb = new StringBuilder("00000000000000000000000000000000");

                            Set set = playBackRecordSummary.keySet(); //透過Map.keySet得到key的set
                            Iterator iterator = set.iterator();
                            while (iterator.hasNext()) { //透過while迴圈走訪set
                                Object key = iterator.next();

                                if (Integer.valueOf(key.toString()) > Integer.valueOf(selectDay)) {
                                    continue;
                                }

                                HashMap<String, Object> hTmp = (HashMap<String, Object>) playBackRecordSummary.get(key);
                                String sStyle = (String) hTmp.get("IS_SUMMARY");

                                //不是N就是有資料
                                if (!sStyle.equals("N")) {
                                    sb.setCharAt(Integer.valueOf(key.toString()) - 1, '1');
                                }
                            }
                            String sTmp = sb.toString();
                            calendarView.reUpdateDate(sTmp);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(PlayBackQueryActivity.this, getResources().getString(R.string.PlayBackPlayProgressMsg02), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
        }
    };

    /**
     * Filters playBackDataList for records around the window that starts at the chosen date and
     * time. It checks the previous day's list, then the chosen day's. In either list a record is
     * kept when Util.compare(selectDateS, START) and Util.compare(END, selectDateS) both hold. On
     * the chosen day a record is also kept when Util.compare(START, selectDateS) and
     * Util.compare(selectDateE, START) both hold. In each day, the scan stops at the first kept
     * record for which Util.compare(END, selectDateE) holds. Along the way it sets selectDateS,
     * selectDateE and the select time fields that the setPlayDate methods read.
     */
    private ArrayList<HashMap<String, String>> getSelectPBListData() {
        //判斷是否是這次查詢?
        selectDateS = "";//選擇開始播放時間
        selectDateE = "";

        selectHour = timePicker.getCurrentHour();
        selectMinute = timePicker.getCurrentMinute();

        // E.g. 9:05 on the picker gives "09:05:00", so selectDateS becomes the chosen yyyy-MM-dd
        // plus "+09:05:00".
        selectTime = String.format("%02d:%02d:00", selectHour, selectMinute);

        //選擇的的播放時間起始與結束
        selectDateS = selectDate + "+" + selectTime;
        if (isP2PType.equals("Y")) {
            // The window length passed to Util.getPlayEndDate is 300 for P2P and 1800 otherwise.
            selectDateE = Util.getPlayEndDate(selectDateS, 300);
        } else {
            selectDateE = Util.getPlayEndDate(selectDateS, 1800);
        }

        ArrayList<HashMap<String, String>> ResultList = new ArrayList<>();
        if (playBackDataList != null && playBackDataList.size() > 0) {
            ArrayList<HashMap<String, String>> dataListTmp = null;
            // Day 1 has no previous day in this map, so only the chosen day is searched. E.g.
            // searchdd "7" reads key "06" here and key "07" below.
            if (Integer.valueOf(searchdd) - 1 > 0) {
                dataListTmp = (ArrayList<HashMap<String, String>>) playBackDataList.get(String.format("%02d", Integer.valueOf(searchdd) - 1));
                if (dataListTmp != null && dataListTmp.size() > 0) {
                    for (int i = 0; i < dataListTmp.size(); i++) {
                        HashMap<String, String> HRecord = dataListTmp.get(i);
                        if (HRecord != null && HRecord.size() > 0) {
                            String recBegin = HRecord.get("START");
                            String recEnd = HRecord.get("END");

                            //有機會在中間值
                            if (Util.compare(selectDateS, recBegin) && Util.compare(recEnd, selectDateS)) {
                                //選訂的結束時間是否也在這個value中
                                if (Util.compare(recEnd, selectDateE))//星期2選在星期3
                                {
                                    ResultList.add(HRecord);
                                    break;
                                } else//星期2選在星期2
                                {
                                    ResultList.add(HRecord);
                                }
                            }
                        }

                    }
                }
            }

            //判斷是否是星期6，資料是否在星期日
            dataListTmp = (ArrayList<HashMap<String, String>>) playBackDataList.get(String.format("%02d", Integer.valueOf(searchdd)));
            // This is the chosen day's own list, looked up by the two-digit key.
            if (dataListTmp != null && dataListTmp.size() > 0) {
                for (int i = 0; i < dataListTmp.size(); i++) {
                    HashMap<String, String> HRecord = dataListTmp.get(i);
                    if (HRecord != null && HRecord.size() > 0) {
                        String recBegin = HRecord.get("START");
                        String recEnd = HRecord.get("END");

                        //星期2選在星期2
                        if (Util.compare(selectDateS, recBegin) && Util.compare(recEnd, selectDateS)) {
                            //選訂的結束時間是否也在這個value中
                            if (Util.compare(recEnd, selectDateE)) {
                                ResultList.add(HRecord);
                                break;
                            } else {
                                ResultList.add(HRecord);
                            }
                        } else //星期6選在星期6;星期6選在星期天
                        {
                            //開始時間不足補前一天
                            if (Util.compare(recBegin, selectDateS) && Util.compare(selectDateE, recBegin)) {
                                //選訂的結束時間是否也在這個value中
                                if (Util.compare(recEnd, selectDateE)) {
                                    ResultList.add(HRecord);
                                    break;
                                } else {
                                    //結束時間超過24:00，儲存後跳下一天
                                    ResultList.add(HRecord);
                                }
                            }
                        }
                    }

                }
            }

        }
        // Returns an empty list, not null, when nothing matches or no data is loaded.
        return ResultList;
    }

    /**
     * Walks the matches in order. Each record whose END fails Util.compare(END, selectDateE) moves
     * playDateEnd to that END. The first record for which the compare holds sets playDateEnd to
     * selectDateE and stops the walk. The time zone comes from the last record visited. Last, if
     * Util.compare(playDateEnd, chosen day + "+23:59:59") holds, the end is replaced by that
     * stamp, so it stays on the chosen date.
     */
    void setPlayDate(ArrayList<HashMap<String, String>> ResultList) {
        timezone = "";
        playDateEnd = selectDateE;
        for (int i = 0; i < ResultList.size(); i++) {
            String EndTime = ResultList.get(i).get("END");
            //結束時間是否也在這個value中
            if (Util.compare(EndTime, selectDateE)) {
                playDateEnd = selectDateE;
                timezone = ResultList.get(i).get("TIMEZONE");
                break;
            } else {
                playDateEnd = EndTime;
                timezone = ResultList.get(i).get("TIMEZONE");
            }
        }

        String dateEndTmp = selectDate + "+23:59:59";
        if (Util.compare(playDateEnd, dateEndTmp))//星期2選在星期3
        {
            playDateEnd = dateEndTmp;
        }
    }

    /**
     * Same end-time walk and same-day limit as setPlayDate, but it never reads the records'
     * TIMEZONE entries and always sends back "0".
     */
    void setPlayDate_DKP2P(ArrayList<HashMap<String, String>> ResultList) {
        timezone = "";
        playDateEnd = selectDateE;
        for (int i = 0; i < ResultList.size(); i++) {
            String EndTime = ResultList.get(i).get("END");
            //結束時間是否也在這個value中
            if (Util.compare(EndTime, selectDateE)) {
                playDateEnd = selectDateE;
                break;
            } else {
                playDateEnd = EndTime;
            }
        }
        timezone = "0";

        String dateEndTmp = selectDate + "+23:59:59";
        if (Util.compare(playDateEnd, dateEndTmp))//星期2選在星期3
        {
            playDateEnd = dateEndTmp;
        }
    }

    /**
     * Deals days 1 through DaysNum across t1List, t2List and t3List in turn; e.g. 7 gives [1, 4,
     * 7], [2, 5] and [3, 6]. The two flags track which list comes next. Each list is cleared
     * first, so a count of zero or less leaves all three empty.
     */
    public void setDaysAry(int DaysNum) {
        t1List.clear();
        t2List.clear();
        t3List.clear();
        int i;
        boolean oldFlag, oldFlag1;
        oldFlag = true;
        oldFlag1 = false;

        //依序將日期輪流分配到三個清單
        for (i = 1; i <= DaysNum; i++) {
            if (oldFlag) {
                t1List.add(i);
                oldFlag = false;
                oldFlag1 = true;
            } else {
                if (oldFlag1) {
                    t2List.add(i);
                    oldFlag1 = false;
                } else {
                    t3List.add(i);
                    oldFlag = true;
                }
            }
        }
        Log.d("TAG", "");
    }
}
