/*
 * Robolectric tests of auto mode. Each test reaches the screen through the launcher flow and then
 * checks the ring animation and the commands the toy recorded.
 */
package com.example.administrator.baile;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.baile.activity.SingleMotorModeActivity;
import com.example.administrator.baile.bleManager.CmdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoModeTest {
    private final Toy toy = new Toy();

    @Test
    public void levelsReachTheToyAndDriveThePulse() {
        SingleMotorModeActivity auto = Launch.open(toy, R.id.auto_mode_btn, SingleMotorModeActivity.class);
        ViewGroup arc = auto.findViewById(R.id.single_motor_arcLayout);
        View ring = auto.findViewById(R.id.auto_shake_circle);
        arc.getChildAt(3).performClick();
        // Level 3 maps to 1100 - 300 = 800 ms, which is expected as the duration of the ring's
        // animation.
        assertEquals(800, ring.getAnimation().getDuration());
        Launch.idle();
        arc.getChildAt(0).performClick();
        assertNull(ring.getAnimation());
        // Level 3 is expected to send 0003 and level 0 to send 00FF, in that order.
        assertEquals(List.of("0003", "00FF"), toy.commands);
    }

    @Test
    public void aResetDropsTheCommandsStillWaiting() {
        Launch.toModeChoice(toy);
        CmdUtil.sendCmdResponse("0001");
        CmdUtil.sendCmdResponse("0002");
        // 0001 is written at once and waits for its response, so the reset drops 0002 before it is
        // ever sent.
        CmdUtil.sendCmdByResetQueue("00FF");
        Launch.idle();
        assertEquals(List.of("0001", "00FF"), toy.commands);
    }

    @Test
    public void leavingByArrowOrBackKeySendsStop() {
        SingleMotorModeActivity auto = Launch.open(toy, R.id.auto_mode_btn, SingleMotorModeActivity.class);
        Launch.clickArrow(auto);
        assertTrue(auto.isFinishing());
        // A fresh auto screen, reached again from the launcher, is used to check the back key.
        Launch.open(toy, R.id.auto_mode_btn, SingleMotorModeActivity.class).onBackPressed();
        Launch.idle();
        assertEquals(List.of("00FF", "00FF"), toy.commands);
    }
}
