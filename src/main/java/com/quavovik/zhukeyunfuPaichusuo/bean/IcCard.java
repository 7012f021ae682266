/*
 * Holds one card recharge entry: the date and time as strings and the amount as an int, defaulting
 * to empty strings and 0.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

public class IcCard {
    public IcCard(String rechargedate, String time, int
            rechargeamount) {
        this.rechargedate = rechargedate;
        this.time = time;
        this.rechargeamount = rechargeamount;
    }

    public IcCard() {
    }

    public String rechargedate = "";
    public String time = "";
    public int rechargeamount = 0;
}
