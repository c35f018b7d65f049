package com.gartalix.euroeye;

import android.app.Activity;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * The 3x3 mode shows slots 1-3, 5-7 and 9-11. Slots 4, 8, 12 and 13-16 are hidden. Each visible
 * slot's container, image and scroll view all get the same w x h.
 */
public class DeviceControlActivity extends Activity {
    Display display;

    RelativeLayout layoutImageView1, layoutImageView2, layoutImageView3, layoutImageView4,
            layoutImageView5, layoutImageView6, layoutImageView7, layoutImageView8,
            layoutImageView9, layoutImageView10, layoutImageView11, layoutImageView12,
            layoutImageView13, layoutImageView14, layoutImageView15, layoutImageView16;

    RelativeLayout layoutRowViews1, layoutRowViews2, layoutRowViews3, layoutRowViews4;

    ScrollView scrollView1, scrollView2, scrollView3, scrollView4, scrollView5, scrollView6,
            scrollView7, scrollView8, scrollView9, scrollView10, scrollView11, scrollView12,
            scrollView13, scrollView14, scrollView15, scrollView16;

    ImageView ivWindow1, ivWindow2, ivWindow3, ivWindow4, ivWindow5, ivWindow6,
            ivWindow7, ivWindow8, ivWindow9, ivWindow10, ivWindow11, ivWindow12,
            ivWindow13, ivWindow14, ivWindow15, ivWindow16;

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


    /**
     * Cell size of the current mode. It stays 0 until a layout method has run.
     */
    int viewLayoutHeight = 0, viewLayoutWidth = 0;


    private int currFilpScreenNum = 3;


    /**
     * This is cleared on every 3x3 relayout, whatever its previous value, so the no_video reset
     * below only happens when the flag was set since the last relayout.
     */
    boolean isSetImageDrawableBlackicon = false;

