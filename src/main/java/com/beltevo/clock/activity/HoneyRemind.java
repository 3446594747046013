package com.beltevo.clock.activity;

import android.app.Activity;
import android.os.Bundle;

import com.beltevo.clock.R;
import com.beltevo.clock.constant.SharedPreferenceCfg;

/**
 * Shown once: alarms need the phone's auto-start and background settings. "Go to settings"
 * finishes with result 100, which the main screen turns into the user-help page.
 */
public class HoneyRemind extends BaseActivity {

    public static final int RESULT_GOTO_SET = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honey_remind);
        SharedPreferenceCfg.setIsHoneyTip(this, true);
        findViewById(R.id.honey_go_set).setOnClickListener(v -> {
            setResult(RESULT_GOTO_SET);
            finish();
        });
        findViewById(R.id.honey_later).setOnClickListener(v -> finish());
    }

    @Override
    protected String getName() {
        return "HoneyRemind";
    }

    @Override
    protected Activity getInstance() {
        return this;
    }
}
