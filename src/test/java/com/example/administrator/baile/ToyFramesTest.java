/*
 * Tests frames from the toy and a lost link on both mode screens. Battery frames should update the
 * text and icon, a low level should raise a toast, a two-byte frame should change nothing, and a
 * new screen should show the last level. A dropped link should raise a toast, finish the screen
 * and return to the launcher, which connects again.
 */
package com.example.administrator.baile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.example.administrator.baile.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToyFramesTest {
    private final Toy toy = new Toy();

    private String battery(Activity screen, byte... frame) {
        // Sends the frame as if from the toy and returns the battery text after the looper has
        // run.
        toy.send(frame);
        Launch.idle();
        return Launch.text(screen, R.id.battery_tv);
    }

    @Test
    public void batteryFramesShowOnAutoMode() {
        Activity auto = Launch.open(toy, R.id.auto_mode_btn, SingleMotorModeActivity.class);
        // The first byte holds the level, so 0x32 is shown as 50%, with no low-power toast.
        assertEquals("50%", battery(auto, (byte) 0x32, (byte) 0, (byte) 0));
        assertNull(ShadowToast.getTextOfLatestToast());
        // 10 takes the value <= 10 branch of updateBatteryAndIcon, so the low icon and the
        // low-power toast are expected.
        assertEquals("10%", battery(auto, (byte) 0x0A, (byte) 0, (byte) 0));
        TextView low = auto.findViewById(R.id.battery_tv);
        assertEquals(R.mipmap.battery_low, shadowOf(low.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(auto.getString(R.string.low_power), ShadowToast.getTextOfLatestToast());
        // A two-byte frame is expected to leave the shown level at 10%.
        assertEquals("10%", battery(auto, (byte) 0x50, (byte) 0));
    }

    @Test
    public void batteryFramesShowOnSimpleModeAndTheLastLevelOnOpening() {
        Activity simple = Launch.open(toy, R.id.simple_mode_btn, SingleMotorModeActivity_Simple.class);
        assertEquals("77%", battery(simple, (byte) 77, (byte) 0, (byte) 0));
        Activity auto = Launch.open(toy, R.id.auto_mode_btn, SingleMotorModeActivity.class);
        // The newly opened screen is expected to show batteryValue kept in MyApplication.
        assertEquals("77%", Launch.text(auto, R.id.battery_tv));
    }

    private void dropLinkOn(int button, Class<? extends Activity> type) {
        Activity screen = Launch.open(toy, button, type);
        toy.dropLink();
        Launch.idle();
        assertEquals(screen.getString(R.string.ble_disconnect), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The finishing mode screen is expected to start MainActivity directly.
        MainActivity main = Launch.next(screen, MainActivity.class);
        toy.answerScan();
        Launch.idle();
        // The launcher's new scan and connect are expected to lead to the mode choice again.
        Launch.next(main, ModeSelectionActivity.class);
    }

    @Test
    public void lostLinkReturnsToTheLauncherWhichConnectsAgain() {
        dropLinkOn(R.id.auto_mode_btn, SingleMotorModeActivity.class);
        dropLinkOn(R.id.simple_mode_btn, SingleMotorModeActivity_Simple.class);
    }
}
