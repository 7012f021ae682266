/*
 * Serializable record of one fatigue measurement, with a status text and a numeric value, tied to
 * a user and a time. Unlike the other readings, it has no bracelet MAC or upload flag.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.io.Serializable;

public class Fatigue implements Serializable {

    public int _id = -1;//ID
    public String userID = "-1";//用户ID
    public String measureTime = "";//测量时间
    public String Fatigue_Status = "";//疲劳状态
    public int Fatigue_Data = 0;//疲劳数据

    public Fatigue() {

    }

    /**
     * Overwrites all five fields, so a null string argument replaces its empty default.
     */
    public Fatigue(int _id, String userID, String measureTime, String Fatigue_Status, int
            Fatigue_Data) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.Fatigue_Status = Fatigue_Status;
        this.Fatigue_Data = Fatigue_Data;
    }
}
