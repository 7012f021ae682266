/*
 * Checks a server for a newer build of the app and, if the user agrees, downloads the APK to
 * external storage and hands it to the package installer. checkUpdate starts an OkHttp GET whose
 * callbacks store the server's message, URL and file name in fields and post delayed codes to
 * mHandler. The handler shows the notice dialog, whose update button opens the progress dialog and
 * starts downloadApkThread. That thread shares progress, cancelUpdate, mSavePath and
 * mCommPrompDialog with the UI side and posts DOWNLOAD and DOWNLOAD_FINISH, the latter leading to
 * installApk. Many endings of the flow, including no update, errors, "later" and cancel, finish
 * with checkAccessibility.
 */
package com.quavovik.zhukeyunfuPaichusuo.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.net.NetHelper;
import com.quavovik.zhukeyunfuPaichusuo.utils.AccessibilityServiceUtil;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.view.dialog.PromptUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    /**
     * 返回的安装包url
     */
    private String mDownloadUrl;
    /**
     * File name from the server's "name" field; the download thread and installApk both use it as
     * the APK name inside mSavePath, and an empty value stops both.
     */
    private String mName;
    /**
     * 下载保存路径
     */
    private String mSavePath;
    /**
     * 记录进度条数量
     */
    private int progress;
    /**
     * 是否取消更新
     */
    private boolean cancelUpdate = false;

    /**
     * Used for dialogs, toasts, resources and startActivity, so it must be able to host a Dialog.
     */
    private Context mContext;
    /**
     * 更新进度条
     */
    private ProgressBar mProgress;
    /**
     * Progress dialog of the running download; both the cancel button and the download thread
     * dismiss it.
     */
    private CommPrompDialog mCommPrompDialog;

    /**
     * Message codes understood by mHandler; each case in handleMessage matches one of these
     * values.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int IS_UPDATE = 3;
    private static final int NO_UPDATE = 4;
    private static final int NO_INTERNET = 5;
    private static final int UPDATE_ERROR = 6;

    /**
     * 服务器接口url
     */
    private final static String SERVICE_URL = NetHelper.basicUrl + "/app.php/Api/updateandroid";
    /**
     * 服务传回的更新信息
     */
    private String mUpMsg;
    /**
     * 0进入app时检查更新，1点击检查更新
     */
    private int flag;
    /**
     * Installed version read at the start of each check and compared as an integer with the
     * server's "version" string.
     */
    private int versionCode;
    /**
     * The "checking" dialog exists only when flag is 1, so every dismissal first tests it for
     * null.
     */
    private Dialog dialog;
    /**
     * Shows the download percentage as a bare number such as "42".
     */
    private TextView tvPrecent;

    /**
     * checkFlag 1 means a user-started check with a visible checking dialog and result toasts; any
     * other value checks silently unless an update is found.
     */
    public UpdateManager(Context context, int checkFlag) {
        mContext = context;
        flag = checkFlag;
    }

    /**
     * Built with the no-argument constructor, so it runs on the thread that created this manager;
     * the download thread posts codes here instead of touching views itself.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条
                    mProgress.setProgress(progress);
                    tvPrecent.setText(progress + "");
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                case IS_UPDATE:
                    // Tells EventBus subscribers that a newer version exists before the notice
                    // dialog is shown.
                    EventBus.getDefault().post(new UpdateEvent(UpdateEvent.EventType.APPUPDATE, true));
                    if (flag == 1) {
                        //主动检测中的弹窗关掉
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    showNoticeDialog();
                    break;
                case NO_UPDATE:
                    if (flag == 1) {
                        //主动检测中的弹窗关掉
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The "latest version" toast appears only for a user-started check.
                        Toast.makeText(mContext, mContext.getString(R.string.last_version), Toast.LENGTH_SHORT).show();
                    }
                    // Even with no update, the accessibility prompt still gets its chance to
                    // appear.
                    checkAccessibility();
                    break;
                case NO_INTERNET:
                    if (flag == 1) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(mContext, mContext.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case UPDATE_ERROR:
                    if (flag == 1) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            // The network toast appears only while the checking dialog was still
                            // up.
                            ToastUtils.showSingleToast(mContext,
                                    mContext.getString(R.string.network_exception));
                        }
                    }
                    // A failed check still continues to the accessibility prompt.
                    checkAccessibility();
                default:
                    break;
            }
        }
    };


    /**
     * 检测软件更新
     */
    public void checkUpdate() {
        // A cancelable waiting dialog is shown before the request; the handler or the response
        // callback closes it.
        if (flag == 1) {
            //主动检测
            dialog = new Dialog(mContext);
            dialog.setCancelable(true);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_version, null);
            dialog.setContentView(v);
            dialog.show();
        }
        // The result arrives asynchronously, so this method returns before any dialog about the
        // outcome appears.
        isUpdate();
    }

    /**
     * 检查软件是否有更新版本
     */
    private void isUpdate() {
        // Read before the request so the callback compares against the current installed version.
        versionCode = getVersionCode(mContext);
        // Both branches send the same request and parse it the same way; only the "lang" parameter
        // differs.
        if (isZh()) {//中文
            GetBuilder builder = OkHttpUtils.get().url(SERVICE_URL)
                    .addParams("company", "eben")
                    .addParams("lang", "chinese");
            builder.build()
                    .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     // Network failure is reported after one second, the same
                                     // delay used for the update and no-update results.
                                     mHandler.sendEmptyMessageDelayed(UPDATE_ERROR, 1000);
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     // An empty body ends the check directly here, without any
                                     // handler message, closing the checking dialog and going on
                                     // to the accessibility prompt.
                                     if (TextUtils.isEmpty(response)) {
                                         if (dialog != null) {
                                             dialog.dismiss();
                                         }
                                         checkAccessibility();
                                         return;
                                     }
                                     Log.d("lq", "onResponse:" + response);
                                     try {
                                         JSONObject jsonObject = new JSONObject(response);
                                         if (jsonObject != null) {
                                             // getBoolean throws JSONException if "bool" is
                                             // absent, which lands in the catch below and posts
                                             // UPDATE_ERROR at once, with no delay.
                                             boolean bool = jsonObject.getBoolean("bool");
                                             if (bool) {
                                                 JSONObject data = jsonObject.getJSONObject("data");
                                                 if (data != null) {
                                                     mUpMsg = data.getString("message");
                                                     mDownloadUrl = data.getString("url");
                                                     mName = data.getString("name");
                                                     // All three text fields are stored before the
                                                     // version comparison, so showNoticeDialog and the
                                                     // download thread read the values from this
                                                     // response.
                                                     int serviceCode = Integer.parseInt(data.getString("version"));
                                                     // Strictly greater: with installed 12, a server
                                                     // version "13" posts IS_UPDATE, while "12" or "11"
                                                     // posts NO_UPDATE.
                                                     if (serviceCode > versionCode) {
                                                         mHandler.sendEmptyMessageDelayed(IS_UPDATE, 1000);
                                                     } else {
                                                         mHandler.sendEmptyMessageDelayed(NO_UPDATE, 1000);
                                                     }
                                                 } else {
                                                     if (dialog != null) {
                                                         dialog.dismiss();
                                                     }
                                                     checkAccessibility();
                                                 }
                                             } else {
                                                 // With "bool" false the server's errmsg is only
                                                 // logged; the user sees just the dialog closing.
                                                 String errmsg = jsonObject.optString("errmsg");
                                                 Log.d("lq", "errmsg:" + errmsg);
                                                 if (dialog != null) {
                                                     dialog.dismiss();
                                                 }
                                                 checkAccessibility();
                                             }
                                         } else {
                                             if (dialog != null) {
                                                 dialog.dismiss();
                                             }
                                             checkAccessibility();
                                         }
                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                         mHandler.sendEmptyMessage(UPDATE_ERROR);
                                     }
                                 }
                             }
                    );
        } else {//英文
            // English-locale request; everything after the "lang" parameter mirrors the Chinese
            // branch above.
            GetBuilder builder = OkHttpUtils.get().url(SERVICE_URL)
                    .addParams("company", "eben")
                    .addParams("lang", "english");
            builder.build()
                    .execute(new StringCallback() {
                                 @Override
                                 public void onError(Call call, Exception e, int id) {
                                     mHandler.sendEmptyMessageDelayed(UPDATE_ERROR, 1000);
                                 }

                                 @Override
                                 public void onResponse(String response, int id) {
                                     if (TextUtils.isEmpty(response)) {
                                         if (dialog != null) {
                                             dialog.dismiss();
                                         }
                                         checkAccessibility();
                                         return;
                                     }
                                     Log.d("lq", "onResponse:" + response);
                                     try {
                                         JSONObject jsonObject = new JSONObject(response);
                                         if (jsonObject != null) {
                                             boolean bool = jsonObject.getBoolean("bool");
                                             if (bool) {
                                                 JSONObject data = jsonObject.getJSONObject("data");
                                                 if (data != null) {
                                                     mUpMsg = data.getString("message");
                                                     mDownloadUrl = data.getString("url");
                                                     mName = data.getString("name");
                                                     int serviceCode = Integer.parseInt(data.getString("version"));
                                                     if (serviceCode > versionCode) {
                                                         mHandler.sendEmptyMessageDelayed(IS_UPDATE, 1000);
                                                     } else {
                                                         mHandler.sendEmptyMessageDelayed(NO_UPDATE, 1000);
                                                     }
                                                 } else {
                                                     if (dialog != null) {
                                                         dialog.dismiss();
                                                     }
                                                     checkAccessibility();
                                                 }
                                             } else {
                                                 String errmsg = jsonObject.optString("errmsg");
                                                 Log.d("lq", "errmsg:" + errmsg);
                                                 if (dialog != null) {
                                                     dialog.dismiss();
                                                 }
                                                 checkAccessibility();
                                             }
                                         } else {
                                             if (dialog != null) {
                                                 dialog.dismiss();
                                             }
                                             checkAccessibility();
                                         }
                                     } catch (JSONException e) {
                                         e.printStackTrace();
                                         mHandler.sendEmptyMessage(UPDATE_ERROR);
                                     }
                                 }
                             }
                    );
        }
    }

    /**
     * 获取当前客户端版本信息
     */
    private int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so any positive server version then counts as
        // newer.
        int versionCode = 0;
        try {
            //获取软件版本号
            versionCode = context.getPackageManager().getPackageInfo("com.quavovik.zhukeyunfu", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {
        CommPrompDialog.Builder mBuilder = new CommPrompDialog.Builder(mContext);
        mBuilder.setTitle(R.string.soft_update_title);
        // With an empty update message no dialog appears and checkAccessibility is not reached
        // from this path.
        if (!TextUtils.isEmpty(mUpMsg)) {
            // Each ";"-separated part is followed by "。", and parts are joined by newlines, so
            // "a;b" becomes "a。\nb。".
            String[] msgs = mUpMsg.split(";");
            StringBuilder builder1 = new StringBuilder();
            for (int i = 0; i < msgs.length; i++) {
                builder1.append(msgs[i] + "。");
                if (i < msgs.length - 1) {
                    builder1.append("\n");
                }

            }
            mBuilder.setOutImage(true);
            mBuilder.setMessage(builder1.toString());
            // 更新
            mBuilder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The notice is closed before the progress dialog replaces it.
                    dialog.dismiss();
                    // 显示下载对话框
                    showDownloadDialog();
                }
            });
            // 稍后更新
            mBuilder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Postponing still leads to the accessibility prompt.
                    checkAccessibility();
                }
            });
            CommPrompDialog prompDialog = mBuilder.create();
            prompDialog.show();
        }
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        CommPrompDialog.Builder builder = new CommPrompDialog.Builder(mContext);
        builder.setTitle(R.string.soft_update_title);
        // The progress views are kept in fields because mHandler updates them from outside this
        // method.
        View v = LayoutInflater.from(mContext).inflate(R.layout.progress_update, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress_update);
        tvPrecent = (TextView) v.findViewById(R.id.precent);
        builder.setContentView(v);
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The download loop reads this flag after writing each chunk; once set, the loop
                // ends without sending DOWNLOAD_FINISH, so nothing is installed.
                cancelUpdate = true;
                checkAccessibility();
            }
        });
        mCommPrompDialog = builder.create();
        mCommPrompDialog.show();
        // Not cancelable, so the back key cannot hide it; only the cancel button or the download
        // thread closes it.
        mCommPrompDialog.setCancelable(false);
        // The download begins as soon as the progress dialog is visible.
        downloadApk();
    }


    /**
     * 下载apk文件
     */
    private void downloadApk() {
        // 启动新线程下载软件
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // installApk rebuilds the file path from this value, so it must be set by the
                    // download before the install runs.
                    mSavePath = sdpath + "download";
                    if (!TextUtils.isEmpty(mDownloadUrl)) {
                        URL url = new URL(mDownloadUrl);

                        // 创建连接
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        // 获取文件大小
                        int length = conn.getContentLength();
                        // 创建输入流
                        InputStream is = conn.getInputStream();
                        FileOutputStream fos = null;
                        try {

                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            // mkdir creates only the last directory level, which is enough when
                            // the storage root exists.
                            file.mkdir();
                        }
                        if (TextUtils.isEmpty(mName)) {
                            // Returning here skips the dismissal at the end of run, so the dialog
                            // is closed first.
                            mCommPrompDialog.dismiss();
                            return;
                        }
                        File apkFile = new File(mSavePath, mName);
                        fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            int numread = is.read(buf);
                            if (numread > 0) count += numread;
                            // 计算进度条位置
                            if (length > 0) progress = (int) (((float) count / length) * 100);
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD);
                            if (numread <= 0) {
                                // 下载完成
                                mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);// 点击取消就停止下载.
                        } finally {
                            if (fos != null) fos.close();
                            is.close();
                            conn.disconnect();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            mCommPrompDialog.dismiss();
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Nothing happens without a name or when the file is missing, for example when storage was
        // not mounted.
        if (TextUtils.isEmpty(mName)) return;
        File apkfile = new File(mSavePath, mName);
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because mContext may not be an Activity when starting the installer.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * 判断手机语言
     *
     * @return true为中文，false为英文
     */
    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches on the language code, so "zh" gives true and "en" or "fr" gives false.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * 联想、华为、魅族机型无障碍弹框
     */
    private void checkAccessibility() {
        // The prompt is limited to three manufacturer names and needs at least one of the eight
        // AppApplication notification flags to be on.
        if (("Lenovo".equals(AppApplication.manufacturer) || "HUAWEI".equals(AppApplication.manufacturer) || "Meizu".equals(AppApplication.manufacturer)) &&
                (AppApplication.isWeiXinWarnOn || AppApplication.isWeiBoWarnOn || AppApplication.isQQWarnOn || AppApplication.isFacebookOn
                        || AppApplication.isTwitterOn || AppApplication.isWhatsAppOn || AppApplication.isKakaoTalkOn || AppApplication.isLineOn)) {
            // Shows nothing when the accessibility service is already enabled.
            if (!AccessibilityServiceUtil.isAccessibilitySettingsOn(mContext)) {
                PromptUtil.showPromptDialog(mContext, mContext.getString(R.string.accessibility_service),
                        mContext.getString(R.string.accessibility_service_string),
                        mContext.getString(R.string.common_sure), mContext.getString(R.string.cancel),
                        true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button opens the system accessibility settings
                                // screen so the user can enable the service.
                                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

}
