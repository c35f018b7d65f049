/*
 * Settings screen with a back button, an About dialog showing the app's version name and code, and
 * a hidden switch: ten taps on btnLog flip the shared Util.isShowLog flag. It also records itself
 * in Util's current-activity fields on each resume.
 */
package com.gartalix.euroeye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.gartalix.euroeye.util.Util;

public class DeviceSettingActivity extends Activity {

    ImageButton ibBack;
    Button btnAbout;
    Button btnLog;
    /**
     * Taps counted toward the log switch. It is reset in onCreate and after each flip, so progress
     * does not survive recreating the activity.
     */
    int logCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting);


        btnAbout = this.findViewById(R.id.btnAbout);
        ibBack = this.findViewById(R.id.ibBack);
        btnLog = this.findViewById(R.id.btnLog);
        logCount = 0;
        btnListener();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Util.CurrentActivityType = Util.ACTIVITY_TYPE_SETTING;
        Util.CurrentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    void btnListener() {

        ibBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();//返回上一頁
            }
        });

        btnAbout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showAboutDialog(DeviceSettingActivity.this);


            }
        });
        //用來開啟log的隱藏設計
        btnLog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: the 10th tap flips the flag and shows "OPEN" or "CLOSE", the counter
                // returns to 0, and ten more taps flip it back.
                logCount++;
                if (logCount >= 10) {
                    Util.isShowLog = !Util.isShowLog;
                    if (Util.isShowLog == true) {
                        Toast.makeText(DeviceSettingActivity.this, "OPEN", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DeviceSettingActivity.this, "CLOSE", Toast.LENGTH_SHORT).show();
                    }
                    logCount = 0;
                }
            }
        });
    }

    /**
     * Static and taking any Context, so other screens can open the same dialog. The message joins
     * the app name, the version name and the version code between three string resources. If the
     * package lookup throws, the stack trace is printed and no dialog appears.
     */
    public static void showAboutDialog(Context ctx) {
        String versionName, versionCode;
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode + "";
            String content;

            content = ctx.getResources().getString(R.string.app_name) + " " +
                    ctx.getResources().getString(R.string.about_version01) + " " +
                    versionName + " " +
                    ctx.getResources().getString(R.string.about_version02) + " " +
                    versionCode + " " +
                    ctx.getResources().getString(R.string.about_version03);
            new AlertDialog.Builder(ctx)
                    .setTitle(ctx.getResources().getString(R.string.about_title))
                    .setMessage(content +"\n")
                    .setPositiveButton(R.string.about_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
