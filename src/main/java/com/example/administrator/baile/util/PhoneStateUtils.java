/*
 * Supplies the system TelephonyManager and one shared call-state listener that turns a ringing
 * phone into the app-wide "call_ringing" broadcast. Registering that listener with the manager is
 * left to the caller.
 */
package com.example.administrator.baile.util;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.administrator.baile.MyApplication;

public class PhoneStateUtils {
    private static PhoneStateListener phoneStateListener;

    public static TelephonyManager getManager() {
        return (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * One listener for the app: a ringing call sends the "call_ringing" broadcast.
     */
    public static PhoneStateListener getPhoneStateListener() {
        // The listener is created once and kept, so registering and unregistering it use the same
        // instance.
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        // Only the ringing state counts; incomingNumber is not used.
                        MyApplication.getInstance().sendBroadcast(new Intent("call_ringing"));
                    }
                }
            };
        }
        return phoneStateListener;
    }
}
