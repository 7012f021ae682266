/*
 * Shows eight notification switch rows and keeps each row's state in four places: a boolean field,
 * SPUtils storage, a static flag on AppApplication, and CommandManager.smartWarn. A tap flips a
 * row only when the needed system permission is granted. Otherwise a dialog sends the user to the
 * matching settings screen with request code 1. onActivityResult then re-checks the permission
 * and, if it is now granted, completes the flip for the tapped row, which is remembered in iv and
 * iv_resID. Which permission counts depends on AppApplication.manufacturer.
 */
package com.quavovik.zhukeyunfuPaichusuo.ui.alert;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quavovik.zhukeyunfuPaichusuo.AppApplication;
import com.quavovik.zhukeyunfuPaichusuo.R;
import com.quavovik.zhukeyunfuPaichusuo.base.WeikeBaseActivity;
import com.quavovik.zhukeyunfuPaichusuo.manager.CommandManager;
import com.quavovik.zhukeyunfuPaichusuo.ui.widget.ItemRelativeLayout;
import com.quavovik.zhukeyunfuPaichusuo.utils.AccessibilityServiceUtil;
import com.quavovik.zhukeyunfuPaichusuo.utils.SPUtils;
import com.het.comres.view.dialog.CommPrompDialog;
import com.het.comres.widget.CommonTopBar;

public class AppAlertActivity extends WeikeBaseActivity {

     /**
      * Opens this screen with an explicit intent that carries no extras; switch state is read back
      * from SPUtils in onCreate.
      */
     public static void startAppAlertActivity(Context context) {
          Intent targetIntent = new Intent(context, AppAlertActivity.class);
          context.startActivity(targetIntent);
      }

