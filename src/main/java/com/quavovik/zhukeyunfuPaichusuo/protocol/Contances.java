package com.quavovik.zhukeyunfuPaichusuo.protocol;

/**
 * Server addresses. Comm is the backend base (ends with "/"); callers use Comm + X, so the
 * path constants have no leading slash. HOST is the same server without the trailing slash,
 * for the callers that append "/app.php/...". Set with -Dserver.base=http://host:port/ .
 */
public class Contances {
    public static String Comm = System.getProperty("server.base", "http://127.0.0.1:18090/");
    public static String HOST = Comm.endsWith("/") ? Comm.substring(0, Comm.length() - 1) : Comm;

    /** SharedPreferences key: true until the first silent re-login has run */
    public static final String ISFIRSTLOGOGIN = "isfirsttologin";

    // account
    public static final String LOGIN_URL = "app/login";
    public static final String SENDMESSAGE_URL = "app/sendmessage";
    public static final String REGISTER = "app/register";
    public static final String FORGET_PASSWORD_URL = "app/forgetpassword";
    public static final String CHANGEPASSWORD = "app/changepassword";
    public static final String CARDIDENTIFY = "app/cardidentify";
    public static final String CHECKUPDATE = "app/checkupdate";
    // family contacts
    public static final String folklist = "app/folk/list";
    public static final String addfolk = "app/folk/add";
    public static final String modifyfolk = "app/folk/modify";
    public static final String removefolk = "app/folk/remove";
    // work
    public static final String ATTENDANCE = "app/attendance/month";
    public static final String ATTENDANCEDAY = "app/attendance/day";
    public static final String HELPCENTER = "app/helpcenter";
    public static final String SAFEDOCTOR = "app/safedoctor";
    public static final String PROFESSIONALEX = "app/professionalex";
    public static final String SALARYDETAIL = "app/salarydetail";
    public static final String FEEDBACK = "app/feedback";
    public static final String POSITION = "app/position";
    // uploaded readings
    public static final String HEARTSAVE = "app/save/heart";
    public static final String BLOODSAVE = "app/save/blood";
    public static final String SLEEPSAVE = "app/save/sleep";
    public static final String STEPSAVE = "app/save/step";
    public static final String OXYGENSAVE = "app/save/oxygen";
    // sign-in and coins
    public static final String SIGNDETAIL = "app/sign/detail";
    public static final String lINGQUBILL = "app/sign/receivebill";
    public static final String RESISTERBILL = "app/sign/registerbill";
    public static final String DIANZAN = "app/sign/like";
    public static final String QIANDAO = "app/sign/signin";
    public static final String QIANDAO_MONTH = "app/sign/month";
    public static final String pinglun = "app/sign/comment";
}
