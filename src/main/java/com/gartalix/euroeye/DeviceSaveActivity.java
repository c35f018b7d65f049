/*
 * Shows the snapshot and downloaded-video files kept on external storage in a two-tab list, and
 * lets the user view, play or delete them. onCreate finds the views, then initUI builds aList and
 * dList and the video controller, and setListener attaches the handlers. Each resume refills both
 * lists from their folders through doResume. A tab tap swaps which list backs the ListView by
 * building a new ListAdapter. Tapping a row shows the snapshot in ivImage or plays the video in
 * video_player, and stores its name in currFileName so the scroll listener can keep that row
 * highlighted.
 */
package com.gartalix.euroeye;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.gartalix.euroeye.util.FlatTabGroup;
import com.gartalix.euroeye.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//SAVE : 檔案下載&影片截圖的下載檔案在此畫面

public class DeviceSaveActivity extends Activity {
    /**
     * Values of selectTab. Row taps, row deletes and tab taps read selectTab to decide which
     * folder and list they work on.
     */
    private static final int SNAPSHOTS = 0;
    private static final int DOWNLOAD = 1;
    /******一般變數******/
    ConstraintLayout clayoutView;//影像區塊
    ConstraintLayout clayoutList;//列表區塊
    ImageView ivImage;//影像顯示
    TextView tv_title;//標題
    ListView lvList;//列表
    ImageButton ibBack;//返回鍵 for P
    ImageButton ibBack2;//返回鍵 for L
    FrameLayout fl_video;
    LinearLayout llvideoView;
    RelativeLayout rl_video;
    /****上方tab切換****/
    private ArrayList<RadioButton> listOfRadioButtons;
    private RadioButton tabGroup_RB_S, tabGroup_RB_D;
    private FlatTabGroup tabGroup;
    /****video*****/
    private VideoView video_player;
    private MediaController mController;
    /****ListView setting變數****/
    ListAdapter adapter = null;
    /**
     * Each entry is a map with the single key "child" holding a file name. ListAdapter keeps this
     * same list object, so refilling it in place changes what the adapter shows.
     */
    List<HashMap<String, String>> aList = null;    //影像快照的檔名
    List<HashMap<String, String>> dList = null;    //video影像檔名
    /**
     * Captured once from ivImage after the first layout. It is put back on ivImage and
     * video_player when the screen returns to portrait.
     */
    ViewGroup.LayoutParams layoutParams;//目前顯示模式
    /****其他****/
    String dir_path_snapshots;//截圖檔案路徑
    String dir_path_videos;//影片路徑
    /**
     * Compared with each visible row's text in the scroll listener to decide which row keeps the
     * highlight colour.
     */
    String currFileName = "";//目前顯示的檔名
    private boolean isPort = true; //是否為直式模式
    private int selectTab = SNAPSHOTS;//默認截圖
    /**
     * Guards onWindowFocusChanged so the layout capture and controller padding run only on the
     * first focus.
     */
    boolean isSetlayoutParams=false;
    private boolean isAskPermission = false;//storage permission is asked for once
    /**
     * Bottom padding that lifts the MediaController up to the lower edge of video_player in
     * portrait; landscape sets the padding to 0.
     */
    int controllerbottom=0;
    Display display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_save);
        /*****取得顯示資源*****/
        tv_title = this.findViewById(R.id.tv_title);
        ibBack = this.findViewById(R.id.ibBack);
        ibBack2 = this.findViewById(R.id.ibBack2);
        clayoutView=this.findViewById(R.id.clayoutView);
        clayoutList=this.findViewById(R.id.clayoutList);
        ivImage=this.findViewById(R.id.ivImage);
        lvList=this.findViewById(R.id.lvList);
        tabGroup=this.findViewById(R.id.tabGroup);
        //播放影片變數
        video_player = this.findViewById(R.id.videoView);

        //刪除連線下載時暫存檔案 for SAVE ACTIVITY
        Util.deleteDownloadTmpFile();
        // initUI has to run before setListener, because setListener attaches to the tab radio
        // buttons that setGroup, called inside initUI, reads from tabGroup.
        initUI();
        setListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View sizes and getY are only known after layout, so the work waits for the first focus
        // rather than onCreate.
        if(hasFocus&&isSetlayoutParams==false){
            //for 影像轉換
            layoutParams = ivImage.getLayoutParams();
            // Passes the current configuration so an activity that starts in landscape goes full
            // screen at once. In portrait with isPort still true, the call changes nothing.
            onConfigurationChanged(this.getResources().getConfiguration());
            isSetlayoutParams=true;//只跑一次
            //for VideoController
            display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            //why getheight need plus video_player getY value
            //because if without bar will show in  top
            controllerbottom= display.getHeight()-((int)video_player.getY()+video_player.getHeight());
            // Example: display height 1920, video top at 200 and video height 600 give 1920 - 800
            // = 1120 pixels of bottom padding.
            mController.setPadding(0, 0, 0,controllerbottom);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Util.CurrentActivityType = Util.ACTIVITY_TYPE_SAVR;
        Util.CurrentActivity = this;

        // On API 23 and above storage write permission is asked for once (code 102) when it is
        // missing, and doResume does not run in that call; the resume after the answer loads the
        // file lists whether it was granted or not.
        if (Build.VERSION.SDK_INT >= 23) {
            //詢問權限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && !isAskPermission) {
                isAskPermission = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                doResume();//繼續onResume()
            }
        } else {
            doResume();//繼續onResume()
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video and puts the placeholder image back over the preview area, so
        // the screen shows no stale frame on return.
        if (video_player != null && video_player.isPlaying()) {
            video_player.stopPlayback();
        }
        ivImage.setVisibility(View.VISIBLE);
        ivImage.setImageResource(R.drawable.no_video);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // isPort makes each branch act only on a real change of orientation, so a repeat call with
        // the same orientation does nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isPort) {
                isPort = true;
                tv_title.setVisibility(View.VISIBLE);
                ibBack.setVisibility(View.VISIBLE);
                clayoutList.setVisibility(View.VISIBLE);
                lvList.setVisibility(View.VISIBLE);
                ibBack2.setVisibility(View.GONE);
                ivImage.setLayoutParams(layoutParams);
                video_player.setLayoutParams(layoutParams);
                //VideoController for portrait
                mController.setPadding(0, 0, 0,controllerbottom);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the title, the list and the portrait back button, shows ibBack2, and
            // gives both preview views new layout params the size of the whole display.
            if (isPort) {
                isPort = false;
                tv_title.setVisibility(View.GONE);
                ibBack.setVisibility(View.GONE);
                clayoutList.setVisibility(View.GONE);
                lvList.setVisibility(View.GONE);
                ibBack2.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(display.getWidth(), display.getHeight());
                ivImage.setLayoutParams(layoutParams);
                video_player.setLayoutParams(layoutParams);
                //VideoController for landscape
                mController.setPadding(0, 0, 0, 0);
            }
        }
    }

    private void setGroup() {
        try{
            // Reads the buttons only when the group has exactly two children: index 0 is the
            // snapshot tab and index 1 is the download tab. Any exception here is swallowed.
            if(tabGroup.getChildCount()==2){
                listOfRadioButtons = tabGroup.getRadioBtn();
                tabGroup_RB_S=listOfRadioButtons.get(0);
                tabGroup_RB_D=listOfRadioButtons.get(1);
            }
        }catch(Exception e){
        }
    }

    private void initVideoPlayer() {
        // The controller and the player are linked in both directions. The controller is created
        // during onCreate, so it already exists when onWindowFocusChanged and
        // onConfigurationChanged set its padding.
        mController = new MediaController(this);
        mController.setAnchorView(video_player);
        video_player.setMediaController(mController);
        mController.setMediaPlayer(video_player);

    }

    public void initUI() {
        lvList.setDivider(new ColorDrawable(this.getResources().getColor(R.color.white)));
        lvList.setDividerHeight(2);
        // Both lists start empty here; doResume fills them on each resume. The first adapter is
        // built on aList, and setRB_S_Data then replaces it with another adapter on the same list.
        aList = new ArrayList();
        adapter = new ListAdapter(this, aList);
        //手機內部儲存SD卡路徑
        dir_path_snapshots = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.SNAPSHOTS_PATH;
        dList = new ArrayList();
        dir_path_videos=Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
        setGroup();
        // Snapshots are the default tab, matching the initial value of selectTab.
        setRB_S_Data();
        initVideoPlayer();

    }

    /*------按鈕功能設定------*/
    void setListener() {

        /*****back鍵是否退回*****/
        ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();//返回上一頁
            }
        });

        ibBack2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();//返回上一頁
            }
        });

        // 列表滑動時依目前檔名更新各列背景色
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //firstVisibleItem當前scroll的起始位置, visibleItemCount當前scroll的一頁畫面有幾個item, totalItemCount全部有幾個item
                for (int i = 0; i < visibleItemCount; i++) {
                    View subView = lvList.getChildAt(i);
                    if (subView != null) {
                        ViewHolder viewHolder = (ViewHolder) subView.getTag();
                        if (viewHolder.sFileName.getText().equals(currFileName)) {
                            viewHolder.hScrollView.setBackgroundResource(R.color.list_click_color);
                        } else {
                            viewHolder.hScrollView.setBackgroundResource(R.color.colorCancel);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        tabGroup_RB_S.setOnClickListener(RB_S_OnClickListener);
        tabGroup_RB_D.setOnClickListener(RB_D_OnClickListener);

    }

    private View.OnClickListener RB_D_OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Reloads only when the tab actually changes, so tapping the tab that is already
            // selected does nothing.
            if (selectTab != DOWNLOAD) {
                setRB_D_Data();
            }

        }
    };

    private View.OnClickListener RB_S_OnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (selectTab != SNAPSHOTS) {
                setRB_S_Data();
            }
        }
    };


    /**
     * Marks the download tab checked with the dark text colour, sets the snapshot tab to white,
     * and shows dList. setRB_S_Data does the reverse.
     */
    private void setRB_D_Data() {
        selectTab = DOWNLOAD;
        tabGroup_RB_S.setChecked(false);
        tabGroup_RB_D.setChecked(true);
        tabGroup_RB_S.setTextColor(Color.WHITE);
        tabGroup_RB_D.setTextColor(Color.parseColor("#00546b"));
        updateLVData(dList);
    }

    private void setRB_S_Data() {
        selectTab = SNAPSHOTS;
        tabGroup_RB_S.setChecked(true);
        tabGroup_RB_D.setChecked(false);
        tabGroup_RB_S.setTextColor(Color.parseColor("#00546b"));
        tabGroup_RB_D.setTextColor(Color.WHITE);
        updateLVData(aList);
    }

    /**
     * Re-attaches the current adapter, whichever tab it belongs to, then rescans both folders in
     * place and refreshes. This picks up files added or removed while the activity was away.
     */
    void doResume() {
        lvList.setAdapter(adapter);
        initChildDataList(aList, dir_path_snapshots);
        initChildDataList(dList, dir_path_videos);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds a fresh adapter over the given list and replaces the current one in the field that
     * doResume reuses. Any exception is ignored.
     */
    private void updateLVData(List<HashMap<String, String>> list) {
        try{
            adapter = new ListAdapter(DeviceSaveActivity.this, list);
            lvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }catch(Exception e){

        }
    }

    /*******設定檔案列表*******/
    private void initChildDataList(List<HashMap<String, String>> list, String filePath) {
        // Clears the list first, so a folder that cannot be read ends with an empty list. If the
        // folder is missing, listFiles returns null, the loop throws, and the catch leaves the
        // list empty.
        try {
            list.clear();
            //開啟指定的資料夾
            File f = new File(filePath);
            //取得資料夾內所有檔案
            File[] files = f.listFiles();
            //資料夾內檔案的名字
            for (File file : files) {
                // Subfolders are skipped; only plain files become rows.
                if (file.isFile()) {
                    String fileName = file.getName();
                    HashMap<String, String> map = new HashMap();
                    map.put("child", fileName);
                    list.add(map);
                }
            }

        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /***
     * 播影片
     */
    private void playVideo(String s) {
        // Builds the same folder path as dir_path_videos and passes the file's plain path to
        // Uri.parse. Any failure is silently ignored.
        try {
            String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
            File directoryFile = new File(directoryPath);
            File file = new File(directoryFile, s);
            video_player.setVideoURI(Uri.parse(file.getPath()));
            video_player.requestFocus();
            video_player.start();
        } catch (Exception ex) {

        }
    }


    /**
     * Shows file-name rows from the list it was given. getItem and getItemId both return the
     * position, not the map. The screen width read at construction is used as the width of each
     * name label.
     */
    public class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<HashMap<String, String>> mItemList;
        int vWidth, vHeight;//螢幕 寬，高

        public ListAdapter(Context context, List<HashMap<String, String>> itemList) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mItemList = itemList;
            //取得螢幕尺寸
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            vWidth = dm.widthPixels;
            vHeight = dm.heightPixels;
        }

        public int getCount() {
            return mItemList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and configures a row only when there is no view to recycle, and reuses the
         * ViewHolder stored in the tag otherwise. Both click listeners are set again on every
         * call, so they always hold this row's current position and file name.
         */
        public View getView(final int m_position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.device_list_file_child, null);
                holder.hScrollView = convertView.findViewById(R.id.hScrollView);
                holder.sFileName = convertView.findViewById(R.id.tv_filename);
                holder.btn_edit = convertView.findViewById(R.id.btn_edit);
                holder.btn_edit.setText(getResources().getString(R.string.deviceSave_Del));
                convertView.setTag(holder);
                //設定檔案名稱
                holder.sFileName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                holder.sFileName.setWidth(vWidth);
                holder.sFileName.setFocusable(false);
                holder.sFileName.setFocusableInTouchMode(false);
                holder.sFileName.setTextSize(16);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String fileName = mItemList.get(m_position).get("child");
            holder.sFileName.setText(fileName);
            //Listviewr觸控時 呈現背景色
            holder.sFileName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the adapter position into an on-screen child index. Example: first
                    // visible position 5 and tapped position 7 give child index 2.
                    int first = lvList.getFirstVisiblePosition();
                    View viewRow = lvList.getChildAt(m_position - first);
                    ViewHolder selectHolder = (ViewHolder) viewRow.getTag();
                    selectHolder.hScrollView.setBackgroundResource(R.color.list_click_color);
                    currFileName = selectHolder.sFileName.getText().toString();

                    if (selectTab == DOWNLOAD) {
                        ivImage.setVisibility(View.INVISIBLE);//照片隱藏
                        playVideo(currFileName);
                    } else {
                        //播放影片時目前快照點選要讓影片暫停
                        if (video_player != null && video_player.isPlaying()) {
                            video_player.stopPlayback();
                        }
                        File file = new File(dir_path_snapshots + "/" + currFileName);
                        //判斷檔案有無存在
                        if (file.exists()) {
                            //取得截圖檔案路徑
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            ivImage.setImageBitmap(bitmap);
                        }
                        ivImage.setVisibility(View.VISIBLE);//照片顯示
                    }

                    // Scrolls every other visible row back to its start and resets its background,
                    // leaving only the tapped row highlighted.
                    for (int i = 0; i < lvList.getChildCount(); i++) {
                        if (i + first != m_position) {
                            View childView = lvList.getChildAt(i);
                            if (childView != null) {
                                ViewHolder holder = (ViewHolder) childView.getTag();
                                holder.hScrollView.scrollTo(0, 0);
                                holder.hScrollView.setBackgroundResource(R.color.colorCancel);
                            }
                        }
                    }
                }

            });
            holder.btn_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the file from the folder of the current tab, rescans that folder,
                    // and rebuilds the adapter, so the removed row disappears.
                    if (mItemList.size() > 0) {
                        try {
                            if (selectTab == DOWNLOAD) {
                                String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.strDownloadFilePathVideo;
                                File directoryFile = new File(directoryPath);
                                new File(directoryFile, fileName).delete();
                                initChildDataList(dList, dir_path_videos);
                                updateLVData(dList);
                            } else {
                                String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + Util.SNAPSHOTS_PATH;
                                File directoryFile = new File(directoryPath);
                                new File(directoryFile, fileName).delete();
                                initChildDataList(aList, dir_path_snapshots);
                                updateLVData(aList);
                            }
                        } catch (Exception e) {
                        }

                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Row views kept in each row's tag so getView, the scroll listener and the row taps can reach
     * them without looking them up again.
     */
    public final class ViewHolder {
        //Listview
        public HorizontalScrollView hScrollView;
        public TextView sFileName;
        public Button btn_edit;
    }
}
