package com.beltevo.clock.bean;

/**
 * What the timer page saves: its label, its length and when it ends.
 */
public class TimePieceSaveStateBean {

    /**
     * The label the user typed for the timer; empty for none.
     */
    public String titleName = "";
    /**
     * Length of the timer in seconds.
     */
    public int totalSeconds;
    /**
     * Wall-clock time in milliseconds at which the timer ends; 0 while it is not running.
     */
    public long endTime;
}
