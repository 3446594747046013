/*
 * Checks that PhoneWorker turns phone-state broadcasts into its three callbacks: ringing to
 * onCallRing, off-hook to onCallHoldOn and idle to onCallOver. It also checks that no callbacks
 * arrive once the receiver is unregistered.
 */
package com.zenvivel.dtclock.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneWorkerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /**
     * The call state is set before the broadcast so the receiver reads the new state. Idling the
     * main looper delivers the queued broadcast before this returns, which keeps the recorded
     * order.
     */
    private void broadcast(int state) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(state);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void callStatesReachTheirCallbacksUntilUnregistered() {
        PhoneWorker worker = new PhoneWorker(new PhoneWorker.PhoneCallback() {
            public void onCallRing() {
                calls.add("ring");
            }

            public void onCallHoldOn() {
                calls.add("hold");
            }

            public void onCallOver() {
                calls.add("over");
            }
        }, context);

        broadcast(TelephonyManager.CALL_STATE_RINGING);
        broadcast(TelephonyManager.CALL_STATE_OFFHOOK);
        broadcast(TelephonyManager.CALL_STATE_IDLE);
        worker.unRegisterReceiver();
        // After unregistering, this ringing broadcast must add nothing.
        broadcast(TelephonyManager.CALL_STATE_RINGING);
        // A second unregister must return without throwing.
        worker.unRegisterReceiver();

        assertEquals(List.of("ring", "hold", "over"), calls);
    }
}
