/*
 * Sends form-encoded POSTs through one lazily built OkHttpClient and delivers each outcome to the
 * caller on the main thread. Each public post method builds a BodyListener and passes it to
 * enqueue. enqueue runs on OkHttp's worker threads, except for a bad URL, which it reports at once
 * on the calling thread. It turns bad URLs, read errors and non-2xx replies into onFailure, and
 * hands a 2xx body to onBody. The listeners parse the envelope where they need it, then post a
 * MainCall to the main-looper Handler. A MainCall skips a null callback and logs anything the
 * callback throws. All state is static, and the singleton from getInstance holds none of it.
 */
package com.quavovik.zhukeyunfuPaichusuo.protocol;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.net.NotUploadedDBModel;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: form POSTs to the server, replies handed to the caller's callback on the
 * main thread. Replies are the envelope {"success":bool,"code":int,"message":str,"data":...}.
 */
public class OkHttp {

    private static final String TAG = "OkHttp";

    /**
     * Created on the first getInstance call; the request methods themselves are static.
     */
    private static OkHttp sInstance;
    /**
     * Built once with a 15 s connect timeout and 20 s read and write timeouts. Every request
     * shares it, and with it one connection pool.
     */
    private static OkHttpClient sClient;
    /**
     * A Handler on the main looper, created lazily; every callback reaches the caller through it.
     */
    private static Handler sMainHandler;
    /**
     * One shared Gson, used to map the envelope's data arrays onto the caller's type.
     */
    private static final Gson sGson = new Gson();

    /** Plain request: the raw reply body goes to requestSuccess. */
    public interface DataCallBack {
        /**
         * Runs on the main thread.
         */
        void requestFailure(Request request, IOException e);

        /**
         * Runs on the main thread; anything it throws is logged by MainCall and never reaches the
         * caller.
         */
        void requestSuccess(String result) throws Exception;
    }

    /** List request: the envelope's data array, parsed with the caller's TypeToken. */
    public interface DataCallBackList {
        /**
         * The list is never null: it is empty when data is missing, is not an array, or cannot be
         * mapped. When the body is not JSON, success, code and message are false, -1 and "".
         */
        void requestSuccessList(List<?> list, boolean success, int code, String message) throws Exception;
    }

    /** Upload of a band reading; the reading travels along so the caller can cache or drop it. */
    public interface DataCallBackUpdate {
        /**
         * Runs on the main thread with the same model that was passed to postAsyncUpdate.
         */
        void requestFailureUpdate(Request request, IOException e, NotUploadedDBModel model);

        void requestSuccessUpdate(String result, boolean success, int code, String message, NotUploadedDBModel model) throws Exception;
    }

    private OkHttp() {
    }

