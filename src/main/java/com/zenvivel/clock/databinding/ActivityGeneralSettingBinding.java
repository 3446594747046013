// View binding of layout activity_general_setting, written as the view-binding generator writes it.
package com.zenvivel.clock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvivel.clock.R;

/**
 * Holds the root LinearLayout of activity_general_setting and its two text views. They are looked
 * up once in inflate, so callers reach them as fields.
 */
public final class ActivityGeneralSettingBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView nextStep;
    @NonNull
    public final TextView startFloatBtn;

    private ActivityGeneralSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView nextStep,
                                          @NonNull TextView startFloatBtn) {
        this.rootView = rootView;
        this.nextStep = nextStep;
        this.startFloatBtn = startFloatBtn;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGeneralSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller must place getRoot(), for
        // example through setContentView.
        View root = inflater.inflate(R.layout.activity_general_setting, null, false);
        // The root is cast to LinearLayout, so the layout's top element must be one. Each field is
        // the first view under root with the matching id.
        return new ActivityGeneralSettingBinding((LinearLayout) root,
                root.findViewById(R.id.next_step), root.findViewById(R.id.start_float_btn));
    }
}
