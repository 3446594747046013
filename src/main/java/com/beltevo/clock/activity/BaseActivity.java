package com.beltevo.clock.activity;

import android.app.Activity;
import android.util.Log;

import com.zenvivel.umlibrary.UMPostUtils;

/**
 * Base of the app's plain screens: each names itself, and its visits are reported to analytics.
 */
public abstract class BaseActivity extends Activity {

    protected abstract String getName();

    protected abstract Activity getInstance();

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("BaseActivity", "show " + getName());
        UMPostUtils.INSTANCE.onActivityResume(getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(getInstance());
    }
}
