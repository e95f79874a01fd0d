/*
 * Finds the toy with a BLE scan, hands the first device found to the shared BleManager, and moves
 * on to the mode choice when the manager broadcasts that the link is ready. The scan and the
 * receiver exist only between onResume and onPause, so a screen in the background neither scans
 * nor reacts. When Bluetooth is off, onCreate asks the user to turn it on and onResume skips the
 * scan. The scan then starts on the next resume that finds the adapter enabled.
 */
package com.example.administrator.baile.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.example.administrator.baile.MyApplication;
import com.example.administrator.baile.R;
import com.example.administrator.baile.bleManager.BleManager;

import java.util.UUID;

/**
 * Searches for the toy, connects to the first one found and opens the mode choice once the link is ready.
 */
public class MainActivity extends BaseActivity {
    private BluetoothAdapter adapter;
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Stopping on the first hit keeps a single device, so later scan results do not start
            // more connects.
            adapter.stopLeScan(this);
            MyApplication.getInstance().bleManager.connect(device);
        }
    };
    private final BroadcastReceiver connectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // BleManager sends ACTION_GATT_CONNECTED only after notifications are enabled and the
            // characteristic is stored, so the next screen can write commands at once.
            startActivity(new Intent(MainActivity.this, ModeSelectionActivity.class));
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (Build.VERSION.SDK_INT >= 23) {
            // From API 23, LE scan results need the location permission.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        if (!adapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectedReceiver, new IntentFilter(BleManager.ACTION_GATT_CONNECTED));
        if (adapter.isEnabled()) {
            // Filtering by SERVICE_UUID lets only devices that advertise the toy's service reach
            // scanCallback.
            adapter.startLeScan(new UUID[]{BleManager.SERVICE_UUID}, scanCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectedReceiver);
        adapter.stopLeScan(scanCallback);
    }
}
