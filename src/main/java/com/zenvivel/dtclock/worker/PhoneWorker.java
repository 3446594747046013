/*
 * Turns Android phone-state broadcasts into three callback events: ringing, off-hook and idle. The
 * constructor registers the receiver at once, so callers must later call unRegisterReceiver to
 * stop the events.
 */
package com.zenvivel.dtclock.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

public class PhoneWorker {
	private PhoneCallback mPhoneCallback;
	private Context mContxt;
	private TelephonyManager tm;
	public PhoneWorker(PhoneCallback callback,Context ctx){
		mPhoneCallback=callback;
		mContxt=ctx;
		tm=(TelephonyManager) mContxt.getSystemService(Context.TELEPHONY_SERVICE);
		mContxt.registerReceiver(mCallReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}
	public interface PhoneCallback{
		public void onCallRing();
		public void onCallHoldOn();
		public void onCallOver();
	}
	public int getCurrentCallState() {
		return 0;
		
	}
	public void unRegisterReceiver() {
		// Unregistering a receiver that is not registered throws, which is caught here so repeated
		// calls only log.
		try {
			mContxt.unregisterReceiver(mCallReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Field initializers run before the constructor body, so this receiver already exists when the
	 * constructor registers it.
	 */
	private BroadcastReceiver mCallReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
				return;
		    }
			// The state is read from TelephonyManager when the broadcast arrives, not from the
			// intent extras.
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				mPhoneCallback.onCallRing();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				mPhoneCallback.onCallHoldOn();
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				mPhoneCallback.onCallOver();
				break;
			default:
				break;
			}
		}
	};
}
