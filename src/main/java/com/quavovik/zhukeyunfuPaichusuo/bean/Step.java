/*
 * Daily step entry for one user and device, with a time string, a step count, a brun value and an
 * isUpdate flag.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

/**
 * 每日步数
 */
public class Step {
    /**
     * 自身ID
     */
    public int _id = -1;
    /**
     * 用户ID
     */
    public String userID = "-1";
    /**
     * 测量时间
     */
    public String measureTime = "";
    /**
     * 步数
     */
    public int step;
    /**
     * brun值
     */
    public int brun;
    /**
     * 设备ID
     */
    public String bracelet_mac_value = "";
    /**
     * 自身是否是要更新的数据
     */
    public boolean isUpdate = false;
    /**
     * Leaves _id at -1, userID at the string "-1", and step and brun at 0.
     */
    public Step() {

    }
    /**
     * Takes step before brun, matching the field order, and copies each value unchecked.
     */
    public Step(int _id, String userID, String measureTime, int step, int brun, String bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.step = step;
        this.brun = brun;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }

}
