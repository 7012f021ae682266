package com.quavovik.zhukeyunfuPaichusuo.model;

import org.litepal.crud.DataSupport;

/**
 * Fatigue table (LitePal); the app only clears it. Fatigue readings are stored in DBModel.
 */
public class TiredModel extends DataSupport {

    public TiredModel() {
    }
}
