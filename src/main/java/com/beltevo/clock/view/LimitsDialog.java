/*
 * A dialog that asks the user to turn on auto-start and linked-launch permissions so alarms ring
 * on time. onCreate inflates the layout and picks the instruction text from the first ROM or
 * manufacturer check that matches. It then wires two buttons: cancel reports an event and
 * dismisses; the other reports an event, opens a help screen and dismisses. The help screen is
 * chosen by goActionActivity using HelpChannelUtils checks, not the checks that pick the text.
 */
package com.beltevo.clock.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvivel.umlibrary.UMPostUtils;
import com.beltevo.clock.R;
import com.beltevo.clock.utils.HelpChannelUtils;
import com.beltevo.clock.help.HelpHWActivity;
import com.beltevo.clock.help.HelpOPPOSettingActivity;
import com.beltevo.clock.help.HelpVivoActivity;
import com.beltevo.clock.help.HelpXMActivity;
import com.beltevo.clock.utils.PermissionPageUtils;
import com.beltevo.clock.utils.rom.HuaWeiRomUtils;
import com.beltevo.clock.utils.rom.MUIRomUtils;

public class LimitsDialog extends Dialog {

    /**
     * The dialog's own context, kept for the click handlers, which report events and start
     * activities through it.
     */
    Context context;
    Button limits_download;
    Button limits_cancel;
    TextView limits_txt;
    /**
     * ROM flags computed once in onCreate and read only there to choose the text.
     */
    private boolean mIsMUI;
    private boolean mIsHuaWei;

    public LimitsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.limits_dialog);
        mIsMUI = MUIRomUtils.isMIUI();
        mIsHuaWei = HuaWeiRomUtils.isHuaWeiRom();
        limits_cancel = findViewById(R.id.limits_cancel);
        limits_download = findViewById(R.id.limits_download);
        limits_txt = findViewById(R.id.limits_txt);
        // The checks run in this order, so a device that matches more than one gets the first
        // branch. Only the final branch puts Build.MANUFACTURER in front of a generic hint.
        if (mIsHuaWei) {
            limits_txt.setText("请开启 自启动权限 和 关联启动权限 确保闹钟准时响铃。\n\n进入手机管家->自启管理->找到" + getContext().getResources().getString(R.string.app_name) + "并开启权限。\n");
        } else if (mIsMUI) {
            limits_txt.setText("请开启 自启动权限 和 关联启动权限 确保闹钟准时响铃。\n\n进入安全中心->应用管理->权限->自启动管理->找到" + getContext().getResources().getString(R.string.app_name) + "并开启权限。\n");
        } else if (isOppo()) {
            limits_txt.setText("请开启 自启动权限 和 关联启动权限 ，以及锁屏显示界面权限确保闹钟准时响铃。\n\n进入手机管家->权限隐私->自启动管理->找到" + getContext().getResources().getString(R.string.app_name) + "并开启权限。\n");
        } else if (isVivo()) {
            limits_txt.setText("请开启 自启动权限 和 关联启动权限，以及 锁屏显示 界面权限。 确保闹钟准时响铃\n\n进入i管家->应用管理->权限管理->自启动权限->找到" + getContext().getResources().getString(R.string.app_name) + "并开启权限。\n");
        } else {
            limits_txt.setText(Build.MANUFACTURER + "请在设置中找到自启动管理选项，找到" + getContext().getResources().getString(R.string.app_name) + "并开启权限。\n");
        }

        limits_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMPostUtils.INSTANCE.onEvent(context, "self_start_cancel_click");
                dismiss();
            }
        });
        limits_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMPostUtils.INSTANCE.onEvent(context, "self_start_on_click");
                // Starts the help screen first and dismisses afterwards. The activity is started
                // from the stored context, not from the dialog.
                goActionActivity();
                dismiss();
            }
        });
    }

    /**
     * Starts exactly one help activity. Any channel that none of the four checks matches falls
     * back to HelpOPPOSettingActivity, the same screen as the second branch.
     */
    private void goActionActivity() {
        if (HelpChannelUtils.isHW()) {
            context.startActivity(new Intent(context, HelpHWActivity.class));
        } else if (HelpChannelUtils.isOppo()) {
            context.startActivity(new Intent(context, HelpOPPOSettingActivity.class));
        } else if (HelpChannelUtils.isXM()) {
            context.startActivity(new Intent(context, HelpXMActivity.class));
        } else if (HelpChannelUtils.isVivo()) {
            context.startActivity(new Intent(context, HelpVivoActivity.class));
        } else {
            context.startActivity(new Intent(context, HelpOPPOSettingActivity.class));
        }
    }


    /**
     * Compares Build.MANUFACTURER ignoring case, so "OPPO", "oppo" and "Oppo" all return true.
     */
    public static boolean isOppo() {
        if (Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isVivo() {
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the permission page through PermissionPageUtils and discards any exception it throws.
     */
    private void setStartSelf() {
        try {
            new PermissionPageUtils(context).jumpPermissionPage();
        } catch (Exception e) {

        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
