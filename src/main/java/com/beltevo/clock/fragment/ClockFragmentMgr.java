package com.beltevo.clock.fragment;

import android.content.Context;

import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.utils.SharedPreferenceJson;

import java.util.List;

/**
 * Creates and removes the stored clocks.
 */
public class ClockFragmentMgr {

    private final Context mContext;

    public ClockFragmentMgr(Context context) {
        this.mContext = context;
    }

    /**
     * A clock with the next free id (one above the highest, so ids start at 1) set to the next
     * half-hour slot (the ClockBean default).
     */
    public ClockBean getNewClockBean(List<ClockBean> list) {
        int maxId = 0;
        if (list != null) {
            for (ClockBean bean : list) {
                maxId = Math.max(maxId, bean.clockId);
            }
        }
        ClockBean bean = new ClockBean();
        bean.clockId = maxId + 1;
        return bean;
    }

    /**
     * Removes the clock at position from the list, stores the list and returns the clock.
     */
    public ClockBean deletClockItem(List<ClockBean> list, int position) {
        ClockBean bean = list.remove(position);
        SharedPreferenceJson.saveJsonArray(mContext, list);
        return bean;
    }
}
