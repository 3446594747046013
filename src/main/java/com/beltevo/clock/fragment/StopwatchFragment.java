/*
 * Stopwatch timed with SystemClock.elapsedRealtime, so changes to the wall clock do not move it.
 * Time counted before the latest start is banked in mElapsed, and the running stretch is added
 * from mStartedAt on demand. While it runs, a main-thread runnable redraws every 100 ms. Pausing
 * folds the running stretch into mElapsed, reset zeroes it, and destroying the view stops the
 * redraws.
 */
package com.beltevo.clock.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltevo.clock.R;
import com.beltevo.clock.constant.ClockGlobal;
import com.beltevo.clock.utils.ClockTimeUtil;

/**
 * The stopwatch page: start, pause and reset, shown in tenths of a second.
 */
public class StopwatchFragment extends Fragment implements View.OnClickListener {

    private TextView mTimeText;
    private Button mStartBtn;
    private Button mResetBtn;
    private boolean mIsRunning;
    /**
     * Milliseconds counted before the last start.
     */
    private long mElapsed;
    private long mStartedAt;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showTime();
            // Re-posts itself, so it repeats until removed on pause, on reset or when the view is
            // destroyed.
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stopwatch, container, false);
        mTimeText = view.findViewById(R.id.stopwatch_txt);
        if (ClockGlobal.sTextFace != null) {
            mTimeText.setTypeface(ClockGlobal.sTextFace);
        }
        mStartBtn = view.findViewById(R.id.stopwatch_start);
        mResetBtn = view.findViewById(R.id.stopwatch_reset);
        mStartBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        showTime();
        return view;
    }

    private long elapsed() {
        // While running, adds the time since the last start: 5000 ms banked, started at 20000 and
        // now at 23500 gives 8500 ms.
        return mIsRunning ? mElapsed + SystemClock.elapsedRealtime() - mStartedAt : mElapsed;
    }

    private void showTime() {
        // Shows whole tenths of a second, truncated: 8549 ms becomes 85.
        mTimeText.setText(ClockTimeUtil.formateToMSEL((int) (elapsed() / 100)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stopwatch_start) {
            if (mIsRunning) {
                // The banked total must be taken before mIsRunning is cleared, because elapsed()
                // stops adding the running stretch once the flag is false.
                mElapsed = elapsed();
                mIsRunning = false;
                mHandler.removeCallbacks(mTick);
                mStartBtn.setText(R.string.stopwatch_start);
            } else {
                // Only the start time is reset; mElapsed keeps what was counted before the pause.
                mStartedAt = SystemClock.elapsedRealtime();
                mIsRunning = true;
                mHandler.post(mTick);
                mStartBtn.setText(R.string.stopwatch_pause);
            }
        } else if (v.getId() == R.id.stopwatch_reset) {
            mHandler.removeCallbacks(mTick);
            mIsRunning = false;
            mElapsed = 0;
            mStartBtn.setText(R.string.stopwatch_start);
        }
        showTime();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacks(mTick);
    }
}
