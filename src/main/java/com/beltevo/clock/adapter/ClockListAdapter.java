/*
 * List adapter over a clock list handed in by its owner, with at most one row in delete mode at a
 * time, tracked by position. Each bind fills a new or recycled row and rewires its click,
 * long-press, edit and delete listeners to that row's clock and position. The actions themselves
 * go to an ItemModifyCallBack, which may be unset.
 */
package com.beltevo.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltevo.clock.R;
import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.fragment.ClockFragmentMgr;
import com.beltevo.clock.utils.ClockTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the alarm list: time, name and repeat days. A tap chooses the clock, the edit control
 * edits it, a long press puts the row in delete mode, where its delete control removes it.
 */
public class ClockListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ClockBean> mDataList = new ArrayList<>();
    private ItemModifyCallBack mCallBack;
    /**
     * Position of the row in delete mode, -1 for none.
     */
    private int mDeletPosition = -1;

    public ClockListAdapter(Context context, ClockFragmentMgr mgr) {
        this.mContext = context;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the owner makes to it show after
     * the next notify; null becomes an empty list.
     */
    public void updataDataChang(List<ClockBean> list) {
        mDataList = list != null ? list : new ArrayList<ClockBean>();
        notifyDataSetChanged();
    }

    public void setItemModifyCallBack(ItemModifyCallBack callBack) {
        this.mCallBack = callBack;
    }

    public boolean isDelet() {
        return mDeletPosition != -1;
    }

    /**
     * Puts the row at position in delete mode; -1 leaves delete mode.
     */
    public void setIsDelet(int position) {
        mDeletPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public ClockBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the clock ids rather than positions.
        return mDataList.get(position).clockId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list recycles them, so every field and listener below is set
        // again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_clock, parent, false);
        }
        final ClockBean bean = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.item_clock_time))
                .setText(ClockTimeUtil.getCurTime(bean.getSetHour(), bean.getSetMin()));
        ((TextView) convertView.findViewById(R.id.item_clock_name)).setText(bean.clockName);
        ((TextView) convertView.findViewById(R.id.item_clock_week))
                .setText(ClockTimeUtil.getWeekText(mContext, bean.period));
        View edit = convertView.findViewById(R.id.item_clock_edit);
        View delet = convertView.findViewById(R.id.item_clock_delet);
        // Only the row whose position equals mDeletPosition swaps its edit control for its delete
        // control; with -1, no row does.
        edit.setVisibility(position == mDeletPosition ? View.GONE : View.VISIBLE);
        delet.setVisibility(position == mDeletPosition ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.chooseItemCallback(bean);
            }
        });
        // Long-pressing another row moves delete mode to it, since only one position is kept;
        // returning true consumes the press so no click follows.
        convertView.setOnLongClickListener(v -> {
            setIsDelet(position);
            return true;
        });
        edit.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.modifyItem(bean.clockId);
            }
        });
        // Delete mode is cleared before the callback, which receives the row's position rather
        // than the clock id; the notify then redraws all rows without delete controls.
        delet.setOnClickListener(v -> {
            mDeletPosition = -1;
            if (mCallBack != null) {
                mCallBack.deletItem(position);
            }
            notifyDataSetChanged();
        });
        return convertView;
    }

    public interface ItemModifyCallBack {

        void modifyItem(int clockId);

        void chooseItemCallback(ClockBean clockBean);

        void deletItem(int position);
    }
}
