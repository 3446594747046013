package com.beltevo.clock.bean;

import com.beltevo.clock.utils.ClockTimeUtil;

/**
 * One alarm, stored with Gson in the clock list. clockTime is minutes since midnight and AMorPm
 * its half of the day (0 AM, 1 PM); period holds the repeat days, index 0 Monday to 6 Sunday.
 */
public class ClockBean {

    public int clockId;
    public String clockName = "";
    public int clockTime;
    public int AMorPm;
    public boolean[] period = new boolean[7];

    /**
     * A clock set to the next half-hour slot, without repeat days.
     */
    public ClockBean() {
        clockTime = ClockTimeUtil.getDefultClockId();
        AMorPm = ClockTimeUtil.getDefultAmOrPm();
    }

    /**
     * 0 to 23.
     */
    public int getSetHour() {
        return clockTime / 60 % 24;
    }

    public int getSetMin() {
        return clockTime % 60;
    }
}
