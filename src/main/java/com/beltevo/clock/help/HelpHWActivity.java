/*
 * A help page that shows the help_steps_huawei text, and whose go button calls
 * HelpChannelUtils.goHuaWeiMainager.
 */
package com.beltevo.clock.help;

import com.beltevo.clock.R;
import com.beltevo.clock.utils.HelpChannelUtils;

public class HelpHWActivity extends HelpBaseActivity {

    @Override
    int getSteps() {
        return R.string.help_steps_huawei;
    }

    @Override
    void goSettings() {
        HelpChannelUtils.goHuaWeiMainager(this);
    }

    @Override
    protected String getName() {
        return "HelpHWActivity";
    }
}
