/*
 * Shows a two-choice dialog that reads and writes GlobalConfig's external flag. onCreate marks the
 * option matching the stored flag as checked. Clicking an option checks its image, unchecks the
 * other, saves the flag (true for the open choice, false for the close choice) and dismisses the
 * dialog. Only the open choice also sends an analytics event.
 */
package com.beltevo.clock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvivel.umlibrary.UMPostUtils;
import com.beltevo.clock.R;
import com.beltevo.clock.utils.GlobalConfig;

public class HeadSetDialog extends Dialog {
    LinearLayout headsetOpenClick;
    LinearLayout headsetCloseClick;
    ImageView headsetOpenImg;
    ImageView headsetCloseImg;
    Context context;

    public HeadSetDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headset_dialog);
        headsetOpenClick = findViewById(R.id.headset_open_click);
        headsetCloseClick = findViewById(R.id.headset_close_click);
        headsetOpenImg = findViewById(R.id.headset_open_img);
        headsetCloseImg = findViewById(R.id.headset_close_img);
        // The initial checkmarks follow the stored flag, so reopening the dialog shows the last
        // saved choice.
        boolean isExternal = GlobalConfig.getExternal(context);
        if (isExternal) {
            headsetOpenImg.setImageResource(R.drawable.headset_checked);
            headsetCloseImg.setImageResource(R.drawable.headset_unchecked);
        } else {
            headsetCloseImg.setImageResource(R.drawable.headset_checked);
            headsetOpenImg.setImageResource(R.drawable.headset_unchecked);
        }

        headsetCloseClick.setOnClickListener((v)-> {
            headsetCloseImg.setImageResource(R.drawable.headset_checked);
            headsetOpenImg.setImageResource(R.drawable.headset_unchecked);
            GlobalConfig.setExternal(context,false);
            // Dismissing right after saving the flag means the image swap above is only seen
            // briefly.
            this.dismiss();
        });
        headsetOpenClick.setOnClickListener((v)-> {
            UMPostUtils.INSTANCE.onEvent(context, "headphone_no_bother_on");

            headsetOpenImg.setImageResource(R.drawable.headset_checked);
            headsetCloseImg.setImageResource(R.drawable.headset_unchecked);
            GlobalConfig.setExternal(context,true);
            this.dismiss();
        });
    }
}
