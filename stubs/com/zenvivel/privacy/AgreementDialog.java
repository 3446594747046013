/*
 * Stand-in for the maker's privacy library (com.zenvivel.privacy), which no registry serves:
 * the first-launch agreement dialog, the given text with an Agree and a Decline button.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AgreementDialog extends Dialog {

    private OnBtnClickListener listener;

    public AgreementDialog(Activity activity, String text) {
        super(activity);
        setTitle("User agreement and privacy policy");
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        TextView content = new TextView(activity);
        content.setText(text);
        content.setPadding(32, 32, 32, 32);
        scroll.addView(content);
        layout.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(button(activity, "Agree", true));
        layout.addView(button(activity, "Decline", false));
        setContentView(layout);
    }

    private Button button(Activity activity, String text, final boolean ok) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                if (ok) {
                    listener.onOkClick();
                } else {
                    listener.onUnOKClick();
                }
            }
        });
        return button;
    }

    public void setOkClick(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {

        void onOkClick();

        void onUnOKClick();
    }
}
