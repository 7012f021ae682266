/*
 * Groups three public string constants, and each constant's value is its own name.
 */
package com.quavovik.zhukeyunfuPaichusuo.constans;

public class Constans {

    public static final String NAME ="name";
    public static final String ADDRESS ="address";

    public static final String EXTRA_SEND_DATA_TO_BLE = "EXTRA_SEND_DATA_TO_BLE";
}
