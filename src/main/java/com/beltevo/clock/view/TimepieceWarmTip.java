/*
 * A floating notice shown when the timer ends. The constructor builds the window parameters,
 * inflates the layout into this view, sets the message from the saved timer state and adds the
 * view to the WindowManager, so creating the object is what shows it. The close button calls
 * dismissDialog, which removes the view and then calls the dismiss callback if one is set. The
 * callback can only be set after construction, so it is read only at dismiss time.
 */
package com.beltevo.clock.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivel.umlibrary.UMPostUtils;
import com.beltevo.clock.R;
import com.beltevo.clock.bean.TimePieceSaveStateBean;
import com.beltevo.clock.fragment.TimePieceFragmentMgr;
import com.beltevo.clock.utils.DisplayUtil;

/**
 * 计时结束的悬浮提示框
 */

public class TimepieceWarmTip extends LinearLayout {
    private Context mContext;
    private View mView;
    private TextView mCloseText;
    private Button mCloseBtn;
    private WindowManager mWM;
    /**
     * Saved timer state read once in the constructor. Its titleName decides which message is
     * shown.
     */
    private TimePieceSaveStateBean bean;
    private WindowManager.LayoutParams mWMParams;// 窗口的布局参数
    // 为了处理dialog消失后继续处理后续工作
    private TipDismissCallback callback;
    private WindowManager.LayoutParams dialogParams;

    public TimepieceWarmTip(Context context) {
        super(context);
        mContext = context;

        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        bean = TimePieceFragmentMgr.getTimepieceState(context);
        dialogParams = new WindowManager.LayoutParams();
        // 设置悬浮窗的出现位置
        dialogParams.x = 0;
        dialogParams.y = 0;
        // TYPE_PHONE is a system window type, so the tip is not attached to any activity's window.
        dialogParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        dialogParams.format = PixelFormat.RGBA_8888;

        // Sized from the screen; for example, a 1080×1920 screen gives a 900×960 window.
        dialogParams.width = DisplayUtil.getScreenW(context) * 5 / 6;
        dialogParams.height = DisplayUtil.getScreenH(context) / 2;
        // Inflating with this view as the root attaches the layout to this view and returns it.
        // That makes mView this view and lets the findViewById calls below find the children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.timepiece_wram_tip, this);
        mCloseBtn = findViewById(R.id.close_btn);
        mCloseText = findViewById(R.id.timepiece_over_text);
        // A null or empty title falls back to the default text. Otherwise the time-up text is
        // prefixed with the title and a space.
        if (TextUtils.isEmpty(bean.titleName)) {
            mCloseText.setText(mContext.getString(R.string.timepiece_defult_time_up));
        } else {
            mCloseText.setText(bean.titleName + " " + mContext.getString(R.string.timepiece_time_up));
        }
        mWM.addView(mView, dialogParams);
        UMPostUtils.INSTANCE.onEvent(mContext, "Timer_reminder");
        mCloseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Exceptions from the window removal or from the callback are caught and
                    // printed, so the click does not crash.
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置dialog消失的监听
     *
     * @param callback
     */
    public void setOnTipDissmissListenerPlayer(TipDismissCallback callback) {
        this.callback = callback;
    }

    /**
     * @desc 提供dialog消失的回调
     */
    public interface TipDismissCallback {
        void onTipDismiss();
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() throws Exception {
        // mView is set in the constructor, so each call tries the removal. The callback runs only
        // after the removal returns.
        if (mView != null) {
            mWM.removeView(mView);
        }
        // 回调出去
        if (callback != null) {
            callback.onTipDismiss();
        }
    }
}
