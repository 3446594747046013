/*
 * A help page that shows the help_steps_oppo text, and whose go button calls
 * HelpChannelUtils.goIntentSetting.
 */
package com.beltevo.clock.help;

import com.beltevo.clock.R;
import com.beltevo.clock.utils.HelpChannelUtils;

public class HelpOPPOSettingActivity extends HelpBaseActivity {

    @Override
    int getSteps() {
        return R.string.help_steps_oppo;
    }

    @Override
    void goSettings() {
        HelpChannelUtils.goIntentSetting(this);
    }

    @Override
    protected String getName() {
        return "HelpOPPOSettingActivity";
    }
}
