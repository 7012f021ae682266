/*
 * Checks the server for a newer build of the app and takes the user through downloading and
 * installing it. updateAppLication stores the context and caller flag and starts a background
 * thread. That thread reads the installed version and posts an update query, and the reply is
 * turned into a message for the handler, which shows a dialog or a toast. Accepting the dialog
 * downloads the APK to external storage under a progress dialog, checks that its signatures match
 * the installed app, and then opens the system installer. getFileFromServer is a separate static,
 * blocking download into the same file.
 */
package com.quavovik.zhukeyunfuPaichusuo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.bean.VersionBean2;
import com.quavovik.zhukeyunfuPaichusuo.model.event.UpdateEvent;
import com.quavovik.zhukeyunfuPaichusuo.protocol.Contances;
import com.quavovik.zhukeyunfuPaichusuo.protocol.OkHttp;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.xutils.http.RequestParams;
import org.xutils.x;

import de.greenrobot.event.EventBus;

public class PackageManagerUtils
{

    private static long startTimeMillis = 0;
    private static AlertDialog m_progressDlg = null;

    /**
     * Codes carried in Message.what from the update check to the handler's switch.
     */
    private static final int DONT_NEED_UPDATE = 0;
    private String TAG="PackageManagerUtils";

    private static final int UNDATAINFO_ERROR = 2;
    private static final int UPDATA_CLIENT = 3;
    private static int ERROR = 4;
    private static final int DOWN_ERROR = 4;

    private static final int NEED_UPDATE=5;

    /**
     * Last parsed server reply, written on the request callback and returned by checkVerion.
     */
    private VersionBean2 mUpdate;

    private static int versionCode; //当前程序版(整型

    private static String versionName;  //当前版本name ,x.xx型

    private Context context;

    /**
     * True when the check runs automatically from the home page; then a failed query and an
     * already-current version stay silent, while false shows a toast or an up-to-date dialog.
     */
    private boolean isfromhomepage=true;



    private boolean isDownloading=false;

    private Notification.Builder mBuilder;
    private NotificationManager mNotificationManager;

    private static VersionBean2 parseJson;

    /**
     * Handle for the running xUtils download, set in downloadFile and cancelled from the progress
     * dialog's button.
     */
    private org.xutils.common.Callback.Cancelable cancelable;

    /**
     * Created anew in downloadFile, first shown from an onLoading callback, and dismissed on
     * success or error.
     */
    private ProgressDialog progressDialog;

    boolean isstop = true;

    /**
     * Context and flag are stored on the instance before the thread starts, because the thread,
     * the handler and the dialogs all read them from these fields.
     */
    public void updateAppLication(Context context,boolean isfromhomepage){
        this.context=context;
        this.isfromhomepage=isfromhomepage;
        MessageThread messageThread = new MessageThread();
        messageThread.start();
    }

