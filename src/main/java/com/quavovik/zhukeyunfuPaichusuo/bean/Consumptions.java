/*
 * Holds a month label and its consumption entries, each with an amount, balance, time, day number
 * and weekday.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.List;

public class Consumptions {

    public String month = "";
    /**
     * Unlike the other fields, this list starts null.
     */
    public List<Consumption> list;

    public class Consumption {

        public int amount = 0;
        public int balance = 0;
        public String time = "";
        public int day = 0;
        public String week = "";
    }
}
