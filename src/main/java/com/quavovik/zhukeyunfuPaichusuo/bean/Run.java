/*
 * Records one run entry with ids, a time string, a distance and a duration.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

public class Run {

    /**
     * 自身ID
     */
    public int _id = -1;
    /**
     * USERID
     */
    public int userID = -1;
    /**
     * 测量时间
     */
    public String measureTime = "";
    /**
     * 运动距离
     */
    public float rundiastace;
    /**
     * 运动次的 时间
     */
    public float runtime;

    /**
     * Leaves both ids at the -1 default and distance and time at 0.
     */
    public Run() {

    }

    /**
     * Copies each argument into its field without checks.
     */
    public Run(int _id, int userID, String measureTime, float rundiastace, float runtime) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.rundiastace = rundiastace;
        this.runtime = runtime;
    }




}
