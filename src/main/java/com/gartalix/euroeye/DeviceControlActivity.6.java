package com.gartalix.euroeye;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import com.gartalix.euroeye.util.ViewZoom;

/**
 * Holds sixteen image windows, each paired with a vertical and a horizontal scroll view, and
 * tracks which window is currently selected.
 */
public class DeviceControlActivity extends Activity {
    /**
     * Static, so the selection is shared by every instance of this activity and outlives a
     * recreated instance while the process lives. The click handlers below set it only to values 1
     * through 16.
     */
    static int currImageViewIdx = 1; //當前設定的目標 ImageView{1,2,3 ...}
    ImageView ivWindow1;
    HorizontalScrollView hScrollView1;
    ScrollView scrollView1;
    ImageView ivWindow2;
    HorizontalScrollView hScrollView2;
    ScrollView scrollView2;
    ImageView ivWindow3;
    HorizontalScrollView hScrollView3;
    ScrollView scrollView3;
    ImageView ivWindow4;
    HorizontalScrollView hScrollView4;
    ScrollView scrollView4;
    ImageView ivWindow5;
    HorizontalScrollView hScrollView5;
    ScrollView scrollView5;
    ImageView ivWindow6;
    HorizontalScrollView hScrollView6;
    ScrollView scrollView6;
    ImageView ivWindow7;
    HorizontalScrollView hScrollView7;
    ScrollView scrollView7;
    ImageView ivWindow8;
    HorizontalScrollView hScrollView8;
    ScrollView scrollView8;
    ImageView ivWindow9;
    HorizontalScrollView hScrollView9;
    ScrollView scrollView9;
    ImageView ivWindow10;
    HorizontalScrollView hScrollView10;
    ScrollView scrollView10;
    ImageView ivWindow11;
    HorizontalScrollView hScrollView11;
    ScrollView scrollView11;
    ImageView ivWindow12;
    HorizontalScrollView hScrollView12;
    ScrollView scrollView12;
    ImageView ivWindow13;
    HorizontalScrollView hScrollView13;
    ScrollView scrollView13;
    ImageView ivWindow14;
    HorizontalScrollView hScrollView14;
    ScrollView scrollView14;
    ImageView ivWindow15;
    HorizontalScrollView hScrollView15;
    ScrollView scrollView15;
    ImageView ivWindow16;
    HorizontalScrollView hScrollView16;
    ScrollView scrollView16;

    /**
     * This must hold a decimal integer string, because every double click parses it with
     * Integer.valueOf.
     */
    String m_strChannelType = "401";

    //紀錄上次影像監看被點擊的時間
    ImageView pressedImageView;
    /**
     * Starts at 0 with no pressed view, so the first click is always a plain click.
     */
    long pressedImageViewTime = 0;
    /**
     * Call this only after all sixteen ivWindow, scrollView and hScrollView fields are assigned; a
     * null ImageView throws NullPointerException when its listener is set. Calling it again
     * replaces the click and touch listeners on every window.
     */
    void iWindowListener(){
        // A plain click selects this window by setting currImageViewIdx. A double click leaves the
        // index as the first click of the pair set it and calls imageOutSingle or imageIntoSingle
        // instead.
        ivWindow1 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A click is a double click only when it hits the same ImageView as the previous
                // click and that click came at most 500 ms earlier. Example: a previous click at
                // 10000 ms and this one at 10500 ms gives 10000 >= 10000, a double click; at 10501
                // ms it is a plain click.
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    // The channel type is parsed again on every double click, and a value that is
                    // not a decimal integer throws NumberFormatException here. Types up to 36 go
                    // to imageOutSingle; larger ones, such as the default 401, go to
                    // imageIntoSingle.
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 1;

                setPostDelayed();
                // These are recorded on every click, including the second of a double click. So a
                // third click within 500 ms of the second counts as another double click.
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        // This is the same handling as window 1. Only the index stored on a plain click differs,
        // and it must equal the window's number, here 2.
        ivWindow2 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 2;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow3 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 3;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow4 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 4;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow5 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();

                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 5;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow6 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 6;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow7 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 7;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow8 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 8;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow9 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 9;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow10 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 10;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow11 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 11;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow12 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 12;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow13 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 13;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow14 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 14;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow15 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 15;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });
        ivWindow16 .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long timeMillis = System.currentTimeMillis();
                //判斷是否為連續兩次點擊影像(1.500 ms內 2.同一ImageView)
                if(pressedImageViewTime >= (timeMillis-500) && pressedImageView == (ImageView)v ){
                    if(Integer.valueOf(m_strChannelType)<=36)
                        imageOutSingle();
                    else
                        imageIntoSingle();

                }
                else
                    currImageViewIdx = 16;

                setPostDelayed();
                pressedImageView = (ImageView)v;
                pressedImageViewTime = timeMillis;
            }
        });

        // The click listeners above fire only when ViewZoom's onTouch returns false for the
        // gesture. Android skips a view's own click handling once a touch listener consumes the
        // event. Each window gets its own scroll pair, vertical first and horizontal second.
        ivWindow1.setOnTouchListener(new ViewZoom( this ,ivWindow1,scrollView1,hScrollView1));
        ivWindow2.setOnTouchListener(new ViewZoom( this ,ivWindow2,scrollView2,hScrollView2));
        ivWindow3.setOnTouchListener(new ViewZoom( this ,ivWindow3,scrollView3,hScrollView3));
        ivWindow4.setOnTouchListener(new ViewZoom( this ,ivWindow4,scrollView4,hScrollView4));
        ivWindow5.setOnTouchListener(new ViewZoom( this ,ivWindow5,scrollView5,hScrollView5));
        ivWindow6.setOnTouchListener(new ViewZoom( this ,ivWindow6,scrollView6,hScrollView6));
        ivWindow7.setOnTouchListener(new ViewZoom( this ,ivWindow7,scrollView7,hScrollView7));
        ivWindow8.setOnTouchListener(new ViewZoom( this ,ivWindow8,scrollView8,hScrollView8));
        ivWindow9.setOnTouchListener(new ViewZoom( this ,ivWindow9,scrollView9,hScrollView9));
        ivWindow10.setOnTouchListener(new ViewZoom( this ,ivWindow10,scrollView10,hScrollView10));
        ivWindow11.setOnTouchListener(new ViewZoom( this ,ivWindow11,scrollView11,hScrollView11));
        ivWindow12.setOnTouchListener(new ViewZoom( this ,ivWindow12,scrollView12,hScrollView12));
        ivWindow13.setOnTouchListener(new ViewZoom( this ,ivWindow13,scrollView13,hScrollView13));
        ivWindow14.setOnTouchListener(new ViewZoom( this ,ivWindow14,scrollView14,hScrollView14));
        ivWindow15.setOnTouchListener(new ViewZoom( this ,ivWindow15,scrollView15,hScrollView15));
        ivWindow16.setOnTouchListener(new ViewZoom( this ,ivWindow16,scrollView16,hScrollView16));

    }
}
