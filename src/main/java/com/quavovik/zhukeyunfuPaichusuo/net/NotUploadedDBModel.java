/*
 * Queues band readings and positions for upload in one LitePal table, one row each. type selects
 * which of the many fields carry meaning; the others keep Java defaults (0, 0.0 or null). getId
 * exposes the LitePal row id only once the object is stored and returns -1 before that. Code that
 * pairs a row with its id therefore has to save it first.
 */
package com.quavovik.zhukeyunfuPaichusuo.net;

import org.litepal.crud.DataSupport;

/**
 * A band reading or a position that has not reached the server yet (LitePal table). type says
 * which fields hold the reading: 0 heart rate, 1 blood pressure, 2 sleep, 3 calories, 4 steps,
 * 5 blood oxygen, 6 openid, 7 tiredness, 8 position. timeCount is the reading's time in
 * milliseconds as text. ifUpdate is 1 once a position row was uploaded.
 */
public class NotUploadedDBModel extends DataSupport {

    /**
     * Milliseconds held as text. Sorting by this column compares strings, not numbers, so order is
     * only numeric when every value has the same number of digits.
     */
    private String timeCount;
    private String bracelet_mac_value;
    private String userID;
    private String openid;
    private String address;
    private String mapcompany;
    private String locationtype;
    private String statius;

    /**
     * Defaults to 0, so a row saved without setType counts as a heart-rate row.
     */
    private int type;
    private int heartRate;
    private int bpLow;
    private int bpHigh;
    private int wakeupTimes;
    private int tired;
    /**
     * A primitive int, so every new row starts at 0 until it is set to 1.
     */
    private int ifUpdate;

    /**
     * Sleep, steps, calories and blood oxygen are long here, while DBModel keeps steps, calories
     * and blood oxygen as int. Copying from DBModel widens int to long without loss.
     */
    private long sleepShallow;
    private long sleepDeep;
    private long stepCount;
    private long calory;
    private long bloodoxygen;

    /**
     * Latitude and longitude are doubles and stay 0.0 on rows that were never given a position.
     */
    private double latitude;
    private double longitude;

    /** the row id, or -1 while the object is not stored */
    public long getId() {
        // isSaved and getBaseObjId come from LitePal's DataSupport. Before the first save there is
        // no row id, which this method reports as -1.
        return isSaved() ? getBaseObjId() : -1;
    }

    public String getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(String timeCount) {
        this.timeCount = timeCount;
    }

    public String getBracelet_mac_value() {
        return bracelet_mac_value;
    }

    public void setBracelet_mac_value(String bracelet_mac_value) {
        this.bracelet_mac_value = bracelet_mac_value;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMapcompany() {
        return mapcompany;
    }

    public void setMapcompany(String mapcompany) {
        this.mapcompany = mapcompany;
    }

    public String getLocationtype() {
        return locationtype;
    }

    public void setLocationtype(String locationtype) {
        this.locationtype = locationtype;
    }

    public String getStatius() {
        return statius;
    }

    public void setStatius(String statius) {
        this.statius = statius;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBpLow() {
        return bpLow;
    }

    public void setBpLow(int bpLow) {
        this.bpLow = bpLow;
    }

    public int getBpHigh() {
        return bpHigh;
    }

    public void setBpHigh(int bpHigh) {
        this.bpHigh = bpHigh;
    }

    public int getWakeupTimes() {
        return wakeupTimes;
    }

    public void setWakeupTimes(int wakeupTimes) {
        this.wakeupTimes = wakeupTimes;
    }

    public int getTired() {
        return tired;
    }

    public void setTired(int tired) {
        this.tired = tired;
    }

    public int getIfUpdate() {
        return ifUpdate;
    }

    public void setIfUpdate(int ifUpdate) {
        this.ifUpdate = ifUpdate;
    }

    public long getSleepShallow() {
        return sleepShallow;
    }

    public void setSleepShallow(long sleepShallow) {
        this.sleepShallow = sleepShallow;
    }

    public long getSleepDeep() {
        return sleepDeep;
    }

    public void setSleepDeep(long sleepDeep) {
        this.sleepDeep = sleepDeep;
    }

    public long getStepCount() {
        return stepCount;
    }

    public void setStepCount(long stepCount) {
        this.stepCount = stepCount;
    }

    public long getCalory() {
        return calory;
    }

    public void setCalory(long calory) {
        this.calory = calory;
    }

    public long getBloodoxygen() {
        return bloodoxygen;
    }

    public void setBloodoxygen(long bloodoxygen) {
        this.bloodoxygen = bloodoxygen;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Calls getId, so a row not yet saved prints id=-1.
        return "NotUploadedDBModel{id=" + getId() + ", type=" + type + ", timeCount=" + timeCount
                + ", userID=" + userID + ", bracelet_mac_value=" + bracelet_mac_value
                + ", heartRate=" + heartRate + ", bpLow=" + bpLow + ", bpHigh=" + bpHigh
                + ", sleepShallow=" + sleepShallow + ", sleepDeep=" + sleepDeep
                + ", wakeupTimes=" + wakeupTimes + ", stepCount=" + stepCount + ", calory=" + calory
                + ", bloodoxygen=" + bloodoxygen + ", tired=" + tired + ", openid=" + openid
                + ", latitude=" + latitude + ", longitude=" + longitude + ", address=" + address
                + ", mapcompany=" + mapcompany + ", locationtype=" + locationtype
                + ", statius=" + statius + ", ifUpdate=" + ifUpdate + "}";
    }
}
