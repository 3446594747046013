/*
 * Shows a help screen of collapsible tips for keeping alarms working. It has a whitelist section
 * and a ROM-specific section, which appears only when MUIRomUtils or HuaWeiRomUtils reports a
 * match. That section starts expanded and holds a button that opens LimitsDialog. Each section
 * keeps its expanded state in a boolean, and its set method updates that state together with the
 * arrow icon and the body's visibility. Clicks flip the state through the change methods, and the
 * back text simply finishes the activity.
 */
package com.beltevo.clock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevo.clock.R;
import com.beltevo.clock.utils.rom.HuaWeiRomUtils;
import com.beltevo.clock.utils.rom.MUIRomUtils;
import com.beltevo.clock.view.LimitsDialog;

/**
 * 用于说明用户设置，以便让全局最佳
 */
public class UserHelp extends BaseActivity implements View.OnClickListener {

    /**
     * Passed in the extra named by REQUEST_CODE_NAME; only this value sets mIsFromHoney.
     */
    public final static int REQUEST_CODE_GOTO_SET = 11111;
    public final static int REQUEST_CODE_ONLY_START = 11112;
    public final static String REQUEST_CODE_NAME = "user_help_request_code_name";
    private TextView mUserHelpBack;
    private boolean mIsFromHoney = false; //是否以REQUEST_CODE_GOTO_SET启动

    //白名单设置item
    private RelativeLayout mWhiteListRy;
    private ImageView mWhiteListImg;
    private boolean mIsWhiteListOpen = false;
    private LinearLayout mWhiteListIndicateLy;

    //自启动项目的设置
    private LinearLayout mStartSelfLy;
    private RelativeLayout mSpecialRy;
    private ImageView mSpecialImg;
    private TextView mSpeicalText;
    private boolean mIsSpecialOpen = false;
    private boolean mIsHuawei;  //本机是否为华为手机
    private boolean mIsMui;  //本机是否为小米手机
    private Button mStartSelfBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_help);
        mIsHuawei = HuaWeiRomUtils.isHuaWeiRom();

        Intent intent = getIntent();
        // A missing extra gives 0, which matches neither request code.
        int code = intent.getIntExtra(REQUEST_CODE_NAME, 0);
        if (code == REQUEST_CODE_GOTO_SET) {
            mIsFromHoney = true;
        }
        mIsMui = MUIRomUtils.isMIUI();


        initView();
    }

    private void initView() {
        mUserHelpBack = (TextView) findViewById(R.id.user_help);
        mUserHelpBack.setOnClickListener(this);

        mWhiteListRy = (RelativeLayout) findViewById(R.id.white_list_ry);
        mWhiteListRy.setOnClickListener(this);
        mWhiteListImg = (ImageView) findViewById(R.id.white_list_img);
        mWhiteListIndicateLy = (LinearLayout) findViewById(R.id.white_list_indicate_ly);

        mSpecialRy = (RelativeLayout) findViewById(R.id.special_ry);
        mSpecialRy.setOnClickListener(this);
        mSpecialImg = (ImageView) findViewById(R.id.spcial_img);
        mSpeicalText = (TextView) findViewById(R.id.special_txt);

        mStartSelfLy = (LinearLayout) findViewById(R.id.start_self);
        mStartSelfBtn = (Button) findViewById(R.id.go_to_set_start_self);
        mStartSelfBtn.setOnClickListener(this);

        //默认展开特殊rom的设置项
        setshowRom(true);
        // The MIUI check comes first, so if both detectors matched, the MIUI text would be shown.
        if (mIsMui) {
            mSpeicalText.setText(UserHelp.this.getString(R.string.remind_miui));
            mSpecialRy.setVisibility(View.VISIBLE);
        } else if (mIsHuawei) {
            mSpeicalText.setText(UserHelp.this.getString(R.string.remind_huawei));
            mSpecialRy.setVisibility(View.VISIBLE);
        } else {
            mSpecialRy.setVisibility(View.GONE);
            setshowRom(false);
        }
    }

    /**
     * 设置如何显示特殊rom的信息
     */
    private void setshowRom(boolean state) {
        // True shows the pressed arrow and the start-self body; false shows the normal arrow and
        // hides that body.
        mIsSpecialOpen = state;
        if (state) {
            mSpecialImg.setImageResource(R.drawable.goto_press);
            mStartSelfLy.setVisibility(View.VISIBLE);
            return;
        }
        mSpecialImg.setImageResource(R.drawable.goto_normal);
        mStartSelfLy.setVisibility(View.GONE);
    }

    /**
     * Takes the current state and applies its opposite; for example, with mIsSpecialOpen true, a
     * tap calls setshowRom(false) and hides the start-self body.
     */
    private void changeSpecialOpen(boolean state) {
        setshowRom(!state);
    }

    /**
     * 设置白名单图标显示
     */
    private void setWhiteOpen(boolean state) {
        mIsWhiteListOpen = state;
        if (state) {
            mWhiteListImg.setImageResource(R.drawable.goto_press);
            mWhiteListIndicateLy.setVisibility(View.VISIBLE);
            return;
        }
        mWhiteListImg.setImageResource(R.drawable.goto_normal);
        mWhiteListIndicateLy.setVisibility(View.GONE);
    }

    /**
     * Same inversion for the whitelist section, using mIsWhiteListOpen as the current state.
     */
    private void changeWhiteOpen(boolean state) {
        setWhiteOpen(!state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_help:
                finish();
                break;
            case R.id.white_list_ry:
                // mIsWhiteListOpen starts false and initView never sets it, so the first tap calls
                // setWhiteOpen(true), whatever the layout showed at first.
                changeWhiteOpen(mIsWhiteListOpen);
                break;
            case R.id.special_ry:
                changeSpecialOpen(mIsSpecialOpen);
                break;
            case R.id.go_to_set_start_self:
                setStartSelf();
                break;
        }
    }

    @Override
    protected String getName() {
        return "UserHelp";
    }

    @Override
    protected Activity getInstance() {
        return UserHelp.this;
    }

    private void setStartSelf() {
        LimitsDialog limitsDialog = new LimitsDialog(this);
        // Requested before show(), because window features must be set before the dialog's content
        // is added.
        limitsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        limitsDialog.show();
    }
}
