/*
 * Holds one timestamped latitude and longitude fix for a user. Unlike the other records, userID is
 * an int here and the class is not Serializable.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

public class Location {

    public int _id = -1;//ID
    public int userID = -1;//用户ID
    public String measureTime = "";//测量时间
    /**
     * Latitude and longitude start at 0.0, a valid coordinate, so an unfilled Location can't be
     * told from a real fix at that point.
     */
    public double latitude = 0;
    public double longitude = 0;

    public Location() {

    }

    public Location(int _id, int userID, String measureTime, double latitude, double longitude) {
        this._id = _id;
        this.userID = userID;
        this.measureTime = measureTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
