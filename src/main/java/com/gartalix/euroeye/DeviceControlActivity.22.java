package com.gartalix.euroeye;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

public class DeviceControlActivity extends Activity {

    /**
     * Each slot holds the channel shown in that view, and -1 marks an empty slot. Lookups below
     * scan from slot 1 to 16, so if a channel sits in two slots, the lower one wins.
     */
    int mChOfView1 = -1;
    int mChOfView2 = -1;
    int mChOfView3 = -1;
    int mChOfView4 = -1;
    int mChOfView5 = -1;
    int mChOfView6 = -1;
    int mChOfView7 = -1;
    int mChOfView8 = -1;
    int mChOfView9 = -1;
    int mChOfView10 = -1;
    int mChOfView11 = -1;
    int mChOfView12 = -1;
    int mChOfView13 = -1;
    int mChOfView14 = -1;
    int mChOfView15 = -1;
    int mChOfView16 = -1;

    /**
     * A value of 1 means single-view mode in the methods below. Any other value maps channels to
     * views through the mChOfView slots.
     */
    private int currFilpScreenNum = 3;

    boolean isLiveVideo;

    private boolean bIsP2P;

    boolean isRunRelay;

    /**
     * Playback audio items
     */
    String[] audioCHAry;
    ListView listviewAudio;

    int selectAudioPosition;
    /**
     * Closing audio sets this to -2, which no empty slot (-1) can match. A closed state therefore
     * never lights up a button.
     */
    int selectAudioChPB;


    /**
     * Audio Play Back.
     */
    ImageButton pb_btnAudio1;
    ImageButton pb_btnAudio2;
    ImageButton pb_btnAudio3;
    ImageButton pb_btnAudio4;
    ImageButton pb_btnAudio5;
    ImageButton pb_btnAudio6;
    ImageButton pb_btnAudio7;
    ImageButton pb_btnAudio8;
    ImageButton pb_btnAudio9;
    ImageButton pb_btnAudio10;
    ImageButton pb_btnAudio11;
    ImageButton pb_btnAudio12;
    ImageButton pb_btnAudio13;
    ImageButton pb_btnAudio14;
    ImageButton pb_btnAudio15;
    ImageButton pb_btnAudio16;

    boolean isPlayAudioPB;
    boolean isOpenAudioPB;

    /**
     * This is static, so every instance shares it. It is used as the button index only in
     * single-view mode.
     */
    static int currImageViewIdx = 1;

    String m_strChannelType = "401";

    boolean isShowPB_BtnAudio;





    class DialogOnClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {

