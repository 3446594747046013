/*
 * Shows the saved alarms either as a list or as a single-alarm clock view. initData reloads the
 * alarms from JSON in shared preferences on create, on resume, after a child activity returns and
 * on each ClockChangeEvent. The methods share mDataList (sorted by clockId), the selected alarm in
 * curShowClockBean/curShowClockID, and the view mode in isCurListState; the selected ID and the
 * mode are also persisted. Adding or editing opens AddClockActivity only once storage permissions
 * are held, and the adapter reports edits, picks and deletions back through
 * ClockItemModifyCallBack.
 */
package com.beltevo.clock.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.rxbus.RxBus;
import com.zenvivel.umlibrary.UMPostUtils;
import com.beltevo.clock.Manager.ClockReceiverManager;
import com.beltevo.clock.R;
import com.beltevo.clock.activity.AddClockActivity;
import com.beltevo.clock.activity.HoneyRemind;
import com.beltevo.clock.activity.MainActivity;
import com.beltevo.clock.adapter.ClockListAdapter;
import com.beltevo.clock.bean.ClockBean;
import com.beltevo.clock.constant.SharedPreferenceCfg;
import com.beltevo.clock.event.BusProvider;
import com.beltevo.clock.event.ClockChangeEvent;
import com.beltevo.clock.utils.ClockTimeUtil;
import com.beltevo.clock.utils.SharedPreferenceJson;
import com.google.gson.reflect.TypeToken;
import com.tools.permissions.library.DOPermissions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ClockFragment extends Fragment implements View.OnClickListener, DOPermissions.DOPermissionsCallbacks {

    private Context mContext;

    /**
     * 闹钟列表和闹钟
     */
    private ListView mClockList;
    private LinearLayout mClockLy;


    private TextView mNoClock;

    /**
     * Chinese and English maxim blocks; onResume shows exactly one of them, chosen by locale.
     */
    private RelativeLayout mMaximZHRy;
    private RelativeLayout mMaximENRy;


    /**
     * 添加和删除城市
     */
    private LinearLayout mBottomAddLy;
    private TextView mBottomAddTxt;

    private ClockListAdapter mClockListAdapter;
    private ArrayList<ClockBean> mDataList;
    /**
     * Tapping this area takes the list out of delete mode.
     */
    private View lv_bottom_filter_v;
    private LinearLayout mListLy;
    private ImageView mMoreImg;
    private LinearLayout mToolboxLy;
    private TextView mToolBoxText;
    /**
     * Set via setMenuCallback; while it is null, menu taps do nothing.
     */
    private TimeFragment.MenuCallback mCallback;
    /**
     * 闹钟存储管理类
     */
    private ClockFragmentMgr mgr;
    /**
     * 当前显示的闹钟信息
     */
    private ClockBean curShowClockBean;
    /**
     * 当前闹钟ID
     */
    private int curShowClockID;
    /**
     * 当前状态
     */
    private boolean isCurListState;
    private ImageView mToolBoxImg;
    /**
     * 是否显示提示引导
     */
    public boolean isShowModifyIndicate;
    private View footerView;
    /**
     * Both must be granted before modifyOrAddClock opens the editor.
     */
    private String pers[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        mgr = new ClockFragmentMgr(mContext);
        // initData must run before analyticsAlarmCount, which reads mDataList's size.
        initData();
        IntentFilter intentFilter = new IntentFilter("action_close_clock");
        // Registered here and unregistered in onDestroy.
        ClockReceiverManager.registerCloseClockBroadcast(mContext, mCloseClockReceiver, intentFilter);
        analyticsAlarmCount();
        initEvent();
    }

    private void initEvent() {
        // Subscribes with this fragment as tag; onDestroy's unregister(this) is the matching
        // teardown.
        BusProvider.getBus().<ClockChangeEvent>subscribe(this, new RxBus.Callback<ClockChangeEvent>() {
            @Override
            public void onEvent(ClockChangeEvent clockChangeEvent) {
                initData();
                // A fresh adapter is built and the item callback reattached, so it is wired the
                // same way as in setViewInitInfo.
                mClockListAdapter = new ClockListAdapter(getActivity(), mgr);
                mClockListAdapter.updataDataChang(mDataList);
                mClockListAdapter.setItemModifyCallBack(new ClockItemModifyCallBack());
                mClockList.setAdapter(mClockListAdapter);
                mClockListAdapter.notifyDataSetChanged();
                // Reapplies visibility using the mode that initData has just recomputed.
                setPageShow(isCurListState);
            }
        });
    }

    private void initData() {
        // 拿到数据
        curShowClockID = SharedPreferenceCfg.getShowClockId(mContext);
        isCurListState = SharedPreferenceCfg.getClockIsShowList(mContext);
        // The parse can yield null when nothing is stored; that case becomes an empty list below.
        mDataList = (ArrayList) SharedPreferenceJson.parseJsonArray(mContext, new TypeToken<List<ClockBean>>() {
        }.getType());
        if (mDataList == null) {
            mDataList = new ArrayList();
        }

        for (int i = 0; i < mDataList.size(); i++) {
            Log.e("joker", "clock bean clockName:" + mDataList.get(i).clockName);
        }

        // Ascending clockId order, e.g. IDs 5, 2, 9 become 2, 5, 9; the comparison avoids
        // subtraction, so it cannot overflow.
        Collections.sort(mDataList, new Comparator<ClockBean>() {
            @Override
            public int compare(ClockBean o1, ClockBean o2) {
                return o1.clockId > o2.clockId ? 1 : (o1.clockId == o2.clockId ? 0 : -1);
            }
        });

        // 获得闹钟数据
        for (int i = 0; i < mDataList.size(); i++) {
            // If no alarm matches the stored ID, curShowClockBean keeps whatever value it held
            // before.
            if (curShowClockID == mDataList.get(i).clockId) {
                curShowClockBean = mDataList.get(i);
            }
        }
        // The mode is derived from the list and overrides the persisted flag read above: any alarm
        // gives list mode, none gives the clock view.
        if (mDataList.size() > 0) {
            isCurListState = true;
        } else {
            isCurListState = false;
        }
        // 添加第一页跟默认页面
        if (curShowClockID == 0 && mDataList.size() == 0
                && curShowClockBean == null) {
            curShowClockBean = new ClockBean();
        }
    }

    private void analyticsAlarmCount() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Buckets the count: 0 to 4 give "A0" to "A4", and 5 or more give "A4+", e.g. 3 gives "A3"
        // and 7 gives "A4+".
        hashMap.put("number", mDataList.size() > 4 ? "A4+" : "A" + mDataList.size());
        UMPostUtils.INSTANCE.onEventMap(getActivity(), "alarmView_count", hashMap);
    }

    /**
     * Same bucketing without the prefix, e.g. 6 gives "4+"; a null list gives "0".
     */
    public String getClockSize() {
        if (mDataList != null) {
            if (mDataList.size() > 4)
                return "4+";
            else
                return "" + mDataList.size();
        }
        return "0";
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return initViews(inflater, container, savedInstanceState);
    }

    private View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_clock, null);
        mBottomAddLy = view.findViewById(R.id.add_city_ly);
        mToolboxLy = view.findViewById(R.id.city_list_ly);
        // Hidden from the start, and gone views take no clicks, so the toolbox branch in onClick
        // runs only if something shows this row.
        mToolboxLy.setVisibility(View.GONE);
        mBottomAddTxt = view.findViewById(R.id.add_city_txt);
        mBottomAddTxt.setText(mContext.getString(R.string.add_clock));
        lv_bottom_filter_v = view.findViewById(R.id.clock_list_v);
        mListLy = view.findViewById(R.id.clock_list_ly);
        mToolBoxImg = view.findViewById(R.id.city_list_img);
        // The new-app flag picks the icon variant; onClick clears the flag on the first toolbox
        // tap.
        if (SharedPreferenceCfg.hasNewApp(mContext)) {
            mToolBoxImg.setBackgroundResource(R.drawable.new_tool_box_selector);
        } else {
            mToolBoxImg.setBackgroundResource(R.drawable.tool_box_selector);
        }
        mToolBoxText = view.findViewById(R.id.city_list_txt);
        mToolBoxText.setText(mContext.getString(R.string.toolbox));

        mClockLy = view.findViewById(R.id.clock_ly);
        mNoClock = view.findViewById(R.id.time_difference_txt);
        mClockList = view.findViewById(R.id.city_list);
        mMaximZHRy = view.findViewById(R.id.maxim_zh_ry);
        mMaximENRy = view.findViewById(R.id.maxim_en_ry);
        mMoreImg = view.findViewById(R.id.menu_img);

        // setClockViewShowInfo and setPageShow both dereference the bean, so it must not be null
        // here.
        if (curShowClockBean == null)
            curShowClockBean = new ClockBean();
        // Must come before setPageShow, because it creates mClockListAdapter, which setPageShow
        // uses.
        setViewInitInfo(view);
        setClockViewShowInfo(curShowClockBean);
        setPageShow(isCurListState);
        mClockListAdapter.updataDataChang(mDataList);

        return view;
    }

    /**
     * 开始初始化
     *
     * @param view
     */
    private void setViewInitInfo(View view) {
        // A transparent selector removes the row press highlight.
        mClockList.setSelector(android.R.color.transparent);
        mClockListAdapter = new ClockListAdapter(getActivity(), mgr);
        mClockList.setAdapter(mClockListAdapter);
        mClockListAdapter.setItemModifyCallBack(new ClockItemModifyCallBack());
        // All four views share one onClick, which switches on the view ID.
        mBottomAddLy.setOnClickListener(this);
        mToolboxLy.setOnClickListener(this);
        mMoreImg.setOnClickListener(this);
        lv_bottom_filter_v.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so that alarms changed elsewhere show up when the fragment returns.
        initData();
        if (mClockListAdapter != null)
            mClockListAdapter.notifyDataSetChanged();
        String language = getResources().getConfiguration().locale.getLanguage();
        // The Chinese block is shown when the locale's language code equals one of these three
        // strings; otherwise the English block is shown.
        if (language.equals("zh") || language.equals("TW") || language.equals("HK")) {
            // 如果是中文，则显示中文版
            mMaximZHRy.setVisibility(View.VISIBLE);
            mMaximENRy.setVisibility(View.GONE);
        } else {
            mMaximZHRy.setVisibility(View.GONE);
            mMaximENRy.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 获取得到当前时间和设置闹钟的时间
     */
    private void setCircleTime(int clockTimeNum) {
        // 处理圈圈显示时的时间
        ClockTimeUtil.getTimeString(mContext, curShowClockBean.AMorPm, clockTimeNum);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_city_ly:
                // For a new alarm, 1 is the request code and -1 is the clock key; edits pass 0 and
                // the alarm's ID.
                modifyOrAddClock(1, -1);
                UMPostUtils.INSTANCE.onEvent(getActivity(), "Click_addalarm");
                break;
            case R.id.city_list_ly:
                UMPostUtils.INSTANCE.onEvent(mContext, "newh5box_click");
                // The toolbox badge is cleared once: the flag is reset and the plain icon
                // restored.
                if (SharedPreferenceCfg.hasNewApp(mContext)) {
                    SharedPreferenceCfg.setHasNewApp(mContext, false);
                    mToolBoxImg.setBackgroundResource(R.drawable.tool_box_selector);
                }
                break;
            case R.id.clock_list_v:
                if (isCurListState) {
                    // Tapping the filter area only leaves delete mode, and only while the list is
                    // shown.
                    if (mClockListAdapter != null && mClockListAdapter.isDelet()) {
                        mClockListAdapter.setIsDelet(-1);
                    }
                }
                break;
            case R.id.menu_img:
                if (mCallback != null) {
                    // Leaves menu handling to the host via mCallback.
                    mCallback.onMenuClick();
                }
                break;
        }

    }

    /**
     * 设置页面显示
     *
     * @param isShowList
     */
    private void setPageShow(boolean isShowList) {
        if (isShowList) {
            //List状态
            isCurListState = true;
            // The mode is persisted on every call, so preferences always hold the last view shown.
            SharedPreferenceCfg.setClockIsShowList(mContext, true);
            mClockLy.setVisibility(View.GONE);
            mListLy.setVisibility(View.VISIBLE);
            // 设置列表数据
            mClockListAdapter.updataDataChang(mDataList);
            // 刷新提醒综合信息

            mNoClock.setText(ClockTimeUtil.getWeekText(mContext,
                    curShowClockBean.period));
        } else {
            //圆形时钟
            isCurListState = false;
            SharedPreferenceCfg.setClockIsShowList(mContext, false);
            mClockLy.setVisibility(View.VISIBLE);
            mListLy.setVisibility(View.GONE);
            // An empty list shows the no-clock text instead of a repeat summary.
            if (mDataList.size() <= 0) {
                mNoClock.setText(getString(R.string.no_clock));
            } else {
                mNoClock.setText(ClockTimeUtil.getWeekText(mContext,
                        curShowClockBean.period));
            }
        }
    }

    /**
     * 切换时钟视图显示时，左上角显示的闹钟综合信息（几点几分，还有重复），周重复显示：每天
     *
     * @param clockBean
     */
    private void setClockViewShowInfo(ClockBean clockBean) {
        curShowClockBean = clockBean;
        if (curShowClockBean == null)
            curShowClockBean = mgr.getNewClockBean(mDataList);
        saveCurBeanId(curShowClockBean);

        // Minutes on a 12-hour dial, e.g. 14:30 gives 14 % 12 = 2, then 2 * 60 + 30 = 150.
        setCircleTime(curShowClockBean.getSetHour() % 12 * 60 + curShowClockBean.getSetMin());

    }

    /**
     * 保存当前modify的ClockId
     *
     * @param clockBean
     */
    private void saveCurBeanId(ClockBean clockBean) {
        // An ID of 0 marks an unsaved default bean, so it is not persisted as the shown alarm.
        if (clockBean.clockId != 0) {
            curShowClockID = clockBean.clockId;
            SharedPreferenceCfg.setShowClockId(mContext, curShowClockID);
        }
    }

    /*********************** add clock *************************/
    public void setMenuCallback(TimeFragment.MenuCallback callback) {
        this.mCallback = callback;
    }

    void modifyOrAddClock(int type, int clockID) {
        // Without permissions this only requests them and returns; onPermissionsGranted is empty,
        // so the user must tap again after granting.
        if (!DOPermissions.getInstance().hasPermission(
                requireContext(), pers)) {
            DOPermissions.getInstance().getPermissions(requireActivity(),
                    "添加闹钟需要获取本地铃声的存储权限,否则无法使用添加功能!", 0, pers);
            return;
        }
        Intent intent = new Intent(mContext, AddClockActivity.class);
        intent.putExtra("clock_key", clockID);
        // type becomes the request code, but onActivityResult reloads whatever the code is.
        startActivityForResult(intent, type);

    }

    /**
     * The adapter calls back here for edit, pick and delete actions on list rows.
     */
    public class ClockItemModifyCallBack implements ClockListAdapter.ItemModifyCallBack {

        @Override
        public void modifyItem(int clockId) {
            modifyOrAddClock(0, clockId);
            UMPostUtils.INSTANCE.onEvent(getActivity(), "click_to_alarmedit");
        }

        @Override
        public void chooseItemCallback(ClockBean clockBean) {
            if (mClockListAdapter != null) {
                // A tap during delete mode only leaves delete mode; otherwise the tapped alarm
                // becomes current and the clock view is shown.
                if (mClockListAdapter.isDelet()) {
                    mClockListAdapter.setIsDelet(-1);
                } else {
                    curShowClockBean = clockBean;
                    setClockViewShowInfo(curShowClockBean);
                    setPageShow(false);
                }
            }
        }

        @Override
        public void deletItem(int position) {
            // The size checks below read mDataList after this call.
            ClockBean clockBean = mgr.deletClockItem(mDataList, position);
            if (clockBean.clockId == curShowClockID) {
                if (mDataList.size() == 0) {
                    curShowClockBean = new ClockBean();
                    isCurListState = false;
                } else {
                    // If position is now past the end, the previous item is taken, e.g. with 2
                    // alarms left after deleting at position 2, index 1 is chosen; otherwise the
                    // item now at position is taken.
                    if (mDataList.size() <= position) {
                        curShowClockBean = mDataList.get(position - 1);
                    } else {
                        curShowClockBean = mDataList.get(position);
                    }
                }
            } else if (mDataList.size() == 0) {
                curShowClockBean = new ClockBean();
                isCurListState = false;
            }
            // setPageShow reads curShowClockBean.period, which the branches above have already
            // set; setClockViewShowInfo then persists the new ID.
            setPageShow(isCurListState);
            setClockViewShowInfo(curShowClockBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads and re-shows the page whatever the request or result code.
        initData();
        setPageShow(isCurListState);
        // Posting defers setSelection until after the list has taken the new data; an empty list
        // passes -1.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mClockList.setSelection(mDataList.size() - 1);
            }
        });
        // HoneyRemind opens only when its tip flag is false and the editor returned result code 1.
        if (!SharedPreferenceCfg.getIsHoneyTip(mContext)) {
            if (resultCode == 1) {
                Intent intent = new Intent(mContext, HoneyRemind.class);
                startActivityForResult(intent, MainActivity.HONEY_REMIND_REQUEST_CODE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回键处理,列表处于删除状态时先退出删除状态
     *
     * @return 是否继续处理返回键
     */
    public boolean onKeyDown() {
        // Returns false after using the back press to leave delete mode, and true when the caller
        // should go on handling it.
        if (isCurListState) {
            if (mClockListAdapter != null && mClockListAdapter.isDelet()) {
                mClockListAdapter.setIsDelet(-1);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Errors from unregistering are caught and printed, so the bus unregister and
        // super.onDestroy still run.
        try {
            ClockReceiverManager.unRegisterCloseClockBroadcast(mContext, mCloseClockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    private BroadcastReceiver mCloseClockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Swaps in freshly parsed data for the adapter only; unlike initData, it does not
            // sort, default to an empty list or recompute the selection.
            mDataList = (ArrayList) SharedPreferenceJson.parseJsonArray(mContext, new TypeToken<List<ClockBean>>() {
            }.getType());
            if (mClockListAdapter != null) {
                mClockListAdapter.updataDataChang(mDataList);
            }
        }
    };

    boolean isHomePressed = false;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to DOPermissions together with this fragment, which implements its
        // callbacks.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults);
    }
}
