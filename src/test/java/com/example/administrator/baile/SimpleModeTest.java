/*
 * Tests simple mode's two vertical bars, the fire toggle, the burst button, the off button,
 * ringing calls and leaving the screen. Each test uses a fresh screen reached through the launcher
 * and checks the labels shown and the commands the toy recorded.
 */
package com.example.administrator.baile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.example.administrator.baile.activity.SingleMotorModeActivity_Simple;
import com.example.administrator.baile.util.PhoneStateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleModeTest {
    private final Toy toy = new Toy();
    private final SingleMotorModeActivity_Simple simple = Launch.open(toy, R.id.simple_mode_btn, SingleMotorModeActivity_Simple.class);

    private void touch(int id, int action, float y) {
        // Builds a touch at x 0 and the given y, with down time and event time both 0.
        simple.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
        Launch.idle();
    }

    /** Drags the bar to the progress and releases it there. */
    private void drag(int id, int progress) {
        // The extra 0.5 aims at the middle of a progress step. For progress 57, y = 0.435h, which
        // VerticalSeekBar maps with max 100 to 100 - 43 = 57.
        float y = simple.findViewById(id).getHeight() * (100.5f - progress) / 100;
        touch(id, MotionEvent.ACTION_DOWN, y);
        touch(id, MotionEvent.ACTION_UP, y);
    }

    private void holdBurst(long ms, int end) {
        touch(R.id.auto_outburst_mode_img, MotionEvent.ACTION_DOWN, 0);
        // Holds the press for ms on the paused looper before ending it, then lets 500 ms more pass
        // so pending repeats can run.
        shadowOf(simple.getMainLooper()).idleFor(Duration.ofMillis(ms));
        touch(R.id.auto_outburst_mode_img, end, 0);
        shadowOf(simple.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void barsSendTheirLevels() {
        drag(R.id.seekbar1, 57);
        // Progress 57 is expected to show as level 5 on the top label.
        assertEquals("top:5", Launch.text(simple, R.id.seekbar_head));
        drag(R.id.seekbar1, 5);
        drag(R.id.seekbar2, 57);
        assertEquals("buttom:5", Launch.text(simple, R.id.seekbar_end));
        drag(R.id.seekbar2, 3);
        // Expected commands: top bar level 5 sends 0005, bottom bar level 5 sends 000F, and the
        // low drags send 00F8 and 00F9.
        assertEquals(List.of("0005", "00F8", "000F", "00F9"), toy.commands);
    }

    @Test
    public void fireTapsToggle() {
        ImageView hot = simple.findViewById(R.id.auto_hot);
        hot.performClick();
        // The first tap is expected to show the pressed fire image and the second tap to restore
        // the plain one.
        assertEquals(R.mipmap.fire_press, shadowOf(hot.getDrawable()).getCreatedFromResId());
        Launch.idle();
        hot.performClick();
        assertEquals(R.mipmap.fire, shadowOf(hot.getDrawable()).getCreatedFromResId());
        assertEquals(List.of("00FB", "00FC"), toy.commands);
    }

    @Test
    public void burstRepeatsOnlyAfterABarLevelUntilReleaseOrCancel() {
        holdBurst(250, MotionEvent.ACTION_UP);
        // With no bar level set yet, holding the burst button is expected to send nothing.
        assertTrue(toy.commands.isEmpty());
        drag(R.id.seekbar2, 100);
        holdBurst(250, MotionEvent.ACTION_UP);
        holdBurst(50, MotionEvent.ACTION_CANCEL);
        // After the bottom bar at 100 sends 0014, the release hold and the cancel hold together
        // are expected to yield four 00FA.
        assertEquals(List.of("0014", "00FA", "00FA", "00FA", "00FA"), toy.commands);
    }

    @Test
    public void turnOffResetsBothBars() {
        drag(R.id.seekbar1, 80);
        drag(R.id.seekbar2, 80);
        simple.findViewById(R.id.auto_turn_off_img).performClick();
        Launch.idle();
        assertEquals("top:0", Launch.text(simple, R.id.seekbar_head));
        assertEquals("buttom:0", Launch.text(simple, R.id.seekbar_end));
        // Turning off is expected to send 00FF after the two bar levels and to reset both labels
        // to 0.
        assertEquals(List.of("0008", "0012", "00FF"), toy.commands);
    }

    @Test
    public void ringingCallStopsTheToy() {
        // Setting the shadow call state notifies the registered listeners. The screen is therefore
        // expected to have registered PhoneStateUtils' listener and to send 00FF on
        // "call_ringing".
        shadowOf(PhoneStateUtils.getManager()).setCallState(TelephonyManager.CALL_STATE_RINGING, "1");
        Launch.idle();
        assertEquals(List.of("00FF"), toy.commands);
    }

    @Test
    public void onlyTheArrowSendsStopOnLeaving() {
        // Leaving with the back key is expected to send no command.
        simple.onBackPressed();
        Launch.idle();
        assertTrue(toy.commands.isEmpty());
        Launch.clickArrow(Launch.open(toy, R.id.simple_mode_btn, SingleMotorModeActivity_Simple.class));
        assertEquals(List.of("00FF"), toy.commands);
    }
}
