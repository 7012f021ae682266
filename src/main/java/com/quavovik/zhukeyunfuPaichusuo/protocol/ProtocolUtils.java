/*
 * Sends the app's server requests and hands back the raw response text. Each public method first
 * checks network availability through IsInternet. When offline, it reports "请求失败" to the listener
 * and shows a toast. When online, it builds a form map that starts with the logged-in account's ID
 * and session id from AppApplication.baseInfo, adds its own fields, and posts the map
 * asynchronously through the shared OkHttp instance to Contances.Comm plus an endpoint path.
 * Responses are never parsed: the body is logged and passed unchanged to onSucces, and any
 * IOException becomes onError with the same fixed message.
 */
package com.quavovik.zhukeyunfuPaichusuo.protocol;

import android.content.Context;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.ui.enoji.User;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.IsInternet;
import com.quavovik.zhukeyunfuPaichusuo.utils.MyToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ProtocolUtils {
    private String TAG = "ProtocolUtils";
    private Gson mGson;
    /**
     * Holds the shared instance, which getInstance creates lazily.
     */
    public static ProtocolUtils sProtocolUtils;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ProtocolUtils getInstance() {
        if (sProtocolUtils == null) {
            sProtocolUtils = new ProtocolUtils();
        }
        return sProtocolUtils;
    }

    /**
     * Every request method reports through this callback. onSucces receives the unparsed response
     * body, and onError receives a fixed message string. Because the return type is Void,
     * implementations must return null.
     */
    public interface OnDataCallBackListener {
        Void onSucces(String tegout);

        Void onError(String erroinfo);
    }

    /**
     * Posts to SIGNDETAIL with the caller's time, status (from stype), page, brun and stepnum, on
     * top of the identity fields. The page number is sent as text, so page 2 is sent as "2". A
     * null brun or stepnum is sent as the text "null", because each is concatenated with an empty
     * string.
     */
    public void getqiandaodata(final Context context, String time, int page, String stype, String brun, String stepnum, final OnDataCallBackListener listener) {
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            String URL = Contances.Comm + Contances.SIGNDETAIL;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("time", time);
            // Logs yesterday's date next to the account ID for debugging; this value is not part
            // of the request.
            Log.d(TAG, DateUtils.getyesterday()+"-----"+AppApplication.baseInfo.ID);
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");
            info.put("status", stype);
            info.put("page", page + "");
            info.put("brun", brun + "");
            info.put("stepnum", stepnum + "");

            OkHttp mOkHttp = OkHttp.getInstance();
            // postAsync returns at once, so this method finishes before either callback runs.
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            // On the offline path the listener is called synchronously, before this method
            // returns. The toast follows, so callers should not expect onError only from a
            // background response.
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }
    /**
     * 获取奇步
     * @param context
     * @param listener
     */
    public void getqibu(final Context context, final OnDataCallBackListener listener) {
        // Posts to the same SIGNDETAIL endpoint as getqiandaodata but sends only the identity
        // fields and a time. It omits status, page, brun and stepnum.
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            String URL = Contances.Comm + Contances.SIGNDETAIL;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            // The time is read from DateUtils.getCurTime2 at call time rather than supplied by the
            // caller.
            info.put("time", DateUtils.getCurTime2());
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");

            OkHttp mOkHttp = OkHttp.getInstance();
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }


    /**
     * 领取账号
     *
     * @param context
     * @param listener
     */

    public void lingqubill(final Context context, final OnDataCallBackListener listener) {

        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            // Sends only the account ID and session id, with no extra fields, to the lINGQUBILL
            // endpoint.
            String URL = Contances.Comm + Contances.lINGQUBILL;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");

            OkHttp mOkHttp = OkHttp.getInstance();
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }

    /**
     * 注册账号
     *
     * @param context
     * @param listener
     */

    public void resisterbill(final Context context, final OnDataCallBackListener listener) {

        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            // Builds the same two-field request as lingqubill; only the endpoint differs
            // (RESISTERBILL).
            String URL = Contances.Comm + Contances.RESISTERBILL;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");

            OkHttp mOkHttp = OkHttp.getInstance();
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }

    /**
     * 点赞
     *
     * @param context
     * @param accountidfabulous  用户id
     * @param staticbilllogid    订单状态表id
     */

    public void dianzan(final Context context, String accountidfabulous, String staticbilllogid, final OnDataCallBackListener listener) {

        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            // Adds the target account (accountidfabulous) and the record id (staticbilllogid) to
            // the identity fields and posts them to DIANZAN.
            String URL = Contances.Comm + Contances.DIANZAN;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");
            // Concatenating with an empty string turns a null argument into the text "null"
            // instead of a missing value.
            info.put("accountidfabulous", accountidfabulous + "");
            info.put("staticbilllogid", staticbilllogid + "");

            // These three logs echo the request fields for debugging; they do not change the
            // request.
            Log.d(TAG, "accountidfabulous-----" + accountidfabulous);
            Log.d(TAG, "accountid-----" + AppApplication.baseInfo.ID);
            Log.d(TAG, "staticbilllogid-----"+staticbilllogid);


            OkHttp mOkHttp = OkHttp.getInstance();
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }

    /**
     * 获取签到
     *
     * @param context
     * @param listener
     */

    public void qiandao(final Context context, final OnDataCallBackListener listener) {

        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            String URL = Contances.Comm + Contances.QIANDAO;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");
            // checktime is taken from DateUtils.getCurTime when the request is built, so it
            // reflects the moment of the call.
            info.put("checktime", DateUtils.getCurTime() + "");

            OkHttp mOkHttp = OkHttp.getInstance();
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }

    /**
     * 获取签到详情
     *
     * @param context
     * @param listener
     */

    public void qiandao2(final Context context, String month, final OnDataCallBackListener listener) {

        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            // Posts the caller's month string under the key "time" to QIANDAO_MONTH. Appending an
            // empty string sends a null month as "null".
            String URL = Contances.Comm + Contances.QIANDAO_MONTH;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");
            info.put("time", month + "");
            Log.d(TAG, "请求时间" + month);

            OkHttp mOkHttp = OkHttp.getInstance();
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }

    /**
     * 评论
     *
     * @param context
     * @param listener
     */

    public void pinglun(String content, final Context context, String id, User receiver, final OnDataCallBackListener listener) {

        // The content parameter comes before the context, unlike the other methods. The id is sent
        // as staticbilllogid, and content is sent as the comment text.
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        if (iscoonectinternet) {//网络可用的情况下
            String URL = Contances.Comm + Contances.pinglun;
            Map<String, String> info = new HashMap<String, String>();
            info.put("accountid", AppApplication.baseInfo.ID);
            info.put("sessionid", AppApplication.baseInfo.sessionid + "");
            info.put("staticbilllogid", id);
            info.put("content", content);


            // With no receiver, accountidfabulous is sent as the literal text "null", because null
            // + "" yields "null". Otherwise the receiver's mId is sent as text.
            if (receiver == null) {
                info.put("accountidfabulous", null + "");
            } else {
                info.put("accountidfabulous", receiver.mId + "");
            }


            // Shares the same success and failure handling as the other methods: raw body to
            // onSucces, fixed message to onError.
            OkHttp mOkHttp = OkHttp.getInstance();
            mOkHttp.postAsync(URL, info, new OkHttp.DataCallBack() {
                @Override
                public void requestFailure(Request request, IOException e) {
                    listener.onError("请求失败");
                }

                @Override
                public void requestSuccess(String result) throws Exception {
                    Log.d(TAG, result);

                    listener.onSucces(result);
                }

            });

        } else {//网络不可用的情况下
            listener.onError("请求失败");

            MyToast.showToast(context, "网络不可用,请检查网络");
        }
    }


}
