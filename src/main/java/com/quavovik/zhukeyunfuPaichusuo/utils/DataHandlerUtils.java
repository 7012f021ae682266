package com.quavovik.zhukeyunfuPaichusuo.utils;

import java.util.ArrayList;

/**
 * Byte helpers for the band frames.
 */
public class DataHandlerUtils {

    /**
     * Each byte as an unsigned value 0..255, so 0xAB compares equal to 0xAB.
     */
    public static ArrayList<Integer> bytesToArrayList(byte[] bytes) {
        ArrayList<Integer> list = new ArrayList<>();
        if (bytes == null) {
            return list;
        }
        for (byte b : bytes) {
            list.add(b & 0xFF);
        }
        return list;
    }

    /**
     * data1 followed by data2; either may be null (an absent part adds nothing).
     */
    public static byte[] addBytes(byte[] data1, byte[] data2) {
        int len1 = data1 == null ? 0 : data1.length;
        int len2 = data2 == null ? 0 : data2.length;
        byte[] data3 = new byte[len1 + len2];
        if (len1 > 0) {
            System.arraycopy(data1, 0, data3, 0, len1);
        }
        if (len2 > 0) {
            System.arraycopy(data2, 0, data3, len1, len2);
        }
        return data3;
    }
}
