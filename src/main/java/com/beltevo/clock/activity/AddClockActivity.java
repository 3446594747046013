/*
 * Editor for one stored clock. onCreate loads the whole clock list and finds the clock whose id
 * matches the intent extra, or appends a fresh one, then fills the time picker, name field and
 * seven day boxes from it. Save writes the widgets back into that same list element and stores the
 * full list. Cancel only finishes, so nothing read or appended is persisted.
 */
package com.beltevo.clock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.beltevo.clock.R;
import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.fragment.ClockFragmentMgr;
import com.beltevo.clock.utils.SharedPreferenceJson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a clock (extra "clock_key" -1) or edits the stored clock with that id: its time, repeat
 * days and name. Save stores the list and finishes with result 1.
 */
public class AddClockActivity extends BaseActivity {

    public static final String CLOCK_KEY = "clock_key";

    private List<ClockBean> mDataList;
    private ClockBean mClockBean;
    private TimePicker mTimePicker;
    private EditText mNameEdit;
    private LinearLayout mDaysLy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock);
        mTimePicker = findViewById(R.id.add_clock_time);
        mTimePicker.setIs24HourView(true);
        mNameEdit = findViewById(R.id.add_clock_name);
        mDaysLy = findViewById(R.id.add_clock_days);

        mDataList = SharedPreferenceJson.parseJsonArray(this, new TypeToken<List<ClockBean>>() {
        }.getType());
        // When no list is stored yet, as on a first run, the parse gives null, which is treated as
        // an empty list.
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The default -1 matches no stored clock, since new ids start at 1, so a missing extra
        // also means a new clock.
        int clockId = getIntent().getIntExtra(CLOCK_KEY, -1);
        for (ClockBean bean : mDataList) {
            if (bean.clockId == clockId) {
                mClockBean = bean;
            }
        }
        if (mClockBean == null) {
            mClockBean = new ClockFragmentMgr(this).getNewClockBean(mDataList);
            // Appended now so that save stores it with the rest; cancel drops it because the list
            // is never written.
            mDataList.add(mClockBean);
        }

        mTimePicker.setCurrentHour(mClockBean.getSetHour());
        mTimePicker.setCurrentMinute(mClockBean.getSetMin());
        mNameEdit.setText(mClockBean.clockName);
        // Assumes the days layout holds exactly seven CheckBox children, in the same order as
        // period with Monday first.
        for (int i = 0; i < 7; i++) {
            ((CheckBox) mDaysLy.getChildAt(i)).setChecked(mClockBean.period[i]);
        }
        findViewById(R.id.add_clock_save).setOnClickListener(v -> save());
        findViewById(R.id.add_clock_cancel).setOnClickListener(v -> finish());
    }

    private void save() {
        int hour = mTimePicker.getCurrentHour();
        // Minutes since midnight, with the half of the day taken from the 24-hour hour: 13:05
        // gives 785 and AMorPm 1, and 7:30 gives 450 and 0.
        mClockBean.clockTime = hour * 60 + mTimePicker.getCurrentMinute();
        mClockBean.AMorPm = hour >= 12 ? 1 : 0;
        mClockBean.clockName = mNameEdit.getText().toString();
        for (int i = 0; i < 7; i++) {
            mClockBean.period[i] = ((CheckBox) mDaysLy.getChildAt(i)).isChecked();
        }
        SharedPreferenceJson.saveJsonArray(this, mDataList);
        setResult(1);
        finish();
    }

    @Override
    protected String getName() {
        return "AddClockActivity";
    }

    @Override
    protected Activity getInstance() {
        return this;
    }
}
