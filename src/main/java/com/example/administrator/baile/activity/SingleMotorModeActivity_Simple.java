/*
 * Gives manual control of the motor through several inputs, each sending a command through
 * CmdUtil. There are two vertical seek bars for the top and bottom positions, a heat toggle, an
 * off button and a press-and-hold burst button. Releasing a seek bar sends its level and records
 * that bar as the current selection. That selection decides whether holding the burst button
 * starts a loop that re-sends 250 every 100 ms. While the screen is resumed, one receiver handles
 * GATT disconnect and battery packets, and another sends 255 on a call_ringing broadcast. onCreate
 * also starts call-state listening through PhoneStateUtils.
 */
package com.example.administrator.baile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.baile.MyApplication;
import com.example.administrator.baile.R;
import com.example.administrator.baile.bleManager.ByteUtil;
import com.example.administrator.baile.bleManager.CmdUtil;
import com.example.administrator.baile.customview.VerticalSeekBar;
import com.example.administrator.baile.util.PhoneStateUtils;

import uk.co.alt236.bluetoothlelib.util.ByteUtils;

public class SingleMotorModeActivity_Simple extends BaseActivity implements View.OnClickListener {
    private ImageView hot;
    private VerticalSeekBar seekBar1;
    private VerticalSeekBar seekBar2;
    private TextView seekBarHead;
    private TextView seekBarEnd;
    /**
     * True means the heat is off; each tap on the hot image flips it and sends 251 when turning on
     * or 252 when turning off.
     */
    private boolean fireOff = true;

