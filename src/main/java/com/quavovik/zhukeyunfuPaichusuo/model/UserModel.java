/*
 * Stores the user profile as one LitePal row in which every value is a String. Numbers such as
 * weight, height and stepLength must be parsed by whatever code uses them. Implementing
 * Serializable lets the object be written with Java serialization. getAge is the only member with
 * logic: it splits birthday on '-' and compares the month and day with today to count whole years.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The user's profile (LitePal table, a single row with id 1). birthday "yyyy-M-d", adornHand and sex "1"/"2",
 * stepLength in cm, fall_sleep and wakeupSleep "HH:mm", distanceUnit "0" mile / "1" km, heightUint and weightUint "0" metric.
 */
public class UserModel extends DataSupport implements Serializable {

    /**
     * Read by getAge, which accepts "yyyy", "yyyy-M" or "yyyy-M-d" and takes a missing month or
     * day as 1.
     */
    private String birthday;
    private String weight;
    private String height;
    private String adornHand;
    private String sex;
    /**
     * diastolic and systaltic are kept as text like the other fields, and no check ties them
     * together.
     */
    private String diastolic;
    private String systaltic;
    private String stepLength;
    private String fall_sleep;
    private String wakeupSleep;
    private String distanceUnit;
    /**
     * Column names follow these field names, so renaming a field changes the stored schema.
     */
    private String weightUint;
    private String heightUint;

    public UserModel() {
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAdornHand() {
        return adornHand;
    }

    public void setAdornHand(String adornHand) {
        this.adornHand = adornHand;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public String getSystaltic() {
        return systaltic;
    }

    public void setSystaltic(String systaltic) {
        this.systaltic = systaltic;
    }

    public String getStepLength() {
        return stepLength;
    }

    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }

    public String getFall_sleep() {
        return fall_sleep;
    }

    public void setFall_sleep(String fall_sleep) {
        this.fall_sleep = fall_sleep;
    }

    public String getWakeupSleep() {
        return wakeupSleep;
    }

    public void setWakeupSleep(String wakeupSleep) {
        this.wakeupSleep = wakeupSleep;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public String getWeightUint() {
        return weightUint;
    }

    public void setWeightUint(String weightUint) {
        this.weightUint = weightUint;
    }

    public String getHeightUint() {
        return heightUint;
    }

    public void setHeightUint(String heightUint) {
        this.heightUint = heightUint;
    }

    /** Age in whole years from the birthday; 0 when the birthday is unset or unreadable. */
    public int getAge() {
        // A null birthday returns 0 here instead of throwing a NullPointerException from trim.
        if (birthday == null) {
            return 0;
        }
        // Only NumberFormatException is caught. A non-numeric part such as "abcd" lands there and
        // yields 0.
        try {
            String[] parts = birthday.trim().split("-");
            int year = Integer.parseInt(parts[0]);
            // A missing month or day defaults to 1, so a bare year is counted from the first day
            // of that year.
            int month = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
            Calendar now = Calendar.getInstance();
            // Starts with the plain difference of years, then takes one off if this year's
            // birthday is still ahead.
            int age = now.get(Calendar.YEAR) - year;
            // Calendar.MONTH counts from 0, so adding 1 makes it comparable to the 1-based month
            // in the birthday.
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // Example: year difference 30, birth month 6 day 15, today month 6 day 14. The months
            // are equal and 14 < 15, so age drops to 29; on day 15 it stays 30.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            // A birth year after the current year would give a negative age, so it is clamped to
            // 0.
            return age < 0 ? 0 : age;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "UserModel{birthday=" + birthday + ", weight=" + weight + ", height=" + height + ", adornHand=" + adornHand + ", sex=" + sex + ", diastolic=" + diastolic + ", systaltic=" + systaltic + ", stepLength=" + stepLength + ", fall_sleep=" + fall_sleep + ", wakeupSleep=" + wakeupSleep + ", distanceUnit=" + distanceUnit + ", weightUint=" + weightUint + ", heightUint=" + heightUint + "}";
    }
}
