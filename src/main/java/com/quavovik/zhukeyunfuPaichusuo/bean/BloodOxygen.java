/*
 * Serializable record of one blood-oxygen reading tied to a user and a bracelet MAC, with a flag
 * for whether it has reached the server.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;

public class BloodOxygen implements Serializable {

    public int _id = -1;//ID
    public String userID = "-1";//用户ID
    public String measureTime = "";//测量时间
    public int BloodOxygen_data = 0;//血氧数据
    public String bracelet_mac_value = "";//手环MAC值
    public boolean isUpdate = false;//是否上传成功到服务器,如果没有则为假

    public BloodOxygen() {

    }

    /**
     * Overwrites all six fields, so any null string passed in replaces its empty default.
     */
    public BloodOxygen(int _id, String userID, String measureTime, int BloodOxygen_data, String
            bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.BloodOxygen_data = BloodOxygen_data;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }

    @Override
    public String toString() {
        // measureTime and the MAC are quoted in the output, while userID, though a string, is
        // printed unquoted.
        return "BloodOxygen{" +
                "_id=" + _id +
                ", userID=" + userID +
                ", measureTime='" + measureTime + '\'' +
                ", BloodOxygen_data=" + BloodOxygen_data +
                ", bracelet_mac_value='" + bracelet_mac_value + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
