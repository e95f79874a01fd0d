/*
 * Stand-in for the one member of the Bluetooth LE library's ByteUtils that the app calls; that
 * library version is not served by any registry here.
 */
package uk.co.alt236.bluetoothlelib.util;

public class ByteUtils {

    /**
     * Each byte as two hex digits, separated by spaces: {0x32, 0x00} gives "32 00".
     */
    public static String byteArrayToHexString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            sb.append(String.format("%02X ", b & 0xff));
        }
        return sb.toString().trim();
    }
}
