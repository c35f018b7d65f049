package com.gartalix.euroeye;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Live-view screen that lays out up to sixteen video cells in a grid sized by m_strChannelType. It
 * handles rotation itself by resizing the cells in onConfigurationChanged.
 */
public class DeviceControlActivity extends Activity {

    private SurfaceView mSurfaceView1 = null;
    private SurfaceView mSurfaceView2 = null;
    private SurfaceView mSurfaceView3 = null;
    private SurfaceView mSurfaceView4 = null;
    private SurfaceView mSurfaceView5 = null;
    private SurfaceView mSurfaceView6 = null;
    private SurfaceView mSurfaceView7 = null;
    private SurfaceView mSurfaceView8 = null;
    private SurfaceView mSurfaceView9 = null;
    private SurfaceView mSurfaceView10 = null;
    private SurfaceView mSurfaceView11 = null;
    private SurfaceView mSurfaceView12 = null;
    private SurfaceView mSurfaceView13 = null;
    private SurfaceView mSurfaceView14 = null;
    private SurfaceView mSurfaceView15 = null;
    private SurfaceView mSurfaceView16 = null;
    int viewLayoutHeight = 0;// for layoutImageView
    int viewLayoutWidth = 0;// for layoutImageView
    /**
     * The default code selects the 2x2 grid in resetWH and two rows per screen height in
     * landscape.
     */
    String m_strChannelType = "401";
    /**
     * This is the number of cells along each side of the current grid. The portrait cell height is
     * divided by it.
     */
    private int currFilpScreenNum = 3;
    //---------------------------------------
    RelativeLayout layoutImageView1;
    RelativeLayout layoutImageView2;
    RelativeLayout layoutImageView3;
    RelativeLayout layoutImageView4;
    RelativeLayout layoutImageView5;
    RelativeLayout layoutImageView6;
    RelativeLayout layoutImageView7;
    RelativeLayout layoutImageView8;
    RelativeLayout layoutImageView9;
    RelativeLayout layoutImageView10;
    RelativeLayout layoutImageView11;
    RelativeLayout layoutImageView12;
    RelativeLayout layoutImageView13;
    RelativeLayout layoutImageView14;
    RelativeLayout layoutImageView15;
    RelativeLayout layoutImageView16;

    RelativeLayout layoutRowViews1;
    RelativeLayout layoutRowViews2;
    RelativeLayout layoutRowViews3;
    RelativeLayout layoutRowViews4;
    //---------------------------------------
    ImageView ivWindow1;
    ImageView ivWindow2;
    ImageView ivWindow3;
    ImageView ivWindow4;
    ImageView ivWindow5;
    ImageView ivWindow6;
    ImageView ivWindow7;
    ImageView ivWindow8;
    ImageView ivWindow9;
    ImageView ivWindow10;
    ImageView ivWindow11;
    ImageView ivWindow12;
    ImageView ivWindow13;
    ImageView ivWindow14;
    ImageView ivWindow15;
    ImageView ivWindow16;
    /**
     * When true, the next 4x4 reset paints no_video into all sixteen windows and then clears the
     * flag.
     */
    boolean isSetImageDrawableBlackicon = false;
    TextView tvDCH;
    //--------------------------------------------------------
    ScrollView scrollView1;
    ScrollView scrollView2;
    ScrollView scrollView3;
    ScrollView scrollView4;
    ScrollView scrollView5;
    ScrollView scrollView6;
    ScrollView scrollView7;
    ScrollView scrollView8;
    ScrollView scrollView9;
    ScrollView scrollView10;
    ScrollView scrollView11;
    ScrollView scrollView12;
    ScrollView scrollView13;
    ScrollView scrollView14;
    ScrollView scrollView15;
    ScrollView scrollView16;
    //--------------------------------------------------------
    Display display;
    ConstraintLayout clControl;
    ConstraintLayout clTitle;
    ConstraintLayout clControlPB;
    ConstraintLayout clclVideoTitleTitle;
    LinearLayout llControl;
    LinearLayout llVideoView;
    LinearLayout llLine2;
    private boolean isPort = true;
    int mScreenWidth;
    int videoLayputHeight = 0;
    int PBControlLayputH;
    //--------------------------------------------------------
    
