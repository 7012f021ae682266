/*
 * Models one month's attendance reply. The top level carries status and message, data carries the
 * month totals, and data.list carries one ListBean per day. Field names match the JSON keys
 * exactly, including case, so a missing or renamed key leaves the field null.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.List;

/**
 * Reply of ATTENDANCE (one month): data holds the month's attendance days and work hours and one
 * row per day: {"workdate","SYS_COMPANY_CODE","PEOPLENAME","WORKHOURS","ATTENDANCEFLAG"("Y"/"N")}.
 */
public class KaoQin {

    private boolean success;
    private int code;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The totals arrive as strings; callers parse them if they need numbers.
         */
        private String workhours;
        private String attendanceDay;
        /**
         * Null when the reply has no list key.
         */
        private List<ListBean> list;

        public String getWorkhours() {
            return workhours;
        }

        public String getAttendanceDay() {
            return attendanceDay;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Lowercase unlike the other row keys, matching the reply as described above; changing
             * its case would leave it null.
             */
            private String workdate;
            private String SYS_COMPANY_CODE;
            private String PEOPLENAME;
            private String WORKHOURS;
            /**
             * Compared as text against "Y" and "N"; any other value is kept as it is.
             */
            private String ATTENDANCEFLAG;

            public String getWorkdate() {
                return workdate;
            }

            public String getSYS_COMPANY_CODE() {
                return SYS_COMPANY_CODE;
            }

            public String getPEOPLENAME() {
                return PEOPLENAME;
            }

            public String getWORKHOURS() {
                return WORKHOURS;
            }

            public String getATTENDANCEFLAG() {
                return ATTENDANCEFLAG;
            }
        }
    }
}
