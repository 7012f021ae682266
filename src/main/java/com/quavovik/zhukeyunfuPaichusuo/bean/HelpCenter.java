/*
 * Models the help-centre reply as plain fields and getters. Field names match the JSON keys
 * exactly, including case, so renaming a field breaks the mapping. A missing key leaves the field
 * at null, false or 0.
 */
package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.List;

/**
 * Reply of HELPCENTER: {"success","code","message","data":{"list":[{"TITLE","DESCRIBE","PARAM1"}]}}.
 * PARAM1 is the url of the help page.
 */
public class HelpCenter {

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
         * Null when the reply has no list key, so callers must check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String TITLE;
            private String DESCRIBE;
            private String PARAM1;

            /**
             * Getter names keep the uppercase keys as they stand.
             */
            public String getTITLE() {
                return TITLE;
            }

            public String getDESCRIBE() {
                return DESCRIBE;
            }

            public String getPARAM1() {
                return PARAM1;
            }
        }
    }
}
