/*
 * Serializable record of one heart-rate reading tied to a user and a bracelet MAC, with a flag for
 * whether it has been uploaded to the server.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;

public class HeartFrequency implements Serializable {

    public int _id = -1;//ID
    public String userID = "-1";//用户ID
    public String measureTime = "";//测量时间
    public int heartFrequencydata = 0;//心率数据
    public String bracelet_mac_value = "";//手环MAC值
    public boolean isUpdate = false;//是否上传成功到服务器,如果没有则为假

    public HeartFrequency() {

    }

    /**
     * The no-argument constructor keeps the defaults, while this one overwrites all six fields, so
     * passing null for a string replaces its empty default.
     */
    public HeartFrequency(int _id, String userID, String measureTime, int heartFrequencydata,
                          String bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.heartFrequencydata = heartFrequencydata;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }
}
