/*
 * Base for the per-maker help screens. onCreate fills one shared layout and puts the text that the
 * subclass's getSteps names into the steps view. The back control finishes the activity, and the
 * go control calls the subclass's goSettings.
 */
package com.beltevo.clock.help;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.beltevo.clock.R;
import com.beltevo.clock.activity.BaseActivity;

/**
 * A maker's help page: its steps and a button to its settings.
 */
abstract class HelpBaseActivity extends BaseActivity {

    abstract int getSteps();

    abstract void goSettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ((TextView) findViewById(R.id.help_steps)).setText(getSteps());
        findViewById(R.id.help_back).setOnClickListener(v -> finish());
        findViewById(R.id.help_go).setOnClickListener(v -> goSettings());
    }

    @Override
    protected Activity getInstance() {
        return this;
    }
}
