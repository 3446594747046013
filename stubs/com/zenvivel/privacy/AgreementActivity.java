/*
 * Stand-in for the maker's privacy library (com.zenvivel.privacy), which no registry serves:
 * the user agreement page.
 */
package com.zenvivel.privacy;

public class AgreementActivity extends TextPageActivity {

    @Override
    String pageTitle() {
        return "User agreement";
    }

    @Override
    String pageText() {
        return "By using this app you agree to use it for setting alarms and timers on your own device.";
    }
}