    void resetLiveViewLayout_4x4()
    {
        // All view changes are posted to the UI thread so this can be called from any thread. The
        // work may therefore run after this method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBtnSnapshotEnabled(true);
                // This must be set before getHeigth runs, because in portrait the cell height is
                // divided by this count.
                currFilpScreenNum = 4;
                // Integer division: a 1080-pixel-wide screen gives 270-pixel cells, and remainder
                // pixels are left unused, so 1081 also gives 270.
                int layoutWidth = getWidth(display) / currFilpScreenNum;
                int layoutHeight = getHeigth(layoutWidth);
                viewLayoutHeight = layoutHeight;
                viewLayoutWidth = layoutWidth;
                layoutImageView1.setVisibility(View.VISIBLE);
                layoutImageView2.setVisibility(View.VISIBLE);
                layoutImageView3.setVisibility(View.VISIBLE);
                layoutImageView4.setVisibility(View.VISIBLE);
                layoutImageView5.setVisibility(View.VISIBLE);
                layoutImageView6.setVisibility(View.VISIBLE);
                layoutImageView7.setVisibility(View.VISIBLE);
                layoutImageView8.setVisibility(View.VISIBLE);
                layoutImageView9.setVisibility(View.VISIBLE);
                layoutImageView10.setVisibility(View.VISIBLE);
                layoutImageView11.setVisibility(View.VISIBLE);
                layoutImageView12.setVisibility(View.VISIBLE);
                layoutImageView13.setVisibility(View.VISIBLE);
                layoutImageView14.setVisibility(View.VISIBLE);
                layoutImageView15.setVisibility(View.VISIBLE);
                layoutImageView16.setVisibility(View.VISIBLE);
                layoutImageView1.getLayoutParams().width = layoutWidth;
                layoutImageView1.getLayoutParams().height = layoutHeight;
                layoutImageView2.getLayoutParams().width = layoutWidth;
                layoutImageView2.getLayoutParams().height = layoutHeight;
                layoutImageView3.getLayoutParams().width = layoutWidth;
                layoutImageView3.getLayoutParams().height = layoutHeight;
                layoutImageView4.getLayoutParams().width = layoutWidth;
                layoutImageView4.getLayoutParams().height = layoutHeight;
                layoutImageView5.getLayoutParams().width = layoutWidth;
                layoutImageView5.getLayoutParams().height = layoutHeight;
                layoutImageView6.getLayoutParams().width = layoutWidth;
                layoutImageView6.getLayoutParams().height = layoutHeight;
                layoutImageView7.getLayoutParams().width = layoutWidth;
                layoutImageView7.getLayoutParams().height = layoutHeight;
                layoutImageView8.getLayoutParams().width = layoutWidth;
                layoutImageView8.getLayoutParams().height = layoutHeight;
                layoutImageView9.getLayoutParams().width = layoutWidth;
                layoutImageView9.getLayoutParams().height = layoutHeight;
                layoutImageView10.getLayoutParams().width = layoutWidth;
                layoutImageView10.getLayoutParams().height = layoutHeight;
                layoutImageView11.getLayoutParams().width = layoutWidth;
                layoutImageView11.getLayoutParams().height = layoutHeight;
                layoutImageView12.getLayoutParams().width = layoutWidth;
                layoutImageView12.getLayoutParams().height = layoutHeight;
                layoutImageView13.getLayoutParams().width = layoutWidth;
                layoutImageView13.getLayoutParams().height = layoutHeight;
                layoutImageView14.getLayoutParams().width = layoutWidth;
                layoutImageView14.getLayoutParams().height = layoutHeight;
                layoutImageView15.getLayoutParams().width = layoutWidth;
                layoutImageView15.getLayoutParams().height = layoutHeight;
                layoutImageView16.getLayoutParams().width = layoutWidth;
                layoutImageView16.getLayoutParams().height = layoutHeight;
                ivWindow1.getLayoutParams().width = layoutWidth;
                ivWindow1.getLayoutParams().height = layoutHeight;
                ivWindow2.getLayoutParams().width = layoutWidth;
                ivWindow2.getLayoutParams().height = layoutHeight;
                ivWindow3.getLayoutParams().width = layoutWidth;
                ivWindow3.getLayoutParams().height = layoutHeight;
                ivWindow4.getLayoutParams().width = layoutWidth;
                ivWindow4.getLayoutParams().height = layoutHeight;
                ivWindow5.getLayoutParams().width = layoutWidth;
                ivWindow5.getLayoutParams().height = layoutHeight;
                ivWindow6.getLayoutParams().width = layoutWidth;
                ivWindow6.getLayoutParams().height = layoutHeight;
                ivWindow7.getLayoutParams().width = layoutWidth;
                ivWindow7.getLayoutParams().height = layoutHeight;
                ivWindow8.getLayoutParams().width = layoutWidth;
                ivWindow8.getLayoutParams().height = layoutHeight;
                ivWindow9.getLayoutParams().width = layoutWidth;
                ivWindow9.getLayoutParams().height = layoutHeight;
                ivWindow10.getLayoutParams().width = layoutWidth;
                ivWindow10.getLayoutParams().height = layoutHeight;
                ivWindow11.getLayoutParams().width = layoutWidth;
                ivWindow11.getLayoutParams().height = layoutHeight;
                ivWindow12.getLayoutParams().width = layoutWidth;
                ivWindow12.getLayoutParams().height = layoutHeight;
                ivWindow13.getLayoutParams().width = layoutWidth;
                ivWindow13.getLayoutParams().height = layoutHeight;
                ivWindow14.getLayoutParams().width = layoutWidth;
                ivWindow14.getLayoutParams().height = layoutHeight;
                ivWindow15.getLayoutParams().width = layoutWidth;
                ivWindow15.getLayoutParams().height = layoutHeight;
                ivWindow16.getLayoutParams().width = layoutWidth;
                ivWindow16.getLayoutParams().height = layoutHeight;
                scrollView1.getLayoutParams().width = layoutWidth;
                scrollView1.getLayoutParams().height = layoutHeight;
                scrollView2.getLayoutParams().width = layoutWidth;
                scrollView2.getLayoutParams().height = layoutHeight;
                scrollView3.getLayoutParams().width = layoutWidth;
                scrollView3.getLayoutParams().height = layoutHeight;
                scrollView4.getLayoutParams().width = layoutWidth;
                scrollView4.getLayoutParams().height = layoutHeight;
                scrollView5.getLayoutParams().width = layoutWidth;
                scrollView5.getLayoutParams().height = layoutHeight;
                scrollView6.getLayoutParams().width = layoutWidth;
                scrollView6.getLayoutParams().height = layoutHeight;
                scrollView7.getLayoutParams().width = layoutWidth;
                scrollView7.getLayoutParams().height = layoutHeight;
                scrollView8.getLayoutParams().width = layoutWidth;
                scrollView8.getLayoutParams().height = layoutHeight;
                scrollView9.getLayoutParams().width = layoutWidth;
                scrollView9.getLayoutParams().height = layoutHeight;
                scrollView10.getLayoutParams().width = layoutWidth;
                scrollView10.getLayoutParams().height = layoutHeight;
                scrollView11.getLayoutParams().width = layoutWidth;
                scrollView11.getLayoutParams().height = layoutHeight;
                scrollView12.getLayoutParams().width = layoutWidth;
                scrollView12.getLayoutParams().height = layoutHeight;
                scrollView13.getLayoutParams().width = layoutWidth;
                scrollView13.getLayoutParams().height = layoutHeight;
                scrollView14.getLayoutParams().width = layoutWidth;
                scrollView14.getLayoutParams().height = layoutHeight;
                scrollView15.getLayoutParams().width = layoutWidth;
                scrollView15.getLayoutParams().height = layoutHeight;
                scrollView16.getLayoutParams().width = layoutWidth;
                scrollView16.getLayoutParams().height = layoutHeight;
                // The placeholder image is one-shot. It is drawn only when the flag was set
                // beforehand, and the flag is cleared below so later resets keep whatever the
                // windows show.
                if (isSetImageDrawableBlackicon) {
                    ivWindow1.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow2.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow3.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow4.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow5.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow6.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow7.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow8.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow9.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow10.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow11.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow12.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow13.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow14.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow15.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow16.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                }
                isSetImageDrawableBlackicon = false;

                // In this layout every cell shows its ImageView, and all sixteen SurfaceViews are
                // hidden.
                mSurfaceView1.setVisibility(View.GONE);
                mSurfaceView2.setVisibility(View.GONE);
                mSurfaceView3.setVisibility(View.GONE);
                mSurfaceView4.setVisibility(View.GONE);

                mSurfaceView5.setVisibility(View.GONE);
                mSurfaceView6.setVisibility(View.GONE);
                mSurfaceView7.setVisibility(View.GONE);
                mSurfaceView8.setVisibility(View.GONE);

                mSurfaceView9.setVisibility(View.GONE);
                mSurfaceView10.setVisibility(View.GONE);
                mSurfaceView11.setVisibility(View.GONE);
                mSurfaceView12.setVisibility(View.GONE);

                mSurfaceView13.setVisibility(View.GONE);
                mSurfaceView14.setVisibility(View.GONE);
                mSurfaceView15.setVisibility(View.GONE);
                mSurfaceView16.setVisibility(View.GONE);

                // Layout params were edited in place rather than through setLayoutParams, so the
                // new sizes apply only once a layout pass is requested on each row.
                layoutRowViews1.requestLayout();
                layoutRowViews1.invalidate();

                layoutRowViews2.requestLayout();
                layoutRowViews2.invalidate();

                layoutRowViews3.requestLayout();
                layoutRowViews3.invalidate();

                layoutRowViews4.requestLayout();
                layoutRowViews4.invalidate();

                layoutRowViews1.setVisibility(View.VISIBLE);
                layoutRowViews2.setVisibility(View.VISIBLE);
                layoutRowViews3.setVisibility(View.VISIBLE);
                layoutRowViews4.setVisibility(View.VISIBLE);
                // This receives the final cell size, so it must stay after the sizes above are
                // computed.
                setPB_BtnAudioSize(layoutWidth, layoutHeight);
            }
        });
    }
    private int getWidth(Display display){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The width is read from the window manager on every call, so it follows the current
        // rotation.
        return wm.getDefaultDisplay().getWidth();
    }

    // Height of one video cell: in portrait the video area is split evenly,
    // in landscape the screen height is divided by the number of rows for the channel type.
    private int getHeigth(int layoutWidth) {
        int desiredHeight=0;
        // Besides returning the cell height, this also resizes llVideoView: to videoLayputHeight
        // in portrait, and to the full display height in landscape. In portrait, a
        // videoLayputHeight of 1200 with currFilpScreenNum 4 gives 300-pixel cells.
        if(isPort)
        {
            desiredHeight = videoLayputHeight / currFilpScreenNum;
            llVideoView.getLayoutParams().height = videoLayputHeight;

        }
        else
        {
            // This relies on display having been assigned. onConfigurationChanged refreshes it
            // before calling resetWH.
            llVideoView.getLayoutParams().height = display.getHeight();
            // m_strChannelType is parsed as decimal, so these hex labels match the same codes
            // resetWH compares as strings: 0x5B and 0x5C are 91 and 92, 0x191 to 0x194 are 401 to
            // 404, and 0xA0 is 160. A non-numeric value throws NumberFormatException here.
            int ChannelType=(Integer.valueOf(m_strChannelType));
            switch (ChannelType)
            {
                // Each row divisor must match the grid resetWH picks for the same code: 3 rows for
                // 91/92, 2 for 401-404 and 4 for 160. A 1080-pixel-high display with type "401"
                // gives 540-pixel cells. Codes that fall to default, such as 93, 94 or 161, get
                // the full height, matching the single-cell layout.
                case 0x5B:
                case 0x5C:
                    desiredHeight = display.getHeight()/3;
                    break;
                case 0x191:
                case 0x192:
                case 0x193:
                case 0x194:
                    desiredHeight = display.getHeight()/2;
                    break;
                case 0xA0:
                    desiredHeight = display.getHeight()/4;
                    break;
                default:
                    desiredHeight = display.getHeight();
                    break;
            }
        }
        return desiredHeight;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The display is refreshed first because getHeigth reads its height in landscape, and the
        // dimensions change with rotation.
        display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // This guard skips the rebuild when a configuration change arrives without a switch
            // from landscape.
            if (!isPort)
            {
                // isPort has to be updated before resetWH, since getHeigth chooses its formula
                // from it.
                isPort = true;
                mScreenWidth = getWidth(display);
                clTitle.setVisibility(View.VISIBLE);
                clclVideoTitleTitle.setVisibility(View.VISIBLE);
                llControl.setOrientation(LinearLayout.VERTICAL);
                llLine2.setVisibility(View.VISIBLE);
                clControl.setBackground(getResources().getDrawable(R.drawable.image_tool2_bg));
                clControlPB.setBackgroundResource(R.color.deviceList_list);
                resetWH();
            }
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Same guard as the portrait branch. Orientations that are neither portrait nor
            // landscape change nothing.
            if (isPort)
            {
                isPort = false;
                mScreenWidth = getWidth(display);
                clTitle.setVisibility(View.GONE);
                clclVideoTitleTitle.setVisibility(View.GONE);
                llLine2.setVisibility(View.GONE);
                llControl.setOrientation(LinearLayout.HORIZONTAL);
                // 0x00000000 is fully transparent ARGB, so in landscape the control bars draw with
                // no background over the video.
                clControl.setBackgroundColor(0x00000000);
                clControlPB.getLayoutParams().height =  PBControlLayputH;
                clControlPB.setBackgroundColor(0x00000000);
                resetWH();
                Log.i("2MobileView", "PORT -> LAND");
            }
        }//end landscape
    }
    /**
     * Picks the grid by exact string match, so the codes here must stay in step with the numeric
     * switch in getHeigth. Every unlisted code, including 93, 94 and 161, gets the single-cell
     * layout.
     */
    void resetWH()
    {
        if(m_strChannelType.equals("160"))
        {
            resetLiveViewLayout_4x4();
        }
        else if(m_strChannelType.equals("91") || m_strChannelType.equals("92"))
        {
            resetLiveViewLayout_3x3();
        }
        else if (m_strChannelType.equals("401") || m_strChannelType.equals("402")
                        || m_strChannelType.equals("403") || m_strChannelType.equals("404"))
        {
            resetLiveViewLayout_2x2();
        }
        else
        {
            resetLiveViewLayout_1x1();
        }
    }
    /**
     * Shows in tvDCH which channel range the current code covers.
     */
    void setDCHmsg()
    {

        String strDCH="";
        // This is the same text as m_strChannelType and is used only for the fallback label.
        String sChannelType = String.valueOf(m_strChannelType);
        switch (Integer.valueOf(m_strChannelType))
        {
            case 91:
                strDCH = "CH1 - CH9";
                break;
            case 92:
                strDCH = "CH10 - CH18";
                break;
            case 93:
                strDCH = "CH19 - CH27";
                break;
            case 94:
                strDCH = "CH28 - CH36";
                break;
            case 160:
                strDCH = "CH1 - CH16";
                break;
            case 161:
                strDCH = "CH17 - CH32";
                break;

            // These labels are hex, unlike the decimal ones above. 0x191 through 0x199 are 401
            // through 409, and each one names a block of four channels.
            case 0x191:
                strDCH = "CH1 - CH4";
                break;
            case 0x192:
                strDCH = "CH5 - CH8";
                break;
            case 0x193:
                strDCH = "CH9 - CH12";
                break;
            case 0x194:
                strDCH = "CH13 - CH16";
                break;
            case 0x195:
                strDCH = "CH17 - CH20";
                break;
            case 0x196:
                strDCH = "CH21 - CH24";
                break;
            case 0x197:
                strDCH = "CH25 - CH28";
                break;
            case 0x198:
                strDCH = "CH29 - CH32";
                break;
            case 0x199:
                strDCH = "CH33 - CH36";
                break;
            default:
                // Any code not listed shows its raw value, for example "CH7".
                strDCH = "CH" + sChannelType;
                break;
        }

        tvDCH.setText(strDCH);
    }
}
