/*
 * Holds the reply for one attendance day. The top level carries the success flag, code and message
 * around a DataBean; its ListBean rows are the day's punches in the order the server lists them.
 * No field has a setter or constructor, so only a reflective reader can fill them.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.List;

/**
 * Reply of ATTENDANCEDAY (one day): data holds the day's flag ("Y" = attended), its work hours and
 * the punches: {"ENTERLEAVETYPE"("E" in / "L" out),"SYS_COMPANY_CODE","CARDDATE","FIMEI"}.
 */
public class KaoQinDay {

    private boolean success;
    private int code;
    private String message;
    /**
     * Can be null when the reply has no data key; getData() returns it as is, so callers check it
     * before reading.
     */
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
        private String attendanceflag;
        private String workhours;
        /**
         * Returned as is, so it is null when the reply has no punch list.
         */
        private List<ListBean> list;

        public String getAttendanceflag() {
            return attendanceflag;
        }

        public String getWorkhours() {
            return workhours;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * Upper-case names must match the JSON keys exactly, because the field names are the
             * only mapping.
             */
            private String ENTERLEAVETYPE;
            private String SYS_COMPANY_CODE;
            private String CARDDATE;
            private String FIMEI;

            public String getENTERLEAVETYPE() {
                return ENTERLEAVETYPE;
            }

            public String getSYS_COMPANY_CODE() {
                return SYS_COMPANY_CODE;
            }

            public String getCARDDATE() {
                return CARDDATE;
            }

            public String getFIMEI() {
                return FIMEI;
            }
        }
    }
}