                case DialogInterface.BUTTON_POSITIVE:
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        }
    }








    /**
     * 重新设定PlayBack Button Audio 圖標
     */
    public void reSetAudioImage() {
        int imageViewIdx = -1;

        // In single view the button index comes from currImageViewIdx, but only when slot 1 holds
        // the selected channel.
        if(currFilpScreenNum == 1){
            if(selectAudioChPB ==  mChOfView1){
                imageViewIdx = currImageViewIdx;
            }
        }else {
            if (selectAudioChPB == mChOfView1) {
                imageViewIdx = 1;
            } else if (selectAudioChPB == mChOfView2) {
                imageViewIdx = 2;
            } else if (selectAudioChPB == mChOfView3) {
                imageViewIdx = 3;
            } else if (selectAudioChPB == mChOfView4) {
                imageViewIdx = 4;
            } else if (selectAudioChPB == mChOfView5) {
                imageViewIdx = 5;
            } else if (selectAudioChPB == mChOfView6) {
                imageViewIdx = 6;
            } else if (selectAudioChPB == mChOfView7) {
                imageViewIdx = 7;
            } else if (selectAudioChPB == mChOfView8) {
                imageViewIdx = 8;
            } else if (selectAudioChPB == mChOfView9) {
                imageViewIdx = 9;
            } else if (selectAudioChPB == mChOfView10) {
                imageViewIdx = 10;
            } else if (selectAudioChPB == mChOfView11) {
                imageViewIdx = 11;
            } else if (selectAudioChPB == mChOfView12) {
                imageViewIdx = 12;
            } else if (selectAudioChPB == mChOfView13) {
                imageViewIdx = 13;
            } else if (selectAudioChPB == mChOfView14) {
                imageViewIdx = 14;
            } else if (selectAudioChPB == mChOfView15) {
                imageViewIdx = 15;
            } else if (selectAudioChPB == mChOfView16) {
                imageViewIdx = 16;
            }
        }

        // If no view matched, the index stays -1, so no icon changes and no audio is played.
        switch (imageViewIdx) {
            case 1:
                pb_btnAudio1.setImageResource(R.drawable.pb_audio_on);
                break;
            case 2:
                pb_btnAudio2.setImageResource(R.drawable.pb_audio_on);
                break;
            case 3:
                pb_btnAudio3.setImageResource(R.drawable.pb_audio_on);
                break;
            case 4:
                pb_btnAudio4.setImageResource(R.drawable.pb_audio_on);
                break;
            case 5:
                pb_btnAudio5.setImageResource(R.drawable.pb_audio_on);
                break;
            case 6:
                pb_btnAudio6.setImageResource(R.drawable.pb_audio_on);
                break;
            case 7:
                pb_btnAudio7.setImageResource(R.drawable.pb_audio_on);
                break;
            case 8:
                pb_btnAudio8.setImageResource(R.drawable.pb_audio_on);
                break;
            case 9:
                pb_btnAudio9.setImageResource(R.drawable.pb_audio_on);
                break;
            case 10:
                pb_btnAudio10.setImageResource(R.drawable.pb_audio_on);
                break;
            case 11:
                pb_btnAudio11.setImageResource(R.drawable.pb_audio_on);
                break;
            case 12:
                pb_btnAudio12.setImageResource(R.drawable.pb_audio_on);
                break;
            case 13:
                pb_btnAudio13.setImageResource(R.drawable.pb_audio_on);
                break;
            case 14:
                pb_btnAudio14.setImageResource(R.drawable.pb_audio_on);
                break;
            case 15:
                pb_btnAudio15.setImageResource(R.drawable.pb_audio_on);
                break;
            case 16:
                pb_btnAudio16.setImageResource(R.drawable.pb_audio_on);
                break;

            default:
                break;
        }





            // Audio is replayed only for plain playback, and only while it is both open and
            // playing.
            if (!bIsP2P && !isLiveVideo && !isPushVideo() && !isRunRelay) {
                if (isPlayAudioPB && isOpenAudioPB) {
                    if(imageViewIdx > 0) {
                        if(currFilpScreenNum == 1) {
                            // Single view always plays stream 0, whatever currImageViewIdx is.
                            playIPAudioPB(0);
                        }else{
                            // The view index is 1-based and the stream index 0-based, so a channel
                            // in view 3 plays stream 2.
                            playIPAudioPB(imageViewIdx - 1);
                        }
                    }
                }

            }

    }

    public void setPB_BtnAudioImage(int id, int channel) {

        // Every icon is cleared first, so at most one button is "on" when this returns.
        pb_btnAudio1.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio2.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio3.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio4.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio5.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio6.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio7.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio8.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio9.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio10.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio11.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio12.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio13.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio14.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio15.setImageResource(R.drawable.pb_audio_off);
        pb_btnAudio16.setImageResource(R.drawable.pb_audio_off);

        if(currFilpScreenNum == 1){
            // In single view the passed channel is ignored and the channel of slot 1 is used.
            channel = mChOfView1;
        }

        if (isOpenAudioPB) {
            // Tapping the already selected channel closes audio. The early return leaves all icons
            // off and skips setting the flags to true.
            if (channel == selectAudioChPB) {
                isOpenAudioPB = false;
                isPlayAudioPB = false;
                // This method never sets selectAudioChPB to anything except -2.
                selectAudioChPB = -2;
                return;
            } else {
                // When switching channels, the id comes from the channel's slot. If no slot
                // matches, the id passed in is kept.
                if(currFilpScreenNum != 1){
                    if (channel == mChOfView1) {
                        id = 1;
                    } else if (channel == mChOfView2) {
                        id = 2;
                    } else if (channel == mChOfView3) {
                        id = 3;
                    } else if (channel == mChOfView4) {
                        id = 4;
                    } else if (channel == mChOfView5) {
                        id = 5;
                    } else if (channel == mChOfView6) {
                        id = 6;
                    } else if (channel == mChOfView7) {
                        id = 7;
                    } else if (channel == mChOfView8) {
                        id = 8;
                    } else if (channel == mChOfView9) {
                        id = 9;
                    } else if (channel == mChOfView10) {
                        id = 10;
                    } else if (channel == mChOfView11) {
                        id = 11;
                    } else if (channel == mChOfView12) {
                        id = 12;
                    } else if (channel == mChOfView13) {
                        id = 13;
                    } else if (channel == mChOfView14) {
                        id = 14;
                    } else if (channel == mChOfView15) {
                        id = 15;
                    } else if (channel == mChOfView16) {
                        id = 16;
                    }
                }
            }
        }

        // An id outside 1..16 lights no icon, but the flags below are still set to open.
        switch (id) {
            case 1:
                pb_btnAudio1.setImageResource(R.drawable.pb_audio_on);
                break;
            case 2:
                pb_btnAudio2.setImageResource(R.drawable.pb_audio_on);
                break;
            case 3:
                pb_btnAudio3.setImageResource(R.drawable.pb_audio_on);
                break;
            case 4:
                pb_btnAudio4.setImageResource(R.drawable.pb_audio_on);
                break;
            case 5:
                pb_btnAudio5.setImageResource(R.drawable.pb_audio_on);
                break;
            case 6:
                pb_btnAudio6.setImageResource(R.drawable.pb_audio_on);
                break;
            case 7:
                pb_btnAudio7.setImageResource(R.drawable.pb_audio_on);
                break;
            case 8:
                pb_btnAudio8.setImageResource(R.drawable.pb_audio_on);
                break;
            case 9:
                pb_btnAudio9.setImageResource(R.drawable.pb_audio_on);
                break;
            case 10:
                pb_btnAudio10.setImageResource(R.drawable.pb_audio_on);
                break;
            case 11:
                pb_btnAudio11.setImageResource(R.drawable.pb_audio_on);
                break;
            case 12:
                pb_btnAudio12.setImageResource(R.drawable.pb_audio_on);
                break;
            case 13:
                pb_btnAudio13.setImageResource(R.drawable.pb_audio_on);
                break;
            case 14:
                pb_btnAudio14.setImageResource(R.drawable.pb_audio_on);
                break;
            case 15:
                pb_btnAudio15.setImageResource(R.drawable.pb_audio_on);
                break;
            case 16:
                pb_btnAudio16.setImageResource(R.drawable.pb_audio_on);
                break;

            default:
                break;
        }
        isOpenAudioPB = true;
        isPlayAudioPB = true;
    }

    /**
     * Only in playback does this toggle the audio buttons. Live and push video leave the state
     * unchanged.
     */
    private void setIsShowPB_BtnAudio(){
        if(!isLiveVideo && !isPushVideo()){
            isShowPB_BtnAudio = !isShowPB_BtnAudio;

            if(isShowPB_BtnAudio) {

                // Unlisted channel types fall back to 1 button. The default "401" gives code 4, so
                // setBtnAudioPB(401, 4) is called.
                int code = 1;

                //16-Ch
                if (m_strChannelType.equals("160") || m_strChannelType.equals("161")) {
                    code = 16;
                }
                //9-Ch
                else if (m_strChannelType.equals("91") || m_strChannelType.equals("92") || m_strChannelType.equals("93") || m_strChannelType.equals("94")) {
                    code = 9;
                }
                //4-Ch
                else if (m_strChannelType.equals("401") || m_strChannelType.equals("402") ||
                        m_strChannelType.equals("403") || m_strChannelType.equals("404") ||
                        m_strChannelType.equals("405") || m_strChannelType.equals("406") ||
                        m_strChannelType.equals("407") || m_strChannelType.equals("408") ||
                        m_strChannelType.equals("409")) {
                    code = 4;
                }

                // Integer.valueOf throws NumberFormatException if m_strChannelType is not numeric.
                // That exception is not caught here.
                setBtnAudioPB(Integer.valueOf(m_strChannelType), code);
            }else{
                setPB_BtnAudioVisibility(View.GONE);
            }

        }
    }






    /**
     * Playback 双击呼叫
     */
    private Handler clickHandler;
    private int clickCount;
    Runnable samRun;
    void setPostDelayed() {
        try{
            //Playback
            if(!isLiveVideo && !isPushVideo()){
                // Each call posts its own samRun 500 ms later, so two taps within that time queue
                // two runs. If posting throws, clickCount has still been incremented.
                clickCount++;
                clickHandler.postDelayed(samRun, 500);
            }
        }catch(Exception e){

        }


    }


    /**
     * videoRecord View 左右滑動
     */
    boolean   isSlideToLR;
    public void setlideToLR(boolean isSlideToLR){
        this.isSlideToLR = isSlideToLR;
    }


    class ItemOnClick implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id){
            Log.d("TAG", "");
            try{
                if(listviewAudio != null){
                    // If anything in this loop throws, the catch skips the rest, so the new
                    // position is not recorded or highlighted.
                    for(int i=0;i<audioCHAry.length;i++){
                        View v = getViewByPosition(i, listviewAudio);
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                selectAudioPosition = position;
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }catch( Exception e){

            }
        }
    }

    class ListScroll implements AbsListView.OnScrollListener{
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState){
            if(listviewAudio.getLastVisiblePosition() < listviewAudio.getCount()-1){
                Log.d("TAa", "到了最底部～～～～" + scrollState);
            }

        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount){
            // ListView reuses row views while scrolling, so the highlight is reapplied on every
            // scroll to match selectAudioPosition. Each row has its own try, so one failure does
            // not stop the others.
            for(int i=0;i<audioCHAry.length;i++){
                try{
                    if (selectAudioPosition == i){
                        View v = getViewByPosition(i, listviewAudio);
                        v.setBackgroundColor(getResources().getColor(R.color.white));
                    }else {
                        View v = getViewByPosition(i, listviewAudio);
                        v.setBackgroundColor(Color.TRANSPARENT);
                    }
                }catch (Exception e){

                }
            }

        }
    }

    /**
     * The unchecked cast lets a checked exception escape without a throws clause. The return type
     * lets callers write "throw rethrow$(x)", but the method always throws and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable x) throws T {
        throw (T) x;
    }
}
