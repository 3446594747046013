/*
 * Thin static wrappers that register and unregister a broadcast receiver on the given context with
 * the caller's filter, so the pairing is kept in one place.
 */
package com.beltevo.clock.Manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Registers the alarm page for the close-clock broadcast.
 */
public class ClockReceiverManager {

    public static void registerCloseClockBroadcast(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void unRegisterCloseClockBroadcast(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