    /**
     * 设置3x3模式的预览画面
     */
    void resetLiveViewLayout_3x3() {
        // Views may only be changed on the UI thread, so the whole relayout is posted there and
        // this method can be called from any thread. It returns before the layout has actually
        // changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBtnSnapshotEnabled(true);
                // This must be set before w is computed because it is the divisor. It also records
                // the current mode as 3 for the rest of the activity.
                currFilpScreenNum = 3;
                // Integer division drops the remainder. With a width of 1080, w = 360. With 1081,
                // w is still 360 and one pixel stays unused at the row end.
                int w = getWidth(display) / currFilpScreenNum;
                int h = getHeigth(w);
                // The cell size of the current mode is cached here. setPB_BtnAudioSize() also
                // receives this same w and h.
                viewLayoutHeight = h;
                viewLayoutWidth = w;

                // The layout params below are edited in place rather than passed through
                // setLayoutParams(). The new sizes only take effect because of the requestLayout()
                // calls on the rows further down, so those calls must stay after every size
                // change.
                layoutImageView1.setVisibility(View.VISIBLE);
                layoutImageView2.setVisibility(View.VISIBLE);
                layoutImageView3.setVisibility(View.VISIBLE);
                layoutImageView4.setVisibility(View.GONE);
                layoutImageView5.setVisibility(View.VISIBLE);
                layoutImageView6.setVisibility(View.VISIBLE);
                layoutImageView7.setVisibility(View.VISIBLE);
                layoutImageView8.setVisibility(View.GONE);
                layoutImageView9.setVisibility(View.VISIBLE);
                layoutImageView10.setVisibility(View.VISIBLE);
                layoutImageView11.setVisibility(View.VISIBLE);
                layoutImageView12.setVisibility(View.GONE);
                layoutImageView13.setVisibility(View.GONE);
                layoutImageView14.setVisibility(View.GONE);
                layoutImageView15.setVisibility(View.GONE);
                layoutImageView16.setVisibility(View.GONE);

                //layoutImageView
                layoutImageView1.getLayoutParams().width = w;
                layoutImageView1.getLayoutParams().height = h;
                layoutImageView2.getLayoutParams().width = w;
                layoutImageView2.getLayoutParams().height = h;

                layoutImageView3.getLayoutParams().width = w;
                layoutImageView3.getLayoutParams().height = h;

                // Hidden slots are sized 0x0 as well as set to GONE. If other code makes one of
                // them visible again without resizing it, it takes no space instead of keeping a
                // size from an earlier mode.
                layoutImageView4.getLayoutParams().width = 0;
                layoutImageView4.getLayoutParams().height = 0;

                layoutImageView5.getLayoutParams().width = w;
                layoutImageView5.getLayoutParams().height = h;

                layoutImageView6.getLayoutParams().width = w;
                layoutImageView6.getLayoutParams().height = h;

                layoutImageView7.getLayoutParams().width = w;
                layoutImageView7.getLayoutParams().height = h;

                layoutImageView8.getLayoutParams().width = 0;
                layoutImageView8.getLayoutParams().height = 0;

                layoutImageView9.getLayoutParams().width = w;
                layoutImageView9.getLayoutParams().height = h;

                layoutImageView10.getLayoutParams().width = w;
                layoutImageView10.getLayoutParams().height = h;

                layoutImageView11.getLayoutParams().width = w;
                layoutImageView11.getLayoutParams().height = h;

                layoutImageView12.getLayoutParams().width = 0;
                layoutImageView12.getLayoutParams().height = 0;

                layoutImageView13.getLayoutParams().width = 0;
                layoutImageView13.getLayoutParams().height = 0;

                layoutImageView14.getLayoutParams().width = 0;
                layoutImageView14.getLayoutParams().height = 0;

                layoutImageView15.getLayoutParams().width = 0;
                layoutImageView15.getLayoutParams().height = 0;

                layoutImageView16.getLayoutParams().width = 0;
                layoutImageView16.getLayoutParams().height = 0;


                //ivWindow
                ivWindow1.getLayoutParams().width = w;
                ivWindow1.getLayoutParams().height = h;
                ivWindow2.getLayoutParams().width = w;
                ivWindow2.getLayoutParams().height = h;

                ivWindow3.getLayoutParams().width = w;
                ivWindow3.getLayoutParams().height = h;

                ivWindow4.getLayoutParams().width = 0;
                ivWindow4.getLayoutParams().height = 0;

                ivWindow5.getLayoutParams().width = w;
                ivWindow5.getLayoutParams().height = h;

                ivWindow6.getLayoutParams().width = w;
                ivWindow6.getLayoutParams().height = h;

                ivWindow7.getLayoutParams().width = w;
                ivWindow7.getLayoutParams().height = h;

                ivWindow8.getLayoutParams().width = 0;
                ivWindow8.getLayoutParams().height = 0;

                ivWindow9.getLayoutParams().width = w;
                ivWindow9.getLayoutParams().height = h;

                ivWindow10.getLayoutParams().width = w;
                ivWindow10.getLayoutParams().height = h;

                ivWindow11.getLayoutParams().width = w;
                ivWindow11.getLayoutParams().height = h;

                ivWindow12.getLayoutParams().width = 0;
                ivWindow12.getLayoutParams().height = 0;

                ivWindow13.getLayoutParams().width = 0;
                ivWindow13.getLayoutParams().height = 0;

                ivWindow14.getLayoutParams().width = 0;
                ivWindow14.getLayoutParams().height = 0;

                ivWindow15.getLayoutParams().width = 0;
                ivWindow15.getLayoutParams().height = 0;

                ivWindow16.getLayoutParams().width = 0;
                ivWindow16.getLayoutParams().height = 0;

                //scrollView
                scrollView1.getLayoutParams().width = w;
                scrollView1.getLayoutParams().height = h;
                scrollView2.getLayoutParams().width = w;
                scrollView2.getLayoutParams().height = h;

                scrollView3.getLayoutParams().width = w;
                scrollView3.getLayoutParams().height = h;

                scrollView4.getLayoutParams().width = 0;
                scrollView4.getLayoutParams().height = 0;

                scrollView5.getLayoutParams().width = w;
                scrollView5.getLayoutParams().height = h;

                scrollView6.getLayoutParams().width = w;
                scrollView6.getLayoutParams().height = h;

                scrollView7.getLayoutParams().width = w;
                scrollView7.getLayoutParams().height = h;

                scrollView8.getLayoutParams().width = 0;
                scrollView8.getLayoutParams().height = 0;

                scrollView9.getLayoutParams().width = w;
                scrollView9.getLayoutParams().height = h;

                scrollView10.getLayoutParams().width = w;
                scrollView10.getLayoutParams().height = h;

                scrollView11.getLayoutParams().width = w;
                scrollView11.getLayoutParams().height = h;

                scrollView12.getLayoutParams().width = 0;
                scrollView12.getLayoutParams().height = 0;

                scrollView13.getLayoutParams().width = 0;
                scrollView13.getLayoutParams().height = 0;

                scrollView14.getLayoutParams().width = 0;
                scrollView14.getLayoutParams().height = 0;

                scrollView15.getLayoutParams().width = 0;
                scrollView15.getLayoutParams().height = 0;

                scrollView16.getLayoutParams().width = 0;
                scrollView16.getLayoutParams().height = 0;

                /**
                 * 重新设置imageDrawable
                 */
                if (isSetImageDrawableBlackicon) {//如果已经设置过选中图,就把可见窗口还原为 no_video 图标
                    ivWindow1.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow2.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow3.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow5.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow6.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow7.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow9.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow10.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                    ivWindow11.setImageDrawable(getResources().getDrawable(R.drawable.no_video));
                }
                // The flag is cleared even when it was already false. A second call in a row
                // therefore skips the drawable reset.
                isSetImageDrawableBlackicon = false;

                //进行surfaceview统一设非显示。等待刷新。减少影响.
                mSurfaceView1.setVisibility(View.GONE);
                // All sixteen surface views are hidden, including those over visible slots. After
                // this method they all stay GONE until other code shows them again.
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

                //重新布局并重绘各行
                layoutRowViews1.requestLayout();
                // This pairs with the requestLayout() just above it. Those calls apply the width
                // and height values written directly into the params of the cells, images and
                // scroll views in every row.
                layoutRowViews1.invalidate();
                layoutRowViews2.requestLayout();
                layoutRowViews2.invalidate();
                layoutRowViews3.requestLayout();
                layoutRowViews3.invalidate();
                layoutRowViews4.requestLayout();
                layoutRowViews4.invalidate();


                // Only three rows are used in this mode, so row 4 is GONE along with its slots
                // 13-16.
                layoutRowViews1.setVisibility(View.VISIBLE);
                layoutRowViews2.setVisibility(View.VISIBLE);
                layoutRowViews3.setVisibility(View.VISIBLE);
                layoutRowViews4.setVisibility(View.GONE);

                //只要重新布局,设置  音频喇叭btn的尺寸
                setPB_BtnAudioSize(w, h);


            }
        });

    }

}
