/*
 * Stand-in for the update service SDK's update check (no registry serves that SDK). It reads the
 * newest version's info from the URL in the system property "pgyer.update.url" (a file or a
 * loopback URL) instead of the service.
 */
package com.pgyersdk.update;

import android.app.Activity;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class PgyUpdateManager {

    /**
     * Reads the update info off the UI thread and answers on it: onUpdateAvailable with the info
     * when its version code is above the installed one, else onNoUpdateAvailable.
     */
    public static void register(final Activity activity, final UpdateManagerListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = null;
                try {
                    InputStream in = new URL(System.getProperty("pgyer.update.url")).openStream();
                    String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    in.close();
                    int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    if (new JSONObject(text).getInt("versionCode") > installed) {
                        info = text;
                    }
                } catch (Exception e) {
                    // No info to be had: nothing newer is known.
                }
                final String result = info;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onUpdateAvailable(result);
                        } else {
                            listener.onNoUpdateAvailable();
                        }
                    }
                });
            }
        }).start();
    }
}
