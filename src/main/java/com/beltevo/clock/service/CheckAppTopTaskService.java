/*
 * A started service that polls on the main looper. onStartCommand schedules mCheck one second out,
 * but only when the intent carries CHECK_FLAG set to CHECK_TASK_TOP. mCheck reposts itself while
 * this process is in front. Otherwise it sends LockScreenMgr's close broadcast and stops the
 * service. onDestroy drops any pending check.
 */
package com.beltevo.clock.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.beltevo.clock.port.LockScreenMgr;

import java.util.List;

/**
 * Started after a lock-screen launch: checks every second whether the app is still in front, and
 * when it is not, tells the lock screen and stops.
 */
public class CheckAppTopTaskService extends Service {

    public static final String CHECK_FLAG = "check_flag";
    public static final String CHECK_TASK_TOP = "check_task_top_activity";
    private static final long CHECK_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            if (isAppInFront()) {
                mHandler.postDelayed(this, CHECK_INTERVAL);
            } else {
                LockScreenMgr.notifyLockScreenClose(CheckAppTopTaskService.this, new Intent());
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && CHECK_TASK_TOP.equals(intent.getStringExtra(CHECK_FLAG))) {
            // Removing first keeps repeated start commands from stacking parallel polling loops.
            // Each valid start restarts the one-second wait.
            mHandler.removeCallbacks(mCheck);
            mHandler.postDelayed(mCheck, CHECK_INTERVAL);
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // polling ends with it.
        return START_NOT_STICKY;
    }

    private boolean isAppInFront() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only this process's own entry is checked, and only IMPORTANCE_FOREGROUND counts
                // as in front. A null list or a missing entry falls through to false, which ends
                // the polling.
                if (info.pid == Process.myPid()) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a check still queued on the handler would run after the service is
        // destroyed.
        mHandler.removeCallbacks(mCheck);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