    private Gson mGson;
    /**
     * External storage root with a trailing separator; the downloaded APK is saved here as
     * zhukeyunfu.apk.
     */
    private static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath()+ File.separator;
    /**
     * Posts account, session, package name and version code to the update URL. Callers get the
     * outcome through the handler messages sent from the callback, not from the return value,
     * which is mUpdate as it stands when this method ends.
     */
    private VersionBean2   checkVerion() throws Exception
    {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        
        versionCode = packInfo.versionCode;
        versionName = packInfo.versionName;
        String packagename=context.getPackageName();
        Map<String,String> update = new HashMap<>();
        update.put("account", AppApplication.baseInfo.ID);
        // The server receives the integer versionCode, while the comparison on reply uses the
        // versionName string.
        update.put("edition",""+versionCode);
        update.put("model","1");
        update.put("packagename",packagename);
        update.put("sessionid",""+ AppApplication.baseInfo.sessionid);
        update.put("type","jingwu");
        String URL=Contances.Comm+Contances.CHECKUPDATE;
        boolean iscoonectinternet = IsInternet.isNetworkAvalible(context);
        // With no network no request is made, and a toast is posted to the handler's thread
        // whatever isfromhomepage is.
        if (iscoonectinternet){
            OkHttp.postAsync(URL, update, new OkHttp.DataCallBack()
            {
                @Override
                public void requestFailure(Request request, IOException e)
                {
                    // Request failures are reported only when the check was started by hand.
                    if (!isfromhomepage)
                        handler.sendEmptyMessage(UNDATAINFO_ERROR);
                }

                @Override
                public void requestSuccess(String result) throws Exception
                {
                    Log.d(TAG, result + "执行了么");
                    if (result != null)
                    {
                        mGson = new Gson();
                        // Only the first data entry is read; any EDITION that differs from the
                        // local versionName counts as an update, e.g. 1.3 against local 1.2, but
                        // also 1.2.0 against 1.2.
                        mUpdate = mGson.fromJson(result, VersionBean2.class);
                        // 从网络上获取到的测试版本号
                        if (!mUpdate.getData().get(0).getEDITION().equals(versionName+""))
                        {
                            Log.d(TAG, "需要更新么？");
                            Message msg = new Message();
                            msg.obj = mUpdate;
                            msg.what = UPDATA_CLIENT;
                            // The parsed bean travels in msg.obj, so the handler can build the
                            // dialog on its own thread.
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.obj = mUpdate;
                            msg.what = DONT_NEED_UPDATE;
                            handler.sendMessage(msg);
                        }
                    }
                }
            });

        }else
            // 在主线程显示提示
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });



    return mUpdate;
    }

    /**
     * Runs the version lookup and request setup off the thread that called updateAppLication;
     * exceptions from checkVerion are only printed.
     */
    class MessageThread extends Thread
    {
        public void run()
        {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = null;
            try
            {
                // If the lookup fails, the static values keep what they held before; checkVerion
                // repeats the same lookup anyway.
                packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packInfo.versionCode;
                versionName = packInfo.versionName;

            } catch (PackageManager.NameNotFoundException e)
            {
            }
            //上一步获取完当前版本后在执行检测网络版本
            try
            {
                checkVerion();
                Log.d(TAG,"本地版本"+versionName);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }



    /**
     * Created without an explicit Looper, so it is bound to the Looper of the thread that
     * constructs this object, and every dialog and toast below is shown from that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case UPDATA_CLIENT:
                    final VersionBean2 version=(VersionBean2) msg.obj;
                    // Posted sticky, so subscribers that register later still learn that an update
                    // is available.
                    EventBus.getDefault().postSticky(new UpdateEvent(UpdateEvent.EventType.APPUPDATE, true));
                        Log.d(TAG,"显示dialog");
                    try
                    {
                        // A FORCEUPDATE value containing Y hides the cancel button; if reading the
                        // field throws, the dialog falls back to the optional form.
                        if (version.getData().get(0).getFORCEUPDATE().contains("Y")){
                            showUpdataDialog(context,version,true);}
                        else
                            showUpdataDialog(context,version,false);
                    }catch (Exception e){
                        e.printStackTrace();
                        showUpdataDialog(context,version,false);
                     }
                        break;
                case DONT_NEED_UPDATE:
                    // Already current: only a manual check shows the confirmation dialog.
                    if (!isfromhomepage)
                        showUpdataDialog(context);
                    break;
                case UNDATAINFO_ERROR:
                    Toast.makeText(context, "获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWN_ERROR:
                    Toast.makeText(context, "下载新版本失败,您可以前往应用市场进行下载", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Shows the new version's notes and file size, and confirming starts the download. When
     * isforceUpadte is true there is no cancel button, and touching outside never closes the
     * dialog.
     */
    protected void showUpdataDialog(final Context context, final VersionBean2 version, final Boolean isforceUpadte)
    {
        AlertDialog.Builder builer = new AlertDialog.Builder(context);
        builer.setTitle("检测到新版本");
        // Literal /n sequences in the server text become line breaks, e.g. "Fix A/nFix B" shows as
        // two lines, followed by the file size line.
        final String message = version.getData().get(0).getUPDATECONTENT().replaceAll("/n","\n")+"\n"+"文件大小:"+version.getData().get(0).getFILESIZE();
        builer.setMessage(message);
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Log.i(TAG, "下载apk,更新");
                downLoadApk(context,version);
            }
        });
        if (!isforceUpadte)
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Any exception from creating or showing the dialog is swallowed, so no dialog appears and
        // nothing is reported.
        try
        {
            AlertDialog dialog = builer.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }catch (Exception e){

        }
    }


    /**
     * Overload without a version, used to tell a manual check that the installed build is current.
     */
    protected void showUpdataDialog(final Context context)
    {
        AlertDialog.Builder builer = new AlertDialog.Builder(context);
        builer.setTitle("版本更新");
        builer.setMessage("当前版本已经是最新版本");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        try
        {
            AlertDialog dialog = builer.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }catch (Exception e){

        }

    }

    
    /*
     * 从服务器中下载APK
     */
    protected void downLoadApk(final Context context, final VersionBean2 version)
    {
        Log.i(TAG, "下载apk,更新地址"+version.getData().get(0).getURL());
        // Only the first data entry's URL is used, and every download targets the same fixed path.
        downloadFile(version.getData().get(0).getURL(), BASE_PATH + "zhukeyunfu.apk");
    }

    /**
     * Downloads path to filePath with xUtils and keeps the returned Cancelable so the dialog's
     * button can stop the transfer; the results arrive on the callback methods below.
     */
    private void downloadFile(String path, final String filePath) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelable.cancel();// 取消下载
            }
        });

        RequestParams entity = new RequestParams(path);

        entity.setSaveFilePath(filePath);
        cancelable = x.http().get(entity, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();
                // Built from the external storage root and the same file name, so it names the
                // file the request saved at BASE_PATH.
                File file = new File(Environment.getExternalStorageDirectory(), "zhukeyunfu.apk");
                // The package is installed only if its signatures equal the installed app's;
                // otherwise the file is deleted and the user is pointed to an app store.
                if (!hasSameSignatures(file)) {
                    file.delete();
                    Toast.makeText(context, "下载新版本失败,您可以前往应用市场进行下载", Toast.LENGTH_SHORT).show();
                    return;
                }
                installApk(file, context);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(context, "下载失败，请检查网络和SD卡", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }


            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("亲，努力下载中。。。");
                progressDialog.show();
                progressDialog.setMax(100);
                progressDialog.setProgress((int) (current * 100 / total));
            }
        });
    }
    private void initProgressDialog(Context context) {
    }

    /**
     * Compares the archive's signing certificates with the installed package's. An unreadable
     * archive, no signatures on either side, or a failed lookup gives false, and Arrays.equals
     * needs the same certificates in the same order.
     */
    private boolean hasSameSignatures(File file) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*
     * 安装apk文件
     */
    protected void installApk(File file, Context context)
    {
        // Opens the system package installer. From Android 7 on, file URIs can't be passed to
        // other apps, so a FileProvider content URI with a read grant is used, and its authority
        // must match a provider declared in the manifest. setFlags replaces flags, so that branch
        // carries only the read grant.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context,"com.quavovik.zhukeyunfu.fileProvider",file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        //下面这句话必须加上才能开启下载完成后的安装页面
        context.startActivity(intent);
    }
    
    
       // 获取网络上最新版本所对应的APK

     public static File getFileFromServer(String path, ProgressDialog pd) throws Exception
    {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // Does network I/O on the calling thread: it opens a connection with a 5 s connect
            // timeout and streams the body into zhukeyunfu.apk on external storage. Without
            // mounted storage it returns null.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            InputStream is = null;
            FileOutputStream fos = null;
            try
            {
            // Max and progress are whole megabytes by integer division, e.g. 5,242,880 bytes gives
            // 5; a file under 1 MB, or an unknown length of -1, gives 0.
            pd.setMax(  conn.getContentLength() / 1024 / 1024);
            is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "zhukeyunfu.apk");
            fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Copies in 1 KB chunks and updates the dialog with the running total in MB.
            while ((len = bis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total / 1024 / 1024);
            }
            return file;
            } finally
            {
                // Nested finally blocks close the file, then the input, then disconnect, each
                // running even if the step before it throws.
                try
                {
                    if (fos != null) fos.close();
                } finally
                {
                    try
                    {
                        if (is != null) is.close();
                    } finally
                    {
                        conn.disconnect();
                    }
                }
            }
        }
        else
        {
            return null;
        }
    }


}
