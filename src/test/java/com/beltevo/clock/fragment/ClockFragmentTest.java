/*
 * Drives ClockFragment in a Robolectric activity against clocks stored as JSON through
 * SharedPreferenceJson. Helpers build ClockBean values, write or read the stored list and mount a
 * fresh fragment; tests then click rows and buttons and check both the views and the stored list.
 * Adding and editing run AddClockActivity from the intent the fragment started and feed its result
 * back. Deletion, reloads by broadcast or bus event, and the toolbox mark are checked against the
 * shared preference values.
 */
package com.beltevo.clock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.beltevo.clock.R;
import com.beltevo.clock.activity.AddClockActivity;
import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.event.BusProvider;
import com.beltevo.clock.event.ClockChangeEvent;
import com.beltevo.clock.utils.SharedPreferenceJson;
import com.google.gson.reflect.TypeToken;
import com.zenvivel.umlibrary.UMPostUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockFragmentTest {

    private FragmentActivity activity;
    private ClockFragment fragment;
    private View root;

    /**
     * Builds a clock whose time is minutes since midnight and whose period flags are indexed from
     * Monday at 0, as the week texts asserted below show: indices 1 and 3 read "Tue, Thu".
     */
    private static ClockBean clock(int id, String name, int minutes, int... days) {
        ClockBean bean = new ClockBean();
        bean.clockId = id;
        bean.clockName = name;
        bean.clockTime = minutes;
        for (int day : days) {
            bean.period[day] = true;
        }
        return bean;
    }

    private static void store(ClockBean... clocks) {
        List<ClockBean> list = new ArrayList<>(List.of(clocks));
        // Replaces the whole stored list, so each call sets the exact state that the next start or
        // reload will read.
        SharedPreferenceJson.saveJsonArray(RuntimeEnvironment.getApplication(), list);
    }

    private static List<ClockBean> stored() {
        return SharedPreferenceJson.parseJsonArray(RuntimeEnvironment.getApplication(),
                new TypeToken<List<ClockBean>>() {
                }.getType());
    }

    private void start() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        fragment = new ClockFragment();
        // commitNow runs the transaction at once, so the fragment's view exists when getView is
        // read on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private ListView list() {
        return root.findViewById(R.id.city_list);
    }

    private View row(int position) {
        // Passing null as the convert view makes the adapter build a fresh row on each call, so
        // calling row again after a click shows the updated state.
        return list().getAdapter().getView(position, null, list());
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs AddClockActivity as the fragment started it, saves, and hands its result back. */
    private void runAddClock(String name, int hour, int minute) {
        // Taking the next started intent consumes it, so it must be the launch of AddClockActivity
        // made by the last click.
        Intent request = shadowOf(activity).getNextStartedActivity();
        AddClockActivity add = Robolectric.buildActivity(AddClockActivity.class, request).setup().get();
        TimePicker picker = add.findViewById(R.id.add_clock_time);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        ((EditText) add.findViewById(R.id.add_clock_name)).setText(name);
        add.findViewById(R.id.add_clock_save).performClick();
        // Result code 1 is what a save returns. The same code, with no data, is then handed back
        // to the fragment's activity as if the launch had returned.
        assertEquals(1, shadowOf(add).getResultCode());
        shadowOf(activity).receiveResult(request, 1, null);
    }

    @Test
    public void listShowsStoredClocksSortedById() {
        // Stored out of order, ids 3 then 1, so Work in the first row shows the list is sorted by
        // id; 7*60+5 is 425 minutes, shown as 07:05.
        store(clock(3, "Gym", 18 * 60, 1, 3), clock(1, "Work", 7 * 60 + 5));
        start();

        assertEquals(View.VISIBLE, root.findViewById(R.id.clock_list_ly).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.clock_ly).getVisibility());
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("07:05", text(row(0), R.id.item_clock_time));
        assertEquals("Work", text(row(0), R.id.item_clock_name));
        // An empty period reads "Only once".
        assertEquals("Only once", text(row(0), R.id.item_clock_week));
        assertEquals("Tue, Thu", text(row(1), R.id.item_clock_week));
        // Under the default locale the English maxim is shown and the Chinese one hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.maxim_en_ry).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.maxim_zh_ry).getVisibility());
    }

    @Test
    public void withoutClocksTheSingleViewSaysSoInTheLanguagesMaxim() {
        // The zh qualifier is set before start, so the fragment picks the Chinese maxim when it
        // builds its view.
        RuntimeEnvironment.setQualifiers("zh");
        start();

        assertEquals(View.VISIBLE, root.findViewById(R.id.clock_ly).getVisibility());
        assertEquals("No alarm set", text(root, R.id.time_difference_txt));
        assertEquals(View.VISIBLE, root.findViewById(R.id.maxim_zh_ry).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.maxim_en_ry).getVisibility());
    }

    @Test
    public void addAsksForStorageFirstThenStoresANewClock() {
        store(clock(4, "Work", 7 * 60));
        start();
        root.findViewById(R.id.add_city_ly).performClick();
        // Without storage permission the click starts an intent with no component rather than a
        // launch of AddClockActivity, and the permission request names write storage second.
        assertNull(shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        grantStorage();
        root.findViewById(R.id.add_city_ly).performClick();
        Intent request = shadowOf(activity).peekNextStartedActivity();
        // A clock_key of -1 marks a new clock, as opposed to the id sent when editing.
        assertEquals(-1, request.getIntExtra("clock_key", 0));
        runAddClock("Run", 6, 15);

        List<ClockBean> clocks = stored();
        // The new clock takes id 5, one above the largest stored id 4, and is placed after it.
        assertEquals(5, clocks.get(1).clockId);
        assertEquals(6, clocks.get(1).getSetHour());
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("06:15", text(row(1), R.id.item_clock_time));
    }

    @Test
    public void editReplacesTheClock() {
        store(clock(1, "Work", 7 * 60), clock(2, "Gym", 18 * 60));
        grantStorage();
        start();
        row(1).findViewById(R.id.item_clock_edit).performClick();
        // Editing sends the chosen clock's id, here 2 for the second row.
        assertEquals(2, shadowOf(activity).peekNextStartedActivity().getIntExtra("clock_key", 0));

        runAddClock("Swim", 19, 30);

        List<ClockBean> clocks = stored();
        // Size stays 2: the saved clock replaces the entry with the same id instead of being
        // added.
        assertEquals(2, clocks.size());
        assertEquals("Swim", clocks.get(1).clockName);
        assertEquals(19 * 60 + 30, clocks.get(1).clockTime);
        assertEquals("Swim", text(row(1), R.id.item_clock_name));
    }

    @Test
    public void tapChoosesTheClockForTheSingleView() {
        store(clock(1, "Work", 7 * 60), clock(2, "Gym", 18 * 60, 5, 6));
        start();
        row(1).performClick();

        assertEquals(View.VISIBLE, root.findViewById(R.id.clock_ly).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.clock_list_ly).getVisibility());
        // The single view's text under the time shows the week text, indices 5 and 6 reading "Sat,
        // Sun", and the chosen id is kept as the shown clock.
        assertEquals("Sat, Sun", text(root, R.id.time_difference_txt));
        assertEquals(2, SharedPreferenceCfg.getShowClockId(activity));
    }

    @Test
    public void deleteModeIsLeftByTapOrBackBeforeAnythingElse() {
        store(clock(1, "Work", 7 * 60), clock(2, "Gym", 18 * 60));
        start();
        // A long press enters delete mode and shows that row's delete icon.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_clock_delet).getVisibility());
        // Tapping the list's background view leaves delete mode.
        root.findViewById(R.id.clock_list_v).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.item_clock_delet).getVisibility());

        row(0).performLongClick();
        // While in delete mode, a tap on another row only leaves the mode; the list stays and the
        // single view is not opened.
        row(1).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.clock_list_ly).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.item_clock_delet).getVisibility());

        row(1).performLongClick();
        // The first back press returns false while it leaves delete mode; the next, with the mode
        // already left, returns true.
        assertFalse(fragment.onKeyDown());
        assertTrue(fragment.onKeyDown());
    }

    /** Deletes the row at position while the clock with id shown is the shown one. */
    private int deleteWhileShowing(int shown, int position, int count) {
        ClockBean[] clocks = new ClockBean[count];
        for (int i = 0; i < count; i++) {
            // Clock i+1 gets i hours, so ids run 1 to count in list order, and each row's position
            // is its id minus 1.
            clocks[i] = clock(i + 1, "c" + (i + 1), 60 * i);
        }
        store(clocks);
        SharedPreferenceCfg.setShowClockId(RuntimeEnvironment.getApplication(), shown);
        start();
        row(position).performLongClick();
        row(position).findViewById(R.id.item_clock_delet).performClick();
        assertEquals(count - 1, stored().size());
        // Returns the shown clock id as stored after the deletion.
        return SharedPreferenceCfg.getShowClockId(activity);
    }

    @Test
    public void deletingTheShownClockHandsOverToItsNeighbour() {
        // Worked cases with three clocks: deleting the shown first clock hands over to the next
        // one (2), and the shown middle one also to the next (3). Deleting the shown last one
        // hands over to the previous (2), and deleting a row other than the shown clock leaves id
        // 3 in place.
        assertEquals(2, deleteWhileShowing(1, 0, 3));
        assertEquals(3, deleteWhileShowing(2, 1, 3));
        assertEquals(2, deleteWhileShowing(3, 2, 3));
        assertEquals(3, deleteWhileShowing(3, 1, 3));
    }

    @Test
    public void deletingTheOnlyClockShowsNoClock() {
        // With a single clock there is nothing to hand over to: the stored id stays 1 and the
        // single view shows the no-alarm text.
        assertEquals(1, deleteWhileShowing(1, 0, 1));
        assertEquals(View.VISIBLE, root.findViewById(R.id.clock_ly).getVisibility());
        assertEquals("No alarm set", text(root, R.id.time_difference_txt));
    }

    @Test
    public void closeClockBroadcastAndChangeEventReloadTheList() {
        store(clock(1, "Work", 7 * 60));
        start();
        store(clock(1, "Work", 7 * 60), clock(2, "Gym", 8 * 60));
        activity.sendBroadcast(new Intent("action_close_clock"));
        // The broadcast is delivered through the main looper, so the looper must be idled before
        // the list is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list().getAdapter().getCount());

        store(clock(1, "Work", 7 * 60), clock(2, "Gym", 8 * 60), clock(3, "Run", 9 * 60));
        // The bus post is handled at once, with no looper idling before the check.
        BusProvider.getBus().post(new ClockChangeEvent());
        assertEquals(3, list().getAdapter().getCount());

        Object adapter = list().getAdapter();
        // root still refers to the removed fragment's view; after the removal a post leaves the
        // same adapter on it, showing the fragment no longer reacts to bus events.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        BusProvider.getBus().post(new ClockChangeEvent());
        assertSame(adapter, list().getAdapter());
    }

    @Test
    public void toolboxClearsTheNewAppMark() {
        SharedPreferenceCfg.setHasNewApp(RuntimeEnvironment.getApplication(), true);
        start();
        View img = root.findViewById(R.id.city_list_img);
        // With the new-app flag set, the toolbox image uses the marked selector.
        assertEquals(R.drawable.new_tool_box_selector, shadowOf(img.getBackground()).getCreatedFromResId());

        root.findViewById(R.id.city_list_ly).performClick();

        // Clicking the toolbox row clears the flag and swaps back to the plain selector.
        assertFalse(SharedPreferenceCfg.hasNewApp(activity));
        assertEquals(R.drawable.tool_box_selector, shadowOf(img.getBackground()).getCreatedFromResId());
    }

    @Test
    public void countsAreBucketedAboveFour() {
        start();
        // Counts over four are reported as "4+". Each start also records an alarmView_count event
        // whose number carries an A prefix: "A0" here and "A4+" with five clocks.
        assertEquals("0", fragment.getClockSize());
        assertTrue(UMPostUtils.INSTANCE.getEvents().contains("alarmView_count {number=A0}"));

        store(clock(1, "a", 0), clock(2, "b", 0), clock(3, "c", 0), clock(4, "d", 0), clock(5, "e", 0));
        // Each start builds a new activity and fragment, which read the five clocks just stored.
        start();
        assertEquals("4+", fragment.getClockSize());
        assertTrue(UMPostUtils.INSTANCE.getEvents().contains("alarmView_count {number=A4+}"));
    }
}
