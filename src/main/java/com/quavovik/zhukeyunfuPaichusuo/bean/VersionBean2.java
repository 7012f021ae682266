package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the app update check (Gson): {success, code, message, data:[{EDITION, FORCEUPDATE,
 * UPDATECONTENT, FILESIZE, URL}]}. EDITION is the latest version name, FORCEUPDATE contains "Y"
 * for a forced update, UPDATECONTENT uses "/n" for line breaks, URL is the APK's address.
 */
public class VersionBean2 {

    private boolean success;
    private int code;
    private String message = "";
    private List<DataBean> data = new ArrayList<DataBean>();

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String EDITION = "";
        private String FORCEUPDATE = "";
        private String UPDATECONTENT = "";
        private String FILESIZE = "";
        private String URL = "";

        public String getEDITION() {
            return EDITION;
        }

        public String getFORCEUPDATE() {
            return FORCEUPDATE;
        }

        public String getUPDATECONTENT() {
            return UPDATECONTENT;
        }

        public String getFILESIZE() {
            return FILESIZE;
        }

        public String getURL() {
            return URL;
        }
    }
}
