/*
 * Acquires and releases Android wake locks. The shorter overloads fill in a partial wake lock and
 * a 2000 ms timeout, and the full one asks PowerManager for a lock tagged with the caller object's
 * canonical class name and acquires it with that timeout, so the lock lapses on its own.
 */
package com.beltevo.clock.utils;

import android.content.Context;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

public class CpuWakeUtils {

    public static WakeLock acquireWakeLock(Context context, Object object) {
        return acquireWakeLock(context, object, 2000);
    }

    public static WakeLock acquireWakeLock(Context context, Object object, int timeOut) {
        return acquireWakeLock(context, object, PowerManager.PARTIAL_WAKE_LOCK, timeOut);
    }

    public static WakeLock acquireWakeLock(Context context, Object object, int wakeType, int time) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        WakeLock wl = pm.newWakeLock(wakeType, object.getClass().getCanonicalName());
        if (wl != null) {
            wl.acquire(time);
        }
        return wl;
    }

    public static void releaseWakeLock(WakeLock wakeLock) {
        // Calling release() on a lock that is no longer held, for example after its timeout ran
        // out, throws an exception, so the isHeld check guards the call.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
