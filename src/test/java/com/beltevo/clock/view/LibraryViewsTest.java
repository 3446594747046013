/*
 * Robolectric tests for two custom views, CircularSeekBar and SideBar, driven the way a finger
 * would drive them. Each view is measured and laid out at a fixed pixel size and then fed
 * synthetic MotionEvents. Whatever its listeners report is collected in one list that the
 * assertions read. The dial helpers' geometry depends on the fixed 400 x 400 size.
 */
package com.beltevo.clock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewsTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Object> reported = new ArrayList<>();

    /**
     * Down time and event time are both the current uptime, with no meta keys pressed.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void layout(View view, int width, int height) {
        FrameLayout parent = new FrameLayout(view.getContext());
        parent.addView(view);
        // EXACTLY specs force the measured size, so after layout getWidth and getHeight return the
        // given numbers.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** 400 x 400: centre (200, 200), radius 160, the mark's hit box 40 each side. */
    private CircularSeekBar dial() {
        CircularSeekBar bar = new CircularSeekBar(context);
        layout(bar, 400, 400);
        bar.setTouchAble(true);
        return bar;
    }

    private static float[] onCircle(double degrees) {
        // Angles run clockwise from 12 o'clock, and screen y grows downward, hence the minus on
        // the cosine. For 90 degrees, sin is 1 and cos is 0, giving (360, 200), the 3 o'clock
        // point on the 160 px circle.
        double rad = Math.toRadians(degrees);
        return new float[]{(float) (200 + 160 * Math.sin(rad)), (float) (200 - 160 * Math.cos(rad))};
    }

    @Test
    public void progressSetsTheAngleAndTellsTheListener() {
        CircularSeekBar bar = dial();
        bar.setSeekBarChangeListener((view, progress) -> reported.add(progress));

        // Progress spans a full turn in 100 units of 3.6 degrees each, so 25 x 3.6 = 90 degrees.
        bar.setProgress(25);

        assertEquals(90f, bar.getAngle(), 0.01f);
        assertEquals(25f, (float) reported.get(reported.size() - 1), 0.01f);
    }

    @Test
    public void dragAcrossTwelveCountsTurns() {
        CircularSeekBar bar = dial();
        // 97 x 3.6 = 349.2 degrees, just left of 12 o'clock, so the down at that point starts on
        // the mark.
        bar.setProgress(97);
        bar.setCircleChangeListener(count -> reported.add(count));
        float[] mark = onCircle(349.2);
        // 11 degrees lies just past 12 o'clock clockwise. Dragging there crosses the top going
        // forward, and dragging back crosses it backward.
        float[] past = onCircle(11);

        assertTrue(bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, mark[0], mark[1])));
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, past[0], past[1]));
        assertEquals(10f, bar.getAngle(), 0.01f);
        bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, mark[0], mark[1]));
        bar.onTouchEvent(event(MotionEvent.ACTION_UP, mark[0], mark[1]));

        // The forward crossing reports 1 and the return crossing -1, in that order; no progress
        // listener is set, so nothing else is reported.
        assertEquals(List.of(1, -1), reported);
    }

    @Test
    public void touchesOutsideTheMarkOrWhileLockedAreIgnored() {
        CircularSeekBar bar = dial();
        bar.setProgress(25);
        float[] bottom = onCircle(180);
        // The bottom point is far outside the 40 px hit box around the mark at 3 o'clock, so the
        // down is refused and the angle stays at 90.
        assertFalse(bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, bottom[0], bottom[1])));
        assertEquals(90f, bar.getAngle(), 0.01f);

        // While locked, the bar refuses even a down right on the mark, and a following move
        // changes nothing.
        bar.setTouchAble(false);
        float[] mark = onCircle(90);
        assertFalse(bar.onTouchEvent(event(MotionEvent.ACTION_DOWN, mark[0], mark[1])));
        assertFalse(bar.onTouchEvent(event(MotionEvent.ACTION_MOVE, bottom[0], bottom[1])));
        assertEquals(90f, bar.getAngle(), 0.01f);
    }

    @Test
    public void sideBarReportsEachNewLetterAndHidesOnRelease() {
        SideBar sideBar = new SideBar(context);
        TextView letter = new TextView(context);
        sideBar.setTextView(letter);
        sideBar.setOnTouchingLetterChangedListener(reported::add);
        // 26 letters over 520 px: 20 px each.
        layout(sideBar, 40, 520);

        // At 20 px per letter, y 5 and y 15 both fall in A (0 to 20), so A is reported once. y 45
        // falls in C (40 to 60) and skips B, so C is reported next.
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 5));
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 15));
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 10, 45));
        assertEquals("C", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Release hides the letter overlay with INVISIBLE, not GONE.
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 45));

        assertEquals(List.of("A", "C"), reported);
        assertEquals(View.INVISIBLE, letter.getVisibility());
    }
}
