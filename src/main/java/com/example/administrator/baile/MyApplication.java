package com.example.administrator.baile;

import android.app.Application;
import android.widget.TextView;

import com.example.administrator.baile.bleManager.BleManager;

/**
 * Holds the BLE link to the toy and the toy's last known battery level.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * The last battery level the toy reported. A mode screen shows it when it opens.
     */
    public int batteryValue;
    public BleManager bleManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        bleManager = new BleManager(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Keeps the level and shows it as "N%" with a battery icon chosen by level.
     */
    public void updateBatteryAndIcon(int value, TextView textView) {
        batteryValue = value;
        textView.setText(value + "%");
        int icon = value <= 10 ? R.mipmap.battery_low : value <= 50 ? R.mipmap.battery_half : R.mipmap.battery_full;
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }
}
