/*
 * Serializable sleep sample for one user and device, timed by a long measureTime, with a status
 * value, a level value and an isUpdate flag.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;

public class Sleep implements Serializable {

    /**
     * 自身ID
     */
    public int _id = -1;
    /**
     * ID
     */
    public String userID = "-1";
    /**
     * 测量时间
     */
    public long measureTime = 0;
    /**
     * 睡眠状态
     */
    public int Sleep_Status = 0;
    /**
     * 睡眠等级
     */
    public int Sleep_Data = 0;

    /**
     * 设备ID
     */
    public String bracelet_mac_value = "";
    /**
     * 自身是否是要更新的数据
     */
    public boolean isUpdate = false;

    /**
     * Keeps the defaults: _id -1, userID the string "-1", measureTime 0 and isUpdate false.
     */
    public Sleep() {

    }
    public Sleep(int _id, String userID, long measureTime, int sleep_Status, int sleep_Data, String bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        // The parameters are lower-case, so these two fields can be assigned without this. and no
        // shadowing occurs.
        Sleep_Status = sleep_Status;
        Sleep_Data = sleep_Data;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }
    @Override
    public String toString() {
        // Prints userID without quotes although it is a String; only the device value is quoted.
        return "Sleep{" +
                "_id=" + _id +
                ", userID=" + userID +
                ", measureTime=" + measureTime +
                ", Sleep_Status=" + Sleep_Status +
                ", Sleep_Data=" + Sleep_Data +
                ", bracelet_mac_value='" + bracelet_mac_value + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
