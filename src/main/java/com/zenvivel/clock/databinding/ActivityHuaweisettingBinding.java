// View binding of layout activity_huaweisetting, written as the view-binding generator writes it.
package com.zenvivel.clock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvivel.clock.R;

/**
 * Binding for activity_huaweisetting: the root LinearLayout plus six text views, each held as a
 * field named after its id.
 */
public final class ActivityHuaweisettingBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView nextStep;
    @NonNull
    public final TextView startAutoBackrunBtn;
    @NonNull
    public final TextView startFloatBtn;
    @NonNull
    public final TextView txt2;
    @NonNull
    public final TextView txt4;
    @NonNull
    public final TextView txt41;

    /**
     * Private constructor: instances come only from inflate, which passes the views in the order
     * the fields are declared.
     */
    private ActivityHuaweisettingBinding(@NonNull LinearLayout rootView, @NonNull TextView nextStep,
                                         @NonNull TextView startAutoBackrunBtn, @NonNull TextView startFloatBtn,
                                         @NonNull TextView txt2, @NonNull TextView txt4, @NonNull TextView txt41) {
        this.rootView = rootView;
        this.nextStep = nextStep;
        this.startAutoBackrunBtn = startAutoBackrunBtn;
        this.startFloatBtn = startFloatBtn;
        this.txt2 = txt2;
        this.txt4 = txt4;
        this.txt41 = txt41;
    }

    /**
     * Returns the inflated root, to be passed to setContentView or added to a parent.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHuaweisettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout_ attributes have no parent to apply them, and
        // nothing is attached until the caller adds getRoot().
        View root = inflater.inflate(R.layout.activity_huaweisetting, null, false);
        // Each field is looked up once by id under root. txt4 and txt41 are separate views matched
        // by separate ids.
        return new ActivityHuaweisettingBinding((LinearLayout) root,
                root.findViewById(R.id.next_step), root.findViewById(R.id.start_auto_backrun_btn),
                root.findViewById(R.id.start_float_btn), root.findViewById(R.id.txt2),
                root.findViewById(R.id.txt4), root.findViewById(R.id.txt41));
    }
}