    private Context mAct;
    private MyApplication mApp;
    private ImageView auto_turn_off_img;
    private ImageView auto_outburst_mode_img;
    /**
     * Holds the id of the last seek bar that sent a level, and starts as the off image id; only
     * the two seek bar ids let the burst button start its repeat loop.
     */
    private int curSelectedId = R.id.auto_turn_off_img;//默认选中的是关闭模式
    /**
     * Holds the last value a seek bar sent: 1 to 10 from seekBar1, 11 to 20 from seekBar2, or 0xf8
     * or 0xf9 when a bar is released at 10 or below. It starts at 255.
     */
    private int position = 255;
    private TextView battery_tv;
    /**
     * what 0 drives the burst repeat loop, and what 2 shows the disconnect toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 按住爆发模式时每100ms重复发送指令
                    String cmd = "00" + ByteUtil.intToHex(250);
                    CmdUtil.sendCmdResponse(cmd);
                    // Re-posts itself every 100 ms. The loop runs until ACTION_UP or ACTION_CANCEL
                    // removes the pending what-0 messages.
                    sendEmptyMessageDelayed(0, 100);
                    break;
                case 2:
                    Toast.makeText(mApp, mAct.getResources().getString(R.string.ble_disconnect), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Sends 255 through sendCmdByResetQueue when a call_ringing broadcast arrives; it is
     * registered in onResume and removed in onPause.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("call_ringing")) {
                String cmd = "00" + ByteUtil.intToHex(255);
                CmdUtil.sendCmdByResetQueue(cmd);
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_motor_mode_activity__simple);
        setTitle(R.string.auto_mode);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        mAct = this;
        //init views
        initView();
        GetLogoAdress.getFlagValue(mAct);
        // The telephony manager and the listener both come from PhoneStateUtils, and only
        // call-state changes are requested.
        PhoneStateUtils.getManager().listen(PhoneStateUtils.getPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void initView() {
        mApp = MyApplication.getInstance();
        hot = findViewById(R.id.auto_hot);
        battery_tv = findViewById(R.id.battery_tv);
        mApp.updateBatteryAndIcon(mApp.batteryValue, battery_tv);
        seekBar1 = findViewById(R.id.seekbar1);
        seekBar2 = findViewById(R.id.seekbar2);
        seekBarHead = findViewById(R.id.seekbar_head);
        seekBarEnd = findViewById(R.id.seekbar_end);

        // Both labels start at 0 to match seek bars that have not moved yet.
        seekBarHead.setText(getResources().getString(R.string.top) + ":0");
        seekBarEnd.setText(getResources().getString(R.string.buttom) + ":0");
        auto_outburst_mode_img = findViewById(R.id.auto_outburst_mode_img);
        auto_turn_off_img = findViewById(R.id.auto_turn_off_img);
        auto_turn_off_img.setOnClickListener(this);
        hot.setOnClickListener(this);
        auto_outburst_mode_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        auto_outburst_mode_img.setImageResource(R.mipmap.strong_press);
                        // Holding burst starts the loop only after a seek bar has set a level; in
                        // the starting off state, a press only swaps the image.
                        if (curSelectedId == R.id.seekbar1 || curSelectedId == R.id.seekbar2) {//上下位置调节
                            handler.sendEmptyMessage(0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling the touch restores the normal image and drops any
                        // queued loop message.
                        auto_outburst_mode_img.setImageResource(R.mipmap.strong);
                        handler.removeMessages(0);
                        break;
                }
                // Returning true keeps this view receiving the gesture, so ACTION_UP or
                // ACTION_CANCEL arrives and the repeat loop stops.
                return true;
            }
        });
        seekBar1.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                // The label shows the progress divided by ten with integer division, e.g. 57 shows
                // 5; it updates live while dragging, but no command is sent until the bar is
                // released.
                seekBarHead.setText(getResources().getString(R.string.top) + ":" + (int) Math.floor(progress / 10));
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
                // Progress from 11 to 100 maps to levels 1 to 10 (e.g. 57 gives 5), which are sent
                // with sendCmdResponse and mark seekbar1 as selected. Progress from 0 to 10
                // instead sends 0xf8 with sendCmdByResetQueue and leaves curSelectedId unchanged.
                if (verticalSeekBar.getProgress() > 10 && verticalSeekBar.getProgress() <= 100) {
                    String cmd = "00" + ByteUtil.intToHex((int) Math.floor(verticalSeekBar.getProgress() / 10));
                    CmdUtil.sendCmdResponse(cmd);
                    position = (int) Math.floor(verticalSeekBar.getProgress() / 10);
                    updateState(R.id.seekbar1);
                } else {
                    String cmd = "00" + ByteUtil.intToHex(0xf8);
                    CmdUtil.sendCmdByResetQueue(cmd);
                    position = 0xf8;
                }
            }
        });
        seekBar2.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
                seekBarEnd.setText(getResources().getString(R.string.buttom) + ":" + (int) Math.floor(progress / 10));
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
                if (verticalSeekBar.getProgress() > 10 && verticalSeekBar.getProgress() <= 100) {
                    // Adding 10 moves the bottom bar to levels 11 to 20, e.g. progress 57 gives
                    // 15; a release at 10 or below sends 0xf9 instead.
                    position = 10 + (int) Math.floor(verticalSeekBar.getProgress() / 10);
                    String cmd = "00" + ByteUtil.intToHex(position);
                    CmdUtil.sendCmdResponse(cmd);
                    updateState(R.id.seekbar2);
                } else {
                    String cmd = "00" + ByteUtil.intToHex(0xf9);
                    CmdUtil.sendCmdByResetQueue(cmd);
                    position = 0xf9;
                }
            }
        });
    }

    /**
     * Only the two seek bar ids change the selection; any other id leaves it as it was.
     */
    private void updateState(int id) {
        switch (id) {
            case R.id.seekbar1:
                curSelectedId = R.id.seekbar1;
                break;
            case R.id.seekbar2:
                curSelectedId = R.id.seekbar2;
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and sends the 0xff stop value; every item is reported as
        // handled.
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
        // Both receivers registered here are unregistered in onPause, and unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, so the two must
        // stay paired.
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        registerCallBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
        unregisterReceiver(mBroadcastReceiver);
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
                startActivity(new Intent(SingleMotorModeActivity_Simple.this, MainActivity.class));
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
                String[] parts = ModeSelectionActivity.String2Array(str);
                if (parts != null && parts.length >= 3
                        && "00".equals(parts[1].trim())
                        && "00".equals(parts[2].trim())) {
                    // The first byte field is read as base 16 and shown as the battery value; a
                    // value of 10 or below also shows the low-power toast.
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


    public void registerCallBroadcastReceiver() {

        IntentFilter myIntentFilter = new IntentFilter();

        myIntentFilter.addAction("call_ringing");

        registerReceiver(mBroadcastReceiver, myIntentFilter);

    }


    @Override
    public void onBackPressed() {
        // Unlike the home button, back leaves without sending a stop value.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_hot:
                // Tapping the image switches between the on and off states, swapping the image and
                // sending the matching value through the reset queue.
                if (fireOff) {
                    fireOff = false;
                    hot.setImageResource(R.mipmap.fire_press);
                    String cmd = "00" + ByteUtil.intToHex(251);
                    CmdUtil.sendCmdByResetQueue(cmd);
                } else {
                    fireOff = true;
                    hot.setImageResource(R.mipmap.fire);
                    String cmd = "00" + ByteUtil.intToHex(252);
                    CmdUtil.sendCmdByResetQueue(cmd);
                }
                break;
            case R.id.auto_turn_off_img:
                // Off resets both bars and their labels to 0 and sends 0xff, but curSelectedId is
                // kept, so a bar chosen earlier still enables the burst loop.
                seekBar1.setProgress(0);
                seekBarHead.setText(getResources().getString(R.string.top) + ":0");
                seekBar2.setProgress(0);
                seekBarEnd.setText(getResources().getString(R.string.buttom) + ":0");
                String cmd = "00" + ByteUtil.intToHex(0xff);
                CmdUtil.sendCmdByResetQueue(cmd);
                break;
        }
    }
}
