/*
 * Drives a single motor from a menu of levels drawn by ArcLayout. Picking a level sets the pulse
 * of the centre circle and the speed of the wave view, then sends a matching command through
 * CmdUtil. Leaving by the home or back button sends a stop value. While the screen is resumed, a
 * broadcast receiver handles GATT disconnect and data intents. A disconnect returns to
 * MainActivity, and a status packet whose second and third bytes are zero updates the battery
 * readout. The shared scaleAnimation is built at the end of initView, before any menu click can
 * use it.
 */
package com.example.administrator.baile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.baile.MyApplication;
import com.example.administrator.baile.R;
import com.example.administrator.baile.bleManager.ByteUtil;
import com.example.administrator.baile.bleManager.CmdUtil;
import com.example.administrator.baile.customview.ArcLayout;
import com.example.administrator.baile.customview.CircleWaveView;

import uk.co.alt236.bluetoothlelib.util.ByteUtils;

/**
 * 单电机模式
 */
public class SingleMotorModeActivity extends BaseActivity {

    /**
     * This field is static, so all instances of the activity share it; each initView replaces it,
     * and menu clicks change its duration before starting it.
     */
    private static ScaleAnimation scaleAnimation;//自动模式外圈动画
    private ArcLayout arcLayout;
    private ImageView auto_shake_circle_img;
    private CircleWaveView circleWaveView;
    private Context mAct;
    private MyApplication mApp;
    private TextView battery_tv;
    /**
     * Only what 2 is handled, and it shows the disconnect toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    Toast.makeText(mApp, mAct.getResources().getString(R.string.ble_disconnect), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_motor_mode);
        setTitle(R.string.auto_mode);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        mAct = this;
        //init views
        initView();
        GetLogoAdress.getFlagValue(mAct);
    }

    private void initView() {
        mApp = MyApplication.getInstance();
        battery_tv = findViewById(R.id.battery_tv);
        // Shows the last battery value held by the application until a new status packet arrives.
        mApp.updateBatteryAndIcon(mApp.batteryValue, battery_tv);
        circleWaveView = findViewById(R.id.single_motor_circleWaveView);
        auto_shake_circle_img = findViewById(R.id.auto_shake_circle);
        arcLayout = findViewById(R.id.single_motor_arcLayout);
        arcLayout.setOnMenuItemClickListener(new ArcLayout.OnMenuItemClickListener() {
            @Override
            public void onClick(int position, long duration) {
                // ArcLayout signals a stop with -1, which clears the pulse and passes -1 on to the
                // wave view. Any other duration sets the wave to a tenth of the pulse, e.g. an 800
                // ms pulse gives 80.
                if (duration != -1) {
                    scaleAnimation.setDuration(duration);
                    auto_shake_circle_img.startAnimation(scaleAnimation);
                    circleWaveView.setDuration(duration / 10);
                } else {
                    //duration设置成-1，停止动画
                    auto_shake_circle_img.clearAnimation();
                    circleWaveView.setDuration(duration);
                }
                // 1-10级发送对应档位，0级发送停止指令
                if (position > 0 && position <= 10) {
                    String cmd = "00" + ByteUtil.intToHex(position);
                    CmdUtil.sendCmdResponse(cmd);
                } else if (position == 0) {
                    String cmd = "00" + ByteUtil.intToHex(0xff);
                    CmdUtil.sendCmdByResetQueue(cmd);
                }
            }
        });
        initAnimation();
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Shrinks the image to 80% around its centre and reverses without end, so the circle
        // pulses until clearAnimation is called.
        scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and also sends the 0xff stop value; every item, home or not, is
        // reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            String cmd = "00" + ByteUtil.intToHex(0xff);
            CmdUtil.sendCmdByResetQueue(cmd);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered here and unregistered in onPause, so it only runs while the
        // screen is visible; the two calls must stay paired.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.toys.sunnyway.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                Toast.makeText(mApp,
                        mApp.getResources().
                                getString(R.string.ble_disconnect),
                        Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mAct, MainActivity.class));
                finish();

            } else if ("com.toys.sunnyway.bluetooth.le.ACTION_DATA_AVAILABLE"
                    .equals(action)) {


                final byte[] data = intent
                        .getByteArrayExtra("com.toys.sunnyway.bluetooth.le.EXTRA_DATA_RAW");
                // Packets that are missing or shorter than three bytes are ignored.
                if (data == null || data.length < 3) {
                    return;
                }
                String str = ByteUtils.byteArrayToHexString(data);
                // The bytes are turned into hex text and split into one field per byte, so
                // parts[0] is the first byte.
                String[] parts = ModeSelectionActivity.String2Array(str);
                if (parts != null && parts.length >= 3
                        && "00".equals(parts[1].trim())
                        && "00".equals(parts[2].trim())) {
                    // The first field is read as base 16, e.g. "0A" gives 10, which also triggers
                    // the low-power toast because 10 is at or below the limit.
                    int battery = Integer.valueOf(parts[0].trim(), 16);
                    MyApplication.getInstance().updateBatteryAndIcon(battery, battery_tv);
                    if (battery <= 10) {
                        Toast.makeText(mApp, R.string.low_power, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    };

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.toys.sunnyway.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.toys.sunnyway.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }


    /**
     * Sends the same stop value as the home button before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        finish();

        String cmd = "00" + ByteUtil.intToHex(0xff);
        CmdUtil.sendCmdByResetQueue(cmd);
        super.onBackPressed();
    }
}
