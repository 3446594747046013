/*
 * Bus event with fixed tag 66; ClockFragment rebuilds its alarm list when one arrives.
 */
package com.beltevo.clock.event;

/**
 * 主页闹钟改变
 *
 */
public class ClockChangeEvent extends IBus.AbsEvent {
    @Override
    public int getTag() {
        return 66;
    }
}
