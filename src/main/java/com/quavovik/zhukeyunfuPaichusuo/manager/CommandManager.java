/*
 * Builds fixed-layout byte frames for a paired band and hands each one to whatever receiver
 * listens for a local broadcast action. Every public command method allocates a fresh array,
 * writes the same header (0xAB, 0x00, a length byte, 0xFF, a command byte, then usually 0x80),
 * fills its own payload and ends by calling broadcastData. The only state shared between calls is
 * the static context captured through getInstance. That context is used both to send the broadcast
 * and to read stored settings, so getInstance must have received a context before any command
 * runs. No method here waits for or reads a reply.
 */
package com.quavovik.zhukeyunfuPaichusuo.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavovik.zhukeyunfuPaichusuo.model.AlertModel;
import com.quavovik.zhukeyunfuPaichusuo.model.DateModel;
import com.quavovik.zhukeyunfuPaichusuo.model.UserModel;
import com.quavovik.zhukeyunfuPaichusuo.model.info.DisturbanceModel;
import com.quavovik.zhukeyunfuPaichusuo.model.info.SedentaryInfo;
import com.quavovik.zhukeyunfuPaichusuo.utils.DataHandlerUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.DateUtils;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;

import java.util.Calendar;

/**
 * In every frame built here, byte 2 equals the number of bytes after it: a 6-byte frame carries
 * 0x03, a 7-byte frame 0x04 and a 14-byte frame 0x0B. A payload change must update that byte too.
 */
public class CommandManager {

    private static final String TAG = "CommandManager";
    /**
     * Set by the first getInstance call that passes a non-null context and never replaced, so a
     * later call with a different context still uses the first one.
     */
    private static Context mContext;

    private static CommandManager instance;

    private CommandManager() {
    }

    /**
     * Synchronized on the class, so two threads cannot create two instances; the argument only
     * matters until a context has been stored.
     */
    public synchronized static CommandManager getInstance(Context context) {

        if (mContext == null) {
            mContext = context;
        }

        if (instance == null) {
            instance = new CommandManager();
        }
        return instance;
    }

    /**
     * 设置用户信息
     *
     * @param userModel
     */
    public void setUserInfo(UserModel userModel) {

        Log.d(TAG, userModel.toString());
        byte[] command = new byte[14];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x0B;
        command[3] = (byte) 0xFF;
        command[4] = 0x74;
        command[5] = (byte) 0x80;
        // A null string field becomes "0", but any other text must parse as an int, or
        // NumberFormatException leaves the method before anything is sent. The (byte) cast keeps
        // only the low 8 bits, so 175 goes out as 0xAF and 300 as 0x2C.
        command[6] = (byte) Integer.parseInt(userModel.getStepLength() == null ? "0" : userModel.getStepLength());
        command[7] = (byte) userModel.getAge();
        command[8] = (byte) Integer.parseInt(userModel.getHeight() == null ? "0" : userModel.getHeight());
        command[9] = (byte) Integer.parseInt(userModel.getWeight() == null ? "0" : userModel.getWeight());
        command[10] = (byte) Integer.parseInt(userModel.getSystaltic() == null ? "0" : userModel.getSystaltic());
        command[11] = (byte) Integer.parseInt(userModel.getDiastolic() == null ? "0" : userModel.getDiastolic());
        String unit = userModel.getDistanceUnit();
        // Only the exact string "0" selects 0; null, empty or any other value selects 1.
        if ("0".equals(unit)) {
            command[12] = 0;
        } else {
            command[12] = 1;
        }

        try {
            // Only the low byte of the target fits. The default "8000" (0x1F40) is sent as 0x40,
            // which is the same 64 the catch branch uses when the stored text is not a number.
            command[13] = (byte) Integer.parseInt(SPUtils.getString(mContext, SPUtils.TARGET_STEP_COUNT_STRING, "8000"));
        } catch (Exception e) {
            command[13] = (byte) 64;
        }

        broadcastData(command);
    }

    /**
     * 血压参考调节
     */
    public void setBloodPressureReference(UserModel userModel) {
        byte[] command = new byte[9];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x06;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x95;
        command[5] = (byte) 0x80;
        boolean isOpen = SPUtils.getBoolean(mContext, SPUtils.IS_OPEN_BLOOD_PRESSURE_REFERENCE);
        command[6] = (byte) (isOpen ? 1 : 0);
        // TextUtils.isEmpty is true for both null and "", so either falls back to the fixed byte
        // 0x78 here and 0x41 below; non-numeric text still throws from parseInt.
        command[7] = (byte) (TextUtils.isEmpty(userModel.getSystaltic()) ? 0x78 : Integer.parseInt(userModel
                .getSystaltic()));
        command[8] = (byte) (TextUtils.isEmpty(userModel.getDiastolic()) ? 0x41 : Integer.parseInt(userModel
                .getDiastolic()));
        broadcastData(command);
    }

