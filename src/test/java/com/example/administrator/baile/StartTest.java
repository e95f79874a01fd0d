/*
 * Checks start-up. With Bluetooth on, the launcher should reach the mode choice with a link that
 * already writes commands. With Bluetooth off, it should ask for Bluetooth to be enabled and start
 * no scan.
 */
package com.example.administrator.baile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.example.administrator.baile.activity.MainActivity;
import com.example.administrator.baile.bleManager.CmdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherConnectsToTheToyAndOpensTheModeChoice() {
        Toy toy = new Toy();
        Launch.toModeChoice(toy);
        CmdUtil.sendCmdResponse("0001");
        // A command written right away shows that the descriptor write stored the characteristic.
        assertEquals(List.of("0001"), toy.commands);
    }

    @Test
    public void bluetoothOffAsksToTurnItOnInsteadOfScanning() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        // onResume scans only when the adapter is enabled, so no scan callback is registered.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
