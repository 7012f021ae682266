package com.quavovik.zhukeyunfuPaichusuo.net;

/**
 * A not-uploaded reading together with its row id.
 */
public class NotUploadedDBModelWithId {
    public long id;
    public NotUploadedDBModel model;
}