    /**
     * 设置时间同步
     */
    public void setTimeSync() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int YY = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is sent as 1; HOUR_OF_DAY gives 0 to 23.
        int MM = calendar.get(Calendar.MONTH) + 1;
        int DD = calendar.get(Calendar.DATE);
        int HH = calendar.get(Calendar.HOUR_OF_DAY);
        int ii = calendar.get(Calendar.MINUTE);
        int ss = calendar.get(Calendar.SECOND);

        byte[] command = new byte[14];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x0B;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x93;
        command[5] = (byte) 0x80;

        // The full year goes out high byte first, so a year of 0x07E8 becomes 0x07 at index 7 and
        // 0xE8 at index 8. Byte 6 is never written and stays 0 from array initialisation.
        command[7] = (byte) ((0xFF00 & YY) >> 8);
        command[8] = (byte) (0xFF & YY);
        command[9] = (byte) (0xFF & MM);
        command[10] = (byte) (0xFF & DD);
        command[11] = (byte) (0xFF & HH);
        command[12] = (byte) (0xFF & ii);
        command[13] = (byte) (0xFF & ss);

        broadcastData(command);
    }

    /**
     * 同步数据
     *
     * @param time
     */
    public void setSyncData(long time) {

        DateModel date = new DateModel(time);

        byte[] command = new byte[12];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x09;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x51;
        command[5] = (byte) 0x80;

        // The year is sent as one byte holding its offset from 2000, unlike setTimeSync's two-byte
        // year. No seconds are carried, and byte 6 stays 0.
        command[7] = (byte) (date.year - 2000);
        command[8] = (byte) date.month;
        command[9] = (byte) date.day;
        command[10] = (byte) date.hour;
        command[11] = (byte) date.minute;

        broadcastData(command);
    }

    /**
     * 设置时间制
     *
     * @param status 0：24小时   1：12小时
     */
    public void hourSystem(int status) {

        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x7C;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;
        broadcastData(command);
    }

    /**
     * 设置睡眠时间段
     *
     * @param type      1:开启；0：关闭
     * @param userModel
     */
    public void setSleepRange(int type, UserModel userModel) {

        int fsH = 0;
        int fsM = 0;
        // Times are expected as "H:mm" text, so "22:30" gives fsH 22 and fsM 30. A null or empty
        // value leaves 0 and 0. Text without a colon throws ArrayIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException, both before sending.
        String fallsleep = userModel.getFall_sleep();
        if (!TextUtils.isEmpty(fallsleep)) {
            String[] times = fallsleep.split(":");
            fsH = Integer.parseInt(times[0]);
            fsM = Integer.parseInt(times[1]);
        }
        int wsH = 0;
        int wsM = 0;
        String wakeupSleep = userModel.getWakeupSleep();
        if (!TextUtils.isEmpty(wakeupSleep)) {
            String[] times = wakeupSleep.split(":");
            wsH = Integer.parseInt(times[0]);
            wsM = Integer.parseInt(times[1]);
        }

        byte[] command = new byte[11];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x08;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x7F;
        command[5] = (byte) 0x80;
        // The flag is sent even when no times are stored, so type 0 with empty fields sends 00:00
        // to 00:00.
        command[6] = (byte) type;
        command[7] = (byte) fsH;
        command[8] = (byte) fsM;
        command[9] = (byte) wsH;
        command[10] = (byte) wsM;
        broadcastData(command);
    }

    /**
     * 睡眠数据同步，从milliSeconds 前一天开始同步睡眠数据
     *
     * @param milliSeconds
     */
    public void setSyncSleepData(long milliSeconds) {

        // Calendar.add rolls over months and years, so a value on the first day of a month
        // requests the last day of the previous month.
        Calendar previousDay = Calendar.getInstance();
        previousDay.setTimeInMillis(milliSeconds);
        previousDay.add(Calendar.DATE, -1);
        DateModel date = new DateModel(previousDay.getTimeInMillis());

        // Logs the requested time, not the shifted day that is actually sent.
        Log.d("lq", "同步睡眠时间：" + DateUtils.getDayHourMinutes(mContext, milliSeconds));
        byte[] command = new byte[10];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x07;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x52;
        command[5] = (byte) 0x80;
        // Only the year offset, month and day go out; byte 6 stays 0 as in setSyncData.
        command[7] = (byte) (date.year - 2000);
        command[8] = (byte) date.month;
        command[9] = (byte) date.day;

        broadcastData(command);
    }

    /**
     * Each AlertModel field is cast to a byte, so an identifier, hour, minute or repeat value
     * above 255 keeps only its low 8 bits.
     */
    public void setAlertClock(AlertModel alertClock) {
        byte[] command = new byte[11];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x08;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x73;
        command[5] = (byte) 0x80;
        command[6] = (byte) alertClock.identifier;
        command[7] = (byte) (alertClock.isStatus() ? 1 : 0);
        command[8] = (byte) alertClock.hour;
        command[9] = (byte) alertClock.minute;
        command[10] = (byte) alertClock.repeat;

        broadcastData(command);
    }

    /**
     * 清除缓存
     */
    public void clearData() {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x23;
        command[5] = (byte) 0x80;
        command[6] = (byte) 0x00;

        broadcastData(command);
    }

    /***
     * 跌倒报警  1：设置开启 0：设置关闭
     */
    public void falldownWarn(int status) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x11;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;

        broadcastData(command);
    }


    /**
     * 实时数据上传,一键测量
     *
     * @param t 0，所有数据   1，心率   2，血压  3，血氧  4，温度
     * @param s 1:开启  0:关闭
     */
    public void realTimeAndOnceMeasure(int t, int s) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x31;
        // Unlike the other frames here, byte 5 carries the measurement type t instead of 0x80, and
        // s alone fills byte 6.
        command[5] = (byte) t;
        command[6] = (byte) s;

        broadcastData(command);
    }

    /**
     * 智能报警（1-8）
     *
     * @param status    1开启 0关闭
     * @param messageID 消息id 0x00-0xFF
     */
    public void smartWarn(int status, int messageID) {
        byte[] command = new byte[8];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x05;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x72;
        command[5] = (byte) 0x80;
        // Uses the same command byte 0x72 as smartWarnInfo but carries no text, so byte 2 is fixed
        // at 0x05.
        command[6] = (byte) status;
        command[7] = (byte) messageID;
        broadcastData(command);

    }

    /**
     * 消息推送
     *
     * @param status    1开启 0关闭
     * @param messageID 消息id
     * @param infoMsg   详细信息
     */
    public void smartWarnInfo(int status, int messageID, String infoMsg) {

        byte[] command = null;
        byte[] infoByte = null;
        int length = 0;
        if (!TextUtils.isEmpty(infoMsg)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so length
            // counts bytes and not characters. A two-character Chinese message adds 6 bytes, which
            // makes byte 2 equal 11.
            infoByte = infoMsg.getBytes();
            length = infoByte.length;
        }
        command = new byte[8];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        // The total is cast to one byte, so a message longer than 250 bytes wraps it; 251 gives
        // 256, which is sent as 0x00.
        command[2] = (byte) (5 + length);
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x72;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;
        command[7] = (byte) messageID;
        // The 8-byte header is joined with the message bytes, and the result replaces command. For
        // a null or empty message, infoByte is still null when passed here.
        command = DataHandlerUtils.addBytes(command, infoByte);
        broadcastData(command);
    }

    /**
     * 手腕翻转点亮屏幕
     *
     * @param status
     */
    public void upHandLightScreen(int status) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x77;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;

        broadcastData(command);
    }

    /**
     * 查找手环
     */
    public void findBand() {
        // Header-only frame: the three bytes after index 2 (0xFF, 0x71, 0x80) give the length
        // 0x03.
        byte[] command = new byte[6];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x03;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x71;
        command[5] = (byte) 0x80;

        broadcastData(command);
    }

    /**
     * 实时数据一种(心率、血压、血氧、体温)
     *
     * @param status 开启 1  关闭 0
     */
    public void onTimeMeasure(int status) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        // Command byte 0x78 differs from oneKeyMeasure's 0x32 and realTimeAndOnceMeasure's 0x31
        // with its per-type byte, so the three methods are not interchangeable.
        command[4] = (byte) 0x78;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;

        broadcastData(command);
    }

    /**
     * 一键测量（心率、血压、血氧、体温）
     *
     * @param status 开启 1，  关闭 0
     */
    public void oneKeyMeasure(int status) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x32;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;

        broadcastData(command);
    }

    /**
     * 防丢报警
     *
     * @param status 1: 设置开启 0 ：设置关闭
     */
    public void antiLost(int status) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x7A;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;

        broadcastData(command);
    }

    /**
     * 挂断电话
     */
    public void setEndCall() {
        byte[] command = new byte[6];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x03;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x81;
        // Byte 5 is 0x00 here, not the 0x80 most frames use, and no payload follows.
        command[5] = 0x00;
        //挂电话

        broadcastData(command);
    }

    /**
     * 勿扰模式
     */
    public void disturbanceModel() {

        // Values come from a DisturbanceModel newly built from the stored context on each call, so
        // mContext must already be set. The 11-byte layout matches sedentaryWarn and
        // setSleepRange, differing in the command byte and where the fields come from.
        DisturbanceModel disturbanceInfo = new DisturbanceModel(mContext);
        byte[] command = new byte[11];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x08;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x76;
        command[5] = (byte) 0x80;
        command[6] = (byte) disturbanceInfo.isOn;
        command[7] = (byte) disturbanceInfo.startHour;
        command[8] = (byte) disturbanceInfo.startMinute;
        command[9] = (byte) disturbanceInfo.endHour;
        command[10] = (byte) disturbanceInfo.endMinute;

        broadcastData(command);

    }

    /**
     * 久坐提醒
     *
     */
    public void sedentaryWarn() {

        // Same layout as disturbanceModel with command byte 0x75; the fields come from a
        // SedentaryInfo built from the stored context.
        SedentaryInfo sedentaryInfo = new SedentaryInfo(mContext);

        byte[] command = new byte[11];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x08;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x75;
        command[5] = (byte) 0x80;
        command[6] = (byte) sedentaryInfo.isOn;
        command[7] = (byte) sedentaryInfo.startHour;
        command[8] = (byte) sedentaryInfo.startMinute;
        command[9] = (byte) sedentaryInfo.endHour;
        command[10] = (byte) sedentaryInfo.endMinute;

        broadcastData(command);

    }

    //获取电量
    public void getBattery() {
        // Query frame with no payload, like versionInfo (0x92) and findBand.
        byte[] command = new byte[6];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x03;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x91;
        command[5] = (byte) 0x80;

        broadcastData(command);
    }


    /**
     * 版本信息
     */
    public void versionInfo() {
        byte[] command = new byte[6];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x03;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x92;
        command[5] = (byte) 0x80;

        broadcastData(command);
    }


    /**
     * 中英切换
     */
    public void chineseEnglishSwitch(int data) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x7B;
        command[5] = (byte) 0x80;
        // data is forwarded unchanged as byte 6; its value is not checked here.
        command[6] = (byte) data;
        broadcastData(command);
    }


    /**
     * 拍照关于app ， 1 开  0 关
     *
     * @param status
     */
    public void sharkTakePhoto(int status) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x79;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;

        broadcastData(command);
    }

    /**
     * 恢复出厂设置
     */
    public void resetBand() {
        byte[] command = new byte[6];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x03;
        command[3] = (byte) 0xFF;
        // The command byte is 0xFF, the same value as the fixed byte at index 3, and no payload
        // follows.
        command[4] = (byte) 0xFF;
        command[5] = (byte) 0x80;

        broadcastData(command);
    }

    /**
     * 开始寻找手机
     */
    public void startAlarm() {
        // startAlarm and stopAlarm build the same 0x7D frame and differ only in byte 6, 1 to start
        // and 0 to stop.
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x7D;
        command[5] = (byte) 0x80;
        //开始找手机
        command[6] = (byte) 0x01;

        broadcastData(command);
    }

    /**
     * 停止寻找手机
     */
    public void stopAlarm() {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0x7D;
        command[5] = (byte) 0x80;
        //停止找手机
        command[6] = (byte) 0x00;

        broadcastData(command);
    }


    /**
     * 开启马达震动
     */
    public void motorText(int status) {
        byte[] command = new byte[7];
        command[0] = (byte) 0xAB;
        command[1] = 0x00;
        command[2] = 0x04;
        command[3] = (byte) 0xFF;
        command[4] = (byte) 0xB1;
        command[5] = (byte) 0x80;
        command[6] = (byte) status;

        broadcastData(command);
    }

    /**
     * Wraps the frame as a byte-array extra named "EXTRA_SEND_DATA_TO_BLE" on an intent with
     * action "ACTION_SEND_DATA_TO_BLE". LocalBroadcastManager delivers it only to receivers
     * registered with it in this process, so the receiver must listen on that manager for exactly
     * these strings.
     */
    private void broadcastData(byte[] command) {
        Intent intent = new Intent("ACTION_SEND_DATA_TO_BLE");
        intent.putExtra("EXTRA_SEND_DATA_TO_BLE", command);
        try {
            // The boolean result, which says whether any receiver matched, is ignored. Any
            // exception is only logged, so command methods give callers no sign that sending
            // failed.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
