package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the monthly sign-in calendar (QIANDAO_MONTH), read with Gson; field names are the JSON keys.
 */
public class SportSignDetail {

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
        /** The days of the month signed in on. */
        private List<CheckdetailBean> checkdetail;
        /** Consecutive days signed in (0..3). */
        private int checkdaynum;
        /** "N" while today is not signed in yet. */
        private String checkstatus;
        /** The gold balance; may be missing. */
        private String balance;

        public List<CheckdetailBean> getCheckdetail() {
            if (checkdetail == null) {
                checkdetail = new ArrayList<CheckdetailBean>();
            }
            return checkdetail;
        }

        public int getCheckdaynum() {
            return checkdaynum;
        }

        public String getCheckstatus() {
            return checkstatus != null ? checkstatus : "";
        }

        public String getBalance() {
            return balance;
        }

        public static class CheckdetailBean {
            /** "yyyy-MM-dd HH:mm:ss" */
            private String checktime;

            public String getChecktime() {
                return checktime;
            }
        }
    }
}
