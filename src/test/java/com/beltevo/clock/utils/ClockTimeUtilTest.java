/*
 * Pins down ClockTimeUtil's conversions between minutes, clock strings, week texts, zone offsets
 * and toasts. The default zone is fixed to Asia/Tokyo, and where the current time matters the
 * clock is set through SystemClock. Week flags are indexed from Monday at 0, and times of day
 * count minutes since midnight. Instrumenting the utils and bean packages lets Robolectric's time
 * shadows reach their classes.
 */
package com.beltevo.clock.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;

import com.beltevo.clock.bean.ClockBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.beltevo.clock.utils", "com.beltevo.clock.bean"})
public class ClockTimeUtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fixed zone keeps offset and date results the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    /** Sets the clock to today (a Wednesday, 2026-12-16) at hour:minute in the default zone. */
    private static long setClock(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds the calendar would otherwise take from now,
        // so the set time is exact.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, 16, hour, minute, 0);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    private static boolean[] days(int... indices) {
        boolean[] week = new boolean[7];
        for (int i : indices) {
            week[i] = true;
        }
        return week;
    }

    @Test
    public void progressParsesHoursAndMinutes() {
        assertEquals(465, ClockTimeUtil.getProgress("07:45"));
        assertEquals(750, ClockTimeUtil.getProgress("12:30"));
        // "HH:mm" becomes hours*60+minutes, so 07:45 is 465. An unreadable minute part still keeps
        // the hours, 8*60 = 480, while "ab" and null give 0.
        assertEquals(480, ClockTimeUtil.getProgress("08:xx"));
        assertEquals(0, ClockTimeUtil.getProgress("ab"));
        assertEquals(0, ClockTimeUtil.getProgress(null));
    }

    @Test
    public void formatsPadAndLetMinutesPassFiftyNine() {
        // formateToMSEL takes tenths of a second: 754 is 75.4 s, or 01:15.4. 36650 is 3665.0 s,
        // which stays 61:05.0 because minutes are not folded into hours.
        assertEquals("01:15.4", ClockTimeUtil.formateToMSEL(754));
        assertEquals("61:05.0", ClockTimeUtil.formateToMSEL(36650));
        // tranferProgressTommss takes whole seconds: 125 is 02:05 and 4500 is 75:00.
        assertEquals("02:05", ClockTimeUtil.tranferProgressTommss(125));
        assertEquals("75:00", ClockTimeUtil.tranferProgressTommss(4500));
        assertEquals("09:05", ClockTimeUtil.getCurTime(9, 5));
        assertEquals("12:30", ClockTimeUtil.getCurTime(12, 30));
    }

    @Test
    public void timeStringAndMillisUseTheHalfOfTheDay() {
        // The first argument picks the half of the day: 0 leaves 90 minutes at 01:30, 1 adds
        // twelve hours for 13:30, and 2 yields 00:30.
        assertEquals("01:30", ClockTimeUtil.getTimeString(context, 0, 90));
        assertEquals("13:30", ClockTimeUtil.getTimeString(context, 1, 90));
        assertEquals("00:30", ClockTimeUtil.getTimeString(context, 2, 90));
        Calendar pm = Calendar.getInstance();
        pm.setTimeInMillis(ClockTimeUtil.getTimeMillis(1, 90));
        assertEquals(13, pm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, pm.get(Calendar.MINUTE));
        // An out-of-range half such as 5 lands at hour 0.
        pm.setTimeInMillis(ClockTimeUtil.getTimeMillis(5, 90));
        assertEquals(0, pm.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void weekTextFollowsTheCountOfDays() {
        assertEquals("Only once", ClockTimeUtil.getWeekText(context, days()));
        // One day gets its full name and two to five days are listed in short form. Six days run
        // as "X to Y" when consecutive, or read "Every day but" the missing day when the gap is in
        // the middle. All seven read "Every day".
        assertEquals("Wednesday", ClockTimeUtil.getWeekText(context, days(2)));
        assertEquals("Mon, Sun", ClockTimeUtil.getWeekText(context, days(0, 6)));
        assertEquals("Tue, Thu, Sat", ClockTimeUtil.getWeekText(context, days(1, 3, 5)));
        assertEquals("Wed, Thu, Fri, Sun", ClockTimeUtil.getWeekText(context, days(2, 3, 4, 6)));
        assertEquals("Tue, Wed, Thu, Fri, Sat", ClockTimeUtil.getWeekText(context, days(1, 2, 3, 4, 5)));
        assertEquals("Tue to Sun", ClockTimeUtil.getWeekText(context, days(1, 2, 3, 4, 5, 6)));
        assertEquals("Every day but Thu", ClockTimeUtil.getWeekText(context, days(0, 1, 2, 4, 5, 6)));
        assertEquals("Mon to Sat", ClockTimeUtil.getWeekText(context, days(0, 1, 2, 3, 4, 5)));
        assertEquals("Every day", ClockTimeUtil.getWeekText(context, days(0, 1, 2, 3, 4, 5, 6)));
    }

    @Test
    public void zoneOffsetsInWholeHours() {
        // Offsets are cut to whole hours, so Kolkata's +5:30 gives 5. An unknown id gives 0, since
        // TimeZone falls back to GMT, and an empty id gives 9, the offset of the default zone set
        // in setUp.
        assertEquals(8, ClockTimeUtil.turnHour2Int("Asia/Shanghai"));
        assertEquals(9, ClockTimeUtil.turnHour2Int(""));
        assertEquals(0, ClockTimeUtil.turnHour2Int("Nowhere/Town"));
        assertEquals(5, ClockTimeUtil.turnHour2Int(TimeZone.getTimeZone("Asia/Kolkata")));
    }

    @Test
    public void defaultClockIsTheNextHalfHour() {
        // The default is the next half-hour mark strictly after now. 11:30 moves on to 12:00 (720)
        // and 14:10 to 14:30. 23:45 wraps to midnight, 0, which also switches the half of the day
        // back to 0.
        setClock(11, 30);
        assertEquals(12 * 60, ClockTimeUtil.getDefultClockId());
        assertEquals(1, ClockTimeUtil.getDefultAmOrPm());
        setClock(14, 10);
        assertEquals(14 * 60 + 30, ClockTimeUtil.getDefultClockId());
        assertEquals(1, ClockTimeUtil.getDefultAmOrPm());
        setClock(23, 45);
        assertEquals(0, ClockTimeUtil.getDefultClockId());
        assertEquals(0, ClockTimeUtil.getDefultAmOrPm());
        ClockBean bean = new ClockBean();
        // A new ClockBean with no time set reads hour 0 and minute 0.
        assertEquals(0, bean.getSetHour());
        assertEquals(0, bean.getSetMin());
    }

    @Test
    public void listRowsMapToHalvesOfTheDay() {
        // Hour 11 is still half 0, and hour 12 starts half 1.
        assertEquals(0, ClockTimeUtil.calcAmOrPm(11));
        assertEquals(1, ClockTimeUtil.calcAmOrPm(12));
        assertEquals(30, ClockTimeUtil.getMinute(0, 30));
        // getMinute adds 720 for half 1, giving 12*60+30 = 750; half 2 gives the same 750.
        assertEquals(750, ClockTimeUtil.getMinute(1, 30));
        assertEquals(750, ClockTimeUtil.getMinute(2, 30));
    }

    @Test
    public void toastsTellTheTimeLeft() {
        long now = setClock(8, 0);
        // With no repeat days, the toast counts the time up to the given millis: 2 h 30 min ahead
        // reads hours and minutes, and under an hour only minutes.
        ClockTimeUtil.ToastTime(context, days(), now + (2 * 60 + 30) * 60000L);
        assertEquals("Alarm in 2 hours 30 minutes", ShadowToast.getTextOfLatestToast());
        ClockTimeUtil.ToastTime(context, days(), now + 45 * 60000L);
        assertEquals("Alarm in 45 minutes", ShadowToast.getTextOfLatestToast());
        // Wednesday now; Friday (index 4) is two days on.
        ClockTimeUtil.ToastTime(context, days(4), now + 10 * 60000L);
        assertEquals("Alarm in 2 days 0 hours 10 minutes", ShadowToast.getTextOfLatestToast());

        ClockBean clock = new ClockBean();
        clock.clockTime = 7 * 60 + 5;
        String[] names = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        // toastTime reads the weekday from Calendar.getInstance(), the real date.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int shown = ShadowToast.shownToastCount();
        clock.period = days(today);
        ClockTimeUtil.toastTime(context, clock, names);
        // With only today's flag set, no toast is shown and the count stays where it was.
        assertEquals(shown, ShadowToast.shownToastCount());
        clock.period = days(today, (today + 3) % 7);
        ClockTimeUtil.toastTime(context, clock, names);
        // With a second day three days on, the toast names that day and shows the clock's 7*60+5
        // minutes as 07:05.
        assertEquals("Next alarm on " + names[(today + 3) % 7] + " at 07:05", ShadowToast.getTextOfLatestToast());
    }
}
