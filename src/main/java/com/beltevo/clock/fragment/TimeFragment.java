/*
 * Time page that shows hours and minutes through ClockTimeUtil.getCurTime. A main-thread runnable
 * reads the current time, updates the text and re-posts itself a second later. onResume runs it at
 * once so the page is current on return. onPause removes it, so nothing updates while the page is
 * paused.
 */
package com.beltevo.clock.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltevo.clock.R;
import com.beltevo.clock.constant.ClockGlobal;
import com.beltevo.clock.utils.ClockTimeUtil;

import java.util.Calendar;

/**
 * The time page: the current local time, kept current while the page is resumed.
 */
public class TimeFragment extends Fragment {

    private TextView mTimeText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            mTimeText.setText(ClockTimeUtil.getCurTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
            // Checks every second, so a minute change shows within about a second.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time, container, false);
        mTimeText = view.findViewById(R.id.time_txt);
        if (ClockGlobal.sTextFace != null) {
            mTimeText.setTypeface(ClockGlobal.sTextFace);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs directly rather than posting, so the text is set at once; mTimeText is already set,
        // because onCreateView always runs before onResume.
        mTick.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTick);
    }

    /**
     * The page has nothing of its own to undo, so the back key is left to the activity.
     */
    public boolean onKeyDown() {
        return true;
    }

    /**
     * Opens the side menu.
     */
    public interface MenuCallback {
        void onMenuClick();
    }
}
