/*
 * Stand-in for the maker's privacy library (com.zenvivel.privacy), which no registry serves:
 * the plain page its agreement, privacy and feedback screens share, a title and a text.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

abstract class TextPageActivity extends Activity {

    abstract String pageTitle();

    abstract String pageText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(pageTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView title = new TextView(this);
        title.setText(pageTitle());
        title.setTextSize(20);
        layout.addView(title);
        TextView text = new TextView(this);
        text.setText(pageText());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        layout.addView(scroll);
        setContentView(layout);
    }
}