    /**
     * Synchronized, so two threads calling at the same moment still create only one instance.
     */
    public static synchronized OkHttp getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttp();
        }
        return sInstance;
    }

    /**
     * Synchronized lazy creation, so all requests share a single client.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Always posts, even from the main thread, so a callback never runs inside the call that
     * queued it.
     */
    private static void runOnMain(Runnable r) {
        mainHandler().post(r);
    }

    /** A call of the caller's callback, run on the main thread; what it throws is logged, not passed on. */
    private abstract static class MainCall implements Runnable {
        /**
         * Checked only for null here; each subclass calls through its own captured reference.
         */
        private final Object mCallBack;
        private final String mName;

        MainCall(Object callBack, String name) {
            mCallBack = callBack;
            mName = name;
        }

        abstract void call() throws Exception;

        @Override
        public final void run() {
            // With a null callback the outcome is dropped without a log.
            if (mCallBack == null) {
                return;
            }
            try {
                call();
            } catch (Exception ex) {
                Log.e(TAG, mName + " threw", ex);
            }
        }
    }

    /** Form POST; null keys are skipped and null values are sent empty. */
    private static Request buildRequest(String url, Map<String, String> params) {
        // Builds an application/x-www-form-urlencoded body.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // OkHttp's url() throws IllegalArgumentException for a string that is not a valid http or
        // https URL; enqueue catches it.
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /** Enqueues the request; the listener gets the body of a 2xx reply or the failure. */
    private static void enqueue(String url, Map<String, String> params, final BodyListener listener) {
        final Request request;
        try {
            request = buildRequest(url, params);
        } catch (IllegalArgumentException e) {
            // a malformed URL
            final Request failed = new Request.Builder().url("http://localhost/").build();
            // The failure reaches the listener at once, on the calling thread, with the URL error
            // as its cause.
            listener.onFailure(failed, new IOException("bad url: " + url, e));
            return;
        }
        // The request runs on OkHttp's dispatcher threads, so both methods below run there and not
        // on the main thread.
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + request.url(), e);
                listener.onFailure(request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The whole body is read into a String; a missing body reads as "".
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    listener.onFailure(request, e);
                    return;
                } finally {
                    // The response is closed in every case, even when reading the body fails.
                    response.close();
                }
                // The status is checked after the body has been read. For example, an HTTP 500
                // reply becomes the IOException "HTTP 500 <url>", and its body is discarded.
                if (!response.isSuccessful()) {
                    listener.onFailure(request, new IOException("HTTP " + response.code() + " " + request.url()));
                    return;
                }
                listener.onBody(body);
            }
        });
    }

    /**
     * Connects enqueue to the three public flavours. Both methods are called from OkHttp's
     * threads, except for a bad URL, which is reported on the calling thread.
     */
    private interface BodyListener {
        void onFailure(Request request, IOException e);

        void onBody(String body);
    }

    /** POSTs params as a form to url; callBack runs on the main thread. */
    public static void postAsync(String url, Map<String, String> params, final DataCallBack callBack) {
        // Passes both outcomes through unchanged; the raw body is not checked against the
        // envelope.
        enqueue(url, params, new BodyListener() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                runOnMain(new MainCall(callBack, "requestFailure") {
                    @Override
                    void call() throws Exception {
                        callBack.requestFailure(request, e);
                    }
                });
            }

            @Override
            public void onBody(final String body) {
                runOnMain(new MainCall(callBack, "requestSuccess") {
                    @Override
                    void call() throws Exception {
                        callBack.requestSuccess(body);
                    }
                });
            }
        });
    }

    /**
     * POSTs the signed-in account's id and session to url and parses the envelope's data array
     * with type. requestType tells the requests apart in the log (MainActivity's *OkHttp codes).
     * A network failure calls nothing back.
     */
    public static void postAsyncList(String url, final TypeToken<?> type, final DataCallBackList callBack, final int requestType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountid", accountId());
        // Without a signed-in account the session id is sent as "".
        params.put("sessionid", AppApplication.baseInfo == null ? "" : AppApplication.baseInfo.sessionid);
        enqueue(url, params, new BodyListener() {
            @Override
            public void onFailure(Request request, IOException e) {
                // This only logs; no callback runs for a failed list request.
                Log.e(TAG, "list request " + requestType + " failed", e);
            }

            @Override
            public void onBody(String body) {
                final Envelope env = Envelope.parse(body);
                List<?> list = null;
                // Only a JSON array is mapped; an object, a primitive or a missing data field
                // gives an empty list.
                if (env.data instanceof JSONArray) {
                    try {
                        // The array is written back to JSON text and read by Gson as the caller's
                        // type, so the element classes come from the TypeToken.
                        list = sGson.fromJson(env.data.toString(), type.getType());
                    } catch (RuntimeException e) {
                        Log.e(TAG, "list request " + requestType + ": data not readable", e);
                    }
                }
                final List<?> result = list == null ? new ArrayList<Object>() : list;
                runOnMain(new MainCall(callBack, "requestSuccessList") {
                    @Override
                    void call() throws Exception {
                        callBack.requestSuccessList(result, env.success, env.code, env.message);
                    }
                });
            }
        });
    }

    /** POSTs an upload; the reading model is handed back with the outcome on the main thread. */
    public static void postAsyncUpdate(String url, Map<String, String> params, final NotUploadedDBModel model, final DataCallBackUpdate callBack) {
        enqueue(url, params, new BodyListener() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                runOnMain(new MainCall(callBack, "requestFailureUpdate") {
                    @Override
                    void call() throws Exception {
                        callBack.requestFailureUpdate(request, e, model);
                    }
                });
            }

            @Override
            public void onBody(final String body) {
                // The envelope is parsed here on the worker thread, and the raw body is passed on
                // alongside it.
                final Envelope env = Envelope.parse(body);
                runOnMain(new MainCall(callBack, "requestSuccessUpdate") {
                    @Override
                    void call() throws Exception {
                        callBack.requestSuccessUpdate(body, env.success, env.code, env.message, model);
                    }
                });
            }
        });
    }

    /** The signed-in account id: baseInfo.ID, else the id saved at login. */
    private static String accountId() {
        // The in-memory account comes first.
        if (AppApplication.baseInfo != null && !TextUtils.isEmpty(AppApplication.baseInfo.ID)) {
            return AppApplication.baseInfo.ID;
        }
        AppApplication app = AppApplication.getInstance();
        if (app != null) {
            // If there is no in-memory ID, the ID saved at login is read from preferences; a null
            // value becomes "".
            String id = SPUtils.getString(app, "userID", "");
            return id == null ? "" : id;
        }
        // Without an application instance the id is sent as "".
        return "";
    }

    /** The reply envelope; a body that is not JSON reads as success=false, code=-1. */
    private static class Envelope {
        /**
         * These defaults remain whenever parsing fails or a field is missing.
         */
        boolean success;
        int code = -1;
        String message = "";
        Object data;

        static Envelope parse(String body) {
            Envelope env = new Envelope();
            try {
                // A body that is not JSON, including an empty body, throws here. It is logged and
                // the envelope keeps its defaults.
                JSONObject json = new JSONObject(body);
                // The opt* calls use the fallback value when the field is missing or cannot be
                // read as that type.
                env.success = json.optBoolean("success", false);
                env.code = json.optInt("code", -1);
                env.message = json.optString("message", "");
                // data can be a JSONArray, a JSONObject, a primitive, JSONObject.NULL for an
                // explicit null, or null when the field is absent.
                env.data = json.opt("data");
            } catch (Exception e) {
                Log.e(TAG, "reply is not JSON: " + body);
            }
            return env;
        }
    }
}
