/*
 * Serializable record of one blood-pressure reading, with systolic and diastolic values as ints,
 * tied to a user and a bracelet MAC, plus an upload flag.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;

public class BloodPressure implements Serializable {

    public int _id = -1;//ID
    public String userID = "-1";//用户ID
    public String measureTime = "";//测量时间
    public int SBP = 0;//收缩压数据
    public int DBP = 0;//舒张压数据
    public String bracelet_mac_value = "";//手环MAC值
    public boolean isUpdate = false;//是否上传成功到服务器,如果没有则为假

    public BloodPressure() {

    }

    /**
     * Takes values positionally with SBP before DBP. Both are ints, so swapping them still
     * compiles and stores the values reversed.
     */
    public BloodPressure(int _id, String userID, String measureTime, int SBP, int DBP, String
            bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.SBP = SBP;
        this.DBP = DBP;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }


    @Override
    public String toString() {
        // userID is printed unquoted even though it is a string, unlike measureTime and the MAC.
        return "BloodPressure{" +
                "_id=" + _id +
                ", userID=" + userID +
                ", measureTime='" + measureTime + '\'' +
                ", SBP=" + SBP +
                ", DBP=" + DBP +
                ", bracelet_mac_value='" + bracelet_mac_value + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
