/*
 * Stores one alarm through LitePal: the band slot, hour and minute, a weekday mask, a mode text,
 * an on/off status and one flag per weekday. setRepeat does not touch the seven day flags, and
 * their setters do not touch repeat, so a caller that changes the days must set both forms. Being
 * Serializable, a whole alarm can be put in an Intent or Bundle.
 */
package com.quavovik.zhukeyunfuPaichusuo.model;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * One stored alarm (LitePal table alertmodel). identifier is the band's alarm slot; repeat is the
 * weekday mask sent with setAlertClock (bit 0 = Monday ... bit 6 = Sunday, 127 every day, 31
 * Monday to Friday, 128 once).
 */
public class AlertModel extends DataSupport implements Serializable {

    /**
     * These four are public and also have getters and setters; either way reads and writes the
     * same value.
     */
    public int identifier;
    public int hour;
    public int minute;
    /**
     * Example: Monday, Wednesday and Friday are bits 0, 2 and 4, so repeat = 1 + 4 + 16 = 21.
     */
    public int repeat;
    private String mode;
    private boolean status;
    /**
     * LitePal names each column after its field, so renaming any of these day flags changes the
     * stored column.
     */
    private boolean isMondayWarnOn;
    private boolean isTuesdayWarnOn;
    private boolean isWednesdayWarnOn;
    private boolean isThursdayWarnOn;
    private boolean isFridayWarnOn;
    private boolean isSaturdayWarnOn;
    private boolean isSundayWarnOn;

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isMondayWarnOn() {
        return isMondayWarnOn;
    }

    public void setMondayWarnOn(boolean mondayWarnOn) {
        isMondayWarnOn = mondayWarnOn;
    }

    public boolean isTuesdayWarnOn() {
        return isTuesdayWarnOn;
    }

    public void setTuesdayWarnOn(boolean tuesdayWarnOn) {
        isTuesdayWarnOn = tuesdayWarnOn;
    }

    public boolean isWednesdayWarnOn() {
        return isWednesdayWarnOn;
    }

    public void setWednesdayWarnOn(boolean wednesdayWarnOn) {
        isWednesdayWarnOn = wednesdayWarnOn;
    }

    public boolean isThursdayWarnOn() {
        return isThursdayWarnOn;
    }

    public void setThursdayWarnOn(boolean thursdayWarnOn) {
        isThursdayWarnOn = thursdayWarnOn;
    }

    public boolean isFridayWarnOn() {
        return isFridayWarnOn;
    }

    public void setFridayWarnOn(boolean fridayWarnOn) {
        isFridayWarnOn = fridayWarnOn;
    }

    public boolean isSaturdayWarnOn() {
        return isSaturdayWarnOn;
    }

    public void setSaturdayWarnOn(boolean saturdayWarnOn) {
        isSaturdayWarnOn = saturdayWarnOn;
    }

    public boolean isSundayWarnOn() {
        return isSundayWarnOn;
    }

    public void setSundayWarnOn(boolean sundayWarnOn) {
        isSundayWarnOn = sundayWarnOn;
    }

    @Override
    public String toString() {
        // Leaves out the seven day flags; repeat shows the days in mask form.
        return "AlertModel{identifier=" + identifier + ", hour=" + hour + ", minute=" + minute
                + ", repeat=" + repeat + ", mode='" + mode + "', status=" + status + "}";
    }
}
