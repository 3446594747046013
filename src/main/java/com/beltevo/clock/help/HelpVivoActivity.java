/*
 * A help page that shows the help_steps_vivo text, and whose go button calls
 * HelpChannelUtils.goVVPActivity.
 */
package com.beltevo.clock.help;

import com.beltevo.clock.R;
import com.beltevo.clock.utils.HelpChannelUtils;

public class HelpVivoActivity extends HelpBaseActivity {

    @Override
    int getSteps() {
        return R.string.help_steps_vivo;
    }

    @Override
    void goSettings() {
        HelpChannelUtils.goVVPActivity(this);
    }

    @Override
    protected String getName() {
        return "HelpVivoActivity";
    }
}
