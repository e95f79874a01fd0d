/*
 * Stand-in for the toy, a BLE device, in tests: through Robolectric's Bluetooth shadows it answers
 * the app's scan, accepts its GATT connection with the toy's service, records each command
 * written to it (as hex, "0003"), sends frames and drops the link. It answers on the main looper.
 */
package com.example.administrator.baile;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.os.Handler;
import android.os.Looper;

import com.example.administrator.baile.bleManager.BleManager;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

import uk.co.alt236.bluetoothlelib.util.ByteUtils;

public class Toy extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public final List<String> commands = new ArrayList<>();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BleManager.CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    public Toy() {
        shadowOf(adapter).setEnabled(true);
        shadowOf(device).setGattConnectionInterceptor(this);
        characteristic.addDescriptor(new BluetoothGattDescriptor(BleManager.CLIENT_CONFIG_UUID, 0));
        new BluetoothGattService(BleManager.SERVICE_UUID, 0).addCharacteristic(characteristic);
    }

    public void answerScan() {
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        this.gatt = gatt;
        app = shadow.getGattCallback();
        shadow.addDiscoverableService(characteristic.getService());
        shadow.allowCharacteristicNotification(characteristic);
        handler.post(() -> {
            shadow.notifyConnection(device.getAddress());
            // The app is ready now; from here on the toy sees each write before the app's callback.
            shadow.setGattCallback(this);
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        commands.add(ByteUtils.byteArrayToHexString(shadowOf(gatt).getLatestWrittenBytes()).replace(" ", ""));
        handler.post(() -> app.onCharacteristicWrite(gatt, c, status));
    }

    public void send(byte... frame) {
        characteristic.setValue(frame);
        app.onCharacteristicChanged(gatt, characteristic, frame);
    }

    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }
}
