package com.quavovik.zhukeyunfuPaichusuo.bean;

import java.util.List;

/**
 * Reply of SAFEDOCTOR: data is a list of articles {"TYPE","DES","COMMENTS","URL0","URL1","URL2","URL"}.
 * TYPE is the row kind (0 one image, 2 three images, 3 advert; 4 is the local "load more" row),
 * URL0..URL2 are image urls and URL the article page.
 */
public class SafeDoctor {

    private boolean success;
    private int code;
    private String message;
    private List<DataBean> data;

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
        private int TYPE;
        private String DES;
        private String COMMENTS;
        private String URL0;
        private String URL1;
        private String URL2;
        private String URL;

        public DataBean() {
        }

        public int getTYPE() {
            return TYPE;
        }

        public void setTYPE(int TYPE) {
            this.TYPE = TYPE;
        }

        public String getDES() {
            return DES;
        }

        public String getCOMMENTS() {
            return COMMENTS;
        }

        public String getURL0() {
            return URL0;
        }

        public String getURL1() {
            return URL1;
        }

        public String getURL2() {
            return URL2;
        }

        public String getURL() {
            return URL;
        }
    }
}
