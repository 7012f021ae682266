/* Stand-in for okhttputils (com.zhy.http.okhttp, not served): builds a GET request; params go into the query string. */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {
    private String mUrl;
    private Object mTag;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        mParams.put(key, val);
        return this;
    }

    /**
     * A null or unparsable url gives a call whose execute reports an IllegalArgumentException
     * through onError, where okhttputils throws instead.
     */
    public RequestCall build() {
        Request.Builder rb = new Request.Builder();
        HttpUrl parsed = mUrl == null ? null : HttpUrl.parse(mUrl);
        if (parsed != null) {
            HttpUrl.Builder ub = parsed.newBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
            rb.url(ub.build());
        }
        if (mTag != null) {
            rb.tag(mTag);
        }
        return new RequestCall(parsed == null ? null : rb.get(), mUrl);
    }
}
