/*
 * Hourly step entry for one user and device, timed by a long measureTime, with a step count, a
 * calorie count and an isUpdate flag.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

public class StepHour {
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
    public long measureTime = 0;
    /**
     * 消耗卡路里
     */
    public int StepHour_Brun;
    /**
     * 步数
     */
    public int StepHour_Step;
    /**
     * 设备ID
     */
    public String bracelet_mac_value = "";
    /**
     * 自身是否是要更新的数据
     */
    public boolean isUpdate = false;

    /**
     * Keeps _id -1, userID "-1", measureTime 0 and both counts at 0.
     */
    public StepHour() {

    }
    /**
     * Takes the step count before the calorie count, the reverse of the field declaration order,
     * so a caller passing them in field order would swap the two values.
     */
    public StepHour(int _id, String userID, long measureTime, int stepHour_Step, int stepHour_Brun, String bracelet_mac_value, boolean isUpdate) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        StepHour_Step = stepHour_Step;
        StepHour_Brun = stepHour_Brun;
        this.bracelet_mac_value = bracelet_mac_value;
        this.isUpdate = isUpdate;
    }
    @Override
    public String toString() {
        // Prints the step count before the calorie count, matching the constructor rather than the
        // fields.
        return "StepHour{" +
                "_id=" + _id +
                ", userID=" + userID +
                ", measureTime=" + measureTime +
                ", StepHour_Step=" + StepHour_Step +
                ", StepHour_Brun=" + StepHour_Brun +
                ", bracelet_mac_value='" + bracelet_mac_value + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
