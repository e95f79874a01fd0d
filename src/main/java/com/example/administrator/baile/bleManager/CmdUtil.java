package com.example.administrator.baile.bleManager;

import com.example.administrator.baile.MyApplication;

import java.util.LinkedList;

/**
 * Sends hex commands to the toy one at a time: the next is written after the toy has answered
 * the previous write.
 */
public class CmdUtil {
    private static final LinkedList<String> queue = new LinkedList<String>();
    /**
     * True while a written command waits for the toy's response.
     */
    private static boolean waiting;

    public static synchronized void sendCmdResponse(String hex) {
        queue.add(hex);
        if (!waiting) {
            next();
        }
    }

    /**
     * Drops the commands still waiting, then sends this one.
     */
    public static synchronized void sendCmdByResetQueue(String hex) {
        queue.clear();
        sendCmdResponse(hex);
    }

    static synchronized void onWriteResponse() {
        waiting = false;
        next();
    }

    static synchronized void clear() {
        queue.clear();
        waiting = false;
    }

    private static void next() {
        String hex = queue.poll();
        // Set before writing, since the response may arrive inside the write.
        waiting = hex != null;
        if (waiting && !MyApplication.getInstance().bleManager.write(toBytes(hex))) {
            // No link: nothing waiting can be sent.
            clear();
        }
    }

    private static byte[] toBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }
}
