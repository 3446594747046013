/*
 * Stand-in for the maker's privacy library (com.zenvivel.privacy), which no registry serves:
 * the rating prompt with close, complain and thumbs-up buttons and a "don't ask again" box.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PraiseDialog extends Dialog {

    public PraiseDialog(Activity activity, final PraiseBtnClickListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText("Do you like this app?");
        layout.addView(text);
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText("Don't ask again");
        checkBox.setOnCheckedChangeListener((v, isChecked) -> listener.onCheckedClick(isChecked));
        layout.addView(checkBox);
        Button thumbUp = new Button(activity);
        thumbUp.setText("Thumbs up");
        thumbUp.setOnClickListener(v -> {
            dismiss();
            listener.onThumbUpClick();
        });
        layout.addView(thumbUp);
        Button complain = new Button(activity);
        complain.setText("Complain");
        complain.setOnClickListener(v -> {
            dismiss();
            listener.onComplainClick();
        });
        layout.addView(complain);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            dismiss();
            listener.onCloseClick();
        });
        layout.addView(close);
        setContentView(layout);
    }

    public interface PraiseBtnClickListener {

        void onCloseClick();

        void onComplainClick();

        void onThumbUpClick();

        void onCheckedClick(boolean isChecked);
    }
}