    /**
     * Settings.Secure key whose value isEnabled parses as a colon-separated list of flattened
     * ComponentName strings.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    @InjectView(R.id.common_top_bar)
    CommonTopBar mCommonTopBar;
    @InjectView(R.id.ir_weixin_noti)
    ItemRelativeLayout ir_weixin_noti;
    @InjectView(R.id.ir_qq_noti)
    ItemRelativeLayout ir_qq_noti;
    @InjectView(R.id.ir_weibo_noti)
    ItemRelativeLayout ir_weibo_noti;
    @InjectView(R.id.ir_facebook_noti)
    ItemRelativeLayout ir_facebook_noti;
    @InjectView(R.id.ir_twitter_noti)
    ItemRelativeLayout ir_twitter_noti;
    @InjectView(R.id.ir_whatsapp_noti)
    ItemRelativeLayout ir_whatsapp_noti;
    @InjectView(R.id.ir_line)
    ItemRelativeLayout ir_line;
    @InjectView(R.id.ir_kakaotalk)
    ItemRelativeLayout ir_kakaotalk;
    /**
     * Instance from CommandManager.getInstance. Each switch change is sent through its smartWarn
     * with a per-row code and 1 for on or 0 for off.
     */
    private CommandManager mManager;
    /**
     * Current switch states. They are loaded from SPUtils in initSwitchState, flipped in onClick
     * or onActivityResult, and persisted right after each flip.
     */
    private boolean isWeiXinChecked;
    private boolean isQQChecked;
    private boolean isWeiBoChecked;
    private boolean isFacebookChecked;
    private boolean isTwitterChecked;
    private boolean isWhatsAppChecked;
    private boolean isLineChecked;
    private boolean isKakaoTalkChecked;
    /**
     * Switch images that initView finds by child position inside each row; they are set from the
     * matching flag at load and after each flip.
     */
    private ImageView iv_weixin_noti;
    private ImageView iv_qq_noti;
    private ImageView iv_weibo_noti;
    private ImageView iv_facebook_noti;
    private ImageView iv_twitter_noti;
    private ImageView iv_whatsapp_noti;
    private ImageView iv_line;
    private ImageView iv_kakaotalk;
    private CommPrompDialog prompDialog;
    private CommPrompDialog.Builder mBuilder;
    /**
     * Cached permission result that gates every toggle; it is assigned only in onCreate and
     * onActivityResult.
     */
    private boolean isAccessibility;
    /**
     * Image and view id of the last tapped row, set together at the top of onClick before the
     * permission check, so onActivityResult can finish that row's flip when the settings screen
     * returns. Until the first tap they keep their defaults, null and 0.
     */
    private ImageView iv;
    private int iv_resID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_alert);
        mManager = CommandManager.getInstance(this);
        initTitleBar();
        // initView must run before initSwitchState, which sets images on the ImageViews that
        // initView extracts.
        initView();
        // Flags are loaded before the permission check below because the dialog condition reads
        // them.
        initSwitchState();
        Log.e("lq369", "手环型号:"+AppApplication.manufacturer);
        // For the three manufacturer values listed, permission means the accessibility service is on. For
        // any other value, it means notification-listener access. showSettingDialog and
        // onActivityResult repeat this split, so all three must stay in step.
        if ("Lenovo".equals(AppApplication.manufacturer) || "HUAWEI".equals(AppApplication.manufacturer) || "Meizu".equals(AppApplication.manufacturer)) {
        isAccessibility = AccessibilityServiceUtil.isAccessibilitySettingsOn(this);
        } else {
        isAccessibility = isEnabled();
        }
        // Prompts on entry only when permission is missing and at least one stored switch is on.
        // For example, with only isLineChecked true and no permission the dialog opens; with every
        // flag false it does not. A dialog opened here leaves iv null and iv_resID 0, so
        // onActivityResult changes no row.
        if (!isAccessibility&&(isWeiXinChecked||isQQChecked||isWeiBoChecked||isFacebookChecked||isTwitterChecked||isWhatsAppChecked||isLineChecked||isKakaoTalkChecked)) {
            showSettingDialog();
        }
    }

    private void initView() {
        // Each ItemRelativeLayout is expected to hold a RelativeLayout as child 0 whose child 1 is
        // the switch ImageView; a change to that structure breaks these casts.
        iv_weixin_noti = (ImageView) ((RelativeLayout) ir_weixin_noti.getChildAt(0)).getChildAt(1);
        iv_qq_noti = (ImageView) ((RelativeLayout) ir_qq_noti.getChildAt(0)).getChildAt(1);
        iv_weibo_noti = (ImageView) ((RelativeLayout) ir_weibo_noti.getChildAt(0)).getChildAt(1);
        iv_facebook_noti = (ImageView) ((RelativeLayout) ir_facebook_noti.getChildAt(0)).getChildAt(1);
        iv_twitter_noti = (ImageView) ((RelativeLayout) ir_twitter_noti.getChildAt(0)).getChildAt(1);
        iv_whatsapp_noti = (ImageView) ((RelativeLayout) ir_whatsapp_noti.getChildAt(0)).getChildAt(1);
        iv_line = (ImageView) ((RelativeLayout) ir_line.getChildAt(0)).getChildAt(1);
        iv_kakaotalk = (ImageView) ((RelativeLayout) ir_kakaotalk.getChildAt(0)).getChildAt(1);
        // For band_type 106 the ir_line and ir_kakaotalk rows are hidden, but their flags are
        // still loaded and their images still set in initSwitchState.
        if (AppApplication.band_type == 106) {
            ir_line.setVisibility(View.GONE);
            ir_kakaotalk.setVisibility(View.GONE);
        }
    }

    private void initSwitchState() {
        // Each flag defaults to false when nothing has been stored yet, so with no saved values
        // every switch shows off.
        isWeiXinChecked = SPUtils.getBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, false);
        isQQChecked = SPUtils.getBoolean(this, SPUtils.QQ_NOTI_SWITCH, false);
        isWeiBoChecked = SPUtils.getBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, false);
        isFacebookChecked = SPUtils.getBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, false);
        isTwitterChecked = SPUtils.getBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, false);
        isWhatsAppChecked = SPUtils.getBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, false);
        isLineChecked = SPUtils.getBoolean(this, SPUtils.LINE_NOTI_SWITCH, false);
        isKakaoTalkChecked = SPUtils.getBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, false);
        iv_weixin_noti.setImageResource(isWeiXinChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_qq_noti.setImageResource(isQQChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_weibo_noti.setImageResource(isWeiBoChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_facebook_noti.setImageResource(isFacebookChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_twitter_noti.setImageResource(isTwitterChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_whatsapp_noti.setImageResource(isWhatsAppChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_line.setImageResource(isLineChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
        iv_kakaotalk.setImageResource(isKakaoTalkChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
    }

    /**
     * The injector binds this method to all eight rows, and v.getId() picks the row. iv and
     * iv_resID are recorded before the permission test so that a blocked tap can be completed
     * later in onActivityResult.
     */
    @OnClick({R.id.ir_weixin_noti, R.id.ir_qq_noti, R.id.ir_weibo_noti, R.id.ir_facebook_noti, R.id.ir_twitter_noti, R.id.ir_whatsapp_noti, R.id.ir_line, R.id.ir_kakaotalk})
    @Override
    public void onClick(View v) {
        Log.e("lq369", "isAccessibility:" + isAccessibility);
        iv_resID = v.getId();
        switch (iv_resID) {
            case R.id.ir_weixin_noti:
                iv = iv_weixin_noti;
                // With permission, a flip updates the image, persists the flag, copies it into the
                // AppApplication static, then calls smartWarn. For example, isWeiXinChecked false
                // becomes true, the image switches on and smartWarn(9, 1) is sent. Without
                // permission nothing changes here; only the dialog opens.
                if (isAccessibility) {
                    isWeiXinChecked = !isWeiXinChecked;
                    iv_weixin_noti.setImageResource(isWeiXinChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, isWeiXinChecked);
                    AppApplication.isWeiXinWarnOn = isWeiXinChecked;
                    mManager.smartWarn(9,(isWeiXinChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
            // Same steps as the case above, with code 7. The remaining cases differ only in their
            // flag, SPUtils key, AppApplication field and smartWarn code.
            case R.id.ir_qq_noti:
                iv = iv_qq_noti;
                if (isAccessibility) {
                    isQQChecked = !isQQChecked;
                    iv_qq_noti.setImageResource(isQQChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.QQ_NOTI_SWITCH, isQQChecked);
                    AppApplication.isQQWarnOn = isQQChecked;
                    mManager.smartWarn(7, (isQQChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
            case R.id.ir_weibo_noti:
                iv = iv_weibo_noti;
                if (isAccessibility) {
                    isWeiBoChecked = !isWeiBoChecked;
                    iv_weibo_noti.setImageResource(isWeiBoChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, isWeiBoChecked);
                    AppApplication.isWeiBoWarnOn = isWeiBoChecked;
                    mManager.smartWarn(19,(isWeiBoChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
            case R.id.ir_facebook_noti:
                iv = iv_facebook_noti;
                if (isAccessibility) {
                    isFacebookChecked = !isFacebookChecked;
                    iv_facebook_noti.setImageResource(isFacebookChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, isFacebookChecked);
                    AppApplication.isFacebookOn = isFacebookChecked;
                    mManager.smartWarn(16, (isFacebookChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
            case R.id.ir_twitter_noti:
                iv = iv_twitter_noti;
                if (isAccessibility) {
                    isTwitterChecked = !isTwitterChecked;
                    iv_twitter_noti.setImageResource(isTwitterChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, isTwitterChecked);
                    AppApplication.isTwitterOn = isTwitterChecked;
                    mManager.smartWarn(15, (isTwitterChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
            case R.id.ir_whatsapp_noti:
                iv = iv_whatsapp_noti;
                if (isAccessibility) {
                    isWhatsAppChecked = !isWhatsAppChecked;
                    iv_whatsapp_noti.setImageResource(isWhatsAppChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, isWhatsAppChecked);
                    AppApplication.isWhatsAppOn = isWhatsAppChecked;
                    mManager.smartWarn(10, (isWhatsAppChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
            case R.id.ir_line:
                iv = iv_line;
                if (isAccessibility) {
                    isLineChecked = !isLineChecked;
                    iv_line.setImageResource(isLineChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.LINE_NOTI_SWITCH, isLineChecked);
                    AppApplication.isLineOn = isLineChecked;
                    mManager.smartWarn(14, (isLineChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
            case R.id.ir_kakaotalk:
                iv = iv_kakaotalk;
                if (isAccessibility) {
                    isKakaoTalkChecked = !isKakaoTalkChecked;
                    iv_kakaotalk.setImageResource(isKakaoTalkChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                    SPUtils.putBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, isKakaoTalkChecked);
                    AppApplication.isKakaoTalkOn = isKakaoTalkChecked;
                    mManager.smartWarn(20, (isKakaoTalkChecked?1:0));
                } else {
                    showSettingDialog();
                }
                break;
        }
    }

    /**
     * Builds a new dialog on every call; prompDialog holds only the latest one. Message and target
     * settings screen follow the same manufacturer split as onCreate.
     */
    private void showSettingDialog() {
        mBuilder = new CommPrompDialog.Builder(mContext);
        if ("Lenovo".equals(AppApplication.manufacturer) || "HUAWEI".equals(AppApplication.manufacturer) || "Meizu".equals(AppApplication.manufacturer)) {
            mBuilder.setMessage(getString(R.string.accessibility_service_string));
        } else {
            mBuilder.setMessage(getString(R.string.noti_service_string));
        }
        // The positive button opens the settings screen chosen by the manufacturer split, using
        // request code 1, the only code onActivityResult acts on. The dialog is dismissed after
        // the launch.
        mBuilder.setPositiveButton(getString(R.string.common_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                if ("Lenovo".equals(AppApplication.manufacturer) || "HUAWEI".equals(AppApplication.manufacturer) || "Meizu".equals(AppApplication.manufacturer)) {
                     intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                } else {
                     // Raw action string for the system screen that lists notification-listener
                     // access.
                     intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                }
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        // Cancel only dismisses the dialog; the tapped switch stays as it was, and no result comes
        // back to onActivityResult.
        mBuilder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        prompDialog = mBuilder.create();
        prompDialog.show();
    }

    @Override
    public void initTitleBar() {
        // Besides back navigation and the title, the option icon opens an AlertDialog with the
        // notice title and text. It sets no buttons and touches no switch.
        mCommonTopBar.setUpNavigateMode();
        mCommonTopBar.setTitle(R.string.app_alert);
        mCommonTopBar.setUpImgOption(R.drawable.notice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppAlertActivity.this);
                builder.setTitle(getString(R.string.app_alert_notice_title));
                builder.setMessage(getString(R.string.app_alert_notice));
                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Returns true when any entry of the enabled-listener setting belongs to this app's package,
     * whatever the listener class. For example, the value "x.y/.A:p.q/.B" with package p.q splits
     * into two entries, and the second one matches. A null or empty setting returns false.
     */
    private boolean isEnabled() {
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(),
                ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // unflattenFromString gives null for an entry without a slash; such an entry is
                // skipped and the scan goes on.
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the one showSettingDialog passes; any other result only reaches the super
        // call.
        if (requestCode == 1) {
            if ("Lenovo".equals(AppApplication.manufacturer) || "HUAWEI".equals(AppApplication.manufacturer) || "Meizu".equals(AppApplication.manufacturer)) {
             isAccessibility = AccessibilityServiceUtil.isAccessibilitySettingsOn(this);
            } else {
            isAccessibility = isEnabled();
            }
            // iv is null when the dialog came from onCreate before any tap. The image is first set
            // from the permission result alone; when permission is granted, the switch below
            // overwrites it with the tapped row's new state.
            if (iv!=null){
                iv.setImageResource(isAccessibility?R.drawable.noti_switch_on:R.drawable.noti_switch_off);
            }
            // When permission is granted, this completes the tap that opened the dialog. iv_resID
            // selects the row, and it is flipped with the same four updates as in onClick. For
            // example, after a blocked tap on ir_qq_noti with isQQChecked false, returning with
            // permission sets it true and sends smartWarn(7, 1). Returning without permission
            // changes no flag.
            if (isAccessibility) {
                switch (iv_resID) {
                    case R.id.ir_weixin_noti:
                        isWeiXinChecked = !isWeiXinChecked;
                        AppApplication.isWeiXinWarnOn = isWeiXinChecked;
                        SPUtils.putBoolean(this, SPUtils.WEIXIN_NOTI_SWITCH, isWeiXinChecked);
                        mManager.smartWarn(9, (isWeiXinChecked?1:0));
                        iv.setImageResource(isWeiXinChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                    case R.id.ir_qq_noti:
                        isQQChecked = !isQQChecked;
                        AppApplication.isQQWarnOn = isQQChecked;
                        SPUtils.putBoolean(this, SPUtils.QQ_NOTI_SWITCH, isQQChecked);
                        mManager.smartWarn(7, (isQQChecked?1:0));
                        iv.setImageResource(isQQChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                    case R.id.ir_weibo_noti:
                        isWeiBoChecked = !isWeiBoChecked;
                        AppApplication.isWeiBoWarnOn = isWeiBoChecked;
                        SPUtils.putBoolean(this, SPUtils.WEIBO_NOTI_SWITCH, isWeiBoChecked);
                        mManager.smartWarn(19,(isWeiBoChecked?1:0));
                        iv.setImageResource(isWeiBoChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                    case R.id.ir_facebook_noti:
                        isFacebookChecked = !isFacebookChecked;
                        AppApplication.isFacebookOn = isFacebookChecked;
                        SPUtils.putBoolean(this, SPUtils.FACEBOOK_NOTI_SWITCH, isFacebookChecked);
                        mManager.smartWarn(16, (isFacebookChecked?1:0));
                        iv.setImageResource(isFacebookChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                    case R.id.ir_twitter_noti:
                        isTwitterChecked = !isTwitterChecked;
                        AppApplication.isTwitterOn = isTwitterChecked;
                        SPUtils.putBoolean(this, SPUtils.TWITTER_NOTI_SWITCH, isTwitterChecked);
                        mManager.smartWarn(15,(isTwitterChecked?1:0));
                        iv.setImageResource(isTwitterChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                    case R.id.ir_whatsapp_noti:
                        isWhatsAppChecked = !isWhatsAppChecked;
                        AppApplication.isWhatsAppOn = isWhatsAppChecked;
                        SPUtils.putBoolean(this, SPUtils.WHATSAPP_NOTI_SWITCH, isWhatsAppChecked);
                        mManager.smartWarn(10, (isWhatsAppChecked?1:0));
                        iv.setImageResource(isWhatsAppChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                    case R.id.ir_line:
                        isLineChecked = !isLineChecked;
                        AppApplication.isLineOn = isLineChecked;
                        SPUtils.putBoolean(this, SPUtils.LINE_NOTI_SWITCH, isLineChecked);
                        mManager.smartWarn(14, (isLineChecked?1:0));
                        iv.setImageResource(isLineChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                    case R.id.ir_kakaotalk:
                        isKakaoTalkChecked = !isKakaoTalkChecked;
                        AppApplication.isKakaoTalkOn = isKakaoTalkChecked;
                        SPUtils.putBoolean(this, SPUtils.KAKAOTALK_NOTI_SWITCH, isKakaoTalkChecked);
                        mManager.smartWarn(20, (isKakaoTalkChecked?1:0));
                        iv.setImageResource(isKakaoTalkChecked ? R.drawable.noti_switch_on : R.drawable.noti_switch_off);
                        break;
                }
            }
            Log.e("lq369", "isAccessibility:" + isAccessibility);
        }
    }
}
