/*
 * Runs the launch screen: it builds a full-screen splash view in the container and, until the
 * agreement is accepted, puts an agreement dialog in front of everything. Once the agreement is
 * accepted, now or on an earlier launch, it starts a switch-state query and shows the splash. On
 * the accept path it first asks for storage and phone-state permissions on Android M and above.
 * All four splash callbacks go through jumpWhenCanClick, which shares the canJumpImmediately flag
 * with onResume and onPause, so MainActivity is opened and the splash finished only while this
 * activity is in the foreground.
 */
package com.beltevo.clock.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenvivel.privacy.AgreementDialog;
import com.zenvivel.umlibrary.UMPostUtils;
import com.zenvivel.utils.ChannelMgr;
import com.zenvivel.utils.PackageUtils;
import com.dtbus.ggs.KGSManager;
import com.beltevo.clock.R;
import com.beltevo.clock.utils.AppUtils;
import com.beltevo.clock.utils.GlobalConfig;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.tools.permissions.library.DOPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends FragmentActivity implements DOPermissions.DOPermissionsCallbacks {
    private FrameLayout mRelativeLayout;
    private SplashView idoSplash;
    /**
     * Guards showsp so the splash view is shown at most once, even though the earlier-agreement
     * path, the permissions-held path and both permission callbacks all call it.
     */
    private boolean isShowed = false;
    /**
     * Filled from the launch intent only when the agreement was accepted earlier, and used only to
     * tag the analytics event.
     */
    private boolean isIcon = true;
    /**
     * Checked together on Android M and above; if any one is missing, all three are requested
     * under code 11.
     */
    private String[] pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes before the layout
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mRelativeLayout = (FrameLayout) findViewById(R.id.container);
        Log.e("aabb","YOUR_TT_APP_ID   mmmmmmm");

            // Analytics events are sent only once the user has agreed to the agreement.
            if (getIntent() != null && GlobalConfig.getFirstStartAgreement(this)) {
                // A launch without the extra counts as a launch from the icon.
                isIcon = getIntent().getBooleanExtra("isIcon", true);
                Map<String, String> splashMap = new HashMap<>();
                if (isIcon) {
                    splashMap.put("splash", "isIcon");
                } else {
                    splashMap.put("splash", "noIcon");
                }
                UMPostUtils.INSTANCE.onEventMap(this, "flash_show_in_app", splashMap);
                UMPostUtils.INSTANCE.onEvent(this, "splash_activity_create");
            }

        // This builds idoSplash, and it must run before any showsp call, which would otherwise
        // call show() on a null view.
        creat();
        // Without an earlier acceptance, whether this is the first launch or the user declined
        // before, the dialog returns, and SDK setup and the splash wait for its OK button.
        if (!GlobalConfig.getFirstStartAgreement(SplashActivity.this)) {
            AgreementDialog dialog = new AgreementDialog(this, "1.手机设备信息：我们的产品集成友盟+SDK，友盟+SDK需要收集您的设备Mac地址、唯一设备识别码（IMEI/android ID/IDFA/OPENUDID/GUID、SIM 卡 IMSI 信息）以提供统计分析服务，并通过安装列表以及地理位置校准报表数据准确性，提供基础反作弊能力。\n" +
                    "2.存储权限：为了存储闹钟信息以及其他时区时间功能可以正常使用，我们会申请存储权限。\n" +
                    "3.自启动权限：为了设置的闹钟可以准时响，请开启自启动权限，拒绝后将不再提醒。\n" +
                    "4.允许其他应用关联启动权限：为了设置的闹钟可以准时响，请开启允许其他应用关联启动权限，拒绝后将不再提醒。\n" +
                    "5.通知权限：为了提升闹钟报时准确率，请开启通知权限，拒绝后将不在提醒。\n" +
                    "6.网络访问权限：用于获取当前网络状态。\n" +
                    "7.获取WiFi状态：用于获取WiFi状态判断网络质量。\n" +
                    "8.应用程序列表信息：穿山甲SDK和优汇量SDK需要该权限提升广告匹配精准率。\n");
            dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    // Stored first, so the analytics calls in onResume, onPause and onCreate on
                    // later launches take the agreed path.
                    GlobalConfig.setFirstStartAgreement(SplashActivity.this, true);
                    AppUtils.initThirdSdk(SplashActivity.this);
                    initKGSwt();
                    initPermissionAndShowSplash();
                }

                @Override
                public void onUnOKClick() {
                    // Declining only records false; neither the splash nor MainActivity is started
                    // from this branch.
                    GlobalConfig.setFirstStartAgreement(SplashActivity.this, false);
                }
            });
            dialog.show();
        } else {
            // Later launches show the splash without checking the permissions again.
            showsp();
            initKGSwt();
        }
    }

    private void initPermissionAndShowSplash() {
        // Below M, permissions are granted at install time, so the splash shows at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isMe = DOPermissions.getInstance().hasPermission(SplashActivity.this, pers);
            if (isMe) {
                showsp();
            } else {
                // The results are passed to DOPermissions in onRequestPermissionsResult, and the
                // granted and denied callbacks below both show the splash.
                DOPermissions.getInstance().getPermissions(SplashActivity.this, "", 11, pers);
            }
        } else {
            showsp();
        }
    }

    private void creat() {
        // Success, load failure, skip and click all take the same exit, so every outcome ends on
        // MainActivity once the activity is resumed.
        idoSplash = new SplashViewBuilder(this)
                .setViewGroup(mRelativeLayout)
                //gdt
                .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
                //tt
                .setTtAppId("YOUR_TT_APP_ID")
                .setTtNativePosID("YOUR_TT_NATIVE_POS_ID")
                .setIsFullShow(true).setCallBack(new SplashCallBack() {
                    @Override
                    public void onSuccess() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onFailed() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onSkip() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onClick() {
                        jumpWhenCanClick();
                    }
                })
                .creat();
    }

    private void showsp() {
        if (!isShowed) {
            isShowed = true;
            idoSplash.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except back goes to the superclass; back returns false without reaching it, so
        // the default back handling is not started from this screen.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Two-phase exit: a call while the flag is false only arms it, and a call while it is true
     * opens MainActivity and finishes the splash.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        } else {
            this.canJumpImmediately = true;
        }
    }

    /**
     * Shared by jumpWhenCanClick, onResume and onPause; true means the activity is resumed or a
     * splash callback is waiting.
     */
    public boolean canJumpImmediately = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a splash click opens another screen and onPause clears the flag. onClick then
        // only sets it to true, and when the user returns, this check jumps to MainActivity.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        // Set after the check, so a callback that arrives while the activity is resumed jumps at
        // once.
        canJumpImmediately = true;
        if (GlobalConfig.getFirstStartAgreement(this)) {
            UMPostUtils.INSTANCE.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a callback arriving while another screen is in front only arms the flag
        // instead of opening MainActivity in the background.
        canJumpImmediately = false;
        if (GlobalConfig.getFirstStartAgreement(this)) {
            UMPostUtils.INSTANCE.onActivityPause(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        DOPermissions.getInstance().setRequestPermission(SplashActivity.this, requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {//通过权限
        // Granting and denying both show the splash, so a refusal never blocks startup.
        showsp();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {//拒绝权限
        showsp();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies the font-scale reset below to the incoming change.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Example: a system font scale of 1.3 is replaced by a default configuration whose
        // fontScale is 1, so text in this activity ignores the user's font size.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    private void initKGSwt() {
        // All three listener callbacks are empty, so nothing in this activity reacts to the
        // switch-state result.
        new KGSManager(this, getPackageName(), ChannelMgr.getUmengChannel(this), PackageUtils.getVersionCode(this)).initSwitchState(new KGSManager.Listener() {
            @Override
            public void onSucess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onResult() {
            }
        });
    }
}
