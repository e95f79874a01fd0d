package com.example.administrator.baile.bleManager;

public class ByteUtil {

    /**
     * Two hex digits of the value's low byte, for example intToHex(255) gives "FF".
     */
    public static String intToHex(int value) {
        return String.format("%02X", value & 0xff);
    }
}
