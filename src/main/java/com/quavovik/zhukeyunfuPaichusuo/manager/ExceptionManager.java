/*
 * Catches uncaught exceptions on the thread that calls init, turns each into a text report, posts
 * it to a fixed endpoint, and then passes the exception on to the handler installed before. The
 * report holds device build fields, the app version and stack traces. It is an eager singleton
 * that also keeps a stack of activities registered through addActivity and removeActivity. The
 * dialog path shows over the top activity, finishes every registered activity and kills the
 * process. init must run before a crash for it to be caught, and saveReport reads the app it
 * stores.
 */
package com.quavovik.zhukeyunfuPaichusuo.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Stack;

import okhttp3.Call;

public class ExceptionManager {
    private static final String url = com.quavovik.zhukeyunfuPaichusuo.protocol.Contances.HOST + "/app.php/Buglog/index/sid/yoursid";
    /**
     * Set by init. saveReport dereferences it inside its try, so a report made before init ends in
     * the catch and returns an empty string.
     */
    Application app;

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    static ExceptionManager instance = new ExceptionManager();

    private ExceptionManager() {
    }

    public static ExceptionManager getInstance() {
        return instance;
    }

    public void init(Application app) {

        this.app = app;

        // Only the calling thread gets the new handler; other threads keep theirs. When no handler
        // was set, getUncaughtExceptionHandler returns the thread's group, so previous is non-null
        // for this live thread.
        final Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                e.printStackTrace();
                Log.e("exception", t.getId() + "  " + e.getMessage());
                // The report is built and its upload request issued first; the previous handler
                // runs only afterwards.
                reportError(e);
                // The handler that was there before ends the process as usual.
                previous.uncaughtException(t, e);
            }
        });
    }

    /**
     * 在新线程中准备Looper并弹框
     */
    private void showErrorDialogInNonMainThread() {
        new Thread() {
            public void run() {
                // Looper.prepare gives this new thread a message queue, which building and showing
                // an AlertDialog off the main thread requires. Looper.loop then blocks the thread
                // so the dialog's events keep being processed.
                Looper.prepare();
                showErrorDialog();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 弹框的UI部分
     */
    private void showErrorDialog() {
        // getTopActivity peeks the stack, so with no registered activity this throws
        // EmptyStackException instead of showing a dialog.
        AlertDialog.Builder aler = new AlertDialog.Builder(getTopActivity());
        aler.setTitle("程序出错了");
        aler.setMessage("非常抱歉，程序出错了 ,程序即将退出。");
        aler.setPositiveButton("知道了", dialogOnClickListener);
        aler.show();
    }

    /**
     * 弹框跳转的处理
     */
    private android.content.DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Activities are finished first, and then the process is killed.
            finishAllActivity();
            quitApp();
        }
    };

    /**
     * 保存Activity
     */
    Stack<Activity> activityStack = new Stack<>();

    /**
     * Pushes in call order, so the most recent addition is what getTopActivity returns. Adding the
     * same activity twice stores it twice, and removeActivity drops only the first match.
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getTopActivity() {
        return activityStack.peek();
    }

    private void finishAllActivity() {
        // Walks from the top down by index. finish() does not remove entries here, so the stack
        // still holds them afterwards.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            activityStack.get(i).finish();
        }
    }

    /**
     * 完成了后执行杀掉进程的操作
     */
    private void quitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 对exception信息进行转换和传送
     */
    private void reportError(Throwable ex) {
        String errormsg = saveReport(ex);
        uploadErrorReport(errormsg);
    }

    /**
     * 上传error信息
     */
    private void uploadErrorReport(String errormsg) {
        // Sends the report as form fields apptype=1 and buglog. Both callbacks only log, so a
        // failed upload is neither retried nor stored.
        PostFormBuilder builder = OkHttpUtils.post().url(url).addParams("apptype", "1").addParams("buglog", errormsg);
        RequestCall call = builder.build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("exception", "上传失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("exception", "上传成功：" + response);
            }
        });
    }

    /**
     * 生成errorlog
     */
    private String saveReport(Throwable ex) {
        PrintWriter writer = null;
        try {
            Writer info = new StringWriter();
            writer = new PrintWriter(info);
            // Each field is written as name, tab, value and newline, and banner lines separate the
            // device, app and exception sections.
            writer.append("========手机相关信息==========\n");
            writer.append(String.format("BOARD\t%s\n", android.os.Build.BOARD));
            writer.append(String.format("BOOTLOADER\t%s\n", android.os.Build.BOOTLOADER));
            writer.append(String.format("BRAND\t%s\n", android.os.Build.BRAND));
            writer.append(String.format("CPU_ABI\t%s\n", android.os.Build.CPU_ABI));
            writer.append(String.format("CPU_ABI2\t%s\n", android.os.Build.CPU_ABI2));
            writer.append(String.format("DEVICE\t%s\n", android.os.Build.DEVICE));
            writer.append(String.format("DISPLAY\t%s\n", android.os.Build.DISPLAY));
            writer.append(String.format("FINGERPRINT\t%s\n", android.os.Build.FINGERPRINT));
            writer.append(String.format("HARDWARE\t%s\n", android.os.Build.HARDWARE));
            writer.append(String.format("HOST\t%s\n", android.os.Build.HOST));
            writer.append(String.format("ID\t%s\n", android.os.Build.ID));
            writer.append(String.format("MANUFACTURER\t%s\n", android.os.Build.MANUFACTURER));
            writer.append(String.format("MODEL\t%s\n", android.os.Build.MODEL));
            writer.append(String.format("SERIAL\t%s\n", android.os.Build.SERIAL));
            writer.append(String.format("PRODUCT\t%s\n", android.os.Build.PRODUCT));

            writer.append("========APP相关信息==========\n");
            // getPackageInfo may throw NameNotFoundException, and a null app throws here too.
            // Either case lands in the catch, and the empty string returned then is still uploaded
            // by reportError.
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            writer.append(String.format("versionCode\t%s\n", versionCode));                                 //应用版本号
            writer.append(String.format("versionName\t%s\n", versionName));                                     //应用版本名

            writer.append("========Exception信息==========\n");

            ex.printStackTrace(writer);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(writer);
                cause = cause.getCause();
            }
            String errormsg = info.toString();
            Log.e("lq", "errormsg:" + errormsg);
            return errormsg;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the return value is taken on success, so closing the writer cannot lose
            // report text.
            if (writer != null) {
                writer.close();
            }
        }

        return "";
    }

}
