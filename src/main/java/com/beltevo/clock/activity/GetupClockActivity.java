/*
 * First-use screen that marks the app as used as soon as it opens, so it is shown once whichever
 * button is pressed. The set button reads the stored clock list at tap time and appends a new
 * clock with the get-up name at the picked 24-hour time. It then stores the list and posts a
 * ClockChangeEvent before finishing.
 */
package com.beltevo.clock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TimePicker;

import com.beltevo.clock.R;
import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.event.BusProvider;
import com.beltevo.clock.event.ClockChangeEvent;
import com.beltevo.clock.fragment.ClockFragmentMgr;
import com.beltevo.clock.utils.SharedPreferenceJson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use screen: offers to set a get-up alarm. Setting it stores the clock, tells the alarm
 * page and finishes with result 1; skipping finishes without.
 */
public class GetupClockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getup_clock);
        SharedPreferenceCfg.setIsUsedApp(this, true);
        final TimePicker picker = findViewById(R.id.getup_time);
        picker.setIs24HourView(true);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(0);
        findViewById(R.id.getup_skip).setOnClickListener(v -> finish());
        findViewById(R.id.getup_set).setOnClickListener(v -> {
            List<ClockBean> list = SharedPreferenceJson.parseJsonArray(this, new TypeToken<List<ClockBean>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            // Gets an id one above the highest stored id, so the new clock cannot collide with an
            // existing one.
            ClockBean bean = new ClockFragmentMgr(this).getNewClockBean(list);
            int hour = picker.getCurrentHour();
            bean.clockTime = hour * 60 + picker.getCurrentMinute();
            // 6:45 gives clockTime 405 and AMorPm 0; 18:00 gives 1080 and 1.
            bean.AMorPm = hour >= 12 ? 1 : 0;
            bean.clockName = getString(R.string.getup_name);
            list.add(bean);
            SharedPreferenceJson.saveJsonArray(this, list);
            // Posted after saving, so any listener that reloads the list sees the new clock.
            BusProvider.getBus().post(new ClockChangeEvent());
            setResult(1);
            finish();
        });
    }

    @Override
    protected String getName() {
        return "GetupClockActivity";
    }

    @Override
    protected Activity getInstance() {
        return this;
    }
}
