/*
 * Drives one GATT connection to the toy through Android's callbacks, in this order: connect closes
 * any earlier link and connects, the connected state starts service discovery, discovery turns on
 * notifications by writing the client config descriptor, and that write's callback stores the
 * characteristic and broadcasts ACTION_GATT_CONNECTED. Until then, write returns false.
 * Notifications are rebroadcast raw under EXTRA_DATA_RAW, and each write completion tells CmdUtil
 * to send its next queued command. A disconnect clears the characteristic, closes the GATT and
 * broadcasts ACTION_GATT_DISCONNECTED.
 */
package com.example.administrator.baile.bleManager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * The BLE link to the toy: broadcasts when it is ready or lost and each frame the toy sends, and
 * writes commands.
 */
public class BleManager extends BluetoothGattCallback {
    public static final String ACTION_GATT_CONNECTED = "com.toys.sunnyway.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.toys.sunnyway.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.toys.sunnyway.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA_RAW = "com.toys.sunnyway.bluetooth.le.EXTRA_DATA_RAW";
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * This is the standard Client Characteristic Configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it asks the toy to push its frames.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private BluetoothGatt gatt;
    /**
     * Set once notifications are enabled.
     */
    private BluetoothGattCharacteristic characteristic;

    public BleManager(Context context) {
        this.context = context;
    }

    public void connect(BluetoothDevice device) {
        // Closing the previous GATT first means a reconnect does not leave two clients on this
        // manager. Clearing the characteristic and CmdUtil's queue means nothing is written before
        // the new link is ready.
        if (gatt != null) {
            gatt.close();
        }
        characteristic = null;
        CmdUtil.clear();
        // autoConnect is false, so this is a direct connection attempt made now.
        gatt = device.connectGatt(context, false, this);
    }

    /**
     * Writes one command. The toy's response arrives in onCharacteristicWrite.
     */
    boolean write(byte[] data) {
        // The characteristic is null until onDescriptorWrite and again after a disconnect. CmdUtil
        // treats a false return as no link and drops its queue.
        if (characteristic == null) {
            return false;
        }
        characteristic.setValue(data);
        // The return value only tells whether the write was started. Completion is reported later
        // through onCharacteristicWrite.
        return gatt.writeCharacteristic(characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Services must be discovered before the toy's characteristic can be looked up.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            characteristic = null;
            gatt.close();
            context.sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // The scan found the toy by this service.
        BluetoothGattCharacteristic toyCharacteristic = gatt.getService(SERVICE_UUID).getCharacteristic(CHARACTERISTIC_UUID);
        // Enabling notifications locally only routes them to this callback; the descriptor write
        // below is what asks the toy to send them.
        gatt.setCharacteristicNotification(toyCharacteristic, true);
        BluetoothGattDescriptor descriptor = toyCharacteristic.getDescriptor(CLIENT_CONFIG_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // The link counts as ready only from here, once the descriptor write has completed.
        characteristic = descriptor.getCharacteristic();
        context.sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Every completed write, whatever its status, lets CmdUtil send its next command.
        CmdUtil.onWriteResponse();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Receivers get the frame bytes under EXTRA_DATA_RAW exactly as the characteristic held
        // them.
        context.sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA_RAW, characteristic.getValue()));
    }
}
