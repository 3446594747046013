/*
 * Shows the activity_subject layout with a back control that finishes the activity. getName gives
 * a fixed tag string, and getInstance hands BaseActivity this activity.
 */
package com.beltevo.clock.subject;

import android.app.Activity;
import android.os.Bundle;

import com.beltevo.clock.R;
import com.beltevo.clock.activity.BaseActivity;

/**
 * The theme page opened from the side menu.
 */
public class SubjectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        findViewById(R.id.subject_back).setOnClickListener(v -> finish());
    }

    @Override
    protected String getName() {
        return "SubjectActivity";
    }

    @Override
    protected Activity getInstance() {
        return this;
    }
}
