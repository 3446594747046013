/*
 * Checks three timing views against a clock driven by Robolectric. The time page follows the
 * current time, the stopwatch runs, pauses, resumes and resets in tenths of a second, and the
 * time-up tip shows the saved timer label in its own window until closed. Time moves only when the
 * test idles the main looper, which keeps each displayed value exact.
 */
package com.beltevo.clock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltevo.clock.R;
import com.beltevo.clock.bean.TimePieceSaveStateBean;
import com.beltevo.clock.view.TimepieceWarmTip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Instruments the fragment package as well, so Robolectric's shadows, including the time set
 * through SystemClock, apply to its classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.beltevo.clock.fragment")
public class PagesTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private View show(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void timePageShowsTheCurrentTimeAndKeepsUp() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2027, Calendar.JANUARY, 5, 8, 59, 30);
        // Thirty seconds before nine, so the minute display must roll over within the 31 seconds
        // idled below: 08:59:30 becomes 09:00:01.
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
        TimeFragment page = new TimeFragment();
        View root = show(page);
        assertEquals("08:59", text(root, R.id.time_txt));

        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);

        assertEquals("09:00", text(root, R.id.time_txt));
        assertTrue(page.onKeyDown());
    }

    @Test
    public void stopwatchStartsPausesAndResets() {
        View root = show(new StopwatchFragment());
        View start = root.findViewById(R.id.stopwatch_start);
        assertEquals("00:00.0", text(root, R.id.stopwatch_txt));

        start.performClick();
        assertEquals("Pause", text(root, R.id.stopwatch_start));
        // 1650 ms displays as 00:01.6, in the form minutes:seconds.tenths.
        ShadowLooper.idleMainLooper(1650, TimeUnit.MILLISECONDS);
        assertEquals("00:01.6", text(root, R.id.stopwatch_txt));
        start.performClick();
        // While paused, five seconds pass and the display holds, and the button reads Start again.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("00:01.6", text(root, R.id.stopwatch_txt));
        assertEquals("Start", text(root, R.id.stopwatch_start));
        start.performClick();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        start.performClick();
        // Sixty more seconds on top of the 1.65 s already run gives 61.65 s, shown as 01:01.6.
        assertEquals("01:01.6", text(root, R.id.stopwatch_txt));

        root.findViewById(R.id.stopwatch_reset).performClick();
        // Idling after the reset shows the display stays at zero, so reset also stops the ticking.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:00.0", text(root, R.id.stopwatch_txt));
        assertEquals("Start", text(root, R.id.stopwatch_start));
    }

    private static List<View> windows(WindowManager wm) {
        // Robolectric's window manager shadow lists the views currently added as windows.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void timeUpTipShowsTheLabelUntilClosed() throws Exception {
        TimePieceSaveStateBean state = new TimePieceSaveStateBean();
        state.titleName = "Tea";
        // The tip reads its label from the saved timer state, so the state is saved before the tip
        // is built.
        TimePieceFragmentMgr.saveTimepieceState(activity, state);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int before = windows(wm).size();
        boolean[] dismissed = {false};

        TimepieceWarmTip tip = new TimepieceWarmTip(activity);
        tip.setOnTipDissmissListenerPlayer(() -> dismissed[0] = true);
        assertEquals("Tea is up!", text(tip, R.id.timepiece_over_text));
        // Constructing the tip adds it as a window.
        assertTrue(windows(wm).contains(tip));

        tip.findViewById(R.id.close_btn).performClick();
        assertTrue(dismissed[0]);
        // Closing fires the dismiss listener and removes the window, restoring the count taken
        // before.
        assertEquals(before, windows(wm).size());

        state.titleName = "";
        TimePieceFragmentMgr.saveTimepieceState(activity, state);
        // An empty title falls back to a generic text instead of the label.
        assertEquals("Time is up!", text(new TimepieceWarmTip(activity), R.id.timepiece_over_text));
    }
}
