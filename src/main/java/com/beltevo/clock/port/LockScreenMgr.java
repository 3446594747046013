package com.beltevo.clock.port;

import android.content.Context;
import android.content.Intent;

/**
 * The link to the lock screen, which can open the main screen on the timer page.
 */
public class LockScreenMgr {

    /**
     * Extra a lock-screen launch carries, with the page it asks for.
     */
    public static final String EXTRA_LOCK_SCREEN_START = "lock_screen_start";
    public static final String START_TIMEPIECE = "timepiece";
    /**
     * Broadcast telling the lock screen that the app has closed.
     */
    public static final String ACTION_LOCK_SCREEN_CLOSE = "com.beltevo.clock.action.LOCK_SCREEN_CLOSE";

    private static boolean sIsOpenFromLockScreen;

    /**
     * Whether the intent is a lock-screen launch asking for the timer; the answer is kept for
     * getIsOpenFromLockScreen.
     */
    public static boolean isStartTimepieceWatch(Intent intent) {
        sIsOpenFromLockScreen = intent != null
                && START_TIMEPIECE.equals(intent.getStringExtra(EXTRA_LOCK_SCREEN_START));
        return sIsOpenFromLockScreen;
    }

    public static boolean getIsOpenFromLockScreen() {
        return sIsOpenFromLockScreen;
    }

    public static void notifyLockScreenClose(Context context, Intent intent) {
        intent.setAction(ACTION_LOCK_SCREEN_CLOSE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
