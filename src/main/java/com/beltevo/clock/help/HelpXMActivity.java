/*
 * A help page that shows the help_steps_xiaomi text, and whose go button calls
 * HelpChannelUtils.goIntentSetting.
 */
package com.beltevo.clock.help;

import com.beltevo.clock.R;
import com.beltevo.clock.utils.HelpChannelUtils;

public class HelpXMActivity extends HelpBaseActivity {

    @Override
    int getSteps() {
        return R.string.help_steps_xiaomi;
    }

    @Override
    void goSettings() {
        HelpChannelUtils.goIntentSetting(this);
    }

    @Override
    protected String getName() {
        return "HelpXMActivity";
    }
}
