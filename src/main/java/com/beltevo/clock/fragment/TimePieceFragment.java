/*
 * Countdown timer built on a dial of 60 steps, one per minute, plus a count of full turns, so the
 * set length is turns times 60 plus the dial minutes. Starting stores the label, the length and
 * the wall-clock end in the saved state. It then counts down against SystemClock.elapsedRealtime
 * with a self-scheduling runnable that moves the dial and the centre text. Stop resets the dial
 * and the turns, and time-up also clears the saved end time. The first-use indicator and the title
 * veil are switched through MainActivity callbacks.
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
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltevo.clock.R;
import com.beltevo.clock.activity.MainActivity;
import com.beltevo.clock.bean.TimePieceSaveStateBean;
import com.beltevo.clock.constant.ClockGlobal;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.utils.ClockTimeUtil;
import com.beltevo.clock.view.CircularSeekBar;
import com.beltevo.clock.view.TimepieceWarmTip;

/**
 * The timer page: the dial sets the minutes (a turn past 12 o'clock adds or takes an hour), the
 * label names the timer, and start counts down with the dial following. At zero the state is
 * saved and the time-up tip shows.
 */
public class TimePieceFragment extends Fragment implements CircularSeekBar.IndicateContorl {

    private CircularSeekBar mBar;
    private EditText mLabel;
    private Button mStartBtn;
    private MainActivity.TitleShowCallback mTitleCallback;
    private MainActivity.ScrollableCallBack mScrollableCallback;
    private int mTurns;
    private boolean mIsRunning;
    private boolean mIsIndicateShown;
    /**
     * SystemClock.elapsedRealtime at which the running timer ends.
     */
    private long mEndAt;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mEndAt - SystemClock.elapsedRealtime();
            // Reaching or passing the end ends the loop, since this branch returns before any
            // re-post.
            if (millisLeft <= 0) {
                timeUp();
                return;
            }
            // Rounds up to whole seconds, so the display reaches zero only at the end: 61500 ms
            // left shows 62 seconds.
            long remaining = (millisLeft + 999) / 1000;
            // The dial shows minutes within the current hour: 62 seconds gives about 1.03, and
            // 3720 seconds gives 2.
            mBar.setProgress(remaining % 3600 / 60f);
            mBar.setCenterText(ClockTimeUtil.tranferProgressTommss((int) remaining));
            mBar.postInvalidate();
            // The next tick comes when the shown second runs out.
            mHandler.postDelayed(this, millisLeft - (remaining - 1) * 1000);
        }
    };

    public void setTitleShowCallback(MainActivity.TitleShowCallback callback) {
        this.mTitleCallback = callback;
    }

    public void setScrollableCallback(MainActivity.ScrollableCallBack callback) {
        this.mScrollableCallback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timepiece, container, false);
        mLabel = view.findViewById(R.id.timepiece_label);
        mStartBtn = view.findViewById(R.id.timepiece_start);
        mBar = view.findViewById(R.id.timepiece_bar);
        mBar.setMaxProgress(60);
        mBar.setTouchAble(true);
        mBar.setIndicateContorl(this);
        mBar.setSeekBarChangeListener((bar, progress) -> {
            if (!mIsRunning) {
                // While idle, the centre shows the set length: one turn with the dial at 25.7
                // gives 85 minutes, passed on as 5100 seconds.
                bar.setCenterText(ClockTimeUtil.tranferProgressTommss(getMinutes(progress) * 60));
            }
        });
        // Turns go up or down as the dial passes 12 o'clock but never below zero, so turning back
        // past the start cannot give a negative length.
        mBar.setCircleChangeListener(count -> mTurns = Math.max(0, mTurns + count));
        // The pager is locked while the dial's mark is held, so dragging it doesn't switch pages.
        mBar.setOnShowBarListener(bPress -> {
            if (mScrollableCallback != null) {
                mScrollableCallback.controlVpSlip(!bPress);
            }
        });
        mStartBtn.setOnClickListener(v -> {
            if (mIsRunning) {
                stop();
            } else {
                start();
            }
        });
        return view;
    }

    private int getMinutes(float progress) {
        // Drops the fraction of a minute: 2 turns and progress 14.9 give 134 minutes.
        return mTurns * 60 + (int) progress;
    }

    private void start() {
        int minutes = getMinutes(mBar.getProgress());
        // A zero length leaves the page idle and stores nothing.
        if (minutes <= 0) {
            return;
        }
        TimePieceSaveStateBean state = new TimePieceSaveStateBean();
        state.titleName = mLabel.getText().toString();
        state.totalSeconds = minutes * 60;
        // The stored end is wall-clock time, kept for the saved state, while the countdown below
        // uses elapsedRealtime, which changes to the clock do not shift.
        state.endTime = System.currentTimeMillis() + state.totalSeconds * 1000L;
        TimePieceFragmentMgr.saveTimepieceState(requireContext(), state);
        mEndAt = SystemClock.elapsedRealtime() + state.totalSeconds * 1000L;
        mIsRunning = true;
        mBar.setTouchAble(false);
        mLabel.setEnabled(false);
        mStartBtn.setText(R.string.timepiece_cancel);
        // Runs the first tick now, which sets the dial and text and schedules the rest.
        mTick.run();
    }

    private void stop() {
        mHandler.removeCallbacks(mTick);
        mIsRunning = false;
        // Turns are cleared along with the dial, so the next setting starts from zero minutes.
        mTurns = 0;
        mBar.setTouchAble(true);
        mLabel.setEnabled(true);
        mStartBtn.setText(R.string.timepiece_start);
        mBar.setProgress(0);
        mBar.setCenterText(ClockTimeUtil.tranferProgressTommss(0));
        mBar.postInvalidate();
    }

    private void timeUp() {
        // Stops first so the page is idle before the saved state is read back, has its end time
        // set to 0 to mark it as not running, and is stored again.
        stop();
        TimePieceSaveStateBean state = TimePieceFragmentMgr.getTimepieceState(requireContext());
        state.endTime = 0;
        TimePieceFragmentMgr.saveTimepieceState(requireContext(), state);
        new TimepieceWarmTip(requireContext().getApplicationContext());
    }

    /**
     * Shows the dial's first-use indicator, with the title veil, until it is dismissed once.
     */
    public void showIndicate() {
        // Needs both the global first-use flag and a created view; before onCreateView, mBar is
        // null and the call does nothing.
        if (ClockGlobal.mIsShowIndicate && mBar != null) {
            mBar.setIndicateTopText(getString(R.string.timepiece_indicate_top));
            mBar.setIndicateBottomText(getString(R.string.timepiece_indicate_bottom));
            mBar.setIsShowIndicate(true);
            mIsIndicateShown = true;
            if (mTitleCallback != null) {
                mTitleCallback.showTitle(true);
            }
        }
    }

    public void titileVeilClicked() {
        dismissIndicate();
    }

    @Override
    public void dismissIndicate() {
        // Returns early when no indicator is shown, so repeated calls from the veil, the dial and
        // the back key store the flag only once.
        if (!mIsIndicateShown) {
            return;
        }
        mIsIndicateShown = false;
        mBar.setIsShowIndicate(false);
        if (mTitleCallback != null) {
            mTitleCallback.showTitle(false);
        }
        ClockGlobal.mIsShowIndicate = false;
        // Stored as well as cleared in ClockGlobal, so the change outlives the process.
        SharedPreferenceCfg.setIsFirstTimepiece(requireContext(), false);
    }

    /**
     * False when the back key only dismissed the indicator.
     */
    public boolean onKeyDown() {
        if (mIsIndicateShown) {
            dismissIndicate();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view is destroyed, so the tick no longer touches views that
        // are gone.
        mHandler.removeCallbacks(mTick);
    }
}
