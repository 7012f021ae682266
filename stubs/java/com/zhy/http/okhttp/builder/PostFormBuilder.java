/* Stand-in for okhttputils (com.zhy.http.okhttp, not served): builds a form-encoded POST request. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class PostFormBuilder {
    private String mUrl;
    private Object mTag;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        mParams.put(key, val);
        return this;
    }

    /**
     * Only plain fields are sent, with no addFile multipart. A bad url is reported through onError
     * as in GetBuilder, where okhttputils throws.
     */
    public RequestCall build() {
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        HttpUrl parsed = mUrl == null ? null : HttpUrl.parse(mUrl);
        Request.Builder rb = new Request.Builder();
        if (parsed != null) {
            rb.url(parsed);
        }
        if (mTag != null) {
            rb.tag(mTag);
        }
        return new RequestCall(parsed == null ? null : rb.post(fb.build()), mUrl);
    }
}
