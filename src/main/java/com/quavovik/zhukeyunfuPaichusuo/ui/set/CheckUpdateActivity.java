/*
 * Screen that checks and installs firmware for the connected band. onCreate reads the stored
 * device address, name and current version, asks the band for its version if it has not reported
 * one yet, and queries the hardUpdate endpoint. That reply sets the latest version, download URL
 * and message, and compareVersion then shows or hides the update controls. Confirming the update
 * dialog runs upDfu, which uses a cached, saved or freshly downloaded file and hands it to
 * otaUpdate to start the Nordic DFU service. The DFU progress listener drives the button text and
 * circle, and ends in clearUI on success, abort or error.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.set;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.ble_service.BleService;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.net.NetHelper;
import com.quavovik.zhukeyunfuPaichusuo.service.DfuService;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.view.CircleView;
import com.quavovik.zhukeyunfuPaichusuo.utils.AbAppUtil;
import com.quavovik.zhukeyunfuPaichusuo.utils.FileUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.ToastUtils;
import com.het.comres.view.dialog.PromptUtil;
import com.het.comres.widget.CommonTopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateActivity extends WeikeBaseActivity {
    private static final String TAG = "CheckUpdateActivity";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.tv_current_version)
    TextView mTv_current_version;
    @InjectView(R.id.tv_latest_version)
    TextView mTv_latest_version;
    @InjectView(R.id.bt_update)
    Button mtv_update;
    @InjectView(R.id.tv_version_state)
    TextView tv_version_state;
    @InjectView(R.id.rl_latest_version)
    RelativeLayout rl_latest_version;
    @InjectView(R.id.tv_update_warn)
    TextView tv_update_warn;
    @InjectView(R.id.tv_version_name)
    TextView tv_version_name;
    @InjectView(R.id.view2)
    View view2;

    @InjectView(R.id.pb_update)
    CircleView pb_update;
    /**
     * Read from preferences under the key AppApplication.baseInfo.ID. It is emptied after a
     * successful update, so a second otaUpdate from this screen shows the connection toast.
     */
    private String mDeviceAddress;
    private String mDeviceName;
    /**
     * Built once from NetHelper.basicUrl when the class is loaded.
     */
    private static final String url = NetHelper.basicUrl + "/app.php/Api/hardUpdate";
    private String mVersion;
    /**
     * A value of 0 means no version is known, and compareVersion then never offers an update
     * through its first branch.
     */
    private float mCurrentVersion;
    /**
     * Stays 0 until the server reply is parsed, so an earlier BAND_VERSION_GOT event compares
     * against 0 and offers nothing unless the device is named DfuTarg.
     */
    private float mLatestVersion;
    private String mDownloadUrl;
    private CommandManager mManager;
    /**
     * Directory from getDiskCacheDir; downloaded firmware is written here and looked up here
     * before downloading again.
     */
    private String folderName;
    private String firmware_path;
    /**
     * Server-provided update text, split into sentences in onClick.
     */
    private String mUpMsg;

    /**
     * Passes no extras; every input the screen needs comes from preferences and AppApplication.
     */
    public static void startCheckUpdateActivity(Context context) {
        Intent targetIntent = new Intent(context, CheckUpdateActivity.class);
        context.startActivity(targetIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_update);
        // Registered before the version request so onEventMainThread can receive BAND_VERSION_GOT;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mManager = CommandManager.getInstance(CheckUpdateActivity.this);
        mDeviceAddress = SPUtils.getString(mContext, AppApplication.baseInfo.ID, "");
        mDeviceName = SPUtils.getString(mContext, "connectedDeviceName");
        folderName = getDiskCacheDir(this);

        // setUI loads mCurrentVersion before requestVersion is sent, so the reply's compareVersion
        // compares against the stored value.
        setUI();
        // versionInfo is sent to the band only when AppApplication.isReceiveVersionInfo is false.
        // A later BAND_VERSION_GOT event re-runs setUI and compareVersion.
        if (!AppApplication.isReceiveVersionInfo) {
            mManager.versionInfo();
        }
        requestVersion();

        //监听dfu回调
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    private void setUI() {

        // Defaults to 0 when the band version has never been stored.
        mCurrentVersion = SPUtils.getFloat(mContext, SPUtils.BAND_VERSION, 0);

        pb_update.setPaintColor(0x66ffffff, 0xffffffff, 5);

        Log.d("AppApplication", "mCurrentVersion:" + mCurrentVersion);

        //当前
        if (mCurrentVersion == 0) {
            String temp = "" + mCurrentVersion;
            if (temp.length() < 4) {
                temp += "0";
            }
            mTv_current_version.setText(temp);
        } else {
            String temp = "" + mCurrentVersion;
            if (temp.length() < 4) {
                temp += "0";
            }
            mTv_current_version.setText(temp);
        }

        Log.d("lq", "mDeviceName:" + mDeviceName);
        //非DfuTarg设备时隐藏最新版本栏，否则显示
        if (!"DfuTarg".equals(mDeviceName)) {
            if (rl_latest_version.getVisibility() == View.VISIBLE) {
                rl_latest_version.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                mtv_update.setVisibility(View.GONE);
                tv_update_warn.setVisibility(View.GONE);
            }
        } else {
            if (View.GONE == rl_latest_version.getVisibility()) {
                rl_latest_version.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                mtv_update.setVisibility(View.VISIBLE);
                tv_update_warn.setVisibility(View.VISIBLE);
            }
        }

    }

    //获取最新版本
    private void requestVersion() {
        // The band type is stored as a float and truncated for the query, e.g. 2.0f is sent as
        // type=2.
        float mBandType = SPUtils.getFloat(mContext, SPUtils.BAND_VERSION_TYPE, 0);

        OkHttpUtils
                .get()//
                .url(url)
                .addParams("type", "" + (int) mBandType)
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.d("CheckUpdateActivity", "StringCallback" + e.getMessage());
                        Toast.makeText(CheckUpdateActivity.this, "request version error", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.w(TAG, "version Response:" + response);
                            JSONObject obj = new JSONObject(response);
                            // The reply is expected as {"data":[{"version","url","msg"}]}, and
                            // only the first element is read. A missing key or an empty array
                            // throws JSONException, which is caught below. Fields read before the
                            // failure keep their new values, e.g. a reply without "msg" still sets
                            // mVersion and mDownloadUrl.
                            JSONArray array = obj.getJSONArray("data");
                            JSONObject data = array.getJSONObject(0);

                            mVersion = data.getString("version");
                            Log.d(TAG, "mVersion:" + mVersion);
                            mDownloadUrl = data.getString("url");
                            mUpMsg = data.getString("msg");

                            Log.d(TAG, "mVersion:" + mVersion + " mDownloadUrl:" + mDownloadUrl);

                            if ((mTv_latest_version != null) && (mVersion != null)) {
                                mTv_latest_version.setText(mVersion);
                            }

                            // The version text is parsed as a float for comparison, e.g. "1.6"
                            // becomes 1.6f against the stored current version.
                            mLatestVersion = Float.parseFloat(mVersion);
                            Log.d(TAG, "mLatestVersion:" + mLatestVersion);
                            compareVersion(mCurrentVersion, mLatestVersion);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.firmware_update);
    }

    /**
     * The view injector also binds this method to bt_update; the switch only handles that id.
     */
    @OnClick(R.id.bt_update)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_update:
                StringBuilder builder = null;
                //显示升级信息
                if (!TextUtils.isEmpty(mUpMsg)) {
                    builder = new StringBuilder();
                    // The message is trimmed, split on the ideographic full stop and rebuilt one
                    // sentence per line. For example "A。B。" splits to ["A","B"], because Java's
                    // split drops the trailing empty string, and becomes "A。\nB。".
                    String[] strings = mUpMsg.trim().split("。");
                    for (int i = 0; i < strings.length; i++) {
                        builder.append(strings[i] + "。");
                        if (i < strings.length - 1) {
                            builder.append("\n");
                        }
                    }
                }

                // Falls back to the version_update string when the server sent no message.
                // Confirming starts upDfu and then dismisses the dialog.
                PromptUtil.showPromptDialog(mContext, builder == null ? getString(R.string.version_update) : builder.toString(), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upDfu();
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    private void upDfu() {
        //没有下载地址时使用已保存的固件路径
        if (TextUtils.isEmpty(mDownloadUrl)) {
            firmware_path = SPUtils.getString(mContext, SPUtils.FIRMWARE_PATH);

            Log.d("lq", "firmware_path:" + firmware_path);

            if (!TextUtils.isEmpty(firmware_path)) {
                otaUpdate(firmware_path);
            } else {
                ToastUtils.showSingleToast(mContext, getString(R.string.no_firmwear));
            }
        } else {
            // The file name is the text after the last '/', e.g. "a/b/fw.zip" gives "fw.zip". A
            // URL with no '/' uses the whole string, since -1 + 1 is 0.
            String fileName = (String) mDownloadUrl.subSequence(mDownloadUrl.lastIndexOf('/') + 1, mDownloadUrl.length());

            final String filePath = folderName + "/" + fileName;

            // A file already present under that name is flashed without downloading again.
            if (FileUtils.isFileExist(folderName + "/" + fileName)) {
                Log.i("filePath", filePath);
                otaUpdate(filePath);
            } else {
                if (!AbAppUtil.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, getResources().getString(R.string.no_net_use), Toast.LENGTH_SHORT).show();
                } else {
                    mtv_update.setText(R.string.downloading);

                    //此处下载固件
                    OkHttpUtils
                            .get()//
                            .url(mDownloadUrl)
                            .build()//
                            .execute(new FileCallBack(folderName, fileName) {

                                @Override
                                public void onResponse(File file, int i) {
                                    Log.d(TAG, "download onResponse");
                                    mtv_update.setText(R.string.updating);
                                    firmware_path = file.getAbsolutePath();
                                    // Saving the path lets a later visit with no download URL
                                    // flash this file.
                                    SPUtils.putString(mContext, SPUtils.FIRMWARE_PATH, firmware_path);
                                    otaUpdate(firmware_path);
                                }

                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Log.d(TAG, "download onError:" + e.getMessage());
                                    // Removes any partial file, so the existence check above does
                                    // not reuse it next time.
                                    FileUtils.deleteFile(filePath);
                                    Toast.makeText(CheckUpdateActivity.this, "download ota file error", Toast.LENGTH_SHORT).show();
                                    mtv_update.setText(R.string.download_failed);
                                }

                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    super.inProgress(progress, total, id);
                                    Log.d(TAG, "download inProgress:" + progress + "/" + total);
                                    // progress is multiplied by 100 and shown with one decimal,
                                    // e.g. 0.456 gives "45.6%".
                                    DecimalFormat df = new DecimalFormat("#.0");
                                    mtv_update.setText(getString(R.string.downloading) + df.format(progress * 100) + "%");
                                }
                            });
                }
            }
        }

    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. It reloads the
     * current version from preferences and compares it with whatever latest version has been
     * parsed so far.
     */
    public void onEventMainThread(UpdateEvent event) {
        switch (event.getEventType()) {
            case BAND_VERSION_GOT:
                setUI();
                compareVersion(mCurrentVersion, mLatestVersion);
                break;
        }
    }

    private void compareVersion(float currentVersion, float latestVersion) {
        // An update is offered when the latest version is newer and the current one is known. For
        // example, current 1.5 and latest 1.6 shows the controls, while current 0 falls through.
        // The check reads the mCurrentVersion field, which every caller also passes in.
        if ((latestVersion > currentVersion) && (mCurrentVersion != 0)) {
            rl_latest_version.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            mtv_update.setVisibility(View.VISIBLE);
            tv_update_warn.setVisibility(View.VISIBLE);
            tv_version_state.setText(R.string.find_latest_version);
            tv_version_name.setText(R.string.current_version_no_colon);
        } else if ("DfuTarg".equals(mDeviceName)) {
            if (View.GONE == rl_latest_version.getVisibility()) {
                view2.setVisibility(View.VISIBLE);
                rl_latest_version.setVisibility(View.VISIBLE);
                mtv_update.setVisibility(View.VISIBLE);
                tv_update_warn.setVisibility(View.VISIBLE);
                tv_version_state.setText(R.string.find_latest_version);
                tv_version_name.setText(R.string.current_version_name);
            }
        } else {
            // Otherwise the controls are hidden and the "no newer version" state is shown, but
            // only if the row is currently VISIBLE.
            if (rl_latest_version.getVisibility() == View.VISIBLE) {
                view2.setVisibility(View.INVISIBLE);
                rl_latest_version.setVisibility(View.INVISIBLE);
                mtv_update.setVisibility(View.GONE);
                tv_update_warn.setVisibility(View.GONE);
                tv_version_state.setText(R.string.nofind_latest_version);
                tv_version_name.setText(R.string.current_version_name);
            }
        }
    }

    /**
     * 开始升级
     *
     * @param Path
     */
    private void otaUpdate(String Path) {
        // Needs the app-wide connected flag and a non-empty device address. Both are checked
        // before a DFU service is started.
        if (!AppApplication.isConnected || TextUtils.isEmpty(mDeviceAddress)) {
            Toast.makeText(mContext, "make sure device is connected", Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, "otaUpdate start" + mDeviceAddress);
            Log.d(TAG, "otaUpdate start" + mDeviceName);

            // Targets the stored address and name, does not keep the bond or force DFU, and
            // enables packet receipt notifications every 12 packets.
            final DfuServiceInitiator starter = new DfuServiceInitiator(mDeviceAddress)
                    .setDeviceName(mDeviceName)
                    .setKeepBond(false)
                    .setForceDfu(false)
                    .setPacketsReceiptNotificationsEnabled(true)
                    .setPacketsReceiptNotificationsValue(12);
            Log.d(TAG, "Path:" + Path);
            // The file is handed to the DFU library as a zip package.
            starter.setZip(Path);
            // Starts DfuService. Progress comes back through mDfuProgressListener, registered in
            // onCreate.
            starter.start(this, DfuService.class);

        }
    }

    // DfuProgressListener
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDeviceConnecting");
            // The button switches to the updating text once the library starts connecting to the
            // device.
            mtv_update.setText(R.string.updating);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDfuProcessStarting");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onEnablingDfuMode");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDeviceDisconnecting");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDfuCompleted");
            // 升级完成时更改状态
            mtv_update.setText(R.string.update_success);
            // Clears the address that a failed run stores in clearUI(false).
            SPUtils.putString(mContext, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, "");

            // DfuService is stopped and BleService started again after flashing.
            stopService(new Intent(CheckUpdateActivity.this, DfuService.class));
            startService(new Intent(CheckUpdateActivity.this, BleService.class));

            // wait a bit before cancelling the DFU notification
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTransferCompleted();

                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Cancels the notification with id 283 after the completion UI is applied.
                    manager.cancel(283);
                }
            }, 200);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            Log.d("mDfuProgressListener:", "onDfuAborted");
            // wait a bit before cancelling the DFU notification
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // An abort is reported to the user as a failed update.
                    onUploadCanceled();
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(283);
                }
            }, 200);

        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // percent drives both the circle and the label, e.g. 42 shows the updating text
            // followed by "42%".
            pb_update.setPercent(percent);
            mtv_update.setText(getString(R.string.updating) + percent + "%");
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d("mDfuProgressListener:", "onError");

            // wait a bit before cancelling the DFU notification
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Errors take the same path as an abort and record the device address as
                    // failed.
                    onUploadCanceled();
                    final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.cancel(283);
                }
            }, 200);
        }
    };

    /**
     * 更新完成
     */
    private void onTransferCompleted() {
        clearUI(true);
    }

    /**
     * 更新取消
     */
    public void onUploadCanceled() {
        clearUI(false);
    }

    /**
     * true hides the update controls and shows the latest version as current. false records
     * mDeviceAddress under UPDATE_FAILED_DEVICE_ADDRESS so the failure is remembered.
     */
    private void clearUI(boolean clearDevice) {
        if (clearDevice) {
            //软件设备更新成功
            mtv_update.setText(R.string.update_success);
            // Clearing the name and address makes otaUpdate refuse another run until the screen is
            // reopened.
            mDeviceName = "";
            mDeviceAddress = "";

            view2.setVisibility(View.INVISIBLE);
            rl_latest_version.setVisibility(View.INVISIBLE);
            mtv_update.setVisibility(View.INVISIBLE);
            tv_update_warn.setVisibility(View.INVISIBLE);

            // Uses the same padding as setUI, e.g. 1.6f is shown as "1.60". Only the label
            // changes; mCurrentVersion keeps its old value.
            String temp = "" + mLatestVersion;
            if (temp.length() < 4) {
                temp += "0";
            }
            mTv_current_version.setText(temp);

            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.update_success));
        } else {
            //软件设备更新失败
            mtv_update.setText(getString(R.string.update_fail));

            SPUtils.putString(mContext, SPUtils.UPDATE_FAILED_DEVICE_ADDRESS, mDeviceAddress);

            ToastUtils.showSingleToast(mContext, getResources().getString(R.string.update_fail));
        }

    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable, and the
     * internal cache otherwise. Either way "/SmartBracelet/ota" is appended.
     */
    public String getDiskCacheDir(Context context) {
        String cachePath = null;
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())
                || !android.os.Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getAbsolutePath() + "/SmartBracelet/ota";
        } else {
            cachePath = context.getCacheDir().getAbsolutePath() + "/SmartBracelet/ota";
        }
        return cachePath;
    }
}
