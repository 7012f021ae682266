/*
 * Holds a month's attendance summary and a list of dated clock entries, with every field starting
 * as an empty string or empty list rather than null.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.ArrayList;
import java.util.List;

public class Attendances {
    public String desc = "";
    public String mount = "";
    public List<Attendance> list = new ArrayList<>();


    /**
     * This is a non-static inner class, so each entry needs an enclosing Attendances instance.
     */
    public class Attendance {
        public String date = "";
        public String clock = "";
    }

}
